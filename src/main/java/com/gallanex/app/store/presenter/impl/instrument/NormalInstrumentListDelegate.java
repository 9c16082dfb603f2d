/*
 * Adapts AbsInstrumentListDelegate to a plain List<FutureInstrument>, which it uses as the item
 * list unchanged. Apart from caching the view callback in presentView, every override defers to
 * the superclass.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.os.Bundle;
import android.view.ViewGroup;

import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;

import java.util.List;

public class NormalInstrumentListDelegate extends AbsInstrumentListDelegate<AbsInstrumentListDelegate.DelegateCallback, List<FutureInstrument>> {
    /**
     * Null until presentView runs.
     */
    private DelegateCallback mViewCallback;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Read only after the superclass has presented the view.
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    public void setInitialData(List<FutureInstrument> data) {
        super.setInitialData(data);
    }

    @Override
    protected List<FutureInstrument> extractInitialDataList(List<FutureInstrument> data) {
        // Returns the input list itself as the item list, with no copy or filter.
        return data;
    }

    @Override
    protected AbsItemViewHolder<FutureInstrument> onCreateItemHolder(
            ViewGroup parent,
            int viewType,
            RecyclerViewArrayAdapter.OnItemEventListener<FutureInstrument> listener) {
        return super.onCreateItemHolder(parent, viewType, listener);
    }


}
