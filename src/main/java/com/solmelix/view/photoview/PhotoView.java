/*
 * Routes touches to a ScaleGestureDetector for pinching and a GestureDetector for dragging and
 * taps, and both change one shared Matrix that is pushed to the view with setImageMatrix. The
 * first pinch switches the scale type to MATRIX, copies the layout's own fit into the matrix and
 * keeps that scale as the floor, so zooming never shrinks the image below its fitted size.
 * Dragging moves the image only while the scale is above that floor.
 */
package com.solmelix.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放（最多放大 4 倍）、放大后可拖动的 ImageView。调用 enable() 后才响应手势；
 * 单击仍交给 OnClickListener。放大时不让外层（如 ViewPager）抢走拖动。
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    /**
     * Scratch array that currentScale reuses to read the matrix without allocating.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean zoomEnabled;
    /** 开始缩放前按 scaleType 摆好时的比例 */
    private float baseScale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                toMatrix();
                float scale = currentScale();
                // The factor is clamped so the new scale stays between baseScale and 4 ×
                // baseScale: with baseScale 0.5 and a current scale of 1.8, a requested 1.2 is cut
                // to 2.0 / 1.8 ≈ 1.11.
                float factor = Math.max(baseScale / scale,
                        Math.min(detector.getScaleFactor(), baseScale * MAX_SCALE / scale));
                // Scaling about the pinch focus keeps the point between the fingers still on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isZoomed()) return false;
                // distanceX and distanceY are the previous position minus the current one, so
                // negating them moves the image along with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps are reported only once a double tap is ruled out, then go to the
                // OnClickListener.
                return performClick();
            }
        });
    }

    /** 打开缩放和拖动 */
    public void enable() {
        zoomEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before enable() is called, touches get the ImageView's own handling.
        if (!zoomEnabled) return super.onTouchEvent(event);
        if (getParent() != null) {
            // The parent may intercept again only when the image is not zoomed and one finger is
            // down, so it can still take single-finger drags of an unzoomed image.
            getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        }
        // Both detectors see every event, and returning true keeps the whole gesture with this
        // view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** 第一次缩放时从当前的显示矩阵接手 */
    private void toMatrix() {
        // Only the first pinch takes over; after it the scale type stays MATRIX unless changed
        // elsewhere, and baseScale keeps its first value.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            baseScale = currentScale();
            setScaleType(ScaleType.MATRIX);
        }
    }

    private float currentScale() {
        matrix.getValues(values);
        // Only the X scale is read; postScale here always uses the same factor for both axes.
        return values[Matrix.MSCALE_X];
    }

    private boolean isZoomed() {
        // Until the first pinch the scale type is not MATRIX, so the image counts as not zoomed.
        return getScaleType() == ScaleType.MATRIX && currentScale() > baseScale;
    }
}
