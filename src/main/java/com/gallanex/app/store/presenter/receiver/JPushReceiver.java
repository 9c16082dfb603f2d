/*
 * Routes push SDK broadcasts by their action. Notification-arrived and notification-opened intents
 * are passed, with their extras Bundle, to PushNotificationHandler. The registration action only
 * reads the registration id, the custom-message action does nothing, and intents without extras
 * are dropped. The private helpers read title, alert, message and extra strings out of the Bundle
 * under the SDK's key names.
 */
package com.gallanex.app.store.presenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Every branch below reads from the extras, so an intent without extras is ignored.
        if (bundle == null) {
            return;
        }
        // Calling equals on the constant means a null action matches no branch instead of
        // throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String registrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // custom messages are ignored
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            PushNotificationHandler.handleNotificationReceived(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            PushNotificationHandler.handleNotificationClicked(context, bundle);
        }
    }

    private void receivingNotification(Context context, Bundle bundle) {
        String title =
            bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");

        String message = bundle.getString("cn.jpush.android.ALERT");

        String extras = bundle.getString("cn.jpush.android.EXTRA");
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.TITLE");
        String message = bundle.getString("cn.jpush.android.MESSAGE");
    }

    /**
     * Parses the extra JSON for one key. Any exception from parsing is swallowed, which leaves
     * myValue at its initial value.
     */
    private void openNotification(Context context, Bundle bundle){
        String myValue = "";
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        try{
            JSONObject json = new JSONObject(extras);
            myValue = json.optString("myKey");
        }catch (Exception e){
        }
    }
}
