/*
 * A Robolectric test opens a tracked company's detail screen against a fake API server and checks
 * its quota row and follower names. The single test registers the canned quota answer, initialises
 * the app and signs in before it opens the screen; tearDown shuts the server down.
 */
package com.gallanex.app.store.presenter.impl.bz;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.ui.base.CommonHolderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackedBusinessJobTest {
    private ApiServer api;

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    /**
     * Reads a view's text by id; the cast fails if the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void trackedCompanyShowsItsQuotasAndFollowers() throws Exception {
        api = new ApiServer();
        // The answer's companyCode matches the code of the CompanyModel opened below.
        api.answer("businessFollowUp/employee/queryQuotaByCompany", "{\"errorCode\":\"0000\",\"returnObject\":{"
                + "\"companyCode\":\"s1\",\"followUpUserNames\":\"Li Lei\",\"quotaList\":[{\"contractName\":\"rb2405\","
                + "\"purchase\":\"200\"}]}}");
        Application app = RuntimeEnvironment.getApplication();
        ApplicationModule.init(app);
        Jobs.signInAudited();

        // The company code passed here is the one the canned answer describes.
        final Activity detail = Jobs.open(CommonHolderActivity.class,
                CommonHolderActivity.getTrackedCompanyDetailScreen(app, new CompanyModel("s1", "Harbin Iron", null), "c9"));

        Jobs.waitUntil(() -> detail.findViewById(R.id.tv_quota_instrument_name) != null);
        assertEquals("rb2405", text(detail, R.id.tv_quota_instrument_name));
        assertEquals("200", text(detail, R.id.tv_quota_buy));
        // The quota entry has no sell field, and the screen shows 无 in its place.
        assertEquals("无", text(detail, R.id.tv_quota_sell));
        assertEquals("Li Lei", text(detail, R.id.tv_tracked_users));
    }
}
