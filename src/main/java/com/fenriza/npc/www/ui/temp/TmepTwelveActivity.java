/*
 * Builds a three-photo page with a cover image, a date header and a running clock. Its images come
 * from the inherited mark record or from an image picker, capped at three, that opens as soon as
 * the screen is created. onCreate starts the picker with request code 11 before looking up the
 * views. onActivityResult then sends pick 0 to both the cover and firstPhoto, pick 1 to
 * secondPhoto and pick 2 to thirdPhoto. The download button passes the inherited container to
 * saveView, and open_photo reopens the picker so a new selection replaces the shown images.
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

public class TmepTwelveActivity extends BaseTmepActivity implements View.OnClickListener {
    ScalePhotoView firstPhoto, secondPhoto, thirdPhoto;
    SimpleDraweeView coverImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tmep12);

        App.setTransparentStatusBar(this);

        // The picker answers through onActivityResult only after onCreate completes, so all four
        // image views are assigned before the result is handled.
        openImagePicker();

        bindViews();
        coverImage = (SimpleDraweeView) findViewById(R.id.cover_image);
        firstPhoto = (ScalePhotoView) findViewById(R.id.first_photo);
        secondPhoto = (ScalePhotoView) findViewById(R.id.second_photo);
        thirdPhoto = (ScalePhotoView) findViewById(R.id.third_photo);
        firstPhoto.enableScale();
        secondPhoto.enableScale();
        thirdPhoto.enableScale();

        yearView.setText(getYearText());
        weekdayView.setText(getWeekdayText());
        dateView.setText(getDateText());

        ClockView clock = (ClockView) findViewById(R.id.clock_view);
        ClockPresenter clockPresenter = new ClockPresenter(clock);
        clockPresenter.start();

        setupEditor();
        findViewById(R.id.download).setOnClickListener(this);
        findViewById(R.id.open_photo).setOnClickListener(this);

        // The backtick split maps "a`b`c" to ["a", "b", "c"]. The first entry fills both the cover
        // and firstPhoto, and because index 2 is read, child_id needs three entries.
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
            Glide.with(this)
                    .load(images[2])
                    .into(thirdPhoto);
        }
    }

    private void openImagePicker() {
        ImageSelector.getInstance()
                .setShowCamera(false)
                .setMaxCount(3)
                .setSingleMode()
                .start(this, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK) {
            // Indexes 0 to 2 are read, so three images must be selected. The try covers only the
            // cover assignment, not the Glide loads.
            List<Image> images = data.getParcelableArrayListExtra("select_result");
            Glide.with(this)
                    .load(images.get(0).uri)
                    .into(firstPhoto);
            Glide.with(this)
                    .load(images.get(1).uri)
                    .into(secondPhoto);
            Glide.with(this)
                    .load(images.get(2).uri)
                    .into(thirdPhoto);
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
