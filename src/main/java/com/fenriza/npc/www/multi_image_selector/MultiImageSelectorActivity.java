/*
 * Hosts ImageGridFragment and collects the images it reports into selectedImages, returning them
 * under SELECTION_RESULT when the user is done. onCreate reads the max count, mode, camera flag
 * and any preselected list from the intent, sets up the Done label in SINGEL_TYPE mode, and adds
 * the fragment with those values as arguments. The fragment then calls onImageSelected,
 * onImageDeselected, onImageConfirmed and onFileCaptured, which update the shared list and the
 * count label. Done accepts the selection only when it holds more than one image.
 */
package com.fenriza.npc.www.multi_image_selector;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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

public class MultiImageSelectorActivity extends AppCompatActivity
        implements ImageGridFragment.Callback {

    TextView countText;
    private ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * Defaults to 9 and is overwritten from MAX_SELECT_COUNT in onCreate; here it feeds only the
     * count label and the fragment arguments.
     */
    private int maxCount = 9;

    @Override
    public void onFileCaptured(File file) {
        // Registering the captured photo with the media store makes it visible to later image
        // queries; the scan result is only logged.
        if (file != null) {
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("aa", "Scanned " + path + ":");
                            Log.i("aa", "-> uri=" + uri);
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
        // The confirmed image is appended without a duplicate check, and the whole list is
        // returned at once, ending the activity.
        selectedImages.add(image);
        data.putParcelableArrayListExtra(ImageSelector.SELECTION_RESULT, selectedImages);
        setResult(RESULT_OK, data);
        finish();
    }


    @Override
    public void onImageSelected(Image image) {
        // contains relies on Image equality, so picking the same image again leaves a single
        // entry.
        if (!selectedImages.contains(image)) {
            selectedImages.add(image);
        }
        updateCountText(selectedImages);
    }

    private void updateCountText(ArrayList<Image> list) {

        int total = 0;
        if (list != null && list.size() > 0) {
            total = list.size();
            countText.setEnabled(true);
        } else {
            countText.setText(R.string.image_selector__confirm);
            countText.setEnabled(false);
        }

        // This final setText replaces any text set above, so the label always shows the confirm
        // word, the current total and maxCount, for example total 0 and 9 with an empty list.
        countText.setText(getString(R.string.selector_count, getString(R.string.image_selector__confirm), total, maxCount));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.setTransparentStatusBar(this);
        setContentView(R.layout.activity_box_selector);

        // init view
        countText = (TextView) findViewById(R.id.selector_done);
        ((TextView) findViewById(R.id.selector_title)).setText("选择");
        findViewById(R.id.selector_back).setVisibility(View.VISIBLE);
        findViewById(R.id.selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiImageSelectorActivity.this.finish();
            }
        });

        // get params
        final Intent intent = getIntent();
        maxCount = intent.getIntExtra(ImageSelector.MAX_SELECT_COUNT, 9);
        int mode = intent.getIntExtra(ImageSelector.SELECT_COUNT_MODE, ImageSelector.SINGEL_TYPE);
        // When the extra is absent, the camera defaults to shown.
        boolean isShow = intent.getBooleanExtra(ImageSelector.SHOW_CAMERA, true);
        // A preselected list is taken only in SINGEL_TYPE mode; otherwise selectedImages stays the
        // empty list the field was created with.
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
                    // size > 1 means at least two images: with one selected a snackbar asks for
                    // more, with two the list is returned.
                    if (selectedImages != null && selectedImages.size() > 1) {
                        Intent data = new Intent();
                        data.putParcelableArrayListExtra(ImageSelector.SELECTION_RESULT, selectedImages);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        Snackbar.make(findViewById(R.id.container), R.string.one_two_images_least, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                }
            });
        } else {
            countText.setVisibility(View.GONE);
        }

        // set queryfragment arguments
        if (savedInstanceState == null) {
            Bundle queryArgs = new Bundle();
            queryArgs.putInt(ImageSelector.MAX_SELECT_COUNT, maxCount);
            queryArgs.putInt(ImageSelector.SELECT_COUNT_MODE, mode);
            queryArgs.putBoolean(ImageSelector.SHOW_CAMERA, isShow);
            // The current selection is handed to the grid under DEFAULT_RESULT.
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
            // The toolbar home button cancels explicitly; the back view above only finishes.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


}
