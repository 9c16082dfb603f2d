/*
 * Adds two sections to the multi-product quotation poster form: a reference (pivot) market picker
 * used in TYPE_EXACT_PRICE mode, and a delayed-pricing section with a base/settled price choice
 * used in TYPE_PRICING mode. The chosen market, switch state, spinner selections and dates are not
 * copied into fields; each is read back from its widget through getView or PickerViewHelper when
 * needed. presentView wires the widgets. After that, changes to the evaluation type, product
 * category, switch or spinners re-run the visibility helpers and push the pivot-market flag into
 * every product page. On submit, DelayedPricingFormChecker validates the pages and the
 * delayed-pricing inputs and wraps the parent's request values in a DelayedPricingRequestValues.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.MultipleProductsQuotationDetailModel;
import com.gallanex.app.store.domain.model.quotation.QuotationAttributedProductMarketModel;
import com.gallanex.app.store.domain.model.quotation.QuotationMarketModel;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.order.widget.UserSwitchCompat;
import com.gallanex.app.store.presenter.impl.quotation.widget.QuotationProductLayout;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.EditTextViewHelper;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ToastUtil;
import com.gallanex.app.store.widget.picker.OptionsPickerView;
import com.gallanex.app.store.widget.picker.PickerItemMapper;
import com.gallanex.app.store.widget.picker.TimePickerView;
import com.gallanex.app.store.widget.spinner.NiceSpinner;

import java.util.Date;
import java.util.List;

/**
 * Builds on MultipleProductsQuotationPosterDelegateV2 by overriding its hooks for evaluation-type
 * changes, category changes, default population, view clicks, the products adapter and the form
 * checker.
 */
public class DelayedQuotationPosterDelegate extends MultipleProductsQuotationPosterDelegateV2 {
    /**
     * Cached market picker. Null means the market list must be loaded through mViewCallback before
     * it can be shown. It is set back to null when the product category changes in exact-price
     * mode, so markets for the new category are fetched.
     */
    private OptionsPickerView mPivotMarketPicker;

    /**
     * Fixed at true here. When false, presentView hides the section, isDelayedPricingChecked
     * reports false, populateDelayedPricingSection restores nothing and the checker returns the
     * plain request values without the delayed-pricing wrapper.
     */
    private boolean mShowDelayedPricingSection = true;
    /**
     * Fixed at false, so the prepay-type spinner is disabled and a saved prepay type is never
     * restored. The spinner keeps the index 0 set in presentView unless other code changes it.
     */
    private boolean mPrePayTypeEditable = false;
    /**
     * When false, the base/settled radio group is never configured,
     * getQuotationFinalPricingPriceType returns null and the checker does not demand a price type.
     */
    private boolean mShowFinalPricingType = true;

    /**
     * Wires the delayed-pricing switch, both spinners and the duration field. It then sets the
     * first visibility of the detail rows, the price-type group and the section. In exact-price
     * mode it also selects the default pivot market.
     */
    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // ------ 定价部分 ------------------------------------//
        SwitchCompat swDelayedPricing = getView(R.id.sw_quotation_delayed_pricing);
        // The listener is attached before setChecked(false). CompoundButton only notifies it when
        // the state actually changes, so the fields are also laid out explicitly by the
        // populateDelayedPricingFields call further down.
        swDelayedPricing.setOnCheckedChangeListener(new DelayedPricingCheckedChangeListener());
        swDelayedPricing.setChecked(false);  // 默认不开启延期定价
        // 定价截止日类型
        SpinnerListener spinnerListener = new SpinnerListener();
        NiceSpinner spinnerDeadlineType = getView(R.id.spinner_quotation_delayed_pricing_deadline_type);
        // Each item is a ValueModelImpl. The getType of the selected item is what
        // getDelayedPricingDeadlineType returns and what populateDelayedPricingFields and the
        // checker switch on.
        List<QuotationHelper.ValueModelImpl> pricingDeadlineTypeList = QuotationHelper.buildPricingDeadlineTypeList();
        spinnerDeadlineType.attachDataSource(pricingDeadlineTypeList);
        spinnerDeadlineType.setSelectedIndex(0);
        spinnerDeadlineType.setOnItemSelectedListener(spinnerListener);
        // 预付款类型信息
        NiceSpinner spinnerPrePay = getView(R.id.spinner_quotation_delayed_pricing_pre_pay);
        List<QuotationHelper.ValueModelImpl> pricingPrePayAmountList = QuotationHelper.buildPricingPrePayAmountList();
        spinnerPrePay.attachDataSource(pricingPrePayAmountList);
        spinnerPrePay.setSelectedIndex(0);
        spinnerPrePay.setOnItemSelectedListener(spinnerListener);
        // Disabled while mPrePayTypeEditable is false, so the user cannot move off the index 0
        // entry.
        spinnerPrePay.setEnabled(mPrePayTypeEditable);

        EditTextViewHelper.NoneZeroIntegerTextChangedListener listener = new EditTextViewHelper.NoneZeroIntegerTextChangedListener();
        // The text of this field is later parsed by getDelayedPricingDeadlineFixedDuration with a
        // -1 fallback, and the checker rejects any result at or below zero.
        EditTextViewHelper.addTextChangedListener((EditText) getView(R.id.et_quotation_delayed_pricing_deadline_fix_duration), listener);

        // Runs once directly so the detail rows match the switch and the spinners before any
        // listener has fired.
        populateDelayedPricingFields();

        // 基价结算价选择
        configurePricingFinalPriceType(CommonEnums.QuotationFinalPricingPriceType.BASE_PRICE);

        // 是否显示延期定价框
        View delayedPricingSection = getView(R.id.layout_quotation_delayed_pricing_section);
        // The section is shown here whenever the flag is set, whatever the evaluation type. The
        // list-taking configureEvaluateType later hides it for every type except TYPE_PRICING.
        if (!mShowDelayedPricingSection) {
            delayedPricingSection.setVisibility(View.GONE);
        } else {
            delayedPricingSection.setVisibility(View.VISIBLE);
        }

