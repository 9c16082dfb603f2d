/*
 * Robolectric tests host front-page fragments in HolderHost against a fake API server. They check
 * that the home tab requests its banner, that the self-quotation page requests a user's
 * preferences once that user signs in and the page resumes, and that picking a sort on the hall
 * page during a pull-to-refresh ends the refresh. setUp gives each test a new server and signs in,
 * and tearDown shuts the server down.
 */
package com.gallanex.app.store.presenter.impl.front;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.impl.testsupport.HolderHost;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.quotation.MallQuotationListFragment;
import com.gallanex.app.store.presenter.impl.quotation.SelfQuotationsFragment;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.widget.FixedRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab asks the server for its banner; the self-quotation page loads a user's preferences once the user logs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeTabJobTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        Jobs.signInAudited();
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void homeTabLoadsItsBanner() throws Exception {
        Jobs.open(HolderHost.class, HolderHost.intent(FrontPageFragmentNested.class));

        // takeRequest returns the request made to the path, so a non-null result shows the banner
        // query was sent while the fragment opened.
        assertTrue(api.takeRequest("advertisement/query") != null);
    }

    @Test
    public void selfQuotationsLoadThePreferencesOfAUserWhoLogsIn() throws Exception {
        Jobs.signOut();
        // The host is fully set up while signed out, so any request seen below was sent after the
        // later sign-in.
        ActivityController<HolderHost> host = Robolectric.buildActivity(HolderHost.class, HolderHost.intent(SelfQuotationsFragment.class)).setup();
        Jobs.signInAudited();
        // Pausing and resuming after sign-in gives the page a resume in the signed-in state, which
        // is when it must ask for the user's preferences.
        host.pause().resume();

        assertTrue(api.takeRequest("v1.2/product/getUserSelectionProduct") != null);
    }

    /** A sort picked in 现货商城 while the home page's pull-to-refresh runs there ends that refresh. */
    @Test
    public void sortPickedDuringAHallRefreshEndsTheRefresh() throws Exception {
        // The product search gets an empty result, which is enough for the hall page to finish
        // loading.
        api.answer("v1.2/product/search", "{\"errorCode\":\"0000\",\"returnObject\":{\"total\":0,\"products\":[]}}");
        HolderHost host = Jobs.open(HolderHost.class, HolderHost.intent(FrontPageFragmentNested.class));
        ((ViewPager) host.findViewById(R.id.view_pager)).setCurrentItem(1);
        FrontPageFragmentNested front = (FrontPageFragmentNested) host.getSupportFragmentManager().getFragments().get(0);
        MallQuotationListFragment hall = null;
        for (Fragment child : front.getChildFragmentManager().getFragments()) {
            // Only the child whose user-visible hint is set counts; if several match, the last one
            // found is kept.
            if (child instanceof MallQuotationListFragment && child.getUserVisibleHint()) {
                hall = (MallQuotationListFragment) child;
            }
        }
        // Copied into an effectively final variable so the lambdas below can use it.
        MallQuotationListFragment page = hall;
        Jobs.waitUntil(() -> page.childCanRefresh());
        FixedRefreshLayout refresh = host.findViewById(R.id.top_refresh_layout);

        // Marks the top layout as refreshing and passes the refresh to the front fragment before
        // the sort is clicked.
        refresh.setRefreshing(true);
        front.onRefresh();
        page.getView().findViewById(R.id.stateview_quotation_sort_price).performClick();
        // The sort click must end the refresh, so the test waits until the layout no longer
        // reports refreshing.
        Jobs.waitUntil(() -> !refresh.isRefreshing());
    }
}
