/*
 * Shows text templates as pages of a ViewPager, filled first from a cached JSON response and then
 * from a network response for the same URL. populateItems builds one page per item: it picks a
 * template layout by the item's numeric id, fills its text, and loads the first image twice, once
 * into the template and once through Glide. The Glide copy goes through BitmapLoadListener and
 * BitmapPostRunnable back into applyBlurBackground, which blurs it into the page's background.
 * Page selection drives the prev/next button visibility and an interstitial after every fifth page
 * change. A config flag adds a banner in the refresh header and a native ad in the footer.
 */
package com.fenriza.npc.www.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ConnectionChecker;
import com.solmelix.uitl.ConfigUtil;
import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.ViewPagerAdapter;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.bean.WallpaperResponse;
import com.fenriza.npc.www.util.AdManager;
import com.fenriza.npc.www.util.BitmapProcessor;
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

/**
 * Serves as the native ad listener and as the click handler for the prev/next buttons.
 */
public class TempTxtListActivity extends AppCompatActivity implements NativeExpressAD.NativeExpressADListener, View.OnClickListener {
    private ViewPager viewPager;
    private LinearLayout listContainer;
    /**
     * Shared with pagerAdapter, which receives it in onCreate and again through setViews after
     * each rebuild.
     */
    private ArrayList<View> itemViews = new ArrayList<>();
    private ViewPagerAdapter pagerAdapter;
    /**
     * Set in onPageSelected; the prev/next buttons move one page from it.
     */
    private int currentPage;
    /**
     * Text from the launching intent, or "" when absent; when non-empty it replaces every
     * template's own text and is forwarded to the editor activity.
     */
    private String textContent;
    SmartRefreshLayout refreshLayout;
    /**
     * Reassigned on each loop pass, so after a rebuild it holds only the last item's template
     * view.
     */
    View currentItemView;
    BitmapProcessor bitmapUtil;
    ImageView nextButton;
    ImageView prevButton;
    /**
     * Sent only as the page query parameter, so every request asks for page 4.
     */
    private final int maxPages = 4;

    @SuppressLint("NewApi")
    private void populateItems(List<WallpaperItem> data) {

        try {
        itemViews.clear();
        listContainer.removeAllViews();

        Log.i("aa",data.size() + "===========data.size()======");
        for(WallpaperItem item : data){
            View customLayout = getLayoutInflater().inflate(R.layout.waterfall_item_layout, null);

            ImageView previewImageView = customLayout.findViewById(R.id.image_view);
            LinearLayout textLayoutContainer = customLayout.findViewById(R.id.text_count_layout);

            // A non-numeric id throws here, so later items are skipped along with the adapter
            // update.
            int templateId = Integer.parseInt(item.id);
            // Ids 0 to 4 pick text_item_1 to text_item_5, so id "3" gives text_item_4_layout. Any
            // other number gives text_item_0_layout.
            switch (templateId) {
                case 0:
                    currentItemView = getLayoutInflater().inflate(R.layout.text_item_1_layout, null);
                    break;
                case 1:
                    currentItemView = getLayoutInflater().inflate(R.layout.text_item_2_layout, null);
                    break;
                case 2:
                    currentItemView = getLayoutInflater().inflate(R.layout.text_item_3_layout, null);
                    break;
                case 3:
                    currentItemView = getLayoutInflater().inflate(R.layout.text_item_4_layout, null);
                    break;
                case 4:
                    currentItemView = getLayoutInflater().inflate(R.layout.text_item_5_layout, null);
                    break;

                default:
                    currentItemView = getLayoutInflater().inflate(R.layout.text_item_0_layout, null);
                    break;
            }
            if (currentItemView!=null){
                final EditText editText = currentItemView.findViewById(R.id.edit_txt_content);
                editText.setText(item.txt);
                // The item's own text is set first and only kept when textContent is empty.
                if (!TextUtils.isEmpty(textContent)) {
                    editText.setText(textContent);
                }

                editText.setCursorVisible(false);

                // An item without images throws here and is caught locally, so the template still
                // gets added. The same lookup in the Glide call below has no local catch.
                try {
                    ((SimpleDraweeView)currentItemView.findViewById(R.id.textBackgroudImgView)).setImageURI(Uri.parse(item.imgName.arr.get(0).imgPath));
                }catch (Exception e){e.printStackTrace();}

                textLayoutContainer.addView(currentItemView);
            }


            ImageView editImgView = customLayout.findViewById(R.id.edit_btn);
            // The tag carries the item so the click handler reads it from the clicked view rather
            // than from the loop variable.
            editImgView.setTag(item);
            editImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        try {
                            WallpaperItem item = (WallpaperItem) v.getTag();
                            Intent intent = new Intent();
                            int id = Integer.parseInt(item.id);
                            // The target screen's class name is the id plus one: id 2 opens
                            // TempText3Activity. If no such activity exists, startActivity throws,
                            // and the catch shows a long toast instead.
                            intent.setClassName(TempTxtListActivity.this, "com.fenriza.npc.www.ui.temp.TempText" + (Integer.parseInt(item.id) + 1) + "Activity");
                            intent.putExtra("intentkey_value_j",item);
                            intent.putExtra("intentkey_value_s",textContent);
                            startActivity(intent);
                        }catch (Exception e){e.printStackTrace();
                            ToastUtil.showToast(TempTxtListActivity.this,"请从应用市场更新到最新版本",Toast.LENGTH_LONG);}


                }
            });

