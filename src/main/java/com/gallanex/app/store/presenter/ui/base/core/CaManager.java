/*
 * Runs the CaModel lookup and two kinds of verify-status query through one lazily created
 * DataHelper per kind, kept in this manager's fields. Each plain load method creates its helper on
 * first use, calls cancelRequest on it, then starts the new load. The WithProgress variants wrap
 * the caller's callback in CancellableDataLoadCallbackWrapper, which shows a cancelable progress
 * dialog. When the user dismisses that dialog, the wrapper stops forwarding results and cancels
 * the matching helper's request. cancelAll cancels and drops every helper, and the next load
 * rebuilds it.
 */
package com.gallanex.app.store.presenter.ui.base.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.widget.TextView;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.user.CaContractVerifyMetaModel;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.model.user.CaUserOrContractVerifyResultModel;
import com.gallanex.app.store.domain.model.user.CaUserVerifyMetaModel;
import com.gallanex.app.store.domain.repo.Repo;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.user.CaDataHandlerWrapper;
import com.gallanex.app.store.domain.usecase.user.CaUseCases;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.DataHelper;
import com.gallanex.app.store.utils.StyleHelper;

public class CaManager {
    /**
     * Each helper is null until its first load and again after cancelAll. The cancel hooks in the
     * WithProgress methods read these fields at cancel time, so they reach whichever helper is
     * current then.
     */
    private CaUserVerifyStatusHelper mCaUserVerifyStatusHelper;
    private CaContractVerifyStatusHelper mCaContractVerifyStatusHelper;
    private CaDataHelper mCaDataHelper;


