/*
 * Presenter for the stamp screen. It loads a pair of stamp and CA models through the detail use
 * case and hands that pair unchanged to the delegate as its initial data. It also reacts to the
 * delegate's callbacks. A submitted StampForm becomes an update use case request, and a successful
 * response is pushed back into the delegate's form. A CA-verify request navigates to the CA status
 * screen.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.contract.LegalRepresentativeStampModel;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.contract.LegalStampDetailUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.LegalStampUpdateUseCaseHandler;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.user.activity.CaActivity;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

public class LegalRepresentativeStampMgrFragment extends CommonDataFragmentPresenter<LegalRepresentativeStampMgrDelegate, LegalRepresentativeStampMgrDelegate.ViewCallback, UseCase.RequestValues, LegalStampDetailUseCaseHandler.ResponseValue, Tuple2<LegalRepresentativeStampModel, CaModel>> {

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The inherited menu items are cleared, leaving only the centered title on this screen.
        menu.clear();
        setCenterTitle("法人章管理");
    }

    @Override
    protected UseCase.RequestValues getDataRequestId() {
        // The detail load is issued with null request values.
        return null;
    }

    @Override
    protected UseCaseHandlerWrapper<UseCase.RequestValues, LegalStampDetailUseCaseHandler.ResponseValue> createUseCaseHandlerWrapper() {
        LegalStampDetailUseCaseHandler wrapper = new LegalStampDetailUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
        // Raw cast that lets the detail handler be returned as the generic wrapper type this
        // presenter declares.
        return (UseCaseHandlerWrapper) wrapper;
    }

    @Override
    protected Tuple2<LegalRepresentativeStampModel, CaModel> transformUIData(LegalStampDetailUseCaseHandler.ResponseValue data) {
        // The response's Tuple2 becomes the delegate's initial data unchanged.
        return data.getData();
    }

    @Override
    protected Class<? extends LegalRepresentativeStampMgrDelegate> getViewDelegateClass() {
        return LegalRepresentativeStampMgrDelegate.class;
    }

    @Override
    protected LegalRepresentativeStampMgrDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    class ViewCallbackImpl extends CommonDataFragmentPresenter<LegalRepresentativeStampMgrDelegate, LegalRepresentativeStampMgrDelegate.ViewCallback, UseCase.RequestValues, LegalStampDetailUseCaseHandler.ResponseValue, Tuple2<LegalRepresentativeStampModel, CaModel>>.CommonDelegateCallbackImpl implements LegalRepresentativeStampMgrDelegate.ViewCallback {

        @Override
        public void onUpdateStamp(boolean update, LegalRepresentativeStampMgrDelegate.StampForm form) {
            // action: 1 = update, 2 = create
            LegalStampUpdateUseCaseHandler.RequestValues values = new LegalStampUpdateUseCaseHandler.RequestValues( update? 1: 2, form.stampType, form.name);
            updateStamp(values);
        }

        @Override
        public void onCaVerifyClick() {
            Intent intent = CaActivity.getCaStatusIntent(getActivity());
            Navigator.getInstance().navigate(getContext(), intent);
        }
    }

    /**
     * Shows a progress dialog, then runs a new update handler for each submission; the progress
     * dialog is hidden and a toast shown only while a view delegate still exists.
     */
    private void updateStamp(LegalStampUpdateUseCaseHandler.RequestValues values) {
        StyleHelper.showProgress(getContext(), false);
        LegalStampUpdateUseCaseHandler wrapper = new LegalStampUpdateUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
        wrapper.execute(values, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<LegalStampUpdateUseCaseHandler.RequestValues, LegalStampUpdateUseCaseHandler.ResponseValue>() {
            @Override
            public void onLoadSucceed(LegalStampUpdateUseCaseHandler.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark loadActonMark, Object o, LegalStampUpdateUseCaseHandler.ResponseValue responseValue) {
                if (getViewDelegate() != null){
                    StyleHelper.hideProgress(getContext());
                    StyleHelper.showToast(getContext(), "提交成功");
                    // The returned stamp replaces the delegate's model, so the type row, update
                    // button and image reflect the server's result.
                    getViewDelegate().updateForm(responseValue.getData());
                }
            }
            @Override
            public void onLoadFailed(LegalStampUpdateUseCaseHandler.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark loadActonMark, Object o, ApiException e) {
                if (getViewDelegate() != null){
                    StyleHelper.hideProgress(getContext());
                    // The failure toast appends the exception's display message to the error
                    // prefix.
                    StyleHelper.showToast(getContext(), "请求失败：" + e.getDisplayMessage());
                }
            }
        });
    }
}
