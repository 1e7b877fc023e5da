/*
 * Shows a horizontal strip of thumbnails loaded from a remote list and reports the tapped
 * WallpaperItem to an ItemPickCallback. onCreateView builds the view once, setupList wires an
 * empty ThumbnailSelectAdapter, and fetchContentList replaces the adapter's list when the HTTP
 * response arrives. The inflated view is cached in rootView and reused when the fragment's view is
 * recreated, and onDestroyView detaches it from its parent so it can be attached again.
 */
package com.fenriza.npc.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.ThumbnailSelectAdapter;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.bean.WallpaperResponse;
import com.fenriza.npc.www.callback.ItemPickCallback;
import com.fenriza.npc.www.view.HorizontalListView;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.util.ArrayList;
import java.util.List;

public class ContentListFragment extends Fragment {

    private ThumbnailSelectAdapter adapter;
    private List<WallpaperItem> items = new ArrayList<>();
    private HorizontalListView listView;
    private View rootView;
    private ItemPickCallback listener;

    /**
     * Must run after listView is found, since it attaches the adapter; the adapter starts on the
     * cleared items list, so the strip is empty until the fetch succeeds.
     */
    private void setupList() {
        items.clear();
        adapter = new ThumbnailSelectAdapter();
        adapter.setContext(getActivity());
        adapter.setList(items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                adapter.setSelectedPosition(pos);
                // Reads from the adapter's current list, which after a successful fetch is the
                // response data rather than the items field.
                WallpaperItem item = (WallpaperItem) adapter.getList().get(pos);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemPicked(item);
                }
            }
        });
    }

    private void fetchContentList() {
        HttpMannanger.getSafeHttp(getContext(), "http://www.host.example/cts/getTxtPngList.php", new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object t_json) {
                ToastShowUtil.toast(getContext(), t_json.toString());
            }

            @Override
            public void onBackListenerSafeNetError(Object t_json) {
                ToastShowUtil.toast(getContext(), t_json.toString());
            }

            @Override
            public void onBackListenerSuceesse(Object t_json) {
                try {
                    // The body is parsed into WallpaperResponse and its data list handed to the
                    // adapter directly; any exception here is only printed, leaving the previous
                    // list on screen.
                    WallpaperResponse response = JSON.parseObject(t_json.toString(), WallpaperResponse.class);
                    adapter.setList(response.data);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setListener(ItemPickCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating, setup and fetching happen only on the first call; later calls return the
        // cached view without a new request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_type_list, container, false);
            listView = (HorizontalListView) rootView.findViewById(R.id.horizontalListView);
            setupList();
            fetchContentList();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }
}
