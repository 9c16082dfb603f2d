package com.gallanex.app.store.presenter.impl.letter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.contract.activity.ContractsActivity;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.testsupport.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LetterJobsTest {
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
    public void pickupLettersAreListed() throws Exception {
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateUserPickupLettersScreen(a, CommonEnums.ExchangeDirection.BUY))
                instanceof UserPickupLetterListFragment);
        assertNotNull(Screens.requested(api, "deliveryLetter/list"));
    }

    @Test
    public void checkupsAreListed() throws Exception {
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateUserCheckupListScreen(a, CommonEnums.ExchangeDirection.SELL))
                instanceof UserCheckupListFragment);
        assertNotNull(Screens.requested(api, "statement/list"));
    }

    /** A generated letter's screen recreated (e.g. turned): 查看提货函 still opens that letter. */
    @Test
    public void generatedLetterOpensAfterItsScreenIsRecreated() throws Exception {
        api.answer("deliveryLetter/preview", "{\"errorCode\":\"0000\",\"returnObject\":{\"ossImgLink\":\"http://x/p1.png\"}}");
        api.answer("deliveryLetter/create", "{\"errorCode\":\"0000\",\"returnObject\":{\"id\":\"L7\",\"status\":\"1\"}}");
        PickupLetterGenerationFragment.PickupLetterGenerationForm form = new PickupLetterGenerationFragment.PickupLetterGenerationForm();
        form.contractId = "k1";
        form.exchangeCompany = "c2";
        form.exchangeDirection = CommonEnums.ExchangeDirection.SELL;
        ActivityController<ContractsActivity> screen = Robolectric.buildActivity(ContractsActivity.class,
                ContractsActivity.getPickupLetterPreviewIntent(RuntimeEnvironment.getApplication(), form)).setup();
        Jobs.waitUntil(() -> screen.get().findViewById(R.id.btn_confirm_contract).isShown());
        screen.get().findViewById(R.id.btn_confirm_contract).performClick();
        Jobs.waitUntil(() -> screen.get().findViewById(R.id.btn_contract_view).isShown());

        screen.recreate();
        screen.get().findViewById(R.id.btn_contract_view).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getExtras().toString().contains("L7"));
    }

    /** The letter's download url names no file type, so the download is saved under the default .pdf extension. */
    @Test
    public void generatedLetterDownloadsAsPdf() throws Exception {
        api.answer("deliveryLetter/preview", "{\"errorCode\":\"0000\",\"returnObject\":{\"ossImgLink\":\"http://x/p1.png\"}}");
        api.answer("deliveryLetter/create", "{\"errorCode\":\"0000\",\"returnObject\":{\"id\":\"L8\",\"status\":\"1\"}}");
        PickupLetterGenerationFragment.PickupLetterGenerationForm form = new PickupLetterGenerationFragment.PickupLetterGenerationForm();
        form.contractId = "k1";
        form.exchangeCompany = "c2";
        form.exchangeDirection = CommonEnums.ExchangeDirection.SELL;
        ActivityController<ContractsActivity> screen = Robolectric.buildActivity(ContractsActivity.class,
                ContractsActivity.getPickupLetterPreviewIntent(RuntimeEnvironment.getApplication(), form)).setup();
        Jobs.waitUntil(() -> screen.get().findViewById(R.id.btn_confirm_contract).isShown());
        screen.get().findViewById(R.id.btn_confirm_contract).performClick();
        Jobs.waitUntil(() -> screen.get().findViewById(R.id.btn_contract_download).isShown());

        screen.get().findViewById(R.id.btn_contract_download).performClick();
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("L8.pdf", String.valueOf(shadowOf(shadowOf(dm).getRequest(0)).getTitle()));
    }
}
