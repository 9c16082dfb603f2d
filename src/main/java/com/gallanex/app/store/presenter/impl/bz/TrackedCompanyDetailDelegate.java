/*
 * Renders a tracked company's detail: a header with the company name and the tracked user names,
 * and a list of per-instrument buy and sell quotas. The base list delegate receives a
 * TrackedCompanyDetailModel, extractInitialDataList takes its quota list as rows, and
 * InstrumentQuotaHolder binds each row. The header is filled from two sources, setInitialData and
 * setTrackedCompany, and both call populateTrackedCompany. So whichever arrives last leaves both
 * header fields up to date.
 */
package com.gallanex.app.store.presenter.impl.bz;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.bz.TrackedCompanyDetailModel;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.widget.state.CommonTitleAndImageLayout;

import java.util.List;

public class TrackedCompanyDetailDelegate
        extends AbsCommonListWrapperDelegate<ViewPresenter<TrackedCompanyDetailDelegate.ViewCallback>, TrackedCompanyDetailModel.InstrumentQuotaModel, TrackedCompanyDetailModel> {
    private CompanyModel mTrackedCompany;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_tracked_company_detail;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // The state view's first child is used as the empty view. It gets its own title and no
        // icon, and the null check covers a state view without that child.
        CommonTitleAndImageLayout emptyView = (CommonTitleAndImageLayout) mStateView.getView(0);
        if (emptyView != null) {
            emptyView.setTitle("暂无额度信息");
            emptyView.setIcon(null);
        }

        View title = getView(R.id.layout_tracked_company_quota_header);
        // Removes the quota header's background.
        ViewCompat.setBackground(title, null);
    }

    @Override
    public void setInitialData(TrackedCompanyDetailModel initialData) {
        super.setInitialData(initialData);
        // Refreshes the header from the newly set model, since populateTrackedCompany reads the
        // tracked user names from mData.
        populateTrackedCompany();
    }

    public void setTrackedCompany(CompanyModel trackedCompany) {
        this.mTrackedCompany = trackedCompany;
        populateTrackedCompany();
    }

    @Override
    protected boolean shouldShowLoadingView() {
        return super.shouldShowLoadingView();
    }

    @Override
    protected List<TrackedCompanyDetailModel.InstrumentQuotaModel> extractInitialDataList(TrackedCompanyDetailModel trackedCompanyDetailModel) {
        return trackedCompanyDetailModel.getQuotaModelList();
    }

    @Override
    protected AbsItemViewHolder<TrackedCompanyDetailModel.InstrumentQuotaModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<TrackedCompanyDetailModel.InstrumentQuotaModel> l) {
        return new InstrumentQuotaHolder(parent, l);
    }

    private void populateTrackedCompany() {
        // A missing company or missing data sets null text rather than failing. For example,
        // before any load the user-names field gets null.
        setText(R.id.tv_tracked_company, mTrackedCompany != null ? mTrackedCompany.getValue() : null);
        setText(R.id.tv_tracked_users, mData != null ? mData.getTrackedUserNames() : null);
    }

    class InstrumentQuotaHolder extends AbsItemViewHolder<TrackedCompanyDetailModel.InstrumentQuotaModel> {

        public InstrumentQuotaHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<TrackedCompanyDetailModel.InstrumentQuotaModel> responsor) {
            super(parent, R.layout.layout_item_tracked_company_quota, null, responsor);
        }

        @Override
        protected void onBindView(TrackedCompanyDetailModel.InstrumentQuotaModel item) {
            setText(R.id.tv_quota_instrument_name, item.getInstrument());
            // A null or empty quota shows "无" instead of a blank cell; the sell column below does
            // the same.
            setText(R.id.tv_quota_buy, TextUtils.isEmpty(item.getQuotaBuy()) ? "无" : item.getQuotaBuy());
            setText(R.id.tv_quota_sell, TextUtils.isEmpty(item.getQuotaSell()) ? "无" : item.getQuotaSell());
        }
    }

    public interface ViewCallback
            extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<TrackedCompanyDetailModel.InstrumentQuotaModel> {
    }
}
