/*
 * Shows one pricing entry as a RecyclerView row whose expandable area holds action buttons chosen
 * by page type (MY pages versus all others) and page status. On STATUS_ALL pages the buttons are
 * rebuilt from each item's status at bind time by the setupAndBind methods. On status-filtered
 * pages onItemViewCreated creates a fixed set once, and each bind relabels, retags and shows or
 * hides those buttons. Every button carries an action tag set through
 * UiActionHelper.PricingActionListener, and clicks on it go through onClick to the base holder.
 * Expansion state lives in two SparseBooleanArrays shared with whoever builds the holders;
 * onBindView reads it, and a row click toggles that row, collapses the others and leaves only that
 * row's entry. A static flag blocks further toggles in all holders for the platform short
 * animation time.
 */
package com.gallanex.app.store.presenter.impl.pricing.widget;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.order.OrderOrPricingPriceUpdateModel;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.domain.usecase.pricing.PricingOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.helper.UiActionHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.RecyclerViewAdapterUtils;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.widget.ExpandableLayout;

import java.util.LinkedList;
import java.util.List;

public class PricingEntryHolder extends AbsItemViewHolder<PricingModel> {

    public static final boolean AUTO_FINISH_WHEN_TRADED_COMPLETED = true;
    /**
     * Gates each pending price-change branch below: with it true, an entry whose price update
     * model is APPLYING shows the pending-change note instead of the normal action set. On
     * opposite pages it also gets the refuse and agree change buttons.
     */
    public static final boolean SHOW_UPDATE_PRICE_WHEN_APPLY_CANCEL = true;

    public static final boolean PUT_FINISH_AND_TRADED_COMPLETED_TOGETHER = true;
    /**
     * Static, and read by each holder's field initializers, so it must be set before holders are
     * built. A holder keeps only the list for the mode in effect when it was created; the other
     * list is null. When true, expansion state lives in mExpandPositionState keyed by adapter
     * position; when false, it lives in mExpandIdState keyed by getItemKey hashes.
     */
    public static boolean mUsePositionState = true; // true: use position as expandable item key.
    /**
     * When true, STATUS_ALL pages build buttons once per view type in onItemViewCreated(). When
     * false, they are rebuilt on every bind from the item's status.
     */
    private static boolean mUseViewType = false;
    /**
     * Ids the default constructor hands to the base holder as clickable.
     */
    static final int[] CLICKABLE_VIEW = {
            R.id.layout_expandable_parent,
    };
    /**
     * Static, so one toggle animation blocks row toggles in every holder of the process. onClick
     * sets it, and mSetAnimatingRunnable clears it after mConfigShortAnimTime milliseconds.
     */
    private static boolean mIsAnimating = false;
    /**
     * Scratch lists refilled on each toggle with the other rows to collapse. Only the list for the
     * key mode active at construction is created.
     */
    private List<Integer> mExpandedPositions = mUsePositionState ? (new LinkedList<>()) : null;
    private List<Integer> mExpandedIds = !mUsePositionState ? (new LinkedList<>()) : null;
    private Runnable mSetAnimatingRunnable = new Runnable() {
        @Override
        public void run() {
            mIsAnimating = false;
        }
    };
    /**
     * Platform short animation duration in milliseconds, read from the item view's resources when
     * the holder is built. It is the delay before mIsAnimating is cleared.
     */
    private int mConfigShortAnimTime = itemView.getResources().getInteger(android.R.integer.config_shortAnimTime);
    /**
     * Expansion maps shared by reference with the code that builds the holders, so all holders
     * given the same arrays read and write one state. Keys are adapter positions in the first
     * array and item key hashes in the second; values say whether the row is expanded.
     */
    protected SparseBooleanArray mExpandPositionState;
    protected SparseBooleanArray mExpandIdState;
    private int mPageType;
    private int mPageStatus;

    /**
     * Variant with its own layout and clickable ids. The layout must still contain the ids looked
     * up below, such as layout_action_parent, pricing_item_expandable_layout and
     * tv_pricing_status_note.
     */
    public PricingEntryHolder(ViewGroup parent, int layoutRes, int[] clickableIds,
                              RecyclerViewArrayAdapter.OnItemEventListener<PricingModel> responsor, int pageType,
                              int pageStatus, SparseBooleanArray mExpandPositionState,
                              SparseBooleanArray mExpandIdState) {
        super(parent, layoutRes, clickableIds, responsor);
        mPageType = pageType;
        mPageStatus = pageStatus;
        this.mExpandIdState = mExpandIdState;
        this.mExpandPositionState = mExpandPositionState;
    }

    /**
     * Uses the expandable pricing entry layout and CLICKABLE_VIEW.
     */
    public PricingEntryHolder(ViewGroup p, RecyclerViewArrayAdapter.OnItemEventListener<PricingModel> responser,
                              int pageType, int pageStatus, SparseBooleanArray mExpandPositionState,
                              SparseBooleanArray mExpandIdState) {
        super(p, R.layout.layout_item_expandable_pricing_entry, CLICKABLE_VIEW, responser);
        mPageType = pageType;
        mPageStatus = pageStatus;
        this.mExpandIdState = mExpandIdState;
        this.mExpandPositionState = mExpandPositionState;
    }

    /**
     * Creates buttons once per holder for pages with a fixed status. The action parent is emptied
     * first, then filled by page type: MY pages get setupActionButtonsForMime and all other types
     * get the opposite set. On STATUS_ALL pages nothing is added, because the buttons depend on
     * each item's status and are built at bind time.
     */
    @Override
    public void onItemViewCreated(int viewType) {
        ViewGroup expandParent = (ViewGroup) getView(R.id.layout_action_parent);
        expandParent.removeAllViews();
        // TODO: action buttons should be preprared for re-using to each view holder.
        int pageType = mPageType;
        int pageStatus = mPageStatus;
        if (PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_ALL == pageStatus) {
            if (mUseViewType) {
            }
        } else {

            if (pageType == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY) {
                setupActionButtonsForMime(expandParent);
            } else {
                setupActionButtonsForOpposite(expandParent);
            }
        }
    }

