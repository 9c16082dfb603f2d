/*
 * Shows a paged list of messages for one message type group, marks messages read one at a time or
 * all at once, and lets the user agree to or refuse quota applications. The type group comes from
 * the fragment arguments, read in onReadArgs, and each page request pairs it with the user's
 * company id. Later pages are appended to the first response until a page comes back shorter than
 * the page size. The menu's enabled state depends on the loaded data, so the menu is invalidated
 * after loads and read-status updates. A quota event subscription is opened only when the user
 * goes to the quota edit screen, and it is released in onNullAndUnBindUseCaseHandlerWrapper.
 */
package com.gallanex.app.store.presenter.impl.message;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.message.MessageModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.message.MessageListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.message.MessageReadStatusUpdateUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaConfirmUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class MessageListFragment extends CommonPagedListFragmentPresenter<MessageListDelegate,
        MessageListDelegate.ViewCallback, MessageListUseCaseHandlerWrapper.RequestValues, MessageModel,
        MessageListUseCaseHandlerWrapper.ResponseValue, List<MessageModel>> {
    /**
     * Argument key for the message type group; writeArgs and onReadArgs must use the same key.
     */
    private static final String KEY_MSG_TYPE = "msg_type";

    /**
     * Stores the group as a Serializable in the caller's bundle; if it is never written,
     * mMessageType stays null, no center title is set and requests carry a null type.
     */
    public static void writeArgs(Bundle args, CommonEnums.MessageTypeGroup messageTypeGroup) {
        args.putSerializable(KEY_MSG_TYPE, messageTypeGroup);
    }

    /**
     * Requester for mark-all-read only, created on first use and reused so a new group update can
     * cancel a pending one.
     */
    private MessageReadStatusUpdateUseCaseHandlerWrapper mRequester;
    /**
     * Created on first getViewCallback call and returned on every later call.
     */
    private MessageListDelegate.ViewCallback mViewCallback;

    /**
     * Non-null while subscribed to quota events; registerQuotaEventListener subscribes only while
     * this is null.
     */
    private Subscription mQuotaEventSubscription;
    private CommonEnums.MessageTypeGroup mMessageType;

    @Override
    protected boolean requireUserLogin() {
        // getRequestId reads the profile's company id with no null check, so this screen is
        // declared as needing a logged-in user.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        super.onNullAndUnBindUseCaseHandlerWrapper();
        // Unsubscribing and nulling the field lets registerQuotaEventListener subscribe again on a
        // later visit to the quota screen.
        if (mQuotaEventSubscription != null) {
            mQuotaEventSubscription.unsubscribe();
            mQuotaEventSubscription = null;
        }
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        mMessageType = (CommonEnums.MessageTypeGroup) args.getSerializable(KEY_MSG_TYPE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu, including any from the super call, so each
        // rebuild holds just the single mark-read item added here.
        menu.clear();
        MenuItem item = menu.add("标记已读").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Enabled only when the loaded response has at least one message; it is re-checked each
        // time the menu is invalidated after a load or an update.
        item.setEnabled(hasLoadMessage());
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                updateAllMessageReadStatus();
                return true;
            }
        });
        // The switch has no default, so any group other than the three listed leaves title null
        // and the center title unchanged.
        if (mMessageType != null) {
            String title = null;
            switch (mMessageType) {
                case TYPE_ORDER:
                    title = "订单消息";
                    break;
                case TYPE_QUOTA:
                    title = "额度消息";
                    break;
                case TYPE_SYSTEM:
                    title = "系统消息";
                    break;
            }
            if (title != null) {
                setCenterTitle(title);
            }
        }
    }

    @Override
    protected PagedUseCaseHandlerWrapper<MessageListUseCaseHandlerWrapper.RequestValues, MessageListUseCaseHandlerWrapper.ResponseValue> createPagedListDataUseCaseHandler() {
        // Each call builds a new handler on the thread executor, the post-execution thread and the
        // LOGIC repository.
        return new MessageListUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
    }

    @Override
    protected void onDataRequestSucceed(MessageListUseCaseHandlerWrapper.RequestValues requestValues, Object extra, MessageListUseCaseHandlerWrapper.ResponseValue data, List<MessageModel> uiData) {
        super.onDataRequestSucceed(requestValues, extra, data, uiData);
        // Rebuilding the menu here re-evaluates hasLoadMessage, so mark-read turns on once a
        // non-empty page arrives.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    protected UseCaseHandlerWrapper<MessageListUseCaseHandlerWrapper.RequestValues, MessageListUseCaseHandlerWrapper.ResponseValue> createListDataUseCaseHandler() {
        // Returns null, so createPagedListDataUseCaseHandler is the only list handler this class
        // builds.
        return null;
    }

    @Override
    protected MessageListUseCaseHandlerWrapper.RequestValues getRequestId() {
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        MessageListUseCaseHandlerWrapper.RequestValues requestValues = new MessageListUseCaseHandlerWrapper.RequestValues();
        // The company id comes from the current profile and the type from the arguments, so both
        // are fixed for the life of the fragment.
        requestValues.setMyCompany(profile.getCompany().getId());
        requestValues.setMessageType(mMessageType);
        return requestValues;
    }

    @Override
    protected MessageListUseCaseHandlerWrapper.ResponseValue addMoreData(MessageListUseCaseHandlerWrapper.ResponseValue fromData, MessageListUseCaseHandlerWrapper.ResponseValue moreData) {
        // Appends the new page to the existing list in place and returns that same response. For
        // example, 20 loaded plus 7 more gives 27. If either list is null, the new page is
        // dropped.
        if (fromData.getMessageModels() != null && moreData.getMessageModels() != null) {
            fromData.getMessageModels().addAll(moreData.getMessageModels());
        }
        return fromData;
    }

    @Override
    protected boolean checkIfGotAllData(MessageListUseCaseHandlerWrapper.ResponseValue responseValue) {
        // A short page means the end of the list. With a page size of 20, a page of 20 asks for
        // more, while a page of 7 or an empty page stops paging.
        return responseValue.getMessageModels().size() < getPageSize();
    }

    @Override
    protected List<MessageModel> transformUIData(MessageListUseCaseHandlerWrapper.ResponseValue data) {
        return data.getMessageModels();
    }

    @Override
    protected Class<? extends MessageListDelegate> getViewDelegateClass() {
        return MessageListDelegate.class;
    }

    @Override
    public MessageListDelegate.ViewCallback getViewCallback() {
        // Lazily created so the delegate gets the same callback object every time.
        if (mViewCallback == null) {
            mViewCallback = new ViewCallbackImpl();
        }
        return mViewCallback;
    }

    @Override
    protected void onListItemClick(int position, MessageModel item) {
        super.onListItemClick(position, item);
        // Only ORDER messages that carry an order id open the order detail screen, but every
        // clicked item still goes through the read-status update.
        if (item.getType() == CommonEnums.MessageType.ORDER) {
            String id = item.getOrderIdFromMessage();
            if (id != null) {
                Navigator.getInstance().navigateOrderDetailScreen(getContext(), id);
            }
        }
        updateMessageReadStatus(item);
    }

    private void notifyMessageStatusUpdate(){
        // Broadcasts on the shared event bus that read state changed from this screen, so other
        // listeners can refresh their counts.
        EventHolder.ManualMessageUpdateEvent event = new EventHolder.ManualMessageUpdateEvent();
        EventBusFactory.getEventBus().post(event);
    }

    private boolean hasLoadMessage() {
        // False when nothing is loaded yet, when the response has no list, or when the list is
        // empty.
        return mData != null && mData.getMessageModels() != null
                && mData.getMessageModels().size() != 0;
    }

    /**
     * Stops at the first unread model; an empty list returns false.
     */
    private boolean hasUnReadMessage(List<MessageModel> models) {
        for (MessageModel model : models) {
            if (!model.isRead()) {
                return true;
            }
        }
        return false;
    }

    private void updateAllMessageReadStatus() {
        // Group updates share one requester. Starting one cancels a group update that is still
        // pending on it; single updates use their own requester.
        if (mRequester == null) {
            // Built with the same executor, post-execution thread and repository as the list
            // handler.
            mRequester = new MessageReadStatusUpdateUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
            );
        } else {
            mRequester.cancelPrevious();
        }
        // The progress indicator is hidden in both callbacks, but only while the view delegate
        // still exists.
        StyleHelper.showProgress(getActivity(), true);
        // The group request names the type group rather than message ids, so messages not yet
        // paged in are covered too.
        MessageReadStatusUpdateUseCaseHandlerWrapper.RequestValues requestValues = new MessageReadStatusUpdateUseCaseHandlerWrapper.GroupRequestValues(mMessageType);
        mRequester.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<MessageReadStatusUpdateUseCaseHandlerWrapper.RequestValues, MessageReadStatusUpdateUseCaseHandlerWrapper.ResponseValue>() {
            @Override
            public void onLoadSucceed(MessageReadStatusUpdateUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark loadMarker, Object extra, MessageReadStatusUpdateUseCaseHandlerWrapper.ResponseValue data) {
                // A null delegate means the view is gone, so the UI work is skipped.
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    // Instead of reloading, every loaded model is flagged read locally and the
                    // whole list view is redrawn.
                    if (hasLoadMessage()) {
                        List<MessageModel> models = mData.getMessageModels();
                        for (MessageModel model : models) {
                            model.setRead(true);
                        }
                        getViewDelegate().refreshDataView();
                    }
                }
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
                // Posted even when the view is gone, since the server state has already changed.
                notifyMessageStatusUpdate();
            }

            @Override
            public void onLoadFailed(MessageReadStatusUpdateUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark loadMarker, Object extra, ApiException e) {
                LogHelper.getSystem().e("MessageListFragment", "update message failed " + e.getDisplayMessage());
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getContext(), "执行失败");
                }
            }
        });
    }

    private void updateMessageReadStatus(final MessageModel messageModel) {
        // Already-read messages send no request.
        if (!messageModel.isRead()) {
            // The model is flagged read and redrawn before the request, so the item changes at
            // once; onLoadFailed undoes this.
            messageModel.setRead(true);
            getViewDelegate().refreshItemView(messageModel);
            // A new requester for each click keeps several single updates, and any pending group
            // update on mRequester, from cancelling each other.
            MessageReadStatusUpdateUseCaseHandlerWrapper requester = new MessageReadStatusUpdateUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
            );
            MessageReadStatusUpdateUseCaseHandlerWrapper.RequestValues requestValues = new MessageReadStatusUpdateUseCaseHandlerWrapper.IdRequestValues(messageModel.getId());
            requester.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<MessageReadStatusUpdateUseCaseHandlerWrapper.RequestValues, MessageReadStatusUpdateUseCaseHandlerWrapper.ResponseValue>() {
                @Override
                public void onLoadSucceed(MessageReadStatusUpdateUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark loadMarker, Object extra, MessageReadStatusUpdateUseCaseHandlerWrapper.ResponseValue data) {
                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                    notifyMessageStatusUpdate();
                }

                @Override
                public void onLoadFailed(MessageReadStatusUpdateUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark loadMarker, Object extra, ApiException e) {
                    LogHelper.getSystem().e("MessageListFragment", "update message failed " + e.getDisplayMessage());
                    if (getViewDelegate() != null) {
                        // The model flag is restored and the item view redrawn.
                        messageModel.setRead(false);
                        getViewDelegate().refreshItemView(messageModel);
                    }

                    // The menu is rebuilt on failure as well, so its state follows the reverted
                    // flag.
                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                }
            });
        }
    }

    /**
     * Runs the quota confirm request only after the dialog emits true. The agree/refuse choice
     * picks the dialog wording and the request's agree flag.
     */
    private void confirmQuotaApplyAndAction(MessageModel item, final String applyId, final boolean isAgreed) {
        // A final copy of item, so the anonymous callbacks can use it.
        final MessageModel msgItem = item;
        StyleHelper.showConfirmDialog(getActivity(), "温馨提示", String.format("确认%s该额度申请吗?", isAgreed ? "同意" : "拒绝")).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean ok) {
                if (ok) {
                    QuotaConfirmUseCaseHandlerWrapper handler = new QuotaConfirmUseCaseHandlerWrapper(
                            ApplicationModule.provideThreadExecutor(),
                            ApplicationModule.providePostExecutionThread(),
                            (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
                    );
                    // The request carries the agree flag and the application id taken from the
                    // message.
                    QuotaConfirmUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new QuotaConfirmUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
                    requestValues.setAgree(isAgreed);
                    requestValues.setApplyId(applyId);
                    StyleHelper.showProgress(getActivity(), false);
                    handler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<QuotaConfirmUseCaseHandlerWrapper.UseCaseImpl.RequestValues, QuotaConfirmUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(QuotaConfirmUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark loadMarker, Object extra, QuotaConfirmUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                            // A null delegate means the view is gone, so no toast or item update
                            // is shown even if the request succeeded.
                            if (getViewDelegate() != null) {
                                StyleHelper.hideProgress(getActivity());
                                StyleHelper.showToast(getActivity(), String.format("请求成功"));
                                // The clicked item is updated with the chosen outcome, and a
                                // refresh follows if only the first page is loaded.
                                notifyQuotaApplyItemChanged(msgItem, isAgreed);
                            }
                        }

                        @Override
                        public void onLoadFailed(QuotaConfirmUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark loadMarker, Object extra, ApiException e) {
                            if (getViewDelegate() != null) {
                                StyleHelper.hideProgress(getActivity());
                                // The failure toast adds the error's display message to the fixed
                                // text.
                                StyleHelper.showToast(getActivity(), String.format("请求失败：%s", e.getDisplayMessage()));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Handles a confirm that arrives over the event bus: every listed message whose quota
     * application id matches is marked agreed and redrawn by position. A null id does nothing.
     */
    private void notifyQuotaApplyItemAgreed(final String quotaApplyId) {
        if (quotaApplyId != null) {
            final MessageListDelegate listDelegate = getViewDelegate();
            RecyclerViewHelper.ItemMatcher<String, MessageModel> itemMatcher = new RecyclerViewHelper.ItemMatcher<String, MessageModel>() {
                @Override
                public boolean isMatch(int position, MessageModel o, String s) {

                    String applyId = o.getQuotaApplyIdAsFromMessage();
                    // s is the non-null id passed in, so a message without an application id
                    // simply does not match.
                    return s.equals(applyId);
                }
            };

            AbsCommonListWrapperDelegate.ItemActionListener<MessageModel> actionListener = new AbsCommonListWrapperDelegate.ItemActionListener<MessageModel>() {
                @Override
                public void doAction(Object o, int position, MessageModel item) {
                    item.updateApplyStatusAsQuotaMessage(true);
                    listDelegate.refreshItemView(position);
                }
            };
            listDelegate.findItemAndAction(quotaApplyId, itemMatcher, actionListener);

            // A full reload runs only while the first page is the last one loaded. Once more pages
            // are appended, only the local change is kept.
            if (mCurrentLoadedPage == getFirstPageNumber()) {
                getViewDelegate().showRefreshViewIfNecessary(true);
                getRequestIdAndRefreshData();
            }
        }
    }

    private void notifyQuotaApplyItemChanged(MessageModel item, boolean agreed) {
        // Updates the status on the item object itself and redraws that row without searching the
        // list.
        item.updateApplyStatusAsQuotaMessage(agreed);
        getViewDelegate().refreshItemView(item);

        // Same rule as in notifyQuotaApplyItemAgreed: a reload only when no extra pages have been
        // loaded.
        if (mCurrentLoadedPage == getFirstPageNumber()) {
            getViewDelegate().showRefreshViewIfNecessary(true);
            getRequestIdAndRefreshData();
        }
    }

    private void registerQuotaEventListener() {
        // Subscribes at most once until onNullAndUnBindUseCaseHandlerWrapper clears the field;
        // completion and error signals are ignored.
        if (mQuotaEventSubscription == null) {
            mQuotaEventSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.QuotaEvent.class)
                    .subscribe(new Subscriber<EventHolder.QuotaEvent>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(EventHolder.QuotaEvent quotaEvent) {
                            // Events that arrive while the view is gone are dropped. Only
                            // EVENT_CONFIRM is handled, and it is applied as an agreed
                            // application.
                            if (getViewDelegate() != null) {
                                switch (quotaEvent.event) {
                                    case EventHolder.QuotaEvent.EVENT_CONFIRM:
                                        notifyQuotaApplyItemAgreed(quotaEvent.oldQuotaOrApplyId);
                                        break;
                                    default:

                                        break;
                                }

                            }
                        }
                    });
        }
    }

    /**
     * Turns the delegate's quota button clicks into the confirm flow or into navigation, using the
     * application id parsed from each message.
     */
    class ViewCallbackImpl extends CommonListDelegateCallbackImpl implements MessageListDelegate.ViewCallback {

        @Override
        public void onRefuseQuotaApplyClick(MessageModel item) {
            String applyId = item.getQuotaApplyIdAsFromMessage();
            // false marks a refusal; the agree button below passes true through the same dialog
            // and request path.
            MessageListFragment.this.confirmQuotaApplyAndAction(item, applyId, false);
        }

        @Override
        public void onAgreeQuotaApplyClick(MessageModel item) {
            String applyId = item.getQuotaApplyIdAsFromMessage();
            MessageListFragment.this.confirmQuotaApplyAndAction(item, applyId, true);
        }

        @Override
        public void onQuotaAdditionClick(MessageModel item) {
            // Registered just before opening the quota edit screen, so a confirm posted from there
            // updates this list.
            registerQuotaEventListener();

            String applyId = item.getQuotaApplyIdAsFromMessage();
            Navigator.getInstance().navigateQuotaConfirmAndEditScreen(getContext(), applyId);
        }
    }
}
