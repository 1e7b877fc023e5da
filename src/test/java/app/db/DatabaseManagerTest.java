/*
 * Drives DatabaseManager under Robolectric the way the app's demo does: defines a one-column
 * table, inserts two rows, queries every row and turns the cursor into ContentValues. It checks
 * the ids insert returns, the order and contents of the rows read back, and that the cursor ends
 * up closed.
 */
package app.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    /** MainActivity's demo: a table of one column, a row per launch, every row read back. */
    @Test
    public void createsInsertsAndReadsBackAsMainActivityDoes() {
        Application context = RuntimeEnvironment.getApplication();
        TableSchema tableSchema = new TableSchema();
        tableSchema.name = "testdb";
        tableSchema.tableName = "testtable";
        ColumnInfo columnInfo = new ColumnInfo();
        columnInfo.key = "testkey";
        columnInfo.mTablename = "testtable";
        List<ColumnInfo> columnInfos = new ArrayList<>();
        columnInfos.add(columnInfo);
        tableSchema.columns = columnInfos;

        // Each value gets its own ContentValues; the first insert must return id 1 and the second
        // id 2.
        for (String value : new String[]{"12345566", "777"}) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("testkey", value);
            // initialize runs before every operation, so repeated calls have to reach the same
            // database rather than start over.
            long id = DatabaseManager.initialize(context, tableSchema).insert(contentValues, "testtable");
            assertEquals(value.equals("777") ? 2 : 1, id);
        }
        Cursor cursor = DatabaseManager.initialize(context, tableSchema).query("select * from testtable", null);
        List<ContentValues> rows = DatabaseManager.initialize(context, tableSchema).parseCursor(cursor, tableSchema);

        assertEquals(2, rows.size());
        // _id is read from the parsed row, so parseCursor must carry the row id column as well as
        // the declared one.
        assertEquals(Integer.valueOf(1), rows.get(0).getAsInteger("_id"));
        assertEquals("12345566", rows.get(0).getAsString("testkey"));
        assertEquals("777", rows.get(1).getAsString("testkey"));
        // The test never closes the cursor itself, so this passes only if parseCursor closes it.
        assertEquals(true, cursor.isClosed());
    }
}
