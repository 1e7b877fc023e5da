/*
 * Runs a text template with one preview image and an editable value field. Both are filled from
 * the WallpaperItem in the intent when present, and the preview can be changed by the picker.
 * onCreate opens the picker, binds the views, applies the item inside a try, sets up the editor
 * and wires the buttons. Request code 11 links the picker to onActivityResult. btn_save passes the
 * inherited container to saveView.
 */
package com.fenriza.npc.www.ui.temp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.multi_image_selector.ImageSelector;
import com.fenriza.npc.www.multi_image_selector.bean.Image;
import com.fenriza.npc.www.ui.BaseTmepActivity;

import java.util.List;

/**
 * Registers itself as the listener for op_top_camera and btn_save.
 */
public class TempText3Activity extends BaseTmepActivity implements View.OnClickListener {

    SimpleDraweeView previewImage;

    /**
     * Opens a picker capped at one image without the camera, reply coded 11.
     */
    private void pickImage() {
        ImageSelector.getInstance()
                .setShowCamera(false)
                .setMaxCount(1)
                .setSingleMode()
                .start(this, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to request 11 changes the preview.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            List<Image> results = data.getParcelableArrayListExtra("select_result");
            // The catch covers an empty result list; the preview keeps its last image.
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
        setContentView(R.layout.activity_temp_text3);
        App.setTransparentStatusBar(this);

        // The chosen image arrives through onActivityResult, which the platform runs after
        // onCreate, so previewImage is bound in time.
        pickImage();
        bindViews();
        previewImage = findViewById(R.id.iv_avatar);

        // Failure anywhere in this block, such as a missing extra leaving intentData null, is
        // printed and skipped. Success sets the preview from the first path of imgName.arr and the
        // value field from txt.
        try {
            WallpaperItem intentData = (WallpaperItem) getIntent().getSerializableExtra("intentkey_value_j");
            Uri uri = Uri.parse(intentData.imgName.arr.get(0).imgPath);
            previewImage.setImageURI(uri);
            ((EditText) findViewById(R.id.value)).setText(intentData.txt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setupEditor();

        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.op_top_camera).setOnClickListener(this);
    }

}
