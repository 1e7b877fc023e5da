package com.fenriza.npc.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.npc.www.MainActivity;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.TestUtil;
import com.fenriza.npc.www.adapter.AlbumMultiAdapter;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.ui.temp.SvgaImageActivity;
import com.fenriza.npc.www.ui.temp.SvgaStaticImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicFeedFragmentTest {

    @Test
    public void feedsShowTheFirstPageLoadTheNextAndOpenTheEditorByType() {
        ContentServer.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tabLayout3).performClick();
        RecyclerView albums = main.findViewById(R.id.rv_photo_list);
        AlbumMultiAdapter adapter = (AlbumMultiAdapter) albums.getAdapter();
        TestUtil.waitFor(() -> adapter.getItemCount() == 20);
        String first = adapter.getData().get(0).name;

        // scrolling to the end appends the server's page 1 (5 more) after page 0
        TestUtil.waitFor(() -> {
            albums.scrollBy(0, 10000);
            return adapter.getItemCount() == 25;
        });
        assertEquals(first, adapter.getData().get(0).name);
        assertEquals(SvgaImageActivity.class.getName(), tapFirst(main, albums));

        // the picture tab's items are static templates
        main.findViewById(R.id.tabLayout2).performClick();
        RecyclerView pictures = main.findViewById(R.id.album_list);
        TestUtil.waitFor(() -> pictures.getAdapter().getItemCount() > 0);
        assertEquals(SvgaStaticImageActivity.class.getName(), tapFirst(main, pictures));
    }

    /** Taps the first cell and tells which screen it started with that cell's item. */
    private static String tapFirst(MainActivity main, RecyclerView list) {
        list.scrollToPosition(0);
        TestUtil.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.onclick_Layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WallpaperItem item = ((AlbumMultiAdapter) list.getAdapter()).getData().get(0);
        assertEquals(item.name, ((WallpaperItem) intent.getSerializableExtra("name")).name);
        return intent.getComponent().getClassName();
    }
}
