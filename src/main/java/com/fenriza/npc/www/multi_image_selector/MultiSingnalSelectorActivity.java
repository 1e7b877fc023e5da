/*
 * Runs the image picker that ImageSelector.start opens. ImageGridFragment reports picks through
 * the callback methods, which keep selectedImages and the count label in step, and Done returns
 * the list under SELECTION_RESULT. onCreate reads the count, mode, camera flag and preselection
 * from the intent, wires the Done label only in SINGEL_TYPE mode, and adds the grid once.
 * onImageConfirmed skips the count check and returns immediately.
 */
package com.fenriza.npc.www.multi_image_selector;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.multi_image_selector.bean.Image;

import java.io.File;
import java.util.ArrayList;

/**
 * Like MultiImageSelectorActivity, with the same ImageGridFragment, but Done demands exactly
 * maxCount images.
 */
public class MultiSingnalSelectorActivity extends AppCompatActivity
        implements ImageGridFragment.Callback {

    TextView countText;
    private ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * Set from MAX_SELECT_COUNT in onCreate; it is both the label's upper figure and the exact
     * count Done requires.
     */
    private int maxCount = 9;

    private void updateCountText(ArrayList<Image> list) {

        int total = 0;
        if (list != null && list.size() > 0) {
            total = list.size();
            countText.setEnabled(true);
        } else {
            countText.setText(R.string.image_selector__confirm);
            countText.setEnabled(false);
        }

        // Whatever text the branches set, this formatted label replaces it, for example the
        // confirm word with 2 and 3 for two picks out of three.
        countText.setText(getString(R.string.selector_count, getString(R.string.image_selector__confirm), total, maxCount));
    }

    @Override
    public void onFileCaptured(File file) {
        if (file != null) {
            // The scan registers the captured file with the media store; its completion is
            // ignored.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }
    }

    @Override
    public void onImageDeselected(Image image) {
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        }
        updateCountText(selectedImages);
    }

    @Override
    public void onImageConfirmed(Image image) {
        Intent data = new Intent();
        // Appends without checking the count or duplicates, so the result holds however many
        // images the list then has.
        selectedImages.add(image);
        data.putParcelableArrayListExtra(ImageSelector.SELECTION_RESULT, selectedImages);
        setResult(RESULT_OK, data);
        finish();
    }


    @Override
    public void onImageSelected(Image image) {
        // Duplicate picks are ignored through Image equality; nothing here caps the list at
        // maxCount.
        if (!selectedImages.contains(image)) {
            selectedImages.add(image);
        }
        updateCountText(selectedImages);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.setTransparentStatusBar(this);
        setContentView(R.layout.activity_box_selector);
        // init view
        countText = findViewById(R.id.selector_done);
        ((TextView) findViewById(R.id.selector_title)).setText("选择");
        findViewById(R.id.selector_back).setVisibility(View.VISIBLE);
        findViewById(R.id.selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiSingnalSelectorActivity.this.finish();
            }
        });
        // get params
        final Intent intent = getIntent();
        maxCount = intent.getIntExtra(ImageSelector.MAX_SELECT_COUNT, 9);
        int mode = intent.getIntExtra(ImageSelector.SELECT_COUNT_MODE, ImageSelector.SINGEL_TYPE);
        // A missing SHOW_CAMERA means the camera is shown, though ImageSelector always sends the
        // flag.
        boolean isShow = intent.getBooleanExtra(ImageSelector.SHOW_CAMERA, true);
        // Preselection is read only in SINGEL_TYPE mode, replacing the empty initial list.
        if (mode == ImageSelector.SINGEL_TYPE
                && intent.hasExtra(ImageSelector.DEFAULT_LIST)) {
            selectedImages = intent.getParcelableArrayListExtra(ImageSelector.DEFAULT_LIST);
        }
        if (mode == ImageSelector.SINGEL_TYPE) {
            updateCountText(selectedImages);
            countText.setVisibility(View.VISIBLE);
            countText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Done needs exactly maxCount images: with maxCount 3, two or four picks show
                    // a snackbar naming 3, while three return the list.
                    if (selectedImages != null && selectedImages.size() == maxCount) {
                        Intent data = new Intent();
                        data.putParcelableArrayListExtra(ImageSelector.SELECTION_RESULT, selectedImages);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        Snackbar.make(findViewById(R.id.container), "请选中" + maxCount + "张图片", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                }
            });
        } else {
            // Outside SINGEL_TYPE mode the Done label is hidden, so only onImageConfirmed can
            // return a selection.
            countText.setVisibility(View.GONE);
        }
        // A restored activity gets its grid fragment back from the fragment manager, so the
        // fragment is added only on first creation.
        if (savedInstanceState == null) {
            Bundle queryArgs = new Bundle();
            queryArgs.putInt(ImageSelector.MAX_SELECT_COUNT, maxCount);
            queryArgs.putInt(ImageSelector.SELECT_COUNT_MODE, mode);
            queryArgs.putBoolean(ImageSelector.SHOW_CAMERA, isShow);
            queryArgs.putParcelableArrayList(ImageSelector.DEFAULT_RESULT, selectedImages);
            Fragment fragment = Fragment.instantiate(this, ImageGridFragment.class.getName(), queryArgs);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home cancels explicitly, with no result data attached.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


}
