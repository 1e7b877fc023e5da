/*
 * Lets a TextView be styled and placed at absolute coordinates, then dragged by touch. initText
 * must give it AbsoluteLayout params before the first drag, because onTouchEvent casts the current
 * layout params to that type. lastX and lastY carry the previous raw touch point from one event to
 * the next, so each move shifts the view by how far the finger went since the last event.
 */
package com.solmelix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * A text that the finger drags about inside its AbsoluteLayout.
 */
public class MoveTextView extends TextView {
    /**
     * setTextViewColor takes indexes 0 to 4 only; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.BLUE};
    private float lastX, lastY;

    public MoveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Places the text at (x, y) with its colour, size, rotation and font; a background is set
     * when one is given.
     */
    public void initText(Drawable background, float x, float y, String text, int color, float size,
                         float rotation, Typeface typeface) {
        if (background != null) {
            setBackground(background);
        }
        setText(text);
        setTextColor(color);
        setTextSize(size);
        setRotation(rotation);
        setTypeface(typeface);
        // The float position is truncated toward zero, so x = 12.9 places the view at 12.
        setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) x, (int) y));
    }

    /**
     * Picks one of five colours: white, black, red, yellow, blue.
     */
    public void setTextViewColor(int index) {
        setTextColor(COLORS[index]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are measured on the screen, so they do not shift when the view
                // itself moves under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) getLayoutParams();
                // Example: a last raw x of 100 and a current one of 130 move the view 30 px right.
                lp.x += (int) (event.getRawX() - lastX);
                lp.y += (int) (event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                setLayoutParams(lp);
                break;
            case MotionEvent.ACTION_UP:
                // Every release calls performClick, including one that ends a drag.
                performClick();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
