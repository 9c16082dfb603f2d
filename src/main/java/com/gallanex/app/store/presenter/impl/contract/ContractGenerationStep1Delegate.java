/*
 * Drives the first step of a contract-generation form. It fills the form, reads it back and
 * reports user choices to a presenter. Enum pickers for serial-number type, exchange direction and
 * evaluation type go through CommonEnumPickHelper. A product-category picker, two date pickers, a
 * delivery-address spinner and a delivery-type autocomplete sit alongside them, with a list of
 * pivot orders below. Each user pick reaches the ViewCallback with a changed flag. Picking a
 * different direction, partner, product category or evaluation type empties the pivot order list,
 * and the list's columns follow the evaluation type. presentView must run first, because it
 * creates the enum helper, the callback reference and the recycler helper that almost every other
 * method uses.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.contract.ContractTemplateModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderInterface;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.QuotationMetaHelper;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.contract.helper.CommonEnumPickHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.widget.SearchAutoComplete;
import com.gallanex.app.store.widget.picker.OptionsPickerView;
import com.gallanex.app.store.widget.picker.PickerItemInterface;
import com.gallanex.app.store.widget.picker.TimePickerView;
import com.gallanex.app.store.widget.spinner.NiceSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Combines the setters the presenter calls to fill the form, the getters it calls to read values
 * back, and the on...Changed handlers that turn user picks into ViewCallback calls.
 */
public class ContractGenerationStep1Delegate extends CommonViewDelegate<ViewPresenter<ContractGenerationStep1Delegate.ViewCallback>,Void>{
    // In edition mode, direction, partner, evaluation type and product category can't be picked.
    private boolean mIsEditionMode = false;

    /**
     * Built by setProductCategoriesPicker. While it is null, a category click asks the callback
     * for categories instead of showing a picker.
     */
    private OptionsPickerView mProductCategoryPickerView;
    /**
     * Created only while null, so a repeated presentView keeps the same helper, its type-to-view
     * mapping and its listener.
     */
    private CommonEnumPickHelper mEnumPickHelper;
    /**
     * Taken from the presenter in presentView. It is null until then, which is why onViewClick
     * returns early in that case.
     */
    private ViewCallback mViewCallback;
    private OrderRecyclerViewHelperImpl mOrderRecyclerViewHelper;
    /**
     * Handed back to PickerViewHelper.createDatePicker on each show, and replaced by whatever that
     * call returns.
     */
    private TimePickerView mContractDatePicker;

    /**
     * The partner most recently passed to setOrClearExchangeCompany. onExchangeCompanyChanged
     * compares against it before it is overwritten.
     */
    private SimpleCompanyModel mExchangeCompany;

    /**
     * Created on the first date-picker show and shared by the sign-date and delivery-date fields.
     * ContractDatePickListener tells them apart by chooser view id.
     */
    private PickerViewHelper.OnTimeOptionPickListener mContractDatePickListener;

