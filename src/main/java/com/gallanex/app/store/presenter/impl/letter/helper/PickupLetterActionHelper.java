/*
 * Runs an action on a pickup letter for the UI. It can first ask the user to confirm, and for the
 * two seal actions it also runs the inherited condition check and user verification before any
 * request is sent. The request is built as RequestValues, or as PostNoteRequestValues carrying a
 * note for ACTION_UPDATE_MARK, and is executed through a PickupLetterActionUseCaseHandler kept in
 * a field, so this helper holds one handler at a time. A progress dialog covers the request. The
 * outcome is toasted and handed to the caller's callback, keyed by the action id, unless the
 * activity is finishing or destroyed by then.
 */
package com.gallanex.app.store.presenter.impl.letter.helper;

import android.app.Activity;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterActionUseCaseHandler;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.user.helper.UserVerifyHelper;
import com.gallanex.app.store.utils.StyleHelper;

import rx.functions.Action1;

public class PickupLetterActionHelper extends PickupAndCheckupActionHelper {

    /**
     * Handler of the latest request; replaced on each new request, and null before the first
     * request or after cancelAllRequests.
     */
    private PickupLetterActionUseCaseHandler mPickupLetterActionUseCaseHandler;

    @Override
    public void cancelAllRequests() {
        // The superclass cancels its own requests first; the field is then nulled so the next
        // request has no old handler to unbind.
        super.cancelAllRequests();
        if (mPickupLetterActionUseCaseHandler != null) {
            mPickupLetterActionUseCaseHandler.unbind(true);
            mPickupLetterActionUseCaseHandler = null;
        }
    }

    @Override
    public boolean isActionToSignOrSeal(int actionId) {
        return PickupLetterActionUseCaseHandler.RequestValues.ACTION_SEAL_BUSINESS == actionId
                || PickupLetterActionUseCaseHandler.RequestValues.ACTION_SEAL_CONTRACT == actionId;
    }

    @Override
    public int transferActionToStampType(int actionId) {
        return actionId == PickupLetterActionUseCaseHandler.RequestValues.ACTION_SEAL_BUSINESS ? 2
                : (actionId == PickupLetterActionUseCaseHandler.RequestValues.ACTION_SEAL_CONTRACT ? 1 : 0);
    }

    public void doLetterAction(final Activity activity,
                               boolean alertBeforeAction,
                               final int action,
                               final String letterId,
                               final String actionName,
                               final UseCaseHandlerWrapper.DataLoadCallback<Integer, PickupLetterDetailModel> callback) {
        // Passes a null extra, so if this overload is used with ACTION_UPDATE_MARK the posted note
        // is null.
        doLetterAction(activity, alertBeforeAction, action, letterId, actionName, null, callback);
    }

