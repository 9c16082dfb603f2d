/*
 * Shows the futures instruments for one page, where the page index comes from the fragment
 * arguments. On attach it gets an instruments provider and listens to it for futures loads; on
 * detach it stops listening. The first list comes from the provider's product for this page. Later
 * load events with type 3 or 4 push that product's list into the view delegate. A pull-to-refresh
 * asks the provider to fetch this page again.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.FutureProduct;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases;

import java.util.List;

public class NormalInstrumentListFragment extends AbsInstrumentsListFragment<UseCase.RequestValues,
		FuturesUseCases.InstrumentListResponseValue, NormalInstrumentListDelegate, AbsInstrumentListDelegate.DelegateCallback>
		implements FutureValues.OnFuturesLoadListener {
	private static final String KET_TAB_NUMBER_ID = "page";

	private int mPage;

	/**
	 * Turns lifecycle logging off and sets the log prefix to "_" plus the page, so page 2 gives
	 * "_2". The page is also stored under KET_TAB_NUMBER_ID so that onReadArgs can restore it when
	 * the fragment is recreated.
	 */
	public static Fragment newInstance(int page) {
		final NormalInstrumentListFragment fragment = new NormalInstrumentListFragment();
		fragment.mLogLifeCycle = false;
		fragment.mUniqueLogPrefix = "_" + page;

		final Bundle args = new Bundle();
		args.putInt(KET_TAB_NUMBER_ID, page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void onReadArgs(Bundle bundle) {
		super.onReadArgs(bundle);
		// Bundle.getInt returns 0 when the key is missing, so a fragment built without newInstance
		// shows page 0.
		mPage = bundle.getInt(KET_TAB_NUMBER_ID);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The provider is fetched again on every attach. If it is null, nothing registers for
		// loads and getInitialInstrumentList returns null.
		mInstrumentsProvider = getInstrumentsProvider();
		if (mInstrumentsProvider != null) {
			mInstrumentsProvider.addOnFuturesLoadListener(this);
		}
	}

	
	@Override
	protected boolean trackPage() {
		return true;
	}

	@Override
	protected String getPageName() {
		return "行情";
	}

	@Override
	public void onDetach() {
		// Undoes the registration from onAttach so the provider stops calling back into a detached
		// fragment.
		if (mInstrumentsProvider != null) {
			mInstrumentsProvider.removeOnFuturesLoadListener(this);
		}
		super.onDetach();
	}

	/*--------------------------------------------------
	 *				Override Methods
	 *--------------------------------------------------
	 */
	@Override
	protected List<FutureInstrument> getInitialInstrumentList() {
		final List<FutureInstrument> list;
		// With no provider there is no initial list.
		if (mInstrumentsProvider == null) {
			list = null;
		} else {
			final FutureProduct futureProduct = mInstrumentsProvider.getFuturesProduct(mPage);
			list = futureProduct.getInstrumentList();
		}
		return list;
	}

	protected FutureValues.InstrumentsProvider mInstrumentsProvider;
	private AbsInstrumentListDelegate.DelegateCallback mViewCallback;

	@Override
	public AbsInstrumentListDelegate.DelegateCallback getViewCallback() {
		// Created on first request, then the same instance is returned every time.
		if (mViewCallback == null) {
			mViewCallback = new MyDelegateCallbackImpl();
		}
		return mViewCallback;
	}

	@Override
	protected Class<? extends NormalInstrumentListDelegate> getViewDelegateClass() {
		return NormalInstrumentListDelegate.class;
	}

	@Override
	public void onFuturesLoadedOrUpdated(int type) {
		// Only type values 3 and 4 refresh the rows, and events that arrive before the delegate
		// exists are dropped. A null list leaves the current rows as they are.
		if (getViewDelegate() != null && (type == 4 || type == 3)) {
			final FutureProduct futureProduct = mInstrumentsProvider.getFuturesProduct(mPage);
			final List<FutureInstrument> instruments = futureProduct.getInstrumentList();
			if (instruments != null) {
				getViewDelegate().setDataList(instruments);
			}
		}
	}

	@Override
	protected boolean onInterceptListRefresh() {
		if (mInstrumentsProvider != null) {
			// This class calls setDataList only in onFuturesLoadedOrUpdated, so the fetched data
			// reaches the list through that method. True is returned even when there is no
			// provider.
			mInstrumentsProvider.fetchFuturesProduct(mPage);
		}
		return true;
	}


	/*--------------------------------------------------
	 *				ViewCallbackImpl
	 *--------------------------------------------------
	 */
	class MyDelegateCallbackImpl extends ViewCallbackImpl implements AbsInstrumentListDelegate.DelegateCallback {
	}
}
