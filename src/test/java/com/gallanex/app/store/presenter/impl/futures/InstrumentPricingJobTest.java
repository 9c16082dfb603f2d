/*
 * A Robolectric test prices a quotation through the pricing screen. A fake API server supplies the
 * quota answer and two sockets: a market socket that sends a tick for the quotation's instrument
 * and a back socket that answers the pricing order. The test signs in, starts the business socket
 * helper and opens the screen. It waits until the shown price matches the tick, confirms the order
 * and checks the toast and the price sent. tearDown shuts the server down.
 */
package com.gallanex.app.store.presenter.impl.futures;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.BusinessWsHelper;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.testsupport.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstrumentPricingJobTest {
    private ApiServer api;

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void quotationIsPricedAtTheLivePriceOverTheBusinessSocket() throws Exception {
        api = new ApiServer();
        // The quota answer's contractCode matches the quotation's pivot instrument set below.
        api.answer("quota/queryQuota", "{\"errorCode\":\"0000\",\"returnObject\":{\"quotaCode\":\"q1\",\"quotaNum\":\"0\","
                + "\"availableQuotaNum\":\"100\",\"contractCode\":\"RB2605\"}}");
        // The market socket answers only messages that mention the instrument, with a tick whose
        // askPrice1 is 3321; it returns null for any other message.
        api.socket("ws/main", m -> m.contains("RB2605") ? "{\"instrumentId\":\"RB2605\",\"lastPrice\":\"3320\","
                + "\"askPrice1\":\"3321\",\"bidPrice1\":\"3319\",\"lowerLimitPrice\":\"3100\",\"upperLimitPrice\":\"3500\",\"volumn\":\"9\"}" : null);
        final StringBuilder order = new StringBuilder();
        // The back socket records the sendPricingOrder message and copies its requestId into the
        // answer, so the reply carries the id of the request it belongs to; it returns null for
        // other messages.
        api.socket("ws/back", m -> {
            Matcher id = Pattern.compile("\"requestId\":\"([^\"]+)\"").matcher(m);
            if (!m.contains("sendPricingOrder") || !id.find()) {
                return null;
            }
            order.append(m);
            return "{\"errorCode\":\"0000\",\"requestId\":\"" + id.group(1) + "\",\"returnObject\":{\"orderCode\":\"o9\"}}";
        });
        Application app = RuntimeEnvironment.getApplication();
        ApplicationModule.init(app);
        Jobs.signInAudited();
        // The socket helper is started before the screen opens, so the pricing screen receives the
        // ticks and can send the order.
        BusinessWsHelper.getInstance(app).start();
        QuotationModel quotation = new QuotationModel();
        quotation.setQuotationId("r1");
        quotation.setQuotationType(CommonEnums.QuotationType.QUOTATION);
        quotation.setPivotInstrument("RB2605");
        quotation.setPivotInstrumentName("螺纹2605");
        quotation.setPublisherCompanyCode("c2");
        SimpleInstrumentConfig config = new SimpleInstrumentConfig();
        config.setAmountBase("10");
        config.setPriceFlow("1");
        quotation.setInstrumentConfig(config);

        Fragment pricing = Screens.open(a -> Navigator.getInstance().navigatePricingScreen(a, quotation));
        TextView price = (TextView) pricing.getView().findViewById(R.id.tv_pricing_action_price);
        // Each poll idles the main looper by one second so delayed main-thread work runs; the
        // action price must settle at the tick's askPrice1, 3321.
        Jobs.waitUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return "3321".equals(price.getText().toString());
        });
        // Tapping the exchange layout opens a confirmation dialog, which is shown once the looper
        // is idled and is then confirmed through its tv_confirm.
        pricing.getView().findViewById(R.id.layout_pricing_exchange).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        Jobs.waitUntil(() -> "点价成功~".equals(ShadowToast.getTextOfLatestToast()));
        // The recorded order must carry the shown price, 3321, as its pricingPrice.
        assertTrue(order.toString().contains("\"pricingPrice\":\"3321\""));
    }
}
