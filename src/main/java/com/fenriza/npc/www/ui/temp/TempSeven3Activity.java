/*
 * Fills a template of one main picture and six smaller zoomable views. A Fresco drawee shows image
 * 0, and six ScalePhotoViews show images 1 to 6. onCreate opens the image selector, binds the
 * inherited header and clock views, and then calls loadIntentImages, which fills the views from a
 * WallpaperItem in the intent and reveals a control to reopen the selector. onActivityResult
 * refills the seven views from the picked images. img_download passes the inherited container to
 * saveView.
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

public class TempSeven3Activity extends BaseTmepActivity implements View.OnClickListener{

    ScalePhotoView photoView1;
    ScalePhotoView photoView2;
    ScalePhotoView photoView3;
    ScalePhotoView photoView4;
    ScalePhotoView photoView5;
    ScalePhotoView photoView6;


    SimpleDraweeView mainImageView;

    /**
     * The item comes from the extra key intentkey_value_j. When present, imgName.arr must hold at
     * least seven entries: entry 0 goes only to the drawee, and entries 1 to 6 go to photoView1 to
     * photoView6. The change-image layout is shown and wired whether or not an item arrived.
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
        // Request code 11 links the selection to onActivityResult. Seven images may be chosen: one
        // for the drawee and six for the smaller views.
        ImageSelector.getInstance().setShowCamera(false).setMaxCount(7).setSingleMode().start(this, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 is handled; a non-OK result leaves the current images in place.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // Indexes 0 to 6 are read directly, so fewer than seven picks throws
                // IndexOutOfBoundsException. Unlike the seven-view templates, image 0 appears only
                // in the drawee, and each view here is filled from the next index.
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
            // Reopens the selector to replace all seven images.
            pickImages();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_seven_3);
        // The selector opens before loadIntentImages. Its result arrives after onCreate returns,
        // so a completed pick overwrites the images from the intent.
        pickImages();
        bindViews();
        mainImageView = findViewById(R.id.draweeimg);
        photoView1 = findViewById(R.id.main_image_1);
        photoView2 = findViewById(R.id.main_image_2);
        photoView3 = findViewById(R.id.main_image_3);
        photoView4 = findViewById(R.id.main_image_4);
        photoView5 = findViewById(R.id.main_image_5);
        photoView6 = findViewById(R.id.main_image_6);
        // Each of the six views is enabled once it has been found in the layout.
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
