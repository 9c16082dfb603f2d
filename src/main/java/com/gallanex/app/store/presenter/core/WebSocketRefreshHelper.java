/*
 * Refresh scheduling runs on a main-looper Handler, with one pending MSG_REFRESH message for each
 * message type id. start registers engine listeners once, connects, and queues those messages.
 * Each message triggers a send only when the callback reports a visible, idle screen, and then
 * reschedules itself. pause removes the pending messages, and stop also removes every engine
 * listener and disconnects. The callback and the connection listener are both optional. Without a
 * callback nothing is sent, the period falls back to 30 seconds, and incoming data is dropped.
 */
package com.gallanex.app.store.presenter.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gallanex.app.store.data.websocket.business.WebSocketManager;
import com.gallanex.app.store.data.websocket.business.model.in.SocketRequestMessage;
import com.gallanex.app.store.data.websocket.business.token.SocketTokenProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps a websocket connection and, for each message type id it was built with, sends that
 * type's request again every refresh period while a screen is visible and ready; the answers,
 * parsed into the type registered for their id, go to onReceiveMessage on the main thread.
 */
public abstract class WebSocketRefreshHelper {
    /**
     * The "what" of the periodic refresh messages; each message's obj holds the message type id.
     */
    private static final int MSG_REFRESH = 0x7E57;
    /**
     * Thirty seconds, in milliseconds; used for every type when no callback is set.
     */
    private static final long DEFAULT_REFRESH_PERIOD = 30 * 1000L;

    private final Context mContext;
    private final WebSocketManager mEngine;
    /**
     * Keys are message type ids; values are the types that incoming data for each id is parsed
     * into.
     */
    private final Map<String, Type> mMessageTypes;
    /**
     * Each entry pairs a message type id or an event name with its listener, so stop can pass both
     * back to off.
     */
    private final List<Map.Entry<String, WebSocketManager.Listener>> mEngineListeners = new ArrayList<>();
    private WsCallback mCallback;
    private WebSocketListener mWebSocketListener;
    /**
     * Checked in handleMessage, so a refresh that is still delivered after pause neither sends nor
     * reschedules.
     */
    private boolean mStarted;

    /**
     * Because the handler runs on the main looper, refresh sends and connect/disconnect
     * notifications run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            WebSocketRefreshHelper.this.handleMessage(msg);
        }
    };

    /** Uses the futures quote socket. */
    protected WebSocketRefreshHelper(Context context, Map<String, Type> messageTypes) {
        this(context, WebSocketManager.getMainInstance(SocketTokenProvider.getInstance(context),
                Schedulers.io(), AndroidSchedulers.mainThread()), messageTypes);
    }

    /**
     * The engine and the type map are used without null checks in start, so both must be non-null.
     */
    protected WebSocketRefreshHelper(Context context, WebSocketManager engine, Map<String, Type> messageTypes) {
        mContext = context;
        mEngine = engine;
        mMessageTypes = messageTypes;
    }

    public interface WsCallback {
        long getRefreshPeriod(String messageTypeId);

        SocketRequestMessage createMessage(String messageTypeId);

        boolean hasVisibleScreen();

        boolean isIdleAndPrepared();

        boolean onReceiveMessage(String messageTypeId, Object data);
    }

    public interface WebSocketListener {
        void onConnect();

        void onDisconnect();
    }

    public void setCallback(WsCallback callback) {
        mCallback = callback;
    }

    public void setWebSocketListener(WebSocketListener listener) {
        mWebSocketListener = listener;
    }

    public void start() {
        // Replaces any pending refresh and fires with no delay; startImmediately does exactly the
        // same.
        start(true, 0);
    }

    public void start(long delay) {
        start(true, delay);
    }

    public void startImmediately() {
        start(true, 0);
    }

    /**
     * Schedules a request of every type after delay. A type whose request is already pending keeps
     * it unless removePrevious is set, so a screen that starts with removePrevious is asked for now.
     */
    public void start(boolean removePrevious, long delay) {
        mStarted = true;
        // Listeners are registered before connecting so no message or connect event that arrives
        // right after connect is missed.
        listenEngine();
        mEngine.connect();
        for (String id : mMessageTypes.keySet()) {
            // The lookup matches the obj by reference, and the ids always come from the same key
            // set, so it finds the message this helper queued for the type.
            if (mHandler.hasMessages(MSG_REFRESH, id)) {
                if (!removePrevious) {
                    continue;
                }
                mHandler.removeMessages(MSG_REFRESH, id);
            }
            // For example, start(true, 500) with types "a" and "b" queues one refresh for each,
            // both firing after 500 ms.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REFRESH, id), delay);
        }
    }

