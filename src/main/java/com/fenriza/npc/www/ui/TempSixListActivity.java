/*
 * Shows a swipeable list of template previews built from a JSON wallpaper list. fetchData reads
 * that list first from cache and then from the network, and showItems builds one pager page per
 * item. Each page gets a preview layout chosen by the item's id, the item's images, today's date
 * texts and a blurred background. Tapping a page's select button opens the detail activity derived
 * from the same id, passing the item and the incoming text on. Arrow buttons move the pager, and
 * PageChangeHandler keeps the buttons in step and calls AdManager.showAd every fifth selection;
 * when a config flag is set, the refresh header and footer also host a banner and a native ad.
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

public class TempSixListActivity extends AppCompatActivity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {

    SmartRefreshLayout refreshLayout;
    ViewGroup adContainer;
	/**
	 * Text from the launching intent. When non-empty it replaces every item's own text, and it is
	 * always forwarded to the detail activity.
	 */
	private  String extraValue;
    private ViewPager viewPager;
    private LinearLayout listContainer;
    private ViewPagerAdapter adapter;
	/**
	 * Index of the selected page, written only by PageChangeHandler; the arrow buttons step from
	 * it.
	 */
	private int currentPage;
	View currentItemView;
    ImageView nextButton;
    ImageView prevButton;
    /**
     * Replaced on every blur call, so it holds only the processor of the latest background.
     */
    BitmapProcessor bitmapHelper;
    NativeExpressAD nativeAd;
    /**
     * Native ad view now in the footer; it is destroyed before a newly loaded one replaces it.
     */
    private NativeExpressADView adView;
    private  final  int pageNumber = 6;
    /**
     * Selections since the last ad; it goes back to 0 when it reaches 5.
     */
    int pageChangeCount=0;
    /**
     * Page list shared with the adapter; showItems clears and refills this same instance.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		App.setTransparentStatusBar(this);
        setContentView(R.layout.npc_list_activity);
        ((TextView)findViewById(R.id.jyx_title_view)).setText(R.string.templatesix);
        findViewById(R.id.jyx_title_back_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.jyx_title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

		// Falls back to an empty string when the extra is absent, so the TextUtils.isEmpty checks
		// below are enough.
		extraValue = getIntent().hasExtra("intentkey_value_s")?getIntent().getStringExtra("intentkey_value_s"):"";
        viewPager = findViewById(R.id.npc_vPager);
        listContainer = findViewById(R.id.npc_listContainer);
        nextButton = findViewById(R.id.npc_btn_next);
        prevButton = findViewById(R.id.npc_btn_previous);

        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new TempSixListActivity.PageChangeHandler());

        // The adapter wraps the shared pageViews list, still empty here; pages show up once
        // showItems fills it and notifies.
        adapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);

		// Runs before refreshLayout is looked up, which is fine because showItems, reached
		// synchronously through a cached response, never touches it.
		fetchData();
        refreshLayout = findViewById(R.id.refreshLayout);

        // Ad slots in the refresh header and footer exist only when this flag is stored as true;
        // otherwise adContainer stays null and no native ad is requested.
        if (ConfigUtil.getInstance(this).getBoolean("AddView_TAG")) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            ViewGroup headerView = (ViewGroup) refreshLayout.getRefreshHeader().getView();
            // The header view itself serves as the banner container.
            AdManager.getInstance().loadBanner(this, AdManager.POS_ID_4, headerView);

            refreshLayout.setRefreshFooter(new ClassicsFooter(this));
            // The footer view becomes the container that the native ad callbacks fill and clear.
            adContainer = (ViewGroup) refreshLayout.getRefreshFooter().getView();
            loadNativeAd();
        }

        // Called whatever the flag holds.
        AdManager.getInstance().showAd(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds all pager pages from the list: for each item it fills a preview layout, wires the
     * select button and starts the background blur, then notifies the adapter once at the end.
     */
    @SuppressLint("NewApi")
    private void showItems(List<WallpaperItem> list) {
		try {
            // Clearing first makes each call replace the pages rather than append, since fetchData
            // can call this twice, once with cached data and once with the network response.
            pageViews.clear();
            listContainer.removeAllViews();
			Log.i("aa", "" + list.size() + "===========data.size()======");
			// Any exception for an item, such as an empty image list or a non-numeric id, ends the
			// loop through the outer catch. Pages built so far stay in pageViews, but the adapter
			// is not notified.
			for (final WallpaperItem jyx_item : list) {
				View layout_ = this.getLayoutInflater().inflate(R.layout.npc_list_pager_www, null);
                ImageView videovote = (ImageView) layout_.findViewById(R.id.temp_video);
                LinearLayout videoparent = (LinearLayout) layout_.findViewById(R.id.temp_videoparent);

                // Ids 0 to 6 pick one of seven preview layouts and any other number picks the
                // fallback layout; the same id later picks the detail activity.
                switch(Integer.parseInt(jyx_item.id)){
                    case 0:
                        currentItemView = this.getLayoutInflater().inflate(R.layout.temp_sixone, null);
                        break;
                    case 1:
                        currentItemView = this.getLayoutInflater().inflate(R.layout.temp_sixtwo, null);
                        break;
                    case 2:
                        currentItemView = this.getLayoutInflater().inflate(R.layout.temp_sixthree, null);
                        break;
                    case 3:
                        currentItemView = this.getLayoutInflater().inflate(R.layout.temp_sixfour, null);
                        break;
                    case 4:
                        currentItemView = this.getLayoutInflater().inflate(R.layout.temp_sixfive, null);
                        break;
                    case 5:
                        currentItemView = this.getLayoutInflater().inflate(R.layout.temp_sixsix, null);
                        break;
                    case 6:
                        currentItemView = this.getLayoutInflater().inflate(R.layout.temp_sixseven, null);
                        break;
                    default:
                        currentItemView = this.getLayoutInflater().inflate(R.layout.temp_s_six, null);
                        break;
                }

                if(currentItemView!=null) {
                    EditText example_text=(EditText) currentItemView.findViewById(R.id.exampletext);
                    example_text.setText(jyx_item.txt);
					// Non-empty incoming text overrides the item's text on every page.
					if(!TextUtils.isEmpty(extraValue)){
						example_text.setText(extraValue);
					}
					example_text.setCursorVisible(false);
					SimpleDraweeView itemimage = (SimpleDraweeView)currentItemView.findViewById(R.id.exampleimage);
					ScalePhotoView contnet = (ScalePhotoView) currentItemView.findViewById(R.id.content_imageview);
					// Image 0 is required: it fills both the small preview and the large content
					// view, and is blurred for the page background below.
					itemimage.setImageURI(Uri.parse(jyx_item.imgName.arr.get(0).imgPath));
					Glide.with(this).load(jyx_item.imgName.arr.get(0).imgPath)
							.into(contnet);
					TextView exampleday=(TextView) currentItemView.findViewById(R.id.exampleday);
					TextView exampleweek=(TextView) currentItemView.findViewById(R.id.exampleweek);
					TextView exampleyear=(TextView) currentItemView.findViewById(R.id.exampleyear);
					// All three texts come from the GMT+08:00 helpers at the end of this class,
					// not from the device time zone.
					exampleday.setText(getWeekdayText());
					exampleyear.setText(getYearText());
                    exampleweek.setText(getDateText());

                    // Images 1 to 5 are optional. If any is missing or fails, the rest are skipped,
                    // but the preview is still added to videoparent.
                    videoparent.addView(currentItemView);
                    try {
						ScalePhotoView text_img_1 = (ScalePhotoView) currentItemView.findViewById(R.id.exampleimg1);
						Glide.with(this).load(jyx_item.imgName.arr.get(1).imgPath).into(text_img_1);

						ScalePhotoView text_img_2 = (ScalePhotoView) currentItemView.findViewById(R.id.exampleimg2);
						Glide.with(this).load(jyx_item.imgName.arr.get(2).imgPath).into(text_img_2);

						ScalePhotoView text_img_3 = (ScalePhotoView) currentItemView.findViewById(R.id.exampleimg3);
						Glide.with(this).load(jyx_item.imgName.arr.get(3).imgPath).into(text_img_3);

						ScalePhotoView text_img_4 = (ScalePhotoView) currentItemView.findViewById(R.id.exampleimg4);
						Glide.with(this).load(jyx_item.imgName.arr.get(4).imgPath).into(text_img_4);

						ScalePhotoView text_img_5 = (ScalePhotoView) currentItemView.findViewById(R.id.exampleimg5);
						Glide.with(this).load(jyx_item.imgName.arr.get(5).imgPath).into(text_img_5);

                    } catch (Exception e){
                        e.printStackTrace();
                    }

				}


                ImageView jyx_view_img = layout_.findViewById(R.id.jyx_sel_btn);
                TextView jyx_view_txt = layout_.findViewById(R.id.jyx_sel_txt);
                // The click handler reads the item back from this tag.
                jyx_view_img.setTag(jyx_item);

                jyx_view_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            WallpaperItem wi = (WallpaperItem) view.getTag();
                            Intent intent = new Intent();
                            int activitynumber = Integer.parseInt(wi.id);
                            // The class name is the id plus one in the temp package; for example,
                            // id "2" gives TempSix3Activity. If no such activity is declared,
                            // startActivity throws and the catch shows a long toast instead.
                            intent.setClassName(TempSixListActivity.this, "com.fenriza.npc.www.ui.temp.TempSix"+(Integer.parseInt(wi.id)+1)+"Activity");
                            intent.putExtra("intentkey_value_j", wi);
							intent.putExtra("intentkey_value_s",extraValue);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(TempSixListActivity.this, "请从应用市场更新到最新版本",Toast.LENGTH_LONG);
                        }
                    }
                });



                RelativeLayout el = (RelativeLayout) layout_.findViewById(R.id.jyx_bg);

                // Starts an async load; the listener later blurs image 0 into this page's
                // background.
                obtainMultiColor(jyx_item.imgName.arr.get(0).imgPath, el, this);

                pageViews.add(layout_);
            }
            // Since this is the list the adapter was built with, the notify alone makes the pager
            // show the new pages.
            adapter.setViews(pageViews);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置模糊背景
     * imageUrl：图片地址
     * rootView：背景层
     * activity：当前页面
     */
    private void obtainMultiColor(String imageUrl,
                                  final RelativeLayout rootView,
                                  TempSixListActivity activity) {
        // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the full bitmap is
        // loaded. The future from submit is not kept, and the result reaches the page only through
        // the listener.
        Glide.with(this).asBitmap().load(imageUrl).listener(new BackgroundBlurListener(activity,rootView)).submit(Integer.MIN_VALUE,Integer.MIN_VALUE);
    }

    @SuppressLint("NewApi")
    public void applyBlurBackground(Bitmap originalBitmap, View backgroundLayout,int radius) {
        // Reached through BackgroundApplyTask with radius 60, once per page, on the layout's
        // posted runnable; how the radius shapes the blur is up to BitmapProcessor.
        bitmapHelper = new BitmapProcessor(originalBitmap);

        // 处理位图
        Bitmap blurredBitmap = bitmapHelper.process(radius);

        // 设置为View的背景
        backgroundLayout.setBackground(new BitmapDrawable(blurredBitmap));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.npc_btn_previous:

                // On page 0 this asks for -1, and on the last page for the count; ViewPager clamps
                // both to the valid range.
                viewPager.setCurrentItem(currentPage - 1);
                break;

            case R.id.npc_btn_next:
                viewPager.setCurrentItem(currentPage + 1);
                break;
            default:

                break;
        }
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView arg0) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView arg0) {

    }

    @Override
    public void onADClicked(NativeExpressADView arg0) {
        Log.i("aa", "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView arg0) {
        Log.i("aa", "onADClosed");
        // The null check matters because adContainer exists only when the ad flag was set.
        if (adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADExposure(NativeExpressADView arg0) {
        Log.i("aa", "onADExposure");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView arg0) {
        Log.i("aa", "onADLeftApplication");
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // Expects a non-empty list, which loadAD(1) asks for, and uses only its first view.
        Log.i("aa", "onADLoaded: " + adList.size());
        // Destroys the previous ad before the swap, so only one native view is kept.
        if (adView != null) {
            adView.destroy();
        }
        // Shows the footer again in case onADClosed hid it earlier.
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }
        adView = adList.get(0);
        adContainer.addView(adView);
        // Rendering starts only after attaching; onRenderSuccess and onRenderFail report the
        // result.
        adView.render();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("aa", String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onRenderFail(NativeExpressADView arg0) {
        Log.i("aa", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView arg0) {
        Log.i("aa", "onRenderSuccess");
    }

	/**
	 * Loads the template list for this screen, showing cached data at once and then the network
	 * response.
	 */
	public void fetchData(){
        // A cached response is shown first, so pages appear without waiting for the network; a
        // parse failure just skips this step.
        if (CacheUtil.hasCache(this,"http://app.example/cts/getSixImageBgList.php?page=6")) {
            try {
                String cache = CacheUtil.getCache(this,"http://app.example/cts/getSixImageBgList.php?page=6");
                WallpaperResponse response = JSON.parseObject(cache, WallpaperResponse.class);
                showItems(response.data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When offline, the cached list, if any, is all that is shown.
        if (!ConnectionChecker.getInstance().isConnected(this)) {
            return;
        }
        HttpMannanger.getSafeHttp(this, "http://app.example/cts/getSixImageBgList.php?page=6", new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object result) {
                try {
                    // A parse failure here is caught before the UI hop and the save, so nothing
                    // changes and the cache keeps its old text.
                    final WallpaperResponse response = JSON.parseObject(result.toString(), WallpaperResponse.class);
                    // showItems touches views, so it is posted with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a response flagged isRequest replaces the pages.
                            if (response.isRequest) {
                                showItems(response.data);
                            }
                        }
                    });
                    // Saved even when isRequest is false, and the cached read above calls
                    // showItems without checking that flag.
                    CacheUtil.saveCache(TempSixListActivity.this, result.toString(),"http://app.example/cts/getSixImageBgList.php?page=6");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures leave whatever the cache already showed.
            @Override
            public void onBackListenerFailer(Object result) {

            }

            @Override
            public void onBackListenerSafeNetError(Object result) {

            }
        });
    }

    /**
     * Keeps currentPage and the arrow buttons in step with the pager and paces the repeated ad.
     */
    public class PageChangeHandler implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int page) {
            // The arrow buttons also change the page through setCurrentItem, so their moves land
            // here and count toward the ad.
            currentPage = page;
            // Previous is hidden on the first page and next on the last; with a single page both
            // are hidden.
            if (page != 0) {
                prevButton.setVisibility(View.VISIBLE);
            } else {
                prevButton.setVisibility(View.GONE);
            }
            if (page == adapter.getCount() - 1) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }

            // 每翻5页展示一次广告
            if(++pageChangeCount==5){
                AdManager.getInstance().showAd(TempSixListActivity.this);
                pageChangeCount = 0;
            }
        }
    }

    /**
     * Called only when the ad flag is set, after adContainer is assigned, so the callbacks that
     * use it find it ready.
     */
    private void loadNativeAd(){

        // Full width with automatic height; this activity receives every callback.
        nativeAd = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH,ADSize.AUTO_HEIGHT), "YOUR_NATIVE_AD_POS_ID", this);
        nativeAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI网络自动播放
                .setAutoPlayMuted(true) // 是否静音
                .build());
        // Requests one ad, which onADLoaded places in the footer.
        nativeAd.loadAD(1);
    }

    public String getDateText() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));

        // Calendar.MONTH is zero-based, hence the +1; neither part is zero-padded, so month index
        // 0 and day 5 give "1 / 5".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        return month+" / "+day;
    }

    public String getWeekdayText() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));

        String[] date={"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array: 1 gives Sun and 7 gives Sat.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if(day<0)day=0;

        return date[day];
    }

    public String getYearText() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));

        int year = calendar.get(Calendar.YEAR);

        // The year is returned as plain digits, with no formatting.
        return year+"";
    }

}
