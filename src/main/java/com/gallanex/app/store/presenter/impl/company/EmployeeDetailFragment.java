/*
 * Shows one employee's detail screen to an admin and lets them delete that employee, change their
 * authority, or open the tracked-product editor. The employee model comes in through the arguments
 * bundle, and it is the source for every request. The detail loads through the base presenter's
 * use-case wrapper. Delete and authority updates each run their own wrapper, with a progress
 * dialog, and on success post an EmployeeUpdateEvent on the event bus and close the screen.
 * Tracked-product changes arrive as bus events and trigger a reload, which is deferred to the next
 * resume when no view exists; subscriptions and the profile request are released on unbind.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.company.EmployeeAuthorityUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeDeletionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import rx.Subscription;
import rx.functions.Action1;

public class EmployeeDetailFragment extends CommonDataFragmentPresenter<EmployeeDetailDelegate,
        EmployeeDetailDelegate.ViewCallback,
        EmployeeDetailUseCaseHandlerWrapper.RequestValues,
        EmployeeDetailUseCaseHandlerWrapper.ResponseValue,
        EmployeeModel> {
    /**
     * Used as the key both when requesting the profile and when cancelling that request on unbind,
     * so the two calls must pass the same value.
     */
    private static final String TAG = "EmployeeDetailFragment";
    private static final String KEY_MODEL = "key_model";
    /**
     * Set only from the arguments and used without a null check when building the detail, delete
     * and authority requests, so writeArgs must have stored a model. Whenever mData is still null
     * it also stands in for the loaded model.
     */
    private EmployeeModel mEmployeeModel;
    private EmployeeDetailDelegate.ViewCallback mViewCallback = new ViewCallbackImpl();
    /**
     * Raised when a tracked-product event arrives while no view delegate exists, and consumed once
     * in onRealResume.
     */
    private boolean mToRefresh;
    /**
     * Created on the first add or edit click and released in onNullAndUnBindUseCaseHandlerWrapper.
     */
    private Subscription mTrackedProductSubscription;

    public EmployeeDetailFragment() {
    }

    /**
     * Must be called on the bundle before it becomes the fragment's arguments; onReadArgs reads
     * the model back under the same key.
     */
    public static void writeArgs(Bundle args, EmployeeModel model) {
        args.putSerializable(KEY_MODEL, model);
    }

    @Override
    protected void onReadArgs(Bundle arguments) {
        super.onReadArgs(arguments);
        mEmployeeModel = (EmployeeModel) arguments.getSerializable(KEY_MODEL);
    }

    @Override
    protected boolean requireUserAsAdmin() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds a single always-visible delete action; a click goes through
        // confirmAndDeleteEmployee, so the privilege check and confirmation run before any
        // request.
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("成员管理");
        MenuItem item = menu.add("删除");
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                confirmAndDeleteEmployee();
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setup() {
        if (mEmployeeModel != null) {

        }
        // The base setup runs first. A reload is started only when data is already present, while
        // the current user's profile is requested on every setup.
        super.setup();
        if (mData != null) {
            getRequestIdAndRefreshData();
        }
        loadLatestProfile();
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Reloads once on resume if a tracked-product event came in while the view was gone, then
        // clears the flag so later resumes don't reload again.
        if (mToRefresh) {
            getRequestIdAndRefreshData();
            mToRefresh = false;
        }
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        // Unsubscribing stops tracked-product events from scheduling reloads after unbind.
        // Cancelling by TAG keeps the profile observer from touching a detached fragment.
        super.onNullAndUnBindUseCaseHandlerWrapper();
        if (mTrackedProductSubscription != null) {
            mTrackedProductSubscription.unsubscribe();
            mTrackedProductSubscription = null;
        }
        UserManager.getInstance().cancelRequestProfile(TAG);
    }

    @Override
    protected EmployeeDetailUseCaseHandlerWrapper.RequestValues getDataRequestId() {
        EmployeeDetailUseCaseHandlerWrapper.RequestValues values = new EmployeeDetailUseCaseHandlerWrapper.RequestValues();
        values.setTargetRawId(mEmployeeModel.getRawId());
        values.setUserCode(mEmployeeModel.getId());
        values.setLoadTrackedProducts(checkLoadTrackedProducts());
        return values;
    }

    @Override
    protected UseCaseHandlerWrapper<EmployeeDetailUseCaseHandlerWrapper.RequestValues, EmployeeDetailUseCaseHandlerWrapper.ResponseValue>
            createUseCaseHandlerWrapper() {
        return new EmployeeDetailUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected EmployeeModel transformUIData(EmployeeDetailUseCaseHandlerWrapper.ResponseValue data) {
        EmployeeModel model = data.getModel();
        if (model == null) model = mEmployeeModel;
        return model;
    }

    @Override
    public EmployeeDetailDelegate.ViewCallback getViewCallback() {
        return mViewCallback;
    }

    @Override
    protected Class<? extends EmployeeDetailDelegate> getViewDelegateClass() {
        return EmployeeDetailDelegateExt.class;
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<EmployeeDetailUseCaseHandlerWrapper.RequestValues, EmployeeDetailUseCaseHandlerWrapper.ResponseValue> createDataCallback() {
        return super.createDataCallback();
    }

    /**
     * Forces a fresh profile fetch. The result is ignored once the view delegate is gone. If the
     * current user has no company the hosting activity is finished; otherwise the company's
     * business direction is handed to the view.
     */
    private void loadLatestProfile() {
        UserManager.getInstance().requestProfile(TAG, true, new UserManager.UserProfileLoadObserver() {
            @Override
            public void onUserProfileLoaded(boolean forceNew, UserProfile data) {
                if (getViewDelegate() != null) {
                    ProfileCompany myCompany = data.getCompany();
                    if (myCompany == null) {
                        getActivity().finish();
                    } else {
                        getViewDelegate().setMyCompanyBusinessDirection(myCompany.getBusinessDirection());
                    }
                }
            }

            @Override
            public void onUserProfileLoadedError(boolean forceNew, ApiException e) {
            }
        });
    }

    /**
     * Runs in order: privilege check (which shows its own toast on rejection), confirmation
     * dialog, then the deletion request keyed by the employee's raw id. Nothing is sent if either
     * the check fails or the dialog returns false.
     */
    private void confirmAndDeleteEmployee() {
        if (EmployeeHelper.checkRemoveUserPrivilege(getActivity(), mEmployeeModel)) {
            StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "确定删除该员工吗?").subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean ok) {
                    if (ok) {
                        EmployeeDeletionUseCaseHandlerWrapper.RequestValues values = new EmployeeDeletionUseCaseHandlerWrapper.RequestValues();
                        values.setTargetUser(mEmployeeModel.getRawId());
                        EmployeeDeletionUseCaseHandlerWrapper wrapper = new EmployeeDeletionUseCaseHandlerWrapper(
                                ApplicationModule.provideThreadExecutor(),
                                ApplicationModule.providePostExecutionThread(),
                                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
                        );
                        // The progress dialog is hidden only in the callbacks below, and only
                        // while the view delegate still exists.
                        StyleHelper.showProgress(getActivity(), false);
                        wrapper.execute(values, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<EmployeeDeletionUseCaseHandlerWrapper.RequestValues, EmployeeDeletionUseCaseHandlerWrapper.ResponseValue>() {
                            @Override
                            public void onLoadSucceed(EmployeeDeletionUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, EmployeeDeletionUseCaseHandlerWrapper.ResponseValue data) {
                                EmployeeModel model;
                                // Prefers the freshly loaded model over the argument model. The
                                // event is posted before the view check, so listeners learn of the
                                // removal even if this screen is already gone.
                                if (mData != null) {
                                    model = mData.getModel();
                                } else model = mEmployeeModel;
                                notifyEmployeeRemoved(model);
                                if (getViewDelegate() != null) {
                                    StyleHelper.hideProgress(getActivity());
                                    StyleHelper.showToast(getActivity(), String.format("删除成功"));
                                    finishFragment();
                                }
                            }

                            @Override
                            public void onLoadFailed(EmployeeDeletionUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                                if (getViewDelegate() != null) {
                                    StyleHelper.hideProgress(getActivity());
                                    StyleHelper.showToast(getActivity(), String.format("保存失败：%s", e.getDisplayMessage()));
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void updateEmployeeAuthority() {
        // Reads the form from the view delegate without a null check; this is reached only from
        // the submit view callback, when a delegate exists.
        EmployeeDetailDelegate.RequestForm form = getViewDelegate().getRequestForm();
        EmployeeAuthorityUseCaseHandlerWrapper.RequestValues values = new EmployeeAuthorityUseCaseHandlerWrapper.RequestValues();
        values.setTargetUser(mEmployeeModel.getRawId());
        values.setPricingEnable(form.pricingEnable);
        values.setExchangeDirection(form.exchangeDirection);
        values.setUserPosition(form.userPosition);
        values.setUserPricingPeriod(form.userPricingPeriod);

        EmployeeAuthorityUseCaseHandlerWrapper wrapper = new EmployeeAuthorityUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
        StyleHelper.showProgress(getActivity(), false);
        wrapper.execute(values, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<EmployeeAuthorityUseCaseHandlerWrapper.RequestValues, EmployeeAuthorityUseCaseHandlerWrapper.ResponseValue>() {
            @Override
            public void onLoadSucceed(EmployeeAuthorityUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, EmployeeAuthorityUseCaseHandlerWrapper.ResponseValue data) {
                EmployeeModel model;
                if (mData != null) {
                    model = mData.getModel();
                } else model = mEmployeeModel;
                // Copies the sent direction and pricing flag from the request values onto the
                // local model, so listeners receive the new values without a reload. Position and
                // pricing period are sent but not copied onto the model.
                model.setBusinessDirection(id.getExchangeDirection());
                model.setPricingEnable(id.isPricingEnable());
                notifyEmployeeUpdated(model);
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("保存成功"));
                    finishFragment();
                }
            }

            @Override
            public void onLoadFailed(EmployeeAuthorityUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("保存失败：%s", e.getDisplayMessage()));
                }
            }
        });
    }

    private void notifyEmployeeRemoved(EmployeeModel model) {
        EventHolder.EmployeeUpdateEvent event = new EventHolder.EmployeeUpdateEvent();
        event.model = model;
        // 1: employee removed
        event.event = EventHolder.EmployeeUpdateEvent.EVENT_DELETION;
        EventBusFactory.getEventBus().post(event);
    }

    private void notifyEmployeeUpdated(EmployeeModel model) {
        EventHolder.EmployeeUpdateEvent event = new EventHolder.EmployeeUpdateEvent();
        event.model = model;
        // 2: employee updated
        event.event = EventHolder.EmployeeUpdateEvent.EVENT_EDITION;
        EventBusFactory.getEventBus().post(event);
    }


    private void refreshDataIfNecessary() {
        // Without a view, a reload could not be shown, so it is deferred to onRealResume; with a
        // view it starts at once.
        if (getViewDelegate() == null) {
            mToRefresh = true;
        } else {
            getRequestIdAndRefreshData();
        }
    }

    private void registerTrackedProductChangeEvent() {
        // The null check keeps repeated add or edit clicks from stacking subscriptions; one
        // subscription serves every later event.
        if (mTrackedProductSubscription == null) {
            mTrackedProductSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.TrackedProductUpdateEvent.class)
                    .subscribe(new Action1<EventHolder.TrackedProductUpdateEvent>() {
                        @Override
                        public void call(EventHolder.TrackedProductUpdateEvent trackedProductUpdateEvent) {
                            refreshDataIfNecessary();
                        }
                    });
        }
    }

    private boolean checkLoadTrackedProducts() {
        // True only when the current user is audited and the viewed employee's position is STAFF,
        // which decides whether the detail request also loads tracked products.
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        return profile.isUserAudited() &&
                UserProfile.UserPosition.STAFF == mEmployeeModel.getUserPosition();
    }

    /**
     * Passes only when the admin check succeeds, the target is not the current user, both
     * positions are known and the target's weight is strictly greater than the user's. E.g. user
     * weight 2 and target 3 passes; target 2 fails with a toast; self or a null position fails
     * without a toast.
     */
    private boolean checkBusinessTrackerPrivilege(EmployeeModel item) {
        boolean passed = false;
        if (AppManager.getInstance().checkAdminAndAuthenticateIfNecessary(getActivity(), true)) {
            UserProfile profile = UserManager.getInstance().getProfileSafely();
            if (!item.getId().equals(profile.getId())) {
                UserProfile.UserPosition targetPosition = item.getUserPosition();
                UserProfile.UserPosition userPosition = profile.getUserPosition();
                if (targetPosition == null || userPosition == null) {
                } else if (targetPosition.weight <= userPosition.weight) {
                    StyleHelper.showToast(getContext(), "你无权限操作该用户的业务跟进！");
                } else {
                    // passed
                    passed = true;
                }
            }
        }
        return passed;
    }


    /**
     * Routes view events to the fragment. Submit is gated by the update privilege. Add and edit
     * subscribe to tracked-product events before navigating, so a change saved on the next screen
     * reloads this one, on resume if the view was dropped meanwhile.
     */
    class ViewCallbackImpl extends CommonDelegateCallbackImpl
            implements EmployeeDetailDelegateExt.ViewCallbackExt {
        @Override
        public void onRefresh() {
            super.onRefresh();
        }

        @Override
        public void onSubmitChange() {
            if (EmployeeHelper.checkUpdateUserPrivilege(getContext(), mEmployeeModel)) {
                updateEmployeeAuthority();
            }
        }

        @Override
        public void onAddTrackedProductClick() {
            if (checkBusinessTrackerPrivilege(mEmployeeModel)) {
                registerTrackedProductChangeEvent();
                // Passes null as the product where the edit path passes the selected one.
                Navigator.getInstance().navigateEmployeeTrackedProductEditionScreen(getContext(), mEmployeeModel, null);
            }
        }

        @Override
        public void onEditTrackedProductClick(TrackedProduct trackedProduct) {
            if (checkBusinessTrackerPrivilege(mEmployeeModel)) {
                registerTrackedProductChangeEvent();
                Navigator.getInstance().navigateEmployeeTrackedProductEditionScreen(getContext(), mEmployeeModel, trackedProduct);
            }
        }
    }
}
