/*
 * Exposes the db_table_name_subject table as a ContentProvider, mapping delete, insert, query and
 * update straight onto SQLiteDatabase calls on that table. Each operation asks
 * DbHelper.getInstance for a fresh helper, which reruns the create-if-not-exists statements before
 * a handle is taken and kept in the database field. The uri argument never picks a table; callers
 * steer rows only through selection, selectionArgs, projection and values.
 */
package com.fenriza.npc.www.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class MyContentProvider extends ContentProvider {
    private SQLiteDatabase database;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        database = DbHelper.getInstance(getContext()).helper.getWritableDatabase();
        int count = database.delete("db_table_name_subject", selection, selectionArgs);//返回影响记录数
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        database = DbHelper.getInstance(getContext()).helper.getWritableDatabase();
        long rowId = database.insert("db_table_name_subject", "", values);
        // SQLiteDatabase.insert returns -1 on failure, so any non-positive id becomes an
        // SQLException; on success the incoming uri comes back unchanged, without the new row id.
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into" + uri);
        }
        Log.i("aa", rowId + "\ufffd\u0279\ufffd");
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        database = DbHelper.getInstance(getContext()).helper.getReadableDatabase();
        Log.i("aa", projection + "");
        Log.i("aa", selection + "");
        Log.i("aa", selectionArgs + "");
        return database.query("db_table_name_subject", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        database = DbHelper.getInstance(getContext()).helper.getWritableDatabase();
        return database.update("db_table_name_subject", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }


}
