/*
 * Renders the employee list inside the common list wrapper. presentView sets the list spacing and
 * caches the presenter's callback. The helper and holder factories plug item event handling into
 * the base class, and each ViewHolder binds one EmployeeModel into the employee row layout.
 * Initial data arrives as a plain list and is used directly as the item list, with no extraction
 * step reshaping it.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;

import java.util.List;

public class EmployeeListDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<EmployeeListDelegate.ViewCallback>
        , EmployeeModel, List<EmployeeModel>> {
    private ViewCallback mViewCallback;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Takes the decoration currently at index 0 and, when one is returned, removes it before
        // adding a gap decoration of 15, so that slot ends up with the gap spacing instead of both
        // spacings applied together.
        RecyclerView.ItemDecoration decoration = getRecyclerView().getItemDecorationAt(0);
        if(decoration != null) {
            getRecyclerView().removeItemDecoration(decoration);
        }
        getRecyclerView().addItemDecoration(new RecyclerViewHelper.GapItemDecoration(15));
        // Cached only after the base setup has run; for EmployeeListFragment this is the single
        // ViewCallbackImpl created in its field initializer and returned by its getViewCallback.
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    @NonNull
    protected AbsCommonListWrapperDelegate<ViewPresenter<ViewCallback>, EmployeeModel, List<EmployeeModel>>.RecyclerViewHelperImpl getRecyclerViewHelper(RecyclerView recyclerView) {
        // Supplies the subclass helper, so item long-click and child-click events go through the
        // overrides in MyRecyclerViewHelperImpl before the base handling.
        return new MyRecyclerViewHelperImpl(recyclerView);
    }

    public interface ViewCallback extends CommonListDelegateCallback<EmployeeModel> {

    }

    @Override
    public void setInitialData(List<EmployeeModel> companyModels) {
        super.setInitialData(companyModels);
    }

    @Override
    protected List<EmployeeModel> extractInitialDataList(List<EmployeeModel> initialData) {
        // The initial data is already the item list, so the same list instance is handed back
        // unchanged rather than a copy or a filtered view.
        return initialData;
    }

    @Override
    protected AbsItemViewHolder<EmployeeModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<EmployeeModel> responsor) {
        // Every view type gets the same employee row holder; the responsor is passed through so
        // row events reach the adapter's item listener.
        return new ViewHolder(parent, responsor);
    }

    class MyRecyclerViewHelperImpl extends RecyclerViewHelperImpl {

        public MyRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }


        @Override
        protected void onItemLongClick(int position, EmployeeModel item) {
            super.onItemLongClick(position, item);
        }

        @Override
        protected void onItemChildClick(int position, View view, EmployeeModel item, Object tag) {
            super.onItemChildClick(position, view, item, tag);
        }
    }

    public static class ViewHolder extends AbsItemViewHolder<EmployeeModel> {

        public ViewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<EmployeeModel> responsor) {
            // Inflates the employee row layout for this holder and routes its item events to the
            // given responsor.
            super(parent, R.layout.layout_item_employee, null, responsor);
        }

        @Override
        protected void onBindView(EmployeeModel item) {
            itemView.getContext();
            setText(R.id.tv_emp_name, UserDataHelper.getDisplayName(item));
            setText(R.id.tv_emp_phone, item.getMobilePhone());
            setText(R.id.tv_emp_business_direction, item.getBusinessDirection().getName());
            // The validity column shows the pricing period's name when that period is permanently
            // valid. Otherwise it shows the expiry timestamp, with the date on the first line and
            // the indented time on the second, or null when no expiry is set.
            UserProfile.UserValidPeriod userPricingPeriod = item.getUserPricingPeriod();
            if (userPricingPeriod != null && userPricingPeriod.isPermanentValid()) {
                setText(R.id.tv_emp_valid_period, userPricingPeriod.getName());
            } else {
                Long expiredAt = item.getExpiredAt();
                String time = expiredAt != null ? DateHelper.formatDate(expiredAt, "yyyy-MM-dd\n  HH:mm:ss") : null;
                setText(R.id.tv_emp_valid_period, time);
            }
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
        }
    }
}
