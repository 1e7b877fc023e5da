package com.fenriza.npc.www.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Photo slot of the templates: once enable() has been called, two fingers zoom the picture and
 * one finger drags it inside the view. A new picture starts again from the layout's scale type.
 */
public class ScalePhotoView extends AppCompatImageView {
    private boolean gestures;
    private final ScaleType baseScaleType;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public ScalePhotoView(Context context) {
        this(context, null);
    }

    public ScalePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** Turns on zoom and drag. */
    public void enable() {
        gestures = true;
    }

    public void enableScale() {
        enable();
    }

    public void initScale() {
        enable();
    }

    public void Y() {
        enable();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (getScaleType() == ScaleType.MATRIX && baseScaleType != ScaleType.MATRIX) {
            setScaleType(baseScaleType);
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestures || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // carry on from what the layout's scale type shows
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        scaleDetector.onTouchEvent(event);
        int last = event.getPointerCount() - 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                lastX = event.getX(last);
                lastY = event.getY(last);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // keep following a finger that stays down
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX(last) - lastX, event.getY(last) - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX(last);
                lastY = event.getY(last);
                break;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
