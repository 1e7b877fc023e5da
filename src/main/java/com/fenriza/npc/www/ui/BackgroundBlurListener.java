/*
 * Glide listener for one list page's background image: when the bitmap arrives, it posts a
 * BackgroundApplyTask on that page's layout so the blur and background change run through the
 * view's message queue.
 */
package com.fenriza.npc.www.ui;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class BackgroundBlurListener implements RequestListener<Bitmap> {
    final TempSixListActivity activity;
    final RelativeLayout layout;

    BackgroundBlurListener(TempSixListActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

        layout.post(new BackgroundApplyTask(BackgroundBlurListener.this, resource));
        // Returning false lets Glide also deliver the bitmap to its own target.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {


        // A failed load leaves the page background unchanged.
        return false;
    }
}
