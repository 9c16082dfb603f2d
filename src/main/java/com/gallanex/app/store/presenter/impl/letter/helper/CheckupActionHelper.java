/*
 * Runs a checkup action on a letter and hands the resulting CheckupDetailModel to the caller's
 * callback, keyed by the action id. The public doCheckupAction can first ask the user to confirm.
 * Seal actions then pass the inherited CA and stamp checks and user verification before the
 * request is sent, while other actions are sent at once. At most one action handler is kept in
 * mCheckupActionUseCaseHandler, and cancelAllRequests releases it together with the base class's
 * handlers.
 */
package com.gallanex.app.store.presenter.impl.letter.helper;

import android.app.Activity;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.letter.CheckupDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.letter.CheckupActionUseCaseHandler;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.user.helper.UserVerifyHelper;
import com.gallanex.app.store.utils.StyleHelper;

import rx.functions.Action1;

public class CheckupActionHelper extends PickupAndCheckupActionHelper {

    /**
     * Handler of the latest action request. It is replaced each time a request starts and is null
     * after cancelAllRequests.
     */
    private CheckupActionUseCaseHandler mCheckupActionUseCaseHandler;



    @Override
    public void cancelAllRequests() {
        // The base class's handlers and helpers are released first. Then this class's own handler
        // is unbound and nulled, so the next action builds a fresh one.
        super.cancelAllRequests();
        if (mCheckupActionUseCaseHandler != null) {
            mCheckupActionUseCaseHandler.unbind(true);
            mCheckupActionUseCaseHandler = null;
        }
    }

    @Override
    public boolean isActionToSignOrSeal(int actionId) {
        // Only the two seal actions qualify. Every other action id skips the CA, stamp and user
        // checks and goes straight to the request.
        return CheckupActionUseCaseHandler.RequestValues.ACTION_SEAL_BUSINESS == actionId || CheckupActionUseCaseHandler.RequestValues.ACTION_SEAL_CONTRACT == actionId;
    }

    // Stamp type 2 is the stride (business) stamp, 1 the normal contract stamp
    @Override
    public int transferActionToStampType(int actionId) {
        // Worked example: ACTION_SEAL_BUSINESS gives 2 and ACTION_SEAL_CONTRACT gives 1. Any other
        // id gives 0, which the base class never reaches, because it throws first for actions that
        // are not seal actions.
        return actionId == CheckupActionUseCaseHandler.RequestValues.ACTION_SEAL_BUSINESS ?
                2 :
                (actionId == CheckupActionUseCaseHandler.RequestValues.ACTION_SEAL_CONTRACT ?
                        1 : 0);
    }

    public void doCheckupAction(final Activity activity, boolean needAlert, final int action, final String letterId,
                                String actionName,
                                final UseCaseHandlerWrapper.DataLoadCallback<Integer, CheckupDetailModel> callback) {
        // Overload that passes no extra object; the callback later receives null as extra.
        doCheckupAction(activity, needAlert, action, letterId, actionName, null, callback);
    }

