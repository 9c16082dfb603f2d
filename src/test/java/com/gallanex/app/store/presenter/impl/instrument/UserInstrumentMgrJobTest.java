/*
 * Covers two lists hosted by the instrument holder activity. The favourites manager is fed from
 * favourites saved into the futures data helper before the screen opens. The alert history is fed
 * from a canned server reply. Both tests set up the test API server, initialise the app module and
 * sign in before opening, then poll until the first row shows the expected text.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInstrumentMgrJobTest {
    /**
     * Assigned in each test; tearDown shuts it down, so each test must set it before anything can
     * throw.
     */
    private ApiServer api;

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void favouritesManagerListsTheLoadedFavourites() throws Exception {
        api = new ApiServer();
        Application app = RuntimeEnvironment.getApplication();
        ApplicationModule.init(app);
        Jobs.signInAudited();
        // Saved before the manager opens so the screen finds this one favourite; no server reply
        // is registered in this test.
        FuturesDataHelper.getInstance().saveUserFavInstruments(new ArrayList<>(Collections.singletonList(
                new FutureInstrument("1", "rb2405", "rb", "Rebar 2405"))));

        final Activity manager = Jobs.open(InstrumentHolderActivity.class,
                InstrumentHolderActivity.getUserFavInstrumentMgrIntent(app));

        Jobs.waitUntil(() -> {
            TextView name = (TextView) manager.findViewById(R.id.futures_item_name);
            return name != null && "Rebar 2405".equals(name.getText().toString());
        });
    }

    @Test
    public void alertHistoryShowsTheReachedAlertWithItsNote() throws Exception {
        api = new ApiServer();
        // The row's note is expected to show the reply's alertContent in full, as matched below.
        api.answer("contract/priceAlert/history", "{\"errorCode\":\"0000\",\"returnObject\":[{\"id\":\"a1\",\"contractCode\":\"CU2601\","
                + "\"contractName\":\"沪铜2601\",\"highest\":\"70000\",\"alertContent\":\"沪铜2601价格突破上限 70000\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        ApplicationModule.init(app);
        Jobs.signInAudited();

        final Activity history = Jobs.open(InstrumentHolderActivity.class, InstrumentHolderActivity.getUserAlertInstrumentMgrIntent(app));

        // Polled because the history request completes asynchronously; findViewById gives null
        // until a row is bound.
        Jobs.waitUntil(() -> {
            TextView note = (TextView) history.findViewById(R.id.futures_item_alert_note);
            return note != null && "沪铜2601价格突破上限 70000".equals(note.getText().toString());
        });
    }
}
