/*
 * Stand-in for the SVGA player's SVGADrawable (the SVGA player is not served by Maven Central): a
 * Drawable of one template (SVGAVideoEntity) with its dynamic images and texts, the size of the
 * template's frame, that draws its current frame with SVGACanvasDrawer stretched to its bounds
 * (the ImageView that holds it applies its own scale type). SVGAImageView moves the current frame.
 * Alpha and colour filters are not applied.
 */
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final SVGACanvasDrawer drawer;
    int currentFrame;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        drawer = new SVGACanvasDrawer(videoItem, dynamicItem);
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        drawer.drawFrame(canvas, currentFrame, bounds.width(), bounds.height(), ImageView.ScaleType.FIT_XY);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return videoItem.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return videoItem.height;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
