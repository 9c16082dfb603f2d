/*
 * Supplies the row holder for a list of invoice orders whose list behaviour comes from
 * InvoiceOrderListDelegate. Each row inflates the invoice order item layout with no extra click
 * targets. Its picker checkbox, when the layout has one, stays visible but loses click, long-click
 * and focus handling.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.invoice.InvoiceOrderModel;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;

public class HistoricalInvoiceOrderListDelegate extends InvoiceOrderListDelegate {

		@Override
		protected void onCreateView(View rootView, Bundle savedInstanceState) {
				super.onCreateView(rootView, savedInstanceState);
		}

		@Override
		protected AbsItemViewHolder<InvoiceOrderModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<InvoiceOrderModel> l) {
				return new InvoiceOrderHolder(parent, l);
		}

		class InvoiceOrderHolder extends AbsItemViewHolder<InvoiceOrderModel> {

				private CheckBox mCheckbox;

				public InvoiceOrderHolder(ViewGroup parent, RecyclerViewArrayAdapter
						.OnItemEventListener<InvoiceOrderModel> responsor) {
						super(parent, R.layout.layout_item_invoice_order, null, responsor);
				}

				@Override
				public void onItemViewCreated() {
						super.onItemViewCreated();
						// The lookup is guarded because the layout may not contain the picker
						// checkbox. Turning off clicks and focus keeps taps and focus from landing
						// on the box itself.
						mCheckbox = (CheckBox) itemView.findViewById(R.id.item_checkbox_for_picker);
						if (mCheckbox != null) {
								mCheckbox.setClickable(false);
								mCheckbox.setLongClickable(false);
								mCheckbox.setFocusable(false);
								mCheckbox.setFocusableInTouchMode(false);
						}
				}

				@Override
				public void onClick(View v) {
						super.onClick(v);
				}

				@Override
				protected void onBindView(InvoiceOrderModel item) {

				}
		}
}
