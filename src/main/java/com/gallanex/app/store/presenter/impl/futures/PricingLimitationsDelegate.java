/*
 * Shows a list that mixes price-limitation rows, deposit-limitation rows and header rows, and pins
 * a matching section header above the list while it scrolls. A list item's view type comes from
 * its model class, or from the value of an Integer marker item, and onCreateItemHolder turns that
 * type into a holder. Section headers, whether drawn in the list or pinned in the sticky
 * container, share one click listener that forwards "add" actions to the presenter's ViewCallback.
 * Deposit rows and the deposit column header scroll sideways together through one shared scroll
 * listener. presentView must run first, because it stores the callback and attaches the sticky
 * header decoration.
 */
package com.gallanex.app.store.presenter.impl.futures;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationInterface;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.front.widget.DashBoardSectionHeader;
import com.gallanex.app.store.presenter.impl.front.widget.DashBoardSectionHeaderLayout;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.widget.ObservableHorizontalScrollView;
import com.gallanex.app.store.widget.srv.StickyHeaderContainer;

import java.util.List;

/**
 * A list delegate whose items are either pricing models or Integer view-type markers. The list
 * data it gets is the raw List passed in through extractInitialDataList.
 */
public class PricingLimitationsDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<PricingLimitationsDelegate.ViewCallback>, Object, List> {
    /**
     * Compile-time switch. While false, presentView installs no UIItemMapper on the adapter, and
     * getUiItemType never returns TYPE_ITEM_SPECIAL.
     */
    public static final boolean INCLUDE_ALL = false;
    /**
     * Set in presentView. Holder click handlers and header actions read it later, so it is null
     * until presentView runs.
     */
    private ViewCallback mViewCallback;
    /**
     * Created on first use by either header setup method, then reused, so every section header
     * shares one listener instance.
     */
    private HeaderActionClickListener mHeaderActionClickListener;
    /**
     * One instance for every horizontally scrolling row. Each row registers itself as an observer,
     * and rows read getCurrentScrollX from it so they all stay at the same horizontal offset.
     */
    private ObservableHorizontalScrollView.ObservableScrollViewListener mObservableScrollViewListener = new ObservableScrollViewListenerImpl();

    @Override
    public void destroyView(Bundle outState) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_pricing_limitation;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        // The superclass call comes first so that the views looked up below, and the RecyclerView
        // used for the sticky header, are available.
        super.presentView(savedInstanceState);
        mViewCallback = getViewPresenter().getViewCallback();

        // Shrinks the bracketed part of the two column titles in the fragment's own layout. The
        // in-list header holders do the same through the holder overload.
        fitTitleText(new int[]{R.id.tv_pricing_limitation_price_diff_customer, R.id.tv_pricing_limitation_price_diff_supplier});

        if (INCLUDE_ALL) {
            RecyclerView.Adapter<AbsItemViewHolder<Object>> adapter = mRecyclerViewHelper.getAdapter();
            if (adapter instanceof DefaultHolderDelegateAdapter) {
                ((DefaultHolderDelegateAdapter) adapter).setItemTypeTranslator(new UIItemMapper());
            }
        }
        // The container holds the pinned copy of whichever section header is current.
        StickyHeaderContainer container = getView(R.id.sticky_header_container);

