/*
 * Loads the user's quotation preferences through a use-case wrapper, shows them in
 * QuotationPrefSettingsDelegate and saves the edited selection when the confirm menu item is
 * tapped. The confirm item is added only once mData holds loaded data. DataLoadCallback
 * invalidates the options menu after each successful refresh or load, so onCreateOptionsMenu runs
 * again and can add it. After a successful request the delegate's current preferences are kept as
 * a snapshot. Saving goes through SelfProductsSettingsHelper, and on success the new preferences
 * are posted as a SelfQuotationUpdateEvent on the event bus before the fragment finishes.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases.UserQuotationPrefsApplyUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.SelfProductsSettingsHelper;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

public class QuotationPrefSettingsFragment extends CommonDataFragmentPresenter<
        QuotationPrefSettingsDelegate,
        BaseQuotationSettingsDelegate.ViewDelegateCallback,
        UserQuotationPrefsUseCaseHandlerWrapper.RequestValues,
        UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue,
        UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue> {

    /**
     * Preferences read from the view delegate right after the last successful data request; stays
     * null until the first one succeeds.
     */
    private QuotationPrefSettingsDelegate.QuotationPrefs mQuotationPrefsSnap;
    /**
     * Single callback instance handed to the view delegate through getViewCallback.
     */
    private ViewDelegateCallbackImpl mViewCallback = new ViewDelegateCallbackImpl();

    public QuotationPrefSettingsFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("自选商品设置");
        // Clearing drops whatever the superclass or an earlier build added, so each rebuild
        // triggered by invalidateOptionsMenu ends with at most one confirm item.
        menu.clear();
        // mData is null until a load succeeds, so the menu stays empty before then; the guard also
        // ensures mData is set whenever the save path later reads it.
        if (mData != null) {
            menu.add("确认")
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            onSubmitClick();
                            // Returning true marks the click as handled.
                            return true;
                        }
                    });
        }
    }

    /**
     * Entry point for the confirm item; subclasses override this or checkAndSaveQuotationsPrefs to
     * change what confirm does.
     */
    protected void onSubmitClick() {
        checkAndSaveQuotationsPrefs();
    }

    @Override
    protected UserQuotationPrefsUseCaseHandlerWrapper.RequestValues getDataRequestId() {
        // No request values are supplied, so the load runs with null request values.
        return null;
    }

    @Override
    protected UseCaseHandlerWrapper<UserQuotationPrefsUseCaseHandlerWrapper.RequestValues, UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue> createUseCaseHandlerWrapper() {
        // Wires the use case to the app's worker executor, the post-execution thread and the LOGIC
        // repository, which is cast to BusinessRepo.
        return new UserQuotationPrefsUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected void onDataRequestSucceed(UserQuotationPrefsUseCaseHandlerWrapper.RequestValues requestValues, Object invokeTag,
                                        UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue data,
                                        UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue transformedData) {
        // The superclass handles the response first, so the snapshot below is taken after that
        // handling has run.
        super.onDataRequestSucceed(requestValues, invokeTag, data, transformedData);
        if (getViewDelegate() != null) {
            mQuotationPrefsSnap = getViewDelegate().getUserQuotationsPrefs();
        }
    }

    @Override
    protected UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue transformUIData(UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue data) {
        return data;
    }

    @Override
    public BaseQuotationSettingsDelegate.ViewDelegateCallback getViewCallback() {
        return mViewCallback;
    }

    @Override
    protected Class<? extends QuotationPrefSettingsDelegate> getViewDelegateClass() {
        return QuotationPrefSettingsDelegate.class;
    }

    protected void checkAndSaveQuotationsPrefs() {
        // Requires a live view delegate, since it is dereferenced here without a null check.
        final QuotationPrefSettingsDelegate.QuotationPrefs newCheckedValue = getViewDelegate().getUserQuotationsPrefs();
        if (null != mQuotationPrefsSnap) {
            if (!mQuotationPrefsSnap.equals(newCheckedValue)) {
            }
        } else {
            if (null != newCheckedValue && !newCheckedValue.isEmpty()) {
            }
        }

        // The progress indicator stays up until one of the listener callbacks hides it.
        StyleHelper.showProgress(getContext(), false);
        SelfProductsSettingsHelper helper = new SelfProductsSettingsHelper();
        helper.setSelfQuotationApplyListener(new SelfProductsSettingsHelper.SelfQuotationApplyListener() {
            @Override
            public void onSelfQuotationApplySucceed(UserQuotationPrefsApplyUseCaseHandlerWrapper.ResponseValue data) {
                // Both callbacks do nothing if the view delegate is gone by the time the result
                // arrives, so no toast, event or finish happens on a torn-down screen.
                if (getViewDelegate() != null) {
                    StyleHelper.showToast(getContext(), "提交成功");
                    StyleHelper.hideProgress(getContext());
                    // The event is posted before finishFragment, while this fragment still holds
                    // the mData that the event reads.
                    postSelfQuotationUpdate(newCheckedValue);
                    finishFragment();
                }
            }

            @Override
            public void onSelfQuotationApplyFailed(ApiException e) {
                if (getViewDelegate() != null) {
                    StyleHelper.showToast(getContext(), "提交失败: " + e.getDisplayMessage());
                    StyleHelper.hideProgress(getContext());
                }
            }
        });
        // The listener is attached before the save starts, so the result of the save is delivered
        // to it.
        helper.saveSelfQuotationPrefs(newCheckedValue);
    }

    /**
     * Pairs the full category list from the loaded data with the three preference lists of the
     * saved selection. mData is non-null here because the confirm item that leads to this call
     * exists only when mData is set.
     */
    private void postSelfQuotationUpdate(QuotationPrefSettingsDelegate.QuotationPrefs newCheckedValue) {
        EventHolder.SelfQuotationUpdateEvent event = new EventHolder.SelfQuotationUpdateEvent();
        event.totalProducts = mData.getProductCategories();
        event.prefProductIds = newCheckedValue.prefProductIds;
        event.prefQuotationTypes = newCheckedValue.prefQuotationTypes;
        event.prefRegions = newCheckedValue.prefRegions;
        EventBusFactory.getEventBus().post(event);
    }

    @Override
    @NonNull
    protected UseCaseHandlerWrapper.DataLoadCallback<UserQuotationPrefsUseCaseHandlerWrapper.RequestValues, UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue> createDataCallback() {
        return new QuotationPrefSettingsFragment.DataLoadCallback();
    }

    /**
     * Adds nothing to CommonDelegateCallbackImpl beyond declaring the quotation settings callback
     * interface.
     */
    class ViewDelegateCallbackImpl extends CommonDelegateCallbackImpl implements BaseQuotationSettingsDelegate.ViewDelegateCallback {

    }

    /**
     * Rebuilds the options menu once data has arrived, which is what makes the confirm item
     * appear.
     */
    class DataLoadCallback extends CommonDataLoadCallbackImpl {
        @Override
        protected void onRefreshSucceed(UserQuotationPrefsUseCaseHandlerWrapper.RequestValues defaultRequestValues, Object object, UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue rspValue) {
            super.onRefreshSucceed(defaultRequestValues, object, rspValue);
            if (getViewDelegate() != null) {
                // Skipped when the view delegate is gone, so the menu is not rebuilt for a screen
                // that no longer exists.
                getActivity().invalidateOptionsMenu();
            }
        }

        @Override
        protected void onLoadSucceed(UserQuotationPrefsUseCaseHandlerWrapper.RequestValues defaultRequestValues, Object object, UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue rspValue) {
            super.onLoadSucceed(defaultRequestValues, object, rspValue);
            if (getViewDelegate() != null) {
                // Same as the refresh path, so both a first load and a later refresh bring up the
                // confirm item.
                getActivity().invalidateOptionsMenu();
            }
        }
    }

}
