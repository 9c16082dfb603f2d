/*
 * A Robolectric test hosts DashBoardFragment in HolderHost, clicks its my-quotations entry and
 * reads which activity class the click starts. The same click is checked once signed in and once
 * signed out, and tearDown clears ApplicationModule so the sign-in state of one test does not
 * reach the next.
 */
package com.gallanex.app.store.presenter.impl.front;

import android.content.Intent;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.authenticator.AuthenticatorActivity;
import com.gallanex.app.store.presenter.impl.quotation.QuotationsActivity;
import com.gallanex.app.store.presenter.impl.testsupport.HolderHost;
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

/** Dashboard entries open their screen behind the audit gate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DashBoardJobTest {

    @Before
    public void setUp() {
        ApplicationModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Clears the module set up in setUp, so each test begins from a freshly initialised
        // module.
        ApplicationModule.clear();
    }

    /**
     * Opens a new host for each call and returns the class name of the activity the click starts;
     * getNextStartedActivity returns null when nothing was started, and the call then throws.
     */
    private String openedBy(int entryId) {
        HolderHost host = Jobs.open(HolderHost.class, HolderHost.intent(DashBoardFragment.class));
        host.findViewById(entryId).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void auditedUserOpensMyQuotations() {
        Jobs.signInAudited();
        // A signed-in audited user reaches the quotations activity directly.
        assertEquals(QuotationsActivity.class.getName(), openedBy(R.id.dashboard_my_quotations));
    }

    @Test
    public void touristIsSentToLogIn() {
        Jobs.signOut();
        // After signOut the same entry starts the login activity instead.
        assertEquals(AuthenticatorActivity.class.getName(), openedBy(R.id.dashboard_my_quotations));
    }
}
