/*
 * Robolectric tests for RecyclerViewHelper, driven through an anonymous subclass that builds
 * TextView rows and records clicks and load-more calls in test fields. Each test sets data and
 * then lays the list out at a fixed 480x300 pixels so that real child views exist to click or
 * scroll. Rows are 100 pixels tall, so three fit on screen, and that size decides when the end of
 * a 20-item list is reached.
 */
package com.gallanex.app.store.utils;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerViewHelperTest {

    /**
     * Minimal row holder: a TextView showing the item string, with the listener passed on to
     * AbsItemViewHolder so that row clicks reach the helper.
     */
    static class Holder extends AbsItemViewHolder<String> {
        Holder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<String> l) {
            super(new TextView(parent.getContext()), l);
            // A fixed 100-pixel height keeps scroll distances predictable: 20 rows span 2000
            // pixels inside a 300-pixel viewport.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        }

        @Override
        protected void onBindView(String data) {
            ((TextView) itemView).setText(data);
        }
    }

    private RecyclerView recyclerView;
    /**
     * Counts onLoadMore calls. It starts at 0 in every test because JUnit creates a new test
     * instance for each test method.
     */
    private int pagesRequested;
    private final List<String> clicked = new ArrayList<>();
    private RecyclerViewHelper<String> helper;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        helper = new RecyclerViewHelper<String>(recyclerView) {
            @Override
            protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<String> l) {
                return new Holder(parent, l);
            }

            @Override
            protected void onItemClick(int position, String item) {
                clicked.add(position + ":" + item);
            }

            @Override
            protected void onLoadMore() {
                pagesRequested++;
            }
        };
        helper.setup();
    }

    /**
     * Measures and lays out the list without attaching it to a window, so that RecyclerView
     * creates and binds its visible rows; before this, no child views exist.
     */
    private void layout() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 300);
    }

    private static List<String> items(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add("item" + i);
        return list;
    }

    @Test
    public void shownRowsReportClicksWithTheirItem() {
        helper.setData(Arrays.asList("a", "b"));
        layout();
        // Child 1 is the second visible row, so its click must reach onItemClick with position 1
        // and item "b".
        recyclerView.getChildAt(1).performClick();
        assertEquals(Arrays.asList("1:b"), clicked);
    }

    @Test
    public void scrollingDownToTheLastRowAsksForTheNextPage() {
        helper.setData(items(20));
        layout();
        // Scrolling 300 pixels shows rows 3 to 5 of 20, far from the end, so no page is requested.
        // The 5000-pixel scroll stops at the bottom and shows the last row, which requests exactly
        // one page. Scrolling back up must not request another.
        recyclerView.scrollBy(0, 300);
        assertEquals(0, pagesRequested);
        recyclerView.scrollBy(0, 5000);
        assertEquals(1, pagesRequested);
        recyclerView.scrollBy(0, -200);
        assertEquals(1, pagesRequested);
    }

    @Test
    public void setDataReplacesTheRowsAndMatcherFindsAnItem() {
        helper.setData(items(5));
        // The second setData replaces the five items rather than appending to them.
        helper.setData(Arrays.asList("x", "y"));
        assertEquals(Arrays.asList("x", "y"), helper.getAdapterDataList());
        // The matcher receives the token "Y" and compares ignoring case, so it matches "y", which
        // comes back with its position 1 in a Tuple2.
        Tuple2<Integer, String> found = helper.findAdapterListItemWithPosition("Y", new RecyclerViewHelper.ItemMatcher<String, String>() {
            @Override
            public boolean isMatch(int position, String item, String token) {
                return item.equalsIgnoreCase(token);
            }
        });
        assertEquals(Integer.valueOf(1), found.getData1());
        // A token that is not in the list, with a null matcher, is expected to give null.
        assertNull(helper.findAdapterListItem("z", null));
        // clear empties the adapter that the RecyclerView shows.
        helper.clear();
        assertEquals(0, recyclerView.getAdapter().getItemCount());
    }
}
