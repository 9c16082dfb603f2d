/*
 * Previews a contract built from a form passed in the fragment's arguments, then lets the user
 * generate it, download it, view it or cancel it. The base presenter asks getDataRequestId for
 * request values, runs the preview use case and stores the result, which is also kept in
 * mContractPreviewModel. Generation reuses the same field mapping, takes the serial number from
 * the preview and adds the preview id. After generation succeeds, mHasGenerationSuccess changes
 * how setup, back and up behave. mUserFinishAffinity chooses between finishing the whole task and
 * posting a finished event on the event bus before closing only this fragment.
 */
package com.gallanex.app.store.presenter.impl.contract;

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
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractPreviewModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.contract.ContractActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.ContractGenerationUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.PreviewContractUseCaseHandler;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.contract.helper.AppDownloadHelper;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameters bind the base data presenter to the preview use case: request values are
 * built from the form, and the response's data is used unchanged as the UI model.
 */
public class ContractPreviewFragment extends CommonDataFragmentPresenter<ContractPreviewDelegate,
        ContractPreviewDelegate.ViewCallback,
        PreviewContractUseCaseHandler.RequestValues,
        PreviewContractUseCaseHandler.ResponseValue,
        ContractPreviewModel> {
    /**
     * Argument key under which writeArgs stores the form and onReadArgs reads it back.
     */
    private static final String KEY_CONTRACT_FORM = "key_form";
    /**
     * Saved-state key for mHasGenerationSuccess, written in onSaveInstanceState and read in
     * onActivityCreated.
     */
    private static final String KEY_FINISHED = "key_finished";

    /**
     * Callers put the form into the fragment's argument bundle with this method, because
     * onReadArgs casts whatever is stored under the same key back to the form type.
     */
    public static void writeArgs(Bundle bundle, ContractGenerationStep2Fragment.ContractGenerationStep2Form form) {
        bundle.putSerializable(KEY_CONTRACT_FORM, form);
    }

    /**
     * Read once from the arguments, it is the only input for both the preview and generation
     * requests, and it supplies the pivot order id for update events.
     */
    private ContractGenerationStep2Fragment.ContractGenerationStep2Form mContractGenerationForm;
    /**
     * Captured when the preview loads; only its contract number type and final serial number are
     * read, when the generation request is built.
     */
    private ContractPreviewModel mContractPreviewModel;
    /**
     * Set only after a successful generation and kept across recreation, it switches setup, back
     * and up handling to the finished state.
     */
    protected boolean mHasGenerationSuccess = false;
    /**
     * False by default, and nothing in this class sets it. When true, leaving the finished state
     * finishes every activity in the task instead of posting the finished event and closing this
     * fragment.
     */
    boolean mUserFinishAffinity = false;
    /**
     * Result of the generation call; download, view, cancel and notifyContractChanged all read its
     * contract id through the contract abstract.
     */
    protected ContractDetailHolderModel mGeneratedContract;
    /**
     * Created on the first download click, which also registers its receiver; onDestroyView
     * unregisters it and clears the field.
     */
    private AppDownloadHelper mContractDownloadHelper;

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        mContractGenerationForm = (ContractGenerationStep2Fragment.ContractGenerationStep2Form) bundle.getSerializable(KEY_CONTRACT_FORM);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("合同预览");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the success flag is saved, so after recreation mGeneratedContract and
        // mContractPreviewModel start out null.
        outState.putBoolean(KEY_FINISHED, mHasGenerationSuccess);
    }

    @Override
    public boolean interceptBackPressed() {
        // Once a contract exists, back never returns to the editable preview. The screen either
        // ends the whole task or posts the finished event and closes, and it returns true to
        // consume the press. Before that, the base class decides.
        if (mHasGenerationSuccess) {
            if (mUserFinishAffinity) {
                ActivityCompat.finishAffinity(getActivity());
            } else {
                notifyContractFinishedOrCancelled();
                finishFragment();
            }
            return true;
        }
        return super.interceptBackPressed();
    }

    @Override
    public boolean onHomeUpClick() {
        // Up navigation mirrors interceptBackPressed, so both exits from the finished state behave
        // the same.
        if (mHasGenerationSuccess) {
            if (mUserFinishAffinity) {
                ActivityCompat.finishAffinity(getActivity());
            } else {
                notifyContractFinishedOrCancelled();
                finishFragment();
            }
            return true;
        }
        return super.onHomeUpClick();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Restored before the base onActivityCreated call, so the flag is already set for anything
        // that call starts.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_FINISHED)) {
            mHasGenerationSuccess = savedInstanceState.getBoolean(KEY_FINISHED);
        }
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        // Clearing the field after unregistering means the next download click creates and
        // registers a fresh helper.
        if (mContractDownloadHelper != null) {
            mContractDownloadHelper.unregisterDownloadReceiver();
            mContractDownloadHelper = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void setup() {
        // After a successful generation no new preview is requested. The data view and success
        // state are shown directly, so a recreated screen does not load the preview again.
        if (mHasGenerationSuccess) {
            getViewDelegate().showDataView();
            getViewDelegate().showGenerateContractRequestSuccess();
            return;
        }
        super.setup();
    }

    @Override
    protected PreviewContractUseCaseHandler.RequestValues getDataRequestId() {
        // Built fresh from the form each time the base class asks for the request.
        ContractGenerationStep2Fragment.ContractGenerationStep2Form form = mContractGenerationForm;
        PreviewContractUseCaseHandler.RequestValues requestValues = makePreviewRequestValue(form);
        return requestValues;
    }

    @Override
    protected void onDataRequestSucceed(PreviewContractUseCaseHandler.RequestValues requestValues, Object extra, PreviewContractUseCaseHandler.ResponseValue data, ContractPreviewModel uiData) {
        super.onDataRequestSucceed(requestValues, extra, data, uiData);
        // Kept for makeGenerationRequestValue, which reads the number type and serial number from
        // it.
        mContractPreviewModel = data.getData();
    }

    @NonNull
    private void populateRequestValue(PreviewContractUseCaseHandler.RequestValues requestValues, ContractGenerationStep2Fragment.ContractGenerationStep2Form form) {
        // Product, partner and template are sent by id only, so the form must hold a non-null
        // object for each.
        requestValues.setProductId(form.currentProduct.getId());
        requestValues.setExchangeDirection(form.currentExchangeDirection);
        requestValues.setExchangePartnerId(form.currentExchangeCompany.getId());
        requestValues.setContractTemplateId(form.currentContractTemplate.getId());
        requestValues.setEvaluationType(form.currentEvaluationType);
        requestValues.setContractSerialNoType(form.contractNoType);
        requestValues.setCustomContractSerialNo(form.customContractSerialNo);
        // Each tuple becomes one order entry with its three values in the same order; for example,
        // two tuples give two FormOrder entries, and an empty list gives an empty orders list.
        List<Tuple3<String, String, String>> realAmountList = form.orderWithAmountList;
        int size = realAmountList.size();
        List<PreviewContractUseCaseHandler.RequestValues.FormOrder> formOrders = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            Tuple3<String, String, String> entry = realAmountList.get(i);
            PreviewContractUseCaseHandler.RequestValues.FormOrder formOrder = new PreviewContractUseCaseHandler.RequestValues.FormOrder(entry.getData1(), entry.getData2(), entry.getData3());
            formOrders.add(formOrder);
        }
        requestValues.setOrders(formOrders);
        requestValues.setDisplayDiscountInContract(form.displayDiscountInContract);
        requestValues.setContractDiscount(form.discount);
        requestValues.setContractSignLocation(form.customContractLocation);
        requestValues.setContractSignDate(form.customContractDate);
        requestValues.setDeliveryDate(form.deliveryDate);
        requestValues.setDeliveryAddressType(form.deliveryAddressType);
        requestValues.setDeliveryAddressCustom(form.deliveryAddressCustom);
        requestValues.setDeliveryType(form.deliveryType);
        requestValues.setCustomContractTitleCompany(form.customContractTitleCompanyMime);
        requestValues.setModifiedProductTitle(form.modifiedProductTitle);
        requestValues.setOldContractId(form.oldContractId);
    }

    @NonNull
    private PreviewContractUseCaseHandler.RequestValues makePreviewRequestValue(ContractGenerationStep2Fragment.ContractGenerationStep2Form form) {
        PreviewContractUseCaseHandler.RequestValues requestValues = new PreviewContractUseCaseHandler.RequestValues();
        populateRequestValue(requestValues, form);
        return requestValues;
    }

    @NonNull
    private ContractGenerationUseCaseHandler.RequestValues makeGenerationRequestValue(ContractGenerationStep2Fragment.ContractGenerationStep2Form form) {
        // Starts from the same field mapping as the preview, so both requests describe the same
        // form.
        ContractGenerationUseCaseHandler.RequestValues requestValues = new ContractGenerationUseCaseHandler.RequestValues();
        populateRequestValue(requestValues, form);
        // the serial number settled by the preview takes precedence over the form's
        if (mContractPreviewModel != null) {
            if (mContractPreviewModel.getContractNoType() != null) {
                requestValues.setContractSerialNoType(mContractPreviewModel.getContractNoType());
            }
            if (mContractPreviewModel.getFinalContractSerialNo() != null) {
                requestValues.setCustomContractSerialNo(mContractPreviewModel.getFinalContractSerialNo());
            }
        }
        // The id of the loaded preview is read from the base class's mData and sent with the
        // generation request.
        ContractPreviewModel previewModel = mData.getData();
        requestValues.setPreviewId(previewModel.getPreviewId());
        return requestValues;
    }

    @Override
    protected UseCaseHandlerWrapper<PreviewContractUseCaseHandler.RequestValues, PreviewContractUseCaseHandler.ResponseValue> createUseCaseHandlerWrapper() {
        // Creates a new preview handler on the shared thread executor and post-execution thread,
        // backed by the logic repository.
        return new PreviewContractUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected ContractPreviewModel transformUIData(PreviewContractUseCaseHandler.ResponseValue data) {
        return data.getData();
    }

    @Override
    protected ContractPreviewDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    @Override
    protected Class<? extends ContractPreviewDelegate> getViewDelegateClass() {
        return ContractPreviewDelegate.class;
    }

    /**
     * Routes the view delegate's clicks to this fragment's generate, download, cancel and view
     * actions.
     */
    class ViewCallbackImpl extends CommonDelegateCallbackImpl implements ContractPreviewDelegate.ViewCallback {

        @Override
        public void onGenerateContractClick() {
            doGenerateContract();
        }

        @Override
        public void onDownloadContractClick() {
            // A download needs the generated contract's id; if any link in that chain is missing,
            // a toast is shown and nothing is downloaded.
            if (mGeneratedContract == null
                    || mGeneratedContract.getContractAbstract() == null
                    || mGeneratedContract.getContractAbstract().getContractId() == null
                    ) {
                StyleHelper.showToast(getContext(), "未生成合同，无法下载");
                return;
            }
            String contractId = mGeneratedContract.getContractAbstract().getContractId();

            // The helper and its receiver are created once and reused for later downloads until
            // onDestroyView.
            if (mContractDownloadHelper == null) {
                mContractDownloadHelper = new AppDownloadHelper(getContext());
                mContractDownloadHelper.registerDownloadReceiver();
            }
            // The download starts through a static call that takes the application context and an
            // item built from the contract id.
            AppDownloadHelper.download(getContext().getApplicationContext(), AppDownloadHelper.makeContractDownloadItem(contractId));
        }

        @Override
        public void onCancelContractClick() {
            cancelContract();
        }

        @Override
        public void onViewContractClick() {
            // With affinity finishing, the task's activities are finished before the detail screen
            // is opened. Otherwise the detail screen is opened first, then the finished event is
            // posted and only this fragment closes.
            // mGeneratedContract is only set on a successful generation and is not kept across
            // recreation, so it may be missing here.
            if (mGeneratedContract == null) {
                StyleHelper.showToast(getContext(), "未获取到合同，无法查看");
                return;
            }
            if (mUserFinishAffinity) {
                ActivityCompat.finishAffinity(getActivity());
            }
            String contractId = mGeneratedContract.getContractAbstract().getContractId();
            Navigator.getInstance().navigateContractDetailScreen(getContext(), contractId);
            if (!mUserFinishAffinity) {
                notifyContractFinishedOrCancelled();
                finishFragment();
            }
        }


    }

    /**
     * Builds the generation request from the form and the stored preview, shows a progress dialog
     * and runs the generation use case, with results delivered to the callback below.
     */
    protected void doGenerateContract() {
        ContractGenerationStep2Fragment.ContractGenerationStep2Form form = mContractGenerationForm;
        ContractGenerationUseCaseHandler.RequestValues requestValues = makeGenerationRequestValue(form);
        ContractGenerationUseCaseHandler contractGenerationUseCase = new ContractGenerationUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        StyleHelper.showProgress(getActivity(), null, "正在生成合同⋯⋯", false);
        contractGenerationUseCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<ContractGenerationUseCaseHandler.RequestValues, ContractGenerationUseCaseHandler.ResponseValue>() {

            @Override
            public void onLoadSucceed(ContractGenerationUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ContractGenerationUseCaseHandler.ResponseValue data) {
                ContractDetailHolderModel model = data.getData();
                // When the view delegate is gone, the callback changes nothing.
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("生成合同成功"));
                    // The flag is set before the success view and events, so back, up and setup
                    // treat the screen as finished from here on. mGeneratedContract is set before
                    // notifyContractChanged, which reads its id.
                    mHasGenerationSuccess = true;
                    mGeneratedContract = model;
                    getViewDelegate().showGenerateContractRequestSuccess();
                    notifyContractChanged();
                    // Without affinity finishing, the finished event is posted now while the
                    // screen stays open, and it is posted again when the screen later closes
                    // through back, up or view.
                    if (!mUserFinishAffinity) {
                        notifyContractFinishedOrCancelled();
                    }
                }
            }

            @Override
            public void onLoadFailed(ContractGenerationUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                // On failure the success flag stays false, so generation can be retried from the
                // same preview.
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("生成合同失败：%s", e.getDisplayMessage()));
                }
            }
        });
    }

    /**
     * Posts an update event carrying the generated contract's id and, when the form has a pivot
     * order, that order's id. It needs mGeneratedContract to be set.
     */
    protected void notifyContractChanged() {
        EventHolder.ContractUpdateEvent event = new EventHolder.ContractUpdateEvent();
        if (mContractGenerationForm.pivotOrder != null) {
            event.fromOrderId = mContractGenerationForm.pivotOrder.getId();
        }
        event.newContractId = mGeneratedContract.getContractAbstract().getContractId();
        EventBusFactory.getEventBus().post(event);
    }

    /**
     * The event carries no data; it is posted when the flow ends without finishing the whole task.
     */
    protected void notifyContractFinishedOrCancelled() {
        EventHolder.ContractFinishedOrCancelledEvent event = new EventHolder.ContractFinishedOrCancelledEvent();
        EventBusFactory.getEventBus().post(event);
    }

    /**
     * Cancels the contract generated on this screen, by its id, through the contract action use
     * case.
     */
    private void cancelContract() {
        String contractId = mGeneratedContract.getContractAbstract().getContractId();
        ContractActionUseCaseHandler.RequestValues requestValues = ContractActionUseCaseHandler.RequestValues.createCancelRequestValues(contractId);
        ContractActionUseCaseHandler cancelUseCase = new ContractActionUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        StyleHelper.showProgress(getActivity(), null, "正在撤销合同⋯⋯", false);
        cancelUseCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<ContractActionUseCaseHandler.RequestValues, ContractActionUseCaseHandler.ResponseValue>() {


            @Override
            public void onLoadSucceed(ContractActionUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ContractActionUseCaseHandler.ResponseValue data) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("撤销合同成功"));
                    // A successful cancel also posts the update event, then leaves the screen the
                    // same way back does after generation.
                    notifyContractChanged();
                    if (mUserFinishAffinity) {
                        ActivityCompat.finishAffinity(getActivity());
                    } else {
                        notifyContractFinishedOrCancelled();
                        finishFragment();
                    }
                }
            }

            @Override
            public void onLoadFailed(ContractActionUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("撤销合同失败：%s", e.getDisplayMessage()));
                }
            }
        });
    }

    @Override
    protected boolean shouldShowDataErrorMessage(UseCaseHandlerWrapper.LoadActonMark actonMark) {
        return super.shouldShowDataErrorMessage(actonMark);
    }

    @Override
    protected void showDataErrorMessage(UseCaseHandlerWrapper.LoadActonMark actonMark, ApiException e) {
        // The toast is shown only when an exception is passed; a null error shows nothing.
        if (e != null) {
            StyleHelper.showToast(getActivity(), String.format("请求失败：%s", e.getDisplayMessage()));
        }
    }

}
