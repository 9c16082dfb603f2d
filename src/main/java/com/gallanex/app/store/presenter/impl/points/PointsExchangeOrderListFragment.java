/*
 * Shows a paged list of points exchange orders filtered by a status type read from the arguments.
 * getRequestId puts that type into every PointsOrdersUseCase request. Pages are merged by
 * appending each new page to the first response's list, and loading stops once a page comes back
 * null or shorter than getPageSize(). The list handler and the paged handler are both a
 * PointsOrdersUseCase. Rows are drawn by PointsExchangeOrderListDelegate.
 */
package com.gallanex.app.store.presenter.impl.points;

import android.os.Bundle;

import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.points.PointsExchangeOrderModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.points.PointsOrdersUseCase;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * the fragment for display points exchange order lists. filter with {@link #KEY_POINTS_TYPE}.
 *
 * @see PointsExchangeFragment
 */
public class PointsExchangeOrderListFragment extends CommonPagedListFragmentPresenter<
        PointsExchangeOrderListDelegate,
        PointsExchangeOrderListDelegate.ViewCallback,
        PointsOrdersUseCase.RequestValues,
        PointsExchangeOrderModel,
        PointsOrdersUseCase.ResponseValue,
        List<PointsExchangeOrderModel>> {
    /**
     * Key shared by writeArgs and onReadArgs for the status filter.
     */
    private static final String KEY_POINTS_TYPE = "points_type";

    public static void writeArgs(Bundle args, @PointsExchangeOrderType int type) {
        args.putInt(KEY_POINTS_TYPE, type);
    }

    /**
     * It lists no allowed values and has SOURCE retention, so it marks intent only and is dropped
     * at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PointsExchangeOrderType {

    }

    @PointsExchangeOrderType
    private int mPointBonusType;

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // Bundle.getInt returns 0 when the key is absent, so a fragment created without writeArgs
        // requests type 0.
        mPointBonusType = bundle.getInt(KEY_POINTS_TYPE);
    }

    @Override
    protected boolean checkIfGotAllData(PointsOrdersUseCase.ResponseValue data) {
        // Example with a page size of 20: a page of 7 rows ends paging here, while exactly 20 rows
        // defers to the base check.
        if (data.getList() == null || data.getList().size() < getPageSize()) {
            return true;
        }
        return super.checkIfGotAllData(data);
    }

    @Override
    protected PointsOrdersUseCase.ResponseValue addMoreData(PointsOrdersUseCase.ResponseValue initialData, PointsOrdersUseCase.ResponseValue data) {
        // Appends into initialData's own list and returns that same object; a null initialData
        // returns null, and a null page list leaves the data unchanged.
        if (initialData != null && data != null && data.getList() != null) {
            initialData.getList().addAll(data.getList());
        }
        return initialData;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<PointsOrdersUseCase.RequestValues, PointsOrdersUseCase.ResponseValue> createPagedListDataUseCaseHandler() {
        return new PointsOrdersUseCase(ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected UseCaseHandlerWrapper<PointsOrdersUseCase.RequestValues, PointsOrdersUseCase.ResponseValue> createListDataUseCaseHandler() {
        // Returns a new PointsOrdersUseCase, the same kind as the paged handler, so first loads
        // and later pages go through one use case type.
        return createPagedListDataUseCaseHandler();
    }

    @Override
    protected PointsOrdersUseCase.RequestValues getRequestId() {
        // A new request is built on each call, always carrying the type read from the arguments.
        return new PointsOrdersUseCase.RequestValues(mPointBonusType);
    }

    @Override
    protected List<PointsExchangeOrderModel> transformUIData(PointsOrdersUseCase.ResponseValue data) {
        // Returns the response's own list object; after addMoreData this is the same grown list,
        // which the delegate's reference check treats as a continuation.
        return data.getList();
    }

    @Override
    protected Class<? extends PointsExchangeOrderListDelegate> getViewDelegateClass() {
        return PointsExchangeOrderListDelegate.class;
    }

    @Override
    protected PointsExchangeOrderListDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    class ViewCallbackImpl extends CommonListDelegateCallbackImpl
            implements PointsExchangeOrderListDelegate.ViewCallback {

    }
}
