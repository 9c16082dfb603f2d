/*
 * Shows the user's favourite instruments as a drag-to-reorder list with a delete button per row.
 * presentView keeps the presenter's callback, gives the refresh layout the list as its scroll-up
 * child and hides the top bar; getRecyclerViewHelper then supplies MyRecyclerViewHelperImpl, whose
 * setupRecyclerView builds an InstrumentDragAdapter, wraps it with a RecyclerViewDragDropManager
 * and attaches the manager, and whose destroy undoes this. A drag starts only when a move begins
 * inside a row's handle view, onMoveItem reorders the adapter's list in place, and taps on the
 * delete button reach ViewCallback.onRemoveClick.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.presenter.impl.futures.FuturesStyleHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.ViewHelper;
import com.gallanex.app.store.widget.FixedRefreshLayout;

import java.util.List;

public class UserFavInstrumentMgrDelegate extends UserFavInstrumentListDelegate {

    /**
     * Set in presentView and null before it; onItemChildClick checks it, so a delete tap before
     * then is ignored.
     */
    private ViewCallback mViewCallback;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Throws ClassCastException if the presenter's callback does not implement this class's
        // ViewCallback.
        this.mViewCallback = (ViewCallback) getViewPresenter().getViewCallback();

        FixedRefreshLayout refreshLayout = (FixedRefreshLayout) getView(R.id.common_view_swipe_refresh_layout);
        refreshLayout.setScrollUpChild(getRecyclerView());
        getView(R.id.futures_top_bar).setVisibility(View.GONE);
    }

    @Override
    public void destroyView(Bundle outState) {
        super.destroyView(outState);
    }

    @Override
    protected List<FutureInstrument> extractInitialDataList(List<FutureInstrument> list) {
        return list;
    }

    @NonNull
    @Override
    protected AbsCommonListWrapperDelegate<ViewPresenter<UserFavInstrumentListDelegate.ViewCallback>, FutureInstrument, List<FutureInstrument>>.RecyclerViewHelperImpl getRecyclerViewHelper(RecyclerView recyclerView) {
        return new MyRecyclerViewHelperImpl(recyclerView);
    }

    class InstrumentDragAdapter extends DefaultDelegateAdapter<FutureInstrument, InstrumentViewHolder> implements DraggableItemAdapter<InstrumentViewHolder> {
        private static final String TAG = "MyDraggableItemAdapter";
        /**
         * Reused by onCheckCanStartDrag on every touch test instead of allocating a Rect each
         * time.
         */
        private Rect mTempRect = new Rect();

        public InstrumentDragAdapter() {
            // The advrecyclerview drag-drop manager requires stable ids; getItemId supplies them.
            setHasStableIds(true);
        }

        @Override
        protected InstrumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<FutureInstrument> responsor) {
            return new InstrumentViewHolder(parent, responsor);
        }

        /**
         * The id follows the instrument's symbol, so a row keeps the same id while it moves. Two
         * entries with the same symbol, or symbols with equal hash codes, share an id, and a null
         * symbol throws.
         */
        @Override
        public long getItemId(int position) {
            FutureInstrument item = super.getItem(position);
            return item.getSymbol().hashCode();
        }

        /**
         * Example: with [A, B, C, D], moving 0 to 2 removes A giving [B, C, D], then inserts it at
         * 2 giving [B, C, A, D]. The list is changed before notifyItemMoved, so the adapter
         * already holds the new order when it is told.
         */
        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            if (fromPosition == toPosition) {
                return;
            }
            final List<FutureInstrument> data = getDataList();
            final FutureInstrument item = data.remove(fromPosition);
            data.add(toPosition, item);

            notifyItemMoved(fromPosition, toPosition);
        }

        /**
         * Passes only when the touch point lies inside the handle's rectangle, edges included,
         * after ViewHelper.getDescendantRect fills mTempRect with that rectangle in item-view
         * coordinates. Example: a handle at left 300, right 360, top 0, bottom 60 accepts x 320, y
         * 30 and rejects x 100.
         */
        @Override
        public boolean onCheckCanStartDrag(InstrumentViewHolder holder, int position, int x, int y) {
            // x, y --- relative from the itemView's top-left
            final View dragHandleView = holder.handleView;

            final View parent = (View) holder.handleView.getParent();
            ViewGroup itemView = (ViewGroup) holder.itemView;
            ViewHelper.getDescendantRect(itemView, dragHandleView, mTempRect);
            return (mTempRect.left <= x && mTempRect.right >= x && y >= mTempRect.top && mTempRect.bottom >= y);
        }

        /**
         * Null leaves every position open as a drop range.
         */
        @Override
        public ItemDraggableRange onGetItemDraggableRange(InstrumentViewHolder holder, int position) {
            return null;
        }

        /**
         * Any drop position is accepted.
         */
        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            return true;
        }

        /**
         * Start and finish need no action; the order change already happened in onMoveItem.
         */
        @Override
        public void onItemDragStarted(int position) {
        }

        @Override
        public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        }
    }

    final class InstrumentViewHolder extends AbsItemViewHolder<FutureInstrument> implements DraggableItemViewHolder {
        TextView textViewName;
        TextView textViewPrice;
        TextView textViewExchangeAmount;
        TextView textViewUpDown;
        View handleView;
        View containerView;

        private int mFutureUpColor;
        private int mFutureDownColor;
        private int mDragStateFlags;

        public InstrumentViewHolder(ViewGroup p, RecyclerViewArrayAdapter.OnItemEventListener<FutureInstrument> l) {
            // Registering the delete button id with the base holder is what makes taps on it
            // arrive as child clicks in MyRecyclerViewHelperImpl.
            super(p, R.layout.layout_item_future_mgr, new int[]{R.id.futures_item_action_delete}, l);
        }

        @Override
        public void onItemViewCreated() {
            this.textViewName = (TextView) itemView.findViewById(R.id.futures_item_name);
            this.textViewPrice = (TextView) itemView.findViewById(R.id.futures_item_current_price);
            this.textViewExchangeAmount = (TextView) itemView.findViewById(R.id.futures_item_exchange_amount);
            this.textViewUpDown = (TextView) itemView.findViewById(R.id.futures_item_exchange_up_down);
            this.handleView = itemView.findViewById(R.id.futures_item_exchange_edit);
            this.containerView = itemView.findViewById(R.id.content_container_view);
            this.textViewName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Price, volume and up/down views are hidden here but still receive text and color on
            // every bind, so showing them again needs only a visibility change.
            this.textViewPrice.setVisibility(View.GONE);
            this.textViewExchangeAmount.setVisibility(View.GONE);
            this.textViewUpDown.setVisibility(View.GONE);
        }

        @Override
        protected void onBindView(final FutureInstrument model) {
            final Context context = textViewName.getContext();
            setText(textViewName, model.getName());
            setText(textViewPrice, model.getPrice());
            setText(textViewExchangeAmount, model.getVolume());
            setText(textViewUpDown, FuturesStyleHelper.getFutureDisplayUpDownRate(model));

            // One color from getFutureUpDownColor is applied to all three numeric views.
            final boolean priceUp = FuturesStyleHelper.isInstrumentPriceUpOrUnknown(model);
            final int upDownColor = getFutureUpDownColor(context, priceUp);
            this.textViewPrice.setTextColor(upDownColor);
            this.textViewExchangeAmount.setTextColor(upDownColor);
            this.textViewUpDown.setTextColor(upDownColor);

            getDragStateFlags();
        }

        /**
         * Null or empty text shows "--"; a missing view is skipped.
         */
        private void setText(TextView tv, String text) {
            if (tv != null) {
                if (TextUtils.isEmpty(text)) {
                    tv.setText("--");
                } else {
                    tv.setText(text);
                }
            }
        }

        /**
         * Colors are resolved from the context on first use and cached per holder; a cached value
         * of 0 counts as unresolved, so a resolved color of 0 would be looked up again on every
         * bind.
         */
        protected int getFutureUpDownColor(Context context, boolean priceUp) {
            if (mFutureUpColor == 0 || mFutureDownColor == 0) {
                mFutureUpColor = FuturesStyleHelper.getFuturesColor(context, true);
                mFutureDownColor = FuturesStyleHelper.getFuturesColor(context, false);
            }
            return priceUp ? mFutureUpColor : mFutureDownColor;
        }

        /**
         * The drag manager stores its drag state here; the holder only keeps the value.
         */
        @Override
        public void setDragStateFlags(int flags) {
            this.mDragStateFlags = flags;
        }

        @Override
        public int getDragStateFlags() {
            return this.mDragStateFlags;
        }
    }

    /**
     * Owns the unwrapped adapter, the wrapped adapter given to the RecyclerView and the drag-drop
     * manager; setupRecyclerView creates all three and destroy releases them.
     */
    class MyRecyclerViewHelperImpl extends AbsCommonListWrapperDelegate<ViewPresenter<UserFavInstrumentListDelegate.ViewCallback>, FutureInstrument, List<FutureInstrument>>.RecyclerViewHelperImpl {
        private InstrumentDragAdapter mRealAdapter;
        private RecyclerView.Adapter mWrappedAdapter;
        private RecyclerViewDragDropManager mRecyclerViewDragDropManager;

        public MyRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onItemLongClick(int position, FutureInstrument model) {
            super.onItemLongClick(position, model);
        }

        @Override
        protected void onItemChildClick(int position, View v, FutureInstrument model, Object extra) {
            super.onItemChildClick(position, v, model, extra);
            // Only the delete button is handled; other child clicks stop at the superclass.
            if (v.getId() == R.id.futures_item_action_delete && mViewCallback != null) {
                mViewCallback.onRemoveClick(position, model);
            }
        }

        /**
         * Hands out the unwrapped InstrumentDragAdapter, not the wrapper the RecyclerView holds;
         * the raw-typed local makes it fit the declared generic return type. It is null until
         * setupRecyclerView has run.
         */
        @Override
        public RecyclerView.Adapter<AbsItemViewHolder<FutureInstrument>> getAdapter() {
            RecyclerView.Adapter adapter = mRealAdapter;
            return adapter;
        }

        @Override
        protected void onCreateAdapter(RecyclerView.Adapter<AbsItemViewHolder<FutureInstrument>> adapter) {
            super.onCreateAdapter(adapter);
        }

        /**
         * The manager is attached last, after the layout manager, the wrapped adapter and the
         * animator are in place, and the adapter is wrapped before it is set on the RecyclerView.
         */
        @Override
        protected void setupRecyclerView(RecyclerView recyclerView) {
            // drag & drop manager
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            RecyclerViewDragDropManager dragMgr = new RecyclerViewDragDropManager();
            mRecyclerViewDragDropManager = dragMgr;

            // Start dragging on move, not on long press
            dragMgr.setInitiateOnLongPress(false);
            dragMgr.setInitiateOnMove(true);

            // adapter
            InstrumentDragAdapter myItemAdapter = new InstrumentDragAdapter();
            mRealAdapter = myItemAdapter;

            myItemAdapter.setOnItemEventListener(new RecyclerViewHelper.CommonOnItemEventListenerAndHolderGeneratorImpl());

            mWrappedAdapter = dragMgr.createWrappedAdapter(myItemAdapter);      // wrap for dragging

            final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
            recyclerView.setItemAnimator(animator);
            recyclerView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.divider_horizontal), true));

            dragMgr.attachRecyclerView(recyclerView);
        }

        /**
         * Releases in reverse of setup: the manager first, then the RecyclerView's animator and
         * adapter, then the wrapper chain. Fields are nulled, so a second call skips them;
         * mRealAdapter is left set.
         */
        @Override
        public void destroy() {
            if (mRecyclerViewDragDropManager != null) {
                mRecyclerViewDragDropManager.release();
                mRecyclerViewDragDropManager = null;
            }

            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView != null) {
                recyclerView.setItemAnimator(null);
                recyclerView.setAdapter(null);
            }

            if (mWrappedAdapter != null) {
                WrapperAdapterUtils.releaseAll(mWrappedAdapter);
                mWrappedAdapter = null;
            }
        }
    }

    /**
     * Adds the delete action; the presenter's callback must implement it for the cast in
     * presentView to succeed.
     */
    public interface ViewCallback extends UserFavInstrumentListDelegate.ViewCallback {
        void onRemoveClick(int position, FutureInstrument instrument);
    }
}
