/*
 * Binds domain models (companies, futures instruments, quotations, orders, contracts, pickup
 * letters and checkups) to RecyclerView rows, and adds a small private list adapter, a
 * RecyclerView for nested scrolling and an instrument-holder interface. Each holder extends
 * AbsItemViewHolder: the constructor inflates a layout and registers clickable ids and a listener,
 * onItemViewCreated looks up views, and onBindView fills them, mostly through QuotationHelper and
 * DateHelper. The futures and quotation holders implement PriceRefreshHelper.InstrumentHolder.
 * Their getInstrument gives the symbol to watch, and onInstrumentUpdate writes the pushed price
 * into the bound model and redraws only when a compared value changed. ScrollableRecycler decides
 * once per gesture whether its parent may intercept the touch stream.
 */
package com.gallanex.app.store.presenter.ui.base.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.entity.futures.AutoInstrumentEntity;
import com.gallanex.app.store.data.entity.futures.InstrumentEntity;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.CommonEnums.QuotationEvaluationType;
import com.gallanex.app.store.domain.model.common.CommonEnums.QuotationStatus;
import com.gallanex.app.store.domain.model.common.CommonEnums.QuotationType;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.PriceInstrumentInterface;
import com.gallanex.app.store.domain.model.letter.CheckupModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.quotation.SingleProductQuotationModel;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;
import com.gallanex.app.store.presenter.data.helper.PriceRefreshHelper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.futures.FuturesStyleHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.widget.DirectionMotionChecker;
import com.gallanex.app.store.widget.ParentRecyclerView;

import java.util.List;

/**
 * Holds only static nested classes and keeps no state of its own, so each holder is created
 * directly, for example as new ItemHolders.BaseContractItemHolder(parent, listener).
 */
public class ItemHolders {

    /**
     * Company row that can show a one-letter index header above the name. Whether this instance
     * shows the header is fixed at construction and never changed, so a recycled holder keeps the
     * same header choice for every item bound to it.
     */
    public static class CompanyItemViewHolder extends AbsItemViewHolder<CompanyModel> {
        private TextView mIndexView;
        private boolean mIsSepItem;

        /**
         * Uses the default company layout with header. The second constructor accepts any layout,
         * which may leave out the index view.
         */
        public CompanyItemViewHolder(ViewGroup parent, int[] clickableIds, RecyclerViewArrayAdapter.OnItemEventListener<CompanyModel> responsor, boolean isSepItem) {
            super(parent, R.layout.layout_item_company_with_header, clickableIds, responsor);
            mIsSepItem = isSepItem;
        }

        public CompanyItemViewHolder(ViewGroup parent, int layout, int[] clickableIds, RecyclerViewArrayAdapter.OnItemEventListener<CompanyModel> responsor, boolean isSepItem) {
            super(parent, layout, clickableIds, responsor);
            mIsSepItem = isSepItem;
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            // May be null when the layout has no index view, which is why every later use of
            // mIndexView is guarded.
            mIndexView = getView(R.id.tv_company_index);
            if (mIndexView != null) {
                // Clicks on the header letter reach this holder's onClick, and the override below
                // drops them so they never count as a click on the company item.
                mIndexView.setOnClickListener(this);
            }
            // Logo and action views are hidden for every company row. Both ids must exist in the
            // inflated layout because their lookups are used without a null check.
            getView(R.id.iv_company_logo).setVisibility(View.GONE);
            getView(R.id.tv_company_action).setVisibility(View.GONE);
        }

        @Override
        protected void onBindView(CompanyModel item) {
            getAdapterPosition();
            if (mIndexView != null) {
                if (mIsSepItem) {
                    mIndexView.setVisibility(View.VISIBLE);
                    // Shows the first character of the pinyin, for example "beijing" gives "b". An
                    // empty pinyin throws StringIndexOutOfBoundsException and a null pinyin throws
                    // NullPointerException, so separator items need a non-empty pinyin.
                    mIndexView.setText(item.getPinyin().substring(0, 1));
                } else {
                    mIndexView.setVisibility(View.GONE);
                }
            }
            setText(R.id.tv_company_name, item.getName());
        }

        @Override
        public void onClick(View v) {
            // Only clicks from views other than the index header are passed to the base class,
            // which reports them to the item listener.
            if (v != mIndexView) {
                super.onClick(v);
            }
        }
    }

    /**
     * Abstract base for futures instrument rows. It binds only the up/down colors, and subclasses
     * add the texts. It registers as a PriceRefreshHelper.InstrumentHolder so that pushed prices
     * update the bound FutureInstrument in place.
     */
    public abstract static class BaseInstrumentItemHolder<T extends FutureInstrument> extends AbsItemViewHolder<T> implements PriceRefreshHelper.InstrumentHolder {
        protected TextView textViewName;
        protected TextView textViewPrice;
        protected TextView textViewExchangeAmount;
        protected TextView textViewUpDown;

        public BaseInstrumentItemHolder(ViewGroup parent, int layout, int[] clickableIds, RecyclerViewArrayAdapter.OnItemEventListener<T> responder) {
            super(parent, layout, clickableIds, responder);
        }

        @Override
        public void onItemViewCreated() {
            // A subclass layout may omit any of these four ids, so each field can be null and
            // every use is null-checked. This override does not call super.onItemViewCreated.
            textViewName = (TextView) itemView.findViewById(R.id.futures_item_name);
            textViewPrice = (TextView) itemView.findViewById(R.id.futures_item_current_price);
            textViewExchangeAmount = (TextView) itemView.findViewById(R.id.futures_item_exchange_amount);
            textViewUpDown = (TextView) itemView.findViewById(R.id.futures_item_exchange_up_down);
        }

