/*
 * Drives the app from its launcher to the main screen the way a first run does, then records what
 * that screen shows. Each activity is built from the intent the previous one started. The guide is
 * paged to its last page, and its permission request is answered with grants. The main screen's
 * dialog is confirmed, and the test waits until the feed's covers are drawn. The visible texts are
 * then printed to standard output, and the decor view is rendered into a PNG.
 */
package com.fenriza.npc.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenriza.npc.www.ui.GuidActivity;
import com.fenriza.npc.www.ui.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.ContentServer;

/**
 * The start (README: mvn -q test -Dtest=StartApp; the name keeps it out of the default suite):
 * the content-server stand-in, the launcher, the first run walked to the main screen, its texts
 * printed and its picture written to target/start-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer.start();
        Activity launcher = Robolectric.setupActivity(WelComeActivity.class);
        // The guide is built from the launcher's started intent, so it gets whatever extras the
        // launcher put on it.
        GuidActivity guid = Robolectric.buildActivity(GuidActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((ViewPager) guid.findViewById(R.id.npc_viewpager)).setCurrentItem(2);
        guid.findViewById(R.id.allowButton).performClick();
        // The permissions are granted on the application before the result callback runs, so a
        // check made inside the callback finds them granted.
        ShadowActivity.PermissionsRequest request = shadowOf(guid).getLastRequestedPermission();
        shadowOf(guid.getApplication()).grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        guid.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(guid).getNextStartedActivity()).setup().get();
        // This is the most recently shown dialog; its OK button id comes from the library module's
        // resources, hence the fully qualified R.
        ShadowDialog.getLatestDialog().findViewById(com.alvazo.npclib.www.R.id.private_rule_ok).performClick();
        RecyclerView feed = main.findViewById(R.id.rv_photo_list);
        // The check fails while any attached cell's cover has no drawable yet. An empty list also
        // fails through the final count test, so a feed that has not loaded never counts as ready.
        TestUtil.waitFor(() -> {
            for (int i = 0; i < feed.getChildCount(); i++) {
                if (((ImageView) feed.getChildAt(i).findViewById(R.id.cover)).getDrawable() == null) return false;
            }
            return feed.getChildCount() > 0;
        });

        View screen = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getName());
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size, which follows the w360dp-h640dp
        // qualifiers; drawing the view onto its canvas gives the picture.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/start-main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first. A view that is not shown or has no visible area on screen
     * is skipped together with all of its children, and an empty TextView prints nothing.
     */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
