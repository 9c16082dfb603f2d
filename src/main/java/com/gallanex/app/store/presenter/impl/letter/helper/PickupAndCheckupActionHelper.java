/*
 * Runs the checks needed before a sign or seal action: the CA status of the user and company, the
 * company's business or contract stamp, optionally the legal representative's stamp, and user
 * verification. Subclasses decide which action ids need these checks and map each one to a stamp
 * type. Every check is asynchronous. On success the chain continues through a
 * ContractVerifyCallback or data callback; a missing item instead shows a toast or dialog that can
 * lead to the matching screen, and the chain ends. Handlers and helpers are created lazily into
 * fields, and cancelAllRequests unbinds and clears all of them.
 */
package com.gallanex.app.store.presenter.impl.letter.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.contract.ContractStampModelHolder;
import com.gallanex.app.store.domain.model.contract.LegalRepresentativeStampModel;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.contract.ContractStampCheckerUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.ContractStampDetailUseCaseHandler;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.user.activity.CaActivity;
import com.gallanex.app.store.presenter.impl.user.helper.UserVerifyHelper;
import com.gallanex.app.store.presenter.ui.base.core.CaManager;
import com.gallanex.app.store.utils.StyleHelper;

import rx.functions.Action1;

public abstract class PickupAndCheckupActionHelper {

    /**
     * Handler of the running stamp detail request; null when no request is in flight.
     */
    private ContractStampDetailUseCaseHandler mContractStampDetailUseCaseHandler;
    /**
     * Handler of the combined CA-and-stamp check request; null when no request is in flight.
     */
    private ContractStampCheckerUseCaseHandler mContractStampCheckerUseCaseHandler;

    /**
     * Created on the first checkCaStatus call and reused until cancelAllRequests clears it.
     */
    private CaManager mCaManager;
    private UserVerifyHelper mUserVerifyHelper;


    /**
     * When non-null, checkContractStamp answers from it without sending a request;
     * cancelAllRequests resets it to null.
     */
    private ContractStampModelHolder mContractStampModel;

    /**
     * Invoked only after every required check has passed. A missing item or a failed request never
     * reaches it.
     */
    public interface ContractVerifyCallback {
        void onVerifiedAndNext();
    }

    public void cancelAllRequests() {
        // Each handler is unbound and its field nulled, so a later check builds a new one. The
        // verify helper's callback is detached before the helper is cancelled.
        mContractStampModel = null;
        if (mContractStampCheckerUseCaseHandler != null) {
            mContractStampCheckerUseCaseHandler.unbind(true);
            mContractStampCheckerUseCaseHandler = null;
        }
        if (mContractStampDetailUseCaseHandler != null) {
            mContractStampDetailUseCaseHandler.unbind(true);
            mContractStampDetailUseCaseHandler = null;
        }
        if (mUserVerifyHelper != null) {
            mUserVerifyHelper.setCallback(null);
            mUserVerifyHelper.cancelAllRequest();
            mUserVerifyHelper = null;
        }
        if (mCaManager != null) {
            mCaManager.cancelAll();
            mCaManager = null;
        }
    }

    /**
     * Decides whether an action id needs the CA and stamp checks; checkConditionsBeforeAction
     * throws for ids that return false.
     */
    public abstract boolean isActionToSignOrSeal(int actionId);

    /**
     * Must return a ContractStampType value for every id that isActionToSignOrSeal accepts, or the
     * stamp check below throws.
     */
    public abstract int transferActionToStampType(int actionId);

