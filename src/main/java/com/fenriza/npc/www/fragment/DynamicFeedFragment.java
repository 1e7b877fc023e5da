/*
 * Shows a two-column grid of wallpaper items fetched page by page from a list endpoint, with
 * pull-to-refresh and load-more on scroll. onCreateView inflates the layout, and initViews wires
 * the refresh layout and the adapter; when the "AddView_TAG" config flag is set it also puts a
 * banner in the refresh header and a native express ad in the footer. Cached data is shown first,
 * then onActivityCreated requests page 0. The items list is shared with the adapter and rewritten
 * by the requestPage callbacks, while the page field tracks the last page asked for. The fragment
 * is also the native ad listener and swaps each loaded ad view into the footer.
 */
package com.fenriza.npc.www.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import com.google.android.material.snackbar.Snackbar;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ConfigUtil;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.view.OnLoadMoreListener;
import com.solmelix.view.SpaceItemDecoration;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.AlbumMultiAdapter;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.bean.WallpaperResponse;
import com.fenriza.npc.www.util.AdManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;

import java.util.ArrayList;
import java.util.List;

public class DynamicFeedFragment extends Fragment implements NativeExpressAD.NativeExpressADListener{
    View rootView;
    RecyclerView recyclerView;
    AlbumMultiAdapter adapter;
    SmartRefreshLayout refreshLayout;
    TextView emptyView;
    /**
     * Index of the last requested page: 0 is the first page, pull-to-refresh resets it and
     * load-more raises it.
     */
    private int page = 0;
    /**
     * The same list instance is handed to the adapter in initViews and then changed in place by
     * loadCachedData and requestPage, so clearing or adding here changes what the adapter holds.
     */
    private List<WallpaperItem> items = new ArrayList<>();
    /**
     * Refresh footer view that hosts the native ad; it is assigned only when the ad flag is on and
     * stays null otherwise.
     */
    ViewGroup footerContainer;
    NativeExpressAD nativeAd;
    /**
     * The ad view now shown, kept so it can be destroyed when a newer ad arrives.
     */
    private NativeExpressADView adView;

