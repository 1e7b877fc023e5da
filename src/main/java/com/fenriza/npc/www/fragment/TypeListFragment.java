/*
 * Shows a horizontal list of wallpaper entries for one type id and reports a tapped entry to an
 * ItemActionCallback. The list is read from a cached copy when one exists and otherwise fetched
 * from the server, and either source builds a fresh adapter in loadTypeList. setTypeId must be
 * called before the view is first created, since onCreateView reads typeId only once. The root
 * view is kept across view recreations.
 */
package com.fenriza.npc.www.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.SelectableBitmapAdapter;
import com.fenriza.npc.www.bean.WallpaperInfo;
import com.fenriza.npc.www.callback.ItemActionCallback;
import com.fenriza.npc.www.view.HorizontalListView;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.util.List;

public class TypeListFragment extends Fragment {
    private View rootView;
    private HorizontalListView typeListView;
    private int currentPage = 1;
    private int typeId;
    /**
     * May stay null; taps then only move the selection.
     */
    private ItemActionCallback listener;

    public void setListener(ItemActionCallback listener) {
        this.listener = listener;
    }

    private SelectableBitmapAdapter adapter;

    /**
     * Read only on first view creation, so changing it later does not reload the list.
     */
    public void setTypeId(int id) {
        this.typeId = id;
    }

    /**
     * The item click listener is set before any adapter exists; the list has no items to tap until
     * one of the branches below installs an adapter.
     */
    private void loadTypeList(final int typeId) {
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    // Passes the tapped entry with action code 1 after marking it as selected.
                    listener.onItemAction((WallpaperInfo) adapter.getList().get(position), 1);
                }
            }
        });
        // Always asks for the first 50 entries (page 0, size 50) of the given type.
        String url = "http://app.apphost.example/riddle_control/getTypelistinfo.php?type=" + typeId + "&page=0&size=50";
        // A cache hit skips the network entirely; a cached copy that fails to parse is only
        // logged, which leaves the list empty.
        if (CacheUtil.hasCache(getActivity(), url)) {
            String reBack = CacheUtil.readCache(getActivity(), url);

            try {
                List<WallpaperInfo> wallpaperInfoList = JSON.parseArray(reBack, WallpaperInfo.class);
                adapter = new SelectableBitmapAdapter();
                adapter.setContext(getActivity());
                adapter.setList(wallpaperInfoList);
                typeListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // On a cache miss the list is fetched and, once shown, the raw response is cached
            // under the URL, so later views of this type load from the cache.
            HttpMannanger.getSafeHttp(getContext(), url, new HttpCallBack() {
                @Override
                public void onBackListenerFailer(Object o) {
                    // Failure and network error both show the message text as a toast.
                    ToastShowUtil.toast(getActivity(), o.toString());
                }

                @Override
                public void onBackListenerSafeNetError(Object o) {
                    ToastShowUtil.toast(getActivity(), o.toString());
                }

                @Override
                public void onBackListenerSuceesse(Object o) {
                    try {
                        List<WallpaperInfo> wallpaperInfoList = JSON.parseArray(o.toString(), WallpaperInfo.class);
                        adapter = new SelectableBitmapAdapter();
                        adapter.setContext(getActivity());
                        adapter.setList(wallpaperInfoList);
                        typeListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        // Reached only if parsing and display succeeded, so a response that cannot
                        // be parsed is never cached.
                        CacheUtil.saveCache(getActivity(),o.toString(),url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(getActivity(), R.string.net_error_request_faile, Toast.LENGTH_LONG);
                    }
                }
            });
            // Logged right after the request is issued, before any response arrives.
            Log.i("aa", url + "============reback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.temp_wallpaper_list_page, container, false);
            typeListView = (HorizontalListView) rootView.findViewById(R.id.horizontalListView);
            loadTypeList(typeId);
        }
        return rootView;
    }

    /**
     * Detaches the retained view from its previous container, unless the container has already
     * removed it. Without this, attaching it to the new container would throw because the view
     * already has a parent.
     */
    @Override
    public void onDestroyView() {
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }
}
