/*
 * Shows a single-image template whose card gets a blurred copy of the chosen image as its
 * background. onCreate launches the picker for one image, enables a movable, zoomable photo view,
 * fills the date texts and starts a clock. When the inherited mark is set, it shows the stored
 * image on the cover and fetches it as a full-size bitmap, which setBlurBackground blurs with
 * radius 15 onto cardView. A picker result under request code 11 goes to the inherited loadImage
 * with the same card and radius, and to the cover.
 */
package com.fenriza.npc.www.ui.temp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.multi_image_selector.ImageSelector;
import com.fenriza.npc.www.multi_image_selector.bean.Image;
import com.fenriza.npc.www.ui.BaseTmepActivity;
import com.fenriza.npc.www.util.BitmapProcessor;
import com.fenriza.npc.www.view.ClockPresenter;
import com.fenriza.npc.www.view.ClockView;
import com.fenriza.npc.www.view.photoview.ScalePhotoView;

import java.util.List;

public class TmepNineActivity extends BaseTmepActivity implements View.OnClickListener {

    SimpleDraweeView coverImage;

    /**
     * 支持移动、缩放的图像
     **/
    ScalePhotoView photoOne;
    CardView cardView;
    /**
     * Reassigned on each setBlurBackground call, so it refers only to the processor for the latest
     * bitmap.
     */
    BitmapProcessor blurHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_nine_temp);
        App.setTransparentStatusBar(this);
        pickImages();
        bindViews();

        coverImage = findViewById(R.id.coverImage);
        photoOne = findViewById(R.id.photoOne);
        cardView = findViewById(R.id.cardView);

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

        if (mark != null) {
            // Only the first backtick-separated path is used; it feeds both the cover and the
            // blurred card.
            String[] childs = mark.child_id.split("`");
            Uri uri = Uri.parse(childs[0]);
            coverImage.setImageURI(uri);

            // submit() with SIZE_ORIGINAL loads the bitmap at full size into a future rather than
            // a view, so the listener is the only place the result is used.
            Glide.with(this)
                    .asBitmap()
                    .load(childs[0])
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // The blur and setBackground are posted to the card's message queue,
                            // so they run as a separate step rather than inside the Glide
                            // callback.
                            cardView.post(new Runnable() {
                                @Override
                                public void run() {
                                    setBlurBackground(resource, cardView, 15);
                                }
                            });
                            // Returning false lets Glide carry on with its normal handling of the
                            // result; returning true would mark it consumed.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException loadError, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Load failures are ignored, leaving the card's existing background.
                            return false;
                        }
                    })
                    .submit(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL);
        }
    }


    private void pickImages() {
        ImageSelector.getInstance()
                .setShowCamera(false) // 是否显示拍摄图片
                .setMaxCount(1) // 最大图片数
                .setSingleMode()
                .start(this, 11);
    }

    /**
     * Suppresses the lint API-level check on View.setBackground. The blurred bitmap is wrapped in
     * a BitmapDrawable and set as the view's background, replacing any earlier one.
     */
    @SuppressLint("NewApi")
    public void setBlurBackground(Bitmap bkg, View view, int radius) {
        blurHelper = new BitmapProcessor(bkg);
        Bitmap bitmap = blurHelper.process(radius);
        Drawable drawable = new BitmapDrawable(bitmap);
        view.setBackground(drawable);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK) {
            List<Image> files = data.getParcelableArrayListExtra("select_result");
            // Radius 15 matches the one used for the stored image in onCreate.
            loadImage(files.get(0).uri, cardView,15);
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
