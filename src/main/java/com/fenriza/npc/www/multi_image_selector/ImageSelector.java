/*
 * Builds and launches the image picker, with settings held in one lazily created shared instance.
 * Callers chain setMaxCount, setSingleMode and setShowCamera on getInstance, then call start,
 * which checks storage read permission and opens MultiSingnalSelectorActivity for a result,
 * passing those settings as intent extras. Because the instance is shared, settings from one start
 * carry over to the next unless set again.
 */
package com.fenriza.npc.www.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class ImageSelector {

    public static final int SINGEL_TYPE = 1;
    public static final String SELECTION_RESULT = "select_result";
    public static final String SELECT_COUNT_MODE = "select_count_mode";
    public static final String DEFAULT_LIST = "default_list";
    public static final String DEFAULT_RESULT = "default_result";
    public static final String MAX_SELECT_COUNT = "max_select_count";
    public static final String SHOW_CAMERA = "show_camera";

    private static ImageSelector instance;
    private boolean showCamera = false;
    private int maxCount = 9;
    private int selectMode = SINGEL_TYPE;
    private ArrayList<String> selectedPaths;

    private ImageSelector() {
    }

    public static ImageSelector getInstance() {
        if (instance == null) {
            instance = new ImageSelector();
        }
        return instance;
    }

    private Intent createIntent(Context ctx) {
        // Every extra key here is read back by the selector activities; DEFAULT_LIST is added only
        // when selectedPaths is non-null.
        Intent intent = new Intent(ctx, MultiSingnalSelectorActivity.class);
        intent.putExtra(SHOW_CAMERA, showCamera);
        intent.putExtra(MAX_SELECT_COUNT, maxCount);
        if (selectedPaths != null) {
            intent.putStringArrayListExtra(ImageSelector.DEFAULT_LIST, selectedPaths);
        }
        intent.putExtra(SELECT_COUNT_MODE, selectMode);
        return intent;
    }

    private boolean hasPermission(Context ctx) {
        if (Build.VERSION.SDK_INT < 16) {
            // Permission always granted below API 16
            return true;
        } else {
            // Only checks READ_EXTERNAL_STORAGE; no permission request is made from here.
            int perm = ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE);
            return perm == PackageManager.PERMISSION_GRANTED;
        }
    }

    public ImageSelector setMaxCount(int count) {
        maxCount = count;
        // Returns the shared instance so calls can be chained.
        return instance;
    }

    public ImageSelector setSingleMode() {
        selectMode = SINGEL_TYPE;
        return instance;
    }

    public ImageSelector setShowCamera(boolean show) {
        showCamera = show;
        return instance;
    }

    public void start(Activity activity, int requestCode) {
        if (hasPermission(activity)) {
            activity.startActivityForResult(createIntent(activity), requestCode);
        } else {
            // Without the permission a short toast appears and no activity starts, so no result
            // ever arrives for requestCode.
            Toast.makeText(activity, "没有该权限", Toast.LENGTH_SHORT).show();
        }
    }


}
