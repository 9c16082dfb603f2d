/*
 * One Robolectric test of StateView, which is injected into a FrameLayout beside its content and
 * shows a loading, retry or empty view in the content's place. The test walks through the states
 * in order and checks the visibility of the content and of each state view. It also checks that
 * the retry view keeps the tag given to showRetry, and that clicking it calls the listener and
 * switches back to loading.
 */
package com.gallanex.app.store.widget;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StateViewTest {

    @Test
    public void statesReplaceTheContentAndRetryReloads() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View content = new View(parent.getContext());
        parent.addView(content);
        StateView stateView = StateView.inject(parent);
        // Tells StateView which sibling to hide while a state is shown.
        stateView.setContentView(content);
        final int[] retries = {0};
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                retries[0]++;
            }
        });

        stateView.showLoading();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, stateView.getView(StateView.INDEX_LOADING).getVisibility());

        // showRetry hides the loading view and stores "page-2" as the retry view's tag, which
        // getViewTag reads back.
        stateView.showRetry("page-2");
        assertEquals("page-2", stateView.getViewTag(StateView.INDEX_RETRY));
        assertEquals(View.GONE, stateView.getView(StateView.INDEX_LOADING).getVisibility());
        // A retry click both notifies the listener and shows the loading view again.
        stateView.getView(StateView.INDEX_RETRY).performClick();
        assertEquals(1, retries[0]);
        assertEquals(View.VISIBLE, stateView.getView(StateView.INDEX_LOADING).getVisibility());

        stateView.showEmpty();
        assertEquals(View.VISIBLE, stateView.getView(StateView.INDEX_EMPTY).getVisibility());

        // showContent restores the content and hides the StateView itself.
        stateView.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, stateView.getVisibility());
    }
}
