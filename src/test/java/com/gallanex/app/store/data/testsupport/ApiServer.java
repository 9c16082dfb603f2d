package com.gallanex.app.store.data.testsupport;

import com.gallanex.app.store.data.cache.CacheFactory;
import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.data.core.token.UserToken;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.BusinessWsHelper;
import com.gallanex.app.store.presenter.data.helper.FutureWsHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;

/**
 * A MockWebServer that the app's server setting points at, answering each api path with the JSON
 * a test gives for it (the app token request is answered already).
 */
public class ApiServer {
    public final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, Reply> sockets = new ConcurrentHashMap<>();

    /** What a websocket sends back for a message the app sent it, or null for nothing. */
    public interface Reply {
        String to(String message);
    }

    public ApiServer() throws IOException {
        forgetTokens();
        answer("api/v1/token/genAppToken", "{\"errorCode\":\"0000\",\"returnObject\":{\"access_token\":\"app-token\"}}");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().substring(1).split("\\?")[0];
                if (sockets.containsKey(path)) {
                    return new MockResponse().withWebSocketUpgrade(socket(sockets.get(path)));
                }
                String body = answers.get(path);
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty(RestConstants.SERVER_SETTING, server.getHostName() + ":" + server.getPort());
        RestConstants.uninitialize();
    }

    /**
     * Drops the tokens the app stored, so each test starts logged out.
     */
    private static void forgetTokens() {
        CacheFactory.createAccessTokenCache(RuntimeEnvironment.getApplication()).removeToken();
        CacheFactory.createUserTokenCache(RuntimeEnvironment.getApplication()).removeToken();
        UserToken.getInstance(RuntimeEnvironment.getApplication()).uninitialize();
    }

    public void answer(String path, String json) {
        answers.put(path, json);
    }

    /** Upgrades requests to the path (e.g. "ws/main") to a websocket answering with the reply. */
    public void socket(String path, Reply reply) {
        sockets.put(path, reply);
    }

    /** A websocket that answers each message it receives with the reply. */
    public static WebSocketListener socket(final Reply reply) {
        return new WebSocketListener() {
            private WebSocket socket;

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socket = webSocket;
            }

            @Override
            public void onMessage(ResponseBody message) throws IOException {
                String answer = reply.to(message.string());
                if (answer != null) {
                    socket.sendMessage(RequestBody.create(WebSocket.TEXT, answer));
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
        };
    }

    /**
     * The next request made to the path, skipping others; null when none comes within 10 s.
     */
    public RecordedRequest takeRequest(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(10, TimeUnit.SECONDS);
        } while (request != null && !request.getPath().startsWith("/" + path));
        return request;
    }

    public void shutdown() throws IOException {
        // the socket helpers are singletons bound to this server's address
        FutureWsHelper.getInstance(RuntimeEnvironment.getApplication()).stop();
        BusinessWsHelper.getInstance(RuntimeEnvironment.getApplication()).stop();
        ApplicationModule.clear();
        forgetTokens();
        server.shutdown();
        System.clearProperty(RestConstants.SERVER_SETTING);
        RestConstants.uninitialize();
    }
}
