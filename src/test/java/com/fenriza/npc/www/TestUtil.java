package com.fenriza.npc.www;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs Robolectric's main looper until work on other threads (a request) is done. */
public final class TestUtil {

    /** Idles the main looper until done holds (10 s at most), then once more. */
    public static void waitFor(BooleanSupplier done) {
        waitFor(done, 10);
    }

    /** Idles the main looper until done holds (seconds at most), then once more. */
    public static void waitFor(BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
