/*
 * Presents a list of warehouses for editing, one card per warehouse with a full-name field, a
 * region picker and an address-tail field. Each incoming WarehouseModel list is mapped to
 * WarehouseWrapper objects that hold the user's edits. A wrapper from the previous list is reused
 * when its short name matches, so edits survive a reload. Item layouts write input straight into
 * their wrapper. checkAndGetRequestForm later walks the current wrapper list, re-binds invalid
 * rows with a payload so they show their errors, scrolls to the first bad row and returns null, or
 * returns the form when every row passes.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.model.region.SelectedRegionModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.RegionsHelper;
import com.gallanex.app.store.presenter.impl.invoice.widget.SelfValidatedText;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.widget.CommonReactiveEntryItemLayout;
import com.gallanex.app.store.widget.FixedRecyclerView;
import com.gallanex.app.store.widget.FixedRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * List delegate whose rows are WarehouseWrapper items built from an initial List of
 * WarehouseModel, bound through the helper and holders defined below.
 */
public class QuotationWarehousesEditionDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<QuotationWarehousesEditionDelegate.ViewCallback>, QuotationWarehousesEditionDelegate.WarehouseWrapper,
        List<WarehouseModel>> {
    /**
     * Taken from the presenter in presentView, so it is null until that runs.
     */
    private ViewCallback mViewCallback;
    /**
     * Created lazily by getRequestForm and then reused for every later check.
     */
    private RequestForm mRequestForm;

    /**
     * Last list handed to setDataList. It serves both as the pool of wrappers to reuse in
     * mapListWrapper and as the list checked by checkAndGetRequestForm, so it stays null until
     * setDataList has run.
     */
    private List<WarehouseWrapper> mDataListWrapper;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_warehouses_edition;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Pull-to-refresh is switched off; the scroll-up child is still pointed at the list so the
        // refresh layout checks the recycler's own scroll position.
        setSwipeRefreshEnable(false);
        RecyclerView recyclerView = this.getRecyclerView();
        if (mSwipeRefreshLayout instanceof FixedRefreshLayout) {
            ((FixedRefreshLayout) mSwipeRefreshLayout).setScrollUpChild(recyclerView);
        }
        // Swaps whatever decoration sits at index 0 for a gap decoration of 15, so rows get that
        // spacing instead of the base one.
        RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(0);
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        }
        recyclerView.addItemDecoration(new RecyclerViewHelper.GapItemDecoration(15));
        mViewCallback = this.getViewPresenter().getViewCallback();
    }

    @Override
    public void destroyView(Bundle outState) {
        super.destroyView(outState);
    }

    @NonNull
    protected RecyclerViewHelperImpl getRecyclerViewHelper(RecyclerView recyclerView) {
        return new MyRecyclerViewHelperImpl(recyclerView);
    }

    @Override
    public void setInitialData(List<WarehouseModel> companyModels) {
        super.setInitialData(companyModels);
    }

    @Override
    public void setDataList(List<WarehouseWrapper> data) {
        super.setDataList(data);
        // Kept after the base call so later mapping and form checks see exactly the list the base
        // class now shows.
        mDataListWrapper = data;
    }

    @Override
    protected List<WarehouseWrapper> extractInitialDataList(final List<WarehouseModel> list) {
        // A null model list maps to a null row list rather than an empty one.
        return list == null ? null : mapListWrapper(list);
    }

    /**
     * Linear search by short name that returns the first wrapper matching the model, or null when
     * the list is null or nothing matches.
     */
    private WarehouseWrapper findMatchedWarehouse(List<WarehouseWrapper> list, WarehouseModel e) {
        if (list != null) {
            for (WarehouseWrapper wrapper : list) {
                if (wrapper.matchWarehouse(e)) {
                    return wrapper;
                }
            }
        }
        return null;
    }

    @NonNull
    private List<WarehouseWrapper> mapListWrapper(List<WarehouseModel> list) {
        // Reuses wrappers by short name so typed values are kept. For example, old rows [A, B] and
        // new models [B, C] give B's existing wrapper at index 0 and a fresh C wrapper at index 1.
        // Two models with the same short name would both pick up the same first matching wrapper.
        List<WarehouseWrapper> wrapperList = mDataListWrapper;
        int i = 0;
        List<WarehouseWrapper> wrappers = new ArrayList<>(list.size());
        WarehouseWrapper wrapper = null;
        for (WarehouseModel e : list) {
            wrapper = findMatchedWarehouse(wrapperList, e);
            if (wrapper == null) {
                wrapper = WarehouseWrapper.wrap(i, e);
            } else {
                // A reused wrapper gets its new position, because the row title is derived from
                // index.
                wrapper.index = i;
            }
            wrappers.add(wrapper);
            Log.d("WarehouseWrapper", "extractInitialDataList (token:" + wrapper.hashCode() + ") for " + i);
            ++i;
        }
        return wrappers;
    }

    @Override
    protected AbsItemViewHolder<WarehouseWrapper> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<WarehouseWrapper> listener) {
        return null;
    }

    /**
     * Card view for one wrapper. It listens to its own watched and clickable children via the base
     * layout and relays edits through its own OnItemViewListener.
     */
    public static class WarehouseEditionItemLayout extends CommonReactiveEntryItemLayout<WarehouseWrapper>
            implements CommonReactiveEntryItemLayout.OnItemViewListener<WarehouseWrapper> {
        /**
         * Set on every bind by ItemHolder, so events reach the holder currently showing this view.
         */
        private OnItemViewListener mOnItemViewListener;

        public WarehouseEditionItemLayout(Context context) {
            super(context);
        }

        public WarehouseEditionItemLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public WarehouseEditionItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * View ids cached in onFinishInflate before setup registers them.
         */
        private int mViewIdEditTextWarehouseFullname;
        private int mViewIdEditTextAddress;
        private int mViewIdAddressPicker;

        /**
         * Filled once by collectTextFields, in the order full name, region picker, address tail.
         */
        private SelfValidatedText[] mTextFieldArrayToValidate;
        /**
         * Created on the first picker open and cleared by setToken, so a rebound view starts over
         * with a fresh helper.
         */
        private RegionsHelper mRegionsHelper;
        /**
         * Region from the last pick, cleared again by setToken.
         */
        private SelectedRegionModel mPickedRegionModel;
        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            this.mViewIdEditTextWarehouseFullname = R.id.tv_warehouse_name_detail;
            this.mViewIdEditTextAddress = R.id.et_warehouse_address_detail;
            this.mViewIdAddressPicker = R.id.tv_warehouse_address_picker;
            // The tail view must be a SelfValidatedText for the cast to succeed.
            SelfValidatedText viewAddressTail = (SelfValidatedText) findViewById(mViewIdEditTextAddress);
            // Mirrors the RequestFormChecker rules on the tail field. In the blank-allowed branch,
            // the maximum is Integer.MAX_VALUE, so there is no upper limit.
            if (!RequestFormChecker.ADDRESS_TAIL_BLANK_ENABLE) {
                // With the defaults (not blank, 5, 100), a 4-character tail is invalid and 5 to
                // 100 characters pass.
                viewAddressTail.setBlankEnable(false);
                viewAddressTail.setMinSize(RequestFormChecker.MIN_LEN_ADDRESS_TAIL);
                viewAddressTail.setMaxSize(RequestFormChecker.MAX_LEN_ADDRESS_TAIL);
            }else {
                viewAddressTail.setBlankEnable(true);
                viewAddressTail.setMinSize(0);
                viewAddressTail.setMaxSize(Integer.MAX_VALUE);
            }
            // Runs after the ids above are assigned, because setup registers them.
            setup();
        }

        private void setup() {
            // No views are hidden or disabled; only the two text fields are watched and the picker
            // made clickable.
            Map<Integer, Boolean> invisibleViews = null;
            List<Integer> watchableViews = new ArrayList<>();
            List<Integer> clickableViews = new ArrayList<>();
            List<Integer> disableViews = null;
            watchableViews.add(mViewIdEditTextWarehouseFullname);
            watchableViews.add(mViewIdEditTextAddress);
            clickableViews.add(mViewIdAddressPicker);
            setup(watchableViews, disableViews, clickableViews, invisibleViews);
            // Registering itself routes the base layout's input and click callbacks into
            // onTextViewInput and onSubViewClick.
            this.addOnItemViewListener(this);
        }

        @Override
        public void setToken(WarehouseWrapper token) {
            // Copies every wrapper field into the card. The title is numbered from 1, so index 0
            // shows as 仓库1, and the picker shows the region's main text or nothing when no region
            // is set.
            super.setToken(token);
            String shortName = token.warehouseShortName;
            String warehouseFullName = token.userInputWarehouseFullName;
            RegionDetailModel regionMain = token.userSelectedAddress;
            String addressMain = regionMain == null ? null : regionMain.getMain();
            String addressTail = token.userInputAddressTail;
            mViewHolder.setText(R.id.tv_warehouse_title, String.format("仓库%s", token.index + 1));
            mViewHolder.setText(R.id.tv_warehouse_name_short, shortName);
            mViewHolder.setText(R.id.tv_warehouse_name_detail, warehouseFullName, false, false);
            mViewHolder.setText(R.id.tv_warehouse_address_picker, addressMain);
            mViewHolder.setText(R.id.et_warehouse_address_detail, addressTail, false, false);
            // Picker state belongs to the previous token, so it is dropped whenever a new wrapper
            // is bound.
            mRegionsHelper = null;
            mPickedRegionModel = null;
        }

        @Override
        public void clearFocus() {
            super.clearFocus();
        }

        @Override
        public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
            return super.requestFocus(direction, previouslyFocusedRect);
        }

        @Override
        public void requestChildFocus(View child, View focused) {
            super.requestChildFocus(child, focused);
        }

        @Override
        protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }

        @Override
        protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
            return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }

        /**
         * Makes each of the three fields run its validation and display its state, whatever the
         * result.
         */
        public void forceValidate() {
            collectTextFields();
            for (SelfValidatedText view : mTextFieldArrayToValidate) {
                view.forceValidate();
                if (!view.isValid()) {
                }
            }
        }

        /**
         * Stops at the first invalid field, so it returns true only when all three fields report
         * valid.
         */
        public boolean areFieldsValid() {
            collectTextFields();
            boolean isValid = true;
            for (SelfValidatedText view : mTextFieldArrayToValidate) {
                isValid = isValid && view.isValid();
                if (!isValid) {
                    return false;
                }
            }
            return isValid;
        }

        /**
         * Looks the views up once inside this card's subtree; each of the three ids, the picker
         * included, must be a SelfValidatedText.
         */
        private void collectTextFields() {
            if (mTextFieldArrayToValidate == null) {
                int[] textFiledArray = {
                        R.id.tv_warehouse_name_detail,
                        R.id.tv_warehouse_address_picker,
                        R.id.et_warehouse_address_detail
                };
                final int len = textFiledArray.length;
                SelfValidatedText[] mTextFiledArrayToValidate = new SelfValidatedText[len];
                for (int i = 0; i < len; i++) {
                    mTextFiledArrayToValidate[i] = (SelfValidatedText) findViewById(textFiledArray[i]);
                }
                this.mTextFieldArrayToValidate = mTextFiledArrayToValidate;
            }
        }
        /**
         * Only the tail and full-name ids are handled; the value is stored in the wrapper before
         * the listener is told, so the listener already sees the updated wrapper.
         */
        @Override
        public void onTextViewInput(CommonReactiveEntryItemLayout view, int id, final WarehouseWrapper token) {
            if (id == mViewIdEditTextAddress){
                TextView textView = (TextView) mViewHolder.getView(id);
                String value = getTextViewString(textView);
                token.userInputAddressTail = value;
                if (mOnItemViewListener != null) {
                    mOnItemViewListener.onUserInput(this, textView, token, value);
                }
            }else if (id == mViewIdEditTextWarehouseFullname) {
                TextView textView = (TextView) mViewHolder.getView(id);
                String value = getTextViewString(textView);
                token.userInputWarehouseFullName = value;
                if (mOnItemViewListener != null) {
                    mOnItemViewListener.onUserInput(this, textView, token, value);
                }
            }

        }

        @Override
        public void onSubViewClick(CommonReactiveEntryItemLayout view, int id, WarehouseWrapper token) {
            // Only the picker id opens the region picker; other clickable ids are ignored.
            if (id == mViewIdAddressPicker) {
                showAddressPicker();
            }
        }

        public void setOnItemViewListener(OnItemViewListener listener) {
            this.mOnItemViewListener = listener;
        }

        private void populateAddress(RegionDetailModel regionModel) {
            mViewHolder.setText(R.id.tv_warehouse_address_picker, regionModel.getMain());
        }

        /**
         * The label text is built by QuotationHelper from the picked region, not taken from the
         * mapped RegionDetailModel.
         */
        private void populateAddress(SelectedRegionModel regionModel) {
            String address = QuotationHelper.makeRegionString(regionModel);
            mViewHolder.setText(R.id.tv_warehouse_address_picker, address);
        }
        /**
         * On a pick, the label is updated, the region is mapped into the wrapper bound at that
         * moment (read through getToken) and the listener gets the mapped value. The picker is
         * shown on the activity found from this view's context.
         */
        private void showAddressPicker() {
            if (mRegionsHelper == null) {
                mRegionsHelper = new RegionsHelper();
                mRegionsHelper.setOnRegionPickListener(new RegionsHelper.OnRegionPickListener() {
                    @Override
                    public void onRegionPicked(final SelectedRegionModel regionModel) {
                        mPickedRegionModel = regionModel;
                        populateAddress(regionModel);
                        WarehouseWrapper token = getToken();
                        token.userSelectedAddress = InvoiceRecipientModel.mapAddress(regionModel);
                        if (mOnItemViewListener != null) {
                            mOnItemViewListener.onUserAction(WarehouseEditionItemLayout.this,
                                    mViewHolder.getView(R.id.tv_warehouse_address_picker),
                                    token,
                                    token.userSelectedAddress);
                        }
                    }
                });
            }
            mRegionsHelper.loadAndShowAddressTree2Picker(ActivityUtils.scanForActivity(getContext()), true);
        }

        /**
         * Relays edits from a card to its holder: text input with the new string, and region picks
         * with the mapped region.
         */
        public interface OnItemViewListener {
            void onUserInput(WarehouseEditionItemLayout view, TextView textView, WarehouseWrapper token, String value);

            void onUserAction(WarehouseEditionItemLayout view, View childView, WarehouseWrapper token, RegionDetailModel value);
        }
    }

    /**
     * Follows the focused-child chain downward and returns the first view that holds focus itself,
     * or null when the chain ends first.
     */
    View getDeepestFocusedChild(View view) {
        View v = view;
        while(v != null) {
            if(v.isFocused()) {
                return v;
            }
            if (v instanceof ViewGroup) {
                v = ((ViewGroup) v).getFocusedChild();
            }else {
                v = null;
            }
        }
        return null;
    }
    /**
     * Walks the same focus chain but returns the id of the deepest view that has one. The start
     * view's id is the fallback and may itself be NO_ID; the view must not be null.
     */
    private int getDeepestFocusedViewWithId(View view) {
        View v = view;
        int lastKnownId = v.getId();
        while (!v.isFocused() && v instanceof ViewGroup && v.hasFocus()) {
            v = ((ViewGroup) v).getFocusedChild();
            if (v.getId() != View.NO_ID) {
                lastKnownId = v.getId();
            }
        }
        return lastKnownId;
    }
    /**
     * Binds rows with ItemHolder and wires ListenerExt into the adapter so input events can be
     * forwarded.
     */
    class MyRecyclerViewHelperImpl extends RecyclerViewHelperImpl {
        public MyRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onLoadMore() {
            // More data will NOT be loaded here.
        }

        @Override
        protected void onCreateAdapter(RecyclerView.Adapter<AbsItemViewHolder<WarehouseWrapper>> adapter) {
            super.onCreateAdapter(adapter);
            // The listener is only attached when the adapter is a DefaultHolderDelegateAdapter.
            if (adapter instanceof DefaultHolderDelegateAdapter) {
                RecyclerViewArrayAdapter.OnItemEventListener<WarehouseWrapper> onItemResponder = new ListenerExt();
                ((DefaultHolderDelegateAdapter<WarehouseWrapper>) adapter)
                        .setOnItemEventListener(onItemResponder);
            }
        }


        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType,
                                                       RecyclerViewArrayAdapter.OnItemEventListener<WarehouseWrapper> listener) {
            return new ItemHolder(parent, listener);
        }

        @Override
        protected void onItemLongClick(int position, WarehouseWrapper item) {
            super.onItemLongClick(position, item);
        }

        @Override
        protected void onItemChildClick(int position, View v, WarehouseWrapper item, Object extra) {
            super.onItemChildClick(position, v, item, extra);
        }

        /**
         * Row holder that inflates the warehouse card layout and hands each bound wrapper to the
         * card.
         */
        class ItemHolder extends AbsItemViewHolder<WarehouseWrapper> implements WarehouseEditionItemLayout.OnItemViewListener{
            public ItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<WarehouseWrapper> responsor) {
                super(parent, R.layout.layout_item_warehouse_edition, null, responsor);
            }

            @Override
            public void onItemViewCreated() {
                super.onItemViewCreated();
            }

            @Override
            protected void onBindView(WarehouseWrapper item) {
            }

            private void clearPadding(View v) {
            }

            @Override
            protected boolean isBackgroundStateful() {
                // Rows keep a background with no state-dependent drawing.
                return false;
            }

            @Override
            protected void onBindView(int position, WarehouseWrapper model, List<Object> payload) {
                // The card is found inside the inflated row by its parent id and must be a
                // WarehouseEditionItemLayout.
                WarehouseEditionItemLayout itemLayout = (WarehouseEditionItemLayout) itemView.findViewById(R.id.layout_warehouse_edition_parent);
                itemLayout.setToken(model);
                // Set on every bind so a recycled card reports to this holder.
                itemLayout.setOnItemViewListener(this);
                // A non-empty payload comes from checkAndGetRequestForm's notifyItemChanged(i,
                // true), so only those re-binds force the fields to show validation; plain binds
                // do not.
                if (payload != null && payload.size() > 0) {
                    itemLayout.forceValidate();
                }
            }

            @Override
            public void onUserInput(WarehouseEditionItemLayout view, TextView textView, WarehouseWrapper token, String value) {
                // Forwarded only when the adapter listener supports input events, with the
                // holder's current position and item and a null extra.
                if (mOnViewClickListener instanceof RecyclerViewArrayAdapter.OnItemEventListenerExt) {
                    ((RecyclerViewArrayAdapter.OnItemEventListenerExt<WarehouseWrapper>)mOnViewClickListener)
                            .onItemChildInput(textView, getAdapterPosition(), getItem(), null);
                }
            }

            @Override
            public void onUserAction(WarehouseEditionItemLayout view, View childView, WarehouseWrapper token, RegionDetailModel value) {

            }

            @Override
            public void onViewRecycled() {
                super.onViewRecycled();
            }

            @Override
            public void onViewDetachedFromWindow() {
                super.onViewDetachedFromWindow();
            }

            @Override
            public void onViewAttachedToWindow() {
                super.onViewAttachedToWindow();
            }
        }

        /**
         * Adapter listener that adds the input callback to the common item handling.
         */
        class ListenerExt extends CommonOnItemEventListenerAndHolderGeneratorImpl
                implements RecyclerViewArrayAdapter.OnItemEventListenerExt<WarehouseWrapper> {
            @Override
            public void onItemChildInput(TextView childView, int position, WarehouseWrapper data, Object extra) {

            }

            @Override
            public void onItemChildClick(View v, int position, WarehouseWrapper item, Object extra) {
                super.onItemChildClick(v, position, item, extra);
            }
        }
    }


    /**
     * Returns the shared form when every row passes, or null after marking the invalid rows.
     * setDataList must have supplied a list first, since the loop reads it directly.
     */
    public RequestForm checkAndGetRequestForm() {
        ///检查

        RequestForm requestForm = getRequestForm();
        List<WarehouseWrapper> list = requestForm.fixedWarehouseList;
        int i = -1;
        int fist = -1;
        RecyclerView recyclerView = getRecyclerView();
        View focusedView = recyclerView.getFocusedChild();
        View deepestFocusedView = getDeepestFocusedChild(recyclerView);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // i counts rows from 0 in list order and is also used as the adapter position.
        for (WarehouseWrapper e : list) {
            i++;
            boolean isValid = true;
            // 名称

            if (TextUtils.isEmpty(e.userInputWarehouseFullName)) {
                isValid = false;
            }else {
                // 省市
                if (e.userSelectedAddress == null) {
                    isValid = false;
                }else {
                    // 详情
                    if (TextUtils.isEmpty(e.userInputAddressTail)) {
                        // An empty tail is accepted only when blanks are allowed.
                        isValid =  RequestFormChecker.ADDRESS_TAIL_BLANK_ENABLE;
                    }else {
                        // Both bounds are inclusive: with the defaults, lengths 5 and 100 pass
                        // while 4 and 101 fail.
                        isValid = e.userInputAddressTail.length() >= RequestFormChecker.MIN_LEN_ADDRESS_TAIL
                                && e.userInputAddressTail.length() <= RequestFormChecker.MAX_LEN_ADDRESS_TAIL;
                    }
                }
            }

            if (!isValid) {
                // Keeps the first invalid position for scrolling; later invalid rows are still
                // re-bound.
                if (fist < 0) {
                    fist = i;
                }
                // The true payload makes ItemHolder.onBindView call forceValidate, so the row
                // shows its errors.
                adapter.notifyItemChanged(i, true);
            }
        }
        if (fist >= 0) {
            // Scrolling only happens when the list is a FixedRecyclerView.
            if (recyclerView instanceof FixedRecyclerView) {
                ((FixedRecyclerView) recyclerView).moveToPosition(fist);
            }
            // null tells the caller that at least one row failed.
            requestForm = null;
        }
        return requestForm;

    }

    /**
     * Always returns the same form instance, with its list re-pointed at the current wrapper list.
     * The list is shared, not copied, so later edits show through.
     */
    RequestForm getRequestForm() {
        if (mRequestForm == null) {
            mRequestForm = new RequestForm();
        }
        RequestForm form = mRequestForm;
        form.fixedWarehouseList = mDataListWrapper;
        return form;
    }

    /**
     * Holder for the wrapper list handed back by checkAndGetRequestForm.
     */
    class RequestForm {


        public List<WarehouseWrapper> fixedWarehouseList;


    }

    /**
     * Address-tail rules shared by the card's field setup and checkAndGetRequestForm. The fields
     * are static and not final; cards read them only in onFinishInflate, so cards already inflated
     * keep the earlier values.
     */
    static class RequestFormChecker {
        public static final int TYPE_UNLIMITED = -1;
        public static final int TYPE_NOT_EMPTY = 1;
        public static final int TYPE_NOT_PATTERN = 2;
        public static boolean ADDRESS_TAIL_BLANK_ENABLE = false;
        public static int MIN_LEN_ADDRESS_TAIL = 5;
        public static int MAX_LEN_ADDRESS_TAIL = 100;
    }


    /**
     * Mutable per-row state that carries both the model data and the user's edits, matched across
     * reloads by short name.
     */
    static class WarehouseWrapper {
        /**
         * Zero-based row position, used for the card title.
         */
        public int index;
        public String userInputWarehouseFullName;
        public String userInputAddressTail;
        public RegionDetailModel userSelectedAddress;
        public String warehouseShortName;


        /**
         * Copies the short name and any address tail from the model. The full name and region stay
         * null, so the row fails the check until the user fills them; a null model address leaves
         * the tail null.
         */
        public static WarehouseWrapper wrap(int index, WarehouseModel model) {
            WarehouseWrapper m = new WarehouseWrapper();
            m.index = index;
            m.warehouseShortName = model.getShortName();
            m.userInputAddressTail = model.getAddress() != null ? model.getAddress().getTail() : null;
            return m;
        }

        /**
         * Builds a wrapper from a short name alone, with every editable field left null.
         */
        public static WarehouseWrapper wrap(int index, String warehouseShortName) {
            WarehouseWrapper m = new WarehouseWrapper();
            m.index = index;
            m.warehouseShortName = warehouseShortName;
            return m;
        }

        /**
         * This wrapper's short name must be non-null; a null short name on the model simply gives
         * false.
         */
        public boolean matchWarehouse(WarehouseModel warehouseModel) {
            String shortname = warehouseModel.getShortName();
            return warehouseShortName.equals(shortname);
        }
    }

    /**
     * Callback type the presenter must supply; it adds nothing to the common list callback for
     * WarehouseModel.
     */
    public interface ViewCallback extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<WarehouseModel> {
    }
}
