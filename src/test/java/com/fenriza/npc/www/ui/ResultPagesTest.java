/*
 * Checks three display screens. The letter detail shows an ImageItem passed as an extra and copies
 * its content as plain text. The about page starts the web page screen for its two documents and a
 * mail intent. The dynamic resources screen opens with an empty pager.
 */
package com.fenriza.npc.www.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvazo.npclib.www.LibWebActivity;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The letter detail, the about page and the dynamic resources screen. */
@RunWith(RobolectricTestRunner.class)
public class ResultPagesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The text is trimmed because text rendered from HTML paragraphs can carry trailing line
     * breaks.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void letterShowsItsContentAndCopiesIt() {
        ImageItem item = new ImageItem();
        item.title = "给你的信";
        item.type = "情书";
        // The content is HTML, and both the screen and the clipboard must hold it with the tags
        // removed.
        item.content = "<p>见字如面，<b>展信安</b></p>";
        Intent in = new Intent(context, LetterInfosActivity.class).putExtra("intentkey_value", item);
        LetterInfosActivity screen = Robolectric.buildActivity(LetterInfosActivity.class, in).setup().get();
        assertEquals("给你的信", text(screen, R.id.title));
        assertEquals("情书", text(screen, R.id.source));
        assertEquals("见字如面，展信安", text(screen, R.id.content_txt));

        // The copy menu item is invoked directly, and item 0 of the primary clip holds the copied
        // text.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_copy));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("见字如面，展信安", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
    }

    @Test
    public void aboutPageOpensTheServiceAndPrivacyPagesAndTheMail() {
        SetActivity screen = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("v 1.0", text(screen, R.id.version));

        screen.findViewById(R.id.service_view).performClick();
        // getNextStartedActivity removes the intent it returns, so each click below is read in
        // order from the same queue.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(LibWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.example/web/app_use_rule.html", page.getStringExtra("value_path"));
        screen.findViewById(R.id.privacy_view).performClick();
        page = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://app.example/web/no_accout_privacy_policy.html", page.getStringExtra("value_path"));
        screen.findViewById(R.id.sendEmail).performClick();
        // The mail link is checked through the started intent's data URI, not its component.
        assertEquals("mailto:support@app.example", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void dynamicResourcesScreenOpens() {
        DymicResActivity screen = Robolectric.buildActivity(DymicResActivity.class).setup().get();
        // Right after setup the pager's adapter exists but reports no pages.
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
