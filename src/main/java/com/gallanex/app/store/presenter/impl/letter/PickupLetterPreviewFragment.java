/*
 * Shows a preview of a pickup letter built from a generation form passed in the fragment
 * arguments, then lets the user generate, download, view or cancel that letter. The base data
 * presenter loads the preview through PickupLetterPreviewUseCaseHandler, using request values
 * built from the form in getDataRequestId. A generate click runs a separate generation use case.
 * On success it stores the returned detail model and sets mHasGenerationSuccess. That flag and the
 * generated letter id are saved across recreation, so setup can show the success state without
 * loading again, and back or up closes the flow instead of returning. Cancel, view and download
 * all act on the id from getGeneratedLetterId, and the helpers they create are released in
 * onDestroyView.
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
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.letter.PreviewModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterGenerationUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterPreviewUseCaseHandler;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.contract.helper.AppDownloadHelper;
import com.gallanex.app.store.presenter.impl.letter.helper.PickupLetterActionHelper;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

public class PickupLetterPreviewFragment extends CommonDataFragmentPresenter<PickupLetterPreviewDelegate, PickupLetterPreviewDelegate.ViewCallback,
        PickupLetterPreviewUseCaseHandler.RequestValues, PickupLetterPreviewUseCaseHandler.ResponseValue, PreviewModel> {
    /**
     * Key for the serialized form; writeArgs puts it and onReadArgs reads it back.
     */
    private static final String KEY_CONTRACT_FORM = "key_form";
    private static final String KEY_FINISHED = "key_finished";
    private static final String KEY_GENERATED_LETTER_ID = "key_generated_letter_id";
    /**
     * Set only when a preview load succeeds; holds the same object transformUIData hands to the
     * view.
     */
    private PreviewModel mPickupLetterPreviewModel;

    /**
     * Null until a generation call succeeds, and null again after recreation because it is not
     * saved; getGeneratedLetterId then falls back to mGeneratedLetterId.
     */
    protected PickupLetterDetailModel mGeneratedPickupLetterModel;
    protected boolean mHasGenerationSuccess = false;
    private String mGeneratedLetterId;
    private AppDownloadHelper mContractDownloadHelper;
    private PickupLetterActionHelper mCheckupLetterHelper;
    private PickupLetterGenerationFragment.PickupLetterGenerationForm mRequestForm;
    /**
     * Chooses how the flow closes: true finishes every activity in the task affinity; false posts
     * the finished event and closes only this fragment.
     */
    private boolean mUserFinishAffinity = false;

    /**
     * The caller must store the form here before the fragment starts, because onReadArgs casts
     * this key back to the same form type.
     */
    public static void writeArgs(Bundle outArgs, PickupLetterGenerationFragment.PickupLetterGenerationForm form) {
        outArgs.putSerializable(KEY_CONTRACT_FORM, form);
    }

    @Override
    protected void onReadArgs(Bundle arguments) {
        super.onReadArgs(arguments);
        // This single form drives both the preview request and the later generation request.
        mRequestForm = (PickupLetterGenerationFragment.PickupLetterGenerationForm) arguments.getSerializable(KEY_CONTRACT_FORM);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("提货函预览");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The success flag and the generated letter id survive recreation; the model is not saved.
        outState.putBoolean(KEY_FINISHED, mHasGenerationSuccess);
        // getGeneratedLetterId prefers the live model's id, so a letter generated before this save
        // is the one that gets restored.
        outState.putString(KEY_GENERATED_LETTER_ID, getGeneratedLetterId());
    }

    @Override
    public boolean interceptBackPressed() {
        // After a successful generation, back is consumed and the flow is closed through
        // finishPages. Otherwise the base class decides.
        if (mHasGenerationSuccess) {
            finishPages();
            return true;
        }
        return super.interceptBackPressed();
    }

    @Override
    public boolean onHomeUpClick() {
        if (mHasGenerationSuccess) {
            finishPages();
            return true;
        }
        return super.onHomeUpClick();
    }

    /**
     * Shared by back and home-up. Outside the affinity case it posts
     * LetterFinishedOrCancelledEvent before closing, so listeners hear about it even though the
     * fragment closes itself.
     */
    private void finishPages() {
        if (mUserFinishAffinity) {
            ActivityCompat.finishAffinity(getActivity());
        } else {
            // fragment finished manually
            notifyPickupLetterFinishedOrCancelled();
            finishFragment();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // State is restored before super.onActivityCreated, so anything the base class runs there
        // already sees the restored flag and id.
        if (savedInstanceState != null) {
            // Without the key the flag keeps its default of false.
            if (savedInstanceState.containsKey(KEY_FINISHED)) {
                mHasGenerationSuccess = savedInstanceState.getBoolean(KEY_FINISHED);
            }
            mGeneratedLetterId = savedInstanceState.getString(KEY_GENERATED_LETTER_ID);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the download receiver and cancels pending letter-action requests, so their
        // callbacks do not reach a torn-down view. Both helpers are created again lazily on next
        // use.
        if (mContractDownloadHelper != null) {
            mContractDownloadHelper.unregisterDownloadReceiver();
            mContractDownloadHelper = null;
        }
        if (mCheckupLetterHelper != null) {
            mCheckupLetterHelper.cancelAllRequests();
            mCheckupLetterHelper = null;
        }
        if (mContractDownloadHelper != null) {
            mContractDownloadHelper.unregisterDownloadReceiver();
            mContractDownloadHelper = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void setup() {
        // When generation already succeeded, for example after recreation, the data view and
        // success state are shown directly and super.setup is skipped.
        if (mHasGenerationSuccess) {
            getViewDelegate().showDataView();
            getViewDelegate().showGeneratePickupLetterRequestSuccess();
        } else {
            super.setup();
        }
    }

    @Override
    protected PickupLetterPreviewUseCaseHandler.RequestValues getDataRequestId() {
        // Each data request is rebuilt from mRequestForm, so every reload previews the same form.
        return makePreviewRequestValue(mRequestForm);
    }

    @Override
    protected void onDataRequestSucceed(PickupLetterPreviewUseCaseHandler.RequestValues requestValues, Object nextAction, PickupLetterPreviewUseCaseHandler.ResponseValue data, PreviewModel transformedData) {
        super.onDataRequestSucceed(requestValues, nextAction, data, transformedData);
        mPickupLetterPreviewModel = data.getData();
    }

    @Override
    protected UseCaseHandlerWrapper<PickupLetterPreviewUseCaseHandler.RequestValues, PickupLetterPreviewUseCaseHandler.ResponseValue> createUseCaseHandlerWrapper() {
        // A new handler is built with the app's worker executor, its post-execution thread and the
        // LOGIC repository, cast to BusinessRepo.
        return new PickupLetterPreviewUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected PreviewModel transformUIData(PickupLetterPreviewUseCaseHandler.ResponseValue responseValue) {
        return responseValue.getData();
    }

    @Override
    protected PickupLetterPreviewDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    @Override
    protected Class<? extends PickupLetterPreviewDelegate> getViewDelegateClass() {
        return PickupLetterPreviewDelegate.class;
    }

    @Override
    protected boolean shouldShowDataErrorMessage(UseCaseHandlerWrapper.LoadActonMark actonMark) {
        return super.shouldShowDataErrorMessage(actonMark);
    }

    @Override
    protected void showDataErrorMessage(UseCaseHandlerWrapper.LoadActonMark actonMark, ApiException error) {
        // A null error shows nothing; otherwise the error's display message is shown in a toast.
        if (error != null) {
            StyleHelper.showToast(getActivity(), String.format("请求失败：%s", error.getDisplayMessage()));
        }
    }

    /**
     * Routes the delegate's button clicks to the fragment's generate, download, cancel and view
     * logic.
     */
    class ViewCallbackImpl extends CommonDataFragmentPresenter<PickupLetterPreviewDelegate, PickupLetterPreviewDelegate.ViewCallback, PickupLetterPreviewUseCaseHandler.RequestValues, PickupLetterPreviewUseCaseHandler.ResponseValue, PreviewModel>.CommonDelegateCallbackImpl implements PickupLetterPreviewDelegate.ViewCallback {

        @Override
        public void onGeneratePickupLetterClick() {
            doGenerateLetter();
        }

        @Override
        public void onDownloadPickupLetterClick() {
            // Download needs a letter from a generation in this instance. An id restored only from
            // saved state does not pass this check.
            if (mGeneratedPickupLetterModel == null || mGeneratedPickupLetterModel.getLetterId() == null) {
                StyleHelper.showToast(getContext(), "未生成提货函，无法下载");
                return;
            }
            downloadPickupLetter();
        }

        @Override
        public void onCancelPickupLetterClick() {
            // Asks for a reason in a dialog, then runs the cancel action on the generated letter
            // with no next action.
            doLetterAction(true, PickupLetterActionUseCaseHandler.RequestValues.ACTION_CANCEL, "撤销提货函", null);
        }

        @Override
        public void onViewPickupLetterClick() {
            // The id comes from the generated model, or from the saved state after recreation.
            String letterId = getGeneratedLetterId();
            // After opening the detail screen, this closes the preview flow the same way
            // finishPages does.
            Navigator.getInstance().navigatePickupLetterDetailScreen(getContext(), letterId);
            if (mUserFinishAffinity) {
                ActivityCompat.finishAffinity(getActivity());
            } else {
                notifyPickupLetterFinishedOrCancelled();
                finishFragment();
            }
        }
    }

    /**
     * Copies the fields that both request types share. Generation request values are passed here
     * too, so they must be a subtype of the preview request values.
     */
    @NonNull
    private void populateRequestValue(PickupLetterPreviewUseCaseHandler.RequestValues requestValues,
                                      PickupLetterGenerationFragment.PickupLetterGenerationForm request) {
        requestValues.setExchangeCompany(request.exchangeCompany);
        requestValues.setProductId(request.productId);
        requestValues.setContractId(request.contractId);
        requestValues.setRealStockIds(request.realStockIds);
        requestValues.setExchangeDirection(request.exchangeDirection);
        requestValues.setDeliveryType(request.deliveryType);
        requestValues.setSelfDriverCarNo(request.selfDriverCarNo);
        requestValues.setSelfDriverIdCard(request.selfDriverIdCard);
        requestValues.setSelfDriverName(request.selfDriverName);
        requestValues.setSelfDriverPhone(request.selfDriverPhone);
        requestValues.setTransferCompany(request.transferCompany);
        requestValues.setCustomLetterNo(request.customLetterNo);
        requestValues.setUserRealStockModels(request.userRealStocks);
    }

    @NonNull
    private PickupLetterPreviewUseCaseHandler.RequestValues makePreviewRequestValue(PickupLetterGenerationFragment.PickupLetterGenerationForm request) {
        PickupLetterPreviewUseCaseHandler.RequestValues requestValues = new PickupLetterPreviewUseCaseHandler.RequestValues();
        populateRequestValue(requestValues, request);
        // The preview request sends the form's editionLetterId as the last letter id.
        requestValues.setLastLetterId(request.editionLetterId);
        return requestValues;
    }

    @NonNull
    private PickupLetterGenerationUseCaseHandler.RequestValues makeGenerationRequestValue(PickupLetterGenerationFragment.PickupLetterGenerationForm request) {
        PickupLetterGenerationUseCaseHandler.RequestValues requestValues = new PickupLetterGenerationUseCaseHandler.RequestValues();
        populateRequestValue(requestValues, request);
        // The generation request sends the same editionLetterId as the letter id to generate.
        requestValues.setLetterId(request.editionLetterId);
        return requestValues;
    }

    /**
     * Builds the request, shows a progress dialog, then runs a new generation handler. Both
     * callbacks act only while getViewDelegate is non-null, so once the view is gone the progress
     * dialog is left as it is and no state changes.
     */
    protected void doGenerateLetter() {
        PickupLetterGenerationUseCaseHandler.RequestValues requestValues = makeGenerationRequestValue(mRequestForm);
        PickupLetterGenerationUseCaseHandler useCaseHandler = new PickupLetterGenerationUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        StyleHelper.showProgress(getActivity(), null, "正在生成提货函⋯⋯", false);
        useCaseHandler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<PickupLetterGenerationUseCaseHandler.RequestValues, PickupLetterGenerationUseCaseHandler.ResponseValue>() {
            @Override
            public void onLoadSucceed(PickupLetterGenerationUseCaseHandler.RequestValues requestId, UseCaseHandlerWrapper.LoadActonMark action, Object nextAction, PickupLetterGenerationUseCaseHandler.ResponseValue data) {
                PickupLetterDetailModel generateResult = data.getData();
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("生成提货函成功"));
                    // The flag and model are set before the view shows success and before the
                    // notifications run, so back handling and getGeneratedLetterId already see the
                    // new letter.
                    mHasGenerationSuccess = true;
                    mGeneratedPickupLetterModel = generateResult;
                    getViewDelegate().showGeneratePickupLetterRequestSuccess();
                    notifyPickupLetterChanged();
                    // Without affinity finishing, the finished event is posted as soon as
                    // generation succeeds, not only when the fragment closes.
                    if (!mUserFinishAffinity)
                        notifyPickupLetterFinishedOrCancelled();
                }
            }

            @Override
            public void onLoadFailed(PickupLetterGenerationUseCaseHandler.RequestValues requestId, UseCaseHandlerWrapper.LoadActonMark action, Object nextAction, ApiException error) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("生成提货函失败：%s", error.getDisplayMessage()));
                }
            }
        });
    }

    /**
     * Called after a successful generation and after a successful letter action; it does nothing
     * here.
     */
    protected void notifyPickupLetterChanged() {
        // hook for subclasses
    }

    /**
     * Creates the action helper lazily and runs the action on the current generated id. On success
     * it notifies and finishes the whole task affinity. On failure nothing happens here.
     */
    private void doLetterAction(boolean showReasonDialog, final int action, String actionName, Object nextAction) {
        if (mCheckupLetterHelper == null) {
            mCheckupLetterHelper = new PickupLetterActionHelper();
        }
        String letterId = getGeneratedLetterId();
        mCheckupLetterHelper.doLetterAction(getActivity(), showReasonDialog, action, letterId, actionName, nextAction, new UseCaseHandlerWrapper.DataLoadCallback<Integer, PickupLetterDetailModel>() {

            @Override
            public void onLoadSucceed(Integer id, UseCaseHandlerWrapper.LoadActonMark action, Object nextAction, PickupLetterDetailModel data) {
                if (getViewDelegate() != null) {
                    notifyPickupLetterChanged();
                    ActivityCompat.finishAffinity(getActivity());
                }
            }

            @Override
            public void onLoadFailed(Integer id, UseCaseHandlerWrapper.LoadActonMark action, Object nextAction, ApiException error) {
            }
        });
    }

    /**
     * Prefers the live model. For example, after recreation the model is null and the saved id is
     * returned; if neither is set, the result is null.
     */
    private String getGeneratedLetterId() {
        return mGeneratedPickupLetterModel != null ? mGeneratedPickupLetterModel.getLetterId() : mGeneratedLetterId;
    }

    /**
     * The receiver is registered once per helper instance. The download itself uses the
     * application context.
     */
    private void downloadPickupLetter() {
        String letterId = mGeneratedPickupLetterModel.getLetterId();
        if (mContractDownloadHelper == null) {
            mContractDownloadHelper = new AppDownloadHelper(getContext());
            mContractDownloadHelper.registerDownloadReceiver();
        }
        AppDownloadHelper.download(getContext().getApplicationContext(), AppDownloadHelper.makePickupDownloadItem(letterId));
    }

    /**
     * Posts a new event on the shared bus each time, so every call reaches the subscribers.
     */
    protected void notifyPickupLetterFinishedOrCancelled() {
        EventHolder.LetterFinishedOrCancelledEvent event = new EventHolder.LetterFinishedOrCancelledEvent();
        EventBusFactory.getEventBus().post(event);
    }
}
