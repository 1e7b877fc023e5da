/*
 * Builds a screen of entry tiles and up to seven preview images, with an optional native ad.
 * onCreateView inflates the layout once, and initViews wires the tiles to onClick, which opens one
 * activity per tile. If the AddView_TAG preference is set, initViews also requests one ad, and the
 * listener callbacks fill or clear adContainer. Once the activity exists, onActivityCreated calls
 * loadData. loadData binds any cached image list, then fetches the same list from the network and
 * rebinds and re-caches it on success.
 */
package com.fenriza.npc.www.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;

import com.bumptech.glide.Glide;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.PreferenceUtil;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ImageGroup;
import com.fenriza.npc.www.bean.ImageItem;
import com.fenriza.npc.www.ui.ImagePakageActivity;
import com.fenriza.npc.www.ui.MoreViewActivity;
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

public class MadeFragment extends Fragment implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {
    /**
     * Inflated once and kept for the fragment's lifetime, so later onCreateView calls return the
     * same tree without running initViews again.
     */
    private View rootView;

    RelativeLayout moreLayout;
    RelativeLayout shadeLayout;
    RelativeLayout tmepLayout;
    RelativeLayout tempSixLayout;
    RelativeLayout tempSevenLayout;

    ImageView sixthImage;
    ImageView seventhImage;

    SmartRefreshLayout refreshLayout;

    ImageView firstImage;
    ImageView secondImage;
    ImageView thirdImage;
    ImageView fourthImage;
    ImageView fifthImage;

    /**
     * Assigned only when the ad preference is on; otherwise it stays null, which is why onADClosed
     * checks it for null.
     */
    ViewGroup adContainer;
    NativeExpressAD nativeExpressAD;
    /**
     * The ad currently shown, kept so that a newer load can destroy it before replacing it.
     */
    private NativeExpressADView adView;
    @SuppressLint("RestrictedApi")
    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.layout_refresh);

        moreLayout = view.findViewById(R.id.layout_entry_more);
        shadeLayout = view.findViewById(R.id.layout_entry_shade);
        tmepLayout = view.findViewById(R.id.layout_entry_temp);
        tempSixLayout = view.findViewById(R.id.layout_entry_temp6);
        tempSevenLayout = view.findViewById(R.id.layout_entry_temp7);

        moreLayout.setOnClickListener(this);
        shadeLayout.setOnClickListener(this);
        tmepLayout.setOnClickListener(this);
        tempSixLayout.setOnClickListener(this);
        tempSevenLayout.setOnClickListener(this);

        view.findViewById(R.id.layout_entry_txtimage).setOnClickListener(this);
        view.findViewById(R.id.layout_entry_package).setOnClickListener(this);

        seventhImage = view.findViewById(R.id.image_resource_seven);
        firstImage = view.findViewById(R.id.image_resource_first);
        secondImage = view.findViewById(R.id.image_resource_second);
        thirdImage = view.findViewById(R.id.image_resource_third);
        fourthImage = view.findViewById(R.id.image_resource_fourth);
        fifthImage = view.findViewById(R.id.image_resource_fifth);
        sixthImage = view.findViewById(R.id.image_resource_six);

        // The container is looked up and an ad requested only when this stored flag reads true, so
        // the callbacks that use adContainer can only follow this request.
        if (PreferenceUtil.getInstance(getActivity()).getBoolean("AddView_TAG")) {
            adContainer = (LinearLayout) view.findViewById(R.id.ad_container);
            loadNativeAd();
        }
    }

    /**
     * Binds images by position. Items 0 to 3 fill the first four views, and an out-of-range index
     * there throws to the caller's catch; items 4 to 6 are guarded here. With a five-item list,
     * for example, the fifth image loads, get(5) throws, and neither the sixth nor the seventh
     * view is set.
     */
    private void bindImages(List<ImageItem> listItems) {
        Glide.with(this).load(listItems.get(0).image)
                .into(firstImage);
        Glide.with(this).load(listItems.get(1).image)
                .into(secondImage);
        Glide.with(this).load(listItems.get(2).image)
                .into(thirdImage);
        Glide.with(this).load(listItems.get(3).image)
                .into(fourthImage);
        try {
            Glide.with(this).load(listItems.get(4).image)
                    .into(fifthImage);
            Glide.with(this).load(listItems.get(5).image)
                    .into(sixthImage);
            Glide.with(this).load(listItems.get(6).image)
                    .into(seventhImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the fragment with an empty, non-null argument Bundle.
     */
    public static MadeFragment newInstance() {
        MadeFragment fragment = new MadeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Requests a full-width, auto-height express ad with the video options below; results come
     * back through the listener methods of this class.
     */
    private void loadNativeAd() {
        nativeExpressAD = new NativeExpressAD(getActivity(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_NATIVE_AD_POS_ID", this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        // Asks for exactly one ad, which matches onADLoaded using only index 0 of the list.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Cache and network both run: a cached list is bound first if present, and the request is
     * always sent afterwards. A parse or bind failure on the cache is only printed and does not
     * stop the request.
     */
    public void loadData() {
        // 先显示缓存，再请求网络数据
        if (CacheUtil.hasCache(getActivity(), "http://api.example/cts/getMuenBgList.php")) {
            try {
                String jsonString = CacheUtil.readCache(getActivity(), "http://api.example/cts/getMuenBgList.php");
                ImageGroup group = JSON.parseObject(jsonString, ImageGroup.class);
                bindImages(group.data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On success the list is rebound, and only then saved as the new cache. A response that
        // fails to parse or has fewer than four items throws before saveCache, which leaves the
        // old cache in place. The failure and network-error callbacks leave the current images
        // unchanged.
        HttpMannanger.getSafeHttp(getContext(), "http://api.example/cts/getMuenBgList.php", new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object result) {
                try {
                    ImageGroup group = JSON.parseObject(result.toString(), ImageGroup.class);
                    bindImages(group.data);
                    //存缓存
                    CacheUtil.saveCache(getActivity(), result.toString(), "http://api.example/cts/getMuenBgList.php");

                } catch (Exception e) {
                    e.printStackTrace();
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

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i("aa", "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView arg0) {
        Log.i("aa", "onADClosed");
        // The container is cleared and hidden only when an ad view is inside it.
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
        Log.i("aa", "onADLoaded: "
                + adList.size());
        // Destroys the previously shown ad before replacing it, so each load keeps at most one
        // live ad view here.
        if (adView != null) {
            adView.destroy();
        }
        // Makes the container visible again in case an earlier onADClosed hid it.
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }
        // The view is added to the container before render() is called; the outcome is reported
        // through onRenderSuccess or onRenderFail.
        adView = adList.get(0);
        adContainer.addView(adView);
        adView.render();

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView arg0) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView arg0) {

    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("aa", String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i("aa", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i("aa", "onRenderSuccess");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the image views that bindImages targets already exist.
        loadData();//加载数据
    }

    @Override
    public void onClick(View v) {
        // Each tile opens its own activity through an explicit class; an id not listed starts
        // nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layout_entry_more:
                intent.setClass(getActivity(), MoreViewActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_entry_shade:
                intent.setClass(getActivity(), ShadeImageListActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_entry_temp:
                intent.setClass(getActivity(), TmepListActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_entry_temp6:
                intent.setClass(getActivity(), TempSixListActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_entry_temp7:
                intent.setClass(getActivity(), TempSevenListActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_entry_txtimage:
                intent.setClass(getActivity(), TempTxtListActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_entry_package:
                intent.setClass(getActivity(), ImagePakageActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_made, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
