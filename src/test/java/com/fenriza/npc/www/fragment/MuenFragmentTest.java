/*
 * Opens the more screen with the content server running and waits until each of its four preview
 * images has a drawable. The wait is up to ten seconds per preview, and a timeout fails the test.
 */
package com.fenriza.npc.www.fragment;

import android.widget.ImageView;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.TestUtil;
import com.fenriza.npc.www.ui.MoreViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MuenFragmentTest {

    @Test
    public void moreScreenShowsTheFourPreviews() throws Exception {
        ContentServer.start();
        MoreViewActivity more = Robolectric.setupActivity(MoreViewActivity.class);
        int[] previews = {R.id.image_resource_first, R.id.image_resource_second,
                R.id.image_resource_third, R.id.image_resource_fourth};
        for (int id : previews) {
            ImageView preview = more.findViewById(id);
            TestUtil.waitFor(() -> preview.getDrawable() != null);
        }
    }
}
