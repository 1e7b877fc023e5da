/*
 * Shows a horizontal strip of emoji items for one type and reports taps to a listener. setType
 * must be called before the view is created, because onCreateView loads that type once. loadEmojis
 * takes a stored response for the request URL when one exists. Otherwise it fetches the list,
 * displays it and hands the response to the cache. Tapping an item marks it selected in the
 * adapter and passes the item to the listener. The root view is built once and detached in
 * onDestroyView so that it can be returned again.
 */
package com.fenriza.npc.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.EmojiListAdapter;
import com.fenriza.npc.www.bean.ImageItem;
import com.fenriza.npc.www.listener.OnTypeSelectedListener;
import com.fenriza.npc.www.view.HorizontalListView;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.util.List;

public class MadeEmojeFragment extends Fragment {
    private HorizontalListView listView;
    private View rootView;
    private EmojiListAdapter emojiAdapter;
    /**
     * Type loaded on the first view creation. Changing it afterwards does not reload the strip.
     */
    private int typeId;
    /**
     * May stay null. Taps then only update the selection highlight.
     */
    private OnTypeSelectedListener listener;
    private int page = 1;

    private void loadEmojis(int type) {
        // Reads emojiAdapter at tap time, so it uses whichever adapter the cache or network branch
        // installed last.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                emojiAdapter.setSelectedPosition(position);
                emojiAdapter.notifyDataSetChanged();
                if (listener != null) {
                    // The second argument is always 1 from this fragment.
                    listener.onItemSelected((ImageItem) emojiAdapter.getData().get(position), 1);
                }
            }
        });

        // Use the cached response when available
        if (CacheUtil.hasCache(getActivity(), "http://emoji.example/riddle_control/getTypelistinfo.php?type=" + type + "&page=0&size=50")) {
            // The lookup key is the full URL with page 0 and size 50, so each type has one entry.
            // On a hit no request is made, and a parse failure is only printed.
            String json = CacheUtil.getCache(getActivity(), "http://emoji.example/riddle_control/getTypelistinfo.php?type=" + type + "&page=0&size=50");
            try {
                List<ImageItem> list = JSON.parseArray(json, ImageItem.class);

                emojiAdapter = new EmojiListAdapter();
                emojiAdapter.setContext(getActivity());
                emojiAdapter.setData(list);
                listView.setAdapter(emojiAdapter);
                emojiAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        String url = "http://emoji.example/riddle_control/getTypelistinfo.php?type=" + type + "&page=0&size=50";

        // Reached only when nothing is stored for this URL. Failures show the returned message as
        // a toast.
        HttpMannanger.getSafeHttp(getContext(),url, new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object o) {
                ToastShowUtil.toast(getActivity(), o.toString());
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                ToastShowUtil.toast(getActivity(), o.toString());
            }

            @Override
            public void onBackListenerSuceesse(Object o) {
                try {
                    List<ImageItem> list = JSON.parseArray(o.toString(), ImageItem.class);
                    emojiAdapter = new EmojiListAdapter();
                    emojiAdapter.setContext(getActivity());
                    emojiAdapter.setData(list);
                    listView.setAdapter(emojiAdapter);
                    emojiAdapter.notifyDataSetChanged();
                    // Stored only after the list has been shown, so a response that fails to parse
                    // is not kept.
                    CacheUtil.putCache(getActivity(), o.toString(), url);


                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToastRes(getActivity(), R.string.no_data, Toast.LENGTH_LONG);

                }
            }
        });


        // Logged before the response arrives, since getSafeHttp returns without waiting.
        Log.i("aa", "http://emoji.example/riddle_control/getTypelistinfo.php?type=" + type + "&page=0&size=50" + "============reback");

    }

    public void setListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the view is first created.
     */
    public void setType(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and its loaded list are created once, and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_horiziont_list, container, false);
            listView = (HorizontalListView) rootView.findViewById(R.id.horizion_listview);
            loadEmojis(typeId);


        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }

}
