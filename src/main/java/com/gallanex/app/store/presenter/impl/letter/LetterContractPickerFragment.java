/*
 * A fragment hosting the letter contract picker: it builds the use case that loads contracts,
 * names LetterContractPickerDelegate as the view delegate and supplies that delegate's callback.
 * The request filters, exchange partner and product id, come from the args of a ListChoiceEventExt
 * received in onReceivePickEvent, so that event must arrive before getRequestId runs. Loaded data
 * is reordered so already-selected items come first, followed by the loaded items not among them.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.letter.LetterContractPickerModel;
import com.gallanex.app.store.domain.usecase.letter.LetterContractUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.contract.AbsListPickerDelegate;
import com.gallanex.app.store.presenter.impl.contract.CommonListPickFragment;
import com.gallanex.app.store.presenter.impl.contract.CommonListPickerDelegate;

import java.util.ArrayList;
import java.util.List;

public class LetterContractPickerFragment extends CommonListPickFragment<
        LetterContractUseCaseHandlerWrapper.RequestValues, LetterContractPickerModel
        , LetterContractUseCaseHandlerWrapper.ResponseValue> {
    /**
     * getRequestId reads this without a check, so an extended choice event must have been received
     * first.
     */
    private LetterContractUseCaseHandlerWrapper.RequestValues mArgs;

    @Override
    protected void onReceivePickEvent(EventHolder.ListChoiceEvent event) {
        super.onReceivePickEvent(event);
        // Only the extended event carries args; a plain event leaves the previous mArgs in place.
        if (event instanceof EventHolder.ListChoiceEventExt) {
            EventHolder.ListChoiceEventExt lce = (EventHolder.ListChoiceEventExt) event;
            mArgs = (LetterContractUseCaseHandlerWrapper.RequestValues) lce.args;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected void deliverChoice() {
        super.deliverChoice();
    }

    @Override
    protected boolean isFakedPaged() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("关联合同");
    }

    @Override
    protected PagedUseCaseHandlerWrapper<LetterContractUseCaseHandlerWrapper.RequestValues, LetterContractUseCaseHandlerWrapper.ResponseValue> createPagedListDataUseCaseHandler() {
        // A new handler is built on each call from the app-wide thread executor, post-execution
        // thread and LOGIC repository.
        final LetterContractUseCaseHandlerWrapper handlerWrapper = new LetterContractUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        return handlerWrapper;
    }

    @Override
    protected UseCaseHandlerWrapper<LetterContractUseCaseHandlerWrapper.RequestValues, LetterContractUseCaseHandlerWrapper.ResponseValue> createListDataUseCaseHandler() {
        // The plain list and the paged list share one handler type, so the same use case serves
        // both.
        return createPagedListDataUseCaseHandler();
    }

    @Override
    protected LetterContractUseCaseHandlerWrapper.RequestValues getRequestId() {
        // Fresh request values on each call, copying only the partner and product filters from
        // mArgs; any other fields keep their defaults.
        LetterContractUseCaseHandlerWrapper.RequestValues values = new LetterContractUseCaseHandlerWrapper.RequestValues();
        values.setFilterExchangePartner(mArgs.getFilterExchangePartner());
        values.setFilterProductId(mArgs.getFilterProductId());
        return values;
    }

    @Override
    protected LetterContractUseCaseHandlerWrapper.ResponseValue makeResponseData(EventHolder.ListChoiceEvent listChoiceEvent) {
        // The response wraps only the event's totalItems.
        return new LetterContractUseCaseHandlerWrapper.ResponseValue(listChoiceEvent.totalItems);
    }

    @Override
    protected Class<? extends CommonListPickerDelegate> getViewDelegateClass() {
        return LetterContractPickerDelegate.class;
    }

    @Override
    protected AbsListPickerDelegate.ViewCallback<LetterContractPickerModel> createViewCallback() {
        // Must implement LetterContractPickerDelegate.ViewCallback, because that delegate casts
        // the callback to it in presentView.
        return new MyViewCallbackImpl();
    }

    @Override
    protected List<LetterContractPickerModel> transformUIData(LetterContractUseCaseHandlerWrapper.ResponseValue data) {
        List<LetterContractPickerModel> list = super.transformUIData(data);
        // With no loaded list or no preselection, the base result is returned unchanged, computed
        // a second time.
        if (list == null || mListChoiceEvent.selectedItems == null) {
            return super.transformUIData(data);
        }
        // selected items first, then the requested ones not already selected
        List<LetterContractPickerModel> transformed = list;
        return mergeDataList(mListChoiceEvent.selectedItems, transformed);
    }

    /**
     * Order-preserving merge matched by equals; e.g. selected [B] and loaded [A, B, C] give [B, A,
     * C]. The contains check inside the loop makes it proportional to selected size times loaded
     * size.
     */
    protected List<LetterContractPickerModel> mergeDataList(List<LetterContractPickerModel> selectedItems, List<LetterContractPickerModel> transformed) {
        List<LetterContractPickerModel> mergedList = new ArrayList<LetterContractPickerModel>();
        mergedList.addAll(selectedItems);
        for (LetterContractPickerModel item : transformed) {
            if (selectedItems.contains(item)) continue;
            mergedList.add(item);
        }
        return mergedList;
    }

    /**
     * Adds nothing to the base callback; it exists to carry the delegate's ViewCallback type.
     */
    class MyViewCallbackImpl extends ViewCallbackImpl implements LetterContractPickerDelegate.ViewCallback {

    }
}
