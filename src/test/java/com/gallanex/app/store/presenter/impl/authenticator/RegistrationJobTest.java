/*
 * Each test opens the authenticator from a signed-out state, with ApplicationModule initialized
 * and an ApiServer primed with canned answers for the endpoints the flow calls. It then switches
 * to the screen under test by clicking a link or button, waits for the expected fragment in
 * real_content, types into the shared input ids and submits. Each test finishes by reading the
 * request body the server recorded. The WeChat test depends on order: each answer's error code
 * decides which fragment comes next, so the bind answer must yield the register fragment before
 * the password step can run.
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

/**
 * The screens beside log-in: registration sends the SMS code to the phone typed in; "forgot password" resets it with
 * the code; a WeChat log-in of an account with no phone ("2023") binds a phone, and a phone not yet registered
 * ("2024") then gets its first password.
 */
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
        // A plain success answer; only the outgoing request is checked.
        api.answer("user/verificationCode", "{\"errorCode\":\"0000\",\"returnObject\":null}");
        AuthenticatorActivity activity = Jobs.open(AuthenticatorActivity.class,
                AuthenticatorActivity.getAuthenticateIntentDefault(RuntimeEnvironment.getApplication(), false));
        // The registration link swaps the fragment in place, and the test waits for that swap
        // before typing.
        activity.findViewById(R.id.tv_authenticator_extra_action_to_registration).performClick();
        Jobs.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.real_content) instanceof RegistrationFragment);

        ((EditText) activity.findViewById(R.id.et_auth_phone_num)).setText("13900000000");
        activity.findViewById(R.id.tv_auth_verification_sender).performClick();

        // The phone number has to appear as the userPhone field of the JSON body.
        assertTrue(api.takeRequest("user/verificationCode").getBody().readUtf8().contains("\"userPhone\":\"13900000000\""));
    }

    @Test
    public void newPasswordIsSetWithTheSmsCode() throws Exception {
        // A success answer with an empty object; the success toast is checked after the request.
        api.answer("user/resetPassword", "{\"errorCode\":\"0000\",\"returnObject\":{}}");
        AuthenticatorActivity activity = Jobs.open(AuthenticatorActivity.class,
                AuthenticatorActivity.getAuthenticateIntentDefault(RuntimeEnvironment.getApplication(), false));
        activity.findViewById(R.id.tv_authenticator_extra_action_to_find_password).performClick();
        // The same input ids are reused on this fragment for phone, code and new password.
        Jobs.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.real_content) instanceof PasswordFindFragment);

        ((EditText) activity.findViewById(R.id.et_auth_phone_num)).setText("13900000000");
        ((EditText) activity.findViewById(R.id.et_auth_verification)).setText("123456");
        ((EditText) activity.findViewById(R.id.et_auth_password)).setText("abcd5678");
        activity.findViewById(R.id.btn_authenticator_submit).performClick();

        String sent = api.takeRequest("user/resetPassword").getBody().readUtf8();
        // The body has to carry the phone as userPhone, the code and the new password; the body
        // text is the assertion message, so a failure shows what was sent.
        assertTrue(sent, sent.contains("\"userPhone\":\"13900000000\"") && sent.contains("123456") && sent.contains("abcd5678"));
        Jobs.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unboundWechatBindsANewPhoneAndSetsItsPassword() throws Exception {
        // These three answers drive the whole flow: "2023" leads to phone binding, "2024" leads to
        // the register step, and setPassword's success returns a token and a user.
        api.answer("user/appWxLogin", "{\"errorCode\":\"2023\",\"errorMsg\":\"未绑定手机号\",\"returnObject\":null}");
        api.answer("user/bindingUserPhone", "{\"errorCode\":\"2024\",\"errorMsg\":\"手机号未注册\",\"returnObject\":null}");
        api.answer("user/setPassword", "{\"errorCode\":\"0000\",\"returnObject\":{\"access_token\":\"t\",\"user\":{\"userCode\":\"u9\",\"userPhone\":\"13900000009\"}}}");
        AuthenticatorActivity activity = Jobs.open(AuthenticatorActivity.class,
                AuthenticatorActivity.getAuthenticateIntentDefault(RuntimeEnvironment.getApplication(), false));
        activity.findViewById(R.id.btn_login_wechat).performClick();
        // The error code from the WeChat log-in has to switch the screen to the phone binder.
        Jobs.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.real_content) instanceof UserPhoneBinderFragment);

        ((EditText) activity.findViewById(R.id.et_auth_phone_num)).setText("13900000009");
        ((EditText) activity.findViewById(R.id.et_auth_verification)).setText("123456");
        activity.findViewById(R.id.btn_authenticator_submit).performClick();
        // The bind request has to carry the phone that was typed in.
        assertTrue(api.takeRequest("user/bindingUserPhone").getBody().readUtf8().contains("\"userPhone\":\"13900000009\""));
        // The "2024" answer to the bind request has to move the screen to the fragment that asks
        // for a password.
        Jobs.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.real_content) instanceof UserPhoneBinderAndRegisterationFragment);

        ((EditText) activity.findViewById(R.id.et_auth_password)).setText("abcd1234");
        activity.findViewById(R.id.btn_authenticator_submit).performClick();
        // The setPassword request has to carry the phone bound on the previous step as well as the
        // new password.
        String sent = api.takeRequest("user/setPassword").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"userPhone\":\"13900000009\"") && sent.contains("abcd1234"));
    }
}
