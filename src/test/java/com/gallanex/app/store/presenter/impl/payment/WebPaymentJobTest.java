/*
 * Robolectric tests for the contract payment screen. Opening it for contract k1 must show
 * InteractivePayFragment with a WebView that loads the host's contract pay path. A jsAlipay call
 * made through the page's JavaScript bridge must end with the toast "未支付" and a callback evaluated
 * back into the page. Each test initialises ApplicationModule and signs in itself, since the class
 * has no setUp.
 */
package com.gallanex.app.store.presenter.impl.payment;

import android.support.v4.app.Fragment;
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

    @Test
    public void contractPayLoadsThePayPageOfTheHost() throws Exception {
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        Jobs.signInAudited();
        Fragment page = Screens.open(a -> Navigator.getInstance().navigateContractPaymentScreen(a, "k1"));

        assertTrue(page instanceof InteractivePayFragment);
        // The URL is matched with contains, so only the pay path is fixed; the host and any query
        // string around it are left free.
        assertTrue(shadowOf(Screens.first(page.getView(), WebView.class)).getLastLoadedUrl().contains("v1.2.5/purSalesContract/rtPay"));
    }

    @Test
    public void alipayFromThePageAnswersNotPaid() throws Exception {
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        Jobs.signInAudited();
        WebView web = Screens.first(Screens.open(a -> Navigator.getInstance().navigateContractPaymentScreen(a, "k1")).getView(), WebView.class);
        // The bridge object registered on the web view under "_dsbridge" is fetched from the
        // shadow, and its "call" method is invoked by reflection, the way the page's script would
        // reach it. setAccessible lets the invocation through even when the class or method is not
        // public.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);

        // The JSON's "_dscbstub" names the callback "paid". The lines below expect the script
        // evaluated back in the web view to start with "paid(" and to carry 4000.
        call.invoke(bridge, "jsAlipay", "{\"pay_params\":\"order=1\",\"_dscbstub\":\"paid\"}");

        // Both results arrive asynchronously, so the test polls first for the toast and then for
        // the evaluated callback before checking its contents.
        Jobs.waitUntil(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        Jobs.waitUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("paid("));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("4000"));
    }
}
