/*
 * Tests the company-switch screens of UserActivity against a stubbed API for a signed-in audited
 * user. The first only checks that opening the switch screen asks the server for the change list.
 * The second walks the super-admin handover: pick an employee from the list, take the toolbar
 * action, request an SMS code in the dialog, type it and confirm. It then checks the handover
 * request.
 */
package com.gallanex.app.store.presenter.impl.user;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.impl.user.activity.UserActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Switching company account starts from the accounts the server lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CompanySwitchJobTest {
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
    public void companySwitchAsksForTheAccounts() throws Exception {
        // No answer is stubbed; the screen asks for the list on its own when it opens, which
        // takeRequest then finds.
        Jobs.open(UserActivity.class, UserActivity.getCompanySwitchIntent(RuntimeEnvironment.getApplication()));

        assertTrue(api.takeRequest("userCompany/queryChangeList") != null);
    }

    @Test
    public void superAdminGoesToTheCheckedEmployeeWithTheSmsCode() throws Exception {
        // One employee with userCompanyStatus 2 is answered, so the list is expected to hold
        // exactly one row.
        api.answer("userCompany/queryUserCompany", "{\"errorCode\":\"0000\",\"returnObject\":[{\"userCode\":\"u2\","
                + "\"id\":\"e2\",\"userName\":\"李四\",\"userPhone\":\"13900000000\",\"userCompanyStatus\":\"2\",\"businessDirection\":\"1\"}]}");
        api.answer("user/verificationCode", "{\"errorCode\":\"0000\"}");
        api.answer("userCompany/changeSupperAdmin", "{\"errorCode\":\"0000\"}");
        UserActivity activity = Jobs.open(UserActivity.class, UserActivity.getAdminSwitcherStep1Intent(RuntimeEnvironment.getApplication()));
        RecyclerView list = activity.findViewById(R.id.common_view_recycler_view);
        // Robolectric lays out nothing by itself, so each poll lays the list out at 480×800 until
        // the adapter's single row is bound as a child.
        Jobs.waitUntil(() -> {
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 1;
        });
        // Clicking the row checks that employee, which the toolbar action then acts on.
        list.getChildAt(0).performClick();
        Toolbar toolbar = activity.findViewById(R.id.my_awesome_toolbar);
        // The first menu item is run through the menu itself, without a click on a view.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        // That action opens a dialog holding the code sender, the code field and a confirm.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_auth_verification_sender).performClick();
        // The code request must carry this phone number, not the chosen employee's listed one.
        assertTrue(api.takeRequest("user/verificationCode").getBody().readUtf8().contains("13800000000"));
        ((TextView) dialog.findViewById(R.id.et_auth_verification)).setText("246810");
        // Confirming sends the handover with the typed code.
        dialog.findViewById(R.id.tv_confirm).performClick();

        String body = api.takeRequest("userCompany/changeSupperAdmin").getBody().readUtf8();
        // The body must name the chosen employee's userCode and the code typed in the dialog.
        assertTrue(body, body.contains("u2") && body.contains("246810"));
    }
}
