/*
 * Registration request typed REGISTER that sends the auth token under the auth_token key.
 */
package com.gallanex.app.store.data.websocket.business.model.in;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.websocket.business.model.MessageType;

/**
 * Description: To register the authToken to the server end.
 */

public class RegisterMessage extends SocketRequestMessage {
    @SerializedName("auth_token")
    @NonNull
    public final String authToken;

    /**
     * The token must be non-null, because equals and hashCode dereference it.
     */
    public RegisterMessage(@NonNull String authToken) {
        super(MessageType.REGISTER);
        this.authToken = authToken;
    }

    @NonNull
    public String authToken() {
        return this.authToken;
    }

    /**
     * Equality and the hash use only authToken, so two registrations with the same token are equal
     * whatever the inherited type field holds.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RegisterMessage)) return false;

        RegisterMessage that = (RegisterMessage) o;

        return authToken.equals(that.authToken);

    }

    @Override
    public int hashCode() {
        return authToken.hashCode();
    }

    @Override
    public String toString() {
        return "RegisterRequest{"
                + "message='" + authToken + '\''
                + '}'
                + ' '
                + super.toString();
    }
}
