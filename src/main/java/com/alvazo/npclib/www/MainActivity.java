/*
 * Shows the main layout, starts the rules screen unless it was already accepted, and then shows a
 * PrivateRuleDialog with a null second argument.
 */
package com.alvazo.npclib.www;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alvazo.npclib.www.dialog.PrivateRuleDialog;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_lib_activity_main);

        PrivateLibWebActivity.startLibPrivateActivity(new Intent(),this);

        PrivateRuleDialog dialog = new PrivateRuleDialog(this, null);
        dialog.show();
    }
}
