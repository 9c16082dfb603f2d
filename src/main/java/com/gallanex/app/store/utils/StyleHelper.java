/*
 * Shows toasts, progress dialogs, confirm and input dialogs, in-app notices, and small drawable
 * and text helpers for the app's screens. Progress dialogs are tracked one per activity in a weak
 * map, so repeated showProgress calls reuse one dialog, and a DialogKey lets a caller hide only
 * the dialog it was given. Dialogs report their outcome through a PublishSubject exposed as an
 * Observable. The private showDialog wires the title, message and buttons of an inflated layout
 * and emits a DialogResult of 1 on confirm or 0 on cancel, and the public wrappers map that result
 * to booleans, strings or models. The subject does not replay, so a caller must subscribe before
 * the user can tap a button.
 */
package com.gallanex.app.store.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.presenter.impl.order.OrderDetailDelegate;
import com.gallanex.app.store.widget.InAppNoticeLayout;
import com.gallanex.app.store.widget.msg.Crouton;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class StyleHelper {

    /**
     * Keys are weak, so an entry does not keep a destroyed activity reachable. The map holds at
     * most one progress dialog per activity.
     */
    private static final Map<Activity, ProgressDialog> sProgress = new WeakHashMap<>();

    /**
     * showDialog sets result to 1 when confirm is accepted and to 0 when the dialog is cancelled.
     * contentView is the view callers read their inputs from, not necessarily the dialog root.
     */
    public static class DialogResult<T> {
        public final int result;
        public final T contentView;

        public DialogResult(int result, T contentView) {
            this.result = result;
            this.contentView = contentView;
        }
    }

    /**
     * Called on each confirm tap before the dialog closes. Returning false keeps the dialog open
     * and emits nothing, so invalid input can be rejected and the user can tap again.
     */
    public interface DialogConfirmChecker<T> {
        boolean onConfirmClick(DialogResult<T> result);
    }

    /**
     * Handle returned by showProgress. hideProgress(Context, DialogKey) compares its dialog by
     * identity with the one tracked for the activity.
     */
    public static class DialogKey {
        final Dialog dialog;

        DialogKey(Dialog dialog) {
            this.dialog = dialog;
        }
    }

    /** The order a pricing dialog confirms. */
    public static class OrderConfirmChecker {
        public String quotationId;
        public String productId;
        public String amount;

        /**
         * Overwrites all three fields together and validates none of them.
         */
        public void checkOrder(String quotationId, String productId, String amount) {
            this.quotationId = quotationId;
            this.productId = productId;
            this.amount = amount;
        }
    }

    /** action: 0 cancel, 2 pay the deposit first, 3 price now. */
    public static class PricingConfirmationModel {
        /**
         * Derived from the confirm result in the deposit-aware showPricingConfirmDialog. A cancel
         * gives 0 even when a deposit is due.
         */
        public final int action;

        public PricingConfirmationModel(int action) {
            this.action = action;
        }
    }

    /**
     * Both prices hold the trimmed text of the alert dialog's two inputs and may be empty strings.
     */
    public static class InstrumentAlertModel {
        public String upperPrice;
        public String lowerPrice;
    }

    // region toast

    public static void showToast(Context context, String msg) {
        // A null context is ignored instead of throwing. The application context is used so the
        // toast does not hold on to the caller's activity.
        if (context == null) return;
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Delegates to ToastUtil, which cancels the previous toast, so a new message replaces the old
     * one instead of queueing behind it.
     */
    public static void showNormalToast(Context context, String msg) {
        ToastUtil.showNormalToast(context, msg);
    }

    // endregion

    // region progress

    public static DialogKey showProgress(Context context) {
        // No title, the default message, and cancelable.
        return showProgress(context, null, null, true);
    }

    public static DialogKey showProgress(Context context, boolean cancelable) {
        return showProgress(context, null, null, cancelable);
    }

    /**
     * Sets a cancel listener on top of the plain progress dialog.
     */
    public static DialogKey showProgress(Context context, String title, boolean cancelable, DialogInterface.OnCancelListener listener) {
        DialogKey key = showProgress(context, title, null, cancelable);
        // The listener must be set after the inner call, because that call clears the cancel
        // listener on every show. Setting it earlier would be lost. A null key means nothing was
        // shown.
        if (key != null) key.dialog.setOnCancelListener(listener);
        return key;
    }

    /**
     * Returns null when the context resolves to no activity or the activity is finishing, so
     * callers must handle a null key.
     */
    public static DialogKey showProgress(Context context, String title, String message, boolean cancelable) {
        Activity activity = ActivityUtils.scanForActivity(context);
        if (activity == null || activity.isFinishing()) return null;
        // Reuses the dialog still tracked for this activity. A second call therefore updates the
        // text of the dialog on screen instead of stacking another dialog.
        ProgressDialog dialog = sProgress.get(activity);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            sProgress.put(activity, dialog);
            // Captured so the dismiss listener can check that the map still points to this exact
            // dialog.
            final Activity owner = activity;
            final ProgressDialog created = dialog;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Removes the entry only when it still maps to this same dialog. Dismissing an
                    // older dialog therefore cannot drop a newer dialog's entry.
                    if (sProgress.get(owner) == created) sProgress.remove(owner);
                }
            });
        }
        dialog.setTitle(title);
        // A null message falls back to a fixed default string.
        dialog.setMessage(message == null ? "请稍候..." : message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // Clears any cancel listener left from an earlier use of the reused dialog. The overload
        // that takes a listener adds its own afterwards.
        dialog.setOnCancelListener(null);
        dialog.show();
        return new DialogKey(dialog);
    }

    public static void hideProgress(Context context) {
        Activity activity = ActivityUtils.scanForActivity(context);
        // The entry is removed before dismissing, so the dismiss listener's identity check finds
        // nothing left to remove. Dismiss is skipped when the dialog is no longer showing.
        ProgressDialog dialog = activity == null ? null : sProgress.remove(activity);
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public static void hideProgress(Context context, DialogKey key) {
        Activity activity = ActivityUtils.scanForActivity(context);
        // Hides only when the tracked dialog is the one this key holds. showProgress reuses one
        // dialog per activity, so a key from an earlier call still matches while that dialog stays
        // tracked. A key whose dialog was dismissed and replaced does nothing.
        if (key != null && activity != null && sProgress.get(activity) == key.dialog) {
            hideProgress(context);
        }
    }

    // endregion

    // region dialogs

    public static Observable<Boolean> showConfirmDialog(Context context, String title, String message) {
        return showConfirmDialog(context, title, message, true);
    }

    public static Observable<Boolean> showConfirmDialog(Context context, String title, String message, boolean cancelable) {
        // The cancel and confirm labels are fixed strings. Gravity 0 keeps the layout's own
        // message gravity.
        return showCommonDialog(context, title, message, "取消", "确定", 0, cancelable);
    }

    public static Observable<Boolean> showCommonDialog(Context context, String title, CharSequence message, String negative, String positive, int gravity) {
        return showCommonDialog(context, title, message, negative, positive, gravity, true);
    }

    public static Observable<Boolean> showCommonDialog(Context context, String title, CharSequence message, String negative, String positive, int gravity, boolean cancelable) {
        // Uses the common layout with no show listener and no checker, so confirm always closes
        // the dialog. toBoolean turns result 1 into true and 0 into false.
        return toBoolean(showCommonDialog(context, R.layout.dialog_common, title, message, negative, positive, gravity, null, null, cancelable));
    }

    public static Observable<DialogResult<View>> showCommonDialog(Context context, int layoutRes, String title, CharSequence message, String negative, String positive, int gravity, DialogInterface.OnShowListener showListener, DialogConfirmChecker<View> checker) {
        return showCommonDialog(context, layoutRes, title, message, negative, positive, gravity, showListener, checker, true);
    }

    public static Observable<DialogResult<View>> showCommonDialog(Context context, int layoutRes, String title, CharSequence message, String negative, String positive, int gravity, DialogInterface.OnShowListener showListener, DialogConfirmChecker<View> checker, boolean cancelable) {
        Activity activity = ActivityUtils.scanForActivity(context);
        // Inflated with a null parent, so root layout params from the XML are not applied. The
        // same view serves as the dialog root and as the content carried in DialogResult.
        View content = LayoutInflater.from(activity).inflate(layoutRes, null);
        return showDialog(activity, content, content, title, message, negative, positive, gravity, showListener, checker, cancelable);
    }

    /** Shows {@code contentView} inside the common dialog, under the title. */
    public static Observable<DialogResult<View>> showCommonDialog(Context context, View contentView, String title, CharSequence message, String negative, String positive, int gravity, boolean cancelable) {
        Activity activity = ActivityUtils.scanForActivity(context);
        View frame = LayoutInflater.from(activity).inflate(R.layout.dialog_common, null);
        ((ViewGroup) frame.findViewById(R.id.fl_dialog_content)).addView(contentView);
        // The frame is the dialog root, but the caller's view is passed as contentView.
        // DialogResult therefore carries the view whose inputs callers read.
        return showDialog(activity, frame, contentView, title, message, negative, positive, gravity, null, null, cancelable);
    }

    /** A dialog of the caller's own view: emits 1 for the confirm view, 0 for the cancel view. */
    public static Observable<Integer> showCommonDialog(Context context, View contentView, View cancelView, View confirmView, boolean cancelable, DialogInterface.OnDismissListener dismissListener) {
        // Only the two given views emit. Closing the dialog any other way emits nothing through
        // the subject and only reaches dismissListener.
        final Dialog dialog = new Dialog(ActivityUtils.scanForActivity(context));
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(dismissListener);
        final PublishSubject<Integer> subject = PublishSubject.create();
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirm is recognised either by id or by the tag set below, so a confirm view
                // with any id still yields 1. Every other click, which is the cancel view, yields
                // 0. The dialog is dismissed before emitting.
                subject.onNext(v.getId() == R.id.tv_confirm || v.getTag(R.id.tv_confirm) != null ? 1 : 0);
                subject.onCompleted();
            }
        };
        // The tag lets the shared listener tell the confirm view apart even when its id is not
        // tv_confirm.
        confirmView.setTag(R.id.tv_confirm, Boolean.TRUE);
        confirmView.setOnClickListener(l);
        cancelView.setOnClickListener(l);
        dialog.show();
        return subject.asObservable();
    }

    /**
     * Any of the title, message, cancel and confirm views may be absent from the layout. Each
     * lookup is null-checked or goes through setTextOrHide, which ignores anything that is not a
     * TextView.
     */
    private static Observable<DialogResult<View>> showDialog(Activity activity, View root, final View contentView, String title, CharSequence message,
                                                             String negative, String positive, int gravity, DialogInterface.OnShowListener showListener,
                                                             final DialogConfirmChecker<View> checker, boolean cancelable) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        final PublishSubject<DialogResult<View>> subject = PublishSubject.create();
        setTextOrHide(root.findViewById(R.id.tv_title), title);
        TextView tvMessage = (TextView) root.findViewById(R.id.tv_message);
        setTextOrHide(tvMessage, message);
        // Gravity 0 keeps the layout's gravity. Any other value, for example Gravity.CENTER,
        // overrides it.
        if (tvMessage != null && gravity != 0) tvMessage.setGravity(gravity);
        setTextOrHide(root.findViewById(R.id.tv_cancel), negative);
        setTextOrHide(root.findViewById(R.id.tv_confirm), positive);
        View cancel = root.findViewById(R.id.tv_cancel);
        if (cancel != null) cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss() so the cancel listener below runs and
                // emits result 0. A back press or an outside touch takes the same path when the
                // dialog is cancelable.
                dialog.cancel();
            }
        });
        View confirm = root.findViewById(R.id.tv_confirm);
        if (confirm != null) confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogResult<View> result = new DialogResult<>(1, contentView);
                // A checker returning false leaves the dialog open and the subject untouched, so
                // the user can correct the input and confirm again.
                if (checker == null || checker.onConfirmClick(result)) {
                    // Dismissing before emitting means subscribers run with the dialog already
                    // closed.
                    dialog.dismiss();
                    subject.onNext(result);
                    subject.onCompleted();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                subject.onNext(new DialogResult<>(0, contentView));
                subject.onCompleted();
            }
        });
        // A null show listener is accepted.
        dialog.setOnShowListener(showListener);
        dialog.show();
        return subject.asObservable();
    }

    /**
     * A null text hides the view only when its layout gave it no text, so a label set in XML stays
     * visible. For example, a null negative label with an empty tv_cancel hides the cancel button
     * and leaves a single-button dialog.
     */
    private static void setTextOrHide(View view, CharSequence text) {
        if (view instanceof TextView) {
            if (text != null) ((TextView) view).setText(text);
            else if (((TextView) view).length() == 0) view.setVisibility(View.GONE);
        }
    }

    /**
     * Result 1 maps to true and 0 maps to false. A cancel therefore still delivers one value,
     * false, before completion.
     */
    private static Observable<Boolean> toBoolean(Observable<DialogResult<View>> o) {
        return o.map(new Func1<DialogResult<View>, Boolean>() {
            @Override
            public Boolean call(DialogResult<View> r) {
                return r.result == 1;
            }
        });
    }

    /** Opens a dialog with one number input; emits the text on confirm, nothing on cancel. */
    private static Observable<String> showInputDialog(Context context, String title, String message, String hint, String text, boolean decimal) {
        Activity activity = ActivityUtils.scanForActivity(context);
        final EditText input = new EditText(activity);
        input.setId(R.id.et_dialog_input);
        input.setHint(hint);
        input.setText(text);
        // Accepts only digits, plus a decimal point when decimal is true.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | (decimal ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0));
        // Cancel results are filtered out, so the returned Observable completes with no value when
        // the user cancels.
        return showCommonDialog(activity, input, title, message, "取消", "确定", 0, true)
                .filter(new Func1<DialogResult<View>, Boolean>() {
                    @Override
                    public Boolean call(DialogResult<View> r) {
                        return r.result == 1;
                    }
                }).map(new Func1<DialogResult<View>, String>() {
                    @Override
                    public String call(DialogResult<View> r) {
                        // Reads the EditText captured here, which is the same view as
                        // r.contentView. The text is trimmed, so blank input gives an empty
                        // string.
                        return input.getText().toString().trim();
                    }
                });
    }

    public static Observable<Boolean> showPricingConfirmDialog(Context context, FutureInstrument instrument, CommonEnums.ExchangeDirection orderType, String amount, String price, String partner, String product, OrderConfirmChecker checker) {
        return showPricingConfirmDialog(context, instrument, orderType, amount, price, partner, product, null, checker);
    }

    public static Observable<Boolean> showPricingConfirmDialog(Context context, FutureInstrument instrument, CommonEnums.ExchangeDirection orderType, String amount, String price, String partner, String product, String bonus, OrderConfirmChecker checker) {
        // Shows a plain confirm dialog holding the pricing summary. true means the user confirmed.
        return showConfirmDialog(context, "点价确认", pricingMessage(instrument, orderType, amount, price, partner, product, bonus), true);
    }

    public static Observable<PricingConfirmationModel> showPricingConfirmDialog(Context context, FutureInstrument instrument, CommonEnums.ExchangeDirection orderType, String amount, String price, String partner, String product, String deposit, String exempt, boolean depositRequired, String bonus, OrderConfirmChecker checker) {
        // The deposit lines and the pay-first outcome apply only when a deposit is both required
        // and non-empty. The exempt line is added only inside that case.
        final boolean payFirst = depositRequired && !TextUtils.isEmpty(deposit);
        String message = pricingMessage(instrument, orderType, amount, price, partner, product, bonus)
                + (payFirst ? "\n保证金: " + deposit + (TextUtils.isEmpty(exempt) ? "" : "\n免保证金: " + exempt) : "");
        return showConfirmDialog(context, "点价确认", message, true).map(new Func1<Boolean, PricingConfirmationModel>() {
            @Override
            public PricingConfirmationModel call(Boolean ok) {
                // For example, confirming with depositRequired true and deposit "100" gives 2,
                // confirming with an empty deposit gives 3, and cancelling gives 0 in either case.
                return new PricingConfirmationModel(!ok ? 0 : payFirst ? 2 : 3);
            }
        });
    }

    private static String pricingMessage(FutureInstrument instrument, CommonEnums.ExchangeDirection orderType, String amount, String price, String partner, String product, String bonus) {
        // A null instrument or direction prints as empty. Null amount, price, partner or product
        // print as "null" through string concatenation. The bonus line appears only for a
        // non-empty bonus.
        return "合约: " + (instrument == null ? "" : instrument.getSymbol())
                + "\n方向: " + (orderType == null ? "" : orderType.getName())
                + "\n数量: " + amount + "\n价格: " + price + "\n交易对手: " + partner + "\n商品: " + product
                + (TextUtils.isEmpty(bonus) ? "" : "\n积分: " + bonus);
    }

    public static Observable<Boolean> showDelayedPricingConfirmDialog(Context context, String instrument, CommonEnums.ExchangeDirection direction, String amount, String companyName, String priceDesc, String prepayInfo, String deadline, OrderConfirmChecker checker) {
        String message = "合约: " + instrument + "\n方向: " + (direction == null ? "" : direction.getName()) + "\n数量: " + amount
                + "\n交易对手: " + companyName + "\n商品: " + priceDesc + "\n预付款: " + prepayInfo + "\n点价期限: " + deadline;
        return showConfirmDialog(context, "延期点价确认", message, true);
    }

    public static Observable<String> showUpdatePricingPricePopup(Context context, String oldPrice, boolean showUpdateTimes, int timesMax, int timesRemain, boolean settledPremium, String premium) {
        // For example, showUpdateTimes true with timesRemain 2 and timesMax 5 and a settled
        // premium "10" gives a counter reading 2/5, a line break, then the premium line. With both
        // flags off the message is empty and is passed as null, so the message view is hidden.
        String message = (showUpdateTimes ? String.format("可修改次数: %d/%d", timesRemain, timesMax) : "")
                + (settledPremium && premium != null ? (showUpdateTimes ? "\n" : "") + "升贴水: " + premium : "");
        // The old price is both the hint and the initial text, so confirming without editing
        // returns the old price.
        return showInputDialog(context, "修改价格", TextUtils.isEmpty(message) ? null : message, oldPrice, oldPrice, true);
    }

    public static Observable<OrderDetailDelegate.PricingVolume> showPricingVolumeDialog(Context context, String remain) {
        // The remaining amount is only a hint, so the field starts empty.
        return showInputDialog(context, "部分成交", "剩余数量: " + remain, remain, null, true)
                .map(new Func1<String, OrderDetailDelegate.PricingVolume>() {
                    @Override
                    public OrderDetailDelegate.PricingVolume call(String s) {
                        // An empty confirmed entry becomes a PricingVolume holding null.
                        return new OrderDetailDelegate.PricingVolume(TextUtils.isEmpty(s) ? null : s);
                    }
                });
    }

    public static Observable<InstrumentAlertModel> showAddAlertInstrumentDialog(Context context, String symbol, FutureInstrument instrument) {
        Activity activity = ActivityUtils.scanForActivity(context);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_instrument_alert, null);
        return showCommonDialog(activity, view, symbol, null, "取消", "确定", 0, true)
                .map(new Func1<DialogResult<View>, InstrumentAlertModel>() {
                    @Override
                    public InstrumentAlertModel call(DialogResult<View> r) {
                        // Cancel emits null instead of being filtered out, which RxJava 1 allows,
                        // so subscribers must check for null.
                        if (r.result != 1) return null;
                        InstrumentAlertModel model = new InstrumentAlertModel();
                        // The alert layout must contain both input ids, otherwise the lookup
                        // fails. The values are trimmed and may be empty.
                        model.upperPrice = ((TextView) view.findViewById(R.id.et_alert_upper_price)).getText().toString().trim();
                        model.lowerPrice = ((TextView) view.findViewById(R.id.et_alert_lower_price)).getText().toString().trim();
                        return model;
                    }
                });
    }

    public static Observable<Boolean> showQuotaExplanationDialog(Context context, boolean pricing, CommonEnums.ExchangeRelationOrDirection direction) {
        // The null negative label hides the cancel button when the layout gives it no text,
        // leaving one acknowledgement button. The wording depends only on whether direction is
        // MY_SUPPLIER_BUY_ACTION.
        return showCommonDialog(context, "额度说明", "点价需占用" + (direction == CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION ? "供应商给予您" : "您给予客户") + "的额度，额度不足时请先申请额度。", null, "我知道了", 0);
    }

    public static Observable<Boolean> showPricingQuotaAlertDialog(Context context) {
        return showCommonDialog(context, "温馨提示", "您与交易对手之间的额度不足，是否申请额度？", "取消", "申请额度", 0);
    }

    /** Offers a retry for a failure that {@link ApiException#checkRetryError} counts as retriable. */
    public static void retryOrFail(Context context, ApiException e, String actionDetail, final Runnable retry) {
        // An empty detail falls back to a generic action word, which prefixes the failure message.
        String action = TextUtils.isEmpty(actionDetail) ? "操作" : actionDetail;
        // Retriable failures get a dialog whose confirm runs retry inside the button click, on the
        // main thread. Other failures only show a toast with the same message.
        if (ApiException.checkRetryError(context, e)) {
            showCommonDialog(context, "温馨提示", action + "失败: " + e.getDisplayMessage() + "，是否重试？", "取消", "重试", 0)
                    .subscribe(new rx.functions.Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) retry.run();
                        }
                    });
        } else {
            showToast(context, action + "失败: " + e.getDisplayMessage());
        }
    }

    public static void retryForPricing(Context context, ApiException e, Runnable retry) {
        retryOrFail(context, e, "点价", retry);
    }

    // endregion

    // region in-app message

    public static Crouton showInAppMsg(Activity activity, ViewGroup parent, String text, int iconRes, Object token, InAppNoticeLayout.InAppNoticeLayoutListener listener) {
        return showInAppMsg(activity, false, parent, text, iconRes, token, listener);
    }

    public static Crouton showInAppMsg(Activity activity, boolean atBottom, ViewGroup parent, String text, int iconRes, Object token, InAppNoticeLayout.InAppNoticeLayoutListener listener) {
        // Inflated against parent to get its layout params but not attached. Attachment happens
        // below, at index 0 for the top or at the end for the bottom.
        InAppNoticeLayout layout = (InAppNoticeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_in_app_msg, parent, false);
        if (iconRes != 0) layout.setIcon(iconRes);
        layout.setContent(text);
        layout.setToken(token);
        layout.setListener(listener);
        if (atBottom) parent.addView(layout);
        else parent.addView(layout, 0);
        return new Crouton(layout);
    }

    public static void removeInAppMsg(Crouton crouton) {
        if (crouton != null) crouton.hide();
    }

    // endregion

    // region drawables, colors, text

    public static Drawable tint(Drawable drawable, int color, boolean mutate) {
        // With mutate, the drawable is mutated first so the tint does not spread to other
        // drawables that share its constant state. Callers must use the returned wrapped drawable.
        Drawable wrapped = DrawableCompat.wrap(mutate ? drawable.mutate() : drawable);
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static int getThemeAttrColor(Context context, int attr) {
        // Returns 0, which is transparent, when the theme lacks the attribute. The finally block
        // recycles the TypedArray even if reading throws.
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static Drawable createScaledDrawable(Context context, int drawableRes, float scale) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        // Each side is at least 1 pixel. A scale of 0.001 on a 100-pixel image would truncate to
        // 0, which createScaledBitmap rejects, so it gives a 1-pixel side instead.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        return new BitmapDrawable(context.getResources(), scaled);
    }

    public static void setNumberTypeNegativeAllowed(TextView view, boolean negativeAllowed) {
        // Decimal input is always allowed. The sign flag is added only when negatives are allowed.
        view.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | (negativeAllowed ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0));
    }

    /** Emits the text 300 ms after the user stops typing, on the main thread. */
    public static Observable<String> searchTextWatchObservable(EditText editText) {
        return searchTextWatchObservable(editText, false);
    }

    /**
     * Each edit is pushed to the subject, and debounce emits only after 300 ms without a further
     * edit. Typing "abc" quickly therefore yields one "abc".
     */
    public static Observable<String> searchTextWatchObservable(final EditText editText, boolean emitInitial) {
        final PublishSubject<String> subject = PublishSubject.create();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                subject.onNext(s.toString());
            }
        });
        Observable<String> o = subject.debounce(300, TimeUnit.MILLISECONDS);
        // startWith puts the current text ahead of the debounced stream, so it is emitted at once
        // on subscribe.
        if (emitInitial) o = o.startWith(editText.getText().toString());
        // Debounce delivers on a timer scheduler, so values are moved back to the main thread for
        // UI work.
        return o.observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> textEditorActionEventObservable(final EditText editText, final int action) {
        final PublishSubject<String> subject = PublishSubject.create();
        // Replaces any editor action listener already on the view. Returning false for other
        // actions leaves them to default handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (actionId != action) return false;
                subject.onNext(v.getText().toString());
                return true;
            }
        });
        return subject.asObservable();
    }

    // endregion
}
