/*
 * Robolectric tests for StyleHelper's dialogs, which return RxJava 1 Observables that emit after
 * the user taps a button. The click helper finds a button in the most recently shown dialog,
 * clicks it, then idles the main looper so that anything posted to the main thread runs before the
 * asserts. The tests cover a yes/no confirm dialog, a common dialog whose checker can veto the
 * confirm click, and retryOrFail, which offers a retry dialog for an I/O error but only a toast
 * for a business error.
 */
package com.gallanex.app.store.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StyleHelperTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmDialogAnswersTrueOnConfirmAndFalseOnCancel() {
        TestSubscriber<Boolean> confirmed = new TestSubscriber<>();
        // Confirm is expected to emit true and complete; cancel is expected to emit false and
        // dismiss the dialog.
        StyleHelper.showConfirmDialog(activity, "温馨提示", "确定提交吗?").subscribe(confirmed);
        click(R.id.tv_confirm);
        confirmed.assertValues(true);
        confirmed.assertCompleted();

        TestSubscriber<Boolean> cancelled = new TestSubscriber<>();
        StyleHelper.showConfirmDialog(activity, "温馨提示", "确定提交吗?").subscribe(cancelled);
        click(R.id.tv_cancel);
        cancelled.assertValues(false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkerKeepsTheDialogOpenUntilItAccepts() {
        // A one-element array lets the anonymous checker read a flag that the test changes later.
        final boolean[] accept = {false};
        TestSubscriber<StyleHelper.DialogResult<View>> results = new TestSubscriber<>();
        StyleHelper.showCommonDialog(activity, R.layout.dialog_common, "帐户验证", null, "取消", "提交", 0, null,
                new StyleHelper.DialogConfirmChecker<View>() {
                    @Override
                    public boolean onConfirmClick(StyleHelper.DialogResult<View> result) {
                        return accept[0];
                    }
                }).subscribe(results);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // The checker still returns false, so the dialog stays open and nothing is emitted.
        click(R.id.tv_confirm);
        assertTrue(dialog.isShowing());
        results.assertNoValues();

        accept[0] = true;
        click(R.id.tv_confirm);
        assertFalse(dialog.isShowing());
        // The single emitted DialogResult carries result 1 and the inflated content view, in which
        // tv_message can be found.
        assertEquals(1, results.getOnNextEvents().get(0).result);
        assertTrue(results.getOnNextEvents().get(0).contentView.findViewById(R.id.tv_message) != null);
    }

    @Test
    public void retryIsOfferedOnlyForRetriableErrors() {
        final AtomicInteger retries = new AtomicInteger();
        Runnable retry = new Runnable() {
            @Override
            public void run() {
                retries.incrementAndGet();
            }
        };
        // An I/O error counts as retriable: a dialog appears, and its confirm button runs the
        // retry callback once.
        StyleHelper.retryOrFail(activity, ApiException.createIOError(), "点价", retry);
        click(R.id.tv_confirm);
        assertEquals(1, retries.get());

        // With a business error code no dialog button is clicked, so retries stays at 1. A toast
        // appears whose text starts with the action name passed in, followed by the failure word.
        ApiException business = ApiException.createError("额度不足", ApiException.ERROR_CUSTOM_DATA_STATUS_ERROR_COMMON);
        StyleHelper.retryOrFail(activity, business, "点价", retry);
        assertEquals(1, retries.get());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("点价失败"));
    }
}
