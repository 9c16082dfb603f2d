package com.gallanex.app.store.presenter.impl.contract;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;

/**
 * Runs after the stamp details load. It signs only when a normal contract stamp exists, otherwise
 * it asks for an upload. Failure does nothing more.
 */
class ContractDetailFragment$CallbackImpl$1 implements UseCaseHandlerWrapper.DataLoadCallback {
    final ContractDetailFragment.CallbackImpl callbackImpl;

    ContractDetailFragment$CallbackImpl$1(ContractDetailFragment.CallbackImpl callbackImpl) {
        this.callbackImpl = callbackImpl;
    }

    public void onLoadSucceed(Object id, UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                              Object data) {
        // checkContractStamp assigns mContractStampModel before forwarding success, so it is set
        // here.
        if (callbackImpl.fragment.mContractStampModel.getContractStampNormal() != null
                && callbackImpl.fragment.mContractStampModel.getContractStampNormal()
                .hasContractStamp()) {
            callbackImpl.fragment.verifyUserAndSignContract();
        } else {
            callbackImpl.fragment.showUploadContractStampPopup();
        }
    }

    public void onLoadFailed(Object id, UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                             ApiException e) {
    }
}
