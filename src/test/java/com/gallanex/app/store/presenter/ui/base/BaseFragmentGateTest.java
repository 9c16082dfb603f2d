/*
 * Checks the login gates of BaseFragment: a page that requires login and a page that requires an
 * authenticated user are each opened in CommonActivityTest.Host while the profile is a tourist's.
 * In both cases the host must start AuthenticatorActivity and finish itself.
 */
package com.gallanex.app.store.presenter.ui.base;

import android.app.Application;
import android.content.Intent;

import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.impl.authenticator.AuthenticatorActivity;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentGateTest {

    /**
     * Turns on only the login gate.
     */
    public static class LoginPage extends BaseFragment {
        @Override
        protected boolean requireUserLogin() {
            return true;
        }
    }

    /**
     * Turns on only the authenticated-user gate, leaving the login one as BaseFragment has it.
     */
    public static class AuditedPage extends BaseFragment {
        @Override
        protected boolean requireUserAuthenticated() {
            return true;
        }
    }

    @Before
    public void setUp() {
        // Permissions are granted so that the host does not finish for that reason, and any finish
        // seen comes from the gate.
        BaseActivityTest.initAppWithCriticalPermissions();
        // A tourist profile on the UserManager singleton is a user who has not logged in, which
        // both gates must reject.
        UserManager.getInstance().setProfile(UserProfile.createForTourist());
    }

    /**
     * Builds and sets up the host with the page class as its fragment, so the gate runs during
     * setup.
     */
    private static CommonActivityTest.Host open(Class<? extends BaseFragment> page) {
        return Robolectric.buildActivity(CommonActivityTest.Host.class,
                CommonActivityTest.Host.fragmentIntent(page)).setup().get();
    }

    private static void assertSentToLogin(CommonActivityTest.Host host) {
        // The next started activity must be the log-in screen, and the host must be finishing, not
        // left open behind it.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AuthenticatorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void touristOpeningLoginPageIsSentToLogIn() {
        assertSentToLogin(open(LoginPage.class));
    }

    @Test
    public void touristOpeningAuditedPageIsSentToLogIn() {
        // A page needing an authenticated user also sends a tourist to log in first.
        assertSentToLogin(open(AuditedPage.class));
    }
}
