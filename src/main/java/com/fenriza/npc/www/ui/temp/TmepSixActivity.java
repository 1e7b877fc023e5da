/*
 * Shows a template with one cover and two photos, using layout temp_six. The picker allows three
 * images: the first goes to the cover and the second and third to the movable, zoomable photo
 * views. onCreate also fills the date texts and starts a clock. When the inherited mark exists, it
 * applies the same split to its stored paths. onActivityResult handles request code 11; userIcon
 * reopens the picker and saveBtn saves the inherited container.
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

public class TmepSixActivity extends BaseTmepActivity implements View.OnClickListener {

    SimpleDraweeView coverImage;

    /**
     * 支持移动、缩放的图像
     **/
    ScalePhotoView photoOne;
    ScalePhotoView photoTwo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.temp_six);
        App.setTransparentStatusBar(this);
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

        if (mark!= null) {
            // "c`a`b" puts c on the cover, a on photoOne and b on photoTwo; index 0 is not shown
            // in any photo view.
            String[] childs = mark.child_id.split("`");
            Uri uri = Uri.parse(childs[0]);
            coverImage.setImageURI(uri);

            /**获取两张图片GLID加载只前面View**/
            Glide.with(this).load(childs[1]).into(photoOne);
            Glide.with(this).load(childs[2]).into(photoTwo);
        }

    }


    private void pickImages() {
        // Three slots, one cover plus two photos; 11 matches the request code tested in
        // onActivityResult.
        ImageSelector.getInstance()
                .setShowCamera(false) // 是否显示拍摄图片
                .setMaxCount(3) // 最大图片数
                .setSingleMode()
                .start(this, 11);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK) {

            // Indices 0 to 2 are read: 1 and 2 go to the photos now, and 0 goes to the cover in
            // the try block below.
            List<Image> files = data.getParcelableArrayListExtra("select_result");
            /**获取两张图片GLID加载只前面View**/
            Glide.with(this).load(files.get(1).uri).into(photoOne);
            Glide.with(this).load(files.get(2).uri).into(photoTwo);
            // The cover is set after both photo loads are issued, so an exception here is only
            // printed.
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
