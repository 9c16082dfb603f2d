/*
 * Wraps one websocket event stream so that callers can send requests and wait for replies. The
 * constructor taps each event from SocketConnection into two subjects: state keeps only connect
 * and disconnect events, and events carries every event. The send methods wait on state for a
 * connection, send through that event's sender and, in V2 with waitResponse, listen on events for
 * the matching response. Nothing reaches either subject until something subscribes to
 * connection().
 */
package com.gallanex.app.store.data.websocket.business;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.websocket.business.model.in.PingMessage;
import com.gallanex.app.store.data.websocket.business.model.in.SocketRequestDataMessage;
import com.gallanex.app.store.data.websocket.business.model.out.SocketResponseMessage;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEvent;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEventConn;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEventDisconnected;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEventMessage;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * One business websocket connection: while connection() is subscribed the socket is open, its
 * events go to events(), and connectedAndRegistered() holds the last connect or disconnect.
 * Requests carry an id and are answered by the response with the same requestId.
 */
public class Socket {
    @NonNull
    private final Observable<Object> connection;
    /**
     * Hot stream: a subscriber sees only the events that arrive after it subscribes, so a response
     * listener must be attached before its request goes out.
     */
    private final PublishSubject<RxObjectEvent> events = PublishSubject.create();
    /**
     * Replays the latest connect or disconnect to each new subscriber; it is empty, with
     * getValue() null, until the first such event.
     */
    private final BehaviorSubject<RxObjectEvent> state = BehaviorSubject.create();
    @NonNull
    private final Scheduler scheduler;

    public Socket(@NonNull SocketConnection socketConnection, @NonNull Scheduler scheduler) {
        this.scheduler = scheduler;
        // Nothing in this chain runs until connection() is subscribed; the operators below then
        // run for that subscription.
        this.connection = socketConnection.createConnection()
                .doOnNext(new Action1<RxObjectEvent>() {
                    @Override
                    public void call(RxObjectEvent event) {
                        // RxObjectEventMessage extends RxObjectEventConn, so messages are excluded
                        // explicitly; otherwise every incoming message would replace the connect
                        // event in state. Because && binds tighter than ||, a disconnect passes on
                        // its own.
                        if (event instanceof RxObjectEventConn && !(event instanceof RxObjectEventMessage)
                                || event instanceof RxObjectEventDisconnected) {
                            // State is updated before the event is published, so an events()
                            // subscriber reacting to a connect already finds it in state.
                            state.onNext(event);
                        }
                        events.onNext(event);
                    }
                })
                .map(new Func1<RxObjectEvent, Object>() {
                    @Override
                    public Object call(RxObjectEvent event) {
                        return event;
                    }
                })
                .onErrorResumeNext(Observable.empty());
    }

    @NonNull
    public Observable<Object> connection() {
        return connection;
    }

    @NonNull
    public Observable<RxObjectEvent> events() {
        return events;
    }

    /**
     * Emits the current connection (RxObjectEventConn) or the last disconnect
     * (RxObjectEventDisconnected), then every change.
     */
    @NonNull
    public Observable<RxObjectEvent> connectedAndRegistered() {
        return state;
    }

