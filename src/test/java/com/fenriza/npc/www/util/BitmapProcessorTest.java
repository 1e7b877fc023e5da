/*
 * Checks that BitmapProcessor.process blurs a hard black-to-white edge, softening more pixels as
 * the radius grows, while pixels far from the edge and the source bitmap itself stay as they were.
 * softPixels counts middle-row pixels whose red channel lies strictly between 0 and 255, so a
 * perfectly sharp edge counts 0.
 */
package com.fenriza.npc.www.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@org.robolectric.annotation.Config(application = android.app.Application.class) // until App starts under Robolectric
@RunWith(RobolectricTestRunner.class)
public class BitmapProcessorTest {

    /** Pixels of the middle row that are neither the black nor the white of a sharp edge. */
    private static int softPixels(Bitmap bitmap) {
        // Only red is read, because black, white and any grey blend of them have equal channels.
        int soft = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            int red = Color.red(bitmap.getPixel(x, bitmap.getHeight() / 2));
            if (red > 0 && red < 255) {
                soft++;
            }
        }
        return soft;
    }

    @Test
    public void blurSoftensAnEdgeMoreWithALargerRadius() {
        // Columns 0–29 are black and 30–59 white, so the only transition lies between x = 29 and x
        // = 30.
        Bitmap edge = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.BLACK);
        for (int x = 30; x < 60; x++) {
            for (int y = 0; y < 20; y++) {
                edge.setPixel(x, y, Color.WHITE);
            }
        }
        BitmapProcessor processor = new BitmapProcessor(edge);

        Bitmap small = processor.process(2);
        Bitmap large = processor.process(8);

        // The source still has no soft pixels after both calls, so process leaves its input
        // untouched.
        assertEquals(0, softPixels(edge));
        // The soft width is twice the radius: radius 2 gives 4 grey pixels and radius 8 gives 16.
        assertEquals(4, softPixels(small));
        assertEquals(16, softPixels(large));
        // Both pixels touching the boundary turn grey even at the small radius.
        assertTrue(Color.red(small.getPixel(29, 10)) > 0 && Color.red(small.getPixel(30, 10)) < 255);
        assertEquals(Color.BLACK, small.getPixel(0, 10));
        assertEquals(Color.WHITE, large.getPixel(59, 10));
    }
}
