package com.fenriza.npc.www.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenriza.npc.www.callback.ResultCallback;
import com.fenriza.npc.www.util.BitmapProcessor;

import butterknife.ButterKnife;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The base of the screens with a layout of their own: onCreate runs initWindow, shows
 * getLayoutId(), binds the screen's _ViewBinding, then initExtras, initView, initData,
 * initListener and setListeners. It also holds the helpers the screens share.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initExtras();
        initView();
        initData();
        initListener();
        setListeners();
    }

    public abstract int getLayoutId();

    public void initWindow() {
    }

    public void initExtras() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void setListeners() {
    }

    /**
     * Hands data to callback on the main thread, after a turn through a worker thread.
     */
    public static void runAsync(final Object data, final ResultCallback callback) {
        Observable.create(emitter -> {
                    emitter.onNext(data);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }, Throwable::printStackTrace);
    }

    public static void processImage(Object data, ResultCallback callback) {
        runAsync(data, callback);
    }

    public static void postResult(Object data, ResultCallback callback) {
        runAsync(data, callback);
    }

    /**
     * A grey centred line of text, for a list with nothing in it.
     */
    public View createTextView(String text) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 60, 0, 60);
        textView.setTextColor(Color.GRAY);
        textView.setText(text);
        return textView;
    }

    /**
     * A copy scaled by scale on both sides; null for a null bitmap.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public Bitmap zoomBitmap(Bitmap bitmap, float scale) {
        return scaleBitmap(bitmap, scale);
    }

    /**
     * Shows the picture, blurred by radius, as target's background.
     */
    public void loadImage(Uri uri, final View target, final int radius) {
        Glide.with(this).asBitmap().load(uri).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                target.setBackground(new BitmapDrawable(getResources(), new BitmapProcessor(resource).process(radius)));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public void loadInto(Uri uri, ImageView target, int radius) {
        loadImage(uri, target, radius);
    }

    /**
     * The view as drawn now, in a new bitmap; the view must be laid out.
     */
    public Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
