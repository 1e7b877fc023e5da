/*
 * Main screen, made of a toolbar, a ViewPager of three fragments and a bottom bar of four tabs.
 * Tapping tabs one to three moves the pager. Its page listener then stores the position and calls
 * updateTabs, which recolours the labels, swaps the icons and sets the toolbar title. Tab four
 * opens MoreViewActivity instead of showing a page. onCreate builds the views in a fixed order
 * (status bar, toolbar, tab views, pager), installs an HTTP response cache, writes and reads back
 * a row in a small test table, and shows an ad. On first launch it also shows the privacy dialog,
 * whose OK button starts the runtime permission request.
 */
package com.fenriza.npc.www;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.db.ColumnInfo;
import app.db.DatabaseManager;
import app.db.TableSchema;
import app.permission.PermissionUtils;

import com.solmelix.uitl.StartupUtil;
import com.fenriza.npc.www.fragment.DynamicFeedFragment;
import com.fenriza.npc.www.fragment.HomeFragment;
import com.fenriza.npc.www.fragment.PictureGridFragment;
import com.fenriza.npc.www.ui.MoreViewActivity;
import com.fenriza.npc.www.ui.SetActivity;
import com.fenriza.npc.www.util.AdManager;
import com.alvazo.npclib.www.dialog.PrivateRuleDialog;
import com.alvazo.npclib.www.util.SharedpreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements
        View.OnClickListener, PermissionUtils.PermissionCallbacks {

    private ViewPager viewPager;
    private ImageView tabIcon1;
    private TextView tabLabel1;
    private ImageView tabIcon2;
    private TextView tabLabel2;
    private ImageView tabIcon3;
    private TextView tabLabel3;
    private ImageView tabIcon4;
    private TextView tabLabel4;
    private TextView titleView;
    /**
     * Index of the last page reported. Both onPageSelected and the adapter's getItem write it.
     */
    private int selectedPage = 0;

    private ArrayList<?> items = new ArrayList<>();

    /**
     * Runtime permission prompts exist only from API 23; on older versions manifest permissions
     * are granted at install, so nothing is asked. Request code 5 identifies this request in the
     * result callbacks.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils.hasPermissions(this,
                    App.PERMISSIONS)) {
                //对权限进行申请
                PermissionUtils.with(this)
                        .requestCode(5)    //请求码，这个可以区分动态权限
                        .permissions(App.PERMISSIONS)
                        .request();            //开始请求权限
            }
        }

    }

    /**
     * Sets the toolbar title again, as setupToolbar already did, and routes taps on the four tab
     * containers to onClick. This must run before updateTabs, which uses the tab views found here.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText(R.string.app_name);
        findViewById(R.id.tabLayout1).setOnClickListener(this);
        findViewById(R.id.tabLayout2).setOnClickListener(this);
        findViewById(R.id.tabLayout3).setOnClickListener(this);
        findViewById(R.id.tabLayout4).setOnClickListener(this);
        tabIcon1 = (ImageView) this.findViewById(R.id.tabIcon1);
        tabLabel1 = (TextView) this.findViewById(R.id.tabLabel1);

        tabIcon2 = (ImageView) this.findViewById(R.id.tabIcon2);
        tabLabel2 = (TextView) this.findViewById(R.id.tabLabel2);
        tabIcon3 = (ImageView) this.findViewById(R.id.tabIcon3);
        tabLabel3 = (TextView) this.findViewById(R.id.tabLabel3);
        tabIcon4 = (ImageView) this.findViewById(R.id.tabIcon4);
        tabLabel4 = (TextView) this.findViewById(R.id.tabLabel4);
    }

    private void setupViewPager() {
        FragmentsAdapter adapter = new FragmentsAdapter(
                getSupportFragmentManager());
        viewPager = (ViewPager) this.findViewById(com.alvazo.npclib.www.R.id.container);
        viewPager.setAdapter(adapter);
        // A limit of 4 is more than the two neighbours a three-page pager can have, so all three
        // fragments stay attached once created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Fires both for swipes and for setCurrentItem calls from onClick, so the tab bar
                // follows either kind of input.
                selectedPage = arg0;
                updateTabs(arg0);
            }});
        viewPager.setCurrentItem(0);
    }

    private void showPrivacyDialog() {
        // Shows the dialog only while the stored fs_rule int is not 1.
        if (SharedpreferenceUtils.getInitstance(this).getInt("fs_rule") != 1) {
            Map<String, String> maps = new HashMap<>();
            // The two entries map the dialog's keys to web pages for the privacy policy and the
            // usage rules.
            maps.put("PrivateRule_Key_user_1", "http://app.example/web/no_accout_privacy_policy.html");
            maps.put("PrivateRule_Key_user_2", "http://app.example/web/app_use_rule.html");
            PrivateRuleDialog privateRuleDialog = new PrivateRuleDialog(this, maps);
            privateRuleDialog.setOkOnLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //隐私弹窗完成后时，再申请权限
                    requestPermissions();
                }
            });
            privateRuleDialog.show();
            // The flag is written right after show(), not in the OK handler, so later launches
            // skip the dialog even if OK was never tapped. Permissions are requested only from
            // that handler.
            SharedpreferenceUtils.getInitstance(this).setInt("fs_rule", 1);
        }
    }

    /**
     * Gives the chosen label colorPrimary and the other three colorMain, sets icons 1–3 to their
     * selected or unselected images and sets the toolbar title. For example, position 1 shows
     * title_picture, label 2 in colorPrimary and icon 2 selected. Case 3 leaves the title
     * unchanged and sets icon 3 to icon_tab_04_down. Positions outside 0–3 change nothing.
     */
    private void updateTabs(int position) {

        switch (position) {
            case 0:
                pageTitle.setText(R.string.title_home);
                tabLabel1.setTextColor(
                        ContextCompat.getColor(this, R.color.colorPrimary));

                tabLabel2.setTextColor(
                        ContextCompat.getColor(this, R.color.colorMain));
                tabLabel3.setTextColor(
                        ContextCompat.getColor(this, R.color.colorMain));
                tabLabel4.setTextColor(
                        ContextCompat.getColor(this, R.color.colorMain));

                tabIcon1.setImageResource(R.mipmap.icon_tab_01_down_selected);
                tabIcon2.setImageResource(R.mipmap.icon_tab_02_down);
                tabIcon3.setImageResource(R.mipmap.icon_tab_05_down);
                break;
            case 1:
                pageTitle.setText(R.string.title_picture);
                tabLabel2.setTextColor(
                        ContextCompat.getColor(this, R.color.colorPrimary));
                tabLabel1.setTextColor(
                        ContextCompat.getColor(this, R.color.colorMain));
                tabLabel3.setTextColor(
                        ContextCompat.getColor(this, R.color.colorMain));
                tabLabel4.setTextColor(
                        ContextCompat.getColor(this, R.color.colorMain));
                tabIcon1.setImageResource(R.mipmap.icon_tab_01_down);
                tabIcon2.setImageResource(R.mipmap.icon_tab_02_down_selected);
                tabIcon3.setImageResource(R.mipmap.icon_tab_05_down);
                break;
            case 2:
                pageTitle.setText(R.string.title_dynamic);
                tabLabel3.setTextColor(
                        ContextCompat.getColor(this, R.color.colorPrimary));
                tabLabel2.setTextColor(
                        ContextCompat.getColor(this, R.color.colorMain));
                tabLabel1.setTextColor(
                        ContextCompat.getColor(this, R.color.colorMain));
                tabLabel4.setTextColor(
                        ContextCompat.getColor(this, R.color.colorMain));
                tabIcon1.setImageResource(R.mipmap.icon_tab_01_down);
                tabIcon2.setImageResource(R.mipmap.icon_tab_02_down);
                tabIcon3.setImageResource(R.mipmap.icon_tab_03_down_selected);
                break;
            case 3:
                tabLabel4.setTextColor(
                        ContextCompat.getColor(this, R.color.colorPrimary));
                tabLabel2.setTextColor(
                        ContextCompat.getColor(this, R.color.colorMain));
                tabLabel1.setTextColor(
                        ContextCompat.getColor(this, R.color.colorMain));
                tabLabel3.setTextColor(
                        ContextCompat.getColor(this, R.color.colorMain));
                tabIcon1.setImageResource(R.mipmap.icon_tab_01_down);
                tabIcon2.setImageResource(R.mipmap.icon_tab_02_down);
                tabIcon3.setImageResource(R.mipmap.icon_tab_04_down);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Tabs 1–3 only move the pager, and the tab bar updates when the pager reports the new
        // page. Tab 4 and the settings button start activities without changing the page.
        int id = v.getId();
        switch (id) {
            case R.id.tabLayout1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tabLayout2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tabLayout3:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tabLayout4:
                Intent intent2 = new Intent();
                intent2.setClass(MainActivity.this, MoreViewActivity.class);
                startActivity(intent2);
                break;
            case R.id.set:
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, SetActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Refers to the same toolbar_title view as titleView; updateTabs writes each page's title into
     * it.
     */
    TextView pageTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        App.setTransparentStatusBar(this);

        setupToolbar(R.id.top_toolbar, R.id.toolbar_title, R.string.app_name);
        // Must be set before setupViewPager, because the page listener calls updateTabs, which
        // writes to pageTitle.
        pageTitle = (TextView) findViewById(R.id.toolbar_title);
        bindViews();
        setupViewPager();
        try {
            // 1024 × 1024 × 128 = 134,217,728 bytes (128 MiB) of HTTP response cache under the
            // "http" folder. An IOException is printed, and the app continues without the cache,
            // as it does when external storage is missing (no external cache folder).
            if (this.getExternalCacheDir() != null)
                HttpResponseCache.install(new File(this.getExternalCacheDir().getPath(), "http"), 1024 * 1024 * 128);
        }catch (IOException e){
            e.printStackTrace();
        }

        // Builds a one-column schema (database testdb, table testtable, column testkey) and
        // inserts the value 12345566. It then reads every row back and logs each one with tag aa.
        // This runs on every onCreate, so the insert repeats on each launch.
        TableSchema tableSchema = new TableSchema();
        tableSchema.name = "testdb";
        tableSchema.tableName = "testtable";
        ColumnInfo columnInfo = new ColumnInfo();
        columnInfo.key = "testkey";
        columnInfo.mTablename = "testtable";
        List<ColumnInfo> columnInfos = new ArrayList<>();
        columnInfos.add(columnInfo);
        tableSchema.columns = columnInfos;
        ContentValues contentValues = new ContentValues();
        contentValues.put("testkey","12345566");
        DatabaseManager.initialize(this,tableSchema).insert(contentValues,"testtable");
        Cursor cursor = DatabaseManager.initialize(this,tableSchema).query("select * from testtable",null);
        List<ContentValues> listData = DatabaseManager.initialize(this,tableSchema).parseCursor(cursor,tableSchema);
        for (ContentValues cc: listData) {
            Log.i("aa",cc.toString());
        }

        StartupUtil.init(this);
        updateTabs(0);
        AdManager.getInstance().showAd(MainActivity.this);
        findViewById(R.id.set).setOnClickListener(this);
        // The settings button gets a click listener but is hidden, so its onClick case runs only
        // if something makes it visible.
        findViewById(R.id.set).setVisibility(View.GONE);
        showPrivacyDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // System.gc() only asks the VM to collect garbage; the VM may ignore it.
        System.gc();
    }

    /**
     * Creates all three fragments up front in the constructor and returns them by index. getCount
     * is 3, so pager positions run from 0 to 2.
     */
    public class FragmentsAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;
        public FragmentsAdapter(FragmentManager fm) {
            super(fm);
            this.fragments = new ArrayList<Fragment>();
            fragments.add(HomeFragment.newInstance());
            fragments.add(PictureGridFragment.newInstance());
            fragments.add(DynamicFeedFragment.newInstance());
        }

        @Override public int getCount() {
            return this.fragments.size();
        }

        @Override public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment for a position is not
            // already in the FragmentManager, so this records the last page created, which may not
            // be the one on screen.
            selectedPage = position;
            return this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return " 1";
                case 1:
                    return " 2";
                case 2:
                    return " 3";
                case 3:
                    return " 4";
                default:
                    return null;
            }
        }
    }

    /**
     * Looks up the toolbar and title views by the given ids, sets the title text and installs the
     * toolbar as the support action bar. The toolbar is returned so callers can configure it
     * further.
     */
    public Toolbar setupToolbar(int ids, int tvResID, int tvText) {
        Toolbar toolbar = (Toolbar) findViewById(ids);
        ((TextView) findViewById(tvResID)).setText(tvText);
        setSupportActionBar(toolbar);
        return toolbar;
    }

    /**
     * Both result callbacks are empty, so granting or denying the request with code 5 changes
     * nothing on this screen.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
