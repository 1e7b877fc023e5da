/*
 * Home screen with up to seven banner images and a set of tiles and buttons, each of which opens
 * its own activity through onClick. Banners load after the activity is created, first from a
 * cached copy of the banner list and then from the network, and the network copy replaces the
 * cache. When the "AddView_TAG" config flag is on, one native express ad is requested at bind
 * time, and this class's ad callbacks put it into, or take it out of, the ad container. The root
 * view is inflated once and reused across view recreations.
 */
package com.fenriza.npc.www.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ConfigUtil;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ContentItem;
import com.fenriza.npc.www.bean.ListResponse;
import com.fenriza.npc.www.ui.ImagePakageActivity;
import com.fenriza.npc.www.ui.MoreViewActivity;
import com.fenriza.npc.www.ui.PickerVideoMainActivity;
import com.fenriza.npc.www.ui.SetActivity;
import com.fenriza.npc.www.ui.ShadeImageListActivity;
import com.fenriza.npc.www.ui.TempSevenListActivity;
import com.fenriza.npc.www.ui.TempSixListActivity;
import com.fenriza.npc.www.ui.TempTxtListActivity;
import com.fenriza.npc.www.ui.TmepListActivity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;

import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {
    /**
     * Tile containers found in bindViews; each click is routed through onClick by its view id.
     */
    RelativeLayout shadeLayout, tempListLayout, sixListLayout, sevenListLayout, moreLayout;
    /**
     * Seven slots that showBanners fills in order from the banner list.
     */
    ImageView bannerImage1, bannerImage2, bannerImage3, bannerImage4, bannerImage5, bannerImage6, bannerImage7;
    private View rootView;
    SmartRefreshLayout refreshLayout;
    ViewGroup adContainer;
    NativeExpressAD nativeExpressAd;
    private NativeExpressADView adView;

    @SuppressLint("RestrictedApi")
    private void bindViews(View rootView) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.myScrollView);
        moreLayout = (RelativeLayout) rootView.findViewById(R.id.home_more_img);
        shadeLayout = (RelativeLayout) rootView.findViewById(R.id.home_img_shade_list);
        tempListLayout = (RelativeLayout) rootView.findViewById(R.id.home_img_temp_list);
        sixListLayout = (RelativeLayout) rootView.findViewById(R.id.home_img_temp_six_list);
        sevenListLayout = (RelativeLayout) rootView.findViewById(R.id.home_img_temp_seven_list);
        moreLayout.setOnClickListener(this);
        shadeLayout.setOnClickListener(this);
        tempListLayout.setOnClickListener(this);
        sixListLayout.setOnClickListener(this);
        sevenListLayout.setOnClickListener(this);
        rootView.findViewById(R.id.home_img_temp_tp).setOnClickListener(this);
        rootView.findViewById(R.id.home_img_temp_tp_img).setOnClickListener(this);

        bannerImage1 = (ImageView) rootView.findViewById(R.id.home_banner_image_1);
        bannerImage2 = (ImageView) rootView.findViewById(R.id.home_banner_image_2);
        bannerImage3 = (ImageView) rootView.findViewById(R.id.home_banner_image_3);
        bannerImage4 = (ImageView) rootView.findViewById(R.id.home_banner_image_4);
        bannerImage5 = (ImageView) rootView.findViewById(R.id.home_banner_image_5);
        bannerImage6 = (ImageView) rootView.findViewById(R.id.home_banner_image_6);
        bannerImage7 = (ImageView) rootView.findViewById(R.id.home_banner_image_7);
        // The ad container is looked up only when the flag is on, so adContainer stays null
        // otherwise, which onADClosed checks for. loadAd runs after the assignment because
        // onADLoaded writes into the container.
        if (ConfigUtil.getInstance(getActivity()).getBoolean("AddView_TAG")) {
            adContainer = (LinearLayout) rootView.findViewById(R.id.ad_container);
            loadAd();
        }
        // The video and settings buttons share onClick with the tiles.
        rootView.findViewById(R.id.home_btn_video).setOnClickListener(HomeFragment.this);
        rootView.findViewById(R.id.home_btn_set).setOnClickListener(HomeFragment.this);
    }

    @Override
    public void onClick(View v) {
        // One fresh intent per click; an id not listed below falls through without starting
        // anything.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.home_more_img:
                intent.setClass(getActivity(), MoreViewActivity.class);
                startActivity(intent);
                break;
            case R.id.home_img_shade_list:
                intent.setClass(getActivity(), ShadeImageListActivity.class);
                startActivity(intent);
                break;
            case R.id.home_img_temp_list:
                intent.setClass(getActivity(), TmepListActivity.class);
                startActivity(intent);
                break;

            case R.id.home_img_temp_six_list:
                intent.setClass(getActivity(), TempSixListActivity.class);
                startActivity(intent);
                break;
            case R.id.home_img_temp_seven_list:
                intent.setClass(getActivity(), TempSevenListActivity.class);
                startActivity(intent);
                break;
            case R.id.home_img_temp_tp:
                intent.setClass(getActivity(), TempTxtListActivity.class);
                startActivity(intent);
                break;
            case R.id.home_img_temp_tp_img:
                intent.setClass(getActivity(), ImagePakageActivity.class);
                startActivity(intent);
                break;
            case R.id.home_btn_set:
                intent.setClass(getActivity(), SetActivity.class);
                startActivity(intent);
                break;
            case R.id.home_btn_video:
                intent.setClass(getActivity(), PickerVideoMainActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Indexes 0 to 3 are read outside the try, so a list shorter than four throws to the caller,
     * whose own catch swallows it; indexes 4 to 6 are optional.
     */
    private void showBanners(final List<ContentItem> banners) {
        Glide.with(this).load(banners.get(0).image).into(bannerImage1);
        Glide.with(this).load(banners.get(1).image).into(bannerImage2);
        Glide.with(this).load(banners.get(2).image).into(bannerImage3);
        Glide.with(this).load(banners.get(3).image).into(bannerImage4);
        // With five items, for example, slot 5 loads, get(5) throws, and slots 6 and 7 keep
        // whatever they showed before.
        try {
        Glide.with(this).load(banners.get(4).image).into(bannerImage5);
        Glide.with(this).load(banners.get(5).image).into(bannerImage6);
        Glide.with(this).load(banners.get(6).image).into(bannerImage7);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Creates the fragment with an empty argument bundle; no code here reads arguments.
     */
    public static HomeFragment newInstance(
    ) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews runs only on first inflation, so the ad is requested once per fragment
        // instance rather than on every view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            bindViews(rootView);
        }
        return rootView;
    }

    /**
     * Requests a single full-width ad with automatic height whose video plays muted and autoplays
     * only on Wi-Fi; the result arrives through onADLoaded or onNoAD on this fragment.
     */
    private void loadAd() {
        // step1:初始化NativeExpressAD
        nativeExpressAd = new NativeExpressAD(getActivity(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_NATIVE_POS_ID", this);
        nativeExpressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true) // 静音
                .build());

        // step4:调用loadAD接口拉去广告
        nativeExpressAd.loadAD(1);
    }

    public void loadBanners() {
        String url = "http://app.apphost.example/cts/getMuenBgList.php";
        // A cached list is shown right away so banners appear before the network answers; a cache
        // entry that fails to parse is only logged, and the request still goes out.
        if (CacheUtil.hasCache(getActivity(), url)) {
            try {
                String jsonString = CacheUtil.readCache(getActivity(), url);
                ListResponse response= JSON.parseObject(jsonString, ListResponse.class);
                showBanners(response.data);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        // The request runs whether or not a cache exists. A successful response redraws the
        // banners and then overwrites the cache, while failures are ignored and leave the cached
        // banners in place.
        HttpMannanger.getSafeHttp(getContext(), url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                try {
                    ListResponse response = JSON.parseObject(o.toString(), ListResponse.class);
                    showBanners(response.data);
                    // Saved only after showBanners returns, so a response with fewer than four
                    // banners throws before this line and is not cached.
                    CacheUtil.saveCache(getActivity(), o.toString(), url);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerFailer(Object o) {

            }

            @Override
            public void onBackListenerSafeNetError(Object o) {

            }
        });
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i("aa", "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i("aa", "onADClosed");
        // Only a container that holds a view is emptied and hidden; a null container means ads are
        // switched off.
        if (adContainer != null) {
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i("aa", "onADExposure");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i("aa", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {

        // 释放前一个展示的NativeExpressADView的资源
        Log.i("aa", "onADLoaded: " + list.size());
        // The previously shown ad view is destroyed before it is replaced, so only one is alive at
        // a time.
        if (adView != null) {
            adView.destroy();
        }

        // A container hidden by onADClosed is made visible again for the new ad.
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }


        // step5:返回的是NativeExpressADView
        adView = list.get(0);
        // step6:调用render方法后sdk才会开始展示广告
        adContainer.addView(adView);
        adView.render();

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }
    /**
     * Banners load here, after onCreateView has bound the banner image views that showBanners
     * writes into.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadBanners();
    }
    @Override
    public void onNoAD(AdError adError) {
        // Only logs the code and message; the container stays as it was.
        Log.i("aa", String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
                adError.getErrorMsg()));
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
    public void onResume() {
        super.onResume();
    }
}
