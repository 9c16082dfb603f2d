package com.gallanex.app.store.presenter.impl.contract;

import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.usecase.contract.ContractVerifyFragment;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.testsupport.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContractJobsTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        Jobs.signInAudited();
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void buyContractsAreListed() throws Exception {
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateUserContractListScreen(a, CommonEnums.ExchangeDirection.BUY))
                instanceof UserContractListFragment);
        assertNotNull(Screens.requested(api, "v1.2.5/purSalesContract/queryContract"));
    }

    @Test
    public void newContractStartsAtStepOne() throws Exception {
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateNewContractGenerationScreen(a, CommonEnums.ExchangeDirection.SELL))
                instanceof ContractGenerationStep1Fragment);
    }

    @Test
    public void contractDetailAsksForThatContract() throws Exception {
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateContractDetailScreen(a, "k9"))
                instanceof ContractDetailFragment);
        assertTrue(Screens.requested(api, "v1.2.5/purSalesContract/contractDetail").contains("k9"));
    }

    @Test
    public void companyStampIsLoadedAndVerificationOpens() throws Exception {
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateContractStampMgrScreen(a)) instanceof ContractStampMgrFragment);
        assertNotNull(Screens.requested(api, "company/seal/query"));
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateContractVerifyScreen(a)) instanceof ContractVerifyFragment);
    }
}
