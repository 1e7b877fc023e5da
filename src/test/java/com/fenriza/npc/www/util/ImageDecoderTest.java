/*
 * Runs ImageDecoder on JPEGs of random-colour pixels written to the app's cache directory.
 * decodeSampled must shrink a 2000×2000 photo to 500 wide. compressBitmap must keep a 3000×3000
 * photo at full width.
 */
package com.fenriza.npc.www.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ImageDecoderTest {

    /** A detailed photo: a JPEG of the given size in pixels of random colours. */
    private static String photo(int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        // The fixed seed makes the same pixels, and so the same JPEG, on every run.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // Naming the file by its size keeps the two photos in one test from overwriting each
        // other.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), width + "x" + height + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 with random pixels keeps the file large, since such noise barely
            // compresses.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void aSquarePhotoIsSampledAndAPhotoStillLargeAtQualityZeroIsKept() throws Exception {
        // 2000 px down to 500 px is a sampling factor of 4.
        assertEquals(500, new ImageDecoder().decodeSampled(photo(2000, 2000)).getWidth());
        // This one stays above 100 KB even at quality 0.
        assertEquals(3000, new ImageDecoder().compressBitmap(photo(3000, 3000)).getWidth());
    }
}
