/*
 * Shows a four-photo template inflated from temp_nenght. onCreate opens the picker for up to four
 * images, enables four movable, zoomable photo views, fills the date texts and starts a clock,
 * then restores images from the inherited mark when it is set. In both the mark path and
 * onActivityResult (request code 11), the first image fills the cover and photoOne and the rest
 * fill photoTwo to photoFour in order. userIcon picks again; saveBtn passes the container to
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
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.multi_image_selector.ImageSelector;
import com.fenriza.npc.www.multi_image_selector.bean.Image;
import com.fenriza.npc.www.ui.BaseTmepActivity;
import com.fenriza.npc.www.view.ClockPresenter;
import com.fenriza.npc.www.view.ClockView;
import com.fenriza.npc.www.view.photoview.ScalePhotoView;

import java.util.List;

public class TmepSevenActivity extends BaseTmepActivity implements View.OnClickListener {

    SimpleDraweeView coverImage;

    /**
     * 支持移动、缩放的图像
     **/
    ScalePhotoView photoOne;
    ScalePhotoView photoTwo;
    ScalePhotoView photoThree;
    ScalePhotoView photoFour;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.temp_nenght);
        App.setTransparentStatusBar(this);
        // Started before the views are found; the picked images only come back after onCreate
        // returns.
        pickImages();
        // Called before the inherited yearView, weekdayView and dateView are used below.
        bindViews();

        coverImage = findViewById(R.id.coverImage);
        photoOne = findViewById(R.id.photoOne);
        photoTwo = findViewById(R.id.photoTwo);
        photoThree = findViewById(R.id.photoThree);
        photoFour = findViewById(R.id.photoFour);


        /***设置能够移动、伸缩**/
        photoOne.enable();
        photoTwo.enable();
        photoThree.enable();
        photoFour.enable();

        yearView.setText(getYearText());
        weekdayView.setText(getWeekdayText());
        dateView.setText(getDateText());
        ClockView clockView = findViewById(R.id.clockView);
        ClockPresenter colckPresenter = new ClockPresenter(clockView);
        colckPresenter.start();



        setupEditor();

        findViewById(R.id.saveBtn).setOnClickListener(this);
        findViewById(R.id.userIcon).setOnClickListener(this);
        if (mark!= null) {
            // With "w`x`y`z", w goes to the cover and photoOne and x, y and z to photoTwo through
            // photoFour. Fresco decodes the cover from the parsed Uri while Glide loads the raw
            // strings.
            String[] childs = mark.child_id.split("`");
            Uri uri = Uri.parse(childs[0]);
            coverImage.setImageURI(uri);
            Glide.with(this).load(childs[0]).into(photoOne);
            Glide.with(this).load(childs[1]).into(photoTwo);
            Glide.with(this).load(childs[2]).into(photoThree);
            Glide.with(this).load(childs[3]).into(photoFour);
        }

    }


    private void pickImages() {
        // Up to four images, matching the indices 0 to 3 read in onActivityResult; request code 11
        // must agree with the check there.
        ImageSelector.getInstance()
                .setShowCamera(false) // 是否显示拍摄图片
                .setMaxCount(4) // 最大图片数
                .setSingleMode()
                .start(this, 11);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK) {

            List<Image> files = data.getParcelableArrayListExtra("select_result");
            Glide.with(this).load(files.get(0).uri).into(photoOne);
            Glide.with(this).load(files.get(1).uri).into(photoTwo);
            Glide.with(this).load(files.get(2).uri).into(photoThree);
            Glide.with(this).load(files.get(3).uri).into(photoFour);
            // Any exception from setting the cover is printed after the four photo loads have
            // already been queued.
            try {
                coverImage.setImageURI(files.get(0).uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userIcon:
                pickImages();
                break;
            case R.id.saveBtn:
                saveView(container);
                break;
        }
    }
}
