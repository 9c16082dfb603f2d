package com.gallanex.app.store.presenter.impl.instrument;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInstrumentMgrJobTest {
    private ApiServer api;

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void favouritesManagerListsTheStarredInstruments() throws Exception {
        api = new ApiServer();
        api.answer("user/contract", "{\"errorCode\":\"0000\",\"returnObject\":[{\"id\":\"1\",\"symbol\":\"rb2405\","
                + "\"name\":\"Rebar 2405\",\"rank\":1}]}");
        Application app = RuntimeEnvironment.getApplication();
        ApplicationModule.init(app);
        Jobs.signInAudited();

        final Activity manager = Jobs.open(InstrumentHolderActivity.class,
                InstrumentHolderActivity.getUserFavInstrumentMgrIntent(app));

        Jobs.waitUntil(() -> {
            TextView name = (TextView) manager.findViewById(R.id.futures_item_name);
            return name != null && "Rebar 2405".equals(name.getText().toString());
        });
    }
}
