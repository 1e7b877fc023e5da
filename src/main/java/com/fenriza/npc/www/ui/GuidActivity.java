/*
 * Runs the first-run guide screen. It goes full screen, asks for App.PERMISSIONS on API 23 and
 * later, shows a rules WebView with allow and refuse buttons, and shows a three-card welcome pager
 * linked to the rules layout. Allow checks App.STORAGE_PERMISSIONS. If all are granted, it stores
 * the "GuidActivity_frist_load_v1" flag, opens MainActivity and finishes. Otherwise it requests
 * them with code 1001, and onRequestPermissionsResult does the same step once every result is
 * granted. Refuse closes the screen. The Back key is swallowed, so only these two buttons leave
 * it.
 */
package com.fenriza.npc.www.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.permission.helper.PermissionHelper;

import com.solmelix.uitl.ConfigUtil;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.MainActivity;
import com.alvazo.npclib.www.R;
import com.fenriza.npc.www.view.NpcWelComeViewPageView;

import java.util.ArrayList;
import java.util.List;

public class GuidActivity extends Activity implements PermissionHelper.PermissionCallbacks, View.OnClickListener {


    RelativeLayout displayLayout;

    /**
     * Requests with code 11 through PermissionHelper. Leaving this screen depends only on the
     * storage check in onClick, not on this request's result.
     */
    private void requestRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionHelper.hasPermissions(this, App.PERMISSIONS)) {
                PermissionHelper.with(this)
                        .requestCode(11)
                        .permissions(App.PERMISSIONS)
                        .request();
            }
        }
    }

    /**
     * Must run before initWelcomePages, because that method passes displayLayout to the pager.
     */
    private void initViews() {
        displayLayout = (RelativeLayout) findViewById(com.alvazo.npclib.www.R.id.rlueLayout);

        WebView webView = (WebView) findViewById(R.id.contentWebView);
        findViewById(R.id.allowButton).setOnClickListener(this);
        findViewById(R.id.refuseButton).setOnClickListener(this);
        webView.loadUrl("http://rules.example/web/app_use_rule.html");
    }


    private void initWelcomePages() {
        NpcWelComeViewPageView npcWelComeViewPageView = (NpcWelComeViewPageView) findViewById(R.id.npc_viewpager);
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.welcome_card1);
        list.add(R.drawable.welcome_card2);
        list.add(R.drawable.welcome_card3);
        // The pager gets displayLayout from initViews, so calling this first would hand it null.
        npcWelComeViewPageView.setImageResources(list, 1);
        npcWelComeViewPageView.setDisplayView(displayLayout);
    }

    /**
     * 全屏显示
     */
    @SuppressLint("InlinedApi")
    public void setFullScreen() {
        // requestWindowFeature must come before setContentView, or Android throws. onCreate
        // therefore calls setFullScreen first. On KitKat and later the status bar is made
        // translucent, and on older releases the navigation flag is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allowButton:
                // The loop stops at the first permission that is not granted. An empty
                // STORAGE_PERMISSIONS array counts as all granted and goes straight to
                // MainActivity.
                boolean mHasPermission = true;
                for (String s : App.STORAGE_PERMISSIONS) {
                    int permissionState = ContextCompat.checkSelfPermission(this, s);
                    if (permissionState != PackageManager.PERMISSION_GRANTED) {
                        mHasPermission = false;
                        break;
                    }
                }
                if (!mHasPermission) {
                    ActivityCompat.requestPermissions(this, App.STORAGE_PERMISSIONS, 1001);
                } else {
                    Log.i("aa", "==========mHasPermission=true==");
                    ConfigUtil.getInstance(this).putBoolean("GuidActivity_frist_load_v1", true);
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.refuseButton:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen();
        super.onCreate(savedInstanceState);
        try {
            // setSystemUiVisibility replaces the whole flag set on each call. After both calls,
            // only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is in effect.
            getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The permission prompt is requested before the layout is set, and it appears over the
        // screen once it is shown.
        requestRequiredPermissions();
        setContentView(R.layout.active_guid);
        initViews();
        initWelcomePages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back, so the default handling that would finish the activity
            // never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("aa", "===onRequestPermissionsResult====");
        // Only the 1001 request from onClick is handled here, and other request codes fall
        // through. An empty grantResults array leaves isGranted true and proceeds.
        if (requestCode == 1001) {
            boolean isGranted = true;
            for (int permissionGrant : grantResults) {
                if (permissionGrant != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {
                Log.i("aa", "===isGranted====true");
                ConfigUtil.getInstance(this).putBoolean("GuidActivity_frist_load_v1", true);
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                // On denial the screen stays open, and the user can tap allow again to repeat the
                // check.
                Log.i("aa", "===isGranted====false");
            }

        }
    }
}
