/*
 * Displays a read-only view of a submitted invoice recipient application. The form passed in
 * through the arguments is handed to InvoiceRecipientHistoryDelegate when the activity is created.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.presenter.ui.base.presenter.BaseFragmentPresenter;

/**
 * 开票收件人申请记录
 */
public class InvoiceRecipientApplyHistoryFragment extends BaseFragmentPresenter<InvoiceRecipientHistoryDelegate,
        InvoiceRecipientHistoryDelegate.ViewCallback> {

    public static final String KEY_ARG_FORM = "form";

    /**
     * Writes under the key that onReadArgs reads.
     */
    public static void writeArgs(Bundle args, InvoiceRecipientModel.InvoiceRecipientForm form) {
        args.putSerializable(KEY_ARG_FORM, form);
    }

    private InvoiceRecipientModel.InvoiceRecipientForm mInvoiceRecipientForm;

    @Override
    protected void onReadArgs(Bundle savedBundle) {
        super.onReadArgs(savedBundle);
        if (savedBundle != null) {
            mInvoiceRecipientForm = (InvoiceRecipientModel.InvoiceRecipientForm) savedBundle.getSerializable(KEY_ARG_FORM);
        }
        // Without a form there is nothing to display, so the fragment finishes itself.
        if (mInvoiceRecipientForm == null) {
            finishFragment();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("开票资料申请信息");
        // Clearing after the superclass call removes any items already added to the menu, so the
        // screen keeps only its centered title.
        menu.clear();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getViewDelegate().setInitialData(mInvoiceRecipientForm);
    }

    @Override
    protected Class<? extends InvoiceRecipientHistoryDelegate> getViewDelegateClass() {
        return InvoiceRecipientHistoryDelegate.class;
    }
}
