/*
 * Robolectric tests for the pricing quota screens: adding a quota for a customer, and confirming a
 * received quota change with an amount. Each test registers canned replies, opens a screen through
 * Navigator, picks or types values, submits, confirms the dialog, and checks the JSON body sent to
 * the ApiServer. Body strings are passed as assertion messages, so a failure prints what was
 * actually sent. setUp creates the server, initialises ApplicationModule and signs in; tearDown
 * shuts the server down.
 */
package com.gallanex.app.store.presenter.impl.quota;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.testsupport.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** Adding a pricing quota for a customer sends it to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuotaJobsTest {
    /**
     * Fake server, recreated for each test and shut down in tearDown.
     */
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
    public void addQuotaPostsIt() throws Exception {
        // An empty quota list is answered so the addition screen opens without existing quotas.
        api.answer("quota/queryQuotaList", "{\"errorCode\":\"0000\",\"returnObject\":[]}");
        api.answer("quota/addQuota", "{\"errorCode\":\"0000\"}");
        // The customer's code s1 with MY_CUSTOMER_SELL_ACTION is expected back as
        // purchaseCompanyCode. The salesCompanyCode c1 checked below is not among this test's own
        // inputs.
        QuotaAdditionFragment fragment = (QuotaAdditionFragment) Screens.open(from -> Navigator.getInstance()
                .navigateQuotaAdditionScreen(from, new CompanyModel("s1", "Harbin Iron", null),
                        CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION));
        // Registered after the screen opens and before the instrument field is clicked. The tree
        // holds one category with one child and one contract cu2101, so submitting the picker
        // unchanged leaves cu2101 chosen.
        api.answer("contract/tree", "{\"errorCode\":\"0000\",\"returnObject\":[{\"categoryCode\":\"m\",\"categoryName\":\"有色\","
                + "\"childs\":[{\"categoryCode\":\"cu\",\"categoryName\":\"铜\",\"contracts\":[{\"contractCode\":\"cu2101\"}]}]}]}");
        fragment.getView().findViewById(R.id.tv_pricing_quota_instrument).performClick();
        // The picker dialog is shown asynchronously, so the test polls until its btnSubmit exists
        // before clicking it.
        Jobs.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        ((EditText) fragment.getView().findViewById(R.id.et_pricing_quota_adder)).setText("50");
        // Submitting opens a confirmation dialog. The add request is read only after that dialog's
        // tv_confirm is clicked.
        fragment.getView().findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        String body = Screens.requested(api, "quota/addQuota");
        // The expected fragment fixes field order as well as values: addQuotaNum 50, contractCode
        // cu2101, purchaseCompanyCode s1 and salesCompanyCode c1 must appear adjacent and in that
        // order.
        assertTrue(body, body.contains("\"addQuotaNum\":\"50\",\"contractCode\":\"cu2101\","
                + "\"purchaseCompanyCode\":\"s1\",\"salesCompanyCode\":\"c1\""));
    }

    @Test
    public void receivedApplicationIsConfirmedWithTheAmount() throws Exception {
        // Answers the change request a1 for contract cu2101 with an applied amount of 30 from
        // company s1.
        api.answer("quota/queryModifyQuota", "{\"errorCode\":\"0000\",\"returnObject\":{\"modifyQuotaCode\":\"a1\","
                + "\"contractCode\":\"cu2101\",\"applyQuotaNum\":\"30\",\"apply_company_id\":\"s1\"}}");
        api.answer("quota/editApproveQuota", "{\"errorCode\":\"0000\"}");
        Fragment fragment = Screens.open(from -> Navigator.getInstance().navigateQuotaConfirmAndEditScreen(from, "a1"));
        // The submit button is polled until it is shown, so the form is filled only after the
        // application has loaded.
        Jobs.waitUntil(() -> fragment.getView().findViewById(R.id.btn_submit).isShown());
        ((EditText) fragment.getView().findViewById(R.id.et_pricing_quota_adder)).setText("30");
        // The amount 30 typed just before matches the applied amount in the reply.
        fragment.getView().findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        String body = Screens.requested(api, "quota/editApproveQuota");
        // The body must hold addQuotaNum 30 directly followed by the change request code a1.
        assertTrue(body, body.contains("\"addQuotaNum\":\"30\",\"modifyQuotaCode\":\"a1\""));
    }
}
