/*
 * Runs two points use cases end to end the way a screen would: each one is built from
 * ApplicationModule's executor, its post-execution thread and the LOGIC repo, and sends real HTTP
 * to a MockWebServer. The server's dispatcher answers any path containing "token" with a fixed
 * access token and every other request with the test's answer field. setUp points RestConstants at
 * the server and resets it before ApplicationModule.init, and tearDown undoes those steps. Each
 * test sets answer, calls execute, waits on a Callback while pumping the Robolectric main looper,
 * then checks the recorded request and what reached the callback.
 */
package com.gallanex.app.store.domain;

import android.os.Looper;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.domain.model.points.PointsBonusModel;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.points.PointsBonusExchangeActionUseCase;
import com.gallanex.app.store.domain.usecase.points.PointsBonusListUseCase;
import com.gallanex.app.store.presenter.core.ApplicationModule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Use cases run as the screens run them: a wrapper on the repo ApplicationModule provides,
 * against a MockWebServer standing in for the platform.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UseCaseHandlerWrapperTest {
    /**
     * A fresh server per test, so requests recorded by one test never show up in another.
     */
    private MockWebServer server;
    /**
     * Read on the server's dispatcher thread when a non-token request arrives, so each test must
     * assign it before calling execute.
     */
    private String answer;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Token requests get a success body with access_token "app-token"; the exchange test later
        // expects that exact value in the Authorization header.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().contains("token")
                        ? "{\"errorCode\":\"0000\",\"returnObject\":{\"access_token\":\"app-token\"}}" : answer);
            }
        });
        server.start();
        // The property is set before RestConstants.uninitialize and ApplicationModule.init, so the
        // configuration built next can see the mock server's host:port.
        System.setProperty(RestConstants.SERVER_SETTING, server.getHostName() + ":" + server.getPort());
        RestConstants.uninitialize();
        ApplicationModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Same steps as setUp in reverse. The property is cleared and RestConstants reset again so
        // a later test does not keep the address of a server that is being shut down.
        ApplicationModule.clear();
        System.clearProperty(RestConstants.SERVER_SETTING);
        RestConstants.uninitialize();
        server.shutdown();
    }

    @Test
    public void exchangeReachesServerAndResultReachesCallbackOnMainThread() throws Exception {
        // A success code with a null returnObject; the test still expects the response data to be
        // Boolean.TRUE.
        answer = "{\"errorCode\":\"0000\",\"returnObject\":null}";
        Callback<PointsBonusExchangeActionUseCase.RequestValues, PointsBonusExchangeActionUseCase.ResponseValue> callback = new Callback<>();

        new PointsBonusExchangeActionUseCase(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                ApplicationModule.<BusinessRepo>getRepo(ApplicationModule.RepoType.LOGIC))
                .execute(exchange(), UseCaseHandlerWrapper.LoadActonMark.LOAD, callback);
        // Blocks until onLoadSucceed or onLoadFailed has run, or fails after about five seconds.
        callback.await();

        // Skips the token request, which may reach the server before the API call.
        RecordedRequest request = takeApiRequest();
        assertEquals("/integral/integralExchange", request.getPath());
        // The token from the token response is sent back as the whole header value, with no
        // prefix.
        assertEquals("app-token", request.getHeader("Authorization"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // The request carries bonusId ("b-7") as commodityCode and quantity as cashingNum; the id
        // "raw-7" is not what this check reads.
        assertEquals("b-7", body.getString("commodityCode"));
        assertEquals(2, body.getInt("cashingNum"));
        assertNull(callback.error);
        assertEquals(Boolean.TRUE, callback.data.getData());
        // The result has to be delivered through the main looper, not on the executor's worker
        // thread.
        assertTrue(callback.onMainThread);
    }

    @Test
    public void apiErrorReachesFailurePath() throws Exception {
        // Any errorCode other than "0000" goes to onLoadFailed, and errorMsg comes back as the
        // exception's display message.
        answer = "{\"errorCode\":\"3001\",\"errorMsg\":\"积分不足\"}";
        Callback<PointsBonusExchangeActionUseCase.RequestValues, PointsBonusExchangeActionUseCase.ResponseValue> callback = new Callback<>();

        new PointsBonusExchangeActionUseCase(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                ApplicationModule.<BusinessRepo>getRepo(ApplicationModule.RepoType.LOGIC))
                .execute(exchange(), UseCaseHandlerWrapper.LoadActonMark.LOAD, callback);
        callback.await();

        // Only the failure callback ran, so data keeps its default of null.
        assertNull(callback.data);
        assertNotNull(callback.error);
        assertEquals("积分不足", callback.error.getDisplayMessage());
        assertTrue(callback.onMainThread);
    }

    @Test
    public void pagingValuesReachRequestAndItemsComeBackMapped() throws Exception {
        answer = "{\"errorCode\":\"0000\",\"returnObject\":{\"availableIntegral\":\"50\",\"list\":["
                + "{\"id\":\"r-1\",\"commodityCode\":\"b-1\",\"commodityName\":\"杯子\",\"cashingIntegral\":30}]}}";
        Callback<PointsBonusListUseCase.RequestValues, PointsBonusListUseCase.ResponseValue> callback = new Callback<>();

        new PointsBonusListUseCase(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                ApplicationModule.<BusinessRepo>getRepo(ApplicationModule.RepoType.LOGIC))
                .execute(new PointsBonusListUseCase.RequestValues(3, 15), UseCaseHandlerWrapper.LoadActonMark.LOAD_MORE, callback);
        callback.await();

        JSONObject body = new JSONObject(takeApiRequest().getBody().readUtf8());
        assertEquals(3, body.getInt("pageNum"));
        assertEquals(15, body.getInt("pageSize"));
        assertNull(callback.error);
        PointsBonusModel bonus = callback.data.getList().get(0);
        // The model id comes from commodityCode ("b-1"), not from the item's id "r-1";
        // commodityName becomes the title and cashingIntegral 30 becomes the price.
        assertEquals("b-1", bonus.getId());
        assertEquals("杯子", bonus.getTitle());
        assertEquals(30, bonus.getPrice());
    }

    /**
     * Fills every field a screen would set, so the request body can be checked field by field.
     */
    private static PointsBonusExchangeActionUseCase.RequestValues exchange() {
        PointsBonusExchangeActionUseCase.RequestValues values = new PointsBonusExchangeActionUseCase.RequestValues();
        values.setId("raw-7");
        values.setBonusId("b-7");
        values.setQuantity(2);
        values.setTotalPoints(60);
        values.setRecipientName("王五");
        values.setMobile("13800000000");
        values.setAddress(new RegionDetailModel("广东省", "广州市", "天河区", "1号"));
        return values;
    }

    /**
     * Takes recorded requests in arrival order and drops any whose path contains "token". Each
     * take waits at most 5 s; if nothing arrives it returns null, and the caller's getPath or
     * getBody then throws.
     */
    private RecordedRequest takeApiRequest() throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (request != null && request.getPath().contains("token"));
        return request;
    }

    /**
     * Records the one result the wrapper delivers, together with whether it arrived on the main
     * thread.
     */
    private static class Callback<T, R> implements UseCaseHandlerWrapper.DataLoadCallback<T, R> {
        R data;
        ApiException error;
        boolean done;
        boolean onMainThread;

        /**
         * Runs up to 500 rounds of a 10 ms sleep followed by draining the main looper, about five
         * seconds in all. Idling is needed because Robolectric holds posted main-thread work until
         * the looper is run, so a result posted there would never arrive otherwise.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("no result", done);
        }

        @Override
        public void onLoadFailed(T id, UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, ApiException e) {
            error = e;
            finish();
        }

        @Override
        public void onLoadSucceed(T id, UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, R data) {
            this.data = data;
            finish();
        }

        private void finish() {
            // Checked when the callback fires, so it reflects the thread that delivered the
            // result.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            // Set last so that await only sees done after data or error and onMainThread are
            // already in place.
            done = true;
        }
    }
}
