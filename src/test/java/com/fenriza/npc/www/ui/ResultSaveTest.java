/*
 * Writes a small file into the app's draft folders, opens the preview, GIF or video screen on it
 * and taps its buttons. It then checks what landed in the public DCIM or Movies folder and in the
 * MediaStore rows read through TestDevice.rows. The preview test also covers sharing through a
 * chooser, and that closing the preview removes the draft but keeps the saved copy.
 * TestDevice.install runs before each test so that every save goes into a store set up for that
 * test.
 */
package com.fenriza.npc.www.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;


import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Preview, GIF and video screens: save into the public folders and the MediaStore, share. */
@RunWith(RobolectricTestRunner.class)
public class ResultSaveTest {
    private final android.content.Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestDevice.install();
    }

    /**
     * Writes the bytes as given, creating missing parent folders, and returns the same path so it
     * can go straight into an intent extra.
     */
    private static String write(String path, byte[] data) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
        return path;
    }

    /**
     * The expected folders come from the same Environment call as the screens use, so the tests
     * hold whatever root external storage has.
     */
    private static File publicDir(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }

    @Test
    public void previewSharesSavesAndCloses() throws Exception {
        // No mkdirs is done here, so the write below relies on App.getDraftImageDir returning a
        // folder that exists.
        String path = App.getDraftImageDir(context) + "/test.png";
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent in = new Intent(context, PreVeiwActivity.class).putExtra("intentkey_value", path);
        ActivityController<PreVeiwActivity> controller = Robolectric.buildActivity(PreVeiwActivity.class, in).setup();
        PreVeiwActivity screen = controller.get();

        TestDevice.click(screen.findViewById(R.id.onclick_1View));
        // The started activity wraps the real send intent in EXTRA_INTENT, so the share is read
        // from inside it.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/test.png"));

        TestDevice.click(screen.findViewById(R.id.saveBtn));
        List<ContentValues> images = TestDevice.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Exactly one image row means the save inserted a single row and the share added none.
        assertEquals(1, images.size());
        File saved = new File(images.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(publicDir(Environment.DIRECTORY_DCIM), saved.getParentFile());
        // Equal length is the test's check that the saved file holds the draft's bytes.
        assertEquals(new File(path).length(), saved.length());
        TestDevice.click(screen.findViewById(R.id.deleteIV));
        // The lifecycle is driven through destroy before the draft is checked, so the draft may be
        // removed either on delete or during teardown.
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(new File(path).exists());
        assertTrue(saved.exists());
    }

    @Test
    public void gifIsSavedAmongThePictures() throws Exception {
        // The bytes go to disk unchanged through write; the save is judged only by the file name
        // and MIME type it produces.
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xFF,
                (byte) 0xFF, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};
        String path = write(App.getDraftImageDir(context) + "/gif_1.gif", gif);
        Intent in = new Intent(context, GifActivity.class).putExtra("intentkey_mark", path);
        GifActivity screen = Robolectric.buildActivity(GifActivity.class, in).setup().get();

        TestDevice.click(screen.findViewById(R.id.btnSave));
        // The saved copy keeps the draft's file name.
        assertTrue(new File(publicDir(Environment.DIRECTORY_DCIM), "gif_1.gif").exists());
        List<ContentValues> images = TestDevice.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Only the first row is read, which is the GIF's because nothing else was saved in this
        // test.
        assertEquals("image/gif", images.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoIsSavedAmongTheMovies() throws Exception {
        // Eight bytes are enough because the length check below expects exactly these 8 to be
        // copied.
        String path = write(App.getDraftVideoDir(context) + "/1.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Intent in = new Intent(context, DisplayVideoActivity.class).putExtra("intentkey_value", path);
        DisplayVideoActivity screen = Robolectric.buildActivity(DisplayVideoActivity.class, in).setup().get();
        // Idling the main looper runs anything posted during setup, so a share started on creation
        // would already have shown its failure toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("分享失败", ShadowToast.getTextOfLatestToast()); // no share was tried

        TestDevice.click(screen.findViewById(R.id.btnSave));
        File saved = new File(publicDir(Environment.DIRECTORY_MOVIES), "1.mp4");
        assertEquals(8, saved.length());
        List<ContentValues> videos = TestDevice.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // The video row must point at the absolute path of the copy in Movies.
        assertEquals(saved.getAbsolutePath(), videos.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(screen.isFinishing());
    }
}
