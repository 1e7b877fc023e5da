/*
 * Runnable that applies a loaded bitmap as the blurred background of the listener's layout,
 * through the activity's blur method with radius 60.
 */
package com.fenriza.npc.www.ui;

import android.graphics.Bitmap;

class BackgroundApplyTask implements Runnable {
    final BackgroundBlurListener blurListener;
    final Bitmap bitmap;

    BackgroundApplyTask(BackgroundBlurListener blurListener,
                        Bitmap bitmap) {
        this.blurListener = blurListener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        blurListener.activity.applyBlurBackground(bitmap, blurListener.layout, 60);
    }
}
