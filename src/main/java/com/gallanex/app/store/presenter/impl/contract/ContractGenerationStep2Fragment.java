/*
 * Runs the second step of contract generation: it takes the step-one form from the arguments,
 * queries warehouse freight for the orders' warehouses through the base presenter's request and
 * transform cycle, and builds one wrapper per order with its freight and bound real stocks for the
 * view delegate. Freight privilege comes either from the step-one form or from a
 * ContractMetaHelper request of type 1, and it gates every entry into batch freight editing.
 * Freight edits and contract-finished notices arrive through event bus subscriptions that are
 * created once when first needed and released in onDestroyView. The preview action merges the
 * step-one form with the user's entries into a step-two form and navigates on.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.CommonEnums.DeliveryType;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.contract.ContractMetaModel;
import com.gallanex.app.store.domain.model.contract.WarehouseWithFreightModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel.CommodityDetailedProductModel;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.contract.ContractMetaUseCases;
import com.gallanex.app.store.domain.usecase.contract.ContractMetaUseCases.ContractFreightPrivilegeCheckerHandlerWrapper;
import com.gallanex.app.store.domain.usecase.contract.WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.ContractMetaHelper;
import com.gallanex.app.store.presenter.data.helper.DataHelper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The generic arguments tie the base presenter's load cycle together: getDataRequestId builds the
 * request, createUseCaseHandlerWrapper runs it, and transformUIData turns the response into the
 * ContractFormData that the delegate displays.
 */
public class ContractGenerationStep2Fragment extends CommonDataFragmentPresenter<ContractGenerationStep2Delegate, ContractGenerationStep2Delegate.ViewCallback, WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues, WarehouseFreightQueryUseCaseHandlerWrapper.ResponseValue, ContractGenerationStep2Delegate.ContractFormData> {
    /**
     * writeArgs stores the step-one form under this key and onReadArgs reads it back, so both must
     * keep using the same key.
     */
    private static final String KEY_FORM = "key_form";
    public static final boolean CORRECT_FREIGHT = true;
    /**
     * Set in onReadArgs and then dereferenced without a null check by most methods, so the
     * arguments bundle must carry the form before onActivityCreated runs.
     */
    private ContractGenerationStep1Fragment.ContractGenerationStep1Form mContractGenerationForm;
    /**
     * Null means not subscribed, which keeps a single freight-update subscription even when the
     * freight edit screen is opened several times.
     */
    private Subscription mWarehouseFreightSubscription;
    /**
     * Null means not subscribed; set once by registerContractFinishedListener so that repeated
     * previews share one listener.
     */
    private Subscription mContractFinishedSubscription;

    /**
     * Holds the last result of transformUIData; onWarehouseFreightUpdated changes its wrappers in
     * place, and while it is still null (before the first response) freight events are ignored.
     */
    private ContractGenerationStep2Delegate.ContractFormData mFormData;

    /**
     * Created on the first real stock picker click and reused for every later picker launch.
     */
    private RealStockPickerEventHelper mRealStockPickerEventHelper;
    // Key:  position of order , Value : selected real stocks
    private SparseArray<List<RealStockModel>> mSelectedRealStocks = new SparseArray<>();
    private SparseArray<List<RealStockModel>> mTotalRealStocks = new SparseArray<>();
    private List<RealStockModel> mRestRealStocks;

    /**
     * True while the batch product-name form is visible; onCreateOptionsMenu reads it to pick the
     * title and menu, and the delegate callbacks toggle it before invalidating the menu.
     */
    private boolean mBatchEditProductFormShown;
    /**
     * Owns the pending privilege request in slot 1; it is null when no request is pending or after
     * cancelCheckContractFreightPriv.
     */
    private ContractMetaHelper mContractMetaHelper;
    /**
     * Null means the privilege is still unknown; every gate blocks freight editing only when this
     * is non-null and denies the privilege, so an unknown state lets editing through.
     */
    private ContractMetaModel mContractMetaModel;

    /**
     * Must be called on the fragment's arguments bundle before it is created; the form is stored
     * as a Serializable, so its class and fields must stay serializable.
     */
    public static void writeArgs(Bundle args, ContractGenerationStep1Fragment.ContractGenerationStep1Form form) {
        args.putSerializable(KEY_FORM, form);
    }

