/*
 * Loads the picture into the ImageView with Glide and keeps its path for the set button. Setting
 * runs on a worker thread: Glide fetches the picture again as a Bitmap, WallpaperManager applies
 * it, and the outcome goes back to the UI thread, which shows a toast and either closes the screen
 * or turns the button back on.
 */
package com.fenriza.npc.www.ui;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.solmelix.uitl.ToastUtil;

/**
 * Shows the picture at the path or address in "intentkey_value"; its button makes that picture the
 * wallpaper.
 */
public class WapperBmpActivity extends AppCompatActivity implements View.OnClickListener {
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wapper_bmp);
        App.setTransparentStatusBar(this);
        // Glide accepts both a file path and a web address as a String model.
        path = getIntent().getStringExtra("intentkey_value");
        Glide.with(this).load(path).placeholder(R.drawable.placeholder_128).error(R.drawable.placeholder_64)
                .into((ImageView) findViewById(R.id.wallpaper_image));
        findViewById(R.id.wallpaper_back).setOnClickListener(this);
        findViewById(R.id.wallpaper_set).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wallpaper_back) {
            finish();
        } else if (v.getId() == R.id.wallpaper_set) {
            // Disabled while the worker runs so repeated taps cannot start more threads; only a
            // failure turns it back on.
            v.setEnabled(false);
            new Thread() {
                @Override
                public void run() {
                    boolean ok;
                    try {
                        // submit().get() blocks until the load ends, which is why this runs off
                        // the UI thread; any load or wallpaper error lands in the catch.
                        Bitmap bitmap = Glide.with(WapperBmpActivity.this).asBitmap().load(path).submit().get();
                        WallpaperManager.getInstance(WapperBmpActivity.this).setBitmap(bitmap);
                        ok = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ok = false;
                    }
                    // A final copy, since the anonymous Runnable can capture only final or
                    // effectively final locals and ok is assigned twice.
                    final boolean done = ok;
                    // Toasts and view changes must happen on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(WapperBmpActivity.this, done ? R.string.set_wallpaper_ok : R.string.set_wallpaper_fail, 2000);
                            if (done) {
                                finish();
                            } else {
                                findViewById(R.id.wallpaper_set).setEnabled(true);
                            }
                        }
                    });
                }
            }.start();
        }
    }
}
