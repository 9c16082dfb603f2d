/*
 * Shows pricing entries as expandable item views in a linear container and keeps them current when
 * pricing update events arrive. populateData wraps the caller's list in the inner Adapter, which
 * builds one PricingEntryHolderImpl per item and fills it through bindView. All holders share one
 * expand-state array, keyed by position or by item key depending on a static switch, so a holder
 * can find and collapse its expanded siblings. Updates change the matching item in place and
 * rebind only that row, and child clicks go to an ActionHandler when one is set.
 */
package com.gallanex.app.store.presenter.impl.pricing.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.helper.UiActionHelper;
import com.gallanex.app.store.presenter.impl.pricing.OrderPricingUpdateEventObserver;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.widget.ExpandableLayout;

import java.util.List;

/**
 * A linear view rendering pricing entries with expandable item views.
 */
public class AdapterPricingViews extends BaseAdapterPricingViews<PricingModel> implements OrderPricingUpdateEventObserver {
    /**
     * Copied once when this class is initialised; it decides which of the two expand-state arrays
     * below each instance creates.
     */
    private static boolean mUsePositionState = PricingEntryHolder.mUsePositionState;

    public AdapterPricingViews(Context context) {
        super(context);
    }

    public AdapterPricingViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ActionHandler mActionHandler;
    /**
     * Holders receive this value as an int when they are created, so changing it later does not
     * reach holders that already exist.
     */
    private int mPageType;

    /**
     * Exactly one of these two arrays is non-null per instance: position keying when
     * mUsePositionState is true, item-key keying otherwise; both are handed to every holder, so
     * all items of one view share the same expand state.
     */
    protected SparseBooleanArray mExpandPositionState = mUsePositionState ? new SparseBooleanArray() : null;
    protected SparseBooleanArray mExpandIdState = !mUsePositionState ? new SparseBooleanArray() : null;

    public AdapterPricingViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getPageType() {
        return mPageType;
    }

