/*
 * Abstract pager fragment that shows a points summary (current, used and pending) in a header
 * inserted into the layout's top stub. onViewCreated sets up pull-to-refresh, inflates the header
 * and finds the tab layout; onActivityCreated fills in placeholder values and starts the first
 * load. Loads run through PointsDetailUseCase and record a status code (1 loading, 2 failed, 3
 * succeeded) that drives the header's StateParent. Pull-to-refresh, retry clicks and optional
 * event-bus updates all route back into loadOrRefreshPoints. onDestroyView releases the use case
 * and the subscription and resets the status.
 */
package com.gallanex.app.store.presenter.impl.points;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.points.PointsDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.points.PointsDetailUseCase;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.bz.BaseUserTrackedBusinessDelegate;
import com.gallanex.app.store.presenter.ui.base.delegate.ViewDelegateCallback;
import com.gallanex.app.store.presenter.ui.base.presenter.PagerFragmentSupport;
import com.gallanex.app.store.widget.FixedRefreshLayout;
import com.gallanex.app.store.widget.PullToRefreshView;
import com.gallanex.app.store.widget.StateView;
import com.gallanex.app.store.widget.ViewStubCompatExt;

import rx.Subscriber;
import rx.Subscription;

public abstract class BasePointsHallFragment extends PagerFragmentSupport implements StateView.OnRetryClickListener, FixedRefreshLayout.CanChildScrollUpCallback {
  /**
   * While false, the pending-points title row is hidden once the view is set up, though its text
   * is still filled in.
   */
  public static final boolean SHOW_PENDING_POINTS = false;

  private PointsDetailUseCase mPointsDetailUseCase;
  private int mPointsLoadingStatus;
  private BaseUserTrackedBusinessDelegate.StateParent mTopStateParent;
  private Subscription mEventSubscription;
  private TabLayout mTabLayout;

  @Override
  protected int getViewLayout() {
    return R.layout.fragment_nested_fragment_support_v2;
  }

  /**
   * Set on each ACTION_DOWN in dispatchTouchEvent and returned to the refresh layout from
   * canSwipeRefreshChildScrollUp.
   */
  boolean mDisallowIntercept;
  @Override
  public boolean interceptTouchEvent(MotionEvent ev) {
    return super.interceptTouchEvent(ev);
  }

  /**
   * Reused buffer for getLocationOnScreen, so a new array is not allocated on every touch.
   */
  int[] mTmp = null;
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      // touches below the tab layout keep the refresh layout from intercepting
      mDisallowIntercept = false;
      if (mTmp == null) {
        mTmp = new int[2];
      }
      mTabLayout.getLocationOnScreen(mTmp);
      // Both the tab position and getRawY are screen coordinates, so they can be compared
      // directly. Example: tab top 300 and height 100 give a bottom of 400; a touch at 450 sets
      // the flag, and a touch at 350 leaves it false.
      int tabLayoutY = mTmp[1];
      int tabLayoutBottom = tabLayoutY + mTabLayout.getHeight();
      int eventY = (int) ev.getRawY();
      if (eventY > tabLayoutBottom) {
        mDisallowIntercept = true;
      }
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override
  public Boolean canSwipeRefreshChildScrollUp() {
    // Returning true tells the refresh layout the child can still scroll up, so touches that start
    // below the tabs do not begin a pull-to-refresh.
    return mDisallowIntercept;
  }

  @Override
  protected ViewDelegateCallback createViewCallback() {
    return super.createViewCallback();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupRefreshLayout(view);
    injectStubLayout();
    mTabLayout = getTabLayout(view);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    populateDefaultPointsView();
    loadOrRefreshPoints(false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mPointsDetailUseCase != null) {
      mPointsDetailUseCase.unbind(true);
      mPointsDetailUseCase = null;
    }
    // Resetting to 0 keeps a leftover loading status of 1 from blocking the next non-forced load
    // after the view is recreated.
    mPointsLoadingStatus = 0;
    if (mEventSubscription != null) {
      mEventSubscription.unsubscribe();
      mEventSubscription = null;
    }
  }

  protected void injectStubLayoutTop() {
    ViewStubCompatExt stubTop = (ViewStubCompatExt) getView().findViewById(R.id.fragment_support_stub_top);
    // The parent check skips inflation when the stub is no longer attached. mTopStateParent is
    // assigned only on this path, and the later status and populate calls depend on it.
    if (stubTop != null && stubTop.getParent() != null) {
      // init layout view and replace stub view to show points layout
      ViewGroup parent = (ViewGroup) stubTop.getParent();
      View top = LayoutInflater.from(getContext()).inflate(R.layout.layout_points_hall_top, parent, false);
      stubTop.setLayoutView(top);
      // import layout params to keep position under inflatable mode.
      stubTop.setLayoutParams(top.getLayoutParams());
      stubTop.inflate();
      mTopStateParent = (BaseUserTrackedBusinessDelegate.StateParent) top.findViewById(R.id.layout_points_state_parent);
    }
  }

