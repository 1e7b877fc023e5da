/*
 * Full-screen pager that shows a list of image files, one per page, starting at an index taken
 * from the intent. onCreate reads the index and the list, gives the adapter the shared pageViews
 * list, and populatePages fills that list with one zoomable PhotoView per file loaded by Glide.
 * Tapping a page shows or hides the control bar. The bar's back button closes the screen, and its
 * down button opens WapperBmpActivity with the current page's path.
 */
package com.fenriza.npc.www.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.solmelix.view.photoview.PhotoView;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.ViewListPagerAdapter;
import com.fenriza.npc.www.bean.FileInfo;
import com.fenriza.npc.www.util.AdManager;

import java.util.ArrayList;
import java.util.List;

public class ScaleActivity extends AppCompatActivity implements View.OnClickListener{

    RelativeLayout controlLayout;

    /**
     * Shared with the adapter from onCreate on; populatePages clears and refills this same list
     * instead of replacing it.
     */
    ArrayList<View> pageViews=new ArrayList<>();
    private ArrayList<FileInfo> images;
    private int startIndex;
    private ViewListPagerAdapter adapter;
    private  ViewPager viewPager;

    /**
     * Each page gets 50-pixel side margins, FIT_CENTER scaling, and placeholder and error images
     * while Glide loads the path. A null list throws inside the try and is only printed, which
     * leaves the pager empty; the start index is applied after the try in either case.
     */
    @SuppressLint("NewApi")
	private void populatePages(List<FileInfo> images) {
        try {
            pageViews.clear();
            for (int i = 0; i < images.size(); i++) {
                PhotoView photoView = new PhotoView(this);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(controlLayout.getVisibility()==View.VISIBLE)
                            controlLayout.setVisibility(View.GONE);
                        else
                            controlLayout.setVisibility(View.VISIBLE);
                    }
                });
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.enable();
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                mParams.setMargins(50,0,50,0);
                photoView.setLayoutParams(mParams);
                Glide.with(this).load(images.get(i).path).placeholder(R.mipmap.scale_placeholder).error(R.mipmap.scale_error).into(photoView);
                pageViews.add(photoView);

            }
            adapter.setViews(pageViews);
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
        viewPager.setCurrentItem(startIndex);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_layout);
        App.setTransparentStatusBar(this);
        // Without this extra, startIndex stays 0, the first page.
        if(getIntent().hasExtra("intentkey_value"))
            startIndex=getIntent().getIntExtra("intentkey_value",0);

        images=(ArrayList<FileInfo>) getIntent().getSerializableExtra("intentkey_value_a");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        controlLayout=(RelativeLayout)findViewById(R.id.control_container);
        adapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        populatePages(images);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.down).setOnClickListener(this);
        AdManager.getInstance().showAd(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Only back and down register this activity as their click listener, in onCreate.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.down:
                Log.i("aa","=========down=======");
                // The pager position indexes images directly, because populatePages built one page
                // per file in the same order.
                int index=viewPager.getCurrentItem();
                String url=this.images.get(index).path;
                Intent intent=new Intent();
                intent.putExtra("intentkey_value",url);
                intent.setClass(ScaleActivity.this,WapperBmpActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        item.getItemId();

        return super.onContextItemSelected(item);
    }
}
