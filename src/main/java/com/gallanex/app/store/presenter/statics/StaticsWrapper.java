/*
 * String keys naming events for posting quotations and bills, for registering, binding or
 * authenticating a main or extra company, and for clicks on order, pricing, post and amount-update
 * actions; the class holds only constants.
 */
package com.gallanex.app.store.presenter.statics;

public class StaticsWrapper {
    public static final String EVENT_POST_QUOTATION = "event_post_quotation";
    public static final String EVENT_POST_BILL = "event_post_bill";

    /**
     * Account and company events: registration, then binding and authenticating the main company
     * or an extra one.
     */
    public static final String EVENT_REGISTER = "event_register";
    public static final String EVENT_BIND_COMPANY = "event_bind_com";
    public static final String EVENT_AUTH_COMPANY = "event_auth_com";
    public static final String EVENT_BIND_EXTRA_COMPANY = "event_bind_extra_comp";
    public static final String EVENT_AUTH_EXTRA_COMPANY = "event_auth_extra_com";

    public static final String EVENT_CLICK_ORDER_BUY = "event_click_order_buy";
    public static final String EVENT_CLICK_ORDER_SELL = "event_click_order_sell";
    public static final String EVENT_CLICK_PRICING_BUY = "event_click_pricing_sell";
    public static final String EVENT_CLICK_PRICING_SELL = "event_click_pricing_buy";
    /**
     * Click events for the post and update-amount actions mirror the two posting events above.
     */
    public static final String EVENT_CLICK_POST_QUOTATION = "event_click_post_quotation";
    public static final String EVENT_CLICK_POST_BILL = "event_click_post_bill";
    public static final String EVENT_CLICK_UPDATE_QUOTATION_AMOUNT = "event_click_update_quotation_amount";
    public static final String EVENT_CLICK_UPDATE_BILL_AMOUNT = "event_click_update_bill_amount";
}
