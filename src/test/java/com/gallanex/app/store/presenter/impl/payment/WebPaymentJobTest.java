package com.gallanex.app.store.presenter.impl.payment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.testsupport.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebPaymentJobTest {

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void contractPayLoadsThePayPageOfTheHost() throws Exception {
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        Jobs.signInAudited();
        Fragment page = Screens.open(a -> Navigator.getInstance().navigateContractPaymentScreen(a, "k1"));

        assertTrue(page instanceof InteractivePayFragment);
        assertTrue(shadowOf(webView(page.getView())).getLastLoadedUrl().contains("v1.2.5/purSalesContract/rtPay"));
    }

    @Test
    public void alipayFromThePageAnswersNotPaid() throws Exception {
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        Jobs.signInAudited();
        WebView web = webView(Screens.open(a -> Navigator.getInstance().navigateContractPaymentScreen(a, "k1")).getView());
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);

        call.invoke(bridge, "jsAlipay", "{\"pay_params\":\"order=1\",\"_dscbstub\":\"paid\"}");

        Jobs.waitUntil(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        Jobs.waitUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("paid("));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("4000"));
    }
}
