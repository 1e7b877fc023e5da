/*
 * Opens a SQLite database by name and version through SQLiteOpenHelper, with empty create and
 * upgrade hooks, so opening the file runs no schema SQL.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database file; DatabaseManager creates its tables itself.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Raising the version calls this with the old and new numbers, but nothing is migrated here,
     * so existing tables keep their old shape.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
