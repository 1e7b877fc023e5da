/*
 * Shows a rules page in a WebView with close and start buttons and is opened through the static
 * starters. Each starter returns early when RUEL_FLAG_KEY already holds 1 in
 * SharedpreferenceUtils. The start button writes that 1, so the screen stops appearing once
 * accepted, while close finishes without writing it. Optional callbacks pass from the
 * four-argument starter to the instance through static fields, which onDestroy clears.
 */
package com.alvazo.npclib.www;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alvazo.npclib.www.util.SharedpreferenceUtils;

public class PrivateLibDialogActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String ruelHttp = "https://rules.example/web/app_use_rule.html";
    public static final String RUEL_URL_KEY = "ruel_path_key";
    public static final String RUEL_FLAG_KEY = "ruel_flag_key";
    /**
     * Static so that the static starter can hand them to the instance created later; one pair is
     * shared by every instance.
     */
    static View.OnClickListener mOkListener, mCacleListener;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.npc_lib_private_celue_layout);
        WebView webView = findViewById(R.id.webView);
        findViewById(R.id.close_app).setOnClickListener(this);
        findViewById(R.id.start_app).setOnClickListener(this);
        // A missing extra, or one that is null or empty, falls back to the fixed rules page.
        if (getIntent().hasExtra(RUEL_URL_KEY)) {
            String urlValue = getIntent().getStringExtra(RUEL_URL_KEY);
            if (!TextUtils.isEmpty(urlValue)) {
                webView.loadUrl(urlValue);
            }else{
                webView.loadUrl(ruelHttp);
            }
        } else {
            webView.loadUrl(ruelHttp);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_app) {
            if (mCacleListener != null) {
                mCacleListener.onClick(v);
            }
            finish();
        } else if (v.getId() == R.id.start_app) {
            if (mOkListener != null) {
                mOkListener.onClick(v);
            }
            // Only this button stores the flag, so closing lets the next starter call open the
            // screen again.
            SharedpreferenceUtils.getInitstance(this).setInt(RUEL_FLAG_KEY, 1);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCacleListener != null) {
            mCacleListener = null;
        }
        if (mOkListener != null) {
            mOkListener = null;
        }
    }

    public static void startLibPrivateActivity(Intent intent, Context context) {
        if (SharedpreferenceUtils.getInitstance(context).getInt(RUEL_FLAG_KEY) == 1) return;
        intent.setClass(context, PrivateLibDialogActivity.class);
        context.startActivity(intent);
    }

    public static void startLibPrivateActivity(Intent intent, Context context, View.OnClickListener okListener, View.OnClickListener mcacleListener) {
        // Listeners are set after startActivity, but the new instance is created after this call
        // returns, so it still sees them. When the flag is 1, they are not stored at all.
        if (SharedpreferenceUtils.getInitstance(context).getInt(RUEL_FLAG_KEY) == 1) return;
        intent.setClass(context, PrivateLibDialogActivity.class);
        context.startActivity(intent);
        mOkListener = okListener;
        mCacleListener = mcacleListener;
    }
}
