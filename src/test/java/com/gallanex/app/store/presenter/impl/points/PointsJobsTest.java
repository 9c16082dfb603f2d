/*
 * Robolectric tests that the points hall and points records screens, opened through Navigator,
 * each show their expected fragment and send "integral/detail" to the ApiServer. setUp builds a
 * new server, initialises ApplicationModule and signs in; tearDown shuts the server down, so
 * recorded requests belong to one test only.
 */
package com.gallanex.app.store.presenter.impl.points;

import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.testsupport.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PointsJobsTest {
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
    public void pointsMallAsksForTheBalance() throws Exception {
        assertTrue(Screens.open(a -> Navigator.getInstance().navigatePointsHallScreen(a)) instanceof PointsHallFragment);
        // No reply is registered; the test only needs the request to be sent, not answered with
        // data.
        assertNotNull(Screens.requested(api, "integral/detail"));
    }

    @Test
    public void pointsRecordsOpenInTheirHall() throws Exception {
        assertTrue(Screens.open(a -> Navigator.getInstance().navigatePointsRecordsScreen(a)) instanceof PointsRecordsHallFragment);
        // The records hall is expected to ask for the same endpoint as the mall, so both tests
        // pass on the same request path.
        assertNotNull(Screens.requested(api, "integral/detail"));
    }
}
