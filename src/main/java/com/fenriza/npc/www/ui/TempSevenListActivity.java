/*
 * Shows a paged list of template previews. loadData reads a cached JSON response for a fixed URL
 * and renders it. When the device is connected, it then fetches the same URL, renders the result
 * again and caches it. renderItems builds one list_item page per WallpaperItem, fills a template
 * chosen by the item's id with its text, images and today's date, and gives the pages to the
 * ViewPager adapter. Each page's first image is also loaded as a bitmap and, through
 * BlurBackgroundListener and BlurBackgroundTask, processed into that page's background by
 * applyBlurBackground. The prev/next buttons and PageChangeListener keep currentPage in step, and
 * AdManager.showAd runs at creation and on every fifth page selection.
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
import com.fenriza.npc.www.view.photoview.ScalePhotoView;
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
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TempSevenListActivity extends AppCompatActivity
        implements View.OnClickListener, NativeExpressAD.NativeExpressADListener{

    private ViewPager pager;
    private LinearLayout listContainer;
    private ViewPagerAdapter adapter;
    private String sourceValue;

    /**
     * Sent as the page query parameter, so the request URL and its cache key always name page 3.
     */
    private final int maxPages = 3;


    /**
     * Rebuilds every page from scratch: it clears itemViews and listContainer, inflates one
     * list_item per entry, then hands the whole list to the adapter and notifies it. An exception,
     * such as a non-numeric id or an item with no images, stops the remaining items and skips the
     * adapter update; it is only logged.
     */
    @SuppressLint("NewApi")
    private void renderItems(List<WallpaperItem> data){

        try {
            itemViews.clear();
            listContainer.removeAllViews();
            Log.i("aa", data.size() + "===========data.size()======");
            for (WallpaperItem items : data) {
                View itemView = getLayoutInflater().inflate(R.layout.list_item, null);

                ImageView top = (ImageView) itemView.findViewById(R.id.top);
                LinearLayout txtContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);

                // The numeric id picks the template: ids 0–3 map to temp_seven_01–04, ids 4–6 to
                // temp_seven_09–11, and any other number to temp_one_01. For example, id "5"
                // inflates temp_seven_10.
                switch(Integer.parseInt(items.id)) {
                    case 0:
                        currentItemView = getLayoutInflater().inflate(R.layout.temp_seven_01, null);
                        break;
                    case 1:
                        currentItemView = getLayoutInflater().inflate(R.layout.temp_seven_02, null);
                        break;
                    case 2:
                        currentItemView = getLayoutInflater().inflate(R.layout.temp_seven_03, null);
                        break;
                    case 3:
                        currentItemView = getLayoutInflater().inflate(R.layout.temp_seven_04, null);
                        break;
                    case 4:
                        currentItemView = getLayoutInflater().inflate(R.layout.temp_seven_09, null);
                        break;
                    case 5:
                        currentItemView = getLayoutInflater().inflate(R.layout.temp_seven_10, null);
                        break;
                    case 6:
                        currentItemView = getLayoutInflater().inflate(R.layout.temp_seven_11, null);
                        break;

                    default:
                        currentItemView = getLayoutInflater().inflate(R.layout.temp_one_01, null);
                }
                if(currentItemView != null) {
                    EditText et = (EditText) currentItemView.findViewById(R.id.et_edittext);
                    et.setText(items.txt);//填充文字
                    // Non-empty text passed in through the intent replaces the text of every item.
                    if(!TextUtils.isEmpty(sourceValue)) {
                        et.setText(sourceValue);
                    }
                    et.setCursorVisible(false);

                    SimpleDraweeView top1 = (SimpleDraweeView) currentItemView.findViewById(R.id.drawee_view);

                    ScalePhotoView child1 = currentItemView.findViewById(R.id.photo_view);
                    // Image 0 feeds both the drawee preview and the first zoomable photo view. An
                    // empty arr throws here, which ends rendering through the outer catch.
                    top1.setImageURI(Uri.parse(items.imgName.arr.get(0).imgPath));
                    Glide.with(this).load(items.imgName.arr.get(0).imgPath)
                            .into(child1);

                    TextView mTemp7WeekDate = currentItemView.findViewById(R.id.temp_7_tv_week);//星期文字
                    TextView mTemp7Date = currentItemView.findViewById(R.id.temp_7_tv_date);
                    TextView mTemp7Year = currentItemView.findViewById(R.id.temp_7_tv_year);

                    // The date views show the current day in GMT+8, not anything from the item.
                    mTemp7WeekDate.setText(getWeekdayName());
                    mTemp7Year.setText(getYear());
                    mTemp7Date.setText(getDateText());

                    // Images 1 to 6 are loaded in order inside their own try. The first index past
                    // the end of arr stops the rest of this block, and the exception is only
                    // logged, so rendering goes on with the open button and the background.
                    try {
                        ScalePhotoView child2 = currentItemView.findViewById(R.id.photo_view2);
                        Glide.with(this).load(items.imgName.arr.get(1).imgPath)
                                .into(child2);

                        ScalePhotoView child3 = currentItemView.findViewById(R.id.photo_view3);
                        Glide.with(this).load(items.imgName.arr.get(2).imgPath)
                                .into(child3);

                        ScalePhotoView child4 = currentItemView.findViewById(R.id.photo_view4);
                        Glide.with(this).load(items.imgName.arr.get(3).imgPath)
                                .into(child4);

                        ScalePhotoView child5 = currentItemView.findViewById(R.id.photo_view5);
                        Glide.with(this).load(items.imgName.arr.get(4).imgPath)
                                .into(child5);

                        ScalePhotoView child6 = currentItemView.findViewById(R.id.photo_view6);
                        Glide.with(this).load(items.imgName.arr.get(5).imgPath)
                                .into(child6);
                        txtContainer.addView(currentItemView);

                        ScalePhotoView child7 = currentItemView.findViewById(R.id.photo_view7);
                        Glide.with(this).load(items.imgName.arr.get(6).imgPath)
                                .into(child7);
                        txtContainer.addView(currentItemView);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                //打开按钮
                ImageView openMin = (ImageView) itemView.findViewById(R.id.tv_open);
                //文字
                TextView title = (TextView) itemView.findViewById(R.id.tv_txt);
                // The item is stored as the button's tag, so the click handler reads it back from
                // the view that was clicked.
                openMin.setTag(items);
                openMin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            WallpaperItem currentItem = (WallpaperItem) v.getTag();
                            Intent it = new Intent();
                            Integer.parseInt(currentItem.id);
                            // The target activity is found by name from the id plus one. For
                            // example, id "2" opens TempSeven3Activity in the temp package. If no
                            // such class exists, startActivity throws, and the catch shows a long
                            // toast instead.
                            it.setClassName(TempSevenListActivity.this, "com.fenriza.npc.www.ui.temp.TempSeven" + (Integer.parseInt(currentItem.id) + 1) + "Activity");
                            it.putExtra("intentkey_value_j", currentItem);
                            // Source text goes out under the same key that onCreate reads it from,
                            // so an override carries through to the detail screen.
                            it.putExtra("intentkey_value_s", sourceValue);
                            startActivity(it);
                        } catch (Exception ex){
                            ex.printStackTrace();
                            ToastUtil.show(TempSevenListActivity.this, "请从应用市场更新到最新版本", Toast.LENGTH_LONG);
                        }
                    }
                });

                RelativeLayout containerView = (RelativeLayout) itemView.findViewById(R.id.rl_container);

                // submit loads image 0 at full size without a view target. BlurBackgroundListener
                // then posts the blur onto containerView, so the background is set after the page
                // is already in the list.
                Glide.with(this).asBitmap()
                        .load(items.imgName.arr.get(0).imgPath)
                        .listener(new BlurBackgroundListener(TempSevenListActivity.this, containerView))
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                itemViews.add(itemView);
            }
            adapter.setViews(itemViews);
            adapter.notifyDataSetChanged();
        }catch (Exception ex){ex.printStackTrace();}
    }

    private ArrayList<View> itemViews = new ArrayList<>();
    /**
     * Page selections since the last ad; onPageSelected resets it to 0 when it reaches 5.
     */
    int pageChangeCount;
    /**
     * Last position reported by onPageSelected. It starts at 0, and the prev/next buttons step
     * from it.
     */
    private int currentPage;

    ImageView nextButton;
    ImageView prevButton;
    /**
     * Template view of the item currently being rendered; renderItems reassigns it for every item.
     */
    View currentItemView;

    /**
     * Replaced on each applyBlurBackground call, so it refers to the processor for the most recent
     * bitmap.
     */
    BitmapProcessor blurHelper;
    NativeExpressAD adLoader;
    private NativeExpressADView adView;
    ViewGroup adContainer;

    SmartRefreshLayout refreshLayout;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_list);

        App.addActivity(this);

        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(R.string.temp_seven_list_title);
        findViewById(R.id.iv_top_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra becomes an empty string, which renderItems treats as keeping each item's
        // own text.
        sourceValue = (getIntent().hasExtra("intentkey_value_s") ? getIntent().getStringExtra("intentkey_value_s"): "");
        pager = (ViewPager) findViewById(R.id.viewpager);
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        nextButton = findViewById(R.id.next);
        prevButton = findViewById(R.id.prev);

        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        pager.addOnPageChangeListener(new PageChangeListener());

        // The adapter must exist before loadData, because a cache hit calls renderItems
        // synchronously and that calls setViews on it.
        adapter = new ViewPagerAdapter(itemViews);
        pager.setAdapter(adapter);
        //加载数据
        loadData();

        //下拉刷新的框
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The refresh header and footer serve as ad slots only when the AddView_TAG flag is set.
        // Otherwise adContainer stays null, which onADClosed checks for.
        if (ConfigUtil.getInstance(this).getBoolean("AddView_TAG")) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            ViewGroup headerViewContainer = (ViewGroup) refreshLayout.getRefreshHeader().getView();
            AdManager.getInstance().loadBanner(this, AdManager.POS_ID_6, headerViewContainer);

            refreshLayout.setRefreshFooter(new ClassicsFooter(this));
            adContainer = (ViewGroup) refreshLayout.getRefreshFooter().getView();
            // adContainer is assigned first because onADLoaded adds the ad view into it.
            loadNativeAd();
        }
        // Runs on every creation, whatever the flag says.
        AdManager.getInstance().showAd(this);
    }

    /******************广告开始*******/
    /**
     * 加载广告
     */
    private void loadNativeAd() {
        // Requests a single native ad at full width with automatic height. Video ads autoplay
        // muted, and only on Wi-Fi.
        adLoader = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_APP_ID", "YOUR_POS_ID", this);
        adLoader.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true).build());
        adLoader.loadAD(1);
    }
    @Override
    public void onNoAD(AdError adError) {
        Log.i("aa", String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
    }
    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i("aa", "onRenderSuccess");
    }
    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i("aa", "onRenderFail");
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
        // Clears and hides the footer only when an ad was actually added to it.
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
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i("aa", "onADLoaded: " + adList.size());
        // The previous ad is destroyed before the first ad of the new list replaces it, so the
        // activity holds at most one ad view.
        if (adView != null) {
            adView.destroy();
        }

        // The footer may have been hidden by onADClosed, so it is made visible again before the
        // new ad goes in.
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }
        adView = adList.get(0);
        adContainer.addView(adView);
        adView.render();
    }
    /******************广告结束*******/
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {
        }
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        public void onPageSelected(int position) {
            // Prev is hidden on the first page and next on the last. For example, with 4 pages,
            // position 3 hides next and position 0 hides prev.
            currentPage = position;

            if (currentPage != 0) {
                prevButton.setVisibility(View.VISIBLE);
            } else {
                prevButton.setVisibility(View.GONE);
            }

            if (currentPage == adapter.getCount() - 1) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }

            // Every fifth selection shows an ad through AdManager and restarts the count.
            if(++pageChangeCount == 5) {
                //广告
                AdManager.getInstance().showAd(TempSevenListActivity.this);
                pageChangeCount = 0;
            }
        }
    }

    //用处理后的图片作为背景
    @SuppressLint("NewApi")
    public void applyBlurBackground(Bitmap bitmap, View layout, int radius) {
        // A new BitmapProcessor wraps the bitmap on each call, and the result of process(radius)
        // becomes the view's background, replacing any earlier one. BlurBackgroundTask calls this
        // with radius 60.
        blurHelper = new BitmapProcessor(bitmap);
        layout.setBackground(new BitmapDrawable(blurHelper.process(radius)));
    }

    @Override
    public void onClick(View v) {
        // Moves the pager one page from currentPage. ViewPager clamps out-of-range targets, and
        // onPageSelected then updates currentPage and the buttons.
        switch (v.getId()) {
            case R.id.prev:
                pager.setCurrentItem(currentPage - 1);
                break;
            case R.id.next:
                pager.setCurrentItem(currentPage + 1);
                break;
        }
    }

    /**
     * 加载
     */
    public void loadData(){

        // One URL serves as both the request and the cache key, so the cached copy is the last
        // network response that parsed.
        String netApi = "http://api.example/cts/getSevenImageBgList.php?page=" + maxPages;
        // Cached data renders first so the list shows without waiting. A later network result
        // rebuilds it through renderItems.
        if(CacheUtil.hasCache(TempSevenListActivity.this, netApi)) {
            try {
                String txt = CacheUtil.getCache(TempSevenListActivity.this, netApi);
                WallpaperResponse res = JSON.parseObject(txt, WallpaperResponse.class);
                renderItems(res.data);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // When offline, only the cached copy (if any) is shown.
        if(!ConnectionChecker.getInstance().isConnected(this)){
            return;
        }

        HttpMannanger.getSafeHttp(this, netApi, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(final Object result) {
                try{
                    // Parsing runs on whatever thread the callback arrives on. Only renderItems is
                    // moved to the UI thread, because it touches views.
                    WallpaperResponse response = JSON.parseObject(result.toString(), WallpaperResponse.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A response with isRequest false is not rendered, but it is still
                            // cached below.
                            if(response.isRequest) {
                                renderItems(response.data);
                            }
                        }
                    });
                    CacheUtil.saveCache(TempSevenListActivity.this, result.toString(), netApi);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onBackListenerFailer(Object result) {
            }
            @Override
            public void onBackListenerSafeNetError(Object result) {
            }
        });

    }

    //获取月 / 日
    public String getDateText() {
        // Uses fixed GMT+8 time, not the device zone. Month is added to 1 before string
        // concatenation starts, because evaluation runs left to right. For example, 5 March gives
        // "3 / 5".
        Calendar tempToday = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        //Calendar.MONTH月份从0开始所以加1
        return tempToday.get(Calendar.MONTH) + 1+" / "+ tempToday.get(Calendar.DAY_OF_MONTH);
    }

    //获取年份
    public String getYear(){
        // Four-digit year in the same fixed GMT+8 zone, as a string.
        Calendar tempToday = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        return tempToday.get(Calendar.YEAR)+"";
    }

    public  String getWeekdayName(){
        //获取星期缩写
        Calendar tempToday = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        String[] weekdayNames = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array.
        // For example, Wednesday is 4, which gives index 3, "Wed".
        int index = tempToday.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }
        return weekdayNames[index];
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item in the action bar closes the activity, and the event is still passed to
        // super.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
