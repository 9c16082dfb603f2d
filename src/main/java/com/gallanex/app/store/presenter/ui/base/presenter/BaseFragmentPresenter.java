/*
 * Builds a fragment base that hands view creation, state saving and input handling to a view
 * delegate, and tracks when the fragment is really visible to the user. onCreateView either reuses
 * a cached delegate or instantiates the class from getViewDelegateClass. onViewCreated and
 * onViewStateRestored then give that delegate a merged state bundle built by
 * getSavedInstanceState. Real visibility is derived from both the resume lifecycle and
 * setUserVisibleHint, and mIsFragmentVisible makes onRealResume, onRealPause and page tracking
 * fire once per transition. After the activity is created the user profile comes from UserManager,
 * either at once or through asynchronous requests whose handles are cancelled in onDestroyView.
 */
package com.gallanex.app.store.presenter.ui.base.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.presenter.ui.base.FragmentObserver;
import com.gallanex.app.store.presenter.ui.base.RunnableArg1;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsViewDelegate;
import com.gallanex.app.store.presenter.ui.base.delegate.ViewDelegate;
import com.gallanex.app.store.presenter.ui.base.delegate.ViewDelegateCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * base class of fragments.
 *
 */
public abstract class BaseFragmentPresenter<V extends ViewDelegate, VC extends ViewDelegateCallback> extends BaseFragment implements ViewPresenter<VC> {
    /**
     * Request keys carry the concrete class name, for example "req_user_init" followed by the
     * subclass name, and onProfileLoaded and onProfileLoadedError use them to tell an initial load
     * from a refresh.
     */
    private final String REQ_USER_INIT = "req_user_init" +  getClass().getName();
    private final String REQ_USER_REFRESH = "req_user_refresh" +  getClass().getName();

    private V mViewDelegate;
    private VC mViewCallback;
    private View mRootView;
    /**
     * Filled by destroyView when onDestroyView drops a non-cached delegate, then merged into later
     * saved-state bundles and into outState so the next delegate can restore it.
     */
    private Bundle mViewDelegateState;

    private UserProfile mUserProfile;

    /**
     * True between a real resume and a real pause; it stops duplicate onRealResume calls and gates
     * trackPageStart and trackPageEnd.
     */
    private boolean mIsFragmentVisible;
    private Set<UserManager.UserLoadedCallbackV2> mUserLoadCallbacks;

    /**
     * Reused by getSavedInstanceState, which clears and refills it on every call, so a returned
     * bundle is only valid until the next call.
     */
    Bundle mBundle = new Bundle();

    public BaseFragmentPresenter() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returning false makes onCreateView use onCreateViewSelfly, and the lifecycle methods skip
     * every delegate call guarded by this check.
     */
    protected boolean hasViewDelegate() {
        return true;
    }

    protected boolean requireLoadUser() {
        return true;
    }

    protected boolean requireRefreshInstrument() {
        return false;
    }

