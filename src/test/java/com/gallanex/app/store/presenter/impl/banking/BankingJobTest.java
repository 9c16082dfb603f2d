package com.gallanex.app.store.presenter.impl.banking;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BankingJobTest {
    private ApiServer api;

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void openedAccountShowsItsOverview() throws Exception {
        api = new ApiServer();
        api.answer("sqPay/getAccountMessage", "{\"errorCode\":\"0000\",\"returnObject\":{\"accountStatus\":\"2\","
                + "\"loanPlatformAccount\":\"6222000011112222\",\"transactionMoney\":\"1200.50\",\"mobile\":\"13800000001\","
                + "\"email\":\"pay@acme.cn\",\"withDrawsMoney\":\"1000\"}}");
        Application app = RuntimeEnvironment.getApplication();
        ApplicationModule.init(app);
        Jobs.signInAudited();

        final BankingsActivity banking = Jobs.open(BankingsActivity.class,
                BankingsActivity.getBankingManagementIntent(app));

        Jobs.waitUntil(() -> banking.findViewById(R.id.layout_form_main).getVisibility() == View.VISIBLE
                && ((TextView) banking.findViewById(R.id.tv_banking_account)).length() > 0);
        assertEquals("6222000011112222", ((TextView) banking.findViewById(R.id.tv_banking_account)).getText().toString());
        assertEquals("pay@acme.cn", ((TextView) banking.findViewById(R.id.tv_banking_email)).getText().toString());
        assertEquals(View.GONE, banking.findViewById(R.id.layout_form_status).getVisibility());
    }
}
