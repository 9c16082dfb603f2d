/*
 * Robolectric tests of the quotation filter settings screen and of its saved preferences. Each
 * test starts with a fresh fake API server and an audited signed-in user from Jobs, and the server
 * is shut down afterwards. The first test answers every request the screen makes with a success
 * body, subscribes to the event bus and opens the screen through its Navigator route. It then
 * clicks submit and waits for a filter update event. The second test writes a filter model through
 * the settings helper under user u1 and reads it back.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.support.v4.app.Fragment;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.cache.QuotationFilterSettingsHelper;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPrefModel;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;

/** The hall filter loads the categories and regions and hands the chosen filter to the hall. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuotationFilterJobTest {
    /**
     * A new fake server is made for each test, and each path the screen calls gets a canned answer
     * before the screen asks for it.
     */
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
    public void submittedFilterReachesTheHall() throws Exception {
        // One success body with an empty returnObject list serves three of the four paths. The
        // user selection path needs an object, so it gets its own body.
        String empty = "{\"errorCode\":\"0000\",\"returnObject\":[]}";
        api.answer("category/tree", empty);
        api.answer("businessFollowUp/areaList", empty);
        api.answer("v1.2/product/queryWareHouseByArea", empty);
        api.answer("v1.2/product/getUserSelectionProduct", "{\"errorCode\":\"0000\",\"returnObject\":{}}");
        List<EventHolder.QuotationFilterUpdateEvent> events = new ArrayList<>();
        // The subscription is made before the screen opens, so no event posted while the screen
        // loads or submits is missed. It is released at the end.
        Subscription subscription = EventBusFactory.getEventBus().toObservable(EventHolder.QuotationFilterUpdateEvent.class)
                .subscribe(events::add);
        Fragment fragment = Screens.open(from -> Navigator.getInstance()
                .navigateQuotationFilterSettingsScreen(from, CommonEnums.QuotationType.QUOTATION));
        // Submit is clicked only once it shows. waitUntil idles the main looper between polls, so
        // the answers above are handled while it waits.
        Jobs.waitUntil(() -> fragment.getView().findViewById(R.id.tv_filter_submit).isShown());
        fragment.getView().findViewById(R.id.tv_filter_submit).performClick();

        // Any filter update event passes the test, and its content is not checked. waitUntil fails
        // with "timed out" after 1500 polls.
        Jobs.waitUntil(() -> !events.isEmpty());
        subscription.unsubscribe();
    }

    /** A saved filter with two warehouses loads back with both. */
    @Test
    public void savedFilterWithTwoWarehousesLoadsBack() {
        QuotationFilterPrefModel model = QuotationFilterPrefModel.createEmpty(CommonEnums.QuotationType.QUOTATION);
        model.setFilterProduct(new QuotationFilterPrefModel.FilterProductModel(
                new CommodityCategoryModel.CommodityDetailedProductModel("螺纹钢", "p1"), null));
        RegionTreeModel region = new RegionTreeModel();
        region.setKey("320000");
        region.setName("江苏省");
        model.setFilterRegionAndWarehouse(new QuotationFilterPrefModel.FilterRegionAndWarehouseModel(region,
                Arrays.asList(new WarehouseModel("w1", "东港仓"), new WarehouseModel("w2", "西港仓"))));
        // The filter is saved and loaded under the same user code u1 and quotation type, so the
        // read finds the entry just written.
        QuotationFilterSettingsHelper helper = QuotationFilterSettingsHelper.getInstance();
        helper.saveQuotationFilterPrefs(RuntimeEnvironment.getApplication(), "u1", model);

        QuotationFilterPrefModel loaded = helper.getQuotationFilterPrefs(RuntimeEnvironment.getApplication(), "u1",
                CommonEnums.QuotationType.QUOTATION);
        // Only the warehouse count is checked: both warehouses must survive the round trip, not
        // just the first.
        assertEquals(2, loaded.getFilterRegionAndWarehouse().getCheckedWarehouseList().size());
    }
}
