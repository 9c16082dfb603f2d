/*
 * Runs the dashboard tab. It sets the toolbar title, and for audited users who are not tourists it
 * also shows the company name and a company-switch action. It registers with OnlineMessageHelper
 * so message statistics reach the view, and it loads payment metadata through
 * PaymentMetaUseCaseHandlerWrapper to decide whether the payment section shows. View events go
 * through ViewCallbackImpl, which opens each screen through Navigator only after an audit or admin
 * check passes. The fields mStaticsMessage, mPaymentMetaModel, the wrapper and the event-bus
 * subscription outlive a single view. onDestroyView releases the last three so the next
 * onActivityCreated can rebuild them. A nested SurnameFragment supplies content for a full-screen
 * dialog that joins a passed name with typed text.
 */
package com.gallanex.app.store.presenter.impl.front;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.websocket.business.model.out.MessageDataHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.bz.PaymentMetaModel;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.bz.PaymentMetaUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.MainActivity;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.OnlineMessageHelper;
import com.gallanex.app.store.presenter.impl.user.activity.CaActivity;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.BaseFragmentPresenter;
import com.gallanex.app.store.widget.dialog.FullScreenDialogFragment;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Presenter that pairs a DashboardDelegate view with the callback returned by getViewCallback. As
 * a MessageObserver it receives statistics pushed by OnlineMessageHelper.
 */
