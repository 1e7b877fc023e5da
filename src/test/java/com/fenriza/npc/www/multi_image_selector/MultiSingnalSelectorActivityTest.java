/*
 * Starts the image selector through its builder from a plain activity, and serves it three
 * pictures from a provider registered for the media authority. The test then checks the done
 * button. It must not finish with fewer picks than the maximum. With exactly the maximum, it
 * returns RESULT_OK and the picks in the order they were tapped.
 */
package com.fenriza.npc.www.multi_image_selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.multi_image_selector.bean.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MultiSingnalSelectorActivityTest {

    /** The device's picture store, holding three pictures. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Selection, arguments and sort order are ignored, and the cursor has only the requested
         * columns. Each row gives an id and then a path, so the selector must ask for exactly
         * those two columns in that order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id = 1; id <= 3; id++) {
                cursor.addRow(new Object[]{id, "/sdcard/DCIM/photo" + id + ".jpg"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void doneReturnsExactlyTheCountAskedForAndRefusesFewer() {
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreProvider());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity template = Robolectric.buildActivity(Activity.class).setup().get();
        // With the camera tile off, grid cells 0 to 2 are the three pictures. The maximum is 2,
        // and request code 11 comes back on the started intent.
        ImageSelector.getInstance().setShowCamera(false).setMaxCount(2).setSingleMode().start(template, 11);
        ShadowActivity.IntentForResult request = shadowOf(template).getNextStartedActivityForResult();
        assertEquals(11, request.requestCode);

        // visible() attaches the window, so the grid lays out child views that can be clicked.
        MultiSingnalSelectorActivity selector = Robolectric.buildActivity(MultiSingnalSelectorActivity.class,
                request.intent).setup().visible().get();
        // Idling lets the picture query finish and the grid fill.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) ((android.view.ViewGroup) selector.findViewById(R.id.container)).getChildAt(0);
        assertEquals(3, grid.getAdapter().getItemCount());
        TextView done = selector.findViewById(R.id.selector_done);

        // One pick out of a maximum of two, so the done tap leaves the selector open.
        grid.getChildAt(2).performClick();
        done.performClick();
        assertFalse(selector.isFinishing());

        grid.getChildAt(0).performClick();
        // The done label now shows the count 2 against the maximum 2.
        assertEquals("完成(2/2)", done.getText().toString());
        done.performClick();
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        ArrayList<Image> images = shadowOf(selector).getResultIntent().getParcelableArrayListExtra("select_result");
        assertEquals(2, images.size());
        // The first pick was cell 2, the row with path photo3.
        assertEquals("/sdcard/DCIM/photo3.jpg", images.get(0).path);
        // The second pick, cell 0, is the row with id 1. Its uri is the external images URI with
        // that id appended.
        assertEquals(Uri.parse("content://media/external/images/media/1"), images.get(1).uri);
    }
}
