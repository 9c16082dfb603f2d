/*
 * Robolectric tests open contract screens through the Navigator against a fake API server and
 * check the fragment shown and the requests it sends. setUp gives each test a new server,
 * initialises the app and signs in, and tearDown shuts the server down. Most tests register no
 * answers and check only that the expected request was made; the detail test also feeds a canned
 * contract and checks the row it renders.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.usecase.contract.ContractVerifyFragment;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContractJobsTest {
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
    public void buyContractsAreListed() throws Exception {
        // Screens.open returns the fragment that the navigation shows, so the type check confirms
        // which screen the BUY direction opens.
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateUserContractListScreen(a, CommonEnums.ExchangeDirection.BUY))
                instanceof UserContractListFragment);
        // No answer is registered; the test only needs the list screen to have sent its query.
        assertNotNull(Screens.requested(api, "v1.2.5/purSalesContract/queryContract"));
    }

    @Test
    public void newContractStartsAtStepOne() throws Exception {
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateNewContractGenerationScreen(a, CommonEnums.ExchangeDirection.SELL))
                instanceof ContractGenerationStep1Fragment);
    }

    /** The contract of a delayed-pricing order (priceType 3) shows the order's row, its deadline hidden. */
    @Test
    public void contractDetailAsksForThatContractAndShowsItsDelayedPricingOrder() throws Exception {
        // The detail answer holds one generated order with priceType 3, so the order list must end
        // up with exactly one row.
        api.answer("v1.2.5/purSalesContract/contractDetail", "{\"errorCode\":\"0000\",\"returnObject\":{\"purSalesContractDetail\":{\"purSalesContractId\":\"k9\","
                + "\"status\":\"1\",\"categoryCode\":\"200101\",\"categoryName\":\"螺纹钢\"},\"generateOrderList\":[{\"orderCode\":\"O9\",\"priceType\":\"3\","
                + "\"deliveryType\":\"1\",\"categoryCode\":\"200101\",\"categoryName\":\"螺纹钢\",\"quantity\":\"20\",\"orderStatus\":\"6\",\"dealStatus\":\"3\"}]}}");
        Fragment detail = Screens.open(a -> Navigator.getInstance().navigateContractDetailScreen(a, "k9"));
        assertTrue(detail instanceof ContractDetailFragment);
        // The detail request must carry the contract id passed to the navigator.
        assertTrue(Screens.requested(api, "v1.2.5/purSalesContract/contractDetail").contains("k9"));
        // The order list is filled after the answer arrives, so the test waits for its single row
        // before reading it.
        Jobs.waitUntil(() -> {
            RecyclerView orders = detail.getView().findViewById(TabContractDetailDelegate.ID_ORDER_RV);
            return orders != null && orders.getChildCount() == 1;
        });
        View row = ((RecyclerView) detail.getView().findViewById(TabContractDetailDelegate.ID_ORDER_RV)).getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tv_order_product)).getText().toString().contains("螺纹钢"));
        assertEquals(View.GONE, row.findViewById(R.id.layout_order_pricing_deadline).getVisibility());
    }

    @Test
    public void companyStampIsLoadedAndVerificationOpens() throws Exception {
        // The stamp screen must query the company seal endpoint as it opens; the verify screen is
        // then opened through a second navigation.
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateContractStampMgrScreen(a)) instanceof ContractStampMgrFragment);
        assertNotNull(Screens.requested(api, "company/seal/query"));
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateContractVerifyScreen(a)) instanceof ContractVerifyFragment);
    }
}
