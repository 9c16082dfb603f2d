/*
 * Decides whether a cached welcome ad can be shown, and separately triggers a sync of ad content.
 * Both loadWelcomeAd and syncAdContentIfNecessary run on one lazily created
 * WelcomeAdUseCaseHandlerWrapper, which is built from the application-wide executors and the LOGIC
 * repo. Each call first runs cancelPrevious on a wrapper that already exists. Load results are
 * sorted into an AdModelWrapper state and reported to the AdLoadListener as ready or pending,
 * while sync results go only to the AdSyncListener. cancel unbinds and drops the wrapper, so the
 * next call builds a fresh one.
 */
package com.gallanex.app.store.domain.usecase.app;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.app.WelcomeAdModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.presenter.core.ApplicationModule;

import java.io.File;

/**
 *
 * 综合管理广告的缓存情况，控制App界面显示与否
 */

public class AdManager {
    private static final String TAG = "AdManager";

    /**
     * Receives only the results of syncAdContentIfNecessary; when it is null, sync results are
     * dropped.
     */
    private AdSyncListener mAdSyncListener;
    /**
     * Receives only load outcomes; each notify helper null-checks it, so results that arrive while
     * no listener is set are discarded.
     */
    private AdLoadListener mListener;
    /**
     * Shared by load and sync requests; it is null until first use and becomes null again after
     * cancel.
     */
    private WelcomeAdUseCaseHandlerWrapper mWelcomeAdUseCaseHandlerWrapper;
    /**
     * 获取当前广告加载状态回调
     */
    public interface AdLoadListener {
        /**
         * 广告资源都OK，通知可以展示了
         */
        void onAdReady(WelcomeAdModel adModel);

        /**
         * 广告资源还没准备好，通知资源获取中
         */
        void onAdPending();
    }

    public interface AdSyncListener {

        void onAdSyncFinished(WelcomeAdModel adModel);

        void onAdSyncFailed(ApiException e);
    }

    private void notifyListenerAdReady(WelcomeAdModel adModel) {
        if (mListener != null) {
            mListener.onAdReady(adModel);
        }
    }

    private void notifyListenerAdPending() {
        if (mListener != null) {
            mListener.onAdPending();
        }
    }

    /**
     * 文件存在且不为空
     *
     * @param filePath 文件路径
     * @return 指定路径文件是否存在且长度大于0
     */
    private boolean checkFileExist(String filePath) {
        File file = new File(filePath);
        // A zero-length file counts as missing, so an image file of 0 bytes yields false just like
        // an absent one.
        return file.exists() && file.length() > 0;
    }

    public void syncAdContentIfNecessary() {
        syncWelcomeAdInternal();
    }

    public void cancel() {
        if (mWelcomeAdUseCaseHandlerWrapper != null) {
            // Nulling the field after unbind forces the next load or sync to construct a new
            // wrapper instead of reusing the unbound one.
            mWelcomeAdUseCaseHandlerWrapper.unbind(true);
            mWelcomeAdUseCaseHandlerWrapper = null;
        }
    }

    public void setAdSyncListener(AdSyncListener listener) {
        this.mAdSyncListener = listener;
    }

    public void setAdListener(AdLoadListener listener) {
        this.mListener = listener;
    }

    public AdLoadListener getListener() {
        return mListener;
    }

    public void loadWelcomeAd() {
        loadWelcomeAdInternal();
    }

    /**
     * Tags a loaded model with why it can or cannot be shown. Only STATE_OK can lead to onAdReady;
     * the two no-cache states are reported identically, as pending.
     */
    class AdModelWrapper {
        final static int STATE_AD_NO_CACHE = 1;
        final static int STATE_IMAGE_NO_CACHE = 2;
        final static int STATE_OK = 3;

        private WelcomeAdModel adModel;
        private int state;

        public AdModelWrapper(WelcomeAdModel adModel, int state) {
            this.adModel = adModel;
            this.state = state;
        }
    }


    /**
     * 欢迎页图片缓存完毕，判断能否展示
     *
     * @param adModelWrapper AdModelWrapper包裹后的model
     */
    private void onWelcomeAdLoaded(AdModelWrapper adModelWrapper) {
        int state = adModelWrapper.state;
        // Ready needs both a cached image (STATE_OK) and isEnable(); for example, an ad whose
        // image is on disk but which is disabled still yields onAdPending.
        if (state == AdModelWrapper.STATE_OK) {
            WelcomeAdModel adModel = adModelWrapper.adModel;
            if (adModel.isEnable()) {
                notifyListenerAdReady(adModel);
            } else {
                notifyListenerAdPending();
            }
        } else {
            notifyListenerAdPending();
        }
    }

