/*
 * Converts websocket messages to and from objects with Gson. Outgoing objects are always treated
 * as JSON text, since isBinary returns false. Incoming text is parsed straight into typeOfT, while
 * incoming binary is first inflated to text by RxWebSockets.unzipString and then parsed the same
 * way. Each failure shown here surfaces as ObjectParseException.
 */
package com.gallanex.app.store.data.websocket.object;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.gallanex.app.store.data.websocket.RxWebSockets;

import java.nio.charset.Charset;

/**
 * Messages as JSON text frames. Binary frames arrive zlib-compressed and are read as the JSON they
 * inflate to.
 */
public class GsonObjectSerializer implements ObjectSerializer {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @NonNull
    private final Gson gson;
    @NonNull
    private final Class<?> typeOfT;

    public GsonObjectSerializer(@NonNull Gson gson, @NonNull Class<?> typeOfT) {
        this.gson = gson;
        this.typeOfT = typeOfT;
    }

    @Override
    public boolean isBinary(@NonNull Object object) {
        // Always false, so every object is reported as text.
        return false;
    }

    @NonNull
    @Override
    public String serializeString(@NonNull Object object) throws ObjectParseException {
        try {
            return gson.toJson(object);
        } catch (JsonParseException e) {
            throw new ObjectParseException("Could not serialize object", e);
        }
    }

    @NonNull
    @Override
    public byte[] serializeBinary(@NonNull Object object) throws ObjectParseException {
        // Plain UTF-8 bytes of the JSON text; no compression is applied here.
        return serializeString(object).getBytes(UTF_8);
    }

    @NonNull
    @Override
    public Object deserialize(@NonNull String data) throws ObjectParseException {
        try {
            Object object = gson.fromJson(data, typeOfT);
            // Gson returns null for empty or whitespace-only input, which is reported as an error
            // instead of being returned.
            if (object == null) {
                throw new ObjectParseException("Empty message", null);
            }
            return object;
        } catch (JsonParseException e) {
            throw new ObjectParseException("Could not parse message", e);
        }
    }

    @NonNull
    @Override
    public Object deserialize(@NonNull byte[] data) throws ObjectParseException {
        String text = RxWebSockets.unzipString(data);
        // A null result means the data could not be inflated, so it is turned into a parse error.
        if (text == null) {
            throw new ObjectParseException("Could not inflate message", null);
        }
        return deserialize(text);
    }
}
