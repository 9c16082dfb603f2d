/*
 * Drives the LOGIC repository's bank list query against the mock API server. It checks how each
 * item of the JSON returnObject array becomes a branch bank model, and that the query text is sent
 * in the request body.
 */
package com.gallanex.app.store.data.repo;

import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.banking.BranchBankModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.presenter.core.ApplicationModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BusinessRepoImplTest {
    private ApiServer api;

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void bankListIsDecodedIntoModels() throws Exception {
        // Created before the module is initialised because the constructor sets the server setting
        // to the mock server's address and resets RestConstants, so the repository is built
        // against the mock server.
        api = new ApiServer();
        api.answer("ca/query/bank/info", "{\"errorCode\":\"0000\",\"errorMsg\":\"\",\"returnObject\":["
                + "{\"bank\":\"ICBC\",\"bankName\":\"ICBC Pudong\",\"cnapsCode\":\"102290\",\"province\":\"Shanghai\",\"city\":\"Shanghai\"},"
                + "{\"bank\":\"BOC\",\"bankName\":\"BOC Tianhe\",\"cnapsCode\":\"104581\",\"province\":\"Guangdong\",\"city\":\"Guangzhou\"}]}");
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        BusinessRepo repo = ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC);

        List<BranchBankModel> banks = repo.queryBankList("Pudong").toBlocking().single();

        assertEquals(2, banks.size());
        assertEquals("ICBC Pudong", banks.get(0).getBranchName());
        // The fields map across names: bankName becomes the branch name, cnapsCode the bank code
        // and city the location city.
        assertEquals("104581", banks.get(1).getBankCode());
        assertEquals("Guangzhou", banks.get(1).getLocationCity());
        assertTrue(api.takeRequest("ca/query/bank/info").getBody().readUtf8().contains("Pudong"));
    }
}
