/*
 * Runs from the layout's message queue and hands the loaded bitmap and layout back to the
 * activity, which blurs it at scale ratio 60 and sets it as background.
 */
package com.fenriza.npc.www.ui;

import android.graphics.Bitmap;

class BitmapPostRunnable implements Runnable {


        final BitmapLoadListener listener;
        final Bitmap bitmap;

        BitmapPostRunnable(BitmapLoadListener listener, Bitmap bitmap) {
            this.listener = listener;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            listener.activity.applyBlurBackground(bitmap, listener.layout,60);
        }


}
