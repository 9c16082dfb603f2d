/*
 * Runs the first screen of a two-step flow that builds a checkup document, where the user picks an
 * exchange company and then pickup letters, optionally seeded from a letter passed in the
 * arguments. Each pick goes out through the picker helper and event bus. Results come back in
 * MyPickerEventClientHelperExt.onReceiveResult, which updates the shared mFormData and redraws the
 * view. The next menu item validates mFormData, copies it into a serializable
 * CheckupGenerationForm, opens step 2 and starts listening for the finished-or-cancelled event so
 * this screen closes when the flow ends. onReadArgs has to run before setup, which runs from
 * onActivityCreated.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.usecase.letter.CheckupLetterListUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.presenter.BaseFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class CheckupGenerationFragmentStep1 extends BaseFragmentPresenter<CheckupGenerationDelegateStep1, CheckupGenerationDelegateStep1.ViewCallback> {
    
    /**
     * Bundle key shared by writeArgs, which stores the seed letter, and onReadArgs, which reads it
     * back.
     */
    private static final String KEY_PICKUP_LETTER_MODEL = "pivot_model";
    /**
     * Form state that the view renders and the pick results update; it is created in setup, so
     * every method that reads it assumes setup has already run.
     */
    private CheckupGenerationDelegateStep1.CheckupGenerationFormData mFormData;
    /**
     * Own-company account, built on the first company pick and reused as the ext payload of every
     * later pick event.
     */
    private CompanyAccountModel mMyCompany;
    /**
     * Non-null once the finish listener is registered, which stops repeated next taps from
     * subscribing more than once.
     */
    private Subscription mCheckupFinishedSubscription;
    /**
     * Created on demand by ensurePickerHelper and released in onDestroyView.
     */
    private MyPickerEventClientHelperExt mMyPickerEventClientHelper;
    /**
     * Starts as SELL and is only read in this class: pickExchangeCompany uses it to choose the
     * picker relation, and extraNextForm copies it into the outgoing form.
     */
    protected CommonEnums.ExchangeDirection mExchangeDirection = CommonEnums.ExchangeDirection.SELL;
    
    /**
     * Fills the bundle that onReadArgs reads later; passing a null letter makes setup start from
     * an empty form.
     */
    public static void writeArgs(Bundle bundle, PickupLetterDetailModel pickupLetter) {
        bundle.putSerializable(KEY_PICKUP_LETTER_MODEL, pickupLetter);
    }
    
    protected boolean requireUserAuthenticated() {
        return super.requireUserAuthenticated();
    }
    
    /**
     * Seed letter from the arguments, or null when none was given.
     */
    private PickupLetterDetailModel mPivotPickupLetter;
    
    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        PickupLetterDetailModel letter = (PickupLetterDetailModel) bundle.getSerializable(KEY_PICKUP_LETTER_MODEL);
        mPivotPickupLetter = letter;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setup runs here rather than in onReadArgs because it calls getViewDelegate to render the
        // first form.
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
     * Builds mFormData from the seed letter when there is one, otherwise empty. When the result
     * already has both a company and letters, it stores those letters as the current selection
     * under the company-keyed picker id, so the letter picker opens with them selected.
     */
    protected void setup() {
        if (mPivotPickupLetter != null) {
            mFormData = new CheckupGenerationDelegateStep1.CheckupGenerationFormData(mPivotPickupLetter);
        } else {
            mFormData = new CheckupGenerationDelegateStep1.CheckupGenerationFormData();
        }
        
        // Both fields must be present, because the picker id comes from the company's hash and the
        // selection is the letter list.
        if (mFormData.exchangeCompany != null && mFormData.letterModels != null) {
            ensurePickerHelper();
            EventHolder.PickerArgsId argsIdForLetters = createLetterPickerArgsId();
            mMyPickerEventClientHelper.setSelectedItem(argsIdForLetters, mFormData.letterModels);
        }
        
        getViewDelegate().updateFormDataUI(mFormData);
    }
    
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("生成结算单");
        // Clearing removes any inherited items, so the next item added below is the only one
        // shown.
        menu.clear();
        menu.add("下一步")
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        checkAndNext();
                        return true;
                    }
                });
    }
    
    @Override
    public void onDestroyView() {
        // Unregistering stops pick results from reaching a destroyed view, and nulling the field
        // lets ensurePickerHelper build a fresh helper if the view is created again.
        if (mMyPickerEventClientHelper != null) {
            mMyPickerEventClientHelper.unregisterPickEventListener();
            mMyPickerEventClientHelper = null;
        }
        if (mCheckupFinishedSubscription != null) {
            mCheckupFinishedSubscription.unsubscribe();
            mCheckupFinishedSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    protected CheckupGenerationDelegateStep1.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }
    
    @Override
    protected Class<? extends CheckupGenerationDelegateStep1> getViewDelegateClass() {
        return CheckupGenerationDelegateStep1.class;
    }
    
    /**
     * Subscribes to the bus for the finished-or-cancelled event and closes this fragment when it
     * arrives. Completion and error callbacks do nothing.
     */
    protected void registerCheckupFinishedListener() {
        if (mCheckupFinishedSubscription == null) {
            mCheckupFinishedSubscription = EventBusFactory.getEventBus()
                    .toObservable(EventHolder.CheckupFinishedOrCancelledEvent.class)
                    .subscribe(new Subscriber<EventHolder.CheckupFinishedOrCancelledEvent>() {
                        @Override
                        public void onCompleted() {
                        
                        }
                        
                        @Override
                        public void onError(Throwable e) {
                        
                        }
                        
                        @Override
                        public void onNext(EventHolder.CheckupFinishedOrCancelledEvent event) {
                            // Skips finishing when the view has already been torn down.
                            if (getViewDelegate() != null) {
                                // success checkup all done
                                finishFragment();
                            }
                        }
                    });
        }
    }
    
    /**
     * On an invalid form extraNextForm has already shown a toast and returned null, so nothing is
     * navigated or registered. On a valid form the listener is registered right after step 2 is
     * opened.
     */
    protected void checkAndNext() {
        CheckupGenerationForm form = extraNextForm();
        if (form != null) {
            Navigator.getInstance().navigateCheckupGenerationStep2Screen(getContext(), form);
            registerCheckupFinishedListener();
        }
    }
    
    @Nullable
    protected CheckupGenerationForm extraNextForm() {
        // allFieldsValid returns a message to show, or null when the form may proceed. For
        // example, a non-null message becomes a toast and the method returns null.
        String msg = mFormData.allFieldsValid();
        CheckupGenerationForm form;
        if (msg != null) {
            StyleHelper.showToast(getContext(), msg);
            form = null;
        } else {
            // The copy passes references, so form.letterModels is the same list object that
            // mFormData holds.
            form = new CheckupGenerationForm();
            form.exchangeDirection = mExchangeDirection;
            form.exchangeCompany = mFormData.exchangeCompany;
            form.letterModels = mFormData.letterModels;
            form.customCheckupNo = mFormData.customCheckupNo;
            form.note = mFormData.note;
        }
        return form;
    }
    
    /**
     * Needs an exchange company to be chosen first, because both the request's company id and the
     * picker id come from it. The request values are posted under that id before the picker screen
     * opens.
     */
    protected void pickLetters() {
        ensurePickerHelper();

        CheckupLetterListUseCaseHandlerWrapper.RequestValues requestValues = new CheckupLetterListUseCaseHandlerWrapper.RequestValues(mFormData.exchangeCompany.getId());
        EventHolder.PickerArgsId id = createLetterPickerArgsId();
        mMyPickerEventClientHelper.postArgs(id, requestValues, false);
        Navigator.getInstance().navigateCheckupLettersPickerScreen(getContext());
    }
    
    private void ensurePickerHelper() {
        if (mMyPickerEventClientHelper == null) {
            mMyPickerEventClientHelper = new MyPickerEventClientHelperExt();
        }
    }
    /**
     * The id for a company is derived from its model's hashCode, so two companies whose models
     * hash differently get separate ids and separate stored selections.
     */
    private EventHolder.PickerArgsId createLetterPickerArgsId() {
        // the letter picker args are keyed by the exchange company
        int argsId = mFormData.exchangeCompany.hashCode();
        
        EventHolder.PickerArgsId id = new EventHolder.PickerArgsId(MyPickerEventClientHelperExt.ID_PICK_PICKUP_LETTERS, argsId);
        return id;
    }
    
    /**
     * Builds a single-choice list event with the current company preselected and the own company
     * attached. It sends the event on the bus and through the helper, then opens the company
     * picker for the relation that matches mExchangeDirection. The chosen company comes back in
     * onReceiveResult under ID_PICK_EXCHANGE_COMPANY.
     */
    protected void pickExchangeCompany() {
        ensurePickerHelper();
        
        CommonEnums.ExchangeDirection mCurrExchangeDirection = this.mExchangeDirection;
        SimpleCompanyModel mCurrentExchangeCompany = this.mFormData.exchangeCompany;
        CommonEnums.ExchangeRelationOrDirection relationOrDirection;
        // SELL maps to the customer relation, and any other direction maps to the supplier
        // relation.
        if (mCurrExchangeDirection == CommonEnums.ExchangeDirection.SELL) {
            // my company -- SELL --> custom
            relationOrDirection = CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION;
        } else {
            // my company -- Buy --> custom
            relationOrDirection = CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION;
        }
        
        // post event to some component, make it list me with chice mode
        EventHolder.ListChoiceEvent<EventHolder.PickerArgsId, SimpleCompanyModel> intentEvent = new EventHolder.ListChoiceEvent<>();
        // This id has no company part, unlike the letter picker id, so the company picker uses one
        // key regardless of the current choice.
        EventHolder.PickerArgsId id = new EventHolder.PickerArgsId(MyPickerEventClientHelperExt.ID_PICK_EXCHANGE_COMPANY);
        // total items
        List<SimpleCompanyModel> totalCompanyList = mMyPickerEventClientHelper.getTotalItems(id);
        intentEvent.choiceId = id;
        intentEvent.totalItems = totalCompanyList;
        List<SimpleCompanyModel> selectedList = new ArrayList<>();
        // With no company chosen yet, the preselection is an empty list rather than null.
        if (mCurrentExchangeCompany != null) {
            selectedList.add(mCurrentExchangeCompany);
        }
        intentEvent.selectedItems = selectedList;
        intentEvent.choiceMode = EventHolder.ListChoiceEvent.CHOICE_MODE_SINGLE;
        // ext
        if (mMyCompany == null) {
            mMyCompany = makeMyCustomTitleMime();
        }
        intentEvent.ext = mMyCompany;
        
        // list activity event and consume it.
        EventBusFactory.getEventBus().postSticky(intentEvent);
        
        // request picker list to pick
        mMyPickerEventClientHelper.postEvent(intentEvent);
        
        Navigator.getInstance().navigateExchangeCompanyPickerScreen(getContext(), relationOrDirection);
    }
    
    /**
     * Builds the own-company account from stored user data and uses the company id as both the
     * account id and the company id.
     */
    private CompanyAccountModel makeMyCustomTitleMime() {
        String name = UserDataHelper.getCompanyFullName();
        String companyId = UserDataHelper.getCompanyId();
        
        CompanyAccountModel accountModel = new CompanyAccountModel();
        accountModel.setId(companyId);
        accountModel.setCompanyId(companyId);
        accountModel.setCompanyName(name);
        return accountModel;
    }
    
    /**
     * Routes the view's pick clicks to the presenter methods; retry and refresh do nothing on this
     * screen.
     */
    class ViewCallbackImpl implements CheckupGenerationDelegateStep1.ViewCallback {
        
        @Override
        public void onPickPivotLettersClick() {
            pickLetters();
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
     * Receives results for both picker ids, 11 for the exchange company and 12 for the pickup
     * letters, and writes each one into mFormData.
     */
    class MyPickerEventClientHelperExt
            extends EventHolder.PickerEventClientHelperExt<EventHolder.PickerArgsId> {
        
        public static final int ID_PICK_EXCHANGE_COMPANY = 11;
        public static final int ID_PICK_PICKUP_LETTERS = 12;
        
        @Override
        protected boolean isOneShot() {
            return false;
        }
        
        @Override
        protected void onReceiveResult(EventHolder.ListChoiceResultEvent<EventHolder.PickerArgsId, Object> event) {
            // Drops results that arrive after the view is gone.
            if (getViewDelegate() == null) {
                return;
            }
            
            // choiceId is already typed as PickerArgsId, so this test only filters out a null id.
            if (event.choiceId instanceof EventHolder.PickerArgsId) {
                EventHolder.PickerArgsId id = event.choiceId;
                // Result types other than the two picker ids are ignored.
                switch (id.type) {
                    case ID_PICK_EXCHANGE_COMPANY: {
                        // Only a result with exactly one selected item sets the company. For
                        // example, an empty result or one with two items yields null, which clears
                        // the field.
                        SimpleCompanyModel model = (event.selectedItems == null || event.selectedItems.size() != 1) ? null : (SimpleCompanyModel) event.selectedItems.get(0);
                        mFormData.updateFieldExchangeCompany(model);
                        getViewDelegate().updateFormDataUI(mFormData);
                    }
                    break;
                    case ID_PICK_PICKUP_LETTERS: {
                        // The selected letters are read from the helper's store for this id, not
                        // from the event itself.
                        List<CheckupPickupLetterModel> selectedItems = getSelectedItems(id);
                        mFormData.updateFieldLetters(selectedItems);
                        getViewDelegate().updateFormDataUI(mFormData);
                    }
                    break;
                }
            }
        }
    }
    /**
     * Serializable snapshot of step 1 that is handed to step 2 through its writeArgs. Its fields
     * are public and are filled only after validation has passed in extraNextForm.
     */
    public static class CheckupGenerationForm implements Serializable {
        public CommonEnums.ExchangeDirection exchangeDirection;
        // my company exchange -- direction --> exchange company
        public SimpleCompanyModel exchangeCompany;
        public List<CheckupPickupLetterModel> letterModels;
        public String customCheckupNo;
        public String note;
    }
}
