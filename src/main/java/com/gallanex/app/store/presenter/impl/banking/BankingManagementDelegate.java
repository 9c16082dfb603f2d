/*
 * Renders the payment-account management screen and turns its clicks into ViewCallback calls.
 * presentView binds the fixed parts: the refresh layout, the deposit hint with its highlighted
 * site address, and the click targets. It also caches the presenter's callback. setInitialData
 * then drives populateData, which shows the main form with account details and balance when the
 * status is PASSED, and otherwise a status panel with a message and an optional action button. A
 * null status is treated as EMPTY, both when rendering and when the action button is pressed.
 */
package com.gallanex.app.store.presenter.impl.banking;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.banking.BankingDetailModel;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.FixedRefreshLayout;

import java.text.NumberFormat;
import java.util.regex.Pattern;

public class BankingManagementDelegate extends
        CommonViewDelegate<ViewPresenter<BankingManagementDelegate.ViewCallback>, BankingDetailModel> {
    private String URL_SHORT = "www.shop.example";
    private String URL = "http://" + URL_SHORT;

    /**
     * Set at the end of presentView. Every click branch and ActionListener call through it, so
     * clicks can only be handled after presentView has run.
     */
    private ViewCallback mViewCallback;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_banking_mgr;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getView(R.id.common_view_swipe_refresh_layout);
        swipeRefreshLayout.setEnabled(true);
        // When the refresh layout field is a FixedRefreshLayout, this scroll view becomes its
        // scroll-up child.
        ViewGroup scrollView = (ViewGroup) getView(R.id.sv_scroll);
        if (mSwipeRefreshLayout instanceof FixedRefreshLayout) {
            ((FixedRefreshLayout) mSwipeRefreshLayout).setScrollUpChild(scrollView);
        }

        // Pattern.quote makes the dots in the address match literally, and the surrounding
        // parentheses make it one group. That is how the address inside the formatted sentence is
        // picked out for the theme text color.
        SpannableString depositText = StringStyleHelper
                .makeSpannableString(getColor(R.color.textColorTheme), String.format("账户充值请登录网页端：%s", URL_SHORT),
                        "(" + Pattern.quote(URL_SHORT) + ")", null);
        setText(R.id.tv_banking_deposit_hint, depositText);
        // Each id bound here needs a matching case in onViewClick; an id without one falls to the
        // empty default.
        bindClickEvent(R.id.tv_banking_deposit_hint_copy,
                R.id.tv_banking_action_withdraw,
                R.id.entry_bind_bank_account,
                R.id.entry_record_deposit,
                R.id.entry_record_pay,
                R.id.entry_record_withdraw,
                R.id.entry_record_refund);

        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_banking_deposit_hint_copy:
                // The clipboard gets the full URL with its scheme, while the hint only displays
                // the short form; a toast confirms the copy.
                AppHelper.copyText(getViewPresenter().getContext(), URL);
                StyleHelper.showToast(getViewPresenter().getContext(), "已复制地址信息");
                break;
            case R.id.tv_banking_action_withdraw:
                mViewCallback.onWithdrawClick();
                break;
            case R.id.entry_bind_bank_account:
                mViewCallback.onBindBankAccountClick();
                break;
            case R.id.entry_record_deposit:
                mViewCallback.onViewDepositRecordClick();
                break;
            case R.id.entry_record_pay:
                mViewCallback.onViewPayRecordClick();
                break;
            case R.id.entry_record_refund:
                mViewCallback.onViewRefundRecordClick();
                break;
            case R.id.entry_record_withdraw:
                mViewCallback.onViewWithdrawRecordClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void setInitialData(BankingDetailModel data) {
        super.setInitialData(data);
        // populateData renders from mData, not from the data argument.
        populateData();
    }

    private void populateData() {
        BankingDetailModel data = mData;

        CommonEnums.BankingStatus status = data.getStatus();
        // A missing status falls back to EMPTY, so the PASSED check and the switch below always
        // see a value.
        status = status == null ? CommonEnums.BankingStatus.EMPTY : status;

        View formStatus = getView(R.id.layout_form_status);
        View formMain = getView(R.id.layout_form_main);

        // Exactly one panel is visible: PASSED shows the main form, and every other status shows
        // the status panel.
        if (status == CommonEnums.BankingStatus.PASSED) {
            populateMainForm();
            formStatus.setVisibility(View.GONE);
            formMain.setVisibility(View.VISIBLE);
        } else {
            formStatus.setVisibility(View.VISIBLE);
            formMain.setVisibility(View.GONE);

            // No case changes the icon and status-text flags or statusText, so populateStatus
            // always hides those two views on this path.
            boolean showIcon = false;
            boolean showStatusText = false;
            CharSequence statusText = null;
            CharSequence desc = null;
            boolean showAction = false;
            CharSequence action = null;

            switch (status) {
                case DENIED:
                    // The reason comes from the error reason string and falls back to the status
                    // string. Only when both are empty does the plain denial message without a
                    // reason appear.
                    String reason = data.getErrorReasonString();
                    if (TextUtils.isEmpty(reason)) {
                        reason = data.getStatusString();
                    }
                    boolean hasReason = true;
                    if (TextUtils.isEmpty(reason)) {
                        hasReason = false;
                    }
                    if (!hasReason) {
                        desc = "贵公司的支付账户开户申请已被拒绝。";
                    } else {
                        StringBuilder builder = new StringBuilder();
                        builder.append("贵公司的支付账户开户申请已被拒绝，拒绝原因：");
                        // start and end bracket just the appended reason, so only that part is
                        // colored. For example, after the 22-character prefix, a reason of two
                        // characters gives a span of 22 to 24.
                        int start = builder.length();
                        builder.append(reason);
                        int end = builder.length();
                        desc = StringStyleHelper.color(builder.toString(), start, end,
                                ContextCompat.getColor(getViewPresenter().getContext(), R.color.colorQuotationActive));
                    }
                    showAction = true;
                    action = "重新申请";
                    break;
                case IN_AUDIT:
                    desc = "贵公司的支付账户开户申请已提交，请等待审核。";
                    // No action is offered while in audit, so the button is GONE and the listener
                    // does nothing for this status.
                    showAction = false;
                    break;
                // EMPTY and any unlisted status share the open-account prompt and its action
                // label.
                case EMPTY:
                default:
                    desc = "贵公司还没开支付账户，暂不能使用账户充值、提现、余额支付、收款等功能，请先开户。";
                    showAction = true;
                    action = "开通支付账户";
                    break;
            }

            populateStatus(showIcon, showStatusText, statusText, desc, showAction, action);
        }
    }

    private void populateMainForm() {
        BankingDetailModel data = mData;

        // Only reached for PASSED. The form is used without a null check, and the phone number
        // goes through UserDataHelper before display.
        BankingDetailModel.BankingForm form = data.getForm();
        setText(R.id.tv_banking_account, form.getAccount());
        setText(R.id.tv_banking_email, form.getEmail());
        setText(R.id.tv_banking_phone, UserDataHelper.getStaredPhoneNumber(form.getPhone()));

        String balance = form.getBalance();
        setText(R.id.tv_banking_balance, formatBalance(balance));
    }

    private String formatBalance(String balance) {
        // The parsed value, with 0F passed as the second argument, is formatted in the default
        // locale with grouping and at most two fraction digits. In an English locale 1234567.891
        // becomes 1,234,567.89, while 1234.5 stays 1,234.5.
        double value = StringUtils.parseNumber(balance, 0F);

        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setGroupingUsed(true);
        numberFormat.setMaximumFractionDigits(2);

        return numberFormat.format(value);
    }

    private void populateStatus(boolean showIcon, boolean showStatusText, CharSequence statusText,
                                CharSequence desc, boolean showAction, CharSequence action) {
        View formStatus = getView(R.id.layout_form_status);
        ImageView ivStatusIcon = (ImageView) getView(formStatus, R.id.iv_form_status_icon);
        TextView tvStatusText = (TextView) getView(formStatus, R.id.tv_form_status_text);
        TextView tvDesc = (TextView) getView(formStatus, R.id.tv_form_status_desc);
        TextView tvAction = (TextView) getView(formStatus, R.id.btn_form_status_action);

        // The icon and status text become INVISIBLE and keep their space, while a hidden action
        // button is GONE and frees its space.
        ivStatusIcon.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
        tvStatusText.setVisibility(showStatusText ? View.VISIBLE : View.INVISIBLE);
        tvStatusText.setText(statusText);
        tvDesc.setText(desc);
        tvAction.setText(action);
        tvAction.setVisibility(showAction ? View.VISIBLE : View.GONE);
        // A fresh ActionListener is set on each call. It picks its action from the status at click
        // time, not from the label passed here.
        tvAction.setOnClickListener(new ActionListener());
    }

    class ActionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            BankingDetailModel data = mData;
            // Re-reads mData and applies the same null-to-EMPTY rule as populateData. DENIED maps
            // to re-apply, and EMPTY or any unlisted status maps to apply; PASSED and IN_AUDIT do
            // nothing.
            CommonEnums.BankingStatus status = data.getStatus();
            status = status == null ? CommonEnums.BankingStatus.EMPTY : status;
            switch (status) {
                case PASSED:
                case IN_AUDIT:
                    break;
                case DENIED:
                    mViewCallback.onReApplyBankingAccountClick();
                    break;
                default:
                    mViewCallback.onApplyBankingAccountClick();
                    break;
            }
        }
    }

    /**
     * One method per clickable entry on the screen, plus apply and re-apply for the status panel's
     * action button.
     */
    public static interface ViewCallback extends CommonViewDelegateCallback {
        void onApplyBankingAccountClick();

        void onReApplyBankingAccountClick();

        void onViewPayRecordClick();

        void onViewDepositRecordClick();

        void onViewWithdrawRecordClick();

        void onViewRefundRecordClick();

        void onWithdrawClick();

        void onBindBankAccountClick();

    }

}
