/*
 * Launches MainActivity under Robolectric with the stub content server running, and checks its
 * first-launch privacy dialog, the database demo row each start adds, and its bottom tabs. The tab
 * test follows the title text, the label colours, the selected icon and the visible fragment as
 * tabs 2 and 3 are clicked, and expects tab 4 to start MoreViewActivity instead of switching
 * pages.
 */
package com.fenriza.npc.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenriza.npc.www.fragment.DynamicFeedFragment;
import com.fenriza.npc.www.fragment.HomeFragment;
import com.fenriza.npc.www.ui.MoreViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void privacyDialogShowsOnceAndItsOkAsksForThePermissions() {
        ContentServer.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No permission is requested until the dialog's OK is pressed.
        assertNull(shadowOf(main).getLastRequestedPermission());
        dialog.findViewById(com.alvazo.npclib.www.R.id.private_rule_ok).performClick();
        // 5 is the request code MainActivity passes with its permission request.
        assertEquals(5, shadowOf(main).getLastRequestedPermission().requestCode);

        // Clearing ShadowDialog's record makes a null latest dialog mean the second launch showed
        // none, rather than returning the old one.
        ShadowDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        // The second start of the same install shows no privacy dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachStartAddsTheDatabaseDemoRow() {
        ContentServer.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Both launches in this test write to the same database file, so two rows exist
        // afterwards.
        Robolectric.setupActivity(MainActivity.class);
        Cursor rows = SQLiteDatabase.openDatabase(main.getDatabasePath("testdb").getPath(), null,
                SQLiteDatabase.OPEN_READONLY).rawQuery("select testkey from testtable", null);
        assertEquals(2, rows.getCount());
        // The first row read back holds the demo value written by the first launch.
        rows.moveToFirst();
        assertEquals("12345566", rows.getString(0));
    }

    @Test
    public void tabsSwitchTitlesAndTabFourOpensMore() {
        ContentServer.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TextView title = main.findViewById(R.id.toolbar_title);
        TextView label1 = main.findViewById(R.id.tabLabel1);
        TextView label2 = main.findViewById(R.id.tabLabel2);
        // The selected tab label takes colorPrimary, and a label that loses the selection goes
        // back to colorMain, as checked after the switch.
        int primary = main.getResources().getColor(R.color.colorPrimary);
        assertEquals(main.getString(R.string.title_home), title.getText().toString());
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(primary, label1.getCurrentTextColor());

        main.findViewById(R.id.tabLayout2).performClick();
        assertEquals(main.getString(R.string.title_picture), title.getText().toString());
        assertEquals(primary, label2.getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.colorMain), label1.getCurrentTextColor());
        // getCreatedFromResId tells which drawable resource the icon was loaded from, showing that
        // tab 2 swapped to its selected icon.
        assertEquals(R.mipmap.icon_tab_02_down_selected,
                shadowOf(((ImageView) main.findViewById(R.id.tabIcon2)).getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.tabLayout3).performClick();
        assertEquals(main.getString(R.string.title_dynamic), title.getText().toString());
        assertTrue(shown(main) instanceof DynamicFeedFragment);

        main.findViewById(R.id.tabLayout4).performClick();
        // Tab 4 opens another screen; only the class of the started intent is checked.
        assertEquals(MoreViewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The pager's current page: the one fragment whose menu the pager's adapter made visible. */
    private static Fragment shown(MainActivity main) {
        // getFragments lists every attached fragment, including off-screen pages the pager keeps,
        // so menu visibility rather than list position picks the current page; null is returned
        // when none is visible.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.isMenuVisible()) return page;
        }
        return null;
    }
}
