package com.fenriza.npc.www.ui;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.bean.WallpaperResponse;
import com.fenriza.npc.www.multi_image_selector.MultiSingnalSelectorActivity;
import com.fenriza.npc.www.multi_image_selector.bean.Image;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.IntBinaryOperator;

import stubs.server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Test support of the SVGA jobs: a photo in the device's picture store, and waiting on the app's threads. */
public final class SvgaTestSupport {
    private SvgaTestSupport() {
    }

    /**
     * Puts a w x h photo of one colour into the device's picture store (Robolectric has no media
     * provider, so a small one stands for it) and returns its content uri.
     */
    public static Uri putPhoto(int w, int h, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM" + color + ".jpg");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ContentProvider store = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[]{1, file.getAbsolutePath()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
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
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        store.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        return uri;
    }

    /** Runs the main looper until condition holds (the app's worker threads post back to it). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * The share of the pixels of a w x h picture, in the part (fx0, fy0)-(fx1, fy1) given in
     * fractions of its sides, that are near colour.
     */
    public static double share(IntBinaryOperator pixel, int w, int h, double fx0, double fy0, double fx1, double fy1, int colour) {
        int near = 0, all = 0;
        for (int y = (int) (h * fy0); y < (int) (h * fy1); y++) {
            for (int x = (int) (w * fx0); x < (int) (w * fx1); x++, all++) {
                int p = pixel.applyAsInt(x, y);
                if (Math.abs(((p >> 16) & 0xff) - ((colour >> 16) & 0xff)) + Math.abs(((p >> 8) & 0xff) - ((colour >> 8) & 0xff))
                        + Math.abs((p & 0xff) - (colour & 0xff)) < 60) {
                    near++;
                }
            }
        }
        return near / (double) all;
    }

    public static double share(Bitmap bitmap, double fx0, double fy0, double fx1, double fy1, int colour) {
        return share(bitmap::getPixel, bitmap.getWidth(), bitmap.getHeight(), fx0, fy0, fx1, fy1, colour);
    }

    /** The first template of the server's catalogue of this type. */
    public static WallpaperItem template(String type) throws IOException {
        ContentServer.start();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://res.example/api/getResList.php").openConnection();
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (WallpaperItem item : JSON.parseObject(body, WallpaperResponse.class).data) {
                if (item.type.equals(type)) {
                    return item;
                }
            }
        }
        throw new AssertionError("no template of type " + type);
    }

    /**
     * Taps the editor's first image slot, answers the picker with the photo, runs the crop screen
     * that the editor opens and hands its answer back, as the program does.
     */
    public static void fillSlot(Activity editor, RecyclerView slots, Uri photo) throws InterruptedException {
        shadowOf(getMainLooper()).idle();
        slots.getChildAt(0).performClick();
        ShadowActivity editorShadow = shadowOf(editor);
        Intent picker = editorShadow.getNextStartedActivity();
        assertEquals(MultiSingnalSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<Image> picked = new ArrayList<>();
        picked.add(new Image("/DCIM/photo.jpg", photo));
        editorShadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", picked));
        waitUntil(() -> editorShadow.peekNextStartedActivity() != null);
        Intent crop = editorShadow.getNextStartedActivity();
        CropImgActivity cropper = Robolectric.buildActivity(CropImgActivity.class, crop).setup().get();
        cropper.findViewById(R.id.crop_done).performClick();
        editorShadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }
}
