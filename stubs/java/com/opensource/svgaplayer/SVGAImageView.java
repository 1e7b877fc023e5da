/*
 * Stand-in for the SVGA player's SVGAImageView (the SVGA player is not served by Maven Central): an
 * ImageView that plays the SVGADrawable it holds, moving its current frame at the template's frame
 * rate, for setLoops times (0: for ever), from startAnimation until stopAnimation or until it leaves
 * the window. A stopped view keeps showing its current frame. No XML attributes, callbacks or
 * click areas.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int loops;
    private int played;
    private final Runnable nextFrame = this::nextFrame;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How many times startAnimation plays the frames; 0 plays them for ever. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    /** Plays the held SVGADrawable from its first frame. */
    public void startAnimation() {
        stopAnimation();
        Drawable drawable = getDrawable();
        if (drawable instanceof SVGADrawable) {
            played = 0;
            ((SVGADrawable) drawable).currentFrame = 0;
            invalidate();
            postDelayed(nextFrame, frameMillis((SVGADrawable) drawable));
        }
    }

    public void stopAnimation() {
        removeCallbacks(nextFrame);
    }

    private void nextFrame() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            return;
        }
        SVGADrawable svga = (SVGADrawable) drawable;
        int frame = svga.currentFrame + 1;
        if (frame >= svga.getVideoItem().getFrames()) {
            played++;
            if (loops > 0 && played >= loops) {
                return;
            }
            frame = 0;
        }
        svga.currentFrame = frame;
        invalidate();
        postDelayed(nextFrame, frameMillis(svga));
    }

    private static long frameMillis(SVGADrawable drawable) {
        return 1000L / Math.max(1, drawable.getVideoItem().getFPS());
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
