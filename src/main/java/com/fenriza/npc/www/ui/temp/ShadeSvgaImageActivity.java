package com.fenriza.npc.www.ui.temp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.multi_image_selector.ImageSelector;
import com.fenriza.npc.www.multi_image_selector.bean.Image;
import com.fenriza.npc.www.ui.BaseTmepActivity;
import com.fenriza.npc.www.util.ImageDecoder;

import java.util.List;

/**
 * Mask ("shade") template editor. Extra "name" is the WallpaperItem: image (the template's sample
 * picture), shade_image (the mask) and txt. The sample, and then the picked photo, is clipped
 * (SRC_IN) to the shade and shown with the text; Save opens the preview like the other templates.
 * Without an item the mask is icon_qa06.
 */
public class ShadeSvgaImageActivity extends BaseTmepActivity implements View.OnClickListener {
    ImageView shadeView;
    Bitmap shade;
    Bitmap photo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shade_svga_image);
        App.setTransparentStatusBar(this);
        pickImage();
        bindViews();
        shadeView = findViewById(R.id.shade_photo);
        setupEditor();
        findViewById(R.id.shade_pick).setOnClickListener(this);
        findViewById(R.id.shade_save).setOnClickListener(this);

        WallpaperItem item = getIntent().hasExtra("name") ? (WallpaperItem) getIntent().getSerializableExtra("name") : null;
        if (item == null) {
            shade = drawableToBitmap(ContextCompat.getDrawable(this, R.mipmap.icon_qa06));
            return;
        }
        if (!TextUtils.isEmpty(item.txt)) {
            editText.setText(item.txt);
        }
        final String sample = item.image;
        Glide.with(this).asBitmap().load(item.shade_image).into(new BitmapTarget() {
            @Override
            void onBitmap(Bitmap bitmap) {
                shade = bitmap;
                if (photo != null) {
                    showClipped();
                } else if (!TextUtils.isEmpty(sample)) {
                    Glide.with(ShadeSvgaImageActivity.this).asBitmap().load(sample).into(new BitmapTarget() {
                        @Override
                        void onBitmap(Bitmap bitmap) {
                            // a photo picked in the meantime stays
                            if (photo == null) {
                                photo = bitmap;
                                showClipped();
                            }
                        }
                    });
                }
            }
        });
    }

    private void pickImage() {
        ImageSelector.getInstance()
                .setShowCamera(false)
                .setMaxCount(1)
                .setSingleMode()
                .start(this, 11);
    }

    /** Until the shade has loaded the photo waits; the shade's arrival shows it. */
    private void showClipped() {
        if (shade != null && photo != null) {
            shadeView.setImageBitmap(applyMask(shade, photo));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the current picture.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            List<Image> result = data.getParcelableArrayListExtra("select_result");
            photo = new ImageDecoder().decodeUri(this, result.get(0).uri);
            showClipped();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shade_pick:
                pickImage();
                break;
            case R.id.shade_save:
                saveView(container);
                break;
        }
    }

    /** Keeps its own copy of the loaded bitmap, as Glide may reuse the one it hands over. */
    abstract static class BitmapTarget extends CustomTarget<Bitmap> {
        abstract void onBitmap(Bitmap bitmap);

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            onBitmap(resource.copy(Bitmap.Config.ARGB_8888, false));
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    }
}
