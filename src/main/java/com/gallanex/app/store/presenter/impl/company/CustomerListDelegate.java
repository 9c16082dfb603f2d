/*
 * Customer-company list screen built on ExchangeCompanyListDelegate. It uses its own layout and
 * adds an add-customer button, whose click is forwarded to the presenter's callback.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.os.Bundle;
import android.view.View;

import com.gallanex.app.store.R;

public class CustomerListDelegate extends ExchangeCompanyListDelegate{
    public interface ViewCallback extends ExchangeCompanyListDelegate.ViewCallback{
        void onAddCustomerClick();
    }

    private ViewCallback mViewCallback;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_customer_list;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // The cast requires the presenter's callback to implement this ViewCallback. It is cached
        // here, before the add button is bound, so onViewClick can use it.
        mViewCallback = (ViewCallback) getViewPresenter().getViewCallback();
        bindClickEvent(new int[]{R.id.btn_customer_company_add});
        setupView(true,true);


    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.btn_customer_company_add){
            mViewCallback.onAddCustomerClick();
        }
    }
}