    public void pause() {
        mStarted = false;
        // Without an obj argument, this removes the pending refresh of every type at once.
        mHandler.removeMessages(MSG_REFRESH);
    }

    public void stop() {
        // Pausing first ensures no refresh fires between removing the listeners and disconnecting.
        pause();
        for (Map.Entry<String, WebSocketManager.Listener> entry : mEngineListeners) {
            mEngine.off(entry.getKey(), entry.getValue());
        }
        // Clearing the list lets the next start register fresh listeners in listenEngine.
        mEngineListeners.clear();
        mEngine.disconnectAll();
    }

    public void sendMessage(SocketRequestMessage message) {
        // createMessage gives null when there is no callback, and such a null is skipped here.
        if (message != null) {
            mEngine.sendMessage(message);
        }
    }

    /**
     * A one-off request with its own response type, listener and mapper, separate from the
     * periodic refresh.
     */
    protected void request(SocketRequestMessage message, Type respType, WebSocketManager.OnMessageListener listener,
                           WebSocketManager.DataMapper mapper) {
        mEngine.sendMessage(message, listener, respType, mapper);
    }

    protected void handleMessage(Message msg) {
        if (msg.what != MSG_REFRESH || !mStarted) {
            return;
        }
        // The cast holds because every MSG_REFRESH message this class obtains carries a String id.
        String id = (String) msg.obj;
        // A hidden or busy screen skips only this send; the message is still rescheduled, so
        // refreshing resumes by itself once the screen is ready.
        if (hasVisibleScreen() && isIdleAndPrepared()) {
            sendMessage(createMessage(id));
        }
        // For example, with no callback, type "a" fires again 30000 ms later; with a callback, it
        // fires after the period that callback returns for "a".
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REFRESH, id), getRefreshPeriod(id));
    }

    protected long getRefreshPeriod(String messageTypeId) {
        return isUseDefaultRefreshPeriod(messageTypeId) ? DEFAULT_REFRESH_PERIOD : mCallback.getRefreshPeriod(messageTypeId);
    }

    protected boolean isUseDefaultRefreshPeriod(String messageTypeId) {
        // A subclass can override this per type to force the 30-second default even when a
        // callback exists.
        return mCallback == null;
    }

    protected boolean removeExistMessages(String messageTypeId) {
        return true;
    }

    protected boolean hasVisibleScreen() {
        return mCallback != null && mCallback.hasVisibleScreen();
    }

    protected boolean isIdleAndPrepared() {
        return mCallback != null && mCallback.isIdleAndPrepared();
    }

    protected SocketRequestMessage createMessage(String messageTypeId) {
        return mCallback != null ? mCallback.createMessage(messageTypeId) : null;
    }

    protected boolean onReceiveMessage(String messageTypeId, Object data) {
        // With no callback, incoming data is dropped and false is returned.
        return mCallback != null && mCallback.onReceiveMessage(messageTypeId, data);
    }

    protected Context getContext() {
        return mContext;
    }

    private void listenEngine() {
        // A non-empty list means listeners are already registered, so repeated start calls do not
        // add duplicates.
        if (!mEngineListeners.isEmpty()) {
            return;
        }
        for (final Map.Entry<String, Type> type : mMessageTypes.entrySet()) {
            mEngineListeners.add(mEngine.onMessage(type.getKey(), type.getValue(), new WebSocketManager.Listener() {
                @Override
                public void call(Object... args) {
                    // The first argument is the data parsed into the type registered for this id;
                    // a call with no arguments passes null.
                    onReceiveMessage(type.getKey(), args.length > 0 ? args[0] : null);
                }
            }));
        }
        addEngineListener(WebSocketManager.EVENT_CONNECT, true);
        addEngineListener(WebSocketManager.EVENT_DISCONNECT, false);
    }

    private void addEngineListener(final String event, final boolean connected) {
        WebSocketManager.Listener listener = new WebSocketManager.Listener() {
            @Override
            public void call(Object... args) {
                // Posting to the main-looper handler runs the connection listener on the main
                // thread. The listener field is read when the runnable runs, so a listener set
                // after start is still notified.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebSocketListener != null) {
                            if (connected) {
                                mWebSocketListener.onConnect();
                            } else {
                                mWebSocketListener.onDisconnect();
                            }
                        }
                    }
                });
            }
        };
        if (connected) {
            mEngine.onConnect(listener);
        } else {
            mEngine.onDisconnect(listener);
        }
        // The event name is stored as the key so stop can remove this listener with off, like the
        // message listeners.
        mEngineListeners.add(new java.util.AbstractMap.SimpleEntry<>(event, listener));
    }
}