    /**
     * Sends a ping message every interval seconds while connected.
     */
    public Subscription sendPingInterval(int interval) {
        // Ticks run on the injected scheduler, and unsubscribing the returned Subscription is what
        // stops them. With interval 30, the first ping goes out 30 seconds after the call, not at
        // once.
        return Observable.interval(interval, TimeUnit.SECONDS, scheduler).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                // This is null before any connect or disconnect; instanceof is false for null, so
                // no ping is sent then.
                RxObjectEvent current = state.getValue();
                if (current instanceof RxObjectEventConn) {
                    try {
                        send((RxObjectEventConn) current, new PingMessage("ping"));
                    } catch (RuntimeException e) {
                        // The socket may close between the check and the send; the next tick checks again.
                    }
                }
            }
        }, new Action1<Throwable>() {
            // The empty error handler keeps RxJava from throwing OnErrorNotImplementedException if
            // the interval fails.
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Once connected, sends the messages that createMessage makes for a new id, and emits them.
     */
    @NonNull
    public Observable<Object> sendMessageOnceWhenConnected(final Func1<String, Observable<Object>> createMessage) {
        // Because whenConnected uses first(), the messages are built and sent for one connection
        // only, even if the socket reconnects later.
        return whenConnected().flatMap(new Func1<RxObjectEventConn, Observable<Object>>() {
            @Override
            public Observable<Object> call(final RxObjectEventConn conn) {
                // One new id is made for each subscription, since whenConnected emits once.
                return createMessage.call(newId()).doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object message) {
                        // A send failure is rethrown by send and turned into onError by doOnNext,
                        // which ends the stream.
                        send(conn, message);
                    }
                });
            }
        });
    }

    /**
     * Once connected, sends the message that createMessage makes for a new id. With waitResponse it
     * emits the response whose requestId is the message's (or the id, for other messages),
     * otherwise the message itself.
     */
    @NonNull
    public Observable<Object> sendMessageOnceWhenConnectedV2(final boolean waitResponse, final Func1<String, Object> createMessage) {
        return whenConnected().flatMap(new Func1<RxObjectEventConn, Observable<Object>>() {
            @Override
            public Observable<Object> call(final RxObjectEventConn conn) {
                // For example, if createMessage returns a SocketRequestDataMessage whose
                // getRequestId() is "r1", the reply must carry requestId "r1" and the generated
                // UUID is not matched; for any other kind of message, the reply must carry the
                // UUID.
                final String id = newId();
                final Object message = createMessage.call(id);
                final String requestId = message instanceof SocketRequestDataMessage
                        ? ((SocketRequestDataMessage) message).getRequestId() : id;
                // fromCallable defers the send until subscription, so with waitResponse the send
                // happens only once the response filter is listening.
                Observable<Object> sending = Observable.fromCallable(new java.util.concurrent.Callable<Object>() {
                    @Override
                    public Object call() {
                        send(conn, message);
                        return message;
                    }
                });
                if (!waitResponse) {
                    return sending;
                }
                // mergeWith subscribes this listener first and sending second, so a reply that
                // arrives during the send is not lost. ignoreElements drops the sent message but
                // passes send errors on. first() completes after one match, or errors with
                // NoSuchElementException if events completes before a match.
                return events.ofType(RxObjectEventMessage.class)
                        .map(new Func1<RxObjectEventMessage, Object>() {
                            @Override
                            public Object call(RxObjectEventMessage event) {
                                return event.message();
                            }
                        })
                        .filter(new Func1<Object, Boolean>() {
                            @Override
                            public Boolean call(Object o) {
                                // A null requestId matches no response, so the stream then waits
                                // until events ends.
                                return o instanceof SocketResponseMessage && requestId != null
                                        && requestId.equals(((SocketResponseMessage) o).requestId);
                            }
                        })
                        .first()
                        .mergeWith(sending.ignoreElements());
            }
        });
    }

    private Observable<RxObjectEventConn> whenConnected() {
        // BehaviorSubject replays the last state, so this emits at once when already connected and
        // otherwise waits for the next RxObjectEventConn put into state; first() then completes.
        return state.ofType(RxObjectEventConn.class).first();
    }

    private static String newId() {
        // A random UUID as a 36-character string, so ids from separate calls do not collide in
        // practice.
        return UUID.randomUUID().toString();
    }

    private static void send(RxObjectEventConn conn, Object message) {
        try {
            conn.sender().sendObjectMessage(message);
        } catch (Exception e) {
            // Exceptions.propagate rethrows a RuntimeException unchanged and wraps a checked one,
            // so this can run inside Rx callbacks that do not allow checked exceptions.
            throw Exceptions.propagate(e);
        }
    }
}
