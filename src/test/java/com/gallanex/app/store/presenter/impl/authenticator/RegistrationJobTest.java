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

import static org.junit.Assert.assertTrue;

/** From the log-in screen to registration, where the SMS code is sent to the phone typed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegistrationJobTest {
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
    public void smsCodeIsSentToTheTypedPhone() throws Exception {
        api.answer("user/verificationCode", "{\"errorCode\":\"0000\",\"returnObject\":null}");
        AuthenticatorActivity activity = Jobs.open(AuthenticatorActivity.class,
                AuthenticatorActivity.getAuthenticateIntentDefault(RuntimeEnvironment.getApplication(), false));
        activity.findViewById(R.id.tv_authenticator_extra_action_to_registration).performClick();
        Jobs.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.real_content) instanceof RegistrationFragment);

        ((EditText) activity.findViewById(R.id.et_auth_phone_num)).setText("13900000000");
        activity.findViewById(R.id.tv_auth_verification_sender).performClick();

        assertTrue(api.takeRequest("user/verificationCode").getBody().readUtf8().contains("\"userPhone\":\"13900000000\""));
    }
}
