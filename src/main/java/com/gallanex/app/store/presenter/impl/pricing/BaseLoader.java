/*
 * Loads data through one use case wrapper per use case key, merges concurrent requests that share
 * a cache key into a single execution, and caches results in a weakly held sparse array. loadData
 * finds or creates the wrapper, derives a cache key, and either appends a BusinessRequestId to the
 * in-flight batch for that key or starts a new batch and executes the use case with an
 * InnerCommonDataCallback. When the load ends, that callback calls onDataLoaded or
 * onDataLoadFailed. These remove the batch from mInFlights and notify each queued request whose
 * callback is set and not skipped. Subclasses supply wrappers through createUseCaseHandlerWrapper.
 */
package com.gallanex.app.store.presenter.impl.pricing;

import android.util.Log;
import android.util.SparseArray;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCase.PagedRequestValues;
import com.gallanex.app.store.domain.UseCase.RequestValues;
import com.gallanex.app.store.domain.UseCase.ResponseValue;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper.DataLoadCallback;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper.LoadActonMark;
import com.gallanex.app.store.domain.repo.Repo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * A loader stores a collection of same data kind, each of which is identified by a cache key.
 */
public abstract class BaseLoader {
	private static final String TAG = "BaseLoader";

	/**
	 * Only a weak reference holds the cache array, so the garbage collector may reclaim it at any
	 * time. Readers therefore check for null, and cacheData builds a new array when needed.
	 */
	protected WeakReference<SparseArray<Object>> mData = new WeakReference<>(new SparseArray<Object>());
	protected SparseArray<CommonUseCaseHandlerWrapper<Repo, RequestValues, ResponseValue>> mUseCases;

	public interface Request extends Comparable<Request>{
		int getCacheKey();
	}

	/**
	 * Maps a cache key to the batch now loading it. An entry lives from the first loadData for
	 * that key until success, failure or cancellation removes it.
	 */
	private Map<Integer, BatchedRequestId> mInFlights = new HashMap<>();

	public BaseLoader() {
	}

	/**
	 * Drops every queued request for the key, removes the batch and unsubscribes. None of the
	 * queued callbacks is told.
	 */
	public void cancelRequest(int cachedKey) {
		BatchedRequestId requestId = getBatchedRequest(cachedKey);
		if(requestId != null){
			requestId.cancelAll();
		}
	}

	/**
	 * Forgets only the wrapper. Batches already in mInFlights stay there and still finish through
	 * their callbacks.
	 */
	public void cancel(int proxyKey) {
		if (mUseCases != null) {
			CommonUseCaseHandlerWrapper<Repo, RequestValues, ResponseValue> useCase = mUseCases.get(proxyKey);
			if (useCase != null) {
				useCase.unbind();
				mUseCases.remove(proxyKey);
			}
		}
	}

	/**
	 * Runs only while mUseCases is non-null, so a second call does nothing. When it runs, it also
	 * empties the cache and clears the weak reference.
	 */
	public void cancel() {
		if (mUseCases != null) {
			int size = mUseCases.size();
			for (int i = 0; i < size; i++) {
				int proxyKey = mUseCases.keyAt(i);
				CommonUseCaseHandlerWrapper<Repo, RequestValues, ResponseValue> useCase = mUseCases.get(proxyKey);
				useCase.unbind();
			}
			mUseCases.clear();
			mUseCases = null;
			mInFlights.clear();

			if (mData != null && mData.get() != null) {
				mData.get().clear();
				mData.clear();
			}
		}
	}

	/**
	 * An unknown useCaseKey, or no use cases at all, counts as cancelled.
	 */
	protected boolean isCancelled(int useCaseKey) {
		boolean canceled = true;
		if (mUseCases != null) {
			CommonUseCaseHandlerWrapper<Repo, RequestValues, ResponseValue> useCase = mUseCases.get(useCaseKey);
			if (useCase != null) {
				canceled = useCase.isAllUnsubscribed();
			}
		}
		return canceled;
	}

	/*
	 * Cache Data Operations
	 */
	public <T> T invalidateData(int cachedKey) {
		Object pricing = null;
		if (mData != null && mData.get() != null) {
			SparseArray<Object> pricings = mData.get();
			pricing = pricings.get(cachedKey);
			pricings.remove(cachedKey);
		}
		return (T) pricing;
	}

