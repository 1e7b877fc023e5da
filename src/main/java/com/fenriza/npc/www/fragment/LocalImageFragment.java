/*
 * Lists the image files in the app's draft image directory in a three-column grid. onViewCreated
 * stores the root view, initViews builds the grid, adapter and click handlers, and loadLocalFiles
 * reads the directory on a background thread. That thread passes its result back through
 * BaseActivity.postResult before anything touches the adapter. Tapping a thumbnail opens
 * GifActivity with the file path, and a long press asks to delete the file. The adapter calls back
 * into onResult, which rebuilds the list of items whose isCheck flag is off.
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
import com.fenriza.npc.www.ui.GifActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalImageFragment extends Fragment implements View.OnClickListener, ResultCallback {
    VideoView videoView;
    RecyclerView recyclerView;
    AlertDialog.Builder dialogBuilder;
    private ImageItemAdapter adapter;
    int pageNumber = 0;
    int pageSize = 0;
    View rootView;
    /**
     * The directory listing runs off the main thread. Only the callback given to postResult
     * updates the adapter, replacing its data with the freshly built list, and every item starts
     * unchecked.
     */
    private void loadLocalFiles(){
        new Thread(){

            @Override
            public void run() {
                super.run();
                List<File> fs = FileUtils.listFilesInDir(App.getDraftImageDir(getActivity()));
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
                        // An empty result sets the empty view again, using a newly inflated
                        // layout.
                        if (adapter.getData().size() == 0) {

                            addEmptyView();
                        }
                    }
                });
            }
        }.start();


    }
    /**
     * Inflates the empty-state layout without a parent and sends clicks on its text to this
     * fragment's onClick.
     */
    private void addEmptyView(){
        View v =  getActivity().getLayoutInflater().inflate(R.layout.empty_view_empty,null);
        v.findViewById(R.id.empty_text).setOnClickListener(LocalImageFragment.this);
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
        adapter = new ImageItemAdapter();

        // This fragment is registered as the adapter's ResultCallback, so onResult runs whenever
        // the adapter invokes it.
        adapter.setListener(this);
        adapter.setColumnCount(1);
        recyclerView.setAdapter(adapter);


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.iv_photo:
                        intent.setClass(getActivity(), GifActivity.class);
                        // The tapped file's absolute path goes under "intentkey_mark", with
                        // "intentkey_value_j" set to 1. The activity is started from the host
                        // activity with request code 1, so the result goes to the activity's
                        // onActivityResult, not this fragment's.
                        intent.putExtra("intentkey_mark", LocalImageFragment.this.adapter.getData().get(position).file.getAbsolutePath());
                        intent.putExtra("intentkey_value_j", 1);
                        getActivity().startActivityForResult(intent, 1);
                        break;
                }
            }
        });




        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a long press on the thumbnail opens the delete dialog, but true is returned
                // for every child, so all long presses are consumed.
                if (view.getId() == R.id.iv_photo)
                    showDeleteDialog(LocalImageFragment.this.adapter.getData().get(position));
                return true;
            }

        });

        // The empty view is set before the background load starts, so the grid shows it until data
        // arrives.
        addEmptyView();
    }

    public LocalImageFragment() {

    }

    public static LocalImageFragment newInstance() {
        LocalImageFragment fragment = new LocalImageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Rebuilt by collectUnchecked on each onResult; it holds the adapter's own FileItem objects,
     * not copies, and is cleared first so no entry from an earlier call remains.
     */
    List<FileItem> uncheckedImages = new ArrayList<>();
    private void collectUnchecked() {
        uncheckedImages.clear();
        for (FileItem item : adapter.getData()) {
            if (!item.isCheck) {
                uncheckedImages.add(item);
            }
        }
    }

    /**
     * Builds a non-cancelable confirmation dialog for one item. The positive button deletes the
     * file if it still exists, removes the item from the adapter's data and redraws the grid; the
     * negative button only cancels. Button colors are set after show(), since getButton returns
     * the buttons only once the dialog is shown, and a failure there is only logged.
     */
    private void showDeleteDialog(final FileItem item) {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("是否删除选中图片？");
        dialogBuilder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (item.file.exists()) {
                    item.file.delete();
                }
                // The item is removed from the list even when the file was already gone or
                // delete() returned false, so the grid always drops it.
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

    /**
     * Inflates into the container without attaching; setup waits for onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_waterfoll_layout,container,false);    }

    /**
     * Order matters here: rootView must be set before initViews looks up views in it, and the
     * adapter must exist before loadLocalFiles posts data into it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews();
        loadLocalFiles();
    }
}
