/*
 * Binds the dashboard layout's entries to click handling and forwards each click, by view id, to
 * one method of ViewCallback, fetched from the view presenter at click time. Two parallel arrays
 * map statics message types to entry views, so setStaticsMessage can push each new-item count onto
 * the matching entry. The payment section's visibility is set from outside through
 * populatePaymentView.
 */
package com.gallanex.app.store.presenter.impl.front;

import android.os.Bundle;
import android.view.View;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.websocket.business.model.out.MessageDataHolder;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.presenter.impl.front.widget.DashBoardItemOrder;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;

/**
 * Dashboard entries grouped in sections; a click goes to the ViewCallback, new-item counts from the
 * statics message are shown on the matching entries, and the payment section follows the payment
 * meta.
 */
public class DashboardDelegate extends CommonViewDelegate<ViewPresenter<DashboardDelegate.ViewCallback>, Void> {
    /**
     * When true, the CA guide menu and the legal stamp check before signing a contract are off.
     */
    public static final boolean JUST_FIX = false;

    /**
     * Every entry that reacts to clicks; each id here has a case in onViewClick, so a new entry
     * needs both an id here and a case there, since onViewClick ignores an id it has no case for.
     */
    private static final int[] ENTRY_IDS = {
            R.id.dashboard_post_quotation,
            R.id.dashboard_post_bill,
            R.id.dashboard_my_quotations,
            R.id.dashboard_my_bills,
            R.id.dashboard_sales_orders_mine,
            R.id.dashboard_sales_orders_mall,
            R.id.dashboard_buyer_orders_mine,
            R.id.dashboard_buyer_orders_mall,
            R.id.dashboard_pricing_mine,
            R.id.dashboard_pricing_counterparty,
            R.id.dashboard_pricing_pending,
            R.id.dashboard_pricing_limitation,
            R.id.dashboard_contract_buy,
            R.id.dashboard_contract_sell,
            R.id.dashboard_pickup_letter_buy,
            R.id.dashboard_pickup_letter_sell,
            R.id.dashboard_checkup_buy,
            R.id.dashboard_checkup_sell,
            R.id.dashboard_message_order,
            R.id.dashboard_message_quota,
            R.id.dashboard_message_system,
            R.id.dashboard_customers,
            R.id.dashboard_suppliers,
            R.id.dashboard_members,
            R.id.dashboard_employee_apply,
            R.id.dashboard_switch_admin,
            R.id.dashboard_ca,
            R.id.dashboard_contract_stamp,
            R.id.dashboard_legal_stamp,
            R.id.dashboard_contract_verify,
            R.id.dashboard_chart,
            R.id.dashboard_invoice,
            R.id.dashboard_banking,
            R.id.dashboard_finance_loan,
            R.id.dashboard_finance_pledge
    };
    /**
     * Statics message types, matched by equals against each entry's type; position i pairs with
     * STATICS_VIEW_IDS[i], so both arrays must keep the same length and order. For example,
     * TYPE_CONTRACT_BUY at index 4 updates R.id.dashboard_contract_buy.
     */
    private static final String[] STATICS_TYPES = {
            MessageDataHolder.StaticsResponseDataEntity.TYPE_ORDER_SELLER_POSITIVE_CREATED,
            MessageDataHolder.StaticsResponseDataEntity.TYPE_ORDER_BUYER_NEGATIVE_CREATED,
            MessageDataHolder.StaticsResponseDataEntity.TYPE_ORDER_SELLER_NEGATIVE_CREATED,
            MessageDataHolder.StaticsResponseDataEntity.TYPE_ORDER_BUYER_POSITIVE_CREATED,
            MessageDataHolder.StaticsResponseDataEntity.TYPE_CONTRACT_BUY,
            MessageDataHolder.StaticsResponseDataEntity.TYPE_CONTRACT_SELL,
            MessageDataHolder.StaticsResponseDataEntity.TYPE_NEW_MSG_PICKUP_LETTER_BUY,
            MessageDataHolder.StaticsResponseDataEntity.TYPE_NEW_MSG_PICKUP_LETTER_SELL,
            MessageDataHolder.StaticsResponseDataEntity.TYPE_NEW_MSG_CHECKUP_BUY,
            MessageDataHolder.StaticsResponseDataEntity.TYPE_NEW_MSG_CHECKUP_SELL,
            MessageDataHolder.StaticsResponseDataEntity.TYPE_NEW_MSG_ORDER,
            MessageDataHolder.StaticsResponseDataEntity.TYPE_NEW_MSG_QUOTA,
            MessageDataHolder.StaticsResponseDataEntity.TYPE_NEW_MSG_SYSTEM,
            MessageDataHolder.StaticsResponseDataEntity.TYPE_NEW_MSG_EMPLOYEE_APPLY
    };
    /**
     * Target entries for the counts, indexed in step with STATICS_TYPES; if this array were
     * shorter, setStaticsMessage would throw ArrayIndexOutOfBoundsException when a type past its
     * end matches, and each view here must implement DashBoardItemOrder or the cast fails.
     */
    private static final int[] STATICS_VIEW_IDS = {
            R.id.dashboard_sales_orders_mine,
            R.id.dashboard_sales_orders_mall,
            R.id.dashboard_buyer_orders_mine,
            R.id.dashboard_buyer_orders_mall,
            R.id.dashboard_contract_buy,
            R.id.dashboard_contract_sell,
            R.id.dashboard_pickup_letter_buy,
            R.id.dashboard_pickup_letter_sell,
            R.id.dashboard_checkup_buy,
            R.id.dashboard_checkup_sell,
            R.id.dashboard_message_order,
            R.id.dashboard_message_quota,
            R.id.dashboard_message_system,
            R.id.dashboard_employee_apply
    };

