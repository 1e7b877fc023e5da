/*
 * Types into the feedback screen's text box, taps submit, and checks the outcome against the stub
 * content server and the latest toast.
 */
package com.alvazo.npclib.www;

import android.widget.EditText;

import com.fenriza.npc.www.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private FeedBackActivity submit(String text) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are used.
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.iv_ed)).setText(text);
        screen.findViewById(R.id.iv_submit).performClick();
        return screen;
    }

    @Test
    public void feedbackIsPostedToTheServer() {
        ContentServer.start();
        // The server's feedback list may already hold posts from other tests, so the new post is
        // found by the count taken before submitting.
        int before = ContentServer.feedback().size();
        FeedBackActivity screen = submit("模板很好看，希望多出一些");
        // Submitting finishes asynchronously; the test waits until the screen starts finishing.
        TestUtil.waitFor(screen::isFinishing);
        Map<String, String> post = ContentServer.feedback().get(before);
        assertEquals("模板很好看，希望多出一些", post.get("content"));
        assertEquals(screen.getString(R.string.app_name) + "_android", post.get("user"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void underFiveCharactersIsRefused() {
        // This text has three characters, below the five the test name requires, so a prompt toast
        // appears and the screen stays open.
        FeedBackActivity screen = submit("太短了");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
