/*
 * Drives the screen for adding or changing invoice recipient details: it picks the mode from the
 * launch arguments, fills its view delegate, and on submit confirms with the user, posts the form
 * through InvoiceRecipientPosterUseCase and broadcasts the result on the event bus. The single
 * piece of shared state that changes is mHasPostSuccess, alongside mInvoiceRecipientForm from the
 * arguments. Once mHasPostSuccess is set, back, up and the finish button all lead to the main
 * screen, and the submit menu item is no longer created. The flag is saved with the instance state
 * so a recreated screen shows the result view instead of the form.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceRecipientPosterUseCase;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.DialogHelper;
import com.gallanex.app.store.utils.PhotoPickerHelper;
import com.gallanex.app.store.utils.StyleHelper;

import rx.functions.Action1;

public class InvoiceRecipientEditionFragment
        extends CommonDataFragmentPresenter<
        InvoiceRecipientEditionDelegate,
        InvoiceRecipientEditionDelegate.ViewCallback,
        UseCase.RequestValues,
        UseCase.ResponseValue,
        InvoiceRecipientModel> {

    private static final String KEY_ARG_MODEL_FORM = "model_form";
    private static final String KEY_ARG_MODEL = "model";
    private static final String KEY_FINISHED = "key_finished";

    /**
     * Existing recipient details being edited; null means the screen adds new details, and every
     * mode decision (title, request mode, id copy, result text) follows from this null check.
     */
    private InvoiceRecipientModel.InvoiceRecipientForm mInvoiceRecipientForm;

    /**
     * Set only after a successful post; switches navigation, menu and setup into the finished
     * state.
     */
    private boolean mHasPostSuccess;

    /**
     * Argument writers; onReadArgs prefers the form written here over a model written by the
     * overload below.
     */
    public static void writeArgs(Bundle args, InvoiceRecipientModel.InvoiceRecipientForm model) {
        args.putSerializable(KEY_ARG_MODEL_FORM, model);
    }
    public static void writeArgs(Bundle args, InvoiceRecipientModel model) {
        args.putSerializable(KEY_ARG_MODEL, model);
    }

    /**
     * A form argument wins over a model argument; with neither, or a null bundle, the form stays
     * null and the screen runs in add mode.
     */
    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        InvoiceRecipientModel model = null;
        InvoiceRecipientModel.InvoiceRecipientForm formData = null;
        if (bundle != null) {
            model = (InvoiceRecipientModel) bundle.getSerializable(KEY_ARG_MODEL);
            formData = (InvoiceRecipientModel.InvoiceRecipientForm) bundle.getSerializable(KEY_ARG_MODEL_FORM);
        }

        if (formData != null) {
            mInvoiceRecipientForm = formData;
        } else if (model != null){
            // With only a model supplied, its current recipient is edited, so a model whose
            // current recipient is null also leads to add mode.
            mInvoiceRecipientForm = model.getCurrentRecipient();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_FINISHED,mHasPostSuccess);
    }

    /**
     * The flag is restored before delegating to super, so any base-class work in that call already
     * sees the finished state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_FINISHED)) {
            mHasPostSuccess = savedInstanceState.getBoolean(KEY_FINISHED);
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * After a successful post, back leaves for the main screen instead of returning to the form;
     * otherwise the base class decides.
     */
    @Override
    public boolean interceptBackPressed() {
        boolean intercept;
        if (mHasPostSuccess) {
            navigateDashboardScreen();
            intercept = true;
        } else {
            intercept = super.interceptBackPressed();
        }
        return intercept;
    }
    /**
     * Same rule as interceptBackPressed, applied to the toolbar up button.
     */
    @Override
    public boolean onHomeUpClick() {
        boolean intercept;
        if (mHasPostSuccess) {
            navigateDashboardScreen();
            intercept = true;
        } else {
            intercept = super.onHomeUpClick();
        }
        return intercept;
    }

    private void navigateDashboardScreen() {
        Navigator.getInstance().navigateMainScreen(getActivity(),false);
    }

    /**
     * In the finished state only the result view is shown, with the same add-or-update flag the
     * success callback passes; otherwise the form starts from the existing details or from
     * defaults.
     */
    @Override
    protected void setup() {
        if (mHasPostSuccess) {
            boolean postSucceed = mInvoiceRecipientForm != null;
            getViewDelegate().showDataView();
            getViewDelegate().showPostSucceedResult(postSucceed);
        } else {
            mHasFakeData = true;
            super.setup();
            if (mInvoiceRecipientForm != null) {
                getViewDelegate().setInitialData(mInvoiceRecipientForm);
            } else {
                getViewDelegate().setDefaultForm();
            }
        }
    }

    /**
     * The title reflects add versus change mode, and the submit item exists only until a post
     * succeeds; a successful post calls invalidateOptionsMenu, which rebuilds the menu without it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (mInvoiceRecipientForm == null) {
            setCenterTitle("添加开票资料");
        } else {
            setCenterTitle("申请变更开票资料");
        }
        if (!mHasPostSuccess) {
            menu.add("提交").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Validation is forced first so every invalid field is marked, and the
                            // confirm dialog opens only when all fields pass; the click is always
                            // reported as handled.
                            getViewDelegate().forceValidateFields();
                            boolean isValid = getViewDelegate().areFieldsValid();
                            if (isValid) {
                                // confirm submit changes
                                confirmAndSubmit();
                            }
                            return true;
                        }
                    });
        }
    }

    @Override
    protected boolean requireUserAsAdmin() {
        return true;
    }

    @Override
    protected void fillContentFakeData() {
        super.fillContentFakeData();
    }

    @Override
    protected UseCase.RequestValues getDataRequestId() {
        return null;
    }
    @Override
    protected UseCaseHandlerWrapper<UseCase.RequestValues, UseCase.ResponseValue> createUseCaseHandlerWrapper() {
        return null;
    }

    @Override
    protected InvoiceRecipientModel transformUIData(UseCase.ResponseValue data) {
        return null;
    }
    @Override
    protected Class<? extends InvoiceRecipientEditionDelegate> getViewDelegateClass() {
        return InvoiceRecipientEditionDelegate.class;
    }

    /**
     * Image picker results are handed to PhotoPickerHelper; only the loaded-bitmap path reaches
     * the view, showing the chosen licence attachment by its uri, and only while the delegate
     * exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoPickerHelper.getInstance(getContext()).handleOnActivityResult(this, requestCode, resultCode, data,
                new PhotoPickerHelper.OnImagePickListener() {
                    @Override
                    public void onLoadSuccess(int action, Bitmap bmp, Uri uri) {
                        if (getViewDelegate() != null) {
                            getViewDelegate().showLicenceAttachment(uri);
                        }
                    }

                    @Override
                    public void onLoadSuccess(int action, Uri uri) {

                    }

                    @Override
                    public void onLoadFailure(int action) {

                    }

                    @Override
                    public void onLoadCancel(int action) {

                    }
                });
    }

    @Override
    protected InvoiceRecipientEditionDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    /**
     * Offers two sources: index 0 opens the photo picker and index 1 the camera; the picked image
     * comes back through onActivityResult.
     */
    private void pickAttachment() {
        final String items[] = {"图库", "拍照"};
        String title = "选择附件";
        Context context = getContext();
        DialogHelper.showDialog(context, title, items, new DialogHelper.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                String selected = items[whichButton];
                switch (whichButton) {
                    case 0:
                        PhotoPickerHelper.getInstance(getContext()).startPickPhoto(InvoiceRecipientEditionFragment.this, false);
                        break;
                    case 1:
                        PhotoPickerHelper.getInstance(getContext()).startCamera(InvoiceRecipientEditionFragment.this, false);
                        break;
                    default:
                        break;
                }
            }
        }, null);
    }

    /**
     * Runs only when the user confirms; a new use case is built per submit with the application's
     * executors and the LOGIC repository.
     */
    private void confirmAndSubmit() {
        StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "确定提交吗").subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // do update
                if (aBoolean) {
                    InvoiceRecipientEditionDelegate.InvoiceRecipientRequestForm form
                            = getViewDelegate().getRequestForm();
                    InvoiceRecipientPosterUseCase useCase = new InvoiceRecipientPosterUseCase(
                            ApplicationModule.provideThreadExecutor(),
                            ApplicationModule.providePostExecutionThread(),
                            (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
                    );
                    // In update mode the request form carries the existing record's id, so the
                    // post changes that record instead of creating one.
                    boolean forUpdate = mInvoiceRecipientForm != null;
                    if (forUpdate) {
                        form.id = mInvoiceRecipientForm.id;
                    }
                    // 2 = update, 1 = add
                    InvoiceRecipientPosterUseCase.RequestValues requestValues = new InvoiceRecipientPosterUseCase.RequestValues(
                            forUpdate ? 2 : 1
                    );
                    requestValues.setForm(form);
                    StyleHelper.showProgress(getContext());
                    // Final copy so the anonymous callback can read the mode.
                    final boolean forUpdateFlag = forUpdate;
                    useCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<InvoiceRecipientPosterUseCase.RequestValues, InvoiceRecipientPosterUseCase.ResponseValue>() {
                        // Every step here runs only while the delegate is still present, including
                        // hiding the progress dialog; success marks the finished state, shows the
                        // result, posts the returned model on the event bus and refreshes the menu
                        // to drop the submit item.
                        @Override
                        public void onLoadSucceed(InvoiceRecipientPosterUseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, InvoiceRecipientPosterUseCase.ResponseValue data) {
                            if (getViewDelegate() != null) {
                                StyleHelper.hideProgress(getContext());
                                StyleHelper.showToast(getContext(), "提交成功");
                                mHasPostSuccess = true;
                                getViewDelegate().showPostSucceedResult(forUpdateFlag);
                                notifyInvoiceUpdated(data.getData());
                                if (getActivity() != null) {
                                    getActivity().invalidateOptionsMenu();
                                }
                            }
                        }

                        // A failure leaves the form editable and the flag unset, so the user can
                        // submit again; the toast includes the exception's display message.
                        @Override
                        public void onLoadFailed(InvoiceRecipientPosterUseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                            if (getViewDelegate() != null) {
                                StyleHelper.hideProgress(getContext());
                                StyleHelper.showToast(getContext(), "提交失败:" + e.getDisplayMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Nothing is loaded on open; the screen shows only argument data or defaults.
     */
    @Override
    protected boolean needToFetchData() {
        return false;
    }

    private void notifyInvoiceUpdated() {
        EventHolder.InvoiceUpdateEvent event = new EventHolder.InvoiceUpdateEvent();
        EventBusFactory.getEventBus().post(event);
    }

    /**
     * Listeners receive the model returned by the post, letting them update without reloading.
     */
    private void notifyInvoiceUpdated(InvoiceRecipientModel model) {
        EventHolder.InvoiceUpdateEvent event = new EventHolder.InvoiceUpdateEvent();
        event.model = model;
        EventBusFactory.getEventBus().post(event);
    }

    /**
     * Routes delegate clicks: the attachment click opens the source chooser and the finish click
     * goes to the main screen, the same target as back after success.
     */
    class ViewCallbackImpl extends CommonDelegateCallbackImpl implements InvoiceRecipientEditionDelegate.ViewCallback {
        @Override
        public void onPickInvoiceAttachmentClick() {
            pickAttachment();
        }

        @Override
        public void onFinishPageClick() {
            navigateDashboardScreen();
        }

        @Override
        public void onRetry() {
            super.onRetry();
        }
        @Override
        public void onRefresh() {
            super.onRefresh();
        }
    }

}
