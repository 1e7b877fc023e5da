/*
 * Plays a video whose path comes from the launching intent, loops it, and lets the user go back,
 * share it or save it into the public Movies folder. initData reads the path, finds the views,
 * sets up playback, calls AdManager.showAd, and requests a reward-video ad that is shown as soon
 * as it loads. When that ad reports a reward, saveVideo runs and a stored counter under
 * KeyUtil.getCountKey() is raised by one. Saving follows one of two paths by API level, and both
 * end with a success toast and finish().
 */
package com.fenriza.npc.www.ui;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import butterknife.OnClick;

import com.solmelix.uitl.ConfigUtil;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.KeyUtil;
import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.App;
import com.alvazo.npclib.www.R;
import com.fenriza.npc.www.util.AdManager;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.PictrueUtil;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.io.File;
import java.util.Map;

public class DisplayVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "intentkey_value" extra in initData. playVideo returns early when this is null
     * or empty.
     */
    String videoPath;
    VideoView videoView;
    View loadingView;
    /**
     * A new instance is created on each loadRewardAd call, and its listener calls showAD on it
     * once it has loaded.
     */
    RewardVideoAD rewardAd;
    boolean adLoaded = false;
    /**
     * Only the value 2 selects the save-failure toast in the ad error handler, and any other
     * non-zero value the share-failure toast. The default 0 (no action tried) shows neither.
     */
    int action;


    /**
     * Puts the video into the public Movies directory under its own file name. For example, a clip
     * named clip.mp4 ends up as <Movies>/clip.mp4. The method then makes the file visible to media
     * apps and closes the activity.
     */
    private void saveVideo() {
        File file = new File(videoPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            String imgName = file.getName();
            String mytarget = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
            // On API 29 and later, the path returned by PictrueUtil is registered through
            // insertVideo rather than the media scanner.
            String filePath = PictrueUtil.moveTotherFolders(videoPath, imgName, mytarget);
            PictrueUtil pictrueUtil = new PictrueUtil();
            pictrueUtil.insertVideo(filePath, this);
            ToastShowUtil.toast(this, "保存成功");
            finish();
        } else {
            String imgName = file.getName();
            String imgName0 = "/" + imgName;
            String path = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath() + imgName0;
            // Below API 29 the move and the scan are skipped when Movies already holds a file of
            // that name. Saving the same clip twice therefore leaves the first file in place but
            // still shows success.
            if (!new File(path).exists()) {
                String mytarget = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
                String filePath = PictrueUtil.moveTotherFolders(videoPath, imgName, mytarget);
                // The scan lets gallery apps list the new file. The callback only logs the
                // resulting content URI.
                MediaScannerConnection.scanFile(this, new String[]{filePath}, null, (path1, uri) -> {
                    LogUtil.LogDebug("jzj", "-> uri=" + uri);
                });
            }
            ToastShowUtil.toast(this, "保存成功");
            finish();
        }
    }


    private void loadRewardAd() {
        // The count is read once, when the ad is requested, so the reward handler writes this
        // snapshot plus one. A stored 3 becomes 4.
        int count = ConfigUtil.getInstance(this).getInt(KeyUtil.getCountKey());
        rewardAd = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                adLoaded = true;
                rewardAd.showAD();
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
                // The save runs before the counter update. saveVideo calls finish(), but finish
                // does not end this method, so the putInt still runs.
                saveVideo();
                ConfigUtil.getInstance(DisplayVideoActivity.this).putInt(KeyUtil.getCountKey(), count + 1);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onError(AdError adError) {
                if (action == 2) {
                    ToastShowUtil.toast(DisplayVideoActivity.this, "保存失败");
                } else if (action != 0) {
                    ToastShowUtil.toast(DisplayVideoActivity.this, "分享失败");
                }

            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onADClose() {

            }
        }, true);
        rewardAd.loadAD();
    }


    /**
     * Builds a URI for videoPath and sets up the VideoView to start once prepared and to restart
     * on completion, so the clip loops. It returns early when the path is empty or the view is
     * already playing, so repeated calls do not reset playback.
     */
    @SuppressLint("NewApi")
    public void playVideo() {
        try {
            File file = new File(videoPath);
            if (TextUtils.isEmpty(videoPath)) {
                return;
            }
            Log.i("aa", videoPath + "=====videopath");
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 a content URI is built through FileProvider. The authority
                // packageName + ".fileprovider" has to match a provider declared in the manifest,
                // or getUriForFile throws.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            if (videoView.isPlaying()) {
                return;
            }
            videoView.setVideoURI(uri);

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Restarting the same MediaPlayer on completion is what makes the clip loop.
                    mediaPlayer.start();
                }
            });

            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        // The view's own background covers the surface until the first frame
                        // renders. Clearing it to transparent at that point reveals the video.
                        videoView.setBackgroundColor(0);
                        return true;
                    }
                    return false;
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    ToastUtil.show(DisplayVideoActivity.this, "不能播放当前视频", 1);
                    // Returning true marks the error as handled, so VideoView shows no dialog of
                    // its own and does not call the completion listener, which would otherwise try
                    // to restart playback.
                    return true;
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });

        } catch (Exception e) {
            // Any exception during setup is only printed, and the view stays idle.
            e.printStackTrace();

        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnBack) {
            finish();

        } else if (i == R.id.btnSave) {
            saveVideo();

        } else if (i == R.id.btnShare) {
            DensityUtil.shareVideo(videoPath, this);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setListeners() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.pzh_displayvideo;
    }

    @Override
    public void initData() {
        App.setTransparentStatusBar(this);
        videoPath = getIntent().getStringExtra("intentkey_value");
        videoView = (VideoView) findViewById(R.id.videoView);
        // These calls place the video surface above the window, so it draws over the window's
        // other views.
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        loadingView = findViewById(R.id.loadingView);
        playVideo();
        AdManager.getInstance().showAd(this);
        loadRewardAd();

    }
}
