/*
 * Holds a database file name, table name and column list.
 */
package app.db;

import java.util.List;

public class TableSchema {

    public List<ColumnInfo> columns;
    public String name;
    public String tableName;

}
