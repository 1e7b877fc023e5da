/*
 * Shows a three-column grid of images loaded page by page from a remote list endpoint, with
 * pull-to-refresh and loading of further pages on scroll. onCreateView builds the views through
 * initViews, onActivityCreated requests page 0, a refresh resets the page to 0, and the scroll
 * listener asks for the next page only while the adapter allows loading more. The field dataList
 * is the list the adapter shows: a fresh load clears it and a load-more appends to it. The boolean
 * preference "AddView_TAG" turns on a banner in the refresh header, a native express ad in the
 * refresh footer and an ad placeholder item in the grid. The fragment is the listener for that
 * native ad: initAd requests it and onADLoaded places it in the footer.
 */
package com.fenriza.npc.www.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.solmelix.uitl.DisplayUtil;
import com.solmelix.uitl.PreferenceUtil;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ApiResponse;
import com.fenriza.npc.www.bean.ImageItem2;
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
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;

import java.util.ArrayList;
import java.util.List;

public class StaticResImageFragmen extends Fragment implements NativeExpressAD.NativeExpressADListener {
    View rootView;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView emptyView;
    SvgaMultiItemQuickAdapter adapter;
    //广告
    ViewGroup adContainer;
    NativeExpressAD nativeExpressAD;
    private NativeExpressADView adView;
    /**
     * Zero-based page index sent as the query parameter; the scroll listener increments it before
     * a request, and a failed load-more decrements it so the next scroll asks for the same page
     * again.
     */
    private int page = 0;
    /**
     * Backing list of the grid; loadData changes this same instance and passes it to the adapter.
     */
    private List<ImageItem2> dataList = new ArrayList<>();
    /**
     * Needs rootView already inflated, so it is only called from onCreateView.
     */
    @SuppressLint("RestrictedApi")
    private void initViews() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // The radar header is replaced by a ClassicsHeader when ads are enabled, because the
        // banner is then put into the header view.
        refreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(scrollListener);
        emptyView = rootView.findViewById(R.id.tv_info);
        // The refresh layout's own load-more is off; paging is driven by scrollListener checking
        // the adapter's load-more flag instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新
                page = 0;
                // Turns paging back on for the new list; loadData then sets the flag again from
                // the size of the page it receives.
                adapter.setEnableLoadMore(true);
                loadData(page, false);
            }
        });
        adapter = new SvgaMultiItemQuickAdapter(dataList, getActivity());
        adapter.setAdId("YOUR_GDT_GRID_AD_POS_ID");
        // Three columns per row, so placeholder index 6 in loadData is the first cell of the third
        // row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Adds 2 dp of spacing in both directions, converted to pixels for the current screen
        // density.
        SpacesItemDecoration decoration = new SpacesItemDecoration(DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 2));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        //通过广告控制器控制是否显示广告
        if (PreferenceUtil.getInstance(getActivity()).getBoolean("AddView_TAG")) {

            //Header
            refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
            // The header view is cast to a ViewGroup so the banner can be added into it.
            ViewGroup headerView = (ViewGroup) refreshLayout.getRefreshHeader().getView();
            AdHelper.getInstance().showAd(getActivity(), AdHelper.bannerPosId, headerView);

            //footer
            refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
            // adContainer has to be set before initAd, because onADLoaded and onADClosed add and
            // remove views in it.
            adContainer = (ViewGroup) refreshLayout.getRefreshFooter().getView();
            initAd();

        }
    }
    /**
     * The parameter page shadows the field; isLoadMore decides whether results replace or extend
     * dataList and whether a failure rolls the field page back.
     */
    private void loadData(int page, final boolean isLoadMore) {
        String url = "http://res.example/qupingtu/getStaticResList.php?page=" + page;
        HttpMannanger.getSafeHttp(getContext(), url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object message) {

                // Called first on every success, so the refresh animation stops even if parsing
                // below throws.
                refreshLayout.finishRefresh();
                try {
                    ApiResponse apiResponse = JSON.parseObject(message.toString(), ApiResponse.class);
                    // This local list shadows the field and is only used for the page-size check
                    // below.
                    List<ImageItem2> dataList = apiResponse.data;
                    // A page of 20 or more items enables load more; a shorter or null list
                    // disables it.
                    if (dataList != null && dataList.size() >= 20) {
                        adapter.setEnableLoadMore(true);
                    } else {
                        adapter.setEnableLoadMore(false);
                    }

                    // dataList and the adapter data are changed only when isRequest is true;
                    // otherwise only the load-more flag has been updated.
                    if (apiResponse.isRequest) {
                        //获取当前数据显示。加载更多时追加在已有数据后。
                        if (!isLoadMore)
                        StaticResImageFragmen.this.dataList.clear();
                        // Fresh loads start from an empty list, so the result is exactly this
                        // page; load-more results are appended after the earlier pages.
                        StaticResImageFragmen.this.dataList.addAll(apiResponse.data);
                        //插入广告
                        //通过广告控制器控制是否显示广告
                        if (!isLoadMore && PreferenceUtil.getInstance(getActivity()).getBoolean("AddView_TAG")) {
                            // Marker item for the adapter; with a fresh page of 20 items it is
                            // inserted at index 6, and with 4 items at index 4, the end.
                            ImageItem2 adItem2 = new ImageItem2();
                            adItem2.isAdview = true;
                            // 列表不足 6 项时广告放在末尾
                            StaticResImageFragmen.this.dataList.add(Math.min(6, StaticResImageFragmen.this.dataList.size()), adItem2);

                        }
                        // The same list instance is passed to the adapter, so the adapter and the
                        // field keep sharing one list.
                        adapter.setNewData(StaticResImageFragmen.this.dataList);
                        adapter.notifyDataSetChanged();
                    }
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or data error shows the app_ex message instead of crashing the
                    // callback.
                    Snackbar.make(recyclerView, R.string.app_ex, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }


            }

            @Override
            public void onBackListenerSafeNetError(Object message) {

                refreshLayout.finishRefresh();
                // Undoes the increment done by scrollListener, so the failed page is requested
                // again on the next scroll.
                if (isLoadMore) StaticResImageFragmen.this.page--;
                // The empty view is shown only when nothing has been listed yet; an earlier list
                // stays visible with the error snackbar.
                if (dataList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                Snackbar.make(recyclerView, message.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }

            @Override
            public void onBackListenerFailer(Object message) {
                // A failure is handled exactly like a network error, including the page rollback.
                onBackListenerSafeNetError(message);
            }
        });

    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static StaticResImageFragmen newInstance() {
        StaticResImageFragmen fragment = new StaticResImageFragmen();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests one full-width, auto-height native express ad whose videos play automatically and
     * start muted.
     */
    private void initAd() {
        nativeExpressAD = new NativeExpressAD(getActivity(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_NATIVE_EXPRESS_POS_ID", this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).setAutoPlayMuted(true).build()); // 本次拉回的视频广告，在用户看来是否是自动播放的、是否是静音的
        nativeExpressAD.loadAD(1);
    }

    /**
     * Destroys the previous ad view before replacing it, and makes the footer visible again
     * because onADClosed hides it; only the first ad of the list is used, matching loadAD(1).
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i("aa", "onADLoaded: " + adList.size());
        if (adView != null) {
            adView.destroy();
        }
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }
        //如果广告空间中有多余的以前的广告就先移除
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }
        adView = adList.get(0);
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

    /**
     * Clears and hides the footer container only when it holds an ad; a later onADLoaded makes it
     * visible again.
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i("aa", "onADClosed");
        if (adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);

        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i("aa", "onADLeftApplication");
    }


    /**
     * Only logs the error code and message; the footer keeps whatever it already shows.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.i(
                "aa",
                String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
                        adError.getErrorMsg()));

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        // 广点通广告暂时不处理
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        // 广点通广告暂时不处理
    }
    /**
     * The first load starts here, after onCreateView has created the adapter and refresh layout
     * that the callbacks use.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData(page, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_favourite, null);
        initViews();
        return rootView;
    }

    /**
     * A field initializer, so the listener exists before initViews adds it to the RecyclerView; it
     * pages only while the last response had at least 20 items.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if (adapter.isLoadMoreEnable()) {
                page++;
                loadData(page, true);
            }
        }
    };
}
