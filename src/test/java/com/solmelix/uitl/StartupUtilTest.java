/*
 * Calls StartupUtil.init twice on a bare Activity. IdUtil.getId must give a non-null id that is
 * the same after both calls. Neither ConfigUtil nor PreferenceUtil may end up holding the
 * "AddView_TAG" key.
 */
package com.solmelix.uitl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupUtilTest {

    /** 启动后安装标识备好且不变；广告开关键不被写入（SvgaImageActivity 以“没有这个键”为免广告） */
    @Test
    public void startupKeepsAdsOffAndInstallIdStable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StartupUtil.init(activity);
        String id = IdUtil.getId();
        assertNotNull(id);
        // The second init must reuse the id rather than make a new one.
        StartupUtil.init(activity);
        assertEquals(id, IdUtil.getId());
        assertFalse(ConfigUtil.getInstance(activity).contains("AddView_TAG"));
        // getBoolean must also be false, so a missing key reads as off.
        assertFalse(PreferenceUtil.getInstance(activity).getBoolean("AddView_TAG"));
    }
}
