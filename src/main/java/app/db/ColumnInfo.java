package app.db;

import java.io.Serializable;

/**
 * key is a column name and keyValue its SQL default; columnIndex holds a cursor column index.
 */
public class ColumnInfo implements Serializable {

    public String key;
    public String keyValue;
    public int columnIndex;
    public String mTablename;
}