	/**
	 * Clears the reference rather than the array, so getData returns null for every key until
	 * cacheData creates a new array.
	 */
	public void invalidateAll() {
		mData.clear();
	}

	protected <T> T getData(int cachedKey) {
		T pricing = null;
		if (mData != null && mData.get() != null) {
			SparseArray<Object> pricings = mData.get();
			pricing = (T) pricings.get(cachedKey);
		}
		return pricing;
	}

	/**
	 * Only cachedKey and data are stored. If the array was cleared or collected, a fresh one
	 * replaces it first.
	 */
	protected void cacheData(int cachedKey, RequestValues requestValues,
			LoadActonMark action, Object extra, ResponseValue data) {
		SparseArray<Object> pricings = null;
		if (mData != null && mData.get() != null) {
			pricings = mData.get();
		} else {
			pricings = new SparseArray<>();
			mData = new WeakReference<>(pricings);
		}
		pricings.put(cachedKey, data);
	}
	/*
	 * Last Request Operations
	 */

	/**
	 * @param useCaseKey with use this key as default case key, the loader will create and store just one instance of {@link CommonUseCaseHandlerWrapper}
	 */
	protected abstract CommonUseCaseHandlerWrapper<Repo, RequestValues, ResponseValue> createUseCaseHandlerWrapper(int useCaseKey);

	/**
	 * A Request supplies its own key. Otherwise a positive getHashKey is used as is. requestValues
	 * must be non-null, because getHashKey is called on it.
	 */
	protected int getCacheKey(int useCaseKey, RequestValues requestValues, Object extra, LoadActonMark loadActonMark) {
		int cacheKey;
		if (requestValues instanceof Request) {
			cacheKey = ((Request) requestValues).getCacheKey();
		} else {
			cacheKey = requestValues.getHashKey();
			// A hash key of zero or below falls back to a key built from useCaseKey, page and
			// pageSize. For example, useCaseKey 5 with no paging gives 31*(31*5+1)+1 = 4837. Page 2
			// of size 20 gives 31*(31*5+2)+20 = 4887. getPage and getPageSize are unboxed, so they
			// must not return null.
			if ((cacheKey <= 0)) {
				int result = useCaseKey;
				Integer page = 1;
				Integer pageSize = 1;
				if (requestValues instanceof PagedRequestValues) {
					page = ((PagedRequestValues) requestValues).getPage();
					pageSize = ((PagedRequestValues) requestValues).getPageSize();
				}
				result = 31 * result + (page);
				result = 31 * result + (pageSize);
				cacheKey = result;
			}
		}
		return cacheKey;
	}

	/**
	 * The returned handle lets this caller withdraw alone through its cancel, without stopping
	 * others that wait on the same cache key.
	 */
	protected BusinessRequestId loadData(int useCaseKey, RequestValues requestValues, Object extra,
			LoadActonMark loadActonMark,
			DataLoadCallback<RequestValues, ResponseValue> dataRequestCallback) {
		if (mUseCases == null) {
			mUseCases = new SparseArray<>();
		}
		// One use case wrapper per useCaseKey, created once and reused until cancelled.
		CommonUseCaseHandlerWrapper<Repo, RequestValues, ResponseValue> useCase = mUseCases.get(useCaseKey);
		if (useCase == null) {
			useCase = createUseCaseHandlerWrapper(useCaseKey);
			mUseCases.put(useCaseKey, useCase);
		}
		int cacheKey = getCacheKey(useCaseKey, requestValues, extra, loadActonMark);
		Subscription subscription = null;
		BusinessRequestId businessRequestId = createBusinessRequestId(cacheKey,
				requestValues,
				loadActonMark,
				extra,
				dataRequestCallback);
		// A running batch for the same cache key absorbs this caller without a second execute. The
		// caller's callback fires when the shared load ends.
		BatchedRequestId requestId = mInFlights.get(cacheKey);
		if (requestId != null) {
			Log.d(TAG, "has InFlights request for " + cacheKey + " size: "
					+ requestId.getBusinessRequestIds().size());
			requestId.add(businessRequestId);
		} else {
			// first is a constant true, so the new request is never marked to skip and the inner
			// callback gets no main callback. The requester therefore hears back only through the
			// batch loop in onDataLoaded or onDataLoadFailed.
			final boolean first = true;
			requestId = new BatchedRequestId(cacheKey);

			if (!first) {
				businessRequestId.setToSkipNotify(true);
			}
			requestId.add(businessRequestId);
			// The batch is registered before execute, so a callback that runs during execute
			// already finds it in mInFlights.
			mInFlights.put(cacheKey, requestId);
			InnerCommonDataCallback callback =
					new InnerCommonDataCallback(cacheKey, first ? null : dataRequestCallback);
			subscription = useCase.execute(requestValues, loadActonMark, extra,
					callback);
			//here to save the subscription, used when cancel
			requestId.setSubscription(subscription);
		}
		return businessRequestId;
	}

