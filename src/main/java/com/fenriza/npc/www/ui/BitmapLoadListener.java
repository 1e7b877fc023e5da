/*
 * Receives the result of a Glide bitmap load and, on success, posts a BitmapPostRunnable to the
 * preview layout so the blurred background is set from that view's message queue.
 */
package com.fenriza.npc.www.ui;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class BitmapLoadListener implements RequestListener<android.graphics.Bitmap> {

    final TempTxtListActivity activity;
    final RelativeLayout layout;

    BitmapLoadListener (TempTxtListActivity activity, RelativeLayout layout){
        this.activity = activity;
        this.layout = layout;

    }

    @Override
    public boolean onResourceReady(final android.graphics.Bitmap bitmap, Object o, Target<android.graphics.Bitmap> target, DataSource loadSource, boolean b) {
        layout.post(new BitmapPostRunnable(this, bitmap));
        // Returning false lets Glide go on with its normal handling of the loaded resource.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<android.graphics.Bitmap> target, boolean b) {
        // A failed load changes nothing, so the layout keeps whatever background it had.
        return false;
    }
}
