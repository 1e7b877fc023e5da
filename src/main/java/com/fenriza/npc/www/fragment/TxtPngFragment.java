/*
 * Shows a horizontal list of text image items loaded from a remote endpoint, highlights the tapped
 * item and passes that item to an ItemClickListener. onCreateView creates the view, adapter and
 * request only on its first call and then reuses the cached rootView, while onDestroyView detaches
 * it from its parent. Unlike a position-based callback, the listener gets the item object read
 * from the adapter's current data.
 */
package com.fenriza.npc.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ApiResponse;
import com.fenriza.npc.www.bean.ImageItem2;
import com.fenriza.npc.www.adapter.ItemListAdapter;
import com.fenriza.npc.www.listener.ItemClickListener;
import com.fenriza.npc.www.view.HorizontalListView;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.util.ArrayList;
import java.util.List;

public class TxtPngFragment extends Fragment {
    private View rootView;
    private HorizontalListView listView;
    private ItemListAdapter adapter;
    private List<ImageItem2> dataList = new ArrayList<>();
    private ItemClickListener listener;

    /**
     * The adapter starts out bound to the cleared, empty list until loadTxtPngList supplies data.
     */
    private void initListView() {
        dataList.clear();
        adapter = new ItemListAdapter();
        adapter.init(getActivity());
        adapter.setData(dataList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                // The item is read from the adapter, whose data after loading is the response list
                // rather than the field dataList.
                ImageItem2 imageItem2 = (ImageItem2) adapter.getData().get(position);
                adapter.notifyDataSetChanged();
                if (listener != null){
                    listener.onItemClick(imageItem2);
                }
            }
        });
    }

    private void loadTxtPngList() {
        String url = "http://app.example/cts/getTxtPngList.php";
        HttpMannanger.getSafeHttp(getContext(), url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object message) {
                try {
                    ApiResponse apiResponse = JSON.parseObject(message.toString(), ApiResponse.class);
                    // The response's data list is given straight to the adapter; the field
                    // dataList is left empty.
                    adapter.setData(apiResponse.data);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerSafeNetError(Object message) {
                // Errors only show a toast; the list keeps whatever it already shows.
                ToastShowUtil.toast(getContext(), message.toString());
            }

            @Override
            public void onBackListenerFailer(Object message) {
                ToastShowUtil.toast(getContext(), message.toString());
            }
        });
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With the view cached, initialization and the request run only the first time the view is
        // created.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_temp_list, container, false);
            listView = (HorizontalListView) rootView.findViewById(R.id.horizontal_listview);
            initListView();
            loadTxtPngList();
        }
        return rootView;
    }

    /**
     * Detaches the cached view from its old container so it can be returned again by onCreateView.
     */
    @Override
    public void onDestroyView() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }
}
