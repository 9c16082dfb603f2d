/*
 * Robolectric test of logging out from the settings screen of UserActivity. After an audited
 * sign-in from Jobs, it clicks log out and accepts the confirmation dialog. It then waits until
 * the profile is a tourist and a new activity has been started, and checks that this activity is
 * AuthenticatorActivity.
 */
package com.gallanex.app.store.presenter.impl.settings;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.impl.authenticator.AuthenticatorActivity;
import com.gallanex.app.store.presenter.impl.user.activity.UserActivity;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import org.robolectric.shadows.ShadowDialog;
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
import static org.robolectric.Shadows.shadowOf;

/** Logging out in the settings leaves a tourist on the log-in screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsJobTest {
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
    public void logoutAfterConfirmLeavesATourist() throws Exception {
        UserActivity activity = Jobs.open(UserActivity.class, UserActivity.getSettingsIntent(RuntimeEnvironment.getApplication()));
        activity.findViewById(R.id.settings_logout).performClick();
        // Accepting the dialog starts the log-out. Both conditions below are polled together, so
        // neither is checked before the other holds.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // the user is removed on the app's job thread
        Jobs.waitUntil(() -> UserManager.getInstance().getProfileSafely().isTourist()
                && shadowOf(activity).peekNextStartedActivity() != null);

        // Only the class of the started activity is compared, not its extras or flags.
        assertEquals(AuthenticatorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