    /**
     * 欢迎页数据载入失败
     */
    private void onWelcomeAdLoadedFailed(ApiException e) {
        // Failures are not surfaced as errors: the listener only learns that the ad is pending,
        // and the exception is not passed on.
        notifyListenerAdPending();
    }

    private void syncWelcomeAdInternal() {
        if (mWelcomeAdUseCaseHandlerWrapper == null) {
            mWelcomeAdUseCaseHandlerWrapper = new WelcomeAdUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
            );
        } else {
            // Because the wrapper is reused, a sync started while a load is in flight, or the
            // reverse, first runs cancelPrevious on that same wrapper.
            mWelcomeAdUseCaseHandlerWrapper.cancelPrevious();
        }

        WelcomeAdUseCaseHandlerWrapper.RequestValues values = new WelcomeAdUseCaseHandlerWrapper.RequestValues();
        // The sync action makes executeUseCase pass true to getWelcomeAd; the load path keeps the
        // default cache action, which passes false.
        values.setAction(WelcomeAdUseCaseHandlerWrapper.RequestValues.ACTION_SYNC_AD_CONTENT);
        mWelcomeAdUseCaseHandlerWrapper.execute(values, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                new UseCaseHandlerWrapper.DataLoadCallback<WelcomeAdUseCaseHandlerWrapper.RequestValues, WelcomeAdUseCaseHandlerWrapper.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(WelcomeAdUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark actionMark, Object extra, WelcomeAdUseCaseHandlerWrapper.ResponseValue response) {
                        if (mAdSyncListener != null) {
                            mAdSyncListener.onAdSyncFinished(response.getData());
                        }
                    }

                    @Override
                    public void onLoadFailed(WelcomeAdUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark actionMark, Object extra, ApiException e) {
                        if (mAdSyncListener != null) {
                            mAdSyncListener.onAdSyncFailed(e);
                        }
                    }
                });
    }


    private void loadWelcomeAdInternal() {
        if (mWelcomeAdUseCaseHandlerWrapper == null) {
            mWelcomeAdUseCaseHandlerWrapper = new WelcomeAdUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
            );
        } else {
            mWelcomeAdUseCaseHandlerWrapper.cancelPrevious();
        }

        // Left at its default Action_GET_CACHE_AD, so the repo is queried with false.
        WelcomeAdUseCaseHandlerWrapper.RequestValues values = new WelcomeAdUseCaseHandlerWrapper.RequestValues();
        mWelcomeAdUseCaseHandlerWrapper.execute(values, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                new UseCaseHandlerWrapper.DataLoadCallback<WelcomeAdUseCaseHandlerWrapper.RequestValues, WelcomeAdUseCaseHandlerWrapper.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(WelcomeAdUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark actionMark, Object extra, WelcomeAdUseCaseHandlerWrapper.ResponseValue response) {
                        WelcomeAdModel welcomeAd = response.getData();
                        AdModelWrapper wrapper;
                        // Classification order: a null model gives STATE_AD_NO_CACHE; a model
                        // whose getFilePath is null or names a missing or empty file gives
                        // STATE_IMAGE_NO_CACHE; anything else gives STATE_OK.
                        if (welcomeAd == null) {
                            wrapper = new AdModelWrapper(welcomeAd, AdModelWrapper.STATE_AD_NO_CACHE);
                        } else {
                            String imgPath = welcomeAd.getFilePath();
                            // The null test must come first, because new File(null) throws a
                            // NullPointerException inside checkFileExist.
                            if (imgPath == null || !checkFileExist(imgPath)) {
                                wrapper = new AdModelWrapper(welcomeAd, AdModelWrapper.STATE_IMAGE_NO_CACHE);
                            } else {
                                //  图片缓存OK
                                wrapper = new AdModelWrapper(welcomeAd, AdModelWrapper.STATE_OK);
                            }
                        }
                        onWelcomeAdLoaded(wrapper);
                    }

                    @Override
                    public void onLoadFailed(WelcomeAdUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark actionMark, Object extra, ApiException e) {
                        onWelcomeAdLoadedFailed(e);
                    }
                });
    }

}
