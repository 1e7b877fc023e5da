package com.fenriza.npc.www.ui;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.TestUtil;
import com.fenriza.npc.www.bean.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The picture viewer's "down" opens the wallpaper screen, which sets the picture as wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until App starts under Robolectric
public class WapperBmpActivityTest {

    @Test
    public void pictureBecomesTheWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<FileInfo> images = new ArrayList<>();
        for (int color : new int[]{0xFFFF0000, 0xFF00AA00}) {
            FileInfo info = new FileInfo();
            info.path = new File(app.getExternalCacheDir(), color + ".png").getPath();
            Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(info.path)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.add(info);
        }
        Intent in = new Intent(app, ScaleActivity.class).putExtra("intentkey_value", 1).putExtra("intentkey_value_a", images);
        ScaleActivity viewer = Robolectric.buildActivity(ScaleActivity.class, in).setup().get();
        viewer.findViewById(R.id.down).performClick();

        Intent next = shadowOf(viewer).getNextStartedActivity();
        WapperBmpActivity screen = Robolectric.buildActivity(WapperBmpActivity.class, next).setup().get();
        screen.findViewById(R.id.wallpaper_set).performClick();
        TestUtil.waitFor(screen::isFinishing);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(60, wallpaper.getWidth());
        assertEquals(0xFF00AA00, wallpaper.getPixel(30, 20));
    }
}