    @Override
    protected void onReadArgs(Bundle arguments) {
        super.onReadArgs(arguments);
        // The cast assumes that writeArgs put a step-one form under KEY_FORM; any other value
        // makes it throw ClassCastException.
        mContractGenerationForm = (ContractGenerationStep1Fragment.ContractGenerationStep1Form) arguments.getSerializable(KEY_FORM);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // While the batch rename form is open only the title is set, so none of the three actions
        // can be picked until the form is hidden.
        if (mBatchEditProductFormShown) {
            setCenterTitle("批量修改商品名");
        } else {
            setCenterTitle("生成合同(二)");
            // Item ids 0, 1 and 2 are matched in onOptionsItemSelected, so changing an id here
            // needs the same change in the switch; the order argument fixes where each item
            // appears in the overflow menu.
            menu.add(0, 0, 0, "合同预览").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.add(0, 1, 1, "批量添加运杂费").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.add(0, 2, 2, "批量修改商品名").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        // Id 0 opens the preview, id 1 opens batch freight editing after the privilege check, and
        // id 2 shows the batch product-name popup.
        switch (item.getItemId()) {
            case 0:
                consumed = true;
                checkAndNext();
                break;
            case 1:
                consumed = true;
                // A null meta model passes this check, so the freight screen can open before the
                // privilege has loaded.
                if (mContractMetaModel != null && !mContractMetaModel.isHasContractFreightPrivilege()) {
                    StyleHelper.showNormalToast(getContext(), "您无法修改运杂费");
                    break;
                }
                navigateWarehouseFreightEditionScreen();
                break;
            case 2:
                consumed = true;
                getViewDelegate().showUpdateContractProductPopup();
                break;
        }
        // Only ids this switch does not handle reach the superclass.
        if (consumed) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When step one already carried the meta model, it is used directly and no privilege
        // request is made.
        ContractMetaModel contractMetaModel = mContractGenerationForm.contractMetaModel;
        if (contractMetaModel != null) {
            mContractMetaModel = contractMetaModel;
            onContractFreightPrivilegeLoaded();
        } else {
            // Otherwise the helper may answer from its cache at once or load the privilege
            // asynchronously.
            checkContractFreightPriv();
        }

        // Passes the current flag to the delegate again, because the view can be rebuilt while the
        // field keeps its value.
        getViewDelegate().setBatchEditProductFormShown(mBatchEditProductFormShown);
        // The discount privilege is enabled only when the exchange direction is SELL; BUY and any
        // other direction disable it.
        if (CommonEnums.ExchangeDirection.SELL == mContractGenerationForm.currentExchangeDirection) {
            getViewDelegate().setContractDiscountPriv(true);
        } else {
            getViewDelegate().setContractDiscountPriv(false);
        }
    }

    @Override
    public boolean interceptBackPressed() {
        return super.interceptBackPressed();
    }

    @Override
    public boolean interceptTouchEvent(MotionEvent event) {
        return super.interceptTouchEvent(event);
    }

    @Override
    public boolean onHomeUpClick() {
        return super.onHomeUpClick();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops event callbacks from reaching a destroyed view, and resetting the
        // field lets a rebuilt view subscribe again.
        if (mWarehouseFreightSubscription != null) {
            mWarehouseFreightSubscription.unsubscribe();
            mWarehouseFreightSubscription = null;
        }
        if (mContractFinishedSubscription != null) {
            mContractFinishedSubscription.unsubscribe();
            mContractFinishedSubscription = null;
        }
        // Cancels any pending privilege request before the superclass tears down the view.
        cancelCheckContractFreightPriv();
        super.onDestroyView();
    }

    private void onContractFreightPrivilegeLoaded() {
        // Guards against a privilege result that arrives before the delegate exists or after the
        // view is gone.
        if (getViewDelegate() != null) {
            getViewDelegate().setContractMetaModel(mContractMetaModel);
        }
    }

    private void cancelCheckContractFreightPriv() {
        if (mContractMetaHelper != null) {
            // Slot 1 is the request type used for the freight privilege throughout this class;
            // clearing the field makes checkContractFreightPriv create a new helper next time.
            mContractMetaHelper.cancelRequest(1);
            mContractMetaHelper = null;
        }
    }

    private void checkContractFreightPriv() {
        // Does nothing once the privilege model is known.
        if (mContractMetaModel == null) {
            List<OrderModel> currentPivotOrders = mContractGenerationForm.currentPivotOrders;
            // The request needs the first pivot order's id; with no orders it returns early and
            // the model stays null, which leaves freight editing allowed.
            if (currentPivotOrders == null || currentPivotOrders.size() == 0) {
                return;
            }
            if (mContractMetaHelper == null) {
                mContractMetaHelper = new ContractMetaHelper();
            } else {
                // A reused helper first drops any earlier slot-1 request so only one is
                // outstanding.
                mContractMetaHelper.cancelRequest(1);
            }
            String pivotOrderId = currentPivotOrders.get(0).getId();
            ContractFreightPrivilegeCheckerHandlerWrapper.ResponseValue response =
                    (ContractFreightPrivilegeCheckerHandlerWrapper.ResponseValue) mContractMetaHelper
                            .getContractMetaData(1);
            if (response != null) {
                mContractMetaModel = response.getData();
                onContractFreightPrivilegeLoaded();
            } else {
                ContractMetaUseCases.ContractFreightPrivilegeCheckerHandlerWrapper.RequestValues requestValues =
                        ContractMetaHelper.createRequestValuesForFreightPrivilege(pivotOrderId);
                // The listener runs later; on success the model is replaced and pushed to the
                // view, and on failure the model stays null.
                mContractMetaHelper.loadContractMeta(1,
                        requestValues, new DataHelper.DataLoadListener<UseCase.ResponseValue>() {
                            @Override
                            public void onDataRequestSucceed(int type, UseCase.ResponseValue data) {
                                // The instanceof check ignores any other response type, leaving
                                // the model unchanged while still releasing the slot.
                                if (data instanceof ContractFreightPrivilegeCheckerHandlerWrapper.ResponseValue) {
                                    mContractMetaModel =
                                            ((ContractFreightPrivilegeCheckerHandlerWrapper.ResponseValue) data)
                                                    .getData();
                                    onContractFreightPrivilegeLoaded();
                                }
                                // Releases slot 1 after a success, just as the failure path does.
                                mContractMetaHelper.cancelRequest(1);
                            }

                            @Override
                            public void onDataRequestFailed(int type, ApiException exception) {
                                mContractMetaHelper.cancelRequest(1);
                            }
                        });
            }
        }
    }


    /**
     * Maps each current pivot order to its id through StringUtils.converterList.
     */
    protected List<String> extractOrderList() {
        List<OrderModel> orderModels = mContractGenerationForm.currentPivotOrders;
        return StringUtils.converterList(orderModels, new StringUtils.EntryConverter<OrderModel, String>() {
            @Override
            public String convert(OrderModel entry) {
                return entry.getId();
            }
        });
    }

    /**
     * Assumes the order has a product with a warehouse; a null product or warehouse throws
     * NullPointerException.
     */
    protected String extractWarehouse(MultipleProductsOrderModel orderModel) {
        SimpleWarehouse simpleWarehouse = orderModel.getProduct().getWarehouse();
        return simpleWarehouse.getName();
    }

    /**
     * Only QUOTATION orders report a seller warehouse; any other type returns null, which the
     * freight lookups treat as no match, so such orders keep the default freight.
     */
    protected String extractSellerWarehouse(MultipleProductsOrderModel orderModel) {
        if (orderModel.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
            return extractWarehouse(orderModel);
        }
        return null;
    }

    /**
     * Collects the distinct warehouse names of QUOTATION orders in first-seen order; for orders in
     * warehouses A, B and A the result is [A, B]. This list feeds the batch freight edit screen.
     */
    protected List<String> extractOrderSellerWarehouseList() {
        List<OrderModel> orderModels = mContractGenerationForm.currentPivotOrders;
        List<String> warehouseList = new ArrayList<>();
        for (OrderModel order : orderModels) {
            MultipleProductsOrderModel orderModel = (MultipleProductsOrderModel) order;
            if (orderModel.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
                String warehouseName = extractWarehouse(orderModel);
                if (warehouseName != null && !warehouseList.contains(warehouseName)) {
                    warehouseList.add(warehouseName);
                }
            }
        }
        return warehouseList;
    }

    /**
     * Like extractOrderSellerWarehouseList but covers every order regardless of quotation type;
     * this wider list is what the freight query asks for.
     */
    protected List<String> extractOrderWarehouseList() {
        List<OrderModel> orderModels = mContractGenerationForm.currentPivotOrders;
        List<String> warehouseList = new ArrayList<>();
        for (OrderModel order : orderModels) {
            MultipleProductsOrderModel orderModel = (MultipleProductsOrderModel) order;
            String warehouseName = extractWarehouse(orderModel);
            if (warehouseName != null && !warehouseList.contains(warehouseName)) {
                warehouseList.add(warehouseName);
            }
        }
        return warehouseList;
    }

    @Override
    protected WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues getDataRequestId() {
        List<String> orderList = extractOrderWarehouseList();
        WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues requestValues =
                new WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues(orderList);
        requestValues.setSellerCompany(getContractSellerCompany());
        return requestValues;
    }

    @Override
    protected UseCaseHandlerWrapper<WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues,
            WarehouseFreightQueryUseCaseHandlerWrapper.ResponseValue> createUseCaseHandlerWrapper() {
        // The repository from the LOGIC slot is cast to BusinessRepo, so that slot must hold a
        // BusinessRepo.
        return new WarehouseFreightQueryUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }


    /**
     * Returns null when selling and the user's profile has no company; when buying,
     * currentExchangeCompany must be non-null.
     */
    protected String getContractSellerCompany() {
        String selectedCompany;
        if (CommonEnums.ExchangeDirection.BUY == mContractGenerationForm.currentExchangeDirection) {
            // 买：卖方公司为选择的对方公司
            selectedCompany = mContractGenerationForm.currentExchangeCompany.getId();
        } else {
            // 卖：卖方公司为当前用户所属公司
            ProfileCompany profileCompany = UserManager.getInstance().getProfileSafely().getCompany();
            selectedCompany = profileCompany != null ? profileCompany.getId() : null;
        }
        return selectedCompany;
    }

    /**
     * Linear search that returns the first tuple whose first value equals the warehouse name, or
     * null when the name is null or nothing matches; the second value is the freight string.
     */
    private Tuple2<String, String> findTargetFreight(List<Tuple2<String, String>> freightList, String warehouseName) {
        if (warehouseName != null) {
            for (Tuple2<String, String> freight : freightList) {
                if (warehouseName.equals(freight.getData1())) {
                    return freight;
                }
            }
        }
        return null;
    }

    /**
     * Same first-match search over the query response, keyed on each model's warehouse name; every
     * model must have a non-null warehouse.
     */
    private WarehouseWithFreightModel findTargetWarehouseWithFreightModel(List<WarehouseWithFreightModel> freightList,
                                                                          String warehouseName) {
        if (warehouseName != null) {
            for (WarehouseWithFreightModel freight : freightList) {
                if (warehouseName.equals(freight.getWarehouse().getName())) {
                    return freight;
                }
            }
        }
        return null;
    }

    /**
     * For TRANSFER_PROPERTY delivery the freight is looked up per product category id, so a map of
     * {"p1":"15"} gives "15" for product p1 but null for a product missing from the map; a missing
     * map or product gives "0". Other delivery types use the warehouse's own freight.
     */
    private String fixWarehouseWithFreight(WarehouseWithFreightModel warehouseWithFreightModel,
                                           MultipleProductsOrderModel orderModel) {
        String freight;
        if (DeliveryType.TRANSFER_PROPERTY.getName().equals(mContractGenerationForm.deliveryType)) {
            CommodityDetailedProductModel product = QuotationHelper.extractProductCategory(orderModel);
            Map<String, String> transferFeeMap = warehouseWithFreightModel.getProductPropertyTransferFee();
            if (transferFeeMap != null && product != null) {
                freight = transferFeeMap.get(product.getId());
            } else {
                freight = String.valueOf(0);
            }
        } else {
            freight = warehouseWithFreightModel.getFreight();
        }
        return freight;
    }

    @Override
    protected ContractGenerationStep2Delegate.ContractFormData transformUIData(WarehouseFreightQueryUseCaseHandlerWrapper.ResponseValue responseValue) {
        ContractGenerationStep2Delegate.ContractFormData formData = new ContractGenerationStep2Delegate.ContractFormData();
        List<WarehouseWithFreightModel> warehouseWithFreightModels = responseValue.getWarehouseWithFreightList();
        List<OrderModel> orderModels = mContractGenerationForm.currentPivotOrders;

        int size = orderModels.size();
        List<ContractGenerationStep2Delegate.ContractOrderWrapper> orderListWrapper = new ArrayList<>(size);
        // Each wrapper is created with its list index i, and the cast requires every pivot order
        // to be a MultipleProductsOrderModel.
        for (int i = 0; i < size; i++) {
            MultipleProductsOrderModel orderModel = (MultipleProductsOrderModel) orderModels.get(i);
            ContractGenerationStep2Delegate.ContractOrderWithRealStockWrapper orderWrapper = ContractGenerationStep2Delegate.ContractOrderWrapper.wrap(i, orderModel);
            String warehouseName = extractSellerWarehouse(orderModel);
            WarehouseWithFreightModel freight = findTargetWarehouseWithFreightModel(warehouseWithFreightModels,
                    warehouseName);
            // Orders with no seller warehouse, or whose warehouse is missing from the response,
            // get freight "0".
            if (freight != null) {
                String dataFreight = fixWarehouseWithFreight(freight, orderModel);
                orderWrapper.freight = dataFreight;
            } else {
                orderWrapper.freight = String.valueOf(0);
            }
            OrderRealStockModel orderRealStockModel = orderModel.getOrderRealStockModel();
            // When the order carries real stock data, the bound stocks and their ids are copied in
            // and the real amount is recomputed from them.
            if (orderRealStockModel != null) {
                orderWrapper.boundStockList = orderRealStockModel.getRealStocksBound();
                orderWrapper.boundStockIdList = orderRealStockModel.getRealStockIdsBound();
                orderWrapper.updateRealAmountByStocks(orderModel, orderRealStockModel);
            }
            orderListWrapper.add(orderWrapper);
        }

        formData.orderWrapperList = orderListWrapper;
        formData.evaluationType = mContractGenerationForm.currentEvaluationType;
        // Kept so that later freight events can update these same wrappers.
        mFormData = formData;
        return formData;
    }

    @Override
    protected ContractGenerationStep2Delegate.ViewCallback createViewCallback() {
        return new DelegateCallbackImpl();
    }

    @Override
    protected Class<? extends ContractGenerationStep2Delegate> getViewDelegateClass() {
        return ContractGenerationStep2Delegate.class;
    }

    /**
     * Applies edited freight values from the batch freight screen to the cached wrappers.
     */
    private void onWarehouseFreightUpdated(EventHolder.WarehouseFreightUpdateEvent event) {
        // Privilege is checked again here because an event can arrive after the privilege loaded
        // as denied.
        if (mContractMetaModel != null && !mContractMetaModel.isHasContractFreightPrivilege()) {
            StyleHelper.showNormalToast(getContext(), "您无法修改运杂费");
            return;
        }
        ContractGenerationStep2Delegate.ContractFormData formData = mFormData;
        if (formData == null) {
            return;
        }
        List<ContractGenerationStep2Delegate.ContractOrderWrapper> orderWrapperList = formData.orderWrapperList;
        List<Tuple2<String, String>> warehouseFreightList = event.warehouseFreightList;
        // Only orders whose seller warehouse appears in the event change; with an event of
        // [("A","20")], an order in A gets "20" and an order in B keeps its freight.
        for (ContractGenerationStep2Delegate.ContractOrderWrapper orderWrapper : orderWrapperList) {
            MultipleProductsOrderModel orderModel = (MultipleProductsOrderModel) orderWrapper.orderModel;
            String warehouseName = extractSellerWarehouse(orderModel);
            Tuple2<String, String> freight = findTargetFreight(warehouseFreightList, warehouseName);
            if (freight != null) {
                orderWrapper.freight = freight.getData2();
            }
        }
        // The wrappers were changed in place, so the view has to redraw.
        getViewDelegate().refreshDataView();
    }

    private void navigateWarehouseFreightEditionScreen() {
        // Subscribes only once; later calls just navigate again.
        if (mWarehouseFreightSubscription == null) {
            mWarehouseFreightSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.WarehouseFreightUpdateEvent.class)
                    .subscribe(new Action1<EventHolder.WarehouseFreightUpdateEvent>() {
                        @Override
                        public void call(EventHolder.WarehouseFreightUpdateEvent warehouseFreightUpdateEvent) {
                            // Events that arrive while no view exists are dropped.
                            if (getViewDelegate() != null) {
                                onWarehouseFreightUpdated(warehouseFreightUpdateEvent);
                            }
                        }
                    });
        }
        ContractBatchFreightEditionFragment.WarehouseFreightForm freightForm =
                new ContractBatchFreightEditionFragment.WarehouseFreightForm();
        // The edit screen gets only the seller warehouses of QUOTATION orders, the same set that
        // onWarehouseFreightUpdated can match.
        freightForm.warehouseList = extractOrderSellerWarehouseList();
        Navigator.getInstance().navigateWarehouseFreightEditionScreen(getContext(), freightForm);
    }

