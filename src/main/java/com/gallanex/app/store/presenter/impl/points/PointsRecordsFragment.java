/*
 * Shows a paged list of points records for one record type, taken from the fragment arguments. The
 * type is stored in onReadArgs, then handed to the view delegate to pick its header and rows, and
 * it is also sent with each request to PointsRecordsUseCase. Each new page is appended into the
 * first response, and paging stops when a page comes back short. A pull-to-refresh also tells a
 * ParentFragmentV2 parent, if there is one.
 */
package com.gallanex.app.store.presenter.impl.points;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.points.PointRecordModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.points.PointsRecordsUseCase;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.NavigatorInterface;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataListFragmentPresenter;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class PointsRecordsFragment extends CommonPagedListFragmentPresenter<PointsRecordsDelegate
        , PointsRecordsDelegate.ViewCallback, PointsRecordsUseCase.RequestValues
        , PointRecordModel, PointsRecordsUseCase.ResponseValue, List<PointRecordModel>> {

    /**
     * The annotation lists no allowed values, so it only labels the int parameter and checks
     * nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PointsRecordType {
    }

    private static final String KEY_POINTS_TYPE = "points_type";
    private int mPointType;

    public static void writeArgs(Bundle args, @PointsRecordType int type) {
        args.putInt(KEY_POINTS_TYPE, type);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // If the key is missing, Bundle.getInt returns 0, which matches no record type in the
        // delegate.
        mPointType = bundle.getInt(KEY_POINTS_TYPE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This waits until the activity is created, so the delegate's view, including the header
        // stub, is already available.
        getViewDelegate().setPointsRecordType(mPointType);
    }

    @Override
    protected boolean checkIfGotAllData(PointsRecordsUseCase.ResponseValue data) {
        // A null list or a short page ends paging. With a page size of 20, a page of 12 items
        // counts as the last one, while a full page leaves the decision to the base class.
        if (data.getList() == null || data.getList().size() < getPageSize()) {
            return true;
        } else {
            return super.checkIfGotAllData(data);
        }
    }

    @Override
    protected PointsRecordsUseCase.ResponseValue addMoreData(PointsRecordsUseCase.ResponseValue initialData, PointsRecordsUseCase.ResponseValue nextPage) {
        // The next page is added into the first response's list in place, and the same object is
        // returned. If initialData is null, the result stays null.
        if (initialData != null && nextPage != null && nextPage.getList() != null) {
            initialData.getList().addAll(nextPage.getList());
        }
        return initialData;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<PointsRecordsUseCase.RequestValues, PointsRecordsUseCase.ResponseValue> createPagedListDataUseCaseHandler() {
        return new PointsRecordsUseCase(ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(), (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected UseCaseHandlerWrapper<PointsRecordsUseCase.RequestValues, PointsRecordsUseCase.ResponseValue> createListDataUseCaseHandler() {
        // Both the single load and the paged load build the same kind of use case, and each call
        // creates a new instance.
        return createPagedListDataUseCaseHandler();
    }

    @Override
    protected PointsRecordsUseCase.RequestValues getRequestId() {
        PointsRecordsUseCase.RequestValues request = new PointsRecordsUseCase.RequestValues();
        // The stored record type filters the records that the use case requests.
        request.setType(mPointType);
        return request;
    }

    @Override
    protected List<PointRecordModel> transformUIData(PointsRecordsUseCase.ResponseValue data) {
        return data.getList();
    }


    @Override
    protected Class<? extends PointsRecordsDelegate> getViewDelegateClass() {
        return PointsRecordsDelegate.class;
    }

    @Override
    protected PointsRecordsDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    class ViewCallbackImpl extends CommonDataListFragmentPresenter<PointsRecordsDelegate, PointsRecordsDelegate.ViewCallback
            , PointsRecordsUseCase.RequestValues, PointRecordModel, PointsRecordsUseCase.ResponseValue
            , List<PointRecordModel>>.CommonListDelegateCallbackImpl implements PointsRecordsDelegate.ViewCallback {
        @Override
        public void onRefresh() {
            super.onRefresh();
            // Only a parent that implements ParentFragmentV2 is told about the refresh.
            // PointsHallFragment is one such parent, and it reloads its points total.
            if (getParentFragment() instanceof NavigatorInterface.ParentFragmentV2) {
                ((NavigatorInterface.ParentFragmentV2) getParentFragment()).onChildRefresh(PointsRecordsFragment.this);
            }
        }
    }
}
