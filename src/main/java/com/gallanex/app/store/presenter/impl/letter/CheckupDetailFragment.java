/*
 * Drives the detail screen for one checkup record whose id arrives in the fragment arguments,
 * loading it through CheckupDetailUseCaseHandlerWrapper and handing the unwrapped model to
 * CheckupDetailDelegate. Binding the use-case wrapper also subscribes this fragment to online
 * messages and to ContractUpdateEvent on the event bus, and either source can trigger a reload.
 * Unbinding releases those subscriptions together with the lazily created download and action
 * helpers. View clicks open the page photo viewer, open a related pickup letter, start a file
 * download, or run a seal action whose returned model is pushed straight into the view.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.websocket.business.model.out.MessageDataHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.letter.CheckupDetailModel;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.model.letter.PreviewModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.letter.CheckupActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.CheckupDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.OnlineMessageHelper;
import com.gallanex.app.store.presenter.impl.contract.helper.AppDownloadHelper;
import com.gallanex.app.store.presenter.impl.letter.helper.CheckupActionHelper;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 结算单详情 页面逻辑
 */
public class CheckupDetailFragment extends CommonDataFragmentPresenter<CheckupDetailDelegate,
        CheckupDetailDelegate.ViewCallback, Helper.IdRequestValues, Helper.DataResponseValue<CheckupDetailModel>,
        CheckupDetailModel> implements OnlineMessageHelper.MessageObserver {
    /**
     * Bundle key that writeArgs and onReadArgs must share, so the id written by the caller is the
     * one read back here.
     */
    private static final String KEY_ID = "key_id";

    /**
     * Callers fill the fragment's argument bundle with this before the fragment is shown, and
     * onReadArgs reads it back.
     */
    public static void writeArgs(Bundle bundle, String id) {
        bundle.putString(KEY_ID, id);
    }

    /**
     * Created on the first download click and then reused, so its receiver is registered once;
     * unbinding unregisters it and clears the field.
     */
    private AppDownloadHelper mContractDownloadHelper;
    private String mCheckupId;
    private boolean mToRefresh;
    /**
     * A non-null value means the event bus subscription is live, which stops
     * registerContractUploadEvent from subscribing a second time.
     */
    private Subscription mContractUploadSubscription;

    /*结算单相关的操作帮助类*/
    private CheckupActionHelper mCheckupLetterHelper;

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // Bundle.getString returns null when the key is absent, and that null id then goes into
        // every request and action.
        mCheckupId = bundle.getString(KEY_ID);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("结算单详情");
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Reload once per raised flag; clearing it afterwards keeps later resumes from refetching.
        if (mToRefresh) {
            getRequestIdAndRefreshData();
            mToRefresh = false;
        }
    }

    @Override
    protected Helper.IdRequestValues getDataRequestId() {
        // Built fresh on each call, so every load uses the current mCheckupId.
        return new Helper.IdRequestValues(mCheckupId);
    }

    @Override
    protected UseCaseHandlerWrapper<Helper.IdRequestValues, Helper.DataResponseValue<CheckupDetailModel>> createUseCaseHandlerWrapper() {
        // Loads through the LOGIC repository, which is cast to BusinessRepo for this wrapper.
        return new CheckupDetailUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(), (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected CheckupDetailModel transformUIData(Helper.DataResponseValue<CheckupDetailModel> data) {
        // Unwraps the response so the base class hands the bare model to the view.
        return data.getData();
    }

    @Override
    protected CheckupDetailDelegate.ViewCallback createViewCallback() {
        return new CallbackImpl();
    }

    @Override
    protected Class<? extends CheckupDetailDelegate> getViewDelegateClass() {
        return CheckupDetailDelegate.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreateAndBindUseCaseHandlerWrapper() {
        super.onCreateAndBindUseCaseHandlerWrapper();
        // Paired with removeMessageObserver in onNullAndUnBindUseCaseHandlerWrapper; both calls
        // use the application context, so they reach the same helper instance.
        OnlineMessageHelper.getInstance(getContext().getApplicationContext()).addMessageObserver(this);
        registerContractUploadEvent();
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        // Each resource is released and its field nulled, so a later bind or click recreates it;
        // the super call comes last, after this class's own cleanup.
        if (mContractUploadSubscription != null) {
            mContractUploadSubscription.unsubscribe();
            mContractUploadSubscription = null;
        }
        if (mContractDownloadHelper != null) {
            mContractDownloadHelper.unregisterDownloadReceiver();
            mContractDownloadHelper = null;
        }
        if (mCheckupLetterHelper != null) {
            mCheckupLetterHelper.cancelAllRequests();
            mCheckupLetterHelper = null;
        }
        OnlineMessageHelper.getInstance(getContext().getApplicationContext()).removeMessageObserver(this);
        super.onNullAndUnBindUseCaseHandlerWrapper();
    }

    private void registerContractUploadEvent() {
        if (mContractUploadSubscription == null) {
            // Any ContractUpdateEvent causes a full reload of this record, whichever record the
            // event concerns.
            mContractUploadSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.ContractUpdateEvent.class).subscribe(new Action1<EventHolder.ContractUpdateEvent>() {
                @Override
                public void call(EventHolder.ContractUpdateEvent contractUploadEvent) {
                    // Skips the reload once the view delegate is gone, because the event can still
                    // arrive while the delegate is null.
                    if (getViewDelegate() != null) {
                        getRequestIdAndRefreshData();
                    }
                }
            });
        }
    }

    @Override
    public void onReceiveMessage(AutoMessage model) {
        if (mCheckupId == null) {
        }
    }

    @Override
    public void onReceiveStaticMessage(MessageDataHolder.StaticsResponseDataEntity entity) {

    }

    class CallbackImpl extends CommonDelegateCallbackImpl implements CheckupDetailDelegate.ViewCallback {
        @Override
        public void onViewDetailPageClick(int pageIndex, String url) {
            PreviewModel previewModel = mData.getData().getPreviewModel();
            List<String> urls = previewModel.getPreviewPages();
            // An index of -1 maps to 0, so the viewer opens on the first preview page; any other
            // index passes through unchanged.
            pageIndex = (pageIndex == -1) ? 0 : pageIndex;
            Navigator.getInstance().navigatePhotoViewerScreen(getContext(), (ArrayList<String>) urls, pageIndex);
        }

        @Override
        public void onSealClick(int type) {
            // A type of 1 selects the contract seal and every other value selects the business
            // seal; both ask for confirmation first.
            if (1 == type) {
                doCheckupAction(true, CheckupActionUseCaseHandler.RequestValues.ACTION_SEAL_CONTRACT, "盖合同章", null);
            } else {
                doCheckupAction(true, CheckupActionUseCaseHandler.RequestValues.ACTION_SEAL_BUSINESS, "盖业务章", null);
            }
        }

        @Override
        public void onDownloadLetterClick() {
            downloadCheckup();
        }

        @Override
        public void onRelatedLetterClick(CheckupPickupLetterModel item) {
            Navigator.getInstance().navigatePickupLetterDetailScreen(getContext(), item.getLetterId());
        }

    }

    private void downloadCheckup() {
        // Any missing link in the chain shows a toast and stops, so no download is queued without
        // a record id.
        if (mData == null || mData.getData() == null || mData.getData().getCheckupId() == null) {
            StyleHelper.showToast(getContext(), "未获取到数据，无法下载");
            return;
        }
        String id = mData.getData().getCheckupId();
        if (mContractDownloadHelper == null) {
            mContractDownloadHelper = new AppDownloadHelper(getContext());
            mContractDownloadHelper.registerDownloadReceiver();
        }
        // The id comes from the loaded model rather than from mCheckupId, and the application
        // context is used to start the download.
        AppDownloadHelper.download(getContext().getApplicationContext(), AppDownloadHelper.makeCheckupDownloadItem(id));
    }

    private void doCheckupAction(
            boolean alertBeforeAction, int action, String actionName, Object extra) {
        // One helper is shared by all actions, and unbinding cancels its pending requests.
        if (mCheckupLetterHelper == null) {
            mCheckupLetterHelper = new CheckupActionHelper();
        }
        String id = mCheckupId;
        mCheckupLetterHelper.doCheckupAction(getActivity(), alertBeforeAction, action, id,
                actionName, extra, new UseCaseHandlerWrapper.DataLoadCallback<Integer, CheckupDetailModel>() {
                    @Override
                    public void onLoadSucceed(Integer id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, CheckupDetailModel data) {
                        if (getViewDelegate() != null) {
                            getViewDelegate().setInitialData(data);
                        }
                    }

                    @Override
                    public void onLoadFailed(Integer id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {

                    }
                });
    }

}