    public void setPageType(int pageType) {
        this.mPageType = pageType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Logs the incoming measure specs once the parent class has finished measuring.
        LogLinerLayout.logOnMeasure(this, "AdapterPricingViews", widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(AdapterLinearLayoutAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void populateData(List<PricingModel> list, int layout) {
        super.populateData(list, layout);
    }

    /**
     * Uses this class's Adapter rather than the base one, so items get expandable
     * PricingEntryHolderImpl views; the list is kept by reference, which is what lets updateEntry
     * change the shown objects in place.
     */
    public void populateData(List<PricingModel> list) {
        Adapter adapter = new Adapter(getContext());
        adapter.setDataList(list);
        setAdapter(adapter);
    }

    /**
     * Merges an update into the shown item: traded amount, status, update time and remaining time
     * are always overwritten, the price only when the new one is non-empty, and the update model
     * only when non-null; for example, an update with an empty price and a new status keeps the
     * old price and takes the new status.
     */
    protected void updateEntry(PricingModel originEntry, PricingModel newEntry) {
        originEntry.setAmountTraded(newEntry.getAmountTraded());
        originEntry.setStatus(newEntry.getStatus());
        originEntry.setUpdatedAt(newEntry.getUpdatedAt());
        originEntry.setPriceUpdateTimeRemain(newEntry.getPriceUpdateTimeRemain());

        if (!TextUtils.isEmpty(newEntry.getAmountTraded())) {
            originEntry.setAmountTraded(newEntry.getAmountTraded());
        }

        if (!TextUtils.isEmpty(newEntry.getPricingPrice())) {
            originEntry.setPricingPrice(newEntry.getPricingPrice());
        }
        // The updated flag is always copied, and bindFields uses it to choose between a red and a
        // plain price.
        originEntry.setPriceUpdated(newEntry.isPriceUpdated());
        if (newEntry.getOrderOrPricingPriceUpdateModel() != null) {
            originEntry.setOrderOrPricingPriceUpdateModel(newEntry.getOrderOrPricingPriceUpdateModel());
        }
    }

    /**
     * Finds the shown item matching changedEntry and does nothing when the index is negative; a
     * given updater edits the list's own object, otherwise the fields are merged, and either way
     * notifyItemChanged rebinds just that row.
     */
    public void updateEntry(PricingModel changedEntry, EventHolder.PricingUpdater pricingUpdater) {
        final int childCount = getChildCount();
        AdapterLinearLayoutAdapter adapter = getAdapter();
        if (adapter != null) {
            final int index = adapter.findItemPosition(changedEntry);
            if (index >= 0) {
                PricingModel myEntry = (PricingModel )adapter.getItem(index);
                if (pricingUpdater != null) {
                    pricingUpdater.onUpdatePricing(myEntry);
                } else {
                    updateEntry(myEntry, changedEntry);
                }
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Only asks the adapter to rebind the row at index; with no adapter set the call does nothing.
     */
    public void updateEntry(int index) {
        final int childCount = getChildCount();
        AdapterLinearLayoutAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Feeds each pricing update event into updateEntry with the event's changed item and its
     * optional updater.
     */
    @Override
    public void onPricingOrderUpdated(EventHolder.PricingItemUpdateEvent event) {
        updateEntry(event.changedItem, event.pricingUpdater);
    }

    public void setActionHandler(ActionHandler actionHandler) {
        this.mActionHandler = actionHandler;
    }

    public class Adapter extends AdapterLinearLayout.AdapterLinearLayoutAdapter implements RecyclerViewArrayAdapter.OnItemEventListener<PricingModel> {
        /**
         * Held by reference from setDataList; getCount treats a list that was never set as empty.
         */
        private List<PricingModel> mList;

        public Adapter(Context context) {
            super(context, 0);
        }

        public void setDataList(List<PricingModel> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public ViewHolder createHolder(View itemView, int position) {
            return null;
        }

        /**
         * Each holder gets the current page type, a page status of 1 and both expand-state arrays,
         * and onItemViewCreated runs with this position's view type before the holder is returned.
         */
        @Override
        public ViewHolder createViewAndHolder(ViewGroup parent, int position) {
            ViewHolder holder = new PricingEntryHolderImpl(parent, this, mPageType,
                    1,
                    mExpandPositionState, mExpandIdState);
            ((AbsItemViewHolder) holder).onItemViewCreated(getItemViewType(position));
            return holder;
        }

        /**
         * The base binding runs first, then holders that are AbsItemViewHolder are filled through
         * bindView with the item at this position; any other holder gets only the base binding.
         */
        @Override
        protected void bindHolder(ViewHolder holder, int position) {
            super.bindHolder(holder, position);
            if ((holder instanceof AbsItemViewHolder<?>)) {
                ((AbsItemViewHolder<PricingModel>) holder).bindView(position, (PricingModel) getItem(position));
            }
        }

        @Override
        public void onItemClick(int position, PricingModel data) {

        }

        @Override
        public void onItemLongClick(int position, PricingModel data) {

        }

        @Override
        public void onItemChildClick(View v, int position, PricingModel data, Object extra) {
            // A negative action marks a view with no pricing action, and such clicks are ignored;
            // with a handler set the click goes to it along with the page type and position,
            // otherwise UiActionHelper handles it directly.
            Integer action = UiActionHelper.PricingActionListener.getAction(v);
            if (action >= 0) {
                if (mActionHandler != null) {
                    AdapterPricingViews.this.mActionHandler.onActionClick(mPageType, position, action, data);
                } else {
                    UiActionHelper.PricingActionListener.handleClick(data, action);
                }
            }
        }
    }

    /**
     * Lets the owning screen take over pricing action clicks instead of the default handling in
     * UiActionHelper.
     */
    public interface ActionHandler {
        void onActionClick(int pageType, int pricingOrderPosition, int action, PricingModel pricingModel);
    }

    /**
     * Binds one pricing entry into the expandable item layout, remembers the position the
     * container assigns it, and can collapse expanded siblings found by item key or by position.
     */
    class PricingEntryHolderImpl extends PricingEntryHolder implements ViewHolder {
        private int mAdapterViewPosition;

        public PricingEntryHolderImpl(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<PricingModel> l,
                                      int pageType, int pageStatus, SparseBooleanArray mExpandPositionState, SparseBooleanArray mExpandIdState) {
            super(parent, R.layout.layout_item_expandable_order_detail_pricing_entry, CLICKABLE_VIEW, l,
                    pageType, pageStatus, mExpandPositionState, mExpandIdState);
        }

        @Override
        public View getItemView() {
            return itemView;
        }

        /**
         * The id combines the stored position and the bound item through getItemKey, the same key
         * collapseItemsForIds computes for sibling PricingEntryHolder views.
         */
        @Override
        public Object getId() {
            PricingModel pricingModel = getItem();
            return super.getItemKey(getPositionInAdapter(), pricingModel);
        }

        @Override
        public void setAdapterViewPosition(int position) {
            this.mAdapterViewPosition = position;
        }

        @Override
        public int getAdapterViewPosition() {
            return this.mAdapterViewPosition;
        }

        /**
         * Returns the position last stored by setAdapterViewPosition, which reads 0 before any
         * position is stored.
         */
        @Override
        public int getPositionInAdapter() {
            return getAdapterViewPosition();
        }

        /**
         * Walks the sibling views in the parent and works out each one's id: inside an
         * AdapterLinearLayout from its holder, by item key for a PricingEntryHolder and by getId
         * otherwise, while in any other parent the child index serves as id. Each sibling whose id
         * is in expandedIds is collapsed and its id removed, so on return the list holds only ids
         * that matched no shown sibling.
         */
        @Override
        protected void collapseItemsForIds(List<Integer> expandedIds) {
            ViewGroup parent = (ViewGroup) itemView.getParent();
            if (parent != null) {
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    if (child != null && child != itemView) {
                        Object childId;
                        if (parent instanceof AdapterLinearLayout) {
                            ViewHolder childHolder = ((AdapterLinearLayout) parent).findViewHolder(child);
                            // Views that have no holder, and this item's own holder, are skipped.
                            if (childHolder == null || childHolder == this) {
                                continue;
                            }
                            if (childHolder instanceof PricingEntryHolder) {
                                // Item Id
                                childId = ((PricingEntryHolder) childHolder).getItemKey(((PricingEntryHolder) childHolder).getPositionInAdapter(), ((PricingEntryHolder) childHolder).getItem());
                            } else {
                                // ViewHolder Id
                                childId = childHolder.getId();
                            }
                        } else {
                            childId = i;
                        }
                        if (childId != null &&
                                expandedIds.contains(childId)) {
                            ExpandableLayout expandableLayout = (ExpandableLayout) child.findViewById(R.id.pricing_item_expandable_layout);
                            expandableLayout.setExpanded(false, true);
                            expandedIds.remove(childId);
                        }
                    }
                }
            }
        }

        /**
         * Same walk as collapseItemsForIds but matching on the holder's adapter position, or on
         * the child index outside an AdapterLinearLayout; -1 counts as no position.
         */
        @Override
        protected void collapseItemsForPositions(List<Integer> expandedPositions) {
            ViewGroup parent = (ViewGroup) itemView.getParent();
            if (parent != null) {
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    if (child != null && child != itemView) {
                        int childPosition;
                        if (parent instanceof AdapterLinearLayout) {
                            ViewHolder childHolder = ((AdapterLinearLayout) parent).findViewHolder(child);
                            if (childHolder == null || childHolder == this) {
                                continue;
                            }
                            childPosition = childHolder.getAdapterViewPosition();
                        } else {
                            childPosition = i;
                        }
                        if (childPosition != -1 &&
                                expandedPositions.contains(childPosition)) {
                            ExpandableLayout expandableLayout = (ExpandableLayout) child.findViewById(R.id.pricing_item_expandable_layout);
                            expandableLayout.setExpanded(false, true);
                            // Integer.valueOf selects List.remove(Object), which removes the
                            // value; remove(int) would remove by index instead, so removing
                            // position 3 from the list [3] would throw IndexOutOfBoundsException.
                            expandedPositions.remove(Integer.valueOf(childPosition));
                        }
                    }
                }
            }
        }

        @Override
        protected void getExpandedPositions(SparseBooleanArray expandingState, List<Integer> expandedPositions, int requestPosition) {
            super.getExpandedPositions(expandingState, expandedPositions, requestPosition);
        }

        @Override
        protected void getExpandedPositionsForIdState(SparseBooleanArray expandingState, List<Integer> expandedPositions, int excludePosition) {
            super.getExpandedPositionsForIdState(expandingState, expandedPositions, excludePosition);
        }

        @Override
        protected void getExpandedIds(SparseBooleanArray expandingState, List<Integer> container, int requestItem) {
            super.getExpandedIds(expandingState, container, requestItem);
        }

        /**
         * Maps an item key back to a position: inside an AdapterLinearLayout with an adapter,
         * every item is scanned and the first whose key equals id wins, and with no adapter the
         * result is -1. When nothing matches, or the parent is another kind of view, the parent
         * class's lookup decides; with no parent the result is -1.
         */
        @Override
        protected int getItemPosition(int id) {
            int result = -1;
            final ViewGroup parent = (ViewGroup) itemView.getParent();
            if (parent != null) {
                if (parent instanceof AdapterLinearLayout) {
                    // Adapter Position.
                    AdapterLinearLayoutAdapter adapter = ((AdapterLinearLayout) parent).getAdapter();
                    if (adapter == null) return result;
                    final int itemCount = adapter.getCount();
                    for (int position = 0; position < itemCount; position++) {
                        PricingModel item = (PricingModel) adapter.getItem(position);
                        int itemId = getItemKey(position, item);
                        if (itemId == id) {
                            return position;
                        }
                    }
                }
                // View Position.
                result = super.getItemPosition(id);
            }
            return result;
        }

        @Override
        protected int getItemKey(int position) {
            return super.getItemKey(position);
        }

        @Override
        protected int getItemKey(int position, PricingModel pricingModel) {
            return super.getItemKey(position, pricingModel);
        }

        @Override
        protected void onBindView(int position, PricingModel item) {
            super.onBindView(position, item);
        }

        /**
         * Fills the item's text fields; when the item is flagged as price-updated the price is
         * drawn in red, with "-" standing in for a missing price.
         */
        @Override
        protected void bindFields(PricingModel pricingModel) {
            setText(R.id.pricing_order_instrument, pricingModel.getInstrument().getValue());
            boolean updated = pricingModel.isPriceUpdated();
            if (updated) {
                String newValue = pricingModel.getPricingPrice();
                String text = String.format("%s", newValue == null ? "-" : newValue);
                setText(R.id.pricing_order_base_price, StringStyleHelper.color(text, 0,
                        text.length(), ContextCompat.getColor(getContext(), R.color.colorRed)));
            } else {
                setText(R.id.pricing_order_base_price, pricingModel.getPricingPrice());
            }

            setText(R.id.pricing_order_status, QuotationHelper.getPricingStatus(pricingModel.getStatus()));
            setText(R.id.pricing_order_amount, QuotationHelper.getSafeAmount(pricingModel.getAmount(), pricingModel.getAmountUnit(), false));
            setText(R.id.pricing_order_amount_traded, QuotationHelper.getSafeAmount(pricingModel.getAmountTraded(), pricingModel.getAmountUnit(), false));
            // The creation time is shown when present, falling back to the update time and then to
            // "-" when neither is set.
            Long time = pricingModel.getCreatedAt();
            if (time == null) {
                time = pricingModel.getUpdatedAt();
            }
            if (time != null) {
                setText(R.id.pricing_order_time_traded, DateHelper.formatDate(time, "yyyy-MM-dd HH:mm:ss"));
            } else {
                setText(R.id.pricing_order_time_traded, "-");
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            return super.onLongClick(v);
        }
    }
}
