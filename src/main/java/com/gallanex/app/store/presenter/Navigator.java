/*
 * Turns navigation requests into screen launches. Most navigate methods ask a destination activity
 * class for a ready Intent through one of its static factories, sometimes add task or back-stack
 * flags, and start it from the supplied Context. One instance is created lazily and reached
 * through getInstance, and the class holds no other state, so callers need no setup or call order.
 * The Remain, Default and Restart authenticator methods launch through the package-private
 * startActivity helper, which adds FLAG_ACTIVITY_NEW_TASK for a non-Activity context. The rest
 * call context.startActivity directly. Some methods return silently on a null context, while
 * others dereference it at once. readIntentEnum maps an int id back to a constant of a type
 * implementing EnumIntent.
 */
package com.gallanex.app.store.presenter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gallanex.app.store.domain.model.app.WelcomeAdModel;
import com.gallanex.app.store.domain.model.banking.BindedBankModel;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.CommonEnums.ExchangeDirection;
import com.gallanex.app.store.domain.model.common.CommonEnums.ExchangeRelationOrDirection;
import com.gallanex.app.store.domain.model.common.CommonEnums.OrderEvaluationType;
import com.gallanex.app.store.domain.model.common.CommonEnums.OrderQuotationType;
import com.gallanex.app.store.domain.model.common.CommonEnums.QuotationType;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractEditionModel;
import com.gallanex.app.store.domain.model.contract.ContractPreviewModel;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel.InvoiceRecipientForm;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.news.NewsAbstractModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderDetailModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.points.PointsBonusModel;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderDetailModel;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.model.user.SimpleUser;
import com.gallanex.app.store.domain.usecase.authenticator.JoinCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.impl.authenticator.AuthenticatorActivity;
import com.gallanex.app.store.presenter.impl.banking.BankingsActivity;
import com.gallanex.app.store.presenter.impl.contract.ContractBatchFreightEditionFragment;
import com.gallanex.app.store.presenter.impl.contract.ContractGenerationStep1Fragment;
import com.gallanex.app.store.presenter.impl.contract.ContractGenerationStep2Fragment;
import com.gallanex.app.store.presenter.impl.contract.activity.ContractsActivity;
import com.gallanex.app.store.presenter.impl.futures.InstrumentPricingActivity;
import com.gallanex.app.store.presenter.impl.instrument.InstrumentDetail;
import com.gallanex.app.store.presenter.impl.instrument.InstrumentHolderActivity;
import com.gallanex.app.store.presenter.impl.invoice.InvoicePosterFragment;
import com.gallanex.app.store.presenter.impl.letter.CheckupGenerationFragmentStep1;
import com.gallanex.app.store.presenter.impl.letter.CheckupGenerationFragmentStep2;
import com.gallanex.app.store.presenter.impl.letter.PickupLetterGenerationFragment;
import com.gallanex.app.store.presenter.impl.order.OrdersActivity;
import com.gallanex.app.store.presenter.impl.points.PointsActivity;
import com.gallanex.app.store.presenter.impl.pricing.PricingDepositPaymentFragment;
import com.gallanex.app.store.presenter.impl.quotation.QuotationsActivity;
import com.gallanex.app.store.presenter.impl.user.activity.UserActivity;
import com.gallanex.app.store.presenter.ui.base.CommonHolderActivity;

import java.util.ArrayList;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK;
import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP;

/**
 * Navigation Utility<br />
 * Make sure that all the jumping operations can be centralized.
 */
@SuppressWarnings("WeakerAccess")
public class Navigator {
    /**
     * Implementers expose a stable int through getId, so a value stored as an int can be turned
     * back into the matching constant by readIntentEnum.
     */
    public interface EnumIntent {
        int getId();
    }

    /**
     * Scans values in array order and returns the first element whose getId equals target, or null
     * when nothing matches, so callers must handle null. For example, with ids {1, 2, 3} and
     * target 2 it returns the second element, and with target 7 it returns null. If two elements
     * share an id, the earlier one wins. A null array throws NullPointerException at the for-each
     * loop.
     */
    public static <T extends EnumIntent> T readIntentEnum(T[] values, int target) {
        for(T t: values) {
            if(t.getId() == target) {
                return t;
            }
        }
        return null;
    }

    /**
     * Private so that the only instance comes from getInstance.
     */
    private Navigator() {
    }

    /**
     * Holds the shared instance. It stays null until the first getInstance call and is reused
     * after that.
     */
    private static Navigator sNavigator;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Navigator getInstance() {
        if (sNavigator == null) {
            sNavigator = new Navigator();
        }
        return sNavigator;
    }

