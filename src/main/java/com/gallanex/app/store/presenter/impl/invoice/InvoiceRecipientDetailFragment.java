/*
 * Shows an invoice recipient's details, loaded through InvoiceRecipientDetailUseCase, and adds one
 * action-bar item whose label depends on the recipient's status. The base presenter runs the use
 * case, transformUIData unwraps the model, and onDataRequestSucceed invalidates the menu so
 * onCreateOptionsMenu can rebuild it from mData. Every path to the update screen first calls
 * registerUpdateEvent, which keeps a single event-bus subscription. When an InvoiceUpdateEvent
 * arrives, it either reloads the data or swaps in the event's model. The subscription is released
 * in onNullAndUnBindUseCaseHandlerWrapper before the base teardown runs.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceRecipientDetailUseCase;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.Arrays;

import rx.Subscription;
import rx.functions.Action1;

public class InvoiceRecipientDetailFragment extends CommonDataFragmentPresenter<InvoiceRecipientDetailDelegate,
        InvoiceRecipientDetailDelegate.ViewCallback,
        UseCase.RequestValues,
        InvoiceRecipientDetailUseCase.ResponseValue,
        InvoiceRecipientModel> {

    /**
     * Created lazily by registerUpdateEvent. Null means nothing is listening for update events.
     */
    private Subscription mUpdateSubscription;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("开票资料");
        // mData stays null until the first successful load, so the first menu pass adds only the
        // title. The item appears once onDataRequestSucceed invalidates the menu.
        if (mData != null) {
            boolean hasShowActionButton = getViewDelegate().hasShowActionButton();
            // The item is added only when the delegate is not already showing its own action
            // button.
            if (!hasShowActionButton) {
                InvoiceRecipientModel.Status status = getInvoiceRecipientStatus();
                MenuItem item = null;
                // Only PASSED and DENIED produce an item. Every other status, including EMPTY,
                // leaves item null, so nothing is added.
                switch (status) {
                    case PASSED:
                        item = menu.add("申请变更");
                        break;
                    case DENIED:
                        item = menu.add("重新修改");
                        break;
                }
                if (item != null) {
                    item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Subscribing before navigating means the event posted by the
                                    // update screen is received here.
                                    registerUpdateEvent();
                                    Navigator.getInstance().navigateInvoiceRecipientUpdateScreen(getContext(), mData.getData());
                                    return true;
                                }
                            });
                }
            }
        }
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        // Nulling the field after unsubscribing lets a later registerUpdateEvent call subscribe
        // again.
        if (mUpdateSubscription != null) {
            mUpdateSubscription.unsubscribe();
            mUpdateSubscription = null;
        }
        super.onNullAndUnBindUseCaseHandlerWrapper();
    }

    /**
     * Requires mData to be non-null. A null status becomes EMPTY so the enum switch in
     * onCreateOptionsMenu never receives null, which would throw a NullPointerException.
     */
    public InvoiceRecipientModel.Status getInvoiceRecipientStatus() {
        InvoiceRecipientModel invoiceRecipientModel = mData.getData();
        invoiceRecipientModel.getCurrentRecipient();
        InvoiceRecipientModel.Status status = invoiceRecipientModel.getStatus();
        if (status == null){
            status = InvoiceRecipientModel.Status.EMPTY;
        }
        return status;
    }

    @Override
    protected void onDataRequestSucceed(UseCase.RequestValues request, Object requestId, InvoiceRecipientDetailUseCase.ResponseValue response, InvoiceRecipientModel data) {
        super.onDataRequestSucceed(request, requestId, response, data);
        if (getActivity() != null) {
            // Rebuilds the menu now that mData holds the loaded model. getActivity is null once
            // the fragment is detached.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    protected UseCase.RequestValues getDataRequestId() {
        // This screen builds no request values, so null is returned.
        return null;
    }

    @Override
    protected UseCaseHandlerWrapper<UseCase.RequestValues,
            InvoiceRecipientDetailUseCase.ResponseValue> createUseCaseHandlerWrapper() {
        // Each call builds a new use case from the app-wide thread executor, the post-execution
        // thread and the LOGIC repo cast to BusinessRepo.
        return new InvoiceRecipientDetailUseCase(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected InvoiceRecipientModel transformUIData(InvoiceRecipientDetailUseCase.ResponseValue invoiceRecipientDetailResponseValue) {
        // The response only wraps the model that the view needs.
        return invoiceRecipientDetailResponseValue.getData();
    }

    @Override
    protected Class<? extends InvoiceRecipientDetailDelegate> getViewDelegateClass() {
        return InvoiceRecipientDetailDelegate.class;
    }

    @Override
    protected InvoiceRecipientDetailDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }


    class ViewCallbackImpl extends CommonDelegateCallbackImpl implements InvoiceRecipientDetailDelegate.ViewCallback {

        @Override
        public void onAddInvoiceRecipientClick(InvoiceRecipientModel.InvoiceRecipientForm currentRecipient) {
            registerUpdateEvent();
            Navigator.getInstance().navigateInvoiceRecipientUpdateScreen(getContext(), currentRecipient);
        }

        @Override
        public void onAddInvoiceRecipientAgainClick(InvoiceRecipientModel.InvoiceRecipientForm newRecipient) {
            registerUpdateEvent();
            Navigator.getInstance().navigateInvoiceRecipientUpdateScreen(getContext(), newRecipient);
        }

        @Override
        public void onViewInvoiceRecipientApplyClick(InvoiceRecipientModel.InvoiceRecipientForm recipientApply) {
            // A missing change record shows a toast instead of opening the history screen.
            if (recipientApply == null) {
                StyleHelper.showToast(getContext(), "开票资料变更详情为空");
                return;
            }
            Navigator.getInstance().navigateInvoiceRecipientHistoryScreen(getContext(), recipientApply);
        }

        @Override
        public void onViewAttachmentClick(String attachment_id) {
            // The photo viewer takes a list and a start index. The single attachment id is wrapped
            // in a one-element list, and index 0 opens it.
            Navigator.getInstance().navigatePhotoViewerScreen(getContext(),
                    new ArrayList<String>(Arrays.asList(new String[]{attachment_id})),
                    0,
                    "附件详情");
        }

    }

    private void registerUpdateEvent() {
        // This guard keeps one subscription even when the user opens the update screen several
        // times.
        if (mUpdateSubscription == null) {
            mUpdateSubscription = EventBusFactory.getEventBus()
                    .toObservable(EventHolder.InvoiceUpdateEvent.class)
                    .subscribe(new Action1<EventHolder.InvoiceUpdateEvent>() {
                        @Override
                        public void call(EventHolder.InvoiceUpdateEvent event) {
                            // The view may already be gone when the event arrives, so the delegate
                            // is checked first.
                            if (getViewDelegate() != null) {
                                // Without an updated model the data is reloaded; otherwise it is shown directly
                                if (event.model == null) {
                                    getViewDelegate().showLoadingView();
                                    getRequestIdAndRefreshData();
                                } else {
                                    // Wrapping the event's model in a ResponseValue keeps mData in
                                    // the same shape the use case delivers, so
                                    // getInvoiceRecipientStatus and the rebuilt menu read the new
                                    // model without another request.
                                    InvoiceRecipientDetailUseCase.ResponseValue data = new
                                            InvoiceRecipientDetailUseCase.ResponseValue(event.model);
                                    mData = data;
                                    getViewDelegate().setInitialData(event.model);
                                    if (getActivity() != null) {
                                        getActivity().invalidateOptionsMenu();
                                    }
                                }
                            }
                        }
                    });
        }
    }
}
