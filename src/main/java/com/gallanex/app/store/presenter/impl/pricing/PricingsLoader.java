/*
 * Singleton loader for pricing order lists that overrides BaseLoader hooks to choose the use-case
 * wrapper and the cache key. Requests come in through loadPricingOrders or loadAllPricingOrders
 * and pass to loadData, which records each returned BusinessRequestId by type key so cancel can
 * stop it. Results go through cacheData and onDataLoaded. Listeners registered per type hear about
 * a result only when it is new or changed. All of this state lives in the one shared instance.
 */
package com.gallanex.app.store.presenter.impl.pricing;

import android.support.v4.util.ArrayMap;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper.DataLoadCallback;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper.LoadActonMark;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.repo.Repo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.pricing.PricingOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PricingsLoader extends BaseLoader {

    private static PricingsLoader mLoader;

    /**
     * Synchronized so two threads cannot each create an instance; the first call builds the loader
     * and every later call returns it.
     */
    public static synchronized PricingsLoader getInstance() {
        if (mLoader == null) {
            mLoader = new PricingsLoader();
        }
        return mLoader;
    }


    /**
     * Listeners keyed by type. A HashSet keeps one entry per callback however often it is
     * registered, and a set stays in the map after it empties.
     */
    private Map<Integer, Set<DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue>>> mGlobalCallbacks = new HashMap<>();

    /**
     * Request ids from loadData, grouped by type key; lists grow with each load and only cancel
     * empties them.
     */
    Map<Integer, List<BusinessRequestId>> mBusinessRequestIdMap = new ArrayMap<>(4);

    /**
     * When false, cacheData stores nothing; starts true.
     */
    private boolean mShouldCacheData = true;

    @Override
    protected CommonUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue> createUseCaseHandlerWrapper(int typeAsKey) {
        CommonUseCaseHandlerWrapper useCaseHandlerWrapper = null;
        // Only the two pricing types get a wrapper, both the same class built on the thread
        // executor, the post-execution thread and the LOGIC repo; any other key, including
        // TYPE_ORDER_PENDING, returns null.
        switch (typeAsKey){
            case PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY:
            case PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_OPPOSITE:
                useCaseHandlerWrapper = new PricingOrdersUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        ((BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)));
                break;
        }
        return useCaseHandlerWrapper;
    }

    /**
     * Affects only later cacheData calls; data already cached stays.
     */
    public void setShouldCacheData(boolean shouldCacheData) {
        this.mShouldCacheData = shouldCacheData;
    }

    @Override
    public void cancel() {
        // Base cancellation runs first, then every tracked id is cancelled and both the lists and
        // the map are emptied.
        super.cancel();
        Set<Integer> keySet = mBusinessRequestIdMap.keySet();
        for (Integer key : keySet) {
            List<BusinessRequestId> requestIdList = mBusinessRequestIdMap.get(key);
            if (requestIdList != null) {
                for (BusinessRequestId id : requestIdList) {
                    id.cancel();
                }
                requestIdList.clear();
            }
        }
        mBusinessRequestIdMap.clear();
    }

    @Override
    public void cancel(int typeAsKey) {
        // Unlike cancel(), this empties the key's list but leaves its entry in the map.
        super.cancel(typeAsKey);
        List<BusinessRequestId> requestIdList = mBusinessRequestIdMap.get(typeAsKey);
        if (requestIdList != null) {
            for (BusinessRequestId id : requestIdList) {
                id.cancel();
            }
            requestIdList.clear();
        }
    }

    /**
     * True while the base class holds a batched request for this cache key.
     */
    public boolean isRequestInFlight(int cachedKey) {
        BatchedRequestId id = getBatchedRequest(cachedKey);
        return id != null;
    }

    public boolean isInRequest(BusinessRequestId reqId) {
        // Finds the batch under the id's own cache key and checks by equals whether the id is one
        // of its members; no batch or no member list gives false.
        int type = reqId.getCachedKey();
        BatchedRequestId id = getBatchedRequest(type);
        if (id != null) {
            List<BusinessRequestId> requestIds = id.getBusinessRequestIds();
            if (requestIds != null) {
                for (BusinessRequestId req : requestIds) {
                    if (reqId.equals(req)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void cacheData(int cachedKey, UseCase.RequestValues requestValues, LoadActonMark action, Object extra, UseCase.ResponseValue data) {
        // Paged requests skip the cache on LOAD_MORE, so a refresh followed by a load-more leaves
        // the refresh result stored; non-paged requests are always cached while caching is on.
        if (mShouldCacheData) {
            if (requestValues instanceof UseCase.PagedRequestValues) {
                if (action != LoadActonMark.LOAD_MORE) {
                    super.cacheData(cachedKey, requestValues, action, extra, data);
                }
            } else {
                super.cacheData(cachedKey, requestValues, action, extra, data);
            }
        }
    }

    @Override
    protected int getCacheKey(int typeAsKey, UseCase.RequestValues requestValues, Object extra, LoadActonMark loadActonMark) {
        // Pricing request values key the cache by their own hash key, so each distinct hash key
        // gets its own entry; other request types fall back to the base key.
        if (requestValues instanceof PricingOrdersUseCaseHandlerWrapper.RequestValues) {
            return requestValues.getHashKey();
        }
        return super.getCacheKey(typeAsKey, requestValues, extra, loadActonMark);
    }

    public <W> W getData(PricingOrdersUseCaseHandlerWrapper.RequestValues requestValues) {
        // Looks up by the request's hash key, the same key getCacheKey produces. Unknown types
        // throw even when data exists, and the unchecked cast means a wrong W fails at the caller.
        int cachedKey = requestValues.getHashKey();
        Object o = super.getData(cachedKey);
        switch (requestValues.getType()) {
            case PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY:
            case PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_OPPOSITE:
            case PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_ORDER_PENDING:
                return o != null ? (W) o : null;
            default:
                throw new RuntimeException("Unknown type " + cachedKey);
        }
    }

    public void registerDataUpdateListener(int type, DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> callback) {
        Set<DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue>> callbacks = mGlobalCallbacks.get(type);
        if (callbacks == null) {
            callbacks = new HashSet<>();
            mGlobalCallbacks.put(type, callbacks);
        }
        callbacks.add(callback);
    }

    public void unregisterDataUpdateListener(int type, DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> callback) {
        Set<DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue>> callbacks = mGlobalCallbacks.get(type);
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    @Override
    protected void onDataLoaded(int type, UseCase.RequestValues requestValues, LoadActonMark action, Object extra, UseCase.ResponseValue data) {
        // Read before the super call, which may replace what is stored, so oldData holds the
        // earlier value.
        Object oldData = getData(type);

        super.onDataLoaded(type, requestValues, action, extra, data);

        Object newData = data;
        Set<DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue>> callbacks = mGlobalCallbacks.get(type);
        if (callbacks != null) {
            // Listeners are told when nothing was stored before or when the new data is not equal
            // to the old; a reload returning equal data notifies no one.
            if (oldData == null) {
                for (DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> c : callbacks) {
                    c.onLoadSucceed(requestValues, action, extra, data);
                }
            } else {
                if (!newData.equals(oldData)) {
                    for (DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> c : callbacks) {
                        c.onLoadSucceed(requestValues, action, extra, data);
                    }
                }
            }
        }
    }

    @Override
    protected BusinessRequestId loadData(int typeAsKey, UseCase.RequestValues requestValues, Object extra, LoadActonMark loadActonMark, DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> callback) {
        BusinessRequestId requestId = super.loadData(typeAsKey, requestValues, extra, loadActonMark, callback);

        // Each returned id is appended to its type's list so cancel(int) and cancel() can stop it
        // later.
        List<BusinessRequestId> requestIdList = mBusinessRequestIdMap.get(typeAsKey);
        if (requestIdList == null) {
            requestIdList = new LinkedList<>();
            mBusinessRequestIdMap.put(typeAsKey, requestIdList);
        }
        requestIdList.add(requestId);

        return requestId;
    }

    public BusinessRequestId loadPricingOrders(int typeAsKey, PricingOrdersUseCaseHandlerWrapper.RequestValues requestValues,
                                               LoadActonMark loadActonMark, Object extra,
                                               DataLoadCallback<PricingOrdersUseCaseHandlerWrapper.RequestValues, PricingOrdersUseCaseHandlerWrapper.ResponseValue> callback) {
        // The raw cast lets the typed pricing callback pass as the base's generic callback.
        return loadData(typeAsKey, requestValues, extra, loadActonMark, (DataLoadCallback) callback);
    }

    public BusinessRequestId loadAllPricingOrders(int typeAsKey, LoadActonMark loadActonMark, Object extra,
                                                  DataLoadCallback<PricingOrdersUseCaseHandlerWrapper.RequestValues, PricingOrdersUseCaseHandlerWrapper.ResponseValue> callback) {
        // Builds a request for every status, using typeAsKey both as the request type and as the
        // loader key.
        PricingOrdersUseCaseHandlerWrapper.RequestValues requestValues = new PricingOrdersUseCaseHandlerWrapper.RequestValues();
        requestValues.setType(typeAsKey);
        requestValues.setStatus(PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_ALL);
        return loadData(typeAsKey, requestValues, extra, loadActonMark, (DataLoadCallback) callback);
    }
}
