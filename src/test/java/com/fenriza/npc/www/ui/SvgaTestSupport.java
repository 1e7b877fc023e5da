package com.fenriza.npc.www.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.bean.WallpaperResponse;
import com.fenriza.npc.www.dialog.LoadingManager;
import com.fenriza.npc.www.multi_image_selector.MultiSingnalSelectorActivity;
import com.fenriza.npc.www.multi_image_selector.bean.Image;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.IntBinaryOperator;

import stubs.server.ContentServer;

import static android.os.Looper.getMainLooper;
import static com.fenriza.npc.www.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support of the SVGA screens: templates, a photo in the device's store, the slot-filling round, the next screen. */
public final class SvgaTestSupport {
    private SvgaTestSupport() {
    }

    /** The first template of the server's catalogue of this type ("1": static). */
    public static WallpaperItem template(String type) throws Exception {
        ContentServer.start();
        LoadingManager.instance = null; // its dialog belongs to an earlier test's screen
        try (InputStream in = new URL("http://res.example/api/getResList.php").openStream()) {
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
     * Puts a w x h photo, its left half in one colour and its right half in another, into the
     * device's picture store (TestDevice) and returns its content uri.
     */
    public static Uri putPhoto(int w, int h, int left, int right) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getExternalFilesDir(null), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(w / 2, 0, w, h);
        canvas.drawColor(right);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        TestDevice.install();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // TestDevice keeps rows only: the photo's bytes come from its file
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        return uri;
    }

    /**
     * Taps the editor's first image slot, answers the picker with the photo, runs the crop screen
     * that the editor opens and hands its answer back, as the program does.
     */
    public static void fillSlot(Activity editor, RecyclerView slots, Uri photo) throws Exception {
        shadowOf(getMainLooper()).idle();
        slots.getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(editor);
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(MultiSingnalSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<Image> picked = new ArrayList<>();
        picked.add(new Image("photo.jpg", photo));
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", picked));
        Intent crop = next(shadow);
        CropImgActivity cropper = Robolectric.buildActivity(CropImgActivity.class, crop).setup().get();
        cropper.findViewById(R.id.crop_done).performClick();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The next screen that activity starts, once it has. */
    public static Intent next(ShadowActivity activity) {
        waitFor(() -> activity.peekNextStartedActivity() != null, 60);
        return activity.getNextStartedActivity();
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
}
