/*
 * Order detail view for contract orders, built on the product order detail delegate. presentView
 * hides the commission block and casts the fragment's callback to ViewCallbackContract.
 * populateData shows that block again only for a MultipleProductsOrderDetailModel that has a
 * service charge, and formats its rows. adjustBottomLayout shows contract buttons by order status:
 * for FINISHED orders only to the seller whose tax-inclusive price is loaded, and for CONTRACTED
 * orders a view button. Each button carries an action constant in its tag, and handleAction
 * switches on those constants to call the matching ViewCallbackContract method. Any other action
 * goes to the superclass.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderDetailModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.helper.UiActionHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;

public class ContractOrderDetailDelegate extends ProductOrderDetailDelegate {
    /**
     * Set in presentView and used by handleAction without a null check, so contract actions must
     * not arrive before presentView.
     */
    private ViewCallbackContract mViewCallbackContract;



    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        //合同订单不需要佣金提示
        View layoutCommission = getView(R.id.layout_order_commission);
        if (null != layoutCommission) {
            layoutCommission.setVisibility(View.GONE);
        }
        // The fragment's callback must implement ViewCallbackContract, or this cast throws.
        // ContractOrderFragment supplies ContractOrderViewCallback.
        mViewCallbackContract = (ViewCallbackContract) getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
    }

    @Override
    protected boolean handleAction(View sender, int action, Object extra) {
        boolean handled = true;
        switch (action) {
            case UiActionHelper.ContractOrderActionListener.ACTION_VIEW_CONTRACT://查看合同
                mViewCallbackContract.onViewContractClick();
                break;
            case UiActionHelper.ContractOrderActionListener.ACTION_GENERATE_CONTRACT://生成合同
                mViewCallbackContract.onGenerateContractClick();
                break;
            case UiActionHelper.ContractOrderActionListener.ACTION_UPLOAD_CONTRACT://上传双签合同
                mViewCallbackContract.onUploadContractClick();
                break;
            default:
                handled = false;
                break;
        }
        // Equivalent to handled || super.handleAction(...): the superclass only sees actions this
        // switch did not match.
        return handled ? handled : super.handleAction(sender, action, extra);
    }

    @Override
    protected void populateData(OrderModel item) {
        super.populateData(item);

        // The block is absent from some layouts, so every later step depends on finding it here.
        View layoutCommission = getView(R.id.layout_order_commission);
        if (null == layoutCommission) {
            return;
        }

        // For other order models the block keeps whatever visibility it already has, which is GONE
        // from presentView unless the superclass changed it.
        if (!(item instanceof MultipleProductsOrderDetailModel)) {
            return;
        }

        MultipleProductsOrderDetailModel.ServiceCharge serviceCharge = ((MultipleProductsOrderDetailModel)item).getServiceCharge();
        if (null == serviceCharge || !serviceCharge.hasServiceCharge) {
            layoutCommission.setVisibility(View.GONE);
            return;
        } else {
            layoutCommission.setVisibility(View.VISIBLE);
        }
        mViewHolder.setText(R.id.tv_order_commission_category, ((MultipleProductsOrderDetailModel) item).getProduct().getProductCategoryName());
        // Unit price cases: empty shows "-". A non-numeric value such as "N/A" is shown as is. A
        // numeric value is given a unit, so "12.5" with amount unit "t" shows "12.5元/t".
        if (TextUtils.isEmpty(serviceCharge.serviceChargePer)) {
            mViewHolder.setText(R.id.tv_order_commission_unit_price, "-");
        } else if(!isNumberOnly(serviceCharge.serviceChargePer)) {
            mViewHolder.setText(R.id.tv_order_commission_unit_price, serviceCharge.serviceChargePer);
        } else {
            mViewHolder.setText(R.id.tv_order_commission_unit_price, String.format("%s元/%s", serviceCharge.serviceChargePer, item.getAmountUnit()));
        }

        // The traded amount and its unit are joined with no space, so "100" and "t" show "100t".
        mViewHolder.setText(R.id.tv_order_commission_traded_amount, String.format("%s%s", item.getAmountTraded(), item.getAmountUnit()));
        mViewHolder.setTextOrDefault(R.id.tv_order_commission_total, serviceCharge.serviceCharge, "-");
        mViewHolder.setTextOrDefault(R.id.tv_order_commission_real, serviceCharge.finalServiceCharge, "-");
        mViewHolder.setTextOrDefault(R.id.tv_order_commission_subsidy, serviceCharge.subsidy, "-");
    }

    // 是否只有数字和小数点
    public static boolean isNumberOnly(CharSequence cs) {
        // Steps by code point, so a surrogate pair counts as one character. It accepts any Unicode
        // digit and '.', anywhere and any number of times: "12.5" and "1.2.3" pass, "12a" fails. A
        // null argument throws.
        int sz = cs.length();
        for (int i = 0; i < sz; i += Character.charCount(Character.codePointAt(cs, i))) {
            int codePoint = Character.codePointAt(cs, i);
            if (!Character.isDigit(codePoint) && codePoint != 46) {
                return false;
            }
        }
        return true;
    }

    /**
     * 生成合同的时候是否需要订单价格已完成，否则按钮不显示
     */
    protected boolean needPriceWhenGenerateContract() {
        // Subclasses can return false to show the generate-contract buttons without waiting for a
        // tax-inclusive price.
        return true;
    }


    @Override
    protected void adjustBottomLayout(OrderModel item) {
        super.adjustBottomLayout(item);
        // The action buttons are looked up inside bottomLayout, so the layout must contain all
        // four child views.
        ViewGroup bottomLayout = getView(R.id.tv_order_bottom_layout);
        TextView bottomMessage = getView(bottomLayout, R.id.tv_order_message_note);
        TextView actionButtonLeft = getView(bottomLayout, R.id.tv_order_action_left);
        TextView actionButtonMid = getView(bottomLayout, R.id.tv_order_action_mid);
        TextView actionButtonRight = getView(bottomLayout, R.id.tv_order_action_right);
        CommonEnums.OrderStatus status = item.getStatus();

        //状态-成交，卖方且价格已填写完成，显示：“上传双签合同、生成合同”
        if (status == CommonEnums.OrderStatus.FINISHED) {
            boolean showViewOfGenerateContract = false;
            UserProfile userProfile = UserManager.getInstance().getProfileSafely();
            if (null != userProfile) {
                //卖方
                if (null != userProfile.getCompany()) {
                    // Counts as the seller when either the user id matches the SELL side's user
                    // code or the company id matches its company code. A profile without a company
                    // never qualifies.
                    String sellerCompany = QuotationHelper.getExchangePartnerCompanyCode(item, CommonEnums.ExchangeDirection.SELL);
                    String sellerUser = QuotationHelper.getExchangePartnerUserCode(item, CommonEnums.ExchangeDirection.SELL);
                    if (userProfile.getId().equals(sellerUser) || userProfile.getCompany().getId().equals(sellerCompany)) {
                        showViewOfGenerateContract = true;
                    }
                }
            }

            // Even the seller loses the buttons until the tax-inclusive price is loaded, as long
            // as needPriceWhenGenerateContract returns true.
            if (showViewOfGenerateContract && needPriceWhenGenerateContract()) {
                boolean isPriceWithTaxLoaded = QuotationHelper.isPriceWithTaxLoaded(item);
                if (!isPriceWithTaxLoaded) {
                    showViewOfGenerateContract = false;
                }
            }
            //显示上传双签合同，生成合同
            if (showViewOfGenerateContract) {
                bottomMessage.setVisibility(View.GONE);
                actionButtonRight.setVisibility(View.GONE);
                actionButtonLeft.setVisibility(View.VISIBLE);
                actionButtonMid.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                actionButtonLeft.setText("上传双签合同");
                // The tag holds the same action constant that handleAction switches on, so the
                // button text and the action it triggers are set together here.
                actionButtonLeft.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.ContractOrderActionListener.ACTION_UPLOAD_CONTRACT);
                actionButtonMid.setText("生成合同");
                actionButtonMid.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.ContractOrderActionListener.ACTION_GENERATE_CONTRACT);
            }
        }
        //状态-合同，显示查看合同
        else if (status == CommonEnums.OrderStatus.CONTRACTED) {
            bottomMessage.setVisibility(View.GONE);
            actionButtonRight.setVisibility(View.GONE);
            actionButtonLeft.setVisibility(View.GONE);
            actionButtonMid.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            actionButtonMid.setText("查看合同");
            actionButtonMid.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.ContractOrderActionListener.ACTION_VIEW_CONTRACT);
        }
    }

    /**
     * Adds the three contract actions on top of the product order callback. ContractOrderFragment
     * implements it.
     */
    public interface ViewCallbackContract extends ProductOrderDetailDelegate.ViewCallbackExt {
        void onViewContractClick();//查看合同
        void onGenerateContractClick();//生成合同
        void onUploadContractClick();//合同上传
    }
}
