/*
 * Holds app-wide helpers behind one lazily created, synchronized singleton. It runs work on
 * AsyncTask's shared pool and hands results back on the main looper. It ends a signed-in session
 * by removing the user profile and only then stopping REST, websocket, helper and repository
 * services. It gates screens on the profile's tourist, audit and position state, and checks for
 * updates through a use-case wrapper built from ApplicationModule's executor, UI thread and
 * FIXED_ENV repo. It also caches one device location and wraps a runtime permission request.
 */
package com.gallanex.app.store.presenter.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.os.CancellationSignal;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.websocket.business.WebSocketManager;
import com.gallanex.app.store.data.websocket.business.token.SocketTokenProvider;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.app.AppUpdateModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.MainRepo;
import com.gallanex.app.store.domain.usecase.app.AppUpdateUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.data.helper.FutureWsHelper;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;
import com.gallanex.app.store.presenter.data.helper.OnlineMessageHelper;
import com.gallanex.app.store.presenter.receiver.PushManager;
import com.gallanex.app.store.presenter.ui.base.BaseActivity;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ToastUtil;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import pub.devrel.easypermissions.EasyPermissions;

import rx.functions.Action1;

public class AppManager {
	/**
	 * Created on the first getInstance call and never reset, so mLocation survives logout and
	 * exit.
	 */
	private static AppManager sAppManager;
	/**
	 * First non-null location obtained by tryGetLocation; nothing in this class replaces it
	 * afterwards.
	 */
	private Location mLocation;
	private AppManager(){

	}

	/**
	 * synchronized stops two threads that race on the first call from each creating their own
	 * instance.
	 */
	public static synchronized AppManager getInstance() {

		if (sAppManager == null) {
			sAppManager = new AppManager();
		}

		return sAppManager;
	}

