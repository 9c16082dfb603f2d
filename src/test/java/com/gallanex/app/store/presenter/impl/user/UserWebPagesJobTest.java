/*
 * Opens the user terms page of UserActivity while signed out and checks the address its web view
 * loaded, built from the configured main host.
 */
package com.gallanex.app.store.presenter.impl.user;

import android.webkit.WebView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.user.activity.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user terms page opened from registration and settings loads the terms from the server setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserWebPagesJobTest {

    @Test
    public void userTermsPageLoadsTheTermsAddress() {
        // No stub server here: the page loads from a constant address, and signing out makes sure
        // it opens without a session.
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        Jobs.signOut();
        UserActivity activity = Jobs.open(UserActivity.class, UserActivity.getUserTermsIntent(RuntimeEnvironment.getApplication()));

        WebView webView = (WebView) activity.findViewById(R.id.common_web_view);
        // getLastLoadedUrl is the last address passed to loadUrl; the expected value follows
        // RestConstants.httpHostMain, whatever host the configuration holds.
        assertEquals(RestConstants.httpHostMain + "/terms/user.html", shadowOf(webView).getLastLoadedUrl());
    }
}