  protected void injectStubLayoutBottom() {

  }

  private void setupRefreshLayout(View view) {
    final PullToRefreshView mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.view_pull_to_refresh);
    mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // The pull indicator is dismissed at once, and loading progress is shown through the
        // header's state view instead.
        mPullToRefreshView.setRefreshing(false);
        loadOrRefreshPoints(false);
      }
    });
    mPullToRefreshView.setCanChildScrollUpCallback(this);
  }

  private void injectStubLayout() {
    injectStubLayoutTop();
    injectStubLayoutBottom();
  }

  /**
   * placeCleared = true forces a reload even while one is running (used by retry and by the event
   * with no data). false returns early when the status is already 1, so repeated pulls do not
   * stack requests.
   */
  protected void loadOrRefreshPoints(boolean placeCleared) {
    // status 1: loading
    if (!placeCleared && mPointsLoadingStatus == 1) {
      return;
    }

    setPointsLoadingStatus(mTopStateParent, 1);
    // The use case is created lazily on the first load. Later loads cancel the previous request
    // first, so an older response cannot overwrite a newer one.
    if (mPointsDetailUseCase == null) {
      mPointsDetailUseCase = new PointsDetailUseCase(ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
          (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    } else {
      mPointsDetailUseCase.cancelPrevious();
    }
    PointsDetailUseCase.RequestValues requestValues = new PointsDetailUseCase.RequestValues();

    mPointsDetailUseCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
        new UseCaseHandlerWrapper.DataLoadCallback<PointsDetailUseCase.RequestValues, PointsDetailUseCase.ResponseValue>() {
          @Override
          public void onLoadSucceed(PointsDetailUseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, PointsDetailUseCase.ResponseValue data) {
            // The status is set before the view is populated, so the content state is showing when
            // the new numbers are written.
            setPointsLoadingStatus(mTopStateParent, 3);
            populatePointsView(data.getData());
          }

          @Override
          public void onLoadFailed(PointsDetailUseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
            // Failure keeps whatever numbers are already displayed and switches the header to its
            // retry state.
            setPointsLoadingStatus(mTopStateParent, 2);
          }
        });
  }

  @Override
  public void onRetryClick() {
    loadOrRefreshPoints(true);
  }

  private void populateDefaultPointsView() {
    // Null fills every field with "-" until the first load succeeds.
    populatePointsView(null);
    if (!SHOW_PENDING_POINTS) {
      mTopStateParent.findViewById(R.id.layout_points_title_pending).setVisibility(View.GONE);
    }
  }

  private void populatePointsView(PointsDetailModel model) {
    TextView viewCurrent = (TextView) mTopStateParent.findViewById(R.id.tv_points_title_current);
    TextView viewPending = (TextView) mTopStateParent.findViewById(R.id.tv_points_title_pending);
    TextView viewUsed = (TextView) mTopStateParent.findViewById(R.id.tv_points_title_used);
    if (model == null) {
      viewCurrent.setText("-");
      viewPending.setText("-");
      viewUsed.setText("-");
    } else {
      viewCurrent.setText(String.valueOf(model.getTotalPoints()));
      viewUsed.setText(String.valueOf(model.getConsumedPoints()));
      viewPending.setText(String.valueOf(model.getPendingPoints()));
    }
  }

  // stateCode: 1 loading, 2 failed, 3 succeeded
  private void setPointsLoadingStatus(BaseUserTrackedBusinessDelegate.StateParent stateParent, int stateCode) {
    mPointsLoadingStatus = stateCode;
    switch (stateCode) {
      case 1:
        stateParent.showLoading();
        break;
      case 2:
        stateParent.showRetry();
        // The retry listener is attached only on failure; clicking it calls onRetryClick, which
        // forces a reload.
        stateParent.setOnRetryClickListener(this);
        break;
      case 3:
        stateParent.showContent();
        break;
      default:
        // Unknown codes, including the 0 set in onDestroyView, fall back to showing content, but
        // the code is still stored.
        stateParent.showContent();
        break;
    }
  }

  protected void registerPointsUpdateEvent() {
    // The null check makes repeated calls subscribe only once. The subscription is released in
    // onDestroyView, so a recreated view must call this again.
    if (mEventSubscription == null) {
      mEventSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.UserPointsUpdateEvent.class)
          .subscribe(new Subscriber<EventHolder.UserPointsUpdateEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(EventHolder.UserPointsUpdateEvent event) {
              // a pager presenter has no view delegate: its own view tells that the screen is still there
              if (getView() != null) {
                // An event without data triggers a forced reload; an event with data is displayed
                // directly and leaves the loading status unchanged.
                if (event.pointsDetail == null) {
                  loadOrRefreshPoints(true);
                } else {
                  populatePointsView(event.pointsDetail);
                }
              }
            }
          });
    }
  }

}
