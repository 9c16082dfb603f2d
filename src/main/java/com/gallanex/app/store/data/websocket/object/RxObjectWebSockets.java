/*
 * Turns the raw event stream of an RxWebSockets into object-level events. Connect, disconnect and
 * pong events are rewrapped, while text and binary frames are decoded through the
 * ObjectSerializer. Every event that has a socket gets a fresh ObjectWebSocketSender wrapping it,
 * and that sender runs the same serializer in reverse to encode outgoing objects into text or
 * binary frames. Decoding failures become wrong-format events in the stream instead of errors, so
 * one bad frame does not end the subscription.
 */
package com.gallanex.app.store.data.websocket.object;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.websocket.RxWebSockets;
import com.gallanex.app.store.data.websocket.event.RxEvent;
import com.gallanex.app.store.data.websocket.event.RxEventBinaryMessage;
import com.gallanex.app.store.data.websocket.event.RxEventConnected;
import com.gallanex.app.store.data.websocket.event.RxEventDisconnected;
import com.gallanex.app.store.data.websocket.event.RxEventPong;
import com.gallanex.app.store.data.websocket.event.RxEventStringMessage;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEvent;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEventConnected;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEventDisconnected;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEventMessage;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEventPong;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEventWrongBinaryMessageFormat;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEventWrongStringMessageFormat;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.ws.WebSocket;

import okio.Buffer;

import rx.Observable;
import rx.Subscriber;

/**
 * Class which providing methods
 * to work with RxWebSockets which communicating with (object) entities, but not json.
 */
public class RxObjectWebSockets {

    @NonNull
    private final RxWebSockets rxWebSockets;

    /**
     * Used in both directions: to decode incoming frames and to encode what the wrapped senders
     * send.
     */
    @NonNull
    private final ObjectSerializer objectSerializer;

    //region Constructor
    public RxObjectWebSockets(@NonNull final RxWebSockets rxWebSockets, @NonNull ObjectSerializer objectSerializer) {
        this.rxWebSockets = rxWebSockets;
        this.objectSerializer = objectSerializer;
    }
    //endregion

    //region Methods

    @NonNull
    public Observable<RxObjectEvent> webSocketObservable() {
        // Each call builds a new lifted Observable over the source stream; the operator below runs
        // once per subscriber.
        return rxWebSockets
                .webSocketObservable()
                .lift(new Observable.Operator<RxObjectEvent, RxEvent>() {
                    @Override
                    public Subscriber<? super RxEvent> call(Subscriber<? super RxObjectEvent> subscriber) {
                        // Passing the downstream subscriber to the constructor shares its
                        // subscription list, so unsubscribing downstream also unsubscribes from
                        // the raw stream.
                        return new Subscriber<RxEvent>(subscriber) {
                            @Override
                            public void onCompleted() {
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(RxEvent rxEvent) {
                                // The checks are on distinct leaf types, so their order does not
                                // change which branch matches; for example, a pong never reaches
                                // the binary-message branch because RxEventPong is not an
                                // RxEventBinaryMessage.
                                if (rxEvent instanceof RxEventConnected) {
                                    subscriber.onNext(new RxObjectEventConnected(jsonSocketSender(((RxEventConnected) rxEvent).sender())));
                                } else if (rxEvent instanceof RxEventDisconnected) {
                                    subscriber.onNext(new RxObjectEventDisconnected(((RxEventDisconnected) rxEvent).exception()));
                                } else if (rxEvent instanceof RxEventStringMessage) {
                                    RxEventStringMessage rxEventStringMessage = (RxEventStringMessage) rxEvent;
                                    subscriber.onNext(parseMessage(rxEventStringMessage));
                                } else if (rxEvent instanceof RxEventBinaryMessage) {
                                    RxEventBinaryMessage rxEventBinaryMessage = (RxEventBinaryMessage) rxEvent;
                                    subscriber.onNext(parseMessage(rxEventBinaryMessage));
                                } else if (rxEvent instanceof RxEventPong) {
                                    // The pong bytes are dropped here: the object event gets null
                                    // in their place.
                                    subscriber.onNext(new RxObjectEventPong(jsonSocketSender(((RxEventPong) rxEvent).sender()), null));
                                } else {
                                    // Any other RxEvent subclass is thrown out of onNext instead
                                    // of being passed to subscriber.onError.
                                    throw new RuntimeException("Unknown message type");
                                }
                            }

                            // Any Exception from the serializer, unchecked ones included, is
                            // caught, logged to standard error and returned as a wrong-format
                            // event holding the raw text, so the stream goes on.
                            private RxObjectEvent parseMessage(RxEventStringMessage rxEventStringMessage) {
                                String data = rxEventStringMessage.message();
                                Object object;
                                try {
                                    object = objectSerializer.deserialize(data);
                                } catch (Exception e) {
                                    System.err.println("deserialize error");
                                    e.printStackTrace();
                                    return new RxObjectEventWrongStringMessageFormat(jsonSocketSender(rxEventStringMessage.sender()), data, e);
                                }
                                RxObjectEventMessage eventMessage = new RxObjectEventMessage(jsonSocketSender(rxEventStringMessage.sender()), object);
                                // The raw frame text is passed to the event as well, which the
                                // binary path does not do.
                                eventMessage.setMessageHash(data);
                                return eventMessage;
                            }

                            private RxObjectEvent parseMessage(RxEventBinaryMessage rxEventBinaryMessage) {
                                byte[] data = rxEventBinaryMessage.message();
                                Object object;
                                try {
                                    object = objectSerializer.deserialize(data);
                                } catch (Exception e) {
                                    // Unlike the text path, a binary decoding failure is not
                                    // logged; it only yields a wrong-format event with the raw
                                    // bytes.
                                    return new RxObjectEventWrongBinaryMessageFormat(jsonSocketSender(rxEventBinaryMessage.sender()), data, e);
                                }

                                return new RxObjectEventMessage(jsonSocketSender(rxEventBinaryMessage.sender()), object);
                            }
                        };
                    }
                });
    }
    //endregion

    //region Helper methods

    @NonNull
    private ObjectWebSocketSender jsonSocketSender(@NonNull final WebSocket sender) {
        // A new wrapper is made for each event, but every wrapper for one WebSocket writes to that
        // same socket.
        return new ObjectWebSocketSender() {

            @Override
            public void sendObjectMessage(@NonNull Object message) throws IOException, ObjectParseException {
                // The payload is serialized before sendMessage is called, so an
                // ObjectParseException leaves nothing sent; isBinary picks the BINARY or TEXT
                // frame type.
                if (objectSerializer.isBinary(message)) {
                    sender.sendMessage(RequestBody.create(WebSocket.BINARY, objectSerializer.serializeBinary(message)));
                } else {
                    sender.sendMessage(RequestBody.create(WebSocket.TEXT, objectSerializer.serializeString(message)));
                }
            }

            @Override
            public void sendPing() throws IOException {
                // The ping carries an empty payload.
                sender.sendPing(new Buffer());
            }
        };
    }
    //endregion

}
