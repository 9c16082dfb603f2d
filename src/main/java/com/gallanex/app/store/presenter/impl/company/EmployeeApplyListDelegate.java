/*
 * Shows a company's employee join applications in a recycler list, one card per applicant. Each
 * card shows name, phone and last update time, plus either a status label or agree and refuse
 * buttons. presentView swaps the list's first item decoration for a gap decoration and caches the
 * presenter's callback. Each ViewHolder binds one EmployeeApplyModel and routes taps on its two
 * action buttons to that callback. Which parts of a card are visible follows only from the
 * applicant's employee audit status, so a presenter changes a card by updating that status and
 * asking for the item to be redrawn.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.company.EmployeeApplyModel;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;

import java.util.List;

/**
 * The initial data and the items are both plain lists of EmployeeApplyModel, so no unwrapping is
 * needed between them.
 */
public class EmployeeApplyListDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<EmployeeApplyListDelegate.ViewCallback>, EmployeeApplyModel,  List<EmployeeApplyModel>> {
    public interface ViewCallback extends CommonListDelegateCallback<EmployeeApplyModel> {
        void onAgreeEmployApplyClick(EmployeeApplyModel item);
        void onRefuseEmployApplyClick(EmployeeApplyModel item);
    }

    /**
     * Set in presentView and read by every ViewHolder click, so presentView must have run before
     * any card can be tapped.
     */
    private ViewCallback mViewCallback;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Replaces only the decoration at index 0 with a GapItemDecoration of 15; any further
        // decorations are left in place.
        RecyclerView.ItemDecoration decoration = getRecyclerView().getItemDecorationAt(0);
        if (decoration != null) {
            getRecyclerView().removeItemDecoration(decoration);
        }
        getRecyclerView().addItemDecoration(new RecyclerViewHelper.GapItemDecoration(15));
        mViewCallback = getViewPresenter().getViewCallback();
    }




    @NonNull
    @Override
    protected RecyclerViewHelperImpl getRecyclerViewHelper(RecyclerView recyclerView) {
        return new MyRecyclerViewHelperImpl(recyclerView);
    }

    @Override
    public void setInitialData(List<EmployeeApplyModel> companyModels) {
        super.setInitialData(companyModels);
    }

    @Override
    protected List<EmployeeApplyModel> extractInitialDataList(List<EmployeeApplyModel> list) {
        // The loaded data is already the item list, so it is returned as is.
        return list;
    }

    @Override
    protected AbsItemViewHolder<EmployeeApplyModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<EmployeeApplyModel> l) {
        // Every view type gets the same ViewHolder; viewType is not used.
        return new ViewHolder(parent,l);
    }

    class MyRecyclerViewHelperImpl extends RecyclerViewHelperImpl{

        public MyRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        /**
         * Both overrides only call the base helper. The agree and refuse buttons are handled in
         * ViewHolder.onClick rather than here.
         */
        @Override
        protected void onItemLongClick(int position, EmployeeApplyModel employeeApplyModel) {
            super.onItemLongClick(position, employeeApplyModel);
        }

        @Override
        protected void onItemChildClick(int position, View childView, EmployeeApplyModel employeeApplyModel, Object clickTag) {
            super.onItemChildClick(position, childView, employeeApplyModel, clickTag);
        }
    }

    class ViewHolder extends AbsItemViewHolder<EmployeeApplyModel>{
        public ViewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<EmployeeApplyModel> responsor) {
            // The two action button ids are registered with the base holder as the card's
            // clickable children; onClick below dispatches on exactly these ids.
            super(parent, R.layout.layout_item_emp_apply,new int[]{R.id.tv_emp_apply_action_refuse,R.id.tv_emp_apply_action_agree},responsor);

        }

        @Override
        protected void onBindView(EmployeeApplyModel item) {
            final Context context = itemView.getContext();
            // Name, phone and status all come from the applicant user, so getApplicantUser must be
            // non-null for every item.
            setText(R.id.tv_emp_apply_applicant_name,item.getApplicantUser().getDisplayName());
            setText(R.id.tv_emp_apply_applicant_phone,item.getApplicantUser().getMobilePhone());
            // An update time of 0 means no timestamp, so the time text is only formatted for
            // non-zero values and cleared otherwise.
            if (item.getUpdatedAt() != 0){
                setText(R.id.tv_emp_apply_time, DateHelper.formatDate(item.getUpdatedAt(),"yyyy-MM-dd HH:mm:ss"));
            } else {
                setText(R.id.tv_emp_apply_time, "");
            }

            // Every case sets the label's and both buttons' visibility explicitly because holders
            // are reused. A card drawn as AUDITED and recycled for a pending application must show
            // its buttons again.
            final ProfileCompany.CompanyOrEmployeeAuditStatus status = item.getApplicantUser().getEmployeeStatus();
            final TextView tvStatus = getView(R.id.tv_emp_apply_status);
            switch (status){
                case AUDIT_FAILED:
                    setVisible(R.id.tv_emp_apply_status,true);
                    setText(R.id.tv_emp_apply_status,"已拒绝");
                    tvStatus.setTextColor(ContextCompat.getColor(context,R.color.colorRed));
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apply_refused,0,0,0);
                    setVisible(R.id.tv_emp_apply_action_refuse,false);
                    setVisible(R.id.tv_emp_apply_action_agree,false);
                    break;
                case AUDITED:
                    setVisible(R.id.tv_emp_apply_status,true);
                    setText(R.id.tv_emp_apply_status,"已同意");
                    tvStatus.setTextColor(ContextCompat.getColor(context,R.color.textColorTheme));
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apply_agreed,0,0,0);
                    setVisible(R.id.tv_emp_apply_action_refuse,false);
                    setVisible(R.id.tv_emp_apply_action_agree,false);
                    break;
                // A pending application hides the label and offers both actions; only the label's
                // visibility changes, its text, colour and icon are left from any earlier binding.
                case AUDITING_OR_NOT_AUDIT:
                    setVisible(R.id.tv_emp_apply_status,false);
                    setVisible(R.id.tv_emp_apply_action_refuse,true);
                    setVisible(R.id.tv_emp_apply_action_agree,true);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // The base click handling runs first, then the tap is mapped to agree or refuse on the
            // item currently bound to this holder.
            super.onClick(v);
            switch (v.getId()){
                case R.id.tv_emp_apply_action_refuse:
                    mViewCallback.onRefuseEmployApplyClick(getItem());
                    break;
                case R.id.tv_emp_apply_action_agree:
                    mViewCallback.onAgreeEmployApplyClick(getItem());
                    break;
            }
        }
    }
}
