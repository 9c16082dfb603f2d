/*
 * Shows the user's company accounts as a list, one row per CompanyAccountModel, and sets a title
 * on the empty-state view. The list base class receives the loaded List, extractInitialDataList
 * passes it through unchanged, and onCreateItemHolder builds an AccountItemHolder for each row,
 * which styles the row by audit status. The add-company button is wired to onAddCompanyClick on
 * the presenter's ViewCallback but hidden when the view is created.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.widget.state.CommonTitleAndImageLayout;

import java.util.List;

public class UserCompanySwitchDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<UserCompanySwitchDelegate.ViewCallback>, CompanyAccountModel, List<CompanyAccountModel>> {
    private ViewCallback mViewCallback;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_user_company_switch;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        bindClickEvent(new int[]{R.id.btn_add_company});
        // The button is bound before it is hidden, so making it visible later is enough for it to
        // work.
        mViewHolder.setVisible(R.id.btn_add_company, false);
        // state view index 0 holds the empty-state layout
        CommonTitleAndImageLayout emptyView = (CommonTitleAndImageLayout) mStateView.getView(0);
        if (emptyView != null) {
            // The null check covers a state view that has no layout at index 0.
            emptyView.setTitle("暂无公司数据");
        }
        // Fetched after super.presentView; onViewClick dereferences it.
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()){
            case R.id.btn_add_company:
                mViewCallback.onAddCompanyClick();
                break;
        }
    }

    @Override
    protected List<CompanyAccountModel> extractInitialDataList(List<CompanyAccountModel> data) {
        // The loaded data already is the row list, so it is returned as it is.
        return data;
    }

    @Override
    protected AbsItemViewHolder<CompanyAccountModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<CompanyAccountModel> listener) {
        return new AccountItemHolder(parent, listener);
    }


    public static class AccountItemHolder extends AbsItemViewHolder<CompanyAccountModel> {

        public AccountItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<CompanyAccountModel> onItemEventListener) {
            // Uses the layout_item_company_account row layout with an empty array of view ids.
            super(parent, R.layout.layout_item_company_account, new int[0], onItemEventListener);
        }

        @Override
        protected void onBindView(CompanyAccountModel item) {
            // The row is styled by audit status. A null status hides the status view and clears the role.
            ProfileCompany.CompanyOrEmployeeAuditStatus status = item.getAccountStatus();
            setText(R.id.tv_account_company, item.getCompanyName());
            ImageView avatarView = (ImageView) getView(R.id.iv_account_avatar);
            // The avatar is hidden on every row.
            avatarView.setVisibility(View.GONE);
            TextView statusView = (TextView) getView(R.id.iv_account_status);
            // Every branch sets both the role text and the visibility of the status view, so a
            // recycled row never keeps the previous item's state.
            if (status != null) {
                switch (status) {
                    case AUDITED:{
                        // Only the account that matches the current one gets the approved icon,
                        // drawn as the bottom drawable with the text cleared; other audited
                        // accounts hide the status view.
                        if (UserDataHelper.isAccountMatchCurrent(item)) {
                            statusView.setVisibility(View.VISIBLE);
                            statusView.setText(null);
                            statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_apply_agreed);
                        } else {
                            statusView.setVisibility(View.GONE);
                        }
                        // The role label falls back to role_common when the account has no
                        // position.
                        if (item.getUserPosition() != null) {
                            setText(R.id.tv_account_role , getContext().getString(UserDataHelper.getDisplayUserPosition(item.getUserPosition())));
                        } else {
                            setText(R.id.tv_account_role , getContext().getString(R.string.role_common));
                        }

                        break;
                    }
                    case AUDIT_FAILED:{
                        // A failed audit shows a fixed role label and a red status label with its
                        // drawables removed, so an icon left over from an audited row does not
                        // remain.
                        setText(R.id.tv_account_role , "认证失败");
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText("重新认证");
                        statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorRed));
                        statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                    }
                    default:{
                        // Any status other than audited or failed shows a fixed pending label and
                        // hides the status view.
                        setText(R.id.tv_account_role , "认证中");
                        statusView.setVisibility(View.GONE);
                        break;
                    }
                }
            } else {
                setText(R.id.tv_account_role , "");
                statusView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Implemented by the presenter; adds the add-company click to the common list callbacks.
     */
    public interface ViewCallback extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<CompanyAccountModel> {
        void onAddCompanyClick();
    }
}
