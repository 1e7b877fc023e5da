/*
 * Lists SVGA templates in a three-column grid, filled once from a remote JSON list when the screen
 * is created. onCreate sets up swipe-back, the layout and the views, then calls loadResList. That
 * method shows a spinner while it fetches and, on success, appends the parsed items to resList and
 * passes that list to the adapter. Every reply dismisses the spinner and ends the refresh state;
 * failures and unparsable replies are shown in a Snackbar.
 */
package com.fenriza.npc.www.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import com.google.android.material.snackbar.Snackbar;
import com.solmelix.baseactivity.BaseSwipeBackActivity;
import com.solmelix.uitl.ConnectionChecker;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.view.SpaceItemDecoration;
import com.opensource.svgaplayer.SVGAImageView;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.SvgaAlbumAdapter;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.bean.WallpaperResponse;
import com.fenriza.npc.www.dialog.WhorlManager;
import com.fenriza.npc.www.callback.SelectionListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;

import java.util.ArrayList;
import java.util.List;

public class ResSvgaListActivity extends BaseSwipeBackActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private SvgaAlbumAdapter adapter;
    List<WallpaperItem> resList=new ArrayList<>();
    SVGAImageView svgaImage;
    /**
     * Returns without any message when there is no network. The reply is parsed with fastjson into
     * WallpaperResponse. Items are added only when isRequest is true, and they are appended rather
     * than replacing the list, so resList also keeps whatever earlier calls loaded.
     */
    private void loadResList(){
        if( ! ConnectionChecker.getInstance().isNetworkAvailable(this))
            return;
        WhorlManager.getInstance().show(this,true);
        HttpMannanger.getSafeHttp(ResSvgaListActivity.this, "http://res.example/api/getResList.php", new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object obj) {
                WhorlManager.getInstance().dismiss();
                refreshLayout.finishRefresh();
                Log.i("aa",obj.toString()+"============reback");
                try{
                    // Any exception while parsing or applying the reply, including a null data
                    // list reaching addAll, ends in the system-busy Snackbar.
                    WallpaperResponse response= JSON.parseObject(obj.toString(), WallpaperResponse.class);
                    if(response.isRequest){
                        resList.addAll(response.data);
                        adapter.setLoading(false);
                        adapter.setData(resList);
                        adapter.notifyDataSetChanged();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Snackbar.make(recyclerView, R.string.system_busy, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
            }

            // Both failure callbacks reset the same state and show the text of the object they
            // receive.
            @Override
            public void onBackListenerFailer(Object s) {
                refreshLayout.finishRefresh();
                adapter.setLoading(false);
                WhorlManager.getInstance().dismiss();
                Snackbar.make(recyclerView, s.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                refreshLayout.finishRefresh();
                adapter.setLoading(false);
                WhorlManager.getInstance().dismiss();
                Snackbar.make(recyclerView, o.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });

    }
    /**
     * Builds the grid with 2 dp spacing converted to pixels and turns off both pull-to-refresh and
     * load-more. The adapter is given the shared resList, so later appends appear after
     * notifyDataSetChanged.
     */
    private void initViews(){
        refreshLayout=(SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        recyclerView=(RecyclerView)this.findViewById(R.id.recycler_wappers);
        adapter = new SvgaAlbumAdapter(this);
        adapter.setData(resList);
        GridLayoutManager layoutManager=new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration decoration=new SpaceItemDecoration(DensityUtil.dpToPx(this,2.0F),DensityUtil.dpToPx(this,2.0F));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        svgaImage=(SVGAImageView)findViewById(R.id.svga_image);
        // The listener is registered with no overrides, so it adds no item-selection behaviour of
        // its own.
        adapter.setListener(new SelectionListener() {

        });
    }
        /**
         * The list load starts only after initViews, because its callbacks use adapter,
         * refreshLayout and recyclerView.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            initSwipeBack();
            super.onCreate(savedInstanceState);

            setContentView(R.layout.dialog_bg);
            initViews();
            loadResList();
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            return super.onCreateOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // The home button closes the screen, and the item is still passed on to the
            // superclass.
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
            }
            return super.onOptionsItemSelected(item);
        }
}
