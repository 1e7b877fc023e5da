/*
 * Lists the video files in the app's draft video directory in a three-column grid. onViewCreated
 * keeps the root view, initViews sets up the grid, adapter and handlers, and loadLocalFiles reads
 * the directory off the main thread, then posts the items back through BaseActivity.postResult. A
 * tap opens DisplayVideoActivity with the file's path, and a long press offers to delete the file.
 * onResult, called by the adapter, rebuilds the list of unchecked items.
 */
package com.fenriza.npc.www.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.view.SpaceItemDecoration;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.ImageItemAdapter;
import com.fenriza.npc.www.bean.FileItem;
import com.fenriza.npc.www.callback.ResultCallback;
import com.fenriza.npc.www.ui.BaseActivity;
import com.fenriza.npc.www.ui.DisplayVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoFragment extends Fragment implements View.OnClickListener, ResultCallback {
    VideoView videoView;
    RecyclerView recyclerView;
    AlertDialog.Builder dialogBuilder;
    private ImageItemAdapter adapter;
    int pageNumber = 0;
    int pageSize = 0;
    /**
     * Request code for the preview activity; it goes to the host activity's
     * startActivityForResult, so the result is delivered there.
     */
    private static final int REQUEST_PREVIEW = 1;
    View rootView;
    /**
     * The items list is built entirely on the worker thread, and only the postResult callback
     * replaces the adapter data; every item starts unchecked.
     */
    private void loadLocalFiles(){
        new Thread(){

            @Override
            public void run() {
                super.run();
                List<File> fs = FileUtils.listFilesInDir(App.getDraftVideoDir(getActivity()));
                List<FileItem> items = new ArrayList<>();
                for (File f : fs) {
                    FileItem item = new FileItem();
                    item.file = f;
                    item.isCheck = false;
                    items.add(item);
                }
                BaseActivity.postResult(items, new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        adapter.setNewData(items);

                        // When the directory holds no files, a newly inflated empty view is set
                        // again.
                        if (adapter.getData().size() == 0) {
                            addEmptyView();
                        }
                    }
                });
            }
        }.start();


    }
    /**
     * Inflates the empty-state layout without a parent and routes clicks on its text to onClick.
     */
    private void addEmptyView(){
        View v =  getActivity().getLayoutInflater().inflate(R.layout.empty_view_empty,null);
        v.findViewById(R.id.empty_text).setOnClickListener(LocalVideoFragment.this);
        adapter.setEmptyView(v);
    }
    private void initViews(){
        videoView = rootView.findViewById(R.id.videoView);
        recyclerView = rootView.findViewById(R.id.rv_photo_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(

                DensityUtil.dp2px(getActivity(), 2.0F),
                DensityUtil.dp2px(getActivity(), 2.0F)
        );
        recyclerView.addItemDecoration(spaceItemDecoration);
        // This fragment is the adapter's ResultCallback, so its onResult runs whenever the adapter
        // calls it.
        adapter = new ImageItemAdapter();
        adapter.setListener(this);
        adapter.setColumnCount(1);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.iv_photo:
                        intent.setClass(getActivity(), DisplayVideoActivity.class);
                        // Only the absolute path is passed, under "intentkey_value"; the request
                        // goes through the host activity rather than this fragment.
                        intent.putExtra("intentkey_value", LocalVideoFragment.this.adapter.getData().get(position).file.getAbsolutePath());
                        getActivity().startActivityForResult(intent, REQUEST_PREVIEW);
                        break;
                }
            }
        });



        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Long presses anywhere but the thumbnail do nothing, yet all of them are reported
                // as handled by returning true.
                if (view.getId() == R.id.iv_photo)
                    showDeleteDialog(LocalVideoFragment.this.adapter.getData().get(position));
                return true;
            }

        });

        // Set before loading starts, so the grid has an empty state while the thread runs.
        addEmptyView();
    }
    public LocalVideoFragment() {

    }

    public static LocalVideoFragment newInstance() {
        LocalVideoFragment fragment = new LocalVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filled by collectUnchecked with the adapter's own FileItem objects whose isCheck is false;
     * it is cleared first, so it never keeps entries from an earlier call.
     */
    List<FileItem> uncheckedVideos = new ArrayList<>();

    private void collectUnchecked() {
        uncheckedVideos.clear();
        for (FileItem item : adapter.getData()) {
            if (!item.isCheck) {
                uncheckedVideos.add(item);
            }
        }
    }
    /**
     * Non-cancelable dialog: confirming deletes the file when it exists and drops the item from
     * the adapter's data, and cancelling just closes it. getButton returns the buttons only after
     * show, which is why the colors are set afterwards; errors there are logged and the dialog
     * stays usable.
     */
    private void showDeleteDialog(final FileItem item) {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("是否删除选中视频？");
        dialogBuilder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (item.file.exists()) {
                    item.file.delete();
                }
                // The item leaves the list whether or not the file existed, so an entry whose file
                // is gone also disappears.
                adapter.getData().remove(item);
                adapter.notifyDataSetChanged();
                dialog.dismiss();

            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        try {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#666666"));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    @Override
    public void onResult(Object o) {
        collectUnchecked();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id){
            case R.id.empty_text:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_waterfoll_layout,container,false);
    }

    /**
     * rootView must be assigned before initViews, and initViews must run before loadLocalFiles,
     * because the worker's callback writes into the adapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews();
        loadLocalFiles();
    }
}