    /**
     * Dispatches enum picks, by the picker type constant, to the matching on...Changed handler.
     * Types without a case are ignored.
     */
    private CommonEnumPickHelper.OnOptionPickListener mOnEnumOptionPickListener = new CommonEnumPickHelper.OnOptionPickListener() {
        @Override
        public TextView getPivotTextView(int chooserViewId) {
            // Resolves a chooser id registered through buildMap to its TextView in this layout.
            return getView(chooserViewId);
        }

        @Override
        public void onOptionPicked(OptionsPickerView pickerView, int type, TextView chooserView, PickerItemInterface oldItem, PickerItemInterface newItem, List<PickerItemInterface> pickerItems) {
            // oldItem is null on a first pick, hence the guard below. newItem is unwrapped without
            // a check, so the picker must always supply one.
            final PickerViewHelper.NamedEnumPickerItemWrapper oldItemImpl = (PickerViewHelper.NamedEnumPickerItemWrapper) oldItem;
            final PickerViewHelper.NamedEnumPickerItemWrapper newItemImpl = (PickerViewHelper.NamedEnumPickerItemWrapper) newItem;
            final CommonEnums.NamedEnum oldNamedEnum = oldItemImpl!=null? (CommonEnums.NamedEnum) oldItemImpl.unwrap() : null;
            final CommonEnums.NamedEnum newNamedEnum = (CommonEnums.NamedEnum) newItemImpl.unwrap();
            // This compares wrapper references, so re-picking the same item does nothing. A
            // different wrapper holding an equal enum still reaches the handler, which then
            // reports changed as false.
            if(newItem!=oldItem) {
                switch (type) {
                    case CommonEnumPickHelper.TYPE_CONTRACT_NO_TYPE://单据编号
                        ContractGenerationStep1Delegate.this.onContractSerialNoTypeChanged((CommonEnums.ContractSerialNoType) oldNamedEnum
                                , (CommonEnums.ContractSerialNoType) newNamedEnum);
                        break;
                    case CommonEnumPickHelper.TYPE_EXCHANGE_DIRECTION:
                        ContractGenerationStep1Delegate.this.onExchangeDirectionChanged((CommonEnums.ExchangeDirection) oldNamedEnum
                                , (CommonEnums.ExchangeDirection) newNamedEnum);
                        break;
                    case CommonEnumPickHelper.TYPE_PRICING_EVAL://估价方式
                        CommonEnums.OrderEvaluationType evaluationType = (CommonEnums.OrderEvaluationType) newNamedEnum;
                        ContractGenerationStep1Delegate.this.onQuotationEvaluationTypeChanged((CommonEnums.OrderEvaluationType) oldNamedEnum
                                , evaluationType);
                        break;
                }
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_contract_generation;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Routes these ids to onViewClick. tv_contract_delivery_date is bound separately in
        // setContractDelivery.
        bindClickEvent(new int[]{
                R.id.tv_contract_exchange_direction,
                R.id.tv_contract_exchange_partner,
                R.id.tv_contract_product_category,
                R.id.tv_contract_pricing_eval_type,
                R.id.tv_contract_template,
                R.id.tv_contract_pivot_order,
                R.id.tv_contract_display_no_type,
                R.id.tv_contract_custom_date,
                R.id.tv_contract_exchange_current_title,
        });
        // Shows the user's company as the current title by default; setContractTitleMime can later
        // replace it.
        setText(R.id.tv_contract_exchange_current_title, UserDataHelper.getCompanyFullName());

        if(mEnumPickHelper == null) {
            mEnumPickHelper = new CommonEnumPickHelper();
            mEnumPickHelper.buildMap(CommonEnumPickHelper.TYPE_CONTRACT_NO_TYPE, R.id.tv_contract_display_no_type);
            mEnumPickHelper.buildMap(CommonEnumPickHelper.TYPE_EXCHANGE_DIRECTION, R.id.tv_contract_exchange_direction);
            mEnumPickHelper.buildMap(CommonEnumPickHelper.TYPE_PRICING_EVAL, R.id.tv_contract_pricing_eval_type);
            mEnumPickHelper.setOnOptionPickListener(mOnEnumOptionPickListener);
        }
        // Must be assigned before setContractDelivery, which reports the initial address type
        // straight away.
        mViewCallback = getViewPresenter().getViewCallback();

        getView(R.id.contract_pivot_order_header);
        RecyclerView recyclerView = getView(R.id.recyclerView);
        // Rebuilt on each presentView around the RecyclerView currently in the layout.
        mOrderRecyclerViewHelper = new ContractGenerationStep1Delegate.OrderRecyclerViewHelperImpl(recyclerView);
        mOrderRecyclerViewHelper.setup();

        // Runs last because it needs mViewCallback, assigned above.
        setContractDelivery();
    }

    /**
     * Sets up the delivery-address spinner and the delivery-type autocomplete. The spinner has two
     * fixed types, and its custom-address input is shown only while type 2 is selected. The
     * autocomplete lists the DeliveryType names.
     */
    private void setContractDelivery() {

        /* design for spinner*/
        View layoutDeliveryAddress = getView(R.id.layout_contract_delivery_address);
        View layoutDeliveryAddressCustom = getView(R.id.layout_contract_delivery_address_custom);

        // Hidden at the start because index 0, selected next, is type 1.
        layoutDeliveryAddressCustom.setVisibility(View.GONE);
        NiceSpinner niceSpinner = getView(layoutDeliveryAddress, R.id.tv_contract_delivery_address);
        final List<QuotationHelper.ValueModelImpl> deliveryAddressTypeList = buildContractDeliveryAddressType();
        niceSpinner.attachDataSource(deliveryAddressTypeList);
        niceSpinner.setSelectedIndex(0);
        // Reports the default type 1 immediately, so the presenter has a type even if the spinner
        // is never touched. The listener is attached only after this, so it does not carry this
        // first report.
        mViewCallback.onContractDeliveryAddressTypePicked(deliveryAddressTypeList.get(0).getType());
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Custom address picked.
                if(deliveryAddressTypeList.get(position).getType() == 2) {
                    layoutDeliveryAddressCustom.setVisibility(View.VISIBLE);
                    layoutDeliveryAddressCustom.requestFocus();
                }else {
                    layoutDeliveryAddressCustom.setVisibility(View.GONE);
                    layoutDeliveryAddressCustom.clearFocus();
                }
                // Reported after the custom layout has been shown or hidden, whichever type was
                // chosen.
                mViewCallback.onContractDeliveryAddressTypePicked(deliveryAddressTypeList.get(position).getType());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        niceSpinner.setEnabled(true);

        /* design for delivery type*/
        SearchAutoComplete autoCompleteDelivery = getView(R.id.tv_contract_delivery);
        autoCompleteDelivery.setOnClickListenerSelf();
        // Starts with an empty list and 15 as the third constructor argument. The items are set
        // only after SearchAutoComplete.setup has run.
        SearchAutoComplete.SuggestAdapter<String> adapterDelivery = new SearchAutoComplete.SuggestAdapter<>(getViewPresenter().getContext(), Collections.<String>emptyList(), 15);
        adapterDelivery.setDontFilter(true);
        SearchAutoComplete.setup(autoCompleteDelivery, adapterDelivery);
        // Items are the DeliveryType values converted to strings, so the field offers them as
        // suggestions; free text is read back as typed by getContractDeliveryType.
        adapterDelivery.setItems(QuotationMetaHelper.convertToStringList(CommonEnums.DeliveryType.values()));
        bindClickEvent(new int[]{
                R.id.tv_contract_delivery_date,
        });

    }

    /**
     * Reads the type from the spinner's selected item rather than from a field. Returns -1 when no
     * item is selected.
     */
    public int getContractDeliveryAddressType() {
        View layoutDeliveryAddress = getView(R.id.layout_contract_delivery_address);
        NiceSpinner niceSpinner = getView(layoutDeliveryAddress, R.id.tv_contract_delivery_address);
        QuotationHelper.ValueModelImpl deliveryAddressType = ((QuotationHelper.ValueModelImpl) niceSpinner.getSelectedItem());
        return deliveryAddressType != null? deliveryAddressType.getType() : -1;
    }

    public String getCustomContractDeliveryAddress() {
        return getTextValue(R.id.et_contract_delivery_address_custom);
    }

    /**
     * Selects the spinner item whose type equals the argument. If no item matches (index below 0),
     * the spinner, the custom layout and its text are all left unchanged. Custom text is written
     * only for type 2, so for type 1 any earlier custom text stays in the hidden field.
     */
    public void setCustomContractDeliveryAddress(int type, String custom) {
        View layoutDeliveryAddress = getView(R.id.layout_contract_delivery_address);
        View layoutDeliveryAddressCustom = getView(R.id.layout_contract_delivery_address_custom);
        NiceSpinner niceSpinner = getView(layoutDeliveryAddress, R.id.tv_contract_delivery_address);
        int index = niceSpinner.findItemPosition(type, new NiceSpinner.ItemMatcher() {
            @Override
            public boolean isMatch(int index, Object item, Object matchToken) {
                // Ignores matchToken and compares against the captured type argument.
                return item instanceof QuotationHelper.ValueModelImpl && ((QuotationHelper.ValueModelImpl) item).getType() == type;
            }
        });
        if(index >= 0 ) {
            niceSpinner.setSelectedIndex(index, false);
            if(2 == type) {
                layoutDeliveryAddressCustom.setVisibility(View.VISIBLE);
                setText(R.id.et_contract_delivery_address_custom, custom);
            }else {
                layoutDeliveryAddressCustom.setVisibility(View.GONE);
            }
        }
    }

    public void setContractDeliveryType(String deliveryType) {
        SearchAutoComplete autoCompleteDelivery = getView(R.id.tv_contract_delivery);
        autoCompleteDelivery.setText(deliveryType);
    }

    public String getContractDeliveryType() {
        return getTextValue(R.id.tv_contract_delivery);
    }

    /**
     * Returns type 1 then type 2. setContractDelivery relies on index 0 being type 1 as the
     * default, and both spinner paths treat type 2 as the custom address.
     */
    static List<QuotationHelper.ValueModelImpl> buildContractDeliveryAddressType() {
        ArrayList<QuotationHelper.ValueModelImpl> arrayList = new ArrayList<>(2);
        arrayList.add(new QuotationHelper.ValueModelImpl("根据订单仓库全称", 1));
        arrayList.add(new QuotationHelper.ValueModelImpl("指定地点", 2));
        return arrayList;
    }


    protected void removeTextViewCompoundDrawable(int viewId) {
        TextView tv = getView(viewId);
        // A resource id of 0 means no drawable for that side, so all four compound drawables are
        // removed.
        tv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
    }

    /**
     * Must be set before the user clicks, since only onViewClick consults it.
     */
    public void setIsEditionModel(boolean isEditionModel) {
        this.mIsEditionMode = isEditionModel;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if(mViewCallback == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_contract_product_category://品种
                // If the picker already exists it is simply shown again. Otherwise the callback is
                // asked to fetch categories; setAndShowProductCategoriesPicker is the call that
                // builds and shows the picker.
                if(mIsEditionMode == false) {
                    if (mProductCategoryPickerView == null) {
                        mViewCallback.onPickProductCategoryClick();
                    } else {
                        mProductCategoryPickerView.show();
                    }
                }
                break;
            case R.id.tv_contract_display_no_type://单据编号
                // Unlike direction, partner, category and evaluation type, the serial-number type
                // stays pickable in edition mode. The literal 5 is passed as the picker type as
                // written.
                mEnumPickHelper.showEnumPickerViewForType(getViewPresenter().getContext()
                        , 5, (TextView)v);
                break;
            case R.id.tv_contract_exchange_direction://换约方向
                if(mIsEditionMode == false) {
                    mEnumPickHelper.showEnumPickerViewForType(getViewPresenter().getContext()
                            , 6, (TextView) v);
                }
                break;
            case R.id.tv_contract_exchange_partner: //选择换约公司
                if(mIsEditionMode == false) {
                    mViewCallback.onPickExchangeCompanyClick();
                }
                break;
            // The current title stays clickable in edition mode.
            case R.id.tv_contract_exchange_current_title: //选择换约客户抬头
                mViewCallback.onPickExchangeTitleClick();
                break;
            case R.id.tv_contract_template: //选择模版
                mViewCallback.onPickContractTemplateClick();
                break;
            case R.id.tv_contract_pricing_eval_type: //估价方式
                if(mIsEditionMode == false) {
                    mEnumPickHelper.showEnumPickerViewForType(getViewPresenter().getContext()
                            , 1, (TextView) v);
                }
                break;
            case R.id.tv_contract_pivot_order: //选择参考订单
                mViewCallback.onPickPivotOrderClick();
                break;
            // Both date fields go through showContractDatePickerView with the default title; the
            // listener tells them apart afterwards.
            case R.id.tv_contract_custom_date:
                this.showContractDatePickerView(v.getId(), null);
                break;
            case R.id.tv_contract_delivery_date://交货日期
                this.showContractDatePickerView(v.getId(), null);
                break;
        }
    }

    /**
     * Order matters: onExchangeCompanyChanged runs while mExchangeCompany still holds the previous
     * partner. If it were previously A, passing A keeps the orders and reports changed as false.
     * Passing B clears them and reports true. Passing null clears them and reports true.
     */
    public void setOrClearExchangeCompany(SimpleCompanyModel company) {
        onExchangeCompanyChanged(company);
        mExchangeCompany = company;
        if(company != null) {
            setText(R.id.tv_contract_exchange_partner, company.getValue());
        }else {
            setText(R.id.tv_contract_exchange_partner, null);
        }
    }

    protected void onExchangeCompanyChanged(SimpleCompanyModel company) {

        if(company == null) {
            clearPivotOrders();
        }else if(!company.equals(mExchangeCompany)){
            clearPivotOrders();
        }
        // null always counts as a change, even when the previous company was also null.
        boolean changed;
        if(company != null) {
            changed = !company.equals(mExchangeCompany);
        }else {
            changed = true;
        }
        mViewCallback.onExchangeCompanyChanged(changed, company);

    }

    public CommonEnums.ExchangeDirection getExchangeDirection() {
        return (CommonEnums.ExchangeDirection) mEnumPickHelper.getEnumPickerViewValueType(CommonEnumPickHelper.TYPE_EXCHANGE_DIRECTION);
    }

    /**
     * Compares against getExchangeDirection before the new value is stored, so the check sees the
     * old direction. Unlike a user pick, this neither calls the callback nor clears orders when
     * the value is unchanged.
     */
    public void setExchangeDirection(CommonEnums.ExchangeDirection namedEnum) {

        if(namedEnum == null) {
            clearPivotOrders();
        }else if(namedEnum != getExchangeDirection()) {
            clearPivotOrders();
        }
        mEnumPickHelper.setEnumPickerViewValueForType(CommonEnumPickHelper.TYPE_EXCHANGE_DIRECTION, namedEnum);
    }

    /**
     * A null template empties the field.
     */
    public void setOrClearContractTemplate(ContractTemplateModel template) {
        if(template != null) {
            setText(R.id.tv_contract_template, template.getValue());
        }else {
            setText(R.id.tv_contract_template, null);
        }
    }

    public CommonEnums.OrderEvaluationType getEvaluationType() {
        return (CommonEnums.OrderEvaluationType) mEnumPickHelper.getEnumPickerViewValueType(CommonEnumPickHelper.TYPE_PRICING_EVAL);
    }

    /**
     * Refreshes the pivot-order header columns only. Unlike a user pick, it neither clears the
     * orders nor notifies the callback.
     */
    public void setEvaluationType(CommonEnums.OrderEvaluationType namedEnum) {
        mEnumPickHelper.setEnumPickerViewValueForType(CommonEnumPickHelper.TYPE_PRICING_EVAL, namedEnum);
        updatePivotOrderAppearance();
    }

    /**
     * Rebuilds the picker from the given list on every call, then shows it.
     */
    public void setAndShowProductCategoriesPicker(List<CommodityCategoryModel> result) {
        setProductCategoriesPicker(result);
        mProductCategoryPickerView.show();
    }

    /**
     * Replaces any earlier picker. The listener casts the old and new items to
     * CommodityDetailedProductModel and forwards them to onProductCategoryChanged.
     */
    public void setProductCategoriesPicker(List<CommodityCategoryModel> result) {
        TextView chooserView = getView(R.id.tv_contract_product_category);
        mProductCategoryPickerView = PickerViewHelper.createAllAndUserProductCategoryOptionsV2(getViewPresenter().getContext(), result, null,
                chooserView, null, false,
                new PickerViewHelper.OnOptionPickListenerV2(){

                    @Override
                    public void onOptionPicked(OptionsPickerView pickerView, TextView chooserView, Object oldItem, Object newItem, List items) {
                        onProductCategoryChanged((CommodityCategoryModel.CommodityDetailedProductModel) oldItem,
                                (CommodityCategoryModel.CommodityDetailedProductModel) newItem);
                    }
                });
    }

    /**
     * Shared by every change path: hides the pivot-order header and empties the recycler list.
     */
    private void clearPivotOrders() {
        getView(R.id.contract_pivot_order_header).setVisibility(View.GONE);
        mOrderRecyclerViewHelper.clear();
    }

    /**
     * Sets the header columns from the current evaluation type. Exact price hides the instrument
     * column. Pricing shows instrument and price. Delayed pricing also shows the amount column and
     * relabels the price and amount headers. Any other value, including null, leaves the header as
     * it is.
     */
    private void updatePivotOrderAppearance() {
        final ViewGroup viewPivotOrderHeader = getView(R.id.layout_contract_pivot_order_header);
        final CommonEnums.OrderEvaluationType evaluationType = getEvaluationType();
        TextView tvPrice = viewPivotOrderHeader.findViewById(R.id.contract_pivot_order_item_price);
        TextView tvInstrument = viewPivotOrderHeader.findViewById(R.id.contract_pivot_order_item_instrument);
        TextView tvAmount = viewPivotOrderHeader.findViewById(R.id.contract_pivot_order_item_amount);

        if(evaluationType == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE){
            tvInstrument.setVisibility(View.GONE);
            tvPrice.setVisibility(View.VISIBLE);
        }else if(evaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING){
            tvInstrument.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
        }else if( evaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED){
            tvInstrument.setVisibility(View.VISIBLE);
            tvAmount.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText("下单数");
            tvAmount.setText("预付款");
        }
    }

    /**
     * null clears everything. An empty list hides the header but is still passed to the recycler
     * helper. A non-empty list shows the header, sets its columns, then binds the rows.
     */
    public void setOrClearPivotOrders(List<OrderModel> orders) {
        if(orders == null) {
            clearPivotOrders();
        }else {

            View viewPivotOrderHeader = getView(R.id.contract_pivot_order_header);
            if(orders == null || orders.size() == 0) {
                viewPivotOrderHeader.setVisibility(View.GONE);
            }else {
                viewPivotOrderHeader.setVisibility(View.VISIBLE);
                updatePivotOrderAppearance();
            }

            mOrderRecyclerViewHelper.setData(orders);
        }
    }

    /**
     * Read back through PickerViewHelper from the chooser view rather than from a field of this
     * class.
     */
    public CommodityCategoryModel.CommodityDetailedProductModel getSelectedProductCategory() {
        TextView chooserView = getView(R.id.tv_contract_product_category);
        return PickerViewHelper.getSelectedProductCategory(chooserView);
    }


    /**
     * Checks for a change before the new category is written to the chooser, so the comparison is
     * against the previous selection. A null or different category clears the pivot orders; an
     * equal one keeps them.
     */
    public void setOrClearSelectedProductCategory(CommodityCategoryModel.CommodityDetailedProductModel pc) {

        if(pc == null) {
            clearPivotOrders();
        }else if(!pc.equals(getSelectedProductCategory())) {
            clearPivotOrders();
        }

        TextView chooserView = getView(R.id.tv_contract_product_category);
        if(pc == null) {
            PickerViewHelper.clearSelectedProductCategory(chooserView, true);
        }else {
            PickerViewHelper.setSelectedProductCategory(chooserView, pc);
        }
    }

    public void setContractSignLocation(String location) {
        setText(R.id.et_contract_custom_location, location);
    }

    public String getContractSignLocation() {
        return this.getTextValue(R.id.et_contract_custom_location);
    }

    /**
     * A null date clears the chooser instead of setting a date.
     */
    public void setContractSignDate(Date signDate) {
        final int chooserViewId = R.id.tv_contract_custom_date;
        final TextView chooserView = getView(chooserViewId);
        if(signDate != null) {
            PickerViewHelper.setDatePickerSelectedDate(chooserView, signDate, true);
        }else {
            PickerViewHelper.clearSelectedDate(chooserView, true);
        }
    }
    public void setContractDeliveryDate(Date deliverData) {
        final int chooserViewId = R.id.tv_contract_delivery_date;
        final TextView chooserView = getView(chooserViewId);
        if(deliverData != null) {
            PickerViewHelper.setDatePickerSelectedDate(chooserView, deliverData, true);
        }else {
            PickerViewHelper.clearSelectedDate(chooserView, true);
        }
    }

    /**
     * Opens the picker on the chooser's current date. The title falls back to the default string
     * whenever null is passed, which onViewClick always does.
     */
    private void showContractDatePickerView(int chooserViewId, String title) {

        String t = title!=null? title : "选择日期";
        Context context = getViewPresenter().getContext();
        TextView chooserView = getView(chooserViewId);
        Date selectedDate = PickerViewHelper.getSelectedDate(chooserView);
        if(mContractDatePickListener == null) {
            mContractDatePickListener = new ContractDatePickListener();
        }
        // The previous picker instance and the shared listener are passed in, and the returned
        // picker is kept for the next call.
        mContractDatePicker = PickerViewHelper.createDatePicker(context, mContractDatePicker, selectedDate, chooserView, mContractDatePickListener, t);
        mContractDatePicker.show();
    }

    /**
     * Visibility is toggled through mViewHolder on the whole title layout, not only its text view.
     */
    public void setContractTitleMimeVisibility(boolean visible) {
        mViewHolder.setVisible(R.id.layout_contract_exchange_current_title, visible);
    }

    public void setContractTitleTargetVisibility(boolean visible) {
        mViewHolder.setVisible(R.id.layout_contract_exchange_target_title, visible);
    }

    /**
     * A null account empties the target title text.
     */
    public void setContractTitleTarget(CompanyAccountModel title) {
        if(title != null) {
            setText(R.id.tv_contract_exchange_target_title, title.getCompanyName());
        }else {
            setText(R.id.tv_contract_exchange_target_title, null);
        }
    }


    public void setContractTitleMime(CompanyAccountModel title) {
        if(title != null) {
            setText(R.id.tv_contract_exchange_current_title, title.getCompanyName());
        }else {
            setText(R.id.tv_contract_exchange_current_title, null);
        }
    }

    /**
     * Returned as typed, whatever serial-number type is selected.
     */
    public String getCustomContractSerialNo() {
        return this.getTextValue(R.id.et_contract_display_custom);
    }

    public CommonEnums.ContractSerialNoType getContractSerialNoType() {
        return (CommonEnums.ContractSerialNoType) mEnumPickHelper.getEnumPickerViewValueType(CommonEnumPickHelper.TYPE_CONTRACT_NO_TYPE);
    }


    public void setCustomContractSerialNo(String no){
        this.setText(R.id.et_contract_display_custom, no);
    }

    /**
     * Programmatic set. It shows the custom-number input only for CUSTOM, the same as a user pick,
     * but does not notify the callback.
     */
    public void setContractSerialNoType(CommonEnums.ContractSerialNoType contractSerialNoType){
        mEnumPickHelper.setEnumPickerViewValueForType(CommonEnumPickHelper.TYPE_CONTRACT_NO_TYPE, contractSerialNoType);
        View layoutCustomNO = getView(R.id.layout_contract_display_no_custom);
        if( contractSerialNoType == CommonEnums.ContractSerialNoType.CUSTOM) {
            layoutCustomNO.setVisibility(View.VISIBLE);
        }else {
            layoutCustomNO.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a user pick. It toggles the custom-number input and then reports. changed is true
     * when the type differs from oldType or is null. For example, old null and new CUSTOM gives
     * true, while an equal enum from a different wrapper gives false.
     */
    protected void onContractSerialNoTypeChanged(CommonEnums.ContractSerialNoType oldType, CommonEnums.ContractSerialNoType type) {
        View layoutCustomNO = getView(R.id.layout_contract_display_no_custom);
        if( type == CommonEnums.ContractSerialNoType.CUSTOM) {
            layoutCustomNO.setVisibility(View.VISIBLE);
        }else {
            layoutCustomNO.setVisibility(View.GONE);
        }
        boolean changed;
        if(type != null) {
            changed = type != oldType;
        }else{
            changed = true;
        }
        mViewCallback.onContractSerialNoTypePicked(changed, type);
    }

    protected void onExchangeDirectionChanged(CommonEnums.ExchangeDirection old, CommonEnums.ExchangeDirection namedEnum) {
        // Clears orders unconditionally, even when the reported changed flag ends up false.
        clearPivotOrders();

        boolean changed;
        if(namedEnum != null) {
            changed = namedEnum != old;
        }else{
            changed = true;
        }
        mViewCallback.onExchangeDirectionPicked(changed, namedEnum);
    }

    /**
     * Clears the orders, notifies the callback, then refreshes the header columns. The same
     * null-means-changed rule applies as for the serial-number type.
     */
    protected void onQuotationEvaluationTypeChanged(CommonEnums.OrderEvaluationType oldEvalType, CommonEnums.OrderEvaluationType evaluationType) {
        clearPivotOrders();

        boolean changed;
        if(evaluationType != null) {
            changed = evaluationType != oldEvalType;
        }else{
            changed = true;
        }
        mViewCallback.onEvaluationTypePicked(changed, evaluationType);
        updatePivotOrderAppearance();
    }

    /**
     * Called from the category picker listener. It compares with equals rather than by reference,
     * and null-checks the callback, unlike the other handlers.
     */
    protected void onProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel oldItem, CommodityCategoryModel.CommodityDetailedProductModel newItem) {
        clearPivotOrders();

        boolean changed;
        if(newItem != null) {
            changed = !newItem.equals(oldItem);
        }else{
            changed = true;
        }
        if(mViewCallback != null)
            mViewCallback.onProductCategoryPicked(changed, newItem);
    }

    /**
     * Implemented on the presenter side. The on...Click methods ask it to start a pick elsewhere,
     * and the ...Picked and ...Changed methods report results with a changed flag.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {
        void onPickExchangeCompanyClick();
        void onPickExchangeTitleClick();
        void onPickContractTemplateClick();
        void onPickPivotOrderClick();
        void onPickProductCategoryClick();

        void onProductCategoryPicked(boolean changed, CommodityCategoryModel.CommodityDetailedProductModel item);
        void onExchangeDirectionPicked(boolean changed, CommonEnums.ExchangeDirection direction);
        void onEvaluationTypePicked(boolean changed, CommonEnums.OrderEvaluationType evaluationType);
        void onExchangeCompanyChanged(boolean changed, SimpleCompanyModel company);
        void onContractSerialNoTypePicked(boolean changed, CommonEnums.ContractSerialNoType type);

        /**
         * Receives the raw spinner type, 1 or 2, once at setup and then on each selection.
         */
        void onContractDeliveryAddressTypePicked(int type);
        void onContractDeliveryDatePicked(boolean changed, Date deliveryDate);
        void onContractSignDatePicked(boolean changed, Date signDate);
    }


    /**
     * Shared by both date fields. It routes by chooser id to the sign-date or delivery-date
     * callback and ignores any other id. changed is true for a null date; otherwise it is whether
     * the new date differs from oldDate by equals, so picking the same instant again gives false.
     */
    class ContractDatePickListener implements PickerViewHelper.OnTimeOptionPickListener{

        @Override
        public void onOptionPicked(TextView chooserView, Date selectedDate, Date oldDate) {
            chooserView.getId();
            if(mViewCallback!=null) {
                boolean changed= true ;
                if(selectedDate!=null){
                    changed = !selectedDate.equals(oldDate);
                }
                if(chooserView.getId() == R.id.tv_contract_custom_date) {
                    mViewCallback.onContractSignDatePicked(changed, selectedDate);
                }else if(chooserView.getId() == R.id.tv_contract_delivery_date) {
                    mViewCallback.onContractDeliveryDatePicked(changed, selectedDate);
                }
            }
        }
    }

    /**
     * Backs the pivot-order list. Item clicks, long clicks, child clicks, load-more and scroll
     * events all have empty handlers, so the list only displays rows.
     */
    class OrderRecyclerViewHelperImpl extends RecyclerViewHelper<OrderModel> {

        public OrderRecyclerViewHelperImpl(RecyclerView mRecyclerView) {
            super(mRecyclerView);
        }

        public void setup(){
            super.setup();
        }

        @Override
        protected void setupRecyclerView(RecyclerView recyclerView) {
            super.setupRecyclerView(recyclerView);
            // Tells RecyclerView that its size may change with the adapter contents, since rows
            // are replaced wholesale by setOrClearPivotOrders.
            recyclerView.setHasFixedSize(false);
        }


        @Override
        protected void onItemClick(int position, OrderModel item) {

        }

        @Override
        protected void onItemLongClick(int position, OrderModel item) {

        }

        @Override
        protected void onItemChildClick(int position, View view, OrderModel item, Object tag) {

        }

        @Override
        protected void onLoadMore() {

        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
        @Override
        protected AbsItemViewHolder<OrderModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> responsor) {
            return new PivotOrderItemHolder(parent, responsor);
        }

        class PivotOrderItemHolder extends AbsItemViewHolder<OrderModel> {

            public PivotOrderItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> responsor) {
                super(parent, R.layout.layout_item_pivot_order, null, responsor);
            }

            @Override
            public void onItemViewCreated() {
                super.onItemViewCreated();
                // Removes the item background; isBackgroundStateful below returns false alongside
                // this.
                ViewCompat.setBackground(itemView, null);
            }

            private void clearPadding(View v) {
            }

            @Override
            protected boolean isBackgroundStateful() {
                return false;
            }

            /**
             * Reads the evaluation type from the enclosing delegate at bind time, so rows bound
             * after a type change follow the new type. Exact price shows the price and the amount.
             * Pricing shows the price and the traded amount. Delayed pricing, or a delayed order
             * under pricing, shows the order amount in the price column and the final prepay
             * amount in the amount column.
             */
            @Override
            protected void onBindView(OrderModel model) {
                ViewGroup itemLayout = (ViewGroup) itemView;
                TextView tvDate = itemLayout.findViewById(R.id.contract_pivot_order_item_date);
                TextView tvInstrument = itemLayout.findViewById(R.id.contract_pivot_order_item_instrument);
                TextView tvAmount = itemLayout.findViewById(R.id.contract_pivot_order_item_amount);
                TextView tvPrice = itemLayout.findViewById(R.id.contract_pivot_order_item_price);

                // Default for the price column; the delayed branches overwrite it with the order
                // amount.
                tvPrice.setText(model.getExactOrPricingPrice());

                final CommonEnums.OrderEvaluationType evaluationType = ContractGenerationStep1Delegate.this.getEvaluationType();
                if(evaluationType == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE){
                    tvInstrument.setVisibility(View.GONE);
                    tvPrice.setVisibility(View.VISIBLE);
                    tvAmount.setText(model.getAmount());
                }else if(evaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING){
                    // Under TYPE_PRICING, orders that implement DelayedPricingOrderInterface and
                    // report delayed pricing are shown like TYPE_PRICING_DELAYED rows.
                    if(model instanceof DelayedPricingOrderInterface && ((DelayedPricingOrderInterface)model).isDelayedPricing()) {
                        tvInstrument.setVisibility(View.VISIBLE);
                        tvPrice.setVisibility(View.VISIBLE);

                        tvPrice.setText(model.getAmount());
                        DelayedPricingOrderInterface delayedPricingOrderInterface = (DelayedPricingOrderInterface) model;
                        tvAmount.setText(delayedPricingOrderInterface.getDelayedPricingRule().finalPrepayAmount);
                    }else {
                        tvInstrument.setVisibility(View.VISIBLE);
                        tvPrice.setVisibility(View.VISIBLE);
                        tvAmount.setText(model.getAmountTraded());
                    }
                }else if( evaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED){
                    tvInstrument.setVisibility(View.VISIBLE);
                    tvPrice.setVisibility(View.VISIBLE);
                    tvPrice.setText(model.getAmount());
                    // This cast has no instanceof check, so under TYPE_PRICING_DELAYED every bound
                    // order must implement DelayedPricingOrderInterface.
                    DelayedPricingOrderInterface delayedPricingOrderInterface = (DelayedPricingOrderInterface) model;
                    tvAmount.setText(delayedPricingOrderInterface.getDelayedPricingRule().finalPrepayAmount);
                }

                clearPadding(tvAmount);
                clearPadding(tvInstrument);
                clearPadding(tvDate);
                clearPadding(tvPrice);
                // A created time of 0 or below shows "-". Any other value is formatted as
                // yyyy-MM-dd.
                tvDate.setText(model.getCreatedAt()<=0? "-" : DateHelper.formatDate(model.getCreatedAt(), "yyyy-MM-dd"));
                tvInstrument.setText(model.getPivotInstrumentName());
            }
        }

    }
}
