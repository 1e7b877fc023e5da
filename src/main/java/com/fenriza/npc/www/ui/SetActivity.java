/*
 * Shows the about screen: app version, terms and privacy pages opened in LibWebActivity, a
 * feedback email, and an optional button that loads and plays a reward video ad. initData wires
 * the clicks, fills in the version from the package manager, and shows the ad button only when the
 * stored AddView_TAG flag is true. Each press of that button creates and loads a new ad. Its load
 * callback marks it loaded and calls showRewardVideo, which plays the ad only if it has not been
 * shown and has not expired.
 */
package com.fenriza.npc.www.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solmelix.uitl.ConfigUtil;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.alvazo.npclib.www.LibWebActivity;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.util.Map;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_view)
    TextView titleView;
    /**
     * A new instance is created on every press of the ad button; only the latest one is shown.
     */
    RewardVideoAD rewardVideoAd;
    /**
     * Set to true by onADLoad; showRewardVideo refuses to play until it is true.
     */
    boolean rewardVideoLoaded = false;

    @Override
    @OnClick
    public void onClick(View v) {
        // Shared by the two web-page cases, each of which puts the page address under
        // "value_path".
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sendEmail:
                // If no app handles mailto links, startActivity throws; the exception is caught
                // and printed so the screen stays open.
                try {
                    Intent intent1 = new Intent(Intent.ACTION_SENDTO);
                    intent1.setData(Uri.parse("mailto:support@app.example"));
                    intent1.putExtra(Intent.EXTRA_SUBJECT, "来至《" + this.getString(R.string.app_name) + "》用户的一封信");
                    intent1.putExtra(Intent.EXTRA_TEXT, "我是你的《" + this.getString(R.string.app_name) + "》用户，我有一些话要说：");
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.service_view:
                intent.putExtra("value_path", "http://app.example/web/app_use_rule.html");
                intent.setClass(this, LibWebActivity.class);
                startActivity(intent);
                break;
            case R.id.privacy_view:
                intent.putExtra("value_path", "http://app.example/web/no_accout_privacy_policy.html");
                intent.setClass(this, LibWebActivity.class);
                startActivity(intent);
                break;
            case R.id.confirm:
                loadRewardVideo();
                break;
            default:
                break;
        }

    }

    private void showRewardVideo() {
        if (!rewardVideoLoaded || rewardVideoAd == null) {
            // 广告未加载成功时不展示
            LogUtil.LogInfo("jzj", "成功加载广告后再进行广告展示！");
            return;
        }
        if (!rewardVideoAd.hasShown()) {
            long delta = 1000;//建议给广告过期时间加一个buffer时间，到过期前一秒就不再进行广告展示了。
            // With an expiry of 50,000 ms the ad plays while elapsedRealtime is below 49,000, so
            // up to 48,999 ms but not from 49,000 ms on.
            if (SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - delta)) {//展示广告
                rewardVideoAd.showAD();
            } else {
                LogUtil.LogInfo("jzj", "激励视频广告已过期，请再次请求广告后进行广告展示！");
            }
        } else {
            LogUtil.LogInfo("jzj", "此条广告已经展示过，请再次请求广告后进行广告展示！");
        }
    }

    private void loadRewardVideo() {
        // The listener reacts to three events only: a load calls showRewardVideo, and a show or an
        // error posts a toast.
        rewardVideoAd = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                rewardVideoLoaded = true;
                showRewardVideo();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                ToastShowUtil.toast(SetActivity.this,"展示完该视频，开发者将获得你的鼓励");
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {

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
                ToastShowUtil.toast(SetActivity.this,"取消了支持");
            }
        }, true);
        // loadAD only starts the request; the ad is shown later from onADLoad.
        rewardVideoAd.loadAD();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        App.setTransparentStatusBar(this);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        findViewById(R.id.service_view).setOnClickListener(this);
        findViewById(R.id.sendEmail).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.privacy_view).setOnClickListener(this);
        findViewById(R.id.set_display).setOnClickListener(this);
        TextView version = findViewById(R.id.version);
        findViewById(R.id.confirm).setOnClickListener(this);
        titleView.setText("关于我们");
        try {
            // If getVersionName throws NameNotFoundException, the version text stays unchanged and
            // the error is printed.
            version.setText("v " + getVersionName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The ad button is visible only when the stored AddView_TAG flag reads true.
        boolean openscreen = ConfigUtil.getInstance(this).getBoolean("AddView_TAG");
        if (openscreen) {
            findViewById(R.id.confirm).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.confirm).setVisibility(View.GONE);
        }
    }

    /**
     * Reads this app's own PackageInfo with no extra flags and returns its versionName.
     */
    public String getVersionName() throws PackageManager.NameNotFoundException {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        String activityPath = packInfo.applicationInfo.className;
        String className = packInfo.applicationInfo.name;

        return version;
    }

    @Override
    public void setListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_page;
    }
}