    /**
     * Turns on inter-word justification for the given TextView. The call exists only from API 26,
     * so older devices keep the default alignment.
     */
    public void test(TextView textView){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
    /**
     * Goes through the one-argument loadCaModel, so a CaModel the helper already holds is reported
     * without a new request. With a null callback no wrapper or dialog is created, and the load
     * runs with no one listening.
     */
    public void loadUserStatusWithProgress(@NonNull final Activity context, final UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, Helper.DataResponseValue<CaModel>> callback){
        CancellableDataLoadCallbackWrapper cancellableCallback = null;
        if (callback != null){
            cancellableCallback = new CancellableDataLoadCallbackWrapper(callback, context){
                // The base call sets the cancelled flag first, so later results are dropped. Then
                // the CaModel request is cancelled if the helper still exists. A caller
                // implementing DataLoadCallbackExt is told through onLoadCancelled with LOAD and a
                // null id and payload.
                @Override
                protected void onUserCancelled() {
                    super.onUserCancelled();
                    if (mCaDataHelper != null) {
                        mCaDataHelper.cancelRequest();
                    }
                    if (callback instanceof UseCaseHandlerWrapper.DataLoadCallbackExt){
                        ((UseCaseHandlerWrapper.DataLoadCallbackExt)callback).onLoadCancelled(null, UseCaseHandlerWrapper.LoadActonMark.LOAD, null);
                    }
                }
            };
        }
        // The dialog goes up before the load starts, so a result delivered synchronously from held
        // data hides it again at once instead of leaving it open.
        if (cancellableCallback != null) {
            cancellableCallback.onStart();
        }
        // The raw cast lets the wrapper, typed on the base request and response types, pass where
        // narrower generic types are declared.
        loadCaModel((UseCaseHandlerWrapper.DataLoadCallback) cancellableCallback);
    }

    /**
     * Same wrapper flow as loadUserStatusWithProgress. Here a dialog cancel cancels the contract
     * verify helper's request, and metaModel goes to loadContractVerifyStatus unchanged.
     */
    public void loadContractVerifyStatusWithProgress(@NonNull final Activity context, CaContractVerifyMetaModel metaModel, final UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, Helper.DefaultResponseValue> callback){
        CancellableDataLoadCallbackWrapper cancellableCallback = null;
        if (callback != null){
            cancellableCallback = new CancellableDataLoadCallbackWrapper(callback, context){
                @Override
                protected void onUserCancelled() {
                    super.onUserCancelled();
                    if (mCaContractVerifyStatusHelper != null) {
                        mCaContractVerifyStatusHelper.cancelRequest();
                    }
                    if (callback instanceof UseCaseHandlerWrapper.DataLoadCallbackExt){
                        ((UseCaseHandlerWrapper.DataLoadCallbackExt)callback).onLoadCancelled(null, UseCaseHandlerWrapper.LoadActonMark.LOAD, null);
                    }
                }
            };
        }
        if (cancellableCallback != null) {
            cancellableCallback.onStart();
        }
        loadContractVerifyStatus(metaModel, (UseCaseHandlerWrapper.DataLoadCallback) cancellableCallback);
    }
    /**
     * Same wrapper flow for the user verify query; queryCa and metaModel go into the request
     * values built by CaUserVerifyStatusHelper.
     */
    public void loadUserVerifyStatusWithProgress(@NonNull final Activity context, boolean queryCa, CaUserVerifyMetaModel metaModel, final UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, Helper.DefaultResponseValue> callback){
        CancellableDataLoadCallbackWrapper cancellableCallback = null;
        if (callback != null){
            cancellableCallback = new CancellableDataLoadCallbackWrapper(callback, context){
                @Override
                protected void onUserCancelled() {
                    super.onUserCancelled();
                    if (mCaUserVerifyStatusHelper != null) {
                        mCaUserVerifyStatusHelper.cancelRequest();
                    }
                    if (callback instanceof UseCaseHandlerWrapper.DataLoadCallbackExt){
                        ((UseCaseHandlerWrapper.DataLoadCallbackExt)callback).onLoadCancelled(null, UseCaseHandlerWrapper.LoadActonMark.LOAD, null);
                    }
                }
            };
        }
        if (cancellableCallback != null) {
            cancellableCallback.onStart();
        }
        loadUserVerifyStatus(queryCa, metaModel, (UseCaseHandlerWrapper.DataLoadCallback) cancellableCallback);
    }

    /**
     * The helper is created on first use and reused afterwards. Its cancelRequest is called before
     * every load, so the new query is started only after that call.
     */
    public void loadUserVerifyStatus(boolean queryCa, CaUserVerifyMetaModel metaModel, UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, Helper.DataResponseValue<CaModel>> callback){
        if (mCaUserVerifyStatusHelper == null) {
            mCaUserVerifyStatusHelper = new CaUserVerifyStatusHelper();
        }
        mCaUserVerifyStatusHelper.cancelRequest();
        mCaUserVerifyStatusHelper.load(queryCa, metaModel, (UseCaseHandlerWrapper.DataLoadCallback)callback);
    }

    public void loadContractVerifyStatus(CaContractVerifyMetaModel metaModel, UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, Helper.DataResponseValue<CaModel>> callback){
        if (mCaContractVerifyStatusHelper == null) {
            mCaContractVerifyStatusHelper = new CaContractVerifyStatusHelper();
        }
        mCaContractVerifyStatusHelper.cancelRequest();
        mCaContractVerifyStatusHelper.load(metaModel, (UseCaseHandlerWrapper.DataLoadCallback)callback);
    }
    /**
     * With forceLoad false this acts like the one-argument overload and may answer from the
     * CaModel the helper holds. With true, a request is always started.
     */
    public void loadCaModel(boolean forceLoad, UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, Helper.DataResponseValue<CaModel>> callback){
        if (mCaDataHelper == null) {
            mCaDataHelper = new CaDataHelper();
        }
        mCaDataHelper.cancelRequest();
        mCaDataHelper.load(forceLoad, (UseCaseHandlerWrapper.DataLoadCallback)callback);
    }

    /**
     * Never forces a request. If the helper already holds a CaModel, the callback gets it
     * synchronously, before this method returns.
     */
    public void loadCaModel(UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, Helper.DataResponseValue<CaModel>> callback){
        if (mCaDataHelper == null) {
            mCaDataHelper = new CaDataHelper();
        }
        mCaDataHelper.cancelRequest();
        mCaDataHelper.load((UseCaseHandlerWrapper.DataLoadCallback)callback);
    }

    /**
     * Each helper is cancelled and then set to null, so later loads create fresh helpers and the
     * WithProgress cancel hooks skip their cancelRequest call.
     */
    public void cancelAll() {
        if (mCaDataHelper != null){
            mCaDataHelper.cancel();
            mCaDataHelper = null;
        }
        if (mCaContractVerifyStatusHelper != null) {
            mCaContractVerifyStatusHelper.cancel();
            mCaContractVerifyStatusHelper = null;
        }
        if (mCaUserVerifyStatusHelper != null) {
            mCaUserVerifyStatusHelper.cancel();
            mCaUserVerifyStatusHelper = null;
        }
    }

    // Shows a progress dialog while loading and stops forwarding results once the user cancels it.
    public static class CancellableDataLoadCallbackWrapper implements UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue>{
        /**
         * The caller's callback, stored raw; results reach it only while mCancelled is false.
         */
        private UseCaseHandlerWrapper.DataLoadCallback mCallback;
        /**
         * Activity hosting the dialog. It stays null with the one-argument constructor, and then
         * no dialog is shown or hidden.
         */
        private Activity mContext;

        private boolean mCancelled;
        /**
         * Set only by showProgress, so hideProgress asks StyleHelper to hide a dialog only when
         * one was shown.
         */
        private boolean mProgressShowing;

        /**
         * Gives the same result as the two-argument constructor.
         */
        public static CancellableDataLoadCallbackWrapper wrap(UseCaseHandlerWrapper.DataLoadCallback callback, Activity activity){
            CancellableDataLoadCallbackWrapper wrapper = new CancellableDataLoadCallbackWrapper(callback);
            wrapper.mContext = activity;
            return wrapper;
        }

        public CancellableDataLoadCallbackWrapper(UseCaseHandlerWrapper.DataLoadCallback callback){
            this.mCallback = callback;
        }

        public CancellableDataLoadCallbackWrapper(UseCaseHandlerWrapper.DataLoadCallback callback, Activity context){
            this.mCallback = callback;
            this.mContext = context;
        }

        public void setCancelled(boolean cancelled) {
            mCancelled = cancelled;
        }

        /**
         * Runs when the user dismisses the dialog. Subclasses call super first so the flag is set
         * before they cancel requests or notify callers.
         */
        protected void onUserCancelled(){
            setCancelled(true);
        }

        public void onStart(){
            showProgress(true);
        }

        private void hideProgress(){
            Activity context = this.mContext;
            // Returns early for a missing, finishing or destroyed activity, leaving
            // mProgressShowing as it was.
            if (context == null || context.isFinishing() || context.isDestroyed()){
                return;
            }
            if (mProgressShowing) {
                StyleHelper.hideProgress(context);
            }
            mProgressShowing = false;
        }

        private void showProgress(boolean cancelable) {
            Activity context = this.mContext;
            if (context == null || context.isFinishing() || context.isDestroyed()){
                return;
            }
            // The listener routes a user dismissal of the dialog into onUserCancelled.
            StyleHelper.showProgress(context, null, cancelable, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    onUserCancelled();
                }
            });
            mProgressShowing = true;
        }