        @Override
        protected void onBindView(FutureInstrument instrument) {
            // A price that is unknown counts as up, so only a known downward move uses the down
            // color.
            boolean toUp = FuturesStyleHelper.isInstrumentPriceUpOrUnknown(instrument);

            // The same color goes on price, up/down and exchange amount. The name keeps the color
            // from its layout.
            int color = getFutureUpDownColor(toUp);
            if (textViewPrice != null) {
                textViewPrice.setTextColor(color);
            }
            if (textViewUpDown != null) {
                textViewUpDown.setTextColor(color);
            }
            if (textViewExchangeAmount != null) {
                textViewExchangeAmount.setTextColor(color);
            }
        }

        @Override
        public String getInstrument() {
            // The symbol serves as the subscription key. It is null while no item is bound, and
            // then no price is requested for this row.
            FutureInstrument instrument = (FutureInstrument) getItem();
            return instrument != null ? instrument.getSymbol() : null;
        }

        @Override
        public void onInstrumentUpdate(PriceInstrumentInterface entity) {
            // Only AutoInstrumentEntity updates are applied. Other PriceInstrumentInterface
            // implementations are ignored, and the item is left unchanged.
            if (entity instanceof AutoInstrumentEntity) {
                AutoInstrumentEntity newItem = (AutoInstrumentEntity) entity;
                FutureInstrument item = (FutureInstrument) getItem();
                if (item != null) {
                    // isUiUpdate reads the old volume, open interest and up/down from the item, so
                    // it has to run before updateInstrumentPrice copies the new values into that
                    // same item.
                    boolean uiUpdate = isUiUpdate(item, newItem);
                    FuturesDataHelper.updateInstrumentPrice(item, newItem);
                    if (uiUpdate) {
                        // A full rebind lets subclass onBindView refresh their texts as well as
                        // the colors set here.
                        onBindView(item);
                    }
                }

            }
        }

        /**
         * Returns true when volume, open interest or up/down is null on the item or differs from
         * the update. Example: item volume "100" and update volume "120" gives true. When all
         * three are equal the row is not redrawn, even if the price alone changed.
         */
        protected boolean isUiUpdate(FutureInstrument item, AutoInstrumentEntity entity) {
            String volume = item.getVolume();
            item.getAddPosition();
            String openInterest = item.getOpenInterest();
            String upDown = item.getUpDown();
            return volume == null || (volume != null && !volume.equals(entity.volume()))
                    || openInterest == null || (openInterest != null && !openInterest.equals(entity.openInterest()))
                    || upDown == null || (upDown != null && !upDown.equals(entity.upDown()));
        }

        /**
         * Null or empty text is shown as "--", and a missing view is skipped, so optional fields
         * in subclass layouts can be set without checks.
         */
        protected void setText(TextView tv, String text) {
            if (tv != null) {
                if (TextUtils.isEmpty(text)) {
                    tv.setText("--");
                } else {
                    tv.setText(text);
                }
            }
        }

        @Override
        protected boolean longClickEnable() {
            return true;
        }


        @Override
        protected boolean clickEnable() {
            return super.clickEnable();
        }

        /**
         * Cached per holder, with 0 meaning not loaded yet. If a resolved color is itself 0, both
         * are looked up again on every call.
         */
        private int mFutureUpColor;
        private int mFutureDownColor;

        /**
         * Loads the up and down colors together on first use from the item view's context, then
         * returns the one that matches toUp.
         */
        protected int getFutureUpDownColor(boolean toUp) {
            Context context = itemView.getContext();
            if (mFutureUpColor == 0 || mFutureDownColor == 0) {
                mFutureUpColor = FuturesStyleHelper.getFuturesColor(context, true);
                mFutureDownColor = FuturesStyleHelper.getFuturesColor(context, false);
            }
            return toUp ? mFutureUpColor : mFutureDownColor;
        }

    }


    /**
     * Quotation row in one of two layouts: mall, or the user's own list. mIsMallType controls
     * premium visibility and whether the publisher is shown. Pricing quotations subscribe to their
     * pivot instrument so the displayed final price follows live prices.
     */
    public static class BaseQuotationItemHolder<T extends QuotationModel> extends AbsItemViewHolder<T> implements PriceRefreshHelper.InstrumentHolder {

        static final boolean TEST = false;

        private boolean mIsMallType;

        public BaseQuotationItemHolder(ViewGroup parent, int[] clickableIds, int layout, RecyclerViewArrayAdapter.OnItemEventListener<T> responder) {
            super(parent, layout, clickableIds, responder);
        }

        /**
         * The isMailType argument picks the mall layout and sets mIsMallType. The layout-taking
         * constructor leaves the flag false, so those rows act as user type.
         */
        public BaseQuotationItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<T> responder, boolean isMailType) {
            super(parent, isMailType ? R.layout.layout_item_quotation_mall_v2 : R.layout.layout_item_quotation_user, null, responder);
            mIsMallType = isMailType;
        }

