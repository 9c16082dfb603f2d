/*
 * Robolectric tests for the quotation detail screens opened from QuotationsActivity intents. They
 * cover the multi-product detail, the single-product detail, a detail opened on one list row's
 * product, delayed pricing, and details with null dates or unmatched tags. Details come from
 * canned "v1.2/product/queryDetail" replies, and order tests also answer "order/sendOrder" with
 * order o7. The helper order types an amount and taps the order action. It then waits for
 * OrdersActivity to be started with o7 in its extras and returns the order request's body for
 * checking. setUp makes a fresh ApiServer and signs in; tearDown shuts the server down.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quotation.SingleProductQuotationModel;
import com.gallanex.app.store.presenter.impl.order.OrdersActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The multi-product detail, the main detail path from the lists, and the single-product detail load the quotation and order from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuotationDetailJobTest {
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
    public void multipleProductsDetailLoadsTheQuotation() throws Exception {
        // The cast on null selects the getQuotationDetailIntent overload taking a
        // SimpleInstrumentModel, with a null last argument; the (String) null casts below select
        // another overload.
        QuotationsActivity activity = Jobs.open(QuotationsActivity.class, QuotationsActivity.getQuotationDetailIntent(
                RuntimeEnvironment.getApplication(), "q1", (SimpleInstrumentModel) null, null));

        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof MultipleProductsQuotationDetailFragment);
        // No reply is registered; the test reads the recorded request body and only checks that it
        // names quotation q1.
        assertTrue(api.takeRequest("v1.2/product/queryDetail").getBody().readUtf8().contains("q1"));
    }

    /** Answers the detail of quotation q2 by another company, with products a1 and a2, and an order o7. */
    private void answerQuotationAndOrder() {
        // Quotation q2 belongs to company c9 and has two products. a1 has base price 4000 and
        // stock 90, and a2 has 3900 and 50, so the order body shows which attributeCode was
        // ordered.
        api.answer("v1.2/product/queryDetail", "{\"errorCode\":\"0000\",\"returnObject\":{\"releaseCode\":\"q2\",\"categoryCode\":\"200101\","
                + "\"priceType\":\"2\",\"deliveryType\":\"1\",\"releaseStatus\":\"1\",\"companyCode\":\"c9\",\"companyName\":\"甲钢铁公司\","
                + "\"endDate\":1830000000000,\"deliveryPattern\":\"3\",\"invoicedateType\":\"\",\"settleAccountsType\":\"\",\"attributeData\":["
                + "{\"brand\":\"沙钢\",\"basePrice\":\"4000\",\"stockNum\":\"90\",\"attributeCode\":\"a1\"},"
                + "{\"brand\":\"永钢\",\"basePrice\":\"3900\",\"stockNum\":\"50\",\"attributeCode\":\"a2\"}]}}");
        api.answer("order/sendOrder", "{\"errorCode\":\"0000\",\"returnObject\":{\"orderCode\":\"o7\"}}");
    }

    /** Types the amount, orders and returns the order request's body once the order detail opens. */
    private String order(QuotationsActivity activity, String amount) throws Exception {
        // The detail loads asynchronously, so the amount input is polled until shown before text
        // is typed into it.
        Jobs.waitUntil(() -> activity.findViewById(R.id.adder_view_input_view).isShown());
        ((TextView) activity.findViewById(R.id.adder_view_input_view)).setText(amount);
        // Tapping tv_quotation_other_action sends the order; the reply's order code is then
        // expected in the started activity's extras.
        activity.findViewById(R.id.tv_quotation_other_action).performClick();
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity on the next
        // line takes it.
        Jobs.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrdersActivity.class.getName(), next.getComponent().getClassName());
        // The check goes through the Bundle's string form, so o7 may sit under any key in the
        // extras.
        assertTrue(next.getExtras().toString().contains("o7"));
        // The body is read only after OrdersActivity was started, so the order request has already
        // been sent by then.
        return api.takeRequest("order/sendOrder").getBody().readUtf8();
    }

    @Test
    public void singleProductDetailOrdersTheTypedAmount() throws Exception {
        answerQuotationAndOrder();
        QuotationsActivity activity = Jobs.open(QuotationsActivity.class, QuotationsActivity.getQuotationDetailIntent(
                RuntimeEnvironment.getApplication(), "q2", (String) null));
        // The (String) null overload is expected to open QuotationDetailFragment as the first
        // fragment.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof QuotationDetailFragment);

        String order = order(activity, "10");
        // The typed amount 10 must be sent as stockNum "10", together with releaseCode q2.
        assertTrue(order, order.contains("\"releaseCode\":\"q2\"") && order.contains("\"stockNum\":\"10\""));
    }

    /** A list row stands for one product: the detail opens on it and orders it, not the quotation's first product. */
    @Test
    public void multipleProductsDetailOrdersTheProductOfTheRow() throws Exception {
        answerQuotationAndOrder();
        // Only the quotation id and the product id are set on the row. a2 is the second product in
        // the reply, so ordering the quotation's first product would send a1 and fail the
        // assertion.
        SingleProductQuotationModel row = new SingleProductQuotationModel();
        row.setQuotationId("q2");
        row.setProduct(new QuotationProductAndAttributes());
        row.getProduct().setId("a2");
        QuotationsActivity activity = Jobs.open(QuotationsActivity.class, QuotationsActivity.getQuotationDetailIntent(
                RuntimeEnvironment.getApplication(), "q2", row));

        // Amount 5 is typed, and both the row's product a2 and stockNum 5 are expected in the
        // body.
        String order = order(activity, "5");
        assertTrue(order, order.contains("\"attributeCode\":\"a2\"") && order.contains("\"stockNum\":\"5\""));
    }

    /** 延期点价 on another company's delayed-pricing quotation opens the delayed-pricing order screen. */
    @Test
    public void delayedPricingOpensTheOrderScreen() throws Exception {
        // Quotation q3 has priceType 1, showDelayPricing "Y" and a contract value RB2605. Its only
        // product, a1, carries floatingPrice 35 instead of a basePrice.
        api.answer("v1.2/product/queryDetail", "{\"errorCode\":\"0000\",\"returnObject\":{\"releaseCode\":\"q3\",\"categoryCode\":\"200101\","
                + "\"priceType\":\"1\",\"showDelayPricing\":\"Y\",\"deliveryType\":\"1\",\"releaseStatus\":\"1\",\"companyCode\":\"c9\","
                + "\"companyName\":\"甲钢铁公司\",\"endDate\":1830000000000,\"deliveryPattern\":\"3\",\"invoicedateType\":\"\",\"settleAccountsType\":\"\","
                + "\"contractValues\":[{\"contractCode\":\"RB2605\",\"name\":\"螺纹2605\"}],"
                + "\"attributeData\":[{\"brand\":\"沙钢\",\"floatingPrice\":\"35\",\"stockNum\":\"90\",\"attributeCode\":\"a1\"}]}}");
        QuotationsActivity activity = Jobs.open(QuotationsActivity.class, QuotationsActivity.getQuotationDetailIntent(
                RuntimeEnvironment.getApplication(), "q3", (SimpleInstrumentModel) null, null));
        // The second action view is polled until shown, since it only appears once the
        // delayed-pricing detail has loaded.
        Jobs.waitUntil(() -> activity.findViewById(R.id.tv_quotation_other_action2).isShown());

        activity.findViewById(R.id.tv_quotation_other_action2).performClick();
        // No wait comes between the click and reading the intent, so the click itself is expected
        // to start OrdersActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrdersActivity.class.getName(), next.getComponent().getClassName());
        // The extras, read as a string, must mention product a1, the quotation's only product.
        assertTrue(next.getExtras().toString(), next.getExtras().toString().contains("a1"));
    }

    /** A quotation whose endDate and createDate are null still opens and can be ordered. */
    @Test
    public void detailWithNullEndDateLoads() throws Exception {
        // Both endDate and createDate are sent as JSON null; the rest matches an ordinary
        // single-product detail.
        api.answer("v1.2/product/queryDetail", "{\"errorCode\":\"0000\",\"returnObject\":{\"releaseCode\":\"q4\",\"categoryCode\":\"200101\","
                + "\"priceType\":\"2\",\"deliveryType\":\"1\",\"releaseStatus\":\"1\",\"companyCode\":\"c9\",\"companyName\":\"甲钢铁公司\","
                + "\"endDate\":null,\"createDate\":null,\"deliveryPattern\":\"3\",\"invoicedateType\":\"\",\"settleAccountsType\":\"\","
                + "\"attributeData\":[{\"brand\":\"沙钢\",\"basePrice\":\"4000\",\"stockNum\":\"90\",\"attributeCode\":\"a1\"}]}}");
        QuotationsActivity activity = Jobs.open(QuotationsActivity.class, QuotationsActivity.getQuotationDetailIntent(
                RuntimeEnvironment.getApplication(), "q4", (String) null));

        // The test ends once the amount input is shown; reaching it shows the null dates did not
        // stop the detail from loading.
        Jobs.waitUntil(() -> activity.findViewById(R.id.adder_view_input_view).isShown());
    }

    /** A brand whose product has no specs leaves no product matching the checked tags; the detail stays open. */
    @Test
    public void brandWithNoProductForTheCheckedTagsKeepsTheDetailOpen() throws Exception {
        // Only product a1 has a spec, HRB400, and a2 has none. Choosing a2's brand therefore
        // leaves no product matching the spec tag.
        api.answer("v1.2/product/queryDetail", "{\"errorCode\":\"0000\",\"returnObject\":{\"releaseCode\":\"q5\",\"categoryCode\":\"200101\","
                + "\"priceType\":\"2\",\"deliveryType\":\"1\",\"releaseStatus\":\"1\",\"companyCode\":\"c9\",\"companyName\":\"甲钢铁公司\","
                + "\"endDate\":1830000000000,\"deliveryPattern\":\"3\",\"invoicedateType\":\"\",\"settleAccountsType\":\"\",\"attributeData\":["
                + "{\"brand\":\"沙钢\",\"spec\":\"HRB400\",\"basePrice\":\"4000\",\"stockNum\":\"90\",\"attributeCode\":\"a1\"},"
                + "{\"brand\":\"永钢\",\"basePrice\":\"3900\",\"stockNum\":\"50\",\"attributeCode\":\"a2\"}]}}");
        QuotationsActivity activity = Jobs.open(QuotationsActivity.class, QuotationsActivity.getQuotationDetailIntent(
                RuntimeEnvironment.getApplication(), "q5", (SimpleInstrumentModel) null, null));
        ViewGroup brands = activity.findViewById(R.id.tag_layout_brand);
        // The two brand tags, one per product, are added after the reply arrives, so the test
        // polls for both before searching them.
        Jobs.waitUntil(() -> brands.getChildCount() == 2);

        // The loop keeps the last brand tag whose text matches a2's brand, so other stays null if
        // no tag matches.
        View other = null;
        for (int i = 0; i < brands.getChildCount(); i++) {
            if (Screens.withText(brands.getChildAt(i), "永钢") != null) {
                other = brands.getChildAt(i);
            }
        }
        other.performClick();
        // The click must leave the activity running; isFinishing false shows an empty match did
        // not close the detail.
        assertFalse(activity.isFinishing());
    }
}
