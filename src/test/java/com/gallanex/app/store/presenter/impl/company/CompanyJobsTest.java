/*
 * Robolectric tests open company screens in CommonHolderActivity against a fake API server and
 * check what each one lists or posts: suppliers, customers with their letter index, employees, and
 * an employee's pricing right. setUp gives each test a new server, initialises the app and signs
 * in, and tearDown shuts the server down. firstText returns null while a view is not yet inflated,
 * so Jobs.waitUntil conditions can be polled safely before the list binds. The customer test adds
 * a customer through the event bus, then finds where the index draws a letter and touches that
 * spot.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.testsupport.Screens;
import com.gallanex.app.store.presenter.ui.base.CommonHolderActivity;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.widget.SideQuickIndex;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompanyJobsTest {
    private ApiServer api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        app = RuntimeEnvironment.getApplication();
        ApplicationModule.init(app);
        Jobs.signInAudited();
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    /**
     * Returns null instead of throwing when no view has the id yet; findViewById returns the first
     * match, which is the first list row.
     */
    private static String firstText(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static Activity open(Intent intent) {
        return Jobs.open(CommonHolderActivity.class, intent);
    }

    @Test
    public void partnerListShowsTheSuppliers() throws Exception {
        // Suppliers are read from the suppliers array, and the company name is the value the list
        // must show.
        api.answer("company/querySuppliers", "{\"errorCode\":\"0000\",\"returnObject\":{\"total\":1,\"suppliers\":"
                + "[{\"companyCode\":\"s1\",\"companyName\":\"Harbin Iron\",\"pinyin\":\"harbin\"}]}}");

        final Activity partners = open(CommonHolderActivity.getExchangeCompanyListIntent(app,
                CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION));

        Jobs.waitUntil(() -> "Harbin Iron".equals(firstText(partners, R.id.tv_company_name)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customerIndexPicksTheTouchedLetterAfterACustomerIsAdded() throws Exception {
        api.answer("company/queryCustomers", "{\"errorCode\":\"0000\",\"returnObject\":{\"total\":2,\"customers\":["
                + "{\"companyCode\":\"c1\",\"companyName\":\"Anshan Steel\",\"pinyin\":\"anshan\"},"
                + "{\"companyCode\":\"c2\",\"companyName\":\"Harbin Iron\",\"pinyin\":\"harbin\"}]}}");
        final Activity customers = open(CommonHolderActivity.getExchangeCompanyListIntent(app,
                CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION));
        // The first row must show the customer whose pinyin sorts first, which also means the list
        // has bound.
        Jobs.waitUntil(() -> "Anshan Steel".equals(firstText(customers, R.id.tv_company_name)));
        final SideQuickIndex index = (SideQuickIndex) customers.findViewById(R.id.view_quick_index);
        // Bitmap.createBitmap rejects zero sizes, so the test waits for the index to be laid out
        // before drawing it.
        Jobs.waitUntil(() -> index.getHeight() > 0);

        // the user adds a customer; the add screen reports it back to the shown list
        customers.findViewById(R.id.btn_customer_company_add).performClick();
        CompanyModel added = new CompanyModel("c3", "Baotou Steel", null);
        added.setPinyin("baotou");
        EventHolder.CustomerAdditionEvent event = new EventHolder.CustomerAdditionEvent();
        event.modelList = Collections.singletonList(added);
        // The added customer arrives as a CustomerAdditionEvent on the shared event bus, and
        // idling the main looper runs the posted work so the list and index update before drawing.
        EventBusFactory.getEventBus().post(event);
        ShadowLooper.idleMainLooper();

        // the index now reads A, B, H: touching H where it is drawn picks H
        final float[] drawnAt = {-1, -1};
        // The overriding Canvas keeps only the coordinates passed when H is drawn and draws
        // nothing, so the touch uses exactly where the index placed that letter.
        index.draw(new Canvas(Bitmap.createBitmap(index.getWidth(), index.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if ("H".equals(text)) {
                    drawnAt[0] = x;
                    drawnAt[1] = y;
                }
            }
        });
        final String[] picked = {null};
        index.setOnIndexSelectedListener(new SideQuickIndex.OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(String letter, boolean isSpecial) {
                picked[0] = letter;
            }
        });
        // A single ACTION_DOWN at the recorded point is enough to fire the listener; recycle hands
        // the event back to the MotionEvent pool.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, drawnAt[0], drawnAt[1], 0);
        index.dispatchTouchEvent(down);
        down.recycle();
        assertEquals("H", picked[0]);
    }

    @Test
    public void employeeListShowsTheEmployees() throws Exception {
        // createDate is in epoch milliseconds, and the phone value is what the wait condition
        // looks for in the first row.
        api.answer("userCompany/queryUserCompany", "{\"errorCode\":\"0000\",\"returnObject\":[{\"userCode\":\"u2\","
                + "\"id\":\"e2\",\"userName\":\"Han Meimei\",\"userPhone\":\"13800000002\",\"userCompanyStatus\":\"2\",\"businessDirection\":\"1\","
                + "\"createDate\":1700000000000}]}");

        final Activity employees = open(CommonHolderActivity.getEmployeeListIntent(app));

        Jobs.waitUntil(() -> "13800000002".equals(firstText(employees, R.id.tv_emp_phone)));
        assertEquals("Han Meimei", firstText(employees, R.id.tv_emp_name));
    }

    @Test
    public void employeeDetailSavesTheGrantedPricingRight() throws Exception {
        // Set before any screen opens, so the employee detail is built for a super-admin profile.
        UserManager.getInstance().getProfileSafely().setUserPosition(UserProfile.UserPosition.SUPER_ADMIN);
        // One employee JSON feeds both the list and the detail answer, so the detail opened from
        // the list row matches; its allowPricing starts at 2.
        String employee = "{\"userCode\":\"u2\",\"id\":\"e2\",\"userName\":\"Han Meimei\",\"userPhone\":\"13800000002\","
                + "\"roleCode\":\"2\",\"businessDirection\":\"3\",\"userCompanyStatus\":\"2\",\"allowPricing\":\"2\",\"indateType\":\"6\"}";
        api.answer("userCompany/queryUserCompany", "{\"errorCode\":\"0000\",\"returnObject\":[" + employee + "]}");
        api.answer("userCompany/queryUserCompanyDetail", "{\"errorCode\":\"0000\",\"returnObject\":" + employee + "}");
        api.answer("businessFollowUp/queryListByUser", "{\"errorCode\":\"0000\",\"returnObject\":[]}");
        api.answer("userCompany/updateJurisdiction", "{\"errorCode\":\"0000\",\"returnObject\":{}}");
        final Activity employees = open(CommonHolderActivity.getEmployeeListIntent(app));
        Jobs.waitUntil(() -> employees.findViewById(R.id.tv_emp_phone) != null);

        ((android.view.View) employees.findViewById(R.id.tv_emp_phone).getParent()).performClick();
        // Robolectric only records the started intent, so the detail activity is opened from it by
        // hand.
        final Activity detail = open(shadowOf(employees).getNextStartedActivity());
        Jobs.waitUntil(() -> "Han Meimei".equals(firstText(detail, R.id.tv_emp_name)));
        detail.findViewById(R.id.sw_emp_pricing_toggle_switch).performClick();
        detail.findViewById(R.id.btn_submit).performClick();

        String body = Screens.requested(api, "userCompany/updateJurisdiction");
        // Toggling the switch once changes allowPricing from 2 to 1 in the posted body, while the
        // roleCode is sent unchanged.
        assertTrue(body, body.contains("\"allowPricing\":\"1\"") && body.contains("\"roleCode\":\"2\""));
    }
}
