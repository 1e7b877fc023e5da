/*
 * Shows a two-photo template. onCreate opens the image picker for up to two images, sets up a
 * cover view and two movable, zoomable photo views, fills the date texts and starts a clock. When
 * the inherited mark is set, it also reloads the stored images. Picker results return through
 * onActivityResult under request code 11 and fill the same three views; userIcon reopens the
 * picker and saveBtn passes the inherited container to saveView.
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

public class TmepFiveActivity extends BaseTmepActivity implements View.OnClickListener {

    SimpleDraweeView coverImage;

    /**
     * 支持移动、缩放的图像
     **/
    ScalePhotoView photoOne;
    ScalePhotoView photoTwo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_two_temp);
        App.setTransparentStatusBar(this);
        // The picker result arrives only after onCreate has returned, so launching the picker
        // before the views are found still leaves the photo fields assigned when the result is
        // used.
        pickImages();
        bindViews();

        coverImage = findViewById(R.id.coverImage);
        photoOne = findViewById(R.id.photoOne);
        photoTwo = findViewById(R.id.photoTwo);

        /***设置能够移动、伸缩**/
        photoOne.enable();
        photoTwo.enable();

        yearView.setText(getYearText());
        weekdayView.setText(getWeekdayText());
        dateView.setText(getDateText());
        ClockView clockView = findViewById(R.id.clockView);
        ClockPresenter colckPresenter = new ClockPresenter(clockView);
        colckPresenter.start();


        setupEditor();

        findViewById(R.id.saveBtn).setOnClickListener(this);
        findViewById(R.id.userIcon).setOnClickListener(this);
        if (mark != null) {
            // child_id holds image paths joined by backticks; "p0`p1" splits to ["p0","p1"], so p0
            // fills the cover and photoOne and p1 fills photoTwo.
            String[] childs = mark.child_id.split("`");
            Uri uri = Uri.parse(childs[0]);
            coverImage.setImageURI(uri);
            Glide.with(this).load(childs[0]).into(photoOne);
            Glide.with(this).load(childs[1]).into(photoTwo);
        }
    }


    private void pickImages() {
        // Request code 11 here must match the one checked in onActivityResult.
        ImageSelector.getInstance()
                .setShowCamera(false) // 是否显示拍摄图片
                .setMaxCount(2) // 最大图片数
                .setSingleMode()
                .start(this, 11);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK) {

            // Entries 0 and 1 are read, matching the limit of two images set in pickImages.
            List<Image> files = data.getParcelableArrayListExtra("select_result");
            /**获取两张图片GLID加载只前面View**/
            Glide.with(this).load(files.get(0).uri).into(photoOne);
            Glide.with(this).load(files.get(1).uri).into(photoTwo);
            // The cover is set last and inside try, so an exception from it is only logged and the
            // photo loads already issued stand.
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
