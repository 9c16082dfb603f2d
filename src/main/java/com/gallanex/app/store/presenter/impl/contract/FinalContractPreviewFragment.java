/*
 * Previews a contract from a ContractPreviewModel passed in the arguments, either for an order or
 * for an existing contract, and confirms it into a final contract. Callers fill the arguments with
 * writeArgsForOrder or writeArgsForContract; onReadArgs reads the type, id and model back, setup
 * wraps the model into mData before the parent setup, and doGenerateContract sends the confirm
 * request that matches the type. On success it stores the generated contract and posts a
 * ContractUpdateEvent carrying the id.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractPreviewModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.contract.ContractActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.PreviewContractUseCaseHandler;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.utils.StyleHelper;

public class FinalContractPreviewFragment extends ContractPreviewFragment {

    /**
     * These values are stored under KEY_TYPE; every branch below treats any value other than
     * TYPE_ORDER as the contract case.
     */
    private static final int TYPE_ORDER = 1;
    private static final int TYPE_CONTRACT = 2;

    /**
     * This one key holds either an order id or a contract id, and mType decides how the id is
     * read.
     */
    private static final String KEY_ORDER_OR_CONTRACT_ID = "id";
    private static final String KEY_MODEL = "model";
    private static final String KEY_TYPE = "type";

    private int mType;
    private String mId;
    private ContractPreviewModel mContractPreviewModel;

    public static void writeArgsForOrder(Bundle bundle, String orderId, ContractPreviewModel model) {
        bundle.putString(KEY_ORDER_OR_CONTRACT_ID, orderId);
        bundle.putInt(KEY_TYPE, TYPE_ORDER);
        bundle.putSerializable(KEY_MODEL, model);
    }

    public static void writeArgsForContract(Bundle bundle, String contractId, ContractPreviewModel model) {
        bundle.putString(KEY_ORDER_OR_CONTRACT_ID, contractId);
        bundle.putInt(KEY_TYPE, TYPE_CONTRACT);
        bundle.putSerializable(KEY_MODEL, model);
    }

    @Override
    protected void onReadArgs(Bundle arguments) {
        super.onReadArgs(arguments);
        // getInt returns 0 when the key is absent, and 0 is not TYPE_ORDER, so a bundle not
        // written by the helpers follows the contract path.
        mType = arguments.getInt(KEY_TYPE);
        mId = arguments.getString(KEY_ORDER_OR_CONTRACT_ID);
        mContractPreviewModel = (ContractPreviewModel) arguments.getSerializable(KEY_MODEL);
    }

    @Override
    protected void setup() {
        // mData is filled before super.setup() runs, so the parent setup sees the preview built
        // from the argument model.
        mData = makeResponseData();
        super.setup();
    }

    protected PreviewContractUseCaseHandler.ResponseValue makeResponseData() {
        // The model is wrapped as it is, so a null model gives a response that holds null.
        return new PreviewContractUseCaseHandler.ResponseValue(mContractPreviewModel);
    }

    @Override
    protected Class<? extends ContractPreviewDelegate> getViewDelegateClass() {
        return FinalContractPreviewDelegate.class;
    }

    @Override
    public ContractPreviewDelegate.ViewCallback getViewCallback() {
        return super.getViewCallback();
    }

    @Override
    protected void notifyContractChanged() {
        EventHolder.ContractUpdateEvent event = new EventHolder.ContractUpdateEvent();
        // For example, writeArgsForOrder(bundle, "o1", model) gives an event with fromOrderId "o1"
        // and newContractId left unset.
        if (mType == TYPE_ORDER) {
            event.fromOrderId = mId;
        } else {
            event.newContractId = mId;
        }
        EventBusFactory.getEventBus().post(event);
    }

    @Override
    protected void doGenerateContract() {
        ContractActionUseCaseHandler.RequestValues action;
        // The order path sends both the preview id and the order id, and the contract path sends
        // only the preview id; both need mContractPreviewModel to be non-null.
        if (mType == TYPE_ORDER) {
            action = ContractActionUseCaseHandler.RequestValues
                    .createOrderContractConfirmRequestValues(mContractPreviewModel.getPreviewId(), mId);
        } else {
            action = ContractActionUseCaseHandler.RequestValues
                    .createFinalConfirmRequestValues(mContractPreviewModel.getPreviewId());
        }
        ContractActionUseCaseHandler actionUseCaseHandler = new ContractActionUseCaseHandler(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
        // The progress dialog is shown before execute and is hidden in the callbacks below, but
        // only while the view delegate still exists.
        StyleHelper.showProgress(getActivity(), null, "正在生成合同⋯⋯", false);
        actionUseCaseHandler.execute(action,
                UseCaseHandlerWrapper.LoadActonMark.LOAD,
                null,
                new UseCaseHandlerWrapper.DataLoadCallback<ContractActionUseCaseHandler.RequestValues,
                        ContractActionUseCaseHandler.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(ContractActionUseCaseHandler.RequestValues requestId,
                                              UseCaseHandlerWrapper.LoadActonMark loadMark,
                                              Object caller,
                                              ContractActionUseCaseHandler.ResponseValue responseValue) {
                        ContractDetailHolderModel model = responseValue.getData();
                        // When the view delegate is gone, the response is discarded and
                        // mHasGenerationSuccess keeps its previous value.
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getActivity());
                            StyleHelper.showToast(getActivity(), String.format("生成合同成功"));
                            // The success flag and the generated model are stored before the
                            // delegate is told and before the update event is posted, so both see
                            // the new contract.
                            FinalContractPreviewFragment.this.mHasGenerationSuccess = true;
                            FinalContractPreviewFragment.this.mGeneratedContract = model;
                            getViewDelegate().showGenerateContractRequestSuccess();
                            notifyContractChanged();
                        }
                    }

                    @Override
                    public void onLoadFailed(ContractActionUseCaseHandler.RequestValues requestId,
                                             UseCaseHandlerWrapper.LoadActonMark loadMark,
                                             Object caller,
                                             ApiException exception) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getActivity());
                            // On failure the fragment state is left unchanged, and the toast
                            // appends the exception's display message to the failure text.
                            StyleHelper.showToast(getActivity(), String.format("生成合同失败：%s", exception.getDisplayMessage()));
                        }
                    }
                });
    }
}
