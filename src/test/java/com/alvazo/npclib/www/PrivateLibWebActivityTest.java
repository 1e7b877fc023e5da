/*
 * Checks the rules screen that MainActivity opens at launch: accepting stores flag 1 and a later
 * launch opens no rules screen, while declining stores nothing and the rules come back on the next
 * launch.
 */
package com.alvazo.npclib.www;

import android.app.Application;
import android.content.Intent;

import com.alvazo.npclib.www.util.SharedpreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivateLibWebActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private PrivateLibWebActivity openRules() {
        // getNextStartedActivity takes the oldest recorded start intent off the queue, or returns
        // null when none is left.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivateLibWebActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent gives the rules screen the same extras MainActivity
        // sent.
        return Robolectric.buildActivity(PrivateLibWebActivity.class, started).setup().get();
    }

    @Test
    public void acceptStoresTheFlagAndLaterStartsSkipTheRules() {
        Robolectric.buildActivity(MainActivity.class).setup();
        PrivateLibWebActivity rules = openRules();
        rules.findViewById(R.id.start_app).performClick();
        assertTrue(rules.isFinishing());
        // Accepting must leave 1 under the flag key; the decline test expects 0 there when nothing
        // was stored.
        assertEquals(1, SharedpreferenceUtils.getInitstance(app).getInt(PrivateLibWebActivity.RUEL_FLAG_KEY));

        Robolectric.buildActivity(MainActivity.class).setup();
        // Null here means the second MainActivity launch started no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void declineStoresNothingSoTheRulesComeAgain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        PrivateLibWebActivity rules = openRules();
        rules.findViewById(R.id.close_app).performClick();
        assertTrue(rules.isFinishing());
        assertEquals(0, SharedpreferenceUtils.getInitstance(app).getInt(PrivateLibWebActivity.RUEL_FLAG_KEY));

        Robolectric.buildActivity(MainActivity.class).setup();
        // openRules asserts that the next start is the rules screen again, which is the whole
        // check for this second launch.
        openRules();
    }
}
