/*
 * Drives a company identity screen that works in one of two modes, chosen from the fragment
 * arguments. In bind mode the user's profile prefills the form, audited companies are loaded as
 * suggestions, and on submit the user's name and ID card are verified before a join request is
 * sent. In authenticate mode a form carried over from an earlier step is shown with the name
 * locked, licence and certificate images and preferred products are gathered, and an
 * authentication request is sent. The view delegate reports user actions through ViewCallbackImpl,
 * which routes them to image picking, downloads, the product picker or submission. Both requests
 * share the same progress, toast and intercept handling.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.AuthCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.JoinCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.CompanyQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.user.helper.UserVerifyHelper;
import com.gallanex.app.store.presenter.receiver.DownloadReceiver;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.BaseFragmentPresenter;
import com.gallanex.app.store.utils.DialogHelper;
import com.gallanex.app.store.utils.PhotoPickerHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.pdf.DownloaderFactory;
import com.gallanex.app.store.wxapi.StaticsHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 企业认证
 */
public class CompanyAuthenticatorFragment
        extends BaseFragmentPresenter<CompanyAuthenticatorDelegate, CompanyAuthenticatorDelegate.ViewCallback> {

    public static final boolean mTestUserVerify = false;

    /**
     * Values stored in mCurrentPickType so a finished image pick knows whether it fills the
     * licence slot or the certificate slot.
     */
    private static final int TYPE_LICENCE = 1;
    private static final int TYPE_CERTIFICATE = 2;
    /**
     * Argument key for the serialized form from the previous step; whether it is present decides
     * the screen mode in onReadArgs.
     */
    private static final String KEY_LAST_FORM = "is_bind_form";
    private static final String TAG = "CompanyAuthenticatorFragment";

    /**
     * A null lastStepForm is stored as a null entry, and onReadArgs later treats that as bind
     * mode.
     */
    public static void writeArgs(Bundle outArgs,
                                 JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues lastStepForm) {
        outArgs.putSerializable(KEY_LAST_FORM, lastStepForm);
    }

    public static CompanyAuthenticatorFragment newInstance(JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues lastStepForm) {
        final Bundle args = new Bundle();
        writeArgs(args, lastStepForm);
        final CompanyAuthenticatorFragment fragment = new CompanyAuthenticatorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private CompanyAuthenticatorDelegate.ViewCallback mViewCallback;

    /**
     * Set by pickFile before the picker opens and read in onActivityResult, because the pick
     * result does not carry which slot asked for it.
     */
    private int mCurrentPickType;
    /**
     * Cache of audited companies; it stays null until a query succeeds, so a failed load is
     * retried on the next loadAllCompany call.
     */
    private List<SimpleCompanyModel> mCompanyList;
    private DownloadReceiverImpl mDownloadReceiverImpl;
    /**
     * The full category list from the product picker's last result, posted back to the picker on
     * the next open together with mSelectedProducts.
     */
    private List<CommodityCategoryModel> mTotalProducts;
    private List<CommodityCategoryModel.CommodityDetailedProductModel> mSelectedProducts;

    protected UserVerifyHelper mUserVerifyHelper;

    /**
     * In bind mode this is replaced by a form built from the user profile, so after onReadArgs it
     * is non-null whenever arguments were present.
     */
    protected JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues mLastStepForm;
    protected boolean mIsBindCompany = true;
    protected boolean mUserNameEditable;

    /**
     * Set only after an authentication request succeeds and the view still exists; from then on
     * back and home-up lead to the main screen.
     */
    private boolean mHasAuthenticationRequestSuccess = false;

    /**
     * Must run before onActivityCreated, which reads the mode, form and editable flag set here.
     * Arguments with no form mean bind mode: the form is rebuilt from the profile's display name
     * and ID card, and the name stays editable. A form that is present means authenticate mode
     * with the name locked.
     */
    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        // Without arguments no mode can be chosen, so the fragment is closed and the fields keep
        // their defaults.
        if (args == null) {
            finishFragment();
        } else {
            mLastStepForm = (JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues) args.getSerializable(KEY_LAST_FORM);
            if (mLastStepForm == null) {
                mIsBindCompany = true;
            } else {
                mIsBindCompany = false;
            }
            if (mIsBindCompany) {
                final UserProfile profile = UserManager.getInstance().getProfileSafely();
                JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues currentStepForm = new JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
                currentStepForm.setUsername(profile.getDisplayName());
                currentStepForm.setUserIdCard(profile.getIdCard());
                mLastStepForm = currentStepForm;
                mUserNameEditable = true;
            } else {
                mUserNameEditable = false;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Drops any items the base class inflated, so the bar shows only the centred title.
        menu.clear();
        setCenterTitle("身份认证");
    }

    @Override
    public void onDestroyView() {
        // The receiver is removed here because it was registered against the context, not the
        // view.
        unregisterDownloadReceiver();
        if (mUserVerifyHelper != null) {
            // The callback is cleared before the cancel so a late verification result cannot reach
            // the destroyed view; nulling the helper makes verifyUserAndBind create a fresh one
            // next time.
            mUserVerifyHelper.setCallback(null);
            mUserVerifyHelper.cancelAllRequest();
            mUserVerifyHelper = null;
        }
        super.onDestroyView();
    }

    @Override
    public CompanyAuthenticatorDelegate.ViewCallback getViewCallback() {
        // Created lazily and then reused, so the delegate always talks to the same callback
        // instance.
        if (mViewCallback == null) {
            mViewCallback = new ViewCallbackImpl();
        }
        return mViewCallback;
    }

    @Override
    protected Class<? extends CompanyAuthenticatorDelegate> getViewDelegateClass() {
        // The extended delegate type; the instanceof checks on it elsewhere guard the calls that
        // only that type offers.
        return CompanyAuthenticatorDelegateExt.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Company suggestions are needed only when binding; the authenticate mode skips the query.
        if (mIsBindCompany) {
            loadAllCompany();
        }
        getViewDelegate().setIsBindCompanyPage(mIsBindCompany);
        getViewDelegate().populateFilledForm(mLastStepForm, mUserNameEditable);
    }

    @Override
    public boolean interceptBackPressed() {
        // After a successful submit the screen jumps to the main screen and consumes the event
        // instead of returning to the previous form step.
        if (this.mHasAuthenticationRequestSuccess) {
            Navigator.getInstance().navigateMainScreen(getContext());
            return true;
        }
        return super.interceptBackPressed();
    }

    @Override
    public boolean onHomeUpClick() {
        if (this.mHasAuthenticationRequestSuccess) {
            Navigator.getInstance().navigateMainScreen(getContext());
            return true;
        }
        return super.onHomeUpClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to PhotoPickerHelper; only a successful bitmap load updates the view,
        // and cancels, failures and the uri-only success are ignored.
        PhotoPickerHelper.getInstance(getContext()).handleOnActivityResult(this,
                requestCode, resultCode, data, new PhotoPickerHelper.OnImagePickListener() {
                    @Override
                    public void onLoadCancel(int action) {
                    }

                    @Override
                    public void onLoadFailure(int action) {
                    }

                    @Override
                    public void onLoadSuccess(int action, Bitmap bmp, Uri uri) {
                        if (getViewDelegate() != null) {
                            // Licence picks go to the base delegate; every other pick type is
                            // treated as the certificate and shown only when the delegate is the
                            // extended type.
                            if (mCurrentPickType == TYPE_LICENCE) {
                                getViewDelegate().showCompanyLicence(uri);
                            } else if (getViewDelegate() instanceof CompanyAuthenticatorDelegateExt) {
                                ((CompanyAuthenticatorDelegateExt)getViewDelegate()).showCompanyCertificate(uri);
                            }
                        }
                    }

                    @Override
                    public void onLoadSuccess(int action, Uri uri) {
                    }
                });
    }

    private void setCompanySuggestions() {
        // A guard for the async company query, which can finish after the view is gone.
        if (getViewDelegate() != null) {
            getViewDelegate().setCompanySuggestions(mCompanyList);
        }
    }

    private void unregisterDownloadReceiver() {
        // Unregistering and then clearing the field lets a later download register a new receiver.
        if (mDownloadReceiverImpl != null) {
            getContext().unregisterReceiver(mDownloadReceiverImpl);
            mDownloadReceiverImpl = null;
        }
    }

    private void registerDownloadReceiver() {
        // The null check makes repeated download clicks register the receiver only once.
        if (mDownloadReceiverImpl == null) {
            mDownloadReceiverImpl = new DownloadReceiverImpl();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            getContext().registerReceiver(mDownloadReceiverImpl, intentFilter);
        }
    }

    private void loadAllCompany() {
        // A cached list is pushed straight to the view with no new query.
        if (mCompanyList != null) {
            setCompanySuggestions();
        } else {
            CompanyQueryUseCaseHandlerWrapper useCaseHandlerWrapper = new CompanyQueryUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
            );
            // The query is built with a null argument and filtered to audited companies, so only
            // those appear as suggestions.
            final CompanyQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new CompanyQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues(null);
            requestValues.setStatus(ProfileCompany.CompanyOrEmployeeAuditStatus.AUDITED);
            useCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    null, new UseCaseHandlerWrapper.DataLoadCallback<CompanyQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                            CompanyQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(CompanyQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues request,
                                                  UseCaseHandlerWrapper.LoadActonMark action,
                                                  Object extra,
                                                  CompanyQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                            mCompanyList = responseValue.getCompanyList();
                            setCompanySuggestions();
                        }

                        // Failure is silent; mCompanyList stays null and the field has no
                        // suggestions.
                        @Override
                        public void onLoadFailed(CompanyQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues request,
                                                 UseCaseHandlerWrapper.LoadActonMark action,
                                                 Object extra,
                                                 ApiException exception) {
                        }
                    });
        }
    }

    /**
     * Adds an analytics event on success. Since intercept is false, the default handling still
     * runs afterwards: progress is hidden, a toast is shown and the success flag is set.
     */
    protected void requestAuthenticateCompany(final AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        this.doRequestAuthenticateCompany(requestValues, new UseCaseHandlerWrapper.DataLoadCallback<AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues, AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
            @Override
            public void onLoadSucceed(AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues request, UseCaseHandlerWrapper.LoadActonMark action, Object extra, AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                StaticsHelper.getStaticsInterface().onEvent(ApplicationModule.getContext(), "event_auth_com");
            }

            @Override
            public void onLoadFailed(AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues request, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException exception) {

            }
        }, false);
    }

    /**
     * Shows a progress indicator and runs the authentication use case. The caller's callback runs
     * first on success or failure. If intercept is true and a callback is given, the default
     * handling is skipped and the caller must hide the progress itself. With a null callback,
     * intercept has no effect.
     */
    protected void doRequestAuthenticateCompany(final AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues
            , final UseCaseHandlerWrapper.DataLoadCallback<AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues, AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> callback
            , final boolean intercept
    ) {
        StyleHelper.showProgress(getContext(), false);
        AuthCompanyUseCaseHandlerWrapper userHandlerWrapper = new AuthCompanyUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER)
        );
        userHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                null, new UseCaseHandlerWrapper.DataLoadCallback<AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues, AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues request, UseCaseHandlerWrapper.LoadActonMark action, Object extra, AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                        if (callback != null) {
                            callback.onLoadSucceed(request, action, extra, responseValue);
                            // Return early so the caller alone handles the result.
                            if (intercept) return;
                        }
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            StyleHelper.showToast(getContext(), "提交成功");
                            // This flag switches back and home-up to main-screen navigation; the
                            // delegate then shows its success state.
                            mHasAuthenticationRequestSuccess = true;
                            getViewDelegate().showCompanyAuthenticateRequestSuccess();
                        }
                    }

                    @Override
                    public void onLoadFailed(AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues request, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException exception) {
                        if (callback != null) {
                            callback.onLoadFailed(request, action, extra, exception);
                            if (intercept) return;
                        }
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            // The error text shown comes from the exception's display message.
                            StyleHelper.showToast(getContext(), "请求失败：" + exception.getDisplayMessage());
                        }
                    }
                });
    }

    /**
     * Binding is never sent directly; the user's identity is verified first.
     */
    protected void requestBindCompany(JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        verifyUserAndBind(requestValues);
    }

    /**
     * Same callback and intercept pattern as doRequestAuthenticateCompany, but default success
     * closes the fragment instead of showing a success state.
     */
    protected void doRequestBindCompany(final JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues
            , final UseCaseHandlerWrapper.DataLoadCallback<JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues, JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> callback
            , final boolean intercept
    ) {
        StyleHelper.showProgress(getContext(), false);
        JoinCompanyUseCaseHandlerWrapper userHandlerWrapper = new JoinCompanyUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER)
        );

        userHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                null, new UseCaseHandlerWrapper.DataLoadCallback<JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues, JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues request, UseCaseHandlerWrapper.LoadActonMark action, Object extra, JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                        if (callback != null) {
                            callback.onLoadSucceed(request, action, extra, responseValue);
                            if (intercept) return;
                        }
                        if (getViewDelegate() != null) {
                            StyleHelper.showToast(getContext(), "提交成功");
                            StyleHelper.hideProgress(getContext());
                            finishFragment();
                        }
                    }

                    @Override
                    public void onLoadFailed(final JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues request, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException exception) {
                        if (callback != null) {
                            callback.onLoadFailed(request, action, extra, exception);
                            if (intercept) return;
                        }
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            // When the company is not registered, a confirm dialog offers to open
                            // the company authenticator screen with the failed request, so the
                            // user does not re-enter what was already typed. Any other error only
                            // gets a toast.
                            if (ApiException.checkBusinessError(exception, ApiException.ERROR_CUSTOM_AUTH_COMPANY_NOT_EXIST)) {
                                // The name in the message comes from the request captured by the
                                // outer method, and the navigation passes the request returned in
                                // the callback.
                                StyleHelper.showConfirmDialog(getActivity(), "温馨提示", String.format("该企业(%s)未入驻平台，是否请申请入驻平台？", requestValues.getCompanyName())).subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean ok) {
                                        if (ok) {
                                            Navigator.getInstance().navigateCompanyAuthenticatorScreen(getContext(), request);
                                        }
                                    }
                                });
                            } else {
                                StyleHelper.showToast(getContext(), "请求失败：" + exception.getDisplayMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Stores the slot type before the dialog opens, then starts the gallery for index 0 or the
     * camera for index 1. The result comes back through onActivityResult.
     */
    private void pickFile(int type) {
        mCurrentPickType = type;
        final String[] items = new String[]{"图库", "拍照"};
        String title = "选择图片";
        Context context = getContext();
        DialogHelper.showDialog(context, title, items, new DialogHelper.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                String item = items[whichButton];
                switch (whichButton) {
                    case 0:
                        PhotoPickerHelper.getInstance(getContext()).startPickPhoto(CompanyAuthenticatorFragment.this, false);
                        break;
                    case 1:
                        PhotoPickerHelper.getInstance(getContext()).startCamera(CompanyAuthenticatorFragment.this, false);
                        break;
                    default:
                        break;
                }
            }
        }, null);
    }

    /**
     * The helper is reused across submits, but its callback is replaced each time, so only the
     * latest submitted form gets bound after verification. Verification uses the form's username
     * and ID card. On success the join is sent with an analytics event and the default UI
     * handling. A failed check shows a toast, and a result arriving after the view is gone is
     * ignored.
     */
    private void verifyUserAndBind(final JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        if (mUserVerifyHelper == null) {
            mUserVerifyHelper = new UserVerifyHelper(this);
        }
        mUserVerifyHelper.setCallback(new UserVerifyHelper.Callback() {
            @Override
            public void onReceiveResult(UserVerifyHelper.Result result) {
                if (getViewDelegate() != null) {
                    if (result.successful) {
                        doRequestBindCompany(requestValues
                                , new UseCaseHandlerWrapper.DataLoadCallback<JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues, JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                                    @Override
                                    public void onLoadSucceed(JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues request, UseCaseHandlerWrapper.LoadActonMark action, Object extra, JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                                        StaticsHelper.getStaticsInterface().onEvent(ApplicationModule.getContext(), "event_bind_com");
                                    }

                                    @Override
                                    public void onLoadFailed(JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues request, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException exception) {

                                    }
                                }, false);
                    } else {
                        StyleHelper.showToast(getActivity(), "认证未成功");
                    }
                }
            }
        });
        mUserVerifyHelper.startVerifyUser(requestValues.getUsername(), requestValues.getUserIdCard());
    }

    /**
     * Created lazily on the first product-picker open and kept for later opens.
     */
    ProductPickerEventHelper mProductPickerEventHelper;

    /**
     * Receives the product picker's result. It stores the selected products and the full category
     * list carried in the event's extra field, so the picker can be reopened with the same state.
     * The view is updated only when it is the extended delegate type.
     */
    class ProductPickerEventHelper extends EventHolder.PickerEventClientHelper<Void, CommodityCategoryModel.CommodityDetailedProductModel> {
        @Override
        protected void onReceiveResult(EventHolder.ListChoiceResultEvent<Void, CommodityCategoryModel.CommodityDetailedProductModel> data) {
            if (getViewDelegate() != null) {
                List<CommodityCategoryModel.CommodityDetailedProductModel> selectedProducts = data.selectedItems;
                // An unchecked cast; it relies on the picker putting a category list in ext, which
                // onCompanyProductsClick posts as the third argument.
                mTotalProducts = (List<CommodityCategoryModel>) data.ext;
                mSelectedProducts = selectedProducts;
                if (getViewDelegate() instanceof CompanyAuthenticatorDelegateExt) {
                    CompanyAuthenticatorDelegateExt delegateExt = (CompanyAuthenticatorDelegateExt) getViewDelegate();
                    delegateExt.populatePrefProducts(mSelectedProducts);
                }
            }
        }
    }

    /**
     * After the base receiver's own handling, shows a toast when a download-complete broadcast
     * arrives; it is registered only while a download has been started from this screen.
     */
    class DownloadReceiverImpl extends DownloadReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                StyleHelper.showToast(getContext(), "已下载到存储空间的Download目录");
            }
        }
    }

    /**
     * Handles the delegate's user actions; this is the only place pick types are chosen and form
     * submission is split between bind and authenticate.
     */
    class ViewCallbackImpl implements CompanyAuthenticatorDelegateExt.ViewCallbackExt {

        @Override
        public void onRemoveCompanyLicence(Uri uri) {

        }

        @Override
        public void onAddCompanyLicenceClick() {
            pickFile(TYPE_LICENCE);
        }

        @Override
        public void onAddCompanyCertificateClick() {
            pickFile(TYPE_CERTIFICATE);
        }

        @Override
        public void onDownloadCompanyCertificateClick() {
            // The receiver is registered before the download starts so its completion broadcast is
            // not missed.
            registerDownloadReceiver();
            String url = RestConstants.URL_COMPANY_CERT;
            // The application context is passed to the downloader, and the file is saved under a
            // fixed name with an image mime type.
            DownloaderFactory.download(getContext().getApplicationContext(), url, "authorizationFile.jpg", "image/*");
        }

        @Override
        public void onTermsClick(int type) {
            Navigator.getInstance().navigateCompanyTermsScreen(getContext(), type);
        }

        @Override
        public void onCompanyProductsClick() {
            // Arguments are posted before navigating so the picker screen can read the earlier
            // selection and category list when it opens; both are null on the first open.
            if (mProductPickerEventHelper == null) {
                mProductPickerEventHelper = new ProductPickerEventHelper();
            }
            mProductPickerEventHelper.postArgs(null, mSelectedProducts, mTotalProducts);
            Navigator.getInstance().navigatePrefProductPickerScreen(getContext());
        }

        @Override
        public void onSubmit(JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {

            // In bind mode the form goes through identity verification. Otherwise it is cast to
            // the authentication request type, so the delegate must hand over that subtype in that
            // mode.
            if (mIsBindCompany) {
                requestBindCompany(requestValues);
            } else {
                AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues request =
                        (AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues) requestValues;

                // Selected products are reduced to their ids; with no selection yet an empty list
                // is sent instead of null.
                List<String> prefsProducts = mSelectedProducts != null ? StringUtils.converterList(mSelectedProducts, new StringUtils.EntryConverter<CommodityCategoryModel.CommodityDetailedProductModel, String>() {
                    @Override
                    public String convert(CommodityCategoryModel.CommodityDetailedProductModel commodityDetailedProductModel) {
                        return commodityDetailedProductModel.getId();
                    }
                }) : new ArrayList<String>();
                request.setPrefsProducts(prefsProducts);

                requestAuthenticateCompany(request);
            }
        }
    }
}
