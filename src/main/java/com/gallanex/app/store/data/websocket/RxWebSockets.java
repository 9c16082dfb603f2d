/*
 * Exposes an OkHttp WebSocket connection as an RxJava Observable of RxEvent values. Each subscribe
 * creates a new WebSocketCall from the stored client and request and enqueues it. Listener
 * callbacks become events: connected, binary or text message, and pong; on failure or close, a
 * disconnected event is followed by onError. The open socket, a pending close request and the call
 * are held in the OnSubscribe and guarded by one lock, because listener callbacks and
 * unsubscription can run on different threads. The server-close counter lives on the RxWebSockets
 * instance and is shared by everything it creates.
 */
package com.gallanex.app.store.data.websocket;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.gallanex.app.store.data.websocket.event.RxEvent;
import com.gallanex.app.store.data.websocket.event.RxEventBinaryMessage;
import com.gallanex.app.store.data.websocket.event.RxEventConnected;
import com.gallanex.app.store.data.websocket.event.RxEventDisconnected;
import com.gallanex.app.store.data.websocket.event.RxEventPong;
import com.gallanex.app.store.data.websocket.event.RxEventStringMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;

import okio.Buffer;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Wrap OkHttp WebSockets into a reactive world.
 */
public class RxWebSockets {


    public static final boolean DEBUG = false;
    public static final String TAG = "[WebSocketManager-RxWebSockets]";

    /**
     * This is the WebSocket normal-closure status code; onClose treats any other code as a close
     * started by the server.
     */
    public static final int CODE_CLOSE = 1000;

    @NonNull
    private final OkHttpClient client;
    @NonNull
    private final Request request;


    public RxWebSockets(@NonNull final OkHttpClient client, @NonNull final Request request) {
        this.client = client;
        this.request = request;

    }

    /**
     * Inflates zlib-compressed bytes into a string; returns null on I/O failure.
     */
    public static String unzipString(final byte[] zbytes) {
        final long start = System.currentTimeMillis();
        String unzipped = null;
        try {
            // one extra zero byte appended after the compressed data
            final byte[] input = new byte[zbytes.length + 1];
            System.arraycopy(zbytes, 0, input, 0, zbytes.length);
            input[zbytes.length] = 0;
            final ByteArrayInputStream bin = new ByteArrayInputStream(input);
            final InflaterInputStream in = new InflaterInputStream(bin);
            final ByteArrayOutputStream bout = new ByteArrayOutputStream(512);
            int b;
            while ((b = in.read()) != -1) {
                bout.write(b);
            }
            bout.close();
            // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
            unzipped = bout.toString();
        } catch (final IOException io) {
            // Any IOException, including a ZipException from malformed compressed data, leaves the
            // result null.
            System.err.println("IO Exception: " + io.getMessage());
        }
        final long end = System.currentTimeMillis();
        Log.d("GsonObjectSerializer", "unzipString " + (end - start));
        return unzipped;
    }