            final RelativeLayout previewLayout = customLayout.findViewById(R.id.wallpaper_view);


            // Loads the first image at original size without a view target. The listener then
            // posts the blur onto this page's wallpaper_view.
            Glide.with(this).asBitmap().load(item.imgName.arr.get(0).imgPath).listener(new BitmapLoadListener(this,previewLayout)).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);


            itemViews.add(customLayout);
        }
        // The adapter gets the refilled list and redraws; this runs only when every item was built
        // without an exception reaching the outer catch.
        pagerAdapter.setViews(itemViews);
        pagerAdapter.notifyDataSetChanged();
        }catch (Exception e){e.printStackTrace();}
    }
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;


            // The prev button is hidden only on the first page, and the next button only on the
            // last. With 5 pages, position 4 hides next.
            if(position != 0){
                prevButton.setVisibility(View.VISIBLE);
            }else{
                prevButton.setVisibility(View.GONE);
            }

            if(position == pagerAdapter.getCount() -1){
                nextButton.setVisibility(View.GONE);
            }else{
                nextButton.setVisibility(View.VISIBLE);
            }
            // Counts every selection, whether from a swipe or a button. On the fifth one it shows
            // the AdManager ad and resets to 0.
            pageSwitchCount++;
            if (pageSwitchCount == 5){
                //显示广告
                AdManager.getInstance().showAd(TempTxtListActivity.this);
                pageSwitchCount = 0;
            }
        }

    }
    /**
     * Assigned to the refresh footer view only when the AddView_TAG flag is on. That is also the
     * only path that loads the native ad, so the ad callbacks find it set.
     */
    private ViewGroup adContainer;
    private NativeExpressAD nativeAd;
    private NativeExpressADView adView;
    /**
     * Starts at 0 for each activity instance and is reset after every fifth page change.
     */
    int pageSwitchCount;
    private void loadExpressAd(){
        // Requests a full-width, auto-height native ad and reports back to this activity's
        // listener methods.
        nativeAd = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_AD_APP_ID", "YOUR_AD_POS_ID", this);
        nativeAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI network auto play, can be set to ALWAYS, WIFI, NEVER
                .setAutoPlayMuted(true)                               // Auto play muted
                .build());
        // Asks for one ad; onADLoaded uses the first view of the returned list.
        nativeAd.loadAD(1);
    }
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("aa","onADLoaded: " + list.size());
        // The previous ad view is destroyed before it is replaced, so only one stays attached.
        if(adView != null){
            adView.destroy();
        }
        if(adContainer.getVisibility() != View.VISIBLE){
            adContainer.setVisibility(View.VISIBLE);
        }
        if(adContainer.getChildCount() > 0){
            adContainer.removeAllViews();
        }
        adView = list.get(0);
        adContainer.addView(adView);
        // Rendering reports back through onRenderSuccess or onRenderFail.
        adView.render();
    }

    @Override
    public void onClick(View view) {
        // Moves one page from currentPage. onPageSelected hides the button that would leave the
        // range at either end.
        switch (view.getId()){
            case R.id.next_btn:
                viewPager.setCurrentItem(currentPage + 1);
                break;
            case R.id.prev_btn:
                viewPager.setCurrentItem(currentPage-1);
                break;
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i("aa","onRenderSuccess");
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i("aa","onRenderFail");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i("aa","onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i("aa","onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i("aa","onADClosed");
        // Clears and hides the footer ad only when something is shown in it.
        if(adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i("aa","onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("aa", String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
                adError.getErrorMsg()));
    }
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_list_view);


        // Applies the transparent status bar right after the content view is set.
        App.setTransparentStatusBar(this);

        TextView titleTextView = findViewById(R.id.text_list_title_text);
        titleTextView.setText(R.string.texts_browse);
        View titleBackView = findViewById(R.id.back_btn);
        titleBackView.setVisibility(View.VISIBLE);

        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Defaults to "" so later isEmpty checks treat a missing extra as no text.
        textContent = getIntent().hasExtra("intentkey_value_s") ? getIntent().getStringExtra("intentkey_value_s") : "";


        viewPager = (ViewPager) findViewById(R.id.view_pager);
        listContainer = (LinearLayout) findViewById(R.id.dots_container);
        nextButton = findViewById(R.id.next_btn);
        prevButton = findViewById(R.id.prev_btn);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // The adapter must exist before loadTextList, because cached data calls populateItems
        // synchronously and uses it.
        pagerAdapter = new ViewPagerAdapter(itemViews);
        viewPager.setAdapter(pagerAdapter);


        loadTextList();


        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // Both ad placements depend on this stored flag; when it is off, adContainer stays null.
        if (ConfigUtil.getInstance(this).getBoolean("AddView_TAG")) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            ViewGroup headerView = (ViewGroup) refreshLayout.getRefreshHeader().getView();
            AdManager.getInstance().loadBanner(this,AdManager.POS_ID_4, headerView);

            refreshLayout.setRefreshFooter(new ClassicsFooter(this));
            adContainer = (ViewGroup) refreshLayout.getRefreshFooter().getView();
            loadExpressAd();
        }

        // Shows the AdManager ad on every creation, whatever the flag.
        AdManager.getInstance().showAd(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item closes the screen; the event is still passed to the superclass.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    public void applyBlurBackground(Bitmap bitmap, View view, int scaleRatio){
        bitmapUtil = new BitmapProcessor(bitmap);
        view.setBackground(new BitmapDrawable(bitmapUtil.process(scaleRatio)));
    }

    public void loadTextList(){
        // The full URL also serves as the cache key, so the cache read and the later save refer to
        // the same entry.
        String url = "http://app.example/cts/getTextBgList.php?page="+maxPages;
        // show cached data first, then refresh from the network
        if (CacheUtil.hasCache(this,url)){
            try {
                String cacheJson = CacheUtil.getCache(this, url);
                WallpaperResponse wallpaperResponse = JSON.parseObject(cacheJson, WallpaperResponse.class);
                populateItems(wallpaperResponse.data);
            }catch (Exception e){e.printStackTrace();
            }
        }

        // When offline, only the cached pages, if any, are shown.
        if (!ConnectionChecker.getInstance().isConnected(this)) return;
        HttpMannanger.getSafeHttp(this, url, new HttpCallBack() {

            @Override
            public void onBackListenerSuceesse(Object response) {
                try {
                    String jsonResponse = response.toString();
                    final WallpaperResponse wallpaperResponse = JSON.parseObject(jsonResponse, WallpaperResponse.class);
                    // A null parse result or a response whose isRequest is false leaves the
                    // current pages and the cache unchanged.
                    if (wallpaperResponse == null || !wallpaperResponse.isRequest) return;

                    // Parsing happens on the callback thread, but rebuilding views is posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           if (wallpaperResponse.isRequest)
                            populateItems(wallpaperResponse.data);

                        }
                    });
                    // Reached only after parsing succeeds on a successful response, so an empty,
                    // unparseable or failed response never overwrites the cache.
                    CacheUtil.saveCache(TempTxtListActivity.this,response.toString(),url);
                }catch (Exception e){e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {

            }

            @Override
            public void onBackListenerFailer(Object o) {

            }
        });
    }
}
