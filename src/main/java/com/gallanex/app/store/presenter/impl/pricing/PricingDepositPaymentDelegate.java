/*
 * Drives the deposit payment screen for a pricing order. It shows the deposit amount from the
 * loaded query model and turns the checked radio button into a payment type. Before a balance
 * payment goes through, it checks the banking account. Steps that need navigation or network go
 * out through the ViewCallback that presentView takes from the presenter, so presentView has to
 * run before any click. After a payment the presenter calls showPayStatus, which fills a status
 * panel with an icon, texts and up to two action buttons, and ActionListener reports the clicked
 * button's integer tag back through onPayResultClick.
 */
package com.gallanex.app.store.presenter.impl.pricing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.banking.BankingDetailModel;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.usecase.pricing.PricingDepositPaymentUseCaseHandlers;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.StyleHelper;

import rx.functions.Action1;

public class PricingDepositPaymentDelegate extends CommonViewDelegate<ViewPresenter<PricingDepositPaymentDelegate.ViewCallback>, PricingDepositPaymentUseCaseHandlers.PricingDepositQueryModel> {

    /**
     * Payment type codes passed to onPayClick; a submit with no radio button checked sends 0,
     * which matches neither.
     */
    public static final int PAYMENT_TYPE_ALIPAY = 1;
    public static final int PAYMENT_TYPE_BALANCE = 2;

