/*
 * Robolectric tests for three pricing tasks: accepting a counterparty's pricing order, paying a
 * pricing deposit from the balance, and saving deposit settings. Each test registers canned server
 * replies, opens a screen through Navigator and drives it by clicking views and dialog buttons. It
 * then checks the request body sent to the ApiServer, a dialog's view, or the next activity the
 * application starts. depositPage is shared by the two deposit tests and leaves the form submitted
 * with the balance option chosen, so those tests differ only in the deposit they pass. setUp
 * creates the server, initialises ApplicationModule and signs in; tearDown shuts the server down.
 */
package com.gallanex.app.store.presenter.impl.pricing;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.payment.WebDepositPaymentFragment;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.testsupport.Screens;
import com.gallanex.app.store.presenter.ui.base.CommonHolderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PricingJobsTest {
    /** Robolectric's TabHost shadow shows no tab content; these let the framework's TabHost run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Fake server, recreated in setUp and shut down in tearDown for each test.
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
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void counterpartyPricingIsAccepted() throws Exception {
        // The single child order p1 is later found on screen by its base price 78500. Its create
        // codes c2 and u2 differ from its release codes c1 and u1.
        api.answer("order/queryOrderChildList", "{\"errorCode\":\"0000\",\"returnObject\":{\"list\":[{\"orderDetailCode\":\"p1\","
                + "\"orderCode\":\"o1\",\"orderStatus\":\"1\",\"basePrice\":\"78500\",\"quantity\":\"5\",\"contractName\":\"沪铜2601\","
                + "\"createCompanyCode\":\"c2\",\"createUserCode\":\"u2\",\"releaseCompanyCode\":\"c1\",\"releaseUserCode\":\"u1\",\"deliveryType\":\"1\"}]}}");
        api.answer("order/confirmPricingOrder", "{\"errorCode\":\"0000\",\"returnObject\":{}}");
        View page = Screens.open(a -> Navigator.getInstance().navigatePricingOrdersScreen(a, 2)).getView();
        // The row is filled from the reply after the screen opens, so the test polls for the price
        // text before clicking.
        Jobs.waitUntil(() -> Screens.withText(page, "78500") != null);

        ((View) Screens.withText(page, "78500").getParent().getParent()).performClick();
        // The button "确认挂单" is clicked only after the row has been clicked. The dialog's
        // tv_confirm is then clicked, and only after that is the confirm request expected.
        Screens.withText(page, "确认挂单").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        // The body must carry the clicked row's detail code, in exactly the JSON form
        // "orderDetailCode":"p1".
        assertTrue(Screens.requested(api, "order/confirmPricingOrder").contains("\"orderDetailCode\":\"p1\""));
    }

    /**
     * Builds a form for quotation q1 with amount 10 and the given client deposit, and opens the
     * deposit payment screen. It waits until the amount view has text, then chooses paying from
     * the balance and submits. The page is returned so callers can read its views; nothing is
     * asserted here.
     */
    private static View depositPage(String deposit) throws Exception {
        PricingDepositPaymentFragment.PricingDepositPaymentForm form = new PricingDepositPaymentFragment.PricingDepositPaymentForm();
        form.quotationId = "q1";
        form.amount = "10";
        form.clientDeposit = deposit;
        View page = Screens.open(a -> Navigator.getInstance().navigatePricingDepositPaymentScreen(a, form)).getView();
        // The amount view is filled after the screen opens. The clicks wait until its text is
        // non-empty so they act on a loaded form.
        Jobs.waitUntil(() -> ((TextView) page.findViewById(R.id.tv_pricing_deposit_amount)).length() > 0);
        page.findViewById(R.id.rb_pricing_deposit_pay_balance).performClick();
        page.findViewById(R.id.btn_submit).performClick();
        return page;
    }

    @Test
    public void depositPaidFromTheBalanceGoesToTheWebDepositPage() throws Exception {
        // With a deposit of "100", the amount view is expected to read "100.00", formatted with
        // two decimals.
        View page = depositPage("100");
        // peekNextStartedActivity only looks at the queue, so the same intent is still there for
        // getNextStartedActivity below, which takes it.
        Jobs.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        assertEquals("100.00", ((TextView) page.findViewById(R.id.tv_pricing_deposit_amount)).getText().toString());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The captured intent is replayed into CommonHolderActivity. The fragment it places in
        // real_content must be WebDepositPaymentFragment.
        Fragment web = ((FragmentActivity) Jobs.open(CommonHolderActivity.class, next)).getSupportFragmentManager().findFragmentById(R.id.real_content);
        assertTrue(web instanceof WebDepositPaymentFragment);
    }

    @Test
    public void depositAboveTheBalanceIsRefused() throws Exception {
        // With a deposit of "20000", submitting is expected to show a dialog carrying the banking
        // deposit hint view and to start no activity.
        depositPage("20000");

        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_banking_deposit_hint_copy));
        // getNextStartedActivity returns null when nothing was started. This proves the refusal
        // stops the flow before any new screen opens.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void depositSettingsSubmitPostsTheDeposit() throws Exception {
        // The reply echoes id d1 and category p9, matching the model passed to the edition screen.
        api.answer("recognizance/save", "{\"errorCode\":\"0000\",\"returnObject\":{\"id\":\"d1\",\"categoryCode\":\"p9\"}}");
        PricingDepositModel deposit = new PricingDepositModel();
        deposit.setId("d1");
        deposit.setProductId("p9");
        deposit.setProductName("螺纹钢");
        View page = Screens.open(a -> Navigator.getInstance().navigatePricingDepositEditionScreen(a, deposit)).getView();
        ((TextView) page.findViewById(R.id.et_pricing_deposit_proportion)).setText("12");

        // The proportion 12 typed just before is submitted. The assertion checks only that product
        // id p9 reaches the saved body, not the proportion.
        page.findViewById(R.id.btn_submit).performClick();

        assertTrue(Screens.requested(api, "recognizance/save").contains("p9"));
    }
}
