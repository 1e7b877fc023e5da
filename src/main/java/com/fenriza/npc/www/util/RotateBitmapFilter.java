/*
 * transform copies the source's pixels into an int array, blurs every row into a second array,
 * then every column of that array back into the first, and builds the result from it. runLines
 * splits the rows or columns into contiguous bands, one task per band, submits them to
 * BitmapProcessor's executor and waits for all of them, so the column pass starts only after every
 * row is done. blurLine keeps running channel sums and slides the window one pixel per step
 * instead of re-adding it.
 */
package com.fenriza.npc.www.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A box blur on the CPU: each row is averaged over radius pixels either side, then each column,
 * the rows and then the columns shared out among BitmapProcessor's threads. Pixels past an edge
 * repeat the edge. A radius under 1 gives an unblurred copy.
 */
class RotateBitmapFilter implements BitmapFilter {

    private interface Line {
        void blur(int index);
    }

    @Override
    public Bitmap transform(final Bitmap source, final float blurRadius) {
        final int width = source.getWidth();
        final int height = source.getHeight();
        final int radius = Math.round(blurRadius);
        final int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius >= 1) {
            // A separate buffer keeps each pass from reading values it has just overwritten.
            final int[] rows = new int[pixels.length];
            runLines(height, new Line() {
                @Override
                public void blur(int y) {
                    // Each task writes only its own rows, so bands running at once never touch the
                    // same element.
                    blurLine(pixels, rows, y * width, 1, width, radius);
                }
            });
            runLines(width, new Line() {
                @Override
                public void blur(int x) {
                    // Columns start at x and step by width through the row-major array.
                    blurLine(rows, pixels, x, width, height, radius);
                }
            });
        }
        // The result is always ARGB_8888, whatever the source's config.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static void runLines(int count, final Line line) {
        List<Callable<Void>> tasks = new ArrayList<>();
        // Ceiling division: 100 lines on 8 CPUs gives bands of 13, so tasks cover 0-13 up to
        // 91-100, eight in all.
        int band = (count + BitmapProcessor.CPU_COUNT - 1) / BitmapProcessor.CPU_COUNT;
        for (int start = 0; start < count; start += band) {
            final int from = start;
            final int to = Math.min(count, start + band);
            tasks.add(new Callable<Void>() {
                @Override
                public Void call() {
                    for (int i = from; i < to; i++) {
                        line.blur(i);
                    }
                    return null;
                }
            });
        }
        try {
            // invokeAll returns only when every task has finished.
            BitmapProcessor.EXECUTOR.invokeAll(tasks);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; transform then carries on with the
            // pixels as they stand.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Averages the length pixels that start at start, step apart, over a window of 2 * radius + 1.
     */
    private static void blurLine(int[] in, int[] out, int start, int step, int length, int radius) {
        // A radius of 2 averages 5 pixels.
        int window = radius * 2 + 1;
        int a = 0, r = 0, g = 0, b = 0;
        // Primes the sums for position 0; indices before the start clamp to the first pixel, so
        // radius 2 reads pixels 0, 0, 0, 1, 2.
        for (int i = -radius; i <= radius; i++) {
            int c = in[start + clamp(i, length) * step];
            // Unsigned shift so an alpha of 128 and above does not come out negative.
            a += c >>> 24;
            r += (c >> 16) & 0xff;
            g += (c >> 8) & 0xff;
            b += c & 0xff;
        }
        for (int i = 0; i < length; i++) {
            // Writes the current window's mean, truncated by integer division, then slides: the
            // sum for i covers i - radius to i + radius, so the next one adds i + radius + 1 and
            // drops i - radius.
            out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
            int add = in[start + clamp(i + radius + 1, length) * step];
            int drop = in[start + clamp(i - radius, length) * step];
            a += (add >>> 24) - (drop >>> 24);
            r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
            g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
            b += (add & 0xff) - (drop & 0xff);
        }
    }

    private static int clamp(int i, int length) {
        // Repeats the edge pixel for any index outside 0 to length - 1.
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
