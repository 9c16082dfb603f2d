/*
 * Base for helpers that run one use case per integer type and hand the result to a single
 * listener. loadOrPostData creates a wrapper for each type on first use through
 * createUseCaseHandlerWrapper and keeps it in mUseCases. Success and failure pass through
 * onLoadOrPostSucceed and onLoadOrPostFailed before any per-call callback. Successful responses
 * are cached per type, and getData converts the cached one with responseToData when asked.
 * cancelRequest drops one type's wrapper and cancel drops every wrapper and the cache; after
 * either, isCancelled reports true and the listener is no longer told of results.
 */
package com.gallanex.app.store.presenter.data.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.repo.Repo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.utils.ActivityUtils;

public abstract class DataHelper<D> {

    /**
     * Wrappers keyed by type; null until the first load and set back to null by cancel.
     */
    protected SparseArray<CommonUseCaseHandlerWrapper<Repo,UseCase.RequestValues, UseCase.ResponseValue>> mUseCases;

    /**
     * Last successful response per type. Caching does not check isCancelled, so a response is
     * stored even for a type whose wrapper was removed.
     */
    private SparseArray<UseCase.ResponseValue> mResponseValues;

    public static final int TYPE_DEFAULT = 0;

    private CommonDataListener<D> mListener;

    protected void setCommonDataListener(CommonDataListener<D> listener){
        mListener = listener;
    }

    /**
     * True when no wrapper exists for the type, so a type never loaded or removed by cancelRequest
     * counts as cancelled; otherwise the wrapper's subscription state decides.
     */
    protected boolean isCancelled(int type){
        boolean cancel = true;
        if(mUseCases != null){
            CommonUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue> useCase = mUseCases.get(type);
            if(useCase != null){
                cancel = useCase.isAllUnsubscribed();
            }
        }
        return cancel;
    }
    public void cancelRequest(){
        cancelRequest(TYPE_DEFAULT);
    }
    public void cancelRequest(int type){
        if(mUseCases != null){
            CommonUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue> useCase = mUseCases.get(type);
            if(useCase != null){
                useCase.unbind();
                // With the wrapper gone, isCancelled(type) is true, so a late result for this type
                // no longer reaches the listener.
                mUseCases.remove(type);
            }
        }
    }
    public void cancel(){
        if(mUseCases != null){
            int size = mUseCases.size();
            for(int i = 0; i < size; i++){
                // keyAt gives the type key at each index; the array is cleared only after the
                // loop, so the indexes stay valid while it runs.
                CommonUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue> useCase = mUseCases.get(mUseCases.keyAt(i));
                if(useCase != null){
                    useCase.unbind(true);
                }
            }
            mUseCases.clear();
            // The next loadOrPostData builds a fresh array and new wrappers.
            mUseCases = null;
            if(mResponseValues != null){
                mResponseValues.clear();
                mResponseValues = null;
            }
        }
    }

    protected abstract CommonUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue> createUseCaseHandlerWrapper(int type);

    protected void loadOrPostData(final int type, UseCase.RequestValues requestValues) {
        loadOrPostData(type, requestValues, (UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue>) null);
    }
    protected void loadOrPostData(final int type, UseCase.RequestValues requestValues, UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> callback) {
        loadOrPostData(type, requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, callback);
    }
    protected void loadOrPostData(final int type, UseCase.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actionMark
            , final UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> callback) {
        if(mUseCases == null){
            mUseCases = new SparseArray<>();
        }
        // One wrapper per type is reused, so a second call for type 0 cancels the first call's
        // pending work before running the new request.
        CommonUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue> basePostUseCase = mUseCases.get(type);

        if(basePostUseCase ==  null){
            basePostUseCase = createUseCaseHandlerWrapper(type);
            mUseCases.put(type, basePostUseCase);
        } else {
            basePostUseCase.cancelPrevious();
        }
        basePostUseCase.execute(requestValues, actionMark, type, new UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue>() {
            @Override
            public void onLoadSucceed(UseCase.RequestValues requestModel, UseCaseHandlerWrapper.LoadActonMark actonMark, Object id, UseCase.ResponseValue responseModel) {
                // The base handling runs before the caller's callback, so by the time the callback
                // runs the new response is already cached.
                onLoadOrPostSucceed(responseModel, type);
                if(callback != null){
                    callback.onLoadSucceed(requestModel, actonMark, id, responseModel);
                }
            }

            @Override
            public void onLoadFailed(UseCase.RequestValues requestModel, UseCaseHandlerWrapper.LoadActonMark actonMark, Object id, ApiException e) {
                onLoadOrPostFailed(e, type);
                if (callback != null) {
                    callback.onLoadFailed(requestModel, actonMark, id, e);
                }
            }
        });
    }

    protected void onLoadOrPostFailed(ApiException e, int type){
        if(mListener != null && !isCancelled(type)){
            mListener.onCommonDataLoadFailed(type, e);
        }
    }
    protected boolean shouldCacheData(){
        // Subclasses can return false to skip caching, and getData then returns null for that
        // type.
        return true;
    }
    protected void onLoadOrPostSucceed(UseCase.ResponseValue response, int type){
        // The listener is told before the response is cached, so a listener that calls getData
        // here still gets the previous response for this type.
        if(mListener != null && !isCancelled(type)){
            mListener.onCommonDataLoadSucceed(type, responseToData(type, response));
        }
        if(shouldCacheData()){
            if(mResponseValues == null){
                mResponseValues = new SparseArray<>();
            }
            mResponseValues.put(type, response);
        }
    }

    protected abstract D responseToData(int type, UseCase.ResponseValue r);

    /**
     * Converts the cached response on every call instead of keeping the converted data; null when
     * nothing is cached for the type.
     */
    protected D getData(int type){
        UseCase.ResponseValue r = getResponseValue(type);
        return r == null ? null : responseToData(type, r);
    }

    protected UseCase.ResponseValue getResponseValue(int type){
        return mResponseValues != null ? mResponseValues.get(type, null) : null;
    }

    /**
     * True only for a context that resolves to an Activity that is not finishing and, from API 17
     * where isDestroyed exists, not destroyed. A null context, or one with no Activity, gives
     * false.
     */
    public static boolean checkActivityAlive(Context context){
        boolean alive = false;

        if(context != null){
            Activity activity = ActivityUtils.scanForActivity(context);
            if(activity != null
                    && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())
                    && !activity.isFinishing()){
                alive = true;
            }
        }
        return alive;
    }

    public interface DataLoadListener<D> {
        void onDataRequestSucceed(int type, D data);

        void onDataRequestFailed(int type, ApiException e);
    }

    public interface CommonDataListener<T> {
        void onCommonDataLoadSucceed(int type, T data);

        void onCommonDataLoadFailed(int type, ApiException e);
    }

    public interface DataListener<T extends Helper.DefaultResponseValue> extends DataLoadListener<T> {
    }
}
