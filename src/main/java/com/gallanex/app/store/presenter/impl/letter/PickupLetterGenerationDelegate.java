/*
 * Drives the pickup-letter form screen: it pushes a PickupLetterGenerationFormData into the views,
 * turns picker choices and text edits back into form fields, and passes picks that need outside
 * data to the presenter through ViewCallback. The fields form a dependency chain: exchange company
 * and product feed the pivot contract, and the contract feeds the real stocks. Changing a link
 * clears the links below it, after the form has copied its prior values into oldFormData.
 * ListenerHolderExt triggers then redraw the dependent lists by comparing that snapshot with the
 * current form. presentView must run before any update method, because it creates the list
 * helpers, the enum picker helper and the trigger holder those methods use.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.letter.LetterContractPickerModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.ProductAndWarehouseAttributes;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.authenticator.AuthenticatorChecker;
import com.gallanex.app.store.presenter.impl.contract.helper.CommonEnumPickHelper;
import com.gallanex.app.store.presenter.impl.user.helper.IDCardUtils;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.EditTextViewHelper;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.picker.OptionsPickerView;
import com.gallanex.app.store.widget.picker.PickerItemInterface;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * View delegate whose presenter supplies a ViewCallback. The delegate owns the form state and
 * every view update. Picks that cannot be served from local data are forwarded to the callback.
 */
public class PickupLetterGenerationDelegate extends CommonViewDelegate<ViewPresenter<PickupLetterGenerationDelegate.ViewCallback>, Void> {

    /**
     * Current form state. updateFormDataUI replaces it as a whole. The pickers, triggers and
     * MyTextWatcher change it in place. Its oldFormData is the snapshot the triggers compare
     * against.
     */
    private PickupLetterGenerationFormData mFormData;

    /**
     * Dispatches field-change notifications to the refresh triggers registered in
     * ListenerHolderExt.init. A new holder is built on every presentView.
     */
    private ListenerHolderExt mListenerHolder;

    /**
     * Built from the first non-null category list and then reused, so a later list does not
     * rebuild it.
     */
    private OptionsPickerView mProductCategoryPickerView;
    private ContractRecyclerViewHelperImpl mContractRecyclerViewHelper;
    private RealStockRecyclerViewHelperImpl mRealStockRecyclerViewHelper;
    /**
     * Created only once, even if presentView runs again. Maps TYPE_PICKUP_TYPE to the delivery
     * text view.
     */
    private CommonEnumPickHelper mEnumPickHelper;

    /**
     * Cached in presentView. While it is null, onViewClick ignores every tap.
     */
    private ViewCallback mViewCallback;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_pickup_letter_generation;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Registers taps on the five pick views. onViewClick switches on these same ids.
        bindClickEvent(new int[]{R.id.tv_letter_exchange_partner,R.id.tv_letter_product_category,R.id.tv_letter_pivot_contract
                ,R.id.tv_letter_pivot_real_stock,R.id.tv_letter_delivery});
        mViewCallback = getViewPresenter().getViewCallback();

        // 初始化关联合约列表
        RecyclerView rvPivotContract = getView(R.id.rv_letter_pivot_contract);
        // Both list helpers must exist before populateDefaultData, because updatePivotContractsUI
        // and updatePivotRealStocksUI write straight into them.
        mContractRecyclerViewHelper = new ContractRecyclerViewHelperImpl(rvPivotContract);
        mContractRecyclerViewHelper.setup();

        RecyclerView rvPivotStock = getView(R.id.rv_letter_pivot_real_stock);
        mRealStockRecyclerViewHelper = new RealStockRecyclerViewHelperImpl(rvPivotStock);
        mRealStockRecyclerViewHelper.setup();

        // 初始化提货方式识别
        if (mEnumPickHelper == null) {
            mEnumPickHelper = new CommonEnumPickHelper();
            // The delivery text view id is the marker that getPivotTextView later resolves back to
            // the view.
            mEnumPickHelper.buildMap(CommonEnumPickHelper.TYPE_PICKUP_TYPE, R.id.tv_letter_delivery);
            mEnumPickHelper.setOnOptionPickListener(mOnEnumOptionPickListener);
        }

        // Triggers are registered before any cascading update can run. populateDefaultData passes
        // cascade=false everywhere, so it fires none of them.
        mListenerHolder = new ListenerHolderExt();
        mListenerHolder.init();

        // 给编辑框添加事件处理
        int[] arr = new int[]{R.id.et_letter_self_driver,R.id.et_letter_self_car_no,R.id.et_letter_self_contact,R.id.et_letter_self_contact_id,R.id.et_letter_transfer_target,R.id.et_letter_custom_no};
        for (int i=0;i<arr.length;i++) {
            EditText editView = getView(arr[i]);
            EditTextViewHelper.addTextChangedListener(editView,new MyTextWatcher(arr[i]));
        }

