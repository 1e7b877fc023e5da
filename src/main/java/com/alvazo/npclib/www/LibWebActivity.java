/*
 * Shows one web page in a WebView with a back arrow in the action bar. The address comes from the
 * URL_KEY intent extra, or is the fixed rules page when that extra is missing or empty. Once a
 * page finishes loading, its title becomes the action bar title.
 */
package com.alvazo.npclib.www;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class LibWebActivity extends AppCompatActivity {
    private static final String ruelHttp = "https://rules.example/web/app_use_rule.html";
    /**
     * Kept as a field so that onPageFinished can set the title; it stays null if the action bar
     * lookup failed.
     */
    ActionBar actionBar;
    public static final String URL_KEY = "value_path";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android requires window features to be requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.npc_lib_private_web_layout);
        WebView webView = findViewById(R.id.webView);
        try {
            actionBar = getSupportActionBar();
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.lib_icon_action_back);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getIntent().hasExtra(URL_KEY)) {
            String urlValue = getIntent().getStringExtra(URL_KEY);
            if (!TextUtils.isEmpty(urlValue)) {
                webView.loadUrl(urlValue);
            }else{
                webView.loadUrl(ruelHttp);
            }
        } else {
            webView.loadUrl(ruelHttp);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true marks each link as handled, so tapped links do not load in this
                // WebView.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (actionBar != null) actionBar.setTitle(view.getTitle());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
