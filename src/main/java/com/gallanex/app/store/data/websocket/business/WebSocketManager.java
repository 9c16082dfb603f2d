/*
 * Keeps one WebSocket connection per server URL, reconnects it with backoff, and turns its traffic
 * into named events for registered listeners. connect schedules a ReconnectionTask on a Timer. The
 * task registers itself for the connect and disconnect events, calls doConnect, and after a false
 * outcome schedules a successor whose delay grows with its failure count. doConnect builds a
 * Socket, maps its connection events to true or false, and passes incoming messages to
 * MessageAndErrorSubscriber; that subscriber emits packet events, which relayMessage and
 * relayError re-emit under keys built from each message's typeId. onMessage and onMessageError
 * listen on those keys, while sendMessage stamps requests and sends them on mSocket, but only once
 * the connection subscriber has set mConnected.
 */
package com.gallanex.app.store.data.websocket.business;

import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.base.ApiResponseCode;
import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.data.subscriber.ApiErrorHandlerSubscriber;
import com.gallanex.app.store.data.utils.JsonHelper;
import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.data.websocket.RxWebSockets;
import com.gallanex.app.store.data.websocket.ServerRequestedCloseException;
import com.gallanex.app.store.data.websocket.SocketExceptionWrapper;
import com.gallanex.app.store.data.websocket.business.model.MessageType;
import com.gallanex.app.store.data.websocket.business.model.SocketMessage;
import com.gallanex.app.store.data.websocket.business.model.in.SocketRequestDataMessage;
import com.gallanex.app.store.data.websocket.business.model.in.SocketRequestMessage;
import com.gallanex.app.store.data.websocket.business.model.out.SocketResponseDataMessage;
import com.gallanex.app.store.data.websocket.business.model.out.SocketResponseErrorMessage;
import com.gallanex.app.store.data.websocket.business.model.out.SocketResponseMessage;
import com.gallanex.app.store.data.websocket.business.token.SocketTokenProvider;
import com.gallanex.app.store.data.websocket.object.GsonObjectSerializer;
import com.gallanex.app.store.data.websocket.object.RxObjectWebSockets;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEvent;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEventConn;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEventDisconnected;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEventMessage;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEventWrongMessageFormat;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Socket 的数据接口封装(观察者模式)。
 * 包括基本的 Socket 连接，发送，接收消息，以及断线自动重连。
 */
@SuppressWarnings("all")
public class WebSocketManager {

    private static final String TAG = "WebSocketManager";
    private static final boolean DEBUG = false;

    /**
     * Event names are keys of the callbacks map; connect listeners receive a single Boolean true
     * and disconnect listeners a single Boolean false.
     */
    public static final String EVENT_CONNECT = "connect";
    public static final String EVENT_CONNECTING = "connecting";
    public static final String EVENT_DISCONNECT = "disconnect";

    public static final String EVENT_ERROR = "error";

    /**
     * Packet events carry one response message object; MessageAndErrorSubscriber emits them, and
     * relayMessage and relayError fan them out under per-type keys.
     */
    public static final String EVENT_PACKET_DATA = "packet_data";
    public static final String EVENT_PACKET_ERROR = "packet_error";
    public static final String EVENT_PACKET_RESUME = "packet_resume";

    /**
     * Ping interval handed to Socket.sendPingInterval in doConnect; the ping subscription it
     * returns is stopped when a wrapped socket exception ends the connection.
     */
    private static final int INTERVAL_PING = 30;

    /**
     * Callback for every event on the bus: connect and disconnect pass one Boolean, packet events
     * pass one message, and wrappers built by onMessage pass the parsed data object.
     */
    public interface Listener {
        void call(Object... args);
    }

    /**
     * Registry of managers keyed by URL, created lazily and guarded by the synchronized static
     * methods; uninitialize sets it back to null.
     */
    private static Map<String, WebSocketManager> sInstance;

    /**
     * Maps each event name to its listeners. The concurrent map and queues let a listener add or
     * remove listeners while emit is iterating, as ReconnectionTask does when it unregisters
     * itself inside its own callback. Iteration is weakly consistent, so such a change may or may
     * not be seen by the emit in progress.
     */
    private ConcurrentMap<String, ConcurrentLinkedQueue<Listener>> callbacks = new ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>();
    /* 线程池 */
    private Scheduler mThreadScheduler;
    /**
     * mThreadScheduler runs connection, parsing and send work; mPostScheduler receives the results
     * handed to message and request listeners.
     */
    private Scheduler mPostScheduler;

    /**
     * Socket of the latest doConnect, used by sendMessage and replaced on every connection
     * attempt.
     */
    private Socket mSocket;
    /**
     * Subscription to the latest connection stream; it is unsubscribed before a new attempt and by
     * disconnectAll.
     */
    private Subscription mSubscribe;
    private String mUrl;
    private RxWebSockets mRxWebSockets;//rx的ws
    private Gson mGson;
    private SocketTokenProvider mTokenProvider;
    private Observable<Boolean> mConnectedObservable;
    /**
     * mConnected turns true only after the connect listeners have run; mConnecting is true from
     * the start of doConnect until the first non-null outcome. Both are checked together to keep
     * attempts from overlapping.
     */
    private boolean mConnected;
    private boolean mConnecting;

    /**
     * The one current reconnection task, or null; the task clears it itself when it succeeds, is
     * cancelled or finds an attempt already active.
     */
    private ReconnectionTask mReconnectionTask;


