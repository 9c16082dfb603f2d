/*
 * Screen for choosing orders linked to a target company, exchange direction, product category and
 * optionally a contract. Launch arguments from writeArgs set the load request, while a
 * ListChoiceEvent read from the event bus in onCreate can supply the full list, the preselected
 * orders and the always-selected orders. Those selections are handed to TargetOrderListDelegate in
 * onActivityCreated, and the selection is saved back in onDestroyView so a rebuilt view gets it
 * again. The confirm menu item posts a ListChoiceResultEvent with the full list and the chosen
 * orders, then finishes.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.order.MyOrdersUseCaseHandlerWrapper.UseCaseImpl;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class TargetOrderListFragment extends UserOrderListFragment {
    /**
     * Bundle keys shared by writeArgs and onReadArgs.
     */
    private static final String KEY_EXCHANGE_DIR = "key_ex_dir";
    private static final String KEY_PRODUCT = "key_product";
    private static final String KEY_PARTNER_COMPANY = "key_target_company";
    private static final String KEY_PRICING_TYPE = "key_pricing_type";
    private static final String KEY_CONTRACT_ID = "key_contract_id";

    private CommonEnums.ExchangeDirection mExchangeDirection;
    private String mTargetCompany;
    private String mProductCategory;
    private String mIncludingContractId;

    private List<OrderModel> mSelectedList;
    private List<OrderModel> mAlwaysSelectedList;
    private Subscription mSubscription;
    private EventHolder.ListChoiceEvent mListChoiceEvent;

    /**
     * The base arguments get null for their first two values; only the evaluation type is passed
     * through.
     */
    public static void writeArgs(Bundle args,
                                 CommonEnums.ExchangeDirection exchangeDirection,
                                 CommonEnums.OrderEvaluationType evaluationType,
                                 String partnerCompany, String productCategory) {
        UserOrderListFragment.writeArgs(args, null, null, evaluationType);
        args.putSerializable(KEY_EXCHANGE_DIR, exchangeDirection);
        args.putString(KEY_PRODUCT, productCategory);
        args.putString(KEY_PARTNER_COMPANY, partnerCompany);
    }

    /**
     * Same as the shorter overload, plus a contract id that is stored for the load request.
     */
    public static void writeArgs(Bundle args,
                                 CommonEnums.ExchangeDirection exchangeDirection,
                                 CommonEnums.OrderEvaluationType evaluationType,
                                 String partnerCompany, String productCategory,
                                 String includingContractId) {
        UserOrderListFragment.writeArgs(args, null, null, evaluationType);
        args.putSerializable(KEY_EXCHANGE_DIR, exchangeDirection);
        args.putString(KEY_PRODUCT, productCategory);
        args.putString(KEY_PARTNER_COMPANY, partnerCompany);
        args.putString(KEY_CONTRACT_ID, includingContractId);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        mExchangeDirection = (CommonEnums.ExchangeDirection) bundle.getSerializable(KEY_EXCHANGE_DIR);
        mTargetCompany = bundle.getString(KEY_PARTNER_COMPANY);
        mProductCategory = bundle.getString(KEY_PRODUCT);
        // Missing keys yield null, such as the contract id when the shorter writeArgs was used.
        mIncludingContractId = bundle.getString(KEY_CONTRACT_ID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields set here are read later by onActivityCreated and by deliverChoice.
        mSubscription = EventBusFactory.getEventBus().toObservableSticky(EventHolder.ListChoiceEvent.class)
                .subscribe(new Action1<EventHolder.ListChoiceEvent>() {
                    @Override
                    public void call(EventHolder.ListChoiceEvent listChoiceEvent) {
                        mListChoiceEvent = listChoiceEvent;
                        List<OrderModel> total = listChoiceEvent.totalItems;
                        List<OrderModel> selected = listChoiceEvent.selectedItems;
                        List<OrderModel> alwaysSelectedItems = listChoiceEvent.alwaysSelectedItems;
                        // A null total keeps whatever mData already held; a non-null total
                        // replaces it with a response wrapping that list.
                        if (total != null) {
                            UseCaseImpl.ResponseValue responseValue = new UseCaseImpl.ResponseValue(total);
                            mData = responseValue;
                        }
                        mSelectedList = selected;
                        mAlwaysSelectedList = alwaysSelectedItems;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sticky event is removed unless the activity is being recreated for a configuration
        // change, so a recreated fragment can still receive it.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            EventBusFactory.getEventBus().removeStickyEvent(EventHolder.ListChoiceEvent.class);
        }
        if (mSubscription != null) {
            // Ends the bus subscription so no further events reach this destroyed fragment.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TargetOrderListDelegate viewDelegate = (TargetOrderListDelegate) getViewDelegate();
        // Null lists are not pushed, so the delegate keeps its own defaults.
        if (mSelectedList != null) {
            viewDelegate.setSelectedOrders(mSelectedList);
        }

        if (mAlwaysSelectedList != null) {
            viewDelegate.setAlwaysSelectedItems(mAlwaysSelectedList);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("选择关联订单");
        // Removes menu items added by the base class, leaving only the confirm action.
        menu.clear();
        menu.add("确定").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                deliverChoice();
                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        TargetOrderListDelegate viewDelegate = (TargetOrderListDelegate) getViewDelegate();
        // Saved before the view is torn down so the next onActivityCreated passes the selection to
        // the new delegate.
        mSelectedList = viewDelegate.getSelectedOrders();
        super.onDestroyView();
    }

    @Override
    protected Class<? extends UserOrderListDelegate> getViewDelegateClass() {
        return TargetOrderListDelegate.class;
    }

    @Override
    protected UseCaseImpl.RequestValues getRequestId() {
        // Request values come from the launch arguments; mEvaluationType is set by the base class.
        UseCaseImpl.TargetCompanyOrderRequestValues requestValues = new UseCaseImpl.TargetCompanyOrderRequestValues();
        requestValues.setProductCategory(mProductCategory);
        requestValues.setTargetCompanyId(mTargetCompany);
        requestValues.setExchangeDirection(mExchangeDirection);
        requestValues.setEvaluationType(mEvaluationType);
        requestValues.setIncludingContractId(mIncludingContractId);

        return requestValues;
    }

    @Override
    protected boolean enablePaged() {
        return super.enablePaged();
    }

    @Override
    protected boolean isFakedPaged() {
        return true;
    }

    @Override
    protected boolean checkIfGotAllData(UseCaseImpl.ResponseValue data) {
        // Returning true treats each response as the whole list, so no further page is requested.
        return true;
    }

    @Override
    protected void onListItemClick(int position, OrderModel item) {
        // Opens the detail screen for the order's id.
        Navigator.getInstance().navigateOrderDetailScreen(getContext(), item.getId());
    }

    private void deliverChoice() {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        // Tourists, unaudited users and users without a company leave the screen without posting a
        // result.
        if (userProfile.isTourist() || !userProfile.isUserAudited() || userProfile.getCompany() == null) {
            getActivity().finish();
            return;
        }

        TargetOrderListDelegate viewDelegate = (TargetOrderListDelegate) getViewDelegate();
        List<OrderModel> selectedOrders = viewDelegate.getSelectedOrders();

        EventHolder.ListChoiceResultEvent<Object, OrderModel> event = new EventHolder.ListChoiceResultEvent<>();
        // The full list comes from mData and the selection is the delegate's copy; ext and
        // choiceId are copied from the incoming event so the receiver can match the result to its
        // request.
        event.totalItems = mData.getOrderModels();
        event.selectedItems = selectedOrders;
        event.ext = mListChoiceEvent.ext;
        event.choiceId = mListChoiceEvent.choiceId;
        EventBusFactory.getEventBus().post(event);
        finishFragment();
    }
}