    public void doCheckupAction(final Activity activity, boolean needAlert, final int action, final String letterId,
                                String actionName, final Object extra,
                                final UseCaseHandlerWrapper.DataLoadCallback<Integer, CheckupDetailModel> callback) {
        // With needAlert, the request runs only after the user confirms a dialog built from
        // actionName. Declining ends the flow, and the callback is never called.
        if (needAlert) {
            StyleHelper.showConfirmDialog(activity, "温馨提示", String.format("确定要%s吗？", actionName)).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean ok) {
                    if (ok) {
                        CheckupActionHelper.this.doCheckupAction(activity, action, letterId, extra, callback);
                    }
                }
            });
        } else {
            doCheckupAction(activity, action, letterId, extra, callback);
        }
    }


    private void doCheckupAction(final Activity activity, final int action, final String letterId, final Object extra,
                                 final UseCaseHandlerWrapper.DataLoadCallback<Integer, CheckupDetailModel> callback) {
        // A seal action must pass checkConditionsBeforeAction (CA verified and the matching
        // company stamp present) and then user verification. A failure at any step stops the flow
        // before the request is sent.
        if (isActionToSignOrSeal(action)) {
            checkConditionsBeforeAction(activity, action, new ContractVerifyCallback() {
                @Override
                public void onVerifiedAndNext() {
                    CheckupActionHelper.this.checkUserAndNext(activity, action, letterId, extra, callback);
                }
            });
        } else {
            doCheckupActionInternal(activity, action, letterId, extra, callback);
        }
    }

    private void checkUserAndNext(final Activity activity, final int action, final String letterId, final Object extra,
                                  final UseCaseHandlerWrapper.DataLoadCallback<Integer, CheckupDetailModel> callback) {
        verifyUserForContract(activity, new UserVerifyHelper.Callback() {
            @Override
            public void onReceiveResult(UserVerifyHelper.Result result) {
                // An unsuccessful verification stops here; verifyUserForContract has already shown
                // its toast.
                if (result.successful) {
                    CheckupActionHelper.this.doCheckupActionInternal(activity, action, letterId, extra, callback);
                }
            }
        });
    }

    private void doCheckupActionInternal(final Activity activity, final int action, String id,
                                         final Object extra, final UseCaseHandlerWrapper.DataLoadCallback<Integer, CheckupDetailModel> callback) {
        CheckupActionUseCaseHandler.RequestValues requestValues = new CheckupActionUseCaseHandler.RequestValues(id, action);
        // The previous handler is unbound before it is replaced, so the field never holds more
        // than one live handler.
        if (mCheckupActionUseCaseHandler != null) {
            mCheckupActionUseCaseHandler.unbind(true);
        }
        CheckupActionUseCaseHandler handler = new CheckupActionUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(), (BusinessRepo)
                ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        mCheckupActionUseCaseHandler = handler;
        // The progress dialog cannot be cancelled (last argument false). Both result callbacks
        // hide it, but only while the activity is still alive.
        StyleHelper.showProgress(activity, null, "正在执行请求⋯⋯", false);
        handler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, extra, new UseCaseHandlerWrapper.DataLoadCallback<CheckupActionUseCaseHandler.RequestValues, CheckupActionUseCaseHandler.ResponseValue>() {
            @Override
            public void onLoadSucceed(CheckupActionUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark loadActonMark, Object extra, CheckupActionUseCaseHandler.ResponseValue data) {
                // A result that arrives after the activity is finishing or destroyed is dropped
                // completely, including the caller's callback, so no UI is touched on a dead
                // screen.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    StyleHelper.hideProgress(activity);
                    StyleHelper.showToast(activity, String.format("执行请求成功"));
                    final CheckupDetailModel fixed = fixPostedData(data);
                    if (callback != null) {
                        // The caller gets the action id instead of the request values, so one
                        // callback can tell several actions apart.
                        callback.onLoadSucceed(action, loadActonMark, extra, fixed);
                    }
                }
            }

            @Override
            public void onLoadFailed(CheckupActionUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark loadActonMark, Object extra, ApiException e) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    StyleHelper.hideProgress(activity);
                    boolean handled = false;
                    if (!handled) {
                        // The server's display message is shown, then the failure is forwarded
                        // with the action id.
                        StyleHelper.showToast(activity, "请求失败：" + e.getDisplayMessage());
                    }
                    if (callback != null) {
                        callback.onLoadFailed(action, loadActonMark, extra, e);
                    }
                }
            }
        });
    }

    /**
     * Returns the detail model carried by the response unchanged.
     */
    private CheckupDetailModel fixPostedData(CheckupActionUseCaseHandler.ResponseValue data) {
        final CheckupDetailModel model = data.getData();

        return model;
    }
}
