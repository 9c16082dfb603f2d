/*
 * Shows four invoicing entries and sends each tap to a Navigator screen, using the fragment's
 * context; the screen requires an authenticated user. Both order entries open the same invoice
 * order list screen, told apart by an InvoiceOrderListFragment type constant, while the history
 * and recipient entries each open their own screen.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;

/**
 * Entry page of invoicing: invoiceable mall or financing-service orders, the invoice history and
 * the invoice recipient.
 */
public class InvoiceOptionsFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected boolean requireUserAuthenticated() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The centred title is set here, after the base class has built the menu.
        setCenterTitle("发票管理");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_options, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment is the listener for all four entries; each id wired here has a case in
        // onClick, and a new entry needs both.
        view.findViewById(R.id.entry_invoice_order_platform).setOnClickListener(this);
        view.findViewById(R.id.entry_invoice_order_third).setOnClickListener(this);
        view.findViewById(R.id.entry_invoice_list).setOnClickListener(this);
        view.findViewById(R.id.entry_invoice_recipient).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Navigator navigator = Navigator.getInstance();
        // A view with none of these ids falls through the switch without navigating.
        switch (v.getId()) {
            case R.id.entry_invoice_order_platform:
                // Platform and third-party orders reuse one list screen, distinguished by
                // TYPE_ORDER_PLATFORM versus TYPE_ORDER_THIRD.
                navigator.navigateInvoiceOrderListScreen(getContext(), InvoiceOrderListFragment.TYPE_ORDER_PLATFORM);
                break;
            case R.id.entry_invoice_order_third:
                navigator.navigateInvoiceOrderListScreen(getContext(), InvoiceOrderListFragment.TYPE_ORDER_THIRD);
                break;
            case R.id.entry_invoice_list:
                navigator.navigateInvoiceListScreen(getContext());
                break;
            case R.id.entry_invoice_recipient:
                navigator.navigateInvoiceRecipientDetailScreen(getContext());
                break;
        }
    }
}
