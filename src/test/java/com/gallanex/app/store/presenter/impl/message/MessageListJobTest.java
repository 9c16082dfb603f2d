package com.gallanex.app.store.presenter.impl.message;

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

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageListJobTest {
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
    public void orderMessagesAreAskedForByTheirGroup() throws Exception {
        Jobs.open(CommonHolderActivity.class, CommonHolderActivity.getMessageListIntent(
                RuntimeEnvironment.getApplication(), CommonEnums.MessageTypeGroup.TYPE_ORDER));

        assertTrue(api.takeRequest("message/query").getBody().readUtf8().contains("\"messageTypes\""));
    }
}
