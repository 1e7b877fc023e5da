/*
 * Writes three 120×90 frames into memory through GifEncoder, calling start, setRepeat, setDelay,
 * addFrame for each frame, then finish. It then reads the bytes back with BitmapFactory and with
 * Glide's header parser and StandardGifDecoder. The checks cover frame count, width, loop count,
 * per-frame delay and colours in each frame.
 */
package com.fenriza.npc.www.util.gif;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

@org.robolectric.annotation.Config(application = android.app.Application.class) // until App starts under Robolectric
@RunWith(RobolectricTestRunner.class)
public class GifEncoderTest {

    /** As MadeGifActivity.createGif writes one: frames of many colours, 50 ms apart, looping. */
    @Test
    public void writesAnAnimatedGifWithTheFramesGiven() {
        // Each frame gets a different solid colour so the decoded frames can be told apart and
        // checked in order.
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GifEncoder encoder = new GifEncoder();
        encoder.start(out);
        encoder.setRepeat(0);
        encoder.setDelay(50);
        for (int colour : colours) {
            Bitmap frame = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < 120; x++) {
                for (int y = 0; y < 90; y++) {
                    // a field of gradients (over 256 colours) with the frame's colour on the left
                    frame.setPixel(x, y, x < 40 ? colour : Color.rgb(x * 2, y * 2, (x * y) & 0xff));
                }
            }
            encoder.addFrame(frame);
        }
        encoder.finish();
        byte[] gif = out.toByteArray();

        // Decoded as a still image, the GIF shows the first frame, so a point inside the left
        // strip is pure red.
        assertEquals(Color.RED, BitmapFactory.decodeByteArray(gif, 0, gif.length).getPixel(20, 45));
        GifHeader header = new GifHeaderParser().setData(gif).parseHeader();
        assertEquals(com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OK, header.getStatus());
        assertEquals(3, header.getNumFrames());
        assertEquals(120, header.getWidth());
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()),
                header, ByteBuffer.wrap(gif));
        // A loop count of 0 follows from setRepeat(0) and means endless looping in the GIF's
        // Netscape extension.
        assertEquals(0, decoder.getNetscapeLoopCount());
        for (int colour : colours) {
            // advance must come before getNextDelay and getNextFrame; the first call moves to
            // frame 0.
            decoder.advance();
            assertEquals(50, decoder.getNextDelay());
            Bitmap frame = decoder.getNextFrame();
            assertEquals(colour, frame.getPixel(20, 45));
            int gradient = frame.getPixel(100, 60);
            // At (100, 60) the source red is 2·100 = 200 and green 2·60 = 120. The tolerance of 16
            // allows for the palette reduction picking a nearby colour.
            assertEquals(200, Color.red(gradient), 16);
            assertEquals(120, Color.green(gradient), 16);
        }
    }
}
