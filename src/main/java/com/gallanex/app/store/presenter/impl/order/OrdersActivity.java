/*
 * Hosts the order screens in one activity. Each static factory builds an Intent carrying an
 * integer page code and a Bundle filled by a fragment's writeArgs, and getTargetFragment(int)
 * later maps that code back to a fragment class and creates it with the intent's extras. Factory
 * and switch therefore have to agree on each code and on which fragment reads the bundle.
 * IntentType holds the codes and wraps one as a Navigator.EnumIntent.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderDetailModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.impl.pricing.PricingDepositPaymentFragment;
import com.gallanex.app.store.presenter.ui.base.CommonActivity;
import com.gallanex.app.store.utils.ActivityUtils;

public class OrdersActivity extends CommonActivity<OrdersActivity.IntentType> {


    public static Intent getDelayedPricingOrderDetailIntent(Context context, String orderId, String pricingId) {
        // One bundle carries two sets of arguments: the order id written by OrderDetailFragment,
        // and the pricing id plus order id written by DelayedPricingOrderDetailFragmentV2, which
        // is the fragment built for this code.
        Intent intent = createIntent(context, OrdersActivity.class, IntentType.TYPE_QUOTATION_ORDER_DETAIL_FOR_DELAYED_PRICING, true);
        Bundle args = new Bundle();
        OrderDetailFragment.writeArgs(args, orderId);
        DelayedPricingOrderDetailFragmentV2.writeArgsForPricingId(args, pricingId, orderId);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * 订延期点价订单POST
     */
    public static Intent getOrderForDelayedPricingIntent(Context context, QuotationModel quotation, QuotationProductAndAttributes product, SimpleInstrumentModel productTypeModel) {
        // Passes the quotation, product and instrument model through
        // DelayedPricingPosterFragment's argument writer; that fragment is the one chosen for this
        // code.
        Intent intent = createIntent(context, OrdersActivity.class, IntentType.TYPE_QUOTATION_ORDER_FOR_DELAYED_PRICING, true);
        Bundle args = new Bundle();
        DelayedPricingPosterFragment.writeArgs(args, quotation, product, productTypeModel);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * This overload and the next both open OrderRealStocksFragment, one from a full order model
     * and one from just its id, and canBindRealStock is forwarded either way.
     */
    public static Intent getOrderRealStockDetailIntent(@NonNull Context activityContext, OrderModel orderModel, boolean canBindRealStock) {
        Intent intent = createIntent(activityContext, OrdersActivity.class, IntentType.TYPE_ORDER_REAL_STOCKS_DETAIL, true);
        Bundle args = new Bundle();
        OrderRealStocksFragment.writeArgs(args, orderModel, canBindRealStock);
        writeIntentArgs(intent, args);
        return intent;
    }
    public static Intent getOrderRealStockDetailIntent(@NonNull Context activityContext, String orderId, boolean canBindRealStock) {
        Intent intent = createIntent(activityContext, OrdersActivity.class, IntentType.TYPE_ORDER_REAL_STOCKS_DETAIL, true);
        Bundle args = new Bundle();
        OrderRealStocksFragment.writeArgs(args, orderId, canBindRealStock);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The search screen takes the same arguments as the user order list, written with
     * UserOrderListFragment.writeArgs, because OrderSearchFragment extends UserOrderListFragment.
     */
    public static Intent getOrderSearchIntent(@NonNull Context activityContext, CommonEnums.QuotationType quotationType, CommonEnums.OrderQuotationType orderQuotationType, CommonEnums.OrderEvaluationType evaluationType) {
        Intent intent = createIntent(activityContext, OrdersActivity.class, IntentType.TYPE_ORDER_SEARCH, true);
        Bundle args = new Bundle();
        UserOrderListFragment.writeArgs(args, quotationType, orderQuotationType, evaluationType);
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getOrderFilterSettingsIntent(@NonNull Context activityContext, CommonEnums.QuotationType quotationType, CommonEnums.OrderEvaluationType orderEvaluationType, CommonEnums.OrderQuotationType orderQuotationType) {
        // The writer takes orderQuotationType before the evaluation type, the reverse of this
        // method's parameter order.
        Intent intent = createIntent(activityContext, OrdersActivity.class, IntentType.TYPE_ORDER_FILTER_SETTINGS, true);
        Bundle args = new Bundle();
        OrderFilterSettingsFragment.writeArgs(args, quotationType, orderQuotationType, orderEvaluationType);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * purchaseOrderList is a QuotationType and is passed with orderQuotationType to
     * UserOrdersFragmentSupport, the fragment opened for this code.
     */
    public static Intent getOrderListIntent(@NonNull Context activityContext, CommonEnums.QuotationType purchaseOrderList, CommonEnums.OrderQuotationType orderQuotationType) {
        Intent intent = createIntent(activityContext, OrdersActivity.class, IntentType.TYPE_ORDER_LIST, true);
        Bundle args = new Bundle();
        UserOrdersFragmentSupport.writeArgs(args, purchaseOrderList, orderQuotationType);
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getOrderPickerIntent(@NonNull Context activityContext, CommonEnums.ExchangeDirection targetType, CommonEnums.OrderEvaluationType orderEvaluationType, String targetCompany, String targetProductCategory, String includingContract) {
        // Every filter value is forwarded as given to TargetOrderListFragment, which this code
        // opens.
        Intent intent = createIntent(activityContext, OrdersActivity.class, IntentType.TYPE_ORDER_PICKER, true);
        Bundle args = new Bundle();
        TargetOrderListFragment.writeArgs(args, targetType, orderEvaluationType, targetCompany, targetProductCategory, includingContract);
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getOrderDetailIntent(@NonNull Context activityContext, String orderId) {
        // The bundle is written with OrderDetailFragment.writeArgs, and getTargetFragment opens
        // DelayedPricingOrderDetailFragmentV2 for this code. That is the same class used by
        // getDelayedPricingOrderDetailIntent, which writes the order id the same way.
        Intent intent = createIntent(activityContext, OrdersActivity.class, IntentType.TYPE_ORDER_DETAIL, true);
        Bundle args = new Bundle();
        OrderDetailFragment.writeArgs(args, orderId);
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getOrderRecordIntent(@NonNull Context activityContext, String orderId) {
        Intent intent = createIntent(activityContext, OrdersActivity.class, IntentType.TYPE_ORDER_RECORD, true);
        Bundle args = new Bundle();
        OrderRecordFragment.writeArgs(args, orderId);
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getOrderProductUpdateIntent(@NonNull Context activityContext, MultipleProductsOrderDetailModel orderDetail) {
        // The whole detail model goes into the bundle through OrderProductUpdaterFragment's
        // writer.
        Intent intent = createIntent(activityContext, OrdersActivity.class, IntentType.TYPE_ORDER_PRODUCT_UPDATE, true);
        Bundle args = new Bundle();
        OrderProductUpdaterFragment.writeArgs(args, orderDetail);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * 点价定金缴费单 POST
     */
    public static Intent getPricingDepositPaymentIntent(Context context, PricingDepositPaymentFragment.PricingDepositPaymentForm form) {
        // The form travels in the bundle through PricingDepositPaymentFragment.writeArgs, and the
        // same class is created for this code.
        Intent intent = createIntent(context, OrdersActivity.class, IntentType.TYPE_QUOTATION_PRICING_DEPOSIT_PAYMENT, true);
        Bundle args = new Bundle();
        PricingDepositPaymentFragment.writeArgs(args, form);
        writeIntentArgs(intent, args);
        return intent;
    }

    @Override
    protected Fragment getTargetFragment(int intentType) {
        Class<? extends Fragment> targetClazz = null;
        switch (intentType) {
            case IntentType.TYPE_QUOTATION_ORDER_FOR_DELAYED_PRICING:
                targetClazz = DelayedPricingPosterFragment.class;
                break;
            case IntentType.TYPE_QUOTATION_ORDER_DETAIL_FOR_DELAYED_PRICING:
                targetClazz = DelayedPricingOrderDetailFragmentV2.class;
                break;
            case IntentType.TYPE_ORDER_RECORD:
                targetClazz = OrderRecordFragment.class;
                break;
            case IntentType.TYPE_ORDER_REAL_STOCKS_DETAIL:
                targetClazz = OrderRealStocksFragment.class;
                break;
            case IntentType.TYPE_ORDER_PRODUCT_UPDATE:
                targetClazz = OrderProductUpdaterFragment.class;
                break;
            case IntentType.TYPE_ORDER_SEARCH:
                targetClazz = OrderSearchFragment.class;
                break;
            case IntentType.TYPE_ORDER_FILTER_SETTINGS:
                targetClazz = OrderFilterSettingsFragment.class;
                break;
            case IntentType.TYPE_ORDER_LIST:
                targetClazz = UserOrdersFragmentSupport.class;
                break;
            case IntentType.TYPE_ORDER_PICKER:
                targetClazz = TargetOrderListFragment.class;
                break;
            case IntentType.TYPE_ORDER_DETAIL:
                targetClazz = DelayedPricingOrderDetailFragmentV2.class;
                break;
            case IntentType.TYPE_QUOTATION_PRICING_DEPOSIT_PAYMENT:
                targetClazz = PricingDepositPaymentFragment.class;
                break;
        }
        return targetClazz == null ? null : ActivityUtils.newInstance(targetClazz, getIntent().getExtras());
    }

    /**
     * The enum-typed overload and allPages both return null; page selection in this activity is
     * done by the integer overload above.
     */
    @Override
    protected Fragment getTargetFragment(IntentType intentType) {
        return null;
    }

    @Override
    protected IntentType[] allPages() {
        return null;
    }

    /**
     * A non-static inner class, so constructing an instance needs an enclosing OrdersActivity. The
     * static int constants can still be read without one because they are compile-time constants,
     * and they are not in numeric order.
     */
    public class IntentType implements Navigator.EnumIntent {
        public static final int TYPE_QUOTATION_ORDER_FOR_DELAYED_PRICING = 201;
        public static final int TYPE_QUOTATION_ORDER_DETAIL_FOR_DELAYED_PRICING = 202;

        public static final int TYPE_ORDER_LIST = 288;
        public static final int TYPE_ORDER_FILTER_SETTINGS = 289;
        public static final int TYPE_ORDER_SEARCH = 290;
        public static final int TYPE_ORDER_PICKER = 304;
        public static final int TYPE_ORDER_DETAIL = 273;
        public static final int TYPE_ORDER_RECORD = 320;
        public static final int TYPE_ORDER_PRODUCT_UPDATE = 321;
        public static final int TYPE_QUOTATION_PRICING_DEPOSIT_PAYMENT = 301;

        public static final int TYPE_ORDER_REAL_STOCKS_DETAIL = 401;

        /**
         * The code reported through getId for the Navigator.EnumIntent contract.
         */
        private int id;

        public IntentType(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }
    }

}
