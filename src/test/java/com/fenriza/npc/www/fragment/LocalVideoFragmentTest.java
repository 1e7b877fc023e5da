/*
 * Puts two empty mp4 files in the draft video directory and opens the picker. A tap on the first
 * cell must start the player with a path, and a confirmed long press on the second must delete its
 * file. The list order is not assumed: the played path decides which file counts as the deleted
 * one.
 */
package com.fenriza.npc.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.TestUtil;
import com.fenriza.npc.www.ui.DisplayVideoActivity;
import com.fenriza.npc.www.ui.PickerVideoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoFragmentTest {

    @Test
    public void tapPlaysAVideoAndLongPressDeletesOne() throws Exception {
        String dir = App.getDraftVideoDir(RuntimeEnvironment.getApplication());
        File a = new File(dir, "a.mp4"), b = new File(dir, "b.mp4");
        a.createNewFile();
        b.createNewFile();
        PickerVideoMainActivity screen = Robolectric.setupActivity(PickerVideoMainActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_photo_list);
        // Both cells must be counted and position 1 must be bound, since the taps reach cells
        // through their view holders.
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(DisplayVideoActivity.class.getName(), play.getComponent().getClassName());
        // This extra carries the absolute path of the file the player was asked to show.
        String played = play.getStringExtra("intentkey_value");

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The long press opens a confirm dialog; its positive button does the delete, and the list
        // then shrinks to one.
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Position 0 was played, so position 1 is whichever file was not played. For example, if
        // a.mp4 was played, b.mp4 must be gone.
        File deleted = played.equals(a.getAbsolutePath()) ? b : a;
        assertFalse(deleted.exists());
        // One file left in the directory shows that only one file was removed.
        assertEquals(1, new File(dir).list().length);
    }
}
