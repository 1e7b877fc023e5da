/*
 * Lists every image the device media store reports in a three-column grid and lets the user switch
 * into an edit mode, check images, then delete the checked ones or share the first checked one.
 * initData sets up the toolbar and calls initViews, which builds the adapter over the shared
 * images list and calls loadImages; loadImages refills that list and posts a message whose handler
 * pushes it into the adapter. Selection lives in each FileInfo's isCheck flag, and deleteSelected
 * and shareSelected collect the checked entries into selectedImages. When the "AddView_TAG" config
 * flag is set, a banner and a native template ad are shown in the refresh layout's header and
 * footer.
 */
package com.fenriza.npc.www.ui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solmelix.uitl.ConfigUtil;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.view.SpaceItemDecoration;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.EditableImageAdapter;
import com.fenriza.npc.www.bean.FileInfo;
import com.fenriza.npc.www.util.AdManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ImagePakageActivity extends BaseActivity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {

    /**
     * Filled by ImagePakageActivity_ViewBinding; the other view fields below are looked up with
     * findViewById in initViews and initData.
     */
    @BindView(R.id.back_btn)
    ImageView backView;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    ViewGroup adContainer;
    TextView selectTextView;
    View bottomBar;

    /**
     * Holds the same images list passed in initViews, so in-place changes to images appear once
     * notifyDataSetChanged is called.
     */
    private EditableImageAdapter adapter;

    NativeExpressAD nativeExpressAD;
    /**
     * The native ad view currently shown, kept so the next onADLoaded can destroy it before
     * replacing it.
     */
    private NativeExpressADView adView;
    private final String TAG = "aa";

    /**
     * 0 means browsing and 1 means selecting; both the edit button and the options menu item flip
     * it.
     */
    int editMode = 0;
    /**
     * Filled by loadImages in the media store's DATE_MODIFIED order; the adapter reads it and each
     * entry's isCheck flag records selection.
     */
    ArrayList<FileInfo> images = new ArrayList<>();
    /**
     * loadImages posts here after closing its cursor; the handler reads the images field rather
     * than msg.obj and refreshes the whole grid.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.setData(images);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Scratch list that deleteSelected and shareSelected rebuild from the isCheck flags on every
     * call.
     */
    private List<FileInfo> selectedImages = new ArrayList<FileInfo>();

    /**
     * Returns silently when nothing is checked; otherwise it drops the checked entries from the
     * grid first, then deletes each file, asks the documents provider to delete it too, and
     * rescans its path so the system gallery updates.
     */
    private void deleteSelected() {
        //获取选中图片集合
        selectedImages.clear();
        for (FileInfo item : images) {
            if (item.isCheck) {
                selectedImages.add(item);
            }
        }
        if (selectedImages.size() == 0) {
            return;
        }
        // selectedImages holds the very objects taken from images, so removeAll finds each of
        // them.
        images.removeAll(selectedImages);
        adapter.notifyDataSetChanged();
        //删除原图
        for (FileInfo fileInfo : selectedImages) {
            File deleteFile = new File(fileInfo.path);
            Log.i(TAG, fileInfo.path + "===========deleteFile=选择===");
            if (deleteFile.exists()) {
                deleteFile.delete();
            }
            Log.i(TAG, "" + deleteFile.delete() + "=====================");
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".fileprovider"; getUriForFile throws
                // IllegalArgumentException if no provider with that authority covers the file's
                // location.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", deleteFile);
            } else {
                uri = Uri.fromFile(deleteFile);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // A FileNotFoundException here is only printed, and the loop goes on to the
                    // next file.
                    DocumentsContract.deleteDocument(getContentResolver(), uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            //刷新系统相册
            MediaScannerConnection.scanFile(
                    this,
                    new String[]{fileInfo.path},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {

                        }
                    });
        }
        // One toast for the whole batch, shown whenever at least one image was checked.
        ToastUtil.show(this, R.string.delete_ok, 1);
    }

    /**
     * Shares only the first checked image in grid order; with items 2 and 5 checked, only item 2
     * is sent.
     */
    private void shareSelected() {

        //获取选中图片集合
        selectedImages.clear();
        for (FileInfo item : images) {
            if (item.isCheck) {
                selectedImages.add(item);
            }
        }
        if (selectedImages.size() == 0) {
            return;
        }
        shareImage(selectedImages.get(0).path);
    }


    /**
     * 加载图片
     */
    private void loadImages() {
        // Cleared first because initViews and initData both call this method, and without the
        // clear the second call would list every image twice.
        images.clear();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();
        // All columns, no filter, sorted by DATE_MODIFIED with no direction given, which SQL
        // treats as ascending, so the oldest images come first.
        Cursor cursor = mContentResolver.query(mImageUri,
                null,
                null,
                null,
                MediaStore.Images.Media.DATE_MODIFIED);
        while (cursor.moveToNext()) {
            FileInfo fileInfo;
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (!TextUtils.isEmpty(path)) {
                int id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                Uri photoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(cursor.getInt(id))).build();
            }
            // A FileInfo carrying only the path is added for every row, whatever the check above
            // found.
            fileInfo = new FileInfo();
            fileInfo.path = path;
            images.add(fileInfo);
        }
        // The refresh message is sent only if this call is the one that closes the cursor.
        if (!cursor.isClosed()) {
            cursor.close();
            Message msg = new Message();
            msg.obj = images;
            handler.sendMessage(msg);
        }
    }

    /**
     * Wires the edit, share (img_save) and delete buttons to onClick, sets up a three-column grid
     * with 2dp spacing on both axes, then loads the images.
     */
    private void initViews() {
        bottomBar = findViewById(R.id.edit_button_bar);
        selectTextView = findViewById(R.id.edit_button);
        selectTextView.setOnClickListener(this);
        updateEditIcon(true);

        findViewById(R.id.img_save).setOnClickListener(this);
        findViewById(R.id.img_delete).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new EditableImageAdapter(this);
        adapter.setData(images);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        loadImages();
    }

    /**
     * Sets the flag on every entry and redraws; leaving edit mode uses it to clear all checks, and
     * the back button uses it in edit mode to check all.
     */
    private void setAllChecked(boolean checked) {
        for (FileInfo item : images) {
            item.isCheck = checked;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks for one full-width, auto-height native ad whose video autoplays muted only on WiFi; the
     * result comes back to this activity through onADLoaded or onNoAD.
     */
    private void loadAd() {
        // 使用 ADSize 对广告组件大小进行常用控制
        nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_NATIVE_EXPRESS_POS_ID",  this); // 传入Activity
        // 注意：如果您在联盟平台上新建原生模板广告位时，选择了支持视频，那么可以进行个性化设置（可选）
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        nativeExpressAD.loadAD(1);
    }

    private void updateEditIcon(boolean edit) {
        getResources().getDrawable(R.drawable.ic_select);
    }

    /**
     * Makes the custom toolbar the support action bar and hides its default title and up arrow, so
     * only the given TextView shows the title.
     */
    public Toolbar initToolbar(int toolbarId, int titleId, String title) {
        Toolbar toolbar = findViewById(toolbarId);
        TextView titleView = findViewById(titleId);
        titleView.setText(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        return toolbar;
    }

    public void shareImage(String path) {
        // 启动分享
        File file = new File(path);
        Intent shareIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /*通过FileProvider创建一个content类型的Uri，进行封装*/
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }

    /**
     * Resets to browse mode, builds the grid and loads images, then sets up ads only when the
     * config flag is true; showAd runs either way.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void initData() {
        App.setTransparentStatusBar(this);

        initToolbar(R.id.toolbar, R.id.toolbar_title, getString(R.string.menu_image));
        editMode = 0;
        initViews();

        // 加载本地图片
        loadImages();
        refreshLayout = findViewById(R.id.refreshLayout);
        if (ConfigUtil.getInstance(this).getBoolean("AddView_TAG")) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            ViewGroup headerView = (ViewGroup) refreshLayout.getRefreshHeader().getView();
            AdManager.getInstance().loadBanner(this, AdManager.POS_ID_6, headerView);
            refreshLayout.setRefreshFooter(new ClassicsFooter(this));
            // adContainer is assigned only in this branch, and loadAd is called only here, so
            // onADLoaded always finds it set.
            adContainer =  (ViewGroup)refreshLayout.getRefreshFooter().getView();
            loadAd();
        }
        AdManager.getInstance().showAd(this);
    }

    /**
     * Receives back-button clicks through the binding class and the clicks of the three views
     * wired in initViews.
     */
    @OnClick(R.id.back_btn)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // In browse mode back closes the screen; in edit mode it checks every image
                // instead.
                if (editMode == 0) {
                    finish();
                } else {
                    setAllChecked(true);
                }
                break;
            case R.id.edit_button:
                // Entering edit mode shows the bottom share/delete bar and changes the label to
                // cancel; leaving hides the bar and clears every check, so the next selection
                // starts empty.
                if (editMode == 0) {
                    updateEditIcon(false);
                    selectTextView.setText(R.string.edit_cancel);
                    bottomBar.setVisibility(View.VISIBLE);
                    editMode = 1;
                    adapter.setEditMode(true);
                    adapter.notifyDataSetChanged();
                } else {
                    updateEditIcon(true);
                    selectTextView.setText(R.string.edit);
                    bottomBar.setVisibility(View.GONE);
                    editMode = 0;
                    setAllChecked(false);
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.img_delete:
                showDeleteDialog();
                break;
            case R.id.img_save:
                shareSelected();
                break;
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch; only the positive button runs
     * deleteSelected.
     */
    protected void showDeleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dl_title_notice);
        builder.setCancelable(false);
        builder.setMessage(R.string.dialog_delete_image_ms);
        builder.setPositiveButton(R.string.dl_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 删除
                deleteSelected();
                dialogInterface.cancel();
            }
        });
        builder.setNegativeButton(R.string.dl_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Flips the same editMode as the edit button but changes only the menu item's title and the
     * adapter's mode, leaving the bottom bar, the label and the checks as they are.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_image_edit) {
            if (editMode == 0) {
                item.setTitle(R.string.edit_cancel);
                editMode = 1;
                adapter.setEditMode(true);
                adapter.notifyDataSetChanged();
            } else {
                item.setTitle(R.string.edit);
                editMode = 0;
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_edit;
    }

    /**
     * Destroys the previously shown ad view, makes the footer container visible and empty, then
     * adds and renders the first ad of the list; the render result arrives in onRenderSuccess or
     * onRenderFail.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i(TAG, "onADLoaded: " + adList.size());
        // 释放前一个展示的NativeExpressADView的资源
        if (adView != null) {
            adView.destroy();
        }
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }
        // 展示广告
        adView = adList.get(0);
        adContainer.addView(adView);

        adView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i(TAG, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i(TAG, "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i(TAG, "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i(TAG, "onADClosed");
        // Empties and hides the container only when it exists and still holds a view.
        if (adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Only logs the error code and message; the footer keeps whatever it showed before.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.i(
                TAG,
                String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
    }

}
