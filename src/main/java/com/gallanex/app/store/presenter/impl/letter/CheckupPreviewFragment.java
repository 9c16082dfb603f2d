/*
 * Shows a preview of a checkup built from a step-two generation form passed in the arguments, then
 * lets the user generate it, download it or open its detail screen. The inherited data flow loads
 * the preview through getDataRequestId and the preview use case, while the generate action runs a
 * separate generation use case filled from the same form by populateRequestValue. The success flag
 * and generated id are kept in instance state, so a recreated fragment shows the success UI
 * instead of the preview, and back or up then leave the flow through finishPages. Completion is
 * announced by posting an event on the shared event bus.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.letter.CheckupDetailModel;
import com.gallanex.app.store.domain.model.letter.PreviewModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.letter.CheckupGenerationUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.CheckupPreviewUseCaseHandler;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.contract.helper.AppDownloadHelper;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.List;

public class CheckupPreviewFragment extends CommonDataFragmentPresenter<CheckupPreviewDelegate, CheckupPreviewDelegate.ViewCallback,
        CheckupPreviewUseCaseHandler.RequestValues, CheckupPreviewUseCaseHandler.ResponseValue, PreviewModel> {

    private static final String KEY_FINISHED = "key_finished";
    private static final String KEY_GENERATION_FORM = "key_form";
    private static final String KEY_GENERATED_CHECKUP_ID = "key_generated_checkup_id";

    /**
     * Callers must store the form here before the fragment reads its arguments, since onReadArgs
     * takes the form from the same key and every request is built from it.
     */
    public static void writeArgs(Bundle bundle, CheckupGenerationFragmentStep2.CheckupGenerationForm2 requestForm) {
        bundle.putSerializable(KEY_GENERATION_FORM, requestForm);
    }

    private CheckupGenerationFragmentStep2.CheckupGenerationForm2 mRequestForm;

    private PreviewModel mPickupLetterPreviewModel;
    protected CheckupDetailModel mGeneratedPickupLetterModel;
    /**
     * Set to true only by the generation success callback or by restored state; it switches setup,
     * back and up into their post-generation behaviour.
     */
    protected boolean mHasGenerationSuccess = false;
    /**
     * Holds only the id restored from saved state; getGeneratedCheckupId prefers the live model's
     * id when one exists.
     */
    private String mGeneratedCheckupId;

    private AppDownloadHelper mContractDownloadHelper;
    private boolean mUseFinishAffinity = false;

    @Override
    protected void onReadArgs(Bundle arg) {
        super.onReadArgs(arg);
        mRequestForm = (CheckupGenerationFragmentStep2.CheckupGenerationForm2) arg.getSerializable(KEY_GENERATION_FORM);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("结算单预览");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved so that a recreated fragment, which no longer has the generated
        // model, can still show success and open the detail screen.
        outState.putBoolean(KEY_FINISHED, mHasGenerationSuccess);
        outState.putString(KEY_GENERATED_CHECKUP_ID, getGeneratedCheckupId());
    }

    @Override
    public boolean interceptBackPressed() {
        boolean handled;
        // After a successful generation, back is consumed and closes the flow instead of going
        // through the default handling.
        if (mHasGenerationSuccess) {
            finishPages();
            handled = true;
        } else {
            handled = super.interceptBackPressed();
        }
        return handled;
    }

    @Override
    public boolean onHomeUpClick() {
        boolean handled;
        if (mHasGenerationSuccess) {
            finishPages();
            handled = true;
        } else {
            handled = super.onHomeUpClick();
        }
        return handled;
    }

    /**
     * Exactly one branch runs: either every activity in the task affinity is finished, or the
     * completion event is posted and only this fragment is closed.
     */
    void finishPages() {
        if (mUseFinishAffinity) {
            ActivityCompat.finishAffinity(getActivity());
        }
        if (!mUseFinishAffinity) {
            notifyCheckupFinishedOrCancelled();
            finishFragment();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The flag is read only when the key is present, so state saved without it keeps the
        // default false.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_FINISHED)) {
            mHasGenerationSuccess = savedInstanceState.getBoolean(KEY_FINISHED);
        }
        if (savedInstanceState != null) {
            mGeneratedCheckupId = savedInstanceState.getString(KEY_GENERATED_CHECKUP_ID);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Releases the receiver that downloadCheckup registered and clears the field, so a later
        // download creates and registers a fresh helper.
        if (mContractDownloadHelper != null) {
            mContractDownloadHelper.unregisterDownloadReceiver();
            mContractDownloadHelper = null;
        }
        if (mContractDownloadHelper != null) {
            mContractDownloadHelper.unregisterDownloadReceiver();
            mContractDownloadHelper = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void setup() {
        // In the restored success state the preview is not loaded again; the data view and success
        // UI are shown straight away.
        if (mHasGenerationSuccess) {
            // If generate success ,hide loading indicator, show success UI.
            getViewDelegate().showDataView();
            getViewDelegate().showGeneratePickupLetterRequestSuccess();
        } else {
            super.setup();
        }
    }
    @Override
    protected CheckupPreviewUseCaseHandler.RequestValues getDataRequestId() {
        // A new request is built from the form each time the base class asks for one.
        return makePreviewRequestValue(mRequestForm);
    }

    @Override
    protected void onDataRequestSucceed(CheckupPreviewUseCaseHandler.RequestValues requestValues, Object attachData, CheckupPreviewUseCaseHandler.ResponseValue responseValues, PreviewModel transformedModel) {
        super.onDataRequestSucceed(requestValues, attachData, responseValues, transformedModel);
        // Keeps the raw response data alongside the base class's handling.
        mPickupLetterPreviewModel = responseValues.getData();
    }

    @Override
    protected UseCaseHandlerWrapper<CheckupPreviewUseCaseHandler.RequestValues, CheckupPreviewUseCaseHandler.ResponseValue> createUseCaseHandlerWrapper() {
        return new CheckupPreviewUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected PreviewModel transformUIData(CheckupPreviewUseCaseHandler.ResponseValue responseValues) {
        // The response data is used unchanged as the UI model.
        PreviewModel checkupPreviewModel = responseValues.getData();
        return checkupPreviewModel;
    }

    @Override
    protected CheckupPreviewDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    @Override
    protected Class<? extends CheckupPreviewDelegate> getViewDelegateClass() {
        return CheckupPreviewDelegate.class;
    }

    @Override
    protected boolean shouldShowDataErrorMessage(UseCaseHandlerWrapper.LoadActonMark actonMark) {
        return super.shouldShowDataErrorMessage(actonMark);
    }

    @Override
    protected void showDataErrorMessage(UseCaseHandlerWrapper.LoadActonMark actonMark, ApiException e) {
        // A null exception shows nothing, so no toast appears for an error without details.
        if (e != null) {
            StyleHelper.showToast(getActivity(), String.format("请求失败：%s", e.getDisplayMessage()));
        }
    }

    class ViewCallbackImpl extends CommonDelegateCallbackImpl implements CheckupPreviewDelegate.ViewCallback {
        @Override
        public void onGenerateCheckupClick() {
            CheckupPreviewFragment.this.doGenerateCheckup();
        }

        @Override
        public void onDownloadCheckupClick() {
            // Download needs the model produced by a generation in this fragment instance; after
            // recreation only the id is restored, so download is refused with a toast even though
            // viewing the detail still works.
            if (mGeneratedPickupLetterModel == null || mGeneratedPickupLetterModel.getCheckupId() == null) {
                StyleHelper.showToast(getContext(), "未生成结算单，无法下载");
                return;
            }
            CheckupPreviewFragment.this.downloadCheckup();
        }

        @Override
        public void onViewCheckupClick() {
            if (mUseFinishAffinity) {
                ActivityCompat.finishAffinity(getActivity());
            }
            // The id comes from the generated model, or from the saved state after recreation.
            String checkupId = getGeneratedCheckupId();
            Navigator.getInstance().navigateCheckupDetailScreen(CheckupPreviewFragment.this.getContext(), checkupId);
            if (!mUseFinishAffinity) {
                notifyCheckupFinishedOrCancelled();
                CheckupPreviewFragment.this.finishFragment();
            }
        }
    }

    @NonNull
    private void populateRequestValue(CheckupPreviewUseCaseHandler.RequestValues requestValues, CheckupGenerationFragmentStep2.CheckupGenerationForm2 requestForm) {
        // Shared by both request builders, so the generation request type must be a subtype of the
        // preview request type; the form's exchange company must be non-null here.
        requestValues.setExchangeCompany(requestForm.exchangeCompany.getId());
        requestValues.setCustomSerialNo(requestForm.customCheckupNo);
        requestValues.setNote(requestForm.note);

        // Builds one entry for each letter entry, in form order, taking the letter id from the
        // entry's meta model; an empty form list yields an empty entry list.
        final int entryCount = requestForm.letterEntries.size();
        List<CheckupPreviewUseCaseHandler.RequestValues.Entry> entries = new ArrayList<>(entryCount);
        CheckupGenerationFragmentStep2.CheckupGenerationForm2.PickupLetterEntry letterEntry;
        for (int i = 0; i < entryCount; ++i) {
            letterEntry = requestForm.letterEntries.get(i);
            entries.add(new CheckupPreviewUseCaseHandler.RequestValues.Entry(letterEntry.metaModel, letterEntry.metaModel.getLetterId(),
                    letterEntry.contractNo,
                    letterEntry.letterAmount,
                    letterEntry.letterPrice,
                    letterEntry.letterFinalCheckPrice,
                    letterEntry.letterActuallyReceivedMoney,
                    letterEntry.receiveMoneyDate,
                    letterEntry.letterTotalPrice,
                    letterEntry.letterMoneyToReceive,
                    letterEntry.letterRestMoney));
        }
        requestValues.setEntries(entries);
    }

    @NonNull
    private CheckupPreviewUseCaseHandler.RequestValues makePreviewRequestValue(CheckupGenerationFragmentStep2.CheckupGenerationForm2 requestForm) {
        final CheckupPreviewUseCaseHandler.RequestValues requestValues = new CheckupPreviewUseCaseHandler.RequestValues();
        populateRequestValue(requestValues, requestForm);
        return requestValues;
    }

    @NonNull
    private CheckupGenerationUseCaseHandler.RequestValues makeGenerationRequestValue(CheckupGenerationFragmentStep2.CheckupGenerationForm2 requestForm) {
        final CheckupGenerationUseCaseHandler.RequestValues requestValues = new CheckupGenerationUseCaseHandler.RequestValues();
        populateRequestValue(requestValues, requestForm);
        return requestValues;
    }

    /**
     * A new generation handler is created for each click, and a progress dialog is shown until
     * either callback hides it.
     */
    protected void doGenerateCheckup() {
        CheckupGenerationUseCaseHandler.RequestValues requestValues = makeGenerationRequestValue(mRequestForm);

        // request
        CheckupGenerationUseCaseHandler helper = new CheckupGenerationUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        StyleHelper.showProgress(getActivity(), null, "正在生成结算单⋯⋯", false);
        helper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<CheckupGenerationUseCaseHandler.RequestValues, CheckupGenerationUseCaseHandler.ResponseValue>() {
            @Override
            public void onLoadSucceed(CheckupGenerationUseCaseHandler.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object attachData, CheckupGenerationUseCaseHandler.ResponseValue responseValue) {
                CheckupDetailModel generatedCheckupModel = responseValue.getData();
                // If the view has been destroyed by the time the result arrives, the result is
                // dropped and the success flag stays false.
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("生成结算单成功"));

                    // The flag and model are set before the success UI is shown, so download and
                    // save-state see the generated checkup.
                    mHasGenerationSuccess = true;
                    mGeneratedPickupLetterModel = generatedCheckupModel;
                    getViewDelegate().showGeneratePickupLetterRequestSuccess();
                    notifyPickupLetterChanged();
                    // Without finishAffinity, the completion event is posted here and posted again
                    // when the user later leaves through finishPages or view.
                    if (!mUseFinishAffinity) {
                        notifyCheckupFinishedOrCancelled();
                    }
                }
            }

            @Override
            public void onLoadFailed(CheckupGenerationUseCaseHandler.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object attachData, ApiException e) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("生成结算单失败：%s", e.getDisplayMessage()));
                }
            }
        });
    }

    /**
     * Empty hook that subclasses can override to react to a successful generation.
     */
    protected void notifyPickupLetterChanged() {
        // no implement.
    }

    private String getGeneratedCheckupId() {
        // Returns the live model's id, falls back to the id restored from state, and returns null
        // when neither exists.
        return mGeneratedPickupLetterModel != null ? mGeneratedPickupLetterModel.getCheckupId() : mGeneratedCheckupId;
    }

    private void downloadCheckup() {
        String checkupId = mGeneratedPickupLetterModel.getCheckupId();
        // The helper and its download receiver are created once, on first download, and released
        // in onDestroyView.
        if (mContractDownloadHelper == null) {
            mContractDownloadHelper = new AppDownloadHelper(getContext());
            mContractDownloadHelper.registerDownloadReceiver();
        }
        // The download is started with the application context, not the fragment's context.
        AppDownloadHelper.download(getContext().getApplicationContext(), AppDownloadHelper.makeCheckupDownloadItem(checkupId));
    }

    protected void notifyCheckupFinishedOrCancelled() {
        // Notify updated
        EventHolder.CheckupFinishedOrCancelledEvent event = new EventHolder.CheckupFinishedOrCancelledEvent();
        EventBusFactory.getEventBus().post(event);
    }
}