    /**
     * Calls each listener of the event synchronously on the calling thread, in insertion order; an
     * event with no queue does nothing.
     */
    private void emit(String event, Object... args) {
        ConcurrentLinkedQueue<Listener> callbacks = this.callbacks.get(event);
        if (callbacks != null) {
            for (Listener fn : callbacks) {
                fn.call(args);
            }
        }
    }

    /**
     * Sends the same arguments to every listener of every event, whatever its key.
     */
    private void emitAll(Object... args) {
        Set<String> keySet = callbacks.keySet();
        for (String key : keySet) {
            ConcurrentLinkedQueue<Listener> callbacks = this.callbacks.get(key);
            if (callbacks != null) {
                for (Listener fn : callbacks) {
                    fn.call(args);
                }
            }
        }
    }

    /**
     * putIfAbsent settles a race where two threads create a queue for the same new event: the
     * losing thread adopts the winner's queue, so neither listener is lost. Duplicates are
     * allowed, and a listener added twice is called twice.
     */
    private void on(String event, Listener fn) {
        ConcurrentLinkedQueue<Listener> callbacks = this.callbacks.get(event);
        if (callbacks == null) {
            callbacks = new ConcurrentLinkedQueue<>();
            ConcurrentLinkedQueue<Listener> _callbacks = this.callbacks.putIfAbsent(event, callbacks);
            if (_callbacks != null) {
                callbacks = _callbacks;
            }
        }
        callbacks.add(fn);
    }

    /**
     * Returns null when the event never had a listener or was dropped with off; relayMessage and
     * relayError use this to register their relay only once.
     */
    public ConcurrentLinkedQueue<Listener> has(String event) {
        return callbacks.get(event);
    }

    /**
     * Drops the whole queue, so relay and wrapper listeners under that key stop too.
     */
    public void off(String event) {
        callbacks.remove(event);
    }

