/*
 * Converts objects to and from socket frame payloads: isBinary decides which serialize method
 * applies, and each deserialize overload handles one frame kind, text or binary.
 */
package com.gallanex.app.store.data.websocket.object;

import android.support.annotation.NonNull;

public interface ObjectSerializer {
    boolean isBinary(@NonNull Object object);

    @NonNull
    String serializeString(@NonNull Object object) throws ObjectParseException;

    @NonNull
    byte[] serializeBinary(@NonNull Object object) throws ObjectParseException;

    @NonNull
    Object deserialize(@NonNull String data) throws ObjectParseException;

    @NonNull
    Object deserialize(@NonNull byte[] data) throws ObjectParseException;
}