    /**
     * One method per clickable entry; onViewClick calls exactly one of them per click. Paired
     * entries share a method and differ by argument: mine and mall order lists pass an
     * OrderQuotationType, customers and suppliers an ExchangeRelationOrDirection, the three
     * message entries a MessageTypeGroup, and three pricing entries an int.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {
        void onFinanceLoanClick();

        void onFinancePledgeClick();

        void onPostBillClick();

        void onPostQuotationClick();

        void onMyQuotationsClick();

        void onMyBillsClick();

        void onMySalesOrdersClick(CommonEnums.OrderQuotationType type);

        void onMyBuyerOrdersClick(CommonEnums.OrderQuotationType type);

        void onExchangeCompaniesClick(CommonEnums.ExchangeRelationOrDirection relationOrDirection);

        void onCompanyMembersClick();

        void onEmployeeApplyClick();

        void onMessageListClick(CommonEnums.MessageTypeGroup messageTypeGroup);

        void onBuyerContractClick();

        void onSellerContractClick();

        void onViewChartClick();

        void onSwitchSuperAdminClick();

        void onPricingLimitationClick();

        void onOrderInvoiceClick();

        void onBankingManagementClick();

        void onContractStampManagementClick();

        void onLegalRepresentativeStampManagementClick();

        void onContractVerifyClick();

        void onCaClick();

        /**
         * Receives the raw value chosen in onViewClick, 1, 2 or 4 depending on the pricing entry
         * clicked.
         */
        void onPricingExpressClick(int type);

        void onBuyerPickupLetterClick();

        void onSellerPickupLetterClick();

        void onBuyerCheckupClick();

