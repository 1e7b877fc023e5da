package com.fenriza.npc.www.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the database file; DbHelper creates its tables itself.
 */
public class DatabaseHelper extends app.db.DatabaseHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
