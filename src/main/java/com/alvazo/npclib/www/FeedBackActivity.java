/*
 * Feedback screen: the user types text, and the submit button posts it with an app tag through
 * HttpMannanger, then shows the result in a toast. submit disables the button while the request is
 * pending, and each of the three callbacks turns it back on. Only the success callback closes the
 * screen. onCreate styles the window and action bar, and the home arrow finishes the activity.
 */
package com.alvazo.npclib.www;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends AppCompatActivity {
    EditText iv_ed;
    Button submitView;

    private void submit() {
        String s = iv_ed.getText().toString();
        // Text under five characters, including empty text, is rejected with a toast before any
        // request is made; for example "abcd" stops here and "abcde" is sent.
        if (TextUtils.isEmpty(s) || s.length() < 5) {
            ToastShowUtil.toast(this, "请输入反馈内容");
            return;
        }
        // Disabled so that repeated taps cannot send the same text again while the request is
        // still pending.
        submitView.setEnabled(false);
        Map<String, String> map = new HashMap<>();
        map.put("content", s);
        // Tags the sender as the app_name string plus "_android", so an app named Notes sends
        // "Notes_android".
        map.put("user", getResources().getString(R.string.app_name) + "_android");
        HttpMannanger.getSafeFromPost(this, "http://feedback.example/feedback/feedback.php?", map, new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object failer) {
                ToastShowUtil.toast(FeedBackActivity.this, "提交失败");
                submitView.setEnabled(true);
            }

            @Override
            public void onBackListenerSuceesse(Object successe) {
                ToastShowUtil.toast(FeedBackActivity.this, "提交成功");
                submitView.setEnabled(true);
                finish();
            }

            @Override
            public void onBackListenerSafeNetError(Object error) {
                ToastShowUtil.toast(FeedBackActivity.this, "提交失败");
                submitView.setEnabled(true);
            }
        });
    }

    /**
     * Needed because setStatusBarColor exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_lib_activity_feedback);
        try {
            getWindow().setStatusBarColor(Color.WHITE);
            //设置状态栏字体颜色
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // getSupportActionBar returns null when the theme has no action bar, and the catch
            // keeps that from stopping the rest of setup.
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_ed = findViewById(R.id.iv_ed);
        submitView = findViewById(R.id.iv_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
