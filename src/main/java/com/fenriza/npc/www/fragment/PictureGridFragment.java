/*
 * Shows a two-column grid of wallpaper items loaded page by page from a server: pull-to-refresh
 * reloads page 0 and replaces the list, and reaching the end appends the next page. The page
 * counter, the items list and the adapter's load-more flag are shared; loadPage's callbacks update
 * items and the flag, and scrollListener checks the flag before advancing the page. When the
 * "AddView_TAG" config flag is on, a banner goes into the refresh header, a native express ad goes
 * into the refresh footer, and an ad marker item is added to the list after each refresh.
 */
package com.fenriza.npc.www.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.snackbar.Snackbar;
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
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;

import java.util.ArrayList;
import java.util.List;

public class PictureGridFragment extends Fragment implements NativeExpressAD.NativeExpressADListener {
    View rootView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Zero-based number of the last requested page, shared by refresh, load-more and the rollback
     * on failure.
     */
    private int page = 0;
    /**
     * The same list object is handed to the adapter and later passed back through setNewData, so
     * it is cleared and refilled in place.
     */
    private List<WallpaperItem> items = new ArrayList<WallpaperItem>();
    AlbumMultiAdapter adapter;
    ViewGroup adContainer;
    NativeExpressAD nativeExpressAd;
    private NativeExpressADView adView;
    TextView emptyView;
    /**
     * The page number advances before the request and is taken back when the request fails, so
     * the next load-more asks for the same page again.
     */
    OnLoadMoreListener scrollListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The flag is off after a short last page, so further scrolling requests nothing.
            if (adapter.isLoadMoreEnable()) {
                page++;
                loadPage(page, true);
            }
        }
    };

    @SuppressLint("RestrictedApi")
    private void initViews() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.myScrollView);
        // This header is replaced by a ClassicsHeader further down when ads are enabled.
        refreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.album_list);
        recyclerView.addOnScrollListener(scrollListener);

        emptyView=(TextView)rootView.findViewById(R.id.empty_view);
        // The refresh layout's own load-more is off; paging is driven by scrollListener on the
        // RecyclerView instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 0 and turns load-more back on, which a short last
                // page may have turned off.
                page = 0;
                adapter.setEnableLoadMore(true);
                loadPage(page, false);
            }
        });

        adapter = new AlbumMultiAdapter(items, getActivity());
        adapter.setAdId("YOUR_NATIVE_POS_ID");
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);

        // Both spacing values are 2dp converted to pixels.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(
                DensityUtil.dip2px(getActivity(), 2.0F), DensityUtil.dip2px(getActivity(), 2.0F)
        );
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setAdapter(adapter);

        if (ConfigUtil.getInstance(getActivity()).getBoolean("AddView_TAG")) {

            // The banner ad is loaded into the header's own view, so the header is set first and
            // its view is then read back.
            refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
            ViewGroup headerView = (ViewGroup) refreshLayout.getRefreshHeader().getView();

            AdManager.getInstance().loadBanner(getActivity(), AdManager.POS_ID_5, headerView);

            refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
            // The footer's view becomes the container that onADLoaded fills and onADClosed
            // empties.
            adContainer = (ViewGroup) refreshLayout.getRefreshFooter().getView();
            loadAd();
        }

    }

    /**
     * A failed request is handled as a network error: the refresh animation stops, a load-more's
     * page number is taken back, the empty view is updated and the message is shown.
     */
    private void loadPage(int page, boolean append) {
        HttpMannanger.getSafeHttp(getContext(),
                "http://res.apphost.example/qupingtu/v4_getStaticReslist.php?page=" + page, new HttpCallBack() {
                    @Override
                    public void onBackListenerFailer(Object o) {
                        onBackListenerSafeNetError(o);
                    }

                    @Override
                    public void onBackListenerSafeNetError(Object o) {
                        refreshLayout.finishRefresh();
                        if (append) PictureGridFragment.this.page--;

                        // The empty view shows only when nothing has loaded yet, so a failed
                        // load-more over existing items keeps the grid visible.
                        if(items.size()==0){
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        else {
                            emptyView.setVisibility(View.GONE);
                        }
                        Snackbar.make(recyclerView, o.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    }

                    @Override
                    public void onBackListenerSuceesse(Object o) {
                        refreshLayout.finishRefresh();
                        try {
                            WallpaperResponse response = JSON.parseObject(o.toString(), WallpaperResponse.class);

                            // A page of fewer than 20 items is treated as the last one: 15 items
                            // turns load-more off, while exactly 20 keeps it on.
                            if (response.data == null || response.data.size() < 20) {
                                adapter.setEnableLoadMore(false);
                            } else {
                                adapter.setEnableLoadMore(true);
                            }

                            // A load-more (append) adds this page to the stored items, a refresh replaces
                            // them. Null data with isRequest set makes addAll throw, which falls through to the error
                            // snackbar.
                            if (response.isRequest) {
                                if (!append)
                                items.clear();
                                items.addAll(response.data);

                                // Only a refresh inserts the ad marker, so pages appended later do
                                // not repeat it; with 20 items it goes in at index 6 and becomes
                                // the seventh cell.
                                if (!append && ConfigUtil.getInstance(getActivity()).getBoolean("AddView_TAG")) {
                                    WallpaperItem itemad = new WallpaperItem();
                                    itemad.isAdview = true;
                                    // short lists get the ad at their end
                                    items.add(Math.min(6, items.size()), itemad);
                                }

                                adapter.setNewData(items);
                                adapter.notifyDataSetChanged();
                            }
                            // Also runs when isRequest is false, in which case the list is
                            // unchanged apart from the load-more flag set above.
                            adapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Also reached when parsing fails; this path does not roll back the
                            // page number or update the empty view.
                            Snackbar.make(recyclerView, R.string.net_error_request_faile, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                        }
                    }
                });
    }

    public static PictureGridFragment newInstance(
    ) {
        PictureGridFragment fragment = new PictureGridFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated anew each time without a parent, so initViews rebuilds the adapter and
        // listeners on every view creation, while page and items keep their values.
        rootView = inflater.inflate(R.layout.fragment_picture_grid, null);
        initViews();

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load uses the current page, which is 0 on a new instance, and replaces the
        // list.
        loadPage(this.page, false);
    }

    /**
     * Requests one full-width, auto-height ad whose video autoplays muted on any network; it lands
     * in the footer through onADLoaded.
     */
    private void loadAd() {
        // step1:初始化NativeExpressAD
        nativeExpressAd = new NativeExpressAD(getActivity(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_FOOTER_NATIVE_POS_ID", this);
        nativeExpressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                .setAutoPlayMuted(true) // 静音
                .build());

        // step4:调用loadAD接口拉去广告
        nativeExpressAd.loadAD(1);
    }


    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i("aa", "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i("aa", "onADClosed");
        // adContainer is null when ads are off, since it is assigned only in the ad branch of
        // initViews.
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
        // Destroys the previously shown ad before replacing it, so the footer holds at most one ad
        // view.
        if (adView != null) {
            adView.destroy();
        }

        // Undoes the hiding done by onADClosed.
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

    @Override
    public void onNoAD(AdError adError) {
        // Only logs; the footer keeps whatever it showed.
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
}
