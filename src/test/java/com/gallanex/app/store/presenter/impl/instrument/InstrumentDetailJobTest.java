/*
 * Exercises the instrument detail screen opened two ways. From a list row it carries a
 * FutureInstrument, so the title and latest price come from that object and later follow the
 * shared futures cache. From an alert message it carries only a symbol, so the symbol becomes the
 * title and no price is known yet. Each test starts with a new test API server, an initialised app
 * module and a signed-in user.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstrumentDetailJobTest {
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

    /**
     * Returns the shown text of a view by id; a missing id makes the cast's receiver null and the
     * call throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rowDetailShowsTheInstrumentThenItsLivePrice() {
        // A bare activity serves only as the launching context; the intent Navigator starts from
        // it is recorded by Robolectric, not launched.
        Activity row = Jobs.open(Activity.class, null);
        FutureInstrument rebar = new FutureInstrument("1", "rb2405", "rb", "螺纹2405");
        rebar.setPrice("3500");

        Navigator.getInstance().navigateUserInstrumentDetailScreen(row, rebar);
        // The recorded intent is built into the detail activity by hand, and setup() drives it
        // through create, start and resume.
        Intent next = shadowOf(row).getNextStartedActivity();
        ActivityController<InstrumentDetail> detail = Robolectric.buildActivity(InstrumentDetail.class, next).setup();

        assertEquals("螺纹2405", text(detail.get(), R.id.toolbar_center_title));
        assertEquals("3500", text(detail.get(), R.id.instrument_detail_latest));

        // The cache now holds 3520 for rb2405; the pause and resume cycle is what the test relies
        // on to make the screen show it in place of 3500.
        FuturesDataHelper.getInstance().updateInstrumentCacheFrom("rb2405", "3520");
        detail.pause().resume();
        assertEquals("3520", text(detail.get(), R.id.instrument_detail_latest));
    }

    @Test
    public void alertMessageOpensTheDetailBySymbol() {
        Intent intent = InstrumentDetail.getIntent(RuntimeEnvironment.getApplication(), "ag2406");

        InstrumentDetail detail = Jobs.open(InstrumentDetail.class, intent);

        assertEquals("ag2406", text(detail, R.id.toolbar_center_title));
        // "--" is what the latest price view shows when only a symbol was passed and no price has
        // arrived.
        assertEquals("--", text(detail, R.id.instrument_detail_latest));
    }
}
