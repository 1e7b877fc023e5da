/*
 * Serves the db_table_name_typesubject table as a ContentProvider, forwarding each operation to
 * the static DbHelper.database handle. onCreate fills that shared handle through
 * DbHelper.getReadableDatabase, so every later call depends on onCreate having run first and on
 * the handle still being open. The uri is not used to pick a table.
 */
package com.fenriza.npc.www.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

public class SubjectTypeProvider extends ContentProvider {
    @Override
    public boolean onCreate() {

        DbHelper.getReadableDatabase(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = DbHelper.database.delete("db_table_name_typesubject", selection, selectionArgs);//返回影响记录数
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = DbHelper.database.insert("db_table_name_typesubject", "", values);
        // A failed insert yields -1, which is raised as SQLException; otherwise the caller's own
        // uri is returned.
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into" + uri);
        }
        Log.i("aa", rowId + "======================");
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return DbHelper.database.query("db_table_name_typesubject", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = DbHelper.database.update("db_table_name_typesubject", values, selection, selectionArgs);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
