/*
 * Shows the second step of a checkup form: a RecyclerView of editable pickup-letter rows above a
 * bottom bar that holds four totals. setInitialData gives the rows in mData.letterEntries to the
 * list helper and schedules the totals. An edit in a row goes to
 * CheckupLetterGenerationItemLayout.onTextViewInput, which updates that row's PickupLetterEntry
 * and its derived fields. The edit is then passed through the holder's onUserInput to
 * ListenerExt.onItemChildInput, which reschedules populateSumFields after a 100 ms delay. A
 * KeyboardWatcher hides the bottom bar while the soft keyboard shows, and presentView must run
 * before setInitialData because it creates the list helper.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterMetaModel;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.KeyboardWatcher;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.widget.CommonReactiveEntryItemLayout;
import com.gallanex.app.store.widget.MaxHeightWithBottomLinearLayout;
import com.gallanex.app.store.widget.picker.TimePickerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Form delegate whose data type is CheckupForm; the rows edit the PickupLetterEntry objects of
 * that form in place, and the totals are read back from the same objects.
 */
public class CheckupGenerationDelegateStep2 extends CommonViewDelegate<ViewPresenter<CheckupGenerationDelegateStep2.ViewCallback>
        , CheckupGenerationDelegateStep2.CheckupForm> {
    /**
     * Created in presentView; populateEntryList dereferences it, so calling setInitialData before
     * presentView would throw a NullPointerException.
     */
    private OrderRecyclerViewHelperImpl mOrderRecyclerViewHelperImpl;
    private KeyboardWatcher mKeyboardWatcher;
    /**
     * Reused for each keyboard-shown event so a new Rect is not allocated each time.
     */
    private Rect mTempRect;
    /**
     * Created lazily by the first debounce call; the no-argument Handler constructor binds to the
     * Looper of the calling thread.
     */
    private Handler mHandler;
    /**
     * Scratch list shared by all four calculateTotal methods; each one clears it before filling
     * it, so they must run one after another, as populateSumFields does, and never interleave.
     */
    private List<String> mTmpValidAdderList;
    /**
     * Posted by calculateAndPopulateSumFieldsDelay; the presenter check skips the update when no
     * presenter is attached.
     */
    private Runnable mRunnablePopulateTotalAmount = new Runnable() {
        @Override
        public void run() {
            if (getViewPresenter() != null) {
                populateSumFields();
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_checkup_generation_step2;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // The bottom view is registered with the height-limited container before activation, so
        // the container can size itself around it.
        MaxHeightWithBottomLinearLayout maxHeightWithBottomLinearLayout = getView(R.id.layout_max_height);
        View bottomView = getView(R.id.layout_contract_bottom);
        maxHeightWithBottomLinearLayout.setBottomView(bottomView);
        maxHeightWithBottomLinearLayout.activate(true);
        RecyclerView recyclerView = getView(R.id.common_view_recycler_view);
        mOrderRecyclerViewHelperImpl = new OrderRecyclerViewHelperImpl(recyclerView);
        mOrderRecyclerViewHelperImpl.setup();

        // Watches the soft keyboard for the activity so the bottom totals bar can be hidden while
        // the user types.
        mKeyboardWatcher = new KeyboardWatcher(getActivity());
        mKeyboardWatcher.setListener(new KeyboardWatcher.OnKeyboardToggleListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                View view = getActivity().getCurrentFocus();
                // Only an EditText focus hides the bar; if another view has focus, or none does,
                // the bar stays as it is.
                if (view instanceof EditText) {
                    if (mTempRect == null) {mTempRect = new Rect();}
                    // The rect spans from the origin to the focused view's right and bottom edges
                    // in its own coordinates, so requestRectangleOnScreen asks its parents to
                    // scroll the whole field into view.
                    mTempRect.set(0, 0, view.getRight(), view.getBottom());
                    if (view.requestRectangleOnScreen(mTempRect)) {
                    }
                    // Hiding the totals bar gives the list the room the keyboard took away.
                    showOrHideBottom(false);

                }
            }

            @Override
            public void onKeyboardClosed() {
                // Restores the bar once the keyboard is gone; this is the only place that sets it
                // visible again.
                showOrHideBottom(true);
            }
        });

    }

    /**
     * GONE takes the bottom view out of layout, not just out of sight, so requestLayout on the
     * container makes it measure its height again with or without the bar.
     */
    void showOrHideBottom(boolean show) {
        MaxHeightWithBottomLinearLayout maxHeightWithBottomLinearLayout = getView(R.id.layout_max_height);
        View bottomView = getView(R.id.layout_contract_bottom);
        bottomView.setVisibility(show ? View.VISIBLE : View.GONE);
        maxHeightWithBottomLinearLayout.requestLayout();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
    }

    @Override
    public void setInitialData(CheckupForm data) {
        // populateEntryList reads mData.letterEntries, which is why it runs only after the super
        // call.
        super.setInitialData(data);
        populateEntryList();
    }

    private void populateEntryList() {
        // The helper shows the same entry objects that the totals are later computed from, so row
        // edits show up in the sums without copying.
        mOrderRecyclerViewHelperImpl.setData(mData.letterEntries);
        // Totals are scheduled, not computed at once, going through the same 100 ms debounce as
        // row edits.
        calculateAndPopulateSumFieldsDelay();
    }

    /**
     * Sums each entry's amount, which is the typed amount or else the default amount; empty
     * amounts are skipped, e.g. "3", "" and "2" collect ["3","2"], which go to StringUtils.plus
     * with 2. Returns null only when the list is null.
     */
    private String calculateTotalAmount() {
        List<PickupLetterEntry> list = mData.letterEntries;
        String result;
        if (list == null) {
            result = null;
        } else {
            if (mTmpValidAdderList == null) {
                mTmpValidAdderList = new ArrayList<>();
            } else {
                mTmpValidAdderList.clear();
            }
            String amount;
            for (PickupLetterEntry e : list) {
                amount = e.calculateLetterAmount();
                // Skipping empty values lets a partly filled list still show a total instead of
                // "-".
                if (!TextUtils.isEmpty(amount)) {
                    mTmpValidAdderList.add(amount);
                }
            }
            result = StringUtils.plus(mTmpValidAdderList, 2);
        }
        return result;
    }

    /**
     * Uses each entry's letterMoneyToReceive, or its computed total price when that is empty;
     * empty results are skipped like in the amount total.
     */
    private String calculateTotalMoneyToReceive() {
        List<PickupLetterEntry> list = mData.letterEntries;
        String result;
        if (list == null) {
            result = null;
        } else {
            if (mTmpValidAdderList == null) {
                mTmpValidAdderList = new ArrayList<>();
            } else {
                mTmpValidAdderList.clear();
            }
            String price;
            for (PickupLetterEntry e : list) {
                price = e.calculateLetterMoneyToReceive();
                if (!TextUtils.isEmpty(price)) {
                    mTmpValidAdderList.add(price);
                }
            }
            result = StringUtils.plus(mTmpValidAdderList, 2);
        }

        return result;
    }

    /**
     * Unlike the amount total, any entry whose received money fails StringUtils.isNumber ends the
     * loop and returns null, so the whole total shows "-".
     */
    private String calculateTotalMoneyActuallyReceived() {
        List<PickupLetterEntry> list = mData.letterEntries;
        String result;
        if (list == null) {
            result = null;
        } else {
            if (mTmpValidAdderList == null) {
                mTmpValidAdderList = new ArrayList<>();
            } else {
                mTmpValidAdderList.clear();
            }
            String price;
            for (PickupLetterEntry e : list) {
                if (!StringUtils.isNumber(e.letterActuallyReceivedMoney)) {
                    result = null;
                    return result;
                }
                price = e.letterActuallyReceivedMoney;
                if (!TextUtils.isEmpty(price)) {
                    mTmpValidAdderList.add(price);
                }
            }
            result = StringUtils.plus(mTmpValidAdderList, 2);
        }

        return result;
    }

    /**
     * Any entry whose rest money comes back empty makes the whole total null.
     * calculateLetterRestMoney gives null until a row has a stored rest or a received value, so in
     * that case the total shows "-".
     */
    private String calculateTotalMoneyRest() {
        List<PickupLetterEntry> list = mData.letterEntries;
        String result;
        if (list == null) {
            result = null;
        } else {
            if (mTmpValidAdderList == null) {
                mTmpValidAdderList = new ArrayList<>();
            } else {
                mTmpValidAdderList.clear();
            }
            String price;
            for (PickupLetterEntry e : list) {
                price = e.calculateLetterRestMoney();
                if (!TextUtils.isEmpty(price)) {
                    mTmpValidAdderList.add(price);
                } else {
                    result = null;
                    return result;
                }
            }
            result = StringUtils.plus(mTmpValidAdderList, 2);
        }
        return result;
    }

    /**
     * The four calculations run in sequence because they share mTmpValidAdderList; each result is
     * taken out before the next call clears the list.
     */
    private void populateSumFields() {
        String totalAmount = calculateTotalAmount();
        String moneyToReceive = calculateTotalMoneyToReceive();
        String moneyActuallyReceived = calculateTotalMoneyActuallyReceived();
        String moneyRest = calculateTotalMoneyRest();

        // A null total is shown as "-" so the field never shows blank or "null".
        mViewHolder.setText(R.id.tv_checkup_letter_total_amount, totalAmount == null ? "-" : totalAmount);
        mViewHolder.setText(R.id.tv_checkup_letter_total_to_receive_money, moneyToReceive == null ? "-" : moneyToReceive);
        mViewHolder.setText(R.id.tv_checkup_letter_total_actually_received_money, moneyActuallyReceived == null ? "-" : moneyActuallyReceived);
        mViewHolder.setText(R.id.tv_checkup_letter_total_rest_money, moneyRest == null ? "-" : moneyRest);
    }

    /**
     * Debounce: any pending run is removed before posting again, so five edits 30 ms apart trigger
     * one recalculation 100 ms after the last edit, not five.
     */
    private void calculateAndPopulateSumFieldsDelay() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.removeCallbacks(mRunnablePopulateTotalAmount);
        mHandler.postDelayed(mRunnablePopulateTotalAmount, 100L);
    }

    @Override
    public void destroyView(Bundle outState) {
        // Drops a pending total update so it cannot run after the view is torn down.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnablePopulateTotalAmount);
        }
        if (mKeyboardWatcher != null) {
            // The listener is cleared before destroy so no keyboard event reaches showOrHideBottom
            // during or after teardown.
            mKeyboardWatcher.setListener(null);
            mKeyboardWatcher.destroy();
        }
        super.destroyView(outState);
    }

    /**
     * Binds the entry list to the RecyclerView; the click, long-click, load-more and scroll hooks
     * are empty, and only text input in a row has an effect.
     */
    class OrderRecyclerViewHelperImpl extends RecyclerViewHelper<PickupLetterEntry> {

        public OrderRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onCreateAdapter(RecyclerView.Adapter<AbsItemViewHolder<PickupLetterEntry>> adapter) {
            super.onCreateAdapter(adapter);
            // Only a DefaultHolderDelegateAdapter gets the ListenerExt; with any other adapter,
            // typing in a row would not reschedule the totals.
            if (adapter instanceof DefaultHolderDelegateAdapter) {
                DefaultHolderDelegateAdapter delegateAdapter = (DefaultHolderDelegateAdapter)adapter;
                RecyclerViewArrayAdapter.OnItemEventListener<PickupLetterEntry> onItemResponder = new ListenerExt();
                delegateAdapter.setOnItemEventListener(onItemResponder);
            }
        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<PickupLetterEntry> listener) {
            // Every view type gets the same holder, so the list has a single row layout.
            return new CheckupLetterItemHolder(parent, listener);
        }

        @Override
        protected void onItemClick(int position, PickupLetterEntry item) {

        }

        @Override
        protected void onItemLongClick(int position, PickupLetterEntry item) {

        }

        @Override
        protected void onItemChildClick(int position, View v, PickupLetterEntry item, Object extra) {

        }


        @Override
        protected void onLoadMore() {

        }

        @Override
        protected void onScrollStateChanged(RecyclerView view, int newState) {

        }

        /**
         * Implementing OnItemEventListenerExt is what lets the holder's instanceof check in
         * onUserInput pass; any input in any row then reschedules the totals.
         */
        class ListenerExt extends CommonOnItemEventListenerAndHolderGeneratorImpl implements RecyclerViewArrayAdapter.OnItemEventListenerExt<PickupLetterEntry> {
            @Override
            public void onItemChildInput(TextView childView, int position, PickupLetterEntry data, Object extra) {
                calculateAndPopulateSumFieldsDelay();
            }
        }

        /**
         * Row holder that connects its item layout back to the adapter listener, so layout edits
         * reach ListenerExt.
         */
        class CheckupLetterItemHolder extends AbsItemViewHolder<PickupLetterEntry> implements CheckupLetterGenerationItemLayout.OnItemViewListener{
            public CheckupLetterItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<PickupLetterEntry> responsor) {
                super(parent, R.layout.layout_item_checkup_step2_letter, null, responsor);
            }

            @Override
            public void onItemViewCreated() {
                super.onItemViewCreated();
                // The default item background is removed, and isBackgroundStateful returns false
                // to match.
                ViewCompat.setBackground(itemView, null);
            }

            @Override
            protected void onBindView(PickupLetterEntry model) {
                // The cast requires the root of layout_item_checkup_step2_letter to be a
                // CheckupLetterGenerationItemLayout.
                CheckupLetterGenerationItemLayout itemLayout = (CheckupLetterGenerationItemLayout)itemView;
                // The token is set before the listener, and each bind points the recycled layout's
                // single listener at this holder.
                itemLayout.setToken(model);
                itemLayout.setOnItemViewListener(this);
            }

            @Override
            protected boolean isBackgroundStateful() {
                return false;
            }

            /**
             * getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
             * changing; the position is passed on as is and ListenerExt ignores it.
             */
            @Override
            public void onUserInput(CheckupLetterGenerationItemLayout view, TextView textView, PickupLetterEntry token, String value) {
                if (mOnViewClickListener instanceof RecyclerViewArrayAdapter.OnItemEventListenerExt) {
                    ((RecyclerViewArrayAdapter.OnItemEventListenerExt<PickupLetterEntry>)mOnViewClickListener).onItemChildInput(textView, getAdapterPosition(), getItem(), null);
                }
            }
        }
    }



    /**
     * Row view for one PickupLetterEntry: it fills the fields from the entry, turns watched input
     * into entry updates, refreshes derived text views, and reports value edits to its
     * OnItemViewListener.
     */
    public static class CheckupLetterGenerationItemLayout extends CommonReactiveEntryItemLayout<PickupLetterEntry>
            implements CommonReactiveEntryItemLayout.OnItemViewListener<PickupLetterEntry>{
        /**
         * These hold resource ids, assigned in onFinishInflate, that onTextViewInput compares
         * against to decide which entry field an edit belongs to.
         */
        private int mViewIdModificationAmount;
        private int mViewIdModificationPrice;
        private int mViewIdModificationFinalCheckupPrice;
        private int mViewIdModificationActuallyReceivedMoney;
        private int mViewIdModificationContractNo;
        private DatePickListener mDatePickListener;
        private TimePickerView mDatePickView;

        public CheckupLetterGenerationItemLayout(Context context) {
            super(context);
        }

        public CheckupLetterGenerationItemLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public CheckupLetterGenerationItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public CheckupLetterGenerationItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            // The ids must be assigned before setup(), which reads them into the watch list;
            // before inflation finishes they are all 0.
            mViewIdModificationContractNo = R.id.tv_checkup_contract_no;
            mViewIdModificationAmount = R.id.et_checkup_letter_amount;
            mViewIdModificationPrice = R.id.et_checkup_letter_price;
            mViewIdModificationFinalCheckupPrice = R.id.et_checkup_letter_final_check_price;
            mViewIdModificationActuallyReceivedMoney = R.id.et_checkup_letter_actually_received_money;
            setup();
        }

        private void setup() {

            // Null is passed for the invisible and disabled views, so the base layout gets only
            // the watched and clickable lists.
            Map<Integer, Boolean> invisibleViews = null;
            List<Integer> watchableViews = new ArrayList<>();
            List<Integer> clickableViews = new ArrayList<>();
            List<Integer> disableViews = null;
            // The receive-date field is clickable rather than watched, so it goes to
            // onSubViewClick and opens a picker instead of accepting typed text.
            clickableViews.add(R.id.tv_checkup_letter_receive_money_date);
            watchableViews.add(mViewIdModificationContractNo);
            watchableViews.add(mViewIdModificationAmount);
            watchableViews.add(mViewIdModificationPrice);
            watchableViews.add(mViewIdModificationFinalCheckupPrice);
            watchableViews.add(mViewIdModificationActuallyReceivedMoney);

            setup(watchableViews, disableViews, clickableViews, invisibleViews);
            // The layout is its own base-class listener, and it passes edits on to the separate
            // mOnItemViewListener.
            addOnItemViewListener(this);
        }

        /**
         * An empty or null hint leaves the view's current hint in place, so a recycled row keeps
         * whatever hint it had before.
         */
        void setTextHint(int id, String hint) {
            if (!TextUtils.isEmpty(hint)) {
                TextView view  = mViewHolder.getView(id);
                view.setHint(hint);
            }
        }

        /**
         * Fills every field from the entry: hints from the default values, text from the current
         * values, and read-only labels from the derived values and the models.
         */
        @Override
        public void setToken(PickupLetterEntry token) {
            super.setToken(token);
            setTextHint(mViewIdModificationContractNo, token.defaultContractNo);
            setTextHint(mViewIdModificationAmount, token.defaultLetterAmount);
            setTextHint(mViewIdModificationPrice, token.defaultLetterPrice);
            setTextHint(mViewIdModificationFinalCheckupPrice, token.defaultLetterFinalCheckPrice);

            mViewHolder.setText(mViewIdModificationContractNo, token.contractNo);
            mViewHolder.setText(mViewIdModificationAmount, token.letterAmount);
            mViewHolder.setText(mViewIdModificationPrice, token.letterPrice);
            mViewHolder.setText(mViewIdModificationActuallyReceivedMoney, token.letterActuallyReceivedMoney);
            mViewHolder.setText(mViewIdModificationFinalCheckupPrice, token.letterFinalCheckPrice);
            // A null receive date is shown as an empty string, not formatted.
            mViewHolder.setText(R.id.tv_checkup_letter_receive_money_date, token.receiveMoneyDate == null ? "" : DateHelper.formatDate(token.receiveMoneyDate));

            // The label number is the zero-based index plus one, so index 0 shows 1.
            mViewHolder.setText(R.id.tv_checkup_letter_mark, String.format("提货函%s", token.index + 1));
            mViewHolder.setText(R.id.tv_checkup_letter_total_price, token.letterTotalPrice);
            String productName = String.format("%s|%s", token.metaModel.getLetterProductName(), token.metaModel.getLetterProductAttributes());
            // The name|attributes text is used only when the meta model and both parts are
            // present; otherwise the letter model's full attribute names are shown.
            if (token.metaModel != null && token.metaModel.getLetterProductName() != null && token.metaModel.getLetterProductAttributes()
                    != null) {
                mViewHolder.setText(R.id.tv_checkup_letter_product, productName);
            } else {
                mViewHolder.setText(R.id.tv_checkup_letter_product, token.letterModel.getFullProductAttributesNames());
            }
            // The delivery date shown is the letter model's creation time in yyyy-MM-dd form.
            mViewHolder.setText(R.id.tv_checkup_letter_delivery_date, DateHelper.formatDate(token.letterModel.getCreatedAt(), "yyyy-MM-dd"));

            mViewHolder.setText(R.id.tv_checkup_letter_money_to_receive, token.letterMoneyToReceive);
            mViewHolder.setText(R.id.tv_checkup_contract_no, token.contractNo);

            mViewHolder.setText(R.id.tv_checkup_rest_money, token.letterRestMoney);

        }

        /**
         * Rewrites only the three derived text views after a change that affected them; the field
         * the user is typing in is not set again.
         */
        void updateDependentFields(PickupLetterEntry token) {
            mViewHolder.setText(R.id.tv_checkup_letter_total_price, token.letterTotalPrice);
            mViewHolder.setText(R.id.tv_checkup_letter_money_to_receive, token.letterMoneyToReceive);
            mViewHolder.setText(R.id.tv_checkup_rest_money, token.letterRestMoney);
        }


        @Override
        public void onTextViewInput(CommonReactiveEntryItemLayout view, int id, PickupLetterEntry token) {
            TextView textView = mViewHolder.getView(id);
            String value = getTextViewString(textView);
            // An amount change that differs from the stored value recomputes total price, money to
            // receive and rest money, then refreshes them on screen.
            if (id == mViewIdModificationAmount) {
                if (token.updateLetterAmount(value)) {
                    updateDependentFields(token);
                }
                if (mOnItemViewListener != null) {
                    mOnItemViewListener.onUserInput(this, textView, token, value);
                }
            } else if (id == mViewIdModificationPrice) {
                if (token.updateLetterPrice(value)) {
                    updateDependentFields(token);
                }
                if (mOnItemViewListener != null) {
                    mOnItemViewListener.onUserInput(this, textView, token, value);
                }
            } else if (id == mViewIdModificationActuallyReceivedMoney) {
                if (token.updateLetterActuallyReceivedMoney(value)) {
                    updateDependentFields(token);
                }
                if (mOnItemViewListener != null) {
                    mOnItemViewListener.onUserInput(this, textView, token, value);
                }
            } else if (id == mViewIdModificationFinalCheckupPrice) {
                if (token.updateFinalCheckPrice(value)) {

                }
                if (mOnItemViewListener != null) {
                    mOnItemViewListener.onUserInput(this, textView, token, value);
                }
            } else if (id == mViewIdModificationContractNo) {
                token.contractNo = value;
            }
        }

        @Override
        public void onSubViewClick(CommonReactiveEntryItemLayout view, int id, PickupLetterEntry token) {
            // The keyboard is hidden first so it does not cover the date picker.
            if (R.id.tv_checkup_letter_receive_money_date == id) {
                AppHelper.hideInputMethod(getContext());
                TextView textView = mViewHolder.getView(id);
                showDatePickerView(textView, null);
            }
        }

        /**
         * Builds or reuses the date picker; mDatePickView is passed back into createDatePicker,
         * and the listener is created only once per layout.
         */
        private void showDatePickerView(TextView pivotView, String title) {
            if (title == null) {
                title = "选择日期";
            }
            Context ctx = getContext();
            // PickerViewHelper works out the starting date from the pivot text view.
            Date selectedDate = PickerViewHelper.getSelectedDate(pivotView);
            if (mDatePickListener == null) {
                mDatePickListener = new DatePickListener();
            }
            mDatePickView = PickerViewHelper.createDatePicker(ctx, mDatePickView, selectedDate, pivotView, mDatePickListener, title);
            mDatePickView.show();
        }



        public void setOnItemViewListener(OnItemViewListener listener) {
            mOnItemViewListener = listener;
        }

        /**
         * A single listener slot; each bind in CheckupLetterGenerationItemLayout's holder replaces
         * it.
         */
        private OnItemViewListener mOnItemViewListener;


        public interface OnItemViewListener {
            void onUserInput(CheckupLetterGenerationItemLayout view, TextView textView, PickupLetterEntry token, String value);
        }

        /**
         * Writes the picked date into the entry currently bound to this layout, through
         * updateLetterReceiveMoneyDate.
         */
        class DatePickListener implements PickerViewHelper.OnTimeOptionPickListener {
            @Override
            public void onOptionPicked(TextView pivotView, Date date, Date old) {
                pivotView.getId();
                PickupLetterEntry token = getToken();
                token.updateLetterReceiveMoneyDate(date);
            }
        }


    }

    /**
     * Mutable row model. The default fields are filled by init from the models, the user fields
     * start equal to them, and letterTotalPrice, letterMoneyToReceive and letterRestMoney are kept
     * in step by the update methods.
     */
    public static class PickupLetterEntry{
        public String defaultLetterAmount;
        public String defaultLetterPrice;
        public String defaultLetterFinalCheckPrice;
        public String defaultContractNo;

        public CheckupPickupLetterModel letterModel;
        public PickupLetterMetaModel metaModel;

        public String contractNo;
        public String letterAmount;
        public String letterPrice;
        public String letterActuallyReceivedMoney;
        public String letterFinalCheckPrice;

        /**
         * These derived values are recomputed by updateLetterTotalPrice and updateLetterRestMoney;
         * "" means they cannot be computed yet.
         */
        public String letterTotalPrice;
        public String letterMoneyToReceive;
        public String letterRestMoney;

        public Date receiveMoneyDate;

        /**
         * Zero-based position of the entry; labels and validation messages show it plus one.
         */
        public int index;

        /**
         * A null or empty value picks fallback, e.g. choose("", "12.5") gives "12.5".
         */
        public static String choose(String value, String fallback) {
            return TextUtils.isEmpty(value) ? fallback : value;
        }

        /**
         * Falls back from the final check price to the typed price and then to the default price,
         * e.g. "", "" and "9" gives "9".
         */
        public String calculateLetterCheckupPrice() {
            String price = choose(letterFinalCheckPrice, letterPrice);
            if (TextUtils.isEmpty(price)) {
                price = calculateLetterPrice();
            }
            return price;
        }

        public String calculateLetterPrice() {
            return choose(letterPrice, defaultLetterPrice);
        }

        public String calculateLetterAmount() {
            return choose(letterAmount, defaultLetterAmount);
        }

        /**
         * Prefers the stored rest money; otherwise it subtracts received money from money to
         * receive only when both are present, and else returns null.
         */
        public String calculateLetterRestMoney() {
            String restMoney = null;
            if (!TextUtils.isEmpty(letterRestMoney)) {
                restMoney = letterRestMoney;
            } else if (!TextUtils.isEmpty(letterActuallyReceivedMoney)) {
                String toReceive = calculateLetterMoneyToReceive();
                if (!TextUtils.isEmpty(toReceive)) {
                    restMoney = StringUtils.safeSubtract(toReceive, letterActuallyReceivedMoney, "");
                }
            }
            return restMoney;
        }

        /**
         * Uses the stored total when present; otherwise it multiplies price and amount, each
         * falling back to its default, e.g. amount "" with default "3" and price "2.5" multiplies
         * "2.5" by "3". Returns null when either is empty.
         */
        public String calculateLetterTotalPrice() {
            String letterTotalPrice = null;
            if (!TextUtils.isEmpty(this.letterTotalPrice)) {
                letterTotalPrice = this.letterTotalPrice;
            } else {
                String amount = TextUtils.isEmpty(letterAmount) ? defaultLetterAmount : letterAmount;
                String price = TextUtils.isEmpty(letterPrice) ? defaultLetterPrice : letterPrice;
                if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(price)) {
                    letterTotalPrice =StringUtils.safeMultiply(price, amount, "");
                }
            }
            return letterTotalPrice;
        }

        /**
         * The stored money to receive takes precedence over the computed total price.
         */
        public String calculateLetterMoneyToReceive() {
            return !TextUtils.isEmpty(letterMoneyToReceive) ? letterMoneyToReceive : calculateLetterTotalPrice();
        }

        /**
         * Checks received money, then receive date, then contract number, and returns the first
         * failing message; null means all three passed.
         */
        public String allFieldsValid() {
            String msg = CheckupGenerationDelegateStep1.CheckupGenerationFormData.emptyCheck(letterActuallyReceivedMoney, "实收款");
            if (msg == null) {
                msg = CheckupGenerationDelegateStep1.CheckupGenerationFormData.nullCheck(receiveMoneyDate, "收款日期");

                if (msg == null) {
                    msg = CheckupGenerationDelegateStep1.CheckupGenerationFormData.emptyCheck(contractNo, "合同编号");
                }
            }
            return msg;
        }

        /**
         * Null counts as "", and the new value is returned only if it differs from the old one,
         * e.g. old "5" new "5" gives null, while old null new null gives "" and counts as a
         * change.
         */
        String updateField(String oldVal, String newVal) {
            if (newVal == null) {newVal = "";}
            return (!newVal.equals(oldVal)) ? newVal : null;
        }

        public boolean updateFinalCheckPrice(@NonNull String letterFinalCheckPrice) {
            String newVal = updateField(this.letterFinalCheckPrice, letterFinalCheckPrice);
            boolean changed = false;
            if (newVal != null) {
                this.letterFinalCheckPrice = newVal;
                changed = true;
            }
            return changed;
        }

        private void restoreCheckPrice() {
            if (TextUtils.isEmpty(this.letterFinalCheckPrice)) {
                this.letterFinalCheckPrice = letterPrice;
            }
        }

        /**
         * Returns false only when the same date is given again; null clears the date and always
         * returns true.
         */
        public boolean updateLetterReceiveMoneyDate(@NonNull Date receiveMoneyDate) {
            boolean changed = true;

            if (receiveMoneyDate != null) {
                if (!receiveMoneyDate.equals(this.receiveMoneyDate)) {
                    this.receiveMoneyDate = receiveMoneyDate;
                } else {
                    changed = false;
                }
            } else {
                this.receiveMoneyDate = null;
            }
            return changed;
        }

        /**
         * A real change recomputes total price, money to receive and rest money; an unchanged
         * value leaves everything as it was and returns false.
         */
        public boolean updateLetterAmount(@NonNull String letterAmount) {
            String newVal = updateField(this.letterAmount, letterAmount);
            boolean changed = false;
            if (newVal != null) {
                this.letterAmount = newVal;
                updateLetterTotalPrice();
                changed = true;
            }
            return changed;
        }

        /**
         * The argument is the new price, whatever its name; it goes through the same change check
         * and recompute as the amount.
         */
        public boolean updateLetterPrice(@NonNull String letterAmount) {
            String newVal = updateField(this.letterPrice, letterAmount);
            boolean changed = false;
            if (newVal != null) {
                this.letterPrice = newVal;
                updateLetterTotalPrice();
                changed = true;
            }
            return changed;
        }

        private void restoreLetterPrice() {
            if (TextUtils.isEmpty(this.letterPrice)) {
                this.letterPrice = metaModel.getContractAveragePrice();
            }
        }

        /**
         * Only rest money depends on the received value, so only updateLetterRestMoney runs after
         * a change.
         */
        public boolean updateLetterActuallyReceivedMoney(@NonNull String letterActuallyReceivedMoney) {
            String newVal = updateField(this.letterActuallyReceivedMoney, letterActuallyReceivedMoney);
            boolean changed = false;
            if (newVal != null) {
                this.letterActuallyReceivedMoney = newVal;
                updateLetterRestMoney();
                changed = true;
            }
            return changed;
        }

        /**
         * Money to receive is always replaced by the new total here, so any value stored
         * separately is lost. Missing amount or price clears the total, money to receive and rest
         * money to "".
         */
        private void updateLetterTotalPrice() {
            String amount = choose(letterAmount, defaultLetterAmount);
            String price = choose(letterPrice, defaultLetterPrice);
            if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(price)) {
                letterTotalPrice = StringUtils.safeMultiply(amount, price, "");
                letterMoneyToReceive = letterTotalPrice;
                updateLetterRestMoney();
            } else {
                letterTotalPrice = "";
                letterMoneyToReceive = "";
                updateLetterRestMoney();
            }
        }

        /**
         * Rest is money to receive minus received money, and "" unless both are non-empty.
         */
        private void updateLetterRestMoney() {
            if (!TextUtils.isEmpty(letterMoneyToReceive) && !TextUtils.isEmpty(letterActuallyReceivedMoney)) {
                letterRestMoney = StringUtils.safeSubtract(letterMoneyToReceive, letterActuallyReceivedMoney, "");
            } else {
                letterRestMoney = "";
            }
        }

        public static PickupLetterEntry create(int index, CheckupPickupLetterModel model, PickupLetterMetaModel metaModel) {

            PickupLetterEntry entry = new PickupLetterEntry();
            init(entry, index, model, metaModel);
            return entry;
        }

        /**
         * The amount default comes from the letter model, or the meta model when that is null; the
         * final check price falls back to the contract average price. The user fields start as
         * copies of the defaults.
         */
        public static void init(PickupLetterEntry entry, int index, CheckupPickupLetterModel model, PickupLetterMetaModel metaModel) {
            entry.index = index;
            entry.letterModel = model;
            entry.metaModel = metaModel;

            entry.defaultLetterAmount = model.getTotalAmount() == null ? metaModel.getLetterTotalAmount() : model.getTotalAmount();
            entry.defaultLetterPrice = metaModel.getContractAveragePrice();
            entry.defaultLetterFinalCheckPrice = metaModel.getLetterSettlementPrice() == null ? entry.defaultLetterPrice : metaModel.getLetterSettlementPrice();
            entry.defaultContractNo = metaModel.getRelatedContractId();

            entry.contractNo = entry.defaultContractNo;
            entry.letterAmount = entry.defaultLetterAmount;
            entry.letterPrice = entry.defaultLetterPrice;
            // Received money starts empty, so the rest money computed at the end of init is always
            // "".
            entry.letterActuallyReceivedMoney = "";
            entry.letterFinalCheckPrice = entry.defaultLetterFinalCheckPrice;
            // A total price from the meta model is used as is; only when it is empty is it
            // computed from amount and price.
            if (!TextUtils.isEmpty(metaModel.getLetterTotalPrice())) {
                entry.letterTotalPrice = metaModel.getLetterTotalPrice();
            } else {
                entry.updateLetterTotalPrice();
            }
            // Set after either branch so money to receive always starts equal to the total price.
            entry.letterMoneyToReceive = entry.letterTotalPrice;
            entry.updateLetterRestMoney();
            entry.receiveMoneyDate = null;
        }

    }

    /**
     * Whole form for this step, holding the entry list that the delegate shows and sums.
     */
    public static class CheckupForm{
        public List<PickupLetterEntry> letterEntries;

        /**
         * Returns the first failing entry's message prefixed with the label and the one-based
         * entry number, e.g. a second entry missing its contract gives number 2. Returns null when
         * every entry passes or the list is empty, and letterEntries must not be null.
         */
        public String allFieldsValid() {
            String msg = null;
            int size = letterEntries.size();
            for (int i = 0; i < size; i++) {
                PickupLetterEntry e = letterEntries.get(i);
                msg = e.allFieldsValid();
                if (msg != null) {
                    msg = String.format("提货函%s-%s", i + 1, msg);
                    break;
                }
            }
            return msg;
        }
    }

    /**
     * Callback type for this delegate's presenter; it declares nothing beyond
     * CommonViewDelegateCallback.
     */
    public interface ViewCallback extends CommonViewDelegateCallback {



    }


}
