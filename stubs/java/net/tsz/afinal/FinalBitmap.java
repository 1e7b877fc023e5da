/*
 * Stand-in for afinal's FinalBitmap image loader (afinal is not served by Maven Central). It hands
 * the loading on to Glide: display() puts the picture of a URL (or path) into an ImageView, or into
 * any other view's background, with the configured loading and failure images. The pictures it
 * has shown are kept in a small memory cache that getBitmapFromCache() reads; there is no disk
 * cache of its own (Glide keeps one). afinal's FinalHttp, database and other parts are not here.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class FinalBitmap {
    private static FinalBitmap instance;

    private final Context context;
    /** Copies of the shown bitmaps by URL, up to 16 MB, so that Glide's reuse cannot change them. */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private int loadingImage;
    private int loadfailImage;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The one FinalBitmap of the app. */
    public static synchronized FinalBitmap create(Context context) {
        if (instance == null) {
            instance = new FinalBitmap(context);
        }
        return instance;
    }

    /** The drawable shown while a picture loads. */
    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    /** The drawable shown when a picture fails to load. */
    public FinalBitmap configLoadfailImage(int resId) {
        loadfailImage = resId;
        return this;
    }

    /** Loads uri into view: an ImageView gets the picture, any other view its background. */
    public void display(View view, final String uri) {
        Glide.with(context).asBitmap().load(uri).placeholder(loadingImage).error(loadfailImage)
                .disallowHardwareConfig()
                .into(new CustomViewTarget<View, Bitmap>(view) {
                    @Override
                    protected void onResourceLoading(Drawable placeholder) {
                        show(view, placeholder);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        cache.put(uri, resource.copy(resource.getConfig(), false));
                        show(view, new BitmapDrawable(view.getResources(), resource));
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        show(view, errorDrawable);
                    }

                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                        show(view, placeholder);
                    }
                });
    }

    /** The picture that display() last showed for uri, or null when it has none. */
    public Bitmap getBitmapFromCache(String uri) {
        return cache.get(uri);
    }

    /** A null drawable clears the view, so that it never keeps a bitmap that Glide reuses. */
    private static void show(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
}
