package com.gallanex.app.store.presenter.impl.invoice;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.ui.base.CommonHolderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvoiceJobTest {
    private ApiServer api;

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void optionsLeadToTheInvoiceableMallOrders() throws Exception {
        api = new ApiServer();
        api.answer("invoice/orderChargeList", "{\"errorCode\":\"0000\",\"returnObject\":{\"total\":1,\"list\":[{"
                + "\"orderCode\":\"o1\",\"title\":\"Rebar 10t\",\"charge\":\"35000\",\"customerOrderCode\":\"DD001\","
                + "\"createDate\":\"2024-05-01\"}]}}");
        Application app = RuntimeEnvironment.getApplication();
        ApplicationModule.init(app);
        Jobs.signInAudited();
        Activity options = Jobs.open(CommonHolderActivity.class,
                CommonHolderActivity.getInvoiceOptionsIntent(app));

        options.findViewById(R.id.entry_invoice_order_platform).performClick();
        Intent next = shadowOf(options).getNextStartedActivity();
        final Activity orders = Jobs.open(CommonHolderActivity.class, next);

        Jobs.waitUntil(() -> orders.findViewById(R.id.tv_invoice_order_code) != null);
        assertEquals("DD001", ((TextView) orders.findViewById(R.id.tv_invoice_order_code)).getText().toString());
    }
}
