package com.gallanex.app.store.presenter.impl.quotation;

import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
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

/** The multi-product detail, the main detail path from the lists, asks the server for the quotation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuotationDetailJobTest {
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
        QuotationsActivity activity = Jobs.open(QuotationsActivity.class, QuotationsActivity.getQuotationDetailIntent(
                RuntimeEnvironment.getApplication(), "q1", (SimpleInstrumentModel) null, null));

        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof MultipleProductsQuotationDetailFragment);
        assertTrue(api.takeRequest("v1.2/product/queryDetail").getBody().readUtf8().contains("q1"));
    }
}
