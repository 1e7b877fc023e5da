/*
 * Shows a wallpaper template in which image 0 fills only the large Fresco view and images 1 to 5
 * go to five zoomable slots. It also shows date texts and a clock. Images come from a
 * WallpaperItem in the launching intent or from the image picker. onCreate opens the picker at
 * once, the pick button reopens it, and onActivityResult takes its result under request code 11.
 * The save button passes the container view to saveView.
 */
package com.fenriza.npc.www.ui.temp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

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

public class TempSix2Activity extends BaseTmepActivity implements View.OnClickListener {
    SimpleDraweeView mainImage;
    CardView cardView;
    /**
     * Each field number is the image index plus one: photo2 holds image 1 and photo6 holds image
     * 5.
     */
    ScalePhotoView photo2, photo3, photo4, photo5, photo6;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_six_2);
        App.setTransparentStatusBar(this);
        // The picker's result is delivered only after onCreate returns, so the slot fields below
        // are assigned before it is used.
        openImagePicker();
        bindViews();


        mainImage = findViewById(R.id.img_main);

        // the first image goes to mainImage, the other five fill the first five photo slots
        photo2 = findViewById(R.id.photo1);
        photo3 = findViewById(R.id.photo2);
        photo4 = findViewById(R.id.photo3);
        photo5 = findViewById(R.id.photo4);
        photo6 = findViewById(R.id.photo5);
        photo2.enable();
        photo3.enable();
        photo4.enable();
        photo5.enable();
        photo6.enable();
        // The card is looked up here but is not used anywhere else in this class.
        cardView =findViewById(R.id.card);


        yearView.setText(getYearText());
        weekdayView.setText(getWeekdayText());
        dateView.setText(getDateText());
        // The date texts are set once from base-class helpers, and the clock view gets its own
        // presenter.
        new ClockPresenter(findViewById(R.id.clock)).start();

        setupEditor();

        findViewById(R.id.btn_wallpaper_save).setOnClickListener(this);

        // This runs last, so intent images load into views that are already found and enabled.
        loadIntentImages();
    }


    /**
     * Reads the WallpaperItem extra under a key that must match the sender's. Entry 0 goes to the
     * large view only, and entries 1 to 5 go to the slots, so imgName.arr needs at least six
     * items.
     */
    private void loadIntentImages() {
        WallpaperItem intentWallpaper = (WallpaperItem) getIntent().getSerializableExtra("intentkey_value_j");
        if (intentWallpaper != null) {
            Uri uri = Uri.parse(intentWallpaper.imgName.arr.get(0).imgPath);
            mainImage.setImageURI(uri);

            Glide.with(this).load(intentWallpaper.imgName.arr.get(1).imgPath).into(photo2);
            Glide.with(this).load(intentWallpaper.imgName.arr.get(2).imgPath).into(photo3);
            Glide.with(this).load(intentWallpaper.imgName.arr.get(3).imgPath).into(photo4);
            Glide.with(this).load(intentWallpaper.imgName.arr.get(4).imgPath).into(photo5);
            Glide.with(this).load(intentWallpaper.imgName.arr.get(5).imgPath).into(photo6);

        }
        // The pick controls are shown and wired even when no wallpaper came with the intent.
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
        // Any other request code, or a result that is not OK, changes nothing.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // Indices 1 to 5 go to the slots and index 0 goes to the large view, so the
                // returned list must hold six images.
                List<Image> images = data.getParcelableArrayListExtra(
                        "select_result");
                Glide.with(this).load(images.get(1).uri).into(photo2);
                Glide.with(this).load(images.get(2).uri).into(photo3);
                Glide.with(this).load(images.get(3).uri).into(photo4);
                Glide.with(this).load(images.get(4).uri).into(photo5);
                Glide.with(this).load(images.get(5).uri).into(photo6);
                // The try keeps an exception from the large view from undoing the slot loads that
                // were already started.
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
