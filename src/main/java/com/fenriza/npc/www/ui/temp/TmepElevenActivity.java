/*
 * Builds a two-photo template with a preview image, two scalable slots, date texts and a running
 * clock. onCreate opens a two-image picker, binds and prepares the views, and wires the camera and
 * save buttons. As its last step, it fills the preview and slots from the inherited mark when that
 * is set. A picker reply under request code 11 later overwrites the preview and both slots.
 * btn_save passes container to saveView.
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

/**
 * Handles the camera and save buttons itself through onClick.
 */
public class TmepElevenActivity extends BaseTmepActivity implements View.OnClickListener {

    /**
     * Shows the first image of the current set; the two slots hold images one and two.
     */
    SimpleDraweeView previewImage;
    ScalePhotoView photoView1;
    ScalePhotoView photoView2;

    /**
     * Caps the picker at two images with the camera hidden; request code 11 links this launch to
     * onActivityResult.
     */
    private void pickImage() {
        ImageSelector.getInstance()
                .setShowCamera(false)
                .setMaxCount(2)
                .setSingleMode()
                .start(this, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful request-11 reply is applied; otherwise nothing changes.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            // Results are used in order: the first fills slot 1 and the preview, and the second
            // fills slot 2.
            List<Image> results = data.getParcelableArrayListExtra("select_result");
            Glide.with(this)
                    .load(results.get(0).uri)
                    .into(photoView1);
            Glide.with(this)
                    .load(results.get(1).uri)
                    .into(photoView2);
            // Only the preview call is guarded; an exception here is printed and the slot loads
            // above stand.
            try {
                previewImage.setImageURI(results.get(0).uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.op_top_camera:
                pickImage();
                break;
            case R.id.btn_save:
                saveView(container);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_eleven);
        App.setTransparentStatusBar(this);

        // The picker starts before the views are bound. Its answer arrives in onActivityResult
        // after onCreate has returned, so the fields are assigned by then.
        pickImage();
        bindViews();
        previewImage = findViewById(R.id.iv_avatar);
        photoView1 = findViewById(R.id.photo_view_1);
        photoView2 = findViewById(R.id.photo_view_2);
        // Both slots get initScale before anything is loaded into them.
        photoView1.initScale();
        photoView2.initScale();
        yearView.setText(getYearText());
        weekdayView.setText(getWeekdayText());
        dateView.setText(getDateText());
        // The clock presenter is started once and kept only in this local.
        ClockView clockViewM = findViewById(R.id.clock_view);
        ClockPresenter mClockPresenter = new ClockPresenter(clockViewM);
        mClockPresenter.start();
        setupEditor();

        // Both buttons are attached before mark is applied, so they work even if that block
        // throws.
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.op_top_camera).setOnClickListener(this);

        // mark is inherited from the base class. When set, it fills the preview and both slots as
        // the picker result does, so "a`b" gives preview a, slot 1 a and slot 2 b.
        if (mark != null) {
            // child_id holds the photo paths, separated by a backtick
            String[] ids = mark.child_id.split("`");
            // The preview needs a Uri, so the first path is parsed, while Glide below takes the
            // raw strings.
            Uri uri = Uri.parse(ids[0]);
            previewImage.setImageURI(uri);
            Glide.with(this)
                    .load(ids[0])
                    .into(photoView1);
            Glide.with(this)
                    .load(ids[1])
                    .into(photoView2);
        }
    }

}
