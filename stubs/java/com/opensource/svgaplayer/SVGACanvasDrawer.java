/*
 * Stand-in for the SVGA player's frame drawer (the SVGA player, a vector renderer, is not served by
 * Maven Central; the app imports the drawer from com.opensource.svgaplayer). It draws a frame of
 * this stand-in's templates (see RULES: "The SVGA stand-in's file format"): each layer's dynamic
 * image, scaled into the layer's rectangle, then its dynamic text, wrapped and centred in that
 * rectangle, over whatever the canvas already holds (the frame's background). The template's frame
 * is fitted to the canvas by the scale type. The layers hold still, so all frames look alike; there
 * is no vector rendering, no sprite animation and no audio.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.ImageView;

public class SVGACanvasDrawer {
    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public SVGACanvasDrawer(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    /** Draws frame frameIndex onto the whole canvas. */
    public void drawFrame(Canvas canvas, int frameIndex, ImageView.ScaleType scaleType) {
        drawFrame(canvas, frameIndex, canvas.getWidth(), canvas.getHeight(), scaleType);
    }

    /** Draws frame frameIndex into the canvas area (0, 0, width, height). */
    void drawFrame(Canvas canvas, int frameIndex, int width, int height, ImageView.ScaleType scaleType) {
        canvas.save();
        canvas.concat(frameMatrix(width, height, scaleType));
        for (SVGAVideoEntity.Layer layer : videoItem.layers) {
            Bitmap image = dynamicItem.images.get(layer.key);
            if (image != null && !image.isRecycled()) {
                canvas.drawBitmap(image, null, layer.rect, bitmapPaint);
            }
            String text = dynamicItem.texts.get(layer.key);
            if (text != null && layer.rect.width() >= 1) {
                drawText(canvas, text, dynamicItem.textPaints.get(layer.key), layer.rect);
            }
        }
        canvas.restore();
    }

    private static void drawText(Canvas canvas, String text, TextPaint paint, RectF rect) {
        StaticLayout layout = new StaticLayout(text, paint != null ? paint : new TextPaint(),
                (int) rect.width(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.clipRect(rect);
        canvas.translate(rect.left, rect.top + (rect.height() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    /** Maps the template's frame onto (0, 0, width, height) as the scale type says. */
    private Matrix frameMatrix(int width, int height, ImageView.ScaleType scaleType) {
        Matrix matrix = new Matrix();
        float w = videoItem.width;
        float h = videoItem.height;
        if (w <= 0 || h <= 0 || scaleType == ImageView.ScaleType.MATRIX) {
            return matrix;
        }
        RectF src = new RectF(0, 0, w, h);
        RectF dst = new RectF(0, 0, width, height);
        switch (scaleType) {
            case FIT_XY:
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                break;
            case CENTER:
                matrix.setTranslate((width - w) / 2f, (height - h) / 2f);
                break;
            case CENTER_CROP:
                float scale = Math.max(width / w, height / h);
                matrix.setScale(scale, scale);
                matrix.postTranslate((width - w * scale) / 2f, (height - h * scale) / 2f);
                break;
            default:
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                break;
        }
        return matrix;
    }
}
