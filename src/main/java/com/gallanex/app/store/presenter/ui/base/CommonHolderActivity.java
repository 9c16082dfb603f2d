/*
 * Hosts many unrelated screens in one activity, each chosen by an int screen type. Every static
 * builder creates an Intent aimed at this class through CommonActivity.createIntent with one
 * IntentType constant. It then fills a fresh Bundle, usually through the target fragment's own
 * static writeArgs, and attaches it with CommonActivity.writeIntentArgs. The int overload of
 * getTargetFragment turns that constant back into a fragment class and instantiates it with the
 * launching intent's extras. Adding a screen therefore needs three matching edits: a constant in
 * IntentType, a builder here and a case in the switch; a type with no case yields no fragment.
 */
package com.gallanex.app.store.presenter.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.gallanex.app.store.domain.model.app.WelcomeAdModel;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.model.news.NewsAbstractModel;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.model.user.SimpleUser;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.impl.bz.TargetTrackedUsersFragment;
import com.gallanex.app.store.presenter.impl.bz.TrackedCompanyDetailFragment;
import com.gallanex.app.store.presenter.impl.bz.UserTrackedBusinessFragment;
import com.gallanex.app.store.presenter.impl.company.EmployeeApplyListFragment;
import com.gallanex.app.store.presenter.impl.company.EmployeeDetailFragment;
import com.gallanex.app.store.presenter.impl.company.EmployeeListFragment;
import com.gallanex.app.store.presenter.impl.company.ExchangeCompanyDetailFragment;
import com.gallanex.app.store.presenter.impl.company.ExchangeCompanyListFragment;
import com.gallanex.app.store.presenter.impl.company.ExchangeCompanyPickerFragment;
import com.gallanex.app.store.presenter.impl.company.PotentialCustomerCompanyListFragment;
import com.gallanex.app.store.presenter.impl.company.TrackedProductEditionFragment;
import com.gallanex.app.store.presenter.impl.invoice.InvoiceDetailFragment;
import com.gallanex.app.store.presenter.impl.invoice.InvoiceListFragment;
import com.gallanex.app.store.presenter.impl.invoice.InvoiceOptionsFragment;
import com.gallanex.app.store.presenter.impl.invoice.InvoiceOrderListFragment;
import com.gallanex.app.store.presenter.impl.invoice.InvoicePosterFragment;
import com.gallanex.app.store.presenter.impl.invoice.InvoiceRecipientApplyHistoryFragment;
import com.gallanex.app.store.presenter.impl.invoice.InvoiceRecipientDetailFragment;
import com.gallanex.app.store.presenter.impl.invoice.InvoiceRecipientEditionFragment;
import com.gallanex.app.store.presenter.impl.message.MessageListFragment;
import com.gallanex.app.store.presenter.impl.news.AdDetailFragment;
import com.gallanex.app.store.presenter.impl.news.WebNewsDetailFragment;
import com.gallanex.app.store.presenter.impl.order.PendingPricingOrderListFragment;
import com.gallanex.app.store.presenter.impl.payment.InteractivePayFragment;
import com.gallanex.app.store.presenter.impl.payment.WebDepositPaymentFragment;
import com.gallanex.app.store.presenter.impl.pricing.OrderPricingListFragment;
import com.gallanex.app.store.presenter.impl.quota.QuotaAdditionFragment;
import com.gallanex.app.store.presenter.impl.quota.QuotaApplyFragment;
import com.gallanex.app.store.presenter.impl.quota.QuotaConfirmAndEditionFragment;
import com.gallanex.app.store.presenter.impl.quota.QuotaEditionFragment;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewFragment;
import com.gallanex.app.store.utils.ActivityUtils;

/**
 * Parameterised with the nested IntentType class, but the screens here are selected by
 * IntentType's static int constants rather than by IntentType instances.
 */
public class CommonHolderActivity extends CommonActivity<CommonHolderActivity.IntentType> {