    /**
     * Builds the step-two form from the step-one values plus the user's entries, then opens the
     * contract preview.
     */
    private void checkAndNext() {
        ContractGenerationStep2Form newForm = new ContractGenerationStep2Form();
        // Step-one fields are copied first so the user values set below are laid over them.
        ContractGenerationStep1Fragment.ContractGenerationStep1Form.copyTo(mContractGenerationForm, newForm);
        ContractGenerationStep2Delegate.UserContractForm contractForm = getViewDelegate().getContractForm();
        // Copy by hand

        newForm.realTotalPrice = contractForm.realTotalPrice;
        newForm.finalTotalPrice = contractForm.userTotalPrice;
        newForm.discount = contractForm.userDiscount;
        newForm.displayDiscountInContract = contractForm.displayDiscountInContract;
        List<ContractGenerationStep2Delegate.ContractOrderWrapper> contractOrderWrapperList = contractForm.userAmountList;
        List<Tuple3<String, String, String>> orderWithAmountList = new ArrayList<>(contractOrderWrapperList.size());
        for (ContractGenerationStep2Delegate.ContractOrderWrapper orderWrapper : contractOrderWrapperList) {
            String amount;
            // An empty user amount falls back to the amount QuotationHelper derives from the
            // order.
            if (TextUtils.isEmpty(orderWrapper.amount)) {
                amount = QuotationHelper.getOrderAmountForContract(orderWrapper.orderModel);
            } else {
                amount = orderWrapper.amount;
            }
            String freight;
            // An empty or null freight is sent as "0".
            if (TextUtils.isEmpty(orderWrapper.freight)) {
                freight = "0";
            } else {
                freight = orderWrapper.freight;
            }
            // Each tuple holds the order id, the amount and the freight, in that order.
            orderWithAmountList.add(new Tuple3<>(orderWrapper.orderModel.getId(), amount, freight));
        }

        newForm.orderWithAmountList = orderWithAmountList;
        newForm.modifiedProductTitle = getViewDelegate().getBatchUpdatedProductTitle();
        // Without a batch-edited title, the product name of the first order is used instead.
        if (TextUtils.isEmpty(newForm.modifiedProductTitle)) {
            newForm.modifiedProductTitle = getFirstOrderProductName();
        }
        Navigator.getInstance().navigateContractPreviewScreen(getContext(), newForm);
        // Registered after navigation; a finished or cancelled contract event then closes this
        // fragment.
        registerContractFinishedListener();
    }

