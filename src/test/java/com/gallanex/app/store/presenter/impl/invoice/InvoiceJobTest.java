/*
 * Tests invoice screens hosted by CommonHolderActivity against the test API server. The first test
 * lists invoiceable mall orders reached from the options screen. The other two submit an invoice
 * request for chosen orders to a loaded recipient, and post an edited recipient form. Those submit
 * tests start through signIn, act on the screen, press the dialog's confirm through confirm, then
 * read the body the server received via Screens.requested and check the fields that must have been
 * sent.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.invoice.InvoiceOrderModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.testsupport.Screens;
import com.gallanex.app.store.presenter.ui.base.CommonHolderActivity;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvoiceJobTest {
    /**
     * Set by each test or by signIn; tearDown shuts it down.
     */
    private ApiServer api;

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void optionsLeadToTheInvoiceableMallOrders() throws Exception {
        api = new ApiServer();
        api.answer("invoice/orderChargeList", "{\"errorCode\":\"0000\",\"returnObject\":{\"total\":1,\"list\":[{"
                + "\"orderCode\":\"o1\",\"title\":\"Rebar 10t\",\"charge\":\"35000\",\"customerOrderCode\":\"DD001\","
                + "\"createDate\":\"2024-05-01\"}]}}");
        Application app = RuntimeEnvironment.getApplication();
        ApplicationModule.init(app);
        Jobs.signInAudited();
        Activity options = Jobs.open(CommonHolderActivity.class,
                CommonHolderActivity.getInvoiceOptionsIntent(app));

        // The click only records the started intent; the orders screen is then opened from that
        // intent by hand.
        options.findViewById(R.id.entry_invoice_order_platform).performClick();
        Intent next = shadowOf(options).getNextStartedActivity();
        final Activity orders = Jobs.open(CommonHolderActivity.class, next);

        // Waits for the first order row; the code shown is the reply's customerOrderCode DD001,
        // not its orderCode o1.
        Jobs.waitUntil(() -> orders.findViewById(R.id.tv_invoice_order_code) != null);
        assertEquals("DD001", ((TextView) orders.findViewById(R.id.tv_invoice_order_code)).getText().toString());
    }

    /**
     * Success envelope shared by the create, change and add replies.
     */
    private static final String OK = "{\"errorCode\":\"0000\",\"returnObject\":{\"invoiceStatus\":\"1\"}}";

    /**
     * Same start as the first test, plus raising the signed-in profile to SUPER_ADMIN before any
     * screen opens; returns the application for building intents.
     */
    private Application signIn() throws Exception {
        api = new ApiServer();
        Application app = RuntimeEnvironment.getApplication();
        ApplicationModule.init(app);
        Jobs.signInAudited();
        UserManager.getInstance().getProfileSafely().setUserPosition(UserProfile.UserPosition.SUPER_ADMIN);
        return app;
    }

    /**
     * Presses confirm on the most recent dialog, so it must follow the click that shows that
     * dialog.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void posterRequestsTheInvoiceOfTheOrdersForTheRecipient() throws Exception {
        Application app = signIn();
        // The recipient detail reply supplies the data id r1 that the create request is expected
        // to carry.
        api.answer("invoice/invoiceDataDetail", "{\"errorCode\":\"0000\",\"returnObject\":{\"invoiceDataId\":\"r1\",\"invoiceStatus\":\"2\","
                + "\"companyName\":\"测试公司\",\"mailProvince\":\"上海市\",\"mailCity\":\"上海市\",\"mailArea\":\"浦东新区\",\"mailAddress\":\"世纪大道1号\","
                + "\"addresseeName\":\"王五\",\"addresseeMobilePhone\":\"13800000001\",\"addresseeEmail\":\"w@acme.cn\"}}");
        api.answer("invoice/createInvoice", OK);
        InvoiceOrderModel order = new InvoiceOrderModel();
        order.setId("o1");
        order.setAmount("35000");
        // One order with id o1, expected in the request as "orderCodeList":["o1"].
        InvoicePosterFragment.InvoicePosterOrders orders = new InvoicePosterFragment.InvoicePosterOrders();
        orders.orderList = Collections.singletonList(order);
        final Activity poster = Jobs.open(CommonHolderActivity.class, CommonHolderActivity.getInvoicePosterIntent(app, orders));
        // Waiting for the recipient name means the detail reply, and with it r1, is on screen
        // before submitting.
        Jobs.waitUntil(() -> "王五".equals(((TextView) poster.findViewById(R.id.tv_invoice_recipient_name)).getText().toString()));

        poster.findViewById(R.id.btn_submit).performClick();
        confirm();

        // Body of the request the server received on that path; it doubles as the assertion
        // message, so a failure prints it.
        String body = Screens.requested(api, "invoice/createInvoice");
        assertTrue(body, body.contains("\"orderCodeList\":[\"o1\"]") && body.contains("r1"));
    }

    @Test
    public void recipientChangeIsPostedWithTheEditedName() throws Exception {
        Application app = signIn();
        api.answer("invoice/changeInvoiceData", OK);
        api.answer("invoice/addInvoiceData", OK);
        InvoiceRecipientModel.InvoiceRecipientForm form = new InvoiceRecipientModel.InvoiceRecipientForm();
        form.id = "r1";
        form.companyName = "测试公司";
        form.bankName = "工商银行";
        form.bankAccount = "6222000011112222";
        form.taxNum = "91310000MA1FL1234X";
        form.companyAddress = "上海市浦东新区";
        form.companyTelephone = "021-12345678";
        form.recipientName = "王五";
        form.recipientMobile = "13800000001";
        form.recipientEmail = "w@acme.cn";
        form.attachmentPath = "upload/licence.png";
        form.companyDeliveryModel = new RegionDetailModel("上海市", "上海市", "浦东新区", "世纪大道1号");
        final Activity edition = Jobs.open(CommonHolderActivity.class, CommonHolderActivity.getInvoiceRecipientUpdateIntent(app, form));
        ((TextView) edition.findViewById(R.id.tv_invoice_recipient_name)).setText("赵六");

        // The options menu is inflated into a RoboMenu by calling onCreatePanelMenu directly, and
        // the submit item is found by its title text.
        RoboMenu menu = new RoboMenu(edition);
        edition.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
        menu.findMenuItem("提交").click();
        confirm();

        // Both change and add paths have replies, and the "invoice/" prefix matches a request to
        // either; the body must hold the edited name and the unchanged tax number.
        String body = Screens.requested(api, "invoice/");
        assertTrue(body, body.contains("赵六") && body.contains("91310000MA1FL1234X"));
    }
}
