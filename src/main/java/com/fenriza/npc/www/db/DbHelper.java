package com.fenriza.npc.www.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps DatabaseHelper and exposes a static SQLiteDatabase shared by the content providers.
 */
public class DbHelper {
    private static DbHelper instance;
    public DatabaseHelper helper;
    public static SQLiteDatabase database;

    /**
     * Each construction opens the app's database emoje_db with schema version 6, then
     * checks the tables.
     */
    private DbHelper(Context context) {
        if (helper == null) {
            helper = new DatabaseHelper(context,
                    context.getDatabasePath("emoje_db").getPath()
                    , null, 6);
        }
        // createTables closes the handle it receives, so callers must open a fresh one afterwards.
        createTables(helper.getWritableDatabase());
    }

    /**
     * IF NOT EXISTS makes repeat calls no-ops. Column changes to a table that already exists are
     * not applied here.
     */
    private void createTables(SQLiteDatabase db)//建表
    {
        db.execSQL("create table IF NOT EXISTS db_table_name_subject ("
                + "[_id]   integer PRIMARY KEY autoincrement,"
                + "[id]  text,"
                + "[type]  text,"
                + "[image_id]  text,"
                + "[image]  text,"
                + "[Name]  text,"
                + "[option]  text,"
                + "[tags]  text,"
                + "[real_Answer]  text,"
                + "[c_Name]  text,"
                + "[version]  text,"
                + "[typesubjectid]  text,"
                + "[mark]  text"
                + " )");

        db.execSQL("create table IF NOT EXISTS db_table_name_typesubject ("
                + "[_id]   integer PRIMARY KEY autoincrement,"
                + "[id]  text,"
                + "[type]  text,"
                + "[Name]  text,"
                + "[image_url]  text,"
                + "[stard_id]  text,"
                + "[end_id]  text"
                + " )");

        db.execSQL("create table IF NOT EXISTS Messages ("
                + "[_id]   integer PRIMARY KEY autoincrement,"
                + "[id]  text,"
                + "[type]  text,"
                + "[title]  text,"
                + "[message]  text,"
                + "[time]  text,"
                + "[url]  text,"
                + "[imagepath]  text"
                + " )");

        db.close();
    }

    /**
     * An open writable handle is kept and returned. An open read-only handle is closed first; then,
     * as when there is no open handle, a new DbHelper rechecks the tables and its handle is stored
     * in the static field.
     */
    public static SQLiteDatabase getReadableDatabase(Context context) {
        if (database != null && database.isOpen() && database.isReadOnly()) {
            database.close();
            instance = null;
            database = DbHelper.getInstance(context).helper.getReadableDatabase();
        } else if (database == null || !database.isOpen()) {
            database = DbHelper.getInstance(context).helper.getReadableDatabase();//初始化数据库，再建表
        }
        return database;
    }

    public static DbHelper getInstance(Context context) {
        // A new instance is built on every call. Nothing is reused.
        instance = new DbHelper(context);
        return instance;
    }
}
