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
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.letter.CheckupModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.letter.PreviewModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterDetailUseCaseHandler;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.OnlineMessageHelper;
import com.gallanex.app.store.presenter.impl.contract.helper.AppDownloadHelper;
import com.gallanex.app.store.presenter.impl.letter.helper.PickupLetterActionHelper;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Detail screen for one pickup letter, identified by the id passed through writeArgs. Helpers it
 * creates on demand are released in onNullAndUnBindUseCaseHandlerWrapper.
 */
public class PickupLetterDetailFragment extends CommonDataFragmentPresenter<PickupLetterDetailDelegate, PickupLetterDetailDelegate.ViewCallback, PickupLetterDetailUseCaseHandler.RequestValues, PickupLetterDetailUseCaseHandler.ResponseValue, PickupLetterDetailModel> implements OnlineMessageHelper.MessageObserver {

    private static final String KEY_ID = "key_id";

    private boolean mToRefresh;
    private String mLetterId;
    private Subscription mContractUploadSubscription;
    private AppDownloadHelper mContractDownloadHelper;
    private PickupLetterActionHelper mCheckupLetterHelper;

    /**
     * The value stored here is what onReadArgs reads back into mLetterId. Every detail request and
     * letter action uses that id.
     */
    public static void writeArgs(Bundle arg, String contractId) {
        arg.putString(KEY_ID, contractId);
    }

    @Override
    protected void onReadArgs(Bundle arg) {
        super.onReadArgs(arg);
        // If the key is absent this is null, and the detail request and actions are then built
        // with a null id.
        mLetterId = arg.getString(KEY_ID);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("提货函详情");
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // The flag is cleared right after the request, so one set causes exactly one reload on the
        // next resume.
        if (mToRefresh) {
            getRequestIdAndRefreshData();
            mToRefresh = false;
        }
    }

    @Override
    protected PickupLetterDetailUseCaseHandler.RequestValues getDataRequestId() {
        PickupLetterDetailUseCaseHandler.RequestValues request = new PickupLetterDetailUseCaseHandler.RequestValues(mLetterId);
        return request;
    }

