/*
 * Shows the exchange company list as a picker that is driven by events instead of by navigation
 * arguments. On creation it subscribes to the sticky ListChoiceEvent, which supplies the candidate
 * companies, any earlier selection, the current company account and the choice mode. The account's
 * own company is stripped from the displayed list, and TargetCustomerListDelegate owns the live
 * selection. The fragment gives the stored selection to the delegate after the activity is created
 * and takes it back before the view is torn down, so the selection survives view recreation. The
 * confirm action posts a ListChoiceResultEvent that carries the request's ext and choiceId, then
 * closes the screen.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.company.ExchangeCompanyListUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.ui.base.NavigatorInterface;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;

import java.util.List;
import java.util.ListIterator;

import rx.Subscription;
import rx.functions.Action1;

public class ExchangeCompanyPickerFragment extends ExchangeCompanyListFragment {
    /**
     * Latest request event. Its ext and choiceId are echoed in the result, and its choiceMode
     * selects single or multiple choice.
     */
    private EventHolder.ListChoiceEvent mListChoiceEvent;
    /**
     * Selection kept outside the view: it is seeded from the request, handed to the delegate in
     * onActivityCreated and copied back in onDestroyView.
     */
    private List<SimpleCompanyModel> mSelectedCompanyList;
    /**
     * Taken from event.ext by a cast, so ext must be a CompanyAccountModel or null, otherwise the
     * cast throws ClassCastException.
     */
    private CompanyAccountModel mCurrentCompanyAccount;

    private Subscription mSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sticky subscription also receives an event posted before this fragment subscribed. The
        // Subscription is kept so onDestroy can release it.
        mSubscription = EventBusFactory.getEventBus().toObservableSticky(EventHolder.ListChoiceEvent.class)
                .subscribe(new Action1<EventHolder.ListChoiceEvent>() {
                    @Override
                    public void call(EventHolder.ListChoiceEvent event) {
                        mListChoiceEvent = event;
                        List<CompanyModel> total = event.totalItems;
                        List<SimpleCompanyModel> selected = event.selectedItems;
                        mCurrentCompanyAccount = (CompanyAccountModel) event.ext;
                        // A null totalItems leaves mData as it was.
                        if (total!= null) {
                            ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue responseValue = new ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue(total);
                            // Puts the supplied companies into the same response type the base
                            // list keeps as its data.
                            mData = responseValue;
                        }
                        // Assigned even when the event carries null, which clears any earlier
                        // selection.
                        mSelectedCompanyList = selected;
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast holds because getViewDelegateClass returns TargetCustomerListDelegate. Any
        // choiceMode other than CHOICE_MODE_SINGLE gives multiple choice.
        TargetCustomerListDelegate delegate = (TargetCustomerListDelegate) getViewDelegate();
        // With no stored selection, the delegate keeps whatever it already holds.
        if(mSelectedCompanyList != null) {
            delegate.setSelectedCompanyList(mSelectedCompanyList);
        }
        // choice mode 1 means single choice
        delegate.setIsSingleChoice(mListChoiceEvent.choiceMode == EventHolder.ListChoiceEvent.CHOICE_MODE_SINGLE);
    }

    @Override
    public void onDestroyView() {
        TargetCustomerListDelegate delegate = (TargetCustomerListDelegate) getViewDelegate();
        // Read before super tears the view down. The delegate returns a copy, which
        // onActivityCreated passes back if the view is recreated.
        mSelectedCompanyList = delegate.getSelectedCompanyList();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the reset make a second onDestroy call do nothing.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    protected void setup() {
        super.setup();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Customer-sell and supplier-buy relations each get their own label in the title. Any
        // other non-null relation leaves the title unchanged here, and a null relation gets the
        // generic title.
        if(mExchangeRelation != null) {
            if (mExchangeRelation == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION) {
                setCenterTitle(String.format("选择%s公司", "客户"));
            } else if (mExchangeRelation == CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION) {
                setCenterTitle(String.format("选择%s公司", "供应商"));
            }
        } else {
            setCenterTitle("选择公司");
        }
        // Drops any items added by super, so the confirm action is the only one shown.
        menu.clear();
        MenuItem mi = menu.add("确定");
        mi.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                deliverChoice();
                return true;
            }
        });
    }

    @Override
    protected List<CompanyModel> transformUIData(ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue data) {
        // The list returned by the base is filtered in place before it is shown.
        List<CompanyModel> list = super.transformUIData(data);
        filterList(list);
        return list;
    }

    private void filterList(List<CompanyModel> list) {
        if(mCurrentCompanyAccount != null) {
            // ListIterator.remove avoids ConcurrentModificationException and removes every match.
            // For example, with account company id 7, ids [3, 7, 9] become [3, 9].
            for (ListIterator<CompanyModel> it = list.listIterator(); it.hasNext(); ) {
                CompanyModel e = it.next();
                if(mCurrentCompanyAccount.getCompanyId().equals(e.getId())) {
                    it.remove();
                }
            }
        }
    }

    @Override
    protected void onListItemClick(int position, CompanyModel item) {

    }


    @Override
    protected Class<? extends ExchangeCompanyListDelegate> getViewDelegateClass() {
        return TargetCustomerListDelegate.class;
    }

    private void deliverChoice() {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        // Guests, unaudited users and users without a company close the screen without any result
        // event being posted.
        if(userProfile.isTourist() || !userProfile.isUserAudited() || userProfile.getCompany() == null) {
            getActivity().finish();
            return;
        }

        TargetCustomerListDelegate delegate = (TargetCustomerListDelegate) getViewDelegate();
        List<SimpleCompanyModel> companyModels = delegate.getSelectedCompanyList();

        EventHolder.ListChoiceResultEvent event = new EventHolder.ListChoiceResultEvent<>();
        // ext and choiceId are copied from the request so the requester can match this result to
        // its own request.
        event.totalItems = mData.getCompanyList();
        event.selectedItems = companyModels;
        event.ext = mListChoiceEvent.ext;
        event.choiceId = mListChoiceEvent.choiceId;
        EventBusFactory.getEventBus().post(event);

        // A host that handles back navigation removes the fragment itself; any other host activity
        // is finished.
        if(getActivity() instanceof NavigatorInterface.BackHandlerInterface) {
            NavigatorInterface.BackHandlerInterface handlerInterface = (NavigatorInterface.BackHandlerInterface) getActivity();
            handlerInterface.handleFragmentFinished(this);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Created lazily by getViewCallback and reused afterwards.
     */
    private ExchangeCompanyListDelegate.ViewCallback mViewCallback;

    @Override
    public ExchangeCompanyListDelegate.ViewCallback getViewCallback() {
        if(mViewCallback == null) {
            mViewCallback = new MyViewCallbackImpl();
        }
        return mViewCallback;
    }

    @Override
    protected boolean showOnlyLimitedCompany() {
        return false;
    }

    /**
     * Adds the delegate's ViewCallback interface to the base callback, so the cast in
     * TargetCustomerListDelegate.presentView succeeds.
     */
    class MyViewCallbackImpl extends ViewCallbackImpl implements TargetCustomerListDelegate.ViewCallback {

    }
}
