/*
 * Drives the market tab against the test API server. The exchange list, its products and the
 * user's favourites come from canned HTTP replies, and live prices come from a socket handler that
 * answers subscriptions naming a known contract. The test waits for the first product's contract
 * and price, then pages to the second product and waits for that row's price. Last, it opens the
 * action bar popup and picks the favourites entry so the list switches to the favourite contract.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.HolderHost;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.testsupport.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketTabJobTest {
    /**
     * Opening of a successful envelope; each use appends the returnObject value and the closing
     * brace.
     */
    private static final String OK = "{\"errorCode\":\"0000\",\"returnObject\":";
    private ApiServer api;

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    /**
     * Runs main-looper work for one second of fake time before each look, so posted updates and
     * delayed tasks land between polls; false while the view is absent or shows other text.
     */
    private static boolean rowShows(HolderHost host, int id, String text) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView view = (TextView) host.findViewById(id);
        return view != null && text.equals(view.getText().toString());
    }

    @Test
    public void exchangeListWithLivePriceThenChosenFavourites() throws Exception {
        api = new ApiServer();
        api.answer("contract/exchange/list", OK + "[{\"id\":\"SHFE\",\"name\":\"上期所\",\"tag\":\"1\"}]}");
        api.answer("contract/exchange", OK + "{\"exchange\":\"SHFE\",\"futures_product\":[{\"id\":\"RB\",\"futuresCode\":\"RB\","
                + "\"name\":\"螺纹钢\",\"contracts\":[{\"id\":\"RB2605\",\"contractCode\":\"RB2605\",\"contractName\":\"螺纹2605\"}]},"
                + "{\"id\":\"AL\",\"futuresCode\":\"AL\",\"name\":\"沪铝\",\"contracts\":[{\"id\":\"AL2601\",\"contractCode\":\"AL2601\",\"contractName\":\"沪铝2601\"}]}]}}");
        api.answer("user/contract", OK + "[{\"id\":\"f1\",\"contractCode\":\"CU2601\",\"contractName\":\"沪铜2601\"}]}");
        // Messages containing RB2605 get a last price of 3320, those containing AL2601 get 20400,
        // and any other message gets null.
        api.socket("ws/main", m -> m.contains("RB2605") ? "{\"instrumentId\":\"RB2605\",\"lastPrice\":\"3320\",\"volumn\":\"9\"}"
                : m.contains("AL2601") ? "{\"instrumentId\":\"AL2601\",\"lastPrice\":\"20400\",\"volumn\":\"5\"}" : null);
        Application app = RuntimeEnvironment.getApplication();
        ApplicationModule.init(app);
        Jobs.signInAudited();

        // HolderHost hosts the tab fragment from the given class; the host's findViewById is used
        // for the first page's rows.
        HolderHost host = Jobs.open(HolderHost.class, HolderHost.intent(InstrumentTabParent.class));
        Jobs.waitUntil(() -> rowShows(host, R.id.futures_item_name, "螺纹2605"));
        Jobs.waitUntil(() -> rowShows(host, R.id.futures_item_current_price, "3320"));

        // the second product's page asks for its instrument once shown, well before the 25 s refresh
        ((ViewPager) host.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The row is found by its contract name and the price is read from that row's parent, so
        // the check cannot pick up a price view belonging to another page; only a millisecond is
        // idled per poll.
        Jobs.waitUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            TextView name = Screens.withText(host.getWindow().getDecorView(), "沪铝2601");
            return name != null && "20400".equals(((TextView) ((View) name.getParent()).findViewById(R.id.futures_item_current_price)).getText().toString());
        });

        // The action bar's custom view opens a popup; the shadow application keeps the latest
        // popup window so its favourites entry can be clicked directly.
        host.getSupportActionBar().getCustomView().performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.futures_my_fav_ct).performClick();

        // The favourites list is filled from the user/contract reply, so its single contract name
        // appears.
        Jobs.waitUntil(() -> rowShows(host, R.id.futures_item_name, "沪铜2601"));
    }
}
