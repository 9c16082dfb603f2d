/*
 * Shows the company accounts a contract title can be chosen from. Item holders use a different
 * checkbox drawable and share the delegate's selected and always-selected lists. Below the list, a
 * partly clickable hint forwards taps to the presenter's ViewCallback via onBindNewCompanyClick.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.StringStyleHelper;

import java.util.List;

public class ContractTitlePickerDelegate extends CommonListPickerDelegate<CompanyAccountModel> {
    /**
     * Stays null until the end of presentView, which is why the span listener checks it before
     * use.
     */
    private ViewCallback mViewCallback;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_picker_contract_title;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        TextView textView = (TextView) getView(R.id.tv_contract_picker_extra);
        // LinkMovementMethod is what lets the clickable span in this TextView receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        setText(R.id.tv_contract_picker_extra, makeViewMoreText(new StringStyleHelper.ClickableSpanListener() {
            @Override
            public void onSpanClick(int index, String textFind) {
                // The listener reads the field at tap time, so it uses the callback assigned at
                // the end of presentView.
                if (mViewCallback != null) {
                    mViewCallback.onBindNewCompanyClick();
                }
            }
        }));

        // The cast requires the presenter's view callback to implement this delegate's
        // ViewCallback.
        mViewCallback = (ViewCallback) getViewPresenter().getViewCallback();
    }

    private SpannableString makeViewMoreText(StringStyleHelper.ClickableSpanListener listener) {
        // The second string is handed to StringStyleHelper to pick out the clickable,
        // theme-colored part of the full hint.
        final String toStringFull = "找不到抬头？新增抬头";
        final String toStringPointed = "(新增抬头)";
        return StringStyleHelper.makeSpannableString(getColor(R.color.textColorTheme), toStringFull, toStringPointed, listener);
    }

    public interface ViewCallback extends AbsListPickerDelegate.ViewCallback<CompanyAccountModel> {
        void onBindNewCompanyClick();
    }

    @Override
    protected AbsItemViewHolder<CompanyAccountModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<CompanyAccountModel> l) {
        // Each holder gets the delegate's own selection lists, so its checked state follows the
        // current and always-selected items.
        return new ItemHolderImpl(parent, l, mSelectedItems, mAlwaysSelectedList);
    }

    class ItemHolderImpl extends CommonPickerItemViewHolder {

        public ItemHolderImpl(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<CompanyAccountModel> l, List<CompanyAccountModel> checkedItems, List<CompanyAccountModel> alwaysCheckedItems) {
            super(parent, l, checkedItems, alwaysCheckedItems);
        }

        @Override
        public void onItemViewCreated(int viewType) {
            super.onItemViewCreated(viewType);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            // The drawable is replaced after the superclass builds the item view, so the checkbox
            // exists when it is restyled.
            findCheckBox().setButtonDrawable(R.drawable.checkbox_button_selector_v2);
        }

        @Override
        protected void onBindView(CompanyAccountModel item) {
            super.onBindView(item);
        }
    }
}
