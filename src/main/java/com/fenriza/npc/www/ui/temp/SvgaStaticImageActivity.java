/*
 * Lets the user fill the dynamic slots of an SVGA template with their own photos and text, preview
 * the animation, and save a snapshot of the result. initView reads a WallpaperItem from the
 * intent, splits its items into text and image lists, binds two horizontal lists and plays the
 * plain template. Tapping an image slot runs selector (request 999), then startCropFromUri, then
 * CropImgActivity (request 1000), then cropSelectedImage and saveCroppedBitmap, which store the
 * result and replay through playDynamicSvga. selectedIndex carries the chosen slot through that
 * asynchronous chain. Saving passes through checkRewardState, then saveView captures relayoutView
 * to a PNG and opens PreVeiwActivity.
 */
package com.fenriza.npc.www.ui.temp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.IdUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.ConfigUtil;
import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.ui.CropImgActivity;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.LocalImageAdapter;
import com.fenriza.npc.www.adapter.TextItemAdapter;
import com.fenriza.npc.www.bean.ContentItem;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.dialog.EditDialog;
import com.fenriza.npc.www.dialog.LoadingManager;
import com.fenriza.npc.www.callback.ResultCallback;
import com.fenriza.npc.www.multi_image_selector.ImageSelectorConfig;
import com.fenriza.npc.www.multi_image_selector.bean.Image;
import com.fenriza.npc.www.ui.BaseActivity;
import com.fenriza.npc.www.ui.PreVeiwActivity;
import com.fenriza.npc.www.util.ImageDecoder;
import com.fenriza.npc.www.util.BitmapProcessor;
import com.fenriza.npc.www.view.BliImageView;
import com.fenriza.npc.www.view.BliRelayoutView;
import com.fenriza.npc.www.view.BliSvgaView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.SharedpreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click listener for the save and style buttons, which initView registers by
 * hand; onClick handles back, the three styles and save.
 */
