/*
 * Robolectric test of recovering from a release that is answered with error 6037 and a list of
 * warehouse short names. It posts the filled poster from QuotationPosterJobTest, checks that the
 * poster starts the unverified warehouses screen and opens that intent as a new activity. There it
 * fills the warehouse's full name, address and region through the picker dialogs and saves. Both
 * the save request and the repeated release are then read from the fake server. clickInDialog
 * finds a row by its text in any showing dialog and clicks it.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A warehouse the server does not know (6037) sends the poster to the warehouses screen, which lists it for completion,
 * sends the completed warehouse and posts the quotation again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuotationWarehousesEditionJobTest {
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
    public void unknownWarehouseIsCompletedAndTheQuotationPostedAgain() throws Exception {
        api.answer("v1.2/product/verifyProductPrice", "{\"errorCode\":\"0000\"}");
        // Release fails with 6037 and returns the short name 东港仓, the warehouse the filled poster
        // typed, so the edition screen has one row to complete.
        api.answer("v1.2/product/release", "{\"errorCode\":\"6037\",\"errorMsg\":\"仓库信息不全\",\"returnObject\":[\"东港仓\"]}");
        QuotationsActivity poster = QuotationPosterJobTest.postFilledPoster();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The redirect follows the server's answer, so the test polls for a started activity
        // instead of reading it at once.
        Jobs.waitUntil(() -> shadowOf(poster).peekNextStartedActivity() != null);

        Intent next = shadowOf(poster).getNextStartedActivity();
        // The started intent is compared, by the text of its extras, with the intent that the
        // activity's own factory builds for this poster.
        assertEquals(QuotationsActivity.getUnverifiedWarehousesIntent(poster).getExtras().toString(), next.getExtras().toString());
        // Robolectric only records a started intent, so the test opens the recorded intent here as
        // the edition screen.
        QuotationsActivity edition = Jobs.open(QuotationsActivity.class, next);
        Jobs.waitUntil(() -> edition.findViewById(R.id.tv_warehouse_name_short) != null);
        assertEquals("东港仓", ((TextView) edition.findViewById(R.id.tv_warehouse_name_short)).getText().toString());

        // Answered before the address picker opens. One province with one city is all that the
        // dialogs can offer.
        api.answer("company/provinceCityList", "{\"errorCode\":\"0000\",\"returnObject\":[{\"provinceName\":\"江苏省\",\"shortName\":\"苏\",\"key\":\"320000\","
                + "\"childs\":[{\"cityName\":\"无锡市\",\"shortName\":\"锡\",\"key\":\"320200\",\"childs\":[]}]}]}");
        api.answer("productWarehouse/save", "{\"errorCode\":\"0000\"}");
        ((TextView) edition.findViewById(R.id.tv_warehouse_name_detail)).setText("东港物流园仓库");
        ((TextView) edition.findViewById(R.id.et_warehouse_address_detail)).setText("港口路1号");
        // The province and then the city are picked from the dialogs that the picker opens, and
        // each click waits for its row to show.
        edition.findViewById(R.id.tv_warehouse_address_picker).performClick();
        clickInDialog("江苏省");
        clickInDialog("无锡市");
        Toolbar bar = edition.findViewById(R.id.my_awesome_toolbar);
        // The first toolbar item is pressed, and its confirmation dialog is accepted before the
        // looper is idled.
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(0).getItemId(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();

        // Each expected field must appear in the JSON body of the save request, so a missing short
        // name, full name, region or address fails with the body as the message.
        String correction = api.takeRequest("productWarehouse/save").getBody().readUtf8();
        for (String field : new String[]{"\"shortName\":\"东港仓\"", "\"name\":\"东港物流园仓库\"", "江苏省", "无锡市", "\"address\":\"港口路1号\""})
            assertTrue(correction, correction.contains(field));
        // The release is expected to be sent again after the save, still naming the same
        // warehouse.
        assertTrue(api.takeRequest("v1.2/product/release").getBody().readUtf8().contains("东港仓"));
    }

    /** Clicks the row showing the text in a shown dialog, once it shows. */
    private static void clickInDialog(String text) throws Exception {
        // The lambda fills this list. Polling stops as soon as any showing dialog holds a view
        // with the text.
        ArrayList<View> found = new ArrayList<>();
        Jobs.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (dialog.isShowing()) dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // Walks up from the first match to a clickable ancestor, or stops at a direct child of an
        // AdapterView.
        View row = found.get(0);
        while (!row.isClickable() && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        // A clickable view gets a plain click. A list row gets performItemClick with its position,
        // so the AdapterView's item listener fires.
        if (row.isClickable()) row.performClick();
        else ((AdapterView<?>) row.getParent()).performItemClick(row, ((AdapterView<?>) row.getParent()).getPositionForView(row), 0);
    }
}
