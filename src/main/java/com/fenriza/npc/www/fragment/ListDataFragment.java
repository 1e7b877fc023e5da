/*
 * Shows one category's items in a vertical list with paged loading. newInstance stores the
 * category in the arguments, and onActivityCreated reads it and loads page 0 to replace the list.
 * The scroll listener then loads further pages and appends them, but only while the adapter's
 * footer is shown. The footer is on only when the last response held at least 5 items. pageNumber
 * and loadedItems are shared by the scroll listener and the callbacks: a failed append rolls the
 * page back, and the empty view appears only when nothing has loaded.
 */
package com.fenriza.npc.www.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import com.fenriza.npc.www.adapter.LoveLetterAdapter;
import com.fenriza.npc.www.bean.ApiResponse;
import com.fenriza.npc.www.bean.CategoryItem;
import com.fenriza.npc.www.bean.ImageItem;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ListDataFragment extends Fragment {
    RecyclerView recyclerView;
    CategoryItem currentType;
    LoveLetterAdapter adapter;
    View rootView;
    TextView emptyView;

    /**
     * Starts at 0 and is incremented before each load-more; a failed load-more takes it back, and
     * a new view starts again at 0.
     */
    private int pageNumber = 0;
    /**
     * Items the adapter displays. Each successful append extends it, and a first load replaces it
     * with the parsed list.
     */
    private List<ImageItem> loadedItems = new ArrayList<>();
    /**
     * Empty list handed to the adapter before the first response arrives; later loads use
     * loadedItems instead.
     */
    List<ImageItem> items = new ArrayList<>();

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.layout_listData_recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
        emptyView= (TextView) rootView.findViewById(R.id.no_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(DisplayUtil.dip2px(getActivity(), 2.0F), DisplayUtil.dip2px(getActivity(), 2.0F));
        recyclerView.addItemDecoration(decoration);
        adapter = new LoveLetterAdapter(getActivity());
        adapter.setData(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fires when the list is scrolled near its end. Gating on the footer stops requests once a
     * short page has signalled there is nothing more.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if (adapter.isFooterShown()) {
                pageNumber++;
                loadData(currentType, pageNumber, true);
            }
        }
    };

    /**
     * Requests the given page for the category's typeName. append selects between extending the
     * list (load-more) and replacing it (first load).
     */
    private void loadData(CategoryItem type, int pageNumber, final boolean append) {
        String url = "http://letters.example/love_letter/getqpts.php?type=" + type.typeName+ "&page=" + pageNumber;
        LogUtil.LogInfo("jzj",url);
        HttpMannanger.getSafeHttp(getContext(),url, new HttpCallBack() {

            @Override
            public void onBackListenerFailer(Object o) {
                // Undoes onLoadMore's increment so the next scroll requests the same page again.
                if (append) ListDataFragment.this.pageNumber--;
                if (loadedItems.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                Snackbar.make(recyclerView, o.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();

            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                if (append) ListDataFragment.this.pageNumber--;
                if (loadedItems.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                Snackbar.make(recyclerView, o.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }

            @Override
            public void onBackListenerSuceesse(Object o) {
                try {
                    ApiResponse response = JSON.parseObject(o.toString(), ApiResponse.class);
                    // When J_return is false, nothing changes: no message appears and the footer
                    // stays as it was.
                    if (response.J_return) {
                        List<ImageItem> items = JSON.parseArray(response.J_data, ImageItem.class);
                        if (append) {
                            loadedItems.addAll(items);
                        } else {
                            loadedItems.clear();
                            // A first load adopts the parsed list itself rather than copying into
                            // the old one.
                            loadedItems = items;
                        }
                        // Example: 5 items keep the footer on, so the next scroll asks for page 1.
                        // 3 items turn it off and loading stops.
                        if (items != null && items.size() >= 5) {
                            adapter.setFooterShown(true);
                        } else {
                            adapter.setFooterShown(false);
                        }
                        adapter.setData(loadedItems);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(recyclerView, R.string.no_data, Snackbar.LENGTH_LONG).setAction("Action", null).show();

                }
            }
        });
    }

    /**
     * Fragments must be created here, because onActivityCreated reads the category from the
     * "value" argument.
     */
    public static ListDataFragment newInstance(CategoryItem category) {
        ListDataFragment f = new ListDataFragment();
        Bundle args = new Bundle();
        args.putSerializable("value", category);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentType = (CategoryItem) getArguments().getSerializable("value");
        // Resets paging for a fresh view before the first, replacing load.
        pageNumber = 0;
        loadData(currentType, pageNumber, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated anew on each call, so setupRecyclerView attaches a new adapter backed by the
        // empty items list until data arrives.
        rootView = inflater.inflate(R.layout.layout_list_data, null);
        setupRecyclerView();
        return rootView;
    }
}
