/*
 * Drives the activity_temp_seven_4 template: a Fresco drawee shows the main picture and six
 * zoomable ScalePhotoViews show the rest. onCreate starts the image selector, sets the inherited
 * date views, starts a ClockPresenter, and finally runs loadIntentImages. That method fills the
 * views from a WallpaperItem passed in the intent and shows a control to reopen the selector.
 * onActivityResult replaces all seven images with the selection, and img_download hands the
 * inherited container to saveView.
 */
package com.fenriza.npc.www.ui.temp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.multi_image_selector.ImageSelector;
import com.fenriza.npc.www.multi_image_selector.bean.Image;
import com.fenriza.npc.www.ui.BaseTmepActivity;
import com.fenriza.npc.www.view.ClockPresenter;
import com.fenriza.npc.www.view.ClockView;
import com.fenriza.npc.www.view.photoview.ScalePhotoView;

import java.util.List;

public class TempSeven4Activity extends BaseTmepActivity implements View.OnClickListener{

    ScalePhotoView photoView1;
    ScalePhotoView photoView2;
    ScalePhotoView photoView3;
    ScalePhotoView photoView4;
    ScalePhotoView photoView5;
    ScalePhotoView photoView6;

    SimpleDraweeView mainImageView;

    /**
     * Reads the WallpaperItem stored under intentkey_value_j. When it exists, imgName.arr needs at
     * least seven entries: entry 0 feeds only the drawee, and entries 1 to 6 feed photoView1 to
     * photoView6. The change-image control is made visible and wired in every case.
     */
    private void loadIntentImages(){
        WallpaperItem item = (WallpaperItem) getIntent().getSerializableExtra("intentkey_value_j");
        if (item != null){
            Uri imageUrl = Uri.parse(item.imgName.arr.get(0).imgPath);
            mainImageView.setImageURI(imageUrl);
            Glide.with(this).load(item.imgName.arr.get(1).imgPath).into(photoView1);
            Glide.with(this).load(item.imgName.arr.get(2).imgPath).into(photoView2);
            Glide.with(this).load(item.imgName.arr.get(3).imgPath).into(photoView3);
            Glide.with(this).load(item.imgName.arr.get(4).imgPath).into(photoView4);
            Glide.with(this).load(item.imgName.arr.get(5).imgPath).into(photoView5);
            Glide.with(this).load(item.imgName.arr.get(6).imgPath).into(photoView6);
        }
        findViewById(R.id.layout_change_image).setVisibility(View.VISIBLE);
        findViewById(R.id.view_change_image).setOnClickListener(this);
    }


    private void pickImages(){
        // Up to seven images may be chosen, one main and six small, and request code 11 routes the
        // answer back here.
        ImageSelector.getInstance().setShowCamera(false).setMaxCount(7).setSingleMode().start(this, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 is handled. When the result is not OK, for example after a cancel,
        // the images already shown are kept.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // The list is indexed from 0 to 6 with no size check, so fewer than seven picks
                // throws IndexOutOfBoundsException. Pick 0 goes to the drawee alone, and picks 1
                // to 6 go to photoView1 to photoView6.
                List<Image> result = data.getParcelableArrayListExtra("select_result");

                Glide.with(this).load(result.get(1).uri).into(photoView1);
                Glide.with(this).load(result.get(2).uri).into(photoView2);
                Glide.with(this).load(result.get(3).uri).into(photoView3);
                Glide.with(this).load(result.get(4).uri).into(photoView4);
                Glide.with(this).load(result.get(5).uri).into(photoView5);
                Glide.with(this).load(result.get(6).uri).into(photoView6);

                try {
                    mainImageView.setImageURI(result.get(0).uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
         if (v.getId() == R.id.img_download){
            saveView(container);
        }else if (v.getId() == R.id.view_change_image){
            // Lets the user choose a fresh set of seven images.
            pickImages();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_seven_4);
        // The selector is launched before loadIntentImages, but its result is delivered only after
        // onCreate finishes, so a completed pick replaces the intent's images.
        pickImages();
        bindViews();
        mainImageView = findViewById(R.id.draweeimg);
        photoView1 = findViewById(R.id.main_image_1);
        photoView2 = findViewById(R.id.main_image_2);
        photoView3 = findViewById(R.id.main_image_3);
        photoView4 = findViewById(R.id.main_image_4);
        photoView5 = findViewById(R.id.main_image_5);
        photoView6 = findViewById(R.id.main_image_6);
        // Each of the six views is enabled right after lookup.
        photoView1.enable();
        photoView2.enable();
        photoView3.enable();
        photoView4.enable();
        photoView5.enable();
        photoView6.enable();
        yearView.setText(getYearText());
        weekdayView.setText(getWeekdayText());
        dateView.setText(getDateText());
        ClockView clockView = findViewById(R.id.clockView);
        ClockPresenter presenter = new ClockPresenter(clockView);
        presenter.start();
        setupEditor();
        findViewById(R.id.img_download).setOnClickListener(this);
        loadIntentImages();
    }
}
