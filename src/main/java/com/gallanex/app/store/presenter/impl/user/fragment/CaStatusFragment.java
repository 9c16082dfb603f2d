/*
 * Shows the signed-in user's CA certificate status and lets them start or continue user and
 * company verification. After the activity is created, it builds a CaManager and loads a CaModel,
 * and a StateView switches between the loading, content and retry views. populateUi fills either
 * the user form or an empty form with a verify-user button, then populateActionStatus and
 * populateStatusLayout choose the action row and the status block from the company status and the
 * user's privilege. Clicks hand off to the hosting CaContainer activity and subscribe to
 * CaUpdateEvent, which either carries a new model or triggers a reload. onDestroyView cancels
 * loads, unsubscribes and drops the StateView.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.front.DashboardDelegate;
import com.gallanex.app.store.presenter.impl.user.activity.ContainerInterfaces;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.presenter.ui.base.core.CaManager;
import com.gallanex.app.store.presenter.ui.theme.ThemeManager;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.utils.ViewHelper;
import com.gallanex.app.store.utils.ViewHolder;
import com.gallanex.app.store.utils.WebViewHelper;
import com.gallanex.app.store.widget.StateView;
import com.gallanex.app.store.widget.X5WebViewHelper;
import com.gallanex.app.store.widget.state.CommonTitleAndImageLayout;

import rx.Subscription;
import rx.functions.Action1;

public class CaStatusFragment extends BaseFragment implements ContainerInterfaces.CaChild {

	/**
	 * Read only in populateActionStatus; while it is false, a verified company's action row never
	 * shows the right-hand change-company-name link.
	 */
	private boolean MAY_UPDATE_COMPANY = false;

	/**
	 * Created in onActivityCreated, replaced in reloadData, and cancelled and cleared in
	 * onDestroyView, so each fragment view has its own loads.
	 */
	private CaManager mCaManager;

	private ViewHolder mViewHolder;
	/**
	 * Created lazily by createStateViewIfNecessary and nulled in onDestroyView, so a recreated
	 * view gets a StateView wrapping its own containers.
	 */
	private StateView mStateView;

	/**
	 * Set by a successful load or by a CaUpdateEvent; populateUi dereferences it, so it must be
	 * set before populateUi runs.
	 */
	private CaModel mCaModel;
	/**
	 * Non-null means the event-bus listener is active; registerListener checks it, so repeated
	 * clicks never stack subscriptions.
	 */
	private Subscription mCaUpdateSubscription;

	@Override
	protected boolean requireUserAuthenticated() {
		return true;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		setCenterTitle("CA证书");
		// The explanation item is added only while DashboardDelegate.JUST_FIX is false; its click
		// opens a web page titled like the item and returns true to consume the click.
		if(!DashboardDelegate.JUST_FIX) {
			menu.add(0, 0, 0, "CA证书说明")
					.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							String url = "https://h5.storeapp.example/caGuidelinesMenu_M";
							Navigator.getInstance().navigateWebpageScreen(getActivity(), "CA证书说明", url);
							return true;
						}
					});
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState
	) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_ca_status, container, false);
		mViewHolder = new ViewHolder(view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here rather than in onCreate, so every new view pairs with the manager that
		// onDestroyView later cancels.
		mCaManager = new CaManager();
		loadData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(mCaManager != null) {
			// Cancels pending loads before the view is gone; callbacks that still arrive are
			// dropped by their isViewDestroyed checks.
			mCaManager.cancelAll();
			mCaManager = null;
		}
		if(mCaUpdateSubscription != null){
			mCaUpdateSubscription.unsubscribe();
			mCaUpdateSubscription = null;
		}
		mStateView = null;
	}

	/**
	 * Only the verification click handlers call this, so updates are listened for only after the
	 * user has gone off to verify.
	 */
	void registerListener(){
		if(mCaUpdateSubscription == null) {
			mCaUpdateSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.CaUpdateEvent.class)
					.subscribe(new Action1<EventHolder.CaUpdateEvent>() {
						@Override
						public void call(EventHolder.CaUpdateEvent caUpdateEvent) {
							// Events that arrive without a view are ignored, because populateUi
							// and reloadData both need the view hierarchy.
							if (!isViewDestroyed()) {
								// A model in the event is shown directly without a request; a null
								// model only signals a change, so the data is fetched again.
								if (caUpdateEvent.caModel != null) {
									mCaModel = caUpdateEvent.caModel;
									populateUi();
								} else {
									reloadData();
								}
							}
						}
					});
		}
	}

	void populateUi() {
		View root = getView();
		final View userForm = mViewHolder.getView(R.id.layout_ca_user_form);
		final View emptyForm = mViewHolder.getView(R.id.layout_ca_empty_form);
		CaModel.UserStatus userStatus = mCaModel.getUserStatus();
		final CaModel.CompanyStatus companyStatus = mCaModel.getCompanyStatus();
		// A null status or one below VERIFIED shows the empty form with the verify-user button in
		// place of the details.
		if(userStatus != null && userStatus.isAtLeast(CaModel.UserStatus.VERIFIED)) {
			userForm.setVisibility(View.VISIBLE);
			emptyForm.setVisibility(View.GONE);
			// The "-" placeholders stay when the model has no user info.
			CharSequence userName = "-";
			CharSequence idCard = "-";
			if(mCaModel.getUserInf() != null) {
				CaModel.UserBasicInf userBasicInf = mCaModel.getUserInf();
				// The text is the real name followed by a red "已实名认证" tag in parentheses, for
				// example name(tag).
				userName = StringStyleHelper.join(userBasicInf.realName, "(", StringStyleHelper
						.color(Color.RED, "已实名认证"), ")");
				// The raw idCard is not shown; UserDataHelper.getStaredIdCard supplies the
				// displayed text.
				idCard = UserDataHelper.getStaredIdCard(userBasicInf.idCard);
			}
			ViewHelper.setText(root, R.id.tv_ca_user_name, userName);
			ViewHelper.setText(root, R.id.tv_ca_id_card, idCard);
			CharSequence companyName = null;
			// From BASE_INFO_FILLED on, the company name is shown, falling back to "-" when it is
			// missing or empty; a null or earlier status shows a red "未认证" instead.
			if(companyStatus != null && companyStatus.isAtLeast(CaModel.CompanyStatus
					.BASE_INFO_FILLED)) {
				if(mCaModel.getCompanyBasicInf() != null) {
					CaModel.CompanyBasicInf companyBasicInf = mCaModel.getCompanyBasicInf();
					companyName = companyBasicInf.companyName;
				}
				if(TextUtils.isEmpty(companyName)) {
					companyName = "-";
				}
			} else {
				companyName = StringStyleHelper.color(ContextCompat.getColor(getContext(), R.color
						.red), "未认证");
			}
			ViewHelper.setText(root, R.id.tv_ca_company, companyName);
			CharSequence displayBankAccountName;
			// From ACCOUNT_FILLED on, the account name is followed by "未认证" until the status
			// reaches VERIFIED and by "已认证" after that, with the tag alone when the name is empty.
			// For example, ACCOUNT_FILLED with name "A" gives "A(未认证)", and a null or earlier
			// status gives the red tag only.
			if(companyStatus != null && companyStatus.isAtLeast(CaModel.CompanyStatus
					.ACCOUNT_FILLED)) {
				boolean accountVerified = companyStatus.isAtLeast(CaModel.CompanyStatus.VERIFIED);
				String bankAccountName = null;
				if(mCaModel.getCompanyAccountInf() != null){
					CaModel.CompanyAccountInf accountInf = mCaModel.getCompanyAccountInf();
					bankAccountName = accountInf.bankAccountName;
				}
				if(!accountVerified) {
					if(!TextUtils.isEmpty(bankAccountName)) {
						displayBankAccountName = StringStyleHelper.join(bankAccountName, "(",
								StringStyleHelper.color(Color.RED, "未认证"), ")");
					} else {
						displayBankAccountName = StringStyleHelper.color(ContextCompat.getColor
								(getContext(), R.color.red), "未认证");
					}
				} else {
					if(!TextUtils.isEmpty(bankAccountName)) {
						displayBankAccountName = StringStyleHelper.join(bankAccountName, "(",
								StringStyleHelper.color(Color.RED, "已认证"), ")");
					} else {
						displayBankAccountName = StringStyleHelper.color(ContextCompat.getColor
								(getContext(), R.color.red), "已认证");
					}
				}
			} else {
				displayBankAccountName = StringStyleHelper.color(ContextCompat.getColor
						(getContext(), R.color.red), "未认证");
			}
			ViewHelper.setText(root, R.id.tv_ca_company_account, displayBankAccountName);
			// The action row is filled before the status layout. Only the action row calls showCaExp
			// when the company is verified, so the page shows once.
			populateActionStatus(mCaModel, companyStatus);
			// Must run after populateActionStatus, because both read the same privilege and status
			// to decide which parts are visible.
			populateStatusLayout(companyStatus);
		} else {
			userForm.setVisibility(View.GONE);
			emptyForm.setVisibility(View.VISIBLE);
			// Starts user verification through the host activity, then subscribes for
			// CaUpdateEvent so the result refreshes this screen.
			mViewHolder.setOnClickListener(R.id.btn_ca_action_verify_user, new View.OnClickListener
					() {
				@Override
				public void onClick(View view) {
					CaStatusFragment.this.toVerifyUser();
					registerListener();
				}
			});
		}
	}

	void toVerifyUser() {
		// Does nothing when the host activity is not a CaContainer.
		if(getActivity() instanceof ContainerInterfaces.CaContainer){
			ContainerInterfaces.CaContainer caInterface = (ContainerInterfaces.CaContainer)
					getActivity();
			caInterface.onStartVerifyUserClick(this);
		}
	}

	void loadData() {
		// The loading view replaces the content until a callback chooses content or retry.
		showLoadingView();
		if(mCaManager != null) { }
		mCaManager.loadCaModel(new UseCaseHandlerWrapper.DataLoadCallback<Helper
				.DefaultRequestValues, Helper.DataResponseValue<CaModel>>() {
			@Override
			public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper
					.LoadActonMark action, Object extra, Helper.DataResponseValue<CaModel> data) {
				if(!isViewDestroyed()) {
					mCaModel = data.getData();
					// When CaVerifyFragment.test is set, the loaded statuses are replaced by
					// CaVerifyFragment's TEST_USERSTATUS and TEST_COMPANYSTATUS before display.
					if(CaVerifyFragment.test){
						mCaModel.setUserStatus(CaVerifyFragment.TEST_USERSTATUS);
						mCaModel.setCompanyStatus(CaVerifyFragment.TEST_COMPANYSTATUS);
					}
					showDataView();
					populateUi();
				}
			}

			@Override
			public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper
					.LoadActonMark action, Object extra, ApiException e) {
				if(!isViewDestroyed()) {
					// The retry view's click calls loadData again, through the listener set in
					// createStateViewIfNecessary.
					showRetryView();
				}
			}
		});
	}

	/**
	 * Cancels outstanding loads and starts a fresh manager, so an older response cannot overwrite
	 * the newer model. Unlike loadData, it does not show the loading view, and a failed reload
	 * leaves the current content as it is.
	 */
	void reloadData(){
		if(mCaManager != null){
			mCaManager.cancelAll();
		}
		mCaManager = new CaManager();
		mCaManager.loadCaModel(new UseCaseHandlerWrapper.DataLoadCallback<Helper
				.DefaultRequestValues, Helper.DataResponseValue<CaModel>>() {
			@Override
			public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper
					.LoadActonMark action, Object extra, Helper.DataResponseValue<CaModel> data) {
				if(!isViewDestroyed()) {
					mCaModel = data.getData();
					if(CaVerifyFragment.test){
						mCaModel.setUserStatus(CaVerifyFragment.TEST_USERSTATUS);
						mCaModel.setCompanyStatus(CaVerifyFragment.TEST_COMPANYSTATUS);
					}
					showDataView();
					populateUi();
				}
			}

			@Override
			public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper
					.LoadActonMark action, Object extra, ApiException e) {
				if(isViewDestroyed()) {
				}
			}
		});
	}

	/**
	 * getView() is null before onCreateView returns and after onDestroyView, so async callbacks
	 * use this to avoid touching a gone view.
	 */
	private boolean isViewDestroyed() {
		return getView() == null;
	}

	/**
	 * All three view switches go through createStateViewIfNecessary, so any of them can be the
	 * first call on a new view.
	 */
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
	 * The StateView is created once per fragment view and reused. It wraps the content container so
	 * that content, loading and retry can be swapped.
	 */
	private void createStateViewIfNecessary() {
		if(mStateView == null) {
			ViewGroup stateViewParent = (ViewGroup) mViewHolder.getView(R.id
					.layout_ca_content_parent);
			ViewGroup contentViewContainer = (ViewGroup) mViewHolder.getView(R.id.layout_ca_content);
			// The StateView is injected into the parent layout; the retry listener reloads the
			// data with the loading view shown.
			mStateView = StateView.inject(stateViewParent);
			mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
				@Override
				public void onRetryClick() {
					loadData();
				}
			});
			// The StateView's view at index 1 is cast to CommonTitleAndImageLayout and its
			// subtitle is hidden; the cast fails if that index holds another type.
			CommonTitleAndImageLayout commonTitleAndImageLayout = (CommonTitleAndImageLayout)
					mStateView.getView(1);
			commonTitleAndImageLayout.setElementViewVisibility(CommonTitleAndImageLayout.TYPE_SUBTITLE, false);
			// Registering the content container lets showContent, showLoading and showRetry toggle
			// it against the state views.
			mStateView.setContentView(contentViewContainer);
		}
	}

	/**
	 * The left label comes from the first matching check, walking the statuses in order. A null
	 * status, or one isFarFrom BASE_INFO_FILLED, gives "企业认证"; one isFarFrom ACCOUNT_FILLED gives
	 * "对公账户认证"; one isFarFrom VERIFIED gives "回填金额"; VERIFIED or later gives the company name with
	 * "企业CA证书".
	 */
	void populateActionStatus(CaModel caModel, final CaModel.CompanyStatus companyStatus) {
		ViewGroup actionLayout = (ViewGroup) mViewHolder.getView(R.id.layout_ca_actions);
		TextView actionLeftView = (TextView) mViewHolder.getView(actionLayout, R.id
				.tv_ca_action_left);
		TextView actionRightView = (TextView) mViewHolder.getView(actionLayout, R.id
				.tv_ca_action_right);
		ImageView actionImageView = (ImageView) mViewHolder.getView(actionLayout, R.id
				.iv_ca_action_arrow_img);
		if(companyStatus == null || companyStatus.isFarFrom(CaModel.CompanyStatus
				.BASE_INFO_FILLED)) {
			actionLeftView.setText("企业认证");
		} else if(companyStatus.isFarFrom(CaModel.CompanyStatus.ACCOUNT_FILLED)) {
			actionLeftView.setText("对公账户认证");
		} else if(companyStatus.isFarFrom(CaModel.CompanyStatus.VERIFIED)) {
			actionLeftView.setText("回填金额");
		} else if(companyStatus.isAtLeast(CaModel.CompanyStatus.VERIFIED)) {
			CaModel.CompanyBasicInf companyBasicInf = caModel.getCompanyBasicInf();
			actionLeftView.setText(String.format("%s企业CA证书", companyBasicInf != null ? companyBasicInf.companyName : "-"));
		}

		// Four cases. With the privilege and no verified company, the row is clickable with an
		// arrow. With the privilege and a verified company, the row is static and the web page is
		// added. Without the privilege, a verified company gets a static row plus the web page,
		// and otherwise the row is hidden.
		boolean hasPriToVerifyCompany = UserDataHelper.hasPriToVerifyCompany();
		boolean companyVerified = companyStatus != null && companyStatus.isAtLeast(CaModel.CompanyStatus.VERIFIED);
		if(hasPriToVerifyCompany) {
			if(!companyVerified) {
				actionLayout.setVisibility(View.VISIBLE);
				actionLeftView.setVisibility(View.VISIBLE);
				actionRightView.setVisibility(View.GONE);
				actionImageView.setVisibility(View.VISIBLE);
				actionLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(getActivity() instanceof ContainerInterfaces.CaContainer) {
							ContainerInterfaces.CaContainer caInterface = (ContainerInterfaces.CaContainer)
									getActivity();
							// Passes the companyStatus captured when the row was filled, not a
							// value re-read at click time.
							caInterface.onStartVerifyUserAndCompanyFromDefaultClick
									(CaStatusFragment.this, companyStatus);
							registerListener();
						}
					}
				});
			} else {
				actionLayout.setVisibility(View.VISIBLE);
				actionLeftView.setVisibility(View.VISIBLE);
				actionImageView.setVisibility(View.GONE);
				if(MAY_UPDATE_COMPANY) {
					actionRightView.setVisibility(View.VISIBLE);
					actionRightView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(getActivity() instanceof ContainerInterfaces.CaContainer) {
								ContainerInterfaces.CaContainer caInterface = (ContainerInterfaces.CaContainer)
										getActivity();
								caInterface.onStartReVerifyUserAndCompanyClick(CaStatusFragment.this);
								registerListener();
							}
						}
					});
				} else {
					actionRightView.setVisibility(View.GONE);
				}
				// The label is set even when the right view is hidden, so it is ready if
				// MAY_UPDATE_COMPANY is true.
				actionRightView.setText("更改企业名称");
				showCaExp();
			}
		} else {
			if(companyVerified) {
				actionLayout.setVisibility(View.VISIBLE);
				actionLeftView.setVisibility(View.VISIBLE);
				actionRightView.setVisibility(View.GONE);
				actionImageView.setVisibility(View.GONE);
				showCaExp();
			} else {
				actionLayout.setVisibility(View.GONE);
			}
		}
	}

	void populateStatusLayout(CaModel.CompanyStatus companyStatus) {
		// Both privilege branches below resolve the same way: the status block is visible exactly
		// when the company is not verified.
		boolean companyVerified = companyStatus != null && companyStatus.isAtLeast(CaModel.CompanyStatus.VERIFIED);
		boolean hasPriToVerifyCompany = UserDataHelper.hasPriToVerifyCompany();
		View statusLayout = mViewHolder.getView(R.id.layout_ca_status);
		if(hasPriToVerifyCompany){
			if(!companyVerified){
				statusLayout.setVisibility(View.VISIBLE);
			}else {
				statusLayout.setVisibility(View.GONE);
			}
		}else {
			if(companyVerified){
				statusLayout.setVisibility(View.GONE);
			}else {
				statusLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The web view is inflated and appended to the form only once per fragment view. The fragment
	 * view must still exist, because getView() is not null-checked.
	 */
	void showCaExp(){
		// The refresh view's id marks a web page already added, so repeated populateUi calls never
		// append a second one.
		ViewGroup formLayout = (ViewGroup) getView().findViewById(R.id.layout_ca_user_form);
		if(formLayout.findViewById(R.id.common_web_view_refresh_view) != null) {
			return;
		}
		addWebView(getActivity(), formLayout);
	}

	private void addWebView(Activity activity, ViewGroup parent){
		// Inflated with attachToRoot false and added to the form only at the end, after the web
		// view is set up and has started loading.
		View container = LayoutInflater.from(activity).inflate(R.layout.common_webview, parent,
				false);
		SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) container.findViewById(R.id
				.common_web_view_refresh_view);
		// Pull-to-refresh is disabled, so swipe gestures inside the form never reload the page.
		swipeRefreshLayout.setEnabled(false);
		WebView webView = (WebView) container.findViewById(R.id.common_web_view);
		ProgressBar progressBar = (ProgressBar) container.findViewById(R.id
				.common_web_view_progress_bar);
		setupWebView(activity, webView, progressBar);
		String url;
		int nightMode = ThemeManager.getInstance(activity).getApplyableNightMode();
		// 2: night mode is on
		boolean isDarkTheme = nightMode == 2;
		if(isDarkTheme) {
		}
		url = "https://h5.storeapp.example/caResult_M";
		webView.loadUrl(url);
		// The page is appended as the last child of the user form, below the certificate details.
		parent.addView(container);
	}

	/**
	 * The night-mode background applies to any web view, but WebViewHelperExt setup and its
	 * listener run only when X5WebViewHelper.shouldUseX5() returns false. Each listener callback
	 * is empty, so page, error and download events are ignored.
	 */
	private void setupWebView(Activity activity, WebView webView, ProgressBar progressBar){
		int nightMode = ThemeManager.getInstance(activity).getApplyableNightMode();
		// 2: night mode is on
		boolean isDarkTheme = nightMode == 2;
		if(isDarkTheme){
			int color = ContextCompat.getColor(activity, R.color.colorBackgroundCommon);
			ViewCompat.setBackground(webView, new ColorDrawable(color));
		}
		if(!X5WebViewHelper.shouldUseX5()) {
			WebViewHelperExt webViewHelper = new WebViewHelperExt(webView, progressBar);
			webViewHelper.setupWebView();
			webViewHelper.setListener(new WebViewHelper.Listener() {
				@Override
				public void onPageStarted(String url, Bitmap favicon) {

				}

				@Override
				public void onPageFinished(String url) {

				}

				@Override
				public void onPageError(int errorCode, String description, String failingUrl) {

				}

				@Override
				public void onDownloadRequested(
						String url,
						String suggestedFilename,
						String mimeType,
						long contentLength,
						String contentDisposition,
						String userAgent
				) {

				}

				@Override
				public void onExternalPageRequest(String url) {

				}
			});
		}
	}

	/**
	 * Adds no behaviour to WebViewHelper; it only forwards its constructor arguments.
	 */
	protected class WebViewHelperExt extends WebViewHelper{

		public WebViewHelperExt(WebView webView, ProgressBar progressBar) {
			super(webView, progressBar);
		}
	}
}