        // 点价模式-设置默认现货市场
        if (getSelectedEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
            // 参考市场
            setDefaultPivotQuotationMarket();
        }
    }

    /**
     * Supplies the adapter that sets the current evaluation type and pivot-market flag on each
     * page as it is created. Pages instantiated after a market change therefore still match the
     * pages already attached.
     */
    @NonNull
    @Override
    protected ViewPagerAdapter createProductsAdapter() {
        return new ViewPagerAdapterImpl();
    }

    public boolean isForUpdate() {
        return false;
    }

    @Override
    protected void onQuotationEvaluationTypeChanged(CommonEnums.QuotationEvaluationType lastEvaluationType) {
        super.onQuotationEvaluationTypeChanged(lastEvaluationType);
    }

    @Override
    protected void configureEvaluateType(CommonEnums.QuotationEvaluationType type, boolean isChangeChecked, SimpleInstrumentModel responsePivotInstrument) {
        super.configureEvaluateType(type, isChangeChecked,responsePivotInstrument);
    }

    /**
     * After the parent applies the new type, this shows the delayed-pricing section only for
     * TYPE_PRICING. It then refreshes the price-type group and the pivot-market row for the same
     * type. Both refreshes read the type back through getSelectedEvaluationType, not from the
     * argument.
     */
    @Override
    protected void configureEvaluateType(CommonEnums.QuotationEvaluationType type, boolean isChangeChecked, List<SimpleInstrumentModel> responsePivotInstruments) {
        super.configureEvaluateType(type, isChangeChecked, responsePivotInstruments);
        View delayedPricingSection = getView(R.id.layout_quotation_delayed_pricing_section);

        if (type == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
            // 当选中定价模式的时候,是否显示定价规则
            delayedPricingSection.setVisibility(View.VISIBLE);
        } else {
            // 不需要定价规则,类型的时候
            delayedPricingSection.setVisibility(View.GONE);
        }

        // 更新结算价选择样式
        configurePricingFinalPriceType();

        // 更新参考市场显示
        configurePivotMarketVisibility();
    }

    /**
     * Acts only in exact-price mode. The cached picker is dropped because its market list belonged
     * to the old category. A null new category clears the market. Otherwise the row is refreshed,
     * and the market is either reset to the default or cleared, depending on whether the new
     * product qualifies.
     */
    @Override
    protected void onProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel oldOne, CommodityCategoryModel.CommodityDetailedProductModel newOne) {
        super.onProductCategoryChanged(oldOne, newOne);
        // 点价模式-重设选中品种时重置参考市场(市场相关)
        if (getSelectedEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
            // 重设picker
            mPivotMarketPicker = null ;
            if (newOne == null) {
                // 不显示面板
                setSelectedPivotQuotationMarket(null);
            } else {
                // configurePivotMarketVisibility may already select the empty default when no
                // market is set. The branches below then decide whether to replace or clear the
                // selection.
                configurePivotMarketVisibility();
                // 设置默认
                boolean shouldShowPivotMarketForProduct = shouldShowPivotMarketForProduct();
                if (shouldShowPivotMarketForProduct) {
                    if (oldOne != null) {
                        // Equal products keep the current selection. For example, picking the same
                        // product again does not discard a market the user had chosen.
                        if (!newOne.equals(oldOne)) {
                            // 产品发生变化,设置默认市场
                            setDefaultPivotQuotationMarket();
                        }
                    } else {
                        setDefaultPivotQuotationMarket();
                    }
                } else {
                    setSelectedPivotQuotationMarket(null);
                }
            }
        }
    }

    @Override
    protected void setSelectedProductCategory(CommodityCategoryModel.CommodityDetailedProductModel model) {
        super.setSelectedProductCategory(model);
    }

    /**
     * Returns true when no category is selected or when the name contains any of the six fixed
     * keywords. Otherwise it returns false when mAllProductCategories is null or when the lookup
     * finds a top-level category whose name differs from the fixed literal. It stays true if the
     * lookup finds nothing. Example: a name containing a keyword returns true even when the
     * category list is null.
     */
    private boolean shouldShowPivotMarketForProduct() {
        boolean shouldShow = true;
        CommodityCategoryModel.CommodityDetailedProductModel newOne = getSelectedProductCategory();
        if (newOne != null) {
            List<CommodityCategoryModel> total = mAllProductCategories;
            // 指定名称强制显示
            String[] array = new String[]{"铜", "铝", "铅", "锌", "镍", "锡"};
            String name = newOne.getName();
            if (name != null) {
                boolean exist = false;
                for (String keyword : array) {
                    // The |= keeps scanning after a match, and a keyword anywhere inside the name
                    // counts, so a longer name that merely contains one still qualifies.
                    exist |= name.contains(keyword);
                }
                if (exist) {
                    return shouldShow;
                }
            }
            if (total == null) {
                shouldShow = false;
            } else {
                // A non-empty parent id is looked up with findProduct. Otherwise the selection's
                // own id is looked up with findDetailedProduct. In both cases only getData1, the
                // top-level category, is compared by name.
                if (!TextUtils.isEmpty(newOne.getParentId())) {
                    // 二级
                    Tuple2<CommodityCategoryModel, CommodityCategoryModel.CommodityProductModel> tuple2 = PickerViewHelper.findProduct(total, newOne.getParentId());
                    if (tuple2 != null) {
                        if (!"有色".equals(tuple2.getData1().getName())) {
                            shouldShow = false;
                        }
                    }
                } else {
                    // 三级
                    Tuple3<CommodityCategoryModel, CommodityCategoryModel.CommodityProductModel, CommodityCategoryModel.CommodityDetailedProductModel> tuple3 = PickerViewHelper.findDetailedProduct(total, newOne.getId());
                    if (tuple3 != null) {
                        if (!"有色".equals(tuple3.getData1().getName())) {
                            shouldShow = false;
                        }
                    }
                }
            }
        }
        return shouldShow;
    }

    /**
     * Hides the row first, then shows it only in exact-price mode for a qualifying product. A
     * layout without the row makes this method do nothing.
     */
    private void configurePivotMarketVisibility() {
        View viewPivotMarket = getView(R.id.layout_quotation_pivot_market);
        if (viewPivotMarket != null) {
            CommonEnums.QuotationEvaluationType evaluationType = getSelectedEvaluationType();
            viewPivotMarket.setVisibility(View.GONE);
            if (evaluationType != null) {
                if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
                    boolean shouldShowPivotMarketForProduct = shouldShowPivotMarketForProduct();
                    if (shouldShowPivotMarketForProduct) {
                        viewPivotMarket.setVisibility(View.VISIBLE);
                        // Binds the market text view, whose clicks onViewClick handles by opening
                        // the market picker.
                        bindClickEvent(new int[]{R.id.tv_quotation_pivot_market});
                        // Only an empty selection is replaced, so a market the user already picked
                        // survives repeated visibility refreshes.
                        if (getSelectedPivotQuotationMarket() == null) {
                            setDefaultPivotQuotationMarket();
                        }
                    } else {
                        viewPivotMarket.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The default is createEmpty(), not null. The row therefore shows that model's display name,
     * and getSelectedPivotQuotationMarket returns a non-null value whose hasPivotMarket decides
     * how the pages behave.
     */
    private void setDefaultPivotQuotationMarket() {
        QuotationAttributedProductMarketModel attributedProductMarketModel = QuotationAttributedProductMarketModel.createEmpty();
        setSelectedPivotQuotationMarket(attributedProductMarketModel);
    }

    /**
     * The model is stored on the text view by PickerViewHelper and read back by
     * getSelectedPivotQuotationMarket. Null clears it. In both cases the product pages are
     * reconfigured afterwards.
     */
    private void setSelectedPivotQuotationMarket(QuotationAttributedProductMarketModel marketModel) {
        final TextView pivotView = getView(R.id.tv_quotation_pivot_market);
        if (marketModel != null) {
            PickerViewHelper.setPickerSelectedItem(pivotView, marketModel, marketModel.getDisplayName(), true);
        } else {
            PickerViewHelper.clearPickerSelectedItem(pivotView, true);
        }

        onPivotQuotationMarketChanged(marketModel);
    }

    /**
     * The pages read the selection from the text view, not from this argument, so the view is set
     * first, as setSelectedPivotQuotationMarket does before calling here.
     */
    private void onPivotQuotationMarketChanged(QuotationAttributedProductMarketModel marketModel) {
        // 更新面板
        updateCurrentProductPageEvaluationType();
        notifyProductLayoutChanged();
    }

    /**
     * Reconfigures every page currently attached to the view pager with the evaluation type and
     * the pivot-market flag. Pages not yet instantiated get the same values from
     * ViewPagerAdapterImpl. Does nothing before mProductViewPager exists.
     */
    @Override
    protected void updateCurrentProductPageEvaluationType() {
        final CommonEnums.QuotationEvaluationType evaluationType = getSelectedEvaluationType();
        // try to update current product
        if (mProductViewPager != null) {
            QuotationAttributedProductMarketModel marketModel = getSelectedPivotQuotationMarket();
            // A null selection gives false. Otherwise the model's own hasPivotMarket decides, so
            // the empty default can still count as having no pivot market.
            boolean hasPivotMarket = marketModel != null && marketModel.hasPivotMarket();
            int pagerViewCount = mProductViewPager.getChildCount();
            for (int i = 0; i < pagerViewCount; i++) {
                // Every pager child is cast to QuotationProductLayout. A child of another type
                // would throw ClassCastException here.
                QuotationProductLayout layout = (QuotationProductLayout) mProductViewPager.getChildAt(i);
                layout.configureEvaluationType(evaluationType, false, hasPivotMarket);
            }
        }
    }

    /**
     * Returns what PickerViewHelper stored on the market text view, cast to the market model. It
     * is null after clearPickerSelectedItem or before anything is set.
     */
    private QuotationAttributedProductMarketModel getSelectedPivotQuotationMarket() {
        final TextView pivotView = getView(R.id.tv_quotation_pivot_market);
        return (QuotationAttributedProductMarketModel) PickerViewHelper.getSelectedItem(pivotView);
    }

    /**
     * Without a product category it only shows a toast. Otherwise it hides the keyboard and either
     * shows the cached picker or asks mViewCallback to load the markets for that category.
     * createAndShowPivotMarketPicker builds a picker from such a list and caches it.
     */
    private void showPivotMarketPickerIfNecessary() {
        CommodityCategoryModel.CommodityDetailedProductModel category = getSelectedProductCategory();
        if (category == null) {
            ToastUtil.showNormalToast(getActivity(), "请先选择商品种类");
        } else {
            AppHelper.hideInputMethod(getActivity());
            if (mPivotMarketPicker == null) {
                // load data first
                mViewCallback.onLoadAndShowPivotMarket(category);
            } else {
                mPivotMarketPicker.show();
            }
        }
    }

    /**
     * Builds the picker only when none is cached, and seeds it with the current selection as its
     * default. While a picker is cached, a different list passed here is ignored. This lasts until
     * a category change sets mPivotMarketPicker back to null.
     */
    public void createAndShowPivotMarketPicker(List<QuotationAttributedProductMarketModel> list) {
        final TextView pivotView = getView(R.id.tv_quotation_pivot_market);
        if (mPivotMarketPicker == null) {
            QuotationAttributedProductMarketModel defaultOne = (QuotationAttributedProductMarketModel) PickerViewHelper.getSelectedItem(pivotView);
            PickerItemMapper mapper = new PickerItemMapper() {
                @Override
                public String getPickerDisplayName(Object item) {
                    // Handles both market model classes and falls back to toString for anything
                    // else, so a mixed list still renders.
                    return item instanceof QuotationAttributedProductMarketModel ? ((QuotationAttributedProductMarketModel) item).getDisplayName() :
                            (item instanceof QuotationMarketModel ? ((QuotationMarketModel) item).getName() : item.toString());
                }
            };
            PickerViewHelper.OnOptionPickListenerV2 listener = new PickerViewHelper.OnOptionPickListenerV2() {
                @Override
                public void onOptionPicked(OptionsPickerView optionsPickerView, TextView pivotView, Object oldItem, Object newOne, List data) {
                    QuotationAttributedProductMarketModel pickedItem = (QuotationAttributedProductMarketModel) newOne;
                    // The picked item is not stored here. Pages re-read the selection from the
                    // pivotView given to the picker.
                    onPivotQuotationMarketChanged(pickedItem);
                }
            };
            mPivotMarketPicker = PickerViewHelper.createPickerView(getViewPresenter().getContext(), mapper, (List) list, defaultOne, mPivotMarketPicker,
                    "选择现货市场", pivotView, listener, true);
        }
        mPivotMarketPicker.show();
    }

    @Override
    protected void populateDefaultProducts(List<QuotationProductAndAttributes> products) {
        super.populateDefaultProducts(products);
    }

    /**
     * The pivot market is selected before the parent fills the rest of the form. Without a saved
     * market in exact-price mode, the empty default is used. The delayed-pricing fields and the
     * price type are restored afterwards.
     */
    @Override
    protected void populateDefaultMultipleProductsQuotation(MultipleProductsQuotationDetailModel data) {
        // get pivot
        if (data.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
            if (data.getPivotMarket() != null) {
                setSelectedPivotQuotationMarket(data.getPivotMarket());
            } else {
                setDefaultPivotQuotationMarket();
            }
        }
        super.populateDefaultMultipleProductsQuotation(data);

        populateDelayedPricingSection(data);

        // Runs after populateDelayedPricingSection because the switch state decides whether a
        // saved settled-price choice is honoured. With delayed pricing on, base price is forced
        // and the settled button is hidden.
        if (data.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
            configurePricingFinalPriceType(data.getFinalPricingPriceType());
        }

    }

    /**
     * 填充点价延期数据
     *
     * @param data
     * @return
     */
    private boolean populateDelayedPricingSection(MultipleProductsQuotationDetailModel data) {
        if (!mShowDelayedPricingSection) {
            return false;
        }

        boolean isDelayedPricingEnable = data.isDelayedPricingEnable();

        // 是否开启延期点价
        SwitchCompat swDelayedPricing = getView(R.id.sw_quotation_delayed_pricing);
        // Setting the switch fires DelayedPricingCheckedChangeListener when the state changes.
        // That re-runs populateDelayedPricingFields and the price-type setup before the spinner
        // values below are applied.
        swDelayedPricing.setChecked(isDelayedPricingEnable);
        if (!isDelayedPricingEnable) {
            return true;
        }

        // 延期定价详情
        BaseMultipleProductsQuotationModel.DelayedPricingRule pricingRule = data.getDelayedPricingRule();
        if (pricingRule == null) {
            return true;
        }

        // 延期点价截止日类型
        setDelayedPricingDeadlineType(pricingRule.pricingDeadlineType);

        // 延期点价预付款类型
        if (mPrePayTypeEditable && pricingRule.pricingPrepayType > 0) {
            // Skipped while mPrePayTypeEditable is false and for non-positive types, so the
            // spinner keeps its index 0 entry.
            setDelayedPricingPrePayType(pricingRule.pricingPrepayType);
        }

        // 延期点价截止日期
        switch (pricingRule.pricingDeadlineType) {
            // Only deadline types 2 and 4 carry a value in pricingDeadlineObject: a Date for 2 and
            // an Integer for 4. instanceof is false for null or another class, so such a value
            // leaves the field unchanged.
            case 2: {
                if (pricingRule.pricingDeadlineObject instanceof Date) {
                    Date fixedDate = (Date) pricingRule.pricingDeadlineObject;
                    if (fixedDate != null) {
                        setDelayedPricingDeadlineDate(fixedDate);
                    }
                }
                break;
            }
            case 4: {
                if (pricingRule.pricingDeadlineObject instanceof Integer) {
                    Integer fixedDuration = (Integer) pricingRule.pricingDeadlineObject;
                    if (fixedDuration != null) {
                        setDelayedPricingDeadlineFixedDuration(fixedDuration);
                    }
                }
                break;
            }
            default:
                // 其他情况不处理
                break;
        }

        // 用户选择金额
        setDelayedPricingUserPrepayAmount(pricingRule.pricingPrepayObject);

        return false;
    }

    @Override
    public QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues checkAndGetQuotationForm() {
        return super.checkAndGetQuotationForm();
    }

    /**
     * Swaps in DelayedPricingFormChecker so exact-price products and the delayed-pricing inputs
     * get this class's rules.
     */
    @NonNull
    @Override
    protected QuotationFormChecker createFormChecker() {
        return new DelayedPricingFormChecker();
    }

    /**
     * 当选中定价模式的时候,是否开启延期定价
     */
    class DelayedPricingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Also fires for setChecked calls made by code, and the field refresh always runs. The
         * toast shows only when a UserSwitchCompat reports a touch or a confirm key, the type is
         * TYPE_PRICING and the switch was turned on.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onDelayedPricingCheckChanged();

            if (mShowFinalPricingType) {
                boolean userTouched = false;
                if (buttonView != null) {
                    if (buttonView instanceof UserSwitchCompat) {
                        // Any other switch class leaves userTouched false, so programmatic or
                        // unknown changes never show the toast.
                        userTouched = ((UserSwitchCompat) buttonView).isCurrentUserTouched() ||
                                ((UserSwitchCompat) buttonView).isCurrentUserConfirmKeyPressed();
                    }
                }
                if (userTouched) {
                    CommonEnums.QuotationEvaluationType evaluationType = getSelectedEvaluationType();
                    if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                        if (isChecked) {
                            StyleHelper.showToast(getActivity(), "开启了延期点价模式，输入价格默认只有基价");
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays out the detail rows again, then re-applies the price-type rule, which checks base and
     * hides settled while delayed pricing is on.
     */
    protected void onDelayedPricingCheckChanged() {
        populateDelayedPricingFields();

        configurePricingFinalPriceType();
    }

    /**
     * Maps the checked radio id to a price type, giving null when neither button is checked.
     * Delayed pricing then overrides the result to BASE_PRICE; for example, settled checked with
     * the switch on yields BASE_PRICE. Outside TYPE_PRICING, or with mShowFinalPricingType false,
     * it returns null.
     */
    private CommonEnums.QuotationFinalPricingPriceType getQuotationFinalPricingPriceType() {
        if (mShowFinalPricingType) {
            CommonEnums.QuotationEvaluationType evaluationType = getSelectedEvaluationType();
            if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                View priceTypeLayout = getView(R.id.layout_quotation_base_or_final_price);
                RadioGroup priceTypeRadioGroup = getView(priceTypeLayout, R.id.rg_quotation_base_or_final_price);
                int checkedId = priceTypeRadioGroup.getCheckedRadioButtonId();
                CommonEnums.QuotationFinalPricingPriceType type = null;
                if (checkedId == R.id.rb_quotation_price_type_base) {
                    type = CommonEnums.QuotationFinalPricingPriceType.BASE_PRICE;
                } else if (checkedId == R.id.rb_quotation_price_type_settle) {
                    type = CommonEnums.QuotationFinalPricingPriceType.SETTLED_PRICE;
                }
                if (isDelayedPricingChecked()) {
                    type = CommonEnums.QuotationFinalPricingPriceType.BASE_PRICE;
                }
                return type;
            }
        }
        return null;
    }

    private void configurePricingFinalPriceType() {
        configurePricingFinalPriceType(null);
    }

    /**
     * In TYPE_PRICING it shows the group. With delayed pricing on, it checks base and hides the
     * settled button. Otherwise it checks the button for a non-null type and shows settled again,
     * while a null type keeps the current check. Any other evaluation type hides the whole group.
     * presentView passes BASE_PRICE so base starts checked.
     */
    private void configurePricingFinalPriceType(CommonEnums.QuotationFinalPricingPriceType type) {
        if (mShowFinalPricingType) {
            CommonEnums.QuotationEvaluationType evaluationType = getSelectedEvaluationType();
            View priceTypeLayout = getView(R.id.layout_quotation_base_or_final_price);
            if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                priceTypeLayout.setVisibility(View.VISIBLE);
                boolean isDelayedPricingChecked = isDelayedPricingChecked();
                RadioGroup priceTypeRadioGroup = getView(priceTypeLayout, R.id.rg_quotation_base_or_final_price);
                RadioButton priceTypeSettle = (RadioButton) priceTypeRadioGroup.findViewById(R.id.rb_quotation_price_type_settle);
                if (isDelayedPricingChecked) {
                    // 默认给基价
                    priceTypeRadioGroup.check(R.id.rb_quotation_price_type_base);
                    priceTypeSettle.setVisibility(View.GONE);
                } else {
                    if (type != null) {
                        if (type == CommonEnums.QuotationFinalPricingPriceType.SETTLED_PRICE) {
                            priceTypeRadioGroup.check(R.id.rb_quotation_price_type_settle);
                        } else {
                            priceTypeRadioGroup.check(R.id.rb_quotation_price_type_base);
                        }
                    }
                    priceTypeSettle.setVisibility(View.VISIBLE);
                }
            } else {
                priceTypeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the switch inside the section layout. It reports false whenever the section is turned
     * off by its flag, even if the switch itself is on.
     */
    protected boolean isDelayedPricingChecked() {
        boolean checked;
        if (!mShowDelayedPricingSection) {
            checked = false;
        } else {
            View delayedPricingSection = getView(R.id.layout_quotation_delayed_pricing_section);
            SwitchCompat swDelayedPricing = getView(delayedPricingSection, R.id.sw_quotation_delayed_pricing);
            checked = swDelayedPricing.isChecked();
        }
        return checked;
    }

    /**
     * 获取延期点价-截止日期类型
     *
     * @return
     */
    protected int getDelayedPricingDeadlineType() {
        View delayedPricingSection = getView(R.id.layout_quotation_delayed_pricing_section);
        NiceSpinner spinnerDeadlineType = getView(delayedPricingSection, R.id.spinner_quotation_delayed_pricing_deadline_type);
        QuotationHelper.ValueModelImpl selectedItem = (QuotationHelper.ValueModelImpl) spinnerDeadlineType.getSelectedItem();
        return selectedItem != null ? selectedItem.getType() : -1;
    }

    /**
     * Selects the item whose getType equals deadlineType, matching by value rather than position.
     * When nothing matches, the selection is cleared, so the getter then returns -1 and the detail
     * rows hide.
     */
    protected void setDelayedPricingDeadlineType(final int deadlineType) {
        View delayedPricingSection = getView(R.id.layout_quotation_delayed_pricing_section);
        NiceSpinner spinnerDeadlineType = getView(delayedPricingSection, R.id.spinner_quotation_delayed_pricing_deadline_type);
        int position = spinnerDeadlineType.findItemPosition(deadlineType, new NiceSpinner.ItemMatcher() {
            @Override
            public boolean isMatch(int position, Object item, Object token) {
                Integer realToken = (Integer) token;
                QuotationHelper.ValueModelImpl realItem = (QuotationHelper.ValueModelImpl) item;
                return realItem.getType() == realToken;
            }
        });
        if (position >= 0) {
            spinnerDeadlineType.setSelectedIndex(position, true);
        } else {
            spinnerDeadlineType.clearSelectedIndex(true);
        }
    }

    /**
     * 获取延期点价-预付款类型
     *
     * @return
     */
    protected int getDelayedPricingPrePayType() {
        View delayedPricingSection = getView(R.id.layout_quotation_delayed_pricing_section);
        NiceSpinner spinnerPrePay = getView(delayedPricingSection, R.id.spinner_quotation_delayed_pricing_pre_pay);
        QuotationHelper.ValueModelImpl selectedPrePay = (QuotationHelper.ValueModelImpl) spinnerPrePay.getSelectedItem();
        return selectedPrePay != null ? selectedPrePay.getType() : -1;
    }

    /**
     * Matches by getType and clears the selection when no item has the given type.
     */
    protected void setDelayedPricingPrePayType(final int prePayType) {
        View delayedPricingSection = getView(R.id.layout_quotation_delayed_pricing_section);
        NiceSpinner spinnerPrePay = getView(delayedPricingSection, R.id.spinner_quotation_delayed_pricing_pre_pay);
        int position = spinnerPrePay.findItemPosition(prePayType, new NiceSpinner.ItemMatcher() {
            @Override
            public boolean isMatch(int position, Object item, Object token) {
                Integer realToken = (Integer) token;
                QuotationHelper.ValueModelImpl realItem = (QuotationHelper.ValueModelImpl) item;
                return realItem.getType() == realToken;
            }
        });
        if (position >= 0) {
            spinnerPrePay.setSelectedIndex(position, true);
        } else {
            spinnerPrePay.clearSelectedIndex(true);
        }
    }

    /**
     * 获取延期点价-用户输入的有效天数
     *
     * @return
     */
    private int getDelayedPricingDeadlineFixedDuration() {
        int durationInt = StringUtils.parseInteger(getTextValue(R.id.et_quotation_delayed_pricing_deadline_fix_duration), -1);
        return durationInt;
    }

    /**
     * Writes the number back as plain decimal text; for example, 30 becomes "30".
     */
    private void setDelayedPricingDeadlineFixedDuration(int value) {
        setText(R.id.et_quotation_delayed_pricing_deadline_fix_duration, String.valueOf(value));
    }

    /**
     * 获取延期点价-用户输入的预付款金额
     *
     * @return
     */
    private String getDelayedPricingUserPrepayAmount() {
        return getTextValue(R.id.et_quotation_delayed_pricing_pre_pay_input);
    }

    private void setDelayedPricingUserPrepayAmount(String value) {
        setText(R.id.et_quotation_delayed_pricing_pre_pay_input, value);
    }

    /**
     * Derives every delayed-pricing row's visibility from the current switch and both spinners. It
     * is called at start, on switch changes and on spinner changes. Example: switch on, deadline
     * type 2 and prepay type 4 show the type row, the detail group with only its fixed-date child,
     * the prepay row and the amount input.
     */
    private void populateDelayedPricingFields() {
        View delayedPricingSection = getView(R.id.layout_quotation_delayed_pricing_section);
        boolean delayedPricingChecked = isDelayedPricingChecked();
        View viewDeadlineType = getView(delayedPricingSection, R.id.layout_quotation_delayed_pricing_deadline_type);
        ViewGroup viewDeadLineDetail = getView(R.id.layout_quotation_delayed_pricing_deadline_detail);
        View layoutPrePay = getView(delayedPricingSection, R.id.layout_quotation_delayed_pricing_pre_pay);
        View layoutPrePayInput = getView(delayedPricingSection, R.id.layout_quotation_delayed_pricing_pre_pay_input);
        if (delayedPricingChecked) {
            viewDeadlineType.setVisibility(View.VISIBLE);
            viewDeadLineDetail.setVisibility(View.VISIBLE);
            int deadlineType = getDelayedPricingDeadlineType();
            // Types 1, 2 and 4 each show the prepay row and exactly one detail child, chosen by
            // id. Any other value, including -1, hides the detail group and the prepay row.
            switch (deadlineType) {
                case 1: {
                    layoutPrePay.setVisibility(View.VISIBLE);
                    setChildIdVisible(viewDeadLineDetail, R.id.layout_quotation_delayed_pricing_deadline_according_instrument);
                    break;
                }
                case 2: {
                    layoutPrePay.setVisibility(View.VISIBLE);
                    setChildIdVisible(viewDeadLineDetail, R.id.layout_quotation_delayed_pricing_deadline_fix_date);
                    // Binds the date text view each time this case is shown. onViewClick opens the
                    // date picker for it.
                    bindClickEvent(new int[]{R.id.tv_quotation_delayed_pricing_deadline_fix_date});
                    break;
                }
                case 4: {
                    layoutPrePay.setVisibility(View.VISIBLE);
                    setChildIdVisible(viewDeadLineDetail, R.id.layout_quotation_delayed_pricing_deadline_fix_duration);
                    break;
                }
                default: {
                    viewDeadLineDetail.setVisibility(View.GONE);
                    layoutPrePay.setVisibility(View.GONE);
                }
            }
            int prePayType = getDelayedPricingPrePayType();
            // The amount input needs both a visible prepay row and prepay type 4. Hiding the
            // prepay row for an unknown deadline type therefore also hides the input.
            if (layoutPrePay.getVisibility() == View.VISIBLE &&
                    prePayType == 4) {
                layoutPrePayInput.setVisibility(View.VISIBLE);
            } else {
                layoutPrePayInput.setVisibility(View.GONE);
            }
        } else {
            viewDeadlineType.setVisibility(View.GONE);
            viewDeadLineDetail.setVisibility(View.GONE);
            layoutPrePay.setVisibility(View.GONE);
            layoutPrePayInput.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the child at the given index and hides the rest. An index outside the child range
     * hides every child.
     */
    private void setChildIndexVisible(ViewGroup viewDeadLineDetail, int index) {
        int count = viewDeadLineDetail.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewDeadLineDetail.getChildAt(i);
            child.setVisibility(index == i ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the one child whose id matches and hides all others. If no child has that id, every
     * child is hidden while the group itself stays visible.
     */
    private void setChildIdVisible(ViewGroup viewDeadLineDetail, int id) {
        int count = viewDeadLineDetail.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewDeadLineDetail.getChildAt(i);
            child.setVisibility(id == child.getId() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passed back into createDatePicker on each opening, and replaced by the picker it returns.
     */
    private TimePickerView mFixedDeadlinePickerView;
    /**
     * Created on the first date-picker opening and kept for later ones.
     */
    private FixedDeadlineTimeOptionPickListener mFixedDeadlineTimeOptionPickListener;

    /**
     * Passed to createDatePicker as the pick callback for the fixed-deadline date view.
     */
    class FixedDeadlineTimeOptionPickListener implements PickerViewHelper.OnTimeOptionPickListener {
        @Override
        public void onOptionPicked(TextView pivotView, Date newDate, Date oldDate) {
            pivotView.getId();
        }
    }

    /**
     * Opens a date picker for the given text view, preselecting the date already stored on it. A
     * null title falls back to the fixed default string.
     */
    private void showDelayedPricingDeadlineDatePickerView(int chooserViewId, String title) {
        if (title == null) {
            title = "选择日期";
        }

        Context context = getViewPresenter().getContext();
        TextView pivotView = getView(chooserViewId);
        Date selectedDate = PickerViewHelper.getSelectedDate(pivotView);
        if (mFixedDeadlineTimeOptionPickListener == null) {
            mFixedDeadlineTimeOptionPickListener = new FixedDeadlineTimeOptionPickListener();
        }
        mFixedDeadlinePickerView = PickerViewHelper.createDatePicker(context, mFixedDeadlinePickerView, selectedDate,
                pivotView, mFixedDeadlineTimeOptionPickListener, title);
        mFixedDeadlinePickerView.show();
    }

    /**
     * Returns the date stored on the text view, or null when none was picked. The checker rejects
     * null for deadline type 2.
     */
    private Date getDelayedPricingDeadlineDate() {
        TextView pivotView = getView(R.id.tv_quotation_delayed_pricing_deadline_fix_date);
        return PickerViewHelper.getSelectedDate(pivotView);
    }

    private void setDelayedPricingDeadlineDate(Date value) {
        TextView pivotView = getView(R.id.tv_quotation_delayed_pricing_deadline_fix_date);
        PickerViewHelper.setDatePickerSelectedDate(pivotView, value, true);
    }

    /**
     * Handles the two ids this class binds, the deadline date and the pivot market, and passes
     * every other click to the parent.
     */
    @Override
    protected void onViewClick(View v) {
        boolean handled = false;
        switch (v.getId()) {
            case R.id.tv_quotation_delayed_pricing_deadline_fix_date: {
                showDelayedPricingDeadlineDatePickerView(v.getId(), null);
                handled = true;
                break;
            }
            case R.id.tv_quotation_pivot_market: {
                showPivotMarketPickerIfNecessary();
                handled = true;
                break;
            }
        }
        if (!handled) {
            super.onViewClick(v);
        }
    }

    /**
     * Both callbacks recompute the rows, so clearing a selection hides the detail rows just as
     * changing it updates them.
     */
    class SpinnerListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            populateDelayedPricingFields();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            populateDelayedPricingFields();
        }
    }

    /**
     * Adds exact-price product checks and delayed-pricing rules to MultipleProductFormChecker. The
     * wrapper field is created once and reused for every submit.
     */
    class DelayedPricingFormChecker extends MultipleProductFormChecker {
        private QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues delayedPricingRequestValues;

        /**
         * Makes the warehouse mandatory in the exact-price branch of checkProduct.
         */
        @Override
        protected boolean requireWarehouse() {
            return true;
        }

        /**
         * For TYPE_EXACT_PRICE it checks premiumOrPriceWithTax according to the market kind, then
         * the warehouse. Any failure shows a toast and returns null. Other types go to the
         * parent's check unchanged.
         */
        @Override
        protected QuotationProductLayout.QuotationProductValues checkProduct(Context context, int index,
                                                                             QuotationProductLayout.QuotationProductValues value,
                                                                             CommonEnums.QuotationEvaluationType evaluationType,
                                                                             double instrumentAmountBase) {
            QuotationProductLayout.QuotationProductValues productValue = value;
            if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
                // ---- 点价-期货 or 点价-现货 ----//
                QuotationAttributedProductMarketModel marketModel = getSelectedPivotQuotationMarket();
                boolean pivotMarket = marketModel != null && marketModel.hasPivotMarket();
                // With a pivot market only presence is checked, so any non-empty premium passes.
                // Without one, the value must parse to a number above zero.
                if (pivotMarket) {

                    // 期货-点价
                    if (TextUtils.isEmpty(productValue.premiumOrPriceWithTax)) {
                        ToastUtil.showNormalToast(context, String.format("请输入%s的升贴水", getProductHeaderName(index)));
                        productValue = null;
                    }
                } else {

                    // 现货-点价
                    if (TextUtils.isEmpty(productValue.premiumOrPriceWithTax)) {
                        ToastUtil.showNormalToast(context, String.format("请输入%s的含税单价", getProductHeaderName(index)));
                        productValue = null;
                    } else if (StringUtils.parseNumber(productValue.premiumOrPriceWithTax) <= 0) {
                        ToastUtil.showNormalToast(context, String.format("%s的含税单价需为正数", getProductHeaderName(index)));
                        productValue = null;
                    }
                }

                // Skipped once a price check has failed, so at most one toast is shown per
                // product.
                if (productValue != null) {
                    if (requireWarehouse() && TextUtils.isEmpty(productValue.warehouse)) {
                        ToastUtil.showNormalToast(context, String.format("请输入或选择%s的仓库", getProductHeaderName(index)));
                        productValue = null;
                    }
                }
            } else {
                // ---- 定价/非点价 ----//
                productValue = super.checkProduct(context, index, productValue, evaluationType, instrumentAmountBase);
            }
            return productValue;
        }

        /**
         * Runs the parent validation first and returns null if it does. In exact-price mode it
         * attaches the market's pivot id and model. With the section turned off it returns the
         * plain values. Otherwise it wraps them, and in TYPE_PRICING validates price type,
         * deadline and prepay, returning null after the first failing toast.
         */
        @Override
        public QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues checkAndGetQuotationForm() {
            // 检查多品种点价表单合法性
            QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = super.checkAndGetQuotationForm();
            if (requestValues != null) {

                if (requestValues.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
                    // get pivot
                    QuotationAttributedProductMarketModel marketModel = getSelectedPivotQuotationMarket();
                    // A null market sends a null pivot id. The empty default model sends whatever
                    // its getAttributedPivotId returns.
                    requestValues.setPivotMarket(marketModel != null ? marketModel.getAttributedPivotId() : null);
                    requestValues.setPivotMarketModel(marketModel);
                }

                if (!mShowDelayedPricingSection) {
                    return requestValues;
                }

                Context context = getViewPresenter().getContext();
                // The same object is returned on every successful submit, so a caller that keeps
                // an earlier result sees it change. reset runs before the fields are refilled.
                if (delayedPricingRequestValues == null) {
                    delayedPricingRequestValues = new QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues();
                } else {
                    delayedPricingRequestValues.reset();
                }

                delayedPricingRequestValues.requestValues = requestValues;
                // Outside TYPE_PRICING the wrapper goes back holding only requestValues and
                // whatever reset leaves in place.
                if (requestValues.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                    delayedPricingRequestValues.quotationFinalPriceType = getQuotationFinalPricingPriceType();
                    if (mShowFinalPricingType) {
                        if (delayedPricingRequestValues.quotationFinalPriceType == null) {
                            ToastUtil.showNormalToast(context, "请选择输入价格");
                            return null;
                        }
                    }

                    // 延期定价计价规则
                    if (!isDelayedPricingChecked()) {
                        delayedPricingRequestValues.delayedPricingEnable = false;
                    } else {
                        delayedPricingRequestValues.delayedPricingEnable = true;
                        // Deadline type 1, or -1 with no selection, passes without any extra
                        // input.
                        int deadlineType = getDelayedPricingDeadlineType();
                        delayedPricingRequestValues.pricingDeadlineType = deadlineType;
                        switch (deadlineType) {
                            case 1: {
                                break;
                            }
                            case 2: {
                                delayedPricingRequestValues.userFixedDeadlineDate = getDelayedPricingDeadlineDate();
                                if (delayedPricingRequestValues.userFixedDeadlineDate == null) {
                                    ToastUtil.showNormalToast(context, "请选择结束日期");
                                    return null;
                                }
                                break;
                            }
                            case 4: {
                                delayedPricingRequestValues.userFixedDeadlineDuration = getDelayedPricingDeadlineFixedDuration();
                                // The -1 parse fallback also fails here, as does "0", so only a
                                // positive day count passes.
                                if (delayedPricingRequestValues.userFixedDeadlineDuration <= 0) {
                                    ToastUtil.showNormalToast(context, "请输入延期点价有效天数");
                                    return null;
                                }
                                break;
                            }
                            default:
                                break;
                        }

                        // Any prepay type other than 4, including -1, needs no input. Type 4
                        // requires non-empty amount text.
                        int prepayType = getDelayedPricingPrePayType();
                        delayedPricingRequestValues.pricingPrepayAmountType = prepayType;
                        switch (prepayType) {
                            default:
                                break;
                            case 4: {
                                // 用户输入
                                delayedPricingRequestValues.userFixedPrepayAmount = getDelayedPricingUserPrepayAmount();
                                if (TextUtils.isEmpty(delayedPricingRequestValues.userFixedPrepayAmount)) {
                                    ToastUtil.showNormalToast(context, "请输入延期点价预付款金额");
                                    return null;
                                }
                                break;
                            }
                        }
                    }
                }

                return delayedPricingRequestValues;
            }

            return null;
        }
    }


    /**
     * Configures each newly created page with the current evaluation type and pivot-market flag.
     * These are the same values updateCurrentProductPageEvaluationType pushes to pages already
     * attached, so pages created later stay in step.
     */
    protected class ViewPagerAdapterImpl extends MultipleProductsQuotationPosterDelegateV2.ViewPagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = super.instantiateItem(container, position);
            if (page instanceof QuotationProductLayout) {
                // Read at creation time, so a page built after a market change already reflects
                // the new market.
                QuotationAttributedProductMarketModel marketModel = getSelectedPivotQuotationMarket();
                boolean hasPivotMarket = marketModel != null && marketModel.hasPivotMarket();
                QuotationProductLayout layout = (QuotationProductLayout) page;
                layout.configureEvaluationType(getSelectedEvaluationType(), false, hasPivotMarket);
            }
            return page;
        }
    }

}
