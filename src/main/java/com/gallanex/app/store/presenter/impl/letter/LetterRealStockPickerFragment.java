/*
 * Shows a picker of real-stock entries for a contract and lets the user enter entries by hand in
 * an overlaid form. An incoming choice event sets mArgs and may flag mPendingInSubPage.
 * onActivityCreated then opens the form through SubPageHelper, either posted with animation or
 * added at once. While the form is in use, the menu's confirm action validates and submits it.
 * Otherwise the menu offers either an add action that opens the form or a confirm action that
 * delivers the list selection. Both paths end in doDeliverResult, which posts a
 * ListChoiceResultEvent on the event bus and finishes the fragment.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.ProductAndAttributes;
import com.gallanex.app.store.domain.model.product.ProductAndWarehouseAttributes;
import com.gallanex.app.store.domain.model.product.RealStockAndProductAttributes;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;
import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.letter.LetterRealStockUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.contract.AbsListPickerDelegate;
import com.gallanex.app.store.presenter.impl.contract.CommonListPickFragment;
import com.gallanex.app.store.presenter.impl.contract.CommonListPickerDelegate;
import com.gallanex.app.store.presenter.impl.contract.helper.AnimationView;
import com.gallanex.app.store.presenter.impl.letter.helper.RealStockCreatorHelper;
import com.gallanex.app.store.presenter.impl.letter.helper.RealStockCreatorProductLayout;
import com.gallanex.app.store.utils.StyleHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择实单号的弹出界面
 * 可以手动添加实单号
 */
