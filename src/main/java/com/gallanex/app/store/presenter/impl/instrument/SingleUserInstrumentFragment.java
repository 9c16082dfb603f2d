/*
 * Shows the user's favourite instruments, loads them through a favourite-instrument use case, and
 * keeps the list in step with user instrument events. onActivityCreated creates an
 * InstrumentLoader and, when requireToInstrumentUpdateEvent allows it, registers for events and
 * listens for changes before the base setup runs. onDestroyView reverses this and drops the
 * loader. Remove events delete matching rows by symbol, and sort events replace the active data
 * store and reseed the view. Add and update events change nothing here. Each successful load is
 * handled by the base callback first and then forwarded to the loader's callback, tagged as a
 * load, refresh or load-more.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.repo.FutureRepo;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.utils.RecyclerViewHelper;

import java.util.List;
import java.util.ListIterator;

public class SingleUserInstrumentFragment extends UserFavInstrumentsFragment implements FuturesDataHelper.InstrumentLoader.UserInstrumentChangedListener {
	private FuturesDataHelper.InstrumentLoader mUserInstrumentLoader;

	public SingleUserInstrumentFragment() {
		// Required empty public constructor
	}

	/**
	 * A subclass returning false skips event registration, so none of the on* handlers below get
	 * called through the loader.
	 */
	protected boolean requireToInstrumentUpdateEvent() {
		return true;
	}

	@Override
	public void onAdd(EventHolder.InstrumentEvent e, List<FutureInstrument> targetModels) {
		// Every event handler returns early for user-alert events. Here nothing follows anyway.
		if (e.type == EventHolder.InstrumentEvent.TYPE_USER_ALERT) {
			return;
		}
	}

	@Override
	public void onRemove(EventHolder.InstrumentEvent e, List<String> targetIds) {
		if (e.type == EventHolder.InstrumentEvent.TYPE_USER_ALERT) {
			return;
		}
		// Events that arrive while there is no view are ignored.
		if (getViewDelegate() == null) return;

		final UserFavInstrumentListDelegate listDelegate = getViewDelegate();
		// Compares the removed id with each row's symbol, ignoring case, so "abc" matches "ABC".
		final RecyclerViewHelper.ItemMatcher<String, FutureInstrument> itemMatcher
				= new RecyclerViewHelper.ItemMatcher<String, FutureInstrument>() {
			@Override
			public boolean isMatch(int position, FutureInstrument item, String token) {
				return token.equalsIgnoreCase(item.getSymbol());
			}
		};
		final AbsCommonListWrapperDelegate.ItemActionListener<FutureInstrument> actionListener
				= new AbsCommonListWrapperDelegate.ItemActionListener<FutureInstrument>() {
			@Override
			public void doAction(Object token, int position, FutureInstrument item) {
				// The delegate supplies the position of the matched row, and that row's view is
				// removed.
				listDelegate.removeItemView(position);
			}
		};

		// Each id is looked up on its own, and an empty list does nothing. Only the rows on screen
		// change here; mData is left as it is.
		if (targetIds.size() > 0) {
			for (String id : targetIds) {
				listDelegate.findItemAndAction(id, itemMatcher, actionListener);
			}
		}

	}

	@Override
	public void onSort(EventHolder.InstrumentEvent e, List<String> updatedFutureInstrumentIds, List<FutureInstrument> updatedFutureInstruments) {
		if (e.type == EventHolder.InstrumentEvent.TYPE_USER_ALERT) {
			return;
		}
		// The sort goes ahead only when there is a view and a sorted instrument list. The
		// data store currently in use (fake or mData) must also be non-null.
		if (getViewDelegate() == null || updatedFutureInstruments == null
				|| (mHasFakeData && getFakeData() == null)
				|| (!mHasFakeData && mData == null)) {
			return;
		}

		// The new list goes into whichever store is active: mFutureInstruments when fake data is
		// in use, otherwise a fresh response value in mData.
		if (mHasFakeData) {
			mFutureInstruments = updatedFutureInstruments;
		} else {
			mData = makeResponseValue(updatedFutureInstruments);
		}
		// The view is reset to the same sorted list so that it matches the store.
		getViewDelegate().setInitialData(updatedFutureInstruments);
	}

	@Override
	public void onUpdate(EventHolder.InstrumentEvent e, List<FutureInstrument> updatedFutureInstruments) {
		if (e.type == EventHolder.InstrumentEvent.TYPE_USER_ALERT) {
			return;
		}
	}

	@Override
	protected List<FutureInstrument> getFakeData() {
		return super.getFakeData();
	}

	/*---------------------------------------------------------------------
	 * 			Normal Override Methods
	 *---------------------------------------------------------------------
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// The constructor of UserInstrumentLoadCallbackInternal dereferences
		// mUserInstrumentLoader, so the loader must exist before createDataCallback runs. It is
		// created here, ahead of the base call.
		mUserInstrumentLoader = new FuturesDataHelper.InstrumentLoader();
		if (requireToInstrumentUpdateEvent()) {
			mUserInstrumentLoader.registerUserInstrumentEvent();
			mUserInstrumentLoader.setUserInstrumentChangedListener(this);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// The listener is cleared before unregistering. After the loader is nulled, no new data
		// callback can be built until onActivityCreated runs again.
		mUserInstrumentLoader.setUserInstrumentChangedListener(null);
		mUserInstrumentLoader.unregisterUserInstrumentEvent();
		mUserInstrumentLoader = null;
		super.onDestroyView();
	}

	/**
	 * Wraps a plain list in the response type that mData holds. Used by setup and onSort.
	 */
	protected FuturesUseCases.UserFavInstrumentUseCaseHandler.ResponseValue makeResponseValue(List<FutureInstrument> list) {
		return new FuturesUseCases.UserFavInstrumentUseCaseHandler.ResponseValue(list);
	}

	/**
	 * Removes from the list returned by extractInstruments every instrument whose symbol matches
	 * any target id, ignoring case. The break stops at the first matching id, so each element is
	 * removed at most once. A null mData or an empty targetIds removes nothing.
	 */
	protected void removeUserFavInstruments(List<String> targetIds) {
		if (mData == null) return;

		List<FutureInstrument> list = mData.extractInstruments();
		final ListIterator<FutureInstrument> it = list.listIterator();
		while (it.hasNext()) {
			final FutureInstrument e = it.next();
			for (String id : targetIds) {
				if (id.equalsIgnoreCase(e.getSymbol())) {
					it.remove();
					break;
				}
			}
		}
	}

	@Override
	protected void setup() {
		// Seeds mData from the helper's favourites before the base setup runs. A null result keeps
		// the current mData.
		List<FutureInstrument> list = FuturesDataHelper.getInstance().getUserFavInstruments();
		if (list != null) {
			mData = makeResponseValue(list);
		}
		super.setup();
	}

	@Override
	protected List<FutureInstrument> getInitialInstrumentList() {
		return super.getInitialInstrumentList();
	}

	@Override
	protected UseCase.RequestValues getDataRequestId() {
		return new FuturesUseCases.UserFavInstrumentUseCaseHandler.RequestValues();
	}

	@Override
	protected UseCaseHandlerWrapper<UseCase.RequestValues, FuturesUseCases.InstrumentListResponseValue> createUseCaseHandlerWrapper() {
		// The raw cast lets this handler be returned under the wrapper's generic types. It is
		// built with the application thread executor, the post-execution thread and the future
		// repo.
		return (UseCaseHandlerWrapper) new FuturesUseCases.UserFavInstrumentUseCaseHandler(
				ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
				(FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
	}

	@NonNull
	@Override
	protected UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, FuturesUseCases.InstrumentListResponseValue> createDataCallback() {
		return new UserInstrumentLoadCallbackInternal();
	}

	@Override
	protected Class<? extends UserFavInstrumentListDelegate> getViewDelegateClass() {
		return UserFavInstrumentListDelegate.class;
	}

	@Override
	public UserFavInstrumentListDelegate.ViewCallback getViewCallback() {
		return super.getViewCallback();
	}

	@Override
	protected boolean onInterceptListRefresh() {
		// Returns false, unlike the normal instrument list, so the refresh is not intercepted
		// here.
		return false;
	}

	/*---------------------------------------------------------------------
	 * 					Internal class- UserInstrumentLoadCallbackInternal
	 *---------------------------------------------------------------------
	 */
	class UserInstrumentLoadCallbackInternal extends DataCallbackImpl
			implements UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, FuturesUseCases.InstrumentListResponseValue> {
		/**
		 * A callback made by the loader, built with the argument 10. Every success is passed on to
		 * it together with a load mark.
		 */
		private UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> mCallback;

		public UserInstrumentLoadCallbackInternal() {
			mCallback = mUserInstrumentLoader.createUserInstrumentLoadCallback(10);
		}

		@Override
		protected void onLoadSucceed(UseCase.RequestValues id, Object source, FuturesUseCases.InstrumentListResponseValue data) {
			super.onLoadSucceed(id, source, data);

			// The base class handles the data first, then the result is forwarded marked as LOAD.
			mCallback.onLoadSucceed(id, UseCaseHandlerWrapper.LoadActonMark.LOAD, source, data);
		}

		@Override
		protected void onRefreshSucceed(UseCase.RequestValues id, Object source, FuturesUseCases.InstrumentListResponseValue data) {
			super.onRefreshSucceed(id, source, data);

			// Same forwarding as a load, but marked REFRESH.
			mCallback.onLoadSucceed(id, UseCaseHandlerWrapper.LoadActonMark.REFRESH, source, data);
		}

		@Override
		protected void onLoadMoreSucceed(UseCase.RequestValues id, Object source, FuturesUseCases.InstrumentListResponseValue data) {
			super.onLoadMoreSucceed(id, source, data);

			// Same forwarding, marked LOAD_MORE.
			mCallback.onLoadSucceed(id, UseCaseHandlerWrapper.LoadActonMark.LOAD_MORE, source, data);
		}
	}
}