        setupStickyHeader(findRecyclerView(), container);
    }


    /**
     * For each view id, finds the first "(" and the first ")" in the title and scales that span to
     * 0.8 of its size. For example, "Price(CNY)" has start 5 and end 10, so "(CNY)" is shrunk.
     * With no ")" present, indexOf gives -1, so end is 0 and the title is left unchanged.
     */
    private void fitTitleText(AbsItemViewHolder holder, @IdRes int[] titleArray) {
        for (int id : titleArray) {
            TextView titleView = (TextView) holder.getView(id);
            String title = titleView.getText().toString();
            int start = title.indexOf("(");
            int end = title.indexOf(")") + 1;
            if (start >= 0 && end >= 1) {
                SpannableString newTitle = StringStyleHelper.scaleText(title, start, end, 0.8f);
                titleView.setText(newTitle);
            }
        }
    }

    /**
     * Same bracket-shrinking logic as the holder overload, but it looks the TextViews up in the
     * delegate's own view instead of a list row.
     */
    private void fitTitleText(@IdRes int[] titleArray) {
        for (int id : titleArray) {
            TextView titleView = getView(id);
            String title = titleView.getText().toString();
            int start = title.indexOf("(");
            int end = title.indexOf(")") + 1;
            if (start >= 0 && end >= 1) {
                SpannableString newTitle = StringStyleHelper.scaleText(title, start, end, 0.8f);
                titleView.setText(newTitle);
            }
        }
    }

    /**
     * Fills in the price-limitation section header: its fixed title, its action label, and the
     * primary colors for the mark and the action. It is used both for the pinned copy and for the
     * header rows inside the list, so a click works the same from either place.
     */
    private void setupLimitationHeaderView(View headerLimitation) {
        DashBoardSectionHeaderLayout sectionHeaderLayout = (DashBoardSectionHeaderLayout) headerLimitation.findViewById(R.id.layout_pricing_limitation_header);
        sectionHeaderLayout.setActionViewVisible(true);
        sectionHeaderLayout.setTitle("价格限制");
        sectionHeaderLayout.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.textColorPrimary));
        sectionHeaderLayout.setActionText("+ 新增");
        int color = ContextCompat.getColor(getActivity(), R.color.buyerColorPrimary);
        sectionHeaderLayout.setMarkViewBackground(color);
        sectionHeaderLayout.setActionTextColor(color);
        // Created lazily so that the limitation and deposit headers end up sharing a single
        // listener. The listener tells them apart by header view id.
        if (mHeaderActionClickListener == null) {
            mHeaderActionClickListener = new HeaderActionClickListener();
        }
        sectionHeaderLayout.setOnActionClickListener(mHeaderActionClickListener);
    }

    /**
     * Same setup as setupLimitationHeaderView, applied to the deposit section header view. Its own
     * layout id lets HeaderActionClickListener send clicks to onAddPricingDepositClick.
     */
    private void setupDepositHeaderView(View header) {
        DashBoardSectionHeaderLayout sectionHeaderLayout = (DashBoardSectionHeaderLayout) header.findViewById(R.id.layout_pricing_deposit_header);
        sectionHeaderLayout.setActionViewVisible(true);
        sectionHeaderLayout.setTitle("保证金限制");
        sectionHeaderLayout.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.textColorPrimary));
        sectionHeaderLayout.setActionText("+ 新增");
        int color = ContextCompat.getColor(getActivity(), R.color.buyerColorPrimary);
        sectionHeaderLayout.setMarkViewBackground(color);
        sectionHeaderLayout.setActionTextColor(color);
        if (mHeaderActionClickListener == null) {
            mHeaderActionClickListener = new HeaderActionClickListener();
        }
        sectionHeaderLayout.setOnActionClickListener(mHeaderActionClickListener);
    }

    /**
     * Inflates one pinned copy of each section header and shows the limitation header first. It
     * then lets a StickyItemDecoration tell the container which header type has reached the top,
     * and how far to push the pinned header.
     */
    void setupStickyHeader(RecyclerView recyclerView, final StickyHeaderContainer container) {

        container.setVisibility(View.VISIBLE);
        // The headers are inflated against the container's parent only to get its layout params.
        // attachToRoot is false, so the header is added to the container alone, and only when it
        // is chosen.
        final View headerLimitation = LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.layout_item_pricing_limitation_header1, (ViewGroup) container.getParent(), false);
        final View headerDeposit = LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.layout_item_pricing_deposit_header11, (ViewGroup) container.getParent(), false);


        // An opaque background keeps list rows from showing through the pinned header while they
        // scroll under it.
        headerLimitation.setBackgroundColor(ContextCompat.getColor(recyclerView.getContext(), R.color.colorWhite));
        headerDeposit.setBackgroundColor(ContextCompat.getColor(recyclerView.getContext(), R.color.colorWhite));

        setupLimitationHeaderView(headerLimitation);
        setupDepositHeaderView(headerDeposit);

        // Starts with the limitation header pinned, which matches the top of the list before any
        // position-change callback has arrived.
        container.addView(headerLimitation);
        container.setOnStickyHeaderPositionChangeListener(new StickyHeaderContainer.OnStickyHeaderPositionChangeListener() {
            @Override
            public void onStickyHeaderPositionChange(int type, int position) {
                // swap the pinned header and restore the offset saved for it
                int KEY_TAG_HEADER_LIMITATION = 1895825201;
                int KEY_TAG_HEADER_DEPOSIT = 1895825202;
                // The current child offset is read before the child is removed, so that it can be
                // stored under the limitation tag when switching to the deposit header.
                int currentTop = container.getChildTop();
                container.removeChildView();
                int tagToSave = -1;
                int tagToRestore = -1;
                StickyHeaderContainer.StickyItemDecoration.DEBUG = false;
                // The type values here are the same sticky types passed to the decoration below.
                // For any other type, no header is added back and nothing is restored.
                if (type == UIItemMapper.TYPE_ITEM_NORMAL_PRICING_LIMITATION_HEADER1) {
                    StickyHeaderContainer.StickyItemDecoration.DEBUG = true;
                    tagToRestore = KEY_TAG_HEADER_LIMITATION;
                    container.addView(headerLimitation);
                } else if (type == UIItemMapper.TYPE_ITEM_NORMAL_PRICING_DEPOSIT_HEADER11) {
                    tagToRestore = KEY_TAG_HEADER_DEPOSIT;
                    tagToSave = KEY_TAG_HEADER_LIMITATION;
                    container.addView(headerDeposit);
                }
                // When the new header has an offset saved under its tag, the pinned view is moved
                // back to it. Integer.MIN_VALUE counts as "nothing saved". Only the limitation
                // header's offset is ever saved, and only when switching to the deposit header.
                Integer lastTop = (Integer) container.getTag(tagToRestore);
                if (lastTop != null && lastTop != Integer.MIN_VALUE) {
                    container.setTopAndBottom(lastTop);
                }
                if (tagToSave > -1) {
                    container.setTag(tagToSave, currentTop);
                }
                Log.d("StickyHeaderContainer", "onStickyHeaderPositionChange " + type + " " + position + " last scroll: " + lastTop + " current scroll: " + currentTop);
            }
        });
        // Only items of type 1011 and 2011 act as sticky anchors. Those are the Integer markers
        // whose holders inflate the same two header layouts that were pinned above.
        StickyHeaderContainer.StickyItemDecoration stickyItemDecoration = new StickyHeaderContainer.StickyItemDecoration(container, UIItemMapper.TYPE_ITEM_NORMAL_PRICING_LIMITATION_HEADER1, UIItemMapper.TYPE_ITEM_NORMAL_PRICING_DEPOSIT_HEADER11);
        stickyItemDecoration.setOnStickyChangeListener(new StickyHeaderContainer.StickyItemDecoration.OnStickyChangeListener() {
            @Override
            public void onHeaderScroll(int offset) {
                container.getChildTop();

                // Shifts the pinned header by the given offset and keeps the container visible
                // while the next header pushes it.
                container.scrollChild(offset);
                container.setVisibility(View.VISIBLE);

            }

            @Override
            public void onHeaderInVisible() {
                // Resets the pinned header's position and hides the container. INVISIBLE keeps its
                // layout space, so the list does not shift.
                container.reset();
                container.setVisibility(View.INVISIBLE);
            }
        });
        recyclerView.addItemDecoration(stickyItemDecoration);
    }

    @Override
    protected List extractInitialDataList(List modelData) {
        return modelData;
    }

    /**
     * Linear scan that returns the index of the first PricingDepositModel, or -1 for an empty list
     * or a list without one. For example, [101, limitation, limitation, 201, deposit] gives 4.
     */
    int findFirstDepositIndex(List list) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            Object o = list.get(i);
            if (o instanceof PricingDepositModel) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener l) {
        // Special, header and deposit types get their own holders; every other view type gets a
        // PricingLimitationHolder.
        switch (viewType) {
            case UIItemMapper.TYPE_ITEM_SPECIAL:
                return new SpecialItemHolder(parent, l);
            case UIItemMapper.TYPE_ITEM_NORMAL_PRICING_LIMITATION_HEADER:
                return new PricingLimitationHeaderHolder(parent, l);
            case UIItemMapper.TYPE_ITEM_NORMAL_PRICING_LIMITATION_HEADER1:
                return new PricingLimitationHeaderHolder1(parent, l);
            case UIItemMapper.TYPE_ITEM_NORMAL_PRICING_LIMITATION_HEADER2:
                return new PricingLimitationHeaderHolder2(parent, l);
            case UIItemMapper.TYPE_ITEM_NORMAL_PRICING_DEPOSIT_HEADER1:
                return new PricingDepositHeaderHolder1(parent, l);
            case UIItemMapper.TYPE_ITEM_NORMAL_PRICING_DEPOSIT_HEADER2:
                return new PricingDepositHeaderHolder2(parent, l);
            case UIItemMapper.TYPE_ITEM_NORMAL_PRICING_DEPOSIT_HEADER11:
                return new PricingDepositHeaderHolder11(parent, l);
            case UIItemMapper.TYPE_ITEM_NORMAL_PRICING_DEPOSIT_HEADER12:
                return new PricingDepositHeaderHolder12(parent, l);
            // Both TYPE_ITEM_NORMAL (21) and TYPE_ITEM_NORMAL_PRICING_LIMITATION (102) fall
            // through to the default below.
            case UIItemMapper.TYPE_ITEM_NORMAL_PRICING_DEPOSIT:
                return new PricingDepositItemHolder(parent, l);
            default:
                return new PricingLimitationHolder(parent, l);
        }
    }

    /**
     * Maps each list item to a view type. Model items get a fixed type, and Integer items carry
     * their own type. The marker values must match the case labels in onCreateItemHolder,
     * otherwise the marker is drawn as a PricingLimitationHolder.
     */
    class UIItemMapper extends RecyclerViewHelper.DelegateUIItemMapper<Object> {

        final static int TYPE_ITEM_NORMAL_PRICING_LIMITATION_HEADER = 101;
        final static int TYPE_ITEM_NORMAL_PRICING_LIMITATION_HEADER1 = 1011;
        final static int TYPE_ITEM_NORMAL_PRICING_LIMITATION_HEADER2 = 1012;

        final static int TYPE_ITEM_NORMAL_PRICING_LIMITATION = 102;

        final static int TYPE_ITEM_SPECIAL = 11;
        final static int TYPE_ITEM_NORMAL = 21;

        final static int TYPE_ITEM_NORMAL_PRICING_DEPOSIT_HEADER1 = 201;
        final static int TYPE_ITEM_NORMAL_PRICING_DEPOSIT_HEADER2 = 202;
        final static int TYPE_ITEM_NORMAL_PRICING_DEPOSIT_HEADER11 = 2011;
        final static int TYPE_ITEM_NORMAL_PRICING_DEPOSIT_HEADER12 = 2012;

        final static int TYPE_ITEM_NORMAL_PRICING_DEPOSIT = 203;

        @Override
        public int getUiItemType(int position, Object dataItem) {
            // A PricingLimitationInterface that is neither known model class falls through to the
            // final return, just like any other object.
            if (dataItem instanceof PricingLimitationInterface) {
                if (dataItem instanceof PricingLimitationModel) {
                    return TYPE_ITEM_NORMAL_PRICING_LIMITATION;
                } else if (dataItem instanceof PricingDepositModel) {
                    return TYPE_ITEM_NORMAL_PRICING_DEPOSIT;
                }
            } else if (dataItem instanceof Integer) {
                // An Integer item is a marker whose value is the type itself. For example, the
                // item 2011 produces a PricingDepositHeaderHolder11.
                return ((Integer) dataItem).intValue();
            }
            // With INCLUDE_ALL false, this always returns TYPE_ITEM_NORMAL.
            return INCLUDE_ALL && position < 2 ? TYPE_ITEM_SPECIAL : TYPE_ITEM_NORMAL;
        }
    }

    /**
     * Shared by every section header. It sends the "add" action according to which header layout
     * id was clicked, and ids other than the two header layouts are ignored.
     */
    class HeaderActionClickListener implements DashBoardSectionHeader.OnActionClickListener {

        @Override
        public void onActionClick(DashBoardSectionHeader header) {
            switch (header.getViewId()) {
                case R.id.layout_pricing_limitation_header:
                    mViewCallback.onAddPricingLimitationClick();
                    break;
                case R.id.layout_pricing_deposit_header:
                    mViewCallback.onAddPricingDepositClick();
                    break;
            }
        }
    }

    /**
     * A list row that shows the limitation section header in the same layout as its pinned copy.
     * It binds no data, and row clicks are off.
     */
    class PricingLimitationHeaderHolder1 extends AbsItemViewHolder<Object> {

        public PricingLimitationHeaderHolder1(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(parent, R.layout.layout_item_pricing_limitation_header1, null, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            PricingLimitationsDelegate.this.setupLimitationHeaderView(itemView);
        }

        @Override
        protected void onBindView(Object item) {

        }

        @Override
        protected boolean clickEnable() {
            return false;
        }
    }

    /**
     * Limitation header row that also shrinks the bracketed part of its two column titles once,
     * when the view is created.
     */
    class PricingLimitationHeaderHolder extends AbsItemViewHolder<Object> {


        public PricingLimitationHeaderHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(parent, R.layout.layout_item_pricing_limitation_header, null, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            PricingLimitationsDelegate.this.setupLimitationHeaderView(itemView);
            // Runs after setupLimitationHeaderView, on the same item view, so the title styling is
            // applied to the created row.
            PricingLimitationsDelegate.this.fitTitleText(this, new int[]{R.id.tv_pricing_limitation_price_diff_customer, R.id.tv_pricing_limitation_price_diff_supplier});
        }

        @Override
        protected void onBindView(Object item) {

        }

        @Override
        protected boolean clickEnable() {
            return false;
        }
    }

    /**
     * Column-title header row without the section-header setup. It only shrinks the bracketed
     * parts of its titles.
     */
    class PricingLimitationHeaderHolder2 extends AbsItemViewHolder<Object> {


        public PricingLimitationHeaderHolder2(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(parent, R.layout.layout_item_pricing_limitation_header2, null, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            PricingLimitationsDelegate.this.fitTitleText(this, new int[]{R.id.tv_pricing_limitation_price_diff_customer, R.id.tv_pricing_limitation_price_diff_supplier});
        }

        @Override
        protected void onBindView(Object item) {

        }

        @Override
        protected boolean clickEnable() {
            return false;
        }
    }

    /**
     * Deposit section header row in its own layout. It gets the same section setup as the pinned
     * deposit header.
     */
    class PricingDepositHeaderHolder1 extends AbsItemViewHolder<Object> {

        public PricingDepositHeaderHolder1(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(parent, R.layout.layout_item_pricing_deposit_header, null, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            PricingLimitationsDelegate.this.setupDepositHeaderView(itemView);
        }

        @Override
        protected void onBindView(Object item) {

        }

        @Override
        protected boolean clickEnable() {
            return false;
        }
    }

    /**
     * Uses the same layout as the pinned deposit header, so the list row and the pinned copy look
     * the same when one replaces the other.
     */
    class PricingDepositHeaderHolder11 extends AbsItemViewHolder<Object> {

        public PricingDepositHeaderHolder11(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(parent, R.layout.layout_item_pricing_deposit_header11, null, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            PricingLimitationsDelegate.this.setupDepositHeaderView(itemView);
        }

        @Override
        protected void onBindView(Object item) {

        }

        @Override
        protected boolean clickEnable() {
            return false;
        }
    }

    /**
     * Static deposit header row. It only inflates its layout, with no setup or binding.
     */
    class PricingDepositHeaderHolder12 extends AbsItemViewHolder<Object> {

        public PricingDepositHeaderHolder12(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(parent, R.layout.layout_item_pricing_deposit_header12, null, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override
        protected void onBindView(Object item) {

        }

        @Override
        protected boolean clickEnable() {
            return false;
        }
    }

    /**
     * Horizontally scrolling column header for the deposit rows. It joins the shared scroll
     * listener so that it moves together with every PricingDepositItemHolder.
     */
    class PricingDepositHeaderHolder2 extends AbsItemViewHolder<Object> implements View.OnLayoutChangeListener {

        public PricingDepositHeaderHolder2(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(parent, R.layout.layout_item_pricing_deposit_header2, null, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            // The root of the inflated layout must be an ObservableHorizontalScrollView, or this
            // cast fails.
            ObservableHorizontalScrollView observableScrollView = (ObservableHorizontalScrollView) itemView;
            observableScrollView.setListener(PricingLimitationsDelegate.this.mObservableScrollViewListener);
            PricingLimitationsDelegate.this.mObservableScrollViewListener.addObserver(observableScrollView);
            // A recycled view may be laid out again at an old offset. The layout listener moves it
            // back to the shared scroll position each time.
            itemView.addOnLayoutChangeListener(this);
        }

        @Override
        protected void onBindView(Object item) {
            // The scroll is applied at bind time only if the content already has a width. Before
            // the first layout the width is 0, and onLayoutChange applies the offset once layout
            // happens.
            int sx = PricingLimitationsDelegate.this.mObservableScrollViewListener.getCurrentScrollX();
            ViewGroup viewGroup = (ViewGroup) itemView;
            View child = viewGroup.getChildAt(0);
            int childWidth = child.getWidth();
            if (childWidth > 0) {
                itemView.scrollTo(sx, itemView.getScrollY());
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

        @Override
        protected boolean hasCustomBackground() {
            // Tells the base holder that this row supplies its own background.
            return true;
        }

        @Override
        protected boolean clickEnable() {
            return false;
        }

        /**
         * Runs after every layout of the row and scrolls only when the offset differs from the
         * shared one, which avoids needless scrollTo calls.
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int sx = PricingLimitationsDelegate.this.mObservableScrollViewListener.getCurrentScrollX();
            if (itemView.getScrollX() != sx) {
                itemView.scrollTo(sx, itemView.getScrollY());
            }
        }
    }

    /**
     * Row for one PricingLimitationModel: a category name and two price-difference cells. The edit
     * view is registered as a clickable child through the id array passed to the superclass.
     */
    class PricingLimitationHolder extends AbsItemViewHolder<PricingLimitationModel> {

        public PricingLimitationHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<PricingLimitationModel> responsor) {
            super(parent, R.layout.layout_item_category_pricing_limitation, new int[]{R.id.view_pricing_limitation_edition}, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            TextView textViewCustomer = getView(R.id.tv_pricing_limitation_price_diff_customer);
            TextView textViewSupplier = getView(R.id.tv_pricing_limitation_price_diff_supplier);

            // Sets both difference cells to 12sp once, when the view is created, instead of on
            // every bind.
            textViewCustomer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textViewSupplier.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        @Override
        protected void onBindView(PricingLimitationModel item) {
            setText(R.id.tv_pricing_limitation_name, item.getProductCategoryName());
            PricingLimitationModel.PriceDiff diffCustomer = item.getPriceDiffCustomer();
            PricingLimitationModel.PriceDiff diffSupplier = item.getPriceDiffSupplier();

            // Each cell holds two lines built by formatPriceDiff, with a placeholder for any
            // missing value.
            setText(R.id.tv_pricing_limitation_price_diff_customer, formatPriceDiff(diffCustomer));
            setText(R.id.tv_pricing_limitation_price_diff_supplier, formatPriceDiff(diffSupplier));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_pricing_limitation_edition:
                    // A click on the edit view is sent to the callback with the adapter position
                    // and the bound model. The callback stays null until presentView has run.
                    if (PricingLimitationsDelegate.this.mViewCallback != null) {
                        PricingLimitationsDelegate.this.mViewCallback.onEditPricingLimitationItemClick(getAdapterPosition(), getItem());
                    }
                    break;
                default:
                    super.onClick(v);
            }
        }

        /**
         * Builds two lines, each a fixed prefix followed by a value in the theme color. A null
         * diff, or an empty field, shows "-". For example, a maxNegativePriceDiff of "5" with an
         * empty maxPositivePriceDiff colors "5" on the first line and "-" on the second.
         */
        CharSequence formatPriceDiff(PricingLimitationModel.PriceDiff diff) {
            String diffNegative = "-";
            String diffPositive = "-";
            if (diff != null) {
                if (TextUtils.isEmpty(diff.maxNegativePriceDiff)) {
                    diffNegative = "-";
                } else {
                    diffNegative = diff.maxNegativePriceDiff;
                }
                if (TextUtils.isEmpty(diff.maxPositivePriceDiff)) {
                    diffPositive = "-";
                } else {
                    diffPositive = diff.maxPositivePriceDiff;
                }
            }
            int color = ContextCompat.getColor(getContext(), R.color.textColorTheme);

            CharSequence charSequence = StringStyleHelper.join("不得比最新价低"
                    , StringStyleHelper.color(color, diffNegative)
                    , "\n", "不得比最新价高"
                    , StringStyleHelper.color(color, diffPositive));
            return charSequence;
        }
    }

    /**
     * Row for one PricingDepositModel, inside a horizontal scroll view that stays in step with the
     * deposit column header and with the other deposit rows.
     */
    class PricingDepositItemHolder extends AbsItemViewHolder<PricingDepositModel> implements View.OnLayoutChangeListener {
        public PricingDepositItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<PricingDepositModel> responsor) {
            super(parent, R.layout.layout_item_pricing_deposit, new int[]{R.id.view_pricing_deposit_edition}, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            ObservableHorizontalScrollView observableScrollView = (ObservableHorizontalScrollView) itemView;
            observableScrollView.setListener(PricingLimitationsDelegate.this.mObservableScrollViewListener);
            PricingLimitationsDelegate.this.mObservableScrollViewListener.addObserver(observableScrollView);
            itemView.addOnLayoutChangeListener(this);
        }

        @Override
        protected void onBindView(PricingDepositModel item) {
            // Same guard as in PricingDepositHeaderHolder2: a zero child width means the row has
            // not been laid out yet, and onLayoutChange applies the offset later.
            int sx = PricingLimitationsDelegate.this.mObservableScrollViewListener.getCurrentScrollX();
            ViewGroup viewGroup = (ViewGroup) itemView;
            View child0 = viewGroup.getChildAt(0);
            int childWidth = child0.getWidth();
            if (childWidth > 0) {
                itemView.scrollTo(sx, itemView.getScrollY());
            }

            setText(R.id.tv_pricing_deposit_product_name, item.getProductName());
            // An empty proportion shows "--". Otherwise QuotationHelper.getPricePerUnit formats
            // the value, with null as its second argument.
            setText(R.id.tv_pricing_deposit_proportion,
                    TextUtils.isEmpty(item.getProportion()) ? "--" : QuotationHelper.getPricePerUnit(item.getProportion(), null));
            // An empty exempt value shows "--". Otherwise the value is put into a fixed template
            // after a "+" sign, so "3" becomes "...+3...".
            setText(R.id.tv_pricing_deposit_exempt,
                    TextUtils.isEmpty(item.getExempt()) ? "--" : String.format("升贴水+%s元", item.getExempt()));

            // The label starts as "--" and keeps it when the type is null or matches none of the
            // four cases.
            PricingDepositModel.LimitationDurationType limitationDurationType = item.getLimitationDurationType();
            String limitationDuration = "--";
            if (limitationDurationType != null) {
                switch (limitationDurationType.type) {
                    case PricingDepositModel.LimitationDurationType.TYPE_SPAN_DAY:
                        if (limitationDurationType.customDuration == null) {
                            limitationDuration = String.format("日盘");
                        } else {
                            int startHour = limitationDurationType.customDuration.getStartHour();
                            int startMin = limitationDurationType.customDuration.getStartMin();
                            int endHour = limitationDurationType.customDuration.getEndHour();
                            int endMin = limitationDurationType.customDuration.getEndMin();
                            // The custom range goes on a second line as HHmm-HHmm. For example,
                            // 9:00 to 15:30 prints "(0900-1530)".
                            limitationDuration = String.format("日盘\n(%02d%02d-%02d%02d)", startHour, startMin, endHour, endMin);
                        }
                        break;
                    case PricingDepositModel.LimitationDurationType.TYPE_SPAN_NIGHT:
                        if (limitationDurationType.customDuration == null) {
                            limitationDuration = String.format("夜盘");
                        } else {
                            int startHour = limitationDurationType.customDuration.getStartHour();
                            int startMin = limitationDurationType.customDuration.getStartMin();
                            int endHour = limitationDurationType.customDuration.getEndHour();
                            int endMin = limitationDurationType.customDuration.getEndMin();
                            limitationDuration = String.format("夜盘\n(%02d%02d-%02d%02d)", startHour, startMin, endHour, endMin);
                        }
                        break;
                    case PricingDepositModel.LimitationDurationType.TYPE_SPAN_FULL_DAY:
                        // The full-day type shows a fixed label and ignores any custom duration.
                        limitationDuration = "全天";
                        break;
                    case PricingDepositModel.LimitationDurationType.TYPE_SPAN_CUSTOM:
                        if (limitationDurationType.customDuration == null) {
                            limitationDuration = String.format("自定义时间段");
                        } else {
                            int startHour = limitationDurationType.customDuration.getStartHour();
                            int startMin = limitationDurationType.customDuration.getStartMin();
                            int endHour = limitationDurationType.customDuration.getEndHour();
                            int endMin = limitationDurationType.customDuration.getEndMin();
                            // With no customDuration, only the type label is shown. With one, the
                            // HHmm range is added, as for the day and night types.
                            limitationDuration = String.format("自定义时间段\n(%02d%02d-%02d%02d)", startHour, startMin, endHour, endMin);
                        }
                        break;
                }
            }
            setText(R.id.tv_pricing_deposit_limitation_duration, limitationDuration);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_pricing_deposit_edition:
                    // Deposit edits use the same callback method as limitation edits. The
                    // PricingLimitationInterface parameter accepts both model classes.
                    PricingLimitationsDelegate.this.mViewCallback.onEditPricingLimitationItemClick(getAdapterPosition(), getItem());
                    break;
                default:
                    super.onClick(v);
            }
        }

        @Override
        protected boolean clickEnable() {
            // Unlike the header rows, deposit rows keep row clicks on.
            return true;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int sx = PricingLimitationsDelegate.this.mObservableScrollViewListener.getCurrentScrollX();
            if (itemView.getScrollX() != sx) {
                itemView.scrollTo(sx, itemView.getScrollY());
            }
        }
    }

    /**
     * Row used only for TYPE_ITEM_SPECIAL. It registers its scroll view with the shared listener
     * through registerListenerFor instead of setListener, and binds no data.
     */
    class SpecialItemHolder extends AbsItemViewHolder<PricingLimitationModel> {

        public SpecialItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<PricingLimitationModel> responsor) {
            super(parent, R.layout.test_layout_item_category_pricing_special, null, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            ObservableHorizontalScrollView observableScrollView = (ObservableHorizontalScrollView) itemView;
            PricingLimitationsDelegate.this.mObservableScrollViewListener.registerListenerFor(observableScrollView, false);
            PricingLimitationsDelegate.this.mObservableScrollViewListener.addObserver(observableScrollView);
        }

        @Override
        protected void onBindView(PricingLimitationModel item) {

        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

        @Override
        protected boolean clickEnable() {
            return false;
        }
    }

    /**
     * Records the content width of whichever row scrolled last, then lets the superclass spread
     * the scroll to the registered observers.
     */
    private class ObservableScrollViewListenerImpl extends ObservableHorizontalScrollView.ObservableScrollViewListener {
        int mChildWidth;

        @Override
        public void onScrollChanged(ObservableHorizontalScrollView view, int x, int y) {
            // The width is read from the first child, so each observed view must have at least one
            // child.
            mChildWidth = view.getChildAt(0).getWidth();
            super.onScrollChanged(view, x, y);
        }

        /**
         * Returns the width from the most recent scroll event, or 0 if no row has scrolled yet.
         */
        public int getChildWidth() {
            return mChildWidth;
        }
    }

    /**
     * Presenter-side callbacks. The two "add" methods come from section-header actions, and the
     * edit method comes from the edit views of both row kinds.
     */
    public interface ViewCallback extends CommonListDelegateCallback<PricingLimitationInterface> {
        void onAddPricingLimitationClick();

        void onAddPricingDepositClick();

        void onEditPricingLimitationItemClick(int position, PricingLimitationInterface data);
    }
}
