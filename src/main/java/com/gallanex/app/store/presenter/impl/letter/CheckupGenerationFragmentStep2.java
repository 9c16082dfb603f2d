/*
 * Runs the second step of checkup generation: it takes the step 1 form from the arguments and
 * requests per-letter meta data for the chosen letters and exchange company. It turns the response
 * into one editable entry per letter for the view. The overrides supply the request, the use case
 * wrapper and the response-to-form transform, and onDataRequestSucceed keeps the result in
 * mCheckupForm. The preview item validates that form, fills a CheckupGenerationForm2 with each
 * letter's calculated values, opens the preview screen and listens for the finished-or-cancelled
 * event to close itself.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterMetaModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.letter.CheckupInitializerUseCases;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

/**
 * at this step should include :
 * 1) >> request meta data for requested pivot contracts
 * 2) >> display prices and initialized value for each level
 * 3) >> get all other meta data like totalPrice, totalAmount and so no.
 */
public class CheckupGenerationFragmentStep2 extends CommonDataFragmentPresenter<CheckupGenerationDelegateStep2
        , CheckupGenerationDelegateStep2.ViewCallback
        , CheckupInitializerUseCases.CheckupMetaFetcherUseCasesHandlerWrapper.RequestValues
        , CheckupInitializerUseCases.CheckupMetaFetcherUseCasesHandlerWrapper.ResponseValue
        , CheckupGenerationDelegateStep2.CheckupForm> {
    
    /**
     * Bundle key shared by writeArgs and onReadArgs.
     */
    private static final String KEY_FORM = "key_form";
    /**
     * Set only when a data load succeeds, so until then a tap on preview does nothing.
     */
    CheckupGenerationDelegateStep2.CheckupForm mCheckupForm;
    private Subscription mCheckupFinishedSubscription;
    /**
     * Step 1 output read in onReadArgs. The request and transform dereference its letter list and
     * exchange company, so step 1 must have filled both.
     */
    private CheckupGenerationFragmentStep1.CheckupGenerationForm mGenerationForm;
    /**
     * Built on the first valid preview and reused afterwards, so its entry count is fixed at that
     * point.
     */
    private CheckupGenerationForm2 mCheckupGenerationForm2;
    
    public static void writeArgs(Bundle bundle, CheckupGenerationFragmentStep1.CheckupGenerationForm form) {
        bundle.putSerializable(KEY_FORM, form);
    }
    
    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        mGenerationForm = (CheckupGenerationFragmentStep1.CheckupGenerationForm) bundle.getSerializable(KEY_FORM);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("生成结算单");

        // Item id 0 is what onOptionsItemSelected matches in order to start the preview.
        menu.add(Menu.NONE, 0, Menu.NONE, "预览")
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case 0: {
                checkAndNext();
                handled = true;
            }
            break;
        }
        // Ids this screen does not handle fall through to the base class.
        return handled ? true : super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        // Ends the finish listener so it cannot close a fragment whose view has already been
        // destroyed.
        if (mCheckupFinishedSubscription != null) {
            mCheckupFinishedSubscription.unsubscribe();
            mCheckupFinishedSubscription = null;
        }
        super.onDestroyView();
    }
    
    /**
     * Maps the selected letters to their ids, keeping their order and any duplicates. For example,
     * letters with ids A and B give the list [A, B].
     */
    protected List<String> extractLetterIdList() {
        List<CheckupPickupLetterModel> letterModels = mGenerationForm.letterModels;
        List<String> list = new ArrayList<>();
        for (CheckupPickupLetterModel e : letterModels) {
            list.add(e.getLetterId());
        }
        return list;
    }
    @Override
    protected CheckupInitializerUseCases.CheckupMetaFetcherUseCasesHandlerWrapper.RequestValues getDataRequestId() {
        List<String> letterIdList = extractLetterIdList();
        CheckupInitializerUseCases.CheckupMetaFetcherUseCasesHandlerWrapper.RequestValues requestValues = new CheckupInitializerUseCases.CheckupMetaFetcherUseCasesHandlerWrapper.RequestValues();
        requestValues.setLetterList(letterIdList);
        requestValues.setExchangeCompany(mGenerationForm.exchangeCompany.getId());
        return requestValues;
    }
    
    @Override
    protected UseCaseHandlerWrapper<CheckupInitializerUseCases.CheckupMetaFetcherUseCasesHandlerWrapper.RequestValues, CheckupInitializerUseCases.CheckupMetaFetcherUseCasesHandlerWrapper.ResponseValue> createUseCaseHandlerWrapper() {
        // Builds the use case from the application's worker executor, its post-execution thread
        // and the logic repository cast to BusinessRepo.
        return new CheckupInitializerUseCases.CheckupMetaFetcherUseCasesHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }
    
    @Override
    protected CheckupGenerationDelegateStep2.CheckupForm transformUIData(CheckupInitializerUseCases.CheckupMetaFetcherUseCasesHandlerWrapper.ResponseValue data) {
        List<CheckupPickupLetterModel> letterModels = mGenerationForm.letterModels;
        int size = letterModels.size();
        CheckupGenerationDelegateStep2.CheckupForm formData = new CheckupGenerationDelegateStep2.CheckupForm();
        List<CheckupGenerationDelegateStep2.PickupLetterEntry> letterEntries = new ArrayList<>(size);
        formData.letterEntries = letterEntries;
        // The response map is keyed by letter id, which matches the getLetterId lookup below.
        Map<String, PickupLetterMetaModel> letterMetaModelMap = data.getLetterMetas();
        for (int i = 0; i < size; i++) {
            CheckupPickupLetterModel letterModel = letterModels.get(i);
            PickupLetterMetaModel metaModel = letterMetaModelMap.get(letterModel.getLetterId());
            if (metaModel == null) {
                metaModel = PickupLetterMetaModel.createDefault();
            }
            CheckupGenerationDelegateStep2.PickupLetterEntry pickupLetterEntry = CheckupGenerationDelegateStep2.PickupLetterEntry.create(i, letterModel, metaModel);
            letterEntries.add(pickupLetterEntry);
        }
        return formData;
    }
    
    @Override
    protected void onDataRequestSucceed(CheckupInitializerUseCases.CheckupMetaFetcherUseCasesHandlerWrapper.RequestValues requestValues, Object extra, CheckupInitializerUseCases.CheckupMetaFetcherUseCasesHandlerWrapper.ResponseValue data, CheckupGenerationDelegateStep2.CheckupForm uiData) {
        super.onDataRequestSucceed(requestValues, extra, data, uiData);
        // Keeps the transformed form so checkAndNext can validate it and read its entries.
        mCheckupForm = uiData;
    }
    
    @Override
    protected CheckupGenerationDelegateStep2.ViewCallback createViewCallback() {
        return new DelegateCallbackImpl();
    }
    
    @Override
    protected Class<? extends CheckupGenerationDelegateStep2> getViewDelegateClass() {
        return CheckupGenerationDelegateStep2.class;
    }
    
    /**
     * Subscribes once, and the first finished-or-cancelled event closes this fragment if its view
     * still exists. Completion and error callbacks do nothing.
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
                            if (getViewDelegate() != null) {
                                // success checkup all done
                                finishFragment();
                            }
                        }
                    });
        }
        
    }
    
    /**
     * Does nothing before data has loaded, and only shows a toast when validation fails. Otherwise
     * it refreshes form2 from the current entries, opens the preview and registers the finish
     * listener.
     */
    private void checkAndNext() {
        if (mCheckupForm == null) {
            return;
        }
        String msg = mCheckupForm.allFieldsValid();
        if (msg != null) {
            StyleHelper.showToast(getContext(), msg);
        } else {
            // On the first preview, copies the step 1 fields and creates one blank entry per
            // loaded letter entry.
            if (mCheckupGenerationForm2 == null) {
                CheckupGenerationForm2 form = new CheckupGenerationForm2();
                // copyFrom copies references, so form2 shares the company and letter list objects
                // with mGenerationForm.
                form.copyFrom(mGenerationForm);
                form.letterEntries = new ArrayList<>(mCheckupForm.letterEntries.size());
                for (int i = 0; i < mCheckupForm.letterEntries.size(); i++) {
                    form.letterEntries.add(new CheckupGenerationForm2.PickupLetterEntry());
                }
                mCheckupGenerationForm2 = form;
            }
            
            // complete form2
            List<CheckupGenerationDelegateStep2.PickupLetterEntry> letterEntries = mCheckupForm.letterEntries;
            int i = 0;
            for (CheckupGenerationDelegateStep2.PickupLetterEntry e : letterEntries) {
                CheckupGenerationForm2.PickupLetterEntry entry = mCheckupGenerationForm2.letterEntries.get(i);
                entry.letterModel = e.letterModel;
                entry.metaModel = e.metaModel;
                entry.contractNo = e.contractNo;
                // Derived values are recomputed from the step 2 entry's calculate methods at the
                // moment of the tap, so the preview reflects the latest edits.
                entry.letterAmount = e.calculateLetterAmount();
                entry.letterPrice = e.calculateLetterPrice();
                entry.letterFinalCheckPrice = e.calculateLetterCheckupPrice();
                entry.letterActuallyReceivedMoney = e.letterActuallyReceivedMoney;
                entry.receiveMoneyDate = e.receiveMoneyDate;
                entry.letterTotalPrice = e.calculateLetterTotalPrice();
                entry.letterMoneyToReceive = e.calculateLetterMoneyToReceive();
                entry.letterRestMoney = e.calculateLetterRestMoney();
                i++;
            }
            
            // nav
            Navigator.getInstance().navigateCheckupPreviewScreen(getContext(), mCheckupGenerationForm2);
            registerCheckupFinishedListener();
        }
    }
    
    /**
     * Adds nothing of its own to the base class's common callback and only makes it satisfy this
     * screen's ViewCallback type.
     */
    class DelegateCallbackImpl extends CommonDataFragmentPresenter<CheckupGenerationDelegateStep2
            , CheckupGenerationDelegateStep2.ViewCallback
            , CheckupInitializerUseCases.CheckupMetaFetcherUseCasesHandlerWrapper.RequestValues
            , CheckupInitializerUseCases.CheckupMetaFetcherUseCasesHandlerWrapper.ResponseValue
            , CheckupGenerationDelegateStep2.CheckupForm>.CommonDelegateCallbackImpl implements CheckupGenerationDelegateStep2.ViewCallback {
    }
    
    
    /**
     * Step 1 form extended with per-letter entries; letterModels is kept alongside the entries
     * built from it.
     */
    public static class CheckupGenerationForm2 extends CheckupGenerationFragmentStep1.CheckupGenerationForm {
        public List<PickupLetterEntry> letterEntries;
        
        /**
         * A shallow copy of each step 1 field, with no validation.
         */
        public void copyFrom(CheckupGenerationFragmentStep1.CheckupGenerationForm generationForm) {
            exchangeDirection = generationForm.exchangeDirection;
            exchangeCompany = generationForm.exchangeCompany;
            letterModels = generationForm.letterModels;
            customCheckupNo = generationForm.customCheckupNo;
            note = generationForm.note;
        }
        
        /**
         * Snapshot of one letter row for the preview. It holds the letter, its meta, the
         * user-entered values and the calculated amounts, with those amounts held as strings.
         */
        public static class PickupLetterEntry implements Serializable {
            public CheckupPickupLetterModel letterModel;
            public PickupLetterMetaModel metaModel;
            public String contractNo;
            // -- calculated --
            public String letterAmount;
            public String letterPrice;
            public String letterFinalCheckPrice;
            public String letterActuallyReceivedMoney;
            public Date receiveMoneyDate;
            public String letterTotalPrice;
            public String letterMoneyToReceive;
            public String letterRestMoney;
            
        }
    }
}