        void onSellerCheckupClick();
    }

    @Override
    protected int getContentLayoutId() {
        // The layout must hold every id used by this delegate, including layout_dashboard_payment;
        // setStaticsMessage dereferences each entry it looks up, so a missing count entry fails
        // there.
        return R.layout.fragment_dashboard;
    }

    @Override
    protected boolean shouldShowLoadingView() {
        return false;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        mSwipeRefreshLayout.setEnabled(true);
        // Binds the entries listed in ENTRY_IDS, each of which has a matching case in onViewClick.
        bindClickEvent(ENTRY_IDS);
    }

    @Override
    protected void onViewClick(View v) {
        // The callback is fetched on each click, not cached, so a click always reaches whichever
        // callback the presenter holds at that moment.
        ViewCallback callback = getViewPresenter().getViewCallback();
        // There is no default case: an id without a case does nothing. Each case makes one
        // callback call and breaks.
        switch (v.getId()) {
            case R.id.dashboard_post_quotation:
                callback.onPostQuotationClick();
                break;
            case R.id.dashboard_post_bill:
                callback.onPostBillClick();
                break;
            case R.id.dashboard_my_quotations:
                callback.onMyQuotationsClick();
                break;
            case R.id.dashboard_my_bills:
                callback.onMyBillsClick();
                break;
            // Mine and mall variants of the same list share one callback and differ only by
            // OrderQuotationType, MY_CREATED_QUOTATION_OR_BILL versus MALL_QUOTATION_OR_BILL.
            case R.id.dashboard_sales_orders_mine:
                callback.onMySalesOrdersClick(CommonEnums.OrderQuotationType.MY_CREATED_QUOTATION_OR_BILL);
                break;
            case R.id.dashboard_sales_orders_mall:
                callback.onMySalesOrdersClick(CommonEnums.OrderQuotationType.MALL_QUOTATION_OR_BILL);
                break;
            case R.id.dashboard_buyer_orders_mine:
                callback.onMyBuyerOrdersClick(CommonEnums.OrderQuotationType.MY_CREATED_QUOTATION_OR_BILL);
                break;
            case R.id.dashboard_buyer_orders_mall:
                callback.onMyBuyerOrdersClick(CommonEnums.OrderQuotationType.MALL_QUOTATION_OR_BILL);
                break;
            // The int passed to onPricingExpressClick is fixed per entry: 1 for mine, 2 for
            // counterparty, 4 for pending; the limitation entry has its own callback.
            case R.id.dashboard_pricing_mine:
                callback.onPricingExpressClick(1);
                break;
            case R.id.dashboard_pricing_counterparty:
                callback.onPricingExpressClick(2);
                break;
            case R.id.dashboard_pricing_pending:
                callback.onPricingExpressClick(4);
                break;
            case R.id.dashboard_pricing_limitation:
                callback.onPricingLimitationClick();
                break;
            case R.id.dashboard_contract_buy:
                callback.onBuyerContractClick();
                break;
            case R.id.dashboard_contract_sell:
                callback.onSellerContractClick();
                break;
            case R.id.dashboard_pickup_letter_buy:
                callback.onBuyerPickupLetterClick();
                break;
            case R.id.dashboard_pickup_letter_sell:
                callback.onSellerPickupLetterClick();
                break;
            case R.id.dashboard_checkup_buy:
                callback.onBuyerCheckupClick();
                break;
            case R.id.dashboard_checkup_sell:
                callback.onSellerCheckupClick();
                break;
            // Each message entry passes its own MessageTypeGroup, so one callback serves all three
            // lists.
            case R.id.dashboard_message_order:
                callback.onMessageListClick(CommonEnums.MessageTypeGroup.TYPE_ORDER);
                break;
            case R.id.dashboard_message_quota:
                callback.onMessageListClick(CommonEnums.MessageTypeGroup.TYPE_QUOTA);
                break;
            case R.id.dashboard_message_system:
                callback.onMessageListClick(CommonEnums.MessageTypeGroup.TYPE_SYSTEM);
                break;
            // Customers and suppliers share onExchangeCompaniesClick and are told apart by the
            // ExchangeRelationOrDirection value.
            case R.id.dashboard_customers:
                callback.onExchangeCompaniesClick(CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION);
                break;
            case R.id.dashboard_suppliers:
                callback.onExchangeCompaniesClick(CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION);
                break;
            case R.id.dashboard_members:
                callback.onCompanyMembersClick();
                break;
            case R.id.dashboard_employee_apply:
                callback.onEmployeeApplyClick();
                break;
            case R.id.dashboard_switch_admin:
                callback.onSwitchSuperAdminClick();
                break;
            case R.id.dashboard_ca:
                callback.onCaClick();
                break;
            case R.id.dashboard_contract_stamp:
                callback.onContractStampManagementClick();
                break;
            case R.id.dashboard_legal_stamp:
                callback.onLegalRepresentativeStampManagementClick();
                break;
            case R.id.dashboard_contract_verify:
                callback.onContractVerifyClick();
                break;
            case R.id.dashboard_chart:
                callback.onViewChartClick();
                break;
            case R.id.dashboard_invoice:
                callback.onOrderInvoiceClick();
                break;
            case R.id.dashboard_banking:
                callback.onBankingManagementClick();
                break;
            case R.id.dashboard_finance_loan:
                callback.onFinanceLoanClick();
                break;
            case R.id.dashboard_finance_pledge:
                callback.onFinancePledgeClick();
                break;
        }
    }

    /**
     * Shows or hides the whole payment section; nothing else in this delegate touches it, so it
     * keeps whatever the last call set, or the layout's own state before any call.
     */
    public void populatePaymentView(boolean show) {
        mViewHolder.setVisible(R.id.layout_dashboard_payment, show);
    }

    /**
     * Each entry of the message is compared with every type in STATICS_TYPES, and a match sets the
     * count on the paired entry view. Types not listed are skipped; if two entries share a type,
     * the later count wins because each match overwrites. A null message throws
     * NullPointerException at the loop.
     */
    public void setStaticsMessage(MessageDataHolder.StaticsResponseDataEntity staticsMessage) {
        for (MessageDataHolder.StaticsResponseDataEntity.StaticsEntry entry : staticsMessage) {
            for (int i = 0; i < STATICS_TYPES.length; i++) {
                // STATICS_TYPES[i] is the receiver of equals, so a null entry type simply fails to
                // match instead of throwing.
                if (STATICS_TYPES[i].equals(entry.type)) {
                    // The view is looked up afresh for every match; it must exist in the layout
                    // and implement DashBoardItemOrder, or the cast or the next call fails.
                    DashBoardItemOrder item = (DashBoardItemOrder) getView(STATICS_VIEW_IDS[i]);
                    // The count is passed on unchanged; how zero or a large value is displayed is
                    // left to the entry view.
                    item.setOrderCount(entry.itemsOrMessageCountOfNew);
                }
            }
        }
    }
}
