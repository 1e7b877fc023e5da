/*
 * onCreateView reads the arguments, fills images from a MediaStore query on the calling thread,
 * and builds the grid; onAttach takes the host as the callback. The adapter and the tap handlers
 * share images and selected. A picture tap goes through toggle, which updates selected, tells the
 * callback and redraws the grid. The camera cell writes a photo to the external cache through the
 * app's FileProvider. A successful capture reports that file and a confirmed Image built from it,
 * without adding it to selected or to the grid.
 */
package com.fenriza.npc.www.multi_image_selector;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenriza.npc.www.multi_image_selector.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's pictures (MediaStore, newest first) in a grid of three columns. A tap checks or
 * unchecks one, up to max_select_count; with show_camera the first cell takes a photo, which is
 * confirmed at once. The hosting activity is the Callback.
 */
public class ImageGridFragment extends Fragment {

    public interface Callback {
        void onImageSelected(Image image);

        void onImageDeselected(Image image);

        /**
         * Called here only for a camera photo, whose Image has the file path and a file uri rather
         * than a content uri.
         */
        void onImageConfirmed(Image image);

        void onFileCaptured(File file);
    }

    /**
     * Matched in onActivityResult, so only this fragment's own camera intent is handled.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int COLUMNS = 3;

    private final List<Image> images = new ArrayList<>();
    /**
     * Kept in tap order. Equality by path lets preset images match loaded ones even when their
     * uris differ.
     */
    private final List<Image> selected = new ArrayList<>();
    private int maxCount;
    private boolean showCamera;
    /**
     * Replaced each time the camera opens, so a result refers to the latest file requested.
     */
    private File captureFile;
    private Callback callback;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement Callback, so a wrong host
        // fails as soon as the fragment attaches.
        callback = (Callback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getArguments must be non-null; without a count the limit is 9.
        maxCount = args.getInt(ImageSelector.MAX_SELECT_COUNT, 9);
        showCamera = args.getBoolean(ImageSelector.SHOW_CAMERA);
        // Preset images count towards maxCount. If there are already maxCount or more, no new
        // picture can be checked until enough are unchecked.
        ArrayList<Image> preset = args.getParcelableArrayList(ImageSelector.DEFAULT_RESULT);
        if (preset != null) {
            selected.addAll(preset);
        }
        // Runs synchronously before the adapter exists, so the grid's first layout already has
        // every picture.
        loadImages();
        RecyclerView grid = new RecyclerView(getContext());
        grid.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        return grid;
    }

    private void loadImages() {
        // Column order matters: cursor index 0 is the id and index 1 is the file path.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            // The uri is the images content uri with the row id appended, and Glide loads it. Id
            // 42 gives …/images/media/42. The path is what equality uses.
            images.add(new Image(cursor.getString(1),
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)));
        }
        cursor.close();
    }

    private void toggle(Image image) {
        // contains and remove use Image.equals, so images are matched by path.
        if (selected.contains(image)) {
            selected.remove(image);
            callback.onImageDeselected(image);
        } else if (selected.size() < maxCount) {
            selected.add(image);
            callback.onImageSelected(image);
        } else {
            Toast.makeText(getContext(), "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        }
        // Redraws every cell, even after the limit toast, so the check boxes always mirror
        // selected.
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        // A new name for each shot from the clock in milliseconds, so earlier captures are not
        // overwritten.
        captureFile = new File(getContext().getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus .fileprovider. It must match a FileProvider
        // declared with a path that covers the external cache.
        Uri output = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write into the uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // Starting the intent throws when no camera app is installed; the catch turns that
            // into a toast.
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            Toast.makeText(getContext(), "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request counts. The exists check skips a camera that
        // reports success without writing the file.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && captureFile.exists()) {
            // Reported twice: first the raw file, then an Image with a file uri, which equals any
            // gallery entry with the same path.
            callback.onFileCaptured(captureFile);
            callback.onImageConfirmed(new Image(captureFile.getAbsolutePath(), Uri.fromFile(captureFile)));
        }
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // The camera cell, when shown, is one extra cell at position 0, so 20 pictures with
            // the camera give 21 cells.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the camera cell and type 0 a picture.
            return showCamera && position == 0 ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Square cells one third of the screen width, so 1080 pixels gives 360 by 360.
            int size = parent.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            cell.setPadding(2, 2, 2, 2);
            if (viewType == 1) {
                TextView camera = new TextView(parent.getContext());
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setTextColor(Color.WHITE);
                cell.addView(camera, new FrameLayout.LayoutParams(-1, -1));
            } else {
                ImageView picture = new ImageView(parent.getContext());
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                picture.setBackgroundColor(Color.LTGRAY);
                cell.addView(picture, new FrameLayout.LayoutParams(-1, -1));
                CheckBox check = new CheckBox(parent.getContext());
                // Neither clickable nor focusable, so taps reach the cell's listener and the box's
                // state comes only from selected.
                check.setClickable(false);
                check.setFocusable(false);
                // Child order matters: onBindViewHolder reads the ImageView at index 0 and the
                // CheckBox at index 1.
                cell.addView(check, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            }
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            // The camera cell gets only this listener and is never mapped to an image.
            if (getItemViewType(position) == 1) {
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return;
            }
            // Shifts by one past the camera cell, so with the camera shown, position 1 shows
            // images[0].
            final Image image = images.get(position - (showCamera ? 1 : 0));
            Glide.with(ImageGridFragment.this).load(image.uri).into((ImageView) cell.getChildAt(0));
            ((CheckBox) cell.getChildAt(1)).setChecked(selected.contains(image));
            // A new listener on every bind captures the cell's current image, so a recycled cell
            // never toggles a picture it showed before.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(image);
                }
            });
        }
    }
}
