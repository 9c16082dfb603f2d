/*
 * Sets up screens from an arguments bundle, guards them behind admin, audit or login checks, and
 * reports page start and end to a statistics interface. onCreate reads the page name, the tracking
 * flag and an optional Messenger, then runs the guards; a failed guard finishes the host activity
 * or this fragment. onResume and onPause report the page using the stored name, or else the centre
 * title set by the title helpers. setUserVisibleHint keeps a child hidden while its parent is
 * hidden and marks it as waiting, so the parent can show it later. Back and touch events go first
 * to overridable intercept hooks, then to FragmentKeyEventDispatcher.
 */
package com.gallanex.app.store.presenter.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.utils.FragmentKeyEventDispatcher;
import com.gallanex.app.store.wxapi.StaticsHelper;

import java.util.List;

public class BaseFragment extends ObserveSupportFragment
        implements NavigatorInterface.BackHandledFragment, NavigatorInterface.TouchEventHandler,
        NavigatorInterface.FragmentActionModeCallback {
    private static final String TAG = "BaseFragment";

    /**
     * The key is built from the simple class name, so it reads "BaseFragment_name"; the other keys
     * follow the same pattern.
     */
    public static final String KEY_BASE_NAME = BaseFragment.class.getSimpleName() + "_name";

    public static final String KEY_TRACK_PAGE = BaseFragment.class.getSimpleName() + "_track";
    public static final String KEY_LAST_MESSENGER = BaseFragment.class.getSimpleName() + "_messenger";
    /**
     * Global switch shared by every instance; lifecycle logs also need mLogLifeCycle, and
     * options-menu logs need mLogOptions.
     */
    public static boolean DEBUG = false;
    protected boolean mLogLifeCycle = false;
    protected boolean mLogOptions = false;

    /**
     * composeLogMessage replaces a null or empty prefix with a single space the first time it
     * runs.
     */
    protected String mUniqueLogPrefix;
    /**
     * Holds the hint last requested by callers, even when the hint passed to super was forced to
     * false; onViewCreated puts it back after a restore.
     */
    private boolean mIsVisibleToUser;

    protected String mName;
    /**
     * A Boolean so that null means not given in the arguments, which trackPage treats as true.
     */
    protected Boolean mToTrackPage;

    /**
     * Set only when the arguments carry a messenger.
     */
    protected Messenger mLastMessenger;


    public static void writeArgs(Bundle bundle, String name) {
        bundle.putString(KEY_BASE_NAME, name);
    }

    public static void writeArgs(Bundle bundle, String name, boolean trackPage) {
        writeArgs(bundle, name);
        bundle.putBoolean(KEY_TRACK_PAGE, trackPage);
    }

    /**
     * A null messenger is left out, so readArgs finds no key and leaves mLastMessenger as it was.
     */
    public static void writeArgs(Bundle bundle, String name, boolean trackPage, Messenger messenger) {
        writeArgs(bundle, name);
        bundle.putBoolean(KEY_TRACK_PAGE, trackPage);
        if (messenger != null) {
            bundle.putParcelable(KEY_LAST_MESSENGER, messenger);
        }
    }

    /**
     * Called from onCreate; with no arguments nothing is read and onReadArgs is not called. The
     * tracking flag and messenger are overwritten only when their keys are present, so a value set
     * earlier through setTrackPage survives a bundle without the key.
     */
    void readArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mName = bundle.getString(KEY_BASE_NAME);
            if (bundle.containsKey(KEY_TRACK_PAGE)) {
                mToTrackPage = bundle.getBoolean(KEY_TRACK_PAGE);
            }
            if (bundle.containsKey(KEY_LAST_MESSENGER)) {
                mLastMessenger = bundle.getParcelable(KEY_LAST_MESSENGER);
            }
            onReadArgs(bundle);
        }
    }

    protected void writeMessageBack() {}

    /**
     * Hook for subclasses, called with a non-null bundle after the base keys have been read.
     */
    protected void onReadArgs(Bundle bundle) {
    }

    /**
     * These defaults form a chain down to requireUserAsAdmin, which returns false. Overriding only
     * the admin method to return true makes all three requirements true.
     */
    protected boolean requireUserLogin() {
        return requireUserAuthenticated();
    }
    protected boolean requireUserAuthenticated() {
        return requireUserAsAdmin();
    }

    protected boolean requireUserAsAdmin() {
        return false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("onCreate"));

        // Read args
        readArgs();

        // Set before the guards run, so it happens even when a guard then finishes the screen.
        setHasOptionsMenu(enableOptionsMenu());
        // Each else-if branch runs only when the branches before it did not fire: a requirement
        // that is not set, or a check that passes, moves on to the next one. A failed admin or
        // login check finishes the whole activity. A failed audit check calls finishFragment,
        // which lets a host that handles back events remove just this fragment.
        if (requireUserAsAdmin()
                && !AppManager.getInstance().checkAdminAndAuthenticateIfNecessary(getActivity(), true)) {
            getActivity().finish();
            return;
        } else if (requireUserAuthenticated()
                && !AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)){
            finishFragment();
        } else if (requireUserLogin()
                && !AppManager.getInstance().checkLoginAndAuthenticateIfNecessary(getActivity(), true)){
            //not log in
            getActivity().finish();
            return;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("onAttachView"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("onAttachView"));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("onStart"));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (trackPage()) {
            trackPageStart();
        }

        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("onResume getUserVisibleHint: " + getUserVisibleHint()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the delayed page-start retry posted by trackPageStart, so it cannot report a start
        // after the pause.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (trackPage()) {
            trackPageEnd();
        }
        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("onPause"));
    }

    protected boolean trackPage() {
        return mToTrackPage != null ? mToTrackPage : true;
    }

    public void setTrackPage(boolean trackPage) {
        mToTrackPage = trackPage;
    }

    /**
     * An explicit name from the arguments takes priority; without one, the centre title is used;
     * it returns null when neither is set.
     */
    protected String getPageName() {
        if (mName == null) {
            CharSequence centerTitle = getCenterTitle();
            if (centerTitle != null) {
                return centerTitle.toString();
            }
        }
        return mName;
    }

    /**
     * If no name is known yet, it retries once after 350 ms, which gives a later setCenterTitle
     * call a chance to supply one. The handler is created lazily on the calling thread's looper.
     */
    protected void trackPageStart() {
        if (getPageName() != null) {
            StaticsHelper.getStaticsInterface().onPageStart(getPageName());
        }else{
            if (mHandler ==null)mHandler = new android.os.Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getPageName() !=null) {
                        StaticsHelper.getStaticsInterface().onPageStart(getPageName());
                    } else {
                        Log.d(getClass().getSimpleName(), "onPageStart name is empty");
                    }

                }
            },350);

        }
    }

    /**
     * Unlike the start path there is no retry; with no name the end is only logged.
     */
    protected void trackPageEnd() {
        if (getPageName() != null) {
            StaticsHelper.getStaticsInterface().onPageEnd(getPageName());
        } else {
            Log.d(getClass().getSimpleName(), "onPageEnd name is empty");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("onStop"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("onItemViewCreated"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("onViewCreated"));
        // When saved state holds the framework's visible-hint entry, the last requested hint goes
        // straight to super. This skips the parent check and the child propagation in this class's
        // setUserVisibleHint.
        if (savedInstanceState != null && savedInstanceState.containsKey("android:user_visible_hint")) {
            super.setUserVisibleHint(mIsVisibleToUser);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This runs before super so the framework sees the corrected state. A child created
        // visible, or with its menu shown, under a hidden parent is hidden and marked as waiting,
        // so the parent's later setUserVisibleHint(true) shows it.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            if (getUserVisibleHint() && !parentFragment.getUserVisibleHint()) {
                mWaitingShowToUser = true;
                super.setUserVisibleHint(false);
            }
            if(isMenuVisible() && !parentFragment.isMenuVisible()) {
                mWaitingShowToUser = true;
                super.setMenuVisibility(false);
            }
        }
        super.onActivityCreated(savedInstanceState);
        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("onActivityCreated"));
    }

    /**
     * Set when this fragment was hidden because its parent was hidden; the parent clears it when
     * it shows its children.
     */
    private boolean mWaitingShowToUser;
    public boolean isWaitingShowToUser() {
        return mWaitingShowToUser;
    }

    public void setWaitingShowToUser(boolean waitingShowToUser) {
        mWaitingShowToUser = waitingShowToUser;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Recorded before the hint can be forced to false below.
        mIsVisibleToUser = isVisibleToUser;

        super.setUserVisibleHint(isVisibleToUser);
        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("setUserVisibleHint: isVisibleToUser? " + isVisibleToUser));

        if (isVisibleToUser) {
            final Fragment parentFragment = getParentFragment();
            if (parentFragment != null && !parentFragment.getUserVisibleHint()) {
                // The parent is not visible yet, so stay hidden and wait until the
                // parent dispatches its own visible hint down to its children
                mWaitingShowToUser = true;
                // The menu is hidden as well, and the early return leaves this fragment's own
                // children untouched.
                super.setUserVisibleHint(false);
                super.setMenuVisibility(false);
                return;
            }
        }

        // Propagate the hint from this fragment down to its children
        // getActivity() tells whether the fragment is attached
        if (getActivity() != null) {
            List<Fragment> childFragmentList = getChildFragmentManager().getFragments();
            // A null or empty child list leaves nothing to propagate.
            if (childFragmentList == null || childFragmentList.size() == 0) {
                return;
            }

            if (isVisibleToUser) {
                // Only BaseFragment children marked as waiting are shown; other children are left
                // alone. Each child's setUserVisibleHint call repeats this step for its own
                // children.
                for (Fragment fragment : childFragmentList) {
                    if (fragment instanceof BaseFragment) {
                        // show children that were waiting for this fragment
                        BaseFragment inFragment = (BaseFragment) fragment;
                        if (inFragment.isWaitingShowToUser()) {
                            inFragment.setWaitingShowToUser(false);
                            fragment.setUserVisibleHint(true);
                            fragment.setMenuVisibility(true);
                        }
                    }
                }
            } else {// hide visible children and let them wait for this fragment

                // Only children that are visible now are hidden and marked; children that were
                // already hidden stay unmarked, so the parent will not show them when it becomes
                // visible again.
                for (Fragment fragment : childFragmentList) {
                    if (fragment instanceof BaseFragment) {
                        BaseFragment inFragment = (BaseFragment) fragment;
                        if (fragment.getUserVisibleHint()) {
                            inFragment.setWaitingShowToUser(true);
                            fragment.setUserVisibleHint(false);
                            fragment.setMenuVisibility(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("onDestroyView"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("onDestroy"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("onDetach"));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("onViewStateRestored"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mLogLifeCycle && DEBUG) LogHelper.getSystem().d(composeLogTag(), composeLogMessage("onSaveInstanceState"));
    }

    // #options menu {{
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        if (mLogOptions && DEBUG) LogHelper.getSystem().d(getClass().getSimpleName(), "onOptionsMenuClosed");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (mLogOptions && DEBUG) LogHelper.getSystem().d(getClass().getSimpleName(), "onPrepareOptionsMenu");
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        if (mLogOptions && DEBUG) LogHelper.getSystem().d(getClass().getSimpleName(), "onDestroyOptionsMenu");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (mLogOptions && DEBUG) LogHelper.getSystem().d(getClass().getSimpleName(), "onCreateOptionsMenu");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment's own handler goes first, then the host's; the cast assumes the host is a
        // BaseActivity.
        if (item.getItemId() == android.R.id.home) {
            return onHomeUpClick() || ((BaseActivity)getActivity()).onHomeUpClick();
        }
        return super.onOptionsItemSelected(item);
    }

    protected boolean enableOptionsMenu() {
        return true;
    }

    /**
     * Final so the order stays fixed: subclasses override interceptBackPressed, and dispatch to
     * children happens only when it returns false.
     */
    public final boolean onBackPressed() {
        return interceptBackPressed() || FragmentKeyEventDispatcher.handleBackPress(BaseFragment.this);
    }

    /**
     * The same pattern as back presses: the intercept hook first, then the child fragment manager.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return interceptTouchEvent(event) || FragmentKeyEventDispatcher.handleTouchEvent(getChildFragmentManager(), event);
    }

    public boolean interceptBackPressed() {
        return false;
    }

    public boolean interceptTouchEvent(MotionEvent event) {
        return false;
    }

    public boolean onHomeUpClick() {
        return false;
    }

    /**
     * Returns quietly when detached. It keeps the resolved text so getPageName can use it as the
     * page name.
     */
    public void setCenterTitle(int titleRes) {
        LogHelper.getSystem().e(TAG, "setCenterTitle titleRes <" + getClass().getSimpleName());
        if (getActivity() == null) {
            return;
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar();

        getActivity().setTitle(titleRes);

        mCenterTitle = getResources().getText(titleRes);
    }

    /**
     * When exclusive is true, the action bar's custom view is removed so only the title area
     * remains.
     */
    public void setCenterSubTitle(CharSequence title, boolean exclusive) {
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity)getActivity()).setSubTitle(title, true);

        if (exclusive) {
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                                     .setCustomView(null);
        }
    }


    public void setCenterSubTitle(CharSequence title) {
        setCenterSubTitle(title, true);
    }


    /**
     * When exclusive is true, custom display is enabled and the custom view is cleared, so the
     * plain title is what shows. When detached, nothing changes, including mCenterTitle.
     */
    public void setCenterTitle(CharSequence title, boolean exclusive) {
        LogHelper.getSystem().e(TAG, "setCenterTitle String <" + getClass().getSimpleName());
        if (getActivity() != null) {
            if (exclusive) {
                ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
                ab.setDisplayShowCustomEnabled(true);
                ab.setCustomView(null);
            }
            getActivity().setTitle(title);
            mCenterTitle = title;
        }
    }

    public void setCenterTitle(CharSequence title) {
        setCenterTitle(title, true);
    }

    public CharSequence getCenterTitle() {
        return mCenterTitle;
    }

    /**
     * A non-null view blanks the activity title so it does not compete with the view; a null view
     * only clears the custom view.
     */
    public void setCenterCustomView(View view) {
        LogHelper.getSystem().e(TAG, "setCenterCustomView  <" + getClass().getSimpleName());
        if (getActivity() == null) {
            return;
        }
        if (view != null) {
            getActivity().setTitle("");
        }
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setCustomView(view, new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ));
    }

    /**
     * The view is placed at the start edge and centred vertically; the activity title is left as
     * it is.
     */
    public void setLeftCustomView(View view) {
        if (getActivity() == null) {
            return;
        }
        LogHelper.getSystem().e(TAG, "setLeftCustomView  <" + getClass().getSimpleName());
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setCustomView(view, new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL
        ));
    }

    public void setCustomView(int layout) {
        LogHelper.getSystem().e(TAG, "setCustomView  <" + getClass().getSimpleName());
        if (getActivity() == null) {
            return;
        }
        getActivity().setTitle("");
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setCustomView(layout);
    }


    /**
     * match switches the width between MATCH_PARENT and WRAP_CONTENT; the height always wraps, and
     * the view is centred.
     */
    public void setCustomView(View view, boolean match) {
        if (getActivity() == null) {
            return;
        }
        getActivity().setTitle("");
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setCustomView(view, new Toolbar.LayoutParams(
                match ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ));
    }


    private CharSequence mCenterTitle;
    /**
     * Created lazily in trackPageStart; its callbacks are removed in onPause.
     */
    private Handler mHandler;

    /**
     * For a class FooFragment with no prefix set, "onStart" becomes "FooFragment:  [onStart ]".
     * Calling it also writes the space prefix into mUniqueLogPrefix.
     */
    @NonNull
    protected String composeLogMessage(String msg) {
        if (TextUtils.isEmpty(mUniqueLogPrefix)) {
            mUniqueLogPrefix = " ";
        }
        return new StringBuffer(composeLogTag())
                .append(":").append(mUniqueLogPrefix)
                .append(" [").append(msg).append(" ]")
                .toString();
    }

    protected String composeLogTag() {
        return getClass().getSimpleName();
    }

    /**
     * A host that handles back events decides what happens to this fragment; any other host is
     * finished whole.
     */
    protected void finishFragment() {
        if (getActivity() instanceof NavigatorInterface.BackHandlerInterface) {
            NavigatorInterface.BackHandlerInterface  handlerInterface = (NavigatorInterface.BackHandlerInterface)getActivity();
            handlerInterface.handleFragmentFinished(this);
        }else {
            getActivity().finish();
        }
    }

    @Override
    public boolean onActionModeStarted(ActionMode actionMode) {
        return false;
    }

    @Override
    public boolean onActionModeFinished(ActionMode actionMode) {
        return false;
    }
}
