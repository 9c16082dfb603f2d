/*
 * Tests the pickup letter and checkup screens and the letter generation flow. The list tests open
 * a screen through Navigator via Screens.open, check the fragment type and check that its list
 * request reached the test API server. The filter test opens the category drop-down and checks the
 * middle column after a pick. generateLetter drives the preview screen through confirm until the
 * view button shows. The last two tests use that screen to check that viewing survives recreation
 * and that downloading queues one request titled with the letter id plus .pdf.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.contract.activity.ContractsActivity;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.testsupport.Screens;
import com.gallanex.app.store.widget.drop.DropDownMenu;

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
        // Screens.open is given a lambda that navigates from an activity, and the result is
        // checked as the fragment type expected for that screen.
        assertTrue(Screens.open(a -> Navigator.getInstance().navigateUserPickupLettersScreen(a, CommonEnums.ExchangeDirection.BUY))
                instanceof UserPickupLetterListFragment);
        assertNotNull(Screens.requested(api, "deliveryLetter/list"));
    }

    /** The 商品种类 filter has three columns: picking another category fills the middle one with its products. */
    @Test
    public void productFilterFillsItsSecondColumn() throws Exception {
        api.answer("deliveryLetter/list", "{\"errorCode\":\"0000\",\"returnObject\":{\"total\":0,\"list\":[]}}");
        api.answer("category/tree", "{\"errorCode\":\"0000\",\"returnObject\":[{\"categoryCode\":\"1\",\"categoryName\":\"有色金属\","
                + "\"childs\":[{\"categoryCode\":\"11\",\"categoryName\":\"铜\",\"childs\":[]}]},{\"categoryCode\":\"2\",\"categoryName\":\"黑色金属\","
                + "\"childs\":[{\"categoryCode\":\"21\",\"categoryName\":\"螺纹钢\",\"childs\":[]}]}]}");
        View screen = Screens.open(a -> Navigator.getInstance().navigateUserPickupLettersScreen(a, CommonEnums.ExchangeDirection.BUY)).getView();
        // The click target is the parent of the first tab's text view.
        View tab = (View) ((DropDownMenu) screen.findViewById(R.id.drop_down_menu)).getTabTextView(0).getParent();
        // The tab is clicked again on each poll while the left column is absent, so a click made
        // before the category tree loaded is retried.
        Jobs.waitUntil(() -> {
            if (screen.findViewById(R.id.dropdown_rv_left) == null) tab.performClick();
            return screen.findViewById(R.id.dropdown_rv_left) != null;
        });
        RecyclerView categories = screen.findViewById(R.id.dropdown_rv_left);
        // Laid out by hand at 480 by 800 so the RecyclerView binds child views; without a layout
        // pass getChildAt(1) has nothing to return.
        categories.layout(0, 0, 480, 800);
        // Child 1 is the second top-level category in the reply, whose only child 螺纹钢 is then
        // expected first in the middle column.
        categories.getChildAt(1).performClick();

        RecyclerView products = screen.findViewById(R.id.dropdown_rv_middle);
        products.layout(0, 0, 480, 800);
        assertEquals("螺纹钢", ((TextView) products.getChildAt(0)).getText().toString());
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
        ActivityController<ContractsActivity> screen = generateLetter("L7");

        // recreate tears the activity down and rebuilds it from saved state; the view button must
        // still start an intent whose extras contain L7.
        screen.recreate();
        screen.get().findViewById(R.id.btn_contract_view).performClick();
        // Read from the application's shadow because the recreated activity is a new instance.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getExtras().toString().contains("L7"));
    }

    /** The letter's download url names no file type, so the download is saved under the default .pdf extension. */
    @Test
    public void generatedLetterDownloadsAsPdf() throws Exception {
        ActivityController<ContractsActivity> screen = generateLetter("L8");

        screen.get().findViewById(R.id.btn_contract_download).performClick();
        // The shadow DownloadManager records enqueued requests, so their count and title can be
        // checked.
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("L8.pdf", String.valueOf(shadowOf(shadowOf(dm).getRequest(0)).getTitle()));
    }

    /** Generates a letter from the preview screen; the server names it letterId. */
    private ActivityController<ContractsActivity> generateLetter(String letterId) throws Exception {
        // The preview reply gives an image link; the create reply's id becomes the letter id the
        // callers check for.
        api.answer("deliveryLetter/preview", "{\"errorCode\":\"0000\",\"returnObject\":{\"ossImgLink\":\"http://x/p1.png\"}}");
        api.answer("deliveryLetter/create", "{\"errorCode\":\"0000\",\"returnObject\":{\"id\":\"" + letterId + "\",\"status\":\"1\"}}");
        PickupLetterGenerationFragment.PickupLetterGenerationForm form = new PickupLetterGenerationFragment.PickupLetterGenerationForm();
        form.contractId = "k1";
        form.exchangeCompany = "c2";
        form.exchangeDirection = CommonEnums.ExchangeDirection.SELL;
        ActivityController<ContractsActivity> screen = Robolectric.buildActivity(ContractsActivity.class,
                ContractsActivity.getPickupLetterPreviewIntent(RuntimeEnvironment.getApplication(), form)).setup();
        // Both waits poll isShown because each button appears only after the preview or create
        // reply arrives.
        Jobs.waitUntil(() -> screen.get().findViewById(R.id.btn_confirm_contract).isShown());
        screen.get().findViewById(R.id.btn_confirm_contract).performClick();
        Jobs.waitUntil(() -> screen.get().findViewById(R.id.btn_contract_view).isShown());
        return screen;
    }
}
