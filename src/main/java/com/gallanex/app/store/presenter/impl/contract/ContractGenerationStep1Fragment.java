/*
 * Step one of contract generation: it collects the trade direction, evaluation type, partner
 * company, product category, contract template, pivot orders, serial-number type, dates, delivery
 * data and invoice title, then packs them into a serializable form for step two. The screen starts
 * either from an existing order, which fixes direction, evaluation type, company and product and
 * becomes the fixed first pivot order, or from just a direction. Company, template, order and
 * title picks are posted as sticky ListChoiceEvents, and one shared subscription receives the
 * ListChoiceResultEvents and dispatches on choiceId, caching full lists under keys hashed from the
 * current selections. Changing an upstream selection clears dependent ones and reloads the
 * template. The freight privilege for the first pivot order is fetched on resume, and
 * onDestroyView releases all subscriptions and loaders.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.contract.ContractMetaModel;
import com.gallanex.app.store.domain.model.contract.ContractTemplateModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderDetailInterface;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.contract.ContractMetaUseCases;
import com.gallanex.app.store.domain.usecase.contract.ContractTemplateUseCaseWrapper;
import com.gallanex.app.store.domain.usecase.product.AllProductCategoriesUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.ContractMetaHelper;
import com.gallanex.app.store.presenter.data.helper.DataHelper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.presenter.BaseFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

/**
 * Presenter whose view delegate class depends on whether an order arrived in the arguments; every
 * user action from the delegate comes back through ViewCallbackImpl and mutates the mCurrent
 * fields below.
 */
public class ContractGenerationStep1Fragment extends BaseFragmentPresenter<ContractGenerationStep1Delegate, ContractGenerationStep1Delegate.ViewCallback> {
    private static final String TAG = "ContractGenerationStep1Fragment";

    /**
     * Bundle keys read back in onReadArgs; a caller uses one writeArgs overload, and the key it
     * did not write reads back as null.
     */
    private static final String KEY_ORDER = "order";
    private static final String KEY_EXCHANGE_DIR = "exchange_dir";

    // event id
    public static final int EVENT_PICK_EXCHANGE_COMPANY = 1;
    /**
     * These ids travel as choiceId in each posted ListChoiceEvent and come back in
     * ListChoiceResultEvent, where the picker listener switches on them to decide which field the
     * result updates.
     */
    public static final int EVENT_PICK_CONTRACT_TEMPLATE = 2;
    public static final int EVENT_PICK_PIVOT_ORDER = 3;
    public static final int EVENT_PICK_TITLE = 4;

    /**
     * Starts the screen from an existing order; setup then derives direction, evaluation type,
     * company and product from it and seeds it as the first pivot order.
     */
    public static void writeArgs(Bundle bundle, OrderModel order) {
        bundle.putSerializable(KEY_ORDER, order);
    }

    /**
     * Starts a blank contract with a preset direction; if none is written, setup falls back to
     * BUY.
     */
    public static void writeArgs(Bundle bundle, CommonEnums.ExchangeDirection exchangeDirection) {
        bundle.putSerializable(KEY_EXCHANGE_DIR, exchangeDirection);
    }

    /**
     * Freight privilege result for the first pivot order; null means not fetched yet, and it is
     * copied into the step-two form as it is, possibly still null.
     */
    private ContractMetaModel mContractMetaModel;
    /**
     * Helper that runs request id 1; created lazily by checkContractFreightPriv and dropped on
     * pause so a new one is made on resume.
     */
    private ContractMetaHelper mContractMetaHelper;

    /**
     * Created once by getViewCallback and reused afterwards.
     */
    private ContractGenerationStep1Delegate.ViewCallback mViewCallback;

    /**
     * Single subscription to ListChoiceResultEvent shared by every picker; created once by
     * registerPickEventListener and released in onDestroyView.
     */
    private Subscription mPickerSubscription;

    // data set below
    protected SimpleCompanyModel mCurrentExchangeCompany;
    /**
     * setup fills only those selection fields that are still null, so values already picked or
     * saved by extraNextForm are kept if setup runs again.
     */
    protected CommodityCategoryModel.CommodityDetailedProductModel mCurrentProduct;
    protected CommonEnums.ContractSerialNoType mCurrentContractNoType;
    protected Date mCurrentContractSignDate;
    protected Date mCurrentContractDeliveryDate;
    protected CommonEnums.OrderEvaluationType mCurrentEvaluationType;
    protected CommonEnums.ExchangeDirection mCurrExchangeDirection;
    /**
     * Ordered pivot orders; when the screen started from an order, adjustPivotOrderModel keeps it
     * at index 0, and index 0 is the order whose id is used for the freight privilege check.
     */
    protected List<OrderModel> mCurrentPivotOrders;
    protected ContractTemplateModel mCurrentContractTemplate;
    /**
     * Custom serial number and sign location last read from the delegate in extraNextForm; setup
     * pushes them back to the delegate.
     */
    protected String mCustomContractSerialNo;
    protected String mCurrentContractSignLocation;
    /**
     * Invoice title company; defaults to the user's own company built by makeMyCustomTitleMime and
     * is cleared when the direction changes.
     */
    protected CompanyAccountModel mCurrentCustomTitleMime;

    /**
     * Order passed in the arguments; it is set to null once direction, evaluation type, product or
     * exchange company changes, after which no order is fixed at the front of the pivot list.
     */
    private OrderModel mPivotOrder;
    /**
     * Full title account list last returned by the title picker and handed back to it; reset to
     * null when the direction changes.
     */
    private List<CompanyAccountModel> mTotalCompanyAccounts;

    /**
     * Company lists returned by the company picker, one per direction, so switching back to a
     * direction hands the earlier list to the picker again.
     */
    private Map<CommonEnums.ExchangeDirection, List<SimpleCompanyModel>> mTargetCompanyTotal = new HashMap<>();

