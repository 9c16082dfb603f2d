/*
 * Runs a pick-from-list screen whose items arrive on the app event bus rather than from a load.
 * onCreate subscribes to ListChoiceEvent. onReceivePickEvent turns the event into list data
 * through the subclass's makeResponseData and records the selections and choice mode.
 * onActivityCreated pushes those into the view delegate. Paging is off, so that data is the whole
 * list. Tapping the action item calls deliverChoice, which checks the user's profile, posts a
 * ListChoiceResultEvent with the delegate's current selection and the request's identifiers, and
 * closes the fragment.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public abstract class AbsListPickFragment<V extends AbsListPickerDelegate,
        // delegate callback
        VC extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<I>,
        // for load data
        ID extends UseCase.PagedRequestValues,
        I extends KeyValuePair,
        W extends UseCase.ResponseValue
        >
        extends CommonPagedListFragmentPresenter<V, VC, ID, I, W, List<I>> {

    /**
     * Kept so deliverChoice can copy ext, ext2 and choiceId from the request into the result,
     * letting the receiver match the answer to its request.
     */
    protected EventHolder.ListChoiceEvent mListChoiceEvent;
    private boolean mIsSingleChoice;
    private List<I> mSelectedList;
    private List<I> mAlwaysSelectedList;

    private Subscription mSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler only copies event data into fields. If it runs before onActivityCreated,
        // those values reach the delegate there. An event arriving later only updates the fields
        // and mData, not the delegate.
        mSubscription = EventBusFactory.getEventBus().toObservableSticky(EventHolder.ListChoiceEvent.class)
                .subscribe(new Action1<EventHolder.ListChoiceEvent>() {
                    @Override
                    public void call(EventHolder.ListChoiceEvent event) {
                        onReceivePickEvent(event);
                    }
                });
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
    }

    protected void onReceivePickEvent(EventHolder.ListChoiceEvent event) {
        this.mListChoiceEvent = event;
        final List<I> totalItems = (List<I>) event.totalItems;
        final List<I> selectedItems = event.selectedItems;
        final List<I> alwaysSelectedItems = event.alwaysSelectedItems;
        // Without totalItems, mData keeps whatever it held, and deliverChoice does nothing while
        // it is null.
        if (totalItems != null) {
            // generate pagedData
            mData = makeResponseData(event);
        }

        mSelectedList = selectedItems;
        mAlwaysSelectedList = alwaysSelectedItems;
        // choice mode 1 means single choice
        mIsSingleChoice = event.choiceMode == 1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        V delegate = getViewDelegate();
        delegate.setSingleChoice(mIsSingleChoice);
        if (mSelectedList != null) {
            delegate.setSelectedItems(mSelectedList);
        }
        if (mAlwaysSelectedList != null) {
            delegate.setAlwaysSelectedItems(mAlwaysSelectedList);
        }
    }

    protected boolean isFakedPaged() {
        return super.isFakedPaged();
    }

    /**
     * Paging is off, every check reports all data loaded, and addMoreData ignores any extra page,
     * so the list built from the event is the complete data set.
     */
    @Override
    protected boolean enablePaged() {
        return false;
    }

    @Override
    protected boolean checkIfGotAllData(W data) {
        return true;
    }

    protected abstract W makeResponseData(EventHolder.ListChoiceEvent event);

    @Override
    protected W addMoreData(W initialData, W more) {
        return initialData;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        // Because of the clear() above, this one always-shown action item replaces every inherited
        // menu item; its click sends the choice.
        menu.add("确定")
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        deliverChoice();
                        return true;
                    }
                });
    }

    @Override
    public void onDestroyView() {
        V delegate = getViewDelegate();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the sticky ListChoiceEvent keeps a picker opened later from receiving this
        // request; it is kept while the picker is only being recreated for a configuration change.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            EventBusFactory.getEventBus().removeStickyEvent(EventHolder.ListChoiceEvent.class);
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * Default extra payload for the result. A subclass can override it to attach data, which
     * deliverChoice(Object) places in extFromServer.
     */
    protected Object getExtFromServer() {
        return null;
    }

    protected void deliverChoice(Object objFromServer) {
        // No list data yet, for example because no event with totalItems has arrived, so there is
        // nothing to report.
        if (null == mData) {
            return;
        }
        // checkUserValid returns true when the user fails the check. It has already shown a toast
        // and finished the fragment, so no result is posted.
        if (checkUserValid()) {
            return;
        }
        AbsListPickerDelegate delegate = getViewDelegate();
        // This is a copy taken from the delegate, so later changes in the list view don't alter
        // the posted result.
        final List<I> selectedItems = delegate.getSelectedItems();
        EventHolder.ListChoiceResultEvent result = new EventHolder.ListChoiceResultEvent();
        List<I> newTotal = transformUIData(mData);
        result.totalItems = newTotal;
        result.selectedItems = selectedItems;
        result.ext = mListChoiceEvent.ext;
        result.ext2 = mListChoiceEvent.ext2;
        result.choiceId = mListChoiceEvent.choiceId;
        result.extFromServer = objFromServer;
        EventBusFactory.getEventBus().post(result);
        finishFragment();
    }


    protected void deliverChoice() {
        deliverChoice(getExtFromServer());
    };
    protected boolean checkUserValid(){
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        // The user fails if they are a tourist, are not audited, or have no company; any one of
        // these is enough.
        if (profile.isTourist() || !profile.isUserAudited() || profile.getCompany() == null){
            StyleHelper.showNormalToast(getContext(),"用户未认证");
            finishFragment();
            return true;
        }
        return false;
    }
}
