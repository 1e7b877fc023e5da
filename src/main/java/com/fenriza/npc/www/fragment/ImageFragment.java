/*
 * Shows a paged three-column grid of items from a remote list and requests the first page once the
 * activity is created. Pull-to-refresh resets page to 0 and replaces the list. When the scroll
 * listener's onLoadMore fires, page advances and the result is appended, but only while the
 * adapter's footer is shown. Failed requests roll page back and show the empty view when there is
 * nothing to display.
 */
package com.fenriza.npc.www.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.solmelix.uitl.DisplayUtil;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.a.ImageItem;
import com.fenriza.npc.www.adapter.ImageTypeAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends Fragment {
    View rootView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView emptyView;
    ImageTypeAdapter adapter;
    /**
     * Last requested page; loadPage's parameter shadows it, so callbacks adjust it through
     * ImageFragment.this.
     */
    private int page = 0;
    private List<ImageItem> items = new ArrayList<>();

    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            // The footer flag doubles as the more-pages flag: a successful load sets it only for a
            // page of 20 or more items, and refresh sets it again.
            if (adapter.isFooterShown()) {
                page++;
                loadPage(page, true);
            }
        }
    };

    private void initView() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.irregular_refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.irregular_list);
        recyclerView.addOnScrollListener(scrollListener);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        // The layout's own load-more is turned off; further pages come only from scrollListener.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                // Showing the footer again lets load-more resume after a short page hid it.
                adapter.setFooterShown(true);
                loadPage(page, false);
            }
        });

        adapter = new ImageTypeAdapter(getActivity());
        adapter.setData(items);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(DisplayUtil.dp2px(getActivity(), 2.0F), DisplayUtil.dp2px(getActivity(), 2.0F));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    private void loadPage(final int page, final boolean append) {
        // type=5 is fixed; only page changes between requests.
        String url = "http://app.server.example/riddle_control/getTypelistinfo.php?type=5&page=" + page;
        HttpMannanger.getSafeHttp(getContext(), url, new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object message) {
                // Stops the spinner. An appended page rolls page back so the next load-more
                // retries it, and the empty view shows only when there are no items. The Snackbar
                // is wrapped so that a failure to show it does not escape the callback.
                refreshLayout.finishRefresh();
                if (append) ImageFragment.this.page--;
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                try {
                    Snackbar.make(recyclerView, message.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerSafeNetError(Object message) {
                // Same handling as onBackListenerFailer.
                refreshLayout.finishRefresh();
                if (append) ImageFragment.this.page--;
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                try {
                    Snackbar.make(recyclerView, message.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerSuceesse(Object message) {
                refreshLayout.finishRefresh();
                try {
                    // The body is parsed as a bare JSON array of ImageItem.
                    List<ImageItem> list = JSON.parseArray(message.toString(), ImageItem.class);
                    // Append adds the new page to the current list. Refresh clears the old list,
                    // which the adapter still holds until setData below, then adopts the parsed
                    // list as items; an empty body (no list) leaves the cleared list.
                    if (append) {
                        items.addAll(list);
                    } else {
                        items.clear();
                        if (list != null) items = list;
                    }
                    // For example, 20 items keep the footer and paging on, while 7 items hide it
                    // and stop further load-more.
                    if (list != null && list.size() >= 20) {
                        adapter.setFooterShown(true);
                    } else {
                        adapter.setFooterShown(false);
                    }
                    // setData is needed on both paths, because after a refresh items may be a new
                    // list object that the adapter does not hold yet.
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Parse errors land here and are reported with the no_data_list message.
                    e.printStackTrace();
                    Snackbar.make(recyclerView, R.string.no_data_list, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page loads once the activity exists, after onCreateView has built the views.
        loadPage(page, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.irregular_list_layout, null);
        initView();
        return rootView;
    }
}
