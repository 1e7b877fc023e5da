/*
 * Closes the activity when the user flings to the right from the left edge of the screen.
 * initSwipeBack creates the gesture detector. dispatchTouchEvent then hands every touch to it
 * before normal dispatch. Until initSwipeBack runs there is no detector, and the gesture does
 * nothing.
 */
package com.solmelix.baseactivity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 可从屏幕左边缘向右滑动关闭的界面。子类在 super.onCreate 之前调用 initSwipeBack() 打开这一手势。
 */
public class BaseSwipeBackActivity extends AppCompatActivity {
    private GestureDetector swipeDetector;

    public void initSwipeBack() {
        swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the detector never saw the down event for this fling.
                if (e1 == null) return false;
                float dx = e2.getX() - e1.getX();
                float width = getWindow().getDecorView().getWidth();
                // 从左边 1/10 屏宽内起手、横着向右滑过 1/4 屏宽时关闭
                if (e1.getX() < width / 10 && dx > width / 4 && dx > Math.abs(e2.getY() - e1.getY())) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event first, but its result is ignored, so child views still get
        // every touch.
        if (swipeDetector != null) swipeDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
