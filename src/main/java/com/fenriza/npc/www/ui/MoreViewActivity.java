/*
 * Fills the activity's content area with a single MuenFragment and titles the screen from
 * R.string.home_more.
 */
package com.fenriza.npc.www.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.fragment.MuenFragment;

/**
 * Tab 4 of the main screen: the card menu of more templates (MuenFragment).
 */
public class MoreViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_more);
        // Only a fresh start adds the fragment; after recreation the fragment manager restores it,
        // and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MuenFragment()).commit();
        }
    }
}
