package com.gallanex.app.store.presenter.impl.pricing;

import com.gallanex.app.store.data.testsupport.ApiServer;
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

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PricingJobsTest {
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
    public void myPricingOrdersOpenInTheirTabs() throws Exception {
        assertTrue(Screens.open(a -> Navigator.getInstance().navigatePricingOrdersScreen(a, 1))
                instanceof OrderPricingListFragment);
    }

    @Test
    public void depositPaymentOpensForTheOrderForm() throws Exception {
        PricingDepositPaymentFragment.PricingDepositPaymentForm form = new PricingDepositPaymentFragment.PricingDepositPaymentForm();
        form.quotationId = "q1";
        form.amount = "10";
        assertTrue(Screens.open(a -> Navigator.getInstance().navigatePricingDepositPaymentScreen(a, form))
                instanceof PricingDepositPaymentFragment);
    }
}
