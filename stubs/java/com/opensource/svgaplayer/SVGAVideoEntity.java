/*
 * Stand-in for the SVGA player's SVGAVideoEntity (the SVGA player, a vector renderer, is not
 * served by Maven Central). It holds what this stand-in's template file tells (see RULES: "The SVGA
 * stand-in's file format"): the frame size, frame rate, frame count and the named layer
 * rectangles that dynamic images and texts are drawn into. It holds no vector shapes or sprites.
 */
package com.opensource.svgaplayer;

import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SVGAVideoEntity {
    /** A named rectangle of the frame. */
    static class Layer {
        final String key;
        final RectF rect;

        Layer(String key, RectF rect) {
            this.key = key;
            this.rect = rect;
        }
    }

    final int width;
    final int height;
    private final int fps;
    private final int frames;
    final List<Layer> layers = new ArrayList<>();

    /** Reads a template file's JSON text. */
    SVGAVideoEntity(String json) throws JSONException {
        JSONObject file = new JSONObject(json);
        width = file.getInt("width");
        height = file.getInt("height");
        fps = file.getInt("fps");
        frames = file.getInt("frames");
        JSONArray array = file.optJSONArray("layers");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject layer = array.getJSONObject(i);
            float x = (float) layer.getDouble("x");
            float y = (float) layer.getDouble("y");
            layers.add(new Layer(layer.getString("key"), new RectF(x, y,
                    x + (float) layer.getDouble("width"), y + (float) layer.getDouble("height"))));
        }
    }

    /** Frames per second. */
    public int getFPS() {
        return fps;
    }

    /** Number of frames. */
    public int getFrames() {
        return frames;
    }
}
