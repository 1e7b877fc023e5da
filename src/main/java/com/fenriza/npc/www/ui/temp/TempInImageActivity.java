/*
 * Lays a fixed picture over a photo the user picks, on a date-and-clock template. onCreate opens
 * the single-image selector and prepares the inherited header and clock views. onActivityResult
 * loads the picked photo into the zoomable view, decodes it to a Bitmap, passes it through
 * applyOverlay and shows the result in imageView. The bitmap field keeps the most recent overlay
 * picture so the next pick can recycle it before making a new one.
 */
package com.fenriza.npc.www.ui.temp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.multi_image_selector.ImageSelector;
import com.fenriza.npc.www.multi_image_selector.bean.Image;
import com.fenriza.npc.www.ui.BaseTmepActivity;
import com.fenriza.npc.www.util.ImageDecoder;
import com.fenriza.npc.www.view.ClockPresenter;
import com.fenriza.npc.www.view.ClockView;
import com.fenriza.npc.www.view.photoview.ScalePhotoView;

import java.util.List;

/**
 * 给图片上面覆盖一层图片
 */
public class TempInImageActivity extends BaseTmepActivity implements View.OnClickListener{

    ScalePhotoView scalePhotoView;
    SimpleDraweeView draweeImageView;
    ImageView imageView;
    Bitmap bitmap;

    /**
     * Recycles the overlay bitmap from the previous pick first, then decodes icon_qa06 afresh. It
     * scales the raw photo to the icon's width and height so both bitmaps have the same size, and
     * hands both to applyMask with the icon first.
     */
    private Bitmap applyOverlay(Bitmap raw) {
        if (bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }

        bitmap = drawableToBitmap(ContextCompat.getDrawable(this,R.mipmap.icon_qa06));
        raw = scaleBitmap(raw, bitmap.getWidth(), bitmap.getHeight());


       return applyMask(bitmap,raw);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11, the code given to the selector in onCreate, is handled here.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                List<Image> result = data.getParcelableArrayListExtra("select_result");
                // The same URI is used three ways: through loadImage into the zoomable view,
                // decoded into a Bitmap for the overlay, and set on the drawee.
                loadImage(result.get(0).uri,scalePhotoView,50);

                Bitmap rawImg = new ImageDecoder().decodeUri(this,result.get(0).uri);
                imageView.setImageBitmap(applyOverlay(rawImg));
                try {
                    draweeImageView.setImageURI(result.get(0).uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Any non-OK result, such as cancelling the picker, closes the screen.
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
        setContentView(R.layout.activity_temp_3);
        ImageSelector.getInstance().setShowCamera(false).setMaxCount(1).setSingleMode().start(this, 11);
        bindViews();
        draweeImageView = findViewById(R.id.draweeimg);
        scalePhotoView = findViewById(R.id.main_image_1);
        yearView.setText(getYearText());
        weekdayView.setText(getWeekdayText());
        dateView.setText(getDateText());
        ClockView clockView = findViewById(R.id.clockView);
        ClockPresenter presenter = new ClockPresenter(clockView);
        presenter.start();
        setupEditor();
        findViewById(R.id.img_download).setOnClickListener(this);

        if (mark != null) {
            String[] urlArr = mark.child_id.split("`");
            Uri imageUrl = Uri.parse(urlArr[0]);
            draweeImageView.setImageURI(imageUrl);
            Glide.with(this).load(urlArr[0]).into(scalePhotoView);

        }
        // imageView is looked up last; its only reader, onActivityResult, runs after onCreate
        // returns.
        imageView = findViewById(R.id.text2);

    }
}
