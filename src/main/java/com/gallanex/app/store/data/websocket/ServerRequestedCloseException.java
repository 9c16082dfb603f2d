/*
 * IOException describing a WebSocket close, carrying the close code, the reason and a running
 * count of server-initiated closes. It also holds a flag telling whether the server started the
 * close, which is set after construction. closeCount defaults to 1, but the constructor overwrites
 * it.
 */
package com.gallanex.app.store.data.websocket;

import android.support.annotation.NonNull;

import java.io.IOException;

public class ServerRequestedCloseException extends IOException {


    private final int code;
    @NonNull private final String reason;
    private int closeCount = 1;

    /**
     * Stays false unless set; RxWebSockets sets it to true for codes other than 1000.
     */
    private boolean closedByServer;

    public ServerRequestedCloseException(final int code, @NonNull final String reason, int closeCount) {
        super("Server requested createConnection to close, code=" + code + ", reason= " + reason);
        this.code = code;
        this.reason = reason;
        this.closeCount = closeCount;
    }

    public boolean isClosedByServer() {
        return closedByServer;
    }

    public void setClosedByServer(boolean closedByServer) {
        this.closedByServer = closedByServer;
    }

    public int code() {
        return code;
    }

    @NonNull public String reason() {
        return reason;
    }

    public int getCloseCount() {

        return closeCount;
    }

    public void setCloseCount(int closeCount) {
        this.closeCount = closeCount;
    }
}