public class LetterRealStockPickerFragment
        extends CommonListPickFragment<LetterRealStockUseCaseHandlerWrapper.RequestValues,
        RealStockModel, LetterRealStockUseCaseHandlerWrapper.ResponseValue> {

    /**
     * Arguments taken from the last ListChoiceEventExt, read by the menu, the request builder and
     * the form. getRequestId, doDeliverResult and SubPageHelper dereference it without a null
     * check, so an extended event must arrive before they run. Its dataFromUser flag is
     * overwritten on each delivery.
     */
    private LetterRealStockUseCaseHandlerWrapper.BusRequestValues mArgs;

    /**
     * Set by onReceivePickEvent when the form should open straight away. Nothing in this class
     * clears it, so it also keeps needToFetchData returning false.
     */
    private boolean mPendingInSubPage;

    private SubPageHelper mSubPageHelper = new SubPageHelper();

    private boolean test = false;

    /**
     * Chooses between animated and immediate showing and removal of the form; it is only read here
     * and stays false unless set from outside.
     */
    boolean mDoAnimation = false;

    @Override
    protected void onReceivePickEvent(EventHolder.ListChoiceEvent event) {
        super.onReceivePickEvent(event);
        // Only extended events carry BusRequestValues; a plain ListChoiceEvent leaves mArgs and
        // the pending flag untouched.
        if (event instanceof EventHolder.ListChoiceEventExt) {
            EventHolder.ListChoiceEventExt eventExt = (EventHolder.ListChoiceEventExt) event;
            this.mArgs = (LetterRealStockUseCaseHandlerWrapper.BusRequestValues) eventExt.args;

            // The form opens at once in two cases: the earlier result came from user input, or the
            // contract has no bound stocks and an earlier selection exists. For example,
            // dataFromUser false, contractRealStocksIsEmpty true and one selected item give
            // pending true.
            boolean pending = false;
            if (this.mArgs.dataFromUser) {
                pending = true;//直接跳进来
            } else if (this.mArgs.contractRealStocksIsEmpty) {
                //合同没有绑定提货信息，才需要手动填入提货信息
                if (event.selectedItems != null && event.selectedItems.size() > 0) {
                    pending = true;//直接跳进来
                }
            }

            if (pending) {
                this.mPendingInSubPage = true;

            }

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the fragment view exists, which the form needs because it is attached to the
        // parent of the delegate's root view.
        if (this.mPendingInSubPage) {
            if (this.mDoAnimation) {
                // Posting defers the animated show to a later pass of the current thread's message
                // loop instead of running it inside onActivityCreated.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mSubPageHelper.showSubPage(true);
                    }
                });
            } else {
                mSubPageHelper.showSubPage(false);
            }
        }
    }

    @Override
    protected void setup() {
        super.setup();

    }

    @Override
    protected boolean needToFetchData() {
        if (this.mPendingInSubPage) {
            //未进入手工输入界面之前不进行数据请求
            return false;
        }
        // A contract without bound stocks skips the request as well, leaving the add action in the
        // menu as the way to supply entries.
        if (this.mArgs != null && this.mArgs.contractRealStocksIsEmpty) {
            return false;
        }
        return super.needToFetchData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Form mode applies while the form is visible, and also whenever mArgs says the data came
        // from the user, even before the form has finished showing.
        boolean inUserPage = this.mSubPageHelper.mIsInSubPage;
        if (inUserPage || (this.mArgs != null && this.mArgs.dataFromUser)) {
            //用户手工输入界面
            super.onCreateOptionsMenu(menu, inflater);
            setCenterTitle(this.mSubPageHelper.mSubPageTitle);

            // Clearing drops whatever the base class added, so only the single confirm action
            // remains.
            menu.clear();
            // In form mode, confirm validates the form through submitSubPage instead of delivering
            // the list selection.
            menu.add("确定").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            mSubPageHelper.submitSubPage();
                            return true;
                        }
                    });

            return;
        }

        // Once the form has committed a result, no action is added here, so the menu keeps
        // whatever the base class put in it.
        if (!this.mSubPageHelper.mSubPageCommitted) {
            setCenterTitle("选择提货信息");
            //和数据源有关系
            if (this.mArgs != null && this.mArgs.contractRealStocksIsEmpty) {
                //合同没有绑定提货信息，手动输入提货信息
                menu.clear();
                // The add action opens the form with animation.
                menu.add("新增").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                mSubPageHelper.showSubPage(true);
                                return true;
                            }
                        });

            } else {
                menu.clear();
                // With bound stocks, confirm delivers the list's current selection.
                menu.add("确定").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                deliverResult();
                                return true;
                            }
                        });

            }
        }


    }

    @Override
    protected boolean enablePaged() {
        // Paging is off for this picker; both factories below build the same handler type from the
        // application module's executors and its logic repository.
        return false;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<LetterRealStockUseCaseHandlerWrapper.RequestValues,
            LetterRealStockUseCaseHandlerWrapper.ResponseValue> createPagedListDataUseCaseHandler() {
        return new LetterRealStockUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected UseCaseHandlerWrapper<LetterRealStockUseCaseHandlerWrapper.RequestValues,
            LetterRealStockUseCaseHandlerWrapper.ResponseValue> createListDataUseCaseHandler() {
        return new LetterRealStockUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected LetterRealStockUseCaseHandlerWrapper.RequestValues getRequestId() {
        // The request carries only the contract id and order ids from mArgs.
        LetterRealStockUseCaseHandlerWrapper.RequestValues requestValues = new LetterRealStockUseCaseHandlerWrapper.RequestValues();
        requestValues.setContractId(this.mArgs.getContractId());
        requestValues.setOrderIds(this.mArgs.getOrderIds());
        return requestValues;
    }

    @Override
    protected LetterRealStockUseCaseHandlerWrapper.ResponseValue makeResponseData(EventHolder.ListChoiceEvent event) {
        // Wraps the event's full item list as a response, so it can pass through transformUIData
        // the same way fetched data does.
        return new LocalResponseValue(event.totalItems);
    }

    @Override
    protected List<RealStockModel> transformUIData(LetterRealStockUseCaseHandlerWrapper.ResponseValue data) {
        if (this.test) {}

        // The base transform runs first, then the earlier selection is moved to the front without
        // duplicates.
        List<RealStockModel> list = super.transformUIData(data);
        //排除掉已经选中了
        if (list != null && this.mListChoiceEvent.selectedItems != null) {
            list = mergeDataList(this.mListChoiceEvent.selectedItems, list);
        }

        return list;
    }

    @Override
    protected void onDataRequestSucceed(LetterRealStockUseCaseHandlerWrapper.RequestValues requestValues, Object requestValuesHashCode, LetterRealStockUseCaseHandlerWrapper.ResponseValue data, List<RealStockModel> transformedData) {
        super.onDataRequestSucceed(requestValues, requestValuesHashCode, data, transformedData);
        // The menu depends on the loaded data, so it is rebuilt after a response, but only while a
        // view delegate exists.
        if (getViewDelegate() != null) {
            //刷新菜单
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Returns a new list with every selected item in order, followed by each requested item that
     * contains, using RealStockModel equality, does not find among the selected. Example: selected
     * [A] and requested [B, A, C] give [A, B, C]. Neither input list is modified.
     */
    protected List<RealStockModel> mergeDataList(List<RealStockModel> selected, List<RealStockModel> requested) {
        List<RealStockModel> models = new ArrayList<>();
        models.addAll(selected);
        for (RealStockModel m : requested) {
            if (!selected.contains(m)) {
                models.add(m);
            }
        }
        return models;
    }

    @Override
    protected Class<? extends CommonListPickerDelegate> getViewDelegateClass() {
        return LetterRealStockPickerDelegate.class;
    }

    protected void deliverResult() {
        // Delivers only when data has loaded and checkUserValid returns false; otherwise the tap
        // does nothing.
        if (this.mData != null && !checkUserValid()) {

            AbsListPickerDelegate delegate = ((AbsListPickerDelegate) this.getViewDelegate());
            List<RealStockModel> userList = delegate.getSelectedItems();
            // totalList re-runs the merge, so it holds the selected items followed by the rest of
            // the loaded data.
            List<RealStockModel> totalList = transformUIData(this.mData);
            doDeliverResult(userList, totalList, false);
        }
    }

    /**
     * Shared by the list path and the form path. It writes dataFromUser back into mArgs, which
     * onReceivePickEvent reads on a later open to decide whether to jump into the form. It carries
     * over ext, ext2 and choiceId from the incoming event, posts the result and closes the
     * fragment.
     */
    private void doDeliverResult(List<RealStockModel> userList, List<RealStockModel> totalItems, boolean dataFromUser) {
        List<RealStockModel> selectedItems = userList;

        EventHolder.ListChoiceResultEvent event = new EventHolder.ListChoiceResultEvent();
        this.mArgs.dataFromUser = dataFromUser;
        event.pickArgs = this.mArgs;
        event.totalItems = totalItems;
        event.selectedItems = selectedItems;
        event.ext = this.mListChoiceEvent.ext;
        event.ext2 = this.mListChoiceEvent.ext2;
        event.choiceId = this.mListChoiceEvent.choiceId;
        EventBusFactory.getEventBus().post(event);
        finishFragment();
    }


    //==========================================================================
    //隐藏实体类
    class LocalResponseValue extends LetterRealStockUseCaseHandlerWrapper.ResponseValue {

        public LocalResponseValue(List<RealStockModel> dataList) {
            super(dataList);
        }
    }

    /**
     * Owns the hand-entry form. It builds the form view on the fragment root's parent and tracks
     * the showing and committed flags the menu reads. It validates the entered values, converts
     * them and passes them to doDeliverResult.
     */
    class SubPageHelper {
        private boolean mSubPageCommitted;
        private boolean mIsInSubPage;
        private RealStockCreatorHelper mRealStockCreatorHelper;

        private CharSequence mSubPageTitle;

        /**
         * Upper bound used for validation, computed on the first submit and reused afterwards.
         */
        private BigDecimal mMaxAmount;
        private void onUserRealStocksPageVisible(boolean visible) {
            // Does nothing without a view delegate or an activity, for example when an animation
            // callback ends after the fragment lost its view.
            if (getViewDelegate() == null || getActivity() == null) {
                return;
            }
            if (visible) {
                this.mSubPageTitle = "新增提货信息";
                this.mIsInSubPage = true;
            } else {
                this.mSubPageTitle = null;
                this.mIsInSubPage = false;
                // Hiding the form also takes focus away from its inputs.
                if (this.mRealStockCreatorHelper.getView() != null) {
                    this.mRealStockCreatorHelper.getView().clearFocus();
                }
            }

            // onCreateOptionsMenu reads mIsInSubPage and mSubPageTitle, so the menu is rebuilt
            // after each change.
            getActivity().invalidateOptionsMenu();

        }

        private void submitUserRealStocksPage() {
            if (this.mMaxAmount == null) {
                // The limit is the contract total times 1.05; a total of 1000 allows up to 1050.
                this.mMaxAmount = StringUtils.safeMultiplyToBigDecimal(mArgs.contractModel.getTotalAmount(), "1.05");
            }
            // A non-null message means validation failed; it is shown as a toast and nothing is
            // delivered.
            String msg = this.mRealStockCreatorHelper.checkFormValidality(this.mMaxAmount);
            if (msg != null) {
                StyleHelper.showToast(LetterRealStockPickerFragment.this.getContext(), msg);
            } else {
                // With animation, delivery waits until the removal animation ends; without it, the
                // result is delivered and form mode is left at once.
                if (LetterRealStockPickerFragment.this.mDoAnimation) {
                    removeUserRealStocksUi();
                } else {
                    deliverResult();
                    onSubPageVisible(false);
                }

            }
        }

        private void deliverResult() {
            if (getViewDelegate() != null) {
                List<RealStockCreatorProductLayout.RealStockCreatorProductValues> values = this.mRealStockCreatorHelper.getProductValues();
                List<RealStockModel> models = convertToRealStocks(values);
                // Hand-entered models serve as both the selection and the full list, and
                // dataFromUser is set to true.
                doDeliverResult(models, models, true);
                // Marking the form committed stops onCreateOptionsMenu from adding its actions
                // again.
                this.mSubPageCommitted = true;
            }
        }

        List<RealStockModel> convertToRealStocks(List<RealStockCreatorProductLayout.RealStockCreatorProductValues> values) {
            return StringUtils.converterList(values,
                    new StringUtils.EntryConverter<RealStockCreatorProductLayout.RealStockCreatorProductValues, RealStockModel>() {
                        @Override
                        public RealStockModel convert(RealStockCreatorProductLayout.RealStockCreatorProductValues entry) {
                            // The product name is passed as the first two arguments and as the
                            // first category attribute, and the warehouse text fills both
                            // SimpleWarehouse arguments.
                            ProductAndWarehouseAttributes productAttr = new ProductAndWarehouseAttributes(
                                    entry.productName, entry.productName,
                                    new SimpleCategoryAttribute(entry.productName, entry.productBrand,
                                            entry.productSpecs, entry.productMaterial, entry.productAttrCustom),
                                    new SimpleWarehouse(entry.warehouse, entry.warehouse)
                            );
                            // The first argument appends the current time in milliseconds to the
                            // card number, so two entries with the same card number differ unless
                            // they are converted in the same millisecond. A quantity that does not
                            // parse becomes 0.
                            RealStockModel model = new RealStockModel(
                                    entry.cardNo + String.valueOf(System.currentTimeMillis()),
                                    entry.cardNo, entry.cardNo,
                                    entry.cardNo,
                                    entry.cardNo,
                                    entry.amount,
                                    null,
                                    StringUtils.parseInteger(entry.quantity, 0),
                                    productAttr,
                                    false,
                                    ""
                            );
                            return model;
                        }
                    });
        }

        public void submitSubPage() {
            submitUserRealStocksPage();
        }

        public void showSubPage(boolean doAnimation) {
            createAndPickUserRealStocksUi(doAnimation);
        }

        void onSubPageVisible(boolean visible) {
            if (getViewDelegate() != null) {
                onUserRealStocksPageVisible(visible);
            }
        }

        private void removeUserRealStocksUi() {
            // Returns quietly if either the fragment root or the form view is missing.
            View fragmentRoot = getViewDelegate().getRootView();
            if (fragmentRoot == null || this.mRealStockCreatorHelper.getView() == null) {
                return;
            }
            ViewGroup parent = (ViewGroup) fragmentRoot.getParent();

            // Animates the form out of the container it was created in, then delivers and leaves
            // form mode from the end callback.
            AnimationView.animateOnRemoving(getActivity(), parent, this.mRealStockCreatorHelper.getView(), new AnimationView.Listener() {
                @Override
                public void onAnimationStart(AnimationView.AnimationOrAnimator animation) {

                }

                @Override
                public void onAnimationEnd(AnimationView.AnimationOrAnimator animation) {
                    SubPageHelper.this.deliverResult();//动画结束后再dismiss。
                    onSubPageVisible(false);
                }

                @Override
                public void onAnimationRepeat(AnimationView.AnimationOrAnimator animation) {

                }
            });
        }

        private void createAndPickUserRealStocksUi(boolean doAnimation) {
            // Requires an existing view delegate and mArgs; both callers run after the view is
            // created.
            View fragmentRoot = getViewDelegate().getRootView();
            CommodityCategoryModel.CommodityDetailedProductModel productModel = mArgs.productModel;
            ProductAndAttributes productAndAttributes = mArgs.productAndAttributes;
            RealStockCreatorHelper helper = new RealStockCreatorHelper(LetterRealStockPickerFragment.this.getContext(), productAndAttributes, productModel);
            final ViewGroup parent = (ViewGroup) fragmentRoot.getParent();

            this.mRealStockCreatorHelper = helper;

            // The view is created against the parent, but only the non-animated branch attaches it
            // explicitly with addView.
            helper.createView(parent);
            final View layout = helper.getView();
            helper.start();

            final List<RealStockModel> selectedItems = mListChoiceEvent.selectedItems;
            // Reopening after an earlier hand entry pre-fills the form with those items, converted
            // back to RealStockAndProductAttributes.
            if (mArgs != null && mArgs.dataFromUser && selectedItems != null && selectedItems.size() > 0) {
                //之前已有了选择
                List<RealStockAndProductAttributes> datas = StringUtils.converterList(selectedItems,
                        new StringUtils.EntryConverter<RealStockModel, RealStockAndProductAttributes>() {
                            @Override
                            public RealStockAndProductAttributes convert(RealStockModel entry) {
                                return RealStockAndProductAttributes.createFrom(entry);
                            }
                        });
                helper.populatePageData(datas);
            }
            if (doAnimation) {
                AnimationView.animateOnShowing(getActivity(), parent, layout, new AnimationView.Listener() {
                    @Override
                    public void onAnimationStart(AnimationView.AnimationOrAnimator animation) {
                    }

                    @Override
                    public void onAnimationEnd(AnimationView.AnimationOrAnimator animation) {
                        // Form state and the menu switch over only after the show animation ends.
                        onSubPageVisible(true);

                    }

                    @Override
                    public void onAnimationRepeat(AnimationView.AnimationOrAnimator animation) {

                    }
                });
            } else {
                parent.addView(layout);
                onSubPageVisible(true);
            }
        }

    }
}
