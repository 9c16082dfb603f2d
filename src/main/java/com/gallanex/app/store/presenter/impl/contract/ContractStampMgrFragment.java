/*
 * Shows and edits a company's contract stamps. The base presenter loads the stamp details through
 * ContractStampDetailUseCaseHandler and hands the result to ContractStampMgrDelegate. A click on
 * either stamp slot stores the slot in mFilePickerType and opens the photo picker.
 * onActivityResult reads that field back to tell the delegate which slot the chosen image belongs
 * to. Submitting sends the delegate's request values through ContractStampUpdateUseCaseHandler and
 * closes the screen on success.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.contract.ContractStampModelHolder;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.contract.ContractStampDetailUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.ContractStampUpdateUseCaseHandler;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.PhotoPickerHelper;
import com.gallanex.app.store.utils.StyleHelper;

public class ContractStampMgrFragment extends CommonDataFragmentPresenter<ContractStampMgrDelegate, ContractStampMgrDelegate.ViewCallback,
        UseCase.RequestValues, ContractStampDetailUseCaseHandler.ResponseValue, ContractStampModelHolder> {

    /**
     * Bundle key under which the pending picker slot survives recreation of the fragment.
     */
    public static final String KEY_FILE_PICKER = "picker";
    // 0: none, 1: normal stamp, 2: stride stamp
    private int mFilePickerType;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The slot is saved only while a pick is pending. On restore, Bundle.getInt returns 0 for
        // a missing key, so an unsaved slot comes back as "none".
        if (mFilePickerType != 0) {
            outState.putInt(KEY_FILE_PICKER, mFilePickerType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker activity can outlive this fragment instance. Without restoring the slot here,
        // it would be 0 when the result arrives, and the picked image would be dropped in
        // onActivityResult.
        if (savedInstanceState != null) {
            mFilePickerType = savedInstanceState.getInt(KEY_FILE_PICKER);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every menu item added by the superclass or the host, so this screen shows only
        // its centered title.
        menu.clear();
        setCenterTitle("合同章管理");
    }

    @Override
    protected UseCase.RequestValues getDataRequestId() {
        // The detail query takes no parameters, so no request values are supplied.
        return null;
    }

    @Override
    protected UseCaseHandlerWrapper<UseCase.RequestValues, ContractStampDetailUseCaseHandler.ResponseValue> createUseCaseHandlerWrapper() {
        // The logic repository is cast to BusinessRepo. The handler runs on the thread executor
        // and posts its results on the post-execution thread.
        UseCaseHandlerWrapper useCaseHandlerWrapper
                = new ContractStampDetailUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        return useCaseHandlerWrapper;
    }

    @Override
    protected ContractStampModelHolder transformUIData(ContractStampDetailUseCaseHandler.ResponseValue data) {
        // The base presenter passes this holder to the view delegate for display.
        return data.getData();
    }

    @Override
    protected Class<? extends ContractStampMgrDelegate> getViewDelegateClass() {
        return ContractStampMgrDelegate.class;
    }

    @Override
    protected ContractStampMgrDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }



    /**
     * Maps the delegate's events to picker slots 1 (normal stamp) and 2 (stride stamp), and
     * forwards submit events to the update call.
     */
    class ViewCallbackImpl extends CommonDelegateCallbackImpl implements ContractStampMgrDelegate.ViewCallback{

        @Override
        public void onContractStampNormalClick() {
            pickFile(1);
        }

        @Override
        public void onContractStampStrideClick() {
            pickFile(2);
        }

        @Override
        public void onSubmitContractStamp(ContractStampUpdateUseCaseHandler.RequestValues requestValues) {
            updateContractStamp(requestValues);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PhotoPickerHelper inspects the request and result codes itself. Only the bitmap-plus-URI
        // success callback does anything here; failure and cancel leave the pending slot
        // unchanged.
        PhotoPickerHelper.getInstance(getContext()).handleOnActivityResult(this, requestCode, resultCode, data,
                new PhotoPickerHelper.OnImagePickListener() {
                    @Override
                    public void onLoadSuccess(int action, Bitmap bmp, Uri uri) {
                        // The view delegate is null once the view is gone, and a slot of 0 means
                        // no pick was started, so both cases are ignored.
                        if (getViewDelegate() != null && mFilePickerType != 0) {
                            // The slot number tells the delegate where to show the image. For
                            // example, a pick started from the stride click arrives here with 1
                            // replaced by 2.
                            getViewDelegate().displayUserContractStamp(mFilePickerType, uri);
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


    /**
     * The slot must be recorded before the picker starts, because the result callback has no other
     * way to know which stamp was being chosen.
     */
    private void pickFile(int type) {
        mFilePickerType = type;
        PhotoPickerHelper.getInstance(getContext()).startPickPhoto(this, false);
    }

    private void updateContractStamp(ContractStampUpdateUseCaseHandler.RequestValues requestValues) {
        // The progress indicator is shown before the asynchronous call. Each callback hides it
        // again, but only while the view delegate still exists.
        StyleHelper.showProgress(getContext(), false);
        UseCaseHandlerWrapper<ContractStampUpdateUseCaseHandler.RequestValues, ContractStampUpdateUseCaseHandler.ResponseValue> uch
                = new ContractStampUpdateUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));


        // A new update handler is built for every submission and executed with the LOAD action
        // mark.
        uch.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<ContractStampUpdateUseCaseHandler.RequestValues, ContractStampUpdateUseCaseHandler.ResponseValue>() {
            @Override
            public void onLoadSucceed(ContractStampUpdateUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ContractStampUpdateUseCaseHandler.ResponseValue data) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getContext());
                    StyleHelper.showToast(getContext(), "提交成功");
                    // A successful submission shows a toast and then leaves this screen.
                    finishFragment();
                }
            }

            @Override
            public void onLoadFailed(ContractStampUpdateUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getContext());
                    // On failure the screen stays open so the user can resubmit. The toast appends
                    // the exception's display message.
                    StyleHelper.showToast(getContext(), "请求失败：" + e.getDisplayMessage());
                }
            }
        });
    }

}
