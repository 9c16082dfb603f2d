/*
 * Shows the historical alert list by reusing the alert-instruments fragment with a different view
 * delegate, an emptied options menu and a request that sets the historical flag. Every successful
 * load, refresh or load-more first runs the inherited handling and is then forwarded to a callback
 * obtained from mUserInstrumentLoader, tagged with which of the three actions produced it.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases;

public class UserAlertsMgrFragment extends UserAlertInstrumentsFragment {
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the superclass call removes any items the parent put into the menu, so
        // the page shows only its centered title.
        menu.clear();
        setCenterTitle("历史预警");
    }

    @Override
    protected String getPageName() {
        return "历史预警";
    }

    @Override
    protected boolean requireToInstrumentUpdateEvent() {
        return true;
    }

    @Override
    protected Class<? extends UserAlertInstrumentListDelegate> getViewDelegateClass() {
        return UserAlertsMgrDelegate.class;
    }

    @Override
    protected boolean onInterceptListRefresh() {
        return false;
    }

    @Override
    protected UseCaseHandlerWrapper<UseCase.RequestValues, FuturesUseCases.InstrumentListResponseValue> createUseCaseHandlerWrapper() {
        return super.createUseCaseHandlerWrapper();
    }

    @Override
    protected UseCase.RequestValues getDataRequestId() {
        // A new request object is built on each call, with the historical flag set.
        FuturesUseCases.UserAlertInstrumentUseCaseHandler.RequestValues requestValues = new FuturesUseCases.UserAlertInstrumentUseCaseHandler.RequestValues();
        requestValues.setHistorical(true);
        return requestValues;
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, FuturesUseCases.InstrumentListResponseValue> createDataCallback() {
        return new UserInstrumentLoadCallbackInternal();
    }

    /**
     * Keeps the inherited list handling of DataCallbackImpl and mirrors each success into
     * mCallback; in every override the superclass call comes first.
     */
    class UserInstrumentLoadCallbackInternal extends DataCallbackImpl implements UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, FuturesUseCases.InstrumentListResponseValue> {
        private UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> mCallback;

        public UserInstrumentLoadCallbackInternal() {
            // mUserInstrumentLoader must already be non-null when this callback is constructed,
            // which happens in createDataCallback.
            mCallback = mUserInstrumentLoader.createUserInstrumentLoadCallback(21);
        }

        @Override
        protected void onLoadSucceed(UseCase.RequestValues requestValues, Object usr, FuturesUseCases.InstrumentListResponseValue data) {
            super.onLoadSucceed(requestValues, usr, data);
            // The action mark tells the shared loader callback whether load, refresh or load-more
            // delivered the data, since all three go through its single onLoadSucceed.
            mCallback.onLoadSucceed(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, usr, data);
        }

        @Override
        protected void onRefreshSucceed(UseCase.RequestValues requestValues, Object usr, FuturesUseCases.InstrumentListResponseValue data) {
            super.onRefreshSucceed(requestValues, usr, data);
            mCallback.onLoadSucceed(requestValues, UseCaseHandlerWrapper.LoadActonMark.REFRESH, usr, data);
        }

        @Override
        protected void onLoadMoreSucceed(UseCase.RequestValues requestValues, Object usr, FuturesUseCases.InstrumentListResponseValue data) {
            super.onLoadMoreSucceed(requestValues, usr, data);
            mCallback.onLoadSucceed(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD_MORE, usr, data);
        }
    }
}