    /**
     * The caller's requestId goes into the bundle through OrderPricingListFragment.writeArgs, the
     * same class that getTargetFragment builds for TYPE_PRICING_ORDERS, so the argument layout and
     * its reader belong to one fragment.
     */
    public static Intent getPricingOrdersIntent(@NonNull Context activityContext, int requestId) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_PRICING_ORDERS, true);
        Bundle args = new Bundle();
        OrderPricingListFragment.writeArgs(args, requestId);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Pending pricing orders take no input: an empty bundle is still attached, and
     * TYPE_PRICING_ORDERS_PENDING maps to PendingPricingOrderListFragment.
     */
    public static Intent getPendingPricingOrdersIntent(@NonNull Context activityContext) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_PRICING_ORDERS_PENDING, true);
        Bundle args = new Bundle();
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * WebNewsDetailFragment.writeArgs stores the loaded model together with the showFontSetting
     * flag in one bundle.
     */
    public static Intent getNewsDetailIntent(@NonNull Context activityContext, NewsAbstractModel model, boolean showFontSetting) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_NEWS_DETAIL, true);
        Bundle args = new Bundle();
        WebNewsDetailFragment.writeArgs(args, model, showFontSetting);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Defaults showFontSetting to true, so getNewsDetailIntent(ctx, m) builds the same intent as
     * getNewsDetailIntent(ctx, m, true).
     */
    public static Intent getNewsDetailIntent(@NonNull Context activityContext, NewsAbstractModel model) {
        return getNewsDetailIntent(activityContext, model, true);
    }

    /**
     * Opens the same TYPE_NEWS_DETAIL screen from an id instead of a model, using the String
     * overload of WebNewsDetailFragment.writeArgs; no showFontSetting value is passed from here.
     */
    public static Intent getNewsDetailIntent(@NonNull Context activityContext, String newsId) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_NEWS_DETAIL, true);
        Bundle args = new Bundle();
        WebNewsDetailFragment.writeArgs(args, newsId);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * CommonWebViewFragment.writeArgs takes url before title, the reverse of this method's
     * parameter order, so keep the two in their places when editing either signature.
     */
    public static Intent getCommonWepPageIntent(@NonNull Context activityContext, CharSequence title, String url) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_COMMON_WEBPAGE, true);
        Bundle args = new Bundle();
        CommonWebViewFragment.writeArgs(args, url, title);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * isCurrentAdPage later reports true when the hosted fragment is the AdDetailFragment that
     * getTargetFragment builds for this type.
     */
    public static Intent getAdDetailIntent(@NonNull Context activityContext, WelcomeAdModel ad) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_AD_DETAIL, true);
        Bundle args = new Bundle();
        AdDetailFragment.writeArgs(args, ad);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The direction is the only argument; ExchangeCompanyListFragment.writeArgs stores it for the
     * list fragment chosen by TYPE_EXCHANGE_COMPANY_LIST.
     */
    public static Intent getExchangeCompanyListIntent(@NonNull Context activityContext, CommonEnums.ExchangeRelationOrDirection direction) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_EXCHANGE_COMPANY_LIST, true);
        Bundle args = new Bundle();
        ExchangeCompanyListFragment.writeArgs(args, direction);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The bundle is written with ExchangeCompanyListFragment.writeArgs, while
     * TYPE_EXCHANGE_COMPANY_PICKER makes getTargetFragment build ExchangeCompanyPickerFragment,
     * which is given that same bundle through the intent extras.
     */
    public static Intent getExchangeCompanyPickerIntent(@NonNull Context activityContext, CommonEnums.ExchangeRelationOrDirection direction) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_EXCHANGE_COMPANY_PICKER, true);
        Bundle args = new Bundle();
        ExchangeCompanyListFragment.writeArgs(args, direction);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * No arguments; TYPE_TARGET_CUSTOMERS maps to PotentialCustomerCompanyListFragment.
     */
    public static Intent getTargetCustomerListIntent(@NonNull Context activityContext) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_TARGET_CUSTOMERS, true);
        Bundle args = new Bundle();
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The parameters arrive as (companyId, direction) but ExchangeCompanyDetailFragment.writeArgs
     * takes (direction, companyId), so the order is swapped on the way through.
     */
    public static Intent getExchangeCompanyDetailIntent(@NonNull Context activityContext, String companyId, CommonEnums.ExchangeRelationOrDirection direction) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_EXCHANGE_COMPANY_DETAIL, true);
        Bundle args = new Bundle();
        ExchangeCompanyDetailFragment.writeArgs(args, direction, companyId);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The confirm-and-edit screen is identified by the apply id alone, which
     * QuotaConfirmAndEditionFragment.writeArgs stores.
     */
    public static Intent getQuotaConfirmAndEditIntent(@NonNull Context activityContext, String applyId) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_QUOTA_CONFIRM_AND_EDITION, true);
        Bundle args = new Bundle();
        QuotaConfirmAndEditionFragment.writeArgs(args, applyId);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Both the company model and the direction go into the bundle through
     * QuotaAdditionFragment.writeArgs.
     */
    public static Intent getQuotaAdditionIntent(@NonNull Context activityContext, CompanyModel company, CommonEnums.ExchangeRelationOrDirection direction) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_QUOTA_ADDITION, true);
        Bundle args = new Bundle();
        QuotaAdditionFragment.writeArgs(args, company, direction);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The two getQuotaApplyIntent overloads differ only in the last parameter type, String
     * targetQuotation here and SimpleUser targetEmployee below; a call passing a bare null there
     * matches both and will not compile, so the null must be cast to pick one. Both open
     * TYPE_QUOTA_APPLY.
     */
    public static Intent getQuotaApplyIntent(@NonNull Context activityContext, CompanyModel target, CommonEnums.ExchangeRelationOrDirection direction, String quotationFilter, String targetQuotation) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_QUOTA_APPLY, true);
        Bundle args = new Bundle();
        QuotaApplyFragment.writeArgs(args, target, direction, quotationFilter, targetQuotation);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Uses the SimpleUser overload of QuotaApplyFragment.writeArgs; target, direction and
     * quotationFilter are passed exactly as in the String variant above.
     */
    public static Intent getQuotaApplyIntent(@NonNull Context activityContext, CompanyModel target, CommonEnums.ExchangeRelationOrDirection direction, String quotationFilter, SimpleUser targetEmployee) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_QUOTA_APPLY, true);
        Bundle args = new Bundle();
        QuotaApplyFragment.writeArgs(args, target, direction, quotationFilter, targetEmployee);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Editing an existing quota needs the target company, the direction and the quota model, all
     * handed to QuotaEditionFragment.writeArgs.
     */
    public static Intent getQuotaEditionIntent(@NonNull Context activityContext, CompanyModel target, CommonEnums.ExchangeRelationOrDirection direction, QuotaModel quota) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_QUOTA_EDITION, true);
        Bundle args = new Bundle();
        QuotaEditionFragment.writeArgs(args, target, direction, quota);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * No arguments; TYPE_EMPLOYEE_APPLY maps to EmployeeApplyListFragment.
     */
    public static Intent getEmployeeApplyListIntent(@NonNull Context activityContext) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_EMPLOYEE_APPLY, true);
        Bundle args = new Bundle();
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * No arguments; TYPE_EMPLOYEE_LIST maps to EmployeeListFragment.
     */
    public static Intent getEmployeeListIntent(@NonNull Context activityContext) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_EMPLOYEE_LIST, true);
        Bundle args = new Bundle();
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The full EmployeeModel is written into the bundle, so the detail fragment starts from the
     * model rather than an id.
     */
    public static Intent getEmployeeDetailIntent(@NonNull Context activityContext, EmployeeModel employee) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_EMPLOYEE_DETAIL, true);
        Bundle args = new Bundle();
        EmployeeDetailFragment.writeArgs(args, employee);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Both the employee and the TrackedProduct go into one bundle through
     * TrackedProductEditionFragment.writeArgs.
     */
    public static Intent getEmployeeTrackedProductEditionIntent(@NonNull Context activityContext, EmployeeModel employee, TrackedProduct tracked) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_TRACKED_PRODUCT_EDITION, true);
        Bundle args = new Bundle();
        TrackedProductEditionFragment.writeArgs(args, employee, tracked);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * No arguments; TYPE_TRACKED_USERS maps to TargetTrackedUsersFragment.
     */
    public static Intent getTargetTrackedUsersIntent(@NonNull Context activityContext) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_TRACKED_USERS, true);
        Bundle args = new Bundle();
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Returns an Intent like every other builder here; no arguments, and TYPE_TRACKED_BUSINESS
     * maps to UserTrackedBusinessFragment.
     */
    public static Intent getUserTrackedBusinessScreen(@NonNull Context activityContext) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_TRACKED_BUSINESS, true);
        Bundle args = new Bundle();
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The tracked company detail is keyed by a company model plus a product id, both written by
     * TrackedCompanyDetailFragment.writeArgs.
     */
    public static Intent getTrackedCompanyDetailScreen(@NonNull Context activityContext, CompanyModel company, String productId) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_TRACKED_COMPANY_DETAIL, true);
        Bundle args = new Bundle();
        TrackedCompanyDetailFragment.writeArgs(args, company, productId);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The MessageTypeGroup is the only argument and limits which group MessageListFragment is
     * given.
     */
    public static Intent getMessageListIntent(@NonNull Context activityContext, CommonEnums.MessageTypeGroup group) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_MESSAGE_LIST, true);
        Bundle args = new Bundle();
        MessageListFragment.writeArgs(args, group);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The three TYPE_CONTRACT_PAY builders all host InteractivePayFragment and differ only in what
     * they pass to its writeArgs; this one forwards the caller's requestId with a null contract
     * id.
     */
    public static Intent getFinanceIntent(@NonNull Context activityContext, int requestId){
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, CommonHolderActivity.IntentType.TYPE_CONTRACT_PAY, true);
        Bundle args = new Bundle();
        InteractivePayFragment.writeArgs(args, requestId, null);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Same screen as getFinanceIntent, but with the fixed int 1 and a contract id in place of a
     * caller-supplied int.
     */
    public static Intent getContractPayedOrderIntent(@NonNull Context activityContext, String contractId) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, CommonHolderActivity.IntentType.TYPE_CONTRACT_PAY, true);
        Bundle args = new Bundle();
        InteractivePayFragment.writeArgs(args, 1, contractId);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Identical to getContractPayedOrderIntent apart from the fixed int, 2 here instead of 1.
     */
    public static Intent getContractPaymentIntent(@NonNull Context activityContext, String contractId) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, CommonHolderActivity.IntentType.TYPE_CONTRACT_PAY, true);
        Bundle args = new Bundle();
        InteractivePayFragment.writeArgs(args, 2, contractId);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The order id is the only argument, stored by WebDepositPaymentFragment.writeArgs for
     * TYPE_DEPOSIT_PAY.
     */
    public static Intent getDepositPaymentIntent(@NonNull Context activityContext, String orderId) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, CommonHolderActivity.IntentType.TYPE_DEPOSIT_PAY, true);
        Bundle args = new Bundle();
        WebDepositPaymentFragment.writeArgs(args, orderId);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * No arguments; TYPE_INVOICE_RECIPIENT_DETAIL maps to InvoiceRecipientDetailFragment.
     */
    public static Intent getInvoiceRecipientDetailIntent(@NonNull Context activityContext) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, CommonHolderActivity.IntentType.TYPE_INVOICE_RECIPIENT_DETAIL, true);
        Bundle args = new Bundle();
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }


    /**
     * The apply-history screen is seeded with an InvoiceRecipientForm through
     * InvoiceRecipientApplyHistoryFragment.writeArgs.
     */
    public static Intent getInvoiceRecipientHistoryIntent(@NonNull Context activityContext, InvoiceRecipientModel.InvoiceRecipientForm form) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, CommonHolderActivity.IntentType.TYPE_INVOICE_RECIPIENT_APPLY_HIS, true);
        Bundle args = new Bundle();
        InvoiceRecipientApplyHistoryFragment.writeArgs(args, form);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Two update overloads share TYPE_INVOICE_RECIPIENT_UPDATE: this one starts from a form, the
     * next from an InvoiceRecipientModel, and each calls the matching
     * InvoiceRecipientEditionFragment.writeArgs overload.
     */
    public static Intent getInvoiceRecipientUpdateIntent(@NonNull Context activityContext, InvoiceRecipientModel.InvoiceRecipientForm form) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, CommonHolderActivity.IntentType.TYPE_INVOICE_RECIPIENT_UPDATE, true);
        Bundle args = new Bundle();
        InvoiceRecipientEditionFragment.writeArgs(args, form);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getInvoiceRecipientUpdateIntent(@NonNull Context activityContext, InvoiceRecipientModel recipient) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, CommonHolderActivity.IntentType.TYPE_INVOICE_RECIPIENT_UPDATE, true);
        Bundle args = new Bundle();
        InvoiceRecipientEditionFragment.writeArgs(args, recipient);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The argument type, InvoicePosterOrders, is nested inside InvoicePosterFragment, so the data
     * to post and the fragment that reads it are defined together.
     */
    public static Intent getInvoicePosterIntent(@NonNull Context activityContext, InvoicePosterFragment.InvoicePosterOrders orders) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, CommonHolderActivity.IntentType.TYPE_INVOICE_POST, true);
        Bundle args = new Bundle();
        InvoicePosterFragment.writeArgs(args, orders);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The invoice id is the only argument, stored by InvoiceDetailFragment.writeArgs.
     */
    public static Intent getInvoiceDetailIntent(@NonNull Context activityContext, String id) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, CommonHolderActivity.IntentType.TYPE_INVOICE_DETAIL, true);
        Bundle args = new Bundle();
        InvoiceDetailFragment.writeArgs(args, id);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * No arguments; TYPE_INVOICE_LIST maps to InvoiceListFragment.
     */
    public static Intent getInvoiceListIntent(@NonNull Context activityContext) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, CommonHolderActivity.IntentType.TYPE_INVOICE_LIST, true);
        Bundle args = new Bundle();
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * This method only builds the intent; requestCode is stored in the bundle through
     * InvoiceOrderListFragment.writeArgs, and starting the intent is left to the caller.
     */
    public static Intent getInvoiceOrderListIntent(@NonNull Context activityContext, int requestCode) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, IntentType.TYPE_INVOICE_ORDER_LIST, true);
        Bundle args = new Bundle();
        InvoiceOrderListFragment.writeArgs(args, requestCode);
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * No arguments; TYPE_INVOICE_OPTIONS maps to InvoiceOptionsFragment.
     */
    public static Intent getInvoiceOptionsIntent(@NonNull Context activityContext) {
        Intent intent = CommonHolderActivity.createIntent(activityContext, CommonHolderActivity.class, CommonHolderActivity.IntentType.TYPE_INVOICE_OPTIONS, true);
        Bundle args = new Bundle();
        CommonActivity.writeIntentArgs(intent, args);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up the fragment whose tag equals this class's simple name, "CommonHolderActivity", so
     * it finds the hosted page only if that page was added under that tag. The result is true only
     * for an AdDetailFragment; if nothing is found, findFragmentByTag gives null, instanceof on
     * null is false, and the method returns false.
     */
    public boolean isCurrentAdPage() {
        String tag = this.getClass().getSimpleName();
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof AdDetailFragment) {
            return true;
        }
        return false;
    }

    /**
     * Maps a screen constant to its fragment class and builds the fragment with
     * ActivityUtils.newInstance and the full extras of the launching intent. For example,
     * TYPE_INVOICE_LIST (0x0406) selects InvoiceListFragment. An int with no case leaves
     * fragmentClass null, and the method returns null without creating anything.
     */
    @Override
    protected Fragment getTargetFragment(int intentType) {
        Class<? extends Fragment> fragmentClass = null;
        // There is no default branch, so an unmatched type skips every case and reaches the null
        // check at the end.
        switch (intentType) {
            case IntentType.TYPE_NEWS_DETAIL:
                fragmentClass = WebNewsDetailFragment.class;
                break;
            case IntentType.TYPE_AD_DETAIL:
                fragmentClass = AdDetailFragment.class;
                break;
            case IntentType.TYPE_PRICING_ORDERS:
                fragmentClass = OrderPricingListFragment.class;
                break;
            case IntentType.TYPE_PRICING_ORDERS_PENDING:
                fragmentClass = PendingPricingOrderListFragment.class;
                break;
            case IntentType.TYPE_EXCHANGE_COMPANY_LIST:
                fragmentClass = ExchangeCompanyListFragment.class;
                break;
            case IntentType.TYPE_EXCHANGE_COMPANY_PICKER:
                fragmentClass = ExchangeCompanyPickerFragment.class;
                break;
            case IntentType.TYPE_EXCHANGE_COMPANY_DETAIL:
                fragmentClass = ExchangeCompanyDetailFragment.class;
                break;
            case IntentType.TYPE_TARGET_CUSTOMERS:
                fragmentClass = PotentialCustomerCompanyListFragment.class;
                break;
            case IntentType.TYPE_QUOTA_ADDITION:
                fragmentClass = QuotaAdditionFragment.class;
                break;
            case IntentType.TYPE_QUOTA_CONFIRM_AND_EDITION:
                fragmentClass = QuotaConfirmAndEditionFragment.class;
                break;
            case IntentType.TYPE_QUOTA_APPLY:
                fragmentClass = QuotaApplyFragment.class;
                break;
            case IntentType.TYPE_QUOTA_EDITION:
                fragmentClass = QuotaEditionFragment.class;
                break;
            case IntentType.TYPE_TRACKED_BUSINESS:
                fragmentClass = UserTrackedBusinessFragment.class;
                break;
            case IntentType.TYPE_TRACKED_COMPANY_DETAIL:
                fragmentClass = TrackedCompanyDetailFragment.class;
                break;
            case IntentType.TYPE_TRACKED_PRODUCT_EDITION:
                fragmentClass = TrackedProductEditionFragment.class;
                break;
            case IntentType.TYPE_TRACKED_USERS:
                fragmentClass = TargetTrackedUsersFragment.class;
                break;
            case IntentType.TYPE_EMPLOYEE_APPLY:
                fragmentClass = EmployeeApplyListFragment.class;
                break;
            case IntentType.TYPE_EMPLOYEE_LIST:
                fragmentClass = EmployeeListFragment.class;
                break;
            case IntentType.TYPE_EMPLOYEE_DETAIL:
                fragmentClass = EmployeeDetailFragment.class;
                break;
            case IntentType.TYPE_MESSAGE_LIST:
                fragmentClass = MessageListFragment.class;
                break;
            case IntentType.TYPE_COMMON_WEBPAGE:
                fragmentClass = CommonWebViewFragment.class;
                break;
            // All three contract-pay builders (getFinanceIntent, getContractPayedOrderIntent and
            // getContractPaymentIntent) land on this case.
            case IntentType.TYPE_CONTRACT_PAY:
                fragmentClass = InteractivePayFragment.class;
                break;
            case IntentType.TYPE_DEPOSIT_PAY:
                fragmentClass = WebDepositPaymentFragment.class;
                break;
            case IntentType.TYPE_INVOICE_RECIPIENT_DETAIL:
                fragmentClass = InvoiceRecipientDetailFragment.class;
                break;
            case IntentType.TYPE_INVOICE_RECIPIENT_APPLY_HIS:
                fragmentClass = InvoiceRecipientApplyHistoryFragment.class;
                break;
            case IntentType.TYPE_INVOICE_RECIPIENT_UPDATE:
                fragmentClass = InvoiceRecipientEditionFragment.class;
                break;
            case IntentType.TYPE_INVOICE_POST:
                fragmentClass = InvoicePosterFragment.class;
                break;
            case IntentType.TYPE_INVOICE_DETAIL:
                fragmentClass = InvoiceDetailFragment.class;
                break;
            case IntentType.TYPE_INVOICE_LIST:
                fragmentClass = InvoiceListFragment.class;
                break;
            case IntentType.TYPE_INVOICE_ORDER_LIST:
                fragmentClass = InvoiceOrderListFragment.class;
                break;
            case IntentType.TYPE_INVOICE_OPTIONS:
                fragmentClass = InvoiceOptionsFragment.class;
                break;
        }
        return fragmentClass != null ? ActivityUtils.newInstance(fragmentClass, getIntent().getExtras()) : null;
    }

    @Override
    protected Fragment getTargetFragment(IntentType intentType) {
        return null;
    }

    @Override
    protected IntentType[] allPages() {
        return null;
    }

    /**
     * Holds the screen-type ids used by the builders and by the switch in getTargetFragment, while
     * the id field and getId satisfy Navigator.EnumIntent. As a non-static inner class, an
     * instance needs an enclosing CommonHolderActivity, but its static final constants can be read
     * without one.
     */
    public class IntentType implements Navigator.EnumIntent {
        /**
         * Set once in the constructor and returned unchanged by getId.
         */
        private int id;

        public IntentType(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return this.id;
        }

        /**
         * Every value must be unique in this class because getTargetFragment uses them as case
         * labels, and a repeated value stops that switch from compiling.
         */
        public static final int TYPE_NEWS_DETAIL = 0x0501;
        public static final int TYPE_AD_DETAIL = 0x0502;

        public static final int TYPE_PRICING_ORDERS = 0x0600;
        public static final int TYPE_PRICING_ORDERS_PENDING = 0x0601;

        public static final int TYPE_EXCHANGE_COMPANY_LIST = 0x0110;
        public static final int TYPE_EXCHANGE_COMPANY_PICKER = 0x0111;
        public static final int TYPE_EXCHANGE_COMPANY_DETAIL = 0x0120;
        public static final int TYPE_TARGET_CUSTOMERS = 0x0125;

        public static final int TYPE_QUOTA_ADDITION = 0x0121;
        public static final int TYPE_QUOTA_APPLY = 0x0122;
        public static final int TYPE_QUOTA_EDITION = 0x0123;
        public static final int TYPE_QUOTA_CONFIRM_AND_EDITION = 0x0224;

        public static final int TYPE_EMPLOYEE_APPLY = 0x0124;
        public static final int TYPE_EMPLOYEE_LIST = 0x0126;
        public static final int TYPE_EMPLOYEE_DETAIL = 0x0127;
        public static final int TYPE_MESSAGE_LIST = 0x0128;
        public static final int TYPE_TRACKED_PRODUCT_EDITION = 0x0200;
        public static final int TYPE_TRACKED_USERS = 0x0201;
        public static final int TYPE_TRACKED_BUSINESS = 0x0202;
        public static final int TYPE_TRACKED_COMPANY_DETAIL = 0x0203;

        public static final int TYPE_COMMON_WEBPAGE = 0x0900;

        public static final int TYPE_CONTRACT_PAY = 0x0300;
        public static final int TYPE_DEPOSIT_PAY = 0x0301;


        public static final int TYPE_INVOICE_RECIPIENT_DETAIL = 0x0400;
        public static final int TYPE_INVOICE_RECIPIENT_APPLY_HIS = 0x0401;

        public static final int TYPE_INVOICE_RECIPIENT_UPDATE = 0x0402;

        public static final int TYPE_INVOICE_POST = 0x0403;

        public static final int TYPE_INVOICE_ORDER_LIST = 0x0404;
        public static final int TYPE_INVOICE_OPTIONS = 0x0405;
        public static final int TYPE_INVOICE_LIST = 0x0406;
        public static final int TYPE_INVOICE_DETAIL = 0x0407;
    }
}
