/*
 * Presents a six-slot photo template with a preview image, six scalable photo views, date texts
 * and a clock. Content comes either from a WallpaperItem passed in the intent or from a picker
 * result. onCreate starts the picker, binds and prepares every view, starts the clock, and finally
 * calls showIntentData to apply preset paths and hook up the top camera button. onActivityResult,
 * keyed on request code 11, overwrites the preview and slots with the chosen images. The save
 * button sends the inherited container to saveView.
 */
package com.fenriza.npc.www.ui.temp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.multi_image_selector.ImageSelector;
import com.fenriza.npc.www.multi_image_selector.bean.Image;
import com.fenriza.npc.www.ui.BaseTmepActivity;
import com.fenriza.npc.www.view.ClockPresenter;
import com.fenriza.npc.www.view.ClockView;
import com.fenriza.npc.www.view.photoview.ScalePhotoView;

import java.util.List;

/**
 * Implements View.OnClickListener itself so one switch handles both the camera button and the save
 * button.
 */
public class TempSix7Activity extends BaseTmepActivity implements View.OnClickListener {

    /**
     * Shows the first image from whichever source last filled the slots, loaded with setImageURI
     * instead of Glide.
     */
    SimpleDraweeView previewImage;
    /**
     * The six slots map to list positions 0..5 in order, both for intent paths and for picker
     * results.
     */
    ScalePhotoView photoView1;
    ScalePhotoView photoView2;
    ScalePhotoView photoView3;
    ScalePhotoView photoView4;
    ScalePhotoView photoView5;
    ScalePhotoView photoView6;

    /**
     * Picker launch with the camera off and a cap of six. Request code 11 ties it to
     * onActivityResult, and both onCreate and the op_top_camera button call it.
     */
    private void pickImages() {
        ImageSelector.getInstance()
                .setShowCamera(false)
                .setMaxCount(6)
                .setSingleMode()
                .start(this, 11);
    }

    /**
     * Looks up the WallpaperItem under "intentkey_value_j". If imgName.arr holds a..f, the preview
     * and slot 1 get a and slot 6 gets f. It depends on the fields assigned earlier in onCreate.
     */
    private void showIntentData() {
        WallpaperItem wallpaperItem = (WallpaperItem) getIntent().getSerializableExtra("intentkey_value_j");
        if (wallpaperItem != null) {
            // Uri.parse turns the first path into the Uri the preview needs; Glide below accepts
            // the plain string.
            Uri uri = Uri.parse(wallpaperItem.imgName.arr.get(0).imgPath);
            previewImage.setImageURI(uri);

            Glide.with(this)
                    .load(wallpaperItem.imgName.arr.get(0).imgPath)
                    .into(photoView1);
            Glide.with(this)
                    .load(wallpaperItem.imgName.arr.get(1).imgPath)
                    .into(photoView2);
            Glide.with(this)
                    .load(wallpaperItem.imgName.arr.get(2).imgPath)
                    .into(photoView3);
            Glide.with(this)
                    .load(wallpaperItem.imgName.arr.get(3).imgPath)
                    .into(photoView4);
            Glide.with(this)
                    .load(wallpaperItem.imgName.arr.get(4).imgPath)
                    .into(photoView5);
            Glide.with(this)
                    .load(wallpaperItem.imgName.arr.get(5).imgPath)
                    .into(photoView6);
        }
        // Runs even when no item was passed, so the top bar and camera button are always shown and
        // wired.
        findViewById(R.id.layout_top).setVisibility(View.VISIBLE);
        findViewById(R.id.op_top_camera).setOnClickListener(this);
    }

    /**
     * Acts only on request code 11 with RESULT_OK; any other reply keeps the current images.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK) {
            // The chosen images under "select_result" are indexed in order, so entry 0 goes to
            // slot 1 and the preview and entry 5 goes to slot 6.
            List<Image> results = data.getParcelableArrayListExtra("select_result");
            Glide.with(this)
                    .load(results.get(0).uri)
                    .into(photoView1);
            Glide.with(this)
                    .load(results.get(1).uri)
                    .into(photoView2);
            Glide.with(this)
                    .load(results.get(2).uri)
                    .into(photoView3);
            Glide.with(this)
                    .load(results.get(3).uri)
                    .into(photoView4);
            Glide.with(this)
                    .load(results.get(4).uri)
                    .into(photoView5);
            Glide.with(this)
                    .load(results.get(5).uri)
                    .into(photoView6);
            // Only this call is guarded; if it throws, the stack trace is printed and the Glide
            // loads already started above stand.
            try {
                previewImage.setImageURI(results.get(0).uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Only op_top_camera and btn_save are given this listener, so other
        // ids are ignored.
        switch (view.getId()) {
            case R.id.op_top_camera:
                pickImages();
                break;
            case R.id.btn_save:
                saveView(container);
                break;
        }
    }

    /**
     * Step order matters: setContentView precedes the lookups, and the lookups precede
     * showIntentData, which needs the views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_six7);
        App.setTransparentStatusBar(this);
        ((TextView) findViewById(R.id.title)).setText("");
        // The back arrow is shown and ends the activity through finish().
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starting the picker before binding is allowed because its reply arrives in
        // onActivityResult, which runs only after onCreate finishes.
        pickImages();
        // bindViews, from BaseTmepActivity, runs before the inherited date views below are
        // written.
        bindViews();
        previewImage = findViewById(R.id.iv_avatar);
        photoView1 = findViewById(R.id.photo_view_1);
        photoView2 = findViewById(R.id.photo_view_2);
        photoView3 = findViewById(R.id.photo_view_3);
        photoView4 = findViewById(R.id.photo_view_4);
        photoView5 = findViewById(R.id.photo_view_5);
        photoView6 = findViewById(R.id.photo_view_6);
        // initScale is applied to every slot before images are loaded.
        photoView1.initScale();
        photoView2.initScale();
        photoView3.initScale();
        photoView4.initScale();
        photoView5.initScale();
        photoView6.initScale();
        // Date strings are produced by helpers inherited from BaseTmepActivity.
        yearView.setText(getYearText());
        weekdayView.setText(getWeekdayText());
        dateView.setText(getDateText());
        ClockView clockViewM = findViewById(R.id.clock_view);
        // The clock presenter is started once and held only as a local.
        ClockPresenter mClockPresenter = new ClockPresenter(clockViewM);
        mClockPresenter.start();
        // Inherited editor setup runs after every view has been bound.
        setupEditor();

        findViewById(R.id.btn_save).setOnClickListener(this);

        // Kept last so preset images go into views that already exist.
        showIntentData();
    }

}
