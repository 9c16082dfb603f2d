/*
 * Hosts the checkup pickup letter picker, with CheckupLetterPickerDelegate as its view and
 * CheckupLetterListUseCaseHandlerWrapper loading the list. The wrapper runs on the app's thread
 * executor and uses the LOGIC repository. The target company comes from the pick event.
 * onReceivePickEvent stores the event's args when it is a ListChoiceEventExt, and getRequestId
 * later builds the request from them, so that event must arrive before a load is requested. Paging
 * is faked, and both the plain and paged loads use the same wrapper type.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.letter.CheckupLetterListUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.contract.AbsListPickerDelegate;
import com.gallanex.app.store.presenter.impl.contract.CommonListPickFragment;
import com.gallanex.app.store.presenter.impl.contract.CommonListPickerDelegate;

public class CheckupLetterPickerFragment extends CommonListPickFragment<CheckupLetterListUseCaseHandlerWrapper.RequestValues, CheckupPickupLetterModel, Helper.ListResponseValueImpl<CheckupPickupLetterModel>> {

    /**
     * Request arguments taken from the last extended pick event; null until such an event has been
     * received.
     */
    private CheckupLetterListUseCaseHandlerWrapper.RequestValues mArgs;

    @Override
    protected void onReceivePickEvent(EventHolder.ListChoiceEvent event) {
        super.onReceivePickEvent(event);
        // Only the extended event type updates mArgs; any other event leaves the previous value in
        // place.
        if (event instanceof EventHolder.ListChoiceEventExt) {
            EventHolder.ListChoiceEventExt eventExt = (EventHolder.ListChoiceEventExt) event;
            // The sender must put a checkup RequestValues in args, otherwise this cast throws
            // ClassCastException.
            mArgs = (CheckupLetterListUseCaseHandlerWrapper.RequestValues) eventExt.args;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected boolean isFakedPaged() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("关联提货函");
    }

    @Override
    protected PagedUseCaseHandlerWrapper<CheckupLetterListUseCaseHandlerWrapper.RequestValues, Helper.ListResponseValueImpl<CheckupPickupLetterModel>> createPagedListDataUseCaseHandler() {
        // A new wrapper is built on each call, running work on the thread executor and posting
        // results on the post-execution thread. The LOGIC repo is cast to BusinessRepo, so that
        // repo must be one.
        return new CheckupLetterListUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected UseCaseHandlerWrapper<CheckupLetterListUseCaseHandlerWrapper.RequestValues, Helper.ListResponseValueImpl<CheckupPickupLetterModel>> createListDataUseCaseHandler() {
        // The non-paged path returns the paged wrapper, so both kinds of load run the same use
        // case.
        return createPagedListDataUseCaseHandler();
    }

    @Override
    protected CheckupLetterListUseCaseHandlerWrapper.RequestValues getRequestId() {
        // Only the target company from the stored args goes into the request, and mArgs must
        // already be set by onReceivePickEvent.
        return new CheckupLetterListUseCaseHandlerWrapper.RequestValues(mArgs.getTargetCompany());
    }

    @Override
    protected Helper.ListResponseValueImpl<CheckupPickupLetterModel> makeResponseData(EventHolder.ListChoiceEvent event) {
        // The response is built from the pick event itself rather than from a load, using its
        // totalItems.
        return new Helper.ListResponseValueImpl<CheckupPickupLetterModel>(event.totalItems);
    }

    @Override
    protected Class<? extends CommonListPickerDelegate> getViewDelegateClass() {
        return CheckupLetterPickerDelegate.class;
    }

    @Override
    protected AbsListPickerDelegate.ViewCallback<CheckupPickupLetterModel> createViewCallback() {
        // MyViewCallbackImpl adds nothing to ViewCallbackImpl, but it implements the delegate's
        // ViewCallback, which the cast in CheckupLetterPickerDelegate.presentView needs.
        return new MyViewCallbackImpl();
    }

    class MyViewCallbackImpl extends ViewCallbackImpl implements CheckupLetterPickerDelegate.ViewCallback {

    }
}
