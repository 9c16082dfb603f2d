/*
 * Hosts the form that builds or edits a pickup letter: it chooses a contract, the real stocks
 * under it, a product category and an exchange company, then hands a filled form to a preview
 * screen. Arguments written by the static writeArgs overloads are read in onReadArgs, and setup
 * then seeds mFormData from a contract, an edited letter or a blank form. Each picker is opened by
 * posting arguments or an event through a shared picker helper before navigating, and results come
 * back to that helper's onReceiveResult, which updates mFormData and redraws the view. The helper,
 * the category loader and the letter-finished subscription are all released in onDestroyView.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.letter.LetterContractPickerModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.ProductAndAttributes;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.letter.LetterContractUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.LetterRealStockUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.AllProductCategoriesUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.presenter.BaseFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class PickupLetterGenerationFragment extends BaseFragmentPresenter<PickupLetterGenerationDelegate, PickupLetterGenerationDelegate.ViewCallback> {


    /**
     * Bundle keys shared by the writeArgs overloads and onReadArgs. A caller may write any mix of
     * the three, but onReadArgs finishes the fragment when none is present.
     */
    private static final String KEY_CONTRACT_MODEL = "contract_model";
    private static final String KEY_EXCHANGE_DIR = "exchange_dir";
    private static final String KEY_LETTER_MODEL = "letter_model";

    public static void writeArgs(Bundle bundle, PickupLetterDetailModel pickupLetterDetail) {
        bundle.putSerializable(KEY_LETTER_MODEL, pickupLetterDetail);
    }

    public static void writeArgs(Bundle bundle, ContractDetailHolderModel pivotContract) {
        bundle.putSerializable(KEY_CONTRACT_MODEL, pivotContract);
    }

    public static void writeArgs(Bundle bundle, CommonEnums.ExchangeDirection exchangeDirection) {
        bundle.putSerializable(KEY_EXCHANGE_DIR, exchangeDirection);
    }

    /**
     * Contract the letter is generated from. When set, setup prefers it over an edited letter.
     */
    private ContractDetailHolderModel mPivotContract;
    /**
     * Direction used for a blank form and as the fallback when picking an exchange company;
     * onReadArgs defaults it to BUY when no direction was passed.
     */
    protected CommonEnums.ExchangeDirection mExchangeDirection;
    /**
     * Holds the letter being edited plus facts derived from it once in onReadArgs; it stays null
     * when creating a new letter.
     */
    private EditionPickupLetterWrapper mEditionPickupLetterWrapper;

    private PickupLetterGenerationDelegate.ViewCallback mViewCallback;
    private PickupLetterGenerationDelegate.PickupLetterGenerationFormData mFormData;

    private AllProductCategoriesUseCaseHandlerWrapper mAllProductCategoriesUseCaseHandler;
    /**
     * Categories from the most recent successful load in loadAndSetFilterProducts.
     */
    protected List<CommodityCategoryModel> mAllProductCategories;
    /**
     * Own-company account attached to the exchange-company pick event, built lazily and then
     * reused.
     */
    private CompanyAccountModel mMyCompany;
    private MyPickerEventClientHelperExt mMyPickerEventClientHelper;

    private Subscription mLetterFinishedSubscription;
    /**
     * Request values returned with the last real-stock pick result. extraNextForm and
     * pickPivotRealStocks compare their pickerArgsId and dataFromUser with the current contract to
     * decide whether the stock list came from the user.
     */
    private LetterRealStockUseCaseHandlerWrapper.BusRequestValues mLastPickArgs;

    @Override
    protected boolean requireUserAuthenticated() {
        return super.requireUserAuthenticated();
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        // Each value may be absent; a missing key yields null and is handled below.
        ContractDetailHolderModel contract = (ContractDetailHolderModel) args.getSerializable(KEY_CONTRACT_MODEL);
        CommonEnums.ExchangeDirection exchangeDirection = (CommonEnums.ExchangeDirection) args.getSerializable(KEY_EXCHANGE_DIR);
        PickupLetterDetailModel editionPickupLetter = (PickupLetterDetailModel) args.getSerializable(KEY_LETTER_MODEL);

        // With no contract, direction or edited letter there is nothing to build, so the fragment
        // closes, and returning here also skips the BUY default below.
        if (contract == null && exchangeDirection == null && editionPickupLetter == null) {
            finishFragment();
            return;
        }

        mExchangeDirection = exchangeDirection;
        mPivotContract = contract;
        if (editionPickupLetter != null) {
            mEditionPickupLetterWrapper = new EditionPickupLetterWrapper();
            mEditionPickupLetterWrapper.mEditionPickupLetter = editionPickupLetter;
            // The edited letter may have no contract, in which case contractPickerModel and
            // contractId both stay null and the later edition-contract comparisons never match.
            if (editionPickupLetter.getContractAsModel() == null) {
                mEditionPickupLetterWrapper.contractPickerModel = (null);
            } else {
                mEditionPickupLetterWrapper.contractPickerModel = (LetterContractPickerModel.createFrom(editionPickupLetter.getContractAsModel()));
            }
            if (mEditionPickupLetterWrapper.contractPickerModel != null) {
                mEditionPickupLetterWrapper.contractId = (mEditionPickupLetterWrapper.contractPickerModel.getContractId());
            }
            // A null flag on the letter counts as false, so a boolean is always stored.
            mEditionPickupLetterWrapper.mPickupLetterRealStockFromUser = (editionPickupLetter.isRealStocksFromUser() == null) ? false : editionPickupLetter.isRealStocksFromUser();
        }

        if (mExchangeDirection == null) {
            mExchangeDirection = CommonEnums.ExchangeDirection.BUY;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setup();
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
    }

    /**
     * Picks the form's source in a fixed order: pivot contract first, then the edited letter, then
     * an empty form that only carries the exchange direction.
     */
    protected void setup() {
        if (mPivotContract != null) {
            mFormData = new PickupLetterGenerationDelegate.PickupLetterGenerationFormData(mPivotContract);
        } else if (mEditionPickupLetterWrapper != null && mEditionPickupLetterWrapper.mEditionPickupLetter != null) {
            mFormData = new PickupLetterGenerationDelegate.PickupLetterGenerationFormData(mEditionPickupLetterWrapper.mEditionPickupLetter);
            if (mFormData.exchangeCompany != null) {
            }
        } else {
            mFormData = new PickupLetterGenerationDelegate.PickupLetterGenerationFormData();
            mFormData.exchangeDirection = (mExchangeDirection);
        }
        // When product, company and contract are all known, the pickers are told the current
        // selections up front, so reopening the contract or stock picker shows what the form
        // already holds. The contract id is built from the same two filter fields that
        // pickPivotContract uses.
        if (mFormData.product != null && mFormData.exchangeCompany != null && mFormData.pivotContract != null) {
            ensurePickerHelper();
            LetterContractUseCaseHandlerWrapper.RequestValues requestValues = new LetterContractUseCaseHandlerWrapper.RequestValues();
            requestValues.setFilterProductId(this.mFormData.product.getId());
            requestValues.setFilterExchangePartner(this.mFormData.exchangeCompany.getId());
            EventHolder.PickerArgsId pickerId = createContractArgsId(requestValues);
            mMyPickerEventClientHelper.setSelectedItem(pickerId, mFormData.pivotContract);

            // The stock selection is keyed by the pivot contract's id hash, the same key
            // pickPivotRealStocks posts under.
            if (mFormData.realStockModels != null) {
                EventHolder.PickerArgsId stockArgsId = createRealStockArgsId();
                mMyPickerEventClientHelper.setSelectedItem(stockArgsId, mFormData.realStockModels);
            }
        }
        // Runs on every source path, so the view always receives the form once at startup.
        getViewDelegate().updateFormDataUI(mFormData);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The title depends on whether an edited letter exists; the same null check on the wrapper
        // and its letter recurs throughout this class.
        if (mEditionPickupLetterWrapper != null && mEditionPickupLetterWrapper.mEditionPickupLetter != null) {
            setCenterTitle("修改提货函");
        } else {
            setCenterTitle("生成提货函");
        }
        // Clearing drops any items added by the superclass, leaving only the preview action below.
        menu.clear();

        menu.add("预览").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                checkAndNext();
                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Each resource is released and nulled so a later call through ensurePickerHelper,
        // loadAndSetFilterProducts or registerLetterFinishedListener builds a fresh one instead of
        // reusing a released one.
        if (mAllProductCategoriesUseCaseHandler != null) {
            mAllProductCategoriesUseCaseHandler.unbind(true);
            mAllProductCategoriesUseCaseHandler = null;
        }

        if (mMyPickerEventClientHelper != null) {
            mMyPickerEventClientHelper.unregisterPickEventListener();
            mMyPickerEventClientHelper = null;
        }

        if (mLetterFinishedSubscription != null) {
            mLetterFinishedSubscription.unsubscribe();
            mLetterFinishedSubscription = null;
        }

        // The superclass is torn down last, after this class's listeners stop delivering to the
        // view.
        super.onDestroyView();
    }

    @Override
    public PickupLetterGenerationDelegate.ViewCallback getViewCallback() {
        // One callback instance is created lazily and returned on every later call.
        if (mViewCallback == null) {
            mViewCallback = new ViewCallbackImpl();
        }
        return mViewCallback;
    }

    @Override
    protected Class<? extends PickupLetterGenerationDelegate> getViewDelegateClass() {
        return PickupLetterGenerationDelegate.class;
    }


    protected List<OrderModel> adjustPivotOrderModel(List<OrderModel> selectedOrders) {
        return null;
    }


    /**
     * Loads all product categories and passes them to the callback, or shows the product picker when there is none.
     */
    private void loadAndSetFilterProducts(final UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> callback) {
        // The handler is created on demand and nulled again after each result, so every load after
        // a finished one uses a new handler.
        if (mAllProductCategoriesUseCaseHandler == null) {
            mAllProductCategoriesUseCaseHandler = new AllProductCategoriesUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(), (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        }
        // Drops any load still running, so only the latest request can deliver a result.
        mAllProductCategoriesUseCaseHandler.cancelPrevious();

        mAllProductCategoriesUseCaseHandler.execute(Helper.DefaultRequestValues.create(), UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
            @Override
            public void onLoadSucceed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object arg, final AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                // The categories are cached before the callback runs, so mAllProductCategories is
                // current even when a callback handles the display.
                mAllProductCategories = responseValue.getProductCategories();
                if (callback != null) {
                    callback.onLoadSucceed(requestValues, actonMark, arg, responseValue);
                } else {
                    if (getViewDelegate() != null) {
                        getViewDelegate().populateAndShowProductPicker(mAllProductCategories);
                    }
                }
                // Clearing the field here, rather than in onDestroyView only, also lets
                // onDestroyView skip the unbind once a load has finished.
                mAllProductCategoriesUseCaseHandler = null;
            }

            @Override
            public void onLoadFailed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object arg, ApiException exception) {
                if (callback != null) {
                    callback.onLoadFailed(requestValues, actonMark, arg, exception);
                }
                // A failure without a callback is dropped silently; only the handler is cleared.
                mAllProductCategoriesUseCaseHandler = null;
            }
        });
    }

    protected void registerLetterFinishedListener() {
        // Subscribes at most once per view. Any finished or cancelled letter event closes this
        // fragment, but only while its view still exists.
        if (mLetterFinishedSubscription == null) {
            mLetterFinishedSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.LetterFinishedOrCancelledEvent.class).subscribe(new Subscriber<EventHolder.LetterFinishedOrCancelledEvent>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onNext(EventHolder.LetterFinishedOrCancelledEvent event) {
                    if (getViewDelegate() != null) {
                        finishFragment();
                    }
                }
            });
        }
    }

    /**
     * The finish listener is registered only after a valid form has led to the preview screen, so
     * this fragment closes once that letter is completed or cancelled.
     */
    protected void checkAndNext() {
        PickupLetterGenerationForm nextForm = extraNextForm();
        if (nextForm != null) {
            Navigator.getInstance().navigatePickupLetterPreviewScreen(getContext(), nextForm);
            registerLetterFinishedListener();
        }
    }

    @Nullable
    protected PickupLetterGenerationForm extraNextForm() {
        PickupLetterGenerationForm nextForm = null;
        // allFieldsValid returns null when the form can be submitted, or else the message to show;
        // the getters below rely on that check for non-null contract, product and company.
        String errorMsg = mFormData.allFieldsValid();
        if (errorMsg != null) {
            StyleHelper.showToast(getContext(), errorMsg);
        } else {
            nextForm = new PickupLetterGenerationForm();
            nextForm.contractId = mFormData.pivotContract.getContractId();
            nextForm.productId = mFormData.product.getId();
            nextForm.exchangeCompany = mFormData.exchangeCompany.getId();

            // Real stocks go out either as full models supplied by the user or as ids only. For
            // example, if the pivot contract id hashes to 17 and mLastPickArgs has pickerArgsId 17
            // with dataFromUser true, the models are sent. Otherwise an edited letter on a
            // contract whose id also hashes to 17 and whose stocks came from the user gives the
            // same result. In every other case only ids are sent.
            boolean userRealStock = false;
            int pivotId = mFormData.pivotContract.getContractId().hashCode();
            if (mLastPickArgs != null && mLastPickArgs.pickerArgsId == pivotId && mLastPickArgs.dataFromUser) {
                userRealStock = true;
                nextForm.userRealStocks = mFormData.realStockModels;
            } else if (mEditionPickupLetterWrapper != null && mEditionPickupLetterWrapper.mEditionPickupLetter != null) {
                // -1 stands for an edited letter with no contract.
                int editionId = mEditionPickupLetterWrapper.contractId == null ? -1 : mEditionPickupLetterWrapper.contractId.hashCode();
                if (pivotId == editionId) {
                    if (mEditionPickupLetterWrapper.mPickupLetterRealStockFromUser) {
                        //It is from user.
                        userRealStock = true;
                    }
                }
            }

            if (userRealStock) {
                nextForm.userRealStocks = mFormData.realStockModels;
            } else {
                // Non-user stocks are reduced to their ids, one per selected RealStockModel, in
                // list order.
                nextForm.realStockIds = StringUtils.converterList(mFormData.realStockModels, new StringUtils.EntryConverter<RealStockModel, String>() {
                    @Override
                    public String convert(RealStockModel entry) {
                        return entry.getId();
                    }
                });
            }

            // The letter id is set only when editing; a new letter leaves editionLetterId null.
            if (mEditionPickupLetterWrapper != null && mEditionPickupLetterWrapper.mEditionPickupLetter != null) {
                nextForm.editionLetterId = mEditionPickupLetterWrapper.mEditionPickupLetter.getLetterId();
            }
            nextForm.deliveryType = (mFormData.deliveryType);
            nextForm.selfDriverCarNo = (mFormData.selfDriverCarNo);
            nextForm.selfDriverName = (mFormData.selfDriverName);
            nextForm.selfDriverPhone = (mFormData.selfDriverPhone);
            nextForm.selfDriverIdCard = mFormData.selfDriverIdCard;
            nextForm.transferCompany = mFormData.transferCompany;
            nextForm.customLetterNo = mFormData.customLetterNo;
        }
        return nextForm;
    }

    /**
     * Opens the real-stock picker for the chosen contract, so mFormData.pivotContract must already
     * be set. The stock set counts as empty only when the contract has no stock list, no stock ids
     * and no display text.
     */
    protected void pickPivotRealStocks() {
        boolean realStockEmpty = true;
        if ((mFormData.pivotContract.getRealStockList() == null || mFormData.pivotContract.getRealStockList().size() == 0) &&
                (mFormData.pivotContract.getRealStockIds() == null || mFormData.pivotContract.getRealStockIds().size() == 0)
                && TextUtils.isEmpty(mFormData.pivotContract.getDisplayRealStocks())) {
            realStockEmpty = true;
        } else {
            realStockEmpty = false;
        }
        ProductAndAttributes productAndAttributes = null;
        // Only the first product-and-attributes entry of the contract is used, or null when there
        // is none.
        if (mFormData.pivotContract.getProductAndAttributes() != null && mFormData.pivotContract.getProductAndAttributes().size() > 0) {
            productAndAttributes = mFormData.pivotContract.getProductAndAttributes().get(0);
        }
        LetterRealStockUseCaseHandlerWrapper.BusRequestValues requestValues = LetterRealStockUseCaseHandlerWrapper.BusRequestValues.create(productAndAttributes, mFormData.product, this.mFormData.pivotContract, realStockEmpty);

        requestValues.setContractId(mFormData.pivotContract.getContractId());
        requestValues.setOrderIds(mFormData.pivotContract.getContractOrderIds());
        ensurePickerHelper();
        EventHolder.PickerArgsId pickerId = createRealStockArgsId();
        // Tags the request with the contract's id hash; the picker sends these values back, and
        // that tag is what extraNextForm later compares with the current contract.
        requestValues.pickerArgsId = pickerId.argsId;
        // The user-supplied flag is carried forward in the same order as in extraNextForm: first
        // from the last pick on this contract, then from the edited letter when it refers to the
        // same contract.
        if (mLastPickArgs != null && mLastPickArgs.pickerArgsId == pickerId.argsId && mLastPickArgs.dataFromUser) {
            //it is user real stock.
            requestValues.dataFromUser = true;
        } else if (this.mEditionPickupLetterWrapper != null && mEditionPickupLetterWrapper.mEditionPickupLetter != null
                && mEditionPickupLetterWrapper.contractPickerModel != null) {
            EventHolder.PickerArgsId editionPickerId = createRealStockArgsId(mEditionPickupLetterWrapper.contractPickerModel);
            if (pickerId.argsId == editionPickerId.argsId) {
                if (mEditionPickupLetterWrapper.mPickupLetterRealStockFromUser) {
                    requestValues.dataFromUser = true;
                }
            }
        }
        // The arguments and current selection are posted before navigating, so the picker screen
        // can read them when it opens.
        mMyPickerEventClientHelper.postArgs(createRealStockArgsId(), requestValues, false, null, mFormData.realStockModels);

        Navigator.getInstance().navigateLetterRealStockPickerScreen(getContext());
    }


    /**
     * Opens the contract picker filtered by the chosen product and exchange company; both must
     * already be set, because their ids are read without checks.
     */
    protected void pickPivotContract() {
        LetterContractUseCaseHandlerWrapper.RequestValues requestValues = new LetterContractUseCaseHandlerWrapper.RequestValues();
        requestValues.setFilterProductId(this.mFormData.product.getId());
        requestValues.setFilterExchangePartner(this.mFormData.exchangeCompany.getId());

        ensurePickerHelper();
        EventHolder.PickerArgsId pickerId = createContractArgsId(requestValues);
        mMyPickerEventClientHelper.postArgs(pickerId, requestValues, true);
        Navigator.getInstance().navigateLetterContractPickerScreen(getContext());
    }

    private void ensurePickerHelper() {
        if (mMyPickerEventClientHelper == null) {
            mMyPickerEventClientHelper = new MyPickerEventClientHelperExt();
        }
    }

    @NonNull
    private EventHolder.PickerArgsId createContractArgsId(LetterContractUseCaseHandlerWrapper.RequestValues requestValues) {
        // The id is the request values' hash, so requests with equal hashes share one picker slot
        // and its stored selection.
        int pickerArgsId = requestValues.hashCode();
        EventHolder.PickerArgsId pickerId = new EventHolder.PickerArgsId(MyPickerEventClientHelperExt.PICK_CONTRACT, pickerArgsId);
        return pickerId;
    }

    @NonNull
    private EventHolder.PickerArgsId createRealStockArgsId(LetterContractPickerModel contract) {
        int pickerArgsId = contract.getContractId().hashCode();
        EventHolder.PickerArgsId pickerId = new EventHolder.PickerArgsId(MyPickerEventClientHelperExt.PICK_REAL_STOCK, pickerArgsId);
        return pickerId;
    }

    @NonNull
    private EventHolder.PickerArgsId createRealStockArgsId() {
        int pickerArgsId = mFormData.pivotContract.getContractId().hashCode();
        EventHolder.PickerArgsId pickerId = new EventHolder.PickerArgsId(MyPickerEventClientHelperExt.PICK_REAL_STOCK, pickerArgsId);
        return pickerId;
    }

    /**
     * Opens a single-choice exchange-company picker. SELL lists customers and any other direction
     * lists suppliers; the form's own direction wins and the fragment's default is the fallback.
     */
    protected void pickExchangeCompany() {
        ensurePickerHelper();

        final CommonEnums.ExchangeDirection mCurrExchangeDirection = mFormData.exchangeDirection;
        final SimpleCompanyModel mCurrentExchangeCompany = mFormData.exchangeCompany;
        final CommonEnums.ExchangeDirection exchangeDirection = mCurrExchangeDirection == null ? mExchangeDirection : mCurrExchangeDirection;
        CommonEnums.ExchangeRelationOrDirection relationOrDirection;
        if (exchangeDirection == CommonEnums.ExchangeDirection.SELL) {
            relationOrDirection = CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION;
        } else {
            relationOrDirection = CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION;
        }
        EventHolder.ListChoiceEvent<EventHolder.PickerArgsId, SimpleCompanyModel> pickEvent = new EventHolder.ListChoiceEvent<>();
        EventHolder.PickerArgsId choiceId = new EventHolder.PickerArgsId(MyPickerEventClientHelperExt.EVENT_PICK_EXCHANGE_COMPANY);
        // The company list already known to the helper for this choice id is reused as the event's
        // items.
        List<SimpleCompanyModel> totalItems = mMyPickerEventClientHelper.getTotalItems(choiceId);
        pickEvent.choiceId = (choiceId);
        pickEvent.totalItems = (totalItems);
        List<SimpleCompanyModel> selectedItems = new ArrayList<>();
        // A company already on the form is preselected; otherwise the selection starts empty.
        if (mCurrentExchangeCompany != null) {
            selectedItems.add(mCurrentExchangeCompany);
        }
        pickEvent.selectedItems = (selectedItems);
        // single choice
        pickEvent.choiceMode = EventHolder.ListChoiceEvent.CHOICE_MODE_SINGLE;
        if (mMyCompany == null) {
            mMyCompany = makeMyCustomTitleMime();
        }
        pickEvent.ext = (mMyCompany);

        // The event is posted before navigating, so the picker screen finds it when it opens.
        mMyPickerEventClientHelper.postEvent(pickEvent);

        Navigator.getInstance().navigateExchangeCompanyPickerScreen(getContext(), relationOrDirection);
    }

    /**
     * Builds an account for the signed-in user's company, using the company id for both the
     * account id and the company id.
     */
    private CompanyAccountModel makeMyCustomTitleMime() {
        String companyName = UserDataHelper.getCompanyFullName();
        String companyId = UserDataHelper.getCompanyId();
        CompanyAccountModel account = new CompanyAccountModel();
        account.setId(companyId);
        account.setCompanyId(companyId);
        account.setCompanyName(companyName);
        return account;
    }

    /**
     * Forwards each view click to the matching pick method of the fragment; retry and refresh do
     * nothing.
     */
    class ViewCallbackImpl implements PickupLetterGenerationDelegate.ViewCallback {

        @Override
        public void onPickPivotContractClick() {
            pickPivotContract();
        }

        @Override
        public void onPickPivotRealStocksClick() {
            pickPivotRealStocks();
        }

        @Override
        public void onPickProductCategoryClick() {
            // A progress indicator is shown before loading, and both callbacks hide it only while
            // the view still exists.
            StyleHelper.showProgress(getContext(), false);
            loadAndSetFilterProducts(new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                @Override
                public void onLoadSucceed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object arg, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        getViewDelegate().populateAndShowProductPicker(data.getProductCategories());
                    }
                }

                @Override
                public void onLoadFailed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object arg, ApiException exception) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getContext(), "请求失败: " + exception.getDisplayMessage());
                    }
                }
            });
        }

        @Override
        public void onPickExchangeCompanyClick() {
            pickExchangeCompany();
        }

        @Override
        public void onRetry() {
        }

        @Override
        public void onRefresh() {

        }
    }

    /**
     * Routes picker results back into the form. The type codes tell contract, stock and company
     * results apart, and a contract or stock id also carries its hash.
     */
    class MyPickerEventClientHelperExt extends EventHolder.PickerEventClientHelperExt<EventHolder.PickerArgsId> {
        public static final int PICK_CONTRACT = 1;
        public static final int PICK_REAL_STOCK = 2;
        public static final int EVENT_PICK_EXCHANGE_COMPANY = 11;

        @Override
        protected void onReceiveResult(EventHolder.ListChoiceResultEvent<EventHolder.PickerArgsId, Object> event) {
            // Results that arrive after the view is gone are ignored, so the form and the view are
            // not updated.
            if (getViewDelegate() == null) {
                return;
            }
            if (event.choiceId instanceof EventHolder.PickerArgsId) {
                EventHolder.PickerArgsId pickerArgsId = event.choiceId;
                switch (pickerArgsId.type) {
                    case PICK_CONTRACT:
                        // The selected contract is read from the helper's stored selection for
                        // this id rather than from the event.
                        LetterContractPickerModel contractPicker = (LetterContractPickerModel) getSelectedItem(pickerArgsId);
                        mFormData.updateFieldContract(contractPicker);
                        getViewDelegate().updateFormDataUI(mFormData);
                        break;
                    case PICK_REAL_STOCK:
                        // Stored so that later form and picker calls can tell whether these stocks
                        // were supplied by the user and for which contract.
                        mLastPickArgs = (LetterRealStockUseCaseHandlerWrapper.BusRequestValues) event.pickArgs;

                        List<RealStockModel> selectedItems = getSelectedItems(pickerArgsId);
                        mFormData.updateFiledRealStocks(selectedItems);
                        getViewDelegate().updateFormDataUI(mFormData);
                        break;
                    case EVENT_PICK_EXCHANGE_COMPANY:
                        SimpleCompanyModel selectCompany;
                        // Anything other than exactly one selected company clears the form's
                        // exchange company to null.
                        if (event.selectedItems == null || event.selectedItems.size() != 1) {
                            selectCompany = null;
                        } else {
                            selectCompany = (SimpleCompanyModel) event.selectedItems.get(0);
                        }
                        mFormData.updateFieldExchangeCompany(selectCompany);
                        getViewDelegate().updateFormDataUI(mFormData);
                        break;
                }
            }
        }
    }

    /**
     * Serializable payload for the preview screen. extraNextForm fills either realStockIds or
     * userRealStocks, never both, depending on where the stocks came from.
     */
    public static class PickupLetterGenerationForm implements Serializable {
        public String contractId;
        public String productId;
        public String exchangeCompany;
        public CommonEnums.ExchangeDirection exchangeDirection;
        public List<String> realStockIds;
        public List<RealStockModel> userRealStocks;

        //optional case: letter has edition id.
        public String editionLetterId;
        public CommonEnums.DeliveryType deliveryType;
        public String selfDriverCarNo;
        public String selfDriverIdCard;
        public String selfDriverName;
        public String selfDriverPhone;
        public String transferCompany;

        public String customLetterNo;

        public PickupLetterGenerationForm() {
        }

    }

    /**
     * Facts about the edited letter captured once in onReadArgs; contractId is a copy of the
     * picker model's contract id and is null when the letter has no contract.
     */
    class EditionPickupLetterWrapper {
        private PickupLetterDetailModel mEditionPickupLetter;
        private boolean mPickupLetterRealStockFromUser;
        private LetterContractPickerModel contractPickerModel;
        private String contractId;
    }

}
