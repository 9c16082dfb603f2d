package com.gallanex.app.store.presenter.impl.user;

import com.gallanex.app.store.presenter.impl.user.activity.UserActivity;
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

/** Switching company account starts from the accounts the server lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CompanySwitchJobTest {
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
    public void companySwitchAsksForTheAccounts() throws Exception {
        Jobs.open(UserActivity.class, UserActivity.getCompanySwitchIntent(RuntimeEnvironment.getApplication()));

        assertTrue(api.takeRequest("userCompany/queryChangeList") != null);
    }
}
