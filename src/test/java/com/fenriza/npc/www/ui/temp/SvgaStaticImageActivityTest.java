/*
 * Opens the static editor with template "1", waits for its drawable and puts a green photo in
 * img_0. It then saves once per frame style, checking that each PNG has that style's
 * height-to-width ratio and a mostly green centre. Last, with ads on and the free save used, a
 * save that gets no ad closes its loading dialog and opens no preview.
 */
package com.fenriza.npc.www.ui.temp;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.appcompat.app.AlertDialog;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.ui.PreVeiwActivity;
import com.solmelix.uitl.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static com.fenriza.npc.www.TestUtil.waitFor;
import static com.fenriza.npc.www.ui.SvgaTestSupport.fillSlot;
import static com.fenriza.npc.www.ui.SvgaTestSupport.next;
import static com.fenriza.npc.www.ui.SvgaTestSupport.putPhoto;
import static com.fenriza.npc.www.ui.SvgaTestSupport.share;
import static com.fenriza.npc.www.ui.SvgaTestSupport.template;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The static SVGA editor (static_card: img_0 in the upper part, txt_0 below it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class SvgaStaticImageActivityTest {
    /**
     * Opaque green, used for both photo colours so green in the output can only come from the
     * photo.
     */
    private static final int GREEN = 0xFF2E7D32;

    @Test
    public void savesAPngForEachFrameStyle() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SvgaStaticImageActivity.class).putExtra("name", template("1"));
        SvgaStaticImageActivity editor = Robolectric.buildActivity(SvgaStaticImageActivity.class, intent).setup().get();
        waitFor(() -> editor.svgaView.getDrawable() != null, 60);
        Object before = editor.svgaView.getDrawable();
        fillSlot(editor, editor.mRecyclerView, putPhoto(400, 300, GREEN, GREEN));
        waitFor(() -> editor.svgaView.getDrawable() != before, 60);

        int[] styles = {R.id.first_style, R.id.second_style, R.id.third_style};
        // Height divided by width for each entry of styles in the same order, e.g. a 1080x1440 PNG
        // gives 1.333 for the first style; the check allows 0.02 either way.
        double[] heightByWidth = {4 / 3.0, 1, 16 / 9.0};
        for (int i = 0; i < 3; i++) {
            editor.findViewById(styles[i]).performClick();
            // Lets the style change finish on the main looper before saving.
            shadowOf(getMainLooper()).idle();
            editor.findViewById(R.id.save).performClick();
            // next takes the started intent, so each pass sees only its own preview.
            Intent preview = next(shadowOf(editor));
            assertEquals(PreVeiwActivity.class.getName(), preview.getComponent().getClassName());
            String path = preview.getStringExtra("intentkey_value");
            assertTrue(path.endsWith(".png"));
            Bitmap png = BitmapFactory.decodeFile(path);
            assertEquals(heightByWidth[i], png.getHeight() / (double) png.getWidth(), 0.02);
            // the photo in img_0, in the template's frame inside the blurred-photo border
            assertTrue(share(png, 0.3, 0.2, 0.7, 0.6, GREEN) > 0.9);
        }

        // with ads on and the free save used, a save asks for an ad; when none comes the loading dialog closes
        ConfigUtil.getInstance(editor).putBoolean("AddView_TAG", true);
        ConfigUtil.getInstance(editor).putBoolean("one_time", true);
        editor.findViewById(R.id.save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No preview was started after the ad failed.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
