/*
 * Builds the item list for a company detail screen: one company header row followed by either the
 * buy or the sell quota rows, switched by a radio group inside the header. extractInitialDataList
 * flattens an ExchangeCompanyQuotaDetail into a mixed list of CompanyModel, Integer marker and
 * QuotaModel items. UIItemMapper turns each item into a view type, and onCreateItemHolder builds
 * the matching holder. The shared flag mIsShowingBuyQuota decides both which quotas are listed and
 * which holder types are created, and changing it rebuilds the list from the stored data. Holder
 * clicks go to the ViewCallback taken from the presenter in presentView, so presentView has to run
 * before rows can be clicked.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.quota.ExchangeCompanyQuotaDetail;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The list items are untyped Objects, because company models, quota models and Integer markers
 * share one list; the initial data is a whole ExchangeCompanyQuotaDetail.
 */
public class ExchangeCompanyDetailDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<ExchangeCompanyDetailDelegate.ViewCallback>
        , Object, ExchangeCompanyQuotaDetail> {

    /**
     * Relation passed to QuotationHelper when the list is built and copied into every holder at
     * creation, so it should be set before initial data; later changes don't reach holders already
     * created.
     */
    private CommonEnums.ExchangeRelationOrDirection mExchangeRelationOrDirection;
    /**
     * Number of items placed before the quota section, so the index where it starts; with the
     * single company item it is 1.
     */
    private int mQuotaTopCount;
    /**
     * Taken from the presenter in presentView; every quota and header click handler calls it
     * without a null check.
     */
    private ViewCallback mViewCallback;


    /**
     * Starts on buy; read by addQuotaItems, by UIItemMapper for quota rows, and by the header
     * holder to pick its checked radio button.
     */
    private boolean mIsShowingBuyQuota = true;


    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        // Drops the first item decoration the base setup attached, if any, so the rows of this
        // screen are drawn without it.
        RecyclerView.ItemDecoration decoration = getRecyclerView().getItemDecorationAt(0);
        if (decoration != null) {
            getRecyclerView().removeItemDecoration(decoration);
        }
        // UIItemMapper is installed only on a DefaultHolderDelegateAdapter; with another adapter
        // type the view types are not mapped by this class.
        RecyclerView.Adapter<AbsItemViewHolder<Object>> adapter = mRecyclerViewHelper.getAdapter();
        if(adapter instanceof DefaultHolderDelegateAdapter){
            ((DefaultHolderDelegateAdapter) adapter).setItemTypeTranslator(new UIItemMapper());
        }

        mViewCallback = getViewPresenter().getViewCallback();
    }

    public void setExchangeRelationOrDirection(CommonEnums.ExchangeRelationOrDirection exchangeRelationOrDirection) {
        mExchangeRelationOrDirection = exchangeRelationOrDirection;
    }

    /**
     * Also called from onCompanyQuotaTypeChanged with the stored mData to rebuild the list after a
     * buy/sell switch.
     */
    @Override
    public void setInitialData(ExchangeCompanyQuotaDetail exchangeCompanyQuotaDetail) {
        super.setInitialData(exchangeCompanyQuotaDetail);
    }

    /**
     * Example: three buy quotas give [company, 21, q1, q2, q3] and mQuotaTopCount 1; no buy quotas
     * give [company, 21, 41], so the empty row keeps the header visible.
     */
    @Override
    protected List<Object> extractInitialDataList(ExchangeCompanyQuotaDetail detail) {
        List<Object> list = new ArrayList<>();
        mQuotaTopCount = addCompanyItems(detail, list);
        addQuotaItems(list, detail);
        return list;
    }

    /**
     * Returns the list size after adding, which counts every item ahead of the quota section,
     * including any added by an override.
     */
    protected int addCompanyItems(ExchangeCompanyQuotaDetail detail, List<Object> list) {
        list.add(detail.getCompany());
        return list.size();
    }

    /**
     * The header and empty markers are the view type constants themselves, autoboxed to Integer;
     * UIItemMapper passes them through unchanged. Only one direction is listed at a time.
     */
    protected void addQuotaItems(List<Object> dataList, ExchangeCompanyQuotaDetail detail) {
        if (mIsShowingBuyQuota) {
            dataList.add(UIItemMapper.TYPE_ITEM_QUOTA_BUY_HEADER);
            List<QuotaModel> models = QuotationHelper.getCompanyQuotaList(detail, mExchangeRelationOrDirection, CommonEnums.ExchangeDirection.BUY);
            if (models.isEmpty()) {
                dataList.add(UIItemMapper.TYPE_ITEM_QUOTA_EMPTY);
            } else {
                dataList.addAll(models);
            }
        } else {
            dataList.add(UIItemMapper.TYPE_ITEM_QUOTA_SELL_HEADER);
            List<QuotaModel> models = QuotationHelper.getCompanyQuotaList(detail, mExchangeRelationOrDirection, CommonEnums.ExchangeDirection.SELL);
            if (models.isEmpty()) {
                dataList.add(UIItemMapper.TYPE_ITEM_QUOTA_EMPTY);
            } else {
                dataList.addAll(models);
            }
        }
    }

    /**
     * viewType comes from UIItemMapper.getUiItemType; the listener is cast to a raw type to fit
     * the typed holder constructors. A type not handled here throws instead of returning null.
     */
    @Override
    protected AbsItemViewHolder<Object> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
        AbsItemViewHolder holder;
        switch (viewType) {
            case UIItemMapper.TYPE_ITEM_COMPANY_DETAIL:
                holder = new CompanyHeaderItemHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) responsor, mExchangeRelationOrDirection);
                break;
            case UIItemMapper.TYPE_ITEM_QUOTA_BUY_HEADER:
                holder = new CompanyQuotaBuyHeaderHolder(parent, responsor, mExchangeRelationOrDirection);
                break;
            case UIItemMapper.TYPE_ITEM_QUOTA_SELL_HEADER:
                holder = new CompanyQuotaSellHeaderHolder(parent, responsor, mExchangeRelationOrDirection);
                break;
            case UIItemMapper.TYPE_ITEM_QUOTA_BUY:
                holder = new CompanyQuotaBuyHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) responsor, mExchangeRelationOrDirection);
                break;
            case UIItemMapper.TYPE_ITEM_QUOTA_SELL:
                holder = new CompanyQuotaSellHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) responsor, mExchangeRelationOrDirection);
                break;
            case UIItemMapper.TYPE_ITEM_QUOTA_EMPTY:
                holder = new EmptyQuotaItemHolder(parent, responsor);
                break;
            default:
                throw new RuntimeException("onCreateItemHolder return null for " + viewType);
        }
        return holder;
    }

    /**
     * Called from the header radio group. When no data has been set yet only the flag changes, and
     * the next setInitialData uses it.
     */
    private void onCompanyQuotaTypeChanged(boolean showBuyQuota) {
        mIsShowingBuyQuota = showBuyQuota;
        if (mData != null) {
            // re-setup initial data
            setInitialData(mData);
        }
    }

    // class for map data item to ui item type view.
    class UIItemMapper extends RecyclerViewHelper.DelegateUIItemMapper<Object> {
        /**
         * These values are also stored as Integer items in the list, so they have to stay distinct
         * from each other.
         */
        final static int TYPE_ITEM_COMPANY_DETAIL = 11;

        final static int TYPE_ITEM_QUOTA_BUY_HEADER = 21;
        final static int TYPE_ITEM_QUOTA_SELL_HEADER = 22;
        final static int TYPE_ITEM_QUOTA_BUY = 31;
        final static int TYPE_ITEM_QUOTA_SELL = 32;
        final static int TYPE_ITEM_QUOTA_EMPTY = 41;

        /**
         * An Integer item is returned as its own type, so any Integer in the list must match a
         * case in onCreateItemHolder or that method throws. A QuotaModel gets its type from the
         * current flag, not from the model.
         */
        @Override
        public int getUiItemType(int position, Object dataItem) {
            final int dataType;
            if (dataItem instanceof Integer) {
                dataType = (Integer) dataItem;
            } else if (dataItem instanceof CompanyModel) {
                dataType = TYPE_ITEM_COMPANY_DETAIL;
            } else if (dataItem instanceof QuotaModel) {
                dataType = mIsShowingBuyQuota ? TYPE_ITEM_QUOTA_BUY : TYPE_ITEM_QUOTA_SELL;
            } else {
                throw new RuntimeException("Unknown type");
            }
            return dataType;
        }
    }


    class CompanyHeaderItemHolder extends AbsItemViewHolder<CompanyModel> {

        /**
         * Explanation text under the radio group, refreshed whenever the selected quota type
         * changes.
         */
        private TextView mQuotaExplanationView;
        private CommonEnums.ExchangeRelationOrDirection mExchangeRelationOrDirection;

        /**
         * Sizes the title area from the screen width, picks its background by relation, underlines
         * the phone and wires the buy/sell radio group.
         */
        CompanyHeaderItemHolder(ViewGroup viewParent, RecyclerViewArrayAdapter.OnItemEventListener<CompanyModel> responsor, CommonEnums.ExchangeRelationOrDirection direction) {
            super(viewParent, R.layout.layout_company_detail_top_with_wrapper, new int[]{R.id.tv_company_phone}, responsor);
            mExchangeRelationOrDirection = direction;
            int[] ss = DeviceHelper.getScreensize(viewParent.getContext());
            int w = ss[0];

            // Width minus 15dp margins on both sides, height 38% of that. Example: a 1080 px wide
            // screen at density 3 gives 15dp = 45 px, width 1080 - 90 = 990, height (int)(990 *
            // 0.38) = 376.
            int companyPicW = (int) (w - 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, viewParent.getContext().getResources().getDisplayMetrics()));
            int companyPicH = (int) (companyPicW * 0.38);

            ViewGroup companyTitleV = (ViewGroup) getView(R.id.layout_company_title_parent);

            ViewGroup.LayoutParams layoutParams = companyTitleV.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = companyPicH;

            int backgroundRes;
            // Customer background only for MY_CUSTOMER_SELL_ACTION; any other relation, null
            // included, gets the supplier background.
            if (mExchangeRelationOrDirection == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION)
                backgroundRes = R.drawable.bg_company_customer;
            else backgroundRes = R.drawable.bg_company_supplier;
            companyTitleV.setBackgroundResource(backgroundRes);
            ((TextView) getView(R.id.tv_company_phone)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            mQuotaExplanationView = (TextView) getView(R.id.rb_company_quota_explanation);

            ///设置 radio buttons
            final RadioGroup quotaTypeRg = (RadioGroup) getView(R.id.rg_company_quota_type);
            // The button is checked before the listener is attached, so this initial check does
            // not trigger a list rebuild.
            quotaTypeRg.check(mIsShowingBuyQuota ? R.id.rb_company_quota_buy : R.id.rb_company_quota_sell);
            String str = QuotationHelper.getQuotaExplain(mExchangeRelationOrDirection, mIsShowingBuyQuota ? CommonEnums.ExchangeDirection.BUY : CommonEnums.ExchangeDirection.SELL);
            mQuotaExplanationView.setText(str);
            quotaTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The flag is updated and the list rebuilt first, then this holder's
                    // explanation text is set for the newly chosen direction.
                    final boolean isShowingBuyQuota = checkedId == R.id.rb_company_quota_buy;
                    onCompanyQuotaTypeChanged(isShowingBuyQuota);

                    String str = QuotationHelper.getQuotaExplain(mExchangeRelationOrDirection, isShowingBuyQuota ? CommonEnums.ExchangeDirection.BUY : CommonEnums.ExchangeDirection.SELL);
                    mQuotaExplanationView.setText(str);
                }
            });
        }

        @Override
        protected void onBindView(CompanyModel company) {
            setText(R.id.tv_company_name, company.getName());
            setText(R.id.tv_company_contact, company.getContactName());
            setText(R.id.tv_company_phone, company.getContactPhone());
            setText(R.id.tv_company_address, company.getAddress());
        }

        /**
         * tv_company_phone is registered as a click view in the constructor; an empty or null
         * phone makes the click do nothing, otherwise the number is copied and a toast shown.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_company_phone) {
                final String phone = getItem().getContactPhone();
                if (!TextUtils.isEmpty(phone)) {
                    StyleHelper.showToast(getContext(), "已复制号码");
                    AppHelper.copyText(v.getContext(), phone);
                }
            } else {
                super.onClick(v);
            }
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }
    }

    /**
     * Header row above the quota section; only tv_quota_header_action is registered for clicks.
     */
    class CompanyQuotaBuyHeaderHolder extends AbsItemViewHolder<Object> {
        protected CommonEnums.ExchangeRelationOrDirection mExchangeRelation;

        CompanyQuotaBuyHeaderHolder(ViewGroup viewParent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor, CommonEnums.ExchangeRelationOrDirection relation) {
            super(viewParent, R.layout.layout_company_quota_header, new int[]{R.id.tv_quota_header_action}, responsor);
            mExchangeRelation = relation;
            setText(R.id.tv_quota_total, "已用额度");
        }

        /**
         * True for MY_CUSTOMER_SELL_ACTION. The sell header inverts it, so for that relation the
         * buy header offers adding quota and the sell header applying for it, and the other way
         * round for any other relation.
         */
        protected boolean isQuotaByMe() {
            return mExchangeRelation == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION;
        }

        @Override
        protected void onBindView(Object item) {
            // When true, the action label is the add-quota text and tv_quota_edit is shown;
            // otherwise the apply text is used and tv_quota_edit is hidden.
            final boolean isMyQuota = isQuotaByMe();
            View v = getView(R.id.tv_quota_edit);
            TextView tvAction = (TextView) getView(R.id.tv_quota_header_action);
            if (isMyQuota) {
                tvAction.setText("+ 添加额度");
                v.setVisibility(View.VISIBLE);
            } else {
                tvAction.setText("+ 申请额度");
                v.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Adding or applying goes to the callback depending on the same rule that chose the
            // label, so the label and the action always match.
            if (v.getId() == R.id.tv_quota_header_action) {
                final boolean isMyQuota = isQuotaByMe();
                if (isMyQuota) {
                    mViewCallback.onAddQuota();
                } else {
                    mViewCallback.onApplyQuota();
                }
            } else {
                super.onClick(v);
            }
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }
    }

    /**
     * Same layout and clicks as the buy header, with the rule of isQuotaByMe inverted.
     */
    class CompanyQuotaSellHeaderHolder extends CompanyQuotaBuyHeaderHolder {

        CompanyQuotaSellHeaderHolder(ViewGroup viewParent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor, CommonEnums.ExchangeRelationOrDirection relation) {
            super(viewParent, responsor, relation);
        }

        @Override
        protected boolean isQuotaByMe() {
            return !super.isQuotaByMe();
        }
    }

    /**
     * One quota row; tv_quota_edit is the registered click view and is visible only when the quota
     * is the user's own.
     */
    class CompanyQuotaBuyHolder extends AbsItemViewHolder<QuotaModel> {
        protected CommonEnums.ExchangeRelationOrDirection mExchangeRelation;

        public CompanyQuotaBuyHolder(ViewGroup viewParent, RecyclerViewArrayAdapter.OnItemEventListener<QuotaModel> responsor, CommonEnums.ExchangeRelationOrDirection relation) {
            super(viewParent, R.layout.layout_item_company_quota, new int[]{R.id.tv_quota_edit}, responsor);
            mExchangeRelation = relation;
        }

        @Override
        protected void onBindView(QuotaModel item) {
            // Used and available amounts are shown with String.valueOf, with no formatting.
            setText(R.id.tv_quota_instrument_name, item.getInstrument());
            setText(R.id.tv_quota_total, String.valueOf(item.getUsedQuota()));
            setText(R.id.tv_quota_available, String.valueOf(item.getAvailableQuota()));

            final boolean isMyQuota = isQuotaByMe();
            View tvActionHint = getView(R.id.tv_quota_edit);
            if (isMyQuota) {
                tvActionHint.setVisibility(View.VISIBLE);
            } else {
                tvActionHint.setVisibility(View.GONE);
            }
        }

        protected boolean isQuotaByMe() {
            return mExchangeRelation == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION;
        }

        @Override
        public void onClick(View v) {
            // A negative adapter position means the row is no longer bound to an item, so the
            // click is ignored, including the base handling.
            if (this.getAdapterPosition() >= 0) {
                if (v.getId() == R.id.tv_quota_edit) {
                    final QuotaModel item = getItem();
                    mViewCallback.onEditQuota(item);
                } else {
                    super.onClick(v);
                }
            }
        }
    }

    /**
     * Row for the sell list, the same as the buy row but with the rule of isQuotaByMe inverted.
     */
    class CompanyQuotaSellHolder extends CompanyQuotaBuyHolder {

        public CompanyQuotaSellHolder(ViewGroup viewParent, RecyclerViewArrayAdapter.OnItemEventListener<QuotaModel> responsor, CommonEnums.ExchangeRelationOrDirection relation) {
            super(viewParent, responsor, relation);
        }

        @Override
        protected boolean isQuotaByMe() {
            return !super.isQuotaByMe();
        }
    }

    /**
     * Placeholder row for a direction with no quotas; it passes no click ids, so it registers no
     * click views.
     */
    private class EmptyQuotaItemHolder extends AbsItemViewHolder<Object> {
        public EmptyQuotaItemHolder(ViewGroup viewParent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(viewParent, R.layout.layout_item_empty_quota, null, responsor);
        }

        @Override
        protected void onBindView(Object item) {
            setText(R.id.tv_empty_quota, "暂无额度设置");
        }
        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }
    }

    /**
     * Actions the rows report to the screen: editing one quota, adding quota, or applying for
     * quota.
     */
    public interface ViewCallback extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<Object> {
        void onEditQuota(QuotaModel quota);

        void onAddQuota();

        void onApplyQuota();
    }
}
