/*
 * Checks that the pricing limitations screen shows a category row taken from a canned server
 * reply. The test API server gets a JSON answer for the price-limit query before anything opens.
 * The app module is then initialised and a user signed in, and the screen opens in its holder
 * activity. Finally the test polls until the row's name view shows the category name from that
 * reply.
 */
package com.gallanex.app.store.presenter.impl.futures;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.instrument.InstrumentHolderActivity;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PricingLimitationsJobTest {
    /**
     * Assigned inside the test rather than in a setup method; tearDown shuts it down, so every
     * test here must set it.
     */
    private ApiServer api;

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void limitationsListShowsEachCategory() throws Exception {
        api = new ApiServer();
        // The reply must be registered before the screen opens so the screen's request is answered
        // from it; "0000" is the success code every canned reply in these tests carries.
        api.answer("priceLimit/query", "{\"errorCode\":\"0000\",\"returnObject\":[{\"id\":\"p1\",\"categoryCode\":\"c9\","
                + "\"categoryName\":\"Rebar\",\"customerPriceMaxLimit\":\"50\",\"customerPriceMinLimit\":\"-30\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        ApplicationModule.init(app);
        Jobs.signInAudited();

        final Activity limitations = Jobs.open(InstrumentHolderActivity.class,
                InstrumentHolderActivity.getPricingLimitationsIntent(app));

        // Loading completes asynchronously, so the view is polled; findViewById gives null until a
        // list row is bound.
        Jobs.waitUntil(() -> {
            TextView name = (TextView) limitations.findViewById(R.id.tv_pricing_limitation_name);
            return name != null && "Rebar".equals(name.getText().toString());
        });
    }
}