    @Override
    protected UseCaseHandlerWrapper<PickupLetterDetailUseCaseHandler.RequestValues, PickupLetterDetailUseCaseHandler.ResponseValue> createUseCaseHandlerWrapper() {
        return new PickupLetterDetailUseCaseHandler(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected PickupLetterDetailModel transformUIData(PickupLetterDetailUseCaseHandler.ResponseValue responseValue) {
        return responseValue.getData();
    }

    @Override
    protected PickupLetterDetailDelegate.ViewCallback createViewCallback() {
        return new CallbackImpl();
    }

    @Override
    protected Class<? extends PickupLetterDetailDelegate> getViewDelegateClass() {
        return PickupLetterDetailDelegate.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreateAndBindUseCaseHandlerWrapper() {
        super.onCreateAndBindUseCaseHandlerWrapper();
        // Added here and removed in onNullAndUnBindUseCaseHandlerWrapper. Without the removal, the
        // shared helper would keep calling this fragment after unbind.
        OnlineMessageHelper.getInstance(getContext().getApplicationContext()).addMessageObserver(this);
    }

    /**
     * Everything created lazily is released and set to null, so a later bind or click creates it
     * fresh. Local resources go first and super runs last.
     */
    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        if (mContractUploadSubscription != null) {
            mContractUploadSubscription.unsubscribe();
            mContractUploadSubscription = null;
        }

        if (mContractDownloadHelper != null) {
            // Pairs with the registration in downloadPickupLetter. Nulling the field makes the
            // next download register again.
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
            mContractUploadSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.ContractUpdateEvent.class)
                    .subscribe(new Action1<EventHolder.ContractUpdateEvent>() {
                        @Override
                        public void call(EventHolder.ContractUpdateEvent contractUploadEvent) {
                            // Events can arrive after the view is gone; reloading then would have
                            // nothing to show the result on.
                            if (getViewDelegate() == null) return;
                            getRequestIdAndRefreshData();
                        }
                    });
        }
    }

    @Override
    public void onReceiveMessage(AutoMessage model) {
        if (mLetterId == null) {

        }
    }

    @Override
    public void onReceiveStaticMessage(MessageDataHolder.StaticsResponseDataEntity entity) {

    }

    class CallbackImpl extends CommonDelegateCallbackImpl implements PickupLetterDetailDelegate.ViewCallback {

        @Override
        public void onSealClick(int status) {
            // Status 2 sends action 11; any other status sends 12. Both use the same name for the
            // confirmation prompt.
            if (status ==2){
                doLetterAction(true, PickupLetterActionUseCaseHandler.RequestValues.ACTION_SEAL_BUSINESS, "盖章", null);
            }else {
                doLetterAction(true, PickupLetterActionUseCaseHandler.RequestValues.ACTION_SEAL_CONTRACT, "盖章", null);
            }
        }

        @Override
        public void onEditLetterClick() {
            Navigator.getInstance().navigatePickupLetterUpdateScreen(getContext(), mData.getData());
        }

        @Override
        public void onDownloadLetterClick() {
            downloadPickupLetter();
        }

        @Override
        public void onViewLetterClick(int index, String url) {
            PreviewModel model = mData.getData().getPreviewModel();
            List<String> urls = model.getPreviewPages();
            // An index of -1 opens the first page (0); any other index is passed through
            // unchanged. The url argument is not used.
            int p = index == -1 ? 0 : index;
            // The cast requires getPreviewPages to return an ArrayList, or it throws
            // ClassCastException.
            Navigator.getInstance().navigatePhotoViewerScreen(getContext(), (ArrayList) urls, p);
        }

        @Override
        public void onCancelLetterClick() {
            doLetterAction(true, PickupLetterActionUseCaseHandler.RequestValues.ACTION_CANCEL, "撤销提货函", null);
        }

        @Override
        public void onRefuseLetterClick() {
            doLetterAction(true, PickupLetterActionUseCaseHandler.RequestValues.ACTION_REFUSE, "拒绝提货函", null);
        }

        @Override
        public void onConfirmLetterClick() {
            doLetterAction(true, PickupLetterActionUseCaseHandler.RequestValues.ACTION_CONFIRM, "确认提货函", null);
        }

        @Override
        public void onMarkLetterClick(String tag) {
            // Marking skips the confirmation prompt. The tag travels as the extra value, and no
            // action name is given.
            doLetterAction(false, PickupLetterActionUseCaseHandler.RequestValues.ACTION_UPDATE_MARK, null, tag);
        }

        @Override
        public void onGenerateCheckupClick() {
            Navigator.getInstance().navigateCheckupGenerationScreen(getContext(), mData.getData());
        }

        @Override
        public void onRelatedContractClick(ContractModel item) {
            Navigator.getInstance().navigateContractDetailScreen(getContext(), item.getContractId());
        }

        @Override
        public void onRelatedCheckupClick(CheckupModel item) {
            Navigator.getInstance().navigateCheckupDetailScreen(getContext(), item.getCheckupId());
        }
    }

    private void downloadPickupLetter() {
        // Downloads need the id of loaded data, not mLetterId, so nothing starts before the first
        // successful load.
        if (mData == null || mData.getData() == null || mData.getData().getLetterId() == null) {
            StyleHelper.showToast(getContext(), "未获取到数据，无法下载");
            return;
        }
        String pickupId = mData.getData().getLetterId();
        // The receiver is registered once and reused for later downloads until unbind.
        if (mContractDownloadHelper == null) {
            mContractDownloadHelper = new AppDownloadHelper(getContext());
            mContractDownloadHelper.registerDownloadReceiver();
        }
        AppDownloadHelper.download(getContext().getApplicationContext(), AppDownloadHelper.makePickupDownloadItem(pickupId));
    }

    /**
     * Performs action on mLetterId, optionally after a confirmation named actionName. On success,
     * the returned model replaces the view's data directly, without a new detail request.
     */
    private void doLetterAction(boolean alertBeforeAction, int action, String actionName, Object extra) {
        if (mCheckupLetterHelper == null) {
            mCheckupLetterHelper = new PickupLetterActionHelper();
        }
        mCheckupLetterHelper.doLetterAction(getActivity(), alertBeforeAction, action, mLetterId, actionName, extra, new UseCaseHandlerWrapper.DataLoadCallback<Integer, PickupLetterDetailModel>() {
            @Override
            public void onLoadSucceed(Integer id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, PickupLetterDetailModel data) {
                // The result can arrive after unbind, when there is no delegate to update.
                if (getViewDelegate() == null) return;
                getViewDelegate().setInitialData(data);
            }

            @Override
            public void onLoadFailed(Integer id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException api) {

            }
        });
    }
}
