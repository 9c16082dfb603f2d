/*
 * Checks the join-company screen of UserActivity against a stubbed API. In the first test the
 * submit sends the typed name and id card to ca/personal/account and then hands off to another
 * activity for the face check. On return to the screen it asks for the face result, refreshes the
 * CA list and only then sends the join with the company name. setUp makes the package manager
 * resolve the face-check app's view intent, so the screen finds an app to start. The second test
 * reads the terms line the screen shows.
 */
package com.gallanex.app.store.presenter.impl.user;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.testsupport.Screens;
import com.gallanex.app.store.presenter.impl.user.activity.UserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Joining a company: the user's name and id card pass the face check, then the join request names the company. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CompanyAuthenticatorJobTest {
    /**
     * Stub server for one test, shut down in tearDown.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        Jobs.signInAudited();
        // the face check runs in Alipay: the device has it, as StartApp's does
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), new ResolveInfo());
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void joinCompanyVerifiesTheUserAndSendsTheForm() throws Exception {
        // The account answer gives an account id, a flow id and the address the screen opens for
        // the face check.
        api.answer("ca/personal/account", "{\"errorCode\":\"0000\",\"returnObject\":{\"accountId\":\"g1\",\"flowId\":\"flow-1\",\"originalUrl\":\"https://verify.example/face\"}}");
        // Face info with status 2 is the result the screen must read as passed for the join to
        // follow.
        api.answer("ca/query/face/info", "{\"errorCode\":\"0000\",\"returnObject\":{\"status\":\"2\"}}");
        // An empty CA list answer is enough for the refresh step between the face result and the
        // join.
        api.answer("ca/list", "{\"errorCode\":\"0000\",\"returnObject\":{}}");
        api.answer("userCompany/join", "{\"errorCode\":\"0000\"}");
        // Built through ActivityController rather than Jobs.open, so the test can pause and resume
        // this same activity later.
        ActivityController<UserActivity> host = Robolectric.buildActivity(UserActivity.class,
                UserActivity.getUserCompanyAuthenticatorIntent(RuntimeEnvironment.getApplication())).setup();
        UserActivity activity = host.get();
        ((TextView) activity.findViewById(R.id.auth_company_real_name_et)).setText("李四");
        ((TextView) activity.findViewById(R.id.auth_company_id_card_et)).setText("110101199001011234");
        ((TextView) activity.findViewById(R.id.auth_company_company_name_et)).setText("星河钢铁");
        activity.findViewById(R.id.auth_company_submit).performClick();
        // The confirm dialog stands between the submit and the first request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        // Screens.requested yields the body sent to that path, or null when none came, so null is
        // ruled out before the substring checks.
        String verify = Screens.requested(api, "ca/personal/account");
        assertTrue(verify, verify != null && verify.contains("李四") && verify.contains("110101199001011234"));
        // Waiting for a started activity means the screen has handed off to the face check.
        Jobs.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The request count at this point is the baseline for the three requests that must follow
        // the return.
        int sent = api.server.getRequestCount();
        // Pausing and resuming the activity stands for coming back from the face-check app; the
        // requests counted next start from this resume.
        host.pause().resume();
        // the face check's result, the CA refresh, then the join
        Jobs.waitUntil(() -> api.server.getRequestCount() >= sent + 3);
        // Read only after three more requests have come, so the join has been sent by then.
        String join = Screens.requested(api, "userCompany/join");
        assertTrue(join, join != null && join.contains("星河钢铁"));
    }

    @Test
    public void termsLineOfABuyerNamesTheBuyerRules() throws Exception {
        // Nothing is stubbed here: the terms line is read right after setup, with no server answer
        // involved.
        ActivityController<UserActivity> host = Robolectric.buildActivity(UserActivity.class,
                UserActivity.getUserCompanyAuthenticatorIntent(RuntimeEnvironment.getApplication())).setup();
        String terms = ((TextView) host.get().findViewById(R.id.tv_authenticator_user_protocol)).getText().toString();
        // Both agreement titles must appear together, in this order and with this separator, in
        // the text the view holds.
        assertTrue(terms, terms.contains("《星河商贸平台交易服务协议》、《星河商贸平台买家交易规则》"));
    }
}
