/*
 * Lets the user remove favourite instruments and reorder them, on a list whose rows carry remove
 * buttons. A successful load refreshes the options menu and keeps a copy of the loaded order. When
 * the fragment pauses, that copy is compared with the adapter's current order; if they differ, a
 * sorted event is posted on the event bus and a sort request is sent through a lazily created
 * InstrumentActionHelper. Removing one item, or all of them from the menu, first asks for
 * confirmation and then calls starOrUnstarInstruments with false. Load success, load failure and
 * remove events each rebuild the menu, so "delete all" appears only while instruments are loaded.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

/**
 * Fragment of managing user's self-selection instruments...
 */
public class UserInstrumentMgrFragment extends SingleUserInstrumentFragment {

    /**
     * Routes each row's remove click to the confirmation dialog.
     */
    private UserFavInstrumentMgrDelegate.ViewCallback mViewCallback = new ViewCallbackInternal();
    /**
     * Created on the first effective sort and invalidated in onDestroyView.
     */
    private FuturesDataHelper.InstrumentActionHelper mActionHelper;
    /**
     * Baseline order from the last successful load; null until then, and sortInstruments falls
     * back to mData while it is null.
     */
    private List<FutureInstrument> mDataSnapshot;

    @Override
    protected boolean needToRefreshInstrumentSync() {
        return false;
    }

    @Override
    protected boolean requireToInstrumentUpdateEvent(){
        return true;
    }

    @Override
    public void onRemove(EventHolder.InstrumentEvent event, List<String> added) {
        super.onRemove(event, added);
        // The menu is rebuilt only while a view delegate exists.
        if(getViewDelegate() != null){//update view
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("自选合约管理");
        menu.clear();
        // The "delete all" item needs a non-null, non-empty loaded list; menu.clear above keeps it
        // from being added twice.
        if (mData != null
                && mData.extractInstruments() != null
                && mData.extractInstruments().size() != 0) {
            MenuItem addItem = menu.add("删除所有");
            addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            addItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    showUnstarAllConfirmDialog();
                    return true;
                }
            });
        }
    }

    @Override
    public void onPause() {
        // Runs before super.onPause, so any reordering is saved each time the screen pauses.
        sortInstruments();
        super.onPause();
    }

    @Override
    protected String getPageName() {
        return "自选合约管理";
    }

    @Override
    public void onDestroyView() {
        if(mActionHelper != null){
            // Releases the helper before the view is destroyed.
            mActionHelper.invalidate(false);
        }
        super.onDestroyView();
    }

    @Override
    public UserFavInstrumentListDelegate.ViewCallback getViewCallback() {
        return mViewCallback;
    }

    @Override
    protected Class<? extends UserFavInstrumentListDelegate> getViewDelegateClass() {
        return UserFavInstrumentMgrDelegate.class;
    }

    @Override
    protected void onDataRequestFailed(UseCase.RequestValues request, Object extra, ApiException error) {
        super.onDataRequestFailed(request, extra, error);
        // The activity check covers a result that arrives after the fragment has detached.
        if (getActivity() != null) {//update view
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    protected void onDataRequestSucceed(UseCase.RequestValues requestValues, Object extra,
                                        FuturesUseCases.InstrumentListResponseValue responseValue,
                                        List<FutureInstrument> data) {
        super.onDataRequestSucceed(requestValues, extra, responseValue, data);

        //refresh menu
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        //copy original data in order to re-sort the data
        List<FutureInstrument> instruments = responseValue.extractInstruments();
        // The response list is copied into a new list so the baseline is separate from what the
        // adapter later reorders; a null list leaves the snapshot null.
        mDataSnapshot = instruments == null ? null : new ArrayList<>(instruments);
    }

    private void sortInstruments() {
        // Baseline order: the snapshot when present, otherwise the instruments held in mData.
        List<FutureInstrument> originalInstruments = mDataSnapshot == null
                ? (mData == null ? null : mData.extractInstruments()) : mDataSnapshot;
        List<FutureInstrument> adapterData = getViewDelegate().getAdapterDataList();
        // A null or empty list on either side means there is nothing to compare, so no event or
        // request is sent.
        if (originalInstruments == null
                || originalInstruments.size() == 0
                || adapterData == null
                || adapterData.size() == 0)
            return;
        // List equality compares elements pairwise in order, so baseline [A, B, C] against adapter
        // [B, A, C] triggers a sort, while an identical order does nothing.
        if (!originalInstruments.equals(adapterData)) {//经过了有效的排序

            // A copy of the adapter list, so the event and the request both carry the order as it
            // stood at pause time.
            final List<FutureInstrument> sortedData = new ArrayList<>(adapterData);
            Log.e("starOrUnstarInstrument", "sortInstruments "+adapterData);

            //post排序事件
            UserProfile userProfile = UserManager.getInstance().getProfileSafely();
            // The new order is posted on the event bus first, then sent as a sort request through
            // the helper.
            EventHolder.InstrumentEvent sortedData1 = EventHolder.InstrumentEvent.createUserInstrumentSortedEvent(userProfile.getId(), true, sortedData);
            EventBusFactory.getEventBus().post(sortedData1);

            //排序请求
            if (mActionHelper == null)
                mActionHelper = new FuturesDataHelper.InstrumentActionHelper(this);
            mActionHelper.sortUserInstruments(sortedData, null, true);
        }
    }

    private void doUnstarEvent(List<FutureInstrument> unstarInstruments){
        // Passing false to the shared star method selects removal for every instrument in the
        // list.
        starOrUnstarInstruments(unstarInstruments, false);
    }

    private void showActionConfirmDialog(final FutureInstrument unstarInstrument) {
        // The dialog emits a Boolean, and only a true confirmation removes the single instrument.
        StyleHelper.showConfirmDialog(getActivity(), "提示", "确定删除自选合约吗？")
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean confirm) {
                        if (confirm) {
                            doUnstarEvent(Arrays.asList(unstarInstrument));
                        }
                    }
                });
    }
    private void showUnstarAllConfirmDialog(){
        StyleHelper.showConfirmDialog(getActivity(), "提示", "确定删除所有自选合约吗？")
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean confirm) {
                        if (confirm) {
                            // mData is read when the user confirms, so the removal covers whatever
                            // list is loaded at that moment.
                            List<FutureInstrument> unstarInstruments = mData.extractInstruments();
                            doUnstarEvent(unstarInstruments);
                        }
                    }
                });
    }

    @Override
    protected boolean onInterceptListRefresh() {
        return super.onInterceptListRefresh();
    }

    class ViewCallbackInternal extends MyViewCallbackImpl implements UserFavInstrumentMgrDelegate.ViewCallback {

        @Override
        public void onRefresh() {
            super.onRefresh();
        }

        @Override
        public void onRemoveClick(int position, FutureInstrument itemData) {
            // A remove click never unstars directly; it always goes through the confirmation
            // dialog first.
            showActionConfirmDialog(itemData);
        }
    }
}