    public void doLetterAction(final Activity activity,
                               boolean alertBeforeAction,
                               final int action,
                               final String letterId,
                               final String actionName,
                               final Object extra,
                               final UseCaseHandlerWrapper.DataLoadCallback<Integer, PickupLetterDetailModel> callback) {
        // With confirmation on, the action runs only when the dialog emits true; declining ends
        // the flow and callback is never called.
        if (alertBeforeAction) {
            StyleHelper.showConfirmDialog(activity, "温馨提示", String.format("确定要%s吗？", actionName))
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                doLetterAction(activity, action, letterId, extra, callback);
                            }
                        }
                    });
        } else {
            doLetterAction(activity, action, letterId, extra, callback);
        }
    }

    private void doLetterAction(final Activity activity,
                                final int actionId,
                                final String letterId,
                                final Object extra,
                                final UseCaseHandlerWrapper.DataLoadCallback<Integer, PickupLetterDetailModel> callback) {

        // Seal actions chain three steps: the inherited condition check, then user verification,
        // then the request. If a check does not call on to the next step, no request is sent and
        // callback is not called.
        if (isActionToSignOrSeal(actionId)) {
            checkConditionsBeforeAction(activity, actionId, new ContractVerifyCallback() {
                @Override
                public void onVerifiedAndNext() {
                    checkUserAndNext(activity, actionId, letterId, extra, callback);
                }
            });
        } else {
            doLetterActionInternal(activity, actionId, letterId, extra, callback);
        }
    }

    private void checkUserAndNext(final Activity activity,
                                  final int actionId,
                                  final String letterId,
                                  final Object extra,
                                  final UseCaseHandlerWrapper.DataLoadCallback<Integer, PickupLetterDetailModel> callback) {
        verifyUserForContract(activity, new UserVerifyHelper.Callback() {
            @Override
            public void onReceiveResult(UserVerifyHelper.Result result) {
                // Only a successful verification continues; a failed one ends the flow without
                // notifying callback.
                if (result.successful) {
                    doLetterActionInternal(activity, actionId, letterId, extra, callback);
                }
            }
        });
    }

    private void doLetterActionInternal(final Activity activity,
                                        final int actionId,
                                        final String letterId,
                                        final Object extra,
                                        final UseCaseHandlerWrapper.DataLoadCallback<Integer, PickupLetterDetailModel> callback) {
        PickupLetterActionUseCaseHandler.RequestValues requestValues;
        // extra is cast to String only for ACTION_UPDATE_MARK, so for that action the caller must
        // pass the note text (or null). Other actions leave it out of the request values, though
        // it is still passed through execute and back to callback.
        if (actionId == PickupLetterActionUseCaseHandler.RequestValues.ACTION_UPDATE_MARK) {
            // write note
            requestValues = new PickupLetterActionUseCaseHandler.PostNoteRequestValues(letterId, actionId, (String) extra);
        } else {
            requestValues = new PickupLetterActionUseCaseHandler.RequestValues(letterId, actionId);
        }
        // The previous handler is unbound before the field is overwritten, the same call
        // cancelAllRequests makes.
        if (mPickupLetterActionUseCaseHandler != null) {
            mPickupLetterActionUseCaseHandler.unbind(true);
        }
        // Each request gets a new handler, built with the application's thread executor,
        // post-execution thread and the LOGIC business repository.
        PickupLetterActionUseCaseHandler handler = new PickupLetterActionUseCaseHandler(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        mPickupLetterActionUseCaseHandler = handler;
        // Shown before execute so it covers the whole request; each outcome branch hides it again.
        StyleHelper.showProgress(activity, null, "正在执行请求⋯⋯", false);
        handler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, extra,
                new UseCaseHandlerWrapper.DataLoadCallback<PickupLetterActionUseCaseHandler.RequestValues, PickupLetterActionUseCaseHandler.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(PickupLetterActionUseCaseHandler.RequestValues id,
                                              UseCaseHandlerWrapper.LoadActonMark loadActonMark,
                                              Object extra,
                                              PickupLetterActionUseCaseHandler.ResponseValue data) {
                        // If the activity is finishing or destroyed, the result is dropped: the
                        // progress is not hidden, no toast is shown and callback is not notified.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }

                        StyleHelper.hideProgress(activity);
                        StyleHelper.showToast(activity, String.format("执行请求成功"));

                        // The caller receives the model taken from the response, and actionId in
                        // place of the request values as the id.
                        PickupLetterDetailModel model = fixPostedData(data);
                        if (callback != null) {
                            callback.onLoadSucceed(actionId, loadActonMark, extra, model);
                        }
                    }

                    @Override
                    public void onLoadFailed(PickupLetterActionUseCaseHandler.RequestValues id,
                                             UseCaseHandlerWrapper.LoadActonMark loadActonMark,
                                             Object extra,
                                             ApiException e) {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }

                        StyleHelper.hideProgress(activity);

                        boolean handled = false;
                        if (!handled) {
                            StyleHelper.showToast(activity, "请求失败：" + e.getDisplayMessage());
                        }

                        if (callback != null) {
                            // Failure reaches callback after the toast, keyed by the same actionId
                            // as success.
                            callback.onLoadFailed(actionId, loadActonMark, extra, e);
                        }

                    }
                });
    }

    /**
     * Returns the response's data unchanged; this is the single place where the response becomes
     * the model handed to callback.
     */
    private PickupLetterDetailModel fixPostedData(PickupLetterActionUseCaseHandler.ResponseValue data) {
        return data.getData();
    }
}
