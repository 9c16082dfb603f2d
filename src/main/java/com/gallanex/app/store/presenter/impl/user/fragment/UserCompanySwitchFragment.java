/*
 * Lists the company accounts related to the current user and lets the user switch to one of them
 * or bind a new one. The list loads once through UserRelatedCompanyListUseCaseHandler, with no
 * paging. Tapping an audited account that is not the current one asks for confirmation, then runs
 * UserAccountSwitchHelper; on success every activity is cleared and the main screen opens. Tapping
 * a failed account, the plus menu item or the view's add button first subscribes to
 * CompanyBindEvent, then opens the company authenticator screen, so a later bind reloads the list.
 * onNullAndUnBindUseCaseHandlerWrapper releases that subscription.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.user.CompanyAccountSwitchUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.user.UserRelatedCompanyListUseCaseHandler;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.BaseActivity;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataListFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class UserCompanySwitchFragment extends CommonDataListFragmentPresenter<UserCompanySwitchDelegate, UserCompanySwitchDelegate.ViewCallback,
        UserRelatedCompanyListUseCaseHandler.RequestValues, CompanyAccountModel, UserRelatedCompanyListUseCaseHandler.ResponseValue, List<CompanyAccountModel>> {
    /**
     * Event-bus subscription for CompanyBindEvent; null while not subscribed, which is what lets
     * registerCompanyBindEvent subscribe at most once and the unbind step release it.
     */
    private Subscription mCompanyBindSubscription;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        setCenterTitle("切换公司");

        menu.add("绑定公司").setIcon(createScaledPlusDrawable())
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        registerCompanyBindEvent();
                        Navigator.getInstance().navigateExtraCompanyAuthenticatorScreen(UserCompanySwitchFragment.this.getContext());
                        return true;
                    }
                });
    }

    /**
     * Builds the plus icon from the drawable resource scaled by 1.35 through StyleHelper.
     */
    private Drawable createScaledPlusDrawable() {
        return StyleHelper.createScaledDrawable(getActivity(), R.drawable.icon_plus_normal, 1.35f);
    }


    @Override
    protected void onListItemClick(int position, CompanyAccountModel companyAccountModel) {
        super.onListItemClick(position, companyAccountModel);
        if (!UserDataHelper.isAccountMatchCurrent(companyAccountModel)) {
            ProfileCompany.CompanyOrEmployeeAuditStatus status = companyAccountModel.getAccountStatus();
            if (status == null) {
                StyleHelper.showNormalToast(getContext(), "对不起，该公司尚未成功未认证，无法切换");
            } else {
                switch (status) {
                    case AUDITED:
                        switchCompanyAccount(companyAccountModel);
                        break;
                    case AUDIT_FAILED:
                        registerCompanyBindEvent();
                        Navigator.getInstance().navigateExtraCompanyAuthenticatorScreen(getActivity(), companyAccountModel);
                    default:
                        break;
                }
            }
        }
    }


    /**
     * The switch starts only when the confirm dialog emits true. Each confirmation makes a new
     * helper. The anonymous listener calls super first, so the progress dialog is hidden before
     * all activities are cleared and the main screen opens.
     */
    private void switchCompanyAccount(final CompanyAccountModel accountModel) {
        StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "确定要切换公司吗？", true)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            UserAccountSwitchHelper helper = new UserAccountSwitchHelper();
                            helper.switchCompanyAccount(accountModel, new UserAccountSwitchHelper.DefaultUserRoleSwitchListener(getContext(), accountModel) {
                                @Override
                                public void onSwitchAccountSucceed(UserProfile userProfile) {
                                    super.onSwitchAccountSucceed(userProfile);
                                    BaseActivity.clearAllActivities();
                                    Navigator.getInstance().clearAndNavigateMainScreen(getContext(), false, true);
                                }
                            });
                        }
                    }
                });
    }


    @Override
    protected UseCaseHandlerWrapper<UserRelatedCompanyListUseCaseHandler.RequestValues, UserRelatedCompanyListUseCaseHandler.ResponseValue> createUseCaseHandlerWrapper() {
        return new UserRelatedCompanyListUseCaseHandler(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                ApplicationModule.getRepo(ApplicationModule.RepoType.USER)
        );
    }

    @Override
    protected UserRelatedCompanyListUseCaseHandler.RequestValues getDataRequestId() {
        return new UserRelatedCompanyListUseCaseHandler.RequestValues();
    }

    /**
     * A null load-more request, together with addMoreData returning the first page unchanged and
     * checkIfGotAllData always returning true, makes the list a single request with nothing
     * appended.
     */
    @Override
    protected UserRelatedCompanyListUseCaseHandler.RequestValues getLoadMoreRequestId() {
        return null;
    }

    @Override
    protected List<CompanyAccountModel> transformUIData(UserRelatedCompanyListUseCaseHandler.ResponseValue data) {
        return data.getList();
    }

    @Override
    protected UserRelatedCompanyListUseCaseHandler.ResponseValue addMoreData(UserRelatedCompanyListUseCaseHandler.ResponseValue initialData, UserRelatedCompanyListUseCaseHandler.ResponseValue data) {
        return initialData;
    }

    @Override
    protected boolean checkIfGotAllData(UserRelatedCompanyListUseCaseHandler.ResponseValue data) {
        return true;
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        if (mCompanyBindSubscription != null) {
            mCompanyBindSubscription.unsubscribe();
            mCompanyBindSubscription = null;
        }
        super.onNullAndUnBindUseCaseHandlerWrapper();
    }

    @Override
    protected Class<? extends UserCompanySwitchDelegate> getViewDelegateClass() {
        return UserCompanySwitchDelegate.class;
    }

    @Override
    protected UserCompanySwitchDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    /**
     * Reloads the list only while a view delegate exists; bind events that arrive while it is null
     * are dropped rather than queued.
     */
    private void refreshDataIfNecessary() {
        if (getViewDelegate() != null) {
            // need to refresh data
            getRequestIdAndRefreshData();
        }
    }

    /**
     * Does nothing if already subscribed, so repeated taps on bind or on a failed account still
     * give one refresh per event, not one per tap.
     */
    private void registerCompanyBindEvent() {
        if (mCompanyBindSubscription == null) {
            // will receive event when company bind successful
            mCompanyBindSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.CompanyBindEvent.class)
                    .subscribe(new Action1<EventHolder.CompanyBindEvent>() {
                        @Override
                        public void call(EventHolder.CompanyBindEvent companyBindEvent) {
                            refreshDataIfNecessary();
                        }
                    });
        }
    }

    /**
     * View callback whose add-company action follows the same subscribe-then-navigate order as the
     * menu item; item clicks are passed on to the base implementation.
     */
    class ViewCallbackImpl extends CommonListDelegateCallbackImpl implements UserCompanySwitchDelegate.ViewCallback {

        @Override
        public void onAddCompanyClick() {
            registerCompanyBindEvent();
            Navigator.getInstance().navigateExtraCompanyAuthenticatorScreen(getContext());
        }

        @Override
        public void onListItemClick(int pos, CompanyAccountModel companyAccountModel) {
            super.onListItemClick(pos, companyAccountModel);
        }
    }

    /**
     * 集中实现切换公司账号的流程，并通过回调通知切换的开始、成功与失败。
     */
    public static class UserAccountSwitchHelper {
        /**
         * Wrapper for the switch request in flight; null before the first switch and after cancel.
         */
        private CompanyAccountSwitchUseCaseHandlerWrapper mProxy;
        /**
         * Set by cancel and cleared at the start of each switch; while it is set, results that
         * arrive are still unbound but reach neither the event bus nor the listener.
         */
        private boolean mIsCancelled;

        /**
         * Unbinds and drops the in-flight wrapper, then marks the helper cancelled so a result
         * already on its way is ignored.
         */
        public void cancel() {
            if (mProxy != null) {
                mProxy.unbind(true);
                mProxy = null;
            }
            mIsCancelled = true;
        }

        /**
         * Unbinds any earlier wrapper, reports onSwitchAccountStart, then builds a new wrapper,
         * binds the result callback and executes a LOAD request carrying the account id and
         * company id. The wrapper is stored in mProxy only after execute, replacing the one
         * unbound above.
         */
        public void switchCompanyAccount(final CompanyAccountModel accountModel,
                                         final UserRoleSwitchListener listener) {
            mIsCancelled = false;
            if (mProxy != null) {
                mProxy.unbind(true);
            }

            if (listener != null) {
                listener.onSwitchAccountStart();
            }

            final CompanyAccountSwitchUseCaseHandlerWrapper proxy =new CompanyAccountSwitchUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    ApplicationModule.<UserRepo>getRepo(ApplicationModule.RepoType.USER)
            );
            proxy.bind(new UseCaseHandlerWrapper.DataLoadCallback<CompanyAccountSwitchUseCaseHandlerWrapper.UseCase.RequestValues,
                    CompanyAccountSwitchUseCaseHandlerWrapper.UseCase.ResponseValue>() {
                @Override
                public void onLoadSucceed(CompanyAccountSwitchUseCaseHandlerWrapper.UseCase.RequestValues requestValues,
                                          UseCaseHandlerWrapper.LoadActonMark action,
                                          Object extra,
                                          CompanyAccountSwitchUseCaseHandlerWrapper.UseCase.ResponseValue data) {
                    // Unbinds the wrapper captured for this request rather than mProxy, so each
                    // result releases its own request even after mProxy has been replaced.
                    proxy.unbind(true);
                    if (!mIsCancelled) {
                        // The USER_UPDATED event with the new profile is posted before the
                        // listener runs, so subscribers see the new profile before the fragment's
                        // listener clears the activities.
                        EventBusFactory.getEventBus().post(new EventHolder.UserEvent(EventHolder.UserEvent.USER_UPDATED, data.getUserProfile()));

                        if (listener != null) {
                            listener.onSwitchAccountSucceed(data.getUserProfile());
                        }
                    }
                }

                @Override
                public void onLoadFailed(CompanyAccountSwitchUseCaseHandlerWrapper.UseCase.RequestValues requestValues,
                                         UseCaseHandlerWrapper.LoadActonMark action,
                                         Object extra,
                                         ApiException e) {
                    proxy.unbind(true);
                    if (!mIsCancelled) {
                        if (listener != null) {
                            listener.onSwitchAccountFailed(e);
                        }
                    }
                }
            });
            CompanyAccountSwitchUseCaseHandlerWrapper.UseCase.RequestValues requestValues =
                    new CompanyAccountSwitchUseCaseHandlerWrapper.UseCase.RequestValues(accountModel.getId(), accountModel.getCompanyId());
            proxy.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD);
            mProxy = proxy;
        }


        /**
         * Default callback that shows a progress dialog when the switch starts and hides it on
         * success or failure; failure also shows a toast with the error's display message.
         */
        public static class DefaultUserRoleSwitchListener implements UserRoleSwitchListener {
            private CompanyAccountModel accountModel;
            private Context context;
            private Dialog dialog;

            public DefaultUserRoleSwitchListener(Context context, CompanyAccountModel accountModel) {
                this.accountModel = accountModel;
                this.context = context;
            }

            /**
             * Hides the progress only when a context was given; with a null context nothing is
             * hidden.
             */
            private void dismissLoadingDialog() {
                if (context != null) {
                    StyleHelper.hideProgress(context);
                }

            }

            private void showLoadingDialog(Context context) {
                StyleHelper.showProgress(context,false);
            }

            @Override
            public void onSwitchAccountStart() {
                showLoadingDialog(this.context);
            }

            @Override
            public void onSwitchAccountSucceed(UserProfile userProfile) {
                dismissLoadingDialog();
            }

            @Override
            public void onSwitchAccountFailed(ApiException e) {
                dismissLoadingDialog();
                StyleHelper.showToast(this.context, "切换失败：" + e.getDisplayMessage());
            }
        };

        /**
         * Within one switch, start comes first, then at most one of succeed or failed; neither
         * result fires if the helper was cancelled first.
         */
        public interface UserRoleSwitchListener {
            void onSwitchAccountStart();

            void onSwitchAccountSucceed(UserProfile userProfile);

            void onSwitchAccountFailed(ApiException e);
        }
    }
}