    public void checkConditionsBeforeAction(final Activity activity, final int actionId, final ContractVerifyCallback contractVerifyCallback) {
        // Precondition: only sign or seal actions may be checked. Any other id is a programming
        // error and throws at once.
        if (!isActionToSignOrSeal(actionId)) {
            throw new RuntimeException("Error");
        }
        // The checks run in order: CA status first, and the stamp detail is requested only when
        // both the user and the company are verified.
        checkCaStatus(activity, new UseCaseHandlerWrapper.DataLoadCallback<Void, CaModel>() {
            @Override
            public void onLoadSucceed(Void id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, CaModel data) {
                // A null CA model counts as unverified. The user is sent to the CA status screen,
                // and the chain stops without calling contractVerifyCallback.
                if (data == null || !data.isUserAndCompanyVerified()) {
                    alertCaUnverified(activity);
                    return;
                }
                checkContractStamp(activity, new UseCaseHandlerWrapper.DataLoadCallback<Void, ContractStampModelHolder>() {
                    @Override
                    public void onLoadSucceed(Void id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ContractStampModelHolder data) {
                        if (!activity.isDestroyed() && !activity.isFinishing()) {
                            boolean hasStamp;
                            if (!isActionToSignOrSeal(actionId)) {
                                throw new RuntimeException("Error");
                            }
                            // Worked example: a business stamp type checks the stride stamp of the
                            // holder, and a contract type checks the normal stamp. Any other value
                            // throws.
                            int stampType = transferActionToStampType(actionId);
                            if (stampType == ContractStampModelHolder.ContractStampType.STAMP_BUSINESS) {  // 业务章
                                ContractStampModelHolder.ContractStampModel stampModel = data.getContractStampStride();
                                hasStamp = checkStampExistAndAlert(activity, stampModel, stampType);
                            } else if (stampType == ContractStampModelHolder.ContractStampType.STAMP_CONTRACT) { // 合同章
                                ContractStampModelHolder.ContractStampModel stampModel = data.getContractStampNormal();
                                hasStamp = checkStampExistAndAlert(activity, stampModel, stampType);
                            } else {
                                throw new RuntimeException("Error");
                            }
                            // When hasStamp is false, checkStampExistAndAlert has already shown
                            // the upload popup, so the callback is skipped.
                            if (hasStamp && contractVerifyCallback != null) {
                                contractVerifyCallback.onVerifiedAndNext();
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Void id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {

                    }
                });
            }

            @Override
            public void onLoadFailed(Void id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {

            }
        });
    }

    /**
     * Shows a toast and opens the CA status screen so the user can finish CA verification.
     */
    private void alertCaUnverified(Activity activity) {
        StyleHelper.showToast(activity, "CA认证未完成，无法盖章或者签署合同");
        final Intent intent = CaActivity.getCaStatusIntent(activity);
        Navigator.getInstance().navigate(activity, intent);
    }

    /**
     * Returns true only when the model exists and reports a stamp. Otherwise it shows the upload
     * popup for that stamp type and returns false.
     */
    boolean checkStampExistAndAlert(Activity activity, ContractStampModelHolder.ContractStampModel stampModel, int stampType) {
        boolean hasStamp;
        if (stampModel == null || !stampModel.hasContractStamp()) {
            hasStamp = false;
            showUploadContractStampPopup(activity, stampType);
        } else {
            hasStamp = true;
        }
        return hasStamp;
    }

    protected void checkCaStatus(final Activity context, final UseCaseHandlerWrapper.DataLoadCallback<Void, CaModel> callback) {
        if (mCaManager == null) {
            mCaManager = new CaManager();
        }
        // On success the CA model is forwarded with a null id, and only while the activity is
        // alive. On failure the progress is hidden and an error toast is shown, but the caller's
        // callback is not notified.
        mCaManager.loadUserStatusWithProgress(context, new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, Helper.DataResponseValue<CaModel>>() {
            @Override
            public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, Helper.DataResponseValue<CaModel> data) {
                if (!context.isFinishing() && !context.isDestroyed() && callback != null) {
                    callback.onLoadSucceed(null, action, extra, data.getData());
                }
            }

            @Override
            public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                if (!context.isFinishing() && !context.isDestroyed()) {
                    StyleHelper.hideProgress(context);
                    StyleHelper.showToast(context, "获取数据失败：" + e.getDisplayMessage());
                }
            }
        });
    }

    protected void checkContractStamp(final Activity context, final UseCaseHandlerWrapper.DataLoadCallback<Void, ContractStampModelHolder> callback) {
        // A held holder is delivered synchronously with the LOAD mark and a null extra, and no
        // progress dialog is shown.
        if (mContractStampModel != null) {
            if (callback != null) {
                callback.onLoadSucceed(null, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, mContractStampModel);
            }
            return;
        }
        // The progress dialog can be cancelled. Cancelling it unbinds the running detail request
        // and clears its field.
        StyleHelper.showProgress(context, null, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mContractStampDetailUseCaseHandler != null) {
                    mContractStampDetailUseCaseHandler.unbind(true);
                    mContractStampDetailUseCaseHandler = null;
                }
            }
        });

