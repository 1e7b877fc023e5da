/*
 * Runs on a view's UI thread after a Glide load, stores a BitmapProcessor for the loaded bitmap on
 * the activity, and sets the view's background to the bitmap that processor returns for the
 * listener's position.
 */
package com.fenriza.npc.www.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.fenriza.npc.www.util.BitmapProcessor;

class BitmapSetTask implements Runnable{
    final ImageLoadListener listener;
    final Bitmap bitmap;
    BitmapSetTask(ImageLoadListener imageLoadListener, Bitmap resource) {
        this.listener = imageLoadListener;
        this.bitmap = resource;

    }
    @Override
    public void run() {
        this.listener.activity.blurProcessor = new BitmapProcessor(bitmap);
        this.listener.view.setBackground(new BitmapDrawable(this.listener.activity.blurProcessor.process(this.listener.position)));
    }
}