    /**
     * Fills the grid from the last first-page response saved under the list URL, so something
     * shows before the network replies; with no cache nothing happens. It needs the adapter to
     * exist, which is why initViews calls it last.
     */
    private void loadCachedData(){
        if (CacheUtil.hasCache(getActivity(), "http://feed.example/api/list.php")) {
            WallpaperResponse response = JSON.parseObject(CacheUtil.readCache(getActivity(), "http://feed.example/api/list.php"), WallpaperResponse.class);
            items.addAll(response.data);
            adapter.setNewData(items);
        }
    }
    /**
     * Finds the views, hooks up refresh and load-more, and builds the adapter over the shared
     * items list. It then sets a two-column grid with a spacing decoration built from 2dp
     * converted to pixels.
     */
    @SuppressLint("RestrictedApi")
    private void initViews(){
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.rv_photo_list);
        // The listener reads adapter, which is created further down; that is fine because it reads
        // it only when a load-more fires after setup.
        recyclerView.addOnScrollListener(loadMoreListener);
        emptyView = rootView.findViewById(R.id.empty_text);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 0 and turns load-more back on; with append
                // false, a successful response replaces the list instead of extending it.
                page = 0;
                adapter.setEnableLoadMore(true);
                requestPage(page,false);
            }

        });

        adapter = new AlbumMultiAdapter(items,getActivity());
        adapter.setAdId("YOUR_AD_POS_ID");
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(

                DensityUtil.dp2px(getActivity(), 2.0F),
                DensityUtil.dp2px(getActivity(), 2.0F)
        );
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setAdapter(adapter);
        // Ads are attached only when the "AddView_TAG" config flag is true. The header gets a
        // banner, and the footer's view is kept as the container for the native ad that loadAd
        // requests.
        if(ConfigUtil.getInstance(getActivity()).getBoolean("AddView_TAG")){
            // AD Head
            refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
            ViewGroup header = (ViewGroup)refreshLayout.getRefreshHeader().getView();
            AdManager.getInstance().loadBanner(getActivity(), AdManager.POS_ID_4,header);
            // AD footer
            refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
            footerContainer = (ViewGroup)refreshLayout.getRefreshFooter().getView();
            loadAd();
        }

      loadCachedData();
    }
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            if (adapter.isLoadMoreEnable()) {
                // page counts up from 0, so after two load-more calls the request is for page 2;
                // a failed load-more takes it back, so the next one asks for the same page.
                page++;
                requestPage(page,true);
            }
        }
    };
    /**
     * append adds the page to the items; otherwise the page replaces them and its body is cached.
     * Nothing changes unless isRequest is set.
     */
    private void requestPage(int page, boolean append) {
        // The parameter page shadows the field, so the callbacks write
        // DynamicFeedFragment.this.page to roll the field back. Every callback first ends the
        // refresh animation.
        HttpMannanger.getSafeHttp(getContext(), "http://feed.example/api/list.php" + "?page=" + page, new HttpCallBack() {
                    @Override
                    public void onBackListenerFailer(Object o) {
                        refreshLayout.finishRefresh();
                        if (append) DynamicFeedFragment.this.page--;
                        // The empty text shows only when no item is loaded; with cached data or
                        // earlier pages on screen it stays hidden, and only the snackbar reports
                        // the error.
                        if (items.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        Snackbar.make(recyclerView, o.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    }

                    @Override
                    public void onBackListenerSafeNetError(Object o) {
                        refreshLayout.finishRefresh();
                        // Handled exactly like onBackListenerFailer: roll back a load-more, set
                        // the empty text from the item count, and show the message.
                        if (append) DynamicFeedFragment.this.page--;
                        if (items.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        Snackbar.make(recyclerView, o.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    }

                    @Override
                    public void onBackListenerSuceesse(Object o) {
                        refreshLayout.finishRefresh();
                        Log.i("aa",o + "============reback");
                        try {
                            WallpaperResponse response = JSON.parseObject(o.toString(), WallpaperResponse.class);
                            // A page of 20 or more items keeps load-more on. A page of 19, an
                            // empty list or a missing data list turns it off, and onLoadMore then
                            // stops asking for pages.
                            if (response.data != null && response.data.size() >= 20) {
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.setEnableLoadMore(false);
                            }
                            if (response.isRequest) {
                                // On a first page the list is cleared before adding, so a refresh
                                // does not duplicate entries.
                                if (!append)
                                items.clear();
                                items.addAll(response.data);
                                // Ad placeholder item at position 6, only on a first page long enough
                                if(!append && ConfigUtil.getInstance(getActivity()).getBoolean("AddView_TAG") && items.size() >= 6){
                                    WallpaperItem adItem = new WallpaperItem();
                                    adItem.isAdview = true;
                                    // add(6, ...) places the placeholder after the sixth real
                                    // item; with exactly 6 items it goes at the end. The item has
                                    // only isAdview set.
                                    items.add(6,adItem);
                                }
                                adapter.setNewData(items);
                                adapter.notifyDataSetChanged();
                                // Only a replaced first page is saved, so loadCachedData later
                                // restores page 0 alone and never the appended pages.
                                if(!append)
                                CacheUtil.saveCache(getActivity(), o.toString(), "http://feed.example/api/list.php");
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // Any exception in the block, such as a parse failure, ends here and
                            // shows the network-error snackbar; the inner try keeps a failing
                            // snackbar call from escaping the callback.
                            e.printStackTrace();
                            try {
                                Snackbar.make(recyclerView, R.string.request_net_errer, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

    public DynamicFeedFragment() {
    }
    /**
     * Creates the fragment with an empty arguments bundle; nothing here reads arguments.
     */
    public static DynamicFeedFragment newInstance() {
        DynamicFeedFragment fragment = new DynamicFeedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests one native express ad at full width and automatic height, with video auto-playing
     * muted; the result comes back to this fragment in onADLoaded or onNoAD.
     */
    private void loadAd(){
       nativeAd = new NativeExpressAD(getActivity(),new ADSize(ADSize.FULL_WIDTH,ADSize.AUTO_HEIGHT),"YOUR_NATIVE_EXPRESS_POS_ID",this);
       nativeAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).setAutoPlayMuted(true).build());
       nativeAd.loadAD(1);
    }

    //---------- AD ----------------



    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("aa","onADLoaded: "+list.size());
        // Destroys the previous ad, makes the footer visible again (onADClosed may have hidden it)
        // and clears it, so the footer holds a single ad.
        if (adView != null) {
            adView.destroy();
        }
        if (footerContainer.getVisibility() != View.VISIBLE) {
            footerContainer.setVisibility(View.VISIBLE);
        }
        if (footerContainer.getChildCount() > 0) {

            footerContainer.removeAllViews();
        }
        // Only the first view is used, matching loadAD(1); render is called once the view is
        // already in the footer.
        adView = list.get(0);
        footerContainer.addView(adView);
        adView.render();

    }


    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i("aa","onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i("aa","onRenderSuccess");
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
        // Closing the ad empties and hides the footer; the null check covers the case where the ad
        // flag was off and no footer was kept.
        if (footerContainer != null && footerContainer.getChildCount() > 0) {
            footerContainer.removeAllViews();
            footerContainer.setVisibility(View.GONE);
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
        Log.i("aa", String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * The first network request is made here, after onCreateView has built the views and adapter
     * the callbacks use; it asks for the current page field, which is 0 on a new fragment.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestPage(page,false);
    }

    /**
     * initViews must run before the view is returned, because onActivityCreated relies on the
     * refresh layout, adapter and views it sets up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feed_layout,null);
        initViews();
        return rootView;
    }
}
