/*
 * Calls HttpMannanger.getSafeHttp against the stub content server and records which of the three
 * HttpCallBack methods answered, with what value and on which thread. Each test waits for a
 * callback and then checks its kind: the body on success, a message containing 404 for a missing
 * page, and the network-error callback when no active network is reported.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.fenriza.npc.www.TestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpMannangerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records which callback ran, with what, and whether on the main thread. */
    static class Answer implements HttpCallBack {
        String kind;
        Object value;
        boolean onMain;

        private void set(String kind, Object value) {
            this.value = value;
            // Recorded here because every test asserts that the callback came on the main thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            // kind is set last because the waiting test polls it, so value and onMain are already
            // filled in once it turns non-null.
            this.kind = kind;
        }

        public void onBackListenerSuceesse(Object o) { set("success", o); }

        public void onBackListenerFailer(Object o) { set("failer", o); }

        public void onBackListenerSafeNetError(Object o) { set("net", o); }
    }

    @Before
    public void startServer() {
        ContentServer.start();
    }

    private Answer get(String url) {
        Answer answer = new Answer();
        HttpMannanger.getSafeHttp(context, url, answer);
        // The condition turns true as soon as any of the three callbacks has run.
        TestUtil.waitFor(() -> answer.kind != null);
        assertTrue(answer.onMain);
        return answer;
    }

    @Test
    public void successPassesTheBody() {
        Answer answer = get("http://feed.example/api/list.php?page=0");
        assertEquals("success", answer.kind);
        // The success body is JSON, and the first entry of its data array names the first feed
        // item.
        assertEquals("浪漫爱心相册", JSON.parseObject((String) answer.value).getJSONArray("data").getJSONObject(0).getString("name"));
    }

    @Test
    public void notFoundIsAFailure() {
        Answer answer = get("http://feed.example/api/missing.php");
        assertEquals("failer", answer.kind);
        // Only the text is checked, so any failure value whose string form contains 404 passes.
        assertTrue(answer.value.toString().contains("404"));
    }

    @Test
    public void offlineSendsNothing() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the shadow's active network makes the client see no connection, so the answer
        // must come through onBackListenerSafeNetError.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("net", get("http://feed.example/api/list.php?page=0").kind);
    }
}
