/*
 * start writes the GIF89a signature and arms the encoder; the first addFrame then writes the
 * logical screen descriptor, fixing width and height for every later frame, plus the looping block
 * if repeat is 0 or more. Each addFrame writes a graphic control block with the current delay, an
 * image descriptor with a local colour table, and LZW-coded indices; finish writes the trailer and
 * disarms it. setRepeat has effect only before the first frame, while setDelay applies to each
 * frame added after it. Every write goes straight to the stream given to start.
 */
package com.fenriza.npc.www.util.gif;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes an animated GIF: start(out), setRepeat and setDelay, addFrame for each picture, finish.
 * Every frame has the first frame's size and a palette of its own: the 256 commonest colours,
 * counted at 4 bits a channel, each the mean of the pixels it stands for. Pixels are LZW-coded.
 */
public class GifEncoder {

    private OutputStream out;
    private boolean started;
    /**
     * True until the header has been written for the current stream.
     */
    private boolean firstFrame;
    private int width;
    private int height;
    /** -1 plays once, 0 loops for ever, n loops n times. */
    private int repeat = -1;
    /** Hundredths of a second between frames. */
    private int delay;

    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        // Reset so a restart with a new stream writes the screen descriptor again.
        firstFrame = true;
        try {
            out.write("GIF89a".getBytes("US-ASCII"));
            started = true;
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    public void setRepeat(int iterations) {
        repeat = iterations;
    }

    /**
     * @param ms the time each frame shows, in milliseconds
     */
    public void setDelay(int ms) {
        // GIF counts delay in hundredths of a second: 40 ms becomes 4 and 125 ms rounds to 13.
        delay = Math.round(ms / 10.0f);
    }

    public boolean addFrame(Bitmap image) {
        if (image == null || !started) {
            return false;
        }
        try {
            if (firstFrame) {
                width = image.getWidth();
                height = image.getHeight();
                // Logical screen width and height, each a little-endian 16-bit value.
                writeShort(width, height);
                out.write(0x70); // no global palette, 8 bits of colour
                // Background colour index and pixel aspect ratio, both 0.
                out.write(0);
                out.write(0);
                // A negative repeat leaves the looping block out.
                if (repeat >= 0) {
                    // Application extension: introducer, label and an 11-byte identifier, then a
                    // 3-byte sub-block holding 1 and the 16-bit loop count, then a terminator.
                    out.write(new byte[]{0x21, (byte) 0xff, 0x0b});
                    out.write("NETSCAPE2.0".getBytes("US-ASCII"));
                    out.write(new byte[]{3, 1});
                    writeShort(repeat);
                    out.write(0);
                }
                firstFrame = false;
            }
            Bitmap frame = image;
            // Frames of another size are scaled to the first frame's.
            if (image.getWidth() != width || image.getHeight() != height) {
                frame = Bitmap.createScaledBitmap(image, width, height, true);
            }
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] palette = new int[256];
            // quantise overwrites pixels with palette indices.
            int colours = quantise(pixels, palette);
            // The smallest bits with 2^bits at least colours: 2 colours give 1 bit, 3 give 2, 200
            // and 256 give 8.
            int bits = 1;
            while ((1 << bits) < colours) {
                bits++;
            }
            out.write(new byte[]{0x21, (byte) 0xf9, 4, 0x04}); // graphic control: keep the frame
            writeShort(delay);
            // Transparent colour index, ignored as the packed byte above leaves transparency off,
            // then the block terminator.
            out.write(0);
            out.write(0);
            out.write(0x2c); // image descriptor with a local palette
            // The frame sits at 0,0 and covers the whole screen.
            writeShort(0, 0, width, height);
            // Local table flag with the table's size stored as bits - 1.
            out.write(0x80 | (bits - 1));
            // The table must hold exactly 2^bits entries; slots past colours keep the array's 0,
            // black.
            for (int i = 0; i < (1 << bits); i++) {
                out.write(palette[i] >> 16 & 0xff);
                out.write(palette[i] >> 8 & 0xff);
                out.write(palette[i] & 0xff);
            }
            // GIF needs an LZW minimum code size of at least 2, so a 1-bit table still codes with
            // 2.
            new LzwWriter(Math.max(2, bits)).encode(pixels);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public boolean finish() {
        if (!started) {
            return false;
        }
        // Cleared before writing so later addFrame and finish calls are refused even if the write
        // fails.
        started = false;
        try {
            out.write(0x3b);
            out.flush();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Fills palette and replaces each pixel by its palette index; returns the number of colours.
     */
    private static int quantise(int[] pixels, int[] palette) {
        // One bucket per 4-bit red, green and blue triple, 16 x 16 x 16.
        final int[] counts = new int[4096];
        // long sums cannot overflow however many pixels share a bucket.
        long[] sums = new long[4096 * 3];
        for (int p : pixels) {
            int key = bucket(p);
            counts[key]++;
            sums[key * 3] += p >> 16 & 0xff;
            sums[key * 3 + 1] += p >> 8 & 0xff;
            sums[key * 3 + 2] += p & 0xff;
        }
        // Boxed keys so they can be sorted with a Comparator by their counts.
        Integer[] keys = new Integer[4096];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = i;
        }
        Arrays.sort(keys, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                // Most frequent first; subtraction is safe as counts are non-negative. Object sort
                // is stable, so ties keep the lower key first.
                return counts[b] - counts[a];
            }
        });
        int colours = 0;
        // Stops at 256 entries or at the first empty bucket, as every later one is empty too.
        while (colours < 256 && counts[keys[colours]] > 0) {
            int key = keys[colours];
            int n = counts[key];
            // Each entry is the mean colour of its bucket: pixels with red 0x10 and 0x1f give red
            // 0x17.
            palette[colours++] = (int) (sums[key * 3] / n) << 16 | (int) (sums[key * 3 + 1] / n) << 8
                    | (int) (sums[key * 3 + 2] / n);
        }
        // Caches the chosen index per bucket, so every pixel in a bucket gets the same entry and
        // nearest runs once per bucket.
        int[] index = new int[4096];
        Arrays.fill(index, -1);
        for (int i = 0; i < pixels.length; i++) {
            int key = bucket(pixels[i]);
            if (index[key] < 0) {
                index[key] = nearest(pixels[i], palette, colours);
            }
            pixels[i] = index[key];
        }
        // At least 2, so a one-colour frame still gets a 1-bit table.
        return Math.max(colours, 2);
    }

    private static int bucket(int p) {
        // Keeps the top 4 bits of red, green and blue: 0xFF8040 maps to 0xF84.
        return (p >> 20 & 0xf) << 8 | (p >> 12 & 0xf) << 4 | (p >> 4 & 0xf);
    }

    private static int nearest(int p, int[] palette, int colours) {
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < colours; i++) {
            int dr = (p >> 16 & 0xff) - (palette[i] >> 16 & 0xff);
            int dg = (p >> 8 & 0xff) - (palette[i] >> 8 & 0xff);
            int db = (p & 0xff) - (palette[i] & 0xff);
            // Squared distance in RGB; on a tie the earlier, more frequent entry wins.
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    private void writeShort(int... values) throws IOException {
        for (int value : values) {
            // Low byte first, as GIF stores 16-bit values.
            out.write(value & 0xff);
            out.write(value >> 8 & 0xff);
        }
    }

    /**
     * GIF's LZW: codes grow from minSize + 1 to 12 bits, a clear code restarts a full table, and
     * the codes go out in blocks of at most 255 bytes.
     */
    private class LzwWriter {
        private final int minSize;
        /**
         * Clear code; the end code is clear + 1 and the first free code clear + 2.
         */
        private final int clear;
        /**
         * Next code to assign.
         */
        private int next;
        /**
         * Current code width in bits.
         */
        private int size;
        /**
         * Bits not yet written, lowest first; bufferBits counts them.
         */
        private int buffer;
        private int bufferBits;
        private final byte[] block = new byte[255];
        private int blockLength;

        LzwWriter(int minSize) {
            this.minSize = minSize;
            this.clear = 1 << minSize;
        }

        void encode(int[] indices) throws IOException {
            out.write(minSize);
            Map<Integer, Integer> table = new HashMap<>();
            next = clear + 2;
            size = minSize + 1;
            output(clear);
            int prefix = indices[0];
            for (int i = 1; i < indices.length; i++) {
                // A prefix code below 4096 and an index below 256 fit together in one int key
                // without clashes.
                int key = prefix << 8 | indices[i];
                Integer code = table.get(key);
                // The string extended by this index already has a code, so it keeps growing.
                if (code != null) {
                    prefix = code;
                    continue;
                }
                // Emits the longest known string, then records it plus this index as a new code.
                output(prefix);
                if (next < 4096) {
                    table.put(key, next++);
                } else {
                    // When all 4096 codes are used, the table empties and a clear code tells the
                    // decoder to reset; output resets the width.
                    table.clear();
                    next = clear + 2;
                    output(clear);
                }
                prefix = indices[i];
            }
            // Flushes the last string, then the end code.
            output(prefix);
            output(clear + 1);
            // Remaining bits go out as one last byte, zero-padded on top.
            if (bufferBits > 0) {
                put(buffer);
            }
            flushBlock();
            // A zero-length sub-block ends the image data.
            out.write(0);
        }

        private void output(int code) throws IOException {
            // Codes are packed least significant bit first.
            buffer |= code << bufferBits;
            bufferBits += size;
            while (bufferBits >= 8) {
                put(buffer & 0xff);
                buffer >>>= 8;
                bufferBits -= 8;
            }
            if (code == clear) {
                size = minSize + 1;
            } else if (next >= (1 << size) && size < 12) {
                // Width grows once next no longer fits in the current width, up to 12 bits.
                size++;
            }
        }

        private void put(int b) throws IOException {
            block[blockLength++] = (byte) b;
            // Sub-blocks hold at most 255 bytes, so a full block goes out at once.
            if (blockLength == 255) {
                flushBlock();
            }
        }

        private void flushBlock() throws IOException {
            if (blockLength > 0) {
                // Each sub-block is preceded by its length byte.
                out.write(blockLength);
                out.write(block, 0, blockLength);
                blockLength = 0;
            }
        }
    }
}
