/*
 * Order detail fragment for contract orders. It selects ContractOrderDetailDelegate and supplies a
 * callback for its three contract actions. Uploading starts the contracts activity for a result,
 * and a successful result with a preview opens the final contract preview. Generating a contract
 * opens the generation screen. Both paths first subscribe once to ContractUpdateEvent on the event
 * bus, so the order is re-fetched whenever a contract update is posted. The subscription is
 * dropped in onNullAndUnBindUseCaseHandlerWrapper.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.model.contract.ContractPreviewModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.impl.contract.activity.ContractsActivity;

import rx.Subscription;
import rx.functions.Action1;

public class ContractOrderFragment extends OrderDetailFragment {

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQ_CODE_UPLOAD_FILE = 100;

    /**
     * Null means not subscribed. registerContractUploadEvent keeps at most one subscription alive.
     */
    private Subscription mContractUploadSubscription;

    @Override
    protected Class<? extends OrderDetailDelegate> getViewDelegateClass() {
        return ContractOrderDetailDelegate.class;
    }

    @Override
    protected OrderDetailDelegate.ViewCallback createViewCallback() {
        return new ContractOrderViewCallback();
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        // Clearing the field after unsubscribing lets a later generate or upload subscribe again.
        if(mContractUploadSubscription != null) {
            mContractUploadSubscription.unsubscribe();
            mContractUploadSubscription = null;
        }
        super.onNullAndUnBindUseCaseHandlerWrapper();
    }

    private void registerContractUploadEvent() {
        // The null check stops duplicate subscriptions when the user both generates and uploads,
        // which would otherwise refresh the order twice per event.
        if (null == mContractUploadSubscription) {
            mContractUploadSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.ContractUpdateEvent.class).subscribe(new Action1<EventHolder.ContractUpdateEvent>() {
                @Override
                public void call(EventHolder.ContractUpdateEvent contractUploadEvent) {
                    // Every ContractUpdateEvent triggers a fresh request for the order data.
                    getRequestIdAndRefreshData();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_UPLOAD_FILE:
                // A cancelled result, or one without a preview, does nothing and does not
                // subscribe.
                if (Activity.RESULT_OK == resultCode) {
                    ContractPreviewModel previewResult = ContractsActivity.extractUploadResult(data);
                    if (null != previewResult) {
                        registerContractUploadEvent();
                        //跳转到合同预览界面
                        Navigator.getInstance().navigateFinalContractPreviewForOrderScreen(getContext(), mOrderId, previewResult);
                    }
                }
                break;
            default:

                break;
        }
    }

    private void uploadFiles() {
        Intent intent = ContractsActivity.getContractUploadIntent(getContext());
        startActivityForResult(intent, REQ_CODE_UPLOAD_FILE);
    }

    protected class ContractOrderViewCallback extends ViewCallbackImpl implements ContractOrderDetailDelegate.ViewCallbackContract {

        @Override
        public void onUploadContractClick() {
            uploadFiles();
        }

        @Override
        public void onGenerateContractClick() {
            registerContractUploadEvent();
            Navigator.getInstance().navigateOrderContractGenerationScreen(getContext(), mData.getOrderModel());
        }

        @Override
        public void onViewContractClick() {
            // An order with an empty contract id does nothing when the view button is clicked.
            OrderModel orderModel = mData.getOrderModel();
            if (!TextUtils.isEmpty(orderModel.getContractId())) {
                Navigator.getInstance().navigateContractDetailScreen(getContext(), orderModel.getContractId());
            }

        }
    }
}