public class DashBoardFragment extends BaseFragmentPresenter<DashboardDelegate, DashboardDelegate.ViewCallback>
        implements OnlineMessageHelper.MessageObserver{
    private static final String TAG = "DashBoardFragment";
    /**
     * Holds the last successful payment-metadata result. While it is null, populatePaymentView
     * hides the payment section.
     */
    private PaymentMetaModel mPaymentMetaModel;
    /**
     * Created lazily by loadMetaData and reused for later reloads. onDestroyView unbinds it and
     * sets it to null, so the next view gets a fresh wrapper.
     */
    private PaymentMetaUseCaseHandlerWrapper mPaymentMetaUseCaseHandlerWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Drops any items already in the menu, so it holds either the single switch action added
        // below or nothing at all.
        menu.clear();
        setCenterTitle(MainActivity.TabEnum.DASHBOARD.getName());
        // Only an audited user who is not a tourist gets the company subtitle and the switch
        // action. Everyone else sees just the centered title.
        if(checkUserAudited()) {
            // show change company option.
            String companyName = getCompanyName();
            // A null or empty company name clears the subtitle instead of showing a blank line.
            if (!TextUtils.isEmpty(companyName)) {
                setCenterSubTitle(companyName);
            } else {
                setCenterSubTitle(null);
            }
            menu.add("切换公司")
                    .setIcon(com.gallanex.app.store.R.drawable.icon_switch_company_darker)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Returning true marks the click as consumed.
                            Navigator.getInstance().navigateUserCompanySwitchScreen(getContext());
                            return true;
                        }
                    });
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        // Removes the subtitle set in onCreateOptionsMenu once this menu is torn down.
        setCenterSubTitle(null, false);
    }

    /**
     * Returns the company name from the current profile, or null when the profile has no company
     * attached.
     */
    private String getCompanyName() {
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        ProfileCompany company = profile.getCompany();
        return company != null ? company.getName() : null;
    }

    /**
     * Both conditions must hold. For example, a tourist whose status is AUDITED still gets false.
     */
    private boolean checkUserAudited() {
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        UserProfile.UserStatus userStatus = profile.getUserStatus();
        return !profile.isTourist()
                && userStatus == UserProfile.UserStatus.AUDITED;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tourists skip the message helper entirely: no manual send and no observer registration.
        if(!UserManager.getInstance().getProfileSafely().isTourist()){
            // Requests a message push, then registers this fragment so onReceiveStaticMessage gets
            // the results. onDestroyView removes the registration.
            OnlineMessageHelper.getInstance(getContext().getApplicationContext()).sendMessageManually();
            OnlineMessageHelper.getInstance(getContext().getApplicationContext()).addMessageObserver(this);
        }
        loadMetaData();
        // mStaticsMessage is a field, so statistics received earlier are shown at once when the
        // view is recreated, before any new push arrives.
        if(mStaticsMessage != null){
            getViewDelegate().setStaticsMessage(mStaticsMessage);
        }
        // Runs right after the load has started, so at first the section reflects the previous
        // model (hidden if there is none). onLoadSucceed refreshes it later.
        populatePaymentView();
    }
    /**
     * A non-null value means the event-bus subscription is active. onDestroyView clears it.
     */
    private Subscription mMessageUpdateSubscription;

    /**
     * Subscribes to ManualMessageUpdateEvent at most once per view, so repeated message-list
     * clicks do not stack subscriptions. Each event triggers another manual message request for
     * non-tourist users.
     */
    private void registerMessageUpdate(){
        if(mMessageUpdateSubscription == null){
            mMessageUpdateSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.ManualMessageUpdateEvent.class)
                    .subscribe(new Action1<EventHolder.ManualMessageUpdateEvent>() {
                        @Override
                        public void call(EventHolder.ManualMessageUpdateEvent messageUpdateEvent) {
                            // An event that arrives while no view delegate exists does nothing.
                            if(getViewDelegate() == null){

                            }else {
                                if(!UserManager.getInstance().getProfileSafely().isTourist()){
                                    OnlineMessageHelper.getInstance(getContext().getApplicationContext()).sendMessageManually();
                                }
                            }
                        }
                    });
        }
    }
    /**
     * Individual messages do not change this screen. Only statistics delivered through
     * onReceiveStaticMessage update the view.
     */
    @Override
    public void onReceiveMessage(AutoMessage model) {

    }

    /**
     * Full-screen dialog content built entirely in code. Confirm is enabled only while the input
     * holds non-blank text. Confirming returns the EXTRA_NAME argument joined with the typed text
     * under RESULT_FULL_NAME.
     */
    public static class SurnameFragment extends Fragment implements FullScreenDialogFragment.FullScreenDialogContent {
        /**
         * Supplied through onDialogCreated, which must run before onActivityCreated and
         * onDiscardClick use it.
         */
        private FullScreenDialogFragment.FullScreenDialogController dialogController;
        private EditText surname;

        /**
         * Argument key for the first part of the name that onConfirmClick prepends.
         */
        public static final String EXTRA_NAME = "EXTRA_NAME";
        public static final String RESULT_FULL_NAME = "RESULT_FULL_NAME";

        @Nullable
        @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                           @Nullable Bundle savedInstanceState) {
            // Every child view is built from the container's context, so this method needs a
            // non-null container.
            final LinearLayout dialogLayout = new LinearLayout(container.getContext());
            dialogLayout.setOrientation(LinearLayout.VERTICAL);

            final int matchParent = LinearLayout.LayoutParams.MATCH_PARENT;
            final int wrapContent = LinearLayout.LayoutParams.WRAP_CONTENT;

            TextView name = new TextView(container.getContext());
            name.setText("Name");

            EditText input = new EditText(container.getContext());
            input.setHint("input name");
            // Gives the input a fixed id so onActivityCreated can find it again with findViewById.
            input.setId(com.gallanex.app.store.R.id.test_textView);

            dialogLayout.addView(name, new LinearLayout.LayoutParams(matchParent, wrapContent));
            dialogLayout.addView(input, new LinearLayout.LayoutParams(matchParent, wrapContent));

            return dialogLayout;
        }

        @Override public void onDialogCreated(FullScreenDialogFragment.FullScreenDialogController dialogController) {
            this.dialogController = dialogController;
        }

        @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            surname = (EditText) getView().findViewById(com.gallanex.app.store.R.id.test_textView);
            // Sets the starting confirm state from the current text. An empty field on first
            // display leaves confirm disabled.
            dialogController.setConfirmButtonEnabled(!surname.getText().toString().isEmpty());
            surname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The text is trimmed before the check, so input of only spaces keeps confirm
                    // disabled while "Ann" enables it.
                    dialogController.setConfirmButtonEnabled(!s.toString().trim().isEmpty());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        @Override public boolean onConfirmClick(FullScreenDialogFragment.FullScreenDialogController dialog) {
            final Bundle result = new Bundle();
            // With EXTRA_NAME "Ada" and typed text "Lovelace", the result is "Ada Lovelace". A
            // missing EXTRA_NAME concatenates as the text null followed by a space and the
            // surname.
            result.putString(RESULT_FULL_NAME, getArguments().getString(EXTRA_NAME) + " " + surname.getText().toString());
            dialog.confirm(result);
            return true;
        }

        /**
         * Asks before discarding. Only the OK button calls dialogController.discard, while cancel
         * just closes the alert and leaves the dialog open. The method returns true as soon as the
         * alert is shown.
         */
        @Override public boolean onDiscardClick(FullScreenDialogFragment.FullScreenDialogController dialog) {
            new AlertDialog.Builder(getContext())
                    .setTitle("discard_confirmation_title")
                    .setMessage("discard_confirmation_message")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialogController.discard();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();

            return true;
        }

    /**
     * Shows the tapped action's title as a short toast and returns false.
     */
    @Override
    public boolean onExtraActionClick(MenuItem actionItem, FullScreenDialogFragment.FullScreenDialogController dialogController) {
      Toast.makeText(getContext(), actionItem.getTitle(), Toast.LENGTH_SHORT).show();
      return false;
    }
  }

    /**
     * Caches the statistics so onActivityCreated can replay them for a recreated view. They are
     * pushed to the view only while a delegate exists, because a push can arrive between views.
     */
    @Override
    public void onReceiveStaticMessage(MessageDataHolder.StaticsResponseDataEntity staticsMessage) {
        this.mStaticsMessage = staticsMessage;
        if(getViewDelegate() != null){
            getViewDelegate().setStaticsMessage(staticsMessage);
        }
    }

    /**
     * Detaches this fragment's listeners in order before calling super: the event-bus
     * subscription, the message observer, then the payment wrapper.
     */
    @Override
    public void onDestroyView() {
        if(mMessageUpdateSubscription != null) {
            mMessageUpdateSubscription.unsubscribe();
            mMessageUpdateSubscription = null;
        }
        OnlineMessageHelper.getInstance(getContext().getApplicationContext()).removeMessageObserver(DashBoardFragment.this);
        if (mPaymentMetaUseCaseHandlerWrapper != null) {
            // Setting the field to null forces loadMetaData to build a new wrapper rather than
            // reuse the unbound one.
            mPaymentMetaUseCaseHandlerWrapper.unbind(true);
            mPaymentMetaUseCaseHandlerWrapper = null;
        }
        super.onDestroyView();
    }

    private MessageDataHolder.StaticsResponseDataEntity mStaticsMessage;
    /**
     * Created on the first getViewCallback call. Every later call returns this same instance.
     */
    private DashboardDelegate.ViewCallback mViewCallback;
    @Override
    public DashboardDelegate.ViewCallback getViewCallback() {
        if(mViewCallback == null){
            mViewCallback = new ViewCallbackImpl();
        }
        return mViewCallback;
    }

    @Override
    protected Class<? extends DashboardDelegate> getViewDelegateClass() {
        return DashboardDelegate.class;
    }

    /**
     * Passes false when no model has loaded yet, otherwise the model's isShowPayment flag. It
     * needs a non-null view delegate.
     */
    private void populatePaymentView() {
        if (mPaymentMetaModel == null) {
            getViewDelegate().populatePaymentView(false);
        } else {
            getViewDelegate().populatePaymentView(mPaymentMetaModel.isShowPayment());
        }

    }
    /**
     * If a wrapper already exists, cancelPrevious is called on it before the new execute.
     * Otherwise a wrapper is built from the application thread executor, the post-execution thread
     * and the LOGIC repo cast to BusinessRepo.
     */
    private void loadMetaData() {
        if (mPaymentMetaUseCaseHandlerWrapper != null) {
            mPaymentMetaUseCaseHandlerWrapper.cancelPrevious();
        } else {
            mPaymentMetaUseCaseHandlerWrapper = new PaymentMetaUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        }
        // The request values are null and the mark is LOAD for every call from this screen.
        mPaymentMetaUseCaseHandlerWrapper.execute(null, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, PaymentMetaUseCaseHandlerWrapper.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(Helper.DefaultRequestValues defaultRequestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object requestCode, PaymentMetaUseCaseHandlerWrapper.ResponseValue responseValue) {
                        // The model is stored whether or not a view exists, but the payment
                        // section is redrawn only while the delegate is present.
                        mPaymentMetaModel = responseValue.getData();

                        if (getViewDelegate() != null) {
                            populatePaymentView();
                        }

                    }

                    @Override
                    public void onLoadFailed(Helper.DefaultRequestValues defaultRequestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object requestCode, ApiException error) {

                    }
                });
    }

    /**
     * Maps each dashboard view event to a Navigator screen. Most entries go through
     * checkUserAuditedAndAuthenticateIfNecessary(activity, true). Member and application screens
     * use checkAdminAndAuthenticateIfNecessary instead. Navigation happens only when the check
     * returns true.
     */
    private class ViewCallbackImpl implements DashboardDelegate.ViewCallback{
        boolean flag;
        @Override
        public void onRetry() {

        }

        @Override
        public void onRefresh() {
            // Repeats the loading steps of onActivityCreated: a manual message request for
            // non-tourists, then a metadata reload. The refresh indicator is hidden right away,
            // without waiting for either result.
            if(!UserManager.getInstance().getProfileSafely().isTourist()){
                OnlineMessageHelper.getInstance(getContext().getApplicationContext()).sendMessageManually();
            }
            loadMetaData();
            getViewDelegate().showRefreshViewIfNecessary(false);
        }
        @Override
        public void onFinanceLoanClick() {
            // Finance entries open without any audit check. Loan and pledge differ only in the
            // integer passed to navigateFinanceScreen.
            Navigator.getInstance().navigateFinanceScreen(getContext(), 8);
        }

        @Override
        public void onFinancePledgeClick() {
            Navigator.getInstance().navigateFinanceScreen(getContext(), 4);
        }

        @Override
        public void onPostBillClick() {

            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigateQuotationBillPosterScreen(getContext());
            }
        }

        @Override
        public void onPostQuotationClick() {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigateQuotationPosterScreen(getContext());
            }
        }

        @Override
        public void onMyQuotationsClick() {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigateUserQuotationsScreen(getContext());
            }
        }

        @Override
        public void onMyBillsClick() {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigateUserQuotationBillsScreen(getContext());
            }
        }

        @Override
        public void onMySalesOrdersClick(CommonEnums.OrderQuotationType type) {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                CommonEnums.QuotationType quotationType;
                // For sales orders, MALL_QUOTATION_OR_BILL lists BILL-type orders and any other
                // type lists QUOTATION-type orders. The original type is passed along as well.
                if (type == CommonEnums.OrderQuotationType.MALL_QUOTATION_OR_BILL) {
                    quotationType = CommonEnums.QuotationType.BILL;
                } else {
                    quotationType = CommonEnums.QuotationType.QUOTATION;
                }
                Navigator.getInstance().navigateOrderListScreen(getContext(), quotationType, type);
            }
        }

        @Override
        public void onMyBuyerOrdersClick(CommonEnums.OrderQuotationType type) {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                CommonEnums.QuotationType quotationType;
                // The buyer mapping is the reverse of the sales one: MALL_QUOTATION_OR_BILL lists
                // QUOTATION-type orders and any other type lists BILL-type orders.
                if (type == CommonEnums.OrderQuotationType.MALL_QUOTATION_OR_BILL) {
                    quotationType = CommonEnums.QuotationType.QUOTATION;
                } else {
                    quotationType = CommonEnums.QuotationType.BILL;
                }
                Navigator.getInstance().navigateOrderListScreen(getContext(), quotationType, type);
            }
        }

        @Override
        public void onExchangeCompaniesClick(CommonEnums.ExchangeRelationOrDirection relationOrDirection) {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigateExchangeCompanyListScreen(getContext(), relationOrDirection);
            }
        }

        @Override
        public void onCompanyMembersClick() {
            // Employee screens require the admin check rather than the audit check.
            if(AppManager.getInstance().checkAdminAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigateEmployeeListScreen(getContext());
            }
        }

        @Override
        public void onEmployeeApplyClick() {
            if(AppManager.getInstance().checkAdminAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigateEmployeeApplyScreen(getContext());
            }
        }

        @Override
        public void onMessageListClick(CommonEnums.MessageTypeGroup messageTypeGroup) {
            // Every message group takes the same path. After the audit check it registers for
            // manual update events before opening the list, so a later event can re-request
            // messages for this dashboard.
            if(messageTypeGroup == CommonEnums.MessageTypeGroup.TYPE_SYSTEM){
                if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                    registerMessageUpdate();
                    Navigator.getInstance().navigateMessageListScreen(getContext(), messageTypeGroup);
                }
            }else {
                if (AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                    registerMessageUpdate();
                    Navigator.getInstance().navigateMessageListScreen(getContext(), messageTypeGroup);
                }
            }
        }

        @Override
        public void onBuyerContractClick() {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigateUserContractListScreen(getContext(), CommonEnums.ExchangeDirection.BUY);
            }
        }

        @Override
        public void onSellerContractClick() {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigateUserContractListScreen(getContext(), CommonEnums.ExchangeDirection.SELL);
            }
        }

        @Override
        public void onViewChartClick() {
            // The chart screen opens without any check.
            Navigator.getInstance().navigateAppChartScreen(getContext());
        }

        @Override
        public void onSwitchSuperAdminClick() {

            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigateAdminSwitcherScreen(getContext());
            }
        }

        @Override
        public void onPricingLimitationClick() {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigatePricingLimitationsScreen(getContext());
            }
        }

        @Override
        public void onOrderInvoiceClick() {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigateInvoiceOptionsScreen(getContext());
            }
        }

        @Override
        public void onBankingManagementClick() {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigateBankingManagementScreen(getContext());
            }
        }

        @Override
        public void onContractStampManagementClick() {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)){
                Navigator.getInstance().navigateContractStampMgrScreen(getContext());
            }
        }

        @Override
        public void onLegalRepresentativeStampManagementClick() {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)){
                Navigator.getInstance().navigateLegalRepresentativeStampMgrScreen(getContext());
            }
        }

        @Override
        public void onContractVerifyClick() {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)){
                Navigator.getInstance().navigateContractVerifyScreen(getContext());
            }
        }

        @Override
        public void onCaClick() {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)){
                // The CA status screen is opened through an Intent built by CaActivity rather than
                // a dedicated Navigator method.
                Intent intent = CaActivity.getCaStatusIntent(getActivity());
                Navigator.getInstance().navigate(getActivity(), intent);
            }
        }

      @Override
      public void onPricingExpressClick(int type) {
          if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
              // Types 1 and 2 both open the pricing orders screen with the type passed through.
              // Type 4 opens the pending list. Any other value, such as 3, does nothing.
              switch (type) {
                  case 1:
                  case 2:
                      Navigator.getInstance().navigatePricingOrdersScreen(getContext(), type);
                      break;
                  case 4:
                      Navigator.getInstance().navigatePendingPricingOrdersScreen(getContext());
                      break;
                  default:
                      break;
              }
          }
      }

        @Override
        public void onBuyerPickupLetterClick() {
            // Pickup-letter entries share one screen and differ only in the BUY or SELL direction.
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigateUserPickupLettersScreen(getContext(), CommonEnums.ExchangeDirection.BUY);
            }
        }

        @Override
        public void onSellerPickupLetterClick() {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                Navigator.getInstance().navigateUserPickupLettersScreen(getContext(), CommonEnums.ExchangeDirection.SELL);
            }
        }

        @Override
        public void onBuyerCheckupClick() {
            // Checkup entries pass the activity itself as context, with BUY here and SELL in the
            // seller variant.
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)){
                Navigator.getInstance().navigateUserCheckupListScreen(getActivity(), CommonEnums.ExchangeDirection.BUY);
            }

        }

        @Override
        public void onSellerCheckupClick() {
            if(AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)){
                Navigator.getInstance().navigateUserCheckupListScreen(getActivity(), CommonEnums.ExchangeDirection.SELL);
            }
        }
    }
}
