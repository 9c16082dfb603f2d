/*
 * start resolves the context to an Activity and opens the URL with ACTION_VIEW. It then registers
 * a one-time lifecycle listener on the Application. When that same activity resumes, meaning the
 * user came back, the listener unregisters itself and queryResult asks the server through
 * CaManager. A failure before that point, either no activity or nothing able to open the URL,
 * reports an unsuccessful Result at once. The callback receives either a plain failed Result or a
 * CaUserOrContractVerifyResult whose successful flag follows the model's isVerified.
 */
package com.gallanex.app.store.presenter.impl.auth;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.user.CaContractVerifyMetaModel;
import com.gallanex.app.store.domain.model.user.CaUserOrContractVerifyResultModel;
import com.gallanex.app.store.domain.model.user.CaUserVerifyMetaModel;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.user.CaUseCases;
import com.gallanex.app.store.presenter.ui.base.core.CaManager;
import com.gallanex.app.store.utils.ActivityUtils;

/**
 * Opens the verification page the server returned, and when the user comes back to the app asks
 * the server for the verification result and reports it. Type 2 is a contract-stamp verification;
 * the others verify the user (type 3, the one-shot check, does not ask for the CA state).
 */
public class Client {
    private static final int TYPE_CONTRACT = 2;
    private static final int TYPE_ONE_SHOT = 3;

    public interface Callback {
        void onReceiveResult(Result result);
    }

    public static class Result {
        public final int type;
        public final boolean successful;

        public Result(int type, boolean successful) {
            this.type = type;
            this.successful = successful;
        }

        @Override
        public String toString() {
            return "Result{type=" + type + ", successful=" + successful + "}";
        }
    }

    public static class CaUserOrContractVerifyResult extends Result {
        public final CaUserOrContractVerifyResultModel resultModel;

        public CaUserOrContractVerifyResult(int type, CaUserOrContractVerifyResultModel resultModel) {
            // A null model counts as unsuccessful, so callers can trust successful without
            // checking resultModel first.
            super(type, resultModel != null && resultModel.isVerified());
            this.resultModel = resultModel;
        }
    }

    /**
     * One manager per Client, shared by every query this instance makes.
     */
    private final CaManager mCaManager = new CaManager();

    public void start(Context context, final int type, String url, final Object metaModel, final Callback callback) {
        final Activity activity = ActivityUtils.scanForActivity(context);
        if (activity == null) {
            callback.onReceiveResult(new Result(type, false));
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            callback.onReceiveResult(new Result(type, false));
            return;
        }
        // The listener is registered after startActivity returns, so a failed launch leaves
        // nothing registered.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                // Other activities resuming are ignored; only the activity that opened the page
                // triggers the query, and it does so once because the listener removes itself
                // first.
                if (a == activity) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    queryResult(activity, type, metaModel, callback);
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // If the activity is destroyed before it resumes, the listener is dropped and the
                // callback is never called.
                if (a == activity) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    private void queryResult(Activity activity, final int type, Object metaModel, final Callback callback) {
        UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, Helper.DefaultResponseValue> loadCallback =
                new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, Helper.DefaultResponseValue>() {
                    @Override
                    public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, ApiException e) {
                        // Any load failure is reported as an unsuccessful result of the same type,
                        // with no model.
                        callback.onReceiveResult(new Result(type, false));
                    }

                    @Override
                    public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, Helper.DefaultResponseValue data) {
                        // The success payload is cast to CaCommonVerifyResultResponseValue to read
                        // resultModel; a null model becomes an unsuccessful result.
                        callback.onReceiveResult(new CaUserOrContractVerifyResult(type,
                                ((CaUseCases.CaCommonVerifyResultResponseValue) data).resultModel));
                    }
                };
        // metaModel must match the type: CaContractVerifyMetaModel for type 2 and
        // CaUserVerifyMetaModel otherwise, or the cast throws ClassCastException.
        if (type == TYPE_CONTRACT) {
            mCaManager.loadContractVerifyStatusWithProgress(activity, (CaContractVerifyMetaModel) metaModel, loadCallback);
        } else {
            // The flag is false only for type 3 and true for every other non-contract type.
            mCaManager.loadUserVerifyStatusWithProgress(activity, type != TYPE_ONE_SHOT, (CaUserVerifyMetaModel) metaModel, loadCallback);
        }
    }
}
