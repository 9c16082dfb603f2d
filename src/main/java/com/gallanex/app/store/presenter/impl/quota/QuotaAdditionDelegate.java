/*
 * Drives a quota form that shows a trade partner, a chosen instrument with its used and available
 * quota, and an adder field whose sign rules depend on the type passed to setType. The host pushes
 * data in through setInitialData, setExchangeCompanyQuota and the instrument setters. Each refresh
 * looks up the current instrument's quota in the company list by symbol. The instrument row either
 * reopens a cached picker or hands loading to the callback, and categories come back through
 * setAllFutureCategoriesAndShowPicker. Submit checks that available plus adder is in range, then
 * notifies the callback, which can read the result through getQuotaForm.
 */
package com.gallanex.app.store.presenter.impl.quota;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.futures.QuotaPivotFutureCategoryModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.quota.QuotaActionModel;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.presenter.impl.futures.FuturesStyleHelper;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.EditTextViewHelper;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.picker.OptionsPickerView;

import java.util.List;

/**
 * View delegate bound to a presenter whose view callback is a ViewDelegateCallback, with a
 * QuotaActionModel as initial data.
 */
public class QuotaAdditionDelegate extends CommonViewDelegate<ViewPresenter<? extends QuotaAdditionDelegate.ViewDelegateCallback>, QuotaActionModel> {
    /**
     * The type values are distinct powers of two, but every branch on mType uses an exact switch,
     * so a value outside these four, including ORed combinations, matches no case.
     */
    public static final int TYPE_ADDITION = 1;                          // 增加金额
    public static final int TYPE_EDITION = 2;                           // 编辑金额
    public static final int TYPE_APPLY = 4;                             // 申请额度
    public static final int TYPE_APPLY_AND_EDITION = 8;                 // 申请额度,编辑金额

    private QuotaActionModel mData;

    /**
     * Shown as both used and available quota when no quota entry matches the current instrument;
     * it is protected and non-final, so a subclass can replace it.
     */
    protected String DEFAULT_TOTAL_QUOTA = "0";
    /**
     * Stays null until setExchangeCompanyQuota is called; while it is null, the list-based refresh
     * leaves the quota fields as they are.
     */
    private List<QuotaModel> mCompanyQuotaList;
    private CompanyModel mCompanyModel; // 标的公司

    /**
     * Null until an instrument is set or picked; the quota lookup and the submit check both depend
     * on it.
     */
    protected SimpleInstrumentModel mCurrentInstrument;
    private List<QuotaPivotFutureCategoryModel> mAvailableFutures;
    /**
     * Created by setAllFutureCategoriesAndShowPicker and reopened by later instrument clicks;
     * while it is null, a click asks the callback to load instead.
     */
    private OptionsPickerView mOptionsPickerView;
    /**
     * Starts at 0 until setType runs, which matches none of the type cases.
     */
    private int mType;
    private ViewDelegateCallback mViewDelegateCallback;
    private boolean mCanSwitchInstrument = true;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_quota_addition;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        getViewPresenter().getContext();
        // An already assigned callback is kept; otherwise it must come from the presenter and be
        // non-null, because it is dereferenced just below.
        if (mViewDelegateCallback == null)
            mViewDelegateCallback = getViewPresenter().getViewCallback();


        // Clicks on these two views are routed to onViewClick.
        bindClickEvent(R.id.tv_pricing_quota_instrument,R.id.btn_submit);

