/*
 * Shows a one-photo template. onCreate launches the picker for a single image, enables a movable,
 * zoomable photo view, fills the date texts and starts a clock. When the inherited mark is set, it
 * shows the first stored path on both the cover and the photo. A picker result under request code
 * 11 does the same with the picked image; userIcon picks again and saveBtn sends the inherited
 * container to saveView.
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

public class TmepOneActivity extends BaseTmepActivity implements View.OnClickListener {

    SimpleDraweeView coverImage;

    /**
     * 支持移动、缩放的图像
     **/
    ScalePhotoView photoOne;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_one_temp);
        App.setTransparentStatusBar(this);
        // The result is delivered after onCreate returns, by which point photoOne and coverImage
        // are assigned.
        pickImages();
        bindViews();

        coverImage = findViewById(R.id.coverImage);
        photoOne = findViewById(R.id.photoOne);
        /***设置能够移动、伸缩**/
        photoOne.enable();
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
            // Only childs[0] is read; any further backtick-separated paths are ignored by this
            // template.
            String[] childs = mark.child_id.split("`");
            Uri uri = Uri.parse(childs[0]);
            coverImage.setImageURI(uri);
            Glide.with(this).load(childs[0]).into(photoOne);
        }

    }


    /**
     * A limit of one matches the single index read in onActivityResult; 11 pairs with the check
     * there.
     */
    private void pickImages() {
        ImageSelector.getInstance()
                .setShowCamera(false) // 是否显示拍摄图片
                .setMaxCount(1) // 最大图片数
                .setSingleMode()
                .start(this, 11);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK) {

            List<Image> files = data.getParcelableArrayListExtra("select_result");
            Glide.with(this).load(files.get(0).uri).into(photoOne);
            // Wrapped so that an exception from the cover is printed without affecting the photo
            // load issued above.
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
