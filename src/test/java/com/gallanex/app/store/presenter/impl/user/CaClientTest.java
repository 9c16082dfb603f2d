/*
 * Robolectric tests of the face verification Client. verify answers the face info query with a
 * given status and starts the client from a plain host activity with type 3 and the meta's verify
 * address. It checks that a view intent for that address was started. Pausing and resuming the
 * host acts as the user coming back from the page, and the test then waits for the callback and
 * checks that the query carried the flow id. Status 2 is expected to report success with the type
 * passed in, and status 1 is not.
 */
package com.gallanex.app.store.presenter.impl.user;

import android.app.Activity;
import android.content.Intent;

import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.user.CaUserVerifyMetaModel;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.auth.Client;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CA face verification: the page the server returns is opened, and the result is asked for on return. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CaClientTest {
    private ApiServer api;
    private ActivityController<Activity> host;
    /**
     * A one-slot array lets the callback lambda store the result, and waitUntil polls that slot.
     */
    private final Client.Result[] result = new Client.Result[1];

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        // setup() brings the plain host activity to resumed, so the later pause and resume act as
        // leaving the app and returning.
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    private void verify(String status) throws Exception {
        api.answer("ca/query/face/info", "{\"errorCode\":\"0000\",\"returnObject\":{\"status\":\"" + status + "\"}}");
        CaUserVerifyMetaModel meta = new CaUserVerifyMetaModel("g1", "flow-1", 0L, "https://verify.example/face", null);
        // The type 3 is passed in here and must come back unchanged in the result.
        new Client().start(host.get(), 3, meta.getVerifyUrlAlipay(), meta, r -> result[0] = r);

        Intent page = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://verify.example/face", page.getDataString());
        // The result query is expected only after this return to the foreground, not when the page
        // opens.
        host.pause().resume();
        Jobs.waitUntil(() -> result[0] != null);
        // The query body must carry the meta's flow id, flow-1.
        assertTrue(api.takeRequest("ca/query/face/info").getBody().readUtf8().contains("flow-1"));
    }

    @Test
    public void passedVerificationIsReportedWhenTheUserComesBack() throws Exception {
        verify("2");
        assertTrue(result[0].successful);
        assertEquals(3, result[0].type);
    }

    @Test
    public void verificationStillInProgressIsNotASuccess() throws Exception {
        verify("1");
        assertFalse(result[0].successful);
    }
}
