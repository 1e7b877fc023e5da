/*
 * Hosts a ViewPager with left and right arrow buttons and a SmartRefreshLayout, all looked up in
 * onCreate after the content view is set. onCreate also asks AdManager to show an ad. Selecting
 * the Up (home) menu item closes the activity.
 */
package com.fenriza.npc.www.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alvazo.npclib.www.R;
import com.fenriza.npc.www.adapter.ViewPagerAdapter;
import com.fenriza.npc.www.util.AdManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class DymicResActivity extends BaseTmepActivity implements View.OnClickListener {
    SmartRefreshLayout refreshLayout;
    private ViewPager viewPager;  //对应的viewPager

    private int currentIndex = 0;
    private LinearLayout indicatorLayout;
    ImageView leftButton;
    ImageView rightButton;


    private ViewPagerAdapter pagerAdapter;
    private ArrayList<View> pageViews = new ArrayList<>();

    /**
     * 初始化界面
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicatorLayout);
        leftButton = (ImageView) findViewById(R.id.leftButton);
        rightButton = (ImageView) findViewById(R.id.rightButton);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        //实例化ViewPager适配器
        pagerAdapter = new ViewPagerAdapter(pageViews);
        // The adapter is built over pageViews and attached to the pager in one step, so the pager
        // has an adapter from the moment the views exist.
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 点击事件监听
     */

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.npc_dymic_res_ui);

        //实例化各个控件
        initViews();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The ad call comes after the layout and views are in place.
        AdManager.getInstance().showAd(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar Up arrow. The super call still runs after finish, so
        // the base class also sees the item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
