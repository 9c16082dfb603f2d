/*
 * Robolectric tests for the order screens. Each test opens a screen through a Navigator method via
 * Screens.open, then checks the fragment type returned, the request the screen sent to the
 * ApiServer, or text shown in its views. setUp creates the server before ApplicationModule.init
 * and then signs in through Jobs.signInAudited, and tearDown shuts the server down, so every test
 * starts with a fresh server and a signed-in user. Tests that need particular data register canned
 * JSON replies with api.answer before opening the screen, because the screen may ask for them
 * while it opens.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.common.CommonEnums;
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

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrderJobsTest {
    /**
     * Fake server for the current test only; a new one is made in setUp and shut down in tearDown,
     * so replies and recorded requests never carry over between tests.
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
    public void myOrdersOpenInTabsAndAskForTheOrders() throws Exception {
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateOrderListScreen(a, null, null))
                instanceof UserOrdersFragmentSupport);
        // No reply is registered for the list request; the test only needs it to have been sent,
        // and does not inspect its body.
        assertNotNull(Screens.requested(api, "order/queryOrderList"));
    }

    @Test
    public void orderDetailAsksForThatOrder() throws Exception {
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateOrderDetailScreen(a, "o7"))
                instanceof DelayedPricingOrderDetailFragmentV2);
        // The order code given to the navigator, o7, must appear in the body sent for the order
        // details.
        assertTrue(Screens.requested(api, "order/getOrderdetails").contains("o7"));
    }

    @Test
    public void orderHistoryAsksForTheOrderFlow() throws Exception {
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateOrderRecordScreen(a, "o7"))
                instanceof OrderRecordFragment);
        // The order history screen is expected to send the same order code in its flow request.
        assertTrue(Screens.requested(api, "order/queryOrderFlow").contains("o7"));
    }

    @Test
    public void boundRealStocksOfAnOrderAreCountedAsPieces() throws Exception {
        // The reply holds order o7 with a single selected stock whose weight is 5, and usedStock
        // is also 5. The hint is expected to start with "共计1件", so the count shown is the number
        // of list entries, 1, not the weight or usedStock of 5.
        api.answer("order/queryPhysicalStockList", "{\"errorCode\":\"0000\",\"returnObject\":[{\"orderCode\":\"o7\","
                + "\"usedStock\":\"5\",\"physicalStockList\":[{\"id\":\"s1\",\"weight\":\"5\",\"isSelected\":true}]}]}");
        Fragment page = Screens.open(a -> Navigator.getInstance().navigateOrderRealStocksDetailScreen(a, "o7", false));
        TextView hint = (TextView) page.getView().findViewById(R.id.tv_hint_real_stocks_bound_bottom);
        // Polled rather than read once, because the hint is filled from the server reply after the
        // page has opened.
        Jobs.waitUntil(() -> String.valueOf(hint.getText()).startsWith("共计1件"));
    }

    @Test
    public void ordersForAContractArePickedFromTheOrderList() throws Exception {
        // Only the fragment type is checked. The contract code c2 and the two null arguments are
        // passed on with no reply registered for them.
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateOrderPickerScreen(a, CommonEnums.ExchangeDirection.BUY,
                CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE, "c2", null, null)) instanceof TargetOrderListFragment);
    }
    @Test
    public void delayedPricingOrderFilterOffersTheInOrderStatus() throws Exception {
        // The lookups answered here get an empty list, or an empty object for the user's product
        // selection. The status labels checked below therefore cannot come from these replies.
        String empty = "{\"errorCode\":\"0000\",\"returnObject\":[]}";
        api.answer("category/tree", empty);
        api.answer("businessFollowUp/areaList", empty);
        api.answer("order/select/bsmw/wareHouseList", empty);
        api.answer("v1.2/product/getUserSelectionProduct", "{\"errorCode\":\"0000\",\"returnObject\":{}}");
        Fragment page = Screens.open(a -> Navigator.getInstance().navigateOrderFilterSettingsScreen(a, CommonEnums.QuotationType.QUOTATION,
                CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED, CommonEnums.OrderQuotationType.MY_CREATED_QUOTATION_OR_BILL));
        // The test waits for "待生成合同" and then asserts "已挂单" at once, so both labels are expected
        // to be present by the time the first one appears.
        Jobs.waitUntil(() -> Screens.withText(page.getView(), "待生成合同") != null);
        assertNotNull(Screens.withText(page.getView(), "已挂单"));
    }
}
