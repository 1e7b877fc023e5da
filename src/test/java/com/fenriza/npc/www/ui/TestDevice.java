/*
 * A fake MediaStore for Robolectric tests: each insert is stored as a uri and a copy of its
 * values, and a query builds a cursor from the rows stored under the same uri. install() must run
 * before each test. It empties FileProvider's root cache and both lists, then registers this
 * provider. click() re-arms ButterKnife's debouncer, clicks, and runs what the click posted to the
 * main looper.
 */
package com.fenriza.npc.www.ui;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper, the host's part of the device: its MediaStore (rows kept per table), and a fresh
 * start for the two statics that outlive a test in Robolectric: FileProvider's cache of roots (each
 * test has other folders) and ButterKnife's debouncer flag (a tap's re-enable is lost at the end).
 */
public class TestDevice extends ContentProvider {
    /**
     * tables and rows are parallel: tables.get(i) is the uri that rows.get(i) was inserted under,
     * and insert appends to both so their sizes stay equal.
     */
    public static final List<Uri> tables = new ArrayList<>();
    public static final List<ContentValues> rows = new ArrayList<>();

    public static void install() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        tables.clear();
        rows.clear();
        // Registering under the authority "media", which MediaStore uris use, sends the app's
        // resolver inserts and queries for those uris to this class.
        Robolectric.setupContentProvider(TestDevice.class, "media");
    }

    /** The rows of the table at uri. */
    public static List<ContentValues> rows(Uri uri) {
        List<ContentValues> found = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            // The whole Uri must be equal, so a row inserted under a uri with an appended id is
            // not found under the bare table uri.
            if (tables.get(i).equals(uri)) found.add(rows.get(i));
        }
        return found;
    }

    public static void click(View view) throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so it is set on no instance; forcing it true lets this click
        // through even if an earlier click left it false.
        enabled.setBoolean(null, true);
        view.performClick();
        // Runs whatever the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        tables.add(uri);
        rows.add(new ContentValues(values));
        // The id is the row's 1-based position among all rows of every table, so the third insert
        // overall gets id 3 even if it is the first in its table; query derives the same id.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<ContentValues> found = rows(uri);
        List<String> columns = new ArrayList<>();
        columns.add("_id");
        for (ContentValues v : found) {
            // The columns are "_id" followed by every key found in the matching rows, in
            // first-seen order.
            for (String key : v.keySet()) if (!columns.contains(key)) columns.add(key);
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues v : found) {
            Object[] row = new Object[columns.size()];
            // Recomputes the id that insert returned for this row from its position in the shared
            // list.
            row[0] = rows.indexOf(v) + 1;
            // A column that this row lacks is left null.
            for (int c = 1; c < row.length; c++) row[c] = v.get(columns.get(c));
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
