/*
 * Base delegate for the user's favourite-instrument list: it passes the loaded list through as the
 * initial data and widens the delegate callback with an add-favourite click.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.os.Bundle;
import android.view.View;

import com.gallanex.app.store.domain.model.futures.FutureInstrument;

import java.util.List;

public class UserFavInstrumentListDelegate extends AbsInstrumentListDelegate<UserFavInstrumentListDelegate.ViewCallback, List<FutureInstrument>> {

    @Override
    protected void onCreateView(View root, Bundle savedInstanceState) {
        super.onCreateView(root, savedInstanceState);
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
    }

    /**
     * The loaded list itself becomes the initial data, with no copying or filtering.
     */
    @Override
    protected List<FutureInstrument> extractInitialDataList(List<FutureInstrument> list) {
        return list;
    }

    /**
     * The manager delegate in this package extends this callback further with a remove action.
     */
    public interface ViewCallback extends AbsInstrumentListDelegate.DelegateCallback {
        void onAddFavInstrumentClick();
    }
}
