package com.gallanex.app.store.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Preconditions;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ActivityUtils {

    public void dismissAndGoHome(final Activity activity) {

        final Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_HOME);
        // Starts the home screen in its own task. The calling activity is not finished and stays
        // in its task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        activity.startActivity(i);
    }

    public void dismissAndGoBack() {
    }

    public static int[] readActivityAnimation(final Activity activity) {

        int[] a = new int[]{android.R.attr.windowAnimationStyle};
        TypedArray ta = activity.getTheme().obtainStyledAttributes(a);
        int res = ta.getResourceId(0, 0);
        ta.recycle();

        // The second lookup reads the close animations from the style found above, so it must run
        // after the first. A missing attribute yields 0 in the returned pair {enter, exit}.
        a = new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation};
        ta = activity.getTheme().obtainStyledAttributes(res, a);
        int enter = ta.getResourceId(0, 0);
        int exit = ta.getResourceId(1, 0);
        ta.recycle();

        return new int[]{enter, exit};
    }

    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit() is asynchronous, so the fragment is not yet attached when this returns.
        transaction.commit();
    }

    //get value from bundle
    public static <T> T readArgs(Bundle bundleArgs, String key) {
        // The cast is unchecked. A wrong T only fails with ClassCastException where the caller
        // assigns the result, and a missing key gives null.
        return (T) bundleArgs.get(key);
    }

    public static Fragment newInstance(final Class<? extends Fragment> clazz, final Bundle args) {

        try {
            // Needs a public no-argument constructor. Any failure here, including from the
            // constructor, is rethrown as Fragment.InstantiationException.
            Fragment f = clazz.newInstance();
            if (args != null) {
                // Sets the fragment's class loader so Parcelable values in args can be
                // unmarshalled with classes that loader sees.
                args.setClassLoader(f.getClass().getClassLoader());
                f.setArguments(args);
            }
            return f;
        } catch (Exception e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + clazz
                    + ": make sure class warehouseName exists, is public, and has an"
                    + " empty constructor that is public", e);
        }
    }


    public static class IntentBuilder {

        public static final String EXTRA_THEME = "IntentBuilder.THEME";
        public static final String EXTRA_LAYOUT = "IntentBuilder.LAYOUT";
        public static final String EXTRA_RESULT_RECEIVER = "IntentBuilder.RESULT_RECEIVER";
        public static final String EXTRA_PENDING_INTENT_OK = "IntentBuilder.PENDING_INTENT_OK";
        public static final String EXTRA_PENDING_INTENT_CANCELLED = "IntentBuilder.PENDING_INTENT_CANCELLED";
        public static final String EXTRA_TITLE = "IntentBuilder.TITLE";

        private static final String CLASSNAME = "IntentBuilder";

        @NonNull
        private final Context context;
        @NonNull
        private final Intent intent;

        public IntentBuilder(@NonNull final Context context, @NonNull final Class<? extends Activity> c, @NonNull final String action) {
            super();
            this.context = context;
            this.intent = new Intent(action, null, context, c);
        }

        /**
         * Return the intent.
         *
         * @return the intent
         */
        @NonNull
        public Intent getIntent() {
            return this.intent;
        }

        @NonNull
        public Intent build() {
            // Returns the builder's own Intent, as getIntent() does, so later setter calls also
            // change intents already returned or started.
            return this.intent;
        }

        /**
         * Create a pending intent for this intent builder.
         *
         * @param requestCode the request code
         * @return the pending intent
         */
        @Nullable
        public PendingIntent buildPendingIntent(final int requestCode, final int flags) {

            // Null is possible, for example when flags include FLAG_NO_CREATE and no matching
            // PendingIntent exists.
            return PendingIntent.getActivity(this.context, requestCode, this.build(), flags);
        }

        /**
         * Create a pending intent for this intent builder.
         *
         * @param requestCode the request code
         * @return the pending intent
         */
        @Nullable
        public PendingIntent buildPendingIntent(final int requestCode, final int flags, @Nullable final Bundle options) {

            // Below Jelly Bean the options bundle is dropped and the two-argument form is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                return PendingIntent.getActivity(this.context, requestCode, this.build(), flags, options);
            } else {
                return this.buildPendingIntent(requestCode, flags);
            }
        }

        /**
         * Start activity for result.
         *
         * @param activity    the activity
         * @param requestCode the request code
         * @see android.app.Activity#startActivityForResult(android.content.Intent, int)
         */
        public void startForResult(@NonNull final Activity activity, final int requestCode) {

            activity.startActivityForResult(this.build(), requestCode);
        }

        /**
         * Start activity for result.
         *
         * @param activity    the activity
         * @param requestCode the request code
         * @see android.app.Activity#startActivityForResult(android.content.Intent, int)
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void startForResult(@NonNull final Activity activity, final int requestCode, @Nullable final Bundle options) {

            activity.startActivityForResult(this.build(), requestCode, options);
        }

        /**
         * Start activity for result.
         *
         * @param fragment    the fragment
         * @param requestCode the request code
         * @see Fragment#startActivityForResult(android.content.Intent, int)
         */
        public void startForResult(@NonNull final Fragment fragment, final int requestCode) {

            fragment.startActivityForResult(this.build(), requestCode);
        }

        /**
         * Start activity for result.
         *
         * @param fragment    the fragment
         * @param requestCode the request code
         * @see Fragment#startActivityForResult(android.content.Intent, int)
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void startForResult(@NonNull final Fragment fragment, final int requestCode, @Nullable final Bundle options) {

            fragment.startActivityForResult(this.build(), requestCode, options);
        }

        /**
         * Start this activity.
         *
         * @see Context#startActivity(android.content.Intent)
         */
        public void start() {

            // If context is not an Activity, the platform requires FLAG_ACTIVITY_NEW_TASK on the
            // intent, for example via makeRestartTask().
            this.context.startActivity(this.build());
        }

        /**
         * Start this activity.
         *
         * @see Context#startActivity(android.content.Intent)
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void start(@Nullable final Bundle options) {

            this.context.startActivity(this.build(), options);
        }

        /**
         * Sets the theme.
         *
         * @param resTheme the new theme
         * @return the builder
         */
        @NonNull
        public <T extends IntentBuilder> T setTheme(@StyleRes final int resTheme) {
            // A value of 0 removes the extra, so passing 0 clears an earlier theme rather than
            // storing 0.
            if (resTheme != 0) {
                this.intent.putExtra(EXTRA_THEME, resTheme);
            } else {
                this.intent.removeExtra(EXTRA_THEME);
            }
            // The cast is unchecked so subclasses can chain their own setters. A T that does not
            // match the runtime class fails at the caller.
            return (T) this;
        }

        /**
         * Sets the receiver.
         *
         * @param resultReceiver the new receiver
         * @return the builder
         */
        @NonNull
        public <T extends IntentBuilder> T setResultReceiver(@Nullable final ResultReceiver resultReceiver) {
            if (resultReceiver != null) {
                this.intent.putExtra(EXTRA_RESULT_RECEIVER, resultReceiver);
            } else {
                this.intent.removeExtra(EXTRA_RESULT_RECEIVER);
            }
            return (T) this;
        }

        /**
         * Set pending intent.
         *
         * @param pendingIntent the new pending intent
         * @return a reference to this object.
         */
        @NonNull
        public <T extends IntentBuilder> T setPendingIntentOk(@Nullable final PendingIntent pendingIntent) {
            if (pendingIntent != null) {
                this.intent.putExtra(EXTRA_PENDING_INTENT_OK, pendingIntent);
            } else {
                this.intent.removeExtra(EXTRA_PENDING_INTENT_OK);
            }
            return (T) this;
        }

        /**
         * Set the pending intent used on cancel.
         *
         * @param pendingIntent the new pending intent
         * @return a reference to this object.
         */
        @NonNull
        public <T extends IntentBuilder> T setPendingIntentCancelled(@Nullable final PendingIntent pendingIntent) {
            if (pendingIntent != null) {
                this.intent.putExtra(EXTRA_PENDING_INTENT_CANCELLED, pendingIntent);
            } else {
                this.intent.removeExtra(EXTRA_PENDING_INTENT_CANCELLED);
            }
            return (T) this;
        }

        /**
         * make the intent as a restart task.
         *
         * @return a reference to this object.
         */
        @NonNull
        public <T extends IntentBuilder> T makeRestartTask() {
            // CLEAR_TASK only takes effect together with NEW_TASK. It empties the target task
            // before the activity starts.
            this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            return (T) this;
        }

        /**
         * Sets the title.
         *
         * @param resId if not 0 sets the title tag, if 0 remove the title tag
         */
        @NonNull
        public <T extends IntentBuilder> T setTitle(@StringRes final int resId) {
            if (resId != 0) {
                this.intent.putExtra(EXTRA_TITLE, resId);
            } else {
                this.intent.removeExtra(EXTRA_TITLE);
            }
            return (T) this;
        }

        /**
         * Sets the title.
         *
         * @param title the title as text
         */
        @NonNull
        public <T extends IntentBuilder> T setTitle(@Nullable final CharSequence title) {
            // Unlike the int overload, a null title is stored as a null extra rather than removed.
            // It shares EXTRA_TITLE with the int form, so each call replaces the other.
            this.intent.putExtra(EXTRA_TITLE, title);
            return (T) this;
        }

        /**
         * Sets the layout.
         *
         * @param layoutId if not 0 sets the layout, if 0 remove the layout tag
         */
        @NonNull
        public <T extends IntentBuilder> T setLayout(@LayoutRes final int layoutId) {
            if (layoutId != 0) {
                this.intent.putExtra(EXTRA_LAYOUT, layoutId);
            } else {
                this.intent.removeExtra(EXTRA_LAYOUT);
            }
            return (T) this;
        }
    }

    public static boolean actionOutsideWhenFocusEditText(final View v, final MotionEvent ev) {
        // A null view or any view that is not an EditText gives false, so nothing outside is
        // reported.
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // Uses strict comparisons, so a touch exactly on the view's edge counts as outside.
            // The bounds are window coordinates, so ev must be in the same space, as for an event
            // passed to Activity.dispatchTouchEvent.
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    public static boolean actionOutsideWhenFocusEditText(final Activity activity, final MotionEvent ev) {

        // getCurrentFocus() returns null when nothing has focus, which the overload turns into
        // false.
        View v = activity.getCurrentFocus();
        return actionOutsideWhenFocusEditText(v, ev);
    }

    /**
     * Get the activity from the context, will iterate the context tree.
     *
     * @param context the context to find the activity
     * @return the activity or <code>null</code>
     */
    @Nullable
    public static Activity scanForActivity(@Nullable final Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Unwraps one ContextWrapper layer per call until an Activity is found. Null is
            // returned once a base context is neither an Activity nor a wrapper.
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }
}
