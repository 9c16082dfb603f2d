/*
 * Hosts one step of a multi-step CA verification flow: personal identity, a one-shot face
 * verification, company basic information, the company's corporate bank account, or back-filling a
 * small payment amount. Arguments or intent extras give the starting step and, optionally, the
 * model. When no model is passed, it is loaded through CaManager. populateFormUi then reads the
 * user and company statuses and picks one BaseVerifier subclass, which builds its form into a
 * shared entry container. That verifier validates the fields, turns them into use-case request
 * values and, on success, calls nextStep or restoreNextStep; these hand control to a CaContainer
 * host or close the fragment. The bank-branch field is an autocomplete fed by a repository query,
 * with an LRU cache, stale-result filtering and network-error toasts.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.system.ErrnoException;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.event.ExtCompositeSubscription;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.banking.BranchBankModel;
import com.gallanex.app.store.domain.model.search.SearchModelHolder;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.model.user.CaUserVerifyMetaModel;
import com.gallanex.app.store.domain.model.user.CaUserVerifyResultModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.user.CaUseCases;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.auth.Client;
import com.gallanex.app.store.presenter.impl.invoice.widget.AutoSelfValidatedText;
import com.gallanex.app.store.presenter.impl.invoice.widget.SelfValidatedText;
import com.gallanex.app.store.presenter.impl.invoice.widget.ValidatedView;
import com.gallanex.app.store.presenter.impl.user.activity.CaActivity;
import com.gallanex.app.store.presenter.impl.user.activity.ContainerInterfaces;
import com.gallanex.app.store.presenter.impl.user.helper.AbsVerifyRequestHelper;
import com.gallanex.app.store.presenter.impl.user.helper.AbsVerifyRequestHelper.BaseFormEntry;
import com.gallanex.app.store.presenter.impl.user.helper.UserVerifyHelper;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.presenter.ui.base.core.CaManager;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.EditTextViewHelper;
import com.gallanex.app.store.utils.RxSuggestions;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ViewHolder;
import com.gallanex.app.store.utils.network.NetworkStatusHelper;
import com.gallanex.app.store.widget.SearchAutoComplete;
import com.gallanex.app.store.widget.StateView;
import com.gallanex.app.store.widget.ViewStubCompatExt;
import com.gallanex.app.store.widget.state.CommonTitleAndImageLayout;

import java.io.IOError;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.util.SubscriptionList;
import rx.observers.SafeSubscriber;

public class CaVerifyFragment extends BaseFragment implements ContainerInterfaces.CaChild {

    private static final String TAG = "CaVerifyFragment";

    /**
     * Argument and intent-extra keys. onReadArgs reads all four, and the static writers below put
     * the same keys into an Intent.
     */
    private static final String KEY_ARG = "key_ca_model";
    private static final String KEY_FROM_STEP = "key_ca_from_step";
    private static final String KEY_NEXT_WHEN_FINISHED = "key_finish";
    private static final String KEY_STEP_NEED_ONESHOT_VERIFY = "key_need_oneshot_verify";

    /**
     * populateFormUi applies these. Steps 10 and 11 replace both statuses with EMPTY and rule out
     * the one-shot form, and step 11 also builds the personal form in re-verification mode. Step 2
     * replaces only the company status with EMPTY.
     */
    public static final int VERIFY_TYPE_DEFAULT = 0;//认证（企业、公户、回填、刷脸)
    public static final int VERIFY_TYPE_FROM_EMPTY_COMPANY = 2;//仅认证企业
    public static final int VERIFY_TYPE_FROM_EMPTY_USER = 10;//仅认证个人(未认证)
    public static final int VERIFY_TYPE_FROM_EMPTY_USER_REAUTH = 11;//仅认证个人(重新认证)

    /**
     * When test is true, a freshly loaded model gets these two statuses before the form is built.
     * A model passed in the arguments is left as it is.
     */
    public static boolean test = false;
    public static CaModel.UserStatus TEST_USERSTATUS = CaModel.UserStatus.VERIFIED;
    public static CaModel.CompanyStatus TEST_COMPANYSTATUS = CaModel.CompanyStatus.EMPTY;


    /**
     * 获取实例
     */
    public static CaVerifyFragment newInstance(@Nullable CaModel caModel) {
        // Uses step 0 (VERIFY_TYPE_DEFAULT). onReadArgs then falls back to true for
        // finish-then-next and false for the one-shot flag.
        return newInstance(caModel, 0);
    }

    /**
     * 获取实例，参数见 {@link #onReadArgs(Bundle)}所示
     */
    public static CaVerifyFragment newInstance(Bundle args) {
        // The bundle is used as given, so it should carry the keys onReadArgs reads, such as the
        // ones writeIntentArgs puts into an Intent.
        CaVerifyFragment fragment = new CaVerifyFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * @param fromStep 指定表单处理的步骤, 见{@link #VERIFY_TYPE_FROM_EMPTY_COMPANY}等的定义
     */
    public static CaVerifyFragment newInstance(@Nullable CaModel caModel, int fromStep) {
        Bundle args = new Bundle();
        args.putInt(KEY_FROM_STEP, fromStep);
        args.putSerializable(KEY_ARG, caModel);

        CaVerifyFragment fragment = new CaVerifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These overloads default the step to VERIFY_TYPE_DEFAULT and afterFinished to true, the same
     * defaults onReadArgs uses.
     */
    public static void writeIntentArgs(Intent intent, CaModel caModel) {
        writeIntentArgs(intent, caModel, VERIFY_TYPE_DEFAULT, true);
    }

    public static void writeIntentArgs(Intent intent, CaModel caModel, int step) {
        writeIntentArgs(intent, caModel, step, true);
    }

    public static void writeIntentArgs(Intent intent, CaModel caModel, int step, boolean afterFinished) {
        intent.putExtra(KEY_FROM_STEP, step);
        intent.putExtra(KEY_NEXT_WHEN_FINISHED, afterFinished);
        // A null model is not written, so the key is absent rather than holding null.
        if (caModel != null) {
            intent.putExtra(KEY_ARG, caModel);
        }
    }

    /**
     * Marks that this step must first pass the one-shot user verification. populateFormUi still
     * checks the step and the user status before choosing that form.
     */
    public static void addIntentArgsForOneShotUserVerify(Intent intent, boolean needOneShotUserVerify) {
        intent.putExtra(KEY_STEP_NEED_ONESHOT_VERIFY, needOneShotUserVerify);
    }

    public static void addIntentArgsForNextWhenFinished(Intent intent, boolean nextWhenFinished) {
        intent.putExtra(KEY_NEXT_WHEN_FINISHED, nextWhenFinished);
    }

    private int mFromStep;
    private boolean mNextWhenFinished;
    private CaModel mCaModel;
    private boolean mStepNeedOneShotVerifyUser;// 这一步是否需要刷脸认证
    /**
     * Set once the one-shot request succeeds, so a later populateFormUi on this instance no longer
     * chooses the one-shot form.
     */
    private boolean mStepOneShotUserVerified;
    /**
     * Title chosen by populateFormUi. onCreateOptionsMenu shows it and falls back to a generic
     * title while it is empty.
     */
    private CharSequence mTitle;

    /**
     * Created lazily by loadData and reused when the user retries.
     */
    private CaManager mCaManager;
    /**
     * Subscription of the latest bank-branch query. requestSuggestions cancels it before starting
     * another, so only the newest key delivers results.
     */
    private Subscription mLastSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // Defaults are step 0, finish-then-next true and one-shot false. A missing model stays
        // null, which makes loadData fetch one.
        mFromStep = bundle.getInt(KEY_FROM_STEP, VERIFY_TYPE_DEFAULT);
        mCaModel = (CaModel) bundle.getSerializable(KEY_ARG);
        mNextWhenFinished = bundle.getBoolean(KEY_NEXT_WHEN_FINISHED, true);
        mStepNeedOneShotVerifyUser = bundle.getBoolean(KEY_STEP_NEED_ONESHOT_VERIFY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ca_step, container, false);
    }

    private ViewHolder mViewHolder;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wraps the new view. All later view lookups of this fragment and its verifiers go through
        // this holder.
        mViewHolder = new ViewHolder(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // mTitle stays empty until populateFormUi runs. That method then calls
        // invalidateOptionsMenu, which reruns this with the step title.
        if (!TextUtils.isEmpty(mTitle)) {
            setCenterTitle(mTitle);
        } else {
            setCenterTitle("CA认证");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView shows the form layout and clears the entry container before loadData fills it.
        initView();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The verifier's requests are cancelled through cancelAllRequest and the verifier is
        // dropped. populateFormUi creates a new one for the next view.
        if (mFormVerifier != null) {
            mFormVerifier.cancelAllRequest();
            mFormVerifier = null;
        }
        // The composite is replaced, not only unsubscribed. Autocomplete subscriptions made for a
        // later view then go into a fresh container.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = new ExtCompositeSubscription();
        }
        if (mLastSubscription != null) {
            mLastSubscription.unsubscribe();
            mLastSubscription = null;
        }
        // Suggestions cached for the old view are dropped together with it.
        if (mCache != null) {
            mCache.evictAll();
        }
        // Clearing the state view makes createStateViewIfNecessary inject a new one into the next
        // view instead of reusing one tied to the old layout.
        mStateView = null;
    }

    private StateView mStateView;

    /**
     * Shows the form at once when a model came with the arguments; otherwise it shows the loading
     * state and asks CaManager for the model. Both callbacks first check getView(), because the
     * load can finish after onDestroyView. They then show the form or the retry state, and a retry
     * calls this method again.
     */
    void loadData() {
        if (mCaModel != null) {
            showDataView();
            populateFormUi();
        } else {
            showLoadingView();
            if (mCaManager == null) {
                mCaManager = new CaManager();
            }
            mCaManager.loadCaModel(new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues,
                    Helper.DataResponseValue<CaModel>>() {
                @Override
                public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action,
                                          Object extra, Helper.DataResponseValue<CaModel> data) {
                    if (!isViewDestroyed()) {
                        mCaModel = data.getData();
                        if (test) {
                            mCaModel.setUserStatus(TEST_USERSTATUS);
                            mCaModel.setCompanyStatus(TEST_COMPANYSTATUS);
                        }
                        showDataView();
                        populateFormUi();
                    }
                }

                @Override
                public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    if (!isViewDestroyed()) {
                        showRetryView();
                    }
                }
            });
        }
    }

    /**
     * True when getView() returns null, that is after onDestroyView or before a view exists. Async
     * callbacks use it to skip UI work.
     */
    private boolean isViewDestroyed() {
        return getView() == null;
    }

    void showDataView() {
        createStateViewIfNecessary();
        mStateView.showContent();
    }

    void showLoadingView() {
        createStateViewIfNecessary();
        mStateView.showLoading();
    }

    void showRetryView() {
        createStateViewIfNecessary();
        mStateView.showRetry();
    }

    /**
     * Injects the state view into the content parent once per view and makes
     * layout_ca_content_container its content. showContent, showLoading and showRetry then switch
     * between that container and the state screens.
     */
    private void createStateViewIfNecessary() {
        if (mStateView == null) {
            ViewGroup stateViewParent = (ViewGroup) mViewHolder.getView(R.id.layout_ca_content_parent);
            ViewGroup contentViewContainer = (ViewGroup) mViewHolder.getView(R.id.layout_ca_content_container);
            mStateView = StateView.inject(stateViewParent);
            mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetryClick() {
                    CaVerifyFragment.this.loadData();
                }
            });
            // The state view's child at index 1 is cast to CommonTitleAndImageLayout, and its
            // subtitle element is hidden.
            CommonTitleAndImageLayout titleAndImageLayout = (CommonTitleAndImageLayout) mStateView.getView(1);
            titleAndImageLayout.setElementViewVisibility(CommonTitleAndImageLayout.TYPE_SUBTITLE, false);

            mStateView.setContentView(contentViewContainer);
        }
    }

    /**
     * Verifier for the step currently shown. It is replaced each time populateFormUi runs and
     * nulled in onDestroyView; the payment step's submit handler checks that it is non-null.
     */
    private BaseVerifier mFormVerifier;

    /**
     * The form layout and the post-result layout are shown one at a time; false switches to the
     * result layout.
     */
    private void setUserFormVisibility(boolean visible) {
        if (visible) {
            mViewHolder.setVisible(R.id.layout_ca_user_form, true);
            mViewHolder.setVisible(R.id.layout_ca_post_result, false);
        } else {
            mViewHolder.setVisible(R.id.layout_ca_user_form, false);
            mViewHolder.setVisible(R.id.layout_ca_post_result, true);
        }
    }

    /**
     * Resets to the form layout and removes every entry row. It must run before any re-population,
     * because populateFormEntryListInternal only appends, while extractPostForm and
     * checkFieldsValidity walk every child.
     */
    void initView() {
        setUserFormVisibility(true);
        ViewGroup entryParent = (ViewGroup) mViewHolder.getView(R.id.layout_ca_verify_entry_list_container);
        entryParent.removeAllViews();
    }

    /**
     * Swaps in a new model and rebuilds the form. The caller clears the container first with
     * initView, as the repay path does.
     */
    void updateFormUi(CaModel caModel) {
        mCaModel = caModel;
        populateFormUi();
    }

    /**
     * Returns a copy of the arguments without the one-shot key, so the step resumed after the
     * one-shot verification does not ask for it again. The fragment's own arguments stay
     * untouched, and the result is null when there are none.
     */
    private Bundle getRestoreNextStepArgs() {
        Bundle nextStepBundle = getArguments() == null ? null : new Bundle(getArguments());
        if (nextStepBundle != null && nextStepBundle.containsKey(KEY_STEP_NEED_ONESHOT_VERIFY)) {
            // 去掉一次性刷脸认证的标记
            nextStepBundle.remove(KEY_STEP_NEED_ONESHOT_VERIFY);
        }
        return nextStepBundle;
    }

    /**
     * Picks the form from the model's statuses, as overridden by mFromStep, and sets mTitle. The
     * checks run in a fixed order: the one-shot form first, then the personal form when the user
     * status is null or isFarFrom(VERIFIED), then the company stages, and last the
     * already-verified result view.
     */
    void populateFormUi() {
        CaModel.UserStatus userStatus = mCaModel.getUserStatus();
        CaModel.CompanyStatus companyStatus = mCaModel.getCompanyStatus();

        if (mFromStep == VERIFY_TYPE_FROM_EMPTY_USER
                || mFromStep == VERIFY_TYPE_FROM_EMPTY_USER_REAUTH) {
            userStatus = CaModel.UserStatus.EMPTY;
            companyStatus = CaModel.CompanyStatus.EMPTY;
        } else if (mFromStep == VERIFY_TYPE_FROM_EMPTY_COMPANY) {
            companyStatus = CaModel.CompanyStatus.EMPTY;
        }

        // Example: the flag is set, this page has not verified yet, mFromStep is 2 and the user
        // status is one where isFarFrom(VERIFIED) is false. Every clause holds, so the one-shot
        // form is built. With mFromStep 0 the user status must also equal VERIFIED, and with 10 or
        // 11 the result is always false.
        boolean needOneShotVerifyUser =
                mStepNeedOneShotVerifyUser && !mStepOneShotUserVerified  // 需要一次性刷脸认证， 而且本页还未完成刷脸认证
                        && mFromStep != VERIFY_TYPE_FROM_EMPTY_USER
                        && mFromStep != VERIFY_TYPE_FROM_EMPTY_USER_REAUTH
                        && (mFromStep != VERIFY_TYPE_DEFAULT
                         || userStatus == CaModel.UserStatus.VERIFIED);
        // A null user status always rules out the one-shot form.
        needOneShotVerifyUser = (userStatus != null && !userStatus.isFarFrom(CaModel.UserStatus.VERIFIED))
                && needOneShotVerifyUser;

        ViewGroup entryParent = (ViewGroup) mViewHolder.getView(R.id.layout_ca_verify_entry_list_container);
        if (needOneShotVerifyUser) {
            mFormVerifier = new CaVerifyFragment.OneShotUserFormVerifier(this);
            mFormVerifier.populateUiFromFormData(entryParent, mCaModel);
            mFormVerifier.setExtraUi();
            mTitle = "刷脸认证";
        } else if (userStatus == null || userStatus.isFarFrom(CaModel.UserStatus.VERIFIED)) {
            // Only step 11 builds the personal form in re-verification mode. That mode changes the
            // info text, the request converter and the verify type.
            boolean isReVerify = false;
            if (mFromStep == VERIFY_TYPE_FROM_EMPTY_USER_REAUTH) {
                isReVerify = true;
            }

            mFormVerifier = new CaVerifyFragment.UserFormVerifier(this, isReVerify);
            mFormVerifier.populateUiFromFormData(entryParent, mCaModel);
            mFormVerifier.setExtraUi();
            mTitle = "实名认证";
        } else {
            // companyStatus must be non-null here. The checks against BASE_INFO_FILLED,
            // ACCOUNT_FILLED and VERIFIED run in that order, and the first one where isFarFrom is
            // true picks the form.
            if (companyStatus.isFarFrom(CaModel.CompanyStatus.BASE_INFO_FILLED)) {
                mFormVerifier = new CompanyBasicFormVerifier(this);
                mFormVerifier.populateUiFromFormData(entryParent, mCaModel);
                mFormVerifier.setExtraUi();
                mTitle = "企业认证";
            } else if (companyStatus.isFarFrom(CaModel.CompanyStatus.ACCOUNT_FILLED)) {
                mFormVerifier = new CompanyAccountFormVerifier(this);
                mFormVerifier.populateUiFromFormData(entryParent, mCaModel);
                mFormVerifier.setExtraUi();
                mTitle = "对公账户认证";
            } else if (companyStatus.isFarFrom(CaModel.CompanyStatus.VERIFIED)) {
                mFormVerifier = new PaymentCheckerFormVerifier(this);
                mFormVerifier.populateUiFromFormData(entryParent, mCaModel);
                mFormVerifier.setExtraUi();
                mTitle = "回填金额";
            } else {
                // No step is left, so the result layout is shown with a button that leaves the
                // flow for the CA status screen.
                setUserFormVisibility(false);
                View resultView = mViewHolder.getView(R.id.layout_ca_post_result);
                TextView titleView = (TextView) mViewHolder.getView(resultView, R.id.tv_post_result_title);
                TextView subTitleView = (TextView) mViewHolder.getView(resultView, R.id.tv_post_result_subtitle);
                TextView actionView = (TextView) mViewHolder.getView(resultView, R.id.btn_post_result_action);
                titleView.setVisibility(View.GONE);
                subTitleView.setText("您已经认证成功，请点击下方按钮返回。");
                actionView.setText("返回CA证书");
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 关闭当前任务栈中的页面后打开CA证书状态页
                        ActivityCompat.finishAffinity(getActivity());
                        Navigator.getInstance().navigate(getContext(),
                                CaActivity.getCaStatusIntent(getContext()));
                    }
                });
            }
        }

        // Rebuilds the options menu so onCreateOptionsMenu shows the new mTitle. getActivity() is
        // used directly, so the fragment must be attached here.
        if (!TextUtils.isEmpty(mTitle)) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Called after the one-shot verification succeeds. A CaContainer host resumes with the
     * arguments minus the one-shot key; any other host just closes the fragment.
     */
    void restoreNextStep() {
        if (getActivity() instanceof ContainerInterfaces.CaContainer) {
            Bundle args = getRestoreNextStepArgs();
            ContainerInterfaces.CaContainer caInterface =
                    (ContainerInterfaces.CaContainer) getActivity();
            caInterface.onResumeStep(this, args);
        } else {
            finishFragment();
        }
    }


    /**
     * Posts CaUpdateEvent with the new model in every case, even when it is null, before deciding
     * where to go. The host's onNextStepClick is used only when mNextWhenFinished is true, the
     * user may verify companies and the host is a CaContainer. Every other combination closes the
     * fragment.
     */
    void nextStep(CaModel newModel) {

        EventHolder.CaUpdateEvent event = new EventHolder.CaUpdateEvent(newModel);// 发布数据改变的事件
        EventBusFactory.getEventBus().post(event);
        if (mNextWhenFinished) {
            boolean isSuperAdmin = UserDataHelper.hasPriToVerifyCompany();// 是否有认证企业的权限
            if (isSuperAdmin) {
                // The company status passed on comes from the model this fragment was built with,
                // not from newModel.
                CaModel.CompanyStatus companyStatus = mCaModel.getCompanyStatus();// 企业CA状态
                if (getActivity() instanceof ContainerInterfaces.CaContainer) {
                    ContainerInterfaces.CaContainer caInterface =
                            (ContainerInterfaces.CaContainer) getActivity();
                    caInterface.onNextStepClick(this, newModel, companyStatus);// 认证完成进入下一步
                } else {
                    finishFragment();
                }
            } else {
                finishFragment();// 无权限认证企业时直接关闭页面
            }
        } else {
            finishFragment();
        }
    }

    /**
     * Holds the autocomplete subscriptions of the account form; onDestroyView unsubscribes it and
     * replaces it.
     */
    private ExtCompositeSubscription mCompositeSubscription = new ExtCompositeSubscription();

    /**
     * While this is true, suggestions come only through requestSuggestions. The pipeline in
     * setupAutoCompleteTextView returns an empty placeholder, and its subscriber ignores what
     * arrives.
     */
    private boolean mTestSuggestions = true;

    /**
     * Connects the field to a SuggestAdapter through SearchAutoComplete.setup, with a data source
     * that is called for each search request. The resulting subscription goes into
     * mCompositeSubscription, so onDestroyView ends it.
     */
    private void setupAutoCompleteTextView(final Context context,
                                           final SearchAutoComplete searchAutoComplete) {
        // Setup the adapter that will retrieve suggestions
        final SearchAutoComplete.SuggestAdapter adapter = new SearchAutoComplete.SuggestAdapter<>(context, Collections.emptyList(), 50);

        // Start listening to suggestions as they update
        Subscription subscription = SearchAutoComplete.setup(searchAutoComplete, adapter,
                null, new RxSuggestions.ObservableDataSource<SearchModelHolder<BranchBankModel>>() {
                    @Override
                    public Observable<SearchModelHolder<BranchBankModel>>
                    getData(final RxSuggestions.SearchRequestValues<SearchModelHolder<BranchBankModel>> searchPair) {
                        final Observable<SearchModelHolder<BranchBankModel>> mSuggestionsObservable;
                        // In this mode the real query runs in requestSuggestions, which updates
                        // the adapter itself, and the stream only gets an empty result.
                        if (mTestSuggestions) {

                            requestSuggestions(searchAutoComplete, adapter, searchPair);
                            mSuggestionsObservable = Observable.just(createSearchResult(Collections.<BranchBankModel>emptyList(), searchPair));

                        } else {
                            // Otherwise an empty key yields an empty result, and a non-empty key
                            // queries the repository without going through mCache.
                            if (TextUtils.isEmpty(searchPair.searchKey)) {
                                mSuggestionsObservable = Observable.just(createSearchResult(Collections.<BranchBankModel>emptyList(),
                                        searchPair));
                            } else {
                                BusinessRepo repo = ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC);
                                mSuggestionsObservable = repo.queryBankList(searchPair.searchKey).map(new Func1<List<BranchBankModel>, SearchModelHolder<BranchBankModel>>() {
                                    @Override
                                    public SearchModelHolder<BranchBankModel> call(List<BranchBankModel> strings) {
                                        SearchModelHolder<BranchBankModel> searchModel =
                                                createSearchResult(strings, searchPair);

                                        return searchModel;
                                    }
                                });
                            }
                        }
                        return mSuggestionsObservable;
                    }

                }).subscribe(new MySubscriber<>(new Subscriber<SearchModelHolder<BranchBankModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(SearchModelHolder<BranchBankModel> stringSearchModel) {
                // Results from this stream reach the adapter only when mTestSuggestions is false.
                if (!mTestSuggestions) {
                    setSuggestions(searchAutoComplete, adapter, stringSearchModel);
                }
            }
        }));
        mCompositeSubscription.add(subscription);
    }


    /**
     * Posts the toast through the fragment's view, so it runs on the main thread even when called
     * from a query callback. getView() must be non-null when this is called.
     */
    void alertNetwork(final String text) {
        getView().post(new Runnable() {
            @Override
            public void run() {
                StyleHelper.showToast(getContext(), text);
            }
        });

    }

    void alertNetwork() {
        alertNetwork("没有网络链接");
    }

    /**
     * Holds up to 10 search keys with their results. Only the network path of requestSuggestions
     * fills it, and onDestroyView clears it.
     */
    private LruCache<String, SearchModelHolder<BranchBankModel>> mCache = new LruCache<>(10);

    /**
     * Runs one suggestion lookup and delivers the result straight to the adapter. It tries the
     * cache by key first, then returns an empty result with a toast when offline, and otherwise
     * runs a repository query whose mapped result is cached under the key. An empty key skips all
     * three and yields an empty list, which closes the drop-down.
     */
    void requestSuggestions(final SearchAutoComplete searchAutoComplete,
                            final SearchAutoComplete.SuggestAdapter adapter,
                            final RxSuggestions.SearchRequestValues<SearchModelHolder<BranchBankModel>> searchPair) {
        final Observable<SearchModelHolder<BranchBankModel>> mSuggestionsObservable;
        // Cancelling first means a slow answer for an older key cannot overwrite the results for
        // the newer one.
        if (mLastSubscription != null) {
            mLastSubscription.unsubscribe();
        }
        if (!TextUtils.isEmpty(searchPair.searchKey)) {
            SearchModelHolder<BranchBankModel> data = mCache.get(searchPair.searchKey);
            if (data != null) {
                mSuggestionsObservable = Observable.just(data);
            } else {
                final boolean isNetworkConnectedOrConnecting = NetworkStatusHelper.isNetworkConnectedOrConnecting(getContext());
                if (!isNetworkConnectedOrConnecting) {
                    mSuggestionsObservable = Observable.just(createSearchResult(Collections.<BranchBankModel>emptyList(),
                            searchPair));
                    // error case, show hint that network is invalid to some views.
                    alertNetwork();
                } else {
                    BusinessRepo repo = ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC);
                    mSuggestionsObservable = repo.queryBankList(searchPair.searchKey).map(new Func1<List<BranchBankModel>, SearchModelHolder<BranchBankModel>>() {
                        @Override
                        public SearchModelHolder<BranchBankModel> call(List<BranchBankModel> strings) {
                            SearchModelHolder<BranchBankModel> searchModel =
                                    createSearchResult(strings, searchPair);
                            // Storing happens inside map, so only successful answers are cached. A
                            // failure goes to handleSuggestionError, and the same key is queried
                            // again next time.
                            mCache.put(searchPair.searchKey, searchModel);
                            return searchModel;
                        }
                    });
                }
            }
        } else {
            mSuggestionsObservable = Observable.just(createSearchResult(Collections.<BranchBankModel>emptyList(), searchPair));
        }

        // rxTransform is applied before subscribing. Results go to setSuggestions and errors go to
        // handleSuggestionError.
        mLastSubscription =
                mSuggestionsObservable.compose(ApplicationModule.<SearchModelHolder<BranchBankModel>>rxTransform())
                        .subscribe(new Subscriber<SearchModelHolder<BranchBankModel>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override

                            public void onError(Throwable e) {
                                handleSuggestionError(e);
                            }

                            @Override
                            public void onNext(SearchModelHolder<BranchBankModel> model) {
                                setSuggestions(searchAutoComplete, adapter, model);
                            }
                        });
    }

    // 补全列表请求出错时，若根因是网络异常则提示用户
    void handleSuggestionError(Throwable e) {
        // Example: an IOException wrapped in a RuntimeException unwraps to the IOException and
        // shows the toast. A root cause of any type not listed shows nothing, and a null throwable
        // is ignored.
        if (e != null) {
            // find the real cause.
            while (e.getCause() != null) {
                e = e.getCause();
            }


            boolean isNetwork = false;
            if (e instanceof ErrnoException) {
                isNetwork = true;
            } else if (e instanceof TimeoutException) {
                isNetwork = true;
            } else if (e instanceof HttpException || e instanceof retrofit2.HttpException) {
                isNetwork = true;
            } else if (e instanceof IOException || e instanceof IOError) {
                isNetwork = true;
            }

            if (isNetwork) {
                alertNetwork("网络错误");
            }
        }
    }

    /**
     * Wraps a result list with the request's key and maxCount. setSuggestions later compares that
     * key with the field's current text.
     */
    @NonNull
    private SearchModelHolder<BranchBankModel> createSearchResult(List<BranchBankModel> strings,
                                                                  RxSuggestions.SearchRequestValues<SearchModelHolder<BranchBankModel>>
                                                                          searchPair) {
        SearchModelHolder<BranchBankModel> searchModel = new SearchModelHolder<BranchBankModel>();
        searchModel.setSearchKey(searchPair.searchKey);
        searchModel.setResults(strings);
        searchModel.setMaxSize(searchPair.maxCount);
        return searchModel;
    }

    private void setSuggestions(final SearchAutoComplete searchAutoComplete,
                                final SearchAutoComplete.SuggestAdapter adapter,
                                SearchModelHolder<BranchBankModel> model) {
        // Results are dropped when the view is gone or the field has lost focus, so a late answer
        // does not open a drop-down for an inactive field.
        if (isViewDestroyed() || !searchAutoComplete.isFocused()) {
            return ;
        }
        // Example: results for abc arrive after the text has become abcd. The trimmed keys differ,
        // so the results are discarded. A null model passes this check and ends in the empty
        // branch below.
        if (model != null && !model.getSearchKey().trim().equals(searchAutoComplete.getText().toString().trim())) {
            // text changed.
            return;
        }
        // The search returned suggestion items, now provide them to the
        // suggestion adapter
        // to render in the AutoCompleteTextView
        if (model != null && (model.getResults() != null && model.getResults().size() != 0)) {
            final List<BranchBankModel> strings = model.getResults();
            adapter.setItems(strings);
            adapter.notifyDataSetChanged();
            searchAutoComplete.showDropDown();
        } else {
            // Provide the result back to the adapter to render the suggestions
            // or lack thereof
            adapter.setItems(Collections.emptyList());
            adapter.notifyDataSetChanged();
            searchAutoComplete.dismissDropDown();
        }
    }

    /**
     * Autocomplete field that remembers the adapter item picked from the drop-down and whether the
     * latest text change came from that completion. CompanyAccountFormVerifier uses both to
     * require a picked branch rather than a typed one.
     */
    public static class MyAutoView extends AutoSelfValidatedText {

        private boolean mBySelected;
        private Object mSelectedItem;

        public MyAutoView(Context context) {
            super(context);
            init();
        }

        public MyAutoView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public MyAutoView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        private void init() {
            // Both listeners store the adapter item at the picked position, so the adapter must be
            // a SuggestAdapter.
            setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                    final SearchAutoComplete.SuggestAdapter adapter = (SearchAutoComplete.SuggestAdapter) getAdapter();
                    mSelectedItem = adapter.getItem(position);
                }

                @Override
                public void onNothingSelected(final AdapterView<?> parent) {
                    mSelectedItem = null;
                }
            });
            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    final SearchAutoComplete.SuggestAdapter adapter = (SearchAutoComplete.SuggestAdapter) getAdapter();
                    mSelectedItem = adapter.getItem(position);
                }
            });
        }

        @Override
        public void performCompletion() {
            super.performCompletion();
        }

        @Override
        protected void replaceText(final CharSequence text) {
            super.replaceText(text);
        }

        @Override
        protected void performFiltering(final CharSequence text, final int keyCode) {
            super.performFiltering(text, keyCode);
        }

        @Override
        public boolean enoughToFilter() {
            return super.enoughToFilter();
        }

        @Override
        protected void onTextChanged(final CharSequence text,
                                     final int start, final int lengthBefore, final int lengthAfter) {
            super.onTextChanged(text, start, lengthBefore, lengthAfter);
            // Every text change resets the flag. It is true only when the change is the completion
            // itself, so typing after a pick sets it back to false.
            final boolean isPerformingCompletion = isPerformingCompletion();

            if (isPerformingCompletion) {
                mBySelected = true;
            } else {
                mBySelected = false;
            }
        }

        public Object getSelectedItem() {
            return mSelectedItem;
        }

        public boolean isTextEmpty() {
            return TextUtils.isEmpty(getText());
        }

        public boolean isTextBySelected() {
            return mBySelected;
        }
    }


    /**
     * Personal form for the one-shot verification. The name is read-only and the ID number is
     * editable only when no value was found, so the user confirms existing identity data before
     * the external verification starts.
     */
    class OneShotUserFormVerifier extends UserFormVerifier {

        public OneShotUserFormVerifier(Fragment fragment) {
            super(fragment);
        }

        private List<FormEntry> createEntryList(String username, String idCard) {
            FormEntry entryUsername = FormEntry.createEntry(1, "姓名", username,
                    false, true, FormEntry.TYPE_DEFAULT);
            entryUsername.isSingleLine = true;
            entryUsername.editable = false;
            entryUsername.blankEnable = false;
            if (TextUtils.isEmpty(username)) {
            }
            FormEntry entryCardId = FormEntry.createEntry(2, "身份证号", idCard,
                    false, true, FormEntry.TYPE_ID_CARD);
            entryCardId.isSingleLine = true;
            entryCardId.blankEnable = false;
            entryCardId.editable = false;
            if (TextUtils.isEmpty(idCard)) {
                entryCardId.editable = true;
            }
            return Arrays.asList(entryUsername, entryCardId);
        }

        /**
         * Takes name and ID from the model's user info and falls back to the profile for whichever
         * one is empty. Unlike the regular personal form, it uses the profile name even when it
         * looks like a phone number.
         */
        @Override
        protected List<FormEntry> createUiEntryList(CaModel caModel) {
            CaModel.UserBasicInf userBasicInf = caModel.getUserInf();
            String username = (userBasicInf == null ? null : userBasicInf.realName);
            String idCard = (userBasicInf == null ? null : userBasicInf.idCard);
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(idCard)) {
                UserProfile profile = UserManager.getInstance().getProfile();
                if (profile != null) {
                    if (TextUtils.isEmpty(username)) {
                        username = profile.getUsername();
                    }
                    if (TextUtils.isEmpty(idCard)) {
                        idCard = profile.getIdCard();
                    }
                }
            }
            return createEntryList(username, idCard);
        }

        /**
         * When UserVerifyHelper.hasApplication is false, it shows a toast and sends nothing.
         * Otherwise it requests with extra 100, which onRequestSucceed maps to the same URL as
         * 101.
         */
        @Override
        public void next(ViewGroup entryParent, List<BaseFormEntry> formData) {
            if (!UserVerifyHelper.hasApplication(checkContext())) {
                StyleHelper.showToast(checkContext(), "您需要安装支付宝才能进行认证");
            } else {
                request(formData, 100, false);
            }
        }

        @Override
        protected CaUseCases.CaBasePostFormRequestValues formToRequestValues(List<BaseFormEntry> formData, Object extra) {
            return UserVerifyHelper
                    .convertOneShotUserVerifyFormToRequestValues(formData, extra);
        }

        /**
         * Marks the one-shot step as done before anything else. For a one-shot meta response it
         * picks the URL by extra (100 or 101 one URL, 102 the other) and starts Client with verify
         * type 3. A missing URL ends the flow silently; a successful result resumes it through
         * restoreNextStep, and a failed one shows a toast.
         */
        @Override
        protected void onRequestSucceed(CaUseCases.CaBaseResponseValue data, Object extra) {
            super.onRequestSucceed(data, extra);
            mStepOneShotUserVerified = true;// 标识一次性刷脸认证完成
            if (extra instanceof Integer && data instanceof CaUseCases.CaOneShotUserVerifyMetaResponseValue) {
                CaUserVerifyMetaModel verifyModel = ((CaUseCases.CaOneShotUserVerifyMetaResponseValue) data).verifyModel;
                int verifyType = 3;
                String verifyUrl = null;
                if (100 == (Integer) extra || 101 == (Integer) extra) {
                    verifyUrl = verifyModel.getVerifyUrlAlipay();
                } else if (102 == (Integer) extra) {
                    verifyUrl = verifyModel.getVerifyUrlThird();
                }
                if (!TextUtils.isEmpty(verifyUrl)) {
                    Client client = new Client();
                    client.start(checkContext(), verifyType, verifyUrl, verifyModel, new Client.Callback() {
                        @Override
                        public void onReceiveResult(Client.Result result) {
                            // The result can arrive after the view has been destroyed, and it is
                            // ignored in that case.
                            if (!isViewDestroyed()) {
                                if (result.successful) {
                                    onUserVerifySucceedOneShot();
                                } else {
                                    StyleHelper.showToast(CaVerifyFragment.this.getActivity(), "认证未成功");
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        protected void onRequestSucceedFailed(ApiException e, Object extra) {
            super.onRequestSucceedFailed(e, extra);
        }


        void onUserVerifySucceedOneShot() {
            restoreNextStep();
        }


    }

    /**
     * Regular personal form with an editable name and ID. In re-verification mode it shows a
     * warning text, uses the re-verify converter and starts Client with verify type 4 instead of
     * 1.
     */
    class UserFormVerifier extends BaseVerifier {

        boolean mToReVerified = false;

        public UserFormVerifier(Fragment fragment) {
            super(fragment);
        }

        public UserFormVerifier(Fragment fragment, boolean toReVerified) {
            super(fragment);
            this.mToReVerified = toReVerified;
        }


        @Override
        public void setExtraUi() {
            super.setExtraUi();

            if (mToReVerified) {
                TextView infoView = (TextView) mViewHolder.getView(R.id.tv_ca_info);
                if (infoView != null) {
                    String infoText = "人脸识别成功后即将企业CA认证状态变成未认证，请谨慎操作。";
                    infoView.setText(infoText);
                    infoView.setVisibility(View.VISIBLE);
                }
            }
        }

        private List<FormEntry> createEntryList(String username, String idCard) {
            FormEntry entryUsername = FormEntry.createEntry(1, "姓名", username,
                    false, true, FormEntry.TYPE_DEFAULT);
            entryUsername.isSingleLine = true;
            entryUsername.editable = true;
            entryUsername.blankEnable = false;
            if (TextUtils.isEmpty(username)) {
            }
            FormEntry entryCardId = FormEntry.createEntry(2, "身份证号", idCard,
                    false, true, FormEntry.TYPE_ID_CARD);
            entryCardId.isSingleLine = true;
            entryCardId.blankEnable = false;
            entryCardId.editable = true;
            if (TextUtils.isEmpty(idCard)) {
                entryCardId.editable = true;
            }
            return Arrays.asList(entryUsername, entryCardId);
        }

        /**
         * Profile values fill only the empty fields. A profile name that
         * UserDataHelper.isPhoneNumber accepts is skipped, which leaves the name empty for the
         * user to type.
         */
        @Override
        protected List<FormEntry> createUiEntryList(CaModel caModel) {
            CaModel.UserBasicInf userBasicInf = caModel.getUserInf();
            String username = (userBasicInf == null ? null : userBasicInf.realName);
            String idCard = (userBasicInf == null ? null : userBasicInf.idCard);
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(idCard)) {
                UserProfile profile = UserManager.getInstance().getProfile();
                if (profile != null) {
                    String profileName = profile.getUsername();
                    // 不使用手机号作为姓名
                    if (!TextUtils.isEmpty(profileName) && !UserDataHelper.isPhoneNumber(profileName)
                            && TextUtils.isEmpty(username)) {
                        username = profileName;
                    }
                    if (TextUtils.isEmpty(idCard)) {
                        idCard = profile.getIdCard();
                    }
                }
            }
            return createEntryList(username, idCard);
        }

        /**
         * Uses the same gate as the one-shot form, and extra 100 selects a URL in
         * onRequestSucceed. UserVerifyTypeSelectListener sends 101 or 102 through the same request
         * call.
         */
        @Override
        public void next(ViewGroup entryParent, List<BaseFormEntry> formData) {
            if (!UserVerifyHelper.hasApplication(checkContext())) {
                StyleHelper.showToast(checkContext(), "您需要安装支付宝才能进行认证");
            } else {
                request(formData, 100, false);
            }
        }

        @Override
        protected CaUseCases.CaBasePostFormRequestValues formToRequestValues(List<BaseFormEntry> formData, Object extra) {
            return mToReVerified ? UserVerifyHelper.convertUserReVerifyFormToRequestValues(formData, extra)
                    : UserVerifyHelper.convertUserVerifyFormToRequestValues(formData, extra);
        }

        /**
         * Starts Client only for a CaCommonUserVerifyMetaResponseValue with an Integer extra;
         * other responses run just the base handler. A successful result that carries a
         * CaUserVerifyResultModel passes its model to onUserVerifySucceed, and any other
         * successful result passes null.
         */
        @Override
        protected void onRequestSucceed(CaUseCases.CaBaseResponseValue data, Object extra) {
            super.onRequestSucceed(data, extra);
            if (extra instanceof Integer && data instanceof CaUseCases.CaCommonUserVerifyMetaResponseValue) {
                CaUserVerifyMetaModel verifyModel = ((CaUseCases.CaCommonUserVerifyMetaResponseValue) data).verifyModel;
                boolean isReVerifyStatus = mToReVerified;
                int verifyType = isReVerifyStatus ? 4 : 1;
                String verifyUrl = null;
                if (101 == (Integer) extra || 100 == (Integer) extra) {
                    verifyUrl = verifyModel.getVerifyUrlAlipay();
                } else if (102 == (Integer) extra) {
                    verifyUrl = verifyModel.getVerifyUrlThird();
                }

                if (!TextUtils.isEmpty(verifyUrl)) {
                    Client client = new Client();
                    client.start(checkContext(), verifyType, verifyUrl, verifyModel, new Client.Callback() {
                        @Override
                        public void onReceiveResult(Client.Result result) {
                            if (!isViewDestroyed()) {
                                if (result.successful) {
                                    if (result instanceof Client.CaUserOrContractVerifyResult
                                            && ((Client.CaUserOrContractVerifyResult) result).resultModel instanceof CaUserVerifyResultModel) {
                                        CaUserVerifyResultModel resultModel =
                                                (CaUserVerifyResultModel) ((Client.CaUserOrContractVerifyResult) result).resultModel;
                                        onUserVerifySucceed(resultModel.getCaModel());
                                    } else {
                                        onUserVerifySucceed(null);
                                    }
                                } else {
                                    StyleHelper.showToast(CaVerifyFragment.this.getActivity(), "认证未成功");
                                }

                            }
                        }
                    });
                }
            }
        }

        /**
         * Every branch ends in exactly one nextStep call with the given model. A null model
         * therefore still posts an update event and lets nextStep choose the next page.
         */
        void onUserVerifySucceed(CaModel caModel) {
            if (mToReVerified) {
                boolean finishPage = true;
                if (CaVerifyFragment.this.getActivity() instanceof ContainerInterfaces.CaContainer) {
                    ContainerInterfaces.CaContainer containerInterface =
                            (ContainerInterfaces.CaContainer) CaVerifyFragment.this.getActivity();
                    nextStep(caModel);
                    finishPage = false;
                }
                if (finishPage) {
                    nextStep(caModel);
                }
            } else if (caModel != null) {
                nextStep(caModel);
            } else {
                nextStep(null);
            }
        }

        @Override
        protected void onRequestSucceedFailed(ApiException e, Object extra) {
            super.onRequestSucceedFailed(e, extra);
        }


    }

    /**
     * Company basic-information form. The ID constants serve both as the EditText view ids and as
     * the keys getEntryValue reads back, so they must stay distinct within the form.
     */
    class CompanyBasicFormVerifier extends BaseVerifier {

        final static int ID_COMPANY_NAME = 1;
        final static int ID_COMPANY_SOCIAL_CREDIT = 2;
        final static int ID_COMPANY_REPRESENTATIVE = 3;
        final static int ID_COMPANY_REPRESENTATIVE_ID = 4;

        public CompanyBasicFormVerifier(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void next(ViewGroup entryParent, List<BaseFormEntry> formData) {
            // Passes null as extra, because formToRequestValues here reads only the form data.
            request(formData, null);
        }

        @Override
        protected CaUseCases.CaBasePostFormRequestValues formToRequestValues(List<BaseFormEntry> formData, Object extra) {
            String name = getEntryValue(formData, ID_COMPANY_NAME);
            String socialCredit = getEntryValue(formData, ID_COMPANY_SOCIAL_CREDIT);
            String representative = getEntryValue(formData, ID_COMPANY_REPRESENTATIVE);
            String idCard = getEntryValue(formData, ID_COMPANY_REPRESENTATIVE_ID);
            // The constructor takes the values in a different order from the form: name,
            // representative, ID, then the social credit code. The first argument is null.
            CaUseCases.CaCompanyBasicVerifyRequestValues requestValues = new CaUseCases.CaCompanyBasicVerifyRequestValues(
                    new CaModel.CompanyBasicInf(null,
                            name, representative, idCard, socialCredit)
            );
            return requestValues;
        }

        @Override
        protected void onRequestSucceed(CaUseCases.CaBaseResponseValue data, Object extra) {
            super.onRequestSucceed(data, extra);
            StyleHelper.showToast(checkContext(), "提交成功");
            // The response must be a CaCommonStepResponseValue; its model goes to nextStep.
            nextStep(((CaUseCases.CaCommonStepResponseValue)data).caModel);
            // 进入下一步
        }

        /**
         * The company name falls back to the profile's company name when the model has none. The
         * other three values come only from the model.
         */
        @Override
        protected List<FormEntry> createUiEntryList(CaModel caModel) {
            CaModel.CompanyBasicInf basicInf = caModel.getCompanyBasicInf();
            String companyName = basicInf == null ? null : basicInf.companyName;
            if (TextUtils.isEmpty(companyName)) {
                UserProfile profile = UserManager.getInstance().getProfile();
                if (profile != null && profile.getCompany() != null) {
                    if (TextUtils.isEmpty(companyName)) {
                        companyName = profile.getCompany().getName();
                    }
                }
            }
            String socialCredits = basicInf == null ? null : basicInf.socialCredit;
            String legalRepresentative = basicInf == null ? null : basicInf.legalRepresentative;
            String legalRepresentativeCardId = basicInf == null ? null : basicInf.legalRepresentativeId;
            List<FormEntry> entries = createEntryList(companyName, socialCredits,
                    legalRepresentative, legalRepresentativeCardId);
            return entries;
        }

        List<FormEntry> createEntryList(String companyName, String socialCredits,
                                        String legalRepresentative, String legalRepresentativeCardId) {
            FormEntry entryName = FormEntry.createEntry(ID_COMPANY_NAME, "企业名称", companyName);
            // The name may wrap, up to the three lines that configureEditText allows.
            entryName.isSingleLine = false;

            FormEntry entrySocialCredits = FormEntry.createEntry(ID_COMPANY_SOCIAL_CREDIT, "社会信用代码", socialCredits);
            // Typed as a bank card, so configureEditText gives it the 31-character filter of
            // letters and digits.
            entrySocialCredits.type = FormEntry.TYPE_BANK_CARD;

            FormEntry entryLegalRepresentative = FormEntry.createEntry(ID_COMPANY_REPRESENTATIVE, "法定代表人名称", legalRepresentative);

            FormEntry entryLegalRepresentativeCardId = FormEntry.createEntry(ID_COMPANY_REPRESENTATIVE_ID, "代表人身份证号", legalRepresentativeCardId);
            entryLegalRepresentativeCardId.type = FormEntry.TYPE_ID_CARD;
            return Arrays.asList(
                    entryName, entrySocialCredits,
                    entryLegalRepresentative, entryLegalRepresentativeCardId
            );
        }
    }

    /**
     * Corporate bank account form. The branch field is an autocomplete, and the BranchBankModel
     * picked there supplies the bank details sent with the request, so posting is blocked until a
     * suggestion is picked.
     */
    class CompanyAccountFormVerifier extends BaseVerifier {

        final static int ID_ACCOUNT_NAME = 1;
        final static int ID_ACCOUNT_NO = 2;
        final static int ID_BANK_NAME = 3;
        final static int ID_CONTACT_PHONE = 4;

        public CompanyAccountFormVerifier(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void populateUiFromFormData(ViewGroup entryParent, CaModel caModel) {
            super.populateUiFromFormData(entryParent, caModel);
        }

        @Override
        public void setExtraUi() {
            super.setExtraUi();

            TextView infoView = (TextView) mViewHolder.getView(R.id.tv_ca_info);
            if (infoView != null) {
                String infoText = "请输入企业的对公银行信息，非个人银行信息，只有3次申请打款机会，请核实输入信息，否则无法打款。";
                infoView.setText(infoText);
                infoView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Only the branch entry uses the suggestions layout. It keeps the base layout's child
         * order (hint at 0, field at 1), which extractPostForm and checkFieldsValidity rely on.
         * setupAutoCompleteTextView then attaches the suggestion source to the field.
         */
        @Override
        protected EditText addFormEntryLayout(ViewGroup entryParent, FormEntry entry) {
            EditText editView;
            if (entry.textFieldId == ID_BANK_NAME) {
                ViewGroup layout = (ViewGroup) LayoutInflater.from(CaVerifyFragment.this.getContext())
                        .inflate(R.layout.layout_ca_step_entry_suggestions, entryParent, false);
                TextView tvHint = (TextView) layout.getChildAt(0);
                tvHint.setText(entry.hint);
                editView = (com.gallanex.app.store.presenter.impl.invoice.widget.AutoSelfValidatedText) layout.getChildAt(1);
                editView.setId(entry.textFieldId);
                editView.setHint(entry.textFieldHint);
                editView.setText(entry.userValue);
                editView.setEnabled(entry.editable);
                entry.configureEditText(editView);
                entryParent.addView(layout);

                AutoSelfValidatedText validatedText = (AutoSelfValidatedText) editView;

                validatedText.setThreshold(0);
                setupAutoCompleteTextView(CaVerifyFragment.this.getContext(), validatedText);
            } else {
                editView = super.addFormEntryLayout(entryParent, entry);
            }
            return editView;
        }

        /**
         * Rows are shown in the order name, account number, branch, phone, but lookups use the
         * ids, not the positions. The account name is read-only and may be blank; the account
         * number and branch are editable and may not be blank; the phone is editable and may be
         * blank.
         */
        private List<FormEntry> createEntryList(String accountName, String accountNo, String bankName, String phoneNo) {

            FormEntry entryAccountNo = FormEntry.createEntry(ID_ACCOUNT_NO, "对公银行账户", accountNo,
                    true, false, FormEntry.TYPE_BANK_CARD);

            FormEntry entryBankName = FormEntry.createEntry(ID_BANK_NAME, "对公账户开户支行",
                    bankName, true, false, FormEntry.TYPE_DEFAULT);
            entryBankName.isSingleLine = false;

            FormEntry entryAccountName = FormEntry.createEntry(ID_ACCOUNT_NAME, "开户名", accountName,
                    false, true, FormEntry.TYPE_DEFAULT);

            FormEntry entryPhoneNo = FormEntry.createEntry(ID_CONTACT_PHONE, "手机号", phoneNo,
                    true, true, FormEntry.TYPE_PHONE);
            return Arrays.asList(
                    entryAccountName,
                    entryAccountNo, entryBankName,
                    entryPhoneNo
            );
        }

        /**
         * The account name falls back to the company name from the basic step when the account
         * info has none.
         */
        @Override
        protected List<FormEntry> createUiEntryList(CaModel caModel) {
            String accountName = null;
            String accountNo = null;
            String bankName = null;
            String contactPhoneNo = null;
            CaModel.CompanyAccountInf accountInf = caModel.getCompanyAccountInf();
            if (accountInf != null) {
                accountName = accountInf.bankAccountName;
                accountNo = accountInf.bankAccountNumber;
                bankName = accountInf.bankName;
                contactPhoneNo = accountInf.contactPhone;
            }
            CaModel.CompanyBasicInf basicInf = caModel.getCompanyBasicInf();
            if (basicInf != null && TextUtils.isEmpty(accountName)) {
                accountName = basicInf.companyName;
            }

            return createEntryList(accountName, accountNo, bankName, contactPhoneNo);
        }

        /**
         * extra must be the entry container passed by next. The branch field is looked up there,
         * and its picked item supplies the bank name, branch, province, city and code.
         * confirmAndPost has already required a picked item when the field is a MyAutoView.
         */
        @Override
        protected CaUseCases.CaBasePostFormRequestValues formToRequestValues(List<BaseFormEntry> formData, Object extra) {
            String bankName = getEntryValue(formData, ID_BANK_NAME);
            String accountName = getEntryValue(formData, ID_ACCOUNT_NAME);
            String accountNo = getEntryValue(formData, ID_ACCOUNT_NO);
            String contactPhoneNo = getEntryValue(formData, ID_CONTACT_PHONE);

            ViewGroup entryParent = (ViewGroup) extra;
            MyAutoView autoEditText = (MyAutoView) entryParent.findViewById(ID_BANK_NAME);
            BranchBankModel selectedItem = (BranchBankModel) autoEditText.getSelectedItem();

            CaUseCases.CaCompanyAccountVerifyRequestValues requestValues = new CaUseCases.CaCompanyAccountVerifyRequestValues(
                    new CaModel.CompanyAccountInf(null, bankName, accountName,
                            accountNo, contactPhoneNo),
                    selectedItem.getName(),
                    selectedItem.getBranchName(),
                    selectedItem.getLocationProvince(),
                    selectedItem.getLocationCity(),
                    selectedItem.getBankCode()
            );

            return requestValues;
        }

        @Override
        public void next(ViewGroup entryParent, List<BaseFormEntry> formData) {
            request(formData, entryParent);
        }

        @Override
        protected void onRequestSucceed(CaUseCases.CaBaseResponseValue data, Object extra) {
            super.onRequestSucceed(data, extra);
            StyleHelper.showToast(checkContext(), "提交成功");
            nextStep(((CaUseCases.CaCommonStepResponseValue)data).caModel);
            // 进入下一步
        }

        /**
         * Posting continues only when the text came from a completion, an item is picked and the
         * trimmed text equals that item's branch name. Example: the user picks a branch and then
         * edits one character. That clears isTextBySelected, so the dialog appears and nothing is
         * sent; the dialog's answer is ignored.
         */
        @Override
        void confirmAndPost(ViewGroup entryParent, final boolean forceAlert) {
            EditText autoEditText = (EditText) entryParent.findViewById(ID_BANK_NAME);
            if (autoEditText instanceof MyAutoView) {
                final boolean isTextBySelected = ((MyAutoView) autoEditText).isTextBySelected();
                final BranchBankModel selectedItem = (BranchBankModel) ((MyAutoView) autoEditText).getSelectedItem();
                final String v = autoEditText.getText().toString().trim();
                if (!isTextBySelected || selectedItem == null || !v.equals(selectedItem.getBranchName())) {
                    // 支行不是从补全列表中选择的，提示用户
                    String text = autoEditText.getText().toString().trim();
                    String format = String.format("您输入的公账户开户支行为：%s，请确保正确，" +
                            "否则将无法正确打款以及完成CA认证。" +
                            "请根据提示选择开户支行（不要手动输入）。", text);
                    StyleHelper.showCommonDialog(CaVerifyFragment.this.getActivity(), "温馨提示",
                            format,
                            null, "确定", 0).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                        }
                    });

                    return;
                }
            }
            super.confirmAndPost(entryParent, forceAlert);
        }

        @Override
        List<BaseFormEntry> extractPostForm(ViewGroup entryParent) {
            return super.extractPostForm(entryParent);
        }

        @Override
        boolean checkFieldsValidity(ViewGroup entryParent) {
            return super.checkFieldsValidity(entryParent);
        }

        @Override
        protected boolean checkEntryValidity(int id, EditText editText) {
            return super.checkEntryValidity(id, editText);
        }
    }

    /**
     * Payment back-fill step, which does not use the entry list. It inflates its own layout from a
     * stub, hides the shared submit button and wires three buttons: submit the amount, go back to
     * the company step, or request a new payment.
     */
    class PaymentCheckerFormVerifier extends BaseVerifier {
        /**
         * Passed as the request extra so onRequestSucceed can tell a submitted amount from a
         * repeat-payment request.
         */
        public static final int REQUEST_FOR_NEXT = 1;
        public static final int REQUEST_FOR_REPAY = 2;

        public PaymentCheckerFormVerifier(Fragment fragment) {
            super(fragment);
        }

        @Override
        protected List<FormEntry> createUiEntryList(CaModel caModel) {
            return null;
        }

        @Override
        public void populateUiFromFormData(ViewGroup entryParent, CaModel caModel) {
            populatePaymentVerifyFormInternal();
        }

        /**
         * Inflates the stub only the first time. After removeView drops the stub from the
         * ViewHolder, later calls such as the repay refresh find the inflated form and only rebind
         * texts and listeners. If neither the form nor the stub is found, it returns without
         * changes.
         */
        void populatePaymentVerifyFormInternal() {
            View view =
                    mViewHolder.getView(R.id.layout_ca_payment_verify_form);
            if (view == null) {
                ViewStubCompatExt formStub = (ViewStubCompatExt) mViewHolder.getView(R.id.layout_ca_verify_stub);
                if (formStub == null) {
                    return;
                }
                formStub.setLayoutResource(R.layout.layout_ca_verify_amount);
                view = formStub.inflate();
                mViewHolder.removeView(R.id.layout_ca_verify_stub);
            }
            final ViewGroup verifyFormView = (ViewGroup) view.findViewById(R.id.layout_ca_payment_verify_form);


            TextView statusView = (TextView) verifyFormView.findViewById(R.id.tv_ca_payment_status);
            TextView tipView = (TextView) verifyFormView.findViewById(R.id.tv_ca_payment_explanation_detail);


            CharSequence statusText = StringStyleHelper.join("打款已受理！预计",
                    StringStyleHelper.color(Color.RED, "2小时"), "内到账");
            // The model must carry last-verify info; its remaining count is shown in red.
            CaModel.CompanyLastVerifyInf lastVerifyInf = mCaModel.getLastVerifyInf();
            int remainVerifyTimes = lastVerifyInf.remainVerifyTimes;
            CharSequence tipText = StringStyleHelper.join("我们会向贵单位的对公银行账户提交一笔1元以下的打款申请，回填正确的打款金额即可认证。" +
                            "1分钟后可重新申请打款。剩余打款次数 ",
                    StringStyleHelper.color(Color.RED, String.valueOf(remainVerifyTimes)), " 次");

            statusView.setText(statusText);
            tipView.setText(tipText);

            // The shared submit button is hidden, because this step submits through its own
            // button.
            mViewHolder.setVisible(R.id.btn_submit, false);

            TextView submitView = (TextView) view.findViewById(R.id.btn_submit_authentication);
            TextView backAuthenticationView = (TextView) view.findViewById(R.id.btn_back_authentication);
            TextView repayView = (TextView) view.findViewById(R.id.btn_repay_action);

            class Listener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_submit_authentication:
                            // Validates only the amount field, then asks for confirmation before
                            // anything is sent.
                            if (mFormVerifier != null) {
                                {
                                    boolean result = checkFieldsValidityForIds(verifyFormView,
                                            R.id.ed_ca_payment_amount);
                                    if (result) {

                                        StyleHelper
                                                .showConfirmDialog(CaVerifyFragment.this.getActivity(), "温馨提示", "确认提交吗？")
                                                .subscribe(new Action1<Boolean>() {
                                                    @Override
                                                    public void call(Boolean aBoolean) {
                                                        if (aBoolean) {
                                                            List<BaseFormEntry> formData = extractPostFormForIds(verifyFormView, R.id.ed_ca_payment_amount);
                                                            toNext(formData);
                                                        }
                                                    }
                                                });
                                    }
                                }
                            }
                            break;
                        case R.id.btn_back_authentication:
                            // Opens the company step screen with true as the flag, then closes
                            // this fragment.
                            Navigator.getInstance().navigate(checkContext(),
                                    CaActivity.getDefaultCaCompanyStepIntent(CaVerifyFragment.this.getContext(), true));
                            CaVerifyFragment.this.finishFragment();
                            break;
                        case R.id.btn_repay_action:
                            toRepay();
                            break;
                    }
                }
            }
            Listener listener = new Listener();
            submitView.setOnClickListener(listener);
            repayView.setOnClickListener(listener);
            backAuthenticationView.setOnClickListener(listener);
        }

        /**
         * Reads the amount by its view id, because extractPostFormForIds keys each entry by the
         * field's id.
         */
        private void toNext(List<BaseFormEntry> formData) {
            String paymentAmount = getEntryValue(formData, R.id.ed_ca_payment_amount);
            CaUseCases.CaPaymentVerifyRequestValues requestValues = new CaUseCases.CaPaymentVerifyRequestValues(
                    paymentAmount
            );
            // asked once already (确认提交吗？): posted without the helper's own confirmation
            request(requestValues, REQUEST_FOR_NEXT, false);
        }

        /**
         * Goes through confirmAndRequest with REQUEST_FOR_REPAY as extra, so the success handler
         * rebuilds the form.
         */
        private void toRepay() {
            CaUseCases.CaRepayPayRequestValues requestValues = new CaUseCases.CaRepayPayRequestValues();
            confirmAndRequest(requestValues, REQUEST_FOR_REPAY, false);
        }

        @Override
        public void next(ViewGroup entryParent, List<BaseFormEntry> formData) {
            toNext(formData);
        }

        /**
         * Handles only CaCommonStepResponseValue responses with an Integer extra. After a repay,
         * initView clears the form and updateFormUi rebinds it with the returned model, which
         * refreshes the remaining count.
         */
        @Override
        protected void onRequestSucceed(CaUseCases.CaBaseResponseValue data, Object extra) {
            super.onRequestSucceed(data, extra);
            if (extra instanceof Integer && data instanceof CaUseCases.CaCommonStepResponseValue) {
                int requestFor = (int) extra;
                if (requestFor == REQUEST_FOR_NEXT) {
                    // the CA status screen below shows the reloaded model, as after the other steps
                    EventBusFactory.getEventBus().post(new EventHolder.CaUpdateEvent(((CaUseCases.CaCommonStepResponseValue) data).caModel));
                    StyleHelper.showToast(checkContext(), "恭喜您，认证成功");
                    showPostResultView();
                } else if (requestFor == REQUEST_FOR_REPAY) {
                    StyleHelper.showToast(checkContext(), "重新打款提交成功");
                    initView();
                    updateFormUi(((CaUseCases.CaCommonStepResponseValue) data).caModel);
                }
            }
        }

        /**
         * The base call switches to the result layout. This override fills it and wires the button
         * that leaves the flow for the CA status screen.
         */
        @Override
        public void showPostResultView(Object extra) {
            super.showPostResultView(extra);
            View resultView = mViewHolder.getView(R.id.layout_ca_post_result);
            TextView titleView = (TextView) mViewHolder.getView(resultView, R.id.tv_post_result_title);
            TextView subTitleView = (TextView) mViewHolder.getView(resultView, R.id.tv_post_result_subtitle);
            TextView actionView = (TextView) mViewHolder.getView(resultView, R.id.btn_post_result_action);
            titleView.setVisibility(View.GONE);
            subTitleView.setText("恭喜您，认证成功，请点击下方按钮返回。");
            actionView.setText("返回CA证书");
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭当前任务栈中的页面后打开CA证书状态页
                    ActivityCompat.finishAffinity(CaVerifyFragment.this.getActivity());
                    Navigator.getInstance().navigate(checkContext(),
                            CaActivity.getCaStatusIntent(CaVerifyFragment.this.getContext()));
                }
            });
        }

        /**
         * Requests for this step are built directly as request values by toNext and toRepay.
         */
        @Override
        protected CaUseCases.CaBasePostFormRequestValues formToRequestValues(List<BaseFormEntry> formData, Object extra) {
            return null;
        }
    }

    /**
     * Shared form logic for the steps: it builds entry rows, validates them, extracts trimmed
     * values keyed by view id and hands them to next. Subclasses supply the entries, convert form
     * data to request values and react to results, while the helper base class sends the requests.
     */
    abstract class BaseVerifier extends AbsVerifyRequestHelper {

        public BaseVerifier(Fragment fragment) {
            super(fragment);
        }

        public BaseVerifier(Activity activity) {
            super(activity);
        }

        public void showPostResultView(Object extra) {
            setUserFormVisibility(false);
        }

        public void showPostResultView() {
            showPostResultView(null);
        }

        /**
         * createUiEntryList supplies the entries for this step, and populateFormEntryListInternal
         * lays them out and wires submit.
         */
        public void populateUiFromFormData(ViewGroup entryParent, CaModel caModel) {
            List<FormEntry> formEntryList = createUiEntryList(caModel);
            populateFormEntryListInternal(entryParent, formEntryList);
        }

        /**
         * Hides the info text by default. Subclasses call this first and then show their own text.
         */
        public void setExtraUi() {
            TextView infoView = (TextView) mViewHolder.getView(R.id.tv_ca_info);
            if (infoView != null) {
                infoView.setVisibility(View.GONE);
            }
        }

        protected abstract List<FormEntry> createUiEntryList(CaModel caModel);


        /**
         * Each row is inflated with the hint at child 0 and the field at child 1. The field gets
         * entry.textFieldId as its view id, which all later lookups use.
         */
        protected EditText addFormEntryLayout(ViewGroup entryParent, FormEntry entry) {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(CaVerifyFragment.this.getContext())
                    .inflate(R.layout.layout_ca_step_entry, entryParent, false);
            final TextView tvHint = (TextView) layout.getChildAt(0);
            tvHint.setText(entry.hint);

            final EditText editView = (EditText) layout.getChildAt(1);
            editView.setId(entry.textFieldId);
            editView.setHint(entry.textFieldHint);
            editView.setText(entry.userValue);
            editView.setEnabled(entry.editable);
            entry.configureEditText(editView);
            entryParent.addView(layout);
            return editView;
        }

        /**
         * Focus goes to the first editable empty field, or to the first editable field when all
         * are filled. Example: with the name filled and the ID empty, both editable, the ID field
         * is focused. The cursor is placed at the end of any prefilled text.
         */
        private void populateFormEntryListInternal(final ViewGroup entryParent, List<FormEntry> formEntryList) {
            EditText initFocusEdit = null;
            boolean requestedFocus = false;
            for (FormEntry entry : formEntryList) {
                EditText childTextField = addFormEntryLayout(entryParent, entry);
                if (entry.editable) {

                    if (initFocusEdit == null) {
                        initFocusEdit = childTextField;
                    }

                    if (!requestedFocus && (childTextField.getText() == null || TextUtils.isEmpty(childTextField.getText()))) {
                        initFocusEdit = childTextField;
                        requestedFocus = true;
                    }
                }
            }
            if (initFocusEdit != null) {
                initFocusEdit.requestFocus();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    initFocusEdit.setFocusedByDefault(true);
                }
                if (!TextUtils.isEmpty(initFocusEdit.getText())) {
                    initFocusEdit.setSelection(initFocusEdit.getText().length());
                }
            }

            // Submit validates every row and then posts without a further prompt, because
            // forceAlert is false.
            mViewHolder.setOnClickListener(R.id.btn_submit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean result = checkFieldsValidity(entryParent);
                    if (result) {
                        confirmAndPost(entryParent, false);
                    }
                }
            });
        }

        /**
         * With forceAlert set, the user confirms in a dialog first, and declining sends nothing.
         */
        void confirmAndPost(final ViewGroup entryParent, final boolean forceAlert) {
            if (!forceAlert) {
                List<BaseFormEntry> formData = extractPostForm(entryParent);
                next(entryParent, formData);
            } else {
                StyleHelper
                        .showConfirmDialog(CaVerifyFragment.this.getActivity(), "温馨提示", "确认提交吗？")
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    List<BaseFormEntry> formData = extractPostForm(entryParent);
                                    next(entryParent, formData);
                                }
                            }
                        });
            }
        }

        /**
         * 按指定的 id 提取表单数据
         */
        List<BaseFormEntry> extractPostFormForIds(ViewGroup entryParent, int... ids) {
            ArrayList<BaseFormEntry> formData = new ArrayList<>();
            for (int id : ids) {
                SelfValidatedText entry = (SelfValidatedText) entryParent.findViewById(id);
                String userValue = entry.getText().toString().trim();
                formData.add(new BaseFormEntry(entry.getId(),
                        userValue
                ));
            }
            return formData;
        }

        /**
         * Assumes every child of entryParent is a row from addFormEntryLayout, with the field at
         * child 1.
         */
        List<BaseFormEntry> extractPostForm(ViewGroup entryParent) {
            ArrayList<BaseFormEntry> formData = new ArrayList<>();
            int count = entryParent.getChildCount();
            for (int i = 0; i < count; i++) {
                ViewGroup entry = (ViewGroup) entryParent.getChildAt(i);
                EditText entryView = (EditText) entry.getChildAt(1);
                String userValue = entryView.getText().toString().trim();
                formData.add(new BaseFormEntry(entryView.getId(),
                        userValue
                ));
            }
            return formData;
        }

        /**
         * Validates only the given ids and focuses the first invalid one. Unlike
         * checkFieldsValidity, it skips checkEntryValidity.
         */
        boolean checkFieldsValidityForIds(ViewGroup entryParent, int... ids) {
            boolean result = true; // 先假设其为对的

            View firstInvalid = null;
            for (int id : ids) {
                ValidatedView view = (ValidatedView) entryParent.findViewById(id);
                view.forceValidate();
                if (firstInvalid == null) {
                    if (!view.isValid()) {
                        firstInvalid = (View) view;
                    }
                }
                if (!view.isValid()) {
                    result = false;
                }
            }

            if (firstInvalid != null) {
                firstInvalid.requestFocus();
            }

            return result;
        }

        /**
         * 校验全部输入项，第一个不合法的输入项获取焦点
         */
        boolean checkFieldsValidity(ViewGroup entryParent) {
            // Example: four rows with the second one invalid. All four are force-validated, the
            // second gets focus and the result is false. checkEntryValidity runs only while the
            // result is still true, so it is not called for rows three and four.
            boolean result = true; // 先假设其为对的
            int count = entryParent.getChildCount();
            View firstInvalid = null;
            for (int i = 0; i < count; i++) {
                ViewGroup entry = (ViewGroup) entryParent.getChildAt(i);
                ValidatedView validatedText = (ValidatedView) entry.getChildAt(1);
                validatedText.forceValidate();
                if (firstInvalid == null) {
                    if (!validatedText.isValid()) {
                        firstInvalid = (View) validatedText;
                    }
                }
                if (!validatedText.isValid()) {
                    result = false;
                } else {
                    if (result && checkEntryValidity(((View) validatedText).getId(), (EditText) validatedText)) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            }

            if (firstInvalid != null) {
                firstInvalid.requestFocus();
            }

            return result;
        }

        /**
         * Hook for extra checks on a single field, which returns true by default.
         */
        protected boolean checkEntryValidity(int id, EditText editText) {


            return true;
        }

        public abstract void next(ViewGroup entryParent, List<BaseFormEntry> formData);
    }

    /**
     * Describes one row: its label, the field hint, the prefilled value, and the flags and type
     * that configureEditText applies. textFieldId also becomes the field's view id.
     */
    static class FormEntry extends BaseFormEntry {

        public static final int TYPE_DEFAULT = -1;
        public static final int TYPE_PHONE = 0;
        public static final int TYPE_BANK_CARD = 1;
        public static final int TYPE_ID_CARD = 3;

        public String textFieldHint;
        public String hint;
        public boolean editable = true;
        public boolean blankEnable = false;
        public boolean isSingleLine = true;
        public int type = TYPE_DEFAULT;
        int maxLen = 100;

        public FormEntry(int textFieldId, String hint, String textFieldHint, String userValue) {
            super(textFieldId, userValue);
            this.hint = hint;
            this.textFieldHint = textFieldHint;
        }

        public FormEntry(int textFieldId, String hint, String textFieldHint, String userValue, int type) {
            super(textFieldId, userValue);
            this.hint = hint;
            this.textFieldHint = textFieldHint;
            this.textFieldHint = textFieldHint;
            this.type = type;
        }

        public FormEntry(int textFieldId, String hint, String textFieldHint, String userValue, boolean editable) {
            super(textFieldId, userValue);
            this.hint = hint;
            this.textFieldHint = textFieldHint;
            this.editable = editable;
        }

        public FormEntry(int textFieldId, String hint, String textFieldHint, String userValue,
                         boolean editable, boolean blankEnable, int type) {
            super(textFieldId, userValue);
            this.hint = hint;
            this.textFieldHint = textFieldHint;
            this.editable = editable;
            this.blankEnable = blankEnable;
            this.type = type;
        }

        /**
         * The field hint is 请输入 followed by the label. This overload keeps editable true,
         * blankEnable false and TYPE_DEFAULT.
         */
        static FormEntry createEntry(int index, String hint, String content) {
            return new FormEntry(index, hint, String.format("请输入%s", hint), content);
        }

        static FormEntry createEntry(int index, String hint, String content,
                                     boolean editable, boolean blankAble, int type) {
            return new FormEntry(index, hint, String.format("请输入%s", hint), content, editable, blankAble, type);
        }

        /**
         * Sets blank handling on the validated widgets, then applies the type rules. Phone allows
         * 15 digits, bank card 31 letters or digits, ID 21 digits or X, and the default type 40
         * characters with spaces filtered out. The length filter is appended after any other
         * filter.
         */
        void configureEditText(EditText editText) {
            if (editText instanceof com.gallanex.app.store.presenter.impl.invoice.widget.SelfValidatedText) {
                ((com.gallanex.app.store.presenter.impl.invoice.widget.SelfValidatedText) editText).setBlankEnable(blankEnable);
            } else if (editText instanceof AutoSelfValidatedText) {
                ((AutoSelfValidatedText) editText).setBlankEnable(blankEnable);
            }

            InputFilter[] filters = null;
            int maxLen = 0;

            String digits = null;
            if (type == TYPE_PHONE) {
                maxLen = 15;
                digits = "0123456789";
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (type == TYPE_BANK_CARD) {
                maxLen = 31;
                digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (type == TYPE_ID_CARD) {
                maxLen = 21;
                digits = "0123456789Xx";
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                filters = new InputFilter[]{new EditTextViewHelper.NotSpaceFilter()};
                maxLen = 40;
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            if (maxLen > 0) {
                InputFilter.LengthFilter temp = new InputFilter.LengthFilter(maxLen);
                InputFilter[] nf;
                if (filters != null && filters.length > 0) {
                    nf = new InputFilter[filters.length + 1];
                    System.arraycopy(filters, 0, nf, 0, filters.length);
                    nf[filters.length] = temp;
                } else {
                    nf = new InputFilter[]{temp};
                }
                filters = nf;
            }
            if (filters != null) {
                editText.setFilters(filters);
            }
            // A digits key listener limits typed characters to the type's set; the default type
            // has no set.
            if (!TextUtils.isEmpty(digits)) {
                editText.setKeyListener(DigitsKeyListener.getInstance(digits));
            }
            if (isSingleLine) {
                editText.setSingleLine(true);
            } else {
                editText.setSingleLine(false);
            }

            editText.setMaxLines(3);
        }
    }

    /**
     * SafeSubscriber 的简单包装
     *
     * @param <T>
     */
    class MySubscriber<T> extends SafeSubscriber<T> {

        public MySubscriber(Subscriber<? super T> actual) {
            super(actual);
        }

        private Field fieldOfUnsubscribed;
        private SubscriptionList subscriptionList;

        /**
         * Reads Subscriber's private subscriptions list and SubscriptionList's unsubscribed field
         * by reflection, then writes value into that flag. Failures in the lookup or the write are
         * only printed.
         */
        void restoreSubscriber(boolean value) {
            if (fieldOfUnsubscribed == null || subscriptionList == null) {

                try {
                    Field fieldOfSubscriptions = Subscriber.class.getDeclaredField("subscriptions");
                    subscriptionList = (SubscriptionList) fieldOfSubscriptions.get(MySubscriber.this);
                    fieldOfUnsubscribed = SubscriptionList.class.getDeclaredField("unsubscribed");
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
            try {
                fieldOfUnsubscribed.set(subscriptionList, value);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onNext(T t) {
            super.onNext(t);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

    }
}
