/*
 * Screen presenter for one invoice's detail: it reads the invoice id from its arguments, sends it
 * to InvoiceDetailUseCase and hands the returned InvoiceDetailModel to InvoiceDetailDelegate for
 * display. The id must be set through writeArgs, because onReadArgs finishes the fragment when it
 * is absent. The view callback answers scroll, load-more and item clicks with no action.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.invoice.InvoiceDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceDetailUseCase;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;

public class InvoiceDetailFragment extends CommonDataFragmentPresenter<InvoiceDetailDelegate,
        InvoiceDetailDelegate.ViewCallback,
        InvoiceDetailUseCase.RequestValues,
        InvoiceDetailUseCase.ResponseValue,
        InvoiceDetailModel> {
    private static final String KEY_ARG_ID = "id";

    /**
     * Stores the id as a Serializable under the same key onReadArgs reads with getString, which
     * returns it because the value is a String.
     */
    public static void writeArgs(Bundle args, String id) {
        args.putSerializable(KEY_ARG_ID, id);
    }

    private String mInvoiceId;


    @Override
    protected void onReadArgs(Bundle arguments) {
        super.onReadArgs(arguments);

        if (arguments != null) {
            mInvoiceId = arguments.getString(KEY_ARG_ID);
        }

        // Covers both null arguments and a missing key.
        if (mInvoiceId == null) {
            finishFragment();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The title is set each time the options menu is created.
        setCenterTitle("开票详情");
    }

    @Override
    protected InvoiceDetailUseCase.RequestValues getDataRequestId() {
        InvoiceDetailUseCase.RequestValues requestValues = new InvoiceDetailUseCase.RequestValues();
        requestValues.setId(mInvoiceId);
        return requestValues;
    }

    @Override
    protected UseCaseHandlerWrapper<InvoiceDetailUseCase.RequestValues,
            InvoiceDetailUseCase.ResponseValue> createUseCaseHandlerWrapper() {
        // Built with the shared thread executor, the post-execution thread and the LOGIC repo cast
        // to BusinessRepo; the cast fails if that repo is of another type.
        return new InvoiceDetailUseCase(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
    }

    @Override
    protected InvoiceDetailModel transformUIData(InvoiceDetailUseCase.ResponseValue data) {
        // The delegate receives only the model inside the response.
        return data.getData();
    }

    @Override
    protected Class<? extends InvoiceDetailDelegate> getViewDelegateClass() {
        return InvoiceDetailDelegate.class;
    }

    @Override
    protected InvoiceDetailDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    class ViewCallbackImpl extends CommonDataFragmentPresenter<InvoiceDetailDelegate,
            InvoiceDetailDelegate.ViewCallback,
            InvoiceDetailUseCase.RequestValues,
            InvoiceDetailUseCase.ResponseValue, InvoiceDetailModel>.CommonDelegateCallbackImpl
            implements InvoiceDetailDelegate.ViewCallback {

        /**
         * The detail list does no paging or click handling, so these three callbacks are empty.
         */
        @Override
        public void onScrollStateIdle() {

        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onListItemClick(int position, Object itemData) {

        }
    }
}