    /**
     * Order lists from the pivot picker keyed by makePivotOrderKey; at most 5 keys are kept, the
     * least recently used being evicted first.
     */
    protected LruCache<Integer, List<OrderModel>> mTotalOrders = new LruCache<>(5);
    /**
     * Template lists keyed by makeContractTemplateKey, at most 8 entries; a hit lets
     * loadAndSetContractTemplate pick a template without a request.
     */
    private LruCache<Integer, List<ContractTemplateModel>> mTotalTemplates = new LruCache<>(8);

    /**
     * Product categories from the last successful load; setup shows them in the picker when
     * non-null.
     */
    protected List<CommodityCategoryModel> mAllProductCategories;

    /**
     * Category loader; set to null after each result, so the next load builds a new wrapper.
     */
    private AllProductCategoriesUseCaseHandlerWrapper mAllProductCategoriesUseCaseHandler;

    /**
     * Template loader reused across requests; cancelPrevious stops a stale request before a new
     * one starts.
     */
    private ContractTemplateUseCaseWrapper mContractTemplateUseCaseWrapper;

    /**
     * Listens for the end of the contract flow so this step closes itself; registered only after
     * moving on to step two.
     */
    private Subscription mContractFinishedSubscription;

    @Override
    protected void onReadArgs(Bundle arguments) {
        super.onReadArgs(arguments);
        // Either value may be null depending on which writeArgs overload the caller used.
        mPivotOrder = (OrderModel) arguments.getSerializable(KEY_ORDER);
        mCurrExchangeDirection = (CommonEnums.ExchangeDirection) arguments.getSerializable(KEY_EXCHANGE_DIR);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setup fills defaults only where fields are null and then pushes every value to the
        // delegate.
        setup();
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Retries the freight privilege fetch when it was not obtained before the last pause and
        // pivot orders exist.
        checkContractFreightPriv();
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        // Cancels request 1 and drops the helper so no callback writes the meta while paused;
        // resume builds a fresh helper.
        cancelCheckContractFreightPriv();
    }

    private void cancelCheckContractFreightPriv() {
        if (mContractMetaHelper != null) {
            mContractMetaHelper.cancelRequest(1);
            mContractMetaHelper = null;
        }
    }

    /**
     * Fetches the freight privilege only while no result is held and at least one pivot order is
     * chosen. A new pivot pick drops the held result, so it is fetched again. Request
     * id 1 is used throughout.
     */
    private void checkContractFreightPriv() {
        // Example: after a pivot pick mContractMetaModel is reset to null, so with two orders
        // chosen a fetch starts for the first order's id only.
        if (mContractMetaModel == null && mCurrentPivotOrders != null && mCurrentPivotOrders.size() != 0) {
            final String pivotOrderId = mCurrentPivotOrders.get(0).getId();

            if (mContractMetaHelper == null) {
                mContractMetaHelper = new ContractMetaHelper();
            } else {
                // A reused helper may still be running request 1, so it is cancelled before the
                // cache lookup and new load.
                mContractMetaHelper.cancelRequest(1);
            }
            // A result already held under id 1 is used directly without a new request; the cast
            // assumes id 1 only ever carries the freight privilege response.
            ContractMetaUseCases.ContractFreightPrivilegeCheckerHandlerWrapper.ResponseValue responseValue = (ContractMetaUseCases.ContractFreightPrivilegeCheckerHandlerWrapper.ResponseValue) mContractMetaHelper.getContractMetaData(1);
            if (responseValue != null) {
                mContractMetaModel = responseValue.getData();
            } else {
                ContractMetaUseCases.ContractFreightPrivilegeCheckerHandlerWrapper.RequestValues requestValues = ContractMetaHelper.createRequestValuesForFreightPrivilege(pivotOrderId);
                // The listener runs later; only a response of the expected type sets the meta, any
                // other response leaves it null.
                mContractMetaHelper.loadContractMeta(1, requestValues, new DataHelper.DataLoadListener<UseCase.ResponseValue>() {
                    @Override
                    public void onDataRequestSucceed(int id, UseCase.ResponseValue data) {
                        if (data instanceof ContractMetaUseCases.ContractFreightPrivilegeCheckerHandlerWrapper.ResponseValue) {
                            mContractMetaModel = ((ContractMetaUseCases.ContractFreightPrivilegeCheckerHandlerWrapper.ResponseValue) data).getData();
                        }
                        // Request 1 is cancelled after either outcome so the helper is free for
                        // the next check.
                        mContractMetaHelper.cancelRequest(1);
                    }

                    @Override
                    public void onDataRequestFailed(int id, ApiException e) {
                        mContractMetaHelper.cancelRequest(1);
                    }
                });
            }
        }
    }

