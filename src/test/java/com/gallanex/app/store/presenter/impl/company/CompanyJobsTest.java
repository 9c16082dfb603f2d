package com.gallanex.app.store.presenter.impl.company;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.ui.base.CommonHolderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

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

    private static String firstText(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static Activity open(Intent intent) {
        return Jobs.open(CommonHolderActivity.class, intent);
    }

    @Test
    public void partnerListShowsTheSuppliers() throws Exception {
        api.answer("company/querySuppliers", "{\"errorCode\":\"0000\",\"returnObject\":{\"total\":1,\"suppliers\":"
                + "[{\"companyCode\":\"s1\",\"companyName\":\"Harbin Iron\",\"pinyin\":\"harbin\"}]}}");

        final Activity partners = open(CommonHolderActivity.getExchangeCompanyListIntent(app,
                CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION));

        Jobs.waitUntil(() -> "Harbin Iron".equals(firstText(partners, R.id.tv_company_name)));
    }

    @Test
    public void employeeListShowsTheEmployees() throws Exception {
        api.answer("userCompany/queryUserCompany", "{\"errorCode\":\"0000\",\"returnObject\":[{\"userCode\":\"u2\","
                + "\"id\":\"e2\",\"userName\":\"Han Meimei\",\"userPhone\":\"13800000002\",\"userCompanyStatus\":\"2\",\"businessDirection\":\"1\","
                + "\"createDate\":1700000000000}]}");

        final Activity employees = open(CommonHolderActivity.getEmployeeListIntent(app));

        Jobs.waitUntil(() -> "13800000002".equals(firstText(employees, R.id.tv_emp_phone)));
        assertEquals("Han Meimei", firstText(employees, R.id.tv_emp_name));
    }
}