    /**
     * Same as the view-type overload, plus the base call. When mUseViewType is set on a STATUS_ALL
     * page, the holder's view type is passed in the place of the page status.
     */
    @Override
    public void onItemViewCreated() {
        super.onItemViewCreated();
        ViewGroup expandParent = (ViewGroup) getView(R.id.layout_action_parent);
        expandParent.removeAllViews();
        // TODO: action buttons should be preprared for re-using to each view holder.
        int pageType = mPageType;
        int pageStatus = mPageStatus;
        if (PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_ALL == pageStatus) {
            if (mUseViewType) {
                int type = getItemViewType();
                if (pageType == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY) {
                    setupActionButtonsForMime(expandParent, type);
                } else {
                    setupActionButtonsForOpposite(expandParent, type);
                }
            }
        } else {

            if (pageType == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY) {
                setupActionButtonsForMime(expandParent);
            } else {
                setupActionButtonsForOpposite(expandParent);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
    }

    /**
     * Left empty; binding happens in the overload that also receives the position.
     */
    @Override
    protected void onBindView(PricingModel item) {
    }

    /**
     * Binds one row in this order: fields, stored expansion state, action buttons, then the
     * expansion itself. On STATUS_ALL pages with mUseViewType off, the buttons are fully rebuilt
     * from item.getStatus(). On other pages the slots made in onItemViewCreated are relabelled and
     * shown or hidden.
     */
    @Override
    protected void onBindView(int position, PricingModel item) {
        super.onBindView(position, item);
        bindFields(item);

        ExpandableLayout expandableLayout = (ExpandableLayout) getView(R.id.pricing_item_expandable_layout);
        boolean oldStatus = false;
        int key;
        int idKey;
        if (mUsePositionState) {
            // Position key: a row keeps its state only while it stays at the same adapter
            // position.
            key = getPositionInAdapter();
            oldStatus = mExpandPositionState.get(key, false);
        } else {
            // Id key: the state follows the item to whatever position it moves to.
            key = getItemKey(position, item);
            oldStatus = mExpandIdState.get(key, false);
        }
        ViewGroup expandParent = (ViewGroup) getView(R.id.layout_action_parent);

        int pageType = mPageType;
        int pageStatus = mPageStatus;
        if (PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_ALL == pageStatus) {
            if (!mUseViewType) {
                if (pageType == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY) {
                    setupAndBindActionButtonsForMime(expandParent, item, item.getStatus());
                } else {
                    setupAndBindActionButtonsForOpposite(expandParent, item, item.getStatus());
                }
            }
        } else {
            if (pageType == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY) {
                bindActionButtonsForMime(expandParent, item);
            } else {
                bindActionButtonsForOpposite(expandParent, item);
            }
        }

        // Rows that must not expand are forced shut, and the false is written back so a later
        // toggle starts from collapsed and the collapse helpers skip them. Example: on a
        // STATUS_ALL page, an item with STATUS_CANCELED stored as expanded is bound collapsed and
        // stored false.
        boolean shouldExpandItemLayout = shouldExpandItemLayout(item);
        if (!shouldExpandItemLayout) {
            oldStatus = false;
            if (mUsePositionState) {
                key = getPositionInAdapter();
                mExpandPositionState.put(key, oldStatus);
            } else {
                idKey = getItemKey(position, item);
                mExpandIdState.put(idKey, false);
            }
        }
        expandableLayout.setExpanded(oldStatus);
    }

    /**
     * Fills the text fields. The company column shows the publisher on MY pages and the creator on
     * other pages, taking the short name whenever it is non-null, even if it is empty.
     */
    protected void bindFields(PricingModel item) {
        if (mPageType == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY) {
            setText(R.id.pricing_order_company, item.getPublisherCompanyNameShort() == null ? item
                    .getPublisherCompanyName() : item.getPublisherCompanyNameShort());
        } else {
            setText(R.id.pricing_order_company, item.getCreatorCompanyNameShort() == null ? item
                    .getCreatorCompanyName() : item.getCreatorCompanyNameShort());
        }
        setText(R.id.pricing_order_instrument, item.getInstrument().getValue());
        // On opposite pages the direction from QuotationHelper is flipped from BUY to SELL and
        // back; on MY pages it is used as is. Any value other than BUY shows the sell label,
        // including null on a page of another type.
        CommonEnums.ExchangeDirection exchangeDirection = null;
        if (mPageType == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_OPPOSITE) {
            exchangeDirection = QuotationHelper.getPricingExchangeDirection(item);
            if (exchangeDirection == CommonEnums.ExchangeDirection.BUY) {
                exchangeDirection = CommonEnums.ExchangeDirection.SELL;
            } else if (exchangeDirection == CommonEnums.ExchangeDirection.SELL) {
                exchangeDirection = CommonEnums.ExchangeDirection.BUY;
            }
        } else if (mPageType == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY) {
            exchangeDirection = QuotationHelper.getPricingExchangeDirection(item);
        }
        String exchangeDirectionText = null;
        if (exchangeDirection == CommonEnums.ExchangeDirection.BUY) {
            exchangeDirectionText = "买入";
        } else {
            exchangeDirectionText = "卖出";
        }

        // A price marked as updated is coloured colorRed across its full length, with "-" in place
        // of a null price. Otherwise the raw price is set, null included.
        boolean isPriceUpdated = item.isPriceUpdated();
        if (isPriceUpdated) {
            String price = item.getPricingPrice();
            String value = String.format("%s", price == null ? "-" : price);
            setText(R.id.pricing_order_base_price, StringStyleHelper.color(value, 0, value.length(),
                    ContextCompat.getColor(getContext(), R.color.colorRed)));
        } else {
            setText(R.id.pricing_order_base_price, item.getPricingPrice());
        }
        setText(R.id.pricing_order_direction, exchangeDirectionText);

        setText(R.id.pricing_order_amount, QuotationHelper.getSafeAmount(item.getAmount(),
                item.getAmountUnit(), false));
        setText(R.id.pricing_order_amount_traded, QuotationHelper.getSafeAmount(item
                .getAmountTraded(), item.getAmountUnit(), false));
        // Despite the variable name, creation time is preferred, and update time is used only when
        // creation time is null. With both null the field shows "-". Example: createdAt null and
        // updatedAt set shows the update time as yyyy-MM-dd HH:mm:ss.
        Long updatedAt = item.getCreatedAt();
        if (updatedAt == null) {
            updatedAt = item.getUpdatedAt();
        }
        if (updatedAt != null) {
            setText(R.id.pricing_order_time_traded, DateHelper.formatDate(updatedAt, "yyyy-MM-dd HH:mm:ss"));
        } else {
            setText(R.id.pricing_order_time_traded, "-");
        }
    }

    /**
     * Returns the child at the given index among the children whose action tag differs from
     * excludeTag, or null if there are fewer. Example: tags [VIEW, UNSPECIFIC, UNSPECIFIC] with
     * excludeTag VIEW and position 1 give the third child. Tags are read at call time, so slot
     * numbering stays stable across binds only while no slot is retagged to excludeTag.
     */
    private View findActionView(ViewGroup expandParent, int position, int excludeTag) {
        int count = expandParent.getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            View childAt = expandParent.getChildAt(i);
            // TODO: this tag can be modified in the response action.
            int tag = UiActionHelper.PricingActionListener.getAction(childAt);
            if (tag != excludeTag) {
                if (position == index) {
                    return childAt;
                }
                index++;
            }
        }
        return null;
    }

    /**
     * Despite the parameter name, this shows only the children whose tag equals the given tag and
     * hides all others. Bind calls it with ACTION_VIEW so only the view-order button stays visible
     * until updateActionView reveals the slots it fills; unfilled slots stay hidden.
     */
    private void setActionViewVisible(ViewGroup expandParent, int excludeTag) {
        int count = expandParent.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = expandParent.getChildAt(i);
            int tag = UiActionHelper.PricingActionListener.getAction(v);
            if (tag == excludeTag) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Like the three-argument lookup, but counts only children whose tag also appears in
     * includeTags. A child is counted once per matching entry, so a tag listed twice advances the
     * index twice for one child. An empty includeTags always yields null.
     */
    private View findActionView(ViewGroup expandParent, int position, int excludeTag, int... includeTags) {
        int count = expandParent.getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            View childAt = expandParent.getChildAt(i);
            int tag = UiActionHelper.PricingActionListener.getAction(childAt);
            if (tag != excludeTag) {
                for (int j = 0; j < includeTags.length; j++) {
                    if (tag == includeTags[j]) {
                        if (position == index) {
                            return childAt;
                        }
                        index++;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the position-th child still tagged ACTION_UNSPECIFIC, meaning a slot not yet given
     * an action, or null if there are fewer.
     */
    private View findUnspecificViews(ViewGroup expandParent, int position) {
        int count = expandParent.getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            View v = expandParent.getChildAt(i);
            int tag = UiActionHelper.PricingActionListener.getAction(v);
            if (tag == UiActionHelper.PricingActionListener.ACTION_UNSPECIFIC) {
                if (position == index) {
                    return (TextView) v;
                }
                index++;
            }
        }
        return null;
    }

    /**
     * Fills a slot counted among the non-view-order children: sets its text, retags it with the
     * new action so clicks report that action, and makes it visible. The slot must exist, since a
     * null lookup throws on setText. Example: a CONFIRMED_AND_IN_ORDER opposite row has four
     * slots, so the index runs from 0 to 3; a WAITING_CONFIRM row has two.
     */
    private void updateActionView(ViewGroup expandParent, int index, String text, int tag) {
        TextView actionView = (TextView) findActionView(expandParent, index, UiActionHelper.PricingActionListener.ACTION_VIEW);
        actionView.setText(text);
        UiActionHelper.PricingActionListener.setAction(actionView, tag);
        actionView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the note's visibility and text. setExpandableChildInvalidate is called only when the
     * visibility actually flips, not on every call.
     */
    private void populateStatusNote(boolean visible, String text) {
        TextView viewStatusNote = (TextView) getView(R.id.tv_pricing_status_note);
        if ((visible && viewStatusNote.getVisibility() != View.VISIBLE) || (!visible && viewStatusNote.getVisibility() != View.GONE)) {
            ExpandableLayout expandableLayout = (ExpandableLayout) getView(R.id.pricing_item_expandable_layout);
            expandableLayout.setExpandableChildInvalidate();
        }
        viewStatusNote.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewStatusNote.setText(text);
    }

    /**
     * INVISIBLE rather than GONE keeps the mark's space in the layout. The null check lets layouts
     * without the mark pass.
     */
    private void showOrderAlertMark(boolean show) {
        View mark = getView(R.id.view_order_alert_mark);
        if (mark != null) {
            mark.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Builds the opposite-page buttons from scratch for one item status, and is used on STATUS_ALL
     * pages. The note and mark are reset first so a recycled holder keeps nothing from its
     * previous item. The index passed to createActionView only decides the left margin: index 0
     * gets none, and the others get 10dp.
     */
    protected void setupAndBindActionButtonsForOpposite(ViewGroup expandParent, PricingModel item, int pricingStatus) {
        expandParent.removeAllViews();
        populateStatusNote(false, null);
        showOrderAlertMark(false);
        // A fully traded in-market entry is handled as finished-full. That matches no case below,
        // so the entry gets no buttons.
        if (pricingStatus == CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_FULL) {
            pricingStatus = CommonEnums.PricingStatus.STATUS_FINISHED_FULL;
        }
        switch (pricingStatus) {
            case CommonEnums.PricingStatus.STATUS_WAITING_CONFIRM: {
                boolean hedged = QuotationHelper.isPricingHedged(item);
                boolean toHandle = false;
                if (!hedged || !toHandle) {
                    expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_REFUSE, 0, "拒绝", true));
                    expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_CONFIRM, 1, "确认挂单", true));
                }
                break;
            }
            case CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_ZERO:
            case CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_PARTIAL:
            case CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_FULL:
            case CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_UNKNOWN: {
                // A pending price change (APPLYING) replaces the usual buttons with refuse and
                // agree change buttons, the alert mark, and a note carrying the requested price.
                OrderOrPricingPriceUpdateModel updatePriceStatus = item.getOrderOrPricingPriceUpdateModel();
                if (SHOW_UPDATE_PRICE_WHEN_APPLY_CANCEL && updatePriceStatus != null && updatePriceStatus.getStatus()
                        == CommonEnums.CommonApplyStatus.APPLYING) {
                    expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE_REFUSE, 0, "拒绝改价", true));
                    expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE_AGREE, 1, "同意改价", true));
                    showOrderAlertMark(true);
                    populateStatusNote(true, String.format("申请改价为%s", updatePriceStatus
                            .getApplyingPrice()));
                } else {
                    double amount = StringUtils.parseNumber(item.getAmount());
                    double amountTraded = StringUtils.parseNumber(item.getAmountTraded());
                    // Nothing traded yet means the amount is non-negative and the traded amount is
                    // at most zero. Example: amount "100" with traded "0" takes this branch,
                    // giving unhedged entries price update, partial, full and cancel. Traded "30"
                    // falls to the else branch, giving partial, full and finish. Hedged entries
                    // get a shorter set and show finish-all only to admin profiles.
                    if (amount >= 0 && amountTraded <= 0) {
                        boolean hedged = QuotationHelper.isPricingHedged(item);
                        if (hedged) {
                            expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE, 0, "改价", true));
                            expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_CURRENT_FINISH, 1, "结单", true));
                            if (UserManager.getInstance().getProfileSafely().isAdmin()) {
                                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_ALL, 2, "全部成交", true));
                            }
                        } else {
                            expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE, 0, "改价", true));
                            expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_PARTIAL, 1, "部分成交", true));
                            expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_ALL, 2, "全部成交", true));
                            expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_CURRENT_CANCEL, 3, "取消挂单", true));
                        }
                    } else {
                        boolean hedged = QuotationHelper.isPricingHedged(item);
                        if (hedged) {
                            expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_CURRENT_FINISH, 0, "结单", true));
                            if (UserManager.getInstance().getProfileSafely().isAdmin()) {
                                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_ALL, 1, "全部成交", true));
                            }
                        } else {
                            expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_PARTIAL, 0, "部分成交", true));
                            expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_ALL, 1, "全部成交", true));
                            expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_CURRENT_FINISH, 2, "结单", true));
                        }
                    }
                }

                break;
            }
            // While a cancel request is pending, refuse and agree cancel are shown with the note
            // and mark. A price update button is added only for in-market statuses with nothing
            // traded yet.
            case CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_WAITING_CONFIRM:
            case CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_ZERO:
            case CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_PARTIAL:
            case CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_FULL:
            case CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_UNKNOWN: {
                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_CANCEL_REFUSE, 0, "拒绝撤销", true));
                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_CANCEL_AGREE, 1, "同意撤销", true));
                populateStatusNote(true, "对方申请撤销点价");
                showOrderAlertMark(true);

                boolean inOrder = CommonEnums.PricingStatus.isInMarket(pricingStatus);

                double amount = StringUtils.parseNumber(item.getAmount());
                double amountTraded = StringUtils.parseNumber(item.getAmountTraded());
                if (inOrder && amount >= 0 && amountTraded <= 0) {
                    boolean hedged = QuotationHelper.isPricingHedged(item);
                    if (hedged) {
                        expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE, 2, "改价", true));
                    } else {
                        expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE, 2, "改价", true));
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Creates the fixed slot layout for an opposite page status: the plain view-order button
     * first, then untitled themed ACTION_UNSPECIFIC slots for bindActionButtonsForOpposite to
     * label. WAITING_CONFIRM gets two slots, CONFIRMED_AND_IN_ORDER four, and finished and
     * canceled pages none. Any other status leaves the parent empty.
     */
    private void setupActionButtonsForOpposite(ViewGroup expandParent, int pageStatus) {
        expandParent.removeAllViews();
        switch (pageStatus) {
            case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_TYPE_WAITING_CONFIRM: {
                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_VIEW, 0, "查看订单", false));
                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_UNSPECIFIC, 1, null, true));
                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_UNSPECIFIC, 2, null, true));
                break;
            }
            case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_CONFIRMED_AND_IN_ORDER: {
                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_VIEW, 0, "查看订单", false));
                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_UNSPECIFIC, 1, null, true));
                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_UNSPECIFIC, 2, null, true));
                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_UNSPECIFIC, 3, null, true));
                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_UNSPECIFIC, 4, null, true));
                break;
            }
            case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_FINISHED: {
                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_VIEW, 0, "查看订单", false));
                break;
            }
            case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_CANCELED: {
                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_VIEW, 0, "查看订单", false));
                break;
            }
            default: {
                break;
            }
        }
    }

    private void setupActionButtonsForOpposite(ViewGroup expandParent) {
        int pageStatus = mPageStatus;
        setupActionButtonsForOpposite(expandParent, pageStatus);
    }

    /**
     * Relabels the slots made by setupActionButtonsForOpposite for one item. The note and mark are
     * reset, every slot is hidden, and each updateActionView call then reveals one slot with its
     * action. Example: on CONFIRMED_AND_IN_ORDER, a hedged, untraded item on a non-admin profile
     * fills slots 0 and 1, while slots 2 and 3 stay hidden.
     */
    private void bindActionButtonsForOpposite(ViewGroup expandParent, PricingModel item) {
        populateStatusNote(false, null);
        showOrderAlertMark(false);
        int pageStatus = mPageStatus;
        int status = item.getStatus();
        boolean debug = false;
        if (pageStatus == PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_TYPE_WAITING_CONFIRM) {
            setActionViewVisible(expandParent, UiActionHelper.PricingActionListener.ACTION_VIEW);
            // On WAITING_CONFIRM, an item whose status is cancel applying gets refuse and agree
            // cancel in slots 0 and 1 instead of refuse and confirm, plus the note and mark.
            if (!CommonEnums.PricingStatus.isInCancelApplying(status)) {
                boolean hedged = QuotationHelper.isPricingHedged(item);
                boolean toHandle = false;
                if (!hedged || !toHandle) {
                    updateActionView(expandParent, 0, "拒绝", UiActionHelper.PricingActionListener.ACTION_REFUSE);
                    updateActionView(expandParent, 1, "确认挂单", UiActionHelper.PricingActionListener.ACTION_CONFIRM);
                }
            } else {
                populateStatusNote(true, "对方申请撤销点价");
                showOrderAlertMark(true);
                updateActionView(expandParent, 0, "拒绝撤销", UiActionHelper.PricingActionListener.ACTION_CANCEL_REFUSE);
                updateActionView(expandParent, 1, "同意撤销", UiActionHelper.PricingActionListener.ACTION_CANCEL_AGREE);
            }
        } else if (pageStatus == PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_CONFIRMED_AND_IN_ORDER) {
            setActionViewVisible(expandParent, UiActionHelper.PricingActionListener.ACTION_VIEW);

            if (!CommonEnums.PricingStatus.isInCancelApplying(status)) {
                // no cancel applying.
                OrderOrPricingPriceUpdateModel updatePriceStatus = item.getOrderOrPricingPriceUpdateModel();
                // Pending price change: slots 0 and 1 become refuse and agree change, and the note
                // shows the requested price.
                if (SHOW_UPDATE_PRICE_WHEN_APPLY_CANCEL && updatePriceStatus != null
                        && updatePriceStatus.getStatus() == CommonEnums.CommonApplyStatus.APPLYING) {

                    populateStatusNote(true, String.format("申请改价为%s", updatePriceStatus
                            .getApplyingPrice()));
                    updateActionView(expandParent, 0, "拒绝改价", UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE_REFUSE);
                    updateActionView(expandParent, 1, "同意改价", UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE_AGREE);
                } else {
                    // Same split as the rebuilt opposite set. Untraded entries fill up to four
                    // slots and traded ones up to three. Hedged entries fill fewer, with
                    // finish-all only for admin profiles.
                    double amount = StringUtils.parseNumber(item.getAmount());
                    double amountTraded = StringUtils.parseNumber(item.getAmountTraded());
                    if (amount >= 0 && amountTraded <= 0) {
                        if (debug) {
                            Log.d("STATUS_CONFIRMED_AND_IN_ORDER", "5个：取消挂单 for==>" + getPositionInAdapter());
                        }
                        boolean hedged = QuotationHelper.isPricingHedged(item);
                        if (hedged) {
                            updateActionView(expandParent, 0, "改价", UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE);
                            updateActionView(expandParent, 1, "结单", UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_CURRENT_FINISH);
                            if (UserManager.getInstance().getProfileSafely().isAdmin()) {
                                updateActionView(expandParent, 2, "全部成交", UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_ALL);
                            }
                        } else {
                            updateActionView(expandParent, 0, "改价", UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE);
                            updateActionView(expandParent, 1, "部分成交", UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_PARTIAL);
                            updateActionView(expandParent, 2, "全部成交", UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_ALL);
                            updateActionView(expandParent, 3, "取消挂单", UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_CURRENT_CANCEL);
                        }
                    } else {
                        if (debug) {
                            Log.d("STATUS_CONFIRMED_AND_IN_ORDER", "4个：取消挂单 for==>" + getPositionInAdapter());
                        }

                        boolean hedged = QuotationHelper.isPricingHedged(item);
                        if (hedged) {
                            updateActionView(expandParent, 0, "结单", UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_CURRENT_FINISH);
                            if (UserManager.getInstance().getProfileSafely().isAdmin()) {
                                updateActionView(expandParent, 1, "全部成交", UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_ALL);
                            }
                        } else {
                            updateActionView(expandParent, 0, "部分成交", UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_PARTIAL);
                            updateActionView(expandParent, 1, "全部成交", UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_ALL);
                            updateActionView(expandParent, 2, "结单", UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_CURRENT_FINISH);
                        }
                    }
                }
            } else {
                // now apply cancel
                if (debug) {
                    Log.d("STATUS_CONFIRMED_AND_IN_ORDER", "3个：对方申请撤销点价 for==>" + getPositionInAdapter());
                }
                // Cancel request pending: slots 0 and 1 hold refuse and agree cancel, and slot 2
                // gets price update when nothing is traded yet.
                populateStatusNote(true, "对方申请撤销点价");
                updateActionView(expandParent, 0, "拒绝撤销", UiActionHelper.PricingActionListener.ACTION_CANCEL_REFUSE);
                updateActionView(expandParent, 1, "同意撤销", UiActionHelper.PricingActionListener.ACTION_CANCEL_AGREE);
                double amount = StringUtils.parseNumber(item.getAmount());
                double amountTraded = StringUtils.parseNumber(item.getAmountTraded());
                if (amount >= 0 && amountTraded <= 0) {
                    boolean hedged = QuotationHelper.isPricingHedged(item);
                    if (hedged) {
                        updateActionView(expandParent, 2, "改价", UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE);
                    } else {
                        updateActionView(expandParent, 2, "改价", UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE);
                    }
                }

            }
        } else if (pageStatus == PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_FINISHED) {
            // Finished pages keep only the view-order button visible.
            setActionViewVisible(expandParent, UiActionHelper.PricingActionListener.ACTION_VIEW);
        }
    }

    /**
     * Builds the MY-page buttons from scratch for one status, and is used on STATUS_ALL pages.
     * Apply-cancel is added first when QuotationHelper allows it, and a pending cancel shows the
     * alert mark and note. For in-market statuses the price-update button is added unless a price
     * change is APPLYING; in that case the note shows the requested price, unless the cancel note
     * already holds that place. Traded amounts do not change the result here, so any in-market
     * item without a pending change gets the button.
     */
    protected void setupAndBindActionButtonsForMime(ViewGroup expandParent, PricingModel item, int pricingStatus) {
        expandParent.removeAllViews();
        populateStatusNote(false, null);
        showOrderAlertMark(false);
        boolean canApplyCancelOrder = QuotationHelper.canApplyCancelPricing(pricingStatus);
        if (canApplyCancelOrder) {
            expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_APPLY_CANCEL, 0, "申请撤单", true));
        }

        int pageStatus = mPageStatus;
        boolean isInCancelApplying = CommonEnums.PricingStatus.isInCancelApplying(pricingStatus);
        if (canApplyCancelOrder || isInCancelApplying) {
            if (isInCancelApplying) {
                showOrderAlertMark(true);
                populateStatusNote(true, "申请撤销中");
            }
        }

        boolean inOrder = CommonEnums.PricingStatus.isInMarket(pricingStatus);
        boolean showUpdatePrice = false;
        if (inOrder) {
            OrderOrPricingPriceUpdateModel updatePriceStatus = item.getOrderOrPricingPriceUpdateModel();
            if (SHOW_UPDATE_PRICE_WHEN_APPLY_CANCEL && updatePriceStatus != null && updatePriceStatus.getStatus()
                    == CommonEnums.CommonApplyStatus.APPLYING) {
                showUpdatePrice = false;
                if (!isInCancelApplying) {
                    showOrderAlertMark(true);
                    populateStatusNote(true, String.format("申请改价为%s", updatePriceStatus
                            .getApplyingPrice()));
                }
            } else {
                showUpdatePrice = true;
                if (showUpdatePrice) {
                    double amount = StringUtils.parseNumber(item.getAmount());
                    double amountTraded = StringUtils.parseNumber(item.getAmountTraded());
                    if (amount >= 0 && amountTraded <= 0) {
                        boolean hedged = QuotationHelper.isPricingHedged(item);
                        if (hedged) {
                            showUpdatePrice = true;
                        } else {
                            showUpdatePrice = true;
                        }
                    }
                }
            }
        }
        if (showUpdatePrice) {
            // Index 1 gives the button a left margin after the apply-cancel button; on its own it
            // takes index 0 and no margin.
            if (canApplyCancelOrder) {
                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE, 1, "改价", true));
            } else {
                expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE, 0, "改价", true));
            }
        }
    }

    /**
     * Delegates with the holder's own page status.
     */
    private void setupActionButtonsForMime(ViewGroup expandParent) {
        setupActionButtonsForMime(expandParent, mPageStatus);
    }

    /**
     * Adds the same three buttons for every page status, because pageStatus is not read: view
     * order, price update and apply cancel. bindActionButtonsForMime then shows or hides the last
     * two per item by their tags.
     */
    private void setupActionButtonsForMime(ViewGroup expandParent, int pageStatus) {
        expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_VIEW, 0, "查看订单", false));
        expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE, 1, "改价", true));
        expandParent.addView(createActionView(UiActionHelper.PricingActionListener.ACTION_APPLY_CANCEL, 2, "申请撤单", true));

    }

    /**
     * Shows or hides the buttons made by setupActionButtonsForMime for one item, finding them by
     * action tag. The apply-cancel button must exist, because it is used without a null check. It
     * is hidden when cancelling is neither allowed nor pending, hidden and disabled with the note
     * and mark while a cancel is pending, and shown enabled otherwise.
     */
    private void bindActionButtonsForMime(ViewGroup expandParent, PricingModel item) {
        populateStatusNote(false, null);
        showOrderAlertMark(false);
        int pageStatus = mPageStatus;
        int pricingStatus = item.getStatus();

        boolean canApplyCancelOrder = QuotationHelper.canApplyCancelPricing(pricingStatus);
        boolean isInCancelApplying = CommonEnums.PricingStatus.isInCancelApplying(pricingStatus);
        View actionCancel = UiActionHelper.PricingActionListener.findViewWithTag(expandParent, UiActionHelper.PricingActionListener.ACTION_APPLY_CANCEL);

        boolean inOrder = CommonEnums.PricingStatus.isInMarket(pricingStatus);
        if (!canApplyCancelOrder && !isInCancelApplying) {
            actionCancel.setVisibility(View.GONE);
        } else {
            if (isInCancelApplying) {
                showOrderAlertMark(true);
                populateStatusNote(true, "申请撤销中");
                actionCancel.setEnabled(false);
                actionCancel.setVisibility(View.GONE);
            } else {
                actionCancel.setVisibility(View.VISIBLE);
                actionCancel.setEnabled(true);
            }
        }


        boolean showUpdatePrice = false;
        // Price update is considered on CONFIRMED_AND_IN_ORDER pages or for in-market statuses. It
        // is hidden while a price change is APPLYING, and otherwise shown only when nothing is
        // traded yet. Example: amount "5" with traded "0" shows it; traded "2" hides it.
        if (pageStatus == PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_CONFIRMED_AND_IN_ORDER || inOrder) {
            OrderOrPricingPriceUpdateModel updatePriceStatus = item.getOrderOrPricingPriceUpdateModel();
            if (SHOW_UPDATE_PRICE_WHEN_APPLY_CANCEL && updatePriceStatus != null && updatePriceStatus.getStatus()
                    == CommonEnums.CommonApplyStatus.APPLYING) {
                showUpdatePrice = false;
                if (!isInCancelApplying) {
                    showOrderAlertMark(true);
                    populateStatusNote(true, String.format("申请改价为%s", updatePriceStatus
                            .getApplyingPrice()));
                }
            } else {
                showUpdatePrice = true;
                if (showUpdatePrice) {
                    double amount = StringUtils.parseNumber(item.getAmount());
                    double amountTraded = StringUtils.parseNumber(item.getAmountTraded());
                    if (amount >= 0 && amountTraded <= 0) {
                        boolean hedged = QuotationHelper.isPricingHedged(item);
                        if (hedged) {
                            showUpdatePrice = true;
                        } else {
                            showUpdatePrice = true;
                        }
                    } else {
                        showUpdatePrice = false;
                    }
                }
            }
        }


        View actionUpdatePrice = UiActionHelper.PricingActionListener.findViewWithTag(expandParent, UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE);

        if (actionUpdatePrice != null) {
            actionUpdatePrice.setVisibility(showUpdatePrice ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds one action button in code. Sizes are converted from dp to pixels and truncated by the
     * int cast, so at density 2.0 the 65dp width becomes 130px and the 28dp minimum height 56px.
     * Themed buttons use the rounded theme background with white text; the others use the stroked
     * background with the common text colour. The action tag is stored with setAction, and the
     * holder is the click listener, so onClick passes the press to the base holder.
     */
    private TextView createActionView(int tag, int index, String text, boolean themeBackground) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getContext()
                .getResources().getDisplayMetrics());
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getContext()
                .getResources().getDisplayMetrics());
        int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext()
                .getResources().getDisplayMetrics());
        int paddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getContext()
                .getResources().getDisplayMetrics());
        int paddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext()
                .getResources().getDisplayMetrics());

        TextView actionView = new AppCompatTextView(getContext());
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        int backgroundRes;
        int textColor;
        if (themeBackground) {
            backgroundRes = R.drawable.card_bg_round_theme_selector;
            textColor = R.color.colorWhite;
        } else {
            backgroundRes = R.drawable.cardBackgroundRectStrokeSelectorCommon;
            textColor = R.color.textColorCommon;
        }

        actionView.setText(text);
        actionView.setTextColor(ContextCompat.getColor(getContext(), textColor));
        actionView.setBackgroundResource(backgroundRes);
        actionView.setMinHeight(minHeight);
        actionView.setGravity(Gravity.CENTER);
        actionView.setIncludeFontPadding(false);
        actionView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        // These are LinearLayout params, so the left margin takes effect inside a LinearLayout
        // parent. The first button (index 0) gets no margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        if (index != 0) {
            lp.leftMargin = leftMargin;
        }
        actionView.setLayoutParams(lp);
        UiActionHelper.PricingActionListener.setAction(actionView, tag);
        actionView.setOnClickListener(this);
        return actionView;
    }

    /**
     * Decides from the status whether a row may expand. On STATUS_ALL pages, finished, canceled
     * and unknown statuses stay shut and every other status leaves true. On other pages, a fully
     * traded in-market status is first treated as finished-full, so it also stays shut. Example:
     * STATUS_IN_PRICING_MARKET_FULL may expand on a STATUS_ALL page but not on a status-filtered
     * one.
     */
    protected boolean shouldExpandItemLayout(PricingModel item) {
        boolean shouldExpand = true;
        int status = item.getStatus();
        if (PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_ALL == mPageStatus) {
            switch (status) {
                case CommonEnums.PricingStatus.STATUS_FINISHED_FULL:
                case CommonEnums.PricingStatus.STATUS_FINISHED_PARTIAL:
                case CommonEnums.PricingStatus.STATUS_FINISHED_UNKNOWN:
                case CommonEnums.PricingStatus.STATUS_CANCELED:
                case CommonEnums.PricingStatus.STATUS_UNKNOWN:
                    shouldExpand = false;
                    break;
                default:
                    if (mPageType == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY) {
                        if (CommonEnums.PricingStatus.isInMarket(status) && CommonEnums.PricingStatus
                                .isInCancelApplying(status)) {
                            shouldExpand = true;
                        }
                    } else if (mPageType == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_OPPOSITE) {
                    }
                    break;
            }
        } else {
            if (status == CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_FULL) {
                status = CommonEnums.PricingStatus.STATUS_FINISHED_FULL;
            }
            switch (status) {
                case CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_FULL:
                case CommonEnums.PricingStatus.STATUS_FINISHED_FULL:
                case CommonEnums.PricingStatus.STATUS_FINISHED_PARTIAL:
                case CommonEnums.PricingStatus.STATUS_FINISHED_UNKNOWN:
                case CommonEnums.PricingStatus.STATUS_CANCELED:
                case CommonEnums.PricingStatus.STATUS_UNKNOWN:
                    shouldExpand = false;
                    break;
                default:
                    break;
            }
        }
        return shouldExpand;
    }

    /**
     * Routes clicks; nothing happens while the adapter position is negative. Clicks on child
     * views, including the action buttons, go to the base holder. A click on the row itself goes
     * to the base holder when the row may not expand. Otherwise, unless an animation is running,
     * it toggles this row and collapses every other expanded row.
     */
    @Override
    public void onClick(View v) {
        int currentPosition = getPositionInAdapter();
        if (currentPosition >= 0) {
            if (v != this.itemView) {
                super.onClick(v);
                switch (v.getId()) {
                    case R.id.layout_expandable_parent:
                        break;
                }
            } else {
                PricingModel item = getItem();
                if (!shouldExpandItemLayout(item)) {
                    // onExpandableClick for wrong status
                    super.onClick(v);
                } else if (!mIsAnimating) {
                    int key;
                    boolean oldStatus;
                    if (mUsePositionState) {
                        key = getPositionInAdapter();
                        oldStatus = mExpandPositionState.get(key, false);
                    } else {
                        key = getItemKey(currentPosition, item);
                        oldStatus = mExpandIdState.get(key, false);
                    }
                    boolean toExpand = !oldStatus;


                    // Before expanding, the action parent is shifted right by the enclosing
                    // HorizontalScrollView's scroll offset, so the buttons start at the visible
                    // left edge. Example: scrollX 120 gives translationX 120px. The row must sit
                    // inside a HorizontalScrollView here, because the lookup result is used
                    // without a null check.
                    if (toExpand) {
                        HorizontalScrollView scrollView = getParentHorizontalScrollView(itemView);
                        int parentWidth = scrollView.getWidth();
                        int scrollX = scrollView.getScrollX();
                        // TODO: whether the view should be layout at right side
                        boolean onRight = false;
                        View actionParent = getView(R.id.layout_action_parent);
                        int itemWidth = itemView.getWidth();
                        if (onRight) {
                            int right = actionParent.getRight();
                            if (itemWidth > parentWidth) {
                                int tx = itemWidth - parentWidth - scrollX;
                                actionParent.setTranslationX(-tx);
                            }
                        } else {
                            int tx = scrollX;
                            actionParent.setTranslationX(tx);
                        }
                    }

                    // Order matters here. The other expanded keys are collected before the state
                    // is cleared. The state is cleared before the other rows are collapsed, so
                    // rebinds from notifyItemChanged read them as closed. This row's new value is
                    // written last, leaving it as the only entry in the map.
                    mIsAnimating = true;
                    ExpandableLayout expandableLayout = (ExpandableLayout) getView(R.id.pricing_item_expandable_layout);
                    expandableLayout.toggleExpansion();
                    if (mUsePositionState) {
                        mExpandedPositions.clear();
                        getExpandedPositions(mExpandPositionState, mExpandedPositions, currentPosition);
                        mExpandPositionState.clear();
                        collapseItemsForPositions(mExpandedPositions);
                        mExpandPositionState.put(key, toExpand);
                    } else {
                        mExpandedIds.clear();
                        getExpandedIds(mExpandIdState, mExpandedIds, key);
                        mExpandIdState.clear();
                        collapseItemsForIds(mExpandedIds);
                        mExpandIdState.put(key, toExpand);
                    }

                    // Clears the shared animating flag after the platform short animation time,
                    // posted on the clicked row view.
                    v.postDelayed(mSetAnimatingRunnable, mConfigShortAnimTime);


                }
            }
        }
    }

    /**
     * Walks up the parent chain recursively and returns the nearest HorizontalScrollView ancestor.
     * It returns null for a null view, or when a non-View parent such as the window root is
     * reached first.
     */
    static HorizontalScrollView getParentHorizontalScrollView(@Nullable View view) {
        if (view == null) {
            return null;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof HorizontalScrollView) {
            return (HorizontalScrollView) parent;
        } else if (parent instanceof View) {
            return getParentHorizontalScrollView((View) parent);
        } else {
            return null;
        }
    }

    /**
     * Collapses rows listed by item key. Visible rows other than this one are collapsed in place
     * and removed from the list. Leftover keys belong to rows with no visible holder, so their
     * positions are looked up and notifyItemChanged has the adapter rebind them from the already
     * cleared state. Keys whose position is not found (-1) are skipped.
     */
    protected void collapseItemsForIds(List<Integer> expandedIds) {
        RecyclerView recyclerView = RecyclerViewAdapterUtils.getParentRecyclerView(itemView);
        if (recyclerView != null) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (child != null && child != itemView) {
                    AbsItemViewHolder viewHolder = (AbsItemViewHolder) RecyclerViewAdapterUtils
                            .getViewHolder(child);
                    if (viewHolder != null && viewHolder != this) {
                        int position = viewHolder.getAdapterPosition();
                        // The key is computed both through the adapter and from the holder's own
                        // item. The assert runs only when Java assertions are enabled.
                        int key = getItemKey(position);
                        int itemKey = getItemKey(position, (PricingModel) viewHolder.getItem());
                        assert key == itemKey : key + ";" + itemKey;
                        if (expandedIds.contains(key)) {
                            ExpandableLayout expandableLayout1 = (ExpandableLayout) viewHolder
                                    .getView(R.id.pricing_item_expandable_layout);
                            expandableLayout1.setExpanded(false, true);
                            // Integer.valueOf makes remove act on the value; remove(int) would
                            // drop the element at that index instead.
                            expandedIds.remove(Integer.valueOf(key));
                        }
                    }
                }
            }
            if (expandedIds.size() > 0) {
                // remaining items in the expanded list have no holder
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                for (int id : expandedIds) {
                    int p = getItemPosition(id);
                    if (p >= 0) {
                        adapter.notifyItemChanged(p);
                    }
                }
            }
        }
    }

    /**
     * Same as collapseItemsForIds but with adapter positions as keys, so leftover positions are
     * notified directly without a lookup.
     */
    protected void collapseItemsForPositions(List<Integer> expandedPositions) {
        RecyclerView recyclerView = RecyclerViewAdapterUtils.getParentRecyclerView(itemView);
        if (recyclerView != null) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (child != null && child != itemView) {
                    AbsItemViewHolder viewHolder = (AbsItemViewHolder) RecyclerViewAdapterUtils
                            .getViewHolder(child);
                    if (viewHolder != null && viewHolder != this) {
                        int position = viewHolder.getAdapterPosition();
                        if (expandedPositions.contains(position)) {
                            ExpandableLayout expandableLayout1 = (ExpandableLayout) viewHolder
                                    .getView(R.id.pricing_item_expandable_layout);
                            expandableLayout1.setExpanded(false, true);
                            expandedPositions.remove(Integer.valueOf(position));
                        }
                    }
                }
            }
            if (expandedPositions.size() > 0) {
                // remaining items in the expanded list have no holder
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                for (int p : expandedPositions) {
                    adapter.notifyItemChanged(p);
                }
            }
        }
    }

    /**
     * Adds every expanded key except excludePosition to the container. The loop bound comes from
     * mExpandPositionState while the entries come from the argument, so callers must pass that
     * same array, as onClick does.
     */
    protected void getExpandedPositions(SparseBooleanArray expandPositionState, List<Integer> container, int excludePosition) {
        int size = mExpandPositionState.size();
        for (int i = 0; i < size; i++) {
            int p = expandPositionState.keyAt(i);
            if (p != excludePosition) {
                boolean isExpand = expandPositionState.valueAt(i);
                if (isExpand) {
                    container.add(p);
                }
            }
        }
    }

    /**
     * Translates each expanded id to its current position through getItemPosition. An id no longer
     * in the adapter maps to -1 and is still added, unless excludePosition is -1.
     */
    protected void getExpandedPositionsForIdState(SparseBooleanArray expandIdState, List<Integer> container,
                                                  int excludePosition) {
        int size = expandIdState.size();
        for (int i = 0; i < size; i++) {
            int id = expandIdState.keyAt(i); // id
            int p = getItemPosition(id);
            if (p != excludePosition) {
                boolean isExpand = expandIdState.valueAt(i);
                if (isExpand) {
                    container.add(p);
                }
            }
        }
    }

    /**
     * Collects ids marked expanded, skipping excludedId; keys stored as false are left out.
     */
    protected void getExpandedIds(SparseBooleanArray expandIdState, List<Integer> container,
                                  int excludedId) {
        int size = expandIdState.size();
        for (int i = 0; i < size; i++) {
            int id = expandIdState.keyAt(i); // id
            if (id != excludedId) {
                boolean isExpand = expandIdState.valueAt(i);
                if (isExpand) {
                    container.add(id);
                }
            }
        }
    }

    /**
     * Finds the first position whose item key equals id by scanning the whole adapter and hashing
     * each key, so the cost grows with the item count. Two keys with the same hash resolve to the
     * lower position. Returns -1 when there is no parent RecyclerView, when the adapter is not a
     * RecyclerViewArrayAdapter, or when nothing matches.
     */
    protected int getItemPosition(int id) {
        RecyclerView recyclerView = RecyclerViewAdapterUtils.getParentRecyclerView(itemView);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            int count = adapter.getItemCount();
            if (adapter instanceof RecyclerViewArrayAdapter) {
                for (int i = 0; i < count; i++) {
                    // TODO: bad performance
                    PricingModel item = (PricingModel) ((RecyclerViewArrayAdapter) adapter).getItem(i);
                    int key = getItemKey(i, item);
                    if (key == id) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * The key is the hash of item.getKey() when that is non-empty, and the item's own hashCode
     * otherwise; the position argument is not used. Distinct key strings with equal hashes share
     * one expansion entry.
     */
    protected int getItemKey(int position, PricingModel item) {
        String id = item.getKey();
        return !TextUtils.isEmpty(id) ? id.hashCode() : item.hashCode();
    }

    /**
     * Looks up the item at that adapter position and keys it as above. Returns -1 when the row has
     * no parent RecyclerView or the adapter is not a RecyclerViewArrayAdapter.
     */
    protected int getItemKey(int adapterPosition) {
        int key = -1;
        RecyclerView recyclerView = RecyclerViewAdapterUtils.getParentRecyclerView(itemView);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            int count = adapter.getItemCount();
            if (adapter instanceof RecyclerViewArrayAdapter) {
                PricingModel item = (PricingModel) ((RecyclerViewArrayAdapter) adapter).getItem
                        (adapterPosition);
                key = getItemKey(adapterPosition, item);
            }
        }
        return key;
    }


    /**
     * Maps each item to a UI type equal to its pricing status; every status reaches the default
     * branch and returns itself.
     */
    public static class UIItemMapper extends RecyclerViewHelper.DelegateUIItemMapper<PricingModel> {

        @Override
        public int getUiItemType(int position, PricingModel item) {
            int status = item.getStatus();
            switch (status) {
                default:
                    return status;
            }
        }
    }

}