    /**
     * Derives state from the argument order when present, otherwise defaults evaluation type to
     * pricing and direction to BUY; then defaults serial type to SYSTEM, both dates to now and the
     * title to the user's company, pushes every value to the delegate, and loads a template only
     * when none is held.
     */
    protected void setup() {
        if (mPivotOrder != null) {
            mCurrExchangeDirection = QuotationHelper.getOrderExchangeDirection(mPivotOrder);
            mPivotOrder.getEvaluationType();
            // A delayed-pricing order is shown as TYPE_PRICING_DELAYED whatever its own evaluation
            // type; any other order uses getEvaluationType unchanged.
            if (mPivotOrder instanceof DelayedPricingOrderDetailInterface) {
                boolean isDelayedPricing = ((DelayedPricingOrderDetailInterface) mPivotOrder).isDelayedPricing();
                if (isDelayedPricing) {
                    mCurrentEvaluationType = CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED;
                } else {
                    mCurrentEvaluationType = mPivotOrder.getEvaluationType();
                }
            } else {
                mCurrentEvaluationType = mPivotOrder.getEvaluationType();
            }
            mCurrentExchangeCompany = QuotationHelper.getExchangePartnerCompany(mPivotOrder);
            mCurrentProduct = QuotationHelper.extractProductCategory(mPivotOrder);

            // The list is seeded only when it is null, so a pivot list picked earlier, which
            // already holds this order first, is kept.
            if (mCurrentPivotOrders == null) {
                mCurrentPivotOrders = new ArrayList<>();
                mCurrentPivotOrders.add(mPivotOrder);
            }
        } else {
            if (mCurrentEvaluationType == null) {
                mCurrentEvaluationType = CommonEnums.OrderEvaluationType.TYPE_PRICING;
            }

            if (mCurrExchangeDirection == null) {
                mCurrExchangeDirection = CommonEnums.ExchangeDirection.BUY;
            }
        }

        if (mCurrentContractNoType == null) {
            mCurrentContractNoType = CommonEnums.ContractSerialNoType.SYSTEM;
        }

        if (mCurrentContractSignDate == null) {
            // new Date() is the current time at the moment setup runs.
            mCurrentContractSignDate = new Date();
        }

        if (mCurrentContractDeliveryDate == null) {
            mCurrentContractDeliveryDate = new Date();
        }
        if(mCurrentCustomTitleMime == null) {
            CompanyAccountModel accountModel = makeMyCustomTitleMime();
            mCurrentCustomTitleMime = accountModel;
        }
        final ContractGenerationStep1Delegate delegate = getViewDelegate();
        delegate.setExchangeDirection(mCurrExchangeDirection);
        delegate.setEvaluationType(mCurrentEvaluationType);
        delegate.setOrClearExchangeCompany(mCurrentExchangeCompany);
        // A null template is not pushed here; loadAndSetContractTemplate below sets or clears it
        // in that case.
        if (mCurrentContractTemplate != null) {
            delegate.setOrClearContractTemplate(mCurrentContractTemplate);
        }
        if (mAllProductCategories != null) {
            delegate.setAndShowProductCategoriesPicker(mAllProductCategories);
        }
        delegate.setOrClearSelectedProductCategory(mCurrentProduct);
        delegate.setOrClearPivotOrders(mCurrentPivotOrders);
        delegate.setContractSerialNoType(mCurrentContractNoType);
        // The custom serial number is pushed only in CUSTOM mode; SYSTEM mode leaves the field
        // untouched.
        if (mCurrentContractNoType == CommonEnums.ContractSerialNoType.CUSTOM) {
            delegate.setCustomContractSerialNo(mCustomContractSerialNo);
        }
        delegate.setContractSignLocation(mCurrentContractSignLocation);
        delegate.setContractSignDate(mCurrentContractSignDate);
        delegate.setContractDeliveryDate(mCurrentContractDeliveryDate);
        delegate.setContractTitleMime(mCurrentCustomTitleMime);
        delegate.setContractTitleMimeVisibility(true);
        delegate.setContractTitleTargetVisibility(false);
        delegate.setContractDeliveryDate(mCurrentContractDeliveryDate);
        // Delivery address starts as type 1 with no custom text; extraNextForm reads the custom
        // address text only when the type is 2.
        delegate.setCustomContractDeliveryAddress(1, null);
        // Delivery type defaults to property transfer, passed to the delegate by its enum name.
        delegate.setContractDeliveryType(CommonEnums.DeliveryType.TRANSFER_PROPERTY.getName());
        // With direction, company, product or evaluation type missing, this call clears the
        // template instead of loading one.
        if (mCurrentContractTemplate == null) {
            loadAndSetContractTemplate();
        }
    }

