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

/** From the log-in screen to "forgot password": the phone, its SMS code and the new password reset it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordFindJobTest {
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
    public void newPasswordIsSetWithTheSmsCode() throws Exception {
        api.answer("user/resetPassword", "{\"errorCode\":\"0000\",\"returnObject\":{}}");
        AuthenticatorActivity activity = Jobs.open(AuthenticatorActivity.class,
                AuthenticatorActivity.getAuthenticateIntentDefault(RuntimeEnvironment.getApplication(), false));
        activity.findViewById(R.id.tv_authenticator_extra_action_to_find_password).performClick();
        Jobs.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.real_content) instanceof PasswordFindFragment);

        ((EditText) activity.findViewById(R.id.et_auth_phone_num)).setText("13900000000");
        ((EditText) activity.findViewById(R.id.et_auth_verification)).setText("123456");
        ((EditText) activity.findViewById(R.id.et_auth_password)).setText("abcd5678");
        activity.findViewById(R.id.btn_authenticator_submit).performClick();

        String sent = api.takeRequest("user/resetPassword").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"userPhone\":\"13900000000\"") && sent.contains("123456") && sent.contains("abcd5678"));
        Jobs.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
    }
}
