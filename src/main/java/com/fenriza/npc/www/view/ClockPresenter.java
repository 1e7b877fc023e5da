package com.fenriza.npc.www.view;

import java.util.Calendar;

/**
 * Ticks a ClockView: start() shows the current time and then updates it on every new second, for
 * as long as the view is attached to its window.
 */
public class ClockPresenter implements Runnable {
    private final ClockView clockView;

    public ClockPresenter(ClockView clockView) {
        this.clockView = clockView;
    }

    public void start() {
        clockView.removeCallbacks(this);
        run();
    }

    @Override
    public void run() {
        Calendar now = Calendar.getInstance();
        clockView.setTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
        clockView.postDelayed(this, 1000 - now.get(Calendar.MILLISECOND));
    }
}
