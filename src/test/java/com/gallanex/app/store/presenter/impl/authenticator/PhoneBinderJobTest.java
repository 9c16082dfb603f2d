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

/**
 * WeChat log-in of an account with no phone ("2023"): the phone is bound with its SMS code; a phone not yet
 * registered ("2024") then gets its first password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneBinderJobTest {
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
    public void unboundWechatBindsANewPhoneAndSetsItsPassword() throws Exception {
        api.answer("user/appWxLogin", "{\"errorCode\":\"2023\",\"errorMsg\":\"未绑定手机号\",\"returnObject\":null}");
        api.answer("user/bindingUserPhone", "{\"errorCode\":\"2024\",\"errorMsg\":\"手机号未注册\",\"returnObject\":null}");
        api.answer("user/setPassword", "{\"errorCode\":\"0000\",\"returnObject\":{\"access_token\":\"t\",\"user\":{\"userCode\":\"u9\",\"userPhone\":\"13900000009\"}}}");
        AuthenticatorActivity activity = Jobs.open(AuthenticatorActivity.class,
                AuthenticatorActivity.getAuthenticateIntentDefault(RuntimeEnvironment.getApplication(), false));
        activity.findViewById(R.id.btn_login_wechat).performClick();
        Jobs.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.real_content) instanceof UserPhoneBinderFragment);

        ((EditText) activity.findViewById(R.id.et_auth_phone_num)).setText("13900000009");
        ((EditText) activity.findViewById(R.id.et_auth_verification)).setText("123456");
        activity.findViewById(R.id.btn_authenticator_submit).performClick();
        assertTrue(api.takeRequest("user/bindingUserPhone").getBody().readUtf8().contains("\"userPhone\":\"13900000009\""));
        Jobs.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.real_content) instanceof UserPhoneBinderAndRegisterationFragment);

        ((EditText) activity.findViewById(R.id.et_auth_password)).setText("abcd1234");
        activity.findViewById(R.id.btn_authenticator_submit).performClick();
        String sent = api.takeRequest("user/setPassword").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"userPhone\":\"13900000009\"") && sent.contains("abcd1234"));
    }
}
