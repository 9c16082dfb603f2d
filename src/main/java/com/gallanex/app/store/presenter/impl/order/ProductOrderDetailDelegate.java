/*
 * Fills a product order detail screen on top of OrderDetailDelegate and routes user actions for
 * that order back to the presenter. The base class supplies the populate hooks, and each override
 * here first lets the base fill the common fields, then adds the buyer and seller contacts, the
 * product attributes, the pricing price and the misc terms. The hooks cast the order to
 * MultipleProductsOrderDetailModel, so they expect that concrete model. Clicks and bottom-bar
 * actions become confirmation dialogs or popups, and a confirmed result is passed to the
 * ViewCallbackExt taken from the view presenter in presentView.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderDetailModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.order.OrderOrPricingPriceUpdateModel;
import com.gallanex.app.store.domain.model.order.OrderProductAttributes;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;
import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.helper.UiActionHelper;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.utils.StyleHelper;

import rx.functions.Action1;

/**
 * Relies on the base class for mData, mViewHolder, view lookup and click binding, and adds
 * order-specific actions for changing the product and the price.
 */
public class ProductOrderDetailDelegate extends OrderDetailDelegate {
    /**
     * Set in presentView; every callback below calls it, so it must be assigned before any click
     * or action arrives.
     */
    private ViewCallbackExt mViewCallback;

