/*
 * Robolectric test of the quotation search screen. It opens the screen through its Navigator route
 * with Screens.open and types words into the search field. It then checks, through
 * Screens.requested, that a search request carrying those words reaches the fake server.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.widget.EditText;

import com.gallanex.app.store.R;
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

/** Searching from the home tab's search entry asks the mall for the typed words. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuotationSearchJobTest {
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
    public void typedWordsAreSearched() throws Exception {
        // No button is pressed: the test expects typing alone to send the search.
        QuotationSearchFragment search = (QuotationSearchFragment) Screens.open(from -> Navigator.getInstance().navigateQuotationsSearchScreen(from));
        ((EditText) search.getActivity().findViewById(R.id.edit_text_search)).setText("螺纹");

        // Waits about five seconds at most, idling the main looper between empty polls. A null
        // result means no search request was made, and the assertion fails with null as its
        // message.
        String asked = Screens.requested(api, "v1.2/product/search");
        assertTrue(asked, asked != null && asked.contains("螺纹"));
    }
}
