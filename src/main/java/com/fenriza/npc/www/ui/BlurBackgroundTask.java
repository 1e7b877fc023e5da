/*
 * Runnable posted by BlurBackgroundListener that passes the loaded bitmap and that listener's
 * layout to the activity's applyBlurBackground with radius 60.
 */
package com.fenriza.npc.www.ui;

import android.graphics.Bitmap;

class BlurBackgroundTask implements Runnable {

    final BlurBackgroundListener listener;
    final Bitmap bitmap;

    BlurBackgroundTask(BlurBackgroundListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.listener.activity.applyBlurBackground(this.bitmap, this.listener.layout, 60);
    }

}
