/*
 * Stand-in for the SVGA player's SVGADynamicEntity (the SVGA player is not served by Maven
 * Central): the pictures and texts that replace a template's layers, by layer key, for
 * SVGACanvasDrawer to draw. Click areas and other dynamic items are not here.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    final Map<String, Bitmap> images = new HashMap<>();
    final Map<String, String> texts = new HashMap<>();
    final Map<String, TextPaint> textPaints = new HashMap<>();

    /** bitmap is drawn scaled into the layer forKey. */
    public void setDynamicImage(Bitmap bitmap, String forKey) {
        images.put(forKey, bitmap);
    }

    /** text is drawn with textPaint in the layer forKey, over its image if it has one. */
    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        texts.put(forKey, text);
        textPaints.put(forKey, textPaint);
    }
}
