/*
 * Tests the main screen's feed and picture tabs against the content server: paging by scroll, a
 * retry after a failed load-more, an ad placeholder limited to the first page, and the empty view
 * after a network failure. Failures come from unreachable, which makes requests go to a port with
 * no listener. Tests that call it restart the server afterwards. tapFirst links a tapped cell to
 * the activity it started through the serialized item in the intent.
 */
package com.fenriza.npc.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvazo.npclib.www.util.HttpMannanger;
import com.fenriza.npc.www.MainActivity;
import com.solmelix.uitl.ConfigUtil;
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
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import okhttp3.OkHttpClient;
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
        // The first page holds 20 items. Keeping the first name lets the test show that the next
        // page is appended after page 0 and does not replace it.
        TestUtil.waitFor(() -> adapter.getItemCount() == 20);
        String first = adapter.getData().get(0).name;

        // scrolling to the end appends the server's page 1 (5 more) after page 0
        TestUtil.waitFor(() -> {
            // The scroll runs again on each pass of waitFor, so the list keeps reaching its end
            // until the count hits 25.
            albums.scrollBy(0, 10000);
            return adapter.getItemCount() == 25;
        });
        assertEquals(first, adapter.getData().get(0).name);
        // A cell in the album feed starts the animated editor.
        assertEquals(SvgaImageActivity.class.getName(), tapFirst(main, albums));

        // the picture tab's items are static templates
        main.findViewById(R.id.tabLayout2).performClick();
        RecyclerView pictures = main.findViewById(R.id.album_list);
        TestUtil.waitFor(() -> pictures.getAdapter().getItemCount() > 0);
        assertEquals(SvgaStaticImageActivity.class.getName(), tapFirst(main, pictures));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        ContentServer.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tabLayout3).performClick();
        RecyclerView albums = main.findViewById(R.id.rv_photo_list);
        TestUtil.waitFor(() -> albums.getAdapter().getItemCount() == 20);
        // Page 0 has already loaded while the server was reachable, so only the request for the
        // next page fails.
        unreachable();
        TestUtil.waitFor(() -> {
            albums.scrollBy(0, 10000);
            // A snackbar text view appearing marks the failed load-more.
            return main.findViewById(com.google.android.material.R.id.snackbar_text) != null;
        });
        ContentServer.start();
        TestUtil.waitFor(() -> {
            // Scrolling up and back down reaches the end again and triggers another load. A count
            // of 25, which is 20 plus page 1's five, shows the retry fetched page 1.
            albums.scrollBy(0, -10000);
            albums.scrollBy(0, 10000);
            return albums.getAdapter().getItemCount() == 25;
        });
    }

    @Test
    public void withAdsOnOnlyTheFirstPageGetsTheAdPlaceholder() {
        ContentServer.start();
        // The flag is set before the activity is created, so the first page shows 21 cells: 20
        // items plus one placeholder.
        ConfigUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("AddView_TAG", true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tabLayout3).performClick();
        RecyclerView albums = main.findViewById(R.id.rv_photo_list);
        TestUtil.waitFor(() -> albums.getAdapter().getItemCount() == 21);
        TestUtil.waitFor(() -> {
            albums.scrollBy(0, 10000);
            return albums.getAdapter().getItemCount() > 21;
        });
        // 26 is 21 plus page 1's five items, so no second placeholder was added.
        assertEquals(26, albums.getAdapter().getItemCount());
    }

    @Test
    public void pictureTabShowsItsEmptyTextWhenTheServerCannotBeReached() throws Exception {
        ContentServer.start();
        unreachable();
        try {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            main.findViewById(R.id.tabLayout2).performClick();
            Fragment grid = null;
            // The picture grid is found by type among the activity's fragments; if several match,
            // the last one wins.
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (page instanceof PictureGridFragment) grid = page;
            }
            View empty = grid.getView().findViewById(R.id.empty_view);
            // This wait is limited to 5 seconds instead of the default 10.
            TestUtil.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5);
        } finally {
            // The server is restarted even when the test fails, so later tests do not start with
            // requests pointed at the dead port.
            ContentServer.start();
        }
    }

    /** Points the app's requests at a closed port (ContentServer.start() points them back). */
    private static void unreachable() throws Exception {
        // Binding to port 0 lets the system pick a free loopback port, and closing the socket at
        // once leaves that port with no listener.
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        // The app's shared OkHttp client is read by reflection and its pooled connections are
        // evicted, so the next request must open a new connection, which picks up the changed
        // http.proxyPort.
        Field client = HttpMannanger.class.getDeclaredField("client");
        client.setAccessible(true);
        ((OkHttpClient) client.get(null)).connectionPool().evictAll();
        System.setProperty("http.proxyPort", String.valueOf(closed));
    }

    /** Taps the first cell and tells which screen it started with that cell's item. */
    private static String tapFirst(MainActivity main, RecyclerView list) {
        // Position 0 may have been recycled after the scroll to the end, so the list is scrolled
        // back and the test waits until that cell is bound again.
        list.scrollToPosition(0);
        TestUtil.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.onclick_Layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WallpaperItem item = ((AlbumMultiAdapter) list.getAdapter()).getData().get(0);
        // The "name" extra carries the whole serialized item; matching names ties the started
        // screen to the cell that was tapped.
        assertEquals(item.name, ((WallpaperItem) intent.getSerializableExtra("name")).name);
        return intent.getComponent().getClassName();
    }
}
