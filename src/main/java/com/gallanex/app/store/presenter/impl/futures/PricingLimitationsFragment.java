/*
 * Shows the pricing limitation list as a paged list fed by FuturePricingLimitationUseCase with
 * request type 1, where every response counts as the complete data. The menu add action, item
 * clicks and the view callbacks all open an edition screen, and each first calls
 * registerLimitationUpdateEvent so that one event-bus subscription listens for
 * PricingLimitationEvent. Each event either adjusts the visible list and reloads it, or, when no
 * view delegate is attached, sets mToRefresh so that onResume reloads later. The subscription is
 * dropped when the use case handler wrapper is unbound, so the next navigation subscribes again.
 */
package com.gallanex.app.store.presenter.impl.futures;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationInterface;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.futures.FuturePricingLimitationUseCase;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class PricingLimitationsFragment extends
        CommonPagedListFragmentPresenter<PricingLimitationsDelegate,
                PricingLimitationsDelegate.ViewCallback,
                FuturePricingLimitationUseCase.RequestValues,
                PricingLimitationInterface,
                FuturePricingLimitationUseCase.ResponseValue,
                List<PricingLimitationInterface>> {
    /**
     * The one event-bus subscription shared by every navigation path; null means not subscribed,
     * which is how registerLimitationUpdateEvent subscribes at most once until
     * onNullAndUnBindUseCaseHandlerWrapper clears it.
     */
    private Subscription mItemUpdateSubscription;
    /**
     * Set when an event arrives while no view delegate is attached, so the list is reloaded in
     * onResume instead.
     */
    private boolean mToRefresh;

    /**
     * Chooses which edition screen the menu add action opens; being false, it opens the pricing
     * limitation screen with a null model, as onAddPricingLimitationClick does.
     */
    public static final boolean WITH_PRICING_DEPOSIT = false;

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("点价限制");
        // The inherited menu is cleared after the title is set, so the single add item built below
        // is the only action shown.
        menu.clear();
        MenuItem item = menu.add("新增");
        // The plus icon is enlarged by createScaledDrawable and then shown as an always-visible
        // action.
        item.setIcon(createScaledDrawable());
        item.setShowAsActionFlags(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Subscribing before navigating means an event posted from the edition screen is
                // received; if it arrives while no view delegate is attached, it is deferred to
                // onResume.
                registerLimitationUpdateEvent();
                if (WITH_PRICING_DEPOSIT) {
                    Navigator.getInstance().navigatePricingDepositEditionScreen(getContext(), null);
                } else {
                    Navigator.getInstance().navigatePricingLimitationEditionScreen(getContext(), null);
                }
                return true;
            }
        });
    }


    /**
     * Builds the add icon at 1.35 times its normal size by making a separate instance from the
     * resource's constant state and raising its target density; for example, a 48-pixel bitmap at
     * 480 dpi on a 480 dpi screen gets target density 648 and an intrinsic width of about 65
     * pixels.
     */
    private Drawable createScaledDrawable() {
        BitmapDrawable originalDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                R.drawable.icon_plus_normal);
        BitmapDrawable scaledDrawable = (BitmapDrawable) originalDrawable.getConstantState().newDrawable(getResources());
        scaledDrawable.setTargetDensity((int) (1.35 * getResources().getDisplayMetrics().densityDpi));
        return scaledDrawable;
    }

    @Override
    protected void onListItemClick(int position, PricingLimitationInterface item) {
        super.onListItemClick(position, item);
        // Only PricingLimitationModel rows open an edition screen from a plain click; other item
        // types get only the inherited handling.
        if (item instanceof PricingLimitationModel) {
            registerLimitationUpdateEvent();
            Navigator.getInstance().navigatePricingLimitationEditionScreen(getContext(), (PricingLimitationModel) item);
        }
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        // Unsubscribing and nulling the field before the superclass unbinds means no later event
        // reaches this fragment, and it lets registerLimitationUpdateEvent subscribe afresh later.
        if (mItemUpdateSubscription != null) {
            mItemUpdateSubscription.unsubscribe();
            mItemUpdateSubscription = null;
        }
        super.onNullAndUnBindUseCaseHandlerWrapper();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handles an event that arrived while no delegate was attached; if there is still no
        // delegate, the flag stays set and a later resume retries.
        if (mToRefresh && getViewDelegate() != null) {
            // The flag is cleared before reloading, so one deferred event causes one reload.
            mToRefresh = false;
            getViewDelegate().showRefreshViewIfNecessary(true);
            getRequestIdAndRefreshData();
        }
    }

    private void registerLimitationUpdateEvent() {
        // This guard keeps it to a single subscription no matter how many navigation paths call
        // it.
        if (mItemUpdateSubscription == null) {
            mItemUpdateSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.PricingLimitationEvent.class)
                    .subscribe(new Action1<EventHolder.PricingLimitationEvent>() {
                        @Override
                        public void call(EventHolder.PricingLimitationEvent event) {
                            // There is no view to update, so the code only records that a reload
                            // is owed on resume.
                            if (getViewDelegate() == null) {
                                mToRefresh = true;
                            } else {
                                switch (event.event) {
                                    // Event 1 removes the row whose id equals oldId, if that row
                                    // is still in mData; with no oldId the handler returns without
                                    // the reload below.
                                    case 1:
                                        if (event.oldId != null) {
                                            PricingLimitationInterface target = findTargetItem(event.oldId);
                                            if (target != null) {
                                                getViewDelegate().removeItemView(target);
                                            }
                                        } else {
                                            return;
                                        }
                                        break;
                                    // Events 2 and 3 look for the row whose product id equals the
                                    // event model's product id and move it to the top before the
                                    // reload; any other event value goes straight to the reload.
                                    case 2:
                                    case 3:
                                        PricingLimitationInterface limitationModel = event.newOrQUpdatedModel;
                                        RecyclerViewHelper.ItemMatcher<String, Object> itemMatcher = new RecyclerViewHelper.ItemMatcher<String, Object>() {
                                            @Override
                                            public boolean isMatch(int position, Object item, String cmpToken) {
                                                // Both model types match on product id; any other
                                                // row type never matches.
                                                if (item instanceof PricingLimitationModel) {
                                                    return cmpToken.equals(((PricingLimitationModel) item).getProductId());
                                                } else if (item instanceof PricingDepositModel) {
                                                    return cmpToken.equals(((PricingDepositModel) item).getProductId());
                                                }
                                                return false;
                                            }
                                        };
                                        AbsCommonListWrapperDelegate.ItemActionListener<Object> actionListener = new AbsCommonListWrapperDelegate.ItemActionListener<Object>() {
                                            @Override
                                            public void doAction(Object cmpToken, int adapterPosition, Object item) {
                                                // Moves the matched row from its current adapter
                                                // position to position 0.
                                                getViewDelegate().moveItem(adapterPosition, 0);
                                            }
                                        };
                                        getViewDelegate().findItemAndAction(limitationModel.getProductId(),
                                                itemMatcher, actionListener);
                                        break;
                                }
                                // Every event that gets this far ends with the refresh indicator
                                // and a full reload, including an unknown code or an event whose
                                // row was not found.
                                getViewDelegate().showRefreshViewIfNecessary(true);
                                getRequestIdAndRefreshData();
                            }
                        }
                    });
        }
    }

    @Nullable
    private PricingLimitationInterface findTargetItem(String oldId) {
        if (mData != null) {
            List<PricingLimitationInterface> dataList = mData.getList();
            for (PricingLimitationInterface e : dataList) {
                if (oldId.equals(e.getId())) {
                    return e;
                }
            }
        }
        return null;
    }

    @Override
    protected boolean isFakedPaged() { // faked pagedList
        return super.isFakedPaged();
    }

    @Override
    protected FuturePricingLimitationUseCase.ResponseValue addMoreData(
            FuturePricingLimitationUseCase.ResponseValue initialData, FuturePricingLimitationUseCase.ResponseValue data) {
        // Appends the new page's items to the existing response's list in place and returns that
        // same object; if either side is null, the initial response comes back unchanged, possibly
        // null.
        if (initialData != null && data != null) {
            initialData.getList().addAll(data.getList());
        }
        return initialData;
    }

    @Override
    protected boolean checkIfGotAllData(FuturePricingLimitationUseCase.ResponseValue data) {
        // Always true, so every response is treated as holding all the data.
        return true;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<FuturePricingLimitationUseCase.RequestValues, FuturePricingLimitationUseCase.ResponseValue> createPagedListDataUseCaseHandler() {
        // Builds the use case with the shared thread executor, the post-execution thread and the
        // LOGIC repo cast to BusinessRepo.
        return new FuturePricingLimitationUseCase(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                ((BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)));
    }

    @Override
    protected UseCaseHandlerWrapper<FuturePricingLimitationUseCase.RequestValues, FuturePricingLimitationUseCase.ResponseValue> createListDataUseCaseHandler() {
        return null;
    }

    @Override
    protected FuturePricingLimitationUseCase.RequestValues getRequestId() {
        // A new request is built on each call, always with type 1.
        FuturePricingLimitationUseCase.RequestValues requestValues = new FuturePricingLimitationUseCase.RequestValues();
        requestValues.setType(1);
        return requestValues;
    }

    @Override
    protected List<PricingLimitationInterface> transformUIData(FuturePricingLimitationUseCase.ResponseValue data) {
        // The response's own list is used for display, with no copy made here.
        return data.getList();
    }

    @Override
    protected Class<? extends PricingLimitationsDelegate> getViewDelegateClass() {
        return PricingLimitationsDelegate.class;
    }

    @Override
    protected PricingLimitationsDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    /**
     * Routes the delegate's edit and add actions to edition screens and subscribes to update
     * events before each navigation.
     */
    class ViewCallbackImpl extends CommonListDelegateCallbackImpl implements PricingLimitationsDelegate.ViewCallback {
        @Override
        public void onEditPricingLimitationItemClick(int position, PricingLimitationInterface item) {
            // Any item that is not a PricingLimitationModel is cast to PricingDepositModel and
            // opens the deposit edition screen.
            if (item instanceof PricingLimitationModel) {
                registerLimitationUpdateEvent();
                Navigator.getInstance().navigatePricingLimitationEditionScreen(getContext(), (PricingLimitationModel) item);
            } else {
                registerLimitationUpdateEvent();
                Navigator.getInstance().navigatePricingDepositEditionScreen(getContext(), (PricingDepositModel) item);
            }
        }

        @Override
        public void onAddPricingLimitationClick() {
            registerLimitationUpdateEvent();
            Navigator.getInstance().navigatePricingLimitationEditionScreen(getContext(), null);
        }

        @Override
        public void onAddPricingDepositClick() {
            registerLimitationUpdateEvent();
            Navigator.getInstance().navigatePricingDepositEditionScreen(getContext(), null);
        }

        @Override
        public void onListItemClick(int position, PricingLimitationInterface item) {
            super.onListItemClick(position, item);
        }
    }
}
