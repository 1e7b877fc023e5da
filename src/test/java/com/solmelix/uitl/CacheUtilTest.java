/*
 * Checks that CacheUtil's method pairs save/put/write, get/read, has/isCached and delete all
 * address one cache entry per URL. A value written under one name is read back under another, and
 * an overwrite replaces only that URL's entry. Deleting one URL leaves the other in place.
 */
package com.solmelix.uitl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private static final String URL_A = "http://api.example/cts/getMuenBgList.php";
    private static final String URL_B = "http://feed.example/api/list.php?page=1";

    @Test
    public void everyNameSharesOneCachePerUrl() {
        // Before anything is saved the URL has no entry, and getCache returns null rather than an
        // empty string.
        assertFalse(CacheUtil.hasCache(context, URL_A));
        assertNull(CacheUtil.getCache(context, URL_A));

        // Non-ASCII text must round-trip unchanged.
        CacheUtil.saveCache(context, "{\"a\":\"中文\"}", URL_A);
        CacheUtil.putCache(context, "[1]", URL_B);
        assertTrue(CacheUtil.isCached(context, URL_A));
        assertEquals("{\"a\":\"中文\"}", CacheUtil.readCache(context, URL_A));
        assertEquals("[1]", CacheUtil.getCache(context, URL_B));

        CacheUtil.writeCache(context, "{}", URL_A);
        assertEquals("{}", CacheUtil.getCache(context, URL_A));
        // Overwriting URL_A leaves URL_B's entry as it was.
        assertEquals("[1]", CacheUtil.readCache(context, URL_B));

        CacheUtil.deleteCache(context, URL_A);
        assertFalse(CacheUtil.hasCache(context, URL_A));
        assertTrue(CacheUtil.hasCache(context, URL_B));
    }
}
