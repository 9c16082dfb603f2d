/*
 * Robolectric tests drive the banking screens against a fake API server and check what they show
 * or post: the account overview, the withdraw web page and its script bridge, the deposit hint,
 * and the add-card and edit-card forms. setUp gives each test a fresh server and application and
 * signs in, and tearDown shuts the server down. Each test registers its canned answers before it
 * opens a screen. The two card tests share pickCityAndSubmit, which uses lastRow to walk the
 * region dialog one level at a time, submit the form and confirm the dialog.
 */
package com.gallanex.app.store.presenter.impl.banking;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.banking.BindedBankModel;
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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BankingJobTest {
    /**
     * Recreated for every test by setUp and shut down by tearDown, so canned answers never carry
     * over from one test to the next.
     */
    private ApiServer api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        app = RuntimeEnvironment.getApplication();
        ApplicationModule.init(app);
        // Runs after ApplicationModule.init, so each test opens its screens in the same signed-in
        // state that DashBoardJobTest contrasts with Jobs.signOut.
        Jobs.signInAudited();
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    @Test
    public void openedAccountShowsItsOverview() throws Exception {
        // Every canned answer here uses errorCode 0000 and puts the payload under returnObject;
        // the account number and email in this one are the values asserted below.
        api.answer("sqPay/getAccountMessage", "{\"errorCode\":\"0000\",\"returnObject\":{\"accountStatus\":\"2\","
                + "\"loanPlatformAccount\":\"6222000011112222\",\"transactionMoney\":\"1200.50\",\"mobile\":\"13800000001\","
                + "\"email\":\"pay@acme.cn\",\"withDrawsMoney\":\"1000\"}}");

        final BankingsActivity banking = Jobs.open(BankingsActivity.class,
                BankingsActivity.getBankingManagementIntent(app));

        // Both conditions are needed because the form can become visible before the answer fills
        // its text views; waiting on visibility alone could assert against an empty account field.
        Jobs.waitUntil(() -> banking.findViewById(R.id.layout_form_main).getVisibility() == View.VISIBLE
                && ((TextView) banking.findViewById(R.id.tv_banking_account)).length() > 0);
        assertEquals("6222000011112222", ((TextView) banking.findViewById(R.id.tv_banking_account)).getText().toString());
        assertEquals("pay@acme.cn", ((TextView) banking.findViewById(R.id.tv_banking_email)).getText().toString());
        // With the accountStatus given in the canned answer, the status layout must stay hidden
        // while the form is shown.
        assertEquals(View.GONE, banking.findViewById(R.id.layout_form_status).getVisibility());
    }

    @Test
    public void withdrawPageLoadsTheWebPageAndItsBridgeLeadsBackToTheOverview() throws Exception {
        // Screens.open passes an activity to the navigator and returns the fragment that the
        // navigation puts on screen.
        Fragment page = Screens.open(a -> Navigator.getInstance().navigateBankingWithdrawScreen(a));
        WebView web = Screens.first(page.getView(), WebView.class);
        // The page's script bridge is the object registered on the WebView under the name
        // _dsbridge; shadowOf(web) gives the test access to it.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        // The bridge is reached only as Object, so its call(String, String) method is looked up by
        // reflection, and setAccessible lets invoke work even when the bridge class is not public.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);

        assertEquals("https://h5.store-app.example/withDrawsApp", shadowOf(web).getLastLoadedUrl());
        // Calls the handler by name with an empty JSON argument, as the page would, and that call
        // must start the banking overview.
        call.invoke(bridge, "jsNavigateBankingScreen", "{}");
        // Extras are compared through toString because Bundle does not override equals; the
        // started activity must carry the same extras as a fresh management intent.
        assertEquals(BankingsActivity.getBankingManagementIntent(app).getExtras().toString(),
                shadowOf(app).getNextStartedActivity().getExtras().toString());
    }

    @Test
    public void newCardIsPostedWithTheBankPickedFromTheList() throws Exception {
        // The bank list holds a single bank, so clicking row 0 in the picker selects CCB.
        api.answer("sqPay/getBankNameList", "{\"errorCode\":\"0000\",\"returnObject\":[{\"bankCode\":\"CCB\",\"bankName\":\"建设银行\"}]}");
        api.answer("sqPay/addBankCard", "{\"errorCode\":\"0000\",\"returnObject\":{}}");
        // One province whose single city has an empty childs list, so the region dialog has
        // exactly the two levels that pickCityAndSubmit clicks through.
        api.answer("company/provinceCityList", "{\"errorCode\":\"0000\",\"returnObject\":[{\"provinceName\":\"上海\",\"shortName\":\"沪\","
                + "\"childs\":[{\"cityName\":\"上海市\",\"shortName\":\"沪\",\"childs\":[]}]}]}");
        // A null model opens the binding form for a new card, which is why the bank must be picked
        // from the list.
        final Activity binding = Jobs.open(BankingsActivity.class, BankingsActivity.getBankBindingIntent(app, null));
        ((TextView) binding.findViewById(R.id.tv_company_bank_account_bank_no)).setText("6222000011112222");
        ((TextView) binding.findViewById(R.id.tv_company_bank_account_bank_branch)).setText("浦东支行");

        binding.findViewById(R.id.tv_company_bank_account_bank_name).performClick();
        // Robolectric only records the intent started by the click, so the test builds the picker
        // activity itself from that intent.
        final Activity picker = Jobs.open(BankingsActivity.class, shadowOf(binding).getNextStartedActivity());
        // Waits until the bank list has bound at least one row; clicking row 0 any earlier would
        // hit a null child.
        Jobs.waitUntil(() -> Screens.first(picker.getWindow().getDecorView(), RecyclerView.class).getChildCount() > 0);
        Screens.first(picker.getWindow().getDecorView(), RecyclerView.class).getChildAt(0).performClick();
        // The options menu is never shown in the test, so a RoboMenu is filled through
        // onCreatePanelMenu and its item titled 确定 is clicked to confirm the picked bank.
        RoboMenu menu = new RoboMenu(picker);
        picker.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        menu.findMenuItem("确定").click();
        // The picked bank reaches the binding form later than the click, so the test waits for its
        // name before filling in the region.
        Jobs.waitUntil(() -> "建设银行".equals(((TextView) binding.findViewById(R.id.tv_company_bank_account_bank_name)).getText().toString()));
        pickCityAndSubmit(binding);

        // The posted body must hold the code from the picked list entry together with the typed
        // card number.
        String body = Screens.requested(api, "sqPay/addBankCard");
        assertTrue(body, body.contains("\"bankCode\":\"CCB\"") && body.contains("6222000011112222"));
    }

    @Test
    public void depositHintStylesOnlyTheWebAddressInAVisibleColor() throws Exception {
        // No answer is registered, so the hint checked here is built when the screen opens,
        // without any server data.
        final BankingsActivity banking = Jobs.open(BankingsActivity.class,
                BankingsActivity.getBankingManagementIntent(app));

        CharSequence hint = ((TextView) banking.findViewById(R.id.tv_banking_deposit_hint)).getText();
        ClickableSpan[] spans = ((Spanned) hint).getSpans(0, hint.length(), ClickableSpan.class);
        // Exactly one clickable span is allowed, and the next assertion requires that it covers
        // only the web address within the hint.
        assertEquals(1, spans.length);
        assertEquals("www.shop.example", hint.subSequence(((Spanned) hint).getSpanStart(spans[0]),
                ((Spanned) hint).getSpanEnd(spans[0])).toString());
        TextPaint paint = new TextPaint();
        // updateDrawState writes the span's link colour into the paint; an alpha above 0 means the
        // address is not drawn fully transparent.
        spans[0].updateDrawState(paint);
        assertTrue(Color.alpha(paint.getColor()) > 0);
    }

    @Test
    public void editedCardKeepsItsBankWhenTheBankIsNotPickedAgain() throws Exception {
        api.answer("sqPay/addBankCard", "{\"errorCode\":\"0000\",\"returnObject\":{}}");
        api.answer("company/provinceCityList", "{\"errorCode\":\"0000\",\"returnObject\":[{\"provinceName\":\"上海\",\"shortName\":\"沪\","
                + "\"childs\":[{\"cityName\":\"上海市\",\"shortName\":\"沪\",\"childs\":[]}]}]}");
        // The model stands for the card being edited; it carries the bank code and name, and the
        // test never opens the bank picker.
        BindedBankModel last = new BindedBankModel();
        last.setId("b1");
        last.setBankCode("CCB");
        last.setBankName("建设银行");
        last.setBankAccountTitle("测试公司");
        last.setBankBranch("浦东支行");
        final Activity binding = Jobs.open(BankingsActivity.class, BankingsActivity.getBankBindingIntent(app, last));
        ((TextView) binding.findViewById(R.id.tv_company_bank_account_bank_no)).setText("6222000011112222");
        pickCityAndSubmit(binding);

        String body = Screens.requested(api, "sqPay/addBankCard");
        // Only the number and region are entered, so the code and name in the body must come from
        // the model passed in.
        assertTrue(body, body.contains("\"bankCode\":\"CCB\"") && body.contains("建设银行"));
    }

    /** Picks 上海/上海市 as the card's city and submits the form. */
    private static void pickCityAndSubmit(Activity binding) throws Exception {
        // Opens the region dialog, which first lists provinces; the dialog is looked up through
        // ShadowDialog.getLatestDialog.
        binding.findViewById(R.id.tv_company_bank_account_bank_city).performClick();
        for (String level : new String[]{"上海", "上海市"}) {
            // Waiting for the last row to read the expected level keeps the second pass from
            // clicking the province row again before the city list replaces it.
            Jobs.waitUntil(() -> ShadowDialog.getLatestDialog() != null && level.equals(lastRow().getText().toString()));
            lastRow().performClick();
        }
        // The submit button opens a confirmation dialog, and the add-card request is posted only
        // after its tv_confirm is clicked.
        binding.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /** The last row of the region list in the picker dialog. */
    private static TextView lastRow() {
        // Screens.first can return null here, since the dialog's list may not exist yet when the
        // wait condition is polled.
        RecyclerView list = Screens.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        // A missing or empty list yields a new empty TextView, so the wait condition in
        // pickCityAndSubmit reads an empty text and keeps waiting instead of throwing.
        return list == null || list.getChildCount() == 0 ? new TextView(RuntimeEnvironment.getApplication())
                : Screens.first(list.getChildAt(list.getChildCount() - 1), TextView.class);
    }
}
