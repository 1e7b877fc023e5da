/*
 * Stand-in for the WhorlView spinner library (not served by Maven Central): a plain view that draws
 * three coloured arcs and turns them while started. start() and stop() only; no custom attributes.
 */
package com.tt.whorlviewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws three concentric 120° arcs whose start angles follow the time since start(): arc i turns
 * 270·(1+0.5i) degrees a second, so after 2 s the outer arc starts at 540 % 360 = 180°. While
 * circling, each frame asks for the next one, and stop() redraws all arcs at 0°.
 */
public class WhorlView extends View {
    private static final int[] COLORS = {Color.parseColor("#F44336"), Color.parseColor("#4CAF50"),
            Color.parseColor("#5677FC")};
    /** Degrees turned per second by the outer arc; each inner arc turns faster. */
    private static final float SPEED = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean circling;
    private long startTime;

    public WhorlView(Context context) {
        this(context, null);
    }

    public WhorlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhorlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        if (!circling) {
            circling = true;
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    public void stop() {
        circling = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 16f;
        paint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float seconds = circling ? (SystemClock.uptimeMillis() - startTime) / 1000f : 0f;
        for (int i = 0; i < COLORS.length; i++) {
            float radius = size / 2f - stroke * (1 + 2.5f * i);
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            paint.setColor(COLORS[i]);
            canvas.drawArc(oval, (seconds * SPEED * (1 + 0.5f * i)) % 360f, 120f, false, paint);
        }
        if (circling) {
            postInvalidateOnAnimation();
        }
    }
}
