/*
 * Exercises the app's subject and type content providers through the ContentResolver, plus the
 * shared database handle from DbHelper. Each provider test inserts two rows named by the Name
 * column. It then checks a query, an update and a delete that match on that column, so its
 * expected counts assume the table starts empty in each test.
 */
package com.fenriza.npc.www.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentProvidersTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Builds one-column ContentValues for insert and update calls.
     */
    private static ContentValues row(String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return values;
    }

    /**
     * A null projection asks for all columns; only the row count is read before the cursor is
     * closed.
     */
    private int count(Uri uri, String selection, String[] args) {
        Cursor cursor = resolver.query(uri, null, selection, args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void subjectProviderInsertsQueriesUpdatesAndDeletes() {
        Uri uri = Uri.parse("content://com.fenriza.npc.www.subject");
        // The insert must hand back the same base URI, with no row id appended.
        assertEquals(uri, resolver.insert(uri, row("Name", "cat")));
        resolver.insert(uri, row("Name", "dog"));

        Cursor cursor = resolver.query(uri, new String[]{"Name"}, "Name=?", new String[]{"cat"}, null);
        cursor.moveToFirst();
        assertEquals("cat", cursor.getString(0));
        cursor.close();
        // Exactly one row matched "cat", so the update count is 1 and the row is now "lion".
        assertEquals(1, resolver.update(uri, row("Name", "lion"), "Name=?", new String[]{"cat"}));
        assertEquals(1, count(uri, "Name=?", new String[]{"lion"}));
        assertEquals(1, resolver.delete(uri, "Name=?", new String[]{"dog"}));
        // After "dog" is deleted only the renamed row is left, so an unfiltered query counts 1.
        assertEquals(1, count(uri, null, null));
    }

    @Test
    public void theSharedHandleIsReusedWhileOpen() {
        SQLiteDatabase shared = DbHelper.getReadableDatabase(RuntimeEnvironment.getApplication());
        // Two calls with the same application must yield the identical SQLiteDatabase object, so
        // callers share one open handle instead of opening another.
        assertSame(shared, DbHelper.getReadableDatabase(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void typeProviderInsertsQueriesUpdatesAndDeletes() {
        Uri uri = Uri.parse("content://com.fenriza.npc.www.typesubject");
        assertEquals(uri, resolver.insert(uri, row("Name", "cats")));
        resolver.insert(uri, row("Name", "dogs"));

        assertEquals(1, count(uri, "Name=?", new String[]{"cats"}));
        assertEquals(1, resolver.update(uri, row("image_url", "http://images.example/c.png"), "Name=?", new String[]{"cats"}));
        assertEquals(1, resolver.delete(uri, "Name=?", new String[]{"dogs"}));
        Cursor cursor = resolver.query(uri, null, null, null, null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getCount());
        // The one remaining row is "cats", and its image_url holding the new value shows the
        // update reached it.
        assertEquals("http://images.example/c.png", cursor.getString(cursor.getColumnIndex("image_url")));
        cursor.close();
    }
}