        if (mViewDelegateCallback.getActionButtonText() != null) {
            setText(R.id.btn_submit, mViewDelegateCallback.getActionButtonText());
        }
        EditTextViewHelper.addMinMaxFilter((EditText) getView(R.id.et_pricing_quota_adder), 6, 4);

    }

    /**
     * Only updates the label and the field, not the quota figures; a refresh follows only when the
     * quota list or initial data is set afterwards.
     */
    public void setCurrentInstrument(String instrument) {
        SimpleInstrumentModel item = FuturesStyleHelper.makeSimpleFutureInstrument(instrument);
        setInstrumentInternal(item);
    }

    public String getCurrentInstrument() {
        return mCurrentInstrument == null ? null : mCurrentInstrument.getSymbol();
    }

    public void setCurrentInstrument(SimpleInstrumentModel instrument) {
        setInstrumentInternal(instrument);
    }

    /**
     * Replacing the list re-runs the lookup for whatever instrument is current.
     */
    public void setExchangeCompanyQuota(List<QuotaModel> quota) {
        mCompanyQuotaList = quota;
        setCurrentInstrumentQuota();
    }

    /**
     * The instrument is taken from the quota's own symbol, and that quota is shown directly
     * without searching mCompanyQuotaList.
     */
    public void setExchangeCompanyInstrumentAndQuota(QuotaModel quota) {
        mCurrentInstrument = FuturesStyleHelper.makeSimpleFutureInstrument(quota.getInstrument());
        setInstrumentInternal(mCurrentInstrument);
        setCurrentInstrumentQuota(quota);
    }

    /**
     * Only stores the categories; a picker that already exists keeps its old options.
     */
    public void setAvailableFutures(List<QuotaPivotFutureCategoryModel> futures) {
        mAvailableFutures = futures;
    }

    public void setCanSwitchInstrument(boolean flag) {
        mCanSwitchInstrument = flag;
    }

    /**
     * MY_SUPPLIER_BUY_ACTION gets the supplier title and every other direction gets the customer
     * title. The target company must be non-null because its name is read.
     */
    @Override
    public void setInitialData(QuotaActionModel data) {
        super.setInitialData(data);
        mCompanyModel = data.getTargetCompany();
        CommonEnums.ExchangeRelationOrDirection relationOrDirection = data.getExchangeRelationOrDirection();
        if (relationOrDirection == CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION) {
            setText(R.id.tv_pricing_quota_exchange_partner_title, "供应商");
        } else {
            setText(R.id.tv_pricing_quota_exchange_partner_title, "客户");
        }
        setText(R.id.tv_pricing_quota_exchange_partner, data.getTargetCompany().getName());
        setCurrentInstrumentQuota();
    }

    /**
     * The title and hint are first reset to the add-or-subtract wording, so switching away from
     * TYPE_APPLY restores them. All four listed types show the adder, and only TYPE_APPLY blocks
     * negative input; any other value keeps the default text and leaves the adder's visibility and
     * sign rule untouched.
     */
    public void setType(int type) {
        mType = type;
        TextView tvQuotaAdder = (TextView) getView(R.id.et_pricing_quota_adder);
        TextView view = (TextView) getView(R.id.et_pricing_quota_available);
        setText(R.id.pricing_quota_adder_title_tv,"增减额度");
        setHint(R.id.et_pricing_quota_adder,"正数加额度，负数减额度");
        switch (type) {
            case TYPE_ADDITION:
                showQuotaAdderView(true);
                setNumberTypeNegativeAllowed(tvQuotaAdder, true);
                break;
            case TYPE_EDITION:
                showQuotaAdderView(true);
                setNumberTypeNegativeAllowed(tvQuotaAdder, true);
                break;
            case TYPE_APPLY_AND_EDITION:
                showQuotaAdderView(true);
                setNumberTypeNegativeAllowed(tvQuotaAdder, true);
                break;
            case TYPE_APPLY:
                setText(R.id.pricing_quota_adder_title_tv,"增加额度");
                setHint(R.id.et_pricing_quota_adder,"请输入需要增加的额度");
                showQuotaAdderView(true);
                setNumberTypeNegativeAllowed(tvQuotaAdder, false);
                break;
        }
    }

    protected void setNumberTypeNegativeAllowed(TextView view, boolean typeNegativeAllowed) {
        StyleHelper.setNumberTypeNegativeAllowed(view, typeNegativeAllowed);
    }

    /**
     * Only one of the two amount fields is editable at a time. Showing the adder disables the
     * available field and moves focus to the adder, while hiding it re-enables and focuses the
     * available field. Focus uses restoreDefaultFocus from API 26 and requestFocus below that.
     */
    protected void showQuotaAdderView(boolean showAdderView) {
        TextView tvQuotaAvailable = (TextView) getView(R.id.et_pricing_quota_available);
        if(!showAdderView) {
            tvQuotaAvailable.setEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tvQuotaAvailable.restoreDefaultFocus();
            } else {
                tvQuotaAvailable.requestFocus();
            }
        } else {
            tvQuotaAvailable.setEnabled(false);
            tvQuotaAvailable.clearFocus();
        }
        // Visibility is applied to the adder's parent so its whole row hides with it, but only
        // when that parent is a ViewGroup.
        View tvQuotaAdder = getView(R.id.et_pricing_quota_adder);
        if (tvQuotaAdder.getParent() instanceof ViewGroup) {
            ((ViewGroup) tvQuotaAdder.getParent()).setVisibility(showAdderView ? View.VISIBLE : View.GONE);
        }

        if(showAdderView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tvQuotaAdder.restoreDefaultFocus();
            } else {
                tvQuotaAdder.requestFocus();
            }
        } else {
            tvQuotaAdder.clearFocus();
        }
    }

    /**
     * The picker is anchored to the instrument label and receives the previous picker instance. A
     * picked item may arrive as a bare symbol string or as a SimpleInstrumentModel. Either way,
     * the quota fields are refreshed and the callback is told the new symbol. The label is handed
     * to the helper rather than set here.
     */
    public void setAllFutureCategoriesAndShowPicker(List<QuotaPivotFutureCategoryModel> categories) {
        mAvailableFutures = categories;
        TextView textView = (TextView) getView(R.id.tv_pricing_quota_instrument);
        mOptionsPickerView = PickerViewHelper.createFutureCategoryOptions(getViewPresenter().getContext(), categories, mOptionsPickerView, textView,null, false, new PickerViewHelper.OnOptionPickListenerV2() {
            @Override
            public void onOptionPicked(OptionsPickerView optionsPickerView, TextView pivotView, Object old, Object newItem, List list) {
               if(newItem instanceof String){
                   mCurrentInstrument = FuturesStyleHelper.makeSimpleFutureInstrument((String) newItem);
               }else {
                   mCurrentInstrument = (SimpleInstrumentModel) newItem;
               }
                setCurrentInstrumentQuota();
                if (mViewDelegateCallback != null) {
                    mViewDelegateCallback.onChangeInstrument(mCurrentInstrument.getSymbol());
                }
            }
        });
        mOptionsPickerView.show();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()){
            case R.id.btn_submit:
                checkSubmitCondition();
                break;
            // Clicks on the instrument row are ignored when switching is disabled.
            case R.id.tv_pricing_quota_instrument:
                if(mCanSwitchInstrument) {
                    showInstrumentPicker();
                }
                break;
        }

    }

    /**
     * Linear, case-insensitive scan where the first match wins. For example, symbol "ab01" matches
     * an entry "AB01". With no match, quota stays null and the defaults are shown.
     */
    private void setCurrentInstrumentQuota() {
        if (mCurrentInstrument == null)
            return;
        TextView quotaUsedTv = (TextView) getView(R.id.tv_pricing_quota_used);
        TextView quotaAvailableTv = (TextView) getView(R.id.et_pricing_quota_available);
        if (mCurrentInstrument != null && mCompanyQuotaList != null) {
            QuotaModel quota = null;
            for (QuotaModel e : mCompanyQuotaList) {
                if (mCurrentInstrument.getSymbol().equalsIgnoreCase(e.getInstrument())) {
                    quota = e;
                    break;
                }
            }

            setCurrentInstrumentQuota(quota);
        }
    }

    /**
     * A null quota shows DEFAULT_TOTAL_QUOTA in both fields. When the available field is editable,
     * the cursor is moved to the end of its text.
     */
    protected void setCurrentInstrumentQuota(QuotaModel quota) {
        TextView quotaUsedTv = (TextView) getView(R.id.tv_pricing_quota_used);
        TextView quotaAvailableTv = (TextView) getView(R.id.et_pricing_quota_available);
        if (quota != null) {
            quotaUsedTv.setText(quota.getUsedQuota());
            quotaAvailableTv.setText(quota.getAvailableQuota());
        } else {
            quotaUsedTv.setText(DEFAULT_TOTAL_QUOTA);
            quotaAvailableTv.setText(DEFAULT_TOTAL_QUOTA);
        }

        if (quotaAvailableTv instanceof EditText) {
            ((EditText) quotaAvailableTv).setSelection(quotaAvailableTv.length());
        }
    }

    /**
     * Falls back to the symbol when the name is null; item must be non-null.
     */
    protected void setInstrumentInternal(SimpleInstrumentModel item) {
        TextView instrumentTv = (TextView) getView(R.id.tv_pricing_quota_instrument);
        instrumentTv.setText(item.getName() == null ? item.getSymbol() : item.getName());

        mCurrentInstrument = item;
    }

    /**
     * An instrument is required only while switching is allowed. All four listed types combine
     * available with the adder, and only TYPE_APPLY rejects zero.
     */
    protected boolean checkSubmitCondition() {
        // 检查数据有效性
        if (mCanSwitchInstrument && mCurrentInstrument == null) {
            StyleHelper.showNormalToast(getViewPresenter().getContext(), "请选择合约月");
            return false;
        }
        EditText quotaEt = (EditText) getView(R.id.et_pricing_quota_available);
        EditText quotaAdderEt = (EditText) getView(R.id.et_pricing_quota_adder);
        String available = quotaEt.getText().toString();
        String adder = quotaAdderEt.getText().toString();

        boolean allowZero = false;
        boolean hasAdder = false;
        switch (mType) {
            case TYPE_ADDITION:
                hasAdder = true;
                allowZero = true;
                break;
            case TYPE_EDITION:
                hasAdder = true;
                allowZero = true;
                break;
            case TYPE_APPLY:
                // 申请额度时只能申请大于0的额度
                hasAdder = true;
                allowZero = false;
                break;
            case TYPE_APPLY_AND_EDITION:
                hasAdder = true;
                allowZero = true;
                break;
        }
        String finalVal = available;
        if (hasAdder) {
            // The fallback handed to safePlus prefers available, then adder, then "0". For
            // example, available "abc" with adder "5" gives defVal "5".
            String defVal = null;
            if (StringUtils.isNumber(available)) {
                defVal = available;
            } else if (StringUtils.isNumber(adder)) {
                defVal = adder;
            }
            if (TextUtils.isEmpty(defVal)) {  // 都不是数字
                defVal = "0";
            }
            finalVal = StringUtils.safePlus(available, adder, defVal);
        }

        // 值检验
        double finalValDouble = StringUtils.parseNumber(finalVal);
        // && binds tighter than ||, so the test is (allowZero && x < 0) || (!allowZero && x <= 0).
        // For example, a total of 0 passes TYPE_EDITION but fails TYPE_APPLY. An unset type has
        // neither flag, so the available text alone is checked and the available-quota message is
        // shown.
        if (allowZero && finalValDouble < 0 || (!allowZero && finalValDouble <= 0)) {
            if (!hasAdder) {
                StyleHelper.showNormalToast(getViewPresenter().getContext(), "请输入正确的可用点价额度");
            } else {
                StyleHelper.showNormalToast(getViewPresenter().getContext(), "请输入正确的额度");
            }
            return false;
        }

        // Reached only after validation passes; the callback can then read the values through
        // getQuotaForm.
        mViewDelegateCallback.onSubmitButtonClick();
        return true;
    }

    /**
     * The form's available field is replaced by the final amount, while adder keeps the raw text.
     */
    public QuotaForm getQuotaForm() {
        QuotaForm form = new QuotaForm();
        EditText quotaEt = (EditText) getView(R.id.et_pricing_quota_available);
        EditText quotaAdderEt = (EditText) getView(R.id.et_pricing_quota_adder);
        form.available = quotaEt.getText().toString();
        form.adder = quotaAdderEt.getText().toString();
        form.instrument = mCurrentInstrument == null ? null : mCurrentInstrument.getSymbol();

        form.available = getFinalAmountValue(form);
        return form;
    }

    /**
     * TYPE_ADDITION and any unlisted type return the available text unchanged. TYPE_EDITION,
     * TYPE_APPLY and TYPE_APPLY_AND_EDITION add the adder using the same fallback order as
     * checkSubmitCondition.
     */
    protected String getFinalAmountValue(QuotaForm form) {
        String available = form.available;
        String adder = form.adder;

        boolean hasAdder = false;
        switch (mType) {
            case TYPE_ADDITION:
                hasAdder = false;
                break;
            case TYPE_EDITION:
                hasAdder = true;
                break;
            case TYPE_APPLY_AND_EDITION:
                hasAdder = true;
                break;
            case TYPE_APPLY:
                hasAdder = true;
                break;
        }
        String finalVal = available;
        if (hasAdder) {
            String defVal = null;
            if (StringUtils.isNumber(available)) {
                defVal = available;
            } else if (StringUtils.isNumber(adder)) {
                defVal = adder;
            }
            if (TextUtils.isEmpty(defVal)) {  // 都不是数字
                defVal = "0";
            }
            finalVal = StringUtils.safePlus(available, adder, defVal);
        }
        return finalVal;
    }

    /**
     * Reopens the existing picker; with none built yet, loading is left to the callback.
     */
    private void showInstrumentPicker() {
        hideKeyboard();
        if (mOptionsPickerView != null) {
            mOptionsPickerView.show();
        } else {
            mViewDelegateCallback.onLoadAndShowInstrument();
        }
    }

    /**
     * Posted so it runs after the current event. The presenter is checked again at run time
     * because the delegate may be detached by then.
     */
    private void hideKeyboard() {
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                if (getViewPresenter() != null) {
                    AppHelper.hideInputMethod(getViewPresenter().getContext());
                }
            }
        });
    }

    /**
     * Host-side hooks for loading instruments, submitting, reacting to an instrument change, and
     * supplying optional submit button text; a null text keeps the layout's default.
     */
    public interface ViewDelegateCallback extends CommonViewDelegate.CommonViewDelegateCallback {
        void onLoadAndShowInstrument();

        void onSubmitButtonClick();

        void onChangeInstrument(String newInstrumentName);

        String getActionButtonText();
    }

    /**
     * Snapshot filled by getQuotaForm: instrument is the symbol or null, available is the final
     * amount, and adder is the raw adder text.
     */
    public static class QuotaForm {
        public String instrument;
        public String available;
        public String adder;
    }
}
