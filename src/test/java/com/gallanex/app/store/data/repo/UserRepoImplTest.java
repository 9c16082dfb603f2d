/*
 * Tests the USER repository against the mock API server. A successful login stores the returned
 * user token and later requests send it, and an error envelope is turned into a DataException.
 * Each test gets a fresh ApiServer, which clears stored tokens and already answers the app token
 * request with app-token. tearDown shuts it down so the next test starts logged out.
 */
package com.gallanex.app.store.data.repo;

import com.gallanex.app.store.data.base.DataException;
import com.gallanex.app.store.data.cache.CacheFactory;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.LoginUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserRepoImplTest {
    /**
     * Success envelope shared by login and refresh: errorCode 0000, a user token, and a user whose
     * userCode becomes the profile id.
     */
    private static final String PROFILE = "{\"errorCode\":\"0000\",\"errorMsg\":\"\",\"returnObject\":"
            + "{\"access_token\":\"user-token\",\"user\":{\"userCode\":\"u1\",\"userName\":\"Zhang\",\"userPhone\":\"13800000000\"}}}";
    private ApiServer api;
    private UserRepo repo;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        repo = ApplicationModule.getRepo(ApplicationModule.RepoType.USER);
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void loginSavesProfileAndTokenAndNextRequestCarriesThem() throws Exception {
        api.answer("user/login", PROFILE);
        api.answer("user/refresh", PROFILE);

        UserProfile profile = repo.login(new LoginUseCaseHandlerWrapper.LoginUseCase.RequestValues("13800000000", "secret", "dev-1"))
                .toBlocking().single();

        RecordedRequest login = api.takeRequest("user/login");
        // Before login only the app token exists, so the login request carries it as Authorization
        // and has no access_token header.
        assertEquals("app-token", login.getHeader("Authorization"));
        assertNull(login.getHeader("access_token"));
        assertTrue(login.getBody().readUtf8().contains("\"userPhone\":\"13800000000\""));
        assertEquals("u1", profile.getId());
        assertEquals("user-token", CacheFactory.createUserTokenCache(RuntimeEnvironment.getApplication()).getToken());

        // With true the repository is expected to request user/refresh, which must now carry the
        // stored user token in its access_token header; first() waits only for the first emission.
        repo.getUserProfile(true).toBlocking().first();
        assertEquals("user-token", api.takeRequest("user/refresh").getHeader("access_token"));
    }

    @Test
    public void errorEnvelopeBecomesDataExceptionWithTranslatedCode() {
        api.answer("user/login", "{\"errorCode\":\"2000\",\"errorMsg\":\"token invalid\",\"returnObject\":null}");
        try {
            repo.login(new LoginUseCaseHandlerWrapper.LoginUseCase.RequestValues("1", "2", "3")).toBlocking().single();
            fail();
        } catch (RuntimeException e) {
            // toBlocking may rethrow the error wrapped in another RuntimeException, so the loop
            // walks the cause chain down to the DataException.
            Throwable cause = e;
            while (!(cause instanceof DataException)) {
                cause = cause.getCause();
            }
            DataException error = (DataException) cause;
            // The raw server code 2000 is translated to 406, while the raw code string and message
            // are kept as sent.
            assertEquals(406, error.getErrorCode());
            assertEquals("2000", error.getRawErrorCodeString());
            assertEquals("token invalid", error.getRawMessage());
        }
    }
}
