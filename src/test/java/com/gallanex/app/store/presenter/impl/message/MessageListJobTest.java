/*
 * Tests the message list and push notifications against the test API server. openWith registers
 * one unread message of a given type, with ext1 sent as escaped JSON, opens the list for a group
 * and waits for its row. Tests check that the order query names message types, and that tapping an
 * order message posts a read update and opens the order screen. Others check that a refused read
 * update brings back the unread look, and that a socket push posts a notification whose tap opens
 * the order screen. The last checks that agreeing to a quota application posts the approval.
 */
package com.gallanex.app.store.presenter.impl.message;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.OnlineMessageHelper;
import com.gallanex.app.store.presenter.impl.order.OrdersActivity;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.testsupport.Screens;
import com.gallanex.app.store.presenter.ui.base.CommonHolderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageListJobTest {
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
    public void orderMessagesAreAskedForByTheirGroup() throws Exception {
        Jobs.open(CommonHolderActivity.class, CommonHolderActivity.getMessageListIntent(
                RuntimeEnvironment.getApplication(), CommonEnums.MessageTypeGroup.TYPE_ORDER));

        // takeRequest gives the request received on that path, and its body is read as UTF-8 text.
        assertTrue(api.takeRequest("message/query").getBody().readUtf8().contains("\"messageTypes\""));
    }

    private CommonHolderActivity openWith(CommonEnums.MessageTypeGroup group, String type, String ext) throws Exception {
        // ext1 holds JSON as a string, so quotes in ext are escaped: {"orderCode":"O1"} is sent as
        // {\"orderCode\":\"O1\"} inside the reply.
        api.answer("message/query", "{\"errorCode\":\"0000\",\"returnObject\":{\"total\":1,\"messages\":[{\"messageCode\":\"M1\","
                + "\"messageType\":\"" + type + "\",\"messageStatus\":\"N\",\"title\":\"t\",\"ext1\":\"" + ext.replace("\"", "\\\"") + "\"}]}}");
        CommonHolderActivity activity = Jobs.open(CommonHolderActivity.class,
                CommonHolderActivity.getMessageListIntent(RuntimeEnvironment.getApplication(), group));
        Jobs.waitUntil(() -> activity.findViewById(R.id.tv_message_title) != null);
        return activity;
    }

    @Test
    public void clickingAnOrderMessageMarksItReadAndOpensTheOrder() throws Exception {
        api.answer("message/updateMessageStatus", "{\"errorCode\":\"0000\"}");
        CommonHolderActivity activity = openWith(CommonEnums.MessageTypeGroup.TYPE_ORDER, "4", "{\"orderCode\":\"O1\"}");
        ((View) activity.findViewById(R.id.tv_message_title).getParent().getParent()).performClick();

        // The row is the title's grandparent; its click is expected to start OrdersActivity,
        // recorded rather than launched.
        assertEquals(OrdersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String body = Screens.requested(api, "message/updateMessageStatus");
        assertTrue(body, body.contains("\"messageCode\":\"M1\""));
    }

    @Test
    public void aReadUpdateTheServerRefusesShowsTheMessageUnreadAgain() throws Exception {
        api.answer("message/updateMessageStatus", "{\"errorCode\":\"9999\",\"errorMsg\":\"busy\"}");
        CommonHolderActivity activity = openWith(CommonEnums.MessageTypeGroup.TYPE_ORDER, "4", "{}");
        View row = (View) activity.findViewById(R.id.tv_message_title).getParent().getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        // With no item animator, an adapter change is bound on the next layout pass instead of
        // over animated frames.
        list.setItemAnimator(null);
        row.performClick();
        // Checked right after the click: the row already shows as read before the server answers.
        assertFalse(shownUnread(list));

        // Waits for the update request to reach the server; its reply carries error code 9999,
        // after which the row must show unread again.
        Screens.requested(api, "message/updateMessageStatus");
        Jobs.waitUntil(() -> shownUnread(list));
    }

    /**
     * Forces a measure and layout at the list's current size so pending adapter changes are bound,
     * then reads mViewActivatedState from the first row's avatar by reflection; the tests treat
     * true as unread.
     */
    private static boolean shownUnread(RecyclerView list) {
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return ReflectionHelpers.getField(list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_message_avatar), "mViewActivatedState");
    }

    @Test
    public void aPushedMessagePostsItsNotificationWhoseTapOpensItsScreen() throws Exception {
        // The socket answers only a message with the receiveMessage action, pushing order message
        // M2 whose ext1 names order O1.
        api.socket("ws/back", m -> m.contains("\"action\":\"receiveMessage\"") ? "{\"type\":\"receiveMessage\",\"errorCode\":\"0000\","
                + "\"returnObject\":{\"messageCode\":\"M2\",\"messageType\":\"4\",\"messageStatus\":\"N\",\"title\":\"业务提醒\","
                + "\"createDate\":\"2026-12-17T08:00:00Z\",\"ext1\":\"{\\\"orderCode\\\":\\\"O1\\\"}\"}}" : null);
        Application app = RuntimeEnvironment.getApplication();
        // the helper is a process singleton: start it on this test's application, as the main screen does for a user
        ReflectionHelpers.setStaticField(OnlineMessageHelper.class, "sOnlineMessageHelper", null);
        // initialize on the newly created helper opens the socket the handler above answers.
        OnlineMessageHelper.getInstance(app).initialize();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Each poll runs one second of fake time until exactly one notification has been posted.
        Jobs.waitUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return shadowOf(manager).size() == 1;
        });
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("业务提醒", posted.extras.getString(Notification.EXTRA_TITLE));

        // Sending the PendingIntent and running the main looper lets the resulting activity start
        // be recorded.
        posted.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // with the app's screens open, the target goes through the push transfer activity
        if (opened.hasExtra("_intent_")) opened = opened.getParcelableExtra("_intent_");
        assertEquals(OrdersActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void quotaApplicationIsAgreedInPlace() throws Exception {
        api.answer("quota/approveQuota", "{\"errorCode\":\"0000\"}");
        CommonHolderActivity activity = openWith(CommonEnums.MessageTypeGroup.TYPE_QUOTA, "1",
                "{\"modifyQuotaCode\":\"A1\",\"applyQuotaStatus\":\"1\"}");
        activity.findViewById(R.id.tv_message_action_agree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        String body = Screens.requested(api, "quota/approveQuota");
        // Agreeing is expected to send the quota code A1 with modifyQuotaStatus 2.
        assertTrue(body, body.contains("\"modifyQuotaCode\":\"A1\",\"modifyQuotaStatus\":\"2\""));
    }
}
