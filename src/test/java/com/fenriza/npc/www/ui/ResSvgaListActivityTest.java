/*
 * Loads the template list from the content server and taps each of its four entries. A template
 * whose type is "1" must open the static SVGA editor, and any other type must open the animated
 * one. The expected screen is worked out from the template carried in each click's intent, not
 * from its position.
 */
package com.fenriza.npc.www.ui;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.ui.temp.SvgaImageActivity;
import com.fenriza.npc.www.ui.temp.SvgaStaticImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ContentServer;

import static com.fenriza.npc.www.TestUtil.waitFor;
import static com.fenriza.npc.www.ui.SvgaTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResSvgaListActivityTest {

    @Test
    public void opensTheStaticEditorForTypeOneAndTheAnimatedOneOtherwise() throws Exception {
        ContentServer.start();
        ResSvgaListActivity list = Robolectric.setupActivity(ResSvgaListActivity.class);
        RecyclerView grid = list.findViewById(R.id.recycler_wappers);
        // The longer limit of 60 is passed because the list fills from the server rather than
        // during setup.
        waitFor(() -> grid.getChildCount() == 4, 60);
        int statics = 0;
        for (int i = 0; i < 4; i++) {
            grid.getChildAt(i).findViewById(R.id.onclick_Layout).performClick();
            // next waits until the click has recorded a started activity and then removes it, so
            // each loop step reads only its own click's intent.
            Intent editor = next(shadowOf(list));
            WallpaperItem template = (WallpaperItem) editor.getSerializableExtra("name");
            assertEquals((template.type.equals("1") ? SvgaStaticImageActivity.class : SvgaImageActivity.class).getName(),
                    editor.getComponent().getClassName());
            // Counting the static templates checks that both branches were exercised, not only
            // that each click matched its type.
            statics += template.type.equals("1") ? 1 : 0;
        }
        assertEquals(2, statics); // the catalogue holds two of each
    }
}
