/*
 * Runs the withdrawal screen, switching between a status panel and an entry form built from a pair
 * of account detail and bound bank cards. presentView binds the picker row and submit button and
 * caches the presenter callback, and setInitialData then fills either the form or the status panel
 * and decides whether submit is enabled. The selected card is kept on the bank-name TextView
 * through PickerViewHelper, so the picker, displayPickedCard and getRequestForm all share it
 * there. getRequestForm packs the chosen card and typed amount, and showPostResult turns the
 * screen into a success or failure panel whose buttons lead back or retry.
 */
package com.gallanex.app.store.presenter.impl.banking;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.banking.BankingDetailModel;
import com.gallanex.app.store.domain.model.banking.BindedBankModel;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.usecase.banking.WithdrawPosterUseCaseHandler;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.EditTextViewHelper;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.widget.picker.OptionsPickerView;
import com.gallanex.app.store.widget.picker.PickerItemMapper;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * View delegate whose presenter supplies a Callback and whose data tuple carries the account
 * detail as data1 and the bound cards as data2.
 */
public class WithdrawDelegate extends CommonViewDelegate
        <ViewPresenter<? extends WithdrawDelegate.Callback>, Tuple2<BankingDetailModel,List<BindedBankModel>>> {
    /**
     * Events the delegate hands to the presenter instead of acting on them itself.
     */
    public interface Callback extends CommonViewDelegate.CommonViewDelegateCallback{
        /**
         * 触发提交申请
         */
        void onWithdrawClick();
        /**
         * 返回账户管理界面
         */
        void onNavigateBankingScreenClick();
    }

    /**
     * Built on the first picker open and reused, so its item list and default choice come from
     * that first call.
     */
    private OptionsPickerView mPickerView;

    /**
     * One form object reused across getRequestForm calls; each call overwrites its bankId and
     * value.
     */
    private WithdrawPosterUseCaseHandler.RequestValues.WithdrawForm mWithdrawForm;

    /**
     * Get communication callback
     */
    private Callback mCallback;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_banking_withdraw;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        // The status panel is first shown with the form hidden, then setFormStatus(false) reverses
        // that, so the net start state is form visible and status hidden.
        getView(R.id.layout_form_status).setVisibility(View.VISIBLE);
        getView(R.id.layout_form_main).setVisibility(View.GONE);
        setFormStatus(false);

        // Only the picker row and submit are bound here; the status panel buttons are bound later
        // by showPostResult.
        bindClickEvent(R.id.layout_withdraw_bank_picker,R.id.btn_submit);
        mCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        final int viewId = view.getId();
        switch (viewId){
            case R.id.btn_form_status_action:{
                mCallback.onNavigateBankingScreenClick();
            }break;
            // Retry fades the status panel to alpha 0 and the form to alpha 1 over the platform
            // short animation time; each view's visibility changes only in onAnimationEnd, so the
            // form stays GONE until its animation finishes.
            case R.id.btn_form_status_action_retry:{
                final int duration = getViewPresenter().getContext().getResources()
                        .getInteger(android.R.integer.config_shortAnimTime);
                final View layoutFormStatus = getView(R.id.layout_form_status);
                final View layoutFormMain = getView(R.id.layout_form_main);
                layoutFormStatus.animate().alpha(0.f).setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                layoutFormStatus.setVisibility(View.GONE);
                            }
                        });
                layoutFormMain.animate().alpha(1.f).setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                layoutFormMain.setVisibility(View.VISIBLE);
                            }
                        });
            }break;
            case R.id.btn_submit:{
                mCallback.onWithdrawClick();
            }break;
            case R.id.layout_withdraw_bank_picker:{
                showBankCardPicker();
            }break;
            default:{

            }break;
        }
    }

    /**
     * posted true shows the status panel, false shows the form; the alpha reset is needed because
     * the retry path leaves the status panel at alpha 0, which would make a second result
     * invisible.
     */
    void setFormStatus(boolean posted){
        if(posted){
            getView(R.id.layout_form_status).setAlpha(1.f);
            getView(R.id.layout_form_status).setVisibility(View.VISIBLE);
            getView(R.id.layout_form_main).setVisibility(View.GONE);
        } else {
            getView(R.id.layout_form_status).setVisibility(View.GONE);
            getView(R.id.layout_form_main).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to the status panel and fills its icon, title, text and buttons for the outcome.
     */
    public void showPostResult(boolean succeed){
        setFormStatus(true);
        if(succeed){
            mViewHolder.setImageResource(R.id.iv_form_status_icon,R.drawable.icon_company_auth_success);
            setText(R.id.tv_form_status_text, String.format("提现成功"));
            setText(R.id.tv_form_status_desc,
                    String.format("已成功提交提现申请，您的提现金额将会在2小时内到账，请注意查收。"));
            setText(R.id.btn_form_status_action,"返回账户管理");
            // On success the retry button is hidden and only the back action is bound.
            mViewHolder.setVisible(R.id.btn_form_status_action_retry,false);
            bindClickEvent(R.id.btn_form_status_action);
        } else {
            mViewHolder.setImageResource(R.id.iv_form_status_icon,R.drawable.icon_company_auth_error);
            setText(R.id.tv_form_status_text, String.format("提现失败"));
            setText(R.id.tv_form_status_desc,
                    String.format("提现失败，若要重新提现，请点击下方按钮。"));
            setText(R.id.btn_form_status_action,"返回账户管理");
            setText(R.id.btn_form_status_action_retry,"重新提现");
            // On failure both buttons are shown and bound, so the user can go back or return to
            // the form.
            mViewHolder.setVisible(R.id.btn_form_status_action_retry,true);
            bindClickEvent(R.id.btn_form_status_action);
            bindClickEvent(R.id.btn_form_status_action_retry);
        }
    }

    /**
     * bankId is null when no card is selected; value is the raw amount text, read without
     * validation here.
     */
    public WithdrawPosterUseCaseHandler.RequestValues.WithdrawForm getRequestForm(){
        if( mWithdrawForm == null){
            mWithdrawForm = new WithdrawPosterUseCaseHandler.RequestValues.WithdrawForm();
        }
        BindedBankModel bank = getPickedBankCard();
        mWithdrawForm.bankId = bank!=null?bank.getId():null;
        mWithdrawForm.value = getTextValue(R.id.et_withdraw_amount);
        return mWithdrawForm;
    }

    /**
     * populateData runs first so the right panel is visible, then submit is enabled and disabled
     * again if the limit or cards rule it out.
     */
    @Override
    public void setInitialData(Tuple2<BankingDetailModel, List<BindedBankModel>> initialData) {
        super.setInitialData(initialData);
        populateData();
        View btnSubmit = getView(R.id.btn_submit);
        btnSubmit.setEnabled(true);
        // A maxWithdraw of "500.00" gives 500, so a watcher with 2 decimals and a 500 ceiling is
        // attached; "0", or text that falls back to the -1 passed here, disables submit instead.
        double maxAmount = StringUtils.parseNumber(initialData.getData1().getForm().getMaxWithdraw(),-1.f);
        if(maxAmount > 0){
            EditText etAmount = (EditText) getView(R.id.et_withdraw_amount);
            MaxAmountWatcher amountWatcher = new MaxAmountWatcher(
                    etAmount,btnSubmit, 2,maxAmount);
            etAmount.addTextChangedListener(amountWatcher);
        } else {
            btnSubmit.setEnabled(false);
        }

        List<BindedBankModel> bankCards = mData.getData2();
        // Without any bound card there is nothing to withdraw to, so submit stays disabled even
        // when the limit is positive.
        if(bankCards == null || bankCards.size() == 0){
            btnSubmit.setEnabled(false);
        }
    }

    /**
     * Passes the field, precision, ceiling and view to disable to the superclass in its own
     * argument order, and overrides all three TextWatcher callbacks with empty bodies.
     */
    class MaxAmountWatcher extends EditTextViewHelper.MaxValueTextChangedListener{

        public MaxAmountWatcher(EditText editText, View viewToDisable, int maxValuePrecision, double maxValue) {
            super(editText, maxValuePrecision, maxValue, viewToDisable);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    //<editor-fold desc="Bankcard Picker">

    /********************************** Bankcard Picker Start **********************************/
    private void showBankCardPicker(){
        // No cards means no picker is opened at all.
        List<BindedBankModel> bankCards = mData.getData2();
        if(bankCards == null || bankCards.size() == 0){
            return;
        }
        TextView tvText = (TextView) getView(R.id.tv_withdraw_bank_name);

        // Defaults to the card already recorded on the name TextView, else the first card.
        BindedBankModel defPickerItem = (BindedBankModel) PickerViewHelper.getSelectedItem(tvText);
        if(defPickerItem == null){
            defPickerItem = bankCards.get(0);
        }
        PickerItemMapper pickerMapper = new PickerItemMapper() {
            @Override
            public String getPickerDisplayName(Object item) {
                // Cards show their bank name; any other item falls back to toString.
                return item instanceof BindedBankModel ? ((BindedBankModel)item).getBankName():item.toString();
            }
        };
        PickerViewHelper.OnOptionPickListenerV2 pickListenerV2 = new PickerViewHelper.OnOptionPickListenerV2() {
            @Override
            public void onOptionPicked(final OptionsPickerView optionsPickerView, final TextView pivotView,
                                       final Object oldItem, final Object newItem, final List pickListDataSource) {
                // A null pick leaves the current display unchanged.
                final BindedBankModel picked = (BindedBankModel) newItem;
                if(picked != null){
                    displayPickedCard(picked);
                }
            }
        };
        // Created only once; later opens just show the existing picker, even if the card list has
        // changed since.
        if(mPickerView == null){
            mPickerView = PickerViewHelper.createPickerView(
                    getViewPresenter().getContext(), pickerMapper, (List) bankCards,
                    defPickerItem, mPickerView, "选择银行卡", tvText, pickListenerV2, true);
        }
        mPickerView.show();
    }

    private BindedBankModel getPickedBankCard(){
        TextView tvText = (TextView) getView(R.id.tv_withdraw_bank_name);
        // Reads the selection that displayPickedCard recorded on the name TextView; null if none
        // was recorded or it was cleared.
        BindedBankModel bankCard =(BindedBankModel) PickerViewHelper.getSelectedItem(tvText);
        return bankCard;
    }

    private void clearPickedCard(){
        TextView tvText = (TextView) getView(R.id.tv_withdraw_bank_name);
        // Clears the recorded selection, so getRequestForm then yields a null bankId.
        PickerViewHelper.clearPickerSelectedItem(tvText,true);
    }

    private void displayPickedCard(BindedBankModel picked){
        ImageView ivLogo = (ImageView) getView(R.id.tv_withdraw_bank_logo);
        TextView tvName = (TextView) getView(R.id.tv_withdraw_bank_name);
        TextView tvCard = (TextView) getView(R.id.tv_withdraw_bank_card);
        // A non-empty logo URL loads through the app image loader cropped to a circle, with the
        // default portrait while loading and on error; an empty one shows that portrait directly.
        if(!TextUtils.isEmpty(picked.getBankLogo())){
            ApplicationModule.getImageLoader().displayImage(getViewPresenter().getContext(), picked.getBankLogo(), ivLogo,
                    R.drawable.icon_default_portrait, R.drawable.icon_default_portrait,
                    new Transformation[]{new CropCircleTransformation(getViewPresenter().getContext())});
        } else {
            ivLogo.setImageResource(R.drawable.icon_default_portrait);
        }
        tvName.setText(picked.getBankName());
        // Card tail "1234" of CREDIT_CARD type renders as "尾号1234信用卡"; every other type gets the
        // debit-card label.
        tvCard.setText(String.format("尾号%s%s",picked.getBanCardNoTail(),
                picked.getCardType() == CommonEnums.BankCardType.CREDIT_CARD ? "信用卡":"储蓄卡"));
        TextView tvPickView = (TextView) getView(R.id.tv_withdraw_bank_name);
        // Records the card on the name TextView so getPickedBankCard and the next picker default
        // see it.
        PickerViewHelper.setPickerSelectedItem(tvPickView,picked,(String) null,false);
    }

    /********************************** Bankcard Picker End **********************************/
    //</editor-fold>

    private void populateData(){
        // Assumes mData and its detail are set; a null status is treated as EMPTY so the switch
        // below never sees null.
        Tuple2<BankingDetailModel, List<BindedBankModel>> data = mData;
        BankingDetailModel info = data.getData1();
        CommonEnums.BankingStatus bankingStatus = info.getStatus();
        bankingStatus = bankingStatus != null ? bankingStatus : CommonEnums.BankingStatus.EMPTY;
        final View layoutFormStatus = getView(R.id.layout_form_status);
        final View layoutFormMain = getView(R.id.layout_form_main);
        // Only a PASSED account gets the entry form; every other status shows an explanatory
        // status panel.
        if(bankingStatus == CommonEnums.BankingStatus.PASSED){
            populateMainForm();
            layoutFormStatus.setVisibility(View.GONE);
            layoutFormMain.setVisibility(View.VISIBLE);
        } else {
            layoutFormStatus.setVisibility(View.VISIBLE);
            layoutFormMain.setVisibility(View.GONE);
            CharSequence desc = null;
            CharSequence action = null;
            boolean showAction = false;
            CharSequence statusText = null;
            boolean showStatusText = false;
            boolean showIcon = false;

            switch (bankingStatus){
                case PASSED:{

                }break;
                // A non-empty denial reason is appended to a fixed prefix and coloured, including
                // the closing mark: the prefix is 22 chars, so reason "资料不全" gives start 22 and
                // end 27.
                case DENIED:{
                    action = "重新申请";
                    String deniedReason = info.getErrorReasonString();
                    // Normalises a null reason to empty so the single isEmpty check picks the
                    // branch.
                    deniedReason = !TextUtils.isEmpty(deniedReason)?deniedReason:"";
                    if(!TextUtils.isEmpty(deniedReason)){
                        StringBuilder wholeText = new StringBuilder();
                        wholeText.append("贵公司的支付账户开户申请已被拒绝，拒绝原因：");
                        int start = wholeText.length();
                        wholeText.append(deniedReason).append("。");
                        int end = wholeText.length();
                        int color = ContextCompat.getColor(getViewPresenter().getContext(), R.color.colorQuotationActive);
                        desc = StringStyleHelper.color(wholeText.toString(), start, end, color);
                    } else {
                        desc = "贵公司的支付账户开户申请已被拒绝。";
                    }
                }break;
                case IN_AUDIT:{
                    desc = "贵公司的支付账户开户申请已提交，请等待审核。";
                }break;
                // EMPTY and any unlisted status share the same prompt to open an account.
                case EMPTY:{
                    desc = "贵公司还没开支付账户，暂不能使用账户充值、提现、余额支付、收款等功能，请先开户。";

                    action = "开通支付账户";
                }break;
                default:{
                    desc = "贵公司还没开支付账户，暂不能使用账户充值、提现、余额支付、收款等功能，请先开户。";

                    action = "开通支付账户";
                }break;
            }
            // The icon, title and action flags are still false here, so only the description is
            // visible; the action text is set on a hidden button.
            populateStatus(showIcon,showStatusText,statusText,desc,showAction,action);
        }
    }

    /**
     * Fills balance and today's limit from the form data; the next-day limit is a fixed "--".
     */
    private void populateMainForm(){
        Tuple2<BankingDetailModel, List<BindedBankModel>> data = mData;
        BankingDetailModel info = data.getData1();
        BankingDetailModel.BankingForm form = info.getForm();
        setText(R.id.tv_withdraw_bank_balance, form.getBalance());
        setText(R.id.tv_withdraw_max_amount_today, form.getMaxWithdraw());
        setText(R.id.tv_withdraw_max_amount_next_day, "--");
        View bindedLayout = getView(R.id.layout_withdraw_bank_picker);
        View unBindedLayout = getView(R.id.layout_withdraw_bank_empty);

        // 默认显示第一张银行卡
        List<BindedBankModel> bankCards = data.getData2();
        // With cards, the picker row shows and the first card is preselected so a form submitted
        // without opening the picker still has a bankId.
        if(bankCards != null && bankCards.size() > 0){
            bindedLayout.setVisibility(View.VISIBLE);
            unBindedLayout.setVisibility(View.GONE);
            displayPickedCard(bankCards.get(0));
        } else {
            bindedLayout.setVisibility(View.GONE);
            unBindedLayout.setVisibility(View.VISIBLE);
            // Without cards, the empty layout shows and any earlier selection is cleared.
            clearPickedCard();
        }
    }

    /**
     * Looks the views up inside the status layout, then applies text and visibility; statusText is
     * set even when its view is hidden.
     */
    private void populateStatus(boolean showIcon, boolean showStatus, CharSequence statusText,
                                CharSequence desc, boolean showAction, CharSequence action){
        final View layoutFormStatus = getView(R.id.layout_form_status);
        ImageView ivIcon = (ImageView) getView(layoutFormStatus, R.id.iv_form_status_icon);
        TextView tvStatus = (TextView) getView(layoutFormStatus, R.id.tv_form_status_text);
        TextView tvDesc = (TextView) getView(layoutFormStatus, R.id.tv_form_status_desc);
        TextView tvAction = (TextView) getView(layoutFormStatus, R.id.btn_form_status_action);
        ivIcon.setVisibility(showIcon?View.VISIBLE:View.GONE);
        tvStatus.setVisibility(showStatus?View.VISIBLE:View.GONE);
        tvStatus.setText(statusText);
        tvDesc.setText(desc);
        tvAction.setText(action);
        tvAction.setVisibility(showAction?View.VISIBLE:View.GONE);
    }
}
