package com.fenriza.npc.www.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.fragment.LocalVideoFragment;

/**
 * The videos the app made (LocalVideoFragment): a tap plays one, a long press deletes it.
 */
public class PickerVideoMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_video);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, LocalVideoFragment.newInstance()).commit();
        }
    }
}