public class SvgaStaticImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in initView from the "name" extra; respath is the SVGA URL parsed by both players,
     * id is sent by reportUsage, and imgName.arr lists the slots.
     */
    WallpaperItem template;
    @BindView(R.id.back)
    ImageView backView;
    /**
     * These style buttons and the three preview views are not bound by ButterKnife; they stay null
     * until initView assigns them with findViewById.
     */
    ImageView firstStyleView;
    ImageView secondStyleView;
    ImageView thirdStyleView;
    /**
     * The container that saveView captures; its drawn content is what ends up in the saved PNG.
     */
    BliRelayoutView relayoutView;
    BliSvgaView svgaView;
    BliImageView bliImageView;

    BitmapProcessor blurProcessor;
    @BindView(R.id.imgrecycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.txtrecycler)
    RecyclerView mTxtRecyclerView;
    /**
     * Index into imageList of the slot the user tapped; set before the picker returns and read
     * later by startCropFromUri, cropSelectedImage and saveCroppedBitmap, so it must not change
     * while a crop is in progress.
     */
    int selectedIndex;
    TextItemAdapter textAdapter;
    LocalImageAdapter imageAdapter;
    //目标矩形的宽高
    private int cropWidth;
    /**
     * Taken from the original size of the tapped slot's image and passed to the crop screen as
     * aspectX and aspectY, so the crop keeps the slot's shape, e.g. a 300x600 slot asks for a
     * 300:600 crop.
     */
    private int cropHeight;
    /**
     * Holds the last capture from captureView; each new capture recycles the previous one first.
     */
    Bitmap snapshot;
    private AlertDialog.Builder dialogBuilder;

    /**
     * Deletes depth first: every child is removed before its parent directory, and the walk stops
     * with false at the first child that cannot be deleted. A missing path is not a directory, so
     * it falls through to delete, which returns false.
     */
    private static boolean deleteRecursive(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // For a directory this runs only after all children are gone, since File.delete fails on a
        // non-empty directory.
        return file.delete();
    }

    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.txt_layout)
    View txtLayout;
    RewardVideoAD rewardVideoAd;
    /**
     * Filled in initView from the template; the adapters are given these same lists, so changes to
     * an item show up after notifyDataSetChanged.
     */
    ArrayList<ContentItem> imageList = new ArrayList<>();
    ArrayList<ContentItem> textList = new ArrayList<>();
    ImageDecoder bitmapHelper = new ImageDecoder();
    List<String> pathList = new ArrayList<>();
    /**
     * Set in onADLoad and checked by showRewardAd before showing.
     */
    boolean adLoaded = false;

    /**
     * Warms Glide's cache with every slot source. For each text slot it also decodes the source at
     * full size and writes a new ARGB_8888 bitmap of the same dimensions to the temp cache, then
     * points item.imgPath at that local file. playDynamicSvga skips text slots whose imgPath is
     * not an existing file, so their layers only appear once this has finished.
     */
    private void loadImages() {
        for (int i = 0; i < imageList.size(); i++) {
            Glide.with(this).load(imageList.get(i).imgPath).preload();
        }
        for (ContentItem item : textList) {
            Glide.with(this).load(item.imgPath)
                    .preload();
            Glide.with(this).asBitmap()
                    .load(item.imgPath)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            Bitmap whiteBgBitmap = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888);
                            String savePath = saveBitmapToCache(whiteBgBitmap, item.imgPath);
                            // After this the item refers to the local file, and saveBitmapToCache
                            // returns that same file on later runs without rewriting it.
                            item.imgPath = savePath;
                            return false;
                        }
                    }).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
    }


    /**
     * Takes its arguments in the opposite order to overlayBitmap and swaps them. With no base it
     * returns null; otherwise the base gives the shape and the overlay fills it.
     */
    private Bitmap overlayIfPresent(Bitmap overlayBitmap, Bitmap baseBitmap) {
        if (baseBitmap == null) {
            return null;
        }
        return overlayBitmap(baseBitmap, overlayBitmap);
    }

    // 辅助方法：根据宽高比例调整图片大小
    private Bitmap scaleBitmapToFit(Bitmap bitmap, float targetWidth, float targetHeight) {
        // Scales so the result covers the target box while keeping the aspect ratio. Example: a
        // 100x200 bitmap into 300x300 has ratio 0.5 < 1, so width becomes 300 and height
        // 300/100*200 = 600. A 400x200 bitmap has ratio 2 >= 1, so height becomes 300 and width
        // 600. Filtering is off, and a zero height would divide by zero.
        float bitmapRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        float targetRatio = targetWidth / targetHeight;
        if (bitmapRatio < targetRatio) {
            return Bitmap.createScaledBitmap(bitmap, (int) targetWidth, (int) (targetWidth / bitmap.getWidth() * bitmap.getHeight()),
                    false);
        } else {
            return Bitmap.createScaledBitmap(bitmap, (int) (targetHeight / bitmap.getHeight() * bitmap.getWidth()), (int) targetHeight,
                    false);
        }
    }

    /**
     * path is the crop output file from CropImgActivity. The tapped slot's image is loaded at full
     * size and used as the mask, the crop is decoded and drawn into it, and the result is handed
     * to saveCroppedBitmap. onActivityResult shows the loading indicator before this call, and
     * saveCroppedBitmap's callback dismisses it.
     */
    private void cropSelectedImage(String path) {
        Glide.with(this).asBitmap()
                .load(imageList.get(selectedIndex).imgPath)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap oldBitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Bitmap outBitmap = overlayIfPresent(new ImageDecoder().compressBitmap(path), oldBitmap);
                        saveCroppedBitmap(outBitmap);
                        return false;
                    }
                }).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * 检查激励视频完成状态
     */
    private void checkRewardState() {
        // Saving is free when "AddView_TAG" is off. When it is on, the first save is free and sets
        // "one_time". After that, a save needs the per-id flag that onReward stores; without it
        // the ad prompt is shown.
        if (!ConfigUtil.getInstance(this).getBoolean("AddView_TAG")) {
            saveAndReport();
        } else {
            if (!ConfigUtil.getInstance(this).getBoolean("one_time")) {
                saveAndReport();
                // Recorded after the free save starts, so only the next save will be gated.
                ConfigUtil.getInstance(this).putBoolean("one_time", true);
            } else {
                //观看广告获得奖励后会记录此标记
                String desIconFilePath = IdUtil.getId() + "_png";
                if (ConfigUtil.getInstance(this).getBoolean(desIconFilePath)) {
                    saveAndReport();
                } else {
                    //重新播放广告
                    showRewardDialog();
                }
            }
        }
    }

    /**
     * The chosen style gets its selected icon and the other two get default icons. A value outside
     * 0 to 2 leaves all three icons as they are.
     */
    private void updateStyleIcons(int style) {
        switch (style) {
            case 0:
                firstStyleView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.sel_layout1));
                secondStyleView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.default_layout2));
                thirdStyleView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.default_layout3));
                break;
            case 1:
                secondStyleView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.sel_layout2));
                firstStyleView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.default_layout1));
                thirdStyleView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.default_layout3));
                break;
            case 2:
                thirdStyleView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.sel_layout3));
                firstStyleView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.default_layout1));
                secondStyleView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.default_layout2));
                break;
        }
    }

    private void loadRewardVideo() {
        // The ad is shown as soon as it loads. The loading indicator from showRewardDialog is
        // dismissed in onReward, or in onError when no ad comes.
        rewardVideoAd = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                //广告加载
                adLoaded = true;
                // Showing right on load needs adLoaded set first, because showRewardAd refuses to
                // show otherwise.
                showRewardAd();
            }

            /**
             * 视频素材缓存成功，可在此回调后进行广告展示
             */
            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                //广告奖励
                LoadingManager.getInstance().dismiss();
                // The per-id flag is written after the save starts, so later saves skip the ad in
                // checkRewardState.
                saveAndReport();
                ConfigUtil.getInstance(SvgaStaticImageActivity.this).putBoolean(IdUtil.getId() + "_png", true);
            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {

            }

            @Override
            public void onError(AdError adError) {
                LoadingManager.getInstance().dismiss();
                // Any ad error ends the attempt with a toast; the user can tap save again to
                // retry.
                ToastUtil.show(SvgaStaticImageActivity.this, "制作失败", Toast.LENGTH_LONG);
            }

        }, true);
        // Starts the asynchronous load; the listener above drives everything that follows.
        rewardVideoAd.loadAD();
    }

    /**
     * The image list's label shows how many image slots the template has. Both lists scroll
     * horizontally and share their data lists with the activity.
     */
    private void initRecyclerViews() {
        ((TextView) findViewById(R.id.choose_text)).setText(getString(R.string.image) + " （" + imageList.size() + getString(R.string.ge));
        //图片的适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        imageAdapter = new LocalImageAdapter();
        imageAdapter.setNewData(imageList);
        mRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Picks exactly one image, with the camera offered; the result comes back in
            // onActivityResult under 999.
            ImageSelectorConfig.create()
                    .multi(false)
                    .count(1)
                    .showCamera()
                    .start(SvgaStaticImageActivity.this, 999);

            // start only launches the picker, so this assignment still happens before the result
            // is handled.
            selectedIndex = position;
        });

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTxtRecyclerView.setLayoutManager(layoutManager2);
        textAdapter = new TextItemAdapter();
        textAdapter.setNewData(textList);
        mTxtRecyclerView.setAdapter(textAdapter);
        textAdapter.setOnItemClickListener((adapter, view, position) -> {
            //处理编辑文本的内容
            showTextEditDialog(textList.get(position));
        });
    }

    /**
     * Called after a style is stored in preferences and the icons updated, so the three preview
     * views measure and lay out again.
     */
    private void requestLayoutAll() {
        svgaView.requestLayout();
        relayoutView.requestLayout();
        bliImageView.requestLayout();
    }

    /**
     * The prompt cannot be dismissed by tapping outside. Watching shows the loading indicator and
     * loads an ad; cancel only closes the prompt.
     */
    private void showRewardDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("制作图片需要观看广告视频");
        dialogBuilder.setPositiveButton("观看", (dialog, which) -> {
            LoadingManager.getInstance().show(SvgaStaticImageActivity.this, "加载中...");
            loadRewardVideo();
        });
        dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // AlertDialog creates its buttons on show, so they are styled only after show; the catch
        // covers a missing button.
        try {
            Button cancelButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            cancelButton.setTextColor(Color.parseColor("#666666"));
            Button mButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            mButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the template again and rebuilds every dynamic layer from the current lists, so it
     * serves both after a crop and after a text edit. Image and text layers are keyed by each
     * item's name. The drawable replaces whatever svgaView was playing.
     */
    private void playDynamicSvga() {
        //添加动态文本及图片
        SVGAParser parser = new SVGAParser(this);
        try {
            parser.parse(new URL(template.respath), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    try {
                        //添加图片
                        for (int i = 0; i < imageList.size(); i++) {
                            // Only slots the user has already cropped have a localimgPath; the
                            // others keep the template's own artwork.
                            if (!TextUtils.isEmpty(imageList.get(i).localimgPath)) {
                                Bitmap destBitmap = new ImageDecoder().compressBitmap(imageList.get(i).localimgPath);
                                if (destBitmap == null) {
                                    // A failed decode returns from onComplete, so no new drawable
                                    // is set and the previous animation keeps playing.
                                    return;
                                }
                                dynamicEntity.setDynamicImage(destBitmap, imageList.get(i).name);
                            }
                        }

                        for (int i = 0; i < textList.size(); i++) {
                            String imgPath = textList.get(i).imgPath;
                            // Text slots whose background file from loadImages is not yet on disk
                            // are left out.
                            if (TextUtils.isEmpty(imgPath) || !new File(imgPath).exists()) {
                                continue;
                            }
                            Bitmap destBitmap = new ImageDecoder().compressBitmap(imgPath);
                            if (destBitmap == null) {
                                continue;
                            }
                            dynamicEntity.setDynamicImage(destBitmap, textList.get(i).name);
                            //添加文本
                            TextPaint testPaint = new TextPaint();
                            // A size of 0 means unset and falls back to 50.
                            if (textList.get(i).size == 0) {
                                testPaint.setTextSize(50);
                            } else {
                                testPaint.setTextSize(textList.get(i).size);
                            }
                            // A color without '#' gets one added, e.g. "ff0000" becomes "#ff0000".
                            // Unparsable input such as "red", sent as "#red", falls back to black.
                            // An empty color leaves the paint's default color.
                            if (!TextUtils.isEmpty(textList.get(i).color)) {
                                if (!textList.get(i).color.startsWith("#")) {
                                    try {
                                        testPaint.setColor(Color.parseColor("#" + textList.get(i).color));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        testPaint.setColor(ContextCompat.getColor(SvgaStaticImageActivity.this, R.color.black));
                                    }
                                } else {
                                    try {
                                        testPaint.setColor(Color.parseColor(textList.get(i).color));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        testPaint.setColor(ContextCompat.getColor(SvgaStaticImageActivity.this, R.color.black));
                                    }
                                }
                            }

                            // The text is keyed by the same name as the background image set
                            // above, so both apply to one slot.
                            dynamicEntity.setDynamicText(textList.get(i).text, testPaint, textList.get(i).name);
                        }

                        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> ToastUtil.show(SvgaStaticImageActivity.this, R.string.download_fail, Toast.LENGTH_LONG));
                    }
                }

                @Override
                public void onError() {
                    ToastUtil.show(SvgaStaticImageActivity.this, R.string.download_fail, Toast.LENGTH_LONG);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the template with an empty dynamic entity, i.e. the artwork as authored. Without a
     * network it only shows a toast and returns. The drawable is set on the UI thread through
     * runOnUiThread.
     */
    private void loadSvgaPreview() {
        if (!NetworkUtil.getInstance().isNetworkAvailable(this)) {
            runOnUiThread(() -> ToastUtil.show(SvgaStaticImageActivity.this, R.string.no_network, Toast.LENGTH_LONG));
            return;
        }
        SVGAParser parser = new SVGAParser(this);
        try {
            parser.parse(new URL(template.respath), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    Log.i("aa", "onComplete=======" + videoItem.getFPS());
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    runOnUiThread(() -> {
                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();
                    });
                }

                @Override
                public void onError() {
                    ToastUtil.show(SvgaStaticImageActivity.this, R.string.download_fail, Toast.LENGTH_LONG);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback ignores its result; it refreshes the list from the same ContentItem objects and
     * replays the animation with the current text.
     */
    private void showTextEditDialog(ContentItem contentItem) {
        EditDialog editDialog = new EditDialog(this);
        editDialog.show();
        editDialog.bindItem(contentItem, result -> {
            textAdapter.notifyDataSetChanged();
            playDynamicSvga();
        });
    }

    /**
     * Shows the ad only if it has loaded, has not been shown, and has not expired, with a 1000 ms
     * margin. Example: expiry 50000 and now 49500 gives 49500 < 49000, false, so it is only
     * logged. The other failing cases are only logged too.
     */
    private void showRewardAd() {
        if (adLoaded && rewardVideoAd != null) {
            if (!rewardVideoAd.hasShown()) {
                long delta = 1000;//建议给广告过期时间加一个buffer时间，确保广告展示时广告未过期
                if (SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - delta)) {//展示广告
                    rewardVideoAd.showAD();
                } else {
                    LogUtil.LogInfo("jzj", "激励视频广告已过期，请再次请求广告后进行广告展示！");
                }
            } else {
                LogUtil.LogInfo("jzj", "此条广告已经展示过，请再次请求广告后进行广告展示！");
            }
        } else {
            LogUtil.LogInfo("jzj", "成功加载广告后再进行广告展示！");
        }
    }

    /**
     * Starts the snapshot save first, then sends the usage count; the two do not wait for each
     * other.
     */
    private void saveAndReport() {
        saveView(relayoutView);
        reportUsage();
    }

    /**
     * Posts the template id as ResId; all three callbacks are empty, so the outcome is ignored.
     */
    public void reportUsage() {
        Map<String, String> params = new HashMap<>();
        params.put("ResId", template.id);
        String url = "http://stats.example/adduserCount.php";
        HttpMannanger.getSafeFromPost(this, url, params, new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object result) {

            }

            @Override
            public void onBackListenerSafeNetError(Object result) {

            }

            @Override
            public void onBackListenerSuceesse(Object result) {

            }
        });
    }

    /**
     * Draws the view's current state into a new bitmap of its measured size. Because the previous
     * snapshot is recycled, any bitmap returned earlier becomes unusable once this is called
     * again. A view that has not been laid out has width 0, and Bitmap.createBitmap throws for
     * that.
     */
    public Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        if (snapshot != null) {
            snapshot.recycle();
        }
        snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        view.draw(canvas);
        return snapshot;
    }


    /**
     * 叠加两个Bitmap
     */
    public Bitmap overlayBitmap(Bitmap baseBitmap, Bitmap overlayBitmap) {
        // Ensure both bitmaps have the same dimensions for simplicity
        baseBitmap = scaleBitmapToFit(baseBitmap, baseBitmap.getWidth(), baseBitmap.getHeight());
        // The base keeps its own size, since scaling to its own dimensions is a no-op. The overlay
        // is scaled to cover it. Example: base 200x100 and overlay 100x100 gives ratio 1 < 2, so
        // the overlay becomes 200x200.
        overlayBitmap = scaleBitmapToFit(overlayBitmap, baseBitmap.getWidth(), baseBitmap.getHeight());
        int width = baseBitmap.getWidth();
        int height = baseBitmap.getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // ARGB_8888 keeps the base's transparency, which SRC_IN relies on to shape the overlay.
        Bitmap outputBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawBitmap(baseBitmap, 0, 0, paint);
        // Set the transfer mode to SRC_IN to crop the overlay bitmap to the shape of the base bitmap
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // width and height equal the base's size, so both offsets are 0. The overlay is drawn from
        // the top-left, and any part past the base is clipped, e.g. the bottom 100 rows in the
        // 200x200 case.
        canvas.drawBitmap(overlayBitmap, (baseBitmap.getWidth() - width) / 2, (baseBitmap.getHeight() - height
        ) / 2, paint);

        return outputBitmap;
    }

    /**
     * 开始裁剪
     */
    public void startCropFromUri(Uri inputUri) {
        // The indicator stays up through the image load and processImage, and is dismissed just
        // before the crop screen opens.
        LoadingManager.getInstance().show(this, "...");
        Log.i("aa", imageList.get(selectedIndex).imgPath + "=====img");
        // The slot's full-size image is loaded only to read its dimensions for the crop aspect.
        Glide.with(this).asBitmap()
                .load(imageList.get(selectedIndex).imgPath)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap newBitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Log.i("aa", newBitmap.getWidth() + "========" + newBitmap.getHeight());
                        cropWidth = newBitmap.getWidth();
                        cropHeight = newBitmap.getHeight();
                        // The callback's data is not used; the crop screen gets the picked Uri,
                        // and its result comes back as request 1000.
                        BaseActivity.processImage(inputUri, new ResultCallback() {
                            @Override
                            public void onResult(Object data) {
                                LoadingManager.getInstance().dismiss();
                                Intent intent = new Intent();
                                intent.setClass(SvgaStaticImageActivity.this, CropImgActivity.class);
                                intent.putExtra("image-path", inputUri);
                                intent.putExtra("scale", true);
                                intent.putExtra("aspectX", cropWidth);
                                intent.putExtra("aspectY", cropHeight);
                                startActivityForResult(intent, 1000);
                            }
                        });
                        return false;
                    }
                }).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }


    /**
     * 保存到本地缓存目录
     */
    public String saveBitmapToCache(Bitmap bitmap, String path) {
        // 指定你想要保存文件的绝对路径
        File dir = new File(App.getTempFileDir(this));
        if (!dir.exists()) {
            dir.mkdirs(); // 重要：如果父目录不存在，则创建
        }

        String fileName;
        // 初始化路径
        File imageFile = null;
        fileName = CacheUtil.getFileName(path);

        imageFile = new File(dir, fileName);
        // 如果文件存在就不生成
        if (imageFile.exists()) {
            return imageFile.getAbsolutePath();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); // quality 是压缩质量，范围是 0-100
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * 保存到本地缓存目录
     */
    public void saveCroppedBitmap(Bitmap bitmap) {
        // 指定你想要保存文件的绝对路径
        File dir = new File(App.getTempFileDir(this));
        if (!dir.exists()) {
            dir.mkdir(); // 重要：如果父目录不存在，则创建
        }
        String fileName;
        // 初始化路径
        File imageFile = null;

        fileName = System.currentTimeMillis() + "croptest.png";
        imageFile = new File(dir, fileName);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); // quality 是压缩质量，范围是 0-100
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BaseActivity.processImage(imageFile.getAbsolutePath(), new ResultCallback() {
            @Override
            public void onResult(Object path) {
                imageList.get(selectedIndex).localimgPath = path.toString();
                imageAdapter.notifyDataSetChanged();
                LoadingManager.getInstance().dismiss();
                playDynamicSvga();
            }
        });

        // The PNG has already been written, so the bitmap is no longer needed; callers must not
        // use it after this call.
        try {
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储本地图片位置
     */
    public String saveBitmapPng(String customFileName, Bitmap bitmapImage) throws IOException {
        // 指定你想要保存文件的绝对路径
        File dir = new File(App.getDraftImageDir(this));
        if (!dir.exists()) {
            dir.mkdir(); // 重要：如果父目录不存在，则创建
        }
        String fileName;
        // 初始化路径
        File imageFile = null;
        fileName = customFileName + ".png";
        imageFile = new File(dir, fileName);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        imageFile.createNewFile();
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 使用Bitmap的compress()方法将图片写入到流中
        bitmapImage.compress(Bitmap.CompressFormat.PNG, 80, stream);
        // 关闭流
        try {
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * 999 carries the picker result: the first selected image starts the crop flow and is also
     * loaded into bliImageView. 1000 carries the crop output path as the "image-path" string; any
     * non-null data continues, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {
            Log.i("aa", "===========ImgRequestCode========");
            if (resultCode == RESULT_OK) {
                List<Image> mResults = data.getParcelableArrayListExtra("select_result");
                startCropFromUri(mResults.get(0).uri);
                loadImage(mResults.get(0).uri, bliImageView, 20);
            }

        } else if (requestCode == 1000) {
            if (data != null) {
                Log.i("aa", "start======startScreenRecord========");
                String outpath = data.getStringExtra("image-path");
                LoadingManager.getInstance().show(this, "...");
                cropSelectedImage(outpath);
            }
        }
    }

    /**
     * The chosen style index is stored under "BliImageView_Key" before re-layout, and initView
     * reads it back to restore the icons.
     */
    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.first_style:
                SharedpreferenceUtils.getInitstance(this).setInt("BliImageView_Key", 0);
                updateStyleIcons(0);
                requestLayoutAll();
                break;
            case R.id.second_style:
                SharedpreferenceUtils.getInitstance(this).setInt("BliImageView_Key", 1);
                updateStyleIcons(1);
                requestLayoutAll();
                break;
            case R.id.third_style:
                SharedpreferenceUtils.getInitstance(this).setInt("BliImageView_Key", 2);
                updateStyleIcons(2);
                requestLayoutAll();
                break;
            case R.id.save:
                checkRewardState();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            blurProcessor = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存View
     */
    public void saveView(View view) {
        try {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Capturing runs on the calling thread, where the view can be drawn; only the file writing
        // moves to the worker thread below.
        Bitmap bitmap = captureView(view);
        new Thread() {
            @Override
            public void run() {
                try {
                    // The saved file goes through processImage, and its result opens the preview
                    // screen. onActivityResult has no branch for 10086.
                    BaseActivity.processImage(saveBitmapPng(System.currentTimeMillis() + "", bitmap), new ResultCallback() {
                        @Override
                        public void onResult(Object url) {
                            Intent intent = new Intent();
                            intent.putExtra("intentkey_value", url.toString());
                            intent.setClass(SvgaStaticImageActivity.this, PreVeiwActivity.class);
                            startActivityForResult(intent, 10086);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Order matters: the cache folder is cleared first, the template must be read before the lists
     * are split, and the lists must be filled before initRecyclerViews, which shows their sizes.
     * Items of type 1 become text slots; every other type becomes an image slot.
     */
    @Override
    public void initView() {
        titleView.setText("");
        backView.setVisibility(View.VISIBLE);
        App.setTransparentStatusBar(this);
        deleteRecursive(new File(getExternalCacheDir(), "cache"));
        template = (WallpaperItem) getIntent().getSerializableExtra("name");
        bliImageView = findViewById(R.id.dres_iv);
        relayoutView = findViewById(R.id.revlay);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.save).setVisibility(View.VISIBLE);
        findViewById(R.id.edit).setVisibility(View.GONE);
        firstStyleView = findViewById(R.id.first_style);
        firstStyleView.setOnClickListener(this);
        secondStyleView = findViewById(R.id.second_style);
        secondStyleView.setOnClickListener(this);
        thirdStyleView = findViewById(R.id.third_style);
        thirdStyleView.setOnClickListener(this);
        svgaView = findViewById(R.id.svgaView);
        svgaView.setLayerType(View.LAYER_TYPE_NONE, null);

        for (ContentItem contentItem : template.imgName.arr) {
            if (contentItem.type == 1) {
                textList.add(contentItem);
            } else {
                imageList.add(contentItem);
            }
        }
        initRecyclerViews();
        loadSvgaPreview();

        updateStyleIcons(SharedpreferenceUtils.getInitstance(this).getInt("BliImageView_Key"));

        // The text section is shown only when the template has at least one text slot.
        if (textList.size() == 0) {
            txtLayout.setVisibility(View.GONE);
        } else {
            txtLayout.setVisibility(View.VISIBLE);
        }
        loadImages();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_svgaimage_layout;
    }

    @Override
    public void initListener() {

    }

}