        mContractStampDetailUseCaseHandler = new ContractStampDetailUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(), (BusinessRepo)
                ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        Helper.DefaultRequestValues requestValues = new Helper.DefaultRequestValues();
        mContractStampDetailUseCaseHandler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, ContractStampDetailUseCaseHandler.ResponseValue>() {
            @Override
            public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ContractStampDetailUseCaseHandler.ResponseValue data) {
                // The field is cleared before the activity check, so a finished request is not
                // unbound again later by cancelAllRequests or the dialog.
                mContractStampDetailUseCaseHandler = null;
                if (!context.isFinishing() && !context.isDestroyed()) {
                    StyleHelper.hideProgress(context);
                    if (callback != null) {
                        callback.onLoadSucceed(null, action, extra, data.getData());
                    }
                }
            }

            @Override
            public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                mContractStampDetailUseCaseHandler = null;
                if (!context.isFinishing() && !context.isDestroyed()) {
                    StyleHelper.hideProgress(context);
                    StyleHelper.showToast(context, "获取数据失败：" + e.getDisplayMessage());
                    if (callback != null) {
                        callback.onLoadFailed(null, action, extra, e);
                    }
                }
            }
        });
    }

    /**
     * One request returns a tuple of CA model, stamp holder and legal representative stamp. Here
     * the caller passes stampType directly instead of an action id.
     */
    protected void checkCaAndContractStamp(final Activity context, final int stampType, final boolean needLegalStamp,
                                           final ContractVerifyCallback callback) {
        StyleHelper.showProgress(context, null, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mContractStampCheckerUseCaseHandler != null) {
                    mContractStampCheckerUseCaseHandler.unbind(true);
                    mContractStampCheckerUseCaseHandler = null;
                }
            }
        });

        mContractStampCheckerUseCaseHandler = new ContractStampCheckerUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(), (UserRepo)
                ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
        // needLegalStamp is passed to the request and also decides below whether the legal
        // representative's stamp is required.
        ContractStampCheckerUseCaseHandler.RequestValues requestValues = new ContractStampCheckerUseCaseHandler.RequestValues(needLegalStamp);
        mContractStampCheckerUseCaseHandler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<ContractStampCheckerUseCaseHandler.RequestValues, ContractStampCheckerUseCaseHandler.ResponseValue>() {
            @Override
            public void onLoadSucceed(ContractStampCheckerUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ContractStampCheckerUseCaseHandler.ResponseValue data) {
                mContractStampCheckerUseCaseHandler = null;
                if (!context.isFinishing() && !context.isDestroyed()) {
                    StyleHelper.hideProgress(context);
                    final Tuple3<CaModel, ContractStampModelHolder, LegalRepresentativeStampModel> tuple3 = data.getData();
                    final CaModel caModel = tuple3.getData1();
                    // A null CA model counts as unverified: the user is sent to the CA status
                    // screen, and callback is not called.
                    if (caModel == null || !caModel.isUserAndCompanyVerified()) {
                        alertCaUnverified(context);
                    } else {
                        final ContractStampModelHolder stampModelHolder = tuple3.getData2();
                        final ContractStampModelHolder.ContractStampModel contractStampModel;
                        if (stampType == ContractStampModelHolder.ContractStampType.STAMP_BUSINESS) {  // 业务章
                            contractStampModel = stampModelHolder.getContractStampStride();
                        } else if (stampType == ContractStampModelHolder.ContractStampType.STAMP_CONTRACT) { // 合同章
                            contractStampModel = stampModelHolder.getContractStampNormal();
                        } else {
                            throw new RuntimeException("Error");
                        }
                        boolean hasStamp = checkStampExistAndAlert(context, contractStampModel, stampType);
                        if (hasStamp) {
                            // Worked example: with needLegalStamp false, a present company stamp
                            // is enough to continue. With true, the legal representative's stamp
                            // must also exist, or the create-stamp dialog is shown instead.
                            if (!needLegalStamp) {
                                if (callback != null) {
                                    callback.onVerifiedAndNext();
                                }
                            } else {
                                final LegalRepresentativeStampModel legalRepresentativeStamp = tuple3.getData3();
                                if (legalRepresentativeStamp == null || !legalRepresentativeStamp.isHasStamp()) {
                                    showCreateLegalStampPopup(context);
                                } else {
                                    if (callback != null) {
                                        callback.onVerifiedAndNext();
                                    }
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onLoadFailed(ContractStampCheckerUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                // The field is cleared first. The failure shows a toast but is not passed on,
                // because this method takes only a ContractVerifyCallback.
                mContractStampCheckerUseCaseHandler = null;
                if (!context.isFinishing() && !context.isDestroyed()) {
                    StyleHelper.hideProgress(context);
                    StyleHelper.showToast(context, "获取数据失败：" + e.getDisplayMessage());
                }
            }
        });
    }

    /**
     * Asks the user to create a legal representative stamp; confirming opens the legal
     * representative stamp management screen.
     */
    protected void showCreateLegalStampPopup(final Activity activity) {
        String text = String.format("您还没有法人个人章，请创建后再签署。");
        StyleHelper.showConfirmDialog(activity, "温馨提示", text)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        if (ok) {
                            Navigator.getInstance().navigateLegalRepresentativeStampMgrScreen(activity);
                        }
                    }
                });
    }

    protected void showUploadContractStampPopup(final Activity activity, int stampType) {
        String typeString;
        // Every type other than the business stamp is named as the contract stamp in the message.
        if (stampType == ContractStampModelHolder.ContractStampType.STAMP_BUSINESS) {
            typeString = "业务章";
        } else {
            typeString = "合同章";
        }
        String text = String.format("您所在的公司没有%s，请上传后再签署或者盖章。", typeString);
        StyleHelper.showConfirmDialog(activity, "温馨提示", text)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        if (ok) {
                            Navigator.getInstance().navigateContractStampMgrScreen(activity);
                        }
                    }
                });
    }

    protected void verifyUserForContract(final Activity context, final UserVerifyHelper.Callback callback) {
        // The helper and its callback are created once, with the context and callback of the first
        // call. Later calls reuse them, so results keep going to that first callback until
        // cancelAllRequests clears the helper.
        if (mUserVerifyHelper == null) {
            mUserVerifyHelper = new UserVerifyHelper(context);
            mUserVerifyHelper.setCallback(new UserVerifyHelper.Callback() {
                @Override
                public void onReceiveResult(UserVerifyHelper.Result result) {
                    if (!context.isFinishing() && !context.isDestroyed()) {
                        // The caller is told the result first. A failed verification then also
                        // shows a toast.
                        callback.onReceiveResult(result);
                        if (!result.successful) {
                            StyleHelper.showToast(context, "认证未成功");
                        }
                    }
                }
            });
        }
        // Verification starts on every call, whether the helper is new or reused.
        mUserVerifyHelper.startVerifyContract();
    }
}