    /**
     * Result codes accepted by showPayStatus; any other value leaves every panel field at its
     * default, so both titles stay null and both action buttons are hidden.
     */
    public static final int STATUS_PAY_CANCELLED = 1;
    public static final int STATUS_PAY_FAILED = 10;
    public static final int STATUS_CHECKED_RESULT_ERROR = 21;
    public static final int STATUS_CHECKED_ORDER_NOT_EXIST = 211;
    public static final int STATUS_CHECKED_ORDER_EXIST = 212;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_deposit_payment;
    }

    /**
     * Set in presentView and used by every click path, so presentView has to run before any click
     * handler here.
     */
    private ViewCallback mViewCallback;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        // Both the submit button and the copy hint are routed into onViewClick.
        bindClickEvent(R.id.btn_submit);
        bindClickEvent(R.id.tv_banking_deposit_hint_copy);

        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    public void setInitialData(PricingDepositPaymentUseCaseHandlers.PricingDepositQueryModel data) {
        super.setInitialData(data);
        // Shows the deposit with two decimals; the same model is kept for the balance check on
        // submit, so a pay click needs this call to have happened first.
        setText(R.id.tv_pricing_deposit_amount, StringUtils.formatNumber(data.deposit, 2));

        mDepositModel = data;
    }

    private PricingDepositPaymentUseCaseHandlers.PricingDepositQueryModel mDepositModel;

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                int paymentType = 0;

                // getCheckedRadioButtonId returns -1 when nothing is checked; that matches neither
                // case and paymentType stays 0.
                RadioGroup rgroupPayment = (RadioGroup) getView(R.id.rg_pricing_deposit_pay);
                int id = rgroupPayment.getCheckedRadioButtonId();
                switch (id) {
                    case R.id.rb_pricing_deposit_pay_alipay:
                        paymentType = PAYMENT_TYPE_ALIPAY;
                        break;
                    case R.id.rb_pricing_deposit_pay_balance:
                        paymentType = PAYMENT_TYPE_BALANCE;
                        break;
                }

                // Only balance payments are screened here; any other type goes straight to
                // onPayClick.
                boolean blockPay = false;
                if (paymentType == PAYMENT_TYPE_BALANCE) {
                    BankingDetailModel bankingDetailModel = mDepositModel.bankingDetailModel;

                    // A null status is treated as EMPTY, which lands in the default branch and
                    // offers to open an account.
                    CommonEnums.BankingStatus status = bankingDetailModel.getStatus();
                    if (status == null) {
                        status = CommonEnums.BankingStatus.EMPTY;
                    }
                    switch (status) {
                        case PASSED:
                            String deposit = mDepositModel.deposit;
                            String balance = bankingDetailModel.getForm().getBalance();
                            // A null balance lets the payment through unchecked. Example: balance
                            // "50.00" against deposit "100.00" gives a negative compare, so the
                            // payment is blocked and the top-up dialog shows instead.
                            if (balance != null) {
                                if (StringUtils.compareValue(balance, deposit) < 0) {
                                    blockPay = true;
                                    showBalanceInSufficientAlert();
                                }
                            }
                            break;
                        // An account still under review blocks payment with a one-button notice
                        // whose result is ignored.
                        case IN_AUDIT:
                            blockPay = true;
                            StyleHelper.showCommonDialog(getActivity(),
                                    "温馨提示",
                                    "贵公司的支付账户开户申请已提交，请等待审核。",
                                    null,
                                    "确定",
                                    0,
                                    true)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            // do nothing
                                        }
                                    });
                            break;
                        // Any other status blocks payment; only when the dialog emits true does
                        // the presenter open the account application screen.
                        default:
                            blockPay = true;
                            StyleHelper.showCommonDialog(getActivity(),
                                    "温馨提示",
                                    "您还未开通支付账户（乾商通账户），请先开通。",
                                    "取消",
                                    "去开通",
                                    0,
                                    true)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean ok) {
                                            if (ok) {
                                                mViewCallback.onApplyBankingAccountClick();
                                            }
                                        }
                                    });
                            break;
                    }
                }

                // Blocked cases stop here, so the presenter only hears about payments that passed
                // the checks above.
                if (!blockPay) {
                    mViewCallback.onPayClick(paymentType);
                }
                break;
            case R.id.tv_banking_deposit_hint_copy:
                // Copies a fixed http address to the clipboard and confirms with a toast; the
                // insufficient-balance dialog repeats this for its own copy link.
                String URL_SHORT = "www.deposit-portal.example";
                String URL = "http://" + URL_SHORT;
                AppHelper.copyText(getViewPresenter().getContext(),URL);
                StyleHelper.showToast(getViewPresenter().getContext(),"已复制地址信息");
                break;
        }
    }

    /**
     * Shows the custom insufficient-balance layout. Its copy link lives inside the dialog's
     * window, so the listener can only be attached in onShow once those views exist, and a tap on
     * it also dismisses the dialog.
     */
    private void showBalanceInSufficientAlert() {
        StyleHelper.showCommonDialog(getActivity(), R.layout.dialog_balance_insufficient,
                "温馨提示",
                "温馨提示，您的乾商通账户余额不足，请先用电脑登录网页端充值后再使用。",
                null,
                "确定",
                0,
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        final Dialog dialog = (Dialog) dialogInterface;
                        TextView viewActionCopy = (TextView) dialog.getWindow().getDecorView().findViewById(R.id.tv_banking_deposit_hint_copy);
                        viewActionCopy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String URL_SHORT = "www.deposit-portal.example";
                                String URL = "http://" + URL_SHORT;
                                AppHelper.copyText(getViewPresenter().getContext(),URL);
                                StyleHelper.showToast(getViewPresenter().getContext(),"已复制地址信息");
                                dialog.dismiss();
                            }
                        });
                    }
                }, null)
                .subscribe(new Action1<StyleHelper.DialogResult<View>>() {
                    @Override
                    public void call(StyleHelper.DialogResult<View> viewDialogResult) {
                        // A null dialog result is ignored.
                        if (viewDialogResult == null) {
                            return;
                        }
                        switch (viewDialogResult.result) {
                            case 1:
                                break;
                        }
                    }
                });
    }

    /**
     * Shared click handler for both status buttons: it reads the action tag and the attached
     * object that populateFinalStatus stored on the view, and hands both to onPayResultClick.
     */
    public class ActionListener implements View.OnClickListener {

        public static final int TAG_REPAY = 1;
        public static final int TAG_BACK_PRICING = 2;
        public static final int TAG_VIEW_ORDER = 3;
        public static final int TAG_CONTINUE_PRICING = 4;
        public static final int TAG_CHECK_PAY_RESULT = 21;
        /**
         * Key for View.setTag(int, Object); Android rejects keys whose top byte is below 2, and a
         * top byte of 0x07 passes that check.
         */
        public static final int TAG_UNFINISHED_OBJECT = 0x07000000;

        @Override
        public void onClick(View v) {
            // The plain tag is the Integer written by populateFinalStatus; a view without one
            // would give null, which the switch cannot unbox.
            Integer tag = (Integer) v.getTag();
            Object object = v.getTag(TAG_UNFINISHED_OBJECT);
            mViewCallback.onPayResultClick(tag, object);
            switch (tag) {
                case TAG_REPAY:

                    break;
                case TAG_BACK_PRICING:

                    break;
                case TAG_VIEW_ORDER:

                    break;
            }
        }
    }

    /**
     * Maps a result code to an icon, headline, description and button pair. Example:
     * STATUS_CHECKED_RESULT_ERROR sets only title1 with TAG_CHECK_PAY_RESULT, so the second button
     * is hidden with tag 0. The cancelled and failed codes differ only in their description.
     */
    public void showPayStatus(int status, Object unfinishedObject) {
        int iconRes = 0;
        CharSequence statusText = null;
        CharSequence desc = null;
        CharSequence title1 = null;
        CharSequence title2 = null;
        int actionTag1 = 0;
        int actionTag2 = 0;

        switch (status){
            case STATUS_PAY_CANCELLED:
                iconRes = R.drawable.icon_company_auth_error;
                statusText = "支付失败";
                desc  = "点价订单保证金支付取消，订单提交失败，若继续请重试。";
                title1 = "重新支付";
                title2 = "返回点价";
                actionTag1 = ActionListener.TAG_REPAY;
                actionTag2 = ActionListener.TAG_BACK_PRICING;
                break;
            case STATUS_PAY_FAILED:
                iconRes = R.drawable.icon_company_auth_error;
                statusText = "支付失败";
                desc  = "点价订单保证金支付失败，订单提交失败，若继续请重试。";
                title1 = "重新支付";
                title2 = "返回点价";
                actionTag1 = ActionListener.TAG_REPAY;
                actionTag2 = ActionListener.TAG_BACK_PRICING;
                break;
            case STATUS_CHECKED_ORDER_EXIST://支付成功
                iconRes = R.drawable.icon_company_auth_success;
                statusText = "支付成功，已提交订单";
                desc  = "您的点价订单保证金已支付成功，已提交订单给卖家处理，请留意订单信息。";
                title1 = "查看订单";
                title2 = "继续点价";
                actionTag1 = ActionListener.TAG_VIEW_ORDER;
                actionTag2 = ActionListener.TAG_CONTINUE_PRICING;
                break;
            case STATUS_CHECKED_RESULT_ERROR:
                iconRes = R.drawable.icon_company_auth_error;
                statusText = "出现错误";
                desc  = "检查支付结果失败，若继续请重试。";
                title1 = "重新检查支付结果";
                title2 = null;
                actionTag1 = ActionListener.TAG_CHECK_PAY_RESULT;
                actionTag2 = 0;
                break;
            case STATUS_CHECKED_ORDER_NOT_EXIST:
                iconRes = R.drawable.icon_company_auth_error;
                statusText = "出现错误";
                desc  = "检查支付结果失败，未查询到支付订单。请确定已支付。您可以稍后再试。若继续请重试。";
                title1 = "重新检查支付结果";
                title2 = null;
                actionTag1 = ActionListener.TAG_CHECK_PAY_RESULT;
                actionTag2 = 0;
                break;
        }

        populateFinalStatus(iconRes, statusText, desc, title1, title2, actionTag1, actionTag2, unfinishedObject);
    }

    /**
     * Writes every value into the status panel on each call, so each call fully replaces the
     * previous state, including a fresh ActionListener on both buttons.
     */
    private void populateFinalStatus(int iconRes, CharSequence statusText,
                                     CharSequence desc,
                                     CharSequence title1, CharSequence title2,
                                     int actionTag1, int actionTag2, Object unfinishedObject) {
        View layoutStatus = getView(R.id.layout_form_status);
        ImageView ivIcon = (ImageView) getView(layoutStatus, R.id.iv_form_status_icon);
        TextView tvText = (TextView) getView(layoutStatus, R.id.tv_form_status_text);
        TextView tvDesc = (TextView) getView(layoutStatus, R.id.tv_form_status_desc);

        TextView tvAction1 = (TextView) getView(layoutStatus, R.id.btn_form_status_action1);
        TextView tvAction2 = (TextView) getView(layoutStatus, R.id.btn_form_status_action2);

        ivIcon.setImageResource(iconRes);

        tvText.setText(statusText);
        tvDesc.setText(desc);
        tvAction1.setTag(actionTag1);
        tvAction2.setTag(actionTag2);
        tvAction1.setText(title1);
        tvAction2.setText(title2);

        // A button with a null or empty title is GONE and receives no clicks, so a 0 tag never
        // reaches the listener.
        tvAction1.setVisibility(TextUtils.isEmpty(title1) ? View.GONE : View.VISIBLE);
        tvAction2.setVisibility(TextUtils.isEmpty(title2) ? View.GONE : View.VISIBLE);

        // Both buttons carry the same object, so either action can pass it on.
        tvAction1.setTag(ActionListener.TAG_UNFINISHED_OBJECT, unfinishedObject);
        tvAction2.setTag(ActionListener.TAG_UNFINISHED_OBJECT, unfinishedObject);
        View.OnClickListener listener = new ActionListener();
        tvAction1.setOnClickListener(listener);
        tvAction2.setOnClickListener(listener);
    }


    /**
     * Implemented by the presenter; onPayResultClick receives the clicked button's tag as its
     * action.
     */
    public interface ViewCallback extends CommonViewDelegateCallback {
        void onPayClick(int paymentType);

        void onApplyBankingAccountClick();

        void onPayResultClick(int action, Object unfinishedObject);
    }
}