    public void navigate(@NonNull Context context, Intent intent) {
        if (context != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Defaults newMain to false and delegates to navigateAuthenticatorScreenDefault, so this path
     * gets CLEAR_TOP and, for a non-Activity context, NEW_TASK.
     */
    public void navigateAuthenticatorScreen(Context context) {
        navigateAuthenticatorScreenDefault(context, false);
    }

    /**
     * Returns silently on a null context. The pendingIntent is handed to AuthenticatorActivity's
     * factory unchanged. This path starts through context.startActivity rather than the helper, so
     * NEW_TASK is not added for a non-Activity context.
     */
    public void navigateAuthenticatorScreen(Context context, PendingIntent pendingIntent) {
        if (context != null) {
            Intent intentToLaunch = AuthenticatorActivity.getAuthenticateIntent(context, pendingIntent);
            // CLEAR_TOP makes an authenticator already in the task come forward, with every
            // activity above it finished, instead of a second copy being stacked on top.
            intentToLaunch.addFlags(FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * Launch helper that mutates the given intent. An Activity context starts it inside its own
     * task. Any other context gets FLAG_ACTIVITY_NEW_TASK first, because the platform refuses to
     * start an activity from a context that has no task to join.
     */
    void startActivity(@NonNull Context context, @NonNull Intent intent) {
        int type = 2;
        if (type == 1) {
            if (!(context instanceof Activity)) {
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0/* no use */, intent, 0);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            } else {
                context.startActivity(intent);
            }
        } else if (type == 2) {
            // An Application or Service context has no back stack of its own, so the new activity
            // must open in a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Builds the authenticator intent with mustRemain passed through and always adds CLEAR_TOP.
     * The Activity check adds NEW_TASK for other contexts before the helper launches it. There is
     * no null check here, so a null context reaches the factory and the helper unchecked.
     */
    public void navigateAuthenticatorScreenRemain(Context context, boolean mustRemain) {
        Intent intentToLaunch = AuthenticatorActivity.getAuthenticateIntentRemain(context, mustRemain);
        intentToLaunch.addFlags(FLAG_ACTIVITY_CLEAR_TOP);
        // With NEW_TASK and CLEAR_TOP together, an existing authenticator in the target task is
        // reused and the activities above it are finished.
        if (!(context instanceof Activity)) {
            intentToLaunch.addFlags(FLAG_ACTIVITY_NEW_TASK);
            intentToLaunch.addFlags(FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(context, intentToLaunch);

    }

    /**
     * Same flag handling as the Remain variant, with newMain passed to
     * getAuthenticateIntentDefault. navigateAuthenticatorScreen(Context) reaches this method with
     * newMain false.
     */
    public void navigateAuthenticatorScreenDefault(Context context, boolean newMain) {

        Intent intentToLaunch = AuthenticatorActivity.getAuthenticateIntentDefault(context, newMain);
        intentToLaunch.addFlags(FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intentToLaunch.addFlags(FLAG_ACTIVITY_NEW_TASK);
            intentToLaunch.addFlags(FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(context, intentToLaunch);

    }

    /**
     * Same flag handling as the Remain and Default variants, with restart passed through unchanged
     * to getAuthenticateIntentRestart.
     */
    public void navigateAuthenticatorScreenRestart(Context context, boolean restart) {
        Intent intentToLaunch = AuthenticatorActivity.getAuthenticateIntentRestart(context, restart);
        intentToLaunch.addFlags(FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intentToLaunch.addFlags(FLAG_ACTIVITY_NEW_TASK);
            intentToLaunch.addFlags(FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(context, intentToLaunch);

    }

    /**
     * With newInstance true, no flags are added, so the launch follows MainActivity's declared
     * launch mode and may stack another copy. With newInstance false, see the flags below. A null
     * context does nothing, and NEW_TASK is never added, so the caller should be an Activity.
     */
    public void navigateNewMainScreen(Context context, boolean newInstance, boolean fromLogin) {
        if (context != null) {
            Intent intentToLaunch = MainActivity.getMainIntent(context, fromLogin);
            // clear front end instance
            if (!newInstance) {
                // SINGLE_TOP together with CLEAR_TOP finishes everything above an existing
                // MainActivity and hands this intent to that instance through onNewIntent instead
                // of recreating it.
                intentToLaunch.addFlags(FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * Picks how much history survives. With clearTask true, NEW_TASK and CLEAR_TASK empty the
     * task, so MainActivity becomes its only activity and back leaves the app. With false, an
     * existing MainActivity is reused and the screens above it are dropped. tabEnum goes into the
     * intent through getMainIntent.
     */
    public void clearAndNavigateMainScreen(Context context, MainActivity.TabEnum tabEnum, boolean clearTask) {
        if (context != null) {
            Intent intentToLaunch = MainActivity.getMainIntent(context, tabEnum);
            if (clearTask) {
                // CLEAR_TASK only takes effect together with NEW_TASK. NEW_TASK also lets this
                // branch launch from a non-Activity context.
                intentToLaunch.addFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intentToLaunch.addFlags(FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP);
            }
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * Same two history modes as the tab overload, but the intent is built from fromLogin instead
     * of a tab.
     */
    public void clearAndNavigateMainScreen(Context context, boolean clearTask, boolean fromLogin) {
        if (context != null) {
            Intent intentToLaunch = MainActivity.getMainIntent(context, fromLogin);
            if (clearTask) {
                intentToLaunch.addFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intentToLaunch.addFlags(FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP);
            }
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * Defaults newTask to false, which also leads to fromLogin false through the next overload.
     */
    public void navigateMainScreen(Context context) {
        navigateMainScreen(context, false);
    }

    /**
     * Defaults fromLogin to false and keeps the caller's newTask choice.
     */
    public void navigateMainScreen(Context context, boolean newTask) {
        navigateMainScreen(context, newTask, false);
    }

    /**
     * Always reuses an existing MainActivity through SINGLE_TOP and CLEAR_TOP. NEW_TASK is added
     * only when newTask is true. A caller with an Application or Service context must pass true:
     * for example, navigateMainScreen(appContext) leaves newTask false and the launch is rejected.
     */
    public void navigateMainScreen(Context context, boolean newTask, boolean fromLogin) {
        if (context != null) {
            Intent intentToLaunch = MainActivity.getMainIntent(context, fromLogin);
            intentToLaunch.addFlags(FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP);
            if (newTask) {
                intentToLaunch.addFlags(FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * This and the following UserActivity launchers have no null check, so a null context throws
     * NullPointerException when startActivity is called.
     */
    public void navigateSettingsScreen(Context context) {
        context.startActivity(UserActivity.getSettingsIntent(context));
    }

    public void navigateUserCompanySwitchScreen(Context context) {
        context.startActivity(UserActivity.getCompanySwitchIntent(context));
    }

    public void navigateCompanyAuthenticatorScreen(Context context) {
        context.startActivity(UserActivity.getUserCompanyAuthenticatorIntent(context));
    }

    /**
     * This overload carries the join-company RequestValues form into the intent. The no-form
     * overload above builds the intent from the context alone.
     */
    public void navigateCompanyAuthenticatorScreen(Context context, JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues form) {
        context.startActivity(UserActivity.getUserCompanyAuthenticatorIntent(context, form));
    }

    /**
     * Passes the same RequestValues form type as the company authenticator overload, but to the
     * settle-in factory.
     */
    public void navigateExtraCompanySettleInScreen(Context context, JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues form) {
        context.startActivity(UserActivity.getExtraCompanySettleInIntent(context, form));
    }

    public void navigateExtraCompanyAuthenticatorScreen(Context context, @Nullable CompanyAccountModel accountModel) {
        context.startActivity(UserActivity.getExtraCompanyAuthenticatorIntent(context, accountModel));
    }

    public void navigateExtraCompanyAuthenticatorScreen(Context context) {
        context.startActivity(UserActivity.getExtraCompanyAuthenticatorIntent(context));
    }

    /**
     * The quotation launchers from here on have no null check, so a null context fails with
     * NullPointerException.
     */
    public void navigateUserQuotationsScreen(@NonNull Context context) {
        Intent intent = QuotationsActivity.getMyQuotationsScreenIntent(context);
        context.startActivity(intent);
    }

    public void navigateUserQuotationBillsScreen(@NonNull Context context) {
        Intent intent = QuotationsActivity.getMyQuotationBillsIntent(context);
        context.startActivity(intent);
    }

    /**
     * The update screen and the new-bill poster below share getQuotationBillPosterIntent. This one
     * passes the model, and the poster passes null.
     */
    public void navigateQuotationBillUpdateScreen(@NonNull Context context, QuotationModel model) {
        Intent intent = QuotationsActivity.getQuotationBillPosterIntent(context, model);
        context.startActivity(intent);
    }

    /**
     * Shares getQuotationPosterScreenIntent with navigateQuotationPosterScreen, which passes null
     * where this passes the model.
     */
    public void navigateQuotationUpdateScreen(@NonNull Context context, QuotationModel model) {
        Intent intent = QuotationsActivity.getQuotationPosterScreenIntent(context, model);
        context.startActivity(intent);
    }

    public void navigateQuotationBillPosterScreen(@NonNull Context context) {
        Intent intent = QuotationsActivity.getQuotationBillPosterIntent(context, null);
        context.startActivity(intent);
    }

    /**
     * type chooses between quotation and bill for the stock update, and both parameters are
     * required by their annotations.
     */
    public void navigateQuotationOrBillStockUpdateScreen(@NonNull Context context, @NonNull QuotationType type, @NonNull QuotationModel model) {
        Intent intent = QuotationsActivity.getQuotationOrBillStockUpdateIntent(context, type, model);
        context.startActivity(intent);
    }

    /**
     * Same argument pattern as the stock update launcher, but routed to the premium update
     * factory.
     */
    public void navigateQuotationOrBillPremiumUpdateScreen(@NonNull Context context, @NonNull QuotationType type, @NonNull QuotationModel model) {
        Intent intent = QuotationsActivity.getQuotationOrBillPremiumUpdateIntent(context, type, model);
        context.startActivity(intent);
    }

    public void navigateQuotationPosterScreen(@NonNull Context context) {
        Intent intent = QuotationsActivity.getQuotationPosterScreenIntent(context, null);
        context.startActivity(intent);
    }

    public void navigateQuotationsSearchScreen(Context context) {
        context.startActivity(QuotationsActivity.getQuotationSearchIntent(context));
    }

    /**
     * searchType is passed as a raw int, and its accepted values are defined by
     * getQuotationSearchIntent.
     */
    public void navigateQuotationsSearchScreen(Context context, int searchType) {
        context.startActivity(QuotationsActivity.getQuotationSearchIntent(context, searchType));
    }

    public void navigateQuotationDetailScreen(@NonNull Context context, String id) {
        // The (String) cast picks the three-argument getQuotationDetailIntent overload whose last
        // parameter is a String. An uncast null would be ambiguous with the overload taking
        // BaseMultipleProductsQuotationModel used further down.
        context.startActivity(QuotationsActivity.getQuotationDetailIntent(context, id, (String) null));
    }

    public void navigateQuotationBillDetailScreen(@NonNull Context context, String id) {
        // Same cast reason as the quotation detail launcher, applied to the bill factory's
        // three-argument overloads.
        context.startActivity(QuotationsActivity.getQuotationBillDetailIntent(context, id, (String) null));
    }

    /**
     * Four-argument form that also hands the instrument and product to the detail screen along
     * with the id.
     */
    public void navigateQuotationDetailScreen(@NonNull Context context, String id, SimpleInstrumentModel instrumentModel, QuotationProductAndAttributes product) {
        context.startActivity(QuotationsActivity.getQuotationDetailIntent(context, id, instrumentModel, product));
    }

    public void navigateQuotationBillDetailScreen(@NonNull Context context, String id, SimpleInstrumentModel instrumentModel, QuotationProductAndAttributes product) {
        context.startActivity(QuotationsActivity.getQuotationBillDetailIntent(context, id, instrumentModel, product));
    }

    /**
     * The id is read from the model itself, so a null productQuotationModel throws
     * NullPointerException before any launch.
     */
    public void navigateQuotationDetailScreen(@NonNull Context context, BaseMultipleProductsQuotationModel productQuotationModel) {
        context.startActivity(QuotationsActivity.getQuotationDetailIntent(context, productQuotationModel.getQuotationId(), productQuotationModel));
    }

    /**
     * Same as the quotation variant: the id comes from getQuotationId, and the whole model is
     * passed along too.
     */
    public void navigateQuotationBillDetailScreen(@NonNull Context context, BaseMultipleProductsQuotationModel productQuotationModel) {
        context.startActivity(QuotationsActivity.getQuotationBillDetailIntent(context, productQuotationModel.getQuotationId(), productQuotationModel));
    }

    /**
     * id identifies the instrument whose pricing quotations are listed.
     */
    public void navigateInstrumentQuotationsScreen(@NonNull Context context, String id) {
        context.startActivity(QuotationsActivity.getPricingQuotationsIntent(context, id));
    }

    /**
     * With clearTop true, an order detail already in the task is brought back and the activities
     * above it are finished. Without SINGLE_TOP, that existing instance is itself restarted unless
     * its launch mode is singleTop.
     */
    public void navigateOrderDetailScreen(@NonNull Context context, String id, boolean clearTop) {
        Intent intent = OrdersActivity.getOrderDetailIntent(context, id);
        if (clearTop) {
            intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Takes a whole OrderModel, while the overload below takes only the id. Both pass their
     * boolean through unchanged.
     */
    public void navigateOrderRealStocksDetailScreen(@NonNull Context context, OrderModel orderModel, boolean canBindRealStock) {
        context.startActivity(OrdersActivity.getOrderRealStockDetailIntent(context, orderModel, canBindRealStock));
    }

    public void navigateOrderRealStocksDetailScreen(@NonNull Context context, String id, boolean canUpdateRealStock) {
        context.startActivity(OrdersActivity.getOrderRealStockDetailIntent(context, id, canUpdateRealStock));
    }

    /**
     * Defaults clearTop to false, so a new detail screen is stacked normally.
     */
    public void navigateOrderDetailScreen(@NonNull Context context, String id) {
        navigateOrderDetailScreen(context, id, false);
    }

    public void navigateOrderProductUpdateScreen(@NonNull Context context, MultipleProductsOrderDetailModel order) {
        context.startActivity(OrdersActivity.getOrderProductUpdateIntent(context, order));
    }

    public void navigateOrderRecordScreen(@NonNull Context context, String id) {
        context.startActivity(OrdersActivity.getOrderRecordIntent(context, id));
    }

    /**
     * Both enum filters go straight into the order list intent, and null values are not checked
     * here.
     */
    public void navigateOrderListScreen(@NonNull Context context, QuotationType quotationType, OrderQuotationType orderQuotationType) {
        context.startActivity(OrdersActivity.getOrderListIntent(context, quotationType, orderQuotationType));
    }

    /**
     * The filter factory receives quotation type, evaluation type and quotation order type in the
     * same order this method takes them.
     */
    public void navigateOrderFilterSettingsScreen(@NonNull Context context, QuotationType quotationType, OrderEvaluationType orderEvaluationType, OrderQuotationType orderQuotationType) {
        context.startActivity(OrdersActivity.getOrderFilterSettingsIntent(context, quotationType, orderEvaluationType, orderQuotationType));
    }

    public void navigateOrderSearchScreen(@NonNull Context context, QuotationType quotationType, OrderEvaluationType orderEvaluationType, OrderQuotationType orderQuotationType) {
        // The search factory takes orderQuotationType before orderEvaluationType, which is the
        // reverse of this method's parameter order, so the arguments are swapped on purpose here.
        context.startActivity(OrdersActivity.getOrderSearchIntent(context, quotationType, orderQuotationType, orderEvaluationType));
    }

    /**
     * All picker filters, including includingContractId, pass through unchanged to
     * getOrderPickerIntent.
     */
    public void navigateOrderPickerScreen(@NonNull Context context, ExchangeDirection exchangeDirection, OrderEvaluationType evaluationType, String targetCompany, String productCategory, String includingContractId) {
        context.startActivity(OrdersActivity.getOrderPickerIntent(context, exchangeDirection, evaluationType, targetCompany, productCategory, includingContractId));
    }

    public void navigateOrderDetailForDelayedPricingScreen(@NonNull Context context, String orderId) {
        // Passes null for pricingId. The overload below supplies a real pricing id instead.
        context.startActivity(OrdersActivity.getDelayedPricingOrderDetailIntent(context, orderId, null));
    }

    public void navigateOrderDetailForDelayedPricingScreen(@NonNull Context context, String orderId, String pricingId) {
        context.startActivity(OrdersActivity.getDelayedPricingOrderDetailIntent(context, orderId, pricingId));
    }

    /**
     * The deposit payment form, a nested type of PricingDepositPaymentFragment, is handed whole to
     * the orders intent.
     */
    public void navigatePricingDepositPaymentScreen(@NonNull Context context, PricingDepositPaymentFragment.PricingDepositPaymentForm form) {
        context.startActivity(OrdersActivity.getPricingDepositPaymentIntent(context, form));
    }

    public void navigateOrderForDelayedPricingScreen(@NonNull Context context, QuotationModel quotationModel,
                                                     QuotationProductAndAttributes product, SimpleInstrumentModel pivotInstrumentModel) {
        // Hands the quotation, the chosen product and the pivot instrument to the delayed-pricing
        // order screen.
        context.startActivity(OrdersActivity.getOrderForDelayedPricingIntent(context, quotationModel, product, pivotInstrumentModel));
    }

    public void navigateProductPricingScreen(@NonNull Context context, QuotationModel quotationModel, QuotationProductAndAttributes product, SimpleInstrumentModel pivotInstrumentModel, PricingDepositModel depositDetail) {
        // One of three InstrumentPricingActivity entry points. This one prices a single product of
        // a quotation against a pivot instrument and a deposit.
        context.startActivity(InstrumentPricingActivity.getProductPricingIntent(context, quotationModel, product, pivotInstrumentModel, depositDetail));
    }

    public void navigatePricingScreen(@NonNull Context context, QuotationModel quotationModel) {
        // Prices a whole quotation. The overload below prices an existing delayed-pricing order
        // against that quotation.
        context.startActivity(InstrumentPricingActivity.getQuotationPricingIntent(context, quotationModel));
    }

    public void navigatePricingScreen(@NonNull Context context, QuotationModel quotationModel, DelayedPricingOrderDetailModel order) {
        context.startActivity(InstrumentPricingActivity.getOrderPricingIntent(context, quotationModel, order));
    }

    public void navigateExchangeCompanyPickerScreen(@NonNull Context context, ExchangeRelationOrDirection exchangeRelationOrDirection) {
        // Picker and list for exchange companies share the same relation-or-direction argument and
        // differ only in the factory called.
        context.startActivity(CommonHolderActivity.getExchangeCompanyPickerIntent(context, exchangeRelationOrDirection));
    }

    public void navigateExchangeCompanyListScreen(@NonNull Context context, ExchangeRelationOrDirection exchangeRelationOrDirection) {
        context.startActivity(CommonHolderActivity.getExchangeCompanyListIntent(context, exchangeRelationOrDirection));
    }

    public void navigateTargetCustomerListScreen(@NonNull Context context) {
        context.startActivity(CommonHolderActivity.getTargetCustomerListIntent(context));
    }

    public void navigateExchangeCompanyDetailScreen(@NonNull Context context, ExchangeRelationOrDirection exchangeRelationOrDirection, String id) {
        // getExchangeCompanyDetailIntent takes the id before the direction, which is the reverse
        // of this method's parameters.
        context.startActivity(CommonHolderActivity.getExchangeCompanyDetailIntent(context, id, exchangeRelationOrDirection));
    }

    public void navigateQuotaConfirmAndEditScreen(@NonNull Context context, String applyId) {
        context.startActivity(CommonHolderActivity.getQuotaConfirmAndEditIntent(context, applyId));
    }

    public void navigateQuotaAdditionScreen(@NonNull Context context, CompanyModel companyModel, ExchangeRelationOrDirection exchangeRelationOrDirection) {
        context.startActivity(CommonHolderActivity.getQuotaAdditionIntent(context, companyModel, exchangeRelationOrDirection));
    }

    public void navigateQuotaApplyScreen(@NonNull Context context, CompanyModel targetCompany, ExchangeRelationOrDirection exchangeRelationOrDirection) {
        // Passes null for the instrument. The (String) cast on the last null selects the
        // getQuotaApplyIntent overload that takes a quotation id, because another five-argument
        // overload takes a SimpleUser.
        context.startActivity(CommonHolderActivity.getQuotaApplyIntent(context, targetCompany, exchangeRelationOrDirection, null, (String) null));
    }

    public void navigateQuotaApplyScreen(@NonNull Context context, CompanyModel targetCompany, ExchangeRelationOrDirection exchangeRelationOrDirection, String instrument, SimpleUser targetUser) {
        // Targets a specific user through the SimpleUser overload of getQuotaApplyIntent.
        context.startActivity(CommonHolderActivity.getQuotaApplyIntent(context, targetCompany, exchangeRelationOrDirection, instrument, targetUser));
    }

    public void navigateQuotaApplyScreen(@NonNull Context context, CompanyModel targetCompany, ExchangeRelationOrDirection exchangeRelationOrDirection, String instrument, String targetQuotationId) {
        // Targets a specific quotation by id through the String overload of getQuotaApplyIntent.
        context.startActivity(CommonHolderActivity.getQuotaApplyIntent(context, targetCompany, exchangeRelationOrDirection, instrument, targetQuotationId));
    }

    public void navigateQuotaEditionScreen(@NonNull Context context, CompanyModel targetCompany, ExchangeRelationOrDirection exchangeRelationOrDirection, QuotaModel quotaModel) {
        // Edits an existing quota, so the QuotaModel is passed in addition to the company and
        // relation.
        context.startActivity(CommonHolderActivity.getQuotaEditionIntent(context, targetCompany, exchangeRelationOrDirection, quotaModel));
    }

    public void navigateEmployeeApplyScreen(@NonNull Context context) {
        // Opens the employee application list through getEmployeeApplyListIntent.
        context.startActivity(CommonHolderActivity.getEmployeeApplyListIntent(context));
    }

    public void navigateEmployeeListScreen(@NonNull Context context) {
        context.startActivity(CommonHolderActivity.getEmployeeListIntent(context));
    }

    public void navigateEmployeeDetailScreen(@NonNull Context context, EmployeeModel item) {
        context.startActivity(CommonHolderActivity.getEmployeeDetailIntent(context, item));
    }

    /**
     * Carries both the employee and the tracked product to the edition screen.
     */
    public void navigateEmployeeTrackedProductEditionScreen(@NonNull Context context, EmployeeModel employeeModel, TrackedProduct product) {
        context.startActivity(CommonHolderActivity.getEmployeeTrackedProductEditionIntent(context, employeeModel, product));
    }

    public void navigateTrackedBusinessScreen(@NonNull Context context) {
        // getUserTrackedBusinessScreen returns an Intent despite its name, and that intent is
        // started directly.
        context.startActivity(CommonHolderActivity.getUserTrackedBusinessScreen(context));
    }

    public void navigateTrackedCompanyDetailScreen(@NonNull Context context, CompanyModel trackedCompany, String trackedProduct) {
        // trackedProduct is a plain String, passed with the company model unchanged.
        context.startActivity(CommonHolderActivity.getTrackedCompanyDetailScreen(context, trackedCompany, trackedProduct));
    }

    public void navigateAboutUsScreen(@NonNull Context context) {
        // Static information screens from UserActivity. Like the other UserActivity launchers,
        // these have no null check on the context.
        context.startActivity(UserActivity.getAboutUsScreenIntent(context));
    }

    public void navigateAppPrivacyScreen(@NonNull Context context) {
        context.startActivity(UserActivity.getAppprivacyScreenIntent(context));
    }

    public void navigateUserTermsScreen(@NonNull Context context) {
        context.startActivity(UserActivity.getUserTermsIntent(context));
    }

    public void navigateCompanyTermsScreen(@NonNull Context context, int type) {
        // type is a raw int whose meaning is set by getCompanyTermsIntent.
        context.startActivity(UserActivity.getCompanyTermsIntent(context, type));
    }

    public void navigateUserGuideScreen(@NonNull Context context) {
        context.startActivity(UserActivity.getUserGuideIntent(context));
    }

    public void navigateAppChartScreen(@NonNull Context context) {
        context.startActivity(UserActivity.getAppChartIntent(context));
    }

    public void navigateUserPhoneUpdateScreen(@NonNull Context context) {
        context.startActivity(UserActivity.getUserPhoneUpdateIntent(context));
    }

    public void navigateUserPasswordResetScreen(@NonNull Context context) {
        context.startActivity(UserActivity.getUserPasswordResetIntent(context));
    }

    public void navigateMessageListScreen(@NonNull Context context, CommonEnums.MessageTypeGroup type) {
        // The message type group chooses which messages the list intent carries.
        context.startActivity(CommonHolderActivity.getMessageListIntent(context, type));
    }

    public void navigateGuideScreen(@NonNull Context context) {
        // Unlike the other launchers, this builds a bare explicit Intent for GuideActivity with no
        // extras or flags.
        Intent intentToLaunch = new Intent(context, GuideActivity.class);
        context.startActivity(intentToLaunch);
    }

    public void navigateUserInstrumentManagementScreen(@NonNull Context context) {
        // This check still guards against a runtime null, because @NonNull only drives lint
        // warnings. The same holds for the other null-checked launchers below.
        if (context != null) {

            Intent intentToLaunch = InstrumentHolderActivity.getUserFavInstrumentMgrIntent(context);
            context.startActivity(intentToLaunch);
        }
    }

    public void navigatePricingDepositEditionScreen(@NonNull Context context, PricingDepositModel model) {
        if (context != null) {

            // The deposit model is passed unchanged to the edition intent.
            Intent intentToLaunch = InstrumentHolderActivity.getPricingDepositEditionIntent(context, model);
            context.startActivity(intentToLaunch);
        }
    }

    public void navigatePricingLimitationEditionScreen(@NonNull Context context, PricingLimitationModel model) {
        if (context != null) {

            // The limitation model is passed unchanged, while the list screen below needs only the
            // context.
            Intent intentToLaunch = InstrumentHolderActivity.getPricingLimitationEditionIntent(context, model);
            context.startActivity(intentToLaunch);
        }
    }

    public void navigatePricingLimitationsScreen(@NonNull Context context) {
        if (context != null) {

            Intent intentToLaunch = InstrumentHolderActivity.getPricingLimitationsIntent(context);
            context.startActivity(intentToLaunch);
        }
    }

    public void navigateUserAlertInstrumentManagementScreen(@NonNull Context context) {
        if (context != null) {
            // Opens alert instrument management, a separate factory from the favourites manager
            // above.
            Intent intentToLaunch = InstrumentHolderActivity.getUserAlertInstrumentMgrIntent(context);
            context.startActivity(intentToLaunch);
        }
    }

    public void navigateUserInstrumentDetailScreen(@NonNull Context context, FutureInstrument instrument) {
        if (context != null) {
            // Two overloads reach InstrumentDetail.getIntent, one with a FutureInstrument object
            // and one with a String identifier.
            Intent intentToLaunch = InstrumentDetail.getIntent(context, instrument);
            context.startActivity(intentToLaunch);
        }
    }

    public void navigateUserInstrumentDetailScreen(@NonNull Context context, String instrument) {
        if (context != null) {
            Intent intentToLaunch = InstrumentDetail.getIntent(context, instrument);
            context.startActivity(intentToLaunch);
        }
    }

    public void navigateQuotationFilterSettingsScreen(@NonNull Context context, QuotationType quotationType) {
        if (context != null) {
            // Null-checked like the instrument launchers, unlike the earlier quotation launchers
            // that reach QuotationsActivity.
            context.startActivity(QuotationsActivity.getQuotationFilterSettingsScreenIntent(context, quotationType));
        }
    }


    public void navigateUserPrefQuotationSettingsScreen(@NonNull Context context) {
        if (context != null) {
            // Opens the user's quotation preference settings through
            // getQuotationPrefsScreenIntent.
            context.startActivity(QuotationsActivity.getQuotationPrefsScreenIntent(context));
        }
    }

    public void navigatePrefProductPickerScreen(@NonNull Context context) {
        if (context != null) {
            context.startActivity(QuotationsActivity.getPrefProductPickerScreenIntent(context));
        }
    }

    public void navigateAdminSwitcherScreen(@NonNull Context context) {
        if (context != null) {
            // The no-argument form starts step 1 of the admin switch. Passing an EmployeeModel, as
            // the overload below does, starts step 2 directly.
            context.startActivity(UserActivity.getAdminSwitcherStep1Intent(context));
        }
    }

    public void navigateAdminSwitcherScreen(@NonNull Context context, EmployeeModel employeeModel) {
        if (context != null) {
            context.startActivity(UserActivity.getAdminSwitcherStep2Intent(context, employeeModel));
        }
    }

    public void navigateContractViewerScreen(@NonNull Context context) {
        if (context != null) {
            // The ContractsActivity launchers from here to the letter preview do nothing on a null
            // context.
            context.startActivity(ContractsActivity.getContractViewerIntent(context));
        }
    }

    public void navigateUserContractsSearchScreen(@NonNull Context context, ExchangeDirection direction) {
        if (context != null) {
            context.startActivity(ContractsActivity.getContractsSearchIntent(context, direction));
        }
    }

    public void navigateUserContractListScreen(@NonNull Context context, ExchangeDirection direction) {
        if (context != null) {
            context.startActivity(ContractsActivity.getContractListIntent(context, direction));
        }
    }

    public void navigateCheckupSearchScreen(@NonNull Context context, ExchangeDirection direction) {
        if (context != null) {
            context.startActivity(ContractsActivity.getCheckupSearchIntent(context, direction));
        }
    }

    public void navigateUserCheckupListScreen(@NonNull Context context, ExchangeDirection direction) {
        if (context != null) {
            context.startActivity(ContractsActivity.getUserCheckupListIntent(context, direction));
        }
    }

    public void navigateCheckupPreviewScreen(@NonNull Context context, CheckupGenerationFragmentStep2.CheckupGenerationForm2 form) {
        if (context != null) {
            // Previews a checkup built from the step 2 form, which continues the step 1 form
            // passed to navigateCheckupGenerationStep2Screen.
            context.startActivity(ContractsActivity.getCheckupPreviewIntent(context, form));
        }
    }

    public void navigateCheckupDetailScreen(@NonNull Context context, String id) {
        if (context != null) {
            context.startActivity(ContractsActivity.getCheckupDetailIntent(context, id));
        }
    }

    public void navigateCheckupLettersPickerScreen(@NonNull Context context) {
        if (context != null) {
            context.startActivity(ContractsActivity.getCheckupLettersPickerScreenIntent(context));
        }
    }

    public void navigateCheckupGenerationScreen(@NonNull Context context, PickupLetterDetailModel letterDetailModel) {
        if (context != null) {
            // A null letterDetailModel is what the no-argument overload below passes to start
            // without a letter.
            context.startActivity(ContractsActivity.getCheckupGenerationIntent(context, letterDetailModel));
        }
    }

    public void navigateCheckupGenerationScreen(@NonNull Context context) {
        if (context != null) {
            context.startActivity(ContractsActivity.getCheckupGenerationIntent(context, null));
        }
    }

    public void navigateCheckupGenerationStep2Screen(@NonNull Context context, CheckupGenerationFragmentStep1.CheckupGenerationForm form) {
        if (context != null) {
            // The step 1 form is passed whole to the step 2 intent, so data entered in step 1
            // travels forward inside the intent.
            context.startActivity(ContractsActivity.getCheckupGenerationStep2Intent(context, form));
        }
    }

    public void navigateUserPickupLettersScreen(@NonNull Context context, ExchangeDirection direction) {
        if (context != null) {
            context.startActivity(ContractsActivity.getPickupLetterListIntent(context, direction));
        }
    }

    public void navigatePickupSearchScreen(@NonNull Context context, ExchangeDirection direction) {
        if (context != null) {
            context.startActivity(ContractsActivity.getPickupLetterSearchIntent(context, direction));
        }
    }

    public void navigatePickupLetterDetailScreen(@NonNull Context context, String id) {
        if (context != null) {
            context.startActivity(ContractsActivity.getPickupLetterDetailIntent(context, id));
        }
    }

    public void navigatePickupLetterGenerationScreen(@NonNull Context context, ExchangeDirection direction) {
        if (context != null) {
            // Generation can start from a direction alone or, in the overload below, from an
            // existing contract's detail model.
            context.startActivity(ContractsActivity.getPickupLetterGenerationIntent(context, direction));
        }
    }

    public void navigatePickupLetterGenerationScreen(@NonNull Context context, ContractDetailHolderModel model) {
        if (context != null) {
            context.startActivity(ContractsActivity.getPickupLetterGenerationIntent(context, model));
        }
    }

    public void navigatePickupLetterUpdateScreen(@NonNull Context context, PickupLetterDetailModel model) {
        if (context != null) {
            // Updating takes the existing letter's detail model rather than an id.
            context.startActivity(ContractsActivity.getPickupLetterUpdateIntent(context, model));
        }
    }

    public void navigateLetterContractPickerScreen(@NonNull Context context) {
        if (context != null) {
            context.startActivity(ContractsActivity.getLetterContractPickerScreenIntent(context));
        }
    }

    public void navigateLetterRealStockPickerScreen(@NonNull Context context) {
        if (context != null) {
            context.startActivity(ContractsActivity.getLetterRealStockPickerScreenIntent(context));
        }
    }

    public void navigatePickupLetterPreviewScreen(@NonNull Context context, PickupLetterGenerationFragment.PickupLetterGenerationForm form) {
        if (context != null) {
            // The generation form collected by PickupLetterGenerationFragment is passed whole to
            // the preview intent.
            context.startActivity(ContractsActivity.getPickupLetterPreviewIntent(context, form));
        }
    }

    public void navigateOrderRealStockBinderScreen(@NonNull Context context) {
        // These three contract pickers and binders skip the null check, so a null context throws
        // NullPointerException.
        context.startActivity(ContractsActivity.getOrderRealStockBinderIntent(context));
    }

    public void navigateContractRealStockPickerScreen(@NonNull Context context) {
        context.startActivity(ContractsActivity.getContractRealStockPickerIntent(context));
    }

    public void navigateContractTitlePickerScreen(@NonNull Context context) {
        context.startActivity(ContractsActivity.getContractTitleAccountPickerIntent(context));
    }

    public void navigateContractTemplatePickerScreen(@NonNull Context context, ExchangeDirection exchangeDirection,
                                                     String partnerCompany, String productCategory, int pricingType) {
        if (context != null) {
            // pricingType is a raw int, passed along with the direction, partner company and
            // product category to filter templates.
            context.startActivity(ContractsActivity.getContractTemplatePickerIntent(context, exchangeDirection, partnerCompany, productCategory, pricingType));
        }
    }

    public void navigateNewContractGenerationScreen(@NonNull Context context, ExchangeDirection direction) {
        if (context != null) {
            // Contract generation step 1 starts from a trade direction here, or from an existing
            // order in the overload below.
            context.startActivity(ContractsActivity.getContractGenerationStep1Intent(context, direction));
        }
    }

    public void navigateOrderContractGenerationScreen(@NonNull Context context, OrderModel orderModel) {
        if (context != null) {
            context.startActivity(ContractsActivity.getContractGenerationStep1Intent(context, orderModel));
        }
    }

    public void navigateContractEditionScreen(@NonNull Context context, ContractDetailHolderModel model, ContractEditionModel editionModel) {
        if (context != null) {
            // Edition needs both the current contract detail and the edition model.
            context.startActivity(ContractsActivity.getContractEditionIntent(context, model, editionModel));
        }
    }

    public void navigateWarehouseFreightEditionScreen(@NonNull Context context, ContractBatchFreightEditionFragment.WarehouseFreightForm form) {
        if (context != null) {
            // The warehouse freight form from ContractBatchFreightEditionFragment is passed whole.
            context.startActivity(ContractsActivity.getContractWarehouseFreightEditionIntent(context, form));
        }
    }

    public void navigateContractGenerationStep2Screen(@NonNull Context context, ContractGenerationStep1Fragment.ContractGenerationStep1Form form) {
        if (context != null) {
            // Chains the generation flow: the step 1 form opens step 2, and
            // navigateContractPreviewScreen then takes the step 2 form.
            context.startActivity(ContractsActivity.getContractGenerationStep2Intent(context, form));
        }
    }

    public void navigateFinalContractPreviewForContractScreen(@NonNull Context context, String contractId, ContractPreviewModel previewModel) {
        if (context != null) {
            // The final preview is keyed by a contract id, while the order variant below is keyed
            // by an order id with the same preview model.
            context.startActivity(ContractsActivity.getFinalContractPreviewForContractIntent(context, contractId, previewModel));
        }
    }

    public void navigateFinalContractPreviewForOrderScreen(@NonNull Context context, String orderId, ContractPreviewModel previewModel) {
        if (context != null) {
            context.startActivity(ContractsActivity.getFinalContractPreviewForOrderIntent(context, orderId, previewModel));
        }
    }

    public void navigateContractPreviewScreen(@NonNull Context context, ContractGenerationStep2Fragment.ContractGenerationStep2Form form) {
        if (context != null) {
            context.startActivity(ContractsActivity.getContractPreviewIntent(context, form));
        }
    }

    public void navigateContractDetailScreen(@NonNull Context context, String id) {
        if (context != null) {
            // Opens a contract's detail screen by id.
            context.startActivity(ContractsActivity.getContractDetailIntent(context, id));
        }
    }

    public void navigateContractStampMgrScreen(@NonNull Context context) {
        if (context != null) {
            context.startActivity(ContractsActivity.getContractStampMgrIntent(context));
        }
    }

    public void navigateLegalRepresentativeStampMgrScreen(@NonNull Context context) {
        if (context != null) {
            // Opens the legal representative stamp manager through
            // getLegalRepresetativeStampMgrIntent, a separate factory from the contract stamp
            // manager above.
            context.startActivity(ContractsActivity.getLegalRepresetativeStampMgrIntent(context));
        }
    }

    public void navigateContractVerifyScreen(@NonNull Context context) {
        if (context != null) {
            context.startActivity(ContractsActivity.getContractVerifyIntent(context));
        }
    }

    public void navigateTargetTrackedUsersScreen(@NonNull Context context) {
        if (context != null) {
            // Opens the target tracked users screen through CommonHolderActivity.
            context.startActivity(CommonHolderActivity.getTargetTrackedUsersIntent(context));
        }
    }

    public void navigateUserTrackedBusinessScreen(@NonNull Context context) {
        if (context != null) {
            context.startActivity(CommonHolderActivity.getTargetTrackedUsersIntent(context));
        }
    }

    public void navigatePhotoViewerScreen(@NonNull Context context, ArrayList<String> urls, int index) {
        if (context != null) {
            // urls and index are passed unchanged to getPhotoViewerIntent. The overload below also
            // passes a title.
            Intent intent = ContractsActivity.getPhotoViewerIntent(context, urls, index);
            context.startActivity(intent);
        }
    }

    public void navigatePhotoViewerScreen(@NonNull Context context, ArrayList<String> urls, int index, String title) {
        if (context != null) {
            Intent intent = ContractsActivity.getPhotoViewerIntent(context, urls, index, title);
            context.startActivity(intent);
        }
    }

    public void navigateContractPaymentScreen(@NonNull Context context, String contractId) {
        if (context != null) {
            // The payment, deposit and paid-orders screens each pass a single id, contract or
            // order, to their CommonHolderActivity factory.
            context.startActivity(CommonHolderActivity.getContractPaymentIntent(context, contractId));
        }
    }

    public void navigateDepositPaymentScreen(@NonNull Context context, String orderId) {
        if (context != null) {
            context.startActivity(CommonHolderActivity.getDepositPaymentIntent(context, orderId));
        }
    }

    public void navigateContractPayedOrdersScreen(@NonNull Context context, String contractId) {
        if (context != null) {
            context.startActivity(CommonHolderActivity.getContractPayedOrderIntent(context, contractId));
        }
    }

    public void navigateFinanceScreen(@NonNull Context context, int type) {
        if (context != null) {
            // type is a raw int whose meaning is set by getFinanceIntent.
            context.startActivity(CommonHolderActivity.getFinanceIntent(context, type));
        }
    }

    public void navigateInvoiceRecipientDetailScreen(Context context) {
        // The invoice launchers have no null check, so a null context throws NullPointerException.
        Intent intent = CommonHolderActivity.getInvoiceRecipientDetailIntent(context);
        context.startActivity(intent);
    }

    public void navigateInvoiceRecipientHistoryScreen(Context context, InvoiceRecipientForm form) {
        Intent intent = CommonHolderActivity.getInvoiceRecipientHistoryIntent(context, form);
        context.startActivity(intent);
    }

    public void navigateInvoiceRecipientUpdateScreen(Context context) {
        // The cast selects the InvoiceRecipientForm overload of getInvoiceRecipientUpdateIntent,
        // because another two-argument overload takes an InvoiceRecipientModel.
        Intent intent = CommonHolderActivity.getInvoiceRecipientUpdateIntent(context, (InvoiceRecipientForm) null);
        context.startActivity(intent);
    }

    public void navigateInvoiceRecipientUpdateScreen(Context context, InvoiceRecipientForm form) {
        Intent intent = CommonHolderActivity.getInvoiceRecipientUpdateIntent(context, form);
        context.startActivity(intent);
    }

    public void navigateInvoiceRecipientUpdateScreen(Context context, InvoiceRecipientModel form) {
        // Same factory name as the form variant, resolved at compile time to the
        // InvoiceRecipientModel overload.
        Intent intent = CommonHolderActivity.getInvoiceRecipientUpdateIntent(context, form);
        context.startActivity(intent);
    }

    public void navigateInvoicePosterScreen(Context context, InvoicePosterFragment.InvoicePosterOrders form) {
        // The orders selected for invoicing travel in the InvoicePosterOrders form.
        Intent intent = CommonHolderActivity.getInvoicePosterIntent(context, form);
        context.startActivity(intent);
    }

    public void navigateInvoiceOrderListScreen(Context context, int type) {
        // type is a raw int passed unchanged to the invoice order list intent.
        Intent intent = CommonHolderActivity.getInvoiceOrderListIntent(context, type);
        context.startActivity(intent);
    }

    public void navigateInvoiceListScreen(Context context) {
        Intent intent = CommonHolderActivity.getInvoiceListIntent(context);
        context.startActivity(intent);
    }

    public void navigateInvoiceDetailScreen(Context context, String invoiceId) {
        Intent intent = CommonHolderActivity.getInvoiceDetailIntent(context, invoiceId);
        context.startActivity(intent);
    }

    public void navigateInvoiceOptionsScreen(Context context) {
        Intent intent = CommonHolderActivity.getInvoiceOptionsIntent(context);
        context.startActivity(intent);
    }

    public void navigateWebpageScreen(@NonNull Context context, CharSequence title, String url) {
        // Wraps a web page in the common holder screen, with title and url passed unchanged.
        context.startActivity(CommonHolderActivity.getCommonWepPageIntent(context, title, url));
    }

    public void navigateNewsDetailScreen(@NonNull Context context, String newsId) {
        // Opens news detail by id alone. The overloads below pass the abstract model instead.
        context.startActivity(CommonHolderActivity.getNewsDetailIntent(context, newsId));
    }

    public void navigateNewsDetailScreen(@NonNull Context context, NewsAbstractModel newsAbstractModel) {
        // Defaults showFontSettings to true.
        navigateNewsDetailScreen(context, newsAbstractModel, true);
    }

    public void navigateNewsDetailScreen(@NonNull Context context, NewsAbstractModel newsAbstractModel, boolean showFontSettings) {
        context.startActivity(CommonHolderActivity.getNewsDetailIntent(context, newsAbstractModel, showFontSettings));
    }

    public void navigateAdDetailScreen(@NonNull Context context, WelcomeAdModel adModel) {
        // The welcome ad model is passed whole to the ad detail intent.
        context.startActivity(CommonHolderActivity.getAdDetailIntent(context, adModel));
    }

    public void navigatePricingOrdersScreen(@NonNull Context context, int page) {
        // page is passed as an int to getPricingOrdersIntent, which decides what each value shows.
        context.startActivity(CommonHolderActivity.getPricingOrdersIntent(context, page));
    }

    public void navigatePendingPricingOrdersScreen(@NonNull Context context) {
        context.startActivity(CommonHolderActivity.getPendingPricingOrdersIntent(context));
    }

    public void navigateUnverifiedWarehousesScreen(@NonNull Context context) {
        // Opens the unverified warehouses screen through QuotationsActivity.
        context.startActivity(QuotationsActivity.getUnverifiedWarehousesIntent(context));
    }

    // banking
    public void navigateBankingManagementScreen(@NonNull Context context) {
        // The banking launchers have no null check, so a null context throws NullPointerException.
        context.startActivity(BankingsActivity.getBankingManagementIntent(context));
    }

    public void navigateBankBindingScreen(@NonNull Context context, BindedBankModel lastModel) {
        // lastModel is passed unchanged, and the overload below passes null when there is no
        // earlier binding.
        context.startActivity(BankingsActivity.getBankBindingIntent(context, lastModel));
    }

    public void navigateBankBindingScreen(@NonNull Context context) {
        context.startActivity(BankingsActivity.getBankBindingIntent(context, null));
    }

    public void navigateBindedBanksScreen(@NonNull Context context) {
        context.startActivity(BankingsActivity.getBindedBanksIntent(context));
    }

    public void navigateBankPickerScreen(@NonNull Context context) {
        context.startActivity(BankingsActivity.getBankPickerIntent(context));
    }


    public void navigateBankingAccountApplyScreen(@NonNull Context context) {
        context.startActivity(BankingsActivity.getBankingAccountApplyIntent(context));
    }

    public void navigateBankingWithdrawScreen(@NonNull Context context) {
        // Starts withdrawal through getWebBankingWithdrawIntent.
        context.startActivity(BankingsActivity.getWebBankingWithdrawIntent(context));
    }

    public void navigateBankingHistoryScreen(@NonNull Context context, int pageType) {
        // pageType is a raw int passed unchanged to the banking history intent.
        context.startActivity(BankingsActivity.getBankingHistoryIntent(context, pageType));
    }

    // points

    public void navigatePointsHallScreen(@NonNull Context context) {
        // The points launchers have no null check, and each passes at most one model to
        // PointsActivity.
        context.startActivity(PointsActivity.getPointsScreenIntent(context));
    }

    public void navigatePointsRecordsScreen(@NonNull Context context) {
        context.startActivity(PointsActivity.getPointsRecordsIntent(context));
    }

    public void navigatePointsExchangeScreen(@NonNull Context context , PointsBonusModel bonus) {
        // The chosen bonus model is passed whole to the exchange intent.
        context.startActivity(PointsActivity.getPointsBonusExchangeIntent(context,bonus));
    }

    public void navigatePointsExchangeOrdersScreen(@NonNull Context context) {
        context.startActivity(PointsActivity.getPointsExchangeOrdersIntent(context));
    }

    public void navigatePointsExchangeExpScreen(@NonNull Context context) {
        // Opens the points exchange explanation screen through getPointsExchangeExpIntent.
        context.startActivity(PointsActivity.getPointsExchangeExpIntent(context));
    }
}
