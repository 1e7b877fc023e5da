/*
 * Builds a page with a cover image and one zoomable photo, alongside a date header and a running
 * clock. Its images come from the inherited mark record or from an image picker, capped at two,
 * that opens as soon as the screen is created. On both paths the first entry becomes the cover and
 * the second becomes firstPhoto. Pressing download hands the inherited container to saveView,
 * while open_photo reopens the picker with request code 11.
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

public class TmepThreeActivity extends BaseTmepActivity implements View.OnClickListener {
    ScalePhotoView firstPhoto;
    SimpleDraweeView coverImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tmep3);

        App.setTransparentStatusBar(this);

        // Picker results reach onActivityResult only once onCreate has finished, so the views
        // looked up below are ready for them.
        openImagePicker();

        bindViews();
        coverImage = (SimpleDraweeView) findViewById(R.id.cover_image);
        firstPhoto = (ScalePhotoView) findViewById(R.id.first_photo);
        firstPhoto.enableScale();

        yearView.setText(getYearText());
        weekdayView.setText(getWeekdayText());
        dateView.setText(getDateText());

        ClockView clock = (ClockView) findViewById(R.id.clock_view);
        ClockPresenter clockPresenter = new ClockPresenter(clock);
        clockPresenter.start();

        setupEditor();
        findViewById(R.id.download).setOnClickListener(this);
        findViewById(R.id.open_photo).setOnClickListener(this);

        // The backtick split turns "a`b" into ["a", "b"], with "a" going to the cover and "b" to
        // the photo. At least two entries are required because index 1 is read.
        if (mark != null) {
            String[] images = mark.child_id.split("`"); //NON-NLS
            Uri imageUri = Uri.parse(images[0]);
            coverImage.setImageURI(imageUri);
            Glide.with(this)
                    .load(images[1])
                    .into(firstPhoto);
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
            // Index 1 feeds the photo and index 0 feeds the cover, so the selection must hold two
            // images. Only the cover call is guarded by the try.
            List<Image> images = data.getParcelableArrayListExtra("select_result");
            Glide.with(this)
                    .load(images.get(1).uri)
                    .into(firstPhoto);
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
