/*
 * Lets the user pick real stock entries for a contract order as a single, unpaged list loaded
 * through RealStocksQueryUseCaseHandler. Once the activity exists, the id carried by the list
 * choice event is checked. If that id is a ContractOrderWithRealStockWrapper, it is handed to
 * ContractStockPickerDelegate so the delegate knows which product the stock belongs to. The
 * response used for preselection is built from the choice event's totalItems instead of a query.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.product.RealStocksQueryUseCaseHandler;
import com.gallanex.app.store.presenter.core.ApplicationModule;

public class ContractStockPickerFragment extends CommonListPickFragment<RealStocksQueryUseCaseHandler.RequestValues, RealStockModel,
        RealStocksQueryUseCaseHandler.CommonResponseValue> {
    @Override
    protected boolean enablePaged() {
        // Paging is off, which matches createPagedListDataUseCaseHandler returning null. The list
        // loads through createListDataUseCaseHandler instead.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("关联实物库存");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ContractGenerationStep2Delegate.ContractOrderWrapper orderWrapper
                = extractPickerId(ContractGenerationStep2Delegate.ContractOrderWrapper.class);
        // instanceof is false for null and for other order-wrapper kinds, so only orders that
        // carry a real-stock product reach the delegate.
        if (orderWrapper instanceof ContractGenerationStep2Delegate.ContractOrderWithRealStockWrapper) {
            // The cast relies on getViewDelegateClass naming ContractStockPickerDelegate.
            ContractStockPickerDelegate delegate = (ContractStockPickerDelegate) getViewDelegate();
            delegate.setRealStockProduct((ContractGenerationStep2Delegate.ContractOrderWithRealStockWrapper) orderWrapper);
        }
    }

    // returns the picker id if it is of the given type, otherwise null
    protected <T> T extractPickerId(Class type) {
        Object id = mListChoiceEvent.choiceId;
        // Class.isInstance is false for a null id, so a missing choice id and a wrong-typed one
        // both come back as null.
        if (!type.isInstance(id)) {
            id = null;
        }
        // The cast is unchecked. The caller's T must agree with the Class it passes, or the
        // failure only shows up where the result is used.
        return (T) id;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<RealStocksQueryUseCaseHandler.RequestValues, RealStocksQueryUseCaseHandler.CommonResponseValue> createPagedListDataUseCaseHandler() {
        return null;// don't support paged data
    }

    @Override
    protected UseCaseHandlerWrapper<RealStocksQueryUseCaseHandler.RequestValues, RealStocksQueryUseCaseHandler.CommonResponseValue> createListDataUseCaseHandler() {
        // A fresh handler is built on each call. It reads from the logic repository cast to
        // BusinessRepo.
        UseCaseHandlerWrapper useCaseHandlerWrapper = new RealStocksQueryUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        return useCaseHandlerWrapper;
    }

    @Override
    protected RealStocksQueryUseCaseHandler.RequestValues getRequestId() {
        return new RealStocksQueryUseCaseHandler.RequestValues(1);
    }

    @Override
    protected RealStocksQueryUseCaseHandler.CommonResponseValue makeResponseData(EventHolder.ListChoiceEvent event) {
        // The response only carries the choice event's totalItems, so items that were already
        // chosen can be shown without a new load.
        return new RealStocksQueryUseCaseHandler.CommonResponseValue(event.totalItems);
    }

    @Override
    protected Class<? extends CommonListPickerDelegate> getViewDelegateClass() {
        return ContractStockPickerDelegate.class;
    }

    @Override
    protected AbsListPickerDelegate.ViewCallback<RealStockModel> createViewCallback() {
        return new MyViewCallbackImpl();
    }

    /**
     * Both overrides only call the superclass, so refresh and item clicks behave as in the base
     * list picker.
     */
    class MyViewCallbackImpl extends ViewCallbackImpl implements ContractStockPickerDelegate.ViewCallback {

        @Override
        public void onRefresh() {
            super.onRefresh();
        }

        @Override
        public void onListItemClick(int position, RealStockModel item) {
            super.onListItemClick(position, item);
        }
    }

}
