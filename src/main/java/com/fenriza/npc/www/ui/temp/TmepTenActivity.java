/*
 * Builds a two-photo page with a cover image, a date header and a running clock, and fills its
 * images either from the inherited mark record or from an image picker that opens as soon as the
 * screen is created. onCreate starts the picker with request code 11 and then looks up the views,
 * and onActivityResult later takes that request's result. The first pick goes into both the cover
 * and firstPhoto, and the second pick goes into secondPhoto. The download button hands the
 * inherited container to saveView, and open_photo reopens the picker so a new result replaces the
 * shown images.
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

public class TmepTenActivity extends BaseTmepActivity implements View.OnClickListener {
    SimpleDraweeView coverImage;
    ScalePhotoView firstPhoto;
    ScalePhotoView secondPhoto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tmep10);

        App.setTransparentStatusBar(this);

        // The picker's result can only come back through onActivityResult after onCreate has
        // returned, so the view fields assigned below are set by the time it is handled.
        openImagePicker();

        bindViews();
        coverImage = (SimpleDraweeView) findViewById(R.id.cover_image);
        firstPhoto = (ScalePhotoView) findViewById(R.id.first_photo);
        firstPhoto.enableScale();
        secondPhoto = (ScalePhotoView) findViewById(R.id.second_photo);
        secondPhoto.enableScale();

        yearView.setText(getYearText());
        weekdayView.setText(getWeekdayText());
        dateView.setText(getDateText());

        ClockView clock = (ClockView) findViewById(R.id.clock_view);
        ClockPresenter clockPresenter = new ClockPresenter(clock);
        clockPresenter.start();

        setupEditor();
        findViewById(R.id.download).setOnClickListener(this);
        findViewById(R.id.open_photo).setOnClickListener(this);

        // child_id holds backtick-separated image locations, so "a`b" splits into ["a", "b"].
        // Indexes 0 and 1 are read, so the string needs at least two entries.
        if (mark != null) {
            String[] images = mark.child_id.split("`");
            Uri imageUri = Uri.parse(images[0]);
            coverImage.setImageURI(imageUri);
            Glide.with(this)
                    .load(images[0])
                    .into(firstPhoto);
            Glide.with(this)
                    .load(images[1])
                    .into(secondPhoto);
        }
    }

    private void openImagePicker() {
        ImageSelector.getInstance()
                .setShowCamera(false)
                .setMaxCount(2)
                .setSingleMode()
                .start(this, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK) {
            // Indexes 0 and 1 are read, so the result must hold at least two images. Only the
            // cover assignment sits inside the try.
            List<Image> images = data.getParcelableArrayListExtra("select_result");
            Glide.with(this)
                    .load(images.get(0).uri)
                    .into(firstPhoto);
            Glide.with(this)
                    .load(images.get(1).uri)
                    .into(secondPhoto);
            try {
                coverImage.setImageURI(images.get(0).uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download:
                saveView(container);
                break;
            case R.id.open_photo:
                openImagePicker();
                break;
        }
    }
}
