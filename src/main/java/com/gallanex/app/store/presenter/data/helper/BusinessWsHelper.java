/*
 * Keeps one shared helper that refreshes business data over a WebSocket for three message kinds:
 * notification messages, info counts and silent push messages. Each kind is registered with its
 * Gson response type and passed to the base refresh helper. An optional BusinessWsCallback is
 * asked first, both for building an outgoing message and for handling an incoming one. The
 * built-in defaults and the two listener interfaces then apply. stop() drops the shared instance,
 * so the next getInstance builds a fresh helper and engine.
 */
package com.gallanex.app.store.presenter.data.helper;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.data.websocket.business.WebSocketManager;
import com.gallanex.app.store.data.websocket.business.model.in.BusinessMessages;
import com.gallanex.app.store.data.websocket.business.model.in.PricingMessages;
import com.gallanex.app.store.data.websocket.business.model.in.SocketRequestMessage;
import com.gallanex.app.store.data.websocket.business.model.out.MessageDataHolder;
import com.gallanex.app.store.data.websocket.business.token.SocketTokenProvider;
import com.gallanex.app.store.presenter.core.WebSocketRefreshHelper;
import com.gallanex.app.store.utils.AppHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusinessWsHelper extends WebSocketRefreshHelper {
    private static final boolean TEST = false;

    /**
     * Lazily created singleton; reset to null by stop().
     */
    private static BusinessWsHelper sNoticeRefreshHelper = null;

    /**
     * Synchronized so that concurrent first calls create only one helper; later calls return it
     * and ignore their context.
     */
    public synchronized static BusinessWsHelper getInstance(Context context) {
        if (sNoticeRefreshHelper == null) {
            WebSocketManager engine = createEngine(context);
            sNoticeRefreshHelper = new BusinessWsHelper(context.getApplicationContext(), engine);
        }
        return sNoticeRefreshHelper;
    }

    private static WebSocketManager createEngine(Context context) {
        SocketTokenProvider tokenProvider = SocketTokenProvider.getInstance(context);
        // The device id is set on the token provider before the manager is obtained, so the socket
        // engine is built with it in place.
        SocketTokenProvider.setDeviceId(AppHelper.getAndroidId(context.getApplicationContext()));
        return WebSocketManager.getBackInstance(tokenProvider, Schedulers.io(), AndroidSchedulers.mainThread());
    }

    /**
     * Maps each refreshed message type id to the Gson type of its response; the anonymous
     * TypeToken subclasses keep the generic type at runtime.
     */
    private static Map<String, Type> buildMessageTypeMap() {
        //构造需要监控变化的数据
        Map<String, Type> mRespMessageMap = new HashMap<>();
        mRespMessageMap.put("getInfoCount",
                new TypeToken<MessageDataHolder.StaticsResponseDataEntity>() {
                }.getType());
        mRespMessageMap.put("receiveMessage",
                new TypeToken<AutoMessage>() {
                }.getType());
        mRespMessageMap.put("pushMessage",
                new TypeToken<MessageDataHolder.CommonSilentMessageEntity>() {
                }.getType());
        return mRespMessageMap;
    }

    private CommonMessageListener mCommonMessageListener;
    private StaticsMessageListener mStaticsMessageListener;
    private BusinessWsCallback mCallback;

    private BusinessWsHelper(Context context, WebSocketManager engine) {
        super(context, engine, buildMessageTypeMap());
    }

    @Override
    public void stop() {
        // Clearing the static reference first means a later getInstance cannot hand back this
        // stopped helper.
        sNoticeRefreshHelper = null;
        super.stop();
    }

    public void requestPricing(final PricingMessages.PricingFormV2 message, WebSocketManager.OnMessageListener messageListener) {
        // Converts a pricing response entity into a PricingResponseModel that carries only its
        // orderId; any other object passes through unchanged.
        class PricingDataMapper implements WebSocketManager.DataMapper {
            @Override
            public Object map(Object data) {
                if (data instanceof MessageDataHolder.PricingResponseDataEntity) {
                    return new PricingResponseModel(((MessageDataHolder.PricingResponseDataEntity) data).orderId);
                } else {
                    return data;
                }
            }
        }
        // One-off request that gives the base helper the pricing response type for parsing and the
        // mapper applied to the parsed result.
        request(message,
                new TypeToken<MessageDataHolder.PricingResponseDataEntity>() {
                }.getType(),
                messageListener,
                new PricingDataMapper());
    }

    /**
     * Builds the message through createMessage, so a stored callback may replace the default
     * message.
     */
    public void sendNotificationRequestMessage() {
        sendMessage(createMessage("receiveMessage"));
    }

    public void sendStaticsMessage() {
        sendMessage(createMessage("getInfoCount"));
    }

    public void sendSilentRequestMessage() {
        sendMessage(createMessage("pushMessage"));
    }

    public void setCommonMessageListener(CommonMessageListener listener) {
        mCommonMessageListener = listener;
    }

    public void setStaticsMessageListener(StaticsMessageListener listener) {
        mStaticsMessageListener = listener;
    }

    @Override
    public void setCallback(WsCallback callback) {
        super.setCallback(callback);
        // Only a BusinessWsCallback is stored here. Any other WsCallback goes only to super, and a
        // previously stored one stays. A null callback clears the stored one.
        if (callback == null || callback instanceof BusinessWsCallback) {
            mCallback = (BusinessWsCallback) callback;
        }
    }

    @Override
    protected long getRefreshPeriod(String messageTypeId) {
        long period;
        if ("receiveMessage".equals(messageTypeId)
                || "getInfoCount".equals(messageTypeId)) {
            // Notifications and info counts both use 400 * 1000 = 400000.
            period = 400 * 1000L;
        } else if ("pushMessage".equals(messageTypeId)) {
            // Silent push uses ten times the notification period, 400 * 10 * 1000 = 4000000.
            period = 400 * 10 * 1000L;
        } else {
            // Any other type id falls back to the base helper's period.
            period = super.getRefreshPeriod(messageTypeId);
        }
        return period;
    }

    @Override
    protected boolean hasVisibleScreen() {
        // Always true, whatever a stored callback's hasVisibleScreen would report.
        return true;
    }

    @Override
    protected boolean isIdleAndPrepared() {
        return true;
    }

    @Override
    protected boolean isUseDefaultRefreshPeriod(String messageTypeId) {
        // The default period is used when no callback is set or the callback returns zero or less;
        // the callback's inherited default of 500000 counts as a custom period.
        return mCallback == null || mCallback.getRefreshPeriod(messageTypeId) <= 0;
    }

    @Override
    protected SocketRequestMessage createMessage(String messageTypeId) {
        SocketRequestMessage message = null;
        // A callback message wins when non-null; otherwise the built-in message for the id is
        // created, and an unknown id yields null.
        if (mCallback != null && (message = mCallback.createMessage(messageTypeId)) != null) {
            return message;
        }
        message = null;
        if ("receiveMessage".equals(messageTypeId)) {
            message = new BusinessMessages.CommonNotificationMessage();
        } else if ("getInfoCount".equals(messageTypeId)) {
            message = new BusinessMessages.StaticsMessage();
        } else if ("pushMessage".equals(messageTypeId)) {
            message = new BusinessMessages.SilentPushMessage();
        }
        return message;
    }

    @Override
    protected boolean onReceiveMessage(String msgTypeId, Object msg) {
        // The callback sees every message first, but for the three known ids the result is forced
        // to true after the listeners run.
        boolean handle = false;
        if (mCallback != null) {
            handle = mCallback.onReceiveMessage(msgTypeId, msg);
        }
        if ("receiveMessage".equals(msgTypeId)) {
            // The cast relies on the type map registering AutoMessage for this id; the listener is
            // skipped when none is set.
            if (mCommonMessageListener != null) mCommonMessageListener.onReceiveMessage((AutoMessage) msg);
            handle = true;
        } else if ("getInfoCount".equals(msgTypeId)) {
            if (mStaticsMessageListener != null) mStaticsMessageListener.onReceiveStaticMessage((MessageDataHolder.StaticsResponseDataEntity) msg);
            handle = true;
        } else if ("pushMessage".equals(msgTypeId)) {
            if (mCommonMessageListener != null) mCommonMessageListener.onReceiveSilentMessage((MessageDataHolder.CommonSilentMessageEntity) msg);
            handle = true;
        }
        return handle;
    }

    public interface StaticsMessageListener {
        void onReceiveStaticMessage(MessageDataHolder.StaticsResponseDataEntity message);
    }

    public interface CommonMessageListener {
        void onReceiveMessage(AutoMessage message);
        void onReceiveSilentMessage(MessageDataHolder.CommonSilentMessageEntity message);
    }

    /**
     * Base for custom callbacks: by default it supplies no message, a 500000 period and true for
     * both state checks, so subclasses override only what they change.
     */
    public static abstract class BusinessWsCallback implements WsCallback {
        @Override
        public long getRefreshPeriod(String messageTypeId) {
            return 5 * 100 * 1000L;
        }

        @Override
        public SocketRequestMessage createMessage(String messageTypeId) {
            return null;
        }

        @Override
        public boolean hasVisibleScreen() {
            return true;
        }

        @Override
        public boolean isIdleAndPrepared() {
            return true;
        }
    }

    public static class PricingResponseModel {
        private String orderId;

        public PricingResponseModel(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
