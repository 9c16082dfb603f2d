/*
 * Runs the screen for posting a new quotation or bill, and for editing the attributes, amount or
 * premium of an existing one. The Bundle arguments pick the mode: onReadArgs sets mIsUpdatePage
 * when a model is present, and getViewDelegateClass and onCreateOptionsMenu branch on that flag
 * and on the update page type. The menu action asks the delegate for a validated form, fills
 * shared fields and confirms with a dialog. It then sends the form through doPostQuotation, whose
 * result goes to onPostOrUpdateFinished; that step may resend the same form with its verify or
 * force flags changed. Categories, attributes, instruments and pivot markets load through use-case
 * wrappers and are cached in fields, and onDestroyView unbinds the wrappers and subscriptions held
 * in fields.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.LruCache;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.CommonEnums.QuotationType;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.MultipleProductsQuotationDetailModel;
import com.gallanex.app.store.domain.model.quotation.QuotationAttributedProductMarketModel;
import com.gallanex.app.store.domain.model.quotation.QuotationMeta;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.quotation.QuotationRelatedOrderMetaModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.futures.ProductInstrumentQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.AllProductCategoriesUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.ProductAttributesUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.LastQuotationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.PivotMarketUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationRelatedOrderMetaUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.QuotationMetaHelper;
import com.gallanex.app.store.presenter.impl.quotation.QuotationPosterDelegate.ViewCallback;
import com.gallanex.app.store.presenter.ui.base.presenter.BaseFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.wxapi.StaticsHelper;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Presenter side of the page. It handles loading, caching and posting, while the chosen
 * QuotationPosterDelegate holds the widgets and builds the form. The delegate calls back through
 * ViewCallbackImpl, and quotation metadata arrives through the QuotationMetaListener methods.
 */
