/*
 * Loads and saves the user's self-sale quotation preferences (products, quotation types, regions)
 * through the DataHelper base. The public load and save methods register this helper as the common
 * data listener, build the matching request values and hand them to loadOrPostData with a type
 * code. That type code picks which use-case wrapper createUseCaseHandlerWrapper builds. It also
 * picks which of the two listeners the success and failure callbacks forward to. Both listeners
 * are optional, so an operation whose listener is unset finishes without anyone hearing of it.
 */
package com.gallanex.app.store.presenter.data.helper;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.model.product.UserQuotationPreferences;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.repo.Repo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases;
import com.gallanex.app.store.presenter.core.ApplicationModule;

/**
 * 获取、设置：自售商品设置（品名，货物类别）
 */
public class SelfProductsSettingsHelper extends DataHelper<Helper.DefaultResponseValue> implements DataHelper.CommonDataListener<Helper.DefaultResponseValue> {
    /**
     * Type codes used as the shared key across loadOrPostData, createUseCaseHandlerWrapper and
     * both callbacks; they must stay distinct or results would reach the wrong listener.
     */
    public static final int TYPE_LOAD_PREFS = 1;
    public static final int TYPE_POST_PREFS = 2;

    /**
     * Receives results of saveSelfQuotationPrefs only; when null, save outcomes are dropped.
     */
    private SelfQuotationApplyListener mSelfQuotationApplyListener;
    /**
     * Receives results of loadSelfQuotationPrefs only; when null, load outcomes are dropped.
     */
    private SelfQuotationLoadListener mSelfQuotationLoadListener;

    public void setSelfQuotationApplyListener(SelfQuotationApplyListener listener) {
        mSelfQuotationApplyListener = listener;
    }

    public void setSelfQuotationLoadListener(SelfQuotationLoadListener loadListener) {
        mSelfQuotationLoadListener = loadListener;
    }

    /**
     * Only delegates to the base; the two listener fields are left as they are.
     */
    @Override
    public void cancel() {
        super.cancel();
    }

    public void loadSelfQuotationPrefs() {
        // Makes this helper the receiver, so results pass through onCommonDataLoadSucceed/Failed
        // and are then routed by type.
        setCommonDataListener(this);
        // The load request carries no parameters.
        UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.RequestValues requestValues = new UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.RequestValues();
        loadOrPostData(TYPE_LOAD_PREFS, requestValues);
    }

    public void saveSelfQuotationPrefs(UserQuotationPreferences prefs) {
        setCommonDataListener(this);
        UserQuotationPrefsUseCases.UserQuotationPrefsApplyUseCaseHandlerWrapper.RequestValues requestValues = new UserQuotationPrefsUseCases.UserQuotationPrefsApplyUseCaseHandlerWrapper.RequestValues();
        // Copies the three preference lists into the request; prefs must not be null.
        requestValues.setPrefProducts(prefs.getPrefProducts());
        requestValues.setPrefQuotationTypes(prefs.getPrefQuotationTypes());
        requestValues.setPrefRegions(prefs.getPrefRegions());
        loadOrPostData(TYPE_POST_PREFS, requestValues);
    }

    @Override
    protected AbsUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue> createUseCaseHandlerWrapper(int type) {
        // Any type other than the two constants leaves this null and returns it.
        AbsUseCaseHandlerWrapper absUseCaseHandlerWrapper = null;
        if (TYPE_LOAD_PREFS == type) {
            absUseCaseHandlerWrapper = new UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
            );
        } else if (TYPE_POST_PREFS == type) {
            absUseCaseHandlerWrapper = new UserQuotationPrefsUseCases.UserQuotationPrefsApplyUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
            );
        }
        return absUseCaseHandlerWrapper;
    }

    @Override
    protected Helper.DefaultResponseValue responseToData(int type, UseCase.ResponseValue response) {
        // Plain cast; both wrappers' response values must be DefaultResponseValue instances,
        // otherwise this throws ClassCastException.
        return (Helper.DefaultResponseValue) response;
    }

    @Override
    public void onCommonDataLoadSucceed(int type, Helper.DefaultResponseValue data) {
        switch (type) {
            case TYPE_LOAD_PREFS:{
                if (mSelfQuotationLoadListener != null) {
                    // Downcast is valid only because TYPE_LOAD_PREFS built the load wrapper, whose
                    // ResponseValue this is.
                    mSelfQuotationLoadListener.onSelfQuotationLoadSucceed((UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue) data);
                }
                break;
            }

            case TYPE_POST_PREFS: {
                if (mSelfQuotationApplyListener != null) {
                    // Likewise, TYPE_POST_PREFS built the apply wrapper, so its ResponseValue type
                    // is expected here.
                    mSelfQuotationApplyListener.onSelfQuotationApplySucceed((UserQuotationPrefsUseCases.UserQuotationPrefsApplyUseCaseHandlerWrapper.ResponseValue) data);
                }
                break;
            }
        }
    }

    @Override
    public void onCommonDataLoadFailed(int type, ApiException e) {
        // Failures are routed the same way as successes; an unknown type is silently ignored.
        switch (type) {
            case TYPE_LOAD_PREFS:{
                if (mSelfQuotationLoadListener != null) {
                    mSelfQuotationLoadListener.onSelfQuotationLoadFailed(e);
                }
                break;
            }

            case TYPE_POST_PREFS: {
                if (mSelfQuotationApplyListener != null) {
                    mSelfQuotationApplyListener.onSelfQuotationApplyFailed(e);
                }
                break;
            }
        }
    }

    /**
     * Callback pair for saving preferences; exactly one method fires per save that reaches the
     * callbacks.
     */
    public interface SelfQuotationApplyListener {
        void onSelfQuotationApplySucceed(UserQuotationPrefsUseCases.UserQuotationPrefsApplyUseCaseHandlerWrapper.ResponseValue response);

        void onSelfQuotationApplyFailed(ApiException e);

    }

    /**
     * Callback pair for loading preferences; exactly one method fires per load that reaches the
     * callbacks.
     */
    public interface SelfQuotationLoadListener {
        void onSelfQuotationLoadSucceed(UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue response);

        void onSelfQuotationLoadFailed(ApiException e);
    }


}
