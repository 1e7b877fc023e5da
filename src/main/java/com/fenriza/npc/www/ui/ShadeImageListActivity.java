/*
 * Shows a swipeable set of shade image pages and links each page to a detail screen, with ads
 * placed around the list. loadImageList first renders any cached response, then, if the device is
 * online, fetches the list behind a progress dialog, re-renders it and caches the body on success.
 * showImages rebuilds one page per item into the views list that the ViewPager adapter shares, and
 * each page's button starts ShadeSvgaImageActivity with that item. PageChangeListener tracks
 * currentPage for the arrow buttons and shows an interstitial after every fifth page selection.
 * When a config flag is set, a banner fills the refresh header and a native express ad is loaded
 * into the refresh footer through the listener callbacks at the end.
 */
package com.fenriza.npc.www.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ConnectionChecker;
import com.solmelix.uitl.ConfigUtil;
import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.ViewPagerAdapter;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.bean.WallpaperResponse;
import com.fenriza.npc.www.dialog.WhorlManager;
import com.fenriza.npc.www.ui.temp.ShadeSvgaImageActivity;
import com.fenriza.npc.www.util.AdManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;

import java.util.ArrayList;
import java.util.List;

public class ShadeImageListActivity extends BaseTmepActivity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {

    /**
     * Serves as both the request address and the cache key, so hasCache, getCache and saveCache
     * all read and write the same entry.
     */
    private final String shadeListUrl = "http://api.example/cts/getShadeImageList.php";

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * The adapter is built around this same list, and showImages clears and refills it before
     * handing it back with setViews.
     */
    private ArrayList<View> views = new ArrayList<View>();
    private ViewPagerAdapter adapter;

    ImageView nextButton;
    ImageView prevButton;
    SmartRefreshLayout refreshLayout;
    ViewGroup adContainer;
    /**
     * Counts page selections since the last interstitial and is reset to 0 each time it reaches 5.
     */
    int pageChangeCount;

    /**
     * Overwritten on each loop pass in showImages, so after a rebuild it refers to the front view
     * of the last page.
     */
    View currentView;
    /**
     * Written only by onPageSelected, so it stays 0 until the first selection, which matches the
     * ViewPager's first page.
     */
    private int currentPage;
    NativeExpressAD adLoader;
    private NativeExpressADView adView;

