/*
 * Walks the first launch: the launcher finishes and starts the guide, the guide's rules layout
 * appears on its third page, the allow button asks for permissions with request code 1001, and
 * granting them opens the main screen. A second launch in the same test then skips the guide.
 */
package com.fenriza.npc.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fenriza.npc.www.MainActivity;
import com.fenriza.npc.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the next activity
     * that was started.
     */
    private static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunWalksTheGuideThenLaterStartsGoStraightToMain() {
        WelComeActivity launcher = Robolectric.setupActivity(WelComeActivity.class);
        assertTrue(launcher.isFinishing());
        Intent guide = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GuidActivity.class.getName(), guide.getComponent().getClassName());

        GuidActivity guid = Robolectric.buildActivity(GuidActivity.class, guide).setup().get();
        View rules = guid.findViewById(R.id.rlueLayout);
        assertEquals(View.GONE, rules.getVisibility());
        ((ViewPager) guid.findViewById(R.id.npc_viewpager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, rules.getVisibility());

        // allow: the storage permissions are asked for, granted, and the main screen opens
        guid.findViewById(R.id.allowButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(guid).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        shadowOf(guid.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        guid.onRequestPermissionsResult(1001, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertEquals(MainActivity.class.getName(), next(guid));
        assertTrue(guid.isFinishing());

        // Launched again after the guide was completed, the launcher opens MainActivity directly.
        assertEquals(MainActivity.class.getName(), next(Robolectric.setupActivity(WelComeActivity.class)));
    }
}