	protected BatchedRequestId getBatchedRequest(int cachedKey) {
		return mInFlights.get(cachedKey);
	}

	protected BusinessRequestId createBusinessRequestId(int cachedKey,
			RequestValues param,
			LoadActonMark loadActionParameter,
			Object extra,
			DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> callback) {
		return new BusinessRequestId(cachedKey, param, loadActionParameter, callback, extra);
	}

	/**
	 * Removing the batch first means a new loadData for this key starts a fresh execution instead
	 * of joining the failed one. The list is cleared after notifying, so the batch holds no
	 * requests afterwards.
	 */
	protected void onDataLoadFailed(int cachedKey, RequestValues requestValues,
			LoadActonMark action, Object extra, ApiException e) {
		BatchedRequestId requestId = mInFlights.remove(cachedKey);
		Log.d(TAG, "onDataRequestFailed remove InFlights request for " + cachedKey);
		if (requestId != null) {
			List<BusinessRequestId> businessRequestIds = requestId.getBusinessRequestIds();
			if (businessRequestIds != null && businessRequestIds.size() > 0) {
				for (BusinessRequestId businessRequestId : businessRequestIds) {
					if (!businessRequestId.isToSkipNotify() && businessRequestId.callback != null) {
						businessRequestId.callback
								.onLoadFailed(businessRequestId.requestValues,
										businessRequestId.loadActionParameter,
										businessRequestId.extra, e);
					}
				}
				businessRequestIds.clear();
			}
		}
	}

	/**
	 * The data is cached before callbacks run, so a callback that calls getData with this key sees
	 * the new value.
	 */
	protected void onDataLoaded(int cachedKey, UseCase.RequestValues requestValues,
			LoadActonMark action, Object extra, ResponseValue data) {
		cacheData(cachedKey, requestValues, action, extra, data);
		BatchedRequestId requestId = mInFlights.remove(cachedKey);
		if (requestId != null) {
			List<BusinessRequestId> businessRequestIds = requestId.getBusinessRequestIds();
			if (businessRequestIds != null && businessRequestIds.size() > 0) {
				for (BusinessRequestId businessRequestId : businessRequestIds) {
					if (!businessRequestId.isToSkipNotify() && businessRequestId.callback != null) {
						businessRequestId.callback
								.onLoadSucceed(businessRequestId.requestValues,
										businessRequestId.loadActionParameter,
										businessRequestId.extra, data);
					}
				}
				businessRequestIds.clear();
			}
		}
	}

	/**
	 * Forwards load results to the optional main callback and then to this loader.
	 */
	class InnerCommonDataCallback
			implements DataLoadCallback<RequestValues, ResponseValue> {

		private int cachedKey;
		private DataLoadCallback<RequestValues, ResponseValue> mainCallback;

		public InnerCommonDataCallback(int cachedKey,
				DataLoadCallback<RequestValues, ResponseValue> callback) {
			this.cachedKey = cachedKey;
			this.mainCallback = callback;
		}

		/**
		 * Leaves mainCallback null, so only this loader's handlers run.
		 */
		public InnerCommonDataCallback(int cachedKey) {
			this.cachedKey = cachedKey;
		}

		@Override
		public void onLoadSucceed(RequestValues requestValues, LoadActonMark action, Object extra,
				ResponseValue data) {
			if (mainCallback != null) {
				mainCallback.onLoadSucceed(requestValues, action, extra, data);
			}
			onDataLoaded(cachedKey, requestValues, action, extra, data);
		}

		@Override
		public void onLoadFailed(RequestValues requestValues, LoadActonMark action, Object extra,
				ApiException e) {
			if (mainCallback != null) {
				mainCallback.onLoadFailed(requestValues, action, extra, e);
			}
			onDataLoadFailed(cachedKey, requestValues, action, extra, e);
		}
	}


