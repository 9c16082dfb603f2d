/*
 * Drives the CA screen under Robolectric against a stubbed API server, for a user signed in
 * through Jobs.signInAudited. Each test first stubs ca/list, whose statuses decide which step the
 * screen shows, and then the endpoint the step submits to. It then opens CaActivity on the company
 * step, fills the fields the screen built, and confirms the dialog. Last, it reads what the server
 * received or what the event bus carried.
 */
package com.gallanex.app.store.presenter.impl.user;

import android.view.ViewGroup;
import android.widget.EditText;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.user.activity.CaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertTrue;

/** CA verification of a face-verified user's company: the company basics form is sent as the first company step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CaVerifyJobTest {
    /**
     * A new stub server for each test, shut down in tearDown so one test's answers never reach the
     * next.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        // The module is set up after the stub server exists and before any sign-in, since
        // Jobs.signInAudited and the screens go through it.
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        Jobs.signInAudited();
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void companyBasicsAreSentForAVerifiedUser() throws Exception {
        // The user step is at status 2 and the company step at 0, with no pay object; the test
        // then expects the screen to build four entry rows.
        api.answer("ca/list", "{\"errorCode\":\"0000\",\"returnObject\":{\"userCaStatus\":\"2\",\"companyCaStatus\":\"0\","
                + "\"user\":{\"userName\":\"张三\",\"idCard\":\"110101199001011234\"}}}");
        // An empty returnObject with code 0000 is enough for the screen to treat the submit as
        // accepted.
        api.answer("ca/company/authentication", "{\"errorCode\":\"0000\",\"returnObject\":{}}");
        CaActivity activity = Jobs.open(CaActivity.class, CaActivity.getDefaultCaCompanyStepIntent(RuntimeEnvironment.getApplication(), false));
        ViewGroup entries = activity.findViewById(R.id.layout_ca_verify_entry_list_container);
        // The rows appear only after the ca/list answer is handled, so the test polls for four
        // children instead of reading at once; the fields below are then found by the plain view
        // ids 2, 3 and 4 set on those rows.
        Jobs.waitUntil(() -> entries.getChildCount() == 4);

        ((EditText) entries.findViewById(2)).setText("91310000MA1K000000");
        ((EditText) entries.findViewById(3)).setText("张三");
        ((EditText) entries.findViewById(4)).setText("110101199001011234");
        // Submit only opens a confirm dialog; nothing is sent until its tv_confirm is clicked on
        // the next line.
        activity.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        // takeRequest gives the request recorded for that path; its JSON body is read as UTF-8 and
        // checked by substring, so key order in the body does not matter.
        String sent = api.takeRequest("ca/company/authentication").getBody().readUtf8();
        // The whole body is the failure message, so a failing run shows exactly what was sent; the
        // company name checked here is not typed on this screen.
        assertTrue(sent, sent.contains("\"creditNum\":\"91310000MA1K000000\"") && sent.contains("\"companyName\":\"测试公司\""));
    }

    /** The micro-deposit amount goes out after one confirmation, and the status screen hears of the new state. */
    @Test
    public void amountIsSentAfterOneConfirmation() throws Exception {
        // Both steps at status 2 plus a pay object make the screen show the payment amount field
        // instead of the entry list, which the wait below relies on.
        api.answer("ca/list", "{\"errorCode\":\"0000\",\"returnObject\":{\"userCaStatus\":\"2\",\"companyCaStatus\":\"2\","
                + "\"user\":{\"userName\":\"张三\",\"idCard\":\"110101199001011234\"},\"pay\":{\"paymentsNum\":3}}}");
        api.answer("ca/amount/authentication", "{\"errorCode\":\"0000\",\"returnObject\":{}}");
        final CaActivity activity = Jobs.open(CaActivity.class, CaActivity.getDefaultCaCompanyStepIntent(RuntimeEnvironment.getApplication(), false));
        // The field is checked for null before isShown, because it does not exist until the
        // ca/list answer has been handled.
        Jobs.waitUntil(() -> activity.findViewById(R.id.ed_ca_payment_amount) != null && activity.findViewById(R.id.ed_ca_payment_amount).isShown());
        final List<EventHolder.CaUpdateEvent> updates = new ArrayList<>();
        // The subscription is made before the submit, so an update posted while the request
        // completes cannot be missed; each event is added to updates.
        Subscription heard = EventBusFactory.getEventBus().toObservable(EventHolder.CaUpdateEvent.class).subscribe(updates::add);

        ((EditText) activity.findViewById(R.id.ed_ca_payment_amount)).setText("0.06");
        // This submit also goes through a confirm dialog, and only the dialog's confirm sends the
        // amount.
        activity.findViewById(R.id.btn_submit_authentication).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        assertTrue(api.takeRequest("ca/amount/authentication") != null);
        // The event may come after the request is recorded, so the test waits for it;
        // unsubscribing afterwards keeps this listener from outliving the test.
        Jobs.waitUntil(() -> !updates.isEmpty());
        heard.unsubscribe();
        // Only the first event is checked, and only that it carries a CA model.
        assertTrue(updates.get(0).caModel != null);
    }
}
