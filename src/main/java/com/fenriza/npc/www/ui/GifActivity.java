/*
 * Previews a GIF whose path comes from the "intentkey_mark" extra and loads it with Glide. It
 * offers several save and share actions. btnSave moves the file into public DCIM, split by API
 * level. saveButton copies the file under a timestamped name, scans it, and posts a message; the
 * handler then shows a toast and a dialog whose button closes the activity. The two targeted share
 * buttons send the file to fixed components of an external package. Those two buttons and
 * saveButton also request a reward-video ad, which shows itself after loading if it is still
 * valid.
 */
package com.fenriza.npc.www.ui;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.FileUtil;
import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.App;
import com.alvazo.npclib.www.R;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.PictrueUtil;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.io.File;
import java.util.Map;

public class GifActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.titleView)
    TextView titleView;
    String gifPath;
    ImageView gifView;


    /**
     * Created during field setup with no looper argument, so it uses the looper of the thread
     * building the activity. Only what == 1 is handled, and msg.obj must hold the copied file
     * path, because toString is called on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToastUtil.show(GifActivity.this, R.string.save_success, 2000);
                    String path = msg.obj.toString();

                    showSaveDialog(path);
                    break;
            }
        }
    };

    /**
     * Does the same as DisplayVideoActivity.saveVideo, but targets DCIM and registers the file on
     * API 29 and later through PictrueUtil.insertImage. For example, /x/anim.gif becomes
     * <DCIM>/anim.gif.
     */
    private void saveGif() {
        File file = new File(gifPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            String imgName = file.getName();
            String mytarget = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            String filePath = PictrueUtil.moveTotherFolders(gifPath, imgName, mytarget);
            PictrueUtil.insertImage(this, new File(filePath));
            ToastShowUtil.toast(this, "保存成功");
            finish();
        } else {
            String imgName = file.getName();
            String imgName0 = "/" + imgName;
            String path = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + imgName0;
            // Below API 29, an existing file of the same name in DCIM skips the move and scan, yet
            // success is still reported.
            if (!new File(path).exists()) {
                String mytarget = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                String filePath = PictrueUtil.moveTotherFolders(gifPath, imgName, mytarget);
                MediaScannerConnection.scanFile(this, new String[]{filePath}, null, (path1, uri) -> {
                    LogUtil.LogDebug("jzj", "-> uri=" + uri);
                });
            }
            ToastShowUtil.toast(this, "保存成功");
            finish();
        }
    }

    boolean adLoaded = false;
    RewardVideoAD rewardAd;


    private void shareToWeChat(File file) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Works like shareToWeChat but targets the ShareToTimeLineUI component, with the same URI
     * choice by API level and the same toast on failure.
     */
    private void shareToTimeline(File file) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            Intent intent = new Intent();
            ComponentName comp;

            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Shows the ad only when it has loaded, has not been shown yet, and has at least one second
     * left before expiry. For example, with an expire timestamp of 50,000 ms, showing is allowed
     * while elapsedRealtime is below 49,000.
     */
    private void showAd() {
        if (!adLoaded || rewardAd == null) {
            LogUtil.LogInfo("jzj", "成功加载广告后再进行广告展示！");
            return;
        }
        if (rewardAd.hasShown()) {
            LogUtil.LogInfo("jzj", "此条广告已经展示过，请再次请求广告后进行广告展示！");
            return;
        }
        long delta = 1000;
        if (SystemClock.elapsedRealtime() < (rewardAd.getExpireTimestamp() - delta)) {
            rewardAd.showAD();
        } else {
            LogUtil.LogInfo("jzj", "激励视频广告已过期，请再次请求广告后进行广告展示！");
        }

    }

    /**
     * Each call replaces rewardAd with a new instance and starts loading it, and onADLoad then
     * calls showAd. The reward callback does nothing here, so the save or share that triggered the
     * request goes ahead right away.
     */
    private void loadRewardAd() {
        rewardAd = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                adLoaded = true;
                showAd();
            }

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

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onADClose() {

            }

            @Override
            public void onError(AdError adError) {

            }
        }, true);
        rewardAd.loadAD();
    }

    @Override
    public void setListeners() {

    }

    @Override
    @OnClick
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.saveButton) {
            // The ad load starts here, and the copy below runs at once without waiting for it. The
            // copy is named from the current time, for example 12345.gif, so repeated saves do not
            // collide.
            loadRewardAd();
            String filePath = FileUtil.getInstance().copyFile(gifPath, System.currentTimeMillis() + ".gif", android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
            MediaScannerConnection.scanFile(this, new String[]{
                    filePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("aa", "Scanned " + path + ":");
                        }
                    });
            // Sending the message through the handler defers the toast and dialog until after this
            // click has returned.
            Message message = new Message();
            message.what = 1;
            message.obj = filePath;
            handler.sendMessage(message);
        } else if (i == R.id.back_img) {
            finish();

        } else if (i == R.id.btnSave) {
            saveGif();

        } else if (i == R.id.btnShare) {
            // btnShare and shareOther both hand the original path to DensityUtil.shareImage.
            DensityUtil.shareImage(this, gifPath);

        } else if (i == R.id.shareToWeChat) {
            loadRewardAd();
            shareToWeChat(new File(gifPath));

        } else if (i == R.id.shareGroup) {
            loadRewardAd();
            shareToTimeline(new File(gifPath));

        } else if (i == R.id.shareOther) {
            DensityUtil.shareImage(this, gifPath);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.active_gifshow;
    }

    @Override
    public void initData() {
        App.setTransparentStatusBar(this);
        gifPath = getIntent().getStringExtra("intentkey_mark");
        if (TextUtils.isEmpty(gifPath)) {
            finish();
            return;
        }
        titleView.setText("预览");

        findViewById(R.id.back_img).setVisibility(View.VISIBLE);
        gifView = findViewById(R.id.gifView);

        // Glide shows placeholder_128 while loading and placeholder_64 if loading fails.
        Glide.with(this).load(gifPath).placeholder(R.drawable.placeholder_128).error(R.drawable.placeholder_64).into(gifView);

        findViewById(R.id.saveButton).setOnClickListener(this);
        findViewById(R.id.back_img).setOnClickListener(this);
        LinearLayout shareLayout = (LinearLayout) findViewById(R.id.isAdShow);
        findViewById(R.id.shareToWeChat).setOnClickListener(this);
        findViewById(R.id.shareGroup).setOnClickListener(this);
        findViewById(R.id.shareOther).setOnClickListener(this);
        // The listener on saveButton is set above, but the button is hidden here, so it takes no
        // taps while GONE.
        findViewById(R.id.saveButton).setVisibility(View.GONE);

    }


    /**
     * The dialog cannot be cancelled, so only its button dismisses it. That button also closes the
     * activity.
     */
    protected void showSaveDialog(final String copyPath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.save_hit_title).setCancelable(false).setMessage(R.string.save_success).setNegativeButton(R.string.iknow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        finish();
                    }
                }
        ).show();
    }

}
