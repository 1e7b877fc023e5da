/*
 * Drives the crop screen with a two-colour photo from SvgaTestSupport.putPhoto, drags its frame
 * sideways and taps done. It then checks that the returned file has the asked aspect and was cut
 * where the frame was dragged to, not at the centre. The colour share of the crop's columns shows
 * where the frame ended up.
 */
package com.fenriza.npc.www.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

import com.fenriza.npc.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.fenriza.npc.www.ui.SvgaTestSupport.putPhoto;
import static com.fenriza.npc.www.ui.SvgaTestSupport.share;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropImgActivityTest {

    @Test
    public void returnsTheDraggedFrameOfTheAskedAspect() throws Exception {
        // 400 x 300, red left half, blue right half; a 6:5 frame is 360 x 300, centred at first
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImgActivity.class)
                .putExtra("image-path", putPhoto(400, 300, 0xFFFF0000, 0xFF0000FF))
                .putExtra("scale", true).putExtra("aspectX", 600).putExtra("aspectY", 500);
        // setup() runs the activity through create, start and resume, so the crop view is in place
        // before the touches arrive.
        CropImgActivity crop = Robolectric.buildActivity(CropImgActivity.class, intent).setup().get();
        CropImgActivity.CropView frame = crop.cropView;
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Centred, the 360-wide frame spans x 20..380 of the 400-wide photo, which leaves only 20
        // columns of travel to the right. The 800-unit move asks for more than that, so the
        // expected result is the frame stopped at the photo's right edge.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 900, 100, 0));
        crop.findViewById(R.id.crop_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        assertEquals(360, cropped.getWidth());
        // 6:5 at the full 300-pixel height gives 300 * 6 / 5 = 360 columns, which fits inside the
        // photo's 400.
        assertEquals(300, cropped.getHeight());
        // dragged to the right edge: x 40..400 of the photo, so 160 of its 360 columns are red
        // (centred, 180 would be)
        assertTrue(share(cropped, 0, 0, 0.4, 1, 0xFFFF0000) > 0.9);
        // Columns 0.47..0.5 of the crop are 169..179, right of the red/blue boundary at crop
        // column 200 - 40 = 160, so they must be blue. A centred crop puts that boundary at 180,
        // which would make these columns red.
        assertTrue(share(cropped, 0.47, 0, 0.5, 1, 0xFF0000FF) > 0.9);
    }
}
