/*
 * Shows banking records in a RecyclerView, with each row able to expand a details panel.
 * UIItemMapper turns each record's runtime class into a view type, onCreateItemHolder turns that
 * type into a holder, and each holder fills shared fields through bindCommonFields plus fields of
 * its own. All holders share one SparseBooleanArray keyed by adapter position, so a row toggled by
 * a click comes back the same when any holder binds that position again. A separate scroll
 * listener class opens and closes views tagged "expandedItem" inside the children of a ListView or
 * a RecyclerView.
 */
package com.gallanex.app.store.presenter.impl.banking;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.banking.BankingDepositRecordModel;
import com.gallanex.app.store.domain.model.banking.BankingPayRecordModel;
import com.gallanex.app.store.domain.model.banking.BankingRecordModel;
import com.gallanex.app.store.domain.model.banking.BankingRefundRecordModel;
import com.gallanex.app.store.domain.model.banking.BankingWithdrawRecordModel;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;

import java.util.List;

/**
 * List delegate for BankingRecordModel items: the loaded list is used unchanged as the initial
 * data, and rows are built by one holder class per record subclass.
 */
public class BankingRecordListDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<BankingRecordListDelegate.ViewCallback>,
        BankingRecordModel, List<BankingRecordModel>> {

    public interface ViewCallback extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<BankingRecordModel> {
    }

    /**
     * Set at the end of presentView from the view presenter, so it is null before that call.
     */
    private ViewCallback mViewCallback;
    /**
     * Expansion flags by adapter position, shared by every holder this delegate creates.
     * SparseBooleanArray.get returns false for a missing key, so a position never toggled binds
     * collapsed.
     */
    private SparseBooleanArray mExpandedState = new SparseBooleanArray();

    @Override
    public void presentView(final Bundle savedInstanceState) {
        // The base setup runs first so that the RecyclerView and mRecyclerViewHelper used below
        // are already set up.
        super.presentView(savedInstanceState);

        // The decoration at index 0 is removed before the 15-unit gap decoration is added, so the
        // two are not applied together.
        RecyclerView.ItemDecoration decoration = getRecyclerView().getItemDecorationAt(0);
        if (null != decoration) {
            getRecyclerView().removeItemDecoration(decoration);
        }
        getRecyclerView().addItemDecoration(new RecyclerViewHelper.GapItemDecoration(15));
        RecyclerView.Adapter<AbsItemViewHolder<BankingRecordModel>> adapter = mRecyclerViewHelper.getAdapter();
        // Only a DefaultHolderDelegateAdapter is given the mapper; through it, view types come
        // from UIItemMapper and match the cases in onCreateItemHolder.
        if (adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).setItemTypeTranslator(new UIItemMapper());
        }
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected List<BankingRecordModel> extractInitialDataList(final List<BankingRecordModel> list) {
        return list;
    }

    @Override
    protected AbsItemViewHolder<BankingRecordModel> onCreateItemHolder(final ViewGroup parent, final int viewType,
                                                                       final RecyclerViewArrayAdapter.OnItemEventListener<BankingRecordModel> listener) {
        // Dispatches on the view type from UIItemMapper: 4 pay, 1 withdraw, 2 deposit, 3 refund.
        // Type 0, which the mapper gives for any other record class, matches no branch, so null is
        // returned. The listener is passed raw because each holder expects a listener typed to its
        // own record subclass. Every holder gets the same mExpandedState.
        AbsItemViewHolder holder = null;
        if (viewType == 4) {
            holder = new RecordPayViewHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) listener, mExpandedState);
        } else if (viewType == 1) {
            holder = new RecordWithdrawViewHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) listener, mExpandedState);
        } else if (viewType == 2) {
            holder = new RecordDepositViewHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) listener, mExpandedState);
        } else if (viewType == 3) {
            holder = new RecordRefundViewHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) listener, mExpandedState);
        }
        return holder;
    }

    /**
     * Chooses the type only from the item's class and ignores the position. The tests run in
     * order, so a class that passes more than one test gets the first match; for example, a
     * BankingRefundRecordModel gives 3, and an item of any other class gives 0.
     */
    class UIItemMapper extends RecyclerViewHelper.DelegateUIItemMapper<BankingRecordModel> {
        @Override
        public int getUiItemType(int position, BankingRecordModel item) {
            return item instanceof BankingPayRecordModel ? 4
                    : item instanceof BankingWithdrawRecordModel ? 1
                    : item instanceof BankingDepositRecordModel ? 2
                    : item instanceof BankingRefundRecordModel ? 3 : 0;
        }
    }


    /**
     * Shared row logic for all four record holders. It finds the expand label, the arrow image and
     * the details panel through the abstract getters, toggles them when the label is clicked, and
     * restores the saved state on bind.
     */
    abstract class CommonViewHolder<T extends BankingRecordModel> extends AbsItemViewHolder<T> {
        /**
         * These three views are cached once in onItemViewCreated. Any of them may be null, and
         * every use checks for null first.
         */
        private TextView mExpandArrowTextView;
        private ImageView mExpandArrowImageView;
        private View mExpandView;
        /**
         * Holds the same map object the delegate passed in, so a write here is seen by every other
         * holder.
         */
        protected SparseBooleanArray mExpandedState;

        public CommonViewHolder(ViewGroup parent, int layoutRes, int[] clickableIds,
                                RecyclerViewArrayAdapter.OnItemEventListener<T> responsor,
                                SparseBooleanArray expandedState) {
            super(parent, layoutRes, clickableIds, responsor);
            mExpandedState = expandedState;
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();

            // make the view dropdown
            TextView expandArrowTextView = getExpandArrowTextView();
            // Only the text label gets this holder as its click listener; onClick compares the
            // clicked view with it to choose between toggling and the base click handling.
            if (expandArrowTextView != null) {
                expandArrowTextView.setOnClickListener(this);
            }
            mExpandArrowTextView = expandArrowTextView;
            mExpandArrowImageView = getExpandArrowImageView();
            // Layout transitions on the row are turned off next, so showing or hiding the panel
            // changes the row's height at once instead of through a layout animation.
            mExpandView = getExpandedView();
            ((ViewGroup) itemView).setLayoutTransition(null);
        }

        /**
         * Expands with animation and records true for this holder's current adapter position, so a
         * later bind of that position comes back expanded.
         */
        public void onExpandDropDown() {
            setItemExpanded(true, true);
            mExpandedState.put(getAdapterPosition(), true);
        }

        /**
         * The mirror of onExpandDropDown: it collapses with animation and records false, so that
         * position binds collapsed later.
         */
        public void onCollapseDropDown() {
            setItemExpanded(false, true);
            mExpandedState.put(getAdapterPosition(), false);
        }

        /**
         * Applies one state to all three views. The arrow image is rotated to 180 degrees when
         * expanded and 0 when collapsed, the label switches between two fixed strings, and the
         * panel becomes VISIBLE or GONE. With animated true, the arrow rotates from 0 to 180 or
         * back; otherwise the rotation is set directly.
         */
        protected void setItemExpanded(boolean toExpanded, boolean animated) {
            final TextView textView = mExpandArrowTextView;
            final ImageView imageView = mExpandArrowImageView;
            final boolean expand = toExpanded;
            // image
            if (imageView != null) {
                if (animated) {
                    if (expand) {
                        ObjectAnimator.ofFloat(imageView, View.ROTATION.getName(), new float[]{0, 180}).start();
                    } else {
                        ObjectAnimator.ofFloat(imageView, View.ROTATION.getName(), new float[]{180, 0}).start();
                    }
                } else {
                    imageView.setRotation(expand ? 180 : 0);
                }
            }
            // text
            if (textView != null) {
                textView.setText(expand ? "\u6536\u8d77" : "\u8be6\u60c5");
            }
            if (mExpandView != null) {
                mExpandView.setVisibility(expand ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        protected void onBindView(int position, T item) {
            super.onBindView(position, item);
            // restore the expanded state of this position
            boolean isExpanded = mExpandedState.get(position);
            // Not animated, so a row that is bound again shows its saved state without replaying
            // the arrow rotation.
            setItemExpanded(isExpanded, false);
        }

        /**
         * Fills the views that every record layout shares: title, status, signed amount, creation
         * time, commission and creator. Subclasses call it first and then set their own fields.
         */
        protected void bindCommonFields(final T item) {
            itemView.getContext();
            setText(R.id.tv_record_affair, item.getAffairTitle());
            String statusText;
            int amountFieldColor;
            int statusFieldColor;
            // status
            switch (item.getStatus().getStatusCode()) {
                case "1":
                    statusText = "\u6210\u529f";
                    amountFieldColor = R.color.future_color_up;
                    statusFieldColor = R.color.textColorSecondary;
                    break;
                case "2":
                    statusText = "\u5931\u8d25";
                    amountFieldColor = R.color.textColorSecondary;
                    statusFieldColor = R.color.colorGray;
                    break;
                default:
                    statusText = "--";
                    amountFieldColor = R.color.textColorSecondary;
                    statusFieldColor = R.color.colorGray;
                    break;
            }
            setText(R.id.tv_record_status, statusText);
            setText(R.id.tv_record_amount, StringUtils.formatWithSign(item.getAmount()));
            setTextColorRes(R.id.tv_record_amount, amountFieldColor);
            setTextColorRes(R.id.tv_record_status, statusFieldColor);
            // basic info
            setText(R.id.tv_record_created_at, item.getCreatedAtString());
            // The commission is written through %s followed by a fixed suffix; String.format
            // renders a null commission as the text "null".
            setText(R.id.tv_record_commission, String.format("%s元", item.getCommission()));

            setText(R.id.tv_record_creator, item.getCreatorName());
        }

        @Override
        public void onClick(final View v) {
            // Toggling follows the saved flag for the current adapter position, not the panel's
            // visibility. Clicks on any other view go to the base handler.
            if (mExpandArrowTextView == v) {
                boolean isExpanded = mExpandedState.get(getAdapterPosition());
                if (isExpanded) {
                    onCollapseDropDown();
                } else {
                    onExpandDropDown();
                }
            } else {
                super.onClick(v);
            }
        }

        /**
         * Subclasses return views of their own layout; returning null turns off that part of the
         * toggle.
         */
        abstract TextView getExpandArrowTextView();

        abstract ImageView getExpandArrowImageView();

        abstract View getExpandedView();
    }

    /**
     * Pay rows add a flow number taken from getThirdPayNo, the related order number and the target
     * company name to the common fields. Null is passed for the clickable ids.
     */
    class RecordPayViewHolder extends CommonViewHolder<BankingPayRecordModel> {

        public RecordPayViewHolder(final ViewGroup parent,
                                   final RecyclerViewArrayAdapter.OnItemEventListener<BankingPayRecordModel> responsor,
                                   SparseBooleanArray expandedState) {
            super(parent, R.layout.layout_item_record_pay, null, responsor, expandedState);
        }

        @Override
        protected void onBindView(final BankingPayRecordModel item) {
            bindCommonFields(item);
            // custom fields
            setText(R.id.tv_record_flow_no, item.getThirdPayNo());
            setText(R.id.tv_record_order_no, item.getRelatedOrderNo());
            setText(R.id.tv_record_order_target, item.getTargetCompanyName());
        }

        @Override
        TextView getExpandArrowTextView() {
            return (TextView) getView(R.id.tv_record_expand_text);
        }

        @Override
        ImageView getExpandArrowImageView() {
            return (ImageView) getView(R.id.iv_record_expand_arrow);
        }

        @Override
        View getExpandedView() {
            return getView(R.id.layout_record_expanded);
        }
    }

    /**
     * Refund rows add the third-party refund number, the related order number and the refund path
     * to the common fields.
     */
    class RecordRefundViewHolder extends CommonViewHolder<BankingRefundRecordModel> {

        public RecordRefundViewHolder(final ViewGroup parent,
                                      final RecyclerViewArrayAdapter.OnItemEventListener<BankingRefundRecordModel> responsor,
                                      SparseBooleanArray expandedState) {
            super(parent, R.layout.layout_item_record_refund, null, responsor, expandedState);
        }

        @Override
        protected void onBindView(final BankingRefundRecordModel item) {
            bindCommonFields(item);
            // custom fields
            setText(R.id.tv_record_flow_no, item.getThirdRefundNo());
            setText(R.id.tv_record_order_no, item.getRelatedOrderNo());
            setText(R.id.tv_record_refund_path, item.getRefundPath());
        }

        @Override
        TextView getExpandArrowTextView() {
            return (TextView) getView(R.id.tv_record_expand_text);
        }

        @Override
        ImageView getExpandArrowImageView() {
            return (ImageView) getView(R.id.iv_record_expand_arrow);
        }

        @Override
        View getExpandedView() {
            return getView(R.id.layout_record_expanded);
        }
    }

    /**
     * Deposit rows add only the third-party number, shown in the flow number field, to the common
     * fields.
     */
    class RecordDepositViewHolder extends CommonViewHolder<BankingDepositRecordModel> {

        public RecordDepositViewHolder(final ViewGroup parent,
                                       final RecyclerViewArrayAdapter.OnItemEventListener<BankingDepositRecordModel> responsor,
                                       SparseBooleanArray expandedState) {
            super(parent, R.layout.layout_item_record_deposit, null, responsor, expandedState);
        }

        @Override
        protected void onBindView(final BankingDepositRecordModel item) {
            bindCommonFields(item);
            setText(R.id.tv_record_flow_no, item.getThirdNo());
        }

        @Override
        TextView getExpandArrowTextView() {
            return (TextView) getView(R.id.tv_record_expand_text);
        }

        @Override
        ImageView getExpandArrowImageView() {
            return (ImageView) getView(R.id.iv_record_expand_arrow);
        }

        @Override
        View getExpandedView() {
            return getView(R.id.layout_record_expanded);
        }
    }

    /**
     * Withdraw rows add only the third-party number, shown in the flow number field, to the common
     * fields.
     */
    class RecordWithdrawViewHolder extends CommonViewHolder<BankingWithdrawRecordModel> {

        public RecordWithdrawViewHolder(final ViewGroup parent,
                                        final RecyclerViewArrayAdapter.OnItemEventListener<BankingWithdrawRecordModel> responsor,
                                        SparseBooleanArray expandedState) {
            super(parent, R.layout.layout_item_record_deposit, null, responsor, expandedState);
        }

        @Override
        protected void onBindView(final BankingWithdrawRecordModel item) {
            bindCommonFields(item);
            setText(R.id.tv_record_flow_no, item.getThirdNo());
        }

        @Override
        TextView getExpandArrowTextView() {
            return (TextView) getView(R.id.tv_record_expand_text);
        }

        @Override
        ImageView getExpandArrowImageView() {
            return (ImageView) getView(R.id.iv_record_expand_arrow);
        }

        @Override
        View getExpandedView() {
            return getView(R.id.layout_record_expanded);
        }
    }

    /**
     * Works on views tagged "expandedItem" that implement ExpandableView, apart from
     * mExpandedState. toggleItem flips the tagged view at one adapter position and hides the
     * tagged view in every other child. While the list scrolls, the scroll callbacks force each
     * child's tagged view to match that chosen position.
     */
    class OnExpandableLayoutScrollListener extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener,
            ExpandToggleHandler {

        /**
         * The last state from either scroll-state callback. It starts idle, and both scroll
         * handlers return at once while it is idle.
         */
        private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        /**
         * The adapter position last passed to toggleItem, 0 before the first call. It stays set
         * even after that row is closed, so scrolling keeps reopening it.
         */
        private int position;

        @Override
        public void toggleItem(final ViewGroup parent, final int position, final Object item) {
            // The item data is ignored; only the position is used.
            toggleItem(parent, position);
        }

        @Override
        public void toggleItem(final ViewGroup parent, final int position) {
            // The position is stored before the checks below, so it is kept even when the method
            // returns early.
            this.position = position;
            // Child indices are offsets from the first visible adapter position. With position 7
            // and first visible 5, child 2 is flipped and the tagged view in each other child is
            // hidden. If the first visible position can't be found, because the parent is another
            // type or uses a non-linear layout manager, nothing is changed.
            int count = parent.getChildCount();
            int firstVisiblePosition = -1;
            if (parent instanceof ListView) {
                ListView listParent = (ListView) parent;
                firstVisiblePosition = listParent.getFirstVisiblePosition();
            } else if (parent instanceof RecyclerView) {
                RecyclerView recyclerViewParent = (RecyclerView) parent;
                RecyclerView.LayoutManager layoutManager = recyclerViewParent.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
            }
            if (firstVisiblePosition < 0) {
                return;
            }
            for (int i = 0; i < count; i++) {
                if (i != position - firstVisiblePosition) {
                    ExpandableView currentExpandableLayout = (ExpandableView) parent.getChildAt
                            (i).findViewWithTag("expandedItem");
                    if (currentExpandableLayout != null) {
                        currentExpandableLayout.hide();
                    }
                }
            }
            ExpandableView expandableLayout = (ExpandableView) parent.getChildAt
                    (position - firstVisiblePosition).findViewWithTag("expandedItem");
            // The target row flips: it hides if it is open and shows if it is closed.
            if (expandableLayout != null) {
                if (expandableLayout.isOpened()) {
                    expandableLayout.hide();
                } else {
                    expandableLayout.show();
                }
            }
        }

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            this.scrollState = scrollState;
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            // While the list moves, each child's tagged view is made to match the chosen position
            // at once through hideNow or showNow. An open view at any other offset closes, and the
            // closed view at offset position - firstVisibleItem opens.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                return;
            }

            for (int i = 0; i < view.getChildCount(); i++) {
                ExpandableView currentExpandableLayout = (ExpandableView) view
                        .getChildAt(i).findViewWithTag("expandedItem");
                if (currentExpandableLayout == null) {
                    continue;
                }

                if (currentExpandableLayout.isOpened() && i != position - firstVisibleItem) {
                    currentExpandableLayout.hideNow();
                } else if (!currentExpandableLayout.isOpened() && i == position - firstVisibleItem) {
                    currentExpandableLayout.showNow();
                }
            }
        }

        /**
         * The RecyclerView state callback records the new state. Both idle constants are 0, so
         * the same idle check serves either callback.
         */
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            this.scrollState = newState;
        }

        @Override
        public void onScrolled(final RecyclerView view, final int dx, final int dy) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                return;
            }
            // This callback gets no first visible index, so it is taken from the adapter position
            // of child 0. The same offset rule as in onScroll is then applied to each child.
            View child = view.getChildAt(0);
            int firstVisibleItem = view.getLayoutManager().getPosition(child);
            for (int i = 0; i < view.getChildCount(); i++) {
                ExpandableView currentExpandableLayout = (ExpandableView) view
                        .getChildAt(i).findViewWithTag("expandedItem");
                if (currentExpandableLayout == null) {
                    continue;
                }
                if (currentExpandableLayout.isOpened() && i != position - firstVisibleItem) {
                    currentExpandableLayout.hideNow();
                } else if (!currentExpandableLayout.isOpened() && i == position - firstVisibleItem) {
                    currentExpandableLayout.showNow();
                }
            }
        }
    }

    /**
     * Contract for the tagged views. isOpened reports the current state; hideNow and showNow are
     * called from the scroll callbacks, and hide and show from toggleItem.
     */
    public interface ExpandableView {
        Boolean isOpened();

        void hideNow();

        void showNow();

        void hide();

        void show();
    }

    /**
     * Toggles the expandable view at an adapter position inside a parent list; the three-argument
     * form also carries the item's data.
     */
    public interface ExpandToggleHandler {
        void toggleItem(ViewGroup parent, int position, Object itemData);

        void toggleItem(ViewGroup parent, int position);
    }

}
