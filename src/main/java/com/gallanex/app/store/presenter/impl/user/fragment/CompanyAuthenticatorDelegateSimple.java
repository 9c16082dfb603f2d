/*
 * Reduces the extended company form to a minimal version that collects only the company name, the
 * real name and the ID card. presentView first lets the parent wire everything, then hides the
 * role, address, capital, credit, license, legal-representative, certificate, protocol and product
 * sections. populateFilledForm locks the personal fields and focuses the company name, and
 * checkRequestForm builds the request itself without running the parent's checks.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.usecase.authenticator.JoinCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.utils.ToastUtil;

public class CompanyAuthenticatorDelegateSimple extends CompanyAuthenticatorDelegateExt {
    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Hiding runs after super.presentView, so anything the parent made visible ends up hidden.
        mViewHolder.setVisible(R.id.auth_new_company_hint, false);
        mViewHolder.setVisible(R.id.auth_company_role_layout, false);
        mViewHolder.setVisible(R.id.auth_company_address_layout, false);
        mViewHolder.setVisible(R.id.auth_company_capital_layout, false);
        mViewHolder.setVisible(R.id.auth_company_society_credit_layout, false);
        mViewHolder.setVisible(R.id.auth_company_license_layout, false);
        mViewHolder.setVisible(R.id.auth_company_legal_representative_layout, false);
        mViewHolder.setVisible(R.id.auth_company_legal_representative_id_layout, false);
        mViewHolder.setVisible(R.id.auth_company_authorized_certificate_layout, false);
        mViewHolder.setVisible(R.id.auth_company_user_protocol_layout, false);
        View productLayout = getView(R.id.auth_company_products_layout);
        if (productLayout != null) {
            productLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void populateFilledForm(JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues form, boolean editable) {
        super.populateFilledForm(form, editable);
        TextView textViewCompanyName = (TextView) getView(R.id.auth_company_company_name_et);
        TextView textViewRealName = (TextView) getView(R.id.auth_company_real_name_et);
        TextView textViewIdCard = (TextView) getView(R.id.auth_company_id_card_et);
        // Real name and ID card become unfocusable so the filled values can't be typed over;
        // setFocusableInTouchMode(true) also makes the company name focusable, which the check
        // below depends on.
        textViewRealName.setFocusable(false);
        textViewIdCard.setFocusable(false);
        textViewCompanyName.setFocusableInTouchMode(true);
        EditText editTextCompanyName = (EditText) mViewHolder.getView(R.id.auth_company_company_name_et);
        // The cursor moves to the end and focus is requested only when the field has text, is
        // enabled and can take focus.
        if (!TextUtils.isEmpty(editTextCompanyName.getText()) && editTextCompanyName.isEnabled() && editTextCompanyName.isFocusable()) {
            //设置EditText的光标为数据长度
            editTextCompanyName.setSelection(editTextCompanyName.getText().length());
            //设置EditText显示焦点
            editTextCompanyName.requestFocus();
        }
    }

    @Override
    protected JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues checkRequestForm() {
        // Skips the parent's checks entirely: only a company name that is blank after trimming is
        // rejected, with a toast. The ID card is trimmed, while the real name and company name are
        // stored as typed.
        String userName = getTextValue(R.id.auth_company_real_name_et);
        String idCard = getTextValue(R.id.auth_company_id_card_et).trim();
        String companyName = getTextValue(R.id.auth_company_company_name_et);
        JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues;
        if (TextUtils.isEmpty(companyName.trim())) {
            ToastUtil.showNormalToast(getViewPresenter().getContext(), "请填写企业名称");
            requestValues = null;
        } else {
            requestValues = new JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
            requestValues.setCompanyName(companyName);
            requestValues.setUsername(userName);
            requestValues.setUserIdCard(idCard);
        }
        return requestValues;
    }

}
