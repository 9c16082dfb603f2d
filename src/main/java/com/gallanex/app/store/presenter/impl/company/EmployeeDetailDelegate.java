/*
 * Drives an employee detail screen: it fills the form from an EmployeeModel, lets the user pick a
 * business direction and toggle pricing, and reads those choices back for submission.
 * setInitialData renders the model through populateDataForm, which stores the current direction as
 * the selected picker item on the chooser TextView. getRequestForm later reads that same stored
 * selection back through PickerViewHelper, along with the switch state. The options offered in the
 * picker depend on the company direction given to setMyCompanyBusinessDirection, so that setter
 * must run before the user opens the picker to take effect.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.widget.picker.OptionsPickerView;
import com.gallanex.app.store.widget.picker.PickerItemInterface;

import java.util.Arrays;
import java.util.List;

public class EmployeeDetailDelegate extends CommonViewDelegate<ViewPresenter<EmployeeDetailDelegate.ViewCallback>, EmployeeModel> {
    /**
     * Null until the picker is first shown; each opening passes the previous instance into
     * createNamedEnumPickerView and keeps whatever it returns.
     */
    private OptionsPickerView mEnumOptionsPickerView;
    private ViewCallback mViewCallback;
    /**
     * The company's own direction; while null, the picker offers every direction value.
     */
    private UserProfile.CompanyOrUserBusinessDirection mMyCompanyBusinessDirection;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_employee_detail;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        mSwipeRefreshLayout.setEnabled(true);// 允许下拉刷新
        // Cached once here, so onViewClick depends on presentView having run before the submit
        // button can be handled.
        mViewCallback = getViewPresenter().getViewCallback();
        bindClickEvent(new int[]{
                R.id.tv_employee_business_direction,
                R.id.btn_submit,
        });
    }

    @Override
    public void showDataView() {
        super.showDataView();
    }

    @Override
    public void showRefreshViewIfNecessary(boolean isRefreshing) {
        super.showRefreshViewIfNecessary(isRefreshing);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.tv_employee_business_direction: {
                UserManager.getInstance().getProfileSafely();
                TextView directionView = getView(R.id.tv_employee_business_direction);
                showBusinessDirectionPickerView(directionView, null);
                break;
            }
            case R.id.btn_submit: {
                mViewCallback.onSubmitChange();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds a form from the widgets' current state only; userPosition and userPricingPeriod are
     * not filled and keep their field defaults.
     */
    public RequestForm getRequestForm() {
        SwitchCompat pricingToggle = getView(R.id.sw_emp_pricing_toggle_switch);
        TextView directionView = getView(R.id.tv_employee_business_direction);

        EmployeeDetailDelegate.RequestForm result = new EmployeeDetailDelegate.RequestForm();
        result.pricingEnable = pricingToggle.isChecked();
        // The cast holds because the picker on this view is only ever filled with
        // CompanyOrUserBusinessDirection values.
        result.exchangeDirection = (UserProfile.CompanyOrUserBusinessDirection) getPickerViewSelectedItem(directionView);
        return result;
    }

    @Override
    public void setInitialData(EmployeeModel data) {
        super.setInitialData(data);
        // Kept in mData so the delegate holds the model currently shown.
        mData = data;
        populateDataForm(data);
    }

    public void setMyCompanyBusinessDirection(UserProfile.CompanyOrUserBusinessDirection companyBusinessDirection) {
        mMyCompanyBusinessDirection = companyBusinessDirection;
    }

    /**
     * Copies model values into the views; the direction text falls back to an empty string when
     * the model has no direction.
     */
    protected void populateDataForm(EmployeeModel data) {
        setText(R.id.tv_emp_name, UserDataHelper.getDisplayName(data));
        setText(R.id.tv_emp_phone, data.getMobilePhone());
        setText(R.id.tv_emp_business_direction,
                data.getBusinessDirection() != null ? data.getBusinessDirection().getName() : "");
        // 启用交易设置
        SwitchCompat pricingToggle = getView(R.id.sw_emp_pricing_toggle_switch);
        if(data.isPricingEnable()) {
            pricingToggle.setChecked(true);
        }else {
            pricingToggle.setChecked(false);
        }
        // 业务方向
        UserProfile.CompanyOrUserBusinessDirection businessDirection = data.getBusinessDirection();
        // With no direction, the chooser keeps any earlier selection, and the picker later falls
        // back to its first option.
        if(businessDirection != null) {
            TextView directionView = getView(R.id.tv_employee_business_direction);
            setEnumPickerViewDefaultItem(directionView, businessDirection);
        }
    }

    /**
     * Wraps the enum so PickerViewHelper can both show it and later return it through
     * getSelectedNamedEnum.
     */
    protected void setEnumPickerViewDefaultItem(TextView chooserView, CommonEnums.NamedEnum defaultSelection) {
        PickerViewHelper.setPickerSelectedItem(chooserView, new PickerViewHelper.NamedEnumPickerItemWrapper(defaultSelection), true);
    }

    /**
     * Unchecked cast; T is inferred from the assignment at the call site.
     */
    private <T extends CommonEnums.NamedEnum> T getPickerViewSelectedItem(TextView chooserView) {
        CommonEnums.NamedEnum result = PickerViewHelper.getSelectedNamedEnum(chooserView);
        return (T) result;
    }

    /**
     * A null listener means the class default mOnEnumOptionPickListener is used.
     */
    protected void showBusinessDirectionPickerView(TextView chooseView, PickerViewHelper.OnOptionPickListener optionPickListener) {
        Context context = getViewPresenter().getContext();
        List<CommonEnums.NamedEnum> options = null;
        // The view's stored selection, if any, becomes the preselected option.
        CommonEnums.NamedEnum defaultSelected = PickerViewHelper.getSelectedNamedEnum(chooseView);
        final OptionsPickerView pickerView = mEnumOptionsPickerView;
        final String title = "\u9009\u62e9\u4e1a\u52a1\u65b9\u5411";
        final PickerViewHelper.OnOptionPickListener pickListener = optionPickListener == null ? mOnEnumOptionPickListener : optionPickListener;
        // For example, a company direction of BUY offers only [BUY], while BOTH or null offers
        // every enum value.
        if(mMyCompanyBusinessDirection == null) {
            options = Arrays.asList(UserProfile.CompanyOrUserBusinessDirection.values());
        }else {
            switch (mMyCompanyBusinessDirection) {
                case BUY:
                case SELL:
                    options = Arrays.asList(new UserProfile.CompanyOrUserBusinessDirection[]{mMyCompanyBusinessDirection});
                    break;
                case BOTH:
                    options = Arrays.asList(UserProfile.CompanyOrUserBusinessDirection.values());
                    break;
            }
        }
        // Falls back to the first option, so with a SELL company the single SELL entry is
        // preselected.
        if(defaultSelected == null) {
            defaultSelected = options.get(0);
        }
        // Passing chooseView lets the helper write the picked item back onto it, which is what
        // getRequestForm later reads.
        mEnumOptionsPickerView = PickerViewHelper.createNamedEnumPickerView(context, options, defaultSelected, pickerView, title, chooseView, pickListener, false);
        mEnumOptionsPickerView.show();
    }

    /**
     * Plain holder of the values the presenter submits.
     */
    public static class RequestForm {
        public UserProfile.CompanyOrUserBusinessDirection exchangeDirection;
        public UserProfile.UserPosition userPosition;
        public UserProfile.UserValidPeriod userPricingPeriod;
        public boolean pricingEnable;
    }

    /**
     * Adds a submit hook to the common callback and is invoked from the btn_submit click.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {
        void onSubmitChange();
    }

    /**
     * Default listener used when no listener is passed to showBusinessDirectionPickerView.
     */
    private PickerViewHelper.OnOptionPickListener mOnEnumOptionPickListener = new PickerViewHelper.OnOptionPickListener() {
        @Override
        public void onOptionPicked(OptionsPickerView optionsPickerView, TextView chooseView, PickerItemInterface option1, PickerItemInterface option2, List<PickerItemInterface> others) {
            chooseView.getId();
        }
    };
}