	/**
	 * Posting to a Handler on the main looper makes onFinished run on the UI thread, whichever
	 * thread finished the work. callback must be non-null here, which every executeTask variant
	 * checks before calling.
	 */
	void notifyCallback(final RunnableCallback callback,final Object result) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFinished(result);
			}
		});
	}

	/**
	 * Runs runnable on AsyncTask's shared pool, then reports null to callback on the main thread.
	 * If runnable throws, the callback line is never reached. callback may be null.
	 */
	public void executeTask(final Runnable runnable, final RunnableCallback callback) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				runnable.run();
				if(callback!=null){
					notifyCallback(callback,null);
				}
			}

		};
		AsyncTask.execute(task);
	}

	/**
	 * Works like the Runnable variant but passes the value returned by callable to callback. Any
	 * exception from call() is printed and the callback is skipped, so a failed call produces no
	 * callback at all.
	 */
	public <T> void executeTask(final Callable<T> callable, final RunnableCallback callback) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					T v = callable.call();
					if(callback!=null){
						notifyCallback(callback,v);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		AsyncTask.execute(task);
	}

	public <T> void executeTask(final FutureTask<T> runnable, final RunnableCallback callback) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// Running the FutureTask inline on the worker thread completes it, so the get()
				// that follows returns at once instead of waiting.
				runnable.run();
				try {
					// If the task's body threw, get() throws ExecutionException, which is printed
					// and leaves callback uncalled.
					T v = runnable.get();
					if(callback!=null){
						notifyCallback(callback,v);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}

		};
		AsyncTask.execute(task);
	}

	/**
	 * Fire-and-forget form with no completion callback.
	 */
	public void executeTask(final Runnable runnable) {
		AsyncTask.execute(runnable);
	}


	public void logout(Context context){
		logout(context, false);
	}

	/**
	 * The user is removed first; the authenticator screen opens only once that removal completes.
	 */
	public void logout(Context context, boolean clearTaskWhenAuth){
		finishAll(context, true, clearTaskWhenAuth);
	}

	/**
	 * Uses the context stored by ApplicationModule.init, stops every service and finishes all
	 * activities, then kills this process, so it has to be the last step of a shutdown.
	 */
	public void kill() {
		final Context context = ApplicationModule.getContext();
		AppManager.getInstance().exit(context);
		Process.killProcess(Process.myPid());
	}

	/**
	 * Stops services and clears the activity stack without calling UserManager.removeUser, unlike
	 * the logout paths.
	 */
	public void exit(Context context) {
		stopAllServices(context);
		BaseActivity.clearAllActivities();
	}

	public void forceAuthenticate(final Activity context) {
		context.getApplicationContext();
		UserManager.getInstance().getProfileSafely();
		finishAll(context, true, false);
	}

	/**
	 * Each step after removeUser waits for the removal observer, so services stop and navigation
	 * happens only once the profile is gone. Push unbinding comes last.
	 */
	private void finishAll(final Context context, final boolean navigateAuth,final boolean clearTask){
		UserManager.getInstance().removeUser(new UserManager.UserProfileRemoveObserver() {
			@Override
			public void onUserProfileRemoved() {
				Context applicationContext = context.getApplicationContext();

				stopAllServices(applicationContext);

				if(navigateAuth){
					// Uses the caller's own context rather than the application context, so
					// navigation starts from that screen.
					Navigator.getInstance().navigateAuthenticatorScreenDefault(context, true);
				}
				PushManager.getInstance(context).unbindUser();
			}
		});
	}

	/**
	 * Removes the current user, then stops all services and unbinds the user from push.
	 * @param context
	 */
	public void clearUserAndStopServices(final Context context){
		// Same removal flow as finishAll with navigateAuth false, so no screen change follows.
		UserManager.getInstance().removeUser(new UserManager.UserProfileRemoveObserver() {
			@Override
			public void onUserProfileRemoved() {
				Context applicationContext = context.getApplicationContext();

				stopAllServices(applicationContext);
				PushManager.getInstance(context).unbindUser();
			}
		});
	}

	/**
	 * Shared teardown used by exit, finishAll and clearUserAndStopServices. The sticky events are
	 * dropped before the REST layer, the helpers, the websocket and the UserManager are shut down.
	 */
	public void stopAllServices(Context context) {
		EventBusFactory.getEventBus().removeAllStickyEvents();
		// 停止接口发送
		RestConstants.uninitialize();
		FutureWsHelper.getInstance(context).stop();
		OnlineMessageHelper.getInstance(context).stop();
		// 关闭socket
		WebSocketManager.uninitialize();
		SocketTokenProvider.uninitialize();
		// 退出
		UserManager.getInstance().uninitialize();
		// Closes every cached repo and shuts down the job executor, so later getRepo or
		// provideThreadExecutor calls build fresh instances. The stored context stays.
		ApplicationModule.clear();
		// clear data
		FuturesDataHelper.getInstance().clearUserFavInstruments();
		FuturesDataHelper.getInstance().clearUserAlertFavInstruments();
	}

	//判断当前的登录用户是否是com.company管理员.
	public boolean checkAdminAndAuthenticateIfNecessary(Activity context, boolean navigateAuth){
		// Returns true only for an audited user with a company whose position is ADMIN or
		// SUPER_ADMIN. Tourists optionally go to the authenticator screen, unaudited users get the
		// audit dialog and other positions get a no-permission toast; each of those cases returns
		// false.
		boolean res = false;
		UserProfile profile = UserManager.getInstance().getProfileSafely();
		if(profile.isTourist()) {
			if(navigateAuth){
				Navigator.getInstance().navigateAuthenticatorScreen(context);
			}
		}else if(!profile.isUserAudited() || profile.getCompany() == null){
			showUserUnauthenticatedDialog(context,profile);
		}else{
			if(profile.getUserPosition() == UserProfile.UserPosition.ADMIN||
					profile.getUserPosition() == UserProfile.UserPosition.SUPER_ADMIN){
				res = true;
			}else{
				ToastUtil.showNormalToast(context, "您无权限操作");
			}
		}

		return res;
	}

	/**
	 * Like the admin check, but any position passes: the result is true once the profile is not a
	 * tourist, is audited and has a company.
	 */
	public boolean checkUserAuditedAndAuthenticateIfNecessary(Activity context, boolean navigateAuth){
		boolean res = false;
		UserProfile profile = UserManager.getInstance().getProfileSafely();
		if(profile.isTourist()) {
			if(navigateAuth){
				Navigator.getInstance().navigateAuthenticatorScreen(context);
			}
		}else if(!profile.isUserAudited() || profile.getCompany() == null){
			showUserUnauthenticatedDialog(context, profile);
		}else{
			res = true;
		}

		return res;
	}


	/**
	 * Only NOT_AUDIT, AUDIT_DENIED and AUDITING show anything; any other status leaves the switch
	 * with no dialog. The first two open the company authenticator screen when the user confirms.
	 * AUDITING shows an acknowledge-only dialog whose result is ignored.
	 */
	private void showUserUnauthenticatedDialog(final Activity context, UserProfile profile){
		switch (profile.getUserStatus()){
			case NOT_AUDIT:
			case AUDIT_DENIED:{
				StyleHelper.showConfirmDialog(context,"温馨提示",
						"您的身份还未认证，不能进行此操作。是否前往认证?")
						.subscribe(new Action1<Boolean>() {
							@Override
							public void call(Boolean ok) {
								if(ok){
									Navigator.getInstance().navigateCompanyAuthenticatorScreen(context);
								}
							}
						});
			}
			break;
			case AUDITING:
				StyleHelper.showCommonDialog(context,"温馨提示",
						"您的身份认证还在审核中，不能进行此操作。请耐心等待审核。",
						null,"确定",0)
						.subscribe(new Action1<Boolean>() {
							@Override
							public void call(Boolean aBoolean) {

							}
						});
				break;
		}
	}



	/**
	 * Unlike the other checks, a null profile triggers a profile request that this method waits
	 * for; a failed load returns false without any navigation.
	 */
	public boolean checkLoginAndAuthenticateIfNecessary(Activity context, boolean navigateAuth){
		boolean res = true;
		UserProfile profile = UserManager.getInstance().getProfileSafely();
		if(profile == null){
			// The ConditionVariable starts closed and either observer method opens it; loaded[0]
			// stays null on error. The one-element array exists because the anonymous observer can
			// only capture final locals.
			final ConditionVariable cv = new ConditionVariable();
			// holds the profile delivered by the load callback
			final UserProfile[] loaded = new UserProfile[1];
			UserManager.getInstance().requestProfile(false, new UserManager.UserProfileLoadObserver() {
				@Override
				public void onUserProfileLoaded(boolean viaNet,UserProfile profile) {
					loaded[0] = profile;
					cv.open();
				}

				@Override
				public void onUserProfileLoadedError(boolean viaNet,ApiException e) {
					cv.open();
				}
			});
			// Blocks with no timeout until an observer opens cv. The observer must therefore run
			// either before requestProfile returns or on a thread other than this one.
			cv.block();
			profile = loaded[0];
			if(profile == null){
				res = false;
			}else{
				res = checkAndLoginIfNecessaryInternal(profile, context, navigateAuth);
			}
		}else{
			res = checkAndLoginIfNecessaryInternal(profile, context, navigateAuth);
		}

		return res;
	}

	/**
	 * Tourists get false and, when navigateAuth is set, the authenticator screen; every other
	 * profile gets true.
	 */
	private boolean checkAndLoginIfNecessaryInternal(UserProfile profile,Activity context, boolean navigateAuth) {
		boolean res;
		if(profile.isTourist()) {
			if(navigateAuth){
				Navigator.getInstance().navigateAuthenticatorScreen(context);
			}
			res = false;
		}else{
			res = true;
		}
		return res;
	}

	/**
	 * checkForUpdate calls at most one of these per request, and none when the listener is null or
	 * the signal was already canceled.
	 */
	public static interface OnUpdateListener {
		void onUpdateReady(AppUpdateModel appUpdateModel);

		void onUpdateUnnecessary(AppUpdateModel appUpdateModel);

		void onUpdateRequestFailed(ApiException e);
	}

	/**
	 * Worked example: installed 12, server 13 gives true; 13 and 13 gives false. Only the version
	 * code is compared.
	 */
	private static boolean isVersionUpdatable(AppUpdateModel appUpdateModel,Context context){
		PackageInfo packageInfo = AppHelper.getPackageInfo(context);
		int currentCode = packageInfo.versionCode;
		return currentCode < appUpdateModel.getVersionCode();
	}

	/**
	 * Bound to either an Activity or a Fragment, depending on which constructor was used. Each
	 * callback first resolves a live Activity through getValidContext and does nothing if there is
	 * none.
	 */
	public static class DefaultOnUpdateListener implements AppManager.OnUpdateListener{
		private Fragment mFragment;
		private Activity mActivity;

		public DefaultOnUpdateListener(Activity activity){
			this.mActivity = activity;
		}

		public DefaultOnUpdateListener(Fragment fragment){
			this.mFragment = fragment;
		}

		@Override
		public void onUpdateReady(final AppUpdateModel appUpdateModel) {
			// Posting to the main looper builds the dialog on the UI thread even when this
			// callback arrives on another thread. Confirming leads to doUpdate, refusing leads to
			// onUserRefuseUpdate.
			final Activity activity = getValidContext();
			if(activity != null){
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						StyleHelper.showConfirmDialog(activity,"温馨提示",
								String.format("发现新版本: %s，是否需要更新？更新请点击确定", appUpdateModel.getVersionName()),
								false).subscribe(new Action1<Boolean>() {
							@Override
							public void call(Boolean ok) {
								if(ok){
									doUpdate(appUpdateModel);
								}else{
									onUserRefuseUpdate(appUpdateModel);
								}

							}
						});

					}
				});


			}
		}

		/**
		 * 执行更新操作
		 * @param appUpdateModel
		 */
		protected void doUpdate(final AppUpdateModel appUpdateModel) {
			// Hands the download URL to whatever app handles ACTION_VIEW, in a new task.
			final Activity activity = getValidContext();
			if(activity != null) {
				try {
					String url = appUpdateModel.getUrl();
					if(!url.startsWith("http")){
						url = "http://" + url;
					}
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					StyleHelper.showToast(activity,"无法打开下载链接");
				}
			}
		}

		@Override
		public void onUpdateUnnecessary(AppUpdateModel appUpdateModel) {
			final Activity activity = getValidContext();
			if(activity != null){
				StyleHelper.showToast(activity,"已是最新版本");
			}

		}

		@Override
		public void onUpdateRequestFailed(ApiException e) {
			final Activity activity = getValidContext();
			if(activity != null) {
				StyleHelper.showToast(activity,"请求失败: "+e.getDisplayMessage());
			}
		}

		/**
		 * Called when the user declines the update dialog. It does nothing here, so subclasses
		 * override it to react.
		 */
		protected void onUserRefuseUpdate(AppUpdateModel appUpdateModel) {

		}

		/**
		 * The Fragment wins when set: its Activity is returned only while the fragment is added
		 * and not detached. An Activity is rejected once it is finishing, and on API 17 and up
		 * also once destroyed, since isDestroyed only exists from API 17. Returns null when
		 * neither holds.
		 */
		@Nullable
		protected Activity getValidContext() {
			Activity context = null;
			if(mFragment != null){
				if(mFragment.isAdded() && !mFragment.isDetached()){
					context = mFragment.getActivity();
				}
			}else if(mActivity != null){
				context = mActivity;
				if(context.isFinishing()){
					context = null;
				}else if(Build.VERSION.SDK_INT >= 17){
					if(context.isDestroyed()){
						context = null;
					}
				}
			}
			return context;
		}
	}

	/**
	 * Builds a one-off use-case wrapper on the shared executor, the UI post-execution thread and
	 * the FIXED_ENV repo, then routes the result to listener. A signal that is already canceled
	 * returns before any request or callback. Canceling later calls unbind(true) on the wrapper.
	 */
	public void checkForUpdate(final OnUpdateListener listener, CancellationSignal cancelSignal){
		final AppUpdateUseCaseHandlerWrapper wrapper = new AppUpdateUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
				ApplicationModule.providePostExecutionThread(),
				(MainRepo)ApplicationModule.getRepo(ApplicationModule.RepoType.FIXED_ENV));
		if(cancelSignal != null){
			if(cancelSignal.isCanceled()){
				return;
			}
			cancelSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
				@Override
				public void onCancel() {
					if(wrapper != null){
						wrapper.unbind(true);
					}
				}
			});
		}
		AppUpdateUseCaseHandlerWrapper.RequestValues requestValues = new AppUpdateUseCaseHandlerWrapper.RequestValues();
		wrapper.execute(requestValues,
				UseCaseHandlerWrapper.LoadActonMark.LOAD,
				null,new UseCaseHandlerWrapper.DataLoadCallback<AppUpdateUseCaseHandlerWrapper.RequestValues, AppUpdateUseCaseHandlerWrapper.ResponseValue>(){
					@Override
					public void onLoadSucceed(AppUpdateUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, AppUpdateUseCaseHandlerWrapper.ResponseValue data) {
						// A success with no model is reported as a failure with code 1001.
						// Otherwise isVersionUpdatable, checked against the installed package,
						// picks onUpdateReady or onUpdateUnnecessary.
						if(data.getModel() != null){
							Context context = ApplicationModule.getContext();
							if(isVersionUpdatable(data.getModel(),context)){
								if(listener != null){
									listener.onUpdateReady(data.getModel());
								}
							}else{
								if(listener != null){
									listener.onUpdateUnnecessary(data.getModel());
								}
							}
						}else{
							if(listener != null){
								listener.onUpdateRequestFailed(new ApiException(1001,"无法获取版本信息"));
							}
						}
					}

					@Override
					public void onLoadFailed(AppUpdateUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
						if(listener != null){
							listener.onUpdateRequestFailed(e);
						}
					}
				});
	}


	/**
	 * Returns whatever tryGetLocation cached, or null if no attempt has succeeded yet.
	 */
	public Location getLocationOrNull(){
		return mLocation;
	}

	/**
	 * Queries DeviceHelper only while nothing is cached. After the first non-null fix it returns
	 * true without asking again, so the location is not refreshed.
	 */
	public boolean tryGetLocation(Context context) {
		boolean success = true;
		if(mLocation == null){
			mLocation = DeviceHelper.getLocation(context.getApplicationContext());
			if(mLocation == null){
				success = false;
			}
		}
		return success;
	}

	/**
	 * Removes every fragment the support manager lists in one transaction. A context that is not a
	 * FragmentActivity, or a null list, leaves everything as it is.
	 */
	public void clearFragmentManagerInsideFragments(Activity context){
		if(context instanceof FragmentActivity){
			FragmentManager manager = ((FragmentActivity)context).getSupportFragmentManager();
			List<Fragment> fragments = manager.getFragments();
			if(fragments != null){
				FragmentTransaction transaction = manager.beginTransaction();
				for(Fragment fragment : fragments){
					transaction.remove(fragment);
				}
				// Commits synchronously and tolerates already-saved state, so it does not throw
				// when called after onSaveInstanceState.
				transaction.commitNowAllowingStateLoss();
			}
		}
	}

	/**
	 * result is null for the Runnable executeTask and the computed value for the Callable and
	 * FutureTask variants; it is always delivered on the main thread.
	 */
	public static interface RunnableCallback{
		public void onFinished(Object result);
	}

	/**
	 * Covers coarse location, fine location and external storage writing. Results come back
	 * through handlerOnRequestPermissionsResult, which lets EasyPermissions dispatch to the
	 * granted and denied callbacks on this instance.
	 */
	static class PermissionCallbacksImpl implements EasyPermissions.PermissionCallbacks {
		/**
		 * Request code shared by the request and the denied handler, so only results of that
		 * request pass the check in onPermissionsDenied.
		 */
		static final int REQ_NECESSARY_PERMISSION = 100;
		@Override
		public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

		}

		@Override
		public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
			if(REQ_NECESSARY_PERMISSION == requestCode){
				if(perms.size() > 0){

				}
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		}
		/**
		 * 处理结果
		 * @param requestCode
		 * @param permissions
		 * @param grantResults
		 */
		public void handlerOnRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
			// 结果回调
			EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
		}

		public boolean checkNecessaryPermissions(Context context){
			return EasyPermissions.hasPermissions(context,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		/**
		 * Asks only when at least one of the three permissions is missing. The list repeats the
		 * one in checkNecessaryPermissions, so both must change together.
		 */
		public void checkAndRequestNecessaryPermissions(Activity context){
			if (!checkNecessaryPermissions(context)) {
				// 请求权限
				EasyPermissions.requestPermissions(context, "申请必要权限",
						REQ_NECESSARY_PERMISSION,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		}
	}

}
