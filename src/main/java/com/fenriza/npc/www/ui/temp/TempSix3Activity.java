/*
 * Shows a six-photo wallpaper template from layout main_six_3, with one large Fresco image, six
 * zoomable slots, date texts and a clock. Images come from a WallpaperItem in the launching
 * intent, or from the image picker, which onCreate opens at once and the pick button reopens. The
 * picker's result comes back through onActivityResult under request code 11. Image 0 fills both
 * the large view and photo1, and images 1 to 5 fill photo2 to photo6. The save button passes the
 * container view to saveView.
 */
package com.fenriza.npc.www.ui.temp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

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
import com.fenriza.npc.www.view.photoview.ScalePhotoView;

import java.util.List;

public class TempSix3Activity extends BaseTmepActivity implements View.OnClickListener {
    SimpleDraweeView mainImage;
    /**
     * The slots are filled by index: photo1 takes image 0 and photo6 takes image 5.
     */
    ScalePhotoView photo1, photo2, photo3, photo4, photo5, photo6;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_six_3);
        App.setTransparentStatusBar(this);
        // The picker is started before the views are bound. Its result arrives only after onCreate
        // finishes, so the fields are assigned in time.
        openImagePicker();
        bindViews();


        mainImage = findViewById(R.id.img_main);
        photo1 = findViewById(R.id.photo1);
        photo2 = findViewById(R.id.photo2);
        photo3 = findViewById(R.id.photo3);
        photo4 = findViewById(R.id.photo4);
        photo5 = findViewById(R.id.photo5);
        photo6 = findViewById(R.id.photo6);
        photo1.enable();
        photo2.enable();
        photo3.enable();
        photo4.enable();
        photo5.enable();
        photo6.enable();

        // The date texts are set once from base-class helpers, and the clock view gets its own
        // presenter below.
        yearView.setText(getYearText());
        weekdayView.setText(getWeekdayText());
        dateView.setText(getDateText());

        new ClockPresenter(findViewById(R.id.clock)).start();

        setupEditor();

        findViewById(R.id.btn_wallpaper_save).setOnClickListener(this);
        // This runs last, so intent images load into slots that are already found and enabled.
        loadIntentImages();
    }


    /**
     * Loads the WallpaperItem extra when present, under a key that must match the sender's.
     * Entries 0 to 5 of imgName.arr are read, so that list needs at least six items.
     */
    private void loadIntentImages() {
        WallpaperItem intentWallpaper = (WallpaperItem) getIntent().getSerializableExtra("intentkey_value_j");
        if (intentWallpaper != null) {
            // Entry 0 reaches the large view as a parsed Uri, while Glide loads the same path
            // string into photo1.
            Uri uri = Uri.parse(intentWallpaper.imgName.arr.get(0).imgPath);
            mainImage.setImageURI(uri);

            Glide.with(this).load(intentWallpaper.imgName.arr.get(0).imgPath).into(photo1);
            Glide.with(this).load(intentWallpaper.imgName.arr.get(1).imgPath).into(photo2);
            Glide.with(this).load(intentWallpaper.imgName.arr.get(2).imgPath).into(photo3);
            Glide.with(this).load(intentWallpaper.imgName.arr.get(3).imgPath).into(photo4);
            Glide.with(this).load(intentWallpaper.imgName.arr.get(4).imgPath).into(photo5);
            Glide.with(this).load(intentWallpaper.imgName.arr.get(5).imgPath).into(photo6);

        }
        // The pick controls are shown and wired with or without an intent wallpaper.
        findViewById(R.id.pick_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_pick).setOnClickListener(this);
    }

    /**
     * Request code 11 must match the check in onActivityResult. The picker hides the camera and
     * allows at most six images.
     */
    private void openImagePicker() {
        ImageSelector.getInstance()
                .setShowCamera(false)
                .setMaxCount(6)
                .setSingleMode()
                .start(this, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and any result that is not OK, leave the views unchanged.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // The key must match the one the picker uses for its result. Indices 0 to 5 are
                // read, so six images are expected.
                List<Image> images = data.getParcelableArrayListExtra(
                        "select_result");
                Glide.with(this).load(images.get(0).uri).into(photo1);
                Glide.with(this).load(images.get(1).uri).into(photo2);
                Glide.with(this).load(images.get(2).uri).into(photo3);
                Glide.with(this).load(images.get(3).uri).into(photo4);
                Glide.with(this).load(images.get(4).uri).into(photo5);
                Glide.with(this).load(images.get(5).uri).into(photo6);
                // The large view is set last and inside try, so an exception from it is only
                // printed and the slot loads go ahead.
                try {
                    mainImage.setImageURI(images.get(0).uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the pick and save buttons use this listener, and any other id does nothing.
        switch (view.getId()) {
            case R.id.btn_pick:
                openImagePicker();
                break;
            case R.id.btn_wallpaper_save:
                saveView(container);
                break;
        }
    }
}
