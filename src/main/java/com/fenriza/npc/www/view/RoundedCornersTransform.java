/*
 * A Glide transformation that rounds a bitmap's corners by a fixed pixel radius, using Glide's
 * TransformationUtils. equals, hashCode and the disk cache key all depend only on this class and
 * the radius. This lets Glide reuse cached results for the same radius and keep results for
 * different radii apart.
 */
package com.fenriza.npc.www.view;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds a bitmap's corners by the given radius in pixels.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    /**
     * These class-name bytes mark this transformation's entries in the disk cache key.
     */
    private static final byte[] ID = "com.fenriza.npc.www.view.RoundedCornersTransform".getBytes(Charset.forName("UTF-8"));
    private final int radius;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the bitmap keeps its own size.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return 31 * RoundedCornersTransform.class.getName().hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // The radius is added as four big-endian bytes, so radius 8 and radius 16 give different
        // cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
