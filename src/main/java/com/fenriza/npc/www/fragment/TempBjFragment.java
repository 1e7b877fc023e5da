/*
 * Shows a horizontal list of type entries loaded from a remote endpoint, highlights the tapped
 * entry and reports both the selected position and the loaded list to a SelectionListener.
 * onCreateView builds the view and starts the request only once, caching rootView and returning it
 * on later calls, while onDestroyView detaches it from its parent so it can be attached again. The
 * listener is checked for null before each use; it must be set before the request completes to
 * receive onDataLoaded.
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
import com.fenriza.npc.www.listener.SelectionListener;
import com.fenriza.npc.www.view.HorizontalListView;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.util.ArrayList;
import java.util.List;

public class TempBjFragment extends Fragment {
    private View rootView;
    private HorizontalListView listView;
    private ItemListAdapter adapter;
    private List<ImageItem2> dataList = new ArrayList<>();
    private SelectionListener listener;

    /**
     * The adapter starts out bound to the cleared, empty list until loadTypeList replaces it.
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
                // The selected position is stored in the adapter before the redraw so the
                // highlight moves; the listener receives only the position.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                if (listener != null){
                    listener.onItemSelected(position);
                }
            }
        });
    }

    private void loadTypeList() {
        String url = "http://app.example/bizhiUrl/getTypeList.php";
        HttpMannanger.getSafeHttp(getContext(), url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object message) {
                try {
                    ApiResponse apiResponse = JSON.parseObject(message.toString(), ApiResponse.class);
                    // The entries come from the J_data string, parsed as a JSON array, and the
                    // field is replaced by this new list rather than filled in place.
                    dataList = JSON.parseArray(apiResponse.J_data, ImageItem2.class);
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                    if (listener != null){
                        // Gives the listener the same list the adapter now shows, so positions
                        // from onItemSelected index into it.
                        listener.onDataLoaded(dataList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerSafeNetError(Object message) {
                // Errors only show a toast; the list stays as it was.
                ToastShowUtil.toast(getContext(), message.toString());
            }

            @Override
            public void onBackListenerFailer(Object message) {
                ToastShowUtil.toast(getContext(), message.toString());
            }
        });
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView means the list is set up and the request is sent only on the first
        // call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_temp_list, container, false);
            listView = (HorizontalListView) rootView.findViewById(R.id.horizontal_listview);
            initListView();
            loadTypeList();
        }
        return rootView;
    }

    /**
     * Detaches the cached view from its old container so the next onCreateView can return it into
     * a new parent.
     */
    @Override
    public void onDestroyView() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }
}
