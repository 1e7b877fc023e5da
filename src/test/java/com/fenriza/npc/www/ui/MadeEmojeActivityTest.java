/*
 * Starts from a text card whose content is HTML, follows its menu into the meme maker and saves
 * there. It then checks that the maker showed the card's text without tags and that the started
 * preview receives an image file as wide as the canvas. The content server is started first, and
 * the save is tapped only after the maker's type list holds its three entries.
 */
package com.fenriza.npc.www.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.TestUtil;
import com.fenriza.npc.www.view.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import stubs.server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text card's menu opens the meme maker, whose save captures the canvas into the preview. */
@RunWith(RobolectricTestRunner.class)
public class MadeEmojeActivityTest {

    @Test
    public void savedCaptureOpensThePreview() {
        ContentServer.start();
        Intent card = new Intent(RuntimeEnvironment.getApplication(), DisplayActivity.class)
                .putExtra("intentkey_mark", "<p>今天也要<b>开心</b></p>");
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, card).setup().get();
        // The menu handler is called directly with a fake item, so no menu has to be inflated.
        display.onOptionsItemSelected(new RoboMenuItem(R.id.menu_made_emoje));
        Intent in = shadowOf(display).getNextStartedActivity();

        MadeEmojeActivity screen = Robolectric.buildActivity(MadeEmojeActivity.class, in).setup().get();
        // The paragraph and bold tags of the card's HTML must be gone from the moving text; trim
        // drops the surrounding whitespace.
        assertEquals("今天也要开心", ((TextView) screen.findViewById(R.id.moveTextView)).getText().toString().trim());
        HorizontalListView types = screen.findViewById(R.id.type_list);
        TestUtil.waitFor(() -> types.getCount() == 3);

        screen.findViewById(R.id.save_emoji).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        TestUtil.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreVeiwActivity.class.getName(), preview.getComponent().getClassName());
        Bitmap capture = BitmapFactory.decodeFile(preview.getStringExtra("intentkey_value"));
        // The capture's width must equal the canvas layout's width, while any positive height is
        // accepted.
        assertEquals(screen.findViewById(R.id.canvas_layout).getWidth(), capture.getWidth());
        assertTrue(capture.getHeight() > 0);
    }
}