    protected View onCreateViewSelfly(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * When true, onDestroyView keeps mViewDelegate so the next onCreateView reattaches its
     * existing root view instead of inflating a new one; onDestroy then releases it.
     */
    public boolean cacheDelegate() {
        return false;
    }

    protected V getGlobalCacheViewDelegate() {
        return null;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        if (!hasViewDelegate()) {
            view = onCreateViewSelfly(inflater, container, savedInstanceState);
        } else {
            V delegate = null;
            // Prefers the delegate kept from the previous view, falling back to
            // getGlobalCacheViewDelegate, whose result is then stored as this fragment's delegate.
            if (cacheDelegate()) {
                delegate = mViewDelegate;
                if (delegate == null) {
                    delegate = getGlobalCacheViewDelegate();
                    if (delegate != null) {
                        mViewDelegate = delegate;
                    }
                }
            }

            if (delegate != null && delegate.getRootView() != null) {
                // A reused root view may still sit in its old container; Android rejects adding a
                // view that already has a parent, so it is detached first.
                ViewGroup parent = (ViewGroup) delegate.getRootView().getParent();
                if (parent != null) {
                    parent.removeView(delegate.getRootView());
                }
                delegate.bindView(this);
                // Passing false tells the hook that an existing delegate was rebound rather than
                // created.
                onCreateAndBindViewDelegate(false);
                view = delegate.getRootView();
            } else {
                try {
                    // Needs an accessible no-argument constructor; any failure here or in
                    // createView is logged and rethrown, so view creation aborts. The delegate is
                    // bound before createView runs.
                    mViewDelegate = getViewDelegateClass().newInstance();
                    mViewDelegate.bindView(this);
                    onCreateAndBindViewDelegate(true);
                    mViewDelegate.createView(inflater, container, getSavedInstanceState(savedInstanceState));
                    mRootView = mViewDelegate.getRootView();
                    onDelegateViewCreated();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHelper.getSystem().e("Create delegate error"  + e.getLocalizedMessage());
                    throw new RuntimeException("无法实例化: " + getViewDelegateClass(), e);
                }
                // mRootView is only assigned in this branch; the reuse branch returns the
                // delegate's root view directly.
                view = mRootView;
            }
        }

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only while resumed and only on a change: becoming visible runs onRealResume and
        // sets the flag before tracking starts, and becoming hidden ends tracking before the flag
        // clears, because trackPageStart and trackPageEnd check it.
        if (isResumed()) {
            if (isVisibleToUser && !mIsFragmentVisible) {
                onRealResume();
                mIsFragmentVisible = true;
                if (trackPage()) {
                    trackPageStart();
                }
            } else if (!isVisibleToUser && mIsFragmentVisible) {
                if (trackPage()) {
                    trackPageEnd();
                }
                onRealPause();
                mIsFragmentVisible = false;
            }
        }

        // When not resumed the flag is simply cleared, so onResume decides visibility afresh.
        if (!isVisibleToUser) {
            mIsFragmentVisible = false;
        }
    }

    protected void globalRefresh() {

    }

    protected void onRealResume() {
        // Observers are notified first. The user check then runs only when checkUserChanged is
        // enabled and a profile was initialised. It falls back to getProfileSafely and reports
        // onUserChanged(null) when neither source has a profile.
        foreach(new RunnableArg1<FragmentObserver>() {
            @Override
            public void run(FragmentObserver input) {
                input.onRealResume();
            }
        });

        // check whether the current profile differs from the initialized one
        if (checkUserChanged() && mUserProfile != null) {
            UserProfile profile = UserManager.getInstance().getProfile();
            if (profile == null) {
                profile = UserManager.getInstance().getProfileSafely();
            }
            if (profile != null) {
                if (!profile.equals(mUserProfile)) {
                    onUserChanged(profile);
                }
            } else {
                onUserChanged(null);
            }
        }
    }

    protected boolean checkUserChanged() {
        return false;
    }

    protected void onUserChanged(UserProfile currentProfile) {

    }

    protected void onRealPause() {
        foreach(new RunnableArg1<FragmentObserver>() {
            @Override
            public void run(FragmentObserver input) {
                input.onRealPause();
            }
        });
    }


    @Override
    public boolean onHomeUpClick() {
        boolean consume = false;
        final V delegate = getViewDelegate();
        // Only an AbsViewDelegate gets the first chance; super is consulted only when the delegate
        // does not consume the click. The back and touch handlers below follow the same order.
        if (delegate instanceof AbsViewDelegate) {
            consume = ((AbsViewDelegate)delegate).handleHomeUpClick();
        }
        if (!consume) {
            consume = super.onHomeUpClick();
        }
        return consume;
    }

    @Override
    public boolean interceptBackPressed() {
        boolean consume = false;
        final V delegate = getViewDelegate();
        if (delegate instanceof AbsViewDelegate) {
            consume = ((AbsViewDelegate)delegate).handleBackPressed();
        }
        if (!consume) {
            consume = super.interceptBackPressed();
        }
        return consume;
    }

    @Override
    public boolean interceptTouchEvent(MotionEvent motionEvent) {
        boolean consume = false;
        final V delegate = getViewDelegate();
        if (delegate instanceof AbsViewDelegate) {
            consume = ((AbsViewDelegate)delegate).dispatchTouchEvent(motionEvent);
        }
        if (!consume) {
            consume = super.interceptTouchEvent(motionEvent);
        }
        return consume;
    }

    @Override
    public void onResume() {
        // The flag is set before super.onResume and onRealResume runs after it; a fragment whose
        // user hint and menu visibility are both false stays not visible until
        // setUserVisibleHint(true).
        if (getUserVisibleHint() == true || isMenuVisible()) {
            if (!mIsFragmentVisible) {
                mIsFragmentVisible = true;
            }
        }
        super.onResume();
        if (getUserVisibleHint() == true || isMenuVisible()) {
            if (mIsFragmentVisible) {
                onRealResume();
            }
        }
    }


    @Override
    protected boolean trackPage() {
        return super.trackPage();
    }

    @Override
    protected void trackPageStart() {
        if (mIsFragmentVisible) {
            super.trackPageStart();
        }
    }

    @Override
    protected void trackPageEnd() {
        if (mIsFragmentVisible) {
            super.trackPageEnd();
        }
    }

    /**
     * Resumed and also shown to the user through its hint or menu visibility.
     */
    protected boolean isRealResumed() {
        return isResumed() && (getUserVisibleHint() == true || isMenuVisible());
    }

    @Override
    public void onPause() {
        // onRealPause runs before super.onPause, and the flag is cleared only afterwards.
        if (getUserVisibleHint() == true || isMenuVisible()) {
            onRealPause();
        }
        super.onPause();
        mIsFragmentVisible = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (hasViewDelegate()) {
            mViewDelegate.presentView(getSavedInstanceState(savedInstanceState));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // save view delegate state
        if (mViewDelegate != null) {
            mViewDelegate.saveInstanceState(outState);
        }
        // Applied after the live delegate's state, so keys stashed from a discarded delegate
        // overwrite equal keys.
        if (mViewDelegateState != null) {
            outState.putAll(mViewDelegateState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a cached profile, onUserInitialized runs synchronously inside this call; otherwise
        // onInitializingUser runs and an asynchronous REQ_USER_INIT request follows.
        if (requireLoadUser()) {
            UserProfile userProfileModel = UserManager.getInstance().getProfile();
            if (userProfileModel == null) {
                onInitializingUser();
                requestUserProfile(REQ_USER_INIT, false);
            } else {
                onUserInitialized(userProfileModel);
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (hasViewDelegate()) {
            mViewDelegate.restoreInstanceState(getSavedInstanceState(savedInstanceState));
        }
    }

    @Override
    public void onDestroyView() {
        if (hasViewDelegate()) {
            V viewDelegate = mViewDelegate;
            // A non-cached delegate is dropped and writes its state into a fresh
            // mViewDelegateState; a cached one is only unbound and kept for the next view.
            if (!cacheDelegate()) {
                mViewDelegate = null;
                mViewDelegateState = new Bundle();
                viewDelegate.destroyView(mViewDelegateState);
            }
            viewDelegate.unbindView();
        }

        // Cancels outstanding profile requests before observers and super see the view destroyed.
        cancelLoadUserProfile();
        foreach(new RunnableArg1<FragmentObserver>() {
            @Override
            public void run(FragmentObserver input) {
                input.onDestroyView();
            }
        });
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The delegate still exists here when it was cached; it is destroyed with the stashed
        // bundle, or an empty one.
        final V viewDelegate = mViewDelegate;
        if (viewDelegate != null) {
            mViewDelegate = null;
            viewDelegate.destroyView(mViewDelegateState == null ? new Bundle() : mViewDelegateState);
            viewDelegate.unbindView();
        }
        mViewDelegateState = null;
        foreach(new RunnableArg1<FragmentObserver>() {
            @Override
            public void run(FragmentObserver input) {
                input.onDestroy();
            }
        });
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private Bundle getSavedInstanceState(Bundle bundle) {
        Bundle saved;
        // Returns null only when both sources are null. Otherwise the given bundle is applied
        // after the stash and wins on clashes: stash {a=1} with bundle {a=2,b=3} gives {a=2,b=3}.
        if (bundle == null && mViewDelegateState == null) {
            saved = null;
        } else {
            if (mBundle != null) {
                mBundle.clear();
            } else {
                mBundle = new Bundle();
            }
            saved = mBundle;
            if (mViewDelegateState != null) {
                saved.putAll(mViewDelegateState);
            }
            if (bundle != null) {
                saved.putAll(bundle);
            }
        }
        return saved;
    }

    protected void onCreateAndBindViewDelegate(boolean createNew) {

    }

    protected void onDelegateViewCreated() {

    }

    @Override
    public VC getViewCallback() {
        // Created lazily; if createViewCallback returns null, it is asked again on every call.
        return mViewCallback != null ? mViewCallback : (mViewCallback = createViewCallback());
    }

    protected VC createViewCallback() {
        return null;
    }

    protected abstract Class<? extends V> getViewDelegateClass();


    protected V getViewDelegate() {
        return mViewDelegate;
    }


    private void onProfileLoaded(String req, UserProfile model) {
        // Results for any other key are ignored.
        if (REQ_USER_INIT.equals(req)) {
            onUserInitialized(model);
        } else if (REQ_USER_REFRESH.equals(req)) {
            onUserRefreshSucceed(model);
        }
    }
    private void onProfileLoadedError(String req, ApiException throwable) {
        // Errors reach the hooks only while a delegate exists; successes are not gated this way.
        if (getViewDelegate() != null) {
            if (REQ_USER_INIT.equals(req)) {
                onUserInitializeError(throwable);
            } else if (REQ_USER_REFRESH.equals(req)) {
                onUserRefreshError(throwable);
            }
        }
    }

    protected void onInitializingUser() {

    }

    protected void onUserInitialized(UserProfile profile) {
        // Overrides must call super, or mUserProfile stays null and onRealResume skips the
        // user-change check.
        mUserProfile = profile;
    }

    protected void onUserInitializeError(ApiException throwable) {

    }

    protected void onUserRefreshError(ApiException throwable) {
    }

    protected void onUserRefreshSucceed(UserProfile model) {

    }

    protected void loadOrRefreshUser() {
        // Both branches use the refresh key, so results go to onUserRefreshSucceed or
        // onUserRefreshError; useSafely is true only when a safe profile already exists.
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        if (profile != null) {
            requestUserProfile(REQ_USER_REFRESH, true);
        } else {
            requestUserProfile(REQ_USER_REFRESH, false);
        }
    }

    private void cancelLoadUserProfile() {
        // Cancels every outstanding handle and empties the set, so a late result is not routed
        // through a cancelled request.
        if (mUserLoadCallbacks != null && mUserLoadCallbacks.size() > 0) {
            for (UserManager.UserLoadedCallbackV2 callback : mUserLoadCallbacks) {
                callback.cancel();
            }
            mUserLoadCallbacks.clear();
        }
    }

    private void requestUserProfile(final String req, boolean useSafely) {
        // The anonymous observer captures req so each result is routed by its key, and the
        // returned handle is kept for cancelLoadUserProfile.
        UserManager.UserLoadedCallbackV2 callback = UserManager.getInstance().requestProfile(req, useSafely, new UserManager.UserProfileLoadObserver() {
            @Override
            public void onUserProfileLoaded(boolean provideSafely, UserProfile profile) {
                BaseFragmentPresenter.this.onProfileLoaded(req, profile);
            }

            @Override
            public void onUserProfileLoadedError(boolean provideSafely, ApiException throwable) {
                BaseFragmentPresenter.this.onProfileLoadedError(req, throwable);
            }
        });
        if (mUserLoadCallbacks == null) {
            mUserLoadCallbacks = new HashSet<>();
        }
        mUserLoadCallbacks.add(callback);
    }

}
