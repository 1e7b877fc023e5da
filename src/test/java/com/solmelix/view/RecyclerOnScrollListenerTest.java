/*
 * Checks that an OnLoadMoreListener added to a RecyclerView calls onLoadMore once, when the list
 * reaches its bottom. It must not fire on a partial scroll, on further scrolling at the bottom, or
 * on scrolling back up. The list has 40 rows of 100 px, so 4000 px in all, in a
 * LinearLayoutManager shown by a real Activity.
 */
package com.solmelix.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerOnScrollListenerTest {
    /**
     * A field rather than a local lets the anonymous listener count its calls.
     */
    private int loads;

    @Test
    public void loadsMoreOnlyOnReachingTheBottom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 40;
            }
        });
        list.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list);
        // Running the main looper lets the list lay out its rows before any scrolling.
        shadowOf(Looper.getMainLooper()).idle();

        // 300 px from the top of 4000 px of content is far from the bottom, so no load.
        list.scrollBy(0, 300);
        assertEquals(0, loads);
        // The list stops at its last row however large the request, so this lands exactly at the
        // bottom.
        list.scrollBy(0, 100000);
        assertEquals(1, loads);
        // Another downward scroll at the bottom and a 200 px scroll back up must not trigger a
        // second load.
        list.scrollBy(0, 100);
        list.scrollBy(0, -200);
        assertEquals(1, loads);
    }
}
