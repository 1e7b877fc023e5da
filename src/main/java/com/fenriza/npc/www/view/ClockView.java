/*
 * Draws an analog clock face that fits the view's shorter side, with twelve hour marks and three
 * hands whose angles come from the stored time. setTime stores that time on a 12-hour dial and
 * invalidates the view, so onDraw draws the new hands on the next frame. The hour and minute hands
 * move smoothly between marks because each hand also takes in the next smaller unit.
 */
package com.fenriza.npc.www.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenriza.npc.www.R;

/**
 * Analog clock face with hour, minute and second hands. It shows the time last given to setTime;
 * ClockPresenter keeps it ticking.
 */
public class ClockView extends View {
    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int hour, minute, second;

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        facePaint.setColor(ContextCompat.getColor(context, R.color.clock_face));
        handPaint.setColor(ContextCompat.getColor(context, R.color.clock_hand));
        handPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setColor(ContextCompat.getColor(context, R.color.clock_second));
        secondPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** hour 0-23, minute and second 0-59. */
    public void setTime(int hour, int minute, int second) {
        // Folding the hour to 12 keeps the hour hand inside one turn: 15:30 becomes 3, and (3 +
        // 30/60) / 12 gives 0.29 of a turn.
        this.hour = hour % 12;
        this.minute = minute;
        this.second = second;
        // invalidate only schedules onDraw; without it the face keeps showing the old time until
        // something else redraws the view.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius is half the shorter side so the round face fits a view that is not square: a
        // 200×300 view gives r = 100.
        float r = Math.min(cx, cy);
        // Before layout the view has zero size, which makes r zero, so nothing is drawn.
        if (r <= 0) return;
        canvas.drawCircle(cx, cy, r, facePaint);
        // twelve hour marks
        handPaint.setStrokeWidth(r / 20);
        for (int i = 0; i < 12; i++) {
            // The marks are π/6 apart (30°). Using sin for x and minus cos for y puts angle 0 at
            // twelve and turns clockwise, because screen y grows downward.
            double a = Math.PI * i / 6;
            canvas.drawLine(cx + (float) Math.sin(a) * r * 0.8f, cy - (float) Math.cos(a) * r * 0.8f,
                    cx + (float) Math.sin(a) * r * 0.92f, cy - (float) Math.cos(a) * r * 0.92f, handPaint);
        }
        drawHand(canvas, cx, cy, (hour + minute / 60f) / 12f, r * 0.5f, r / 10, handPaint);
        // The seconds are folded into the minute hand: at 10:20:30 it sits at (20 + 0.5) / 60 ≈
        // 0.342 of a turn.
        drawHand(canvas, cx, cy, (minute + second / 60f) / 60f, r * 0.72f, r / 14, handPaint);
        drawHand(canvas, cx, cy, second / 60f, r * 0.8f, r / 30, secondPaint);
        // The centre cap is drawn last so it covers the point where the hands meet.
        canvas.drawCircle(cx, cy, r / 12, secondPaint);
    }

    /** turn is the hand's angle as a fraction of a full circle, clockwise from twelve. */
    private void drawHand(Canvas canvas, float cx, float cy, float turn, float length, float width, Paint paint) {
        // A turn of 0.25 becomes π/2 radians, which puts the hand at three o'clock.
        double a = 2 * Math.PI * turn;
        paint.setStrokeWidth(width);
        canvas.drawLine(cx, cy, cx + (float) Math.sin(a) * length, cy - (float) Math.cos(a) * length, paint);
    }
}
