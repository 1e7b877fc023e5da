/*
 * Keeps one SQLite table for a TableSchema and reads and writes its rows. The constructor builds a
 * DatabaseHelper on the schema's database file and creates the table: an autoincrement _id column
 * plus one text column per ColumnInfo. insert opens a writable database and closes it on each
 * call. query runs raw SQL and stores the cursor in a field. parseCursor turns that cursor into
 * ContentValues and then tears down the shared database, helper and cursor, so initialize must run
 * again before further use.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * initialize replaces the shared instance on every call. helper is only built when the schema is
 * non-null, and insert dereferences it.
 */
public class DatabaseManager {

    private SQLiteDatabase database;
    private DatabaseHelper helper;
    private Cursor cursor;
    private static DatabaseManager instance;

    private DatabaseManager(Context context, TableSchema schema) {
        try {
            if (helper == null && schema != null) {
                // The logged path is built from the package name, while the helper itself receives
                // the path from Context.getDatabasePath.
                Log.i(getClass().getName(), "sqlpath==" + "/data/data/" + context.getPackageName() + "/databases/" + schema.name);
                helper = new DatabaseHelper(context, context.getDatabasePath(schema.name).getPath(), null, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(DatabaseManager.class.getName(), "DbContent==null==========");
        }

        // If building the helper failed, helper is still null here; the resulting exception is
        // caught below and only logged, so the caller still gets an instance.
        try {
            if (schema != null) {
                SQLiteDatabase database = helper.getWritableDatabase();
                // createTable closes the database it is handed once the table exists.
                createTable(database, schema);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(DatabaseManager.class.getName(), "DbContent==null==========");
        }
    }

    /**
     * 创建数据表
     */
    private void createTable(SQLiteDatabase db, TableSchema schema) {

        List<ColumnInfo> child = schema.columns;
        // With no column list, no table is created at all, not even the _id column.
        if (child == null) {
            Log.i(DatabaseManager.class.getName(), "DbContent==null==========");
            return;
        }

        try {
            Iterator<ColumnInfo> iterator = child.iterator();
            String temp = "";
            temp = "[_id]" + "  integer PRIMARY KEY autoincrement ";
            while (iterator.hasNext()) {
                ColumnInfo data = iterator.next();
                if (TextUtils.isEmpty(temp)) {

                } else {

                }

                // Because columns was checked non-null above, the separator is always a comma.
                // keyValue is pasted into the SQL as written, so a text default must carry its own
                // quotes. For example, key "name" with keyValue 'x' gives "[_id]  integer PRIMARY
                // KEY autoincrement ,[name]  text default ( 'x' )".
                temp = temp + (schema.columns == null ? "" : ",") + "[" + data.key + "]" + "  text default ( "
                        + data.keyValue + " )";

            }

            // IF NOT EXISTS leaves an existing table untouched, so column changes in the schema do
            // not reach a table that was already created.
            String sql = "create table IF NOT EXISTS " + schema.tableName + " ( " + temp + " ) ";
            Log.i(getClass().getName(), "sql==" + sql);

            db.execSQL(sql);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.i(DatabaseManager.class.getName(), "DbContent==null==========");
        }
    }

    /**
     * helper becomes null here, so insert and query need a fresh initialize afterwards.
     */
    private void closeResources() {
        if (database != null) {
            database.close();
        }
        if (helper != null) {
            helper.close();
            helper = null;
        }
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    public static DatabaseManager initialize(Context context, TableSchema schema) {
        instance = new DatabaseManager(context, schema);
        return instance;
    }

    /**
     * Opens a new writable database for each call and closes it afterwards. It returns the new row
     * ID, which SQLiteDatabase.insert sets to -1 on error.
     */
    public synchronized long insert(ContentValues initialValues, String tablename) {
        database = helper.getWritableDatabase();
        long insert = database.insert(tablename, null, initialValues);
        database.close();
        return insert;
    }

    /**
     * 解析cursor 数据库数据
     */
    public synchronized List<ContentValues> parseCursor(Cursor cursor, TableSchema schema) {

        List<ContentValues> lists = new ArrayList<ContentValues>();
        // Cursor indexes are looked up once, before the row loop. A schema key missing from the
        // result gets index -1 from getColumnIndex.
        List<ColumnInfo> columnList = new ArrayList<>();
        int idIndex = cursor.getColumnIndex("_id");
        for (ColumnInfo info : schema.columns) {
            ColumnInfo columnInfo = new ColumnInfo();
            int columnIndex = cursor.getColumnIndex(info.key);
            columnInfo.key = info.key;
            columnInfo.columnIndex = columnIndex;
            columnList.add(columnInfo);
        }
        while (cursor.moveToNext()) {

            ContentValues contentValues = new ContentValues();

            // _id is read as an int, and every schema column is read as a string whatever its
            // stored value.
            contentValues.put("_id", cursor.getInt(idIndex));
            for (ColumnInfo columnInfo : columnList) {
                contentValues.put(columnInfo.key, cursor.getString(columnInfo.columnIndex));
            }

            lists.add(contentValues);
        }
        // Closes the cursor passed in, then the shared fields. This call therefore ends the
        // session that query opened.
        cursor.close();
        closeResources();

        return lists;
    }

    public synchronized Cursor query(String sql, String[] params) {
        // An exception leaves the cursor field unchanged and is not reported; the field's current
        // value is returned either way.
        try {
            database = helper.getReadableDatabase();
            cursor = database.rawQuery(sql, params);
        } catch (Exception error) {

        }
        return cursor;
    }
}