    /**
     * Removes only the first listener equal to fn. The anonymous wrappers from onMessage use
     * identity equality, so the caller must pass the exact listener from the returned entry.
     */
    public void off(String event, Listener fn) {
        ConcurrentLinkedQueue<Listener> callbacks = this.callbacks.get(event);
        if (callbacks != null) {
            Iterator<Listener> it = callbacks.iterator();
            while (it.hasNext()) {
                Listener internal = it.next();
                if (sameAs(fn, internal)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    //清除所有观察者
    private void offAll() {
        // Removing every key clears the whole bus, including the packet relays, which relayMessage
        // and relayError add back on the next successful connection.
        Set<String> keySet = callbacks.keySet();
        for (String key : keySet) {
            ConcurrentLinkedQueue<Listener> queue = callbacks.remove(key);
        }
    }

    private static boolean sameAs(Listener fn, Listener internal) {
        return fn.equals(internal);
    }


    /**
     * Instances come from getInstance, which also sets mUrl; no connection is made until connect
     * is called.
     */
    protected WebSocketManager(SocketTokenProvider tokenProvider, @NonNull Scheduler networkScheduler, @NonNull Scheduler uiScheduler) {
        mThreadScheduler = networkScheduler;
        mPostScheduler = uiScheduler;
        mTokenProvider = tokenProvider;
    }


    /**
     * Both shortcuts resolve to getInstance with a URL from RestConstants and share its per-URL
     * caching.
     */
    public static synchronized WebSocketManager getMainInstance(SocketTokenProvider tokenProvider, @NonNull Scheduler networkScheduler, @NonNull Scheduler uiScheduler) {
        return getInstance(tokenProvider, networkScheduler, uiScheduler, RestConstants.getMainSocketHostUrl());
    }

    public static synchronized WebSocketManager getBackInstance(SocketTokenProvider tokenProvider, @NonNull Scheduler networkScheduler, @NonNull Scheduler uiScheduler) {
        return getInstance(tokenProvider, networkScheduler, uiScheduler, RestConstants.getBackSocketHostUrl());
    }

    /**
     * The arguments are used only when no manager exists yet for the URL; a later call with the
     * same URL returns the cached manager and ignores its token provider and schedulers. A null or
     * empty URL throws before the registry is touched.
     */
    public static synchronized WebSocketManager getInstance(SocketTokenProvider tokenProvider, @NonNull Scheduler networkScheduler, @NonNull Scheduler uiScheduler, String url) {
        if (url == null || url.length() == 0) {
            throw new RuntimeException("Url is invalid");
        }
        if (sInstance == null) {
            sInstance = new HashMap<>();
        }
        WebSocketManager webSocketManager = sInstance.get(url);
        if (webSocketManager == null) {
            webSocketManager = new WebSocketManager(tokenProvider, networkScheduler, uiScheduler);
            webSocketManager.mUrl = url;
            sInstance.put(url, webSocketManager);
        }
        return webSocketManager;
    }


    /**
     * Disconnects every manager and cancels its reconnection timers, then drops the registry so
     * the next getInstance builds new managers.
     */
    public static synchronized void uninitialize() {
        if (sInstance != null) {
            Collection<WebSocketManager> all = sInstance.values();
            for (WebSocketManager e : all) {
                e.disconnectAll();
            }
            sInstance.clear();
            sInstance = null;
        }
    }

    /**
     * Builds a new Socket for one connection attempt. Token provider initialization is started on
     * the network scheduler without waiting, which is why both sendMessage variants check
     * isInitialized again.
     */
    private Socket initialize(String url) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                mTokenProvider.initialize();
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(mThreadScheduler).subscribe();

        // Gson with the SocketMessage adapter factory is built once and then shared by
        // serialization and all listener parsing.
        if (mGson == null) {
            mGson = JsonHelper.createDefaultGsonBuilder().registerTypeAdapterFactory(new SocketMessage.AdapterFactory()).create();
        }

        // Connect timeout 25 seconds, read timeout 35 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(25, TimeUnit.SECONDS);
        builder.readTimeout(35, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        // RxWebSockets is built once per manager and reused on every reconnect, so the client and
        // request of the first attempt stay in use.
        if (mRxWebSockets == null) {
            mRxWebSockets = new RxWebSockets(client, new Request.Builder().url(url).addHeader("Sec-WebSocket-Protocol", "chat").build());
        }
        // Layers: raw socket, then Gson serialization of SocketMessage, then a connection on the
        // network scheduler, then the Socket used for sending and events.
        RxObjectWebSockets jsonWebSockets = new RxObjectWebSockets(mRxWebSockets, new GsonObjectSerializer(mGson, SocketMessage.class));
        SocketConnection socketConnection = new SocketConnectionImpl(jsonWebSockets, mThreadScheduler);
        return new Socket(socketConnection, mThreadScheduler);
    }


    /**
     * Reflects mConnected, which becomes true only after connect listeners have run.
     */
    public boolean isConnected() {
        return mConnected;
    }


    /**
     * Called by a failed task to chain its successor. If there is no current task, or the current
     * one is not running or is cancelled, the old one is cancelled and a new task is scheduled
     * after delay, carrying the shared Timer and the failure count. If a task is still running,
     * only its failure count is reset and nothing new is scheduled.
     */
    private synchronized void startNewTaskDelay(Timer timer, int failingCount, long delay) {
        ReconnectionTask reconnectionTask = getPendingOrRunningTask();
        boolean toStart = false;
        if (reconnectionTask == null) {
            toStart = true;
        } else if (!reconnectionTask.isRunning() || reconnectionTask.isCancelled()) {
            reconnectionTask.cancel();
            toStart = true;
        } else {
            reconnectionTask.reset();
        }
        if (toStart) {
            mReconnectionTask = new ReconnectionTask(timer, failingCount);
            mReconnectionTask.scheduleDelay(delay);
        }
    }

    /**
     * Replaces the current task without cancelling it, so each caller first checks that none is
     * pending.
     */
    private synchronized void startNewTask(long delay) {
        mReconnectionTask = new ReconnectionTask();
        mReconnectionTask.scheduleDelay(delay);
    }

    /**
     * Same, using the 100 ms default of schedule.
     */
    private synchronized void startNewTask() {
        mReconnectionTask = new ReconnectionTask();
        mReconnectionTask.schedule();
    }

    private synchronized ReconnectionTask getPendingOrRunningTask() {
        return mReconnectionTask;
    }

    /**
     * Used for server-requested closes. When forced or idle, it starts a delayed task only if no
     * task exists, so a task that is already pending keeps its own delay.
     */
    private void internalReconnect(boolean forceConnect, long delay) {
        if (forceConnect || (!mConnected && !mConnecting)) {
            mConnecting = false;
            ReconnectionTask reconnectionTask = getPendingOrRunningTask();
            if (reconnectionTask == null) {
                startNewTask(delay);
            }
        }
    }

    /**
     * Immediate variant: any task that is not running is cancelled and replaced by one due in 100
     * ms, while a running task is left to report its own outcome. Clearing mConnecting lets the
     * new task's doConnect proceed even if the last attempt never reported an outcome.
     */
    private void internalReconnect(boolean forceConnect) {
        if (forceConnect || (!mConnected && !mConnecting)) {
            mConnecting = false;
            ReconnectionTask reconnectionTask = getPendingOrRunningTask();
            if (reconnectionTask == null || !reconnectionTask.isRunning) {
                if (reconnectionTask != null) {
                    reconnectionTask.cancel();
                }
                startNewTask();
            }
        }
    }

    /**
     * Does nothing while connected or connecting. Otherwise it starts a task, replaces a finished
     * or cancelled one, or resets a running task's failure count, so that task's next failure
     * waits only 2 seconds.
     */
    public synchronized void connect() {
        if (!mConnected && !mConnecting) {
            ReconnectionTask reconnectionTask = getPendingOrRunningTask();
            if (reconnectionTask == null) {
                startNewTask();
            } else if (!reconnectionTask.isRunning() || reconnectionTask.isCancelled()) {
                reconnectionTask.cancel();
                startNewTask();
            } else {
                reconnectionTask.reset();
            }
        }
    }

    /**
     * Returns false without side effects while an attempt is active, which ReconnectionTask.run
     * treats as nothing to wait for. Otherwise it drops the previous connection subscription,
     * marks the manager as connecting, and wires three subscriptions on the new socket before
     * publishing it in mSocket.
     */
    private boolean doConnect() {
        if (mConnected || mConnecting) {
            return false;
        }
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
        mConnecting = true;
        Socket socket = initialize(mUrl);
        // Kept in a final local so the disconnect mapper below can stop pings for this socket.
        final Subscription pingSubscription = socket.sendPingInterval(INTERVAL_PING);

        //订阅连接
        Subscription connectionSubscription = socket.connection().subscribeOn(mThreadScheduler).subscribe(new Action1<Object>() {
            @Override
            public void call(Object jsonEvent) {
            }
        });
        // A connect event maps to true, a null event to null, and a disconnect to false, after the
        // reconnect strategy has been chosen. The reconnect calls run inside the mapper, so they
        // happen even when distinctUntilChanged later swallows a repeated false.
        mConnectedObservable = socket.connectedAndRegistered().map(new Func1<RxObjectEvent, Boolean>() {
            @Override
            public Boolean call(RxObjectEvent rxJsonEventConn) {
                if (rxJsonEventConn == null) {
                    return null;
                } else if (rxJsonEventConn instanceof RxObjectEventConn) {
                    return true;
                } else {
                    //处理WebsocketException异常
                    RxObjectEventDisconnected disconnected = (RxObjectEventDisconnected) rxJsonEventConn;
                    IOException ioException = disconnected.exception();
                    if (ioException instanceof SocketExceptionWrapper) {
                        pingSubscription.unsubscribe();
                        // A wrapped exception marked unsubscribed means this side ended the
                        // stream: the pending task is cancelled and no reconnect follows. Any
                        // other wrapped exception forces a reconnect.
                        boolean isUnsubscribed = ((SocketExceptionWrapper) ioException).isUnsubscribed();
                        if (!isUnsubscribed) {
                            if ((ioException.getCause() instanceof ServerRequestedCloseException) && ((ServerRequestedCloseException) ioException.getCause()).isClosedByServer()) {
                                ServerRequestedCloseException serverRequestedCloseException = (ServerRequestedCloseException) ioException.getCause();
                                // Exponential backoff in seconds from the server's close count: a
                                // count of 3 gives 2^3 = 8 and so 8000 ms. A power above
                                // Integer.MAX_VALUE is clamped to Integer.MAX_VALUE ms, and so is
                                // a negative product.
                                double delay = Math.pow(2, serverRequestedCloseException.getCloseCount());
                                long delayInMils;
                                if (delay > Integer.MAX_VALUE) {
                                    delayInMils = Integer.MAX_VALUE;
                                } else {
                                    delayInMils = (long) (delay * 1000);
                                }
                                if (delayInMils < 0) {
                                    Log.e(TAG, "serverRequestedCloseException delay " + delay + " " + serverRequestedCloseException.getCloseCount());
                                    delayInMils = Integer.MAX_VALUE;
                                }
                                // The delayed variant schedules only when no task exists.
                                internalReconnect(true, delayInMils);
                            } else {
                                internalReconnect(true);
                            }
                        } else {
                            ReconnectionTask reconnectionTask = getPendingOrRunningTask();
                            if (reconnectionTask != null) {
                                reconnectionTask.cancel();
                            }
                        }
                    } else if (ioException instanceof ServerRequestedCloseException) {
                        // A bare server close backs off linearly instead: a close count of 2 gives
                        // 6000 ms.
                        internalReconnect(true, ((ServerRequestedCloseException) ioException).getCloseCount() * 3000);
                    } else {
                        internalReconnect(true);
                    }
                    return false;
                }
            }

        })
                .distinctUntilChanged().subscribeOn(mThreadScheduler);

        // distinctUntilChanged passes only changes, so this subscriber sees connect and disconnect
        // alternate; null outcomes are skipped here.
        mConnectedObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                // The relays are registered before EVENT_CONNECT so that messages arriving right
                // after the connection reach per-type listeners. mConnected becomes true only
                // after the connect listeners, including the reconnection task, have run.
                mConnecting = false;
                if (aBoolean) {
                    relayMessage();
                    relayError();
                    emit(EVENT_CONNECT, true);
                    mConnected = true;
                } else {
                    mConnected = false;
                    emit(EVENT_DISCONNECT, false);
                }
            }
        });


        // Only message and wrong-format events are forwarded to MessageAndErrorSubscriber.
        socket.events().
                compose(MoreObservables.<RxObjectEventConn, RxObjectEventMessage, RxObjectEventWrongMessageFormat>filterAndMap(RxObjectEventMessage.class, RxObjectEventWrongMessageFormat.class))
                .subscribeOn(mThreadScheduler)
                .subscribe(new MessageAndErrorSubscriber());

        // mSocket is published only after all subscriptions exist; sendMessage uses it once
        // mConnected is true.
        mSocket = socket;
        mSubscribe = connectionSubscription;
        return true;
    }

    /**
     * Authentication is needed when the numeric code equals HTTP_UNAUTHORIZED or the string code
     * equals the user-permission code.
     */
    private boolean requireAuthenticator(SocketResponseErrorMessage errorMessage) {
        return ((errorMessage.codeInt == ApiException.HTTP_UNAUTHORIZED) || ApiResponseCode.API_CODE_USER_PERMISSION.equals(errorMessage.errorCodeString));
    }


    /**
     * The listener must be the same object that was passed to onConnect.
     */
    public void offConnect(Listener listener) {
        off(EVENT_CONNECT, listener);
    }

    /**
     * Returns the event name so callers can pass it to off, or null for a null listener, which is
     * not registered.
     */
    public String onConnect(Listener listener) {
        if (listener == null) {
            return null;
        } else {
            on(EVENT_CONNECT, listener);
            return EVENT_CONNECT;
        }
    }

    public String onDisconnect(Listener listener) {
        if (listener == null) {
            return null;
        } else {
            on(EVENT_DISCONNECT, listener);
            return EVENT_DISCONNECT;
        }
    }

    public void offDisconnect(Listener listener) {
        off(EVENT_DISCONNECT, listener);
    }

    /**
     * Registers a wrapper under msgTypeId plus "_message" that parses the data element into clazz
     * on the thread that emits; messages of type "order" are delivered under "order_message".
     * Parse failures are logged and dropped, and null data elements or non-data arguments are
     * ignored. Returns the key and wrapper for a later off, or null for a null id.
     */
    public <T> Map.Entry<String, Listener> onMessage(String msgTypeId, final Class<T> clazz, final Listener listener) {
        if (msgTypeId != null) {
            final String wrapId = wrapMessageId(msgTypeId);
            Listener wrapperListener = new Listener() {
                @Override
                public void call(Object... args) {
                    if (args[0] instanceof SocketResponseDataMessage) {
                        SocketResponseDataMessage socketDataResultMessages = (SocketResponseDataMessage) args[0];
                        if (socketDataResultMessages.dataElement != null) {
                            T data;
                            try {
                                data = mGson.fromJson(socketDataResultMessages.dataElement, clazz);
                            } catch (Exception e) {
                                LogHelper.getSystem().e("Parse message data error" + socketDataResultMessages.dataElement);
                                return;
                            }
                            if (listener != null) {
                                listener.call(data);
                            }
                        }
                    }
                }
            };
            on(wrapId, wrapperListener);
            return new ListenerEntry(wrapId, wrapperListener);
        } else {
            return null;
        }
    }

    /**
     * Bridges EVENT_PACKET_DATA to per-type keys. Because has returns null only when no queue
     * exists, the relay is added once and survives reconnects unless the bus is cleared.
     */
    private void relayMessage() {
        if (has(EVENT_PACKET_DATA) == null) {
            on(EVENT_PACKET_DATA, new Listener() {
                @Override
                public void call(Object... args) {
                    SocketResponseDataMessage socketDataResultMessages = (SocketResponseDataMessage) args[0];
                    emit(wrapMessageId(socketDataResultMessages.typeId), socketDataResultMessages);
                }
            });
        }
    }

    /**
     * The suffixes keep message and error listeners of one type id apart: "x" becomes "x_message"
     * and "x_error".
     */
    private String wrapMessageId(String id) {
        return id + "_message";
    }

    private String wrapErrorId(String id) {
        return id + "_error";
    }

    /**
     * Removes every message listener for the type, not just one.
     */
    public void offMessage(String msgTypeId) {
        off(wrapMessageId(msgTypeId));
    }

    /**
     * Like the Class variant, but parsing runs on the network scheduler and the listener is called
     * on the UI scheduler. An empty JSON array delivers null without parsing. A failed parse of a
     * non-empty array is rethrown and only logged by the error action, so the listener is skipped,
     * while a failed parse of any other element is logged and delivers null.
     */
    public Map.Entry<String, Listener> onMessage(String msgTypeId, final Type type, final Listener listener) {
        if (msgTypeId != null) {
            final String wrapId = wrapMessageId(msgTypeId);
            Listener wrapperListener = new Listener() {
                @Override
                public void call(Object... args) {
                    // Relayed data messages arrive as exactly one argument; anything else is
                    // ignored.
                    if (args == null || args.length != 1) {
                        return;
                    }
                    if (args[0] instanceof SocketResponseDataMessage) {
                        final SocketResponseDataMessage socketDataResultMessages = (SocketResponseDataMessage) args[0];
                        if (socketDataResultMessages.dataElement != null) {
                            Observable.just(socketDataResultMessages).map(new Func1<SocketResponseDataMessage, Object>() {
                                @Override
                                public Object call(SocketResponseDataMessage socketDataResultMessage) {
                                    // 空数组不解析，结果为 null
                                    Object t = null;
                                    if (socketDataResultMessage.dataElement.isJsonArray()) {
                                        JsonArray jsonArray = socketDataResultMessage.dataElement.getAsJsonArray();
                                        if (jsonArray.size() != 0) {
                                            try {
                                                t = mGson.fromJson(socketDataResultMessage.dataElement, type);
                                            } catch (Exception e) {
                                                LogHelper.getSystem().e("Parse message error " + e.getLocalizedMessage());
                                                LogHelper.getSystem().e("Parse message data" + socketDataResultMessage.dataElement);
                                                throw e;
                                            }
                                        }
                                    } else {
                                        try {
                                            t = mGson.fromJson(socketDataResultMessage.dataElement, type);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            LogHelper.getSystem().e("Parse message data error" + socketDataResultMessage.dataElement);
                                        }
                                    }
                                    return t;
                                }
                            }).subscribeOn(mThreadScheduler).observeOn(mPostScheduler).subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    if (listener != null) {
                                        listener.call(o);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    LogHelper.getSystem().e("Parse message error " + throwable.getLocalizedMessage());
                                }
                            });
                        }
                    }
                }
            };
            on(wrapId, wrapperListener);
            return new ListenerEntry(wrapId, wrapperListener);
        } else {
            return null;
        }
    }

    /**
     * Each call adds another listener, which receives the authentication error message after a
     * token refresh has been requested. off(EVENT_PACKET_RESUME) removes all of them at once.
     */
    public String onMessageResume(final Listener listener) {

        on(EVENT_PACKET_RESUME, new Listener() {
            @Override
            public void call(Object... args) {
                if (listener != null) {
                    listener.call(args[0]);
                }
            }
        });
        return EVENT_PACKET_RESUME;
    }

    /**
     * Registers under msgTypeId plus "_error"; relayError fills this key only for error messages
     * whose typeId is not null.
     */
    public Map.Entry<String, Listener> onMessageError(String msgTypeId, final Listener listener) {
        if (msgTypeId != null) {
            final String wrapId = wrapErrorId(msgTypeId);
            Listener wrapperListener = new Listener() {
                @Override
                public void call(Object... args) {
                    LogHelper.getSystem().e("onMessage error");
                    if (args == null || args.length != 1) {
                        return;
                    }
                    if (args[0] instanceof SocketResponseErrorMessage) {
                        if (listener != null) {
                            listener.call(args[0]);
                        }
                    }
                }
            };
            on(wrapId, wrapperListener);
            return new ListenerEntry(wrapId, wrapperListener);
        } else {
            return null;
        }
    }

    /**
     * Bridges EVENT_PACKET_ERROR to per-type error keys and is registered once, like relayMessage;
     * errors without a typeId stop here.
     */
    private void relayError() {
        if (has(EVENT_PACKET_ERROR) == null) {
            on(EVENT_PACKET_ERROR, new Listener() {
                @Override
                public void call(Object... args) {
                    LogHelper.getSystem().d("relayError");
                    SocketResponseErrorMessage errorMessage = (SocketResponseErrorMessage) args[0];
                    if (errorMessage.typeId != null) {
                        emit(wrapErrorId(errorMessage.typeId), errorMessage);
                    }
                }
            });
        }
    }

    /**
     * Result callback for the request-style sendMessage, called on the UI scheduler; server error
     * responses arrive as an ApiException through onRequestError, not as a result.
     */
    public interface OnMessageListener {
        void onRequestError(ApiException ex);

        void onRequestSuccess(Object result);
    }

    /**
     * Optional transform applied to the Gson result before onRequestSuccess.
     */
    public interface DataMapper<I, O> {
        O map(I object);
    }

    /**
     * Request-response send. When not connected it fails at once with a network error and forces a
     * reconnect, without queueing the message. Otherwise the socket supplies an id, the message is
     * stamped with that id and the tokens, and the response is mapped: an error response may
     * trigger a token refresh and is passed through, a data response is parsed into respType and
     * optionally mapped, and anything else becomes null.
     */
    public void sendMessage(final SocketRequestMessage socketInMessage, final OnMessageListener listener, final Type respType, final DataMapper mapper) {

        if (!isConnected()) {
            if (listener != null) {
                listener.onRequestError(ApiException.createNetworkError());
            }
            internalReconnect(true);
            return;
        }
        mSocket.sendMessageOnceWhenConnectedV2(true, new Func1<String, Object>() {
            @Override
            public Object call(String id) {
                // Only data requests carry an id and tokens; the provider is initialized here if
                // the asynchronous start from initialize has not completed.
                if (socketInMessage instanceof SocketRequestDataMessage) {
                    if (!WebSocketManager.this.mTokenProvider.isInitialized()) {
                        WebSocketManager.this.mTokenProvider.initialize();
                    }
                    ((SocketRequestDataMessage) socketInMessage).setId(id);
                    ((SocketRequestDataMessage) socketInMessage).setToken(mTokenProvider.getAccessToken());
                    ((SocketRequestDataMessage) socketInMessage).setUserToken(mTokenProvider.getUserToken());
                }
                return socketInMessage;
            }
        }).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                if (o instanceof SocketResponseMessage) {
                    SocketResponseMessage socketResultMessage = (SocketResponseMessage) o;
                    // Error responses are returned rather than thrown, so onSuccess builds the
                    // ApiException from their message, string code and numeric code.
                    if (socketResultMessage.type == MessageType.ERROR) {
                        SocketResponseErrorMessage errorMessage = (SocketResponseErrorMessage) socketResultMessage;
                        if (requireAuthenticator(errorMessage)) {
                            mTokenProvider.refreshToken();
                        }
                        return errorMessage;
                    } else if (socketResultMessage.type == MessageType.DATA) {
                        SocketResponseDataMessage dataResultMessage = (SocketResponseDataMessage) socketResultMessage;
                        Object data = mGson.fromJson(dataResultMessage.dataElement, respType);
                        return mapper != null ? mapper.map(data) : data;
                    }
                }
                return null;
            }
        }).subscribeOn(mThreadScheduler).observeOn(mPostScheduler).subscribe(new ApiErrorHandlerSubscriber<Object>() {
            @Override
            protected void onFinished(boolean successful) {

            }

            @Override
            protected void onError(final ApiException e) {
                // A listener that throws is logged and the exception rethrown.
                try {
                    if (listener != null) {
                        listener.onRequestError(e);
                    }
                } catch (Throwable ex) {
                    Log.e("WebSocket", "sendMessage error", ex);
                    throw ex;
                }

            }

            @Override
            protected void onSuccess(Object o) {
                if (listener != null) {
                    if (o instanceof SocketResponseErrorMessage) {
                        listener.onRequestError(ApiException.createError(((SocketResponseErrorMessage) o).message,
                                ((SocketResponseErrorMessage) o).errorCodeString, ((SocketResponseErrorMessage) o).codeInt));
                    } else {
                        listener.onRequestSuccess(o);
                    }
                }
            }
        });
    }

    //just emit a message
    public void sendMessage(final SocketRequestMessage socketInMessage) {

        // Fire-and-forget send. Without a connection the message is dropped and a reconnect is
        // forced; otherwise it is stamped like the request variant, plus the device code, and send
        // errors are only logged.
        if (!isConnected()) {
            internalReconnect(true);
            return;
        }
        mSocket.sendMessageOnceWhenConnected(new Func1<String, Observable<Object>>() {
            @Override
            public Observable<Object> call(String id) {

                if (socketInMessage instanceof SocketRequestDataMessage) {
                    if (!WebSocketManager.this.mTokenProvider.isInitialized()) {
                        WebSocketManager.this.mTokenProvider.initialize();
                    }
                    ((SocketRequestDataMessage) socketInMessage).setId(id);
                    ((SocketRequestDataMessage) socketInMessage).setToken(mTokenProvider.getAccessToken());
                    ((SocketRequestDataMessage) socketInMessage).setUserToken(mTokenProvider.getUserToken());
                    ((SocketRequestDataMessage) socketInMessage).setDeviceCode(SocketTokenProvider.getDeviceId());
                }
                return Observable.just(socketInMessage);
            }
        }).subscribeOn(mThreadScheduler).
                subscribe(new Subscriber<Object>() {
                              @Override
                              public void onCompleted() {

                              }

                              @Override
                              public void onError(Throwable e) {
                                  LogHelper.getSystem().e("send message error" + e.getLocalizedMessage());
                              }

                              @Override
                              public void onNext(Object o) {

                              }
                          }

                );
    }

    /**
     * Unsubscribes the connection stream and forgets it, so a second call does nothing.
     */
    private void disconnectPrevious() {
        if (mSubscribe != null) {
            if (!mSubscribe.isUnsubscribed())
                mSubscribe.unsubscribe();
        }
        mSubscribe = null;
    }

    //断开连接并取消重连任务
    public void disconnectAll() {
        // Besides dropping the connection, cancelAll cancels the Timer shared by the task chain,
        // which discards any attempt still scheduled on it.
        disconnectPrevious();
        if (getPendingOrRunningTask() != null) {
            ReconnectionTask reconnectionTask = getPendingOrRunningTask();
            reconnectionTask.cancelAll();
        }
    }


    /**
     * Turns socket events into packet events on the bus. Data responses go to EVENT_PACKET_DATA
     * and error responses to EVENT_PACKET_ERROR; unparsable frames and stream failures become a
     * synthesized error with code -1.
     */
    class MessageAndErrorSubscriber extends Subscriber<RxObjectEventConn> {
        LruCache<String, Long> mCache = new LruCache<>(30); //TODO 这里去重似乎没有用

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // A stream error ends this subscriber, so it reports one synthesized error and
            // receives nothing more from this socket.
            Log.e(TAG, "onError", e);
            emit(EVENT_PACKET_ERROR, new SocketResponseErrorMessage("错误" + e.getMessage(), -1, null));
        }

        @Override
        public void onNext(RxObjectEventConn o) {
            if (o instanceof RxObjectEventMessage) {
                Object message = ((RxObjectEventMessage) o).message();
                ((RxObjectEventMessage) o).getMessageHash();
                // Objects that are not response messages are skipped silently.
                if (!(message instanceof SocketResponseMessage)) {
                    return;
                }
                SocketResponseMessage resultMessage = (SocketResponseMessage) message;
                // An authentication error emits EVENT_PACKET_ERROR and, after the refresh is
                // requested, EVENT_PACKET_RESUME as well.
                if (resultMessage.type == MessageType.ERROR) {

                    emit(EVENT_PACKET_ERROR, resultMessage);
                    SocketResponseErrorMessage errorMessage = (SocketResponseErrorMessage) resultMessage;
                    if (requireAuthenticator(errorMessage)) {
                        mTokenProvider.refreshToken();
                        emit(EVENT_PACKET_RESUME, resultMessage);

                    }
                } else if (resultMessage.type == MessageType.DATA) {
                    emit(EVENT_PACKET_DATA, resultMessage);
                }
            } else if (o instanceof RxObjectEventWrongMessageFormat) {
                emit(EVENT_PACKET_ERROR, new SocketResponseErrorMessage("数据解析错误", -1, null));
            }
        }
    }

    /**
     * Handle returned by onMessage and onMessageError: the key is the suffixed event name and the
     * value is the wrapper actually registered, ready for off(key, value). setValue changes only
     * this entry, not the registered listener.
     */
    class ListenerEntry implements Map.Entry<String, Listener> {
        private String msgId;
        private Listener listener;

        public ListenerEntry(String msgId, Listener listener) {
            this.msgId = msgId;
            this.listener = listener;
        }

        @Override
        public String getKey() {
            return msgId;
        }

        @Override
        public Listener getValue() {
            return listener;
        }

        @Override
        public Listener setValue(Listener object) {
            Listener old = listener;
            listener = object;
            return old;
        }

        /**
         * Two entries are equal when both key and listener are equal, which matches hashCode.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ListenerEntry that = (ListenerEntry) o;

            if (!msgId.equals(that.msgId)) return false;
            return listener != null ? listener.equals(that.listener) : that.listener == null;

        }

        @Override
        public int hashCode() {
            int result = msgId.hashCode();
            result = 31 * result + (listener != null ? listener.hashCode() : 0);
            return result;
        }
    }

    /**
     * One connection attempt run by a Timer, which also listens for the connect or disconnect
     * outcome of its own attempt. After a failure it schedules a successor that inherits the Timer
     * and the increased failure count. This forms a backoff chain that ends with a connection, a
     * cancel or cancelAll.
     */
    class ReconnectionTask extends TimerTask implements Listener {
        /**
         * isRunning is true from run until the outcome arrives; isCancelled never resets, so a
         * cancelled task never runs or reschedules.
         */
        private boolean isRunning;
        private boolean isCancelled;
        private int failingCount = 0;
        private Timer timer;

        public ReconnectionTask() {

        }

        /**
         * Used for successors: keeps the chain's Timer and the count that drives
         * getDelayForFailingCount.
         */
        public ReconnectionTask(Timer timer, int failingCount) {
            this.timer = timer;
            this.failingCount = failingCount;
        }

        synchronized boolean isRunning() {
            return isRunning;
        }

        synchronized void setRunning(boolean running) {
            isRunning = running;
        }

        synchronized boolean isCancelled() {
            return isCancelled;
        }

        /**
         * Restarts the backoff at its shortest delay; connect and startNewTaskDelay call it when a
         * task is still running.
         */
        synchronized void reset() {
            failingCount = 0;
        }

        synchronized void increaseFailingCount() {
            failingCount++;
        }

        /**
         * cancel only forgets the Timer; cancelAll also cancels it, ending its thread and
         * discarding every task scheduled on it.
         */
        public synchronized void cancelAll() {
            cancel();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        @Override
        public synchronized boolean cancel() {
            boolean cancelled = super.cancel();

            isCancelled = true;
            if (timer != null) {
                timer = null;
            }
            setRunning(false);
            offConnect(this);
            offDisconnect(this);
            mReconnectionTask = null;
            return cancelled;
        }

        @Override
        public void run() {
            if (isCancelled()) {
                return;
            }
            // The task registers for connect and disconnect before doConnect so that the outcome
            // reaches call. If doConnect declines because an attempt is already active, the task
            // undoes the registration and clears mReconnectionTask if it is still the current
            // task.
            if (!mConnected && !mConnecting) {
                setRunning(true);
                onConnect(this);
                onDisconnect(this);
                if (!doConnect()) {
                    if (mReconnectionTask == this) {
                        mReconnectionTask = null;
                    }
                    timer = null;
                    offConnect(this);
                    offDisconnect(this);
                    setRunning(false);

                }
            } else {
                LogHelper.getSystem().d("ReconnectionTask try to run, but connected or connecting");
            }
        }

        synchronized int getFailingCount() {
            return failingCount;
        }

        /**
         * Maps the failure count to a backoff in seconds, which call multiplies by 1000. Counts 0
         * to 3 give 1 to 4, counts 4 to 8 give double the count (5 gives 10), 9 to 13 give 30, 14
         * to 20 give 60, 21 to 30 give 200, 31 to 40 give 300, and above 40 give 500.
         */
        synchronized int getDelayForFailingCount() {
            int delay;
            if (failingCount > 40) {
                delay = 500;
            } else if (failingCount > 30) {
                delay = 300;
            } else if (failingCount > 20) {
                delay = 200;
            } else if (failingCount > 13) {
                delay = 60;
            } else if (failingCount > 8) {
                delay = 30;
            } else if (failingCount > 3) {
                delay = failingCount * 2;
            } else {
                delay = failingCount + 1;
            }
            return delay;
        }

        /**
         * Default delay of 100 ms.
         */
        public void schedule() {
            scheduleDelay(100);
        }

        /**
         * A cancelled task returns without scheduling. The Timer is created lazily, and if
         * scheduling throws, for example because the Timer was cancelled, it retries once on a new
         * Timer unless the task was cancelled in the meantime.
         */
        public void scheduleDelay(long delay) {
            if (isCancelled()) {
                return;
            }
            if (timer == null) {
                timer = new Timer();
            }
            try {
                timer.schedule(this, delay);
            } catch (Exception e) {
                if (!isCancelled()) {
                    timer = new Timer();
                    timer.schedule(this, delay);
                }
            }
        }

        @Override
        public void call(Object... args) {
            // Outcome of this task's own attempt. True ends the chain by clearing
            // mReconnectionTask. False increments the count and, unless cancelled, chains a
            // successor on the same Timer with the backoff delay; a first failure gives count 1
            // and a 2000 ms wait.
            Boolean connected = (Boolean) args[0];
            if (connected) {
                mReconnectionTask = null;
            } else {
                increaseFailingCount();
                if (!isCancelled) {
                    // Running is cleared first so startNewTaskDelay treats this task as finished,
                    // cancels it and creates the successor rather than only resetting the count.
                    setRunning(false);
                    startNewTaskDelay(timer, getFailingCount(), getDelayForFailingCount() * 1000);
                }
            }
            // The successor already holds the Timer reference passed to it, so this task can drop
            // its own and stop listening; the concurrent queues allow that while emit is still
            // iterating.
            timer = null;
            offConnect(this);
            offDisconnect(this);
            setRunning(false);

        }
    }
}
