/*
 * Shows the user's price-alert instruments in a list whose rows slide sideways to reveal a delete
 * control. The delegate reuses its parent list machinery by viewing the UserAlertInstrument list
 * as a FutureInstrument list, and it builds swipe-capable row holders for every row. Which rows
 * are open is kept per adapter position in the shared mSwipeState map. The slide layout's
 * open/close listener writes that map, binding reads it back to restore each row, and clicks clear
 * or reset it. Taps on the delete control or the row body pass through the holder to
 * MyRecyclerViewHelperImpl, which reports them to the presenter's ViewCallback as remove or
 * item-click events.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.UserAlertInstrument;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.holder.ItemHolders;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.widget.SideSlipLayout;

import java.util.List;

public class UserAlertInstrumentListDelegate extends AbsInstrumentListDelegate<UserAlertInstrumentListDelegate.ViewCallback,List<UserAlertInstrument>> {
    /**
     * Adds a remove event to the base callback. It carries the adapter position and the alert item
     * whose delete control was tapped.
     */
    public interface ViewCallback extends AbsInstrumentListDelegate.DelegateCallback{
        void onRemoveButtonClick(int index, UserAlertInstrument instrument);
    }
    /**
     * Set in presentView from the view presenter. The row-body branch of MyRecyclerViewHelperImpl
     * reads it with no null check, so that path depends on presentView having run first.
     */
    private ViewCallback mViewCallback;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_alert_instrument_list;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        mViewCallback = getViewPresenter().getViewCallback();
        View root = getRootView();
        // The touch listener is added only when the root view's direct parent is a ViewPager. In
        // any other container the list keeps the touch handling its base gives it.
        if (root.getParent() instanceof ViewPager) {
            final ViewPager viewPager = (ViewPager) root.getParent();

            RecyclerView recyclerView = getRecyclerView();
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        // On each finger-down inside the list, the pager is asked not to intercept
                        // the gesture, so a horizontal drag on a row opens that row's slide layout
                        // instead of turning the page. Returning false still lets the RecyclerView
                        // and its rows receive the event.
                        viewPager.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
        }
    }

    @Override
    protected void setupHeader() {

    }

    @Override
    protected List<FutureInstrument> extractInitialDataList(List<UserAlertInstrument> userAlertInstruments) {
        // Unchecked double cast through List<?>: no new list is built, and the same list object is
        // handed to the base with the element type it expects.
        return (List<FutureInstrument>) (List<?>)  userAlertInstruments;
    }

    @Override
    public void setInitialData(List<UserAlertInstrument> data) {
        super.setInitialData(data);
    }

    @NonNull
    @Override
    protected AbsCommonListWrapperDelegate<ViewPresenter<ViewCallback>, FutureInstrument, List<UserAlertInstrument>>.RecyclerViewHelperImpl
    getRecyclerViewHelper(RecyclerView recyclerView) {
        // Supplies the helper that turns row child clicks into ViewCallback events.
        return new MyRecyclerViewHelperImpl(recyclerView);
    }

    @Override
    protected AbsItemViewHolder<FutureInstrument> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<FutureInstrument> l) {
        // Every row gets the swipe-capable holder, whatever viewType is passed.
        return new AlertInstrumentItemHolderV2(parent,l);
    }

    /**
     * Row holder without sliding. It fills the name and the down and up prices only when the bound
     * item is a UserAlertInstrument.
     */
    protected class AlertInstrumentItemHolder extends AbsItemViewHolder<FutureInstrument> {
        static final int LAYOUT = R.layout.layout_item_futures_alert;

        public AlertInstrumentItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<FutureInstrument> responser) {
            super(parent, R.layout.layout_item_futures_alert, null, responser);
        }

        @Override
        protected void onBindView(FutureInstrument instrument) {
            if(instrument instanceof UserAlertInstrument) {
                setText(R.id.futures_item_name, instrument.getName());
                setText(R.id.futures_item_down_price, ((UserAlertInstrument) instrument).getDownPrice());
                setText(R.id.futures_item_up_price, ((UserAlertInstrument) instrument).getUpPrice());
            }
        }

        @Override
        protected boolean longClickEnable() {
            // Long clicks are turned off. Plain clicks keep whatever the base holder enables.
            return false;
        }

        @Override
        protected boolean clickEnable() {
            return super.clickEnable();
        }
    }

    /**
     * Maps an adapter position to whether that row is open. One map is shared by all holders of
     * this delegate, so the state survives view recycling, and a position missing from the map
     * reads as closed.
     */
    private SparseBooleanArray mSwipeState = new SparseBooleanArray();

    /**
     * The item view must be a SideSlipLayout, since several methods cast it. The two ids passed to
     * the base, the delete stub and the row body, are the ones onClick tells apart.
     */
    protected class AlertInstrumentItemHolderV2 extends ItemHolders.BaseInstrumentItemHolder<FutureInstrument> {
        static final int LAYOUT = R.layout.layout_item_futures_alert_swipe;

        public AlertInstrumentItemHolderV2(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<FutureInstrument> listener) {
            super(parent, R.layout.layout_item_futures_alert_swipe
                    , new int[]{
                              R.id.layout_stub_delete
                            , R.id.alert_futures_item_root},
                    listener);
            // The listener is registered once per holder. It reads getAdapterPosition at event
            // time, so it follows the holder as it is rebound to other positions.
            registerListener();
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();

            //Solution:
            //First, perform wrap child drawable by StateListDrawable/LayerDrawable.
            //Second, invoke ViewGroup.setAddStatesFromChildren(true);
            //How-it-Works:
            //Because setAddStatesFromChildren(true) is invoked, the parent item view will add all
            // animation state from the child view.
            //In the other hand, the RecyclerView's item view is responsible for item state!

            Drawable drawable = itemView.getBackground();
            // The original background is turned into, or replaced by, a state list. This lets
            // selected, activated and pressed states show their own colours.
            Drawable newDrawable = wrapStateDrawable(itemView.getContext(), drawable);
            // ViewCompat sets the background in a way that works across platform versions.
            ViewCompat.setBackground(itemView, newDrawable);

            ((ViewGroup) itemView).setAddStatesFromChildren(true);
        }

        @Override
        protected void onBindView(FutureInstrument instrument) {
            super.onBindView(instrument);
            if(instrument instanceof UserAlertInstrument) {
                setText(R.id.futures_item_name, instrument.getName());
                setText(R.id.futures_item_down_price, ((UserAlertInstrument) instrument).getDownPrice());
                setText(R.id.futures_item_up_price, ((UserAlertInstrument) instrument).getUpPrice());
                SideSlipLayout sideSlipLayout = (SideSlipLayout) itemView;
                if(sideSlipLayout != null) {
                    // Restores this position's state without animation. A recycled holder may
                    // still be open from another row, so the close(false) branch matters as much
                    // as open.
                    boolean isPinned = mSwipeState.get(getAdapterPosition(), false);
                    if (isPinned) {
                        sideSlipLayout.open(false);
                    } else {
                        sideSlipLayout.close(false);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The cast assumes the item view is a SideSlipLayout, as the constructor and
            // registerListener also assume.
            SideSlipLayout sideSlipLayout = (SideSlipLayout) itemView;
            // Delete tap: the row closes instantly, every open entry is forgotten, and only then
            // is the click passed to the base holder.
            if (v.getId() == R.id.layout_stub_delete) {
                ((SideSlipLayout) itemView).close(false);
                mSwipeState.clear();
                super.onClick(v);
            } else if (v.getId() == R.id.alert_futures_item_root) {
                // Tapping the body of an open row only closes it, with animation, and sends no
                // item click. Tapping a closed row first closes the others. Example: row 3 is open
                // and the user taps row 5. setAllUnpinned sets key 3 to false and rebinds item 3,
                // which closes it, and then row 5's click goes on.
                if(sideSlipLayout.isOpen()){
                    sideSlipLayout.close(true);
                    mSwipeState.clear();
                }else{
                    setAllUnpinned();
                    super.onClick(v);
                }
            }else{
                super.onClick(v);
            }
        }

        /**
         * Walks every recorded position. Each one still marked open is set to false and its item
         * is rebound, so onBindView closes it. Putting a value on a key that already exists leaves
         * the size and key order unchanged, so indexing by i stays valid during the loop.
         */
        private void setAllUnpinned() {
            int size = mSwipeState.size();
            for (int i = 0; i < size; i++) {
                final int key = mSwipeState.keyAt(i);
                boolean isPinned = mSwipeState.get(key);
                if (isPinned) {
                    mSwipeState.put(key, false);
                    getRecyclerView().getAdapter().notifyItemChanged(key);
                }
            }
        }

        /**
         * Same walk as setAllUnpinned but skips unpinnedPos. Example: row 0 is open and row 2
         * opens. Key 2 is already true, so key 0 is set to false and item 0 is rebound closed.
         */
        private void setAllUnpinnedExcept(int unpinnedPos) {
            int size = mSwipeState.size();
            for (int i = 0; i < size; i++) {
                final int key = mSwipeState.keyAt(i);
                if (key != unpinnedPos) {
                    boolean isPinned = mSwipeState.get(key);
                    if (isPinned) {
                        mSwipeState.put(key, false);
                        getRecyclerView().getAdapter().notifyItemChanged(key);
                    }
                }
            }
        }

        private void registerListener() {
            SideSlipLayout sideSlipLayout = (SideSlipLayout) itemView;
            sideSlipLayout.setOnSateChangedListener(new SideSlipLayout.OnSateChangedListener() {
                @Override
                public void onOpen(SideSlipLayout view) {
                    // A holder can report NO_POSITION, for example while its item is being
                    // removed. Skipping that case keeps a -1 key out of the map.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The newly opened row is recorded first and then excluded from the sweep
                        // that closes the others.
                        mSwipeState.put(getAdapterPosition(), true);
                        setAllUnpinnedExcept(getAdapterPosition());
                    }
                }

                @Override
                public void onClose() {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mSwipeState.put(getAdapterPosition(), false);
                    }
                }
            });
        }

        @Override
        protected boolean longClickEnable() {
            return false;
        }

        @Override
        protected boolean clickEnable() {
            return super.clickEnable();
        }

        /**
         * Builds the background in one of three ways. When resId is 0, which this class always
         * returns, a new state list of three colours is built and the original is ignored. An
         * existing StateListDrawable gets selected and activated entries appended in place. Any
         * other drawable becomes the default state under a new list. A state list uses the first
         * entry whose states match, so order decides what shows.
         */
        private Drawable wrapStateDrawable(Context context, Drawable originalDrawable) {
            Drawable ret;
            StateListDrawable stalDrawable;
            int resId = getItemBackgroundResource();
            if (resId == 0) {
                final Drawable drawableOfActivated = new ColorDrawable(ContextCompat.getColor(context, R.color.colorWhiteActivated));
                final Drawable drawableOfPressed = new ColorDrawable(ContextCompat.getColor(context, R.color.colorWhitePressed));
                final Drawable drawableOfNormal = new ColorDrawable(ContextCompat.getColor(context, R.color.colorWhiteNormal));
                ret = stalDrawable = new StateListDrawable();
                // Selected comes before activated, which comes before pressed. A row that is both
                // pressed and selected therefore shows the activated colour. The empty state set
                // matches everything, so it must be added last as the fallback.
                stalDrawable.addState(new int[]{android.R.attr.state_selected},
                        drawableOfActivated
                );
                stalDrawable.addState(new int[]{android.R.attr.state_activated},
                        drawableOfActivated
                );
                stalDrawable.addState(new int[]{android.R.attr.state_pressed},
                        drawableOfPressed
                );
                stalDrawable.addState(new int[]{},
                        drawableOfNormal
                );

            } else if (originalDrawable instanceof StateListDrawable) {
                // Should care of drawable deep copy.原封不动, 如果是state_list_drawable,则避免丢失状态
                ret = originalDrawable;
                // The added entries come after the original ones. Because the first match wins,
                // they apply only when none of the original entries match the current state.
                stalDrawable = (StateListDrawable) ret;
                final Drawable selectedDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.colorWhiteActivated));
                stalDrawable.addState(new int[]{android.R.attr.state_selected},
                        selectedDrawable
                );
                stalDrawable.addState(new int[]{android.R.attr.state_activated},
                        selectedDrawable
                );
            } else {
                ret = stalDrawable = new StateListDrawable();
                final Drawable selectedDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.colorWhiteActivated));
                stalDrawable.addState(new int[]{android.R.attr.state_selected},
                        selectedDrawable
                );
                stalDrawable.addState(new int[]{android.R.attr.state_activated},
                        selectedDrawable
                );
                // The original drawable is the catch-all at the end, shown whenever the row is
                // neither selected nor activated.
                stalDrawable.addState(new int[]{}, originalDrawable);
            }

            return ret;
        }

        @Override
        protected int getItemBackgroundResource() {
            // Returning 0 sends wrapStateDrawable down the branch that uses only colours.
            return 0;
        }
    }

    /**
     * Turns row child clicks into ViewCallback events. Long clicks do nothing.
     */
    class MyRecyclerViewHelperImpl extends AbsCommonListWrapperDelegate<ViewPresenter<ViewCallback>, FutureInstrument, List<UserAlertInstrument>>.RecyclerViewHelperImpl {

        public MyRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onItemLongClick(int position, FutureInstrument item) {

        }

        @Override
        protected void onItemChildClick(int position, View v, FutureInstrument item, Object extra) {
            if (R.id.layout_stub_delete == v.getId()) {
                // A remove is sent only when the presenter's callback implements this delegate's
                // ViewCallback. The row-body branch instead uses the cached mViewCallback with no
                // such check.
                if(getViewPresenter().getViewCallback() instanceof ViewCallback){
                    ViewCallback callback = getViewPresenter().getViewCallback();
                    // The item is cast to UserAlertInstrument before it is passed on, so the list
                    // is expected to hold only alert items.
                    callback.onRemoveButtonClick(position, (UserAlertInstrument) item);
                }
            }else if(R.id.alert_futures_item_root == v.getId()) {
                mViewCallback.onListItemClick(position, (UserAlertInstrument)item);
            }
        }
    }

}
