/*
 * Shows a horizontal strip of images fetched for the "path" argument and reports taps to a
 * BigImageListener. onCreateView inflates the layout once, wires the adapter to an empty list and
 * starts the request; the success callback swaps in the parsed list. A tap marks the row selected
 * and hands the listener an image URL, or an empty string for the leading row.
 */
package com.fenriza.npc.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.a.ApiResponse;
import com.fenriza.npc.www.a.ImageItem2;
import com.fenriza.npc.www.adapter.BeijingAdapter;
import com.fenriza.npc.www.c.BigImageListener;
import com.fenriza.npc.www.view.HorizontalListView;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.util.ArrayList;
import java.util.List;

public class BeijingFragment extends Fragment {
    private HorizontalListView listView;
    private BeijingAdapter adapter;
    /**
     * Optional; both click branches skip the callback while it is null, so taps before setListener
     * only move the selection.
     */
    private BigImageListener listener;
    private List<ImageItem2> items = new ArrayList<>();
    private View rootView;

    private void setupList() {
        items.clear();
        adapter = new BeijingAdapter();
        adapter.setContext(getActivity());
        adapter.setData(items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();

                // the first entry has no image of its own; the rest are shifted by one
                if (position == 0) {
                    if (listener != null) {
                        listener.onImageClick("", 1);
                    }
                } else {
                    if (listener != null) {
                        // Tapping row 3 reads items.get(2), since list rows sit one place after
                        // the parsed items.
                        String url = items.get(position - 1).bigimage;
                        listener.onImageClick(url, 0);
                    }
                }
            }
        });
    }

    private void loadData() {
        // Requires arguments with a "path" string; a missing key is concatenated into the query as
        // the text null.
        String pid = getArguments().getString("path");
        Log.i("aa", "=====path===" + pid);
        HttpMannanger.getSafeHttp(getContext(), "http://app.server.example/bizhiUrl/getBJinfo.php?pid=" + pid, new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object message) {
                ToastShowUtil.toast(getContext(), message.toString());
            }

            @Override
            public void onBackListenerSafeNetError(Object message) {
                ToastShowUtil.toast(getContext(), message.toString());
            }

            @Override
            public void onBackListenerSuceesse(Object message) {
                try {
                    ApiResponse apiResponse = JSON.parseObject(message.toString(), ApiResponse.class);
                    // The parsed list replaces the field, so the adapter is pointed at the new
                    // list before the redraw; a parse error is only printed and keeps the previous
                    // list on screen.
                    items = JSON.parseArray(apiResponse.J_data, ImageItem2.class);
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setListener(BigImageListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is cached, so inflation, adapter setup and the request happen once per fragment
        // instance, and later calls return the same view with its data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.beijing_fragment_layout, container, false);
            listView = (HorizontalListView) rootView.findViewById(R.id.horizontal_listview);
            setupList();
            loadData();
        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }

}
