/*
 * Tests the back websocket manager against a MockWebServer whose upgrade listener plays the server
 * side. A request is matched to its response by requestId, and a connect that fails because
 * nothing listens is retried until a server appears. A push that cannot be decoded does not stop
 * later pushes of the same type. Each test sets the server setting to the mock server's address
 * before getting the manager, and tearDown resets the manager singleton, stops the server and
 * clears the setting.
 */
package com.gallanex.app.store.data.websocket;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.data.websocket.business.WebSocketManager;
import com.gallanex.app.store.data.websocket.business.model.in.BusinessMessages;
import com.gallanex.app.store.data.websocket.business.token.SocketTokenProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebSocketManagerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Messages the fake server received; capacity 10, and add throws if it fills.
     */
    private final BlockingQueue<String> received = new ArrayBlockingQueue<>(10);

    @After
    public void tearDown() throws IOException {
        WebSocketManager.uninitialize();
        server.shutdown();
        System.clearProperty(RestConstants.SERVER_SETTING);
    }

    @Test
    public void requestIsAnsweredByTheResponseWithItsRequestId() throws Exception {
        // The server reply copies the requestId found in the incoming text and adds a returnObject
        // with count 3; text without a requestId gets no reply.
        server.enqueue(new MockResponse().withWebSocketUpgrade(ApiServer.socket(text -> {
            received.add(text);
            Matcher id = Pattern.compile("\"requestId\":\"([^\"]+)\"").matcher(text);
            return id.find() ? "{\"errorCode\":\"0000\",\"requestId\":\""
                    + id.group(1) + "\",\"returnObject\":{\"count\":\"3\"}}" : null;
        })));
        server.start();
        System.setProperty(RestConstants.SERVER_SETTING, server.getHostName() + ":" + server.getPort());
        WebSocketManager manager = WebSocketManager.getBackInstance(
                SocketTokenProvider.getInstance(RuntimeEnvironment.getApplication()), Schedulers.io(), Schedulers.immediate());

        manager.connect();
        // Waits up to 100 × 50 ms, about 5 s, for the connection before sending.
        for (int i = 0; i < 100 && !manager.isConnected(); i++) {
            Thread.sleep(50);
        }
        // Holds whichever callback fires first, the error or the decoded result.
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);
        manager.sendMessage(new BusinessMessages.CommonNotificationMessage("req-1"), new WebSocketManager.OnMessageListener() {
            @Override
            public void onRequestError(ApiException ex) {
                results.add(ex);
            }

            @Override
            public void onRequestSuccess(Object result) {
                results.add(result);
            }
        }, Map.class, null);

        // A count of 3 shows the response carrying the same requestId reached this listener,
        // decoded as a Map.
        Object result = results.poll(5, TimeUnit.SECONDS);
        assertEquals("3", ((Map) result).get("count"));
        String request = received.poll(1, TimeUnit.SECONDS);
        assertTrue(request.contains("\"action\":\"receiveMessage\""));
        // The upgrade request went to the back path.
        assertEquals("/ws/back", server.takeRequest().getPath());
    }

    @Test
    public void aFailedConnectIsRetried() throws Exception {
        // Binding port 0 gets a free port; closing it right away leaves nothing listening there,
        // so the first connect fails.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        System.setProperty(RestConstants.SERVER_SETTING, "localhost:" + port);
        WebSocketManager manager = WebSocketManager.getBackInstance(
                SocketTokenProvider.getInstance(RuntimeEnvironment.getApplication()), Schedulers.io(), Schedulers.immediate());

        manager.connect();
        // Gives the first attempt time to fail before the server starts on that same port, so only
        // a retry can succeed within the wait below.
        Thread.sleep(1000);
        server.enqueue(new MockResponse().withWebSocketUpgrade(new Pushes()));
        server.start(port);
        for (int i = 0; i < 100 && !manager.isConnected(); i++) {
            Thread.sleep(50);
        }
        assertTrue(manager.isConnected());
    }

    @Test
    public void pushesAfterAnUnreadableOneStillArrive() throws Exception {
        // The first push has data as a string, which cannot be decoded into a Map; the second
        // carries an object with count 2.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new Pushes("{\"type\":\"t\",\"data\":\"bad\"}",
                "{\"type\":\"t\",\"errorCode\":null,\"data\":{\"count\":\"2\"}}")));
        server.start();
        System.setProperty(RestConstants.SERVER_SETTING, server.getHostName() + ":" + server.getPort());
        WebSocketManager manager = WebSocketManager.getBackInstance(
                SocketTokenProvider.getInstance(RuntimeEnvironment.getApplication()), Schedulers.io(), Schedulers.immediate());
        // offer rather than add, so a push beyond the two slots is dropped instead of throwing
        // inside the listener.
        final BlockingQueue<Object> pushed = new ArrayBlockingQueue<>(2);
        manager.onMessage("t", Map.class, new WebSocketManager.Listener() {
            @Override
            public void call(Object... args) {
                pushed.offer(args[0]);
            }
        });
        manager.connect();
        for (int i = 0; i < 100 && !manager.isConnected(); i++) {
            Thread.sleep(50);
        }
        // The message only makes the fake server send its pushes.
        manager.sendMessage(new BusinessMessages.CommonNotificationMessage("req-1"));

        // If the unreadable push reached the listener it would be polled first and fail the check,
        // so the expected first item is the second push's data.
        Object push = pushed.poll(5, TimeUnit.SECONDS);
        assertEquals("2", ((Map) push).get("count"));
    }

    /** Server side: answers the first message it receives with the given pushes. */
    private static class Pushes implements WebSocketListener {
        private final String[] pushes;
        private WebSocket socket;

        Pushes(String... pushes) {
            this.pushes = pushes;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
        }

        @Override
        public void onMessage(ResponseBody message) throws IOException {
            // Closes the body unread; only the arrival of a message matters.
            message.close();
            for (String push : pushes) {
                socket.sendMessage(RequestBody.create(WebSocket.TEXT, push));
            }
        }

        @Override
        public void onFailure(IOException e, Response response) {
        }

        @Override
        public void onPong(Buffer payload) {
        }

        @Override
        public void onClose(int code, String reason) {
        }
    }
}