    @NonNull
    public Observable<RxEvent> webSocketObservable() {
        return Observable.create(new Observable.OnSubscribe<RxEvent>() {

            // Guards requestClose and webSocketItem, which both the listener callbacks and the
            // unsubscribe action read and write.
            private final Object lock = new Object();
            // Set when a close is asked for before the socket is open, so that onOpen closes the
            // new socket at once instead of publishing it.
            private boolean requestClose;
            private WebSocketCall webSocketCall;
            private WebSocket webSocketItem;


            @Override public void call(final Subscriber<? super RxEvent> subscriber) {
                WebSocketListener listener = new WebSocketListener() {


                    @Override
                    public void onOpen(final WebSocket webSocket, final Response response) {

                        final WebSocket ws;
                        synchronized (lock) {
                            // The subscriber went away before the connection opened, so the socket
                            // is closed right away and nothing is emitted as connected; a failed
                            // close is reported only as a disconnected event.
                            if (requestClose) {
                                ws = null;
                                try {
                                    webSocket.close(CODE_CLOSE, "Just disconnectPrevious");
                                } catch (final IOException e) {
                                    final IOException wrapper = new SocketExceptionWrapper(
                                            true, "isUnsubscribed", e);
                                    subscriber.onNext(new RxEventDisconnected(wrapper));
                                }
                            } else {
                                // Wrapped so that sends are serialized and become no-ops once the
                                // socket is closed.
                                ws = new LockingWebSocket(webSocket);
                            }
                            webSocketItem = ws;


                        }
                        // Emitted outside the lock, so subscriber code runs without holding it.
                        if (null != ws) {
                            subscriber.onNext(new RxEventConnected(ws));
                        }
                    }

                    @Override public void onFailure(final IOException e, final Response response) {

                        e.printStackTrace();

                        returnException(e);
                    }

                    @Override
                    public void onMessage(final ResponseBody message) throws IOException {

                        try {
                            // Messages are dropped if they arrive before onOpen publishes the
                            // socket, after it has been cleared, or after unsubscription.
                            final WebSocket ws = webSocketOrNull();
                            if (null == ws) {
                                return;
                            }
                            if (subscriber.isUnsubscribed()) {
                                return;
                            }

                            // A message whose content type is neither BINARY nor TEXT is dropped
                            // silently.
                            if (WebSocket.BINARY.equals(message.contentType())) {
                                final byte[] bytes = message.bytes();
                                subscriber.onNext(new RxEventBinaryMessage(ws, bytes));

                            } else if (WebSocket.TEXT.equals(message.contentType())) {
                                final String stringMessage = message.string();

                                subscriber.onNext(new RxEventStringMessage(ws, stringMessage));
                            }
                        } finally {
                            // The body is closed on every path, including dropped messages and an
                            // onNext that throws.
                            message.close();
                        }
                    }



                    @Override public void onPong(final Buffer payload) {
                        final WebSocket ws = webSocketOrNull();
                        if (null != ws) {
                            if (null == payload) {
                                subscriber.onNext(new RxEventPong(ws, null));
                            } else {
                                subscriber.onNext(new RxEventPong(ws, payload.readByteArray()));
                            }

                        }
                    }

                    @Override public void onClose(final int code, final String reason) {


                        // Any code other than 1000 counts as a server close and increments the
                        // instance-wide counter, which this class does not reset: two server
                        // closes followed by a normal one give counts of 1, 2, 2.
                        final boolean isClosedByServer = code != CODE_CLOSE;
                        if (isClosedByServer) {
                            mCloseCount++;
                        }

                        final ServerRequestedCloseException e = new ServerRequestedCloseException(code, reason, mCloseCount);
                        e.setClosedByServer(isClosedByServer);
                        returnException(e);
                    }


                    @Nullable private WebSocket webSocketOrNull() {
                        synchronized (lock) {
                            return webSocketItem;
                        }
                    }

                    // Emits a disconnected event, recording whether the subscriber had already
                    // unsubscribed, then onError with the original exception, then closes and
                    // clears the socket. requestClose is reset afterwards because tryToClose sets
                    // it when no socket is open.
                    private void returnException(final IOException e) {
                        final IOException wrapper = new SocketExceptionWrapper(subscriber.isUnsubscribed(), "isUnsubscribed", e);
                        subscriber.onNext(new RxEventDisconnected(wrapper));
                        subscriber.onError(e);
                        synchronized (lock) {
                            tryToClose();

                            webSocketItem = null;
                            requestClose = false;
                        }
                    }

                    // Closes the published socket if there is one, and otherwise records a close
                    // request for a later onOpen; the call is cancelled in both cases.
                    private void tryToClose() {
                        synchronized (lock) {
                            if (null != webSocketItem) {
                                try {
                                    webSocketItem.close(CODE_CLOSE, "Just disconnect");
                                } catch (final IOException e) {
                                    final IOException wrapper = new SocketExceptionWrapper(
                                            subscriber.isUnsubscribed(), "isUnsubscribed", e);
                                    subscriber.onNext(new RxEventDisconnected(wrapper));
                                    subscriber.onError(e);
                                }
                                webSocketItem = null;
                            } else {
                                requestClose = true;
                            }
                        }
                        webSocketCall.cancel();
                    }
                };
                // The call must exist before the unsubscribe action is added, because adding to an
                // already-unsubscribed subscriber runs the action at once and it cancels the call.
                // It is enqueued last, so no callback can run before both are in place.
                webSocketCall = WebSocketCall.create(client, request);
                // On unsubscribe, closes an open socket with code 1000, or marks requestClose if
                // it is not open yet, and then cancels the call.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override public void call() {
                        tryToClose();
                    }

                    private void tryToClose() {
                        synchronized (lock) {
                            if (null != webSocketItem) {
                                try {
                                    webSocketItem.close(CODE_CLOSE, "Just disconnectPrevious");
                                } catch (final IOException e) {
                                    subscriber.onNext(new RxEventDisconnected(e));
                                    subscriber.onError(e);
                                }
                                webSocketItem = null;
                            } else {
                                requestClose = true;
                            }
                        }
                        webSocketCall.cancel();
                    }
                }));
                webSocketCall.enqueue(listener);
            }
        });
    }

    /**
     * WebSocket wrapper that serializes sends on its own monitor and ignores sends once it has
     * been closed.
     */
    private static class LockingWebSocket implements WebSocket {


        @NonNull
        private final WebSocket webSocket;
        private boolean isClosed;

        public LockingWebSocket(@NonNull final WebSocket webSocket) {
            this.webSocket = webSocket;
        }

        @Override public void sendMessage(final RequestBody payload)
                throws IOException {
            synchronized (this) {
                // After close, sends are dropped without error. An IllegalStateException from the
                // delegate is swallowed, while an IOException closes the socket with code 1000 and
                // is rethrown.
                if (!isClosed) try {
                    webSocket.sendMessage(payload);
                } catch (final IOException e) {
                    webSocket.close(CODE_CLOSE, "sendMessage error");
                    throw e;
                } catch (final IllegalStateException e) {
                }
            }
        }

        @Override public void sendPing(final Buffer payload) throws IOException {
            synchronized (this) {
                if (!isClosed) try {
                    webSocket.sendPing(payload);
                } catch (final IOException e) {
                    webSocket.close(CODE_CLOSE, "sendPing error");
                    throw e;
                } catch (final IllegalStateException e) {
                }
            }
        }

        @Override public void close(final int code, final String reason) throws IOException {
            synchronized (this) {
                if (!isClosed) {
                    // The delegate's close runs on a new thread, so this method returns without
                    // waiting. isClosed becomes true only when that thread finishes, and any close
                    // errors are ignored.
                    final Thread thread = new Thread() {
                        @Override public void run() {
                            try {
                                webSocket.close(code, reason);
                            } catch (IllegalStateException | IOException e) {

                            }
                            isClosed = true;
                        }
                    };
                    thread.start();

                }
            }
        }


    }

    /**
     * Counts server-initiated closes over the life of this instance and is passed into each
     * ServerRequestedCloseException.
     */
    private int mCloseCount = 0;


}