        int[] headerId = new int[]{R.id.layout_letter_pivot_real_stock_header,R.id.layout_letter_pivot_contract_header};
        for (int j=0;j<headerId.length;j++) {
            // Removes the background drawable of both list headers.
            ViewCompat.setBackground(getView(headerId[j]),null);
        }
        // Runs last, so the watchers are already attached. The fill methods raise mEditSelfChange,
        // so text set by code does not echo back into the form.
        populateDefaultData();
    }

    /**
     * Bridges the enum picker to this delegate. As a field initializer it exists from
     * construction, before presentView hands it to mEnumPickHelper.
     */
    private CommonEnumPickHelper.OnOptionPickListener mOnEnumOptionPickListener = new CommonEnumPickHelper.OnOptionPickListener(){
        @Override
        public TextView getPivotTextView(int marker) {
            // The marker is the view id given to buildMap, here R.id.tv_letter_delivery.
            return getView(marker);
        }

        @Override
        public void onOptionPicked(OptionsPickerView optionsPickerView, int typeOfEnum, TextView pivotView, PickerItemInterface old, PickerItemInterface newItem, List<PickerItemInterface> pickerItems) {
            // Only old is null-checked, because it is null on the first pick. newItem is cast and
            // unwrapped without a check.
            PickerViewHelper.NamedEnumPickerItemWrapper olds = (PickerViewHelper.NamedEnumPickerItemWrapper) old;
            PickerViewHelper.NamedEnumPickerItemWrapper news = (PickerViewHelper.NamedEnumPickerItemWrapper) newItem;
            CommonEnums.NamedEnum oldNamedEnum = null;
            if (olds != null) {
                oldNamedEnum = (CommonEnums.NamedEnum) olds.unwrap();
            }
            CommonEnums.NamedEnum newNamedEnum = (CommonEnums.NamedEnum) news.unwrap();

            // Compares by reference, so re-picking the same wrapper leaves the form and layouts
            // untouched.
            if (newItem != old) {
                // Only the delivery-type enum is routed. Other enum types pass through the switch
                // with no effect.
                switch (typeOfEnum) {
                    case CommonEnumPickHelper.TYPE_PICKUP_TYPE:
                        onUserPickupDeliveryTypeChanged((CommonEnums.DeliveryType)oldNamedEnum,(CommonEnums.DeliveryType)newNamedEnum);
                        break;
                }
            }
        }
    };

    // 准备初始化数据
    public void populateDefaultData() {

        // A blank form has every field null except deliveryType (TRANSFER_PROPERTY) and has no
        // snapshot. Every update method in updateFormDataUI therefore reports a change and clears
        // its view.
        PickupLetterGenerationFormData formData = new PickupLetterGenerationFormData();
        updateFormDataUI(formData);
    }
    // 更新显示UI
    public void updateFormDataUI(PickupLetterGenerationFormData form) {
        // Replaces the form wholesale. The comparison source is the new form's own oldFormData,
        // which is null for a freshly constructed form. In that case each update compares against
        // null.
        this.mFormData = form;
        PickupLetterGenerationFormData old = mFormData.oldFormData;

        // Every call here passes cascade=false. The views are redrawn from the form, but the form
        // is not changed and no trigger fires. The product call sits on the left of ||, so it
        // still runs when the company already changed.
        boolean isChanged = updateExchangeCompanyUI(old==null?null:old.exchangeCompany, mFormData.exchangeCompany, false);
        isChanged = updateProductCategoryUI(mFormData.allProducts, old==null?null:old.product, mFormData.product, false) || isChanged;

        boolean contractChanged;
        if (isChanged) {
            contractChanged = updatePivotContractsUI(old==null?null:old.pivotContract,mFormData.pivotContract,false);
        } else {
            contractChanged = updatePivotContractsUI(old==null?null:old.pivotContract,mFormData.pivotContract,false);
        }

        if (contractChanged) {
            assert mFormData.realStockModels == null;
            updatePivotRealStocksUI(old==null?null:old.realStockModels, mFormData.realStockModels, false);
        } else {
            updatePivotRealStocksUI(old==null?null:old.realStockModels, mFormData.realStockModels, false);
        }

        // Text fields are filled last. A null deliveryType is shown as TRANSFER_PROPERTY, while
        // the form itself keeps null.
        setPickupDeliveryType(mFormData.deliveryType);
        updatePickupSelfContent(mFormData.selfDriverName,mFormData.selfDriverPhone,mFormData.selfDriverCarNo,mFormData.selfDriverIdCard);
        updatePickupTransferContent(mFormData.transferCompany);
        updatePickupLetterNo(mFormData.customLetterNo);
    }

    /**
     * Shows the company via getValue and reports whether it differs from old. A null newItem
     * always counts as a change, even when old is also null, so a blank form still clears the
     * view. With cascadeWhenChanged, the form is updated first, which clears the contract and
     * stocks. Only then is TRIGGER_EXCHANGE_COMPANY fired, so the trigger sees the cleared
     * contract plus the snapshot of the old one.
     */
    protected boolean updateExchangeCompanyUI(SimpleCompanyModel old,SimpleCompanyModel newItem,boolean cascadeWhenChanged) {
        boolean result = false;
        if (newItem != null) {
            setText(R.id.tv_letter_exchange_partner,newItem.getValue());
        } else {
            setText(R.id.tv_letter_exchange_partner,null);
        }

        boolean isChanged;
        if (newItem != null) {
            // equals is called on newItem, so a null old is simply unequal.
            if (!newItem.equals(old)) {
                isChanged = true;
            } else {
                isChanged = false;
            }
        } else {
            isChanged = true;
        }
        if (isChanged) {
            if (cascadeWhenChanged) {
                mFormData.updateFieldExchangeCompany(newItem);
                mListenerHolder.notifyListener(ListenerHolderExt.TRIGGER_EXCHANGE_COMPANY,old,newItem);
            }
            result = true;
        }
        return result;
    }


    /**
     * The list is only used if no picker exists yet. Otherwise the existing picker is reshown with
     * its original categories.
     */
    public void populateAndShowProductPicker(@NonNull List<CommodityCategoryModel> allProductCategories) {

        populateAndRegisterProductCategoriesPicker(allProductCategories);
        mProductCategoryPickerView.show();
    }


    // 创建并且注册选择品种的PICKER
    void populateAndRegisterProductCategoriesPicker(List<CommodityCategoryModel> allProductCategories) {
        // Does nothing when a picker already exists or the list is null. In the null case
        // mProductCategoryPickerView stays unset.
        if (mProductCategoryPickerView == null && allProductCategories != null) {
            TextView chooserView = getView(R.id.tv_letter_product_category);
            // The picker is anchored to the category text view. Its pick callback casts both
            // values to detailed products and hands them to onUserProductCategoryChanged.
            mProductCategoryPickerView = PickerViewHelper.createAllAndUserProductCategoryOptionsV2(getViewPresenter().getContext(),
                    allProductCategories, null, chooserView,null, false, new PickerViewHelper.OnOptionPickListenerV2(){
                        @Override
                        public void onOptionPicked(OptionsPickerView optionsPickerView, TextView pivotView, Object old, Object newItem, List  list) {
                            onUserProductCategoryChanged((CommodityCategoryModel.CommodityDetailedProductModel)old,(CommodityCategoryModel.CommodityDetailedProductModel)newItem);
                        }
                    });
        }
    }

    // 更新选择品种的显示
    boolean updateProductCategoryUI(List<CommodityCategoryModel> allProductCategories,CommodityCategoryModel.CommodityDetailedProductModel old,CommodityCategoryModel.CommodityDetailedProductModel newItem, boolean cascadeWhenChanged) {
        boolean result = false;
        populateAndRegisterProductCategoriesPicker(allProductCategories);
        boolean isChanged;
        if (newItem != null) {
            if (!newItem.equals(old)) {
                isChanged = true;
            } else {
                isChanged = false;
            }
        } else {
            isChanged = true;
        }
        if (isChanged) {
            TextView chooserView = getView(R.id.tv_letter_product_category);
            if (newItem == null) {
                PickerViewHelper.clearSelectedProductCategory(chooserView,true);
            } else {
                PickerViewHelper.setSelectedProductCategory(chooserView,newItem);
            }
            if (cascadeWhenChanged) {
                mFormData.updateFieldProduct(newItem);
                mListenerHolder.notifyListener(ListenerHolderExt.TRIGGER_PRODUCT,old,newItem);
            }
            result = true;
        }
        return result;
    }

    /**
     * Called from the picker. The form clears the contract and stocks only if the product really
     * changed, but the notification is sent either way. Its trigger then compares the contract
     * against the snapshot.
     */
    protected void onUserProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel old, CommodityCategoryModel.CommodityDetailedProductModel newProduct) {
        mFormData.updateFieldProduct(newProduct);
        mListenerHolder.notifyListener(ListenerHolderExt.TRIGGER_PRODUCT,old,newProduct);
    }

    // 更新关联的合约显示
    boolean updatePivotContractsUI(LetterContractPickerModel old, LetterContractPickerModel newItem, boolean cascadeWhenChanged) {
        boolean result = false;
        boolean isChanged;
        if (newItem != null) {
            if (!newItem.equals(old)) {
                isChanged = true;
            } else {
                isChanged = false;
            }
        } else {
            isChanged = true;
        }
        if (isChanged) {
            if (newItem == null) {
                // Hands setData a zero-length list rather than null.
                mContractRecyclerViewHelper.setData(Arrays.asList(new LetterContractPickerModel[0]));
            } else {
                mContractRecyclerViewHelper.setData(Arrays.asList(new LetterContractPickerModel[]{newItem}));
            }
            if (cascadeWhenChanged) {
                mFormData.updateFieldContract(newItem);
                mListenerHolder.notifyListener(ListenerHolderExt.TRIGGER_CONTRACT,old,newItem);
            }
            result = true;
        }
        return result;
    }

    // 更新关联的实物显示
    boolean updatePivotRealStocksUI(List<RealStockModel> oldModels, List<RealStockModel> models, boolean cascadeWhenChanged) {
        boolean result = false;
        boolean isChanged;
        if (models != null) {
            isChanged = !models.equals(oldModels);
        } else {
            isChanged = true;
        }
        if (isChanged) {
            if (models == null || models.size() == 0) {
                mRealStockRecyclerViewHelper.setData(Arrays.asList(new RealStockModel[0]));
            } else {
                mRealStockRecyclerViewHelper.setData(models);
            }
            result = true;
        }
        return result;
    }

    /**
     * A null type becomes TRANSFER_PROPERTY, the default the form constructors use, so the picker
     * is always given a non-null value.
     */
    void setPickupDeliveryType(CommonEnums.DeliveryType type) {
        if (type == null) {
            type = CommonEnums.DeliveryType.TRANSFER_PROPERTY;
        }
        updatePickupDeliveryType(type);
    }

    /**
     * Reads the selection back from the enum helper, not from mFormData.
     */
    CommonEnums.DeliveryType getPickupDeliveryType() {
        return (CommonEnums.DeliveryType) mEnumPickHelper.getEnumPickerViewValueType(CommonEnumPickHelper.TYPE_PICKUP_TYPE);
    }

    void updatePickupDeliveryType(CommonEnums.DeliveryType type) {
        mEnumPickHelper.setEnumPickerViewValueForType(CommonEnumPickHelper.TYPE_PICKUP_TYPE,type,true);
    }

    /**
     * Records the new type, then swaps the two detail layouts: SELF_PICKUP shows the driver block
     * and hides the transfer block, and TRANSFER_PROPERTY does the reverse. Any other value,
     * including null, leaves visibility as it was.
     */
    private void onUserPickupDeliveryTypeChanged(CommonEnums.DeliveryType old,CommonEnums.DeliveryType newItem) {
        mFormData.updateFieldDeliveryType(newItem);

        View toShow = getView(R.id.layout_letter_delivery_self_content);
        View toHide = getView(R.id.layout_letter_delivery_transfer_content);
        if (newItem == CommonEnums.DeliveryType.SELF_PICKUP) {
            toShow.setVisibility(View.VISIBLE);
            toHide.setVisibility(View.GONE);
        } else if (newItem == CommonEnums.DeliveryType.TRANSFER_PROPERTY) {
            toShow.setVisibility(View.GONE);
            toHide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Raised while this class sets edit-text contents itself. MyTextWatcher ignores edits while it
     * is true. This works because EditText.setText runs its TextWatchers synchronously, before the
     * flag is lowered again.
     */
    private boolean mEditSelfChange;
    /**
     * Fills the four self-pickup fields without writing back into mFormData. The order of the
     * setText calls does not matter.
     */
    void updatePickupSelfContent(String driverName, String phone, String carNo, String driverIdCard) {
        mEditSelfChange = true;

        setText(R.id.et_letter_self_driver, driverName);
        setText(R.id.et_letter_self_car_no, carNo);
        setText(R.id.et_letter_self_contact, phone);
        setText(R.id.et_letter_self_contact_id,driverIdCard);

        mEditSelfChange = false;
    }

    /**
     * Fills the transfer target under the same write-back guard.
     */
    void updatePickupTransferContent(String transferTarget) {
        mEditSelfChange = true;
        setText(R.id.et_letter_transfer_target, transferTarget);
        mEditSelfChange = false;
    }

    /**
     * Fills the custom letter number under the same write-back guard.
     */
    void updatePickupLetterNo(String no) {
        mEditSelfChange = true;
        setText(R.id.et_letter_custom_no,no);
        mEditSelfChange = false;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (mViewCallback != null) {
            switch (v.getId()) {
                case R.id.tv_letter_exchange_partner:
                    mViewCallback.onPickExchangeCompanyClick();
                    break;
                case R.id.tv_letter_product_category:
                    // A category list cached in the form opens the picker locally. Without one,
                    // the presenter is asked to handle the tap.
                    if (mFormData.allProducts != null) {
                        populateAndShowProductPicker(mFormData.allProducts);
                    } else {
                        mViewCallback.onPickProductCategoryClick();
                    }
                    break;
                case R.id.tv_letter_pivot_contract:
                    // Returns null when company, product and delivery type are all set. Otherwise
                    // it returns the first missing field's message, shown as a toast instead of
                    // opening the contract pick.
                    String checkField = mFormData.isFiledContractDependencySatisfied();
                    if (checkField == null) {
                        mViewCallback.onPickPivotContractClick();
                    } else {
                       StyleHelper.showToast(getActivity(),checkField);
                    }
                    break;
                case R.id.tv_letter_pivot_real_stock:
                    // Requires company, product and pivot contract, with the same toast-on-failure
                    // handling.
                    String checkStock = mFormData.isFiledRealStockDependencySatisfied();
                    if (checkStock == null) {
                        mViewCallback.onPickPivotRealStocksClick();
                    } else {
                       StyleHelper.showToast(getActivity(),checkStock);
                    }
                    break;
                case R.id.tv_letter_delivery:
                    // Hides the soft keyboard before the delivery picker is shown.
                    AppHelper.hideInputMethod(getActivity());
                    mEnumPickHelper.showEnumPickerViewForType(getViewPresenter().getContext(),CommonEnumPickHelper.TYPE_PICKUP_TYPE,(TextView)v);
                    break;
                default:
            }
        }
    }

    /**
     * Maps field-change trigger ids to refresh work for the fields below them. Each refresh
     * compares mFormData.oldFormData with the current form. It must therefore run after the form's
     * updateField call has taken its snapshot and cleared the dependents.
     */
    class ListenerHolderExt extends ListenerHolder {

        public static final int TRIGGER_EXCHANGE_COMPANY = 1;
        public static final int TRIGGER_PRODUCT = 2;
        public static final int TRIGGER_CONTRACT = 3;
        public static final int TRIGGER_ = 4;

        public void init() {
            // 交易公司变化后，刷新关联合约显示
            registerTrigger(TRIGGER_EXCHANGE_COMPANY,new Trigger<SimpleCompanyModel>(){
                @Override
                public void onTriggerHappened(int trigger, SimpleCompanyModel old, SimpleCompanyModel newItem) {
                    // After a company change, the contract row is redrawn with cascade=true. For
                    // example, with snapshot contract C and current contract null, the list is
                    // emptied and TRIGGER_CONTRACT fires, which then redraws the stocks.
                    updatePivotContractsUI(mFormData.oldFormData==null?null:mFormData.oldFormData.pivotContract,mFormData.pivotContract,true);
                }
            });

            // 商品品种变化后，刷新关联合约显示
            registerTrigger(TRIGGER_PRODUCT,new Trigger<CommodityCategoryModel.CommodityDetailedProductModel>(){
                @Override
                public void onTriggerHappened(int trigger, CommodityCategoryModel.CommodityDetailedProductModel old, CommodityCategoryModel.CommodityDetailedProductModel newItem) {
                    // Product changes refresh exactly like company changes, since both clear the
                    // contract.
                    updatePivotContractsUI(mFormData.oldFormData==null?null:mFormData.oldFormData.pivotContract,mFormData.pivotContract,true);
                }
            });
            // 关联合约变化后，刷新关联的实物显示
            registerTrigger(TRIGGER_CONTRACT,new Trigger<LetterContractPickerModel>(){
                @Override
                public void onTriggerHappened(int trigger, LetterContractPickerModel old, LetterContractPickerModel newItem) {
                    // After a contract change, the stock list is redrawn against the snapshot's
                    // stocks.
                    updatePivotRealStocksUI(mFormData.oldFormData==null?null:mFormData.oldFormData.realStockModels,mFormData.realStockModels,true);
                }
            });
        }
    }

    /**
     * Read-only list showing the single pivot contract. Clicks, scrolling and load-more do
     * nothing.
     */
    class ContractRecyclerViewHelperImpl extends RecyclerViewHelper<LetterContractPickerModel> {

        public ContractRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void setupRecyclerView(RecyclerView recyclerView) {
            super.setupRecyclerView(recyclerView);
            // The list switches between zero and one rows, so it is not declared fixed-size.
            recyclerView.setHasFixedSize(false);
        }

        @Override
        protected void onItemClick(int position, LetterContractPickerModel item) {

        }
        @Override
        protected void onItemLongClick(int position, LetterContractPickerModel item) {
            // do nothing.
        }
        @Override
        protected void onItemChildClick(int position, View view, LetterContractPickerModel item, Object tag) {
            // do nothing.
        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<LetterContractPickerModel> responsor) {
            return new PivotContractItemHolder(parent,responsor);
        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // do nothing.
        }
        @Override
        protected void onLoadMore() {
            // do nothing.
        }

        class PivotContractItemHolder extends AbsItemViewHolder<LetterContractPickerModel> {

            public PivotContractItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<LetterContractPickerModel> responsor) {
                super(parent, R.layout.layout_item_pivot_contract, null, responsor);
            }

            @Override
            public void onItemViewCreated() {
                super.onItemViewCreated();
                // Clears the row's own background.
                ViewCompat.setBackground(itemView, null);
            }

            private void clearPadding(View v) {
            }

            @Override
            protected void onBindView(LetterContractPickerModel data) {
                ViewGroup itemLayout = (ViewGroup) itemView;
                TextView tvDate = itemLayout.findViewById(R.id.letter_pivot_contract_date);
                TextView tvContractNo = itemLayout.findViewById(R.id.letter_pivot_contract_no);
                TextView tvContractOrder = itemLayout.findViewById(R.id.letter_pivot_contract_order);
                TextView tvContractRealStock = itemLayout.findViewById(R.id.letter_pivot_contract_real_stock);

                LetterContractPickerModel item = data;
                // The creation date is formatted with the pattern yyyy-MM-dd.
                tvDate.setText(item.getCreatedAt()==null?"-":DateHelper.formatDate(item.getCreatedAt(),"yyyy-MM-dd"));
                tvContractNo.setText(item.getDisplayNo());

                String orders = item.getDisplayOrders();
                if (TextUtils.isEmpty(orders)) {
                    List<String> list = item.getContractOrderIds();
                    if (list == null || list.size() == 0) {
                        orders = "-";
                    } else {
                        orders = StringUtils.appendString(list,",");
                    }
                }
                tvContractOrder.setText(orders);

                String realStock = item.getDisplayRealStocks();
                if (TextUtils.isEmpty(realStock)) {
                    List<String> realStocks = item.getRealStockIds();
                    if (realStocks == null || realStocks.size() == 0) {
                        realStock = "-";
                    } else {
                        realStock = StringUtils.appendString(realStocks,",");
                    }
                }
                tvContractRealStock.setText(realStock);
            }

            @Override
            protected boolean isBackgroundStateful() {
                return false;
            }
        }
    }

    /**
     * Read-only list of the form's realStockModels. Clicks, scrolling and load-more do nothing.
     */
    class RealStockRecyclerViewHelperImpl extends RecyclerViewHelper<RealStockModel> {

        public RealStockRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public void setup() {
            super.setup();

        }

        @Override
        protected void setupRecyclerView(RecyclerView recyclerView) {
            super.setupRecyclerView(recyclerView);
            // Row count follows the stock list, so the list is not declared fixed-size.
            recyclerView.setHasFixedSize(false);
        }

        @Override
        protected void onItemClick(int position, RealStockModel item) {

        }

        @Override
        protected void onItemLongClick(int position, RealStockModel item) {
            // do nothing.
        }
        @Override
        protected void onItemChildClick(int position, View view, RealStockModel item, Object tag) {
            // do nothing.
        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<RealStockModel> responsor) {
            return new RealStockItemHolder(parent,responsor);
        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // do nothing.
        }
        @Override
        protected void onLoadMore() {
            // do nothing.
        }

        class RealStockItemHolder extends AbsItemViewHolder<RealStockModel> {

            public RealStockItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<RealStockModel> responsor) {
                super(parent, R.layout.layout_item_letter_real_stock, null, responsor);
            }

            @Override
            public void onItemViewCreated() {
                super.onItemViewCreated();
                ViewCompat.setBackground(itemView, null);
            }

            private void clearPadding(View v) {
            }

            @Override
            protected void onBindView(RealStockModel data) {
                ViewGroup itemLayout = (ViewGroup) itemView;
                RealStockModel item = data;

                setText(this,R.id.tv_real_sku_no,item.getStockProductSerialNo(),null);
                ProductAndWarehouseAttributes attr = item.getProductAndWarehouseAttributes();
                if (attr != null) {
                    setText(this,R.id.tv_real_sku_product, QuotationHelper.getProductAndAttributesFullName(attr.getProductCategoryName(),attr.getProductAttribute()),"-");
                } else {
                    setText(this,R.id.tv_real_sku_product,"-");
                }
                if (attr == null || attr.getWarehouse() == null) {
                    setText(this,R.id.tv_real_sku_warehouse,"-");
                } else {
                    setText(this,R.id.tv_real_sku_warehouse,attr.getWarehouse().getName(),"-");
                }
                // The real amount gets the same "-" default as the other fields.
                setText(this,R.id.tv_real_sku_amount,item.getRealAmount(),"-");
            }

            @Override
            protected boolean isBackgroundStateful() {
                return false;
            }


            /**
             * Skips the write when the row layout lacks the view, so the layout may omit any of
             * the four fields.
             */
            void setText(AbsItemViewHolder holder, int textViewId, CharSequence title) {
                View v = holder.getView(textViewId);
                if (v != null) {
                    holder.setText(textViewId, title);
                }
            }

            /**
             * Same guard, but passes a fallback text on to holder.setText.
             */
            void setText(AbsItemViewHolder holder, int textViewId, CharSequence title,CharSequence defaultText) {
                View v = holder.getView(textViewId);
                if (v != null) {
                    holder.setText(textViewId, title, defaultText);
                }
            }
        }
    }

    /**
     * Writes one edit text's trimmed content into the matching form field, bypassing the
     * updateField methods and their snapshot.
     */
    class MyTextWatcher implements TextWatcher {

        private int id;
        public MyTextWatcher(int id) {
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Ignored during fills done by code (mEditSelfChange). Input is trimmed, so "  abc "
            // is stored as "abc" and an all-space entry as an empty string.
            if (!mEditSelfChange) {
                String value = s.toString();
                if (value != null) value = value.trim();
                switch (id) {
                    case R.id.et_letter_self_driver:
                        mFormData.selfDriverName = value;
                        break;
                    case R.id.et_letter_self_contact:
                        mFormData.selfDriverPhone = value;
                        break;
                    case R.id.et_letter_self_car_no:
                        mFormData.selfDriverCarNo = value;
                        break;
                    case R.id.et_letter_transfer_target:
                        mFormData.transferCompany = value;
                        break;
                    case R.id.et_letter_custom_no:
                        mFormData.customLetterNo = value;
                        break;
                    case R.id.et_letter_self_contact_id:
                        mFormData.selfDriverIdCard = value;
                        break;
                }
            }
        }
    }

    /**
     * Serializable form state plus a snapshot of its previous values. Fields are public: the
     * delegate and MyTextWatcher write them directly. The updateField methods keep the dependency
     * chain, where company or product clears contract, and contract clears stocks.
     */
    public static class PickupLetterGenerationFormData implements Serializable {

        /**
         * True while an update batch is open. Nested updateField calls then skip re-snapshotting,
         * so oldFormData keeps the values from before the outermost change.
         */
        private boolean beginUpdateFields = false;
        /**
         * Values as they were before the latest change. It is null until the first change and
         * created lazily by ensureOldFormData.
         */
        public PickupLetterGenerationFormData oldFormData;
        /**
         * Selects the batching branch of the company, product and contract updaters. It starts
         * true.
         */
        boolean test = true;

        /**
         * Blank form: every field null except deliveryType, which is TRANSFER_PROPERTY.
         */
        public PickupLetterGenerationFormData() {
            this.exchangeDirection = null;
            this.exchangeCompany = null;
            this.product = null;
            this.pivotContract = null;
            this.realStockModels = null;

            this.deliveryType = CommonEnums.DeliveryType.TRANSFER_PROPERTY;

            this.transferCompany = null;
            this.selfDriverName = null;
            this.selfDriverPhone = null;

            this.selfDriverCarNo = null;
            this.customLetterNo = null;
        }

        /**
         * Prefills from a contract: direction, partner, product and the pivot contract built from
         * it. The transfer target defaults to the partner's full name for the BUY direction.
         * Stocks start null.
         */
        public PickupLetterGenerationFormData(ContractDetailHolderModel contract) {
            this.exchangeDirection = QuotationHelper.getContractExchangeDirection(contract.getContractAbstract());
            this.exchangeCompany = QuotationHelper.getContractExchangePartner(contract);
            this.product = contract.getContractAbstract().getProductModel();
            this.pivotContract = LetterContractPickerModel.createFrom(contract);
            this.realStockModels = null;
            this.deliveryType = CommonEnums.DeliveryType.TRANSFER_PROPERTY;
            this.transferCompany = QuotationHelper.getContractExchangePartnerFullName(contract.getContractAbstract(), CommonEnums.ExchangeDirection.BUY);
            this.selfDriverName = null;
            this.selfDriverPhone = null;

            this.selfDriverCarNo = null;
            this.selfDriverIdCard = null;
            this.customLetterNo = null;
        }

        /**
         * Rebuilds the form from an existing letter. The product comes from the first available
         * source: the letter's category, then the first real stock's attributes, then the
         * contract's product. If none applies it stays null. deliveryType is copied as-is and may
         * be null.
         */
        public PickupLetterGenerationFormData(PickupLetterDetailModel pickupLetter) {
            this.exchangeDirection = QuotationHelper.getLetterExchangeDirection(pickupLetter);
            this.exchangeCompany = QuotationHelper.getLetterExchangePartner(pickupLetter);
            if (pickupLetter.getProductCategoryModel() != null) {
                this.product = pickupLetter.getProductCategoryModel();
            } else if (pickupLetter.getLetterRealStockModels() != null && pickupLetter.getLetterRealStockModels().size()>0) {
                // Only the first stock is consulted; its category name and id make up the product.
                RealStockModel realStock = (RealStockModel) pickupLetter.getLetterRealStockModels().get(0);
                ProductAndWarehouseAttributes attributes = realStock.getProductAndWarehouseAttributes();
                if (attributes != null) {
                    this.product = new CommodityCategoryModel.CommodityDetailedProductModel(attributes.getProductCategoryName()
                            ,attributes.getProductCategoryId());
                }
            } else if (pickupLetter.getContractAsModel() != null && pickupLetter.getContractAsModel().getProductModel() != null) {
                this.product = pickupLetter.getContractAsModel().getProductModel();
            }
            this.pivotContract = LetterContractPickerModel.createFrom(pickupLetter.getContractAsModel());
            // Raw-list cast: elements are assumed to be RealStockModel without being checked here.
            this.realStockModels = (List<RealStockModel>) (List) pickupLetter.getLetterRealStockModels();

            this.deliveryType = pickupLetter.getDeliveryType();
            this.transferCompany = pickupLetter.getTransferCompany() == null ? null : pickupLetter.getTransferCompany().getName();
            this.selfDriverName = pickupLetter.getSelfDriverName();
            this.selfDriverPhone = pickupLetter.getSelfDriverPhone();
            this.selfDriverCarNo = pickupLetter.getSelfDriverCarNo();
            this.selfDriverIdCard = pickupLetter.getSelfDriverId();
            this.customLetterNo = pickupLetter.getDisplayNo();
        }

        /**
         * Creates the snapshot holder on first need.
         */
        private void ensureOldFormData() {
            if (oldFormData == null) {
                oldFormData = new PickupLetterGenerationFormData();
            }
        }

        /**
         * Copies current values into oldFormData and opens a batch. oldFormData must already
         * exist, because copyTo writes into it; the updateField methods call ensureOldFormData
         * first.
         */
        public void beginUpdateFields() {
            copyTo(oldFormData);
            beginUpdateFields = true;
        }

        /**
         * Closes the batch. The snapshot is kept for the triggers to compare against.
         */
        public void endUpdateFields() {
            beginUpdateFields = false;
        }

        public CommonEnums.ExchangeDirection exchangeDirection;
        public SimpleCompanyModel exchangeCompany;
        public CommodityCategoryModel.CommodityDetailedProductModel product;
        public LetterContractPickerModel pivotContract;
        public List<RealStockModel> realStockModels;
        public CommonEnums.DeliveryType deliveryType;
        public String transferCompany;
        public String selfDriverName;
        public String selfDriverPhone;
        public String selfDriverCarNo;
        public String customLetterNo;
        public String selfDriverIdCard;
        /**
         * Category catalogue for the product picker. It is not copied into the snapshot.
         */
        public List<CommodityCategoryModel> allProducts;

        /**
         * Trace: company A, contract C, stocks [S], then B is set. The snapshot gets {A, C, [S]}
         * and a batch opens. updateFieldContract(null) then clears the stocks and the contract
         * without re-snapshotting. The company becomes B. Result: form {B, null, null},
         * oldFormData {A, C, [S]}.
         */
        public void updateFieldExchangeCompany(SimpleCompanyModel newCompany) {
            if (test ) {
                if(CheckupGenerationDelegateStep1.CheckupGenerationFormData.isFiledChanged(this.exchangeCompany,newCompany)) {
                    boolean beginUpdateFieldsInvokeByMe = false;
                    if (!beginUpdateFields) {
                        ensureOldFormData();
                        copyTo(oldFormData);
                        beginUpdateFields();
                        beginUpdateFieldsInvokeByMe = true;
                    }
                    // 设置缓存的数据
                    updateFieldContract(null);
                    this.exchangeCompany = newCompany;
                    // Only the call that opened the batch closes it, so an outer batch stays open.
                    if (beginUpdateFieldsInvokeByMe) {
                        endUpdateFields();
                    }
                }
            } else {
                // Same effect without the batch flag. The nested contract and stock updaters each
                // take their own snapshot.
                if(CheckupGenerationDelegateStep1.CheckupGenerationFormData.isFiledChanged(this.exchangeCompany,newCompany)) {
                    if (!beginUpdateFields) {
                        ensureOldFormData();
                        copyTo(oldFormData);
                    }
                    // 设置缓存的数据
                    updateFieldContract(null);
                    this.exchangeCompany = newCompany;
                }
            }
        }
        /**
         * Same pattern as the company: a real product change clears contract and stocks inside one
         * batch, then assigns the product.
         */
        public void updateFieldProduct(CommodityCategoryModel.CommodityDetailedProductModel newProduct) {
            if (test ) {
                if(CheckupGenerationDelegateStep1.CheckupGenerationFormData.isFiledChanged(this.product,newProduct)) {
                    boolean beginUpdateFieldsInvokeByMe = false;
                    if (!beginUpdateFields) {
                        ensureOldFormData();
                        copyTo(oldFormData);
                        beginUpdateFields();
                        beginUpdateFieldsInvokeByMe = true;
                    }
                    // 设置缓存的数据
                    updateFieldContract(null);
                    this.product = newProduct;
                    if (beginUpdateFieldsInvokeByMe) {
                        endUpdateFields();
                    }
                }
            } else {
                if(CheckupGenerationDelegateStep1.CheckupGenerationFormData.isFiledChanged(this.product,newProduct)) {
                    if (!beginUpdateFields) {
                        ensureOldFormData();
                        copyTo(oldFormData);
                    }
                    // 设置缓存的数据
                    updateFieldContract(null);
                    this.product = newProduct;
                }
            }
        }

        /**
         * Has no dependents. Outside a batch it re-snapshots, so oldFormData then reflects the
         * state just before this change.
         */
        public void updateFieldDeliveryType(CommonEnums.DeliveryType newDeliveryType) {
            if(CheckupGenerationDelegateStep1.CheckupGenerationFormData.isFiledChanged(this.deliveryType,newDeliveryType)) {
                if (!beginUpdateFields) {
                    ensureOldFormData();
                    copyTo(oldFormData);
                }
                // 设置缓存的数据
                this.deliveryType = newDeliveryType;
            }
        }

        /**
         * When transferCompany is empty and a contract is given, the transfer target is filled
         * from the contract's buyer company. A target already entered is never replaced. The
         * stocks are cleared before the contract is assigned.
         */
        public void updateFieldContract(LetterContractPickerModel newContract) {
            if (test ) {
                if(CheckupGenerationDelegateStep1.CheckupGenerationFormData.isFiledChanged(this.pivotContract,newContract)) {
                    boolean beginUpdateFieldsInvokeByMe = false;
                    if (!beginUpdateFields) {
                        ensureOldFormData();
                        copyTo(oldFormData);
                        beginUpdateFields();
                        beginUpdateFieldsInvokeByMe = true;
                    }
                    // 设置缓存的数据
                    if (TextUtils.isEmpty(transferCompany) && newContract != null) {
                        transferCompany = newContract.getBuyerCompany();
                    }
                    updateFiledRealStocks(null);
                    this.pivotContract = newContract;
                    if (beginUpdateFieldsInvokeByMe) {
                        endUpdateFields();
                    }
                }
            } else {
                if(CheckupGenerationDelegateStep1.CheckupGenerationFormData.isFiledChanged(this.pivotContract,newContract)) {
                    if (!beginUpdateFields) {
                        ensureOldFormData();
                        copyTo(oldFormData);
                    }
                    // 设置缓存的数据
                    if (TextUtils.isEmpty(transferCompany) && newContract != null) {
                        transferCompany = newContract.getBuyerCompany();
                    }
                    updateFiledRealStocks(null);
                    this.pivotContract = newContract;
                }
            }
        }
        /**
         * End of the chain. Outside a batch it snapshots, then assigns the list as given.
         */
        public void updateFiledRealStocks(List<RealStockModel> newRealStocks) {
            if(CheckupGenerationDelegateStep1.CheckupGenerationFormData.isFiledChanged(this.realStockModels,newRealStocks)) {
                if (!beginUpdateFields) {
                    ensureOldFormData();
                    copyTo(oldFormData);
                }
                // 设置缓存的数据
                this.realStockModels = newRealStocks;
            }
        }

        /**
         * Returns the first failing message, or null when valid. Stock prerequisites come first,
         * then delivery type and stocks. For TRANSFER_PROPERTY only the transfer target is
         * checked. For SELF_PICKUP: name, phone, ID and car number must be non-empty, the phone
         * must pass AuthenticatorChecker, and the ID must pass IDCardUtils. Those two checks
         * return fixed messages directly. Any other delivery type skips the detail checks.
         */
        public String allFieldsValid() {
            String result = null;

            String checkRealStock = isFiledRealStockDependencySatisfied();
            if (checkRealStock == null) {
                result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.nullCheck(deliveryType,"提货方式");
                if (result == null) {
                    result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.nullCheck(realStockModels,"提货信息");
                    if (result == null) {   // check delivery info
                        if (this.deliveryType == CommonEnums.DeliveryType.TRANSFER_PROPERTY){
                            result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.emptyCheck(transferCompany,"转货公司");
                        } else if (this.deliveryType == CommonEnums.DeliveryType.SELF_PICKUP ){
                            // check driver name
                            result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.emptyCheck(selfDriverName,"提货司机");
                            if (result == null) {
                                // check self driver phone
                                result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.emptyCheck(selfDriverPhone,"提货司机联系方式");
                                if (result == null) {
                                    // check id card
                                    result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.emptyCheck(selfDriverIdCard,"身份证号");
                                    if (result == null) {
                                        // check car no.
                                        result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.emptyCheck(selfDriverCarNo,"提货车牌号");
                                        if (result == null) {
                                            if (selfDriverName.length() < 1) {
                                            }

                                            // The phone is validated with the LOGIN_USERNAME
                                            // policy of AuthenticatorChecker.
                                            AuthenticatorChecker.DefaultChecker phoneChecker = new AuthenticatorChecker.DefaultChecker(null,selfDriverPhone, AuthenticatorChecker.FormCheckerPolicy.LOGIN_USERNAME);
                                            boolean checkPhone = AuthenticatorChecker.checkField(phoneChecker);
                                            if (!checkPhone) {
                                                return "提货司机联系方式不正确";
                                            }
                                            boolean checkId = IDCardUtils.validateCard(selfDriverIdCard);
                                            if (!checkId) {
                                                return "提货司机身份证不正确";
                                            }
                                            result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.emptyCheck(selfDriverName,"提货司机");
                                            if (result == null) {
                                                // check self driver phone
                                                result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.emptyCheck(selfDriverPhone,"提货司机联系方式");
                                                if (result == null) {
                                                    // check id card
                                                    result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.emptyCheck(selfDriverIdCard,"身份证号");
                                                    if (result == null) {
                                                        // check car no.
                                                        result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.emptyCheck(selfDriverCarNo,"提货车牌号");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                return checkRealStock;
            }


            return result;
        }

        /**
         * Prerequisites for picking a contract: company, then product, then delivery type. Returns
         * the first missing field's message, or null.
         */
        public String isFiledContractDependencySatisfied() {
            String result = null;
            result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.nullCheck(exchangeCompany,"交易公司");
            if (result == null) {
                result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.nullCheck(product,"商品种类");
                if (result == null) {
                    result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.nullCheck(this.deliveryType,"提货方式");
                    if (result == null) {
                        // 对于关联合约而言，不需要其他内容也可以填
                        result = null;
                    }

                }
            }
            return result;
        }

        /**
         * Prerequisites for picking stocks: company, then product, then pivot contract. Delivery
         * type is not required here.
         */
        public String isFiledRealStockDependencySatisfied() {
            String result = null;
            result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.nullCheck(exchangeCompany,"交易公司");
            if (result == null) {
                result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.nullCheck(product,"商品种类");
                if (result == null) {
                    result = CheckupGenerationDelegateStep1.CheckupGenerationFormData.nullCheck(this.pivotContract,"关联合同");
                    if (result == null) {
                        result = null;
                    }
                }
            }
            return result;
        }

        /**
         * Copies references only, not the stock list or models. It covers eleven fields;
         * selfDriverIdCard, allProducts and the snapshot and batch fields keep their values in
         * dest.
         */
        void copyTo(PickupLetterGenerationFormData dest) {
            dest.exchangeDirection = exchangeDirection;
            dest.exchangeCompany = exchangeCompany;
            dest.product = product;
            dest.pivotContract = pivotContract;
            dest.realStockModels = realStockModels;
            dest.deliveryType = deliveryType;
            dest.transferCompany = transferCompany;
            dest.selfDriverName = selfDriverName;
            dest.selfDriverPhone = selfDriverPhone;
            dest.selfDriverCarNo = selfDriverCarNo;
            dest.customLetterNo = customLetterNo;
        }
    }

    /**
     * Implemented on the presenter side. onViewClick calls these when a pick needs data the
     * delegate does not hold. For contracts and stocks, the local dependency checks must pass
     * first.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {

        void onPickExchangeCompanyClick();

        void onPickProductCategoryClick();

        void onPickPivotContractClick();

        void onPickPivotRealStocksClick();

    }
}
