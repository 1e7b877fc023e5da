/*
 * Shows a date-and-clock template over one photo the user picks. onCreate opens the single-image
 * selector, fills the inherited header views and starts a ClockPresenter. When a mark is set, it
 * also preloads a photo from mark. onActivityResult then puts the picked picture into both the
 * zoomable ScalePhotoView and the Fresco drawee. Tapping img_download passes the inherited
 * container view to saveView.
 */
package com.fenriza.npc.www.ui.temp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.multi_image_selector.ImageSelector;
import com.fenriza.npc.www.multi_image_selector.bean.Image;
import com.fenriza.npc.www.ui.BaseTmepActivity;
import com.fenriza.npc.www.view.ClockPresenter;
import com.fenriza.npc.www.view.ClockView;
import com.fenriza.npc.www.view.photoview.ScalePhotoView;

import java.util.List;

public class TempImageActivity extends BaseTmepActivity implements View.OnClickListener{

    ScalePhotoView scalePhotoView;
    SimpleDraweeView draweeImageView;
    SVGAImageView svgaImageView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11, the code passed to the selector in onCreate, is handled; other
        // codes stop after the superclass call.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                List<Image> result = data.getParcelableArrayListExtra("select_result");
                Glide.with(this).load(result.get(0).uri).into(scalePhotoView);
                try {
                    draweeImageView.setImageURI(result.get(0).uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Any non-OK result, such as backing out of the picker, closes this screen, even
                // when mark already supplied a photo.
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_download){
            saveView(container);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_1);
        // The selector is started before the views are looked up. This works because its result
        // reaches onActivityResult only after onCreate has returned.
        ImageSelector.getInstance().setShowCamera(false).setMaxCount(1).setSingleMode().start(this, 11);
        bindViews();
        draweeImageView = findViewById(R.id.draweeimg);
        scalePhotoView = findViewById(R.id.main_image_1);
        scalePhotoView.enable();
        yearView.setText(getYearText());
        weekdayView.setText(getWeekdayText());
        dateView.setText(getDateText());
        ClockView clockView = findViewById(R.id.clockView);
        ClockPresenter presenter = new ClockPresenter(clockView);
        presenter.start();
        setupEditor();
        findViewById(R.id.img_download).setOnClickListener(this);
        if (mark != null) {
            // child_id may hold several values joined by backticks, and only the first is used.
            // For example "a`b" yields "a", and a string with no backtick is used whole.
            String[] urlArr = mark.child_id.split("`");
            Uri imageUrl = Uri.parse(urlArr[0]);
            draweeImageView.setImageURI(imageUrl);
            Glide.with(this).load(urlArr[0]).into(scalePhotoView);

        }
        svgaImageView = findViewById(R.id.svga_image);

    }
}