    //当前公司合同抬头
    private CompanyAccountModel makeMyCustomTitleMime(){
        // Builds the default title from the logged-in company; the company id is used both as
        // account id and as company id.
        String name = UserDataHelper.getCompanyFullName();
        String companyId = UserDataHelper.getCompanyId();
        CompanyAccountModel accountModel = new CompanyAccountModel();
        accountModel.setId(companyId);
        accountModel.setCompanyId(companyId);
        accountModel.setCompanyName(name);
        return accountModel;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // menu.clear removes items added before, so the single always-shown next action is the
        // only menu entry.
        setCenterTitle("生成合同(一)");
        menu.clear();
        menu.add("下一步").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Validation and navigation happen in checkAndNext; returning true marks
                        // the click as handled.
                        checkAndNext();
                        return true;
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Each subscription and loader is released and set to null before super, so late callbacks
        // stop and any later registration creates new ones.
        if (mPickerSubscription != null) {
            mPickerSubscription.unsubscribe();
            mPickerSubscription = null;
        }
        if (mAllProductCategoriesUseCaseHandler != null) {
            mAllProductCategoriesUseCaseHandler.unbind(true);
            mAllProductCategoriesUseCaseHandler = null;
        }
        if (mContractTemplateUseCaseWrapper != null) {
            mContractTemplateUseCaseWrapper.unbind(true);
            mContractTemplateUseCaseWrapper = null;
        }
        if (mContractFinishedSubscription != null) {
            mContractFinishedSubscription.unsubscribe();
            mContractFinishedSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public ContractGenerationStep1Delegate.ViewCallback getViewCallback() {
        if (mViewCallback == null) {
            mViewCallback = new ViewCallbackImpl();
        }
        return mViewCallback;
    }

    @Override
    protected Class<? extends ContractGenerationStep1Delegate> getViewDelegateClass() {
        // An order in the arguments selects the order-based delegate; otherwise the blank-contract
        // delegate is used.
        return mPivotOrder != null ? OrderContractGenerationStep1Delegate.class : NewContractGenerationStep1Delegate.class;
    }

    //#########################################################################

    class ViewCallbackImpl implements ContractGenerationStep1Delegate.ViewCallback {

        @Override
        public void onRefresh() {
        }

        @Override
        public void onRetry() {

        }

        @Override
        public void onExchangeDirectionPicked(boolean changed, CommonEnums.ExchangeDirection value) {
            // A new direction invalidates the company, title and pivot orders; the template reload
            // that follows clears the template, since the company is now null and the key is -1.
            if (changed) {
                mCurrentExchangeCompany = null;
                getViewDelegate().setOrClearExchangeCompany(null);
                mCurrentCustomTitleMime = null;
                mTotalCompanyAccounts = null;
                getViewDelegate().setContractTitleMime(null);

                mPivotOrder = null;
                mCurrentPivotOrders = null;
                getViewDelegate().setOrClearPivotOrders(null);
                loadAndSetContractTemplate();
            }

            // Stored even when unchanged, so the field always matches the delegate's choice.
            mCurrExchangeDirection = value;
        }

        @Override
        public void onEvaluationTypePicked(boolean changed, CommonEnums.OrderEvaluationType value) {

            // Pivot orders depend on the evaluation type, so they are dropped; the reload below
            // runs after the new type is stored so the template key uses it.
            if (changed) {
                mPivotOrder = null;
                mCurrentPivotOrders = null;
                getViewDelegate().setOrClearPivotOrders(null);
            }

            mCurrentEvaluationType = value;

            if (changed) loadAndSetContractTemplate();
        }

        @Override
        public void onProductCategoryPicked(boolean changed, CommodityCategoryModel.CommodityDetailedProductModel value) {
            // Orders and template both depend on the product and are cleared before the reload for
            // the new product.
            if (changed) {
                mPivotOrder = null;
                mCurrentPivotOrders = null;
                mCurrentContractTemplate = null;

                getViewDelegate().setOrClearPivotOrders(null);
                getViewDelegate().setOrClearContractTemplate(null);
            }

            mCurrentProduct = value;

            if (changed) loadAndSetContractTemplate();
        }

        @Override
        public void onContractSerialNoTypePicked(boolean changed, CommonEnums.ContractSerialNoType value) {
            // Only the type is stored; the custom number itself is read from the delegate at
            // submit time.
            mCurrentContractNoType = value;
        }

        @Override
        public void onContractSignDatePicked(boolean changed, Date value) {
            mCurrentContractSignDate = value;
        }

        @Override
        public void onContractDeliveryAddressTypePicked(int type) {

        }

        @Override
        public void onContractDeliveryDatePicked(boolean changed, Date value) {
            mCurrentContractDeliveryDate = value;
        }

        @Override
        public void onPickPivotOrderClick() {
            // checkCommonConditionUserAction returns true after a prompt when direction, company,
            // product or evaluation type is missing; the picker opens only when it returns false.
            if (!checkCommonConditionUserAction()) {
                pickPivotOrders();
            }
        }

        @Override
        public void onPickContractTemplateClick() {
            if (!checkCommonConditionUserAction()) {
                // The shared result listener is registered before the picker is opened.
                registerPickEventListener();
                EventHolder.ListChoiceEvent<Integer, ContractTemplateModel> intentEvent = new EventHolder.ListChoiceEvent<>();
                int key = makeContractTemplateKey();
                // Cached template list for the current selection, or null when none has been
                // returned for this key yet.
                List<ContractTemplateModel> totalItems = mTotalTemplates.get(key);

                intentEvent.choiceId = EVENT_PICK_CONTRACT_TEMPLATE;
                intentEvent.totalItems = totalItems;
                List<ContractTemplateModel> selectedItems = new ArrayList<>();
                if (mCurrentContractTemplate != null) {
                    selectedItems.add(mCurrentContractTemplate);
                }
                intentEvent.selectedItems = selectedItems;
                intentEvent.alwaysSelectedItems = null;
                // choiceMode 1 is used for every single-item picker in this class; the pivot order
                // picker uses 2.
                intentEvent.choiceMode = 1;
                // The key goes out in ext and comes back with the result, so the list is cached
                // under the selection that opened the picker.
                intentEvent.ext = key;

                // A sticky post keeps the request on the bus so the picker screen can read it
                // after it starts.
                EventBusFactory.getEventBus().postSticky(intentEvent);
                int pricingType = QuotationHelper.getOrderPricingType(mCurrentEvaluationType);
                // Company and product are non-null here because checkCommonConditionUserAction
                // passed.
                Navigator.getInstance().navigateContractTemplatePickerScreen(getContext(), mCurrExchangeDirection, mCurrentExchangeCompany.getId(), mCurrentProduct.getId(), pricingType);
            }
        }

        @Override
        public void onPickProductCategoryClick() {
            // Progress stays until one callback below hides it; both callbacks do nothing once the
            // delegate is gone.
            StyleHelper.showProgress(getContext(), false);
            loadAndSetFilterProducts(new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                @Override
                public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        getViewDelegate().setAndShowProductCategoriesPicker(data.getProductCategories());
                    }
                }

                @Override
                public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getContext(), "请求失败: " + e.getDisplayMessage());
                    }
                }
            });
        }

        @Override
        public void onPickExchangeCompanyClick() {
            // No preconditions besides a direction, which pickExchangeCompany checks itself.
            pickExchangeCompany();
        }

        @Override
        public void onExchangeCompanyChanged(boolean changed, SimpleCompanyModel companySelected) {
            // Compares with equals against the held company; example: holding A, picking A again
            // is no change, while picking null counts as a change only when a company was held.
            boolean realChanged = false;
            if (companySelected != null) {
                realChanged = !companySelected.equals(mCurrentExchangeCompany);
            } else {
                realChanged = mCurrentExchangeCompany != null;
            }

            // Only pivot orders and template are cleared here; the company field itself is set by
            // the picker result handler.
            if (realChanged) {
                mPivotOrder = null;
                mCurrentPivotOrders = null;
                mCurrentContractTemplate = null;
                getViewDelegate().setOrClearPivotOrders(null);
                getViewDelegate().setOrClearContractTemplate(null);
            }
        }

        @Override
        public void onPickExchangeTitleClick() {
            registerPickEventListener();
            EventHolder.ListChoiceEvent<Integer, CompanyAccountModel> intentEvent = new EventHolder.ListChoiceEvent<>();

            intentEvent.choiceId = EVENT_PICK_TITLE;
            // A null total list is passed when no title list is cached, for example right after a
            // direction change.
            intentEvent.totalItems = mTotalCompanyAccounts;
            List<CompanyAccountModel> list = new ArrayList<>();
            if(mCurrentCustomTitleMime != null) {
                list.add(mCurrentCustomTitleMime);
            }
            intentEvent.selectedItems = list;
            intentEvent.choiceMode = 1;
            // Direction and company go to the title picker in ext and ext2.
            intentEvent.ext = mCurrExchangeDirection;
            intentEvent.ext2 = mCurrentExchangeCompany;
            EventBusFactory.getEventBus().postSticky(intentEvent);
            Navigator.getInstance().navigateContractTitlePickerScreen(getContext());
        }
    }

    //===================================================
    protected void registerContractFinishedListener() {
        // Subscribes at most once; onDestroyView unsubscribes and nulls it.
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
                        public void onNext(EventHolder.ContractFinishedOrCancelledEvent event) {
                            if (getViewDelegate() != null) {
                                // Any finished or cancelled contract event closes this step while
                                // its view still exists.
                                finishFragment();
                            }
                        }
                    });
        }
    }

    //item picker, e.g. order, contract template, title company, exchange company
    protected void registerPickEventListener() {
        // Subscribes at most once; every picker reuses this one subscription and distinguishes
        // results by choiceId.
        if (mPickerSubscription == null) {
            mPickerSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.ListChoiceResultEvent.class)
                    .subscribe(new Subscriber<EventHolder.ListChoiceResultEvent>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(EventHolder.ListChoiceResultEvent event) {
                            if (getViewDelegate() != null) {
                                // Only integer choice ids are handled; results with other id types
                                // are ignored.
                                if (event.choiceId instanceof Integer) {
                                    int id = (int) event.choiceId;
                                    switch (id) {
                                        case EVENT_PICK_EXCHANGE_COMPANY:
                                            // The full list is stored under the direction current
                                            // at result time.
                                            mTargetCompanyTotal.put(mCurrExchangeDirection, event.totalItems);

                                            // Exactly one selected item sets the company; none or
                                            // several clear it. A template reload for the new
                                            // selection follows.
                                            mCurrentExchangeCompany = event.selectedItems == null || event.selectedItems.size() != 1 ? null : (SimpleCompanyModel) event.selectedItems.get(0);
                                            getViewDelegate().setOrClearExchangeCompany(mCurrentExchangeCompany);

                                            loadAndSetContractTemplate();
                                            break;
                                        case EVENT_PICK_CONTRACT_TEMPLATE:
                                            // ext carries the template key made when the picker
                                            // was opened.
                                            int key = (int) event.ext;
                                            mTotalTemplates.put(key, event.totalItems);
                                            mCurrentContractTemplate = event.selectedItems == null || event.selectedItems.size() != 1 ? null
                                                    : (ContractTemplateModel) event.selectedItems.get(0);
                                            getViewDelegate().setOrClearContractTemplate(mCurrentContractTemplate);
                                            break;
                                        case EVENT_PICK_PIVOT_ORDER:
                                            key = (int) event.ext;
                                            mTotalOrders.put(key, event.totalItems);
                                            // Rebuilds the list with the argument order first; the
                                            // meta is then reset and refetched for the possibly
                                            // new first order.
                                            mCurrentPivotOrders = adjustPivotOrderModel(event.selectedItems);

                                            getViewDelegate().setOrClearPivotOrders(mCurrentPivotOrders);
                                            mContractMetaModel = null;
                                            checkContractFreightPriv();
                                            break;
                                        case EVENT_PICK_TITLE:
                                            // Exactly one selected account becomes the title; none
                                            // or several clear it.
                                            mTotalCompanyAccounts = event.totalItems;
                                            mCurrentCustomTitleMime = event.selectedItems == null || event.selectedItems.size() != 1 ? null
                                                    : (CompanyAccountModel) event.selectedItems.get(0);
                                            getViewDelegate().setContractTitleMime(mCurrentCustomTitleMime);
                                            break;
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Returns null only when both the selection and the argument order are null; otherwise the
     * argument order is moved to, or prepended at, index 0. Example: fixed P with selection [A, P,
     * B] gives [P, A, B]; with [A, B] gives [P, A, B]; with null gives [P].
     */
    protected List<OrderModel> adjustPivotOrderModel(List<OrderModel> newSelected) {
        OrderModel fixedOne = mPivotOrder;
        List<OrderModel> list;
        if (newSelected == null && fixedOne == null) {
            list = null;
        } else {
            int index = -1;
            boolean fixedOneIncludedInSelected = false;
            if (fixedOne != null && newSelected != null) {
                // indexOf matches by equals, so an equal copy of the argument order counts as
                // included.
                index = newSelected.indexOf(mPivotOrder);
                if (index >= 0) {
                    fixedOneIncludedInSelected = true;
                }
            }
            list = new LinkedList<>();
            if (fixedOneIncludedInSelected) {
                list.addAll(newSelected);
                // remove takes an int index here, taking the argument order out of its position
                // before reinserting it at the front.
                OrderModel one = list.remove(index);
                list.add(0, one);
            } else {
                if (fixedOne != null) {
                    list.add(fixedOne);
                }
                if (newSelected != null) {
                    list.addAll(newSelected);
                }
            }
        }

        return list;
    }

    /**
     * Loads all product categories and stores them, then forwards the result to the callback or,
     * without one, fills the picker when the delegate exists.
     */
    private void loadAndSetFilterProducts(final UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> callback) {
        if (mAllProductCategoriesUseCaseHandler == null) {
            mAllProductCategoriesUseCaseHandler = new AllProductCategoriesUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        }

        // Cancels an earlier category load still running on a reused wrapper.
        mAllProductCategoriesUseCaseHandler.cancelPrevious();

        mAllProductCategoriesUseCaseHandler.execute(Helper.DefaultRequestValues.create(),
                UseCaseHandlerWrapper.LoadActonMark.LOAD,
                null,
                new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                        // Stored before the callback runs, so setup can show the categories later
                        // even if the callback does nothing.
                        mAllProductCategories = data.getProductCategories();
                        if (callback != null) {
                            callback.onLoadSucceed(id, action, extra, data);
                        } else {
                            if (getViewDelegate() != null) {
                                getViewDelegate().setProductCategoriesPicker(mAllProductCategories);
                            }
                        }

                        // clear
                        mAllProductCategoriesUseCaseHandler = null;
                    }

                    @Override
                    public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        // On failure the stored categories stay as they were; only the callback
                        // hears of it.
                        if (callback != null) {
                            callback.onLoadFailed(id, action, extra, e);
                        }

                        // clear
                        mAllProductCategoriesUseCaseHandler = null;
                    }
                });
    }

    /**
     * Navigates only with a complete form; the finished listener is registered afterwards so this
     * step closes when the contract flow ends.
     */
    protected void checkAndNext() {
        final ContractGenerationStep1Form form = extraNextForm();
        if (form != null) {
            Navigator.getInstance().navigateContractGenerationStep2Screen(getContext(), form);
            registerContractFinishedListener();
        }
    }

    /**
     * Checks required values in a fixed order and toasts the first missing one, returning null;
     * then checks the custom serial number and sign date. On success copies state and delegate
     * inputs into a new form and keeps serial number and location for setup.
     */
    @Nullable
    protected ContractGenerationStep1Form extraNextForm() {
        ContractGenerationStep1Form form = null;
        if (mCurrExchangeDirection == null) {
            StyleHelper.showToast(getContext(), "请选择交易类型");
        } else if (mCurrentExchangeCompany == null) {
            StyleHelper.showToast(getContext(), "请选择交易公司");
        } else if (mCurrentProduct == null) {
            StyleHelper.showToast(getContext(), "请选择商品种类");
        } else if (mCurrentContractTemplate == null) {
            StyleHelper.showToast(getContext(), "请选择合同模板");
        } else if (mCurrentEvaluationType == null) {
            StyleHelper.showToast(getContext(), "请选择作价方式");
        } else if (mCurrentPivotOrders == null || mCurrentPivotOrders.size() == 0) {
            StyleHelper.showToast(getContext(), "请选择关联订单");
        } else if (mCurrentContractNoType == null) {
            StyleHelper.showToast(getContext(), "请选择合同编号类型");
        } else {
            //[ 判断自定义合同编号 ]
            if (mCurrentContractNoType == CommonEnums.ContractSerialNoType.CUSTOM) {
                // In CUSTOM mode an empty number from the delegate ends the check here with a null
                // form.
                String customContractSerialNo = getViewDelegate().getCustomContractSerialNo();
                if (TextUtils.isEmpty(customContractSerialNo)) {
                    StyleHelper.showToast(getContext(), "请填写自定义合同编号");
                    return form;
                }
            }
            //[ 判断合同签订日期 ]
            if (mCurrentContractSignDate == null) {
                StyleHelper.showToast(getContext(), "请选择合同签订日期");
            } else {
                form = new ContractGenerationStep1Form();
                form.currentExchangeDirection = mCurrExchangeDirection;
                form.currentExchangeCompany = mCurrentExchangeCompany;
                form.currentProduct = mCurrentProduct;
                form.currentEvaluationType = mCurrentEvaluationType;
                // The form holds the same list object as this presenter, not a copy.
                form.currentPivotOrders = mCurrentPivotOrders;
                form.contractNoType = mCurrentContractNoType;
                form.customContractSerialNo = getViewDelegate().getCustomContractSerialNo();
                form.currentContractTemplate = mCurrentContractTemplate;
                form.pivotOrder = mPivotOrder;


                form.customContractLocation = getViewDelegate().getContractSignLocation();
                form.customContractDate = mCurrentContractSignDate;

                ContractGenerationStep1Delegate delegate = getViewDelegate();
                form.deliveryAddressType = getViewDelegate().getContractDeliveryAddressType();
                // Custom address text is read only for type 2; for any other type it stays null in
                // the form.
                if (form.deliveryAddressType == 2) {
                    form.deliveryAddressCustom = delegate.getCustomContractDeliveryAddress();
                }
                form.deliveryDate = mCurrentContractDeliveryDate;
                form.deliveryType = delegate.getContractDeliveryType();

                form.customContractTitleCompanyMime = mCurrentCustomTitleMime;
                form.contractMetaModel = mContractMetaModel;

                // Saved so setup can restore them in the delegate if it runs again.
                mCustomContractSerialNo = form.customContractSerialNo;
                mCurrentContractSignLocation = form.customContractLocation;
            }
        }

        return form;
    }

    /**
     * Returns -1 unless direction, company, product and evaluation type are all set; callers treat
     * -1 as no valid key.
     */
    private int makeContractTemplateKeyOrInvalid() {
        if (mCurrExchangeDirection != null && mCurrentExchangeCompany != null && mCurrentProduct != null && mCurrentEvaluationType != null) {
            return makeContractTemplateKey();
        }

        return -1;
    }

    /**
     * Folds pricing type and the hashes of direction, company and product with multiplier 31; int
     * overflow wraps. Example: pricing type 1 and hashes 2, 3, 4 give ((1*31+2)*31+3)*31+4 =
     * 31810.
     */
    private int makeContractTemplateKey() {
        int result = QuotationHelper.getOrderPricingType(mCurrentEvaluationType);
        result = result * 31 + mCurrExchangeDirection.hashCode();
        result = result * 31 + mCurrentExchangeCompany.hashCode();
        result = result * 31 + mCurrentProduct.hashCode();
        return result;
    }

    /**
     * Same folding as the template key but with the evaluation type's hash last instead of the
     * pricing type first; all four fields must be non-null.
     */
    protected int makePivotOrderKey() {
        int result = mCurrExchangeDirection.hashCode();
        result = result * 31 + mCurrentExchangeCompany.hashCode();
        result = result * 31 + mCurrentProduct.hashCode();
        result = result * 31 + mCurrentEvaluationType.hashCode();
        return result;
    }

    /**
     * Opens the multi-choice order picker with the cached list for the current key, the current
     * orders as selection and the argument order passed as always selected.
     */
    protected void pickPivotOrders() {
        registerPickEventListener();
        EventHolder.ListChoiceEvent<Integer, OrderModel> intentEvent = new EventHolder.ListChoiceEvent<>();
        int key = makePivotOrderKey();
        List<OrderModel> totalItems = mTotalOrders.get(key);
        intentEvent.choiceId = EVENT_PICK_PIVOT_ORDER;
        intentEvent.totalItems = totalItems;
        intentEvent.selectedItems = mCurrentPivotOrders;
        // Arrays.asList gives a fixed-size list holding just the argument order.
        intentEvent.alwaysSelectedItems = (mPivotOrder == null) ? null : Arrays.asList(mPivotOrder);
        intentEvent.choiceMode = 2;
        intentEvent.ext = key;

        EventBusFactory.getEventBus().postSticky(intentEvent);

        Navigator.getInstance().navigateOrderPickerScreen(getContext(), mCurrExchangeDirection, mCurrentEvaluationType, mCurrentExchangeCompany.getId(), mCurrentProduct.getId(), null);
    }

    /**
     * Returns true after a prompt when a required selection is missing and false when all four are
     * present, the reverse of a validity flag.
     */
    private boolean checkCommonConditionUserAction() {

        if (mCurrExchangeDirection == null) {
            StyleHelper.showToast(getContext(), "请选择交易类型");
        } else if (mCurrentExchangeCompany == null) {
            StyleHelper.showToast(getContext(), "请选择交易公司");
        } else if (mCurrentProduct == null) {
            StyleHelper.showToast(getContext(), "请选择商品种类");
        } else if (mCurrentEvaluationType == null) {
            StyleHelper.showToast(getContext(), "请选择作价方式");
        } else {
            return false;
        }
        return true;
    }

    /**
     * A SELL direction opens the customer list; any other direction opens the supplier list.
     */
    protected void pickExchangeCompany() {
        if (mCurrExchangeDirection == null) {
            StyleHelper.showToast(getContext(), "请选择交易类型");
        } else {
            CommonEnums.ExchangeRelationOrDirection relationOrDirection = (mCurrExchangeDirection == CommonEnums.ExchangeDirection.SELL) ?
                    CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION : CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION;
            registerPickEventListener();
            EventHolder.ListChoiceEvent<Integer, SimpleCompanyModel> intentEvent = new EventHolder.ListChoiceEvent<>();
            // Cached company list for this direction, or null when the picker has not returned one
            // for it yet.
            List<SimpleCompanyModel> totalCompanyList = mTargetCompanyTotal.get(mCurrExchangeDirection);
            intentEvent.choiceId = EVENT_PICK_EXCHANGE_COMPANY;
            intentEvent.totalItems = totalCompanyList;
            List<SimpleCompanyModel> list = new ArrayList<>();
            if (mCurrentExchangeCompany != null) {
                list.add(mCurrentExchangeCompany);
            }
            intentEvent.selectedItems = list;
            intentEvent.choiceMode = 1;
            //选择交易公司的时候，需要带上发票抬头专用
            intentEvent.ext = mCurrentCustomTitleMime;


            EventBusFactory.getEventBus().postSticky(intentEvent);
            Navigator.getInstance().navigateExchangeCompanyPickerScreen(getContext(), relationOrDirection);
        }
    }

    /**
     * Chooses the first template for the current selection from the cache or from a request; with
     * an incomplete selection it clears the template.
     */
    private void loadAndSetContractTemplate() {
        int key = makeContractTemplateKeyOrInvalid();
        if (key == -1) {
            mCurrentContractTemplate = null;
            getViewDelegate().setOrClearContractTemplate(null);
        } else {
            List<ContractTemplateModel> templateModelList = mTotalTemplates.get(key);
            if (templateModelList != null) {
                // An empty cached list clears the template.
                mCurrentContractTemplate = (templateModelList == null || templateModelList.size() < 1) ? null : templateModelList.get(0);
                getViewDelegate().setOrClearContractTemplate(mCurrentContractTemplate);
            } else {
                if (mContractTemplateUseCaseWrapper == null) {
                    mContractTemplateUseCaseWrapper = new ContractTemplateUseCaseWrapper(
                            ApplicationModule.provideThreadExecutor(),
                            ApplicationModule.providePostExecutionThread(),
                            (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
                    );
                } else {
                    // A request for an older selection may still be running, so it is cancelled
                    // before the new one.
                    mContractTemplateUseCaseWrapper.cancelPrevious();
                }

                ContractTemplateUseCaseWrapper.RequestValues requestValues = new ContractTemplateUseCaseWrapper.RequestValues();
                requestValues.setExchangeDirection(mCurrExchangeDirection);
                requestValues.setTargetCompany(mCurrentExchangeCompany.getId());
                requestValues.setProductCategory(mCurrentProduct.getId());
                int pricingType = QuotationHelper.getOrderPricingType(mCurrentEvaluationType);
                requestValues.setPricingType(pricingType);

                // The key goes in as extra and comes back with the result for the staleness check.
                mContractTemplateUseCaseWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, key, new UseCaseHandlerWrapper.DataLoadCallback<ContractTemplateUseCaseWrapper.RequestValues, ContractTemplateUseCaseWrapper.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(ContractTemplateUseCaseWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ContractTemplateUseCaseWrapper.ResponseValue data) {
                        if (getViewDelegate() != null) {
                            Integer key = (Integer) extra;
                            // The response is applied only if the selection still yields the same
                            // key; example: picking product X then Y quickly drops a late X
                            // response because its key no longer matches.
                            int newKey = makeContractTemplateKeyOrInvalid();
                            if (newKey != -1 && newKey == key) {
                                List<ContractTemplateModel> total = data.getList();
                                mTotalTemplates.put(key, total);
                                // The first returned template becomes current; an empty or null
                                // list clears it.
                                mCurrentContractTemplate = (total != null && total.size() >= 1) ? total.get(0) : null;
                                getViewDelegate().setOrClearContractTemplate(mCurrentContractTemplate);
                            }
                        }
                    }

                    // On failure the template is cleared if the selection still matches the request.
                    @Override
                    public void onLoadFailed(ContractTemplateUseCaseWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        if (getViewDelegate() != null && makeContractTemplateKeyOrInvalid() == (Integer) extra) {
                            mCurrentContractTemplate = null;
                            getViewDelegate().setOrClearContractTemplate(null);
                            StyleHelper.showToast(getContext(), "请求失败: " + e.getDisplayMessage());
                        }
                    }
                });
            }
        }
    }


    /**
     * 合同关联的订单数据
     */
    public static class ContractGenerationStep1Form implements Serializable {
        /**
         * Public fields filled by extraNextForm; serializing the form needs every field's value to
         * be serializable too.
         */
        public CommonEnums.ExchangeDirection currentExchangeDirection;
        public SimpleCompanyModel currentExchangeCompany;
        public CommodityCategoryModel.CommodityDetailedProductModel currentProduct;
        public CommonEnums.OrderEvaluationType currentEvaluationType;
        /**
         * Ordered orders, with the argument order first when there was one.
         */
        public List<OrderModel> currentPivotOrders;
        /**
         * The order the screen started with, or null for a blank contract.
         */
        public OrderModel pivotOrder;
        public CommonEnums.ContractSerialNoType contractNoType;
        public String customContractSerialNo;
        public ContractTemplateModel currentContractTemplate;
        public String customContractLocation;//合同签订地点
        public Date customContractDate;//合同签订时间
        public Date deliveryDate;//合同执行时间(交货日期)
        /**
         * 1 as set up by setup; 2 means deliveryAddressCustom holds the text.
         */
        public int deliveryAddressType;//交货地址
        public String deliveryAddressCustom;//交货地址
        public String deliveryType;//交货方式

        public CompanyAccountModel customContractTitleCompanyMime;//发票抬头

        /**
         * Freight privilege result, null if it had not loaded when the form was built.
         */
        public ContractMetaModel contractMetaModel;

        /**
         * Not set by extraNextForm; only carried over by copyTo.
         */
        public String oldContractId;

        /**
         * Copies every field by reference assignment, so lists, dates and models are shared
         * between both forms.
         */
        public static void copyTo(ContractGenerationStep1Form oldForm, ContractGenerationStep1Form newForm) {
            newForm.currentExchangeDirection = oldForm.currentExchangeDirection;
            newForm.currentExchangeCompany = oldForm.currentExchangeCompany;
            newForm.currentProduct = oldForm.currentProduct;
            newForm.currentEvaluationType = oldForm.currentEvaluationType;
            newForm.currentPivotOrders = oldForm.currentPivotOrders;
            newForm.contractNoType = oldForm.contractNoType;
            newForm.customContractSerialNo = oldForm.customContractSerialNo;
            newForm.currentContractTemplate = oldForm.currentContractTemplate;
            newForm.customContractLocation = oldForm.customContractLocation;
            newForm.customContractDate = oldForm.customContractDate;
            newForm.deliveryDate = oldForm.deliveryDate;
            newForm.deliveryAddressType = oldForm.deliveryAddressType;
            newForm.deliveryAddressCustom = oldForm.deliveryAddressCustom;
            newForm.deliveryType = oldForm.deliveryType;
            newForm.customContractTitleCompanyMime = oldForm.customContractTitleCompanyMime;
            newForm.contractMetaModel = oldForm.contractMetaModel;
            
            newForm.oldContractId = oldForm.oldContractId;
        }

        /**
         * Returns a new form whose fields are copied from old by copyTo.
         */
        public static ContractGenerationStep1Form copy(ContractGenerationStep1Form old) {
            ContractGenerationStep1Form newForm = new ContractGenerationStep1Form();
            copyTo(old, newForm);
            return newForm;
        }
    }
}
