/*
 * Glide callback for a bitmap load. On success it posts a BlurBackgroundTask to the layout's
 * queue, so the blur runs on the UI thread. A failed load does nothing.
 */
package com.fenriza.npc.www.ui;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class BlurBackgroundListener implements RequestListener<Bitmap> {

    final TempSevenListActivity activity;
    final RelativeLayout layout;

    BlurBackgroundListener(TempSevenListActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
        this.layout.post(new BlurBackgroundTask(this, bitmap));
        // Returning false lets Glide go on handling the loaded resource as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
        return false;
    }

}