    /**
     * Prefers the step-one pivotOrder, falls back to the first current pivot order, and returns
     * null when neither exists.
     */
    String getFirstOrderProductName() {
        OrderModel orderModel = mContractGenerationForm.pivotOrder;
        List<OrderModel> currentPivotOrders = mContractGenerationForm.currentPivotOrders;
        if (orderModel == null && currentPivotOrders != null && currentPivotOrders.size() > 0) {
            orderModel = currentPivotOrders.get(0);
        }
        return orderModel != null ? QuotationHelper.getOrderProductName(orderModel) : null;
    }

    protected void registerContractFinishedListener() {
        // Subscribes only once; onCompleted and onError do nothing, and onNext finishes the
        // fragment.
        if (mContractFinishedSubscription == null) {
            mContractFinishedSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.ContractFinishedOrCancelledEvent.class)
                    .subscribe(new Subscriber<EventHolder.ContractFinishedOrCancelledEvent>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(EventHolder.ContractFinishedOrCancelledEvent contractFinishedOrCancelledEvent) {
                            // The fragment is finished only while its view exists.
                            if (getViewDelegate() != null) {
                                finishFragment();
                            }
                        }
                    });
        }
    }

    /**
     * Carries everything from step one plus the step-two totals, discount settings, per-order
     * amounts and product title to the preview screen.
     */
    public static class ContractGenerationStep2Form extends ContractGenerationStep1Fragment.ContractGenerationStep1Form {
        public String realTotalPrice;
        public String finalTotalPrice;
        public String discount;
        public boolean displayDiscountInContract;
        /**
         * Each entry holds the order id, the amount and the freight, as built in checkAndNext.
         */
        public List<Tuple3<String, String, String>> orderWithAmountList;
        public String modifiedProductTitle;
    }

    /**
     * Handles delegate events, applying the same freight privilege gate as the menu and updating
     * the rename-form flag.
     */
    class DelegateCallbackImpl extends CommonDelegateCallbackImpl implements ContractGenerationStep2Delegate.ViewCallback {

        @Override
        public void onBatchEditWarehouseFreightClick() {
            // Same check as the menu item: only a loaded model that denies the privilege blocks
            // editing.
            if (mContractMetaModel != null && !mContractMetaModel.isHasContractFreightPrivilege()) {
                StyleHelper.showNormalToast(getContext(), "您无法修改运杂费");
                return;
            }
            navigateWarehouseFreightEditionScreen();
        }

        @Override
        public void onBatchEditProductFormShown() {
            mBatchEditProductFormShown = true;
            // invalidateOptionsMenu makes onCreateOptionsMenu run again and read the flag, so the
            // flag must be set first; getActivity must not be null here.
            getActivity().invalidateOptionsMenu();
        }

        @Override
        public void onBatchEditProductFormHidden() {
            mBatchEditProductFormShown = false;
            getActivity().invalidateOptionsMenu();
        }

        @Override
        public void onRealStockPickerClick(int position, ContractGenerationStep2Delegate.ContractOrderWrapper item) {
            if (mRealStockPickerEventHelper == null) {
                mRealStockPickerEventHelper = new RealStockPickerEventHelper();
            }
            // Posts the clicked wrapper and its position before navigating, so the picker's result
            // can be routed back to this order by onReceiveResult.
            mRealStockPickerEventHelper.postArgs(item, null, null, position, false);
            Navigator.getInstance().navigateContractRealStockPickerScreen(getContext());
        }

    }

    /**
     * Removes from totalItems, in place, every element that selected contains by equals and
     * returns that same list; total [s1, s2, s3] with selected [s2] becomes [s1, s3], and a null
     * or empty selection leaves it unchanged.
     */
    private List<RealStockModel> extraRestStocks(List<RealStockModel> totalItems, List<RealStockModel> selected) {
        ListIterator<RealStockModel> listIterator = totalItems.listIterator();
        if (selected != null && selected.size() != 0) {
            while (listIterator.hasNext()) {
                RealStockModel next = listIterator.next();
                if (selected.contains(next)) {
                    listIterator.remove();
                }
            }
        }

        return totalItems;
    }

    /**
     * Returns null when no selection is stored for that position.
     */
    private List<RealStockModel> getSelectedRealStocks(int position) {
        return mSelectedRealStocks.get(position, null);
    }

    /**
     * Receives the picker's result and passes the chosen stocks to the delegate for the matching
     * order.
     */
    class RealStockPickerEventHelper extends EventHolder.PickerEventClientHelper<ContractGenerationStep2Delegate.ContractOrderWrapper, RealStockModel> {

        @Override
        protected void onReceiveResult(EventHolder.ListChoiceResultEvent<ContractGenerationStep2Delegate.ContractOrderWrapper, RealStockModel> data) {
            if (getViewDelegate() != null) {
                List<RealStockModel> totalItems = data.totalItems;
                List<RealStockModel> selected = data.selectedItems;
                // The position travels in data.ext and is cast to Integer, so any other type
                // throws ClassCastException.
                Integer orderPosition = (Integer) data.ext;
                ContractGenerationStep2Delegate.ContractOrderWrapper currentOrderWrapper = data.choiceId;

                // Server-side stock data is passed on only when it is an OrderRealStockModel;
                // otherwise the delegate gets null with the selection.
                if (data.extFromServer instanceof OrderRealStockModel) {
                    getViewDelegate().updateContractOrderStocks(orderPosition,
                            selected, (OrderRealStockModel) data.extFromServer);
                } else {
                    getViewDelegate().updateContractOrderStocks(orderPosition,
                            selected, null);
                }
            }
        }
    }
}