public class QuotationPosterFragment extends BaseFragmentPresenter<QuotationPosterDelegate, QuotationPosterDelegate.ViewCallback>
        implements QuotationMetaHelper.QuotationMetaListener {
    /**
     * Bundle keys for the serialized model being edited and for the update page type. The type is
     * read back only when a model is also present.
     */
    private static final String KEY_QUOTATION_MODEL = "key_model";
    private static final String KEY_QUOTATION_UPDATE_TYPE = "key_update_type";
    /**
     * Update page types stored under KEY_QUOTATION_UPDATE_TYPE. Any stored value other than 2 or
     * 3, including 1, gives the attribute update delegate and menu.
     */
    public static final int PAGE_TYPE_UPDATE_ATTR = 1;
    public static final int PAGE_TYPE_UPDATE_AMOUNT = 2;
    public static final int PAGE_TYPE_UPDATE_PREMIUM = 3;
    /**
     * Tag passed to showRetryViewIfNecessary when the related order metadata load fails, so
     * onRetry can tell which load to repeat.
     */
    private static final int RETRY_TAG_QUOTATION_RELATED_ERROR = 1;

    /**
     * Attribute values per product category id, filled by loadProductAttributes. LruCache counts
     * each entry as one by default, so at most 15 categories are kept before the least recently
     * used is evicted. The two caches below are keyed by a product's parent id when it has one,
     * else by its own id, and the pivot market cache keeps at most 5 lists.
     */
    private LruCache<String, SimpleCategoryAttributeValues> mProductAttributes = new LruCache<>(15);
    // product related instruments.
    private LruCache<String, List<SimpleInstrumentConfig>> mInstruments = new LruCache<>(15);
    // market to price related market
    private LruCache<String, List<QuotationAttributedProductMarketModel>> mPivotMarkets = new LruCache<>(5);

    /**
     * The model being edited, or null for a new post. When set, its id is sent as the repost id,
     * and on the premium page its products receive pending order counts.
     */
    private QuotationModel mQuotationModel;
    /**
     * Set to QUOTATION in onReadArgs when the arguments carry no type. It chooses titles,
     * analytics events, detail screens and the company picker relation.
     */
    private QuotationType mQuotationType;
    /**
     * Meaningful only when mQuotationModel is non-null; otherwise it keeps its default of 0.
     */
    private int mUpdatePageType;
    /**
     * True exactly when a model was passed in the arguments. getViewDelegateClass reads it, so
     * onReadArgs has to set it before the delegate class is requested.
     */
    protected boolean mIsUpdatePage;
    /**
     * These wrappers are kept in fields so a repeated request can call cancelPrevious on the same
     * wrapper and onDestroyView can unbind them. The last-quotation, posting and pivot market
     * wrappers are created as locals instead.
     */
    private AllProductCategoriesUseCaseHandlerWrapper mAllProductCategoriesUseCaseHandler;
    private QuotationRelatedOrderMetaUseCaseHandlerWrapper mQuotationRelatedOrderMetaUseCaseHandlerWrapper;
    private ProductAttributesUseCaseHandlerWrapper mProductAttributesUseCaseHandler;
    private ProductInstrumentQueryUseCaseHandlerWrapper mProductInstrumentQueryUseCaseHandlerWrapper;

    /**
     * Category list kept for the fragment's lifetime. onDestroyView does not clear it, so a
     * recreated view reuses it without a new request.
     */
    private List<CommodityCategoryModel> mAllProductCategories;
    private ViewCallback mViewCallback;
    /**
     * Created lazily in loadQuotationMetadata and discarded in cancelLoadingQuotationMetadata.
     */
    private QuotationMetaHelper mQuotationMetaHelper;
    /**
     * Each picker result replaces both lists. The selected list can also be seeded from the last
     * quotation in loadLastQuotation. Neither list is cleared with the view, so onActivityCreated
     * can hand the selection back to a new delegate.
     */
    private List<SimpleCompanyModel> mTargetCompanyTotal; // 我的客户同行
    private List<SimpleCompanyModel> mTargetCompanySelected; // 赋值给该Fragment使用
    /**
     * Event bus subscriptions. Each is created only while its field is null and is unsubscribed
     * and nulled in onDestroyView.
     */
    private Subscription mPickerSubscription;
    private Subscription mWarehouseCorrectionSubscription;

    /**
     * Writes only the type, so onReadArgs finds no model and the page opens as a new post.
     */
    public static void writeArgs(Bundle args, QuotationType quotationType) {
        QuotationPage.writeQuotationType(args, quotationType);
    }

    /**
     * Edit variant that fixes the page type to PAGE_TYPE_UPDATE_ATTR.
     */
    public static void writeArgs(Bundle args, QuotationType quotationType, QuotationModel model) {
        QuotationPage.writeQuotationType(args, quotationType);
        args.putSerializable(KEY_QUOTATION_MODEL, model);
        args.putInt(KEY_QUOTATION_UPDATE_TYPE, PAGE_TYPE_UPDATE_ATTR);
    }

    /**
     * Edit variant with an explicit page type. For example, PAGE_TYPE_UPDATE_PREMIUM opens the
     * premium update delegate and starts the related order metadata load.
     */
    public static void writeArgs(Bundle args,
                                 final QuotationType quotationType, final QuotationModel quotationModel,
                                 final int updatePageType) {
        QuotationPage.writeQuotationType(args, quotationType);
        args.putSerializable(KEY_QUOTATION_MODEL, quotationModel);
        args.putInt(KEY_QUOTATION_UPDATE_TYPE, updatePageType);
    }

    /**
     * Creates a page for a new post. Edit pages are set up through the writeArgs overloads that
     * take a model.
     */
    public static QuotationPosterFragment newInstance(QuotationType quotationType) {
        Bundle args = new Bundle();
        writeArgs(args, quotationType);
        QuotationPosterFragment fragment = new QuotationPosterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // The null check lets a fragment with no arguments fall through to the QUOTATION default
        // below.
        if (bundle != null) {
            mQuotationType = QuotationPage.readQuotationType(bundle);
            mQuotationModel = (QuotationModel) bundle.getSerializable(KEY_QUOTATION_MODEL);
            // The page type is read only together with a model, so a type value without a model
            // leaves mUpdatePageType at 0.
            if (mQuotationModel != null) {
                mUpdatePageType = bundle.getInt(KEY_QUOTATION_UPDATE_TYPE);
            }
        }
        if (mQuotationType == null) {
            mQuotationType = QuotationType.QUOTATION;
        }
        // Example: writeArgs(args, BILL, model) gives mIsUpdatePage true and mUpdatePageType 1.
        // That leads to MultipleProductsQuotationUpdateDelegate and the bill update title in the
        // menu.
        mIsUpdatePage = mQuotationModel != null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Every branch clears the menu first, so only the single action item added here remains,
        // always shown as an action. Every item calls checkAndPostQuotation(true), so a menu tap
        // shows the confirm dialog before any request is sent.
        if (!mIsUpdatePage) {
            setCenterTitle(getString(mQuotationType == QuotationType.QUOTATION
                    ? R.string.quotation_poster : R.string.quotation_bill_poster));
            menu.clear();
            MenuItem menuItem = menu.add("确认发布");
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    checkAndPostQuotation(true);
                    // Only the new-post item records a click event; the update items below record
                    // nothing.
                    trackClickEvent();
                    return true;
                }
            });
        } else {//这里是修改的逻辑
            // The amount page title depends on whether a bill is being edited. The final else
            // covers PAGE_TYPE_UPDATE_ATTR and any other type value.
            if (mUpdatePageType == PAGE_TYPE_UPDATE_AMOUNT) {
                // 这里修改订单数量的逻辑
                if (mQuotationType == QuotationType.BILL) {
                    setCenterTitle("调整数量");
                } else {
                    setCenterTitle("调整库存");
                }
                menu.clear();
                MenuItem menuItem = menu.add("确定");
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        checkAndPostQuotation(true);
                        return true;
                    }
                });
            } else if (mUpdatePageType == PAGE_TYPE_UPDATE_PREMIUM) {
                // 这里修改升贴水的逻辑
                setCenterTitle("调整升贴水");
                menu.clear();
                MenuItem menuItem = menu.add("确定");
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        checkAndPostQuotation(true);
                        return true;
                    }
                });
            } else {
                // 这里是修改商品属性的逻辑
                setCenterTitle(getString(mQuotationType == QuotationType.QUOTATION
                        ? R.string.quotation_update : R.string.quotation_bill_update));
                menu.clear();
                MenuItem menuItem = menu.add("确认发布");
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        checkAndPostQuotation(true);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Records a successful post by quotation type. Calls from update pages record nothing.
     */
    private void trackPostEvent() {
        if (!mIsUpdatePage) {
            if (mQuotationType == QuotationType.QUOTATION) {
                StaticsHelper.getStaticsInterface().onEvent(ApplicationModule.getContext(), "event_post_quotation");
            } else {
                StaticsHelper.getStaticsInterface().onEvent(ApplicationModule.getContext(), "event_post_bill");
            }
        }
    }

    /**
     * Runs right after checkAndPostQuotation returns. It therefore counts taps whose form fails
     * validation or whose dialog is later cancelled.
     */
    private void trackClickEvent() {
        if (mQuotationType == QuotationType.QUOTATION) {
            StaticsHelper.getStaticsInterface().onEvent(ApplicationModule.getContext(), "event_click_post_quotation");
        } else {
            StaticsHelper.getStaticsInterface().onEvent(ApplicationModule.getContext(), "event_click_post_bill");
        }
    }

    /**
     * Shows the data view unless the premium page starts its own loading view. It then prefills
     * the form from the passed model, or from the last quotation on a new post. Finally it pushes
     * categories, metadata suggestions and any kept company selection to the delegate.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // fetchDataAndShowUi returns true only on the premium update page. That page shows a
        // loading view, which the order metadata callbacks later replace with the data view or the
        // retry view.
        if (!fetchDataAndShowUi()) {
            getViewDelegate().showDataView();
        }

        if (mQuotationModel != null) {
            getViewDelegate().populateDefaultQuotationModel(mQuotationModel);
        } else {
            // Posting to a Handler runs the load after the current message. The delegate check
            // skips the load if the view is gone by then.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (getViewDelegate() != null) {
                        loadLastQuotation();
                    }
                }
            });
        }
        loadOrSetAllProducts();
        loadQuotationMetadata();
        // Default metadata is shown at once. onQuotationMetadataLoadSucceed replaces it when
        // loadQuotationMetadata's request returns.
        if (getViewDelegate() instanceof MultipleProductsQuotationPosterDelegate) {
            ((MultipleProductsQuotationPosterDelegate) getViewDelegate())
                    .setQuotationMetadataViewsSuggestions(QuotationMetaHelper.getDefaultQuotationMetadata());
        }
        // Restores a company selection kept in the field from before this view was created.
        // loadLastQuotation has not run yet at this point, because it was deferred above.
        if (mTargetCompanySelected != null
                && getViewDelegate() instanceof MultipleProductsQuotationPosterDelegate) {
            MultipleProductsQuotationPosterDelegate delegate = ((MultipleProductsQuotationPosterDelegate) getViewDelegate());
            delegate.setSelectedCompanyList(mTargetCompanySelected);
        }
    }

    /**
     * Returns whether this call started a load that manages the loading, data and retry views
     * itself.
     */
    private boolean fetchDataAndShowUi() {
        boolean result = false;
        if (mIsUpdatePage && PAGE_TYPE_UPDATE_PREMIUM == mUpdatePageType) {
            loadQuotationRelatedOrderMeta(mQuotationModel.getQuotationId());
            result = true;
        }
        return result;
    }

    /**
     * Keeps the wrapper in a field so onDestroyView can unbind it. A failure shows the retry view
     * tagged RETRY_TAG_QUOTATION_RELATED_ERROR, and ViewCallbackImpl.onRetry then calls this
     * method again with the same quotation id.
     */
    private void loadQuotationRelatedOrderMeta(String quotationId) {
        getViewDelegate().showLoadingView();
        mQuotationRelatedOrderMetaUseCaseHandlerWrapper =
                new QuotationRelatedOrderMetaUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        QuotationRelatedOrderMetaUseCaseHandlerWrapper.RequestValues requestValues =
                new QuotationRelatedOrderMetaUseCaseHandlerWrapper.RequestValues(quotationId);
        mQuotationRelatedOrderMetaUseCaseHandlerWrapper
                .execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD_MORE, new UseCaseHandlerWrapper.DataLoadCallback<QuotationRelatedOrderMetaUseCaseHandlerWrapper.RequestValues, QuotationRelatedOrderMetaUseCaseHandlerWrapper.ResponseValue>() {

                    @Override
                    public void onLoadSucceed(QuotationRelatedOrderMetaUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra
                            , QuotationRelatedOrderMetaUseCaseHandlerWrapper.ResponseValue responseValue) {
                        // The callbacks check getViewDelegate() because the response can arrive
                        // after the view has been destroyed.
                        if (getViewDelegate() != null) {
                            getViewDelegate().showDataView();
                            populateProductsOrderMeta(responseValue.getData());
                        }
                    }

                    @Override
                    public void onLoadFailed(QuotationRelatedOrderMetaUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, ApiException e) {
                        if (getViewDelegate() != null) {
                            getViewDelegate().showRetryViewIfNecessary(RETRY_TAG_QUOTATION_RELATED_ERROR);
                            StyleHelper.showToast(getContext(), "获取商品信息失败");
                        }
                    }
                });
    }

    /**
     * Copies each product's pending order count from the metadata into the edited model, then asks
     * the delegate to redraw its products. Models that are not
     * MultipleProductsQuotationDetailModel are left unchanged.
     */
    private void populateProductsOrderMeta(QuotationRelatedOrderMetaModel metaModel) {
        if (mQuotationModel instanceof MultipleProductsQuotationDetailModel) {
            List<QuotationRelatedOrderMetaModel.QuotationProductOrderMeta> metas = metaModel.getOrderMetas();
            BaseQuotationSettingsDelegate.ItemMatcher matcher = new BaseQuotationSettingsDelegate.ItemMatcher() {
                @Override
                public boolean isMatch(Object toCheck, Object pivot) {
                    QuotationRelatedOrderMetaModel.QuotationProductOrderMeta meta = (QuotationRelatedOrderMetaModel.QuotationProductOrderMeta) toCheck;
                    QuotationProductAndAttributes product = (QuotationProductAndAttributes) pivot;
                    return meta.productId.equals(product.getId());
                }
            };
            List<QuotationProductAndAttributes> products = ((MultipleProductsQuotationDetailModel) mQuotationModel).getProducts();
            // Matching is by product id. For example, a product with id "A" takes the
            // pendingOrderCount of the meta whose productId is "A", and a product with no matching
            // meta keeps its current count.
            for (QuotationProductAndAttributes e : products) {
                QuotationRelatedOrderMetaModel.QuotationProductOrderMeta meta =
                        (QuotationRelatedOrderMetaModel.QuotationProductOrderMeta) BaseQuotationSettingsDelegate.getTargetItemInList(metas, e, matcher);
                if (meta != null) {
                    e.setPendingOrderCount(meta.pendingOrderCount);
                }
            }
            // Only multi-product poster delegates get the refresh call.
            if (getViewDelegate() instanceof MultipleProductsQuotationPosterDelegate) {
                ((MultipleProductsQuotationPosterDelegate) getViewDelegate())
                        .updateQuotationProducts();
            }
        }
    }

    /**
     * Unbinds every use-case wrapper held in a field, unsubscribes both event subscriptions and
     * cancels the metadata helper, then nulls each field so later calls create new ones. The
     * caches, category list and company lists are kept for a later view.
     */
    @Override
    public void onDestroyView() {
        if (mQuotationRelatedOrderMetaUseCaseHandlerWrapper != null) {
            mQuotationRelatedOrderMetaUseCaseHandlerWrapper.unbind(true);
            mQuotationRelatedOrderMetaUseCaseHandlerWrapper = null;
        }
        if (mAllProductCategoriesUseCaseHandler != null) {
            mAllProductCategoriesUseCaseHandler.unbind(true);
            mAllProductCategoriesUseCaseHandler = null;
        }
        if (mProductAttributesUseCaseHandler != null) {
            mProductAttributesUseCaseHandler.unbind(true);
            mProductAttributesUseCaseHandler = null;
        }

        if (mProductInstrumentQueryUseCaseHandlerWrapper != null) {
            mProductInstrumentQueryUseCaseHandlerWrapper.unbind(true);
            mProductInstrumentQueryUseCaseHandlerWrapper = null;
        }

        if (mPickerSubscription != null) {
            mPickerSubscription.unsubscribe();
            mPickerSubscription = null;
        }

        if (mWarehouseCorrectionSubscription != null) {
            mWarehouseCorrectionSubscription.unsubscribe();
            mWarehouseCorrectionSubscription = null;
        }

        cancelLoadingQuotationMetadata();
        // Removes the sticky picker request posted by onPickExchangeCompany so it does not stay on
        // the bus after this view is gone.
        EventBusFactory.getEventBus().removeStickyEvent(EventHolder.ListChoiceEvent.class);
        super.onDestroyView();
    }

    /**
     * Creates one ViewCallbackImpl on first use and returns the same instance afterwards.
     */
    @Override
    public ViewCallback getViewCallback() {
        if (mViewCallback == null) {
            mViewCallback = new ViewCallbackImpl();
        }
        return mViewCallback;
    }

    /**
     * Maps the arguments to a delegate class. No model gives DelayedQuotationPosterDelegate, type
     * 2 gives QuotationStockUpdateDelegate, type 3 gives QuotationPremiumUpdateDelegate, and type
     * 1 or any other value gives MultipleProductsQuotationUpdateDelegate.
     */
    @Override
    protected Class<? extends QuotationPosterDelegate> getViewDelegateClass() {
        return !mIsUpdatePage ? DelayedQuotationPosterDelegate.class
                : (PAGE_TYPE_UPDATE_AMOUNT == mUpdatePageType ? QuotationStockUpdateDelegate.class
                : (PAGE_TYPE_UPDATE_PREMIUM == mUpdatePageType ? QuotationPremiumUpdateDelegate.class
                : MultipleProductsQuotationUpdateDelegate.class));
    }

    /**
     * Prefills a new post from the user's last quotation of the same type. The wrapper is a local,
     * so onDestroyView neither cancels nor unbinds it, and its callbacks depend on the delegate
     * null check. The progress dialog is hidden only while the delegate still exists.
     */
    private void loadLastQuotation() {
        StyleHelper.showProgress(getActivity());
        LastQuotationUseCaseHandlerWrapper wrapper =
                new LastQuotationUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        LastQuotationUseCaseHandlerWrapper.RequestValues values = new LastQuotationUseCaseHandlerWrapper.RequestValues();
        values.setQuotationType(mQuotationType);
        wrapper.execute(values, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<LastQuotationUseCaseHandlerWrapper.RequestValues, LastQuotationUseCaseHandlerWrapper.ResponseValue>() {

                    @Override
                    public void onLoadSucceed(LastQuotationUseCaseHandlerWrapper.RequestValues requestValues,
                                              UseCaseHandlerWrapper.LoadActonMark actonMark,
                                              Object extra,
                                              LastQuotationUseCaseHandlerWrapper.ResponseValue responseValue) {

                        // Reconciles the target companies. If the user has already picked
                        // companies, that choice overrides the list in the last quotation;
                        // otherwise the last quotation's list becomes the current selection.
                        if (responseValue.getQuotationModel() instanceof MultipleProductsQuotationDetailModel) {
                            MultipleProductsQuotationDetailModel quotationDetailModel =
                                    (MultipleProductsQuotationDetailModel) responseValue.getQuotationModel();
                            if (mTargetCompanySelected == null) {
                                mTargetCompanySelected = quotationDetailModel.getTargetCompanyList();
                            } else {
                                quotationDetailModel.setTargetCompanyList(mTargetCompanySelected);
                            }
                        }
                        if (getViewDelegate() != null) {
                            if (responseValue != null && responseValue.getQuotationModel() != null) {
                                // Product ids are cleared before the model reaches the delegate,
                                // so the prefilled products carry no ids from the earlier
                                // quotation.
                                removeHistoricalProductId(responseValue);
                                getViewDelegate().populateDefaultQuotationModel(responseValue.getQuotationModel());
                            }
                            StyleHelper.hideProgress(getActivity());
                        }
                    }

                    @Override
                    public void onLoadFailed(LastQuotationUseCaseHandlerWrapper.RequestValues requestValues,
                                             UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, ApiException e) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getActivity());
                        }
                    }
                });
    }

    /**
     * Sets every product id in a multi-product model to null and leaves other model types
     * untouched.
     */
    private void removeHistoricalProductId(LastQuotationUseCaseHandlerWrapper.ResponseValue responseValue) {
        if (responseValue.getQuotationModel() instanceof MultipleProductsQuotationDetailModel) {
            MultipleProductsQuotationDetailModel productsQuotationDetailModel =
                    (MultipleProductsQuotationDetailModel) responseValue.getQuotationModel();
            List<QuotationProductAndAttributes> products = productsQuotationDetailModel.getProducts();
            for (QuotationProductAndAttributes attributes : products) {
                attributes.setId(null);
            }
        }
    }

    /**
     * Handles the result of every request sent by doPostQuotation. A success may be only a
     * verification step, in which case the same form is resent with its flag flipped; a real
     * success shows a toast and opens the detail screen. A failure is checked for specific
     * business error codes, which open the warehouse correction screen or a confirm dialog; any
     * other failure shows a toast.
     */
    protected void onPostOrUpdateFinished(QuotationModel data, ApiException e, final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        if (data != null) {
            if (mIsUpdatePage) {
                // A success counts as only a check in two cases: the delayed pricing form still
                // has onlyVerifyPremium set, or the premium update form is not yet forced. In both
                // cases verifiedAndPostDelayed resends the same form as the real request.
                if (requestValues instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues
                        && ((QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) requestValues).onlyVerifyPremium) {
                    verifiedAndPostDelayed(requestValues);
                } else if (requestValues instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues
                        && !((QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues) requestValues).isForceRepostForPremium()) {
                    verifiedAndPostDelayed(requestValues);
                } else {
                    // Posts an edit event carrying the edited quotation's id, the returned id and
                    // the returned model. It then shows a toast and opens the detail screen, which
                    // also finishes this fragment.
                    EventBusFactory.getEventBus().post(
                            new EventHolder.QuotationEditionEvent(mQuotationModel.getQuotationId(), data.getQuotationId(), data));
                    StyleHelper.showToast(getContext(), "修改成功");
                    navigateDetailScreen(data);
                }
            } else {
                // On new posts only the delayed pricing verify flag is checked. After the real
                // post, the success event is tracked before navigating.
                if (requestValues instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues
                        && ((QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) requestValues).onlyVerifyPremium) {
                    verifiedAndPostDelayed(requestValues);
                } else {
                    trackPostEvent();
                    StyleHelper.showToast(getContext(), "发布成功");
                    navigateDetailScreen(data);
                }
            }
        } else if (e != null) {
            boolean handled = false;
            // Specific codes are examined only when checkBusinessError reports a business error;
            // otherwise the failure toast below is shown.
            boolean hasApiError = ApiException.checkBusinessError(e, true);
            if (hasApiError) {
                // For code 6037, the listener for the correction result is registered before the
                // sticky event is posted and the screen is opened, so the listener is in place
                // before the next screen opens. The event carries the failed request and the
                // error's data list.
                if (ApiException.checkBusinessError(e, true, "6037")) {
                    // 仓库信息不完整，需要补充
                    registerOnWarehouseCorrected();
                    StyleHelper.showToast(getContext(), "仓库信息不全，请补充完整");
                    EventBusFactory.getEventBus().postSticky(
                            new QuotationWarehousesEditionFragment.WarehouseCorrectionEvent(requestValues
                                    , (List) e.getErrorDataObject()));
                    Navigator.getInstance().navigateUnverifiedWarehousesScreen(getContext());
                    handled = true;
                } else if (ApiException.checkBusinessError(e, true, "6038", "6040")) {

                    // Codes 6038 and 6040 open a confirm dialog listing the error's messages on
                    // new posts and on premium or attribute update pages. On the amount page they
                    // stay unhandled and fall through to the failure toast.
                    if (!mIsUpdatePage) {
                        // 延期报价不符合要求，二次确认是否发布
                        @SuppressWarnings("unchecked")
                        List<String> msgList = (List<String>) e.getErrorDataObject();
                        showQuotationPremiumAlertPop(requestValues, msgList);
                        handled = true;
                    } else {
                        if (PAGE_TYPE_UPDATE_PREMIUM == mUpdatePageType) {
                            @SuppressWarnings("unchecked")
                            List<String> msgList = (List<String>) e.getErrorDataObject();
                            showQuotationPremiumAlertPop(requestValues, msgList);
                            handled = true;
                        } else if (PAGE_TYPE_UPDATE_ATTR == mUpdatePageType) {
                            @SuppressWarnings("unchecked")
                            List<String> msgList = (List<String>) e.getErrorDataObject();
                            showQuotationPremiumAlertPop(requestValues, msgList);
                            handled = true;
                        }
                    }
                }
            }

            // The toast prefix depends on the page mode, and the text after it is the exception's
            // display message.
            if (!handled) {
                if (mIsUpdatePage) {
                    StyleHelper.showToast(getContext(), "修改失败：" + e.getDisplayMessage());
                } else {
                    StyleHelper.showToast(getContext(), "发布失败：" + e.getDisplayMessage());
                }
            }
        }
    }

    /**
     * Clears the verify step and resends the same form. A premium update form is marked forced,
     * and a delayed pricing form drops onlyVerifyPremium; forms of any other type are not resent.
     * The Handler post runs the resend after the current callback has returned.
     */
    protected void verifiedAndPostDelayed(final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (requestValues instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues) {
                    ((QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues) requestValues)
                            .setForceRepostForPremium(true);
                    doPostQuotation(requestValues);
                } else if (requestValues instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) {
                    ((QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) requestValues)
                            .onlyVerifyPremium = false;
                    doPostQuotation(requestValues);
                }
            }
        });

    }

    /**
     * Makes the same flag changes as verifiedAndPostDelayed but sends at once. It runs after the
     * user confirms the premium warning dialog.
     */
    protected void forcePostQuotation(final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        if (requestValues instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues) {
            ((QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues) requestValues)
                    .setForceRepostForPremium(true);
            doPostQuotation(requestValues);
        } else if (requestValues instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) {
            ((QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) requestValues)
                    .onlyVerifyPremium = false;
            doPostQuotation(requestValues);
        }
    }

    /**
     * Builds the dialog text so that each message is followed by a blank line, then adds the
     * closing question. Example: messages "A" and "B\n" give "A\n\nB\n\n", because the extra
     * newline is added only when a message does not already end with one; "\n确认提交吗？\n" is then
     * appended.
     */
    private void showQuotationPremiumAlertPop(final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValue, List<String> msgList) {
        StringBuilder sb = new StringBuilder();
        for (String e : msgList) {
            sb.append(e).append("\n");
            if (e.charAt(e.length() - 1) != '\n') {
                sb.append("\n");
            }
        }
        sb.append("\n").append("确认提交吗？").append("\n");
        StyleHelper.showCommonDialog(getActivity(),
                R.layout.dialog_common,
                "温馨提示",
                sb.toString(),
                "取消",
                "确认",
                0, new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Left-aligns the message view once the dialog is shown, so multi-line
                        // messages line up at the left edge.
                        Dialog dialog = (Dialog) dialogInterface;
                        ((TextView) (dialog.getWindow()
                                .getDecorView().findViewById(R.id.tv_message)))
                                .setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }
                }, null, true
        ).subscribe(new Action1<StyleHelper.DialogResult>() {
            @Override
            public void call(StyleHelper.DialogResult dialogResult) {
                // Only a result of 1 counts as confirmation; a null result or any other value
                // leaves the form unsent.
                boolean ok = dialogResult != null && dialogResult.result == 1;
                if (ok) {
                    forcePostQuotation(requestValue);
                }
            }
        });
    }

    /**
     * Subscribes only once. When a correction result arrives, this fragment finishes if it is
     * still attached to an activity.
     */
    void registerOnWarehouseCorrected() {
        if (mWarehouseCorrectionSubscription == null) {
            mWarehouseCorrectionSubscription = EventBusFactory.getEventBus()
                    .toObservable(QuotationWarehousesEditionFragment.WarehouseCorrectionResultEvent.class)
                    .subscribe(new Action1<QuotationWarehousesEditionFragment.WarehouseCorrectionResultEvent>() {
                        @Override
                        public void call(QuotationWarehousesEditionFragment.WarehouseCorrectionResultEvent warehouseCorrectionResultEvent) {
                            if (getActivity() != null) {
                                finishFragment();
                            }
                        }
                    });
        }
    }

    /**
     * Multi-product models open the bill or quotation detail screen with the model itself; other
     * models open the detail screen by quotation id. The fragment finishes in every case.
     */
    private void navigateDetailScreen(QuotationModel data) {
        if (data instanceof BaseMultipleProductsQuotationModel) {
            if (mQuotationType == QuotationType.BILL) {
                Navigator.getInstance()
                        .navigateQuotationBillDetailScreen(getContext(), (BaseMultipleProductsQuotationModel) data);
            } else {
                Navigator.getInstance()
                        .navigateQuotationDetailScreen(getContext(), (BaseMultipleProductsQuotationModel) data);
            }
        } else {
            if (mQuotationType == QuotationType.BILL) {
                Navigator.getInstance().navigateQuotationDetailScreen(getContext(), data.getQuotationId());
            } else {
                Navigator.getInstance().navigateQuotationDetailScreen(getContext(), data.getQuotationId());
            }
        }
        finishFragment();
    }

    /**
     * Each call builds a new posting wrapper and shows a progress dialog. Both callbacks pass the
     * captured form rather than the callback's request values, so the object whose flags
     * verifiedAndPostDelayed and forcePostQuotation change is the one that gets resent.
     */
    protected void doPostQuotation(final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues form) {
        StyleHelper.showProgress(getContext());
        QuotationPosterUseCaseHandlerWrapper useCaseHandlerWrapper
                = new QuotationPosterUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        useCaseHandlerWrapper.execute(form, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues, QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues
                            , UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                        // On success, progress is hidden and the result handled only while both
                        // the view and the context exist; on failure, only the view is checked.
                        if (getViewDelegate() != null) {
                            if (getContext() != null) {
                                StyleHelper.hideProgress(getContext());
                                onPostOrUpdateFinished(responseValue.getQuotationModel(), null, form);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues
                            , UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, ApiException e) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            onPostOrUpdateFinished(null, e, form);
                        }
                    }
                });
    }

    private void postAndUpdateOrder(final boolean updateOrder) {
        QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues form =
                getViewDelegate().checkAndGetQuotationForm();
        if (form != null) {
            fillExtraRequestValues(form);
            fillExtraRequestValuesForUpdateOrder(form, updateOrder);
            doPostQuotation(form);
        }
    }

    /**
     * Does nothing when the delegate's validation returns a null form. Otherwise it fills the
     * shared fields once, before the dialog, so the confirmed post and any later resend use the
     * same filled form.
     */
    private void checkAndPostQuotation(final boolean showAlertBefore) {
        final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues form =
                getViewDelegate().checkAndGetQuotationForm();
        if (form != null) {
            fillExtraRequestValues(form);

            if (showAlertBefore) {
                String message = String.format("确定发布吗？");
                String negativeText = "取消";
                String positiveText = "确定";
                StyleHelper.showCommonDialog(getActivity(),
                        "温馨提示",
                        message,
                        negativeText,
                        positiveText,
                        0
                ).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        if (ok) {
                            // The post is deferred through a Handler and skipped if the view is
                            // gone by the time it runs.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getViewDelegate() != null) {
                                        doPostQuotation(form);
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                doPostQuotation(form);
            }

        }
    }

    /**
     * Sets the type and repost id, then sets the verify flags. A new post whose evaluation type is
     * TYPE_PRICING is sent first with onlyVerifyPremium true, and a premium update form starts
     * unforced. Example: a new delayed pricing post with TYPE_PRICING makes two requests when the
     * check succeeds, the check and then the real post.
     */
    private void fillExtraRequestValues(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues form) {
        form.setQuotationType(mQuotationType);
        if (mQuotationModel != null) {
            form.setRepostId(mQuotationModel.getQuotationId());
        }
        // The evaluation type comes from the nested request values when the delayed pricing form
        // wraps them, and from the form itself otherwise.
        CommonEnums.QuotationEvaluationType evaluationType;
        if (form instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) {
            QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues
                    = ((QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) form).requestValues;
            if (requestValues != null) {
                evaluationType = requestValues.getEvaluationType();
            } else {
                evaluationType = form.getEvaluationType();
            }
            if (!mIsUpdatePage && evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                ((QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) form)
                        .onlyVerifyPremium = true;
            }
        } else if (form instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues) {
            ((QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues) form)
                    .setForceRepostForPremium(false);
        }
    }

    private void fillExtraRequestValuesForUpdateOrder(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues form,
                                                      final boolean updateOrder) {
    }

    /**
     * Passes the cached categories to the delegate without opening the picker, and only while a
     * delegate exists.
     */
    private void setAllProducts() {
        if (null != getViewDelegate()) {
            getViewDelegate()
                    .setAllProductProducts(mAllProductCategories);
        }
    }

    /**
     * Uses the cached list when present; otherwise loads it with no progress dialog and no
     * callback.
     */
    private void loadOrSetAllProducts() {
        if (mAllProductCategories != null) {
            setAllProducts();
        } else {
            loadAndSetAllProducts(false, null);
        }
    }

    /**
     * Loads metadata only when the helper has none yet. After onDestroyView cancels the helper,
     * the next call creates a new helper and loads again.
     */
    private void loadQuotationMetadata() {
        if (mQuotationMetaHelper == null) {
            mQuotationMetaHelper = new QuotationMetaHelper();
            mQuotationMetaHelper.setQuotationMetaListener(this);
        }
        if (mQuotationMetaHelper.getQuotationMetadata() == null) {
            mQuotationMetaHelper.loadQuotationMeta();
        }
    }

    /**
     * Detaches this fragment as listener, cancels the helper and drops it, so the next
     * loadQuotationMetadata starts with a new helper.
     */
    private void cancelLoadingQuotationMetadata() {
        if (mQuotationMetaHelper != null) {
            mQuotationMetaHelper.setQuotationMetaListener(null);
            mQuotationMetaHelper.cancel();
            mQuotationMetaHelper = null;
        }
    }

    /**
     * Replaces the default suggestions set in onActivityCreated; only multi-product poster
     * delegates receive metadata.
     */
    @Override
    public void onQuotationMetadataLoadSucceed(QuotationMeta data) {
        if (getViewDelegate() instanceof MultipleProductsQuotationPosterDelegate) {
            ((MultipleProductsQuotationPosterDelegate) getViewDelegate())
                    .setQuotationMetadataViewsSuggestions(data);
        }
    }

    /**
     * A failed load leaves the default metadata suggestions in place.
     */
    @Override
    public void onQuotationMetadataLoadFailed(ApiException e) {
    }

    /**
     * With showUi true, this adds a progress dialog and an error toast, and uses
     * setAndShowAllProductProducts in place of the silent setAllProducts. A given callback
     * receives the result instead of the default delegate update, though the list is still cached
     * first. When a list is already cached, the method returns right away and the callback is
     * never called.
     */
    private void loadAndSetAllProducts(final boolean showUi,
                                       final UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> callback) {
        if (this.mAllProductCategories != null) {
            if (showUi) {
                getViewDelegate()
                        .setAndShowAllProductProducts(mAllProductCategories);
            } else {
                setAllProducts();
            }
        } else {
            if (showUi) {
                StyleHelper.showProgress(getContext(), true);
            }
            // One wrapper is reused across calls, with cancelPrevious called on it before each new
            // request.
            if (mAllProductCategoriesUseCaseHandler == null) {
                mAllProductCategoriesUseCaseHandler = new AllProductCategoriesUseCaseHandlerWrapper(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
            }
            mAllProductCategoriesUseCaseHandler.cancelPrevious();
            mAllProductCategoriesUseCaseHandler.execute(Helper.DefaultRequestValues.create(),
                    UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                    new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues,
                            AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(Helper.DefaultRequestValues requestValues,
                                                  UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra,
                                                  AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                            // The list is cached even when the view is gone, so a later call can
                            // skip the request.
                            mAllProductCategories = responseValue.getProductCategories();
                            if (showUi && getViewDelegate() != null) {
                                StyleHelper.hideProgress(getContext());
                            }
                            if (callback != null) {
                                callback.onLoadSucceed(requestValues, actonMark, extra, responseValue);
                            } else {
                                if (getViewDelegate() != null) {
                                    if (!showUi) {
                                        setAllProducts();
                                    } else {
                                        getViewDelegate()
                                                .setAndShowAllProductProducts(mAllProductCategories);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(Helper.DefaultRequestValues requestValues,
                                                 UseCaseHandlerWrapper.LoadActonMark actonMark,
                                                 Object extra, ApiException e) {
                            if (showUi && getViewDelegate() != null) {
                                StyleHelper.showToast(getContext(), "请求失败: " + e.getDisplayMessage());
                                StyleHelper.hideProgress(getContext());
                            }
                            if (callback != null) {
                                callback.onLoadFailed(requestValues, actonMark, extra, e);
                            }
                        }
                    });
        }
    }

    /**
     * Passes suggestions to the delegate while it exists, including null when a response carried
     * no attributes.
     */
    private void setProductAttributes(final SimpleCategoryAttributeValues target) {
        if (getViewDelegate() != null) {
            getViewDelegate().setProductAttributeSuggestions(target);
        }
    }

    /**
     * Serves attribute suggestions from the cache keyed by category id, or requests them on a
     * miss. Only non-null results are cached, and a failed request changes nothing.
     */
    private void loadProductAttributes(final CommodityCategoryModel.CommodityDetailedProductModel categoryModel) {
        SimpleCategoryAttributeValues target;
        target = mProductAttributes.get(categoryModel.getId());
        if (target != null) {
            setProductAttributes(target);
        } else {
            if (mProductAttributesUseCaseHandler == null) {
                mProductAttributesUseCaseHandler = new ProductAttributesUseCaseHandlerWrapper(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
            }
            mProductAttributesUseCaseHandler.cancelPrevious();
            mProductAttributesUseCaseHandler.execute(
                    new ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues(categoryModel.getId()),
                    UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                    new UseCaseHandlerWrapper.DataLoadCallback<ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                            ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues,
                                                  UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra,
                                                  ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                            if (getViewDelegate() != null) {
                                if (responseValue.getCategoryAttributes() != null) {
                                    // The cache key is the category held in the request values,
                                    // which is the id sent by this call.
                                    mProductAttributes.put(
                                            requestValues.getCategory(), responseValue.getCategoryAttributes());
                                }

                                if (categoryModel.equals(getViewDelegate().getSelectedProductCategory())) {
                                    // show this product attributes
                                }
                                setProductAttributes(responseValue.getCategoryAttributes());
                            }
                        }

                        @Override
                        public void onLoadFailed(ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues,
                                                 UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, ApiException e) {

                        }
                    }
            );
        }
    }

    /**
     * Registers only once. Each picker result replaces both company lists, but a result that
     * arrives while the view is gone is ignored, and the lists are not updated either.
     */
    private void registerPickEventListener() {
        if (mPickerSubscription == null) {
            mPickerSubscription = EventBusFactory.getEventBus()
                    .toObservable(EventHolder.ListChoiceResultEvent.class)
                    .subscribe(new Subscriber<EventHolder.ListChoiceResultEvent>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(EventHolder.ListChoiceResultEvent event) {
                            if (getViewDelegate() != null) {
                                mTargetCompanyTotal = event.totalItems;
                                mTargetCompanySelected = event.selectedItems;
                                if (getViewDelegate() instanceof MultipleProductsQuotationPosterDelegate) {
                                    MultipleProductsQuotationPosterDelegate delegate = (MultipleProductsQuotationPosterDelegate) getViewDelegate();
                                    delegate.setSelectedCompanyList(mTargetCompanySelected);
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 显示交割合约
     */
    private void loadAndShowInstruments(final CommodityCategoryModel.CommodityDetailedProductModel productModel) {
        // Shows a progress dialog and queries instruments for the product's own id. The result is
        // cached under the parent-or-own key that onLoadAndShowInstrumentPicker looks up.
        StyleHelper.showProgress(getContext(), true);
        if (mProductInstrumentQueryUseCaseHandlerWrapper == null) {
            mProductInstrumentQueryUseCaseHandlerWrapper
                    = new ProductInstrumentQueryUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        } else {
            // A wrapper still in the field means an earlier query has not completed while a view
            // was present; that query is cancelled before the wrapper is reused.
            mProductInstrumentQueryUseCaseHandlerWrapper.cancelPrevious();
        }
        ProductInstrumentQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues
                = new ProductInstrumentQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues(productModel.getId());
        mProductInstrumentQueryUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<ProductInstrumentQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues, ProductInstrumentQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(ProductInstrumentQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues,
                                              UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra,
                                              ProductInstrumentQueryUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            List<SimpleInstrumentConfig> instruments = responseValue.getInstruments();
                            if (instruments != null) {
                                // Example: a product with id "c2" and parent "c1" is stored under
                                // "c1", so products with the same parent share one list. A null
                                // list is neither cached nor shown.
                                String s = productModel.getParentId() == null ? productModel.getId() : productModel.getParentId();
                                mInstruments.put(s, instruments);
                                getViewDelegate().showInstrumentPickerView(instruments);
                            }
                            // The field is nulled after each completed query, so the next call
                            // creates a new wrapper rather than cancelling this one.
                            mProductInstrumentQueryUseCaseHandlerWrapper = null;
                        }
                    }

                    @Override
                    public void onLoadFailed(ProductInstrumentQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues,
                                             UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, ApiException e) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            StyleHelper.showToast(getContext(), "请求失败：" + e.getDisplayMessage());
                            mProductInstrumentQueryUseCaseHandlerWrapper = null;
                        }
                    }
                });
    }

    /**
     * Callbacks the delegate triggers from user actions. They route to the loaders, caches and
     * pickers of the enclosing fragment.
     */
    class ViewCallbackImpl implements ViewCallback {

        @Override
        public void onRetry() {
            // Repeats only the related order metadata load, which is the one load here that shows
            // a retry view with a tag.
            if (getViewDelegate().getRetryViewTag() != null) {
                if (getViewDelegate().getRetryViewTag() == Integer.valueOf(RETRY_TAG_QUOTATION_RELATED_ERROR)) {
                    loadQuotationRelatedOrderMeta(mQuotationModel.getQuotationId());
                }
            }
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onPickExchangeCompany() {
            // The picker relation depends on the quotation type: the customer sell relation for
            // quotations and the supplier buy relation for bills.
            CommonEnums.ExchangeRelationOrDirection relationOrDirection;
            if (mQuotationType == QuotationType.QUOTATION) {
                relationOrDirection = CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION;
            } else {
                relationOrDirection = CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION;
            }
            // The result listener is registered before the request is posted and the picker
            // opened. The sticky request carries the current total and selected lists into the
            // picker.
            registerPickEventListener();
            EventHolder.ListChoiceEvent<Object, SimpleCompanyModel> intentEvent = new EventHolder.ListChoiceEvent<>();
            intentEvent.totalItems = mTargetCompanyTotal;
            intentEvent.selectedItems = mTargetCompanySelected;
            intentEvent.choiceMode = 2;
            EventBusFactory.getEventBus().postSticky(intentEvent);
            Navigator.getInstance().navigateExchangeCompanyPickerScreen(getContext(), relationOrDirection);
        }


        /**
         * Opens the category picker, loading categories first when none are cached. The callback
         * shows the loaded list if the view still exists.
         */
        @Override
        public void onPickProductCategory() {
            loadAndSetAllProducts(true,
                    new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(Helper.DefaultRequestValues defaultRequestValues,
                                                  UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra,
                                                  AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                            if (getViewDelegate() != null) {
                                getViewDelegate().setAndShowAllProductProducts(
                                        responseValue.getProductCategories());
                            }
                        }

                        @Override
                        public void onLoadFailed(Helper.DefaultRequestValues defaultRequestValues,
                                                 UseCaseHandlerWrapper.LoadActonMark actonMark,
                                                 Object extra, ApiException e) {
                            if (getViewDelegate() == null) {
                            }
                        }
                    });
        }

        /**
         * Each picked category starts an attribute suggestion lookup through
         * loadProductAttributes.
         */
        @Override
        public void onProductCategoryPicked(CommodityCategoryModel.CommodityDetailedProductModel categoryModel) {
            loadProductAttributes(categoryModel);
        }

        @Override
        public void onLoadAndShowInstrumentPicker(final CommodityCategoryModel.CommodityDetailedProductModel productModel) {
            // A cache hit shows the picker right away; a miss goes through loadAndShowInstruments,
            // which shows the picker after the request returns.
            String key = productModel.getParentId() == null ? productModel.getId() : productModel.getParentId();
            List<SimpleInstrumentConfig> instruments = mInstruments.get(key);
            if (instruments != null) {
                getViewDelegate().showInstrumentPickerView(instruments);
            } else {
                loadAndShowInstruments(productModel);
            }
        }

        @Override
        public void onLoadAndShowPivotMarket(CommodityCategoryModel.CommodityDetailedProductModel product) {
            // Uses the same parent-or-own key as the instrument cache, but the request is sent
            // with the product's own id. The casts to DelayedQuotationPosterDelegate expect the
            // delegate that getViewDelegateClass picks for a new post.
            final String key = product.getParentId() == null ? product.getId() : product.getParentId();
            List<QuotationAttributedProductMarketModel> marketList = mPivotMarkets.get(key);
            if (marketList != null) {
                DelayedQuotationPosterDelegate delegate = ((DelayedQuotationPosterDelegate) getViewDelegate());
                delegate.createAndShowPivotMarketPicker(marketList);
            } else {
                StyleHelper.showProgress(getContext(), false);
                PivotMarketUseCaseHandlerWrapper wrapper = new PivotMarketUseCaseHandlerWrapper(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
                PivotMarketUseCaseHandlerWrapper.RequestValues requestValues
                        = new PivotMarketUseCaseHandlerWrapper.RequestValues();
                requestValues.setProductCategory(product.getId());
                wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                        new UseCaseHandlerWrapper.DataLoadCallback<PivotMarketUseCaseHandlerWrapper.RequestValues, PivotMarketUseCaseHandlerWrapper.ResponseValue>() {
                            @Override
                            public void onLoadSucceed(PivotMarketUseCaseHandlerWrapper.RequestValues requestValues,
                                                      UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra,
                                                      PivotMarketUseCaseHandlerWrapper.ResponseValue responseValue) {
                                if (getViewDelegate() != null) {
                                    StyleHelper.hideProgress(getContext());
                                    List<QuotationAttributedProductMarketModel> marketList = responseValue.getList();
                                    if (marketList != null) {
                                        DelayedQuotationPosterDelegate delegate = ((DelayedQuotationPosterDelegate) getViewDelegate());
                                        delegate.createAndShowPivotMarketPicker(marketList);
                                        // The list is cached only after it is shown and only when
                                        // non-null, so after a null list or a failure the next
                                        // pick requests it again.
                                        mPivotMarkets.put(key, marketList);
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed(PivotMarketUseCaseHandlerWrapper.RequestValues requestValues,
                                                     UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, ApiException e) {
                                if (getViewDelegate() != null) {
                                    StyleHelper.hideProgress(getContext());
                                    StyleHelper.showToast(getContext(), "请求失败：" + e.getDisplayMessage());
                                }
                            }
                        });
            }
        }
    }
}
