/*
 * Hosts ProfileFragment in the test host HolderHost for a signed-in audited user, clicks the
 * settings item and checks that UserActivity is the next activity started.
 */
package com.gallanex.app.store.presenter.impl.user;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.impl.testsupport.HolderHost;
import com.gallanex.app.store.presenter.impl.user.activity.UserActivity;
import com.gallanex.app.store.presenter.impl.user.fragment.ProfileFragment;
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

/** The "me" tab leads on to the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileJobTest {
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
    public void settingsEntryOpensSettings() {
        // Jobs.open starts HolderHost with the fragment class in its intent, so the fragment runs
        // outside the app's own tab screen.
        HolderHost host = Jobs.open(HolderHost.class, HolderHost.intent(ProfileFragment.class));
        host.findViewById(R.id.profile_item_settings).performClick();

        // getNextStartedActivity removes the recorded intent from the queue; only its target class
        // is checked, not its extras.
        assertEquals(UserActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