    private void loadImageList() {
        // show cached data first, then refresh from the network
        if (CacheUtil.hasCache(this, shadeListUrl)) {
            // The cached text is a previously saved response body, so it uses the same
            // WallpaperResponse mapping, but here the J_return flag decides whether it is shown.
            WallpaperResponse sr = JSON.parseObject(CacheUtil.getCache(this, shadeListUrl), WallpaperResponse.class);
            if (sr.J_return) {
                showImages(sr.data);
            }
        }

        // When offline, the method stops after the cache step, and the pager keeps the cached
        // pages or stays empty.
        if (!ConnectionChecker.getInstance().isConnected(this))
            return;

        // The dialog is shown before the request, and every callback below dismisses it before
        // doing anything else.
        WhorlManager.getInstance().show(this, true);
        HttpMannanger.getSafeHttp(this, shadeListUrl, new HttpCallBack() {
            @Override
            public void onBackListenerSafeNetError(Object str) {
                WhorlManager.getInstance().dismiss();
                try {
                    // Errors while showing the Snackbar are printed and swallowed, so the callback
                    // always returns normally.
                    Snackbar.make(indicatorLayout, str.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerFailer(Object str) {
                WhorlManager.getInstance().dismiss();
                try {
                    Snackbar.make(indicatorLayout, str.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerSuceesse(Object str) {
                WhorlManager.getInstance().dismiss();
                Log.i("aa", str.toString() + "============reback");
                try {
                    WallpaperResponse sr = JSON.parseObject(str.toString(), WallpaperResponse.class);
                    // Pages are shown and the body is cached only when isRequest is true; a false
                    // flag leaves the screen and cache untouched with no message, and a parse
                    // exception jumps to the catch and shows the time error Snackbar instead.
                    if (sr.isRequest) {
                        showImages(sr.data);
                        CacheUtil.saveCache(ShadeImageListActivity.this, str.toString(), shadeListUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Snackbar.make(indicatorLayout, R.string.py_time_error, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void showImages(List<WallpaperItem> datas) {
        try {
            // Clearing first makes a second call (cache, then network) replace the pages rather
            // than append to them.
            views.clear();
            indicatorLayout.removeAllViews();
            for (WallpaperItem wi : datas) {
                // Each item gets its own page, with a front container that receives a separately
                // inflated front view and a button that opens the detail screen.
                View view = getLayoutInflater().inflate(R.layout.shade_image_page_item_content, null);

                ImageView img = view.findViewById(R.id.item_content_image);

                LinearLayout frontLayout = view.findViewById(R.id.item_content_layout_front);
                currentView = getLayoutInflater().inflate(R.layout.shade_image_page_item_front, null);
                if (currentView != null) {
                    ImageView scr_img = currentView.findViewById(R.id.shade_item_img);
                    ImageView shade_img = currentView.findViewById(R.id.shade_item_icon);
                    TextView name = currentView.findViewById(R.id.shade_item_name);

                    CardView ceardView = currentView.findViewById(R.id.card_view);

                    // Glide loads both image addresses asynchronously into the front view, tied to
                    // this activity's lifecycle.
                    Glide.with(this).load(wi.image).into(scr_img);
                    Glide.with(this).load(wi.shade_image).into(shade_img);
                    name.setText(wi.txt);
                    frontLayout.addView(currentView);
                }

                RelativeLayout rl_back = view.findViewById(R.id.item_content_layout_back);

                ImageView button = view.findViewById(R.id.item_content_button);
                // The listener reads the item back from the clicked view's tag, so each button
                // opens its own page's item.
                button.setTag(wi);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            WallpaperItem item = (WallpaperItem) v.getTag();
                            Intent intent = new Intent();
                            intent.setClass(ShadeImageListActivity.this, ShadeSvgaImageActivity.class);
                            // Passing the item as an extra requires WallpaperItem to be
                            // Serializable or Parcelable; if the start fails, the exception is
                            // caught and a toast is shown.
                            intent.putExtra("name", item);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(ShadeImageListActivity.this, "请从应用市场更新到最新版本", 1);
                        }
                    }
                });

                views.add(view);
            }
            // notifyDataSetChanged makes the ViewPager query the page count again after the list
            // is replaced.
            adapter.setViews(views);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        this.viewPager = findViewById(R.id.viewpager);
        this.indicatorLayout = (LinearLayout) findViewById(R.id.page_indicator);
        this.nextButton = findViewById(R.id.view_next);
        this.prevButton = findViewById(R.id.view_previous);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // The adapter shares the views field, which is still empty at this point.
        adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
    }

    private void loadAd() {
        // Requests a full-width ad with automatic height, and this activity receives the results
        // through the NativeExpressADListener methods below.
        adLoader = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_APP_ID", "YOUR_NATIVE_EXPRESS_POS_ID", this);
        adLoader.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 设置自动播放视频时，是否静音
                .build());

        // Asks for one ad, and onADLoaded uses only the first entry of the returned list.
        adLoader.loadAD(1);
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.setTransparentStatusBar(this);
        setContentView(R.layout.shade_image_list_activity);
        TextView title = findViewById(R.id.jxd_title_bar_head_title_tv);
        title.setText(R.string.py_shander_test_b);
        findViewById(R.id.jxd_title_bar_head_finish_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.jxd_title_bar_head_finish_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShadeImageListActivity.this.finish();
            }
        });

        // initViews must run before loadImageList, because cached data is rendered at once and
        // showImages needs the adapter and indicatorLayout.
        initViews();
        loadImageList();

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only when this flag is true are the header and footer installed and adContainer
        // assigned; otherwise adContainer stays null and loadAd is never called.
        if (ConfigUtil.getInstance(this).getBoolean("AddView_TAG")) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            ViewGroup headerContain = (ViewGroup) refreshLayout.getRefreshHeader().getView();

            AdManager.getInstance().loadBanner(this, AdManager.POS_ID_4, headerContain);

            refreshLayout.setRefreshFooter(new ClassicsFooter(this));
            adContainer = (ViewGroup) refreshLayout.getRefreshFooter().getView();
            loadAd();
        }
        // The interstitial is requested on every open, whatever the flag above says.
        AdManager.getInstance().showInterstitial(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home (up) item closes the screen, and the call still falls through to the
        // superclass.
        if (android.R.id.home == id) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            currentPage = pos;
            // The previous arrow is hidden on the first page and the next arrow on the last one;
            // with 4 pages, pos 3 equals getCount() - 1, so next is hidden.
            if (pos != 0) {
                prevButton.setVisibility(View.VISIBLE);
            } else {
                prevButton.setVisibility(View.GONE);
            }
            if (pos == (adapter.getCount() - 1)) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }

            // show an interstitial ad every fifth page change
            pageChangeCount++;
            // For example, the fifth selection shows the interstitial and resets the count, so the
            // sixth selection starts counting again at 1.
            if (pageChangeCount == 5) {
                AdManager.getInstance().showInterstitial(ShadeImageListActivity.this);
                pageChangeCount = 0;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_previous:
                // The arrows step one page from currentPage, and ViewPager clamps the target into
                // the valid page range.
                viewPager.setCurrentItem(currentPage - 1);
                break;
            case R.id.view_next:
                viewPager.setCurrentItem(currentPage + 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("aa", "onADLoaded: " + list.size());

        // The previous ad view is destroyed before the new one replaces it, and the container is
        // made visible again because onADClosed may have hidden it.
        if (adView != null) {
            adView.destroy();
        }
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }

        // render() is what leads to onRenderSuccess or onRenderFail later.
        adView = list.get(0);
        adContainer.addView(adView);
        adView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i("aa", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i("aa", "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i("aa", "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i("aa", "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i("aa", "onADClosed");
        // The null check covers the case where the flag was off and no footer container was ever
        // assigned; closing the ad empties the container and hides it.
        if (adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i("aa", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onNoAD(AdError error) {
        // A missing ad is only logged with its code and message, and nothing retries the request.
        Log.i("aa", String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }
}