        @Override
        protected void onBindView(T item) {
            setText(R.id.tv_quotation_name_or_product_name, item.getProductCategoryName());
            setText(R.id.tv_quotation_product_attrs, QuotationHelper.getQuotationProductAttributeFullName(item));
            setText(R.id.tv_quotation_amount, QuotationHelper.getQuotationAmount(item));

            // A quotation published by the current user or their company always shows its premium,
            // whatever the item's own visibility flag says.
            boolean isPremiumVisible = QuotationHelper.isPublishedByMeOrMyCompany(item) ?
                    true : item.isPremiumVisible();

            // Mall rows respect premium visibility in the price explanation. User rows always pass
            // true and show it.
            if (mIsMallType) {
                setText(R.id.tv_quotation_price_explanation, QuotationHelper.getQuotationPriceExplanation(item, false, isPremiumVisible));
            }else {
                setText(R.id.tv_quotation_price_explanation, QuotationHelper.getQuotationPriceExplanation(item, false, true));
            }


            TextView tvStatus = getView(R.id.tv_quotation_status);
            TextView tvPrice = getView(R.id.tv_quotation_price);
            QuotationStatus status = item.getStatus();
            Context context = itemView.getContext();
            // Only STATUS_ON_SALE gets the active color. Every other status, null included, colors
            // status and price as inactive.
            if (status == QuotationStatus.STATUS_ON_SALE) {
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorQuotationActive));
                tvPrice.setTextColor(ContextCompat.getColor(context, R.color.colorQuotationActive));
            } else {
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorQuotationInactive));
                tvPrice.setTextColor(ContextCompat.getColor(context, R.color.colorQuotationInactive));
            }
            QuotationEvaluationType evaluationType = item.getEvaluationType();
            String statusString = QuotationHelper.getEnumName(item.getQuotationType(), status);
            tvStatus.setText(statusString);

            // Any evaluation type other than exact price shows instrument price combined with
            // premium. The exact-price branch uses the item's own price instead.
            if (evaluationType != QuotationEvaluationType.TYPE_EXACT_PRICE) {
                // If no live price has arrived yet, the cached price for the pivot instrument is
                // written into the item. Later binds and updates then start from that value rather
                // than from null.
                if (item.getInstrumentPrice() == null) {
                    String price = FuturesDataHelper.getInstance().readInstrumentPriceFromCache(item.getPivotInstrument());
                    item.setInstrumentPrice(price);
                }
                String finalPrice;
                if (mIsMallType){
                    finalPrice = QuotationHelper.getFinalInstrumentPrice(isPremiumVisible, item.getInstrumentPrice(), item.getPremium());
                }else {
                    finalPrice = QuotationHelper.getFinalInstrumentPrice(true, item.getInstrumentPrice(), item.getPremium());
                }

                tvPrice.setText(QuotationHelper.fixQuotationPrice(finalPrice));
            } else {
                item.getPivotMarket();
                // Single-product quotations use helper-prepared display text for their pivot
                // market. Other exact-price quotations show the exact price formatted by
                // fixQuotationPrice.
                if (item instanceof SingleProductQuotationModel) {
                    CharSequence preParsedText = QuotationHelper.getDisplayFinalPriceForPivotMarket(item);
                    tvPrice.setText(preParsedText);
                } else {
                    tvPrice.setText(QuotationHelper.fixQuotationPrice(item.getExactPrice()));

                }
            }
            if (mIsMallType){
                setText(R.id.tv_quotation_publisher, QuotationHelper.getQuotationPublisher(item));
            }

            QuotationType quotationType = item.getQuotationType();
            int markColor;
            // BILL quotations get the "购" mark on the seller primary color. Every other type, null
            // included, gets "售" on the buyer light color.
            if (quotationType == QuotationType.BILL) {
                setText(R.id.tv_quotation_dir_mark, "购");
                markColor = ContextCompat.getColor(context, R.color.sellerColorPrimary);
            } else {
                setText(R.id.tv_quotation_dir_mark, "售");
                markColor = ContextCompat.getColor(context, R.color.buyerColorPrimaryLight);
            }
            setBackgroundColor(R.id.tv_quotation_dir_mark, markColor);

        }

        @Override
        public String getInstrument() {
            QuotationModel quotationModel = (QuotationModel) getItem();
            // Only TYPE_PRICING quotations return a pivot instrument to subscribe to. Exact-price
            // and other types return null and get no pushes, as does a holder with no item.
            if (quotationModel == null || QuotationEvaluationType.TYPE_PRICING == quotationModel.getEvaluationType()) {
                return quotationModel != null ? quotationModel.getPivotInstrument() : null;
            }
            return null;
        }

        @Override
        public void onInstrumentUpdate(PriceInstrumentInterface entity) {
            QuotationModel quotationModel = (QuotationModel) getItem();
            if (quotationModel != null) {
                // The comparison must run before the new price overwrites the item's instrument
                // price, or a change could not be detected.
                boolean isUiUpdate = isUiUpdate(quotationModel, entity);
                // The new price is stored even when the row is not redrawn, so the next bind shows
                // it.
                quotationModel.setInstrumentPrice(entity.getPrice());
                if (isUiUpdate) {
                    updateUi(quotationModel);
                }
            }
        }

        /**
         * Redraws only the price text. Status, colors and marks keep their last bound values.
         * Unlike onBindView, the mall branch takes isPremiumVisible straight from the item,
         * without the published-by-me override.
         */
        void updateUi(QuotationModel item) {
            TextView tvPrice = getView(R.id.tv_quotation_price);
            QuotationEvaluationType evaluationType = item.getEvaluationType();
            if (evaluationType != QuotationEvaluationType.TYPE_EXACT_PRICE) {
                String finalPrice;
                if (mIsMallType) {
                    finalPrice = QuotationHelper.getFinalInstrumentPrice(item.isPremiumVisible(), item.getInstrumentPrice(), item.getPremium());
                }else {
                    finalPrice = QuotationHelper.getFinalInstrumentPrice(true, item.getInstrumentPrice(), item.getPremium());
                }
                tvPrice.setText(QuotationHelper.fixQuotationPrice(finalPrice));
            } else {
                tvPrice.setText(QuotationHelper.fixQuotationPrice(item.getExactPrice()));

            }
        }

        /**
         * True when the update carries no price or a price different from the stored one. Example:
         * stored "3500" and update "3510" gives true, while "3500" and "3500" gives false. A null
         * update price also counts as a change and is then stored as null.
         */
        protected boolean isUiUpdate(QuotationModel item, PriceInstrumentInterface entity) {
            return entity.getPrice() == null ||
                    (entity.getPrice() != null && !entity.getPrice().equals(item.getInstrumentPrice()));
        }

    }

    /**
     * Order row. Its layout is chosen from the evaluation type: exact-price or pricing layout.
     * Type and direction given to the constructor override those read from each item. It
     * implements InstrumentHolder without subscribing, because getInstrument returns null.
     */
    public static class BaseOrderItemHolder<T extends OrderModel> extends AbsItemViewHolder<T> implements PriceRefreshHelper.InstrumentHolder {

        private CommonEnums.OrderEvaluationType mQuotationEvaluationType;
        private CommonEnums.ExchangeDirection mExchangeDirection;

        /**
         * With a layout passed in, neither override field is set, so type and direction come from
         * each bound item.
         */
        public BaseOrderItemHolder(ViewGroup parent, int[] clickableIds, int layout, RecyclerViewArrayAdapter.OnItemEventListener<T> responder) {
            super(parent, layout, clickableIds, responder);
        }

        /**
         * Direction is not given here, so it is derived from each item while the evaluation type
         * stays fixed.
         */
        public BaseOrderItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<T> responder, CommonEnums.OrderEvaluationType evaluationType) {
            super(parent, evaluationType == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE ?
                    R.layout.layout_item_order_exact : R.layout.layout_item_order_pricing, null, responder);
            mQuotationEvaluationType = evaluationType;
        }

        public BaseOrderItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<T> responder, CommonEnums.OrderEvaluationType evaluationType, CommonEnums.ExchangeDirection direction) {
            super(parent, evaluationType == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE ?
                    R.layout.layout_item_order_exact : R.layout.layout_item_order_pricing, null, responder);
            mExchangeDirection = direction;
            mQuotationEvaluationType = evaluationType;
        }


        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override
        public void onItemViewCreated(int viewType) {
            super.onItemViewCreated(viewType);
        }

        @Override
        protected void onBindView(T item) {
            Context context = itemView.getContext();

            // Common fields run first. They put getExactOrPricingPrice into the price view, and
            // the type-specific step below may then overwrite it, so swapping the order would lose
            // the specific price.
            populateOrderFieldsCommon(context, item);

            // Types other than pricing, delayed pricing or exact price keep only the common
            // fields.
            CommonEnums.OrderEvaluationType evaluationType = getEvaluationType(item);
            if (evaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING || evaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED) {
                populatePricingOrderFields(context, item);
            } else if (evaluationType == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
                populateNormalOrderFields(context, item);
            }
        }

        /**
         * Three states: null shows the exact price, true shows the final price labelled "价格: ",
         * false shows the premium labelled "升贴水: ". It belongs to each instance and starts as
         * null.
         */
        protected Boolean sShowFinalPriceForPricingItem = null;


        protected void populateNormalOrderFields(Context context, T item) {
            // For exact-price orders this replaces the common step's price text with
            // QuotationHelper's exact price.
            setText(R.id.tv_order_price_or_base_price, QuotationHelper.getExactPrice(item));
        }

        protected void populatePricingOrderFields(Context context, T item) {
            // Pricing layouts also show the traded amount and the pivot instrument name.
            setText(R.id.tv_order_amount_traded, QuotationHelper.getOrderAmountTraded(item, false));
            setText(R.id.tv_order_pivot_instrument, item.getPivotInstrumentName());

            if (sShowFinalPriceForPricingItem == null) {
                setText(R.id.tv_order_price_or_base_price, QuotationHelper.getExactPrice(item));
            } else {
                if (sShowFinalPriceForPricingItem) {
                    boolean isPriceUpdated = false;
                    // Only MultipleProductsOrderModel can report an updated price. Every other
                    // order type counts as not updated.
                    if (item instanceof MultipleProductsOrderModel) {
                        isPriceUpdated = ((MultipleProductsOrderModel) item).isPriceUpdated();
                    }

                    setTextSafely(R.id.tv_order_price_or_base_price_hint, "价格: ", false);
                    if (!isPriceUpdated) {
                        setText(R.id.tv_order_price_or_base_price, QuotationHelper.getExactOrBasePrice(item));
                    } else {
                        // The amended price is marked and colored red across its full length. For
                        // example, "3500" becomes "3500(修改后)".
                        String value = String.format("%s(修改后)", QuotationHelper.getExactOrBasePrice(item));
                        setText(R.id.tv_order_price_or_base_price, StringStyleHelper.color(value, 0, value.length(), ContextCompat.getColor(getContext(), R.color.colorRed)));
                    }
                } else {
                    setTextSafely(R.id.tv_order_price_or_base_price_hint, "升贴水: ", false);
                    setText(R.id.tv_order_price_or_base_price, QuotationHelper.getPremium(item));
                }
            }
            // The pricing-status badge is drawn only from this pricing path. populatePricingStatus
            // also checks the type again before it draws.
            populatePricingStatus(context, item);
        }

        protected void populateOrderFieldsCommon(Context context, T item) {
            CommonEnums.ExchangeDirection exchangeDirection = getExchangeDirection(item);

            int markColor;
            // BUY shows "采购" on the buyer light color. SELL, null or anything else shows "销售" on
            // the seller primary color.
            if (exchangeDirection == CommonEnums.ExchangeDirection.BUY) {
                setText(R.id.tv_order_mark, "采购");
                markColor = ContextCompat.getColor(context, R.color.buyerColorPrimaryLight);
            } else {
                setText(R.id.tv_order_mark, "销售");
                markColor = ContextCompat.getColor(context, R.color.sellerColorPrimary);
            }
            setBackgroundColor(R.id.tv_order_mark, markColor);
            setText(R.id.tv_order_amount, QuotationHelper.getOrderAmount(item, false));
            setText(R.id.tv_order_product, QuotationHelper.getOrderProductAndAttributesFullName(item));
            setText(R.id.tv_order_exchange_company, QuotationHelper.getExchangePartnerCompanyName(item));
            // Default price text that the type-specific step may replace later in the same bind.
            setText(R.id.tv_order_price_or_base_price, item.getExactOrPricingPrice());
            populateOrderStatus(context, item);

            populateOrderCreator(context, item);
        }

        protected void populateOrderCreator(Context context, T item) {
            // Creation time is shown to the second. Contract and letter rows show only the date.
            setText(R.id.tv_order_created_at, DateHelper.formatDate(item.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
            setText(R.id.tv_order_creator, QuotationHelper.getOrderCreatorFullName(item));
        }

        protected void populateOrderStatus(Context context, T item) {
            CommonEnums.OrderStatus status = item.getStatus();
            TextView tvStatus = getView(R.id.tv_order_status);

            // Waiting and confirmed orders get the active color, finished and contracted the
            // finished color. Cancelled, null and any other status get the cancelled color.
            if (status == CommonEnums.OrderStatus.WAITING_CONFIRM || status == CommonEnums.OrderStatus.CONFIRMED_AND_IN_ORDER) {
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorOrderActive));
            } else if (status == CommonEnums.OrderStatus.FINISHED || status == CommonEnums.OrderStatus.CONTRACTED) {
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorOrderFinished));
            } else if (status == CommonEnums.OrderStatus.CANCELED) {
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorOrderCancelled));
            } else {
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorOrderCancelled));
            }
            String statusString = QuotationHelper.getOrderStatusString(item);
            tvStatus.setText(statusString);

        }

        /**
         * Shows a badge with trade progress on pricing orders. A finished order takes text from
         * the helper and a complete or partial background. An ongoing order maps a transaction
         * code to a label and background. Any other status hides the badge.
         */
        protected void populatePricingStatus(Context context, T item) {
            CommonEnums.OrderEvaluationType evaluationType = getEvaluationType(item);
            if (evaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING || evaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED) {
                CommonEnums.OrderStatus status = item.getStatus();
                CommonEnums.PricingOrderFinishedStatus finishedStatus = item.getOrderFinishedStatus();

                boolean isVisible = false;
                String pricingStatusText = null;
                int pricingStatusBgRes = 0;
                if (status == CommonEnums.OrderStatus.FINISHED) {
                    pricingStatusText = QuotationHelper.getOnGoingFinishedPricingOrderStatus(item);
                    if (pricingStatusText != null) {
                        isVisible = true;
                        // Switching on a null finishedStatus throws NullPointerException. A
                        // finished order whose helper returns text must therefore carry a finished
                        // status. Any value other than COMPLETE is drawn as partial.
                        switch (finishedStatus) {
                            case COMPLETE:
                                pricingStatusBgRes = R.color.bgColorOrderTransactionComplete;
                                break;
                            default:
                                pricingStatusBgRes = R.color.bgColorOrderTransactionPartial;
                                break;
                        }
                    }
                } else if (status == CommonEnums.OrderStatus.CONFIRMED_AND_IN_ORDER || status == CommonEnums.OrderStatus.WAITING_CONFIRM || status == CommonEnums.OrderStatus.CONTRACTED) {
                    Integer pricingOrderTransactionStatus;
                    if (status == CommonEnums.OrderStatus.WAITING_CONFIRM) {
                        // An order still waiting for confirmation is shown as code 0 (no trade)
                        // without asking the helper.
                        pricingOrderTransactionStatus = 0;
                    } else {
                        pricingOrderTransactionStatus = QuotationHelper.getOnGoingPricingOrderTransactionStatus(item);
                    }
                    if (pricingOrderTransactionStatus != null) {
                        isVisible = true;
                        // The int overload turns the transaction code into its label text. Codes
                        // 0, 1 and 2 pick the none, partial and complete backgrounds.
                        pricingStatusText = QuotationHelper.getOnGoingPricingOrderTransactionStatus(pricingOrderTransactionStatus);
                        if (pricingOrderTransactionStatus == 0) {
                            pricingStatusBgRes = R.color.bgColorOrderTransactionNone;
                        } else if (pricingOrderTransactionStatus == 1) {
                            pricingStatusBgRes = R.color.bgColorOrderTransactionPartial;
                        } else if (pricingOrderTransactionStatus == 2) {
                            pricingStatusBgRes = R.color.bgColorOrderTransactionComplete;
                        }
                    }
                }
                if (isVisible) {
                    setVisible(R.id.tv_order_traded_status_for_pricing, true);
                    // The label is padded with one space on each side, so "X" becomes " X ",
                    // leaving room inside the colored background.
                    String statusString = String.format(" %s ", pricingStatusText);
                    setText(R.id.tv_order_traded_status_for_pricing, statusString);
                    // A code outside 0 to 2 leaves the background resource at 0, so the badge
                    // shows its text but keeps whatever background it had before.
                    if (pricingStatusBgRes > 0) {
                        setBackgroundColor(R.id.tv_order_traded_status_for_pricing, ContextCompat.getColor(context, pricingStatusBgRes));
                    }
                } else {
                    // Hiding the badge when there is no status text stops a recycled row from
                    // showing the previous order's badge.
                    setVisible(R.id.tv_order_traded_status_for_pricing, false);
                }
            }
        }

        /**
         * The constructor type wins over the item's own type. That type also chose the inflated
         * layout, so binding stays consistent with the views that exist.
         */
        protected CommonEnums.OrderEvaluationType getEvaluationType(T item) {
            CommonEnums.OrderEvaluationType type = mQuotationEvaluationType;
            if (type == null) {
                type = item.getEvaluationType();
            }
            return type;
        }

        /**
         * Same override rule as the evaluation type: a direction given to the constructor wins,
         * otherwise QuotationHelper derives it from the item.
         */
        protected CommonEnums.ExchangeDirection getExchangeDirection(T item) {
            CommonEnums.ExchangeDirection direction = mExchangeDirection;
            if (direction == null) {
                direction = QuotationHelper.getOrderExchangeDirection(item);
            }
            return direction;
        }


        /**
         * Orders take no price pushes, and the null instrument means PriceRefreshHelper has
         * nothing to subscribe for.
         */
        @Override
        public void onInstrumentUpdate(PriceInstrumentInterface entity) {

        }

        @Override
        public String getInstrument() {
            return null;
        }
    }

    /**
     * Contract row showing direction mark, number, colored status, both partners, product, total
     * price, amount and creation date.
     */
    public static class BaseContractItemHolder<T extends ContractModel> extends AbsItemViewHolder<T> {

        public BaseContractItemHolder(View layout, RecyclerViewArrayAdapter.OnItemEventListener<T> listener) {
            super(layout, null, listener);
        }

        public BaseContractItemHolder(ViewGroup parent, int layout, RecyclerViewArrayAdapter.OnItemEventListener<T> listener) {
            super(parent, layout, null, listener);
        }

        public BaseContractItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<T> listener) {
            super(parent, R.layout.layout_item_contract, null, listener);
        }

        @Override
        protected void onBindView(T item) {
            Context context = itemView.getContext();

            // BUY shows "采购". Any other direction, null included, shows "销售".
            CommonEnums.ExchangeDirection exchangeDirection = QuotationHelper.getContractExchangeDirection(item);
            if (exchangeDirection == CommonEnums.ExchangeDirection.BUY) {
                setText(R.id.tv_contract_mark, "采购");
            } else {
                setText(R.id.tv_contract_mark, "销售");
            }

            setText(R.id.tv_contract_no, item.getDisplayNo());
            CommonEnums.ContractStatus status = item.getContractStatus();
            if (status != null) {
                setText(R.id.tv_contract_status, status.getValue());
                // Signed and sign-pending have their own colors. Cancelled and any other status
                // share the cancelled color.
                switch (status) {
                    case STATUS_CANCELLED:
                        setTextColor(R.id.tv_contract_status, ContextCompat.getColor(context, R.color.colorContractCancelled));
                        break;
                    case STATUS_SIGNED:
                        setTextColor(R.id.tv_contract_status, ContextCompat.getColor(context, R.color.colorContractSigned));
                        break;
                    case STATUS_SIGN_PENDING:
                        setTextColor(R.id.tv_contract_status, ContextCompat.getColor(context, R.color.colorContractSignPending));
                        break;
                    default:
                        setTextColor(R.id.tv_contract_status, ContextCompat.getColor(context, R.color.colorContractCancelled));
                        break;
                }
            } else {
                setTextColor(R.id.tv_contract_status, ContextCompat.getColor(context, R.color.colorContractCancelled));
            }

            // Partner 1 is always the buyer and partner 2 the seller, whatever the contract's
            // direction from the user's side.
            setText(R.id.tv_contract_marker_partner1, "买");
            setText(R.id.tv_contract_marker_partner2, "卖");
            setText(R.id.tv_contract_partner1, QuotationHelper.getContractExchangePartner(item, CommonEnums.ExchangeDirection.BUY));
            setText(R.id.tv_contract_partner2, QuotationHelper.getContractExchangePartner(item, CommonEnums.ExchangeDirection.SELL));
            setText(R.id.tv_contract_product, QuotationHelper.getContractProductName(item));
            setText(R.id.tv_contract_total_price, item.getTotalPrice());
            setText(R.id.tv_contract_amount, item.getTotalAmount());
            // Creation time is shown as date only, in yyyy-MM-dd format.
            setText(R.id.tv_contract_created_at, DateHelper.formatDate(item.getCreatedAt(), "yyyy-MM-dd"));
        }

    }

    /**
     * Pickup letter row, laid out like the contract row, with a note section that appears only for
     * letters that are not buy-side.
     */
    public static class BaseLetterItemHolder<T extends PickupLetterModel> extends AbsItemViewHolder<T> {

        public BaseLetterItemHolder(View layout, RecyclerViewArrayAdapter.OnItemEventListener<T> listener) {
            super(layout, null, listener);
        }

        public BaseLetterItemHolder(ViewGroup parent, int layout, RecyclerViewArrayAdapter.OnItemEventListener<T> listener) {
            super(parent, layout, null, listener);
        }

        public BaseLetterItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<T> listener) {
            super(parent, R.layout.layout_item_pickup_letter, null, listener);
        }

        @Override
        protected void onBindView(T item) {
            Context context = itemView.getContext();

            CommonEnums.ExchangeDirection exchangeDirection = QuotationHelper.getLetterExchangeDirection(item);
            // The note is hidden through its parent container, so the note view must sit directly
            // inside a ViewGroup that also holds its label.
            View noteView = getView(R.id.tv_letter_note);
            ViewGroup noteViewParent = (ViewGroup) noteView.getParent();


            // BUY letters hide the note block. SELL and null directions show it, and every bind
            // sets visibility again for recycled rows.
            if (exchangeDirection == CommonEnums.ExchangeDirection.BUY) {
                noteViewParent.setVisibility(View.GONE);
            } else {
                noteViewParent.setVisibility(View.VISIBLE);
            }

            setText(R.id.tv_letter_no, item.getDisplayNo());
            CommonEnums.PickupLetterStatus status = item.getStatus();
            if (status != null) {
                setText(R.id.tv_letter_status, status.getValue());
                switch (status) {
                    case STATUS_CANCELLED:
                        setTextColor(R.id.tv_letter_status, ContextCompat.getColor(context, R.color.colorContractCancelled));
                        break;
                    case STATUS_FINISHED:
                        setTextColor(R.id.tv_letter_status, ContextCompat.getColor(context, R.color.colorContractSigned));
                        break;
                    // All three pending seal states share the pending color. Finished uses the
                    // signed color, and cancelled or any other status the cancelled color.
                    case STATUS_PENDING_SEALLED:
                    case STATUS_PENDING_UNSEALLED:
                    case STATUS_CONFIRMED_UNSEALLED:
                        setTextColor(R.id.tv_letter_status, ContextCompat.getColor(context, R.color.colorContractSignPending));
                        break;
                    default:
                        setTextColor(R.id.tv_letter_status, ContextCompat.getColor(context, R.color.colorContractCancelled));
                        break;
                }
            } else {
                setTextColor(R.id.tv_letter_status, ContextCompat.getColor(context, R.color.colorContractCancelled));
            }

            setText(R.id.tv_letter_marker_partner1, "买");
            setText(R.id.tv_letter_marker_partner2, "卖");
            setText(R.id.tv_letter_partner1, QuotationHelper.getLetterExchangePartner(item, CommonEnums.ExchangeDirection.BUY));
            setText(R.id.tv_letter_partner2, QuotationHelper.getLetterExchangePartner(item, CommonEnums.ExchangeDirection.SELL));
            setText(R.id.tv_letter_product, QuotationHelper.getLetterProductName(item));
            setText(R.id.tv_letter_note, item.getNote());
            // A null delivery type is shown as an empty string instead of dereferencing it.
            setText(R.id.tv_letter_type, item.getDeliveryType() == null ? "" : item.getDeliveryType().getName());
            setText(R.id.tv_letter_amount, item.getTotalAmount());
            setText(R.id.tv_letter_created_at, DateHelper.formatDate(item.getCreatedAt(), "yyyy-MM-dd"));
        }
    }

    /**
     * Checkup row showing number, colored status, linked pickup letter numbers, money receivable
     * and received, amount, date and the short names of both companies.
     */
    public static class BaseCheckupItemHolder<T extends CheckupModel> extends AbsItemViewHolder<T> {

        public BaseCheckupItemHolder(View layout, RecyclerViewArrayAdapter.OnItemEventListener<T> listener) {
            super(layout, null, listener);
        }

        public BaseCheckupItemHolder(ViewGroup parent, int layout, RecyclerViewArrayAdapter.OnItemEventListener<T> listener) {
            super(parent, layout, null, listener);
        }

        public BaseCheckupItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<T> listener) {
            super(parent, R.layout.layout_item_checkup, null, listener);
        }

        @Override
        protected void onBindView(T item) {
            Context context = itemView.getContext();
            // Every branch below assigns a color resource, and a single setTextColor after the
            // switch applies it.
            int colorResId;
            setText(R.id.tv_checkup_no, item.getCheckupDisplayNo());
            CommonEnums.CheckupStatus status = item.getCheckupStatus();
            if (status != null) {
                setText(R.id.tv_checkup_status, status.getValue());
                switch (status) {
                    case STATUS_CANCELLED:
                        colorResId = R.color.colorContractCancelled;
                        break;
                    case STATUS_FINISHED:
                        colorResId = R.color.colorContractSigned;
                        break;
                    case STATUS_PENDING_SEALED_BOTH:
                    case STATUS_PENDING_SEALED_SELLER:
                    case STATUS_PENDING_SEALED_BUYER:
                        colorResId = R.color.colorContractSignPending;
                        break;
                    default:
                        colorResId = R.color.colorContractCancelled;
                        break;
                }
            } else {
                colorResId = R.color.colorContractCancelled;
                setTextColor(R.id.tv_checkup_status, ContextCompat.getColor(context, R.color.colorContractCancelled));
            }

            setTextColor(R.id.tv_checkup_status, ContextCompat.getColor(context, colorResId));
            setText(R.id.tv_checkup_letter_no, item.getDisplayPickupLetterNos());
            setText(R.id.tv_checkup_money_receivable, item.getTotalMoneyReceivable());
            setText(R.id.tv_checkup_money_received, item.getTotalMoneyReceived());
            setText(R.id.tv_checkup_amount, item.getTotalAmount());
            // A null created date is shown as "-". Otherwise DateHelper's single-argument format
            // is used, not the explicit patterns of the other rows.
            setText(R.id.tv_checkup_created_at, item.getCreatedDate() == null ? "-" : DateHelper.formatDate(item.getCreatedDate()));

            setText(R.id.tv_checkup_marker_partner1, "买");
            setText(R.id.tv_checkup_marker_partner2, "卖");
            // Short company names, buyer first, in the same partner order as the contract and
            // letter rows.
            setText(R.id.tv_checkup_partner1, QuotationHelper.getCompanyNameShort(item.getBuyerCompany()));
            setText(R.id.tv_checkup_partner2, QuotationHelper.getCompanyNameShort(item.getSellerCompany()));
        }

    }

    /**
     * Private adapter that shows any list of objects by toString in the platform single-choice
     * row, restyled in code. setDataList must be called before the RecyclerView asks for counts or
     * binds, because mDataList is used without a null check.
     */
    private static class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ItemViewHolder> implements View.OnClickListener {
        private List mDataList;
        private Drawable mBackground;
        /**
         * Only replaces the reference. The RecyclerView does not see the change until the caller
         * notifies the adapter.
         */
        public void setDataList(List list){
            mDataList = list;
        }
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_checked, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            Object item = mDataList.get(position);
            holder.mCheckedText.setText(item.toString());
            // Every row shares the adapter as its click listener, so onClick has to find the row
            // from the view it receives.
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * Restyles the inflated platform row in code: single line, smaller text, custom padding,
         * no check mark and wrap-content height.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            public CheckedTextView mCheckedText;

            public ItemViewHolder(View itemView) {
                super(itemView);
                Context context = itemView.getContext();
                // The root of simple_list_item_checked is itself the CheckedTextView with id
                // text1, so mCheckedText and ctv point to the same view and the cast below holds.
                mCheckedText = itemView.findViewById(android.R.id.text1);
                CheckedTextView ctv = (CheckedTextView) itemView;
                // setTextAlignment exists only from API 17, so older devices keep the default
                // alignment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    ctv.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                }
                ctv.setMaxLines(1);
                // Converts dp to pixels and truncates to int. At density 2.0, the 2, 15 and 12 dp
                // paddings become 4, 30 and 24 px.
                int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
                int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
                ctv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                int vPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, itemView.getContext().getResources().getDisplayMetrics());
                ctv.setPadding(paddingLeft, vPadding, paddingRight, vPadding);
                // A null drawable removes the check mark, so only the text is shown.
                ctv.setCheckMarkDrawable(null);
                // Layout params are present because the row was inflated with a parent and
                // attachToRoot false, which creates params from that parent.
                ctv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Clearing the minimum height lets the wrap-content row shrink below the
                // platform's preferred list item height.
                ctv.setMinHeight(0);
            }
        }

    }

    /**
     * RecyclerView meant to sit inside a scrolling parent. On the first event of a gesture that
     * the direction checker accepts, it asks the parent not to intercept, but only if this list
     * can still scroll in the drag direction. Otherwise the parent keeps the gesture.
     */
    public static class ScrollableRecycler extends RecyclerView implements ParentRecyclerView.ScrollableChild {

        private DirectionMotionChecker mDirectionMotionChecker = new DirectionMotionChecker(1, 0);


        /**
         * Set once per gesture after the first decision and reset on ACTION_DOWN, so the disallow
         * request is evaluated at most once for each gesture.
         */
        boolean mRequestDisallowInterceptTouchEvent = false;

        public ScrollableRecycler(Context context) {
            super(context);
        }

        public ScrollableRecycler(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public ScrollableRecycler(Context context, @Nullable AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public boolean canChildScroll() {
            // Always reports that it can scroll, whatever its current content or position.
            return true;
        }


        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Only ACTION_DOWN changes state. The UP, CANCEL and MOVE cases are no-ops.
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mRequestDisallowInterceptTouchEvent = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
            }
            Log.d("CommentListTextView", "dispatchTouchEvent");
            // Distance is read only for events the checker accepts. For other events, interception
            // is left as it is.
            boolean isCheckedV = mDirectionMotionChecker.checkNotInterceptTouchEvent(ev);
            if (isCheckedV) {
                float distance = mDirectionMotionChecker.getDistanceY(ev);
                if (!mRequestDisallowInterceptTouchEvent) {
                    // A positive distance is tested against scrolling up (direction -1) and a
                    // negative one against scrolling down (1). A distance of 0 sends no request
                    // but still ends the decision for this gesture.
                    if (distance > 0) {
                        boolean canScrollVertically = canScrollVertically(-1);
                        Log.d("CommentListTextView", "distance " + distance + " canScrollVertically " + canScrollVertically);
                        if (canScrollVertically) {
                            // Once requested, the parent stays out for the rest of the gesture,
                            // because Android clears the request when the gesture ends.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else if (distance < 0) {
                        boolean canScrollVertically = canScrollVertically(1);
                        Log.d("CommentListTextView", "distance " + distance + " canScrollVertically " + canScrollVertically);
                        if (canScrollVertically) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    mRequestDisallowInterceptTouchEvent = true;
                }
            }

            // Events are always dispatched normally. The logic above only affects whether the
            // parent may intercept.
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Repeats the decision logic of dispatchTouchEvent on the same shared flag. Whichever
            // method first sees an accepted event with the flag clear makes the decision for the
            // gesture.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mRequestDisallowInterceptTouchEvent = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
            }
            Log.d("CommentListTextView", "onTouchEvent");
            boolean isCheckedV = mDirectionMotionChecker.checkNotInterceptTouchEvent(event);
            if (isCheckedV) {

                float distance = mDirectionMotionChecker.getDistanceY(event);

                if (!mRequestDisallowInterceptTouchEvent) {
                    if (distance > 0) {
                        boolean canScrollVertically = canScrollVertically(-1);
                        Log.d("CommentListTextView", "distance " + distance + " canScrollVertically " + canScrollVertically);
                        if (canScrollVertically) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else if (distance < 0) {
                        boolean canScrollVertically = canScrollVertically(1);
                        Log.d("CommentListTextView", "distance " + distance + " canScrollVertically " + canScrollVertically);
                        if (canScrollVertically) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    mRequestDisallowInterceptTouchEvent = true;
                }

            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * Price-push contract that takes an InstrumentEntity in its update method. The holders in this
     * class implement PriceRefreshHelper.InstrumentHolder, not this interface.
     */
    public static interface InstrumentHolder {
        String getInstrument();

        void onInstrumentUpdate(InstrumentEntity entity);

    }


}
