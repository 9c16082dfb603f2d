/*
 * Drives an abstract futures quote list whose header lets the user cycle which value the volume
 * column shows and how the price change column is shown. The two display-type fields are shared
 * state: the header titles and every InstrumentItemHolder read them while binding. So each change
 * must be followed by showProperHeaderType and an adapter notifyDataSetChanged. presentView must
 * run first, because it stores the adapter and callbacks that the setters and the click listener
 * use. A long press on a visible row opens an InstrumentPopupWindow anchored to that row, and its
 * star, unstar, alert and pricing actions are forwarded to the view callback.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.PriceInstrumentInterface;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;
import com.gallanex.app.store.presenter.impl.futures.FuturesStyleHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.holder.ItemHolders;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;

/**
 * 报价列表的基本 delegate, 封装了一部分通用的功能<br/>
 * 包括: 提供顶部切换列表头的功能,提供默认"行情"信息的显示等. <br/><br/>
 *
 * @param <C> View Callback 接口的类型。 必须继承自{@link AbsInstrumentListDelegate.DelegateCallback}
 * @param <W> Initial extra data type
 */
public abstract class AbsInstrumentListDelegate<C extends AbsInstrumentListDelegate.DelegateCallback, W> extends
        AbsCommonListWrapperDelegate<ViewPresenter<C>, FutureInstrument, W> {

    /** 涨跌显示的样式, 默认是显示涨跌额*/
    private FuturesStyleHelper.DisplayTypePriceUpDown mUpDownType = FuturesStyleHelper.DisplayTypePriceUpDown.TYPE_UP_DOWN_AMOUNT;
    /** 现手显示的模式, 默认是显示现手*/
    private FuturesStyleHelper.DisplayTypeVolume mVolumeType = FuturesStyleHelper.DisplayTypeVolume.TYPE_EXCHANGE_VOLUME;

    private DelegateCallback mViewCallback;
    /**
     * Receives header click notifications and the popup's actions. When it is null, long presses
     * show no popup and header clicks still work but notify no one.
     */
    private DelegateCallback mInstrumentListDelegateCallback;
    /** 头部涨跌列的切换器 */
    private ViewSwitcher mUpDownHolderSwitcher;
    private View currentItemView;
    /**
     * Set in presentView. Every setter and the header click listener call notifyDataSetChanged on
     * it, so none of them may run before presentView.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * Created on the first popup and reused for later popups.
     */
    private InstrumentActionLayout.OnInstrumentActionListener mOnInstrumentActionListener;
    private ViewSwitcher mVolumeHolderSwitcher;
    /**
     * The title text inside the v2 volume header. It gets the current volume type's title
     * resource.
     */
    private TextView mVolumeTextView;

    @Override
    protected int getContentLayoutId() {
        // This layout must contain the header ids that setupHeader looks up, or the casts and
        // setOnClickListener calls in setupHeader fail.
        return R.layout.fragment_instrument_list;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        mViewCallback = getViewPresenter().getViewCallback();
        mAdapter = mRecyclerViewHelper.getAdapter();
        mInstrumentListDelegateCallback = getViewPresenter().getViewCallback();
        // setupHeader ends with showProperHeaderType, so the header matches the default types
        // (volume, up/down amount) before any click.
        setupHeader();
    }

    @NonNull
    @Override
    protected AbsCommonListWrapperDelegate<ViewPresenter<C>, FutureInstrument, W>.RecyclerViewHelperImpl getRecyclerViewHelper(RecyclerView recyclerView) {
        // Replaces the base helper so that a long press opens the action popup.
        return new MyRecyclerViewHelperImpl(recyclerView);
    }

    /**
     * Three header views share one click listener: the volume switcher, the up/down switcher, and
     * the plain v2 volume container. The listener tells them apart first by whether the view is a
     * ViewSwitcher, then by id.
     */
    protected void setupHeader() {

        mVolumeHolderSwitcher = (ViewSwitcher)getView(R.id.instrument_header_volume_or_position);
        View view = getView(R.id.instrument_header_volume_or_position_v2);
        // The title text is looked up inside the v2 container, not the whole layout.
        mVolumeTextView = (TextView)getView(view,R.id.instrument_header_volume_text_v2);

        mUpDownHolderSwitcher = (ViewSwitcher) getView(R.id.instrument_header_up_down_holder);
        // mSwitcherClickListener is a field initializer, so it is already set when presentView
        // calls this.
        View.OnClickListener onClickListener = mSwitcherClickListener;
        mVolumeHolderSwitcher.setOnClickListener(onClickListener);
        mUpDownHolderSwitcher.setOnClickListener(onClickListener);
        view.setOnClickListener(onClickListener);
        showProperHeaderType();
    }


    @Override
    public void setInitialData(W data) {
        super.setInitialData(data);
    }

    /**
     * 在长按的 item 上显示操作弹出框(自选、提醒、点价等)
     */
    private void showActionPop(int position, FutureInstrument item) {
        Context ctx = getViewPresenter().getContext();
        View anchor = null;
        // try to find a active view
        RecyclerView recyclerView = getRecyclerView();
        // Only children currently attached to the RecyclerView are scanned. If the row at position
        // has scrolled off screen, no anchor is found and the method returns without a popup.
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int adapterPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
            if (position == adapterPosition) {
                anchor = recyclerView.getChildAt(i);
                break;
            }
        }
        if (anchor == null) {
            return;
        }
        if(mOnInstrumentActionListener == null){
            mOnInstrumentActionListener = new OnInstrumentActionListenerImpl();
        }
        // Full-width popup whose height equals the anchor row's height.
        InstrumentPopupWindow popupWindow = new InstrumentPopupWindow(ctx, ViewGroup.LayoutParams.MATCH_PARENT, anchor.getHeight());
        popupWindow.setOnInstrumentActionListener(mOnInstrumentActionListener);
        // Passes 1 when the anchor lies below the list's vertical center, otherwise 2, with an
        // offset of 0 and the long-pressed item.
        popupWindow.show(anchor,showingTowardUp(anchor) ? 1 : 2,
                0, item);
    }

    /**
     * Walks up the parent chain recursively and returns the first RecyclerView ancestor. Returns
     * null for a null view or when the chain reaches a non-View parent first.
     */
    private static RecyclerView getParentRecyclerView(@Nullable View view) {
        if (view == null) return null;
        ViewParent parent = view.getParent();
        if (parent instanceof RecyclerView) {
            return (RecyclerView) parent;
        } else if (parent instanceof View) {
            return getParentRecyclerView((View) parent);
        } else {
            return null;
        }
    }

    /**
     * Compares the anchor's bottom edge with the middle of its parent RecyclerView, both in screen
     * coordinates. The anchor is a direct child of the list, so the parent search stops at the
     * first step. Example: list top at y=200 with height 1000 gives a center of 700. A row with
     * top 650 and height 80 has its bottom at 730, which is above 700, so the result is true.
     */
    private boolean showingTowardUp(View anchor) {
        // get recyclerview's center Y relative to window
        RecyclerView parentRecyclerView = getParentRecyclerView(anchor);
        int[] position = new int[2];
        parentRecyclerView.getLocationOnScreen(position);
        final int listViewCenterYBegin = position[1];
        // Despite its name, this holds the list's vertical center on screen: its top plus half its
        // height.
        final int listViewCenterYEnd = parentRecyclerView.getHeight() / 2 + listViewCenterYBegin;
        // get view's Y(bottom) relative to the window
        anchor.getLocationOnScreen(position);
        final int viewTopYOnWindow = position[1];
        final int viewBottomYOnWindow = viewTopYOnWindow + anchor.getHeight();
        if (viewBottomYOnWindow > listViewCenterYEnd) {
            return true;
        }
        return false;
    }


    /**
     * 根据 {@link #mVolumeType mVolumeType} 和 {@link #mUpDownType mUpDownType} 来显示对应的 Title
     */
    private void showProperHeaderType() {
        // Each of the three listed volume types sets its own title resource. Any other
        // DisplayTypeVolume value leaves the previous text in place.
        if (mVolumeType == FuturesStyleHelper.DisplayTypeVolume.TYPE_EXCHANGE_VOLUME) {
            mVolumeTextView.setText(mVolumeType.getResId());
        } else if (mVolumeType == FuturesStyleHelper.DisplayTypeVolume.TYPE_ADD_POSITION) {
              mVolumeTextView.setText(mVolumeType.getResId());
        } else if (mVolumeType == FuturesStyleHelper.DisplayTypeVolume.TYPE_OPEN_INTEREST) {
            mVolumeTextView.setText(mVolumeType.getResId());
        }

        // Child 1 is shown for the up/down amount and child 0 for every other up/down type.
        if (mUpDownType == FuturesStyleHelper.DisplayTypePriceUpDown.TYPE_UP_DOWN_AMOUNT) {
            mUpDownHolderSwitcher.setDisplayedChild(1);
        } else {
            mUpDownHolderSwitcher.setDisplayedChild(0);
        }
    }

    public FuturesStyleHelper.DisplayTypeVolume getDisplayTypeForVolume(){
        return mVolumeType;
    }

    public FuturesStyleHelper.DisplayTypePriceUpDown getDisplayTypeForUpDown(){
        return mUpDownType;
    }

    /**
     * Redraws the header and rebinds all rows using the current types, without changing them.
     */
    public void refreshDisplayType(){
        showProperHeaderType();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true if either type differed. The header is always redrawn, but rows are rebound
     * only on a change. Example: current (AMOUNT, EXCHANGE_VOLUME) called with (AMOUNT,
     * OPEN_INTEREST) updates only the volume type and returns true.
     */
    public boolean setHeaderDisplayType(FuturesStyleHelper.DisplayTypePriceUpDown upDownType, FuturesStyleHelper.DisplayTypeVolume volumeType){
        boolean changed = false;
        if(!mUpDownType.equals(upDownType)){
            changed = true;
            mUpDownType = upDownType;
        }

        if(!mVolumeType.equals(volumeType)){
            changed = true;
            mVolumeType = volumeType;
        }
        showProperHeaderType();
        if(changed) {
            mAdapter.notifyDataSetChanged();
        }
        return changed;
    }

    /**
     * Always stores the type and redraws the header. With bForceRefresh false, rows already bound
     * keep showing the old column until they are rebound.
     */
    public void setDisplayTypeForVolume(FuturesStyleHelper.DisplayTypeVolume type, boolean bForceRefresh){
        mVolumeType = type;
        showProperHeaderType();
        if(bForceRefresh) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as the volume setter: with bForceRefresh false, only the header changes at once.
     */
    public void setDisplayTypeForUpDown(FuturesStyleHelper.DisplayTypePriceUpDown type, boolean bForceRefresh){
        mUpDownType = type;
        showProperHeaderType();
        if(bForceRefresh) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the current value's position in the enum's declaration order and returns the next one,
     * wrapping to the first after the last. Example: with two values and the second current, i is
     * 1 and (1+1)%2 gives index 0.
     */
    private FuturesStyleHelper.DisplayTypePriceUpDown getNextUpDownType(){
        FuturesStyleHelper.DisplayTypePriceUpDown[] all = FuturesStyleHelper.DisplayTypePriceUpDown.values();
        int i = -1;
        for (FuturesStyleHelper.DisplayTypePriceUpDown e : all){
            i++;
            if(mUpDownType == e){
                break;
            }
        }
        return all[(i + 1) % all.length];
    }

    /**
     * Same cycling as getNextUpDownType, applied to the volume type.
     */
    private FuturesStyleHelper.DisplayTypeVolume getNextVolumeTypeType(){
        FuturesStyleHelper.DisplayTypeVolume[] all = FuturesStyleHelper.DisplayTypeVolume.values();
        int i = -1;
        for (FuturesStyleHelper.DisplayTypeVolume e : all){
            i++;
            if(mVolumeType == e){
                break;
            }
        }
        return all[(i + 1) % all.length];
    }

    /**
     * 头部的切换事件
     */
    private View.OnClickListener mSwitcherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A switcher click is told apart by id. Any other view here is the v2 container and
            // always advances the volume type.
            if (v instanceof ViewSwitcher) {
                if (v.getId() == R.id.instrument_header_volume_or_position) {
                    mVolumeType = getNextVolumeTypeType();
                }
                if (v.getId() == R.id.instrument_header_up_down_holder) {
                    mUpDownType = getNextUpDownType();
                }
                // The header and rows are refreshed before the callback is told, so the callback
                // sees the new types.
                showProperHeaderType();
                mAdapter.notifyDataSetChanged();
                if(mInstrumentListDelegateCallback != null){
                    mInstrumentListDelegateCallback.onHeaderClick();
                }
            } else {
                // must be volume or position text view
                mVolumeType = getNextVolumeTypeType();
                showProperHeaderType();
                mAdapter.notifyDataSetChanged();
                if(mInstrumentListDelegateCallback != null){
                    mInstrumentListDelegateCallback.onHeaderClick();
                }
            }
        }
    };

    @Override
    protected void updateListItem(FutureInstrument o, FutureInstrument n) {
        // The old and new instances of the same row are passed to
        // FuturesDataHelper.updateFutureInstrument.
        FuturesDataHelper.updateFutureInstrument(o, n);
    }

    @Override
    protected AbsItemViewHolder<FutureInstrument> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<FutureInstrument> responser) {
        return new InstrumentItemHolder(parent, R.layout.layout_item_futures, null, responser);
    }

    class MyRecyclerViewHelperImpl extends AbsCommonListWrapperDelegate<ViewPresenter<C>, FutureInstrument, W>.RecyclerViewHelperImpl {

        public MyRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onItemLongClick(int position, FutureInstrument item) {
            // The popup is shown only when a callback exists, because every popup action is
            // forwarded to it.
            if(mInstrumentListDelegateCallback != null){
                showActionPop(position, item);
            }
        }

        @Override
        protected void onItemChildClick(int position, View v, FutureInstrument item, Object extra) {
            super.onItemChildClick(position, v, item, extra);
        }
    }

    /**
     * 默认的期货品种的ItemHolder
     *
     */
    protected class InstrumentItemHolder extends ItemHolders.BaseInstrumentItemHolder<FutureInstrument> {

        /**
         * The volume column's text color as inflated, captured once in onItemViewCreated. It is
         * reapplied on each bind so that a recycled holder which showed a colored add-position
         * value returns to the default color.
         */
        private int mDefaultColor;

        public InstrumentItemHolder(ViewGroup parent, int layoutRes, int[] clickableIds, RecyclerViewArrayAdapter.OnItemEventListener<FutureInstrument> responser) {
            super(parent, layoutRes, clickableIds, responser);
        }


        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            mDefaultColor = textViewExchangeAmount.getCurrentTextColor();
        }

        @Override
        protected void onBindView(FutureInstrument data) {
            super.onBindView(data);
            FutureInstrument instrument = data;
            setText(textViewName, instrument.getName());

            // 最新价
            setText(textViewPrice, instrument.getPrice());
            // 涨跌额/涨跌幅
            if (mUpDownType == FuturesStyleHelper.DisplayTypePriceUpDown.TYPE_UP_DOWN_AMOUNT) {
                setText(textViewUpDown, instrument.getUpDown());
            } else {
                setText(textViewUpDown, FuturesStyleHelper.getFutureDisplayUpDownRate(instrument));
            }
            // 成交量(手) / 增仓(手) / 持仓(手)
            int color = mDefaultColor;
            if (mVolumeType == FuturesStyleHelper.DisplayTypeVolume.TYPE_EXCHANGE_VOLUME) {
                setText(textViewExchangeAmount, instrument.getVolume());
            } else if (mVolumeType == FuturesStyleHelper.DisplayTypeVolume.TYPE_ADD_POSITION) {
                setText(textViewExchangeAmount, instrument.getAddPosition());
                // The add-position string is parsed as a number. Zero or above passes true to
                // getFutureUpDownColor and a negative value passes false. Example: "-12" gives -12
                // and false, while "0" gives true.
                double aDouble = StringUtils.parseNumber(instrument.getAddPosition());
                // 只有在显示增仓的时候，数量才按涨跌显示相应的颜色
                color = getFutureUpDownColor(aDouble >= 0);
            } else if (mVolumeType == FuturesStyleHelper.DisplayTypeVolume.TYPE_OPEN_INTEREST) {
                setText(textViewExchangeAmount, instrument.getOpenInterest());
            }
            // Set on every bind so that the other volume types always get mDefaultColor back.
            textViewExchangeAmount.setTextColor(color);

        }

        @Override
        public void onInstrumentUpdate(PriceInstrumentInterface entity) {
            super.onInstrumentUpdate(entity);
        }

    }


    /**
     * The view callback combines the common list callback, the popup action listener and a header
     * click hook.
     */
    public interface DelegateCallback extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<FutureInstrument>, InstrumentActionLayout.OnInstrumentActionListener<FutureInstrument> {
        void onHeaderClick();
    }

    /**
     * Forwards each popup action unchanged to mInstrumentListDelegateCallback, reading that field
     * at the moment of the action.
     */
    private class OnInstrumentActionListenerImpl implements InstrumentActionLayout.OnInstrumentActionListener<FutureInstrument>{

        @Override
        public void onUnstar(FutureInstrument token) {
            mInstrumentListDelegateCallback.onUnstar(token);
        }

        @Override
        public void onStar(FutureInstrument token) {
            mInstrumentListDelegateCallback.onStar(token);
        }

        @Override
        public void onAddAlert(FutureInstrument token) {
            mInstrumentListDelegateCallback.onAddAlert(token);
        }

        @Override
        public void onPricing(FutureInstrument token) {
            mInstrumentListDelegateCallback.onPricing(token);
        }
    }
}
