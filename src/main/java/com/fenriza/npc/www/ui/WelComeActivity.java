package com.fenriza.npc.www.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solmelix.uitl.ConfigUtil;
import com.fenriza.npc.www.MainActivity;

/**
 * Launcher. Opens the first-run guide until GuidActivity has stored its first-load flag, and the
 * main screen after that.
 */
public class WelComeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        if (ConfigUtil.getInstance(this).getBoolean("GuidActivity_frist_load_v1")) {
            intent.setClass(this, MainActivity.class);
        } else {
            intent.setClass(this, GuidActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
