/*
 * Specializes the event-fed picker fragment for responses that expose their items through
 * getList(). That list becomes the total items of the posted result, the view is a
 * CommonListPickerDelegate, and the callback is ViewCallbackImpl. Subclasses still supply
 * getRequestId and makeResponseData.
 */
package com.gallanex.app.store.presenter.impl.contract;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataListFragmentPresenter;

import java.util.List;

public abstract class CommonListPickFragment<ID extends UseCase.PagedRequestValues,
        I extends KeyValuePair,
        W extends Helper.ListResponseValue<I>>
        extends AbsListPickFragment<CommonListPickerDelegate, AbsListPickerDelegate.ViewCallback<I>, ID, I, W> {

    @Override
    protected List<I> transformUIData(W data) {
        return data.getList();
    }


    @Override
    public AbsListPickerDelegate.ViewCallback<I> getViewCallback() {
        return super.getViewCallback();
    }

    @Override
    protected AbsListPickerDelegate.ViewCallback<I> createViewCallback() {
        return new ViewCallbackImpl();
    }

    @Override
    protected Class<? extends CommonListPickerDelegate> getViewDelegateClass() {
        return CommonListPickerDelegate.class;
    }
    @Override
    protected abstract ID getRequestId();

    /**
     * Adds no behaviour to the inherited list callback; onListItemClick only passes the click to
     * it.
     */
    public class ViewCallbackImpl
            extends CommonDataListFragmentPresenter<CommonListPickerDelegate,
            AbsListPickerDelegate.ViewCallback<I>,
                ID, I, W, List<I>>.CommonListDelegateCallbackImpl
            implements AbsListPickerDelegate.ViewCallback<I> {

        protected ViewCallbackImpl() {
        }

        @Override
        public void onListItemClick(int position, I data) {
            super.onListItemClick(position, data);
        }
    }

}
