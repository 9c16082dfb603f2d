/*
 * Animates a view in and out of a parent ViewGroup as a popup that rises from below and sinks
 * back. showPopup adds the view to the parent if it has no parent, makes it visible, then plays a
 * fade-in, a grow and an upward slide together. hidePopup plays the reverse and hides the view
 * only after the animation ends. Subclasses decide how a view is shown or hidden through
 * setViewVisibility, which both methods call. Pivot percentages place the scale origin as
 * fractions of the measured size, and a negative value keeps the view's current pivot.
 */
package com.gallanex.app.store.presenter.impl.contract.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPushupHelper {
    private ViewGroup mParent;
    /**
     * Matches the 300 ms that hidePopup and showPopup use for every animator.
     */
    public static final int ANIM_DURATION = 300;

    public ViewPushupHelper(@NonNull ViewGroup parent) {
        mParent = parent;
    }

    private void ensureAddedToParent(View view) {
        // A view that already has any parent, this one or another, is left where it is.
        if (view.getParent() == null) {
            mParent.addView(view);
        }
    }

    /**
     * Called with true before each show animation and with false when a hide animation ends.
     */
    public abstract void setViewVisibility(View view, final boolean visible);

    public void hidePopup(final View view, final float pivotXPercent, final int pivotYPercent,
                          final AnimatorListenerAdapter listenerAdapter) {
        final long duration = 300;
        // The pivot is set only once the view has been measured; e.g. a measured width of 200 with
        // 0.5 puts pivotX at 100. A zero size or a negative percent leaves the current pivot.
        if (pivotXPercent >= 0 && view.getMeasuredWidth() > 0) {
            view.setPivotX(view.getMeasuredWidth()*pivotXPercent);
        }
        if (pivotYPercent >= 0 && view.getMeasuredHeight() > 0) {
            view.setPivotY(view.getMeasuredHeight()*pivotYPercent);
        }
        AnimatorSet animatorSet = createHideAnimator(view, duration);
        // Android's Animator calls onAnimationEnd after onAnimationCancel, so a cancelled hide
        // also leaves the view hidden.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden before the caller's listener runs, so that listener already
                // sees it hidden.
                setViewVisibility(view, false);
                if (listenerAdapter != null) {
                    listenerAdapter.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setDuration(duration);
        animatorSet.start();

    }

    @NonNull
    private AnimatorSet createHideAnimator(View view, long duration) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f)
                .setDuration(duration);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f)
                .setDuration(duration);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.5f)
                .setDuration(duration);
        // Slides down by the current laid-out height, e.g. from 0 to 400 for a 400-pixel view,
        // while alpha goes from 1 to 0 and the scales shrink to 0.8 wide and 0.5 tall.
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight())
                .setDuration(duration);
        AnimatorSet animatorSet = new AnimatorSet();
        // All four animators start together.
        animatorSet.play(animator1).with(animator2).with(animator3).with(animator4);
        return animatorSet;
    }

    public void showPopup(@NonNull final View view, final float pivotXPercent, final int pivotYPercent,
                          boolean requestLayout,
                          final AnimatorListenerAdapter listenerAdapter) {
        Log.d("ViewPushupHelper", "in showPopup "+view.getPivotX()+" "+view.getPivotY()+" "+view.getHeight());
        // Adding the view first lets its parent measure it before the pivot is computed.
        ensureAddedToParent(view);
        // With requestLayout the view becomes INVISIBLE, so it takes part in layout and gets a
        // size without being drawn yet.
        if (requestLayout) {
            view.setVisibility(View.INVISIBLE);
        }
        final long duration = 300;
        if (requestLayout) {
            // Posting defers the animation past the pending layout pass, so the measured size and
            // height are known when the pivot and slide distance are computed. new Handler() binds
            // to the calling thread's Looper, so this path must run on a thread that has one,
            // normally the UI thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setViewVisibility(view, true);
                    if (pivotXPercent >= 0 && view.getMeasuredWidth() > 0) {
                        view.setPivotX(pivotXPercent * view.getMeasuredWidth());
                    }
                    if (pivotYPercent >= 0 && view.getMeasuredHeight() > 0) {
                        view.setPivotY(pivotYPercent * view.getMeasuredHeight());
                    }
                    AnimatorSet animatorSet = createShowAnimator(view, duration);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            Log.d("ViewPushupHelper", "onAnimationEnd "+view.getPivotX()+" "+view.getPivotY()+" "+view.getHeight());
                            if (listenerAdapter != null) {
                                listenerAdapter.onAnimationEnd(animation);
                            }
                        }
                    });
                    int measuredWidth = view.getMeasuredWidth();
                    int width = view.getWidth();
                    Log.d("ViewPushupHelper",
                            "showPopup start MeasuredWidth " + measuredWidth + " Width " + width+" "+view.getPivotX()+" "+view.getPivotY());
                    animatorSet.start();
                }
            });
        } else {
            // Without requestLayout the current sizes are used at once; if the view has not been
            // measured yet, the pivot stays unchanged.
            setViewVisibility(view, true);
            int measuredWidth = view.getMeasuredWidth();
            int width = view.getWidth();
            Log.d("ViewPushupHelper",
                    "showPopup start MeasuredWidth " + measuredWidth + " Width " + width+" "+view.getPivotX()+" "+view.getPivotY());
            if (pivotXPercent >= 0 && view.getMeasuredWidth() > 0) {
                view.setPivotX(view.getMeasuredWidth()*pivotXPercent);
            }
            if (pivotYPercent >= 0 && view.getMeasuredHeight() > 0) {
                view.setPivotY(view.getMeasuredHeight()*pivotYPercent);
            }
            AnimatorSet animatorSet = createShowAnimator(view, duration);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Log.d("ViewPushupHelper", "onAnimationEnd "+view.getPivotX()+" "+view.getPivotY()+" "+view.getHeight());
                    if (listenerAdapter != null) {
                        listenerAdapter.onAnimationEnd(animation);
                    }
                }
            });
            animatorSet.start();
        }
    }

    @NonNull
    private AnimatorSet createShowAnimator(@NonNull View view, long duration) {
        // Falls back to the measured height when the view has not been laid out, e.g. height 0
        // with a measured height of 400 slides the view up from 400 to 0.
        int height = view.getHeight();
        if (height <= 0) {
            height = view.getMeasuredHeight();
        }
        // Alpha starts at 0.3, while the hide animation ends at 0.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1.0f)
                .setDuration(duration);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f)
                .setDuration(duration);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.0f)
                .setDuration(duration);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(view, "translationY", height, 0f)
                .setDuration(duration);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator1).with(animator2).with(animator3).with(animator4);
        // The set's duration overrides each child's duration; both are the same value here.
        animatorSet.setDuration(duration);
        return animatorSet;
    }
}
