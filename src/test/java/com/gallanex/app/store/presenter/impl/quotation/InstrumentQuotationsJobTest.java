/*
 * A Robolectric test that opening the instrument quotations screen for contract code rb2605 shows
 * InstrumentQuotationsFragment and sends a "v1.2/product/query" request carrying that code. setUp
 * creates the ApiServer, initialises ApplicationModule and signs in, and tearDown shuts the server
 * down.
 */
package com.gallanex.app.store.presenter.impl.quotation;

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

/** The quotations of one instrument are asked for by its contract code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InstrumentQuotationsJobTest {
    /**
     * Fake server, recreated for each test and shut down in tearDown.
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
    public void quotationsOfTheInstrumentAreAskedFor() throws Exception {
        assertTrue(Screens.open(from -> Navigator.getInstance().navigateInstrumentQuotationsScreen(from, "rb2605"))
                instanceof InstrumentQuotationsFragment);

        String asked = Screens.requested(api, "v1.2/product/query");
        // The null check comes first, so a request that never arrived fails the assertion instead
        // of throwing. The body is the message, so a mismatch prints what was sent.
        assertTrue(asked, asked != null && asked.contains("rb2605"));
    }
}
