/*
 * Shows a paged three-column grid of items from a remote list, with pull-to-refresh,
 * scroll-triggered loading of further pages and optional ads. The page field, the items list and
 * the adapter's load-more flag are shared by the refresh listener, the scroll listener and the
 * request callbacks: refresh resets to page 0 and replaces the list, while load-more advances the
 * page and appends. When the "AddView_TAG" config flag is on, the refresh header hosts an AdHelper
 * ad, and the footer hosts a native express ad delivered through this fragment's listener
 * callbacks. Each refreshed list also gets an ad placeholder item. The first page is requested in
 * onActivityCreated, after onCreateView has built the views.
 */
package com.fenriza.npc.www.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.uitl.ConfigUtil;
import com.solmelix.uitl.DisplayUtil;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.a.ApiResponse;
import com.fenriza.npc.www.a.ImageItem2;
import com.fenriza.npc.www.adapter.SvgaMultiItemQuickAdapter;
import com.fenriza.npc.www.util.AdHelper;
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

public class DynamicResImageFragment extends Fragment implements NativeExpressAD.NativeExpressADListener {
    View rootView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView emptyView;
    SvgaMultiItemQuickAdapter adapter;
    /**
     * Index of the last requested page, starting at 0; loadPage's parameter shadows it, so
     * callbacks adjust this field through DynamicResImageFragment.this.
     */
    private int page = 0;
    private List<ImageItem2> items = new ArrayList<>();
    /**
     * Footer view of the refresh layout that hosts the express ad; assigned only when the ad flag
     * is on.
     */
    ViewGroup adContainer;

    /**
     * The page counter only advances when the adapter allows more loading. This keeps it from
     * running past the last page. A failed load-more takes it back.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if (adapter.isLoadMoreEnable()) {
                page++;
                loadPage(page, true);
            }
        }
    };

    @SuppressLint("RestrictedApi")
    private void initView() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.irregular_refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.irregular_list);
        recyclerView.addOnScrollListener(scrollListener);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 0 and re-enables load-more, so paging can resume
                // after a short last page ended it.
                page = 0;
                adapter.setEnableLoadMore(true);
                loadPage(page, false);
            }
        });

        adapter = new SvgaMultiItemQuickAdapter(items, getActivity());
        adapter.setAdId("YOUR_NATIVE_AD_POS_ID");
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(DisplayUtil.dp2px(getActivity(), 2.0F), DisplayUtil.dp2px(getActivity(), 2.0F));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        // With the ad flag on, the refresh header gets an AdHelper ad, and the footer becomes
        // adContainer before loadAd, so onADLoaded has a place to add the ad.
        if (ConfigUtil.getInstance(getActivity()).isEnabled("AddView_TAG")) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
            ViewGroup headerView = (ViewGroup) refreshLayout.getRefreshHeader().getView();
            AdHelper.getInstance().show(getActivity(), AdHelper.adPosition, headerView);

            refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
            adContainer = (ViewGroup) refreshLayout.getRefreshFooter().getView();
            loadAd();
        }
    }

    private void loadPage(final int page, final boolean append) {
        HttpMannanger.getSafeHttp(getContext(), "http://res.server.example/qupingtu/getDynamicResList.php?page=" + page, new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object message) {
                // Stops the refresh spinner whatever the outcome. An appended page rolls page back
                // so the next load-more asks for the same page again, and the empty view shows
                // only when no items are on screen.
                refreshLayout.finishRefresh();
                if (append) DynamicResImageFragment.this.page--;
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                Snackbar.make(recyclerView, message.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }

            @Override
            public void onBackListenerSafeNetError(Object message) {
                // Same handling as a plain failure.
                refreshLayout.finishRefresh();
                if (append) DynamicResImageFragment.this.page--;
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                Snackbar.make(recyclerView, message.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }

            @Override
            public void onBackListenerSuceesse(Object message) {
                refreshLayout.finishRefresh();
                Log.i("aa", message + "============reback");
                try {
                    ApiResponse apiResponse = JSON.parseObject(message.toString(), ApiResponse.class);
                    List<ImageItem2> list = apiResponse.data;
                    // A full page of 20 or more items leaves load-more on. Thirteen items, an
                    // empty list or a null one turn it off, and the scroll listener then stops
                    // advancing page.
                    if (list != null && list.size() >= 20) {
                        adapter.setEnableLoadMore(true);
                    } else {
                        adapter.setEnableLoadMore(false);
                    }
                    // The list changes only when isRequest is set: a load-more (append) adds the
                    // page, a refresh replaces the list.
                    if (apiResponse.isRequest) {
                        if (!append)
                        items.clear();
                        items.addAll(apiResponse.data);
                        // The placeholder is added only on refresh, so appended pages never add
                        // another; each refreshed list carries one ad item.
                        if (!append && ConfigUtil.getInstance(getActivity()).isEnabled("AddView_TAG")) {
                            ImageItem2 ad = new ImageItem2();
                            ad.isAdview = true;
                            // The ad placeholder goes at index 6, or at the end of a shorter list.
                            items.add(Math.min(6, items.size()), ad);
                        }
                        adapter.setNewData(items);
                        adapter.notifyDataSetChanged();
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any exception while parsing or applying the response ends here and is
                    // reported with the no_data_list message, guarded by its own catch.
                    e.printStackTrace();
                    try {
                        Snackbar.make(recyclerView, R.string.no_data_list, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        });
    }

    public static DynamicResImageFragment newInstance() {
        // Arguments are an empty bundle; nothing in this fragment reads them.
        DynamicResImageFragment fragment = new DynamicResImageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    NativeExpressAD nativeAd;
    private NativeExpressADView adView;

    private void loadAd() {
        // Asks for one full-width, auto-height express ad with muted autoplay video; results come
        // back through this fragment's NativeExpressADListener methods.
        nativeAd = new NativeExpressAD(getActivity(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_EXPRESS_AD_POS_ID", this);
        nativeAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).setAutoPlayMuted(true).build());
        nativeAd.loadAD(1);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("aa", "onADLoaded: " + list.size());
        // The previous ad view is destroyed before the new one takes its place.
        if (adView != null) {
            adView.destroy();
        }
        // The container is shown again, since onADClosed may have hidden it, and emptied so it
        // holds only the new ad.
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }
        // Only the first ad is used, which matches loadAD(1); it is rendered after it is attached
        // to the container.
        adView = list.get(0);
        adContainer.addView(adView);
        adView.render();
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
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i("aa", "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i("aa", "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i("aa", "onADClosed");
        // Clears and hides the container only when it holds an ad.
        if (adContainer != null) {
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i("aa", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onNoAD(AdError adError) {
        // A failure to get an ad is only logged.
        Log.i("aa", String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initView has already set up the views and adapter that the
        // callbacks use; this first load replaces the list.
        loadPage(page, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.irregular_list_layout, null);
        initView();
        return rootView;
    }
}
