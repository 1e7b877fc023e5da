/*
 * Loads wallpaper types from a remote endpoint into a horizontal thumbnail strip and reports taps
 * by position to a TypeListCallback. onCreateView inflates and caches rootView once, setupList
 * attaches an empty ThumbnailSelectAdapter with click handling, and fetchTypeList fills it when
 * the response arrives. After loading, the listener also receives the whole list through
 * onListLoaded, so it can map a later clicked position back to an item.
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
import com.fenriza.npc.www.callback.TypeListCallback;
import com.fenriza.npc.www.view.HorizontalListView;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.util.ArrayList;
import java.util.List;

public class TypeListFragment2 extends Fragment {

    private ThumbnailSelectAdapter adapter;
    private List<WallpaperItem> items = new ArrayList<>();
    private HorizontalListView listView;
    private View rootView;
    private TypeListCallback listener;

    private void setupList() {
        items.clear();
        adapter = new ThumbnailSelectAdapter();
        adapter.setContext(getActivity());
        adapter.setList(items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    // Only the index is passed; the listener resolves it against the list it
                    // received through onListLoaded.
                    listener.onItemSelected(position);
                }
            }
        });
    }

    private void fetchTypeList() {
        HttpMannanger.getSafeHttp(getContext(), "http://www.host.example/bizhiUrl/getTypeList.php", new HttpCallBack() {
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
                    WallpaperResponse response = JSON.parseObject(t_json.toString(), WallpaperResponse.class);
                    // The type list arrives as a JSON string in J_data and is parsed a second time
                    // into WallpaperItem objects; the items field is replaced, so it and the
                    // adapter hold the same new list.
                    items = JSON.parseArray(response.J_data, WallpaperItem.class);
                    adapter.setList(items);
                    adapter.notifyDataSetChanged();
                    // The listener hears about the list only if it was set before the response
                    // arrived; a later setListener gets no onListLoaded call.
                    if (listener != null) {
                        listener.onListLoaded(items);
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing is only printed, and onListLoaded is
                    // skipped.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setListener(TypeListCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning the cached view on later calls avoids a second inflate and a second request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_type_list, container, false);
            listView = (HorizontalListView) rootView.findViewById(R.id.horizontalListView);
            setupList();
            fetchTypeList();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The container may already have removed the cached view.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }
}