    //region 基类的抽象方法
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_order_detail_new;
    }
    //endregion

    //region 初始化view
    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // The view callback must implement ViewCallbackExt, otherwise this cast throws
        // ClassCastException.
        mViewCallback = (ViewCallbackExt) getViewPresenter().getViewCallback();
        // The update-pricing button is not bound here; populatePricingItems binds it only when the
        // price change is allowed.
        bindClickEvent(R.id.tv_quotation_buyer_user_phone);
        bindClickEvent(R.id.tv_quotation_seller_user_phone);
        bindClickEvent(R.id.tv_order_action_update_product);
    }

    //endregion

    //region UI交互和数据填充
    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // This click only arrives after populatePricingItems has bound the button in its
            // allowed branch.
            case R.id.tv_order_action_update_pricing:
                showUpdatePricingPricePop();
                break;
            case R.id.tv_order_action_update_product:
                mViewCallback.onUpdateOrderProductClick();
                break;

            case R.id.tv_quotation_buyer_user_phone:
                // The phone number is read from the current data at click time, and nothing
                // happens before data has loaded.
                if (mData != null) {
                    dialPhoneIfNecessary(QuotationHelper.getOrderBuyerPhone((MultipleProductsOrderDetailModel) mData));
                }
                break;
            case R.id.tv_quotation_seller_user_phone:
                if (mData != null) {
                    dialPhoneIfNecessary(QuotationHelper.getOrderSellerPhone((MultipleProductsOrderDetailModel) mData));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void populateData(OrderModel item) {
        // The base fills the shared fields first, so the settings below override whatever it set
        // for the same views.
        super.populateData(item);
        // 订单没有创建者
        setEntryVisible(R.id.tv_order_creator, false);

        // 合作伙伴
        setText(R.id.tv_quotation_buyer_company, QuotationHelper.getExchangePartnerCompanyName(item, CommonEnums.ExchangeDirection.SELL));
        // Buyer-side fields are fetched with direction SELL and seller-side fields with direction
        // BUY.
        setText(R.id.tv_quotation_buyer_user_hint, QuotationHelper.getExchangeBuyerHint(item));
        setText(R.id.tv_quotation_buyer_user, QuotationHelper.getExchangePartnerUserName(item, CommonEnums.ExchangeDirection.SELL));
        TextView tvBuyerPhone = (TextView) getView(R.id.tv_quotation_buyer_user_phone);
        // Sets the paint flags to underline only, which marks the number as tappable; its click is
        // bound in presentView.
        tvBuyerPhone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvBuyerPhone.setText(QuotationHelper.getOrderBuyerPhone((MultipleProductsOrderDetailModel) item));

        setText(R.id.tv_quotation_seller_company, QuotationHelper.getExchangePartnerCompanyName(item, CommonEnums.ExchangeDirection.BUY));
        setText(R.id.tv_quotation_seller_user_hint, QuotationHelper.getExchangeSellerHint(item));
        setText(R.id.tv_quotation_seller_user, QuotationHelper.getExchangePartnerUserName(item, CommonEnums.ExchangeDirection.BUY));
        TextView tvSellerPhone = (TextView) getView(R.id.tv_quotation_seller_user_phone);
        tvSellerPhone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSellerPhone.setText(QuotationHelper.getOrderSellerPhone((MultipleProductsOrderDetailModel) item));

        // Removing and re-adding the buyer block moves it to the last position among its parent's
        // children, so for BILL quotations it is drawn after its siblings.
        if (item.getQuotationType() == CommonEnums.QuotationType.BILL) {
            View layoutBuyer = getView(R.id.layout_order_exchange_partner_buyer);
            ViewGroup parent = (ViewGroup) layoutBuyer.getParent();
            parent.removeView(layoutBuyer);
            parent.addView(layoutBuyer);
        }

    }

    @Override
    protected void populateOrderProducts(OrderModel item, CommonEnums.OrderEvaluationType quotationEvaluationType) {
        super.populateOrderProducts(item, quotationEvaluationType);
        MultipleProductsOrderDetailModel model = (MultipleProductsOrderDetailModel) item;
        // product
        OrderProductAttributes orderProduct = model.getProduct();
        // With no category name, the view keeps whatever text it already had.
        if (orderProduct.getProductCategoryName() != null) {
            setText(R.id.tv_quotation_product_category, orderProduct.getProductCategoryName());
        }

        // A missing attribute object hides all four attribute rows, not just their values.
        final SimpleCategoryAttribute attribute = orderProduct.getProductAttribute();
        if (attribute != null) {
            setText(R.id.tv_quotation_product_brands, attribute.getAttributeValueBrand());
            setText(R.id.tv_quotation_product_material, attribute.getAttributeValueMaterial());
            setText(R.id.tv_quotation_product_specs, attribute.getAttributeValueSpecs());
            setText(R.id.tv_quotation_product_custom, attribute.getAttributeValueCustom());
            // Text is set first, and each row is then shown or hidden by whether its value is empty.
            setEntryVisible(R.id.tv_quotation_product_custom, !TextUtils.isEmpty(attribute.getAttributeValueCustom()));
            setEntryVisible(R.id.tv_quotation_product_specs, !TextUtils.isEmpty(attribute.getAttributeValueSpecs()));
            setEntryVisible(R.id.tv_quotation_product_material, !TextUtils.isEmpty(attribute.getAttributeValueMaterial()));
            setEntryVisible(R.id.tv_quotation_product_brands, !TextUtils.isEmpty(attribute.getAttributeValueBrand()));
        } else {
            setEntryVisible(R.id.tv_quotation_product_brands, false);
            setEntryVisible(R.id.tv_quotation_product_material, false);
            setEntryVisible(R.id.tv_quotation_product_specs, false);
            setEntryVisible(R.id.tv_quotation_product_custom, false);
        }

        final SimpleWarehouse warehouse = orderProduct.getWarehouse();
        if (warehouse != null) {
            setText(R.id.tv_common_product_warehouse, warehouse.getName());
        } else {
            // Placeholder text telling the user to contact the other party when the order has no
            // warehouse.
            setText(R.id.tv_common_product_warehouse, "具体请联系对方");
        }

        TextView tvUpdateProduct = (TextView) getView(R.id.tv_order_action_update_product);
        boolean canUpdateProduct = model.isCanUpdateProduct();
        // The product-change button needs the model's permission flag and a known, non-canceled
        // status. Because && binds tighter than ||, the user must either have created the
        // quotation or be an admin whose own company created it.
        if (canUpdateProduct && item.getStatus() != null && item.getStatus() != CommonEnums.OrderStatus.CANCELED) {
            boolean isOrderQuotationCreatedByMe = QuotationHelper.isOrderQuotationCreatedByMe(item);
            boolean isOrderQuotationCreatedByMeOrMyCompany = QuotationHelper.isOrderQuotationCreatedByMeOrMyCompany(item);
            // 管理员仅限自己公司
            if (isOrderQuotationCreatedByMe || UserDataHelper.isUserAdmin() && isOrderQuotationCreatedByMeOrMyCompany) {
                tvUpdateProduct.setVisibility(View.VISIBLE);
            } else {
                // 只有订单发布方可以修改
                tvUpdateProduct.setVisibility(View.GONE);
            }
        } else {
            tvUpdateProduct.setVisibility(View.GONE);
        }

        View viewQuotation = getView(R.id.tv_order_action_view_quotation);
        // Visibility here follows only the model's flag, with no user check.
        viewQuotation.setVisibility(model.isCanViewQuotation() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void populatePricingItems(OrderModel item) {
        super.populatePricingItems(item);
        // Defaults to not updated when the item is not a MultipleProductsOrderModel.
        boolean isPriceUpdated = false;
        if (item instanceof MultipleProductsOrderModel) {
            isPriceUpdated = ((MultipleProductsOrderModel) item).isPriceUpdated();
        }
        if (!isPriceUpdated) {
            setText(R.id.tv_order_pricing_price, QuotationHelper.getExactOrBasePrice(item));
        } else {
            // A changed price gets the suffix meaning "after change", and the whole string is
            // colored red; for example "3500" becomes "3500(修改后)", colored from 0 to its full
            // length of 10.
            String value = String.format("%s(修改后)", QuotationHelper.getExactOrBasePrice(item));
            setText(R.id.tv_order_pricing_price,
                    StringStyleHelper.color(
                            value,
                            0,
                            value.length(),
                            ContextCompat.getColor(getActivity(), R.color.colorRed)
                    )
            );
        }

        // Together with the check at 220, the price-change button is offered only while nothing
        // has been traded; for example, amount 10 with traded 0 passes, but traded 2 keeps it
        // hidden.
        double amount = StringUtils.parseNumber(item.getAmount());
        double amountTraded = StringUtils.parseNumber(item.getAmountTraded());
        boolean isOrderCreatedByMe = QuotationHelper.isOrderCreatedByMe(item);
        boolean isOrderQuotationCreatedByMe = QuotationHelper.isOrderQuotationCreatedByMe(item);
        boolean isOrderQuotationCreatedByMeOrMyCompany = QuotationHelper.isOrderQuotationCreatedByMeOrMyCompany(item);
        boolean showUpdatePriceView;
        boolean twoSideCanUpdate = true;
        if(twoSideCanUpdate) {
            // The button may be offered to whoever created the order or published the quotation,
            // or to an admin of a company related to the order.
            boolean isCreatorOrPublisher = isOrderCreatedByMe ||
                    QuotationHelper.isOrderQuotationCreatedByMe(item);
            boolean isRelatedMyCompany = QuotationHelper.isOrderRelatedMyCompany(item);
            showUpdatePriceView = isCreatorOrPublisher || (UserDataHelper.isUserAdmin() && isRelatedMyCompany);
        } else {
            showUpdatePriceView = isOrderQuotationCreatedByMe || UserDataHelper.isUserAdmin() && isOrderQuotationCreatedByMeOrMyCompany;
        }
        // Hidden at the start of every populate, so a refresh that no longer qualifies does not
        // leave a stale button visible.
        mViewHolder.setVisible(R.id.tv_order_action_update_pricing, false);
        MultipleProductsOrderDetailModel model = (MultipleProductsOrderDetailModel) item;
        boolean canUpdatePrice = model.isCanUpdatePrice();
        if (item.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_PRICING && item.getStatus() == CommonEnums.OrderStatus.CONFIRMED_AND_IN_ORDER) {
            OrderOrPricingPriceUpdateModel updateModel = item.getOrderOrPricingPriceUpdateModel();
            QuotationHelper.isCreatedByMeOrMyCompany(item);
            // While a price change is pending, the button becomes an inert label meaning "change
            // requested": its background and click listener are removed, and canUpdatePrice is
            // forced false so the block at 220 cannot turn it back into an active button.
            if (updateModel != null && updateModel.getStatus() == CommonEnums.CommonApplyStatus.APPLYING) {
                TextView view = (TextView) getView(R.id.tv_order_action_update_pricing);
                view.setText("申请改价中");
                ViewCompat.setBackground(view, null);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(null);
                if (canUpdatePrice) {
                    canUpdatePrice = false;
                }
            }
        }
        // Every condition must hold: the model permits it, the order uses pricing evaluation, it
        // is confirmed and in progress, nothing has been traded, and the user qualifies as
        // computed above.
        if (canUpdatePrice
                && item.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_PRICING
                && item.getStatus() == CommonEnums.OrderStatus.CONFIRMED_AND_IN_ORDER
                && amount >= 0.0 && amountTraded <= 0.0 && showUpdatePriceView
                ) {
            mViewHolder.setText(R.id.tv_order_action_update_pricing, "申请改价");
            mViewHolder.setVisible(R.id.tv_order_action_update_pricing, true);
            // The background and click binding are restored here because an earlier pending-state
            // pass may have cleared both on the same view.
            mViewHolder.setBackgroundRes(R.id.tv_order_action_update_pricing, R.drawable.cardBackgroundRoundStrokeSelectorContrastCommon);
            bindClickEvent(R.id.tv_order_action_update_pricing);
        }
    }

    @Override
    protected void populateMiscs(OrderModel item) {
        // Does not call super, so the base version of this hook never runs for product orders.
        MultipleProductsOrderDetailModel model = (MultipleProductsOrderDetailModel) item;
        setText(R.id.tv_quotation_delivery, model.getDeliveryTypeString());
        setText(R.id.tv_quotation_billing_date_type, model.getBillingDateTypeString());
        setText(R.id.tv_quotation_payment, model.getPaymentTypeString());
    }
    //endregion

    //region Helper
    void setEntryVisible(int id, boolean visible) {
        // Toggles the row that contains the view, not the view itself. An id with no view is
        // ignored, and a parent that is not a ViewGroup would fail the cast.
        View v = getView(id);
        if (v != null) {
            if (v.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) v.getParent();
                viewGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void showUpdatePricingPricePop() {
        final MultipleProductsOrderDetailModel model = (MultipleProductsOrderDetailModel) mData;
        // The remaining-times part of the popup is shown only when a maximum is configured and the
        // order was created by this user or their company.
        boolean showUpdateTimes = mData.getPriceUpdateTimesMax() > 0 && QuotationHelper.isCreatedByMeOrMyCompany(mData);
        String oldPrice;
        String premium = null;
        final boolean useSettledPremium;
        CommonEnums.QuotationFinalPricingPriceType pricingPriceType = model.getProduct().getFinalPricingPriceType();
        // For a settled price, the popup starts from the tax-inclusive price and receives the
        // premium; otherwise it starts from the exact or pricing price and the premium stays null.
        if (pricingPriceType == CommonEnums.QuotationFinalPricingPriceType.SETTLED_PRICE) {
            useSettledPremium = true;
            oldPrice = model.getPriceWithTax();
            premium = QuotationHelper.getPremium(model, true);
        } else {
            useSettledPremium = false;
            oldPrice = model.getExactOrPricingPrice();
        }
        StyleHelper.showUpdatePricingPricePopup(
                getActivity(),
                oldPrice,
                showUpdateTimes,
                model.getPriceUpdateTimesMax(),
                model.getPriceUpdateTimesRemain(),
                useSettledPremium,
                premium)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String newPrice) {
                        // An empty result, such as a dismissed popup, sends nothing to the
                        // presenter.
                        if (!TextUtils.isEmpty(newPrice)) {
                            if (useSettledPremium) {
                                // In settled mode the entered figure includes the premium, so the
                                // premium is recomputed from the model and removed with
                                // StringUtils.subtract before the new price is passed on.
                                String premium = QuotationHelper.getPremium(model, true);
                                newPrice = StringUtils.subtract(newPrice, premium);
                            }
                            mViewCallback.onUpdatePricingPrice(newPrice);
                        }
                    }
                });
    }

    /**
     * Asks for confirmation before dialing and does nothing for an empty number. The presenter's
     * context is cast to Activity, so it must be one.
     */
    private void dialPhoneIfNecessary(final String mobile) {
        String title = "温馨提示";
        String message = "是否需要拨打电话？";
        if (!TextUtils.isEmpty(mobile)) {
            Activity activity = (Activity) getViewPresenter().getContext();
            StyleHelper.showConfirmDialog(activity, title, message)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isOk) {
                            if (isOk) {
                                AppHelper.dial(getViewPresenter().getContext(), mobile);
                            }
                        }
                    });
        }
    }
    //endregion

    @Override
    protected boolean handleAction(View view, final int action, Object extra) {
        // Agree and refuse are handled here and always return true, even before the user answers
        // the dialog; every other action code goes to the base class.
        boolean result = true;
        // 132: 同意改价, 133: 拒绝改价
        boolean handle = action == UiActionHelper.OrderActionListener.ACTION_UPDATE_PRICE_AGREE || action == UiActionHelper.OrderActionListener.ACTION_UPDATE_PRICE_REFUSE;
        if (handle) {
            String hintText = "确认提交吗?";
            StyleHelper.showConfirmDialog(getActivity(), "温馨提示", hintText, true)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                // The action code is captured as a final parameter, so the dialog
                                // callback still knows which button started it.
                                if (action == UiActionHelper.OrderActionListener.ACTION_UPDATE_PRICE_AGREE) {
                                    mViewCallback.onResponseToUpdatePrice(true);
                                } else if (action == UiActionHelper.OrderActionListener.ACTION_UPDATE_PRICE_REFUSE) {
                                    mViewCallback.onResponseToUpdatePrice(false);
                                }
                            }
                        }
                    });
        } else {
            result = super.handleAction(view, action, extra);
        }
        return result;
    }

    @Override
    protected void adjustBottomLayout(OrderModel item) {
        super.adjustBottomLayout(item);
        // Runs after the base layout. It changes the bottom bar only for a pricing order that is
        // confirmed and in progress, has a pending price-change request, and has no pending
        // cancellation.
        if (item.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_PRICING && item.getStatus() == CommonEnums.OrderStatus.CONFIRMED_AND_IN_ORDER) {
            CommonEnums.OrderCancelStatus cancelStatus = item.getOrderCancelStatus();
            OrderOrPricingPriceUpdateModel updateModel = item.getOrderOrPricingPriceUpdateModel();
            // True when the order was created by this user or their company; the agree and refuse
            // buttons appear only when this is false.
            boolean accepted = QuotationHelper.isCreatedByMeOrMyCompany(item);
            if (cancelStatus != CommonEnums.OrderCancelStatus.APPLYING && updateModel != null && updateModel.getStatus() == CommonEnums.CommonApplyStatus.APPLYING) {
                ViewGroup bottomLayout = (ViewGroup) getView(R.id.tv_order_bottom_layout);
                TextView bottomMessage = (TextView) getView(bottomLayout, R.id.tv_order_message_note);
                TextView actionButtonLeft = (TextView) getView(bottomLayout, R.id.tv_order_action_left);

                TextView actionButtonMid = (TextView) getView(bottomLayout, R.id.tv_order_action_mid);

                TextView actionButtonRight = (TextView) getView(bottomLayout, R.id.tv_order_action_right);
                // Shows the applying price in the prompt and turns the left and middle buttons
                // into refuse and agree, with the right button hidden. Their tags carry the action
                // codes that handleAction checks.
                if (!accepted) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomMessage.setVisibility(View.VISIBLE);
                    actionButtonLeft.setVisibility(View.VISIBLE);
                    actionButtonMid.setVisibility(View.VISIBLE);
                    actionButtonRight.setVisibility(View.GONE);
                    bottomMessage.setText(String.format("对方申请改价(%s)，是否同意？", updateModel.getApplyingPrice()));

                    actionButtonLeft.setText("拒绝改价");
                    actionButtonLeft.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, Integer.valueOf(UiActionHelper.OrderActionListener.ACTION_UPDATE_PRICE_REFUSE));

                    actionButtonMid.setText("同意改价");
                    actionButtonMid.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, Integer.valueOf(UiActionHelper.OrderActionListener.ACTION_UPDATE_PRICE_AGREE));


                }
            }
        }
    }

    //region 内部类
    public interface ViewCallbackExt extends OrderDetailDelegate.ViewCallback {
        /**
         * Called with true when the user confirms agreeing to the other side's price request, and
         * with false when they confirm refusing it.
         */
        void onResponseToUpdatePrice(boolean accept);
        /**
         * Receives the new price after an empty entry is ignored and, in settled mode, after the
         * premium has been removed.
         */
        void onUpdatePricingPrice(String newPrice);
        /**
         * Fired directly by the product-change button, with no confirmation dialog.
         */
        void onUpdateOrderProductClick();
    }
    //endregion
}
