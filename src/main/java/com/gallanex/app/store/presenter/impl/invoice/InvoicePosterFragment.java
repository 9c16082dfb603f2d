/*
 * Runs the invoice application screen for a set of orders passed in through the fragment
 * arguments. Through the inherited data-request flow it loads the invoice recipient details, shows
 * them only when a current recipient exists with PASSED status, and otherwise shows a toast.
 * Submitting asks for confirmation, builds an online or offline post form from the view's form,
 * sends it with InvoicePosterUseCase, and then posts an order-update event on the event bus. After
 * a successful post, mHasPostSuccess is kept across instance-state saves, so a recreated screen
 * shows the success result again and back or up navigation goes to the main screen.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.entity.mapper.CommonMapper;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.invoice.InvoiceOrderModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.invoice.InvoicePosterUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceRecipientDetailUseCase;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.io.Serializable;
import java.util.List;

import rx.functions.Action1;

/**
 * 开票申请
 */
public class InvoicePosterFragment extends CommonDataFragmentPresenter<InvoicePosterDelegate,
        InvoicePosterDelegate.ViewCallback, UseCase.RequestValues, InvoiceRecipientDetailUseCase.ResponseValue, List<InvoiceOrderModel>> {

    private static final String KEY_ARG_ORDER = "order";

    /**
     * Stores the orders under the same key that onReadArgs reads; putSerializable is why
     * InvoicePosterOrders implements Serializable.
     */
    public static void writeArgs(Bundle args, InvoicePosterOrders orders) {
        args.putSerializable(KEY_ARG_ORDER, orders);
    }

    private InvoicePosterOrders mInvoicePosterOrders;

    @Override
    protected void onReadArgs(Bundle savedBundle) {
        super.onReadArgs(savedBundle);
        if (savedBundle != null) {
            mInvoicePosterOrders = (InvoicePosterOrders) savedBundle.getSerializable(KEY_ARG_ORDER);
        }
        // Without orders or an order list the screen has nothing to apply for, so the fragment
        // finishes itself.
        if (mInvoicePosterOrders == null || mInvoicePosterOrders.orderList == null) {
            finishFragment();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("开票申请");
    }

    @Override
    public boolean interceptBackPressed() {
        boolean intercept;
        // Once the post has succeeded, back leads to the main screen rather than to the previous
        // screen, and returning true reports the press as handled.
        if (mHasPostSuccess) {
            navigateDashboardScreen();
            intercept = true;
        } else {
            intercept = super.interceptBackPressed();
        }
        return intercept;
    }

    @Override
    public boolean onHomeUpClick() {
        boolean intercept;
        // Mirrors interceptBackPressed so the toolbar up button behaves the same way after a
        // successful post.
        if (mHasPostSuccess) {
            navigateDashboardScreen();
            intercept = true;
        } else {
            intercept = super.onHomeUpClick();
        }
        return intercept;
    }

    @Override
    protected void setup() {
        // A restored success state skips the data request and redisplays the result view directly.
        if (mHasPostSuccess) {
            // keep current state
            getViewDelegate().showDataView();
            getViewDelegate().showPostSucceedResult();
        } else {
            // request data
            super.setup();
        }
    }

    private void navigateDashboardScreen() {
        Navigator.getInstance().navigateMainScreen(getActivity(), false);
    }

    //region InstanceState
    private boolean mHasPostSuccess;
    private static final String KEY_FINISHED = "key_finished";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the flag lets a recreated fragment return to the success view instead of offering
        // a second submission.
        outState.putBoolean(KEY_FINISHED, mHasPostSuccess);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The flag is restored before calling the superclass, so it is already set when the
        // inherited creation logic runs.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_FINISHED)) {
                mHasPostSuccess = savedInstanceState.getBoolean(KEY_FINISHED);
            }
        }
        super.onActivityCreated(savedInstanceState);
        // The order list from the arguments is handed to the view right away, independent of the
        // recipient request.
        getViewDelegate().setInitialData(mInvoicePosterOrders.orderList);
    }
    //endregion

    @Override
    protected Helper.DefaultRequestValues getDataRequestId() {
        return null;
    }

    @Override
    protected UseCaseHandlerWrapper<UseCase.RequestValues, InvoiceRecipientDetailUseCase.ResponseValue> createUseCaseHandlerWrapper() {
        return new InvoiceRecipientDetailUseCase(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    /**
     * The recipient response is not used for list data; the list shown is always the order list
     * from the arguments.
     */
    @Override
    protected List<InvoiceOrderModel> transformUIData(InvoiceRecipientDetailUseCase.ResponseValue data) {
        return mInvoicePosterOrders.orderList;
    }

    @Override
    protected Class<? extends InvoicePosterDelegate> getViewDelegateClass() {
        return InvoicePosterDelegate.class;
    }

    @Override
    protected InvoicePosterDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    @Override
    protected void onDataRequestSucceed(UseCase.RequestValues requestValues, Object loadTag, InvoiceRecipientDetailUseCase.ResponseValue result, List<InvoiceOrderModel> transformedResponse) {
        super.onDataRequestSucceed(requestValues, loadTag, result, transformedResponse);
        if (getViewDelegate() != null) {
            InvoiceRecipientModel model = result.getData();
            // Invoicing requires both a current recipient and an approved (PASSED) status; in any
            // other case the user only gets a toast and the view is not filled with recipient
            // details.
            if (model.getCurrentRecipient() == null
                    || model.getStatus() != InvoiceRecipientModel.Status.PASSED) {
                StyleHelper.showToast(getContext(), "开票资料为空或者正在审核中，无法开票");
            } else {
                getViewDelegate().setInvoiceRecipientDetail(model);
            }
        }
    }

    class ViewCallbackImpl extends CommonDelegateCallbackImpl implements InvoicePosterDelegate.ViewCallback {

        @Override
        public void onListItemClick(int viewType, InvoiceOrderModel item) {
            // no-op
        }

        @Override
        public void onSubmitClick() {
            // The submission only starts when the confirmation dialog emits true.
            StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "确定提交吗?").subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if(aBoolean) {
                        doSubmit();
                    }
                }
            });
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onScrollStateIdle() {

        }

        @Override
        public void onNavigateDashboardClick() {
            navigateDashboardScreen();
        }
    }

    private void doSubmit() {
        // The view's form decides which post form is built; isOnline must match the form's
        // concrete type, or the cast below fails.
        InvoicePosterDelegate.InvoicePosterForm requestForm = getViewDelegate().getRequestForm();
        InvoicePosterUseCase posterUseCase = new InvoicePosterUseCase(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        InvoicePosterUseCase.RequestValues requestValues = new InvoicePosterUseCase.RequestValues();
        InvoicePosterUseCase.RequestValues.InvoicePostForm postForm;
        if (requestForm.isOnline) {
            InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm onlinePostForm = new InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm();
            InvoicePosterDelegate.OnlineInvoicePosterForm onlineInvoicePosterForm = (InvoicePosterDelegate.OnlineInvoicePosterForm) requestForm;
            onlinePostForm.recipientTelephone = onlineInvoicePosterForm.recipientMobile;
            onlinePostForm.recipientMobile = onlineInvoicePosterForm.recipientMobile;
            onlinePostForm.recipientName = onlineInvoicePosterForm.recipientName;
            onlinePostForm.recipientEmail = onlineInvoicePosterForm.recipientEmail;
            postForm = onlinePostForm;
        } else {
            InvoicePosterUseCase.RequestValues.OfflineInvoicePostForm offlinePostForm = new InvoicePosterUseCase.RequestValues.OfflineInvoicePostForm();
            InvoicePosterDelegate.OfflineInvoicePosterForm offlineInvoicePosterForm = (InvoicePosterDelegate.OfflineInvoicePosterForm) requestForm;
            offlinePostForm.recipientTelephone = offlineInvoicePosterForm.recipientTelephone;
            offlinePostForm.recipientMobile = offlineInvoicePosterForm.recipientMobile;
            offlinePostForm.recipientName = offlineInvoicePosterForm.recipientName;
            offlinePostForm.deliveryRegion = offlineInvoicePosterForm.deliverAddressModel;
            postForm = offlinePostForm;
        }
        // mData is the inherited recipient response, so submitting relies on the recipient request
        // having completed first.
        InvoiceRecipientModel recipientModel = mData.getData();
        postForm.recipientId = recipientModel.getCurrentRecipient().id;
        postForm.isThirdOrder = mInvoicePosterOrders.isThirdOrder;
        // Only order ids are sent; for example, orders with ids "A" and "B" become the list ["A",
        // "B"].
        postForm.orderList = CommonMapper.mapList(mInvoicePosterOrders.orderList, new CommonMapper.EntryMapper<InvoiceOrderModel, String>() {
            @Override
            public String map(InvoiceOrderModel entry) {
                return entry.getId();
            }
        });
        requestValues.setInvoicePostForm(postForm);
        // The progress indicator is hidden in both callbacks, but only while the view delegate
        // still exists.
        StyleHelper.showProgress(getContext(), false);
        posterUseCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<InvoicePosterUseCase.RequestValues, InvoicePosterUseCase.ResponseValue>() {
            @Override
            public void onLoadSucceed(InvoicePosterUseCase.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark loadAction, Object tag, InvoicePosterUseCase.ResponseValue response) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getContext());
                    StyleHelper.showToast(getContext(), "提交成功");
                    // 展示提交成功画面
                    mHasPostSuccess = true;
                    getViewDelegate().showPostSucceedResult();

                    // 订单详情信息更新
                    notifyInvoiceOrderUpdated();
                }
            }

            @Override
            public void onLoadFailed(InvoicePosterUseCase.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark loadAction, Object tag, ApiException error) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getContext());
                    StyleHelper.showToast(getContext(), "提交失败:" + error.getDisplayMessage());
                }
            }
        });
    }

    private void notifyInvoiceOrderUpdated() {
        // The event carries the same submitted order list, so subscribers can refresh their views
        // of those orders.
        EventHolder.InvoiceOrderUpdateEvent event = new EventHolder.InvoiceOrderUpdateEvent();
        event.orderList = mInvoicePosterOrders.orderList;
        EventBusFactory.getEventBus().post(event);
    }

    /**
     * Fragment argument bundle: the orders to invoice and whether they are third-party orders, a
     * flag that is copied into the post form.
     */
    public static class InvoicePosterOrders implements Serializable {
        public boolean isThirdOrder;
        public List<InvoiceOrderModel> orderList;
    }
}
