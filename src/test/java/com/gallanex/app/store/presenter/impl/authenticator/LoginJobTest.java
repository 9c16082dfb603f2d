/*
 * Runs the log-in screen against an ApiServer that returns an error for user/login, and checks
 * both that the server's errorMsg reaches the user in a toast and that the typed phone number was
 * sent in the request. setUp initializes ApplicationModule and signs out first, so the
 * authenticator starts on its default log-in page.
 */
package com.gallanex.app.store.presenter.impl.authenticator;

import android.widget.EditText;

import com.gallanex.app.store.R;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginJobTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        Jobs.signOut();
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        // Error code "1002" together with an errorMsg; the test checks only how that message is
        // shown.
        api.answer("user/login", "{\"errorCode\":\"1002\",\"errorMsg\":\"密码错误\",\"returnObject\":null}");
        AuthenticatorActivity activity = Jobs.open(AuthenticatorActivity.class,
                AuthenticatorActivity.getAuthenticateIntentDefault(RuntimeEnvironment.getApplication(), false));

        ((EditText) activity.findViewById(R.id.et_auth_phone_num)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_auth_password)).setText("abc12345");
        activity.findViewById(R.id.btn_authenticator_submit).performClick();

        // The request runs in the background, so the test waits for a toast to appear before
        // reading it.
        Jobs.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text is a fixed prefix followed by the server's errorMsg.
        assertEquals("登录失败: 密码错误", ShadowToast.getTextOfLatestToast());
        // The request body must contain the phone number that was typed in.
        assertTrue(api.takeRequest("user/login").getBody().readUtf8().contains("13800000000"));
    }
}
