package com.gallanex.app.store.presenter.impl.contract;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.websocket.business.model.out.MessageDataHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractEditionModel;
import com.gallanex.app.store.domain.model.contract.ContractItem;
import com.gallanex.app.store.domain.model.contract.ContractPreviewModel;
import com.gallanex.app.store.domain.model.contract.ContractStampModelHolder;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.contract.ContractActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.ContractDetailUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.ContractMetaGetterUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.ContractStampDetailUseCaseHandler;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.OnlineMessageHelper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.contract.activity.ContractsActivity;
import com.gallanex.app.store.presenter.impl.contract.helper.AppDownloadHelper;
import com.gallanex.app.store.presenter.impl.front.DashboardDelegate;
import com.gallanex.app.store.presenter.impl.letter.helper.PickupAndCheckupActionHelper;
import com.gallanex.app.store.presenter.impl.user.helper.UserVerifyHelper;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Presenter for one contract's detail screen. It loads the detail by mContractId and listens for
 * online contract messages while its use-case wrapper is bound.
 */
public class ContractDetailFragment
        extends CommonDataFragmentPresenter<TabContractDetailDelegate,
        ContractDetailDelegate.ViewCallback, ContractDetailUseCaseHandler.RequestValues,
        ContractDetailUseCaseHandler.ResponseValue, ContractDetailHolderModel>
        implements OnlineMessageHelper.MessageObserver {
    private static final String KEY_CONTRACT_ID = "key_id";
    private static final int REQ_CODE_UPLOAD_FILE = 100;
    private String mContractId;
    private AppDownloadHelper mContractDownloadHelper;

    private Subscription mContractUploadSubscription;

    private ContractDetailDelegate.ViewCallback mViewCallback;

    private ContractStampDetailUseCaseHandler mContractStampDetailUseCaseHandler;

    ContractStampModelHolder mContractStampModel;

    private UserVerifyHelper mUserVerifyHelper;

    private ContractActionHelper mPickupAndCheckupHelper;

    private boolean mToRefresh;

    private ContractMetaGetterUseCaseHandler mContractMetaGetterUseCaseHandler;

    /**
     * Must be called on the fragment's argument bundle; onReadArgs reads the same key. Without it
     * mContractId stays null, and onReceiveMessage then ignores every message.
     */
    public static void writeArgs(Bundle args, String contractId) {
        args.putString(KEY_CONTRACT_ID, contractId);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        mContractId = args.getString(KEY_CONTRACT_ID);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("合同详情");
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Set by onReceiveMessage when a matching message arrives with no view. It is cleared
        // after one refresh, so several missed messages cause one reload.
        if (mToRefresh) {
            getRequestIdAndRefreshData();
            mToRefresh = false;
        }
    }

    @Override
    protected ContractDetailUseCaseHandler.RequestValues getDataRequestId() {
        return new ContractDetailUseCaseHandler.RequestValues(mContractId);
    }

    @Override
    protected UseCaseHandlerWrapper<ContractDetailUseCaseHandler.RequestValues, ContractDetailUseCaseHandler.ResponseValue> createUseCaseHandlerWrapper() {
        return new ContractDetailUseCaseHandler(ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(), (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected ContractDetailHolderModel transformUIData(ContractDetailUseCaseHandler.ResponseValue data) {
        return data.getData();
    }

    @Override
    public ContractDetailDelegate.ViewCallback getViewCallback() {
        if (mViewCallback == null) {
            mViewCallback = new CallbackImpl();
        }
        return mViewCallback;
    }

    @Override
    protected Class<? extends TabContractDetailDelegate> getViewDelegateClass() {
        return TabContractDetailDelegate.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_UPLOAD_FILE && resultCode == Activity.RESULT_OK) {
            ContractPreviewModel model = ContractsActivity.extractUploadResult(data);
            if (model != null) {
                // Subscribe before leaving the screen, so the update event posted after the upload
                // reloads this detail.
                registerContractUploadEvent();
                Navigator.getInstance()
                        .navigateFinalContractPreviewForContractScreen(getContext(), mContractId,
                                model);
            }
        }
    }

    @Override
    protected void onCreateAndBindUseCaseHandlerWrapper() {
        super.onCreateAndBindUseCaseHandlerWrapper();
        OnlineMessageHelper.getInstance(getContext().getApplicationContext())
                .addMessageObserver(this);
    }

    /**
     * Releases this fragment's own subscriptions, receiver and handlers before the base teardown.
     * The action helper only has its requests cancelled and is kept, so signContract reuses it.
     */
    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        if (mContractUploadSubscription != null) {
            mContractUploadSubscription.unsubscribe();
            mContractUploadSubscription = null;
        }
        if (mContractDownloadHelper != null) {
            mContractDownloadHelper.unregisterDownloadReceiver();
            mContractDownloadHelper = null;
        }
        if (mContractStampDetailUseCaseHandler != null) {
            mContractStampDetailUseCaseHandler.unbind(true);
            mContractStampDetailUseCaseHandler = null;
        }
        if (mPickupAndCheckupHelper != null) {
            mPickupAndCheckupHelper.cancelAllRequests();
        }
        if (mContractMetaGetterUseCaseHandler != null) {
            mContractMetaGetterUseCaseHandler.unbind(true);
            mContractMetaGetterUseCaseHandler = null;
            StyleHelper.hideProgress(getContext());
        }
        if (mUserVerifyHelper != null) {
            // The callback is cleared before cancelling, so no verification result reaches this
            // fragment after unbind.
            mUserVerifyHelper.setCallback(null);
            mUserVerifyHelper.cancelAllRequest();
            mUserVerifyHelper = null;
        }
        // Must mirror the addMessageObserver in onCreateAndBindUseCaseHandlerWrapper, with the
        // same application-context instance.
        OnlineMessageHelper.getInstance(getContext().getApplicationContext())
                .removeMessageObserver(this);
        super.onNullAndUnBindUseCaseHandlerWrapper();
    }

    /**
     * The null check keeps a single subscription until unbind. Every ContractUpdateEvent reloads
     * the detail, including the ones this fragment posts itself.
     */
    private void registerContractUploadEvent() {
        if (mContractUploadSubscription == null) {
            mContractUploadSubscription = EventBusFactory
                    .getEventBus()
                    .toObservable(EventHolder.ContractUpdateEvent.class)
                    .subscribe(new Action1<EventHolder.ContractUpdateEvent>() {
                        @Override
                        public void call(EventHolder.ContractUpdateEvent contractUploadEvent) {
                            // Events that arrive with no view are dropped. Unlike
                            // onReceiveMessage, no refresh is deferred.
                            if (getViewDelegate() != null) {
                                getRequestIdAndRefreshData();
                            }
                        }
                    });
        }
    }

    private void uploadFiles() {
        Intent intent = ContractsActivity.getContractUploadIntent(getContext(), mContractId);
        startActivityForResult(intent, REQ_CODE_UPLOAD_FILE);
    }

    /**
     * Same request flow as doContractAction for the cancel request, but no ContractUpdateEvent is
     * posted afterwards.
     */
    private void cancelContract() {
        ContractActionUseCaseHandler.RequestValues requestValues = ContractActionUseCaseHandler.RequestValues.createCancelRequestValues(mContractId);
        ContractActionUseCaseHandler useCaseHandler = new ContractActionUseCaseHandler(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        StyleHelper.showProgress(getActivity(), null, "正在撤销合同⋯⋯", false);
        useCaseHandler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<ContractActionUseCaseHandler.RequestValues, ContractActionUseCaseHandler.ResponseValue>() {
            @Override
            public void onLoadSucceed(ContractActionUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ContractActionUseCaseHandler.ResponseValue data) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("撤销合同成功"));
                    ContractDetailHolderModel model = fixContractDetail(data);
                    getViewDelegate().setInitialData(model);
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
    public void onReceiveStaticMessage(MessageDataHolder.StaticsResponseDataEntity entity) {
    }

    @Override
    public void onReceiveMessage(AutoMessage model) {
        // Skips when no contract id was given, when there is no message, or when the message is
        // not a contract message.
        if (mContractId == null || model == null
                || model.messageType() != EntityEnums.SystemMessageType.CONTRACT) {
            return;
        }
        Map<String, Object> extras = BusinessMapper.mapMessageExtra(model);
        String contractId = AutoMessage.getContractIdFromMessage(extras);
        // Called on mContractId, so a message without a contract id simply never matches.
        if (mContractId.equals(contractId)) {
            // With no view, the refresh waits for onRealResume.
            if (getViewDelegate() == null) {
                mToRefresh = true;
            } else {
                getViewDelegate().showRefreshViewIfNecessary(true);
                getRequestIdAndRefreshData();
            }
        }
    }

    /**
     * Needs a loaded detail that has a contract id. The download uses that loaded id, not
     * mContractId.
     */
    private void downloadContract() {
        if (mData == null || mData.getData() == null || mData.getData()
                .getContractAbstract()
                .getContractId() == null) {
            StyleHelper.showToast(getContext(), "未获取合同，无法下载");
            return;
        }
        ContractDetailHolderModel contractDetailModel = mData.getData();
        String contractId = contractDetailModel.getContractAbstract().getContractId();
        // The receiver is registered once, lazily, and unregistered in
        // onNullAndUnBindUseCaseHandlerWrapper.
        if (mContractDownloadHelper == null) {
            mContractDownloadHelper = new AppDownloadHelper(getContext());
            mContractDownloadHelper.registerDownloadReceiver();
        }
        AppDownloadHelper.download(getContext().getApplicationContext(), AppDownloadHelper.makeContractDownloadItem(contractId));
    }

    /**
     * Checks the CA and contract stamp with stamp type 1, then verifies the user before signing.
     * When JUST_FIX is set, the legal stamp check is skipped.
     */
    private void signContract() {
        if (mPickupAndCheckupHelper == null) {
            mPickupAndCheckupHelper = new ContractActionHelper();
        }
        boolean needLegalStamp = true;
        // JUST_FIX 时关闭公章验证
        if (DashboardDelegate.JUST_FIX) {
            needLegalStamp = false;
        }
        mPickupAndCheckupHelper.checkCaAndContractStamp(getActivity(), 1, needLegalStamp, new PickupAndCheckupActionHelper.ContractVerifyCallback() {
            @Override
            public void onVerifiedAndNext() {
                verifyUserAndSignContract();
            }
        });
    }

    /**
     * Loads the company stamp details and stores them in mContractStampModel before forwarding to
     * the callback. The handler field is cleared on success, failure or cancel, so each call
     * builds a new handler.
     */
    private void checkContractStamp(final UseCaseHandlerWrapper.DataLoadCallback callback) {
        StyleHelper.showProgress(getContext(), null, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mContractStampDetailUseCaseHandler.unbind(true);
                mContractStampDetailUseCaseHandler = null;
            }
        });
        mContractStampDetailUseCaseHandler = new ContractStampDetailUseCaseHandler(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        Helper.DefaultRequestValues requestValues = new Helper.DefaultRequestValues();
        mContractStampDetailUseCaseHandler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, ContractStampDetailUseCaseHandler.ResponseValue>() {
            @Override
            public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ContractStampDetailUseCaseHandler.ResponseValue data) {
                mContractStampDetailUseCaseHandler = null;
                // Stored even when the view is gone, so later readers of mContractStampModel see
                // the latest result.
                mContractStampModel = data.getData();
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    if (callback != null) {
                        callback.onLoadSucceed(id, action, extra, data);
                    }
                }
            }

            @Override
            public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                mContractStampDetailUseCaseHandler = null;
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getContext(), "获取数据失败：" + e.getDisplayMessage());
                    // The error toast has already been shown here, so callers need not report the
                    // failure again.
                    if (callback != null) {
                        callback.onLoadFailed(id, action, extra, e);
                    }
                }
            }
        });
    }

    /**
     * With alertBeforeAction, the action runs only after the user confirms the dialog.
     */
    private void doContractAction(boolean alertBeforeAction, final int action, String actionName) {
        if (alertBeforeAction) {
            StyleHelper.showConfirmDialog(getActivity(), "温馨提示", String.format("确定要%s吗？", actionName))
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                doContractAction(action);
                            }
                        }
                    });
        } else {
            doContractAction(action);
        }
    }

    /**
     * Sends the action code for this contract. On success the result is merged into the loaded
     * detail and redrawn. A ContractUpdateEvent carrying the new abstract is then posted, which
     * also reloads this screen once the upload subscription exists.
     */
    private void doContractAction(final int action) {
        ContractActionUseCaseHandler.RequestValues requestValues = ContractActionUseCaseHandler.RequestValues.createActionRequestValues(mContractId, action);
        ContractActionUseCaseHandler useCaseHandler = new ContractActionUseCaseHandler(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        StyleHelper.showProgress(getActivity(), null, "正在执行请求⋯⋯", false);
        useCaseHandler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<ContractActionUseCaseHandler.RequestValues, ContractActionUseCaseHandler.ResponseValue>() {
            @Override
            public void onLoadSucceed(ContractActionUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ContractActionUseCaseHandler.ResponseValue data) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("执行请求成功"));
                    ContractDetailHolderModel model = fixContractDetail(data);
                    getViewDelegate().setInitialData(model);
                    EventHolder.ContractUpdateEvent event = new EventHolder.ContractUpdateEvent();
                    event.updatedContract = model.getContractAbstract();
                    EventBusFactory.getEventBus().post(event);
                }
            }

            @Override
            public void onLoadFailed(ContractActionUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    boolean handled = false;
                    // Only error code 1003 with error data and raw code 6035 leads to the stamp
                    // upload popup. Every other failure falls through to the toast.
                    if (e.getErrorCode() == 1003 && e.getErrorDataObject() != null) {
                        String raw = e.getRawErrorCode();
                        // 6035：公司没有合同章
                        if ("6035".equals(raw)) {
                            showUploadContractStampPopup();
                            handled = true;
                        }
                    }
                    if (!handled) {
                        StyleHelper.showToast(getContext(), "请求失败：" + e.getDisplayMessage());
                    }
                }
            }
        });
    }

    /**
     * Updates the already loaded detail in place and returns that same object. Only the abstract
     * and the preview files are replaced, and each only when the response carries it; the rest of
     * the loaded model is kept. Returns null when no detail has been loaded yet.
     */
    private ContractDetailHolderModel fixContractDetail(ContractActionUseCaseHandler.ResponseValue data) {
        ContractDetailHolderModel data1 = mData != null ? mData.getData() : null;
        if (data1 != null) {
            ContractDetailHolderModel newData = data != null ? data.getData() : null;
            if (newData != null) {
                ContractDetailHolderModel.ContractAbstract contractAbstract = newData.getContractAbstract();
                if (contractAbstract != null) {
                    data1.setContractAbstract(contractAbstract);
                }
                ContractDetailHolderModel.ContractPreviewAbstractModel previewModel = newData.getPreviewFiles();
                if (previewModel != null) {
                    data1.setPreviewFiles(previewModel);
                }
            }
        }
        return data1;
    }

    /**
     * Reuses one handler and cancels any earlier request, so only the latest reply is handled. The
     * handler is unbound and cleared on success, failure or cancel.
     */
    private void loadContractMetaAndEdit() {
        if (mContractMetaGetterUseCaseHandler == null) {
            mContractMetaGetterUseCaseHandler = new ContractMetaGetterUseCaseHandler(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        } else {
            mContractMetaGetterUseCaseHandler.cancelPrevious();
        }
        StyleHelper.showProgress(getContext(), null, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mContractMetaGetterUseCaseHandler != null) {
                    mContractMetaGetterUseCaseHandler.unbind(true);
                    mContractMetaGetterUseCaseHandler = null;
                }
            }
        });
        ContractMetaGetterUseCaseHandler.RequestValues requestValues = new ContractMetaGetterUseCaseHandler.RequestValues();
        requestValues.setContractId(mContractId);
        mContractMetaGetterUseCaseHandler
                .execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                        new UseCaseHandlerWrapper.DataLoadCallback<ContractMetaGetterUseCaseHandler.RequestValues,
                                ContractMetaGetterUseCaseHandler.ResponseValue>() {
                            @Override
                            public void onLoadSucceed(
                                    ContractMetaGetterUseCaseHandler.RequestValues id,
                                    UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                                    ContractMetaGetterUseCaseHandler.ResponseValue data) {
                                if (mContractMetaGetterUseCaseHandler != null) {
                                    mContractMetaGetterUseCaseHandler.unbind(true);
                                    mContractMetaGetterUseCaseHandler = null;
                                }
                                if (getViewDelegate() != null) {
                                    StyleHelper.hideProgress(getContext());
                                    ContractEditionModel editionModel = data.getData();
                                    fixContractEditionModel(editionModel);
                                    navigateContractEditionPage(editionModel);
                                }
                            }

                            @Override
                            public void onLoadFailed(
                                    ContractMetaGetterUseCaseHandler.RequestValues id,
                                    UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                                    ApiException e) {
                                if (mContractMetaGetterUseCaseHandler != null) {
                                    mContractMetaGetterUseCaseHandler.unbind(true);
                                    mContractMetaGetterUseCaseHandler = null;
                                }
                                if (getViewDelegate() != null) {
                                    StyleHelper.hideProgress(getContext());
                                    StyleHelper.showToast(getContext(), "获取数据失败");
                                }
                            }
                        });
    }

    /**
     * Fills gaps from the loaded contract, so mData must hold a detail. The counterpart is the
     * buyer when selling and the seller when buying. Any other direction leaves the company null.
     */
    private void fixContractEditionModel(ContractEditionModel editionModel) {
        if (editionModel.getCurrentExchangeDirection() == null) {
            editionModel
                    .setCurrentExchangeDirection(QuotationHelper.getContractExchangeDirection(
                            mData.getData().getContractAbstract()));
        }
        if (editionModel.getCurrentExchangeCompany() == null) {
            CommonEnums.ExchangeDirection direction = QuotationHelper
                    .getContractExchangeDirection(mData.getData().getContractAbstract());
            SimpleCompanyModel company = null;
            if (direction == CommonEnums.ExchangeDirection.SELL) {
                company = mData.getData().getContractAbstract().getBuyerCompany();
            } else if (direction == CommonEnums.ExchangeDirection.BUY) {
                company = mData.getData().getContractAbstract().getSellerCompany();
            }
            editionModel.setCurrentExchangeCompany(company);
        }
    }

    private void navigateContractEditionPage(ContractEditionModel editionModel) {
        Navigator.getInstance()
                .navigateContractEditionScreen(getContext(), mData.getData(), editionModel);
    }


    class CallbackImpl extends CommonDataFragmentPresenter.CommonDelegateCallbackImpl
            implements ContractDetailDelegate.ViewCallback {

        // 外部 Fragment 的引用，供 StampCheckCallback 使用
        final ContractDetailFragment fragment = ContractDetailFragment.this;

        CallbackImpl() {
            super();
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onScrollStateIdle() {

        }

        @Override
        public void onListItemClick(int index, ContractItem contractItem) {
            // Only order items open a screen; other item types are ignored.
            if (contractItem instanceof ContractDetailHolderModel.ContractOrderAbstractModel) {
                Navigator.getInstance()
                        .navigateOrderDetailScreen(getContext(),
                                ((ContractDetailHolderModel.ContractOrderAbstractModel) contractItem)
                                        .getId());
            }
        }

        @Override
        public void onRelatedOrderClick(ContractDetailHolderModel.ContractOrderAbstractModel order) {
            Navigator.getInstance().navigateOrderDetailScreen(getContext(), order.getId());
        }

        @Override
        public void onViewContractLargeFileClick(String detailImageUrl) {
            ContractDetailUseCaseHandler.ResponseValue responseValue = ContractDetailFragment.this.mData;
            ContractDetailHolderModel detailModel = responseValue.getData();
            ContractDetailHolderModel.ContractPreviewAbstractModel previewModel = detailModel.getPreviewFiles();
            List<String> urls = previewModel.getContractFileUrls();
            // A null or unknown url opens the viewer at the first image. For example, with urls
            // [a, b, c], b gives 1 and x gives 0. The cast requires the url list to be an
            // ArrayList.
            int index = (detailImageUrl == null) ? -1 : urls.indexOf(detailImageUrl);
            if (index == -1) index = 0;
            Navigator.getInstance()
                    .navigatePhotoViewerScreen(getContext(), (ArrayList) urls, index);
        }

        @Override
        public void onDownloadContractClick() {
            downloadContract();
        }

        @Override
        public void onUploadConfirmedContractClick() {
            uploadFiles();
        }

        @Override
        public void onCancelContractClick() {
            // Action code 1, asked for confirmation first.
            doContractAction(true, 1, "撤销合同");
        }

        @Override
        public void onViewPayedOrdersClick() {
            Navigator.getInstance()
                    .navigateContractPayedOrdersScreen(getContext(), mContractId);
        }

        @Override
        public void onPaymentClick() {
            Navigator.getInstance()
                    .navigateContractPaymentScreen(getContext(), mContractId);
        }

        @Override
        public void onSignContractClick() {
            signContract();
        }

        @Override
        public void onRefuseSignContractClick() {
            // Action code 12, asked for confirmation first.
            doContractAction(true, 12, "打回合同");
        }

        @Override
        public void onEditContractClick() {
            loadContractMetaAndEdit();
        }

        @Override
        public void onGeneratePickupLetterClick() {
            Navigator.getInstance()
                    .navigatePickupLetterGenerationScreen(getContext(), mData.getData());
        }

        @Override
        public void onRelatedLetterClick(CheckupPickupLetterModel item) {
            Navigator.getInstance()
                    .navigatePickupLetterDetailScreen(getContext(), item.getLetterId());
        }

        /**
         * Runs after the stamp details load. It signs only when a normal contract stamp exists, otherwise
         * it asks for an upload. Failure does nothing more.
         */
        class StampCheckCallback implements UseCaseHandlerWrapper.DataLoadCallback {
            final ContractDetailFragment.CallbackImpl callbackImpl;

            StampCheckCallback(ContractDetailFragment.CallbackImpl callbackImpl) {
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
    }

    /**
     * Action 11 is the only sign-or-seal action, and every action maps to stamp type 1. The
     * remaining overrides only delegate to the base helper.
     */
    class ContractActionHelper extends PickupAndCheckupActionHelper {

        @Override
        public boolean isActionToSignOrSeal(int action) {
            return 11 == action;
        }

        @Override
        public int transferActionToStampType(int action) {
            return 1;
        }

        @Override
        public void verifyUserForContract(
                Activity context, UserVerifyHelper.Callback userVerificationCallback) {
            super.verifyUserForContract(context, userVerificationCallback);
        }

        @Override
        public void checkCaAndContractStamp(
                Activity context, int contractStampType, boolean needLegalStamp,
                ContractVerifyCallback callback) {
            super.checkCaAndContractStamp(context, contractStampType, needLegalStamp, callback);
        }

        @Override
        public void checkConditionsBeforeAction(
                Activity context, int action, ContractVerifyCallback callback) {
            super.checkConditionsBeforeAction(context, action, callback);
        }
    }


    /**
     * Requires mPickupAndCheckupHelper, which signContract creates. The result is ignored once the
     * activity is finishing or destroyed.
     */
    void verifyUserAndSignContract() {
        mPickupAndCheckupHelper.verifyUserForContract(getActivity(), new UserVerifyHelper.Callback() {
            @Override
            public void onReceiveResult(UserVerifyHelper.Result result) {
                Activity activity = getActivity();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (result.successful) {
                    // No confirmation here, because the user has just passed verification. Action
                    // 11 is the one ContractActionHelper treats as sign-or-seal.
                    doContractAction(false, 11, "签署合同");
                } else {
                    StyleHelper.showToast(activity, "认证未成功");
                }
            }
        });
    }

    /**
     * Confirming opens stamp management; dismissing does nothing.
     */
    final void showUploadContractStampPopup() {
        StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "您所在的公司没有合同章，请上传后再签署。")
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        if (ok) {
                            Navigator.getInstance()
                                    .navigateContractStampMgrScreen(getActivity());
                        }
                    }
                });
    }

}
