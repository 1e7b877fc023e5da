/*
 * Shows a horizontal strip of wallpaper thumbnails for the id passed under the "path" argument and
 * reports the user's pick to a PathPickCallback. The root view is built once in onCreateView,
 * which also sets up the adapter and starts the request. Later calls return the same view, and
 * onDestroyView detaches it so it can be attached again. Items come from the response's J_data
 * field and replace the adapter's list.
 */
package com.fenriza.npc.www.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.ThumbnailAdapter;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.bean.WallpaperResponse;
import com.fenriza.npc.www.callback.PathPickCallback;
import com.fenriza.npc.www.view.HorizontalListView;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.util.ArrayList;
import java.util.List;

public class WallpaperListFragment extends Fragment {
    private View rootView;
    private HorizontalListView listView;
    private ThumbnailAdapter Adapter;
    private List<WallpaperItem> items = new ArrayList<>();
    /**
     * Set by the host through setCallback; while it is null, picks are dropped without notice.
     */
    private PathPickCallback callback;


    private void initList(){
        items.clear();
        Adapter = new ThumbnailAdapter();
        Adapter.setContext(getActivity());
        Adapter.setData(items);
        listView.setAdapter(Adapter);
        Adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The selection is marked before the callback fires. Index i is offset by one from
                // items, so i=3 passes items.get(2).bigimage with flag 0, while i=0 passes an
                // empty path with flag 1. The listener reads the items field, so it sees the
                // latest list.
                Adapter.setSelectedPosition(i);
                Adapter.notifyDataSetChanged();
                // Position 0 is a fixed entry placed before the loaded items
                if(i==0){
                   if(callback!=null){
                       callback.onPathPicked("",1);
                   }
                }else {
                    if(callback!=null){
                        callback.onPathPicked(items.get(i - 1).bigimage,0);
                    }
                }
            }
        });
    }

    /**
     * Reads the "path" argument, so the fragment must be created with arguments that hold it;
     * request errors are shown as toasts.
     */
    private void loadPictures(){
       String path =   getArguments().getString("path");
       Log.i("aa","=====path==="+path);
        HttpMannanger.getSafeHttp(getContext(), "http://wallpaper.example/api/getinfo.php?pid="+path, new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object o) {
                ToastShowUtil.toast(getContext(),o.toString());
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                ToastShowUtil.toast(getContext(),o.toString());
            }

            @Override
            public void onBackListenerSuceesse(Object o) {
                try {
                    WallpaperResponse response = JSON.parseObject(o.toString(),WallpaperResponse.class);
                    // The field is pointed at a new list rather than filled in place, and the
                    // adapter is given the same list, so clicks and display stay in step. Parse
                    // errors are only logged, and the old list stays on screen.
                    items = JSON.parseArray(response.J_data,WallpaperItem.class);
                    Adapter.setData(items);
                    Adapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    public void setCallback(PathPickCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and loaded only on the first call; recreated views reuse rootView,
        // so the request is not repeated.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_wallpaper_list,container,false);
            listView = rootView.findViewById(R.id.horizontal_listView);
            initList();
            loadPictures();
        }
        return  rootView;
    }

    @Override
    public void onDestroyView() {
         // The cached root view must leave its old parent here. A view that still has a parent
         // cannot be added to another container when onCreateView returns it again. The container
         // may already have removed it.
         ViewGroup v = (ViewGroup)rootView.getParent();
         if (v != null)
             v.removeView(rootView);
        super.onDestroyView();
    }

}
