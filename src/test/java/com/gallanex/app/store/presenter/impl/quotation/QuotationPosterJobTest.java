/*
 * Robolectric tests of the quotation poster screen in QuotationsActivity. postFilledPoster fills
 * the form: it sets the pickers' selections through PickerViewHelper, types into the product page
 * and presses the toolbar's first menu item. QuotationWarehousesEditionJobTest reuses it. The post
 * test confirms the dialog and reads the release request body through Screens.requested. The other
 * tests cover three more cases: the stock update mode opened from a mapped quotation detail, the
 * deadline picker moving across a month end, and removing a product after paging back, where
 * currentPage finds the shown page by its id.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.quotation.AutoMultipleProductsQuotationDetail;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.data.utils.JsonHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.quotation.MultipleProductsQuotationDetailModel;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.testsupport.Screens;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.widget.picker.PickerItemInterface;
import com.gallanex.app.store.widget.picker.TimePickerView;
import com.gallanex.app.store.widget.picker.lib.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Posting a quotation: the picked category and contract and the product's premium, amount and warehouse reach the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuotationPosterJobTest {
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

    /** Opens the poster, fills a pricing quotation of 螺纹钢 on 螺纹2410 (+35, 120 at 东港仓) and asks to post it. */
    static QuotationsActivity postFilledPoster() {
        QuotationsActivity activity = Jobs.open(QuotationsActivity.class,
                QuotationsActivity.getQuotationPosterScreenIntent(RuntimeEnvironment.getApplication(), null));
        // Runs the tasks still pending on the main looper after setup before the form is filled.
        ShadowLooper.idleMainLooper();
        // The picker text views get their selections directly and no picker dialog opens. The post
        // test looks for the category code cat-7 and the instrument code rb2410 in the request
        // body.
        PickerViewHelper.setSelectedProductCategory((TextView) activity.findViewById(R.id.et_release_pricing_product_category),
                new CommodityCategoryModel.CommodityDetailedProductModel("螺纹钢", "cat-7"));
        PickerViewHelper.setPickerSelectedItem((TextView) activity.findViewById(R.id.tv_quotation_pivot_instrument),
                Collections.singletonList(new SimpleInstrumentModel("rb2410", "rb", "螺纹2410")), "rb2410", true);
        // findViewById below the pager returns the first match in its tree. With a single product,
        // these are that product's fields.
        View page = activity.findViewById(R.id.view_pager);
        ((TextView) page.findViewById(R.id.et_quotation_price_or_premium)).setText("35");
        ((TextView) page.findViewById(R.id.et_quotation_amount)).setText("120");
        ((TextView) page.findViewById(R.id.tv_common_product_warehouse)).setText("东港仓");
        // Pressing the toolbar's first menu item through performIdentifierAction acts as a tap on
        // it.
        Toolbar toolbar = activity.findViewById(R.id.my_awesome_toolbar);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        return activity;
    }

    @Test
    public void postedQuotationCarriesTheForm() throws Exception {
        // Both paths the post may call are answered with the success code 0000.
        api.answer("v1.2/product/verifyProductPrice", "{\"errorCode\":\"0000\"}");
        api.answer("v1.2/product/release", "{\"errorCode\":\"0000\",\"returnObject\":{}}");
        postFilledPoster();
        // If no confirmation dialog appeared, the failure message is the text of the latest toast,
        // which shows what the form reported instead.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowDialog.getLatestDialog() != null);
        // Confirming the dialog sends the release. Idling the looper then delivers anything posted
        // back to the main thread.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();

        // requested polls up to 250 times for 20 ms each, idling the looper after each empty poll
        // and skipping requests to other paths. A null result means release was never sent.
        String posted = Screens.requested(api, "v1.2/product/release");
        assertTrue(posted, posted != null && posted.contains("cat-7") && posted.contains("rb2410") && posted.contains("35")
                && posted.contains("120") && posted.contains("东港仓"));
    }

    /** The stock update mode (its Navigator route) shows each product's stock beside the hidden price rows. */
    @Test
    public void stockUpdateShowsTheProductStock() throws Exception {
        // The detail goes through the same JSON entity and mapper as server data. attributeData
        // holds one product with stockNum 90 of totalStockNum 100.
        MultipleProductsQuotationDetailModel quotation = BusinessMapper.mapQuotationDetailModel(JsonHelper.getInstance().deserialize(
                "{\"releaseCode\":\"q5\",\"categoryCode\":\"200101\",\"priceType\":\"2\",\"deliveryType\":\"1\",\"releaseStatus\":\"1\","
                        + "\"companyCode\":\"c1\",\"endDate\":1830000000000,\"deliveryPattern\":\"3\",\"invoicedateType\":\"\",\"settleAccountsType\":\"\","
                        + "\"attributeData\":[{\"brand\":\"沙钢\",\"basePrice\":\"4000\",\"stockNum\":\"90\",\"totalStockNum\":\"100\",\"attributeCode\":\"a1\"}]}",
                AutoMultipleProductsQuotationDetail.class));
        QuotationsActivity activity = Jobs.open(QuotationsActivity.class, QuotationsActivity.getQuotationOrBillStockUpdateIntent(
                RuntimeEnvironment.getApplication(), CommonEnums.QuotationType.QUOTATION, quotation));
        // the product pager lays out its pages on a frame
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(activity.findViewById(R.id.view_pager).isShown());
        // The remaining amount shows stockNum (90), not totalStockNum (100).
        assertEquals("90", ((TextView) activity.findViewById(R.id.et_quotation_amount_remain)).getText().toString());
        // In this mode the instrument picker row is hidden.
        assertFalse(activity.findViewById(R.id.tv_quotation_pivot_instrument).isShown());
    }

    /** The deadline picker set to a month's last day after 15 o'clock shows the day after, the 1st of the next month, at 15:00. */
    @Test
    public void deadlineAfterThreeOnAMonthsLastDayIsTheFirstOfTheNext() throws Exception {
        QuotationsActivity activity = Jobs.open(QuotationsActivity.class,
                QuotationsActivity.getQuotationPosterScreenIntent(RuntimeEnvironment.getApplication(), null));
        TimePickerView picker = PickerUtils.createAndSetDeadline(activity, null, null,
                (TextView) activity.findViewById(R.id.tv_quotation_deadline), null);
        Calendar time = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the later comparison with getCurrent()
        // is exact.
        time.clear();
        // 17:20 on 31 January 2027 is past 15:00 on the month's last day, so the picker is
        // expected to move to 1 February at 15:00.
        time.set(2027, Calendar.JANUARY, 31, 17, 20);
        picker.setTime(time.getTime());

        // The day wheel follows the moved date: its current item's display name must be 1, not 31.
        WheelView day = (WheelView) picker.findViewById(R.id.day);
        assertEquals("1", ((PickerItemInterface) day.getAdapter().getItem(day.getCurrentItem())).getPickerDisplayName());
        // The cleared calendar is reused, so the expected value is exactly 1 February 2027
        // 15:00:00.000.
        time.set(2027, Calendar.FEBRUARY, 1, 15, 0);
        assertEquals(time.getTime(), picker.getCurrent());
    }

    /** Three products (111, 222, 333); paged back from the third to the first and removed it: the first page shows 222. */
    @Test
    public void removingAProductAfterPagingBackKeepsTheNextOnesInput() throws Exception {
        QuotationsActivity activity = Jobs.open(QuotationsActivity.class,
                QuotationsActivity.getQuotationPosterScreenIntent(RuntimeEnvironment.getApplication(), null));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Lets the pager lay out its first page before the current page is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Each pass fills the shown page's amount. For 111 and 222, the copy button and its
        // confirmation add a page, so the three pages hold 111, 222 and 333 and the third one is
        // shown.
        for (String amount : new String[]{"111", "222", "333"}) {
            View page = currentPage(pager);
            ((TextView) page.findViewById(R.id.et_quotation_amount)).setText(amount);
            if (!amount.equals("333")) {
                page.findViewById(R.id.btn_common_product_copy).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
        }
        // The pager steps back one page at a time, third to second to first. It idles after each
        // step so the page it moves to is laid out.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Removing the first product leaves two. The page now shown must hold 222, the second
        // product's amount, not input left over from the removed page.
        currentPage(pager).findViewById(R.id.btn_common_product_remove).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("222", ((TextView) currentPage(pager).findViewById(R.id.et_quotation_amount)).getText().toString());
    }

    /**
     * Matches a child view's id against the current item index, so it relies on each page view
     * having its position as its id. It fails the test when no child matches.
     */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getId() == pager.getCurrentItem()) {
                return pager.getChildAt(i);
            }
        }
        // fail throws, so the return after it is never reached.
        fail("no page " + pager.getCurrentItem());
        return null;
    }
}
