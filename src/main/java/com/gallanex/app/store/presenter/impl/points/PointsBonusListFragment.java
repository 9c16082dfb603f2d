/*
 * Lists point bonuses of one type in a paged list and hands a tapped bonus off to the exchange
 * screen. The type is written into the fragment arguments by writeArgs, read back in onReadArgs
 * and sent with every page request built by getRequestId. Each loaded page is appended onto the
 * first response's list, and a page shorter than the page size ends paging. Clicks and refreshes
 * from the list view go through ViewCallbackImpl, which also notifies the parent fragment when it
 * is a points hall or a ParentFragmentV2.
 */
package com.gallanex.app.store.presenter.impl.points;

import android.os.Bundle;

import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.points.PointsBonusModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.points.PointsBonusListUseCase;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.NavigatorInterface;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataListFragmentPresenter;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class PointsBonusListFragment extends CommonPagedListFragmentPresenter<PointsBonusListDelegate, PointsBonusListDelegate.ViewCallback, PointsBonusListUseCase.RequestValues, PointsBonusModel, PointsBonusListUseCase.ResponseValue, List<PointsBonusModel>> {
    private static final String KEY_POINTS_TYPE = "points_type";

    /**
     * Set from the arguments in onReadArgs and sent unchanged in every page request.
     */
    @PointsBonusType
    private int mPointBonusType;

    /**
     * Must be applied to the arguments before the fragment reads them; if it never runs,
     * Bundle.getInt in onReadArgs yields 0 as the type.
     */
    public static void writeArgs(Bundle args, @PointsBonusType int type) {
        args.putInt(KEY_POINTS_TYPE, type);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PointsBonusType {
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        mPointBonusType = bundle.getInt(KEY_POINTS_TYPE);
    }

    @Override
    protected boolean checkIfGotAllData(PointsBonusListUseCase.ResponseValue data) {
        // Only a full page can have more after it: with a page size of 20, a page of 12 or a null
        // list returns true at once and no further page is requested, while a page of 20 lets the
        // superclass decide.
        if (data.getList() != null && data.getList().size() >= getPageSize()) {
            return super.checkIfGotAllData(data);
        }
        return true;
    }

    @Override
    protected PointsBonusListUseCase.ResponseValue addMoreData(PointsBonusListUseCase.ResponseValue initialData, PointsBonusListUseCase.ResponseValue data) {
        // Mutates and returns the first response, so the accumulated list grows in place; a null
        // new page or one with a null list leaves it unchanged, and a null first response stays
        // null.
        if (initialData != null && data != null && data.getList() != null) {
            initialData.getList().addAll(data.getList());
        }
        return initialData;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<PointsBonusListUseCase.RequestValues, PointsBonusListUseCase.ResponseValue> createPagedListDataUseCaseHandler() {
        return new PointsBonusListUseCase(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
    }

    @Override
    protected UseCaseHandlerWrapper<PointsBonusListUseCase.RequestValues, PointsBonusListUseCase.ResponseValue> createListDataUseCaseHandler() {
        // Plain and paged loading share one use case type; every call builds a new instance bound
        // to the logic repository.
        return createPagedListDataUseCaseHandler();
    }

    @Override
    protected PointsBonusListUseCase.RequestValues getRequestId() {
        return new PointsBonusListUseCase.RequestValues(mPointBonusType);
    }

    @Override
    protected List<PointsBonusModel> transformUIData(PointsBonusListUseCase.ResponseValue data) {
        return data.getList();
    }

    @Override
    protected Class<? extends PointsBonusListDelegate> getViewDelegateClass() {
        return PointsBonusListDelegate.class;
    }

    @Override
    protected PointsBonusListDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    class ViewCallbackImpl extends CommonDataListFragmentPresenter<PointsBonusListDelegate, PointsBonusListDelegate.ViewCallback, PointsBonusListUseCase.RequestValues, PointsBonusModel, PointsBonusListUseCase.ResponseValue, List<PointsBonusModel>>.CommonListDelegateCallbackImpl implements PointsBonusListDelegate.ViewCallback {

        @Override
        public void onExchangeBonusClick(int position, PointsBonusModel item) {
            // The parent is checked by type before the cast, so only a points hall parent gets
            // registerPointsUpdateEvent, and that call is made before the exchange screen opens.
            if (PointsBonusListFragment.this.getParentFragment() instanceof BasePointsHallFragment) {
                BasePointsHallFragment parentFragment = (BasePointsHallFragment) PointsBonusListFragment.this.getParentFragment();
                parentFragment.registerPointsUpdateEvent();
            }
            Navigator.getInstance().navigatePointsExchangeScreen(PointsBonusListFragment.this.getContext(), item);
        }

        @Override
        public void onRefresh() {
            // The superclass refresh runs first; then a ParentFragmentV2 parent is handed this
            // fragment so it can react to the child's refresh.
            super.onRefresh();
            if (PointsBonusListFragment.this.getParentFragment() instanceof NavigatorInterface.ParentFragmentV2) {
                ((NavigatorInterface.ParentFragmentV2) PointsBonusListFragment.this.getParentFragment()).onChildRefresh(PointsBonusListFragment.this);
            }
        }
    }
}