        private void showProgress() {
            showProgress(true);
        }

        @Override
        public void onLoadSucceed(UseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark loadActonMark, Object payload, UseCase.ResponseValue data) {
            // The dialog is hidden even after cancellation, then the result is forwarded only if
            // not cancelled, so a cancelled load's success is dropped silently.
            hideProgress();
            if (!mCancelled && mCallback != null) {
                mCallback.onLoadSucceed(id, loadActonMark, payload, data);
            }
        }

        @Override
        public void onLoadFailed(UseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark loadActonMark, Object payload, ApiException exception) {
            // Failures follow the same rule as successes.
            hideProgress();
            if (!mCancelled && mCallback != null) {
                mCallback.onLoadFailed(id, loadActonMark, payload, exception);
            }
        }
    }
    /**
     * Runs the user verify query with caching disabled. The request carries metaModel and queryCa,
     * and the result model comes from CaUserVerifyResultResponseValue.
     */
    class CaUserVerifyStatusHelper extends DataHelper<CaUserOrContractVerifyResultModel> {
        @Override
        protected boolean shouldCacheData() {
            return false;
        }

        @Override
        public void cancel() {
            super.cancel();
            setCommonDataListener(null);
        }

        public void load(boolean queryCa, CaUserVerifyMetaModel metaModel){
            load(queryCa, metaModel, null);
        }


        public void load(boolean queryCa, CaUserVerifyMetaModel metaModel,  UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, UseCase.ResponseValue> callback){
            loadAndCache(queryCa, metaModel, callback);
        }

        private void loadAndCache(boolean queryCa, CaUserVerifyMetaModel metaModel,  UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, UseCase.ResponseValue> callback){
            // Each helper here uses data type 0 for its single request kind.
            loadOrPostData(0, createRequestValues(metaModel, queryCa), (UseCaseHandlerWrapper.DataLoadCallback) callback);
        }

        private UseCase.RequestValues createRequestValues(CaUserVerifyMetaModel metaModel, boolean queryCa){
            return new CaUseCases.CaUserVerifyResultRequestValues(metaModel, queryCa);
        }

        @Override
        protected CommonUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue> createUseCaseHandlerWrapper(int dataType) {
            // The cast goes through the raw CommonUseCaseHandlerWrapper type because the concrete
            // wrapper's generic parameters differ from the declared return type.
            return (CommonUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue>) (CommonUseCaseHandlerWrapper) new CaUseCases.CaUserVerifyHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(), (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
        }

        @Override
        protected CaUserOrContractVerifyResultModel responseToData(int dataType, UseCase.ResponseValue responseData) {
            return ((CaUseCases.CaUserVerifyResultResponseValue)responseData).resultModel;
        }
    }

    /**
     * Contract counterpart of the user verify helper; the request carries only metaModel, and the
     * result comes from CaContractVerifyResultResponseValue.
     */
    class CaContractVerifyStatusHelper extends DataHelper<CaUserOrContractVerifyResultModel> {
        @Override
        protected boolean shouldCacheData() {
            return false;
        }

        @Override
        public void cancel() {
            super.cancel();
            setCommonDataListener(null);
        }

        public void load(CaContractVerifyMetaModel metaModel){
            load(metaModel, null);
        }


        public void load(CaContractVerifyMetaModel metaModel,  UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, UseCase.ResponseValue> callback){
            loadAndCache(metaModel, callback);
        }

        private void loadAndCache(CaContractVerifyMetaModel metaModel,  UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, UseCase.ResponseValue> callback){
            loadOrPostData(0, createRequestValues(metaModel), (UseCaseHandlerWrapper.DataLoadCallback) callback);
        }

        private UseCase.RequestValues createRequestValues(CaContractVerifyMetaModel metaModel){
            return new CaUseCases.CaContractVerifyResultRequestValues(metaModel);
        }

        @Override
        protected CommonUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue> createUseCaseHandlerWrapper(int dataType) {
            return (CommonUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue>) (CommonUseCaseHandlerWrapper) new CaUseCases.CaUserVerifyHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(), (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
        }

        @Override
        protected CaUserOrContractVerifyResultModel responseToData(int dataType, UseCase.ResponseValue responseData) {
            return ((CaUseCases.CaContractVerifyResultResponseValue)responseData).resultModel;
        }
    }

    /**
     * Unlike the verify helpers, this one can answer from data it already holds via getData(0).
     */
    class CaDataHelper extends DataHelper<CaModel> {
        @Override
        protected boolean shouldCacheData() {
            return false;
        }

        @Override
        public void cancel() {
            super.cancel();
            setCommonDataListener(null);
        }

        public void load(){
            load(null);
        }

        public void load(boolean forceLoad, UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, UseCase.ResponseValue> callback){
            // Example: with forceLoad false, if getData(0) returns a model, the callback gets
            // onLoadSucceed with a new DefaultRequestValues, LOAD, a null payload and
            // getResponseValue(0), and no request is made. With a null callback the method just
            // returns.
            if (!forceLoad){
                CaModel data = getData(0);
                if (data != null){
                    if (callback != null) {
                        callback.onLoadSucceed(Helper.DefaultRequestValues.create(), UseCaseHandlerWrapper.LoadActonMark.LOAD, null, getResponseValue(0));
                    }
                    return;
                }
            }
            loadAndCache(callback);
        }


        public void load(UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, UseCase.ResponseValue> callback){
            CaModel data = getData(0);
            if (data != null){
                if (callback != null) {
                    callback.onLoadSucceed(Helper.DefaultRequestValues.create(), UseCaseHandlerWrapper.LoadActonMark.LOAD, null, getResponseValue(0));
                }
                return;
            }
            loadAndCache(callback);
        }

        private void loadAndCache(UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, UseCase.ResponseValue> callback){
            loadOrPostData(0, createRequestValues(), (UseCaseHandlerWrapper.DataLoadCallback) callback);
        }

        private UseCase.RequestValues createRequestValues(){
            return new Helper.DefaultRequestValues();
        }

        @Override
        protected CommonUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue> createUseCaseHandlerWrapper(int dataType) {
            return (CommonUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue>) (CommonUseCaseHandlerWrapper) new CaDataHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(), (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
        }

        @Override
        protected CaModel responseToData(int dataType, UseCase.ResponseValue responseData) {
            // Unchecked cast: the response is taken to be a DataResponseValue holding the CaModel.
            return ((Helper.DataResponseValue<CaModel>)responseData).getData();
        }
    }
}