	/**
	 * Groups every request that shares one cache key with the single subscription loading it. type
	 * holds that cache key and is used to remove the batch from mInFlights.
	 */
	class BatchedRequestId {

		private List<BusinessRequestId> ids = new ArrayList<>();
		private Subscription mSubscription;
		private int type;

		public BatchedRequestId(int type) {
			this.type = type;
		}

		public Subscription getSubscription() {
			return mSubscription;
		}

		public void setSubscription(Subscription subscription) {
			this.mSubscription = subscription;
		}

		public void add(BusinessRequestId businessRequestId) {
			this.ids.add(businessRequestId);
		}

		/**
		 * Unsubscribes without invoking any queued callback. The batch leaves mInFlights, so
		 * neither result handler will find it.
		 */
		public void cancelAll() {
			ids.clear();
			mInFlights.remove(type);
			if (mSubscription != null) {
				Log.d(TAG, "removeCallbackAndCancelIfNecessary unsubscribe");
				mSubscription.unsubscribe();
			}
		}

		/**
		 * @param businessRequestId the Business Request Id we want to cancel
		 * @return true if no request ids remain after the removal.
		 */
		public boolean removeCallbackAndCancelIfNecessary(BusinessRequestId businessRequestId) {
			ids.remove(businessRequestId);
			boolean isCancelled = false;
			if (ids.size() == 0) {
				isCancelled = true;
				if (mSubscription != null) {
					Log.d(TAG, "removeCallbackAndCancelIfNecessary unsubscribe");
					mSubscription.unsubscribe();
				}
			}
			return isCancelled;
		}

		public List<BusinessRequestId> getBusinessRequestIds() {
			return ids;
		}
	}

	/**
	 * Holds one caller's request values, action, extra and callback inside a batch, and serves as
	 * that caller's cancel handle.
	 */
	public class BusinessRequestId {
		private int cachedKey;
		private RequestValues requestValues;
		private LoadActonMark loadActionParameter;
		private DataLoadCallback<RequestValues, ResponseValue> callback;
		private Object extra;
		private boolean toSkipNotify = false;

		public BusinessRequestId(int cachedKey,
				RequestValues param,
				LoadActonMark loadActionParameter) {
			this.cachedKey = cachedKey;

			this.requestValues = param;
			this.loadActionParameter = loadActionParameter;
		}

		public BusinessRequestId(int cachedKey,
				RequestValues param,
				LoadActonMark loadActionParameter,
				DataLoadCallback<RequestValues, ResponseValue> callback,
				Object extra) {
			this.cachedKey = cachedKey;

			this.requestValues = param;
			this.loadActionParameter = loadActionParameter;

			this.callback = callback;
			this.extra = extra;
		}

		/**
		 * Looks the batch up by cache key. If this request's batch has already finished, nothing
		 * changes. When this was the last queued request, the load is unsubscribed and the batch
		 * leaves mInFlights.
		 */
		public void cancel() {
			BatchedRequestId batchedRequestId = mInFlights.get(cachedKey);
			if (batchedRequestId != null) {
				batchedRequestId.getBusinessRequestIds();
				if (batchedRequestId != null) {
					boolean isStuffChanged = batchedRequestId
							.removeCallbackAndCancelIfNecessary(this);
					if (isStuffChanged) {
						mInFlights.remove(cachedKey);
					}
				}
			}
		}

		/**
		 * When true, onDataLoaded and onDataLoadFailed pass over this request's callback.
		 */
		public void setToSkipNotify(boolean mToSkipNotify) {
			this.toSkipNotify = mToSkipNotify;
		}

		public boolean isToSkipNotify() {
			return toSkipNotify;
		}

		public int getCachedKey() {
			return cachedKey;
		}

		public LoadActonMark getLoadActionParameter() {
			return loadActionParameter;
		}
	}
}
