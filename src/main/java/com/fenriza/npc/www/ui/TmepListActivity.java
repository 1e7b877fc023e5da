/*
 * Builds a ListView in code whose rows are the names in R.array.tmep_list_names; a tapped row's
 * position picks the activity class at the same index of SCREENS and starts it with no extras. The
 * array and SCREENS are matched only by order, so adding, removing or moving a screen means
 * changing both together.
 */
package com.fenriza.npc.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.ui.temp.TempImageActivity;
import com.fenriza.npc.www.ui.temp.TempInImageActivity;
import com.fenriza.npc.www.ui.temp.TmepElevenActivity;
import com.fenriza.npc.www.ui.temp.TmepFiveActivity;
import com.fenriza.npc.www.ui.temp.TmepFourteenActivity;
import com.fenriza.npc.www.ui.temp.TmepNenghtActivity;
import com.fenriza.npc.www.ui.temp.TmepNineActivity;
import com.fenriza.npc.www.ui.temp.TmepOneActivity;
import com.fenriza.npc.www.ui.temp.TmepSevenActivity;
import com.fenriza.npc.www.ui.temp.TmepSixActivity;
import com.fenriza.npc.www.ui.temp.TmepTenActivity;
import com.fenriza.npc.www.ui.temp.TmepThirteenActivity;
import com.fenriza.npc.www.ui.temp.TmepThourActivity;
import com.fenriza.npc.www.ui.temp.TmepThreeActivity;
import com.fenriza.npc.www.ui.temp.TmepTwelveActivity;
import com.fenriza.npc.www.ui.temp.TmepTwoActivity;

/**
 * A plain list of the photo-collage template screens that no carousel lists. A tap opens the
 * screen, which asks for its photos itself. Names come from R.array.tmep_list_names, in this order.
 */
public class TmepListActivity extends AppCompatActivity {
    /**
     * Sixteen classes, indexed by row position; a row past the last entry would throw
     * ArrayIndexOutOfBoundsException when tapped.
     */
    private static final Class<?>[] SCREENS = {
            TmepOneActivity.class, TmepTwoActivity.class, TmepThreeActivity.class, TmepThourActivity.class,
            TmepFiveActivity.class, TmepSixActivity.class, TmepSevenActivity.class, TmepNenghtActivity.class,
            TmepNineActivity.class, TmepTenActivity.class, TmepElevenActivity.class, TmepTwelveActivity.class,
            TmepThirteenActivity.class, TmepFourteenActivity.class, TempImageActivity.class, TempInImageActivity.class};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tmep_list_title);
        ListView listView = new ListView(this);
        // simple_list_item_1 shows each name as one line of text.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.tmep_list_names)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(TmepListActivity.this, SCREENS[position]));
            }
        });
        // The list itself becomes the whole content view, so no layout file is involved.
        setContentView(listView);
    }
}
