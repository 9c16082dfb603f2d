/*
 * A Robolectric test that the my-quotations intent opens QuotationsActivity with
 * UserQuotationsFragmentSupport as its first fragment and sends a "v1.2/product/query" request.
 * setUp creates the ApiServer, initialises ApplicationModule and signs in, and tearDown shuts the
 * server down.
 */
package com.gallanex.app.store.presenter.impl.quotation;


import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My quotations, by status, come from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyQuotationsJobTest {
    /**
     * Fake server, recreated for each test and shut down in tearDown.
     */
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
    public void myQuotationsAreAskedFor() throws Exception {
        QuotationsActivity activity = Jobs.open(QuotationsActivity.class,
                QuotationsActivity.getMyQuotationsScreenIntent(RuntimeEnvironment.getApplication()));

        // get(0) takes the first fragment the manager lists, which must be the user quotations
        // fragment.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof UserQuotationsFragmentSupport);
        // The request is taken from the server directly rather than through Screens.requested.
        // Only its arrival is checked, not its body.
        assertTrue(api.takeRequest("v1.2/product/query") != null);
    }
}
