/*
 * Glide request callback that hands each loaded bitmap to a BitmapSetTask posted onto the target
 * view, so the background changes on that view's UI thread rather than Glide's callback thread.
 * Returning false in both methods lets Glide go on with its normal handling, and a failed load
 * changes nothing.
 */
package com.fenriza.npc.www.ui;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<Bitmap> {
    final BaseTmepActivity activity;
    final View view;
    final int position;

    ImageLoadListener(BaseTmepActivity activity, View view, int position) {
        this.activity = activity;
        this.view = view;
        this.position = position;
    }
    @Override
    public boolean onResourceReady( Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            BitmapSetTask task = new BitmapSetTask(this,resource);
            this.view.post(task);

        return false;
    }
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }
}
