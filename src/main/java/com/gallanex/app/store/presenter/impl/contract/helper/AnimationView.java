/*
 * A LinearLayout that places itself by a fraction of its own width and height, and raises its
 * elevation while it is offset. Static helpers load a view Animation or a property Animator from a
 * resource ID. If no resource is given, a fragment transit can pick a built-in scale or fade
 * instead. animateOnShowing and animateOnRemoving load the animation, attach the caller's
 * Listener, add the hardware-layer handling and start it on a view being added to or removed from
 * a container. Shared static state is a cached reflective Field and lazily created interpolators.
 */
package com.gallanex.app.store.presenter.impl.contract.helper;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.AnimatorRes;
import android.support.annotation.CallSuper;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallanex.app.store.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.List;

public class AnimationView extends LinearLayout {

    /**
     * Animation type codes read by setupAnimations. Only ANIM_LEAVE and ANIM_ENTER select custom
     * animations there; the others leave the transaction unchanged.
     */
    public static final int ANIM_NONE = 1;
    public static final int ANIM_SIDE = 2;
    public static final int ANIM_LEAVE = 3;

    public static final int ANIM_ENTER = 4;

    /**
     * Style indices returned by transitToStyleIndex and switched on in loadAnimation to pick a
     * built-in scale or fade animation.
     */
    public static final int ANIM_STYLE_OPEN_ENTER = 1;
    public static final int ANIM_STYLE_OPEN_EXIT = 2;
    public static final int ANIM_STYLE_CLOSE_ENTER = 3;
    public static final int ANIM_STYLE_CLOSE_EXIT = 4;
    public static final int ANIM_STYLE_FADE_ENTER = 5;
    public static final int ANIM_STYLE_FADE_EXIT = 6;

    /**
     * Duration in milliseconds shared by every built-in animation from makeOpenCloseAnimation and
     * makeFadeAnimation.
     */
    final static int ANIM_DUR = 220;

    private boolean mIsVertical;
    /**
     * Last laid-out height and width in pixels. Both stay 0 until the first onSizeChanged, so a
     * position set before layout is placed at 0 and reapplied once the size is known.
     */
    private int mSpan;
    private int mWidth;

    /**
     * Cached reflective handle to Animation's private listener field, looked up once by
     * getAnimationListener and shared by all callers.
     */
    static Field sAnimationListenerField = null;
    /**
     * Positions are fractions of the view's own width and height, not pixels.
     */
    private float mPositionX = 0;
    private float mPositionY = 0;
    private float mElevation = 4; // in dp, converted to px in the constructors

    /**
     * Both constructors convert the 4 dp default elevation to pixels once; on a display density of
     * 2.0 it becomes 8 px.
     */
    public AnimationView(Context context) {
        super(context);
        this.mIsVertical = true;
        this.mElevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mElevation,
                getContext().getResources().getDisplayMetrics());
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mIsVertical = true;
        this.mElevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mElevation,
                getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes pixel positions from the stored fractions now that the real size is known.
        // For example, a stored X of 0.5 on a 400 px wide view moves it to x = 200.
        this.mSpan = h;
        this.mWidth = w;
        // Just to reapply
        setPositionX(this.mPositionX);
        setPositionY(this.mPositionY);
    }

    public void setVertical(boolean vertical) {
        this.mIsVertical = vertical;
    }

    public float getPositionY() { return this.mPositionY;}
    public float getPositionX() { return this.mPositionX;}

    /**
     * Scales the fraction by the current width: 0.25 on a 400 px view gives x = 100. Elevation is
     * raised for any non-zero X and set to 0 otherwise; only X is checked here, whereas
     * setPositionY checks both axes.
     */
    public void setPositionX(float pos) {
        mPositionX = pos;
        setX(mWidth > 0 ? mPositionX * mWidth : 0);
        if (mPositionX != 0) {
            setTranslationZValue(this, mElevation);
        } else {
            setTranslationZValue(this, 0);
        }
    }

    /**
     * Uses the height saved in mSpan. Elevation is raised when either axis is offset, so a view
     * moved only along Y still gets the elevation.
     */
    public void setPositionY(float pos) {
        Log.d("AnimationView", "setPositionY " + pos);
        mPositionY = pos;
        setY(mSpan > 0 ? mPositionY * mSpan : 0);
        if (mPositionY != 0 || mPositionX != 0) {
            setTranslationZValue(this, mElevation);
        } else {
            setTranslationZValue(this, 0);
        }
    }

    /**
     * On Lollipop and later this sets translationZ directly. Older levels have no Z, so a non-zero
     * value brings the view to the front of its parent's drawing order and invalidates the parent.
     * A zero value does nothing there, so the view keeps its raised order.
     */
    static void setTranslationZValue(View view, float value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setTranslationZ(view, value);
        } else if (value != 0) {
            view.bringToFront();
            if (view.getParent() != null) {
                ((View) view.getParent()).invalidate();
            }
        }
    }

    /**
     * Shows the arrow, gives it an accessibility description and runs the animator from the
     * resource on its drawable. The resource must inflate to an ObjectAnimator, or the cast fails.
     * The drawable is mutated first so the animated state is not shared with other drawables
     * loaded from the same resource.
     */
    private void showArrow(ImageView arrow, @AnimatorRes int animationRes,
                           @StringRes int contentDescRes) {
        arrow.setVisibility(View.VISIBLE);
        CharSequence contentDesc = getContext().getString(contentDescRes);
        arrow.setContentDescription(contentDesc);
        ObjectAnimator arrowAnim = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(), animationRes);
        arrowAnim.setTarget(arrow.getDrawable().mutate());
        arrowAnim.start();
    }

    /**
     * 设置动画
     *
     * @param ftrans    设置动画的Framgement事务
     * @param anim      动画的类型
     * @param fragArgs  fragment的参数
     */
    public static void setupAnimations(FragmentTransaction ftrans, int anim,
                                       Bundle fragArgs) {
        // ANIM_LEAVE fades the incoming fragment in while the outgoing one plays dir_leave.
        // ANIM_ENTER plays dir_enter on the incoming fragment and fades the outgoing one out. Any
        // other code sets no custom animations.
        switch (anim) {
            case ANIM_LEAVE:
                ftrans.setCustomAnimations(R.animator.fade_in, R.animator.dir_leave);
                break;
            case ANIM_ENTER:
                ftrans.setCustomAnimations(R.animator.dir_enter, R.animator.fade_out);
                break;
            default:
        }
    }

    public static void animateOnRemoving(@NonNull Context context, @NonNull ViewGroup container, @NonNull final View view, Listener listener) {
        animateOnRemoving(context, container, view, R.animator.dir_leave, listener);
    }

    public static void animateOnRemoving(@NonNull Context context, @NonNull ViewGroup container, @NonNull final View view, int nextAnim, Listener listener) {
        // Stops any running view animation and ends a transition left open by an earlier removal,
        // so the view is in a plain state before the new exit animation.
        view.clearAnimation();
        container.endViewTransition(view);
        // Transit 0 means only the resource is considered. If it yields nothing, anim is null and
        // the view is removed without animation.
        AnimationOrAnimator anim = loadAnimation(context, nextAnim, 0, false, 0);
        if (anim != null) {
            if (listener != null) {
                // The caller's listener is installed before animateRemoveFragment runs. That
                // method reads the listener already set on an Animation and wraps it, so the
                // caller's callbacks still fire.
                addAnimationListener(listener, anim);
            }
            animateRemoveFragment(container, view, anim);
        }
        // For an Animator, animateRemoveFragment has already called startViewTransition, which
        // keeps the removed view drawn in the container until the animator ends.
        container.removeView(view);
    }

    public static void animateOnShowing(@NonNull Context context, @NonNull final ViewGroup container, @NonNull final  View view, Listener listener) {
        animateOnShowing(context, container, view, R.animator.dir_enter, listener);
    }

    public static void animateOnShowing(@NonNull final Context context,
                                        @NonNull final ViewGroup container,
                                        @NonNull final  View view,
                                        int nextAnim,
                                        Listener listener) {
        // The view is added first so it is attached to the container when the animation starts.
        container.addView(view);
        AnimationOrAnimator anim = loadAnimation(context, nextAnim, 0, true, 0);
        if (anim != null) {
            if (listener != null) {
                addAnimationListener(listener, anim);
            }
            // Runs after addAnimationListener so the hardware-layer wrapper keeps forwarding to
            // the caller's listener.
            setHWLayerAnimListenerIfAlpha(view, anim);
            if (anim.animation != null) {
                view.startAnimation(anim.animation);
            } else {
                anim.animator.setTarget(view);
                anim.animator.start();
            }
        }
    }

    /**
     * Adapts platform callbacks to the Listener, passing the AnimationOrAnimator holder instead of
     * the platform object. An Animation holds only one listener, so this replaces whatever was set
     * on it; an Animator keeps its other listeners.
     */
    private static void addAnimationListener(Listener listener, final AnimationOrAnimator anim) {
        if(anim.animation != null){
            anim.animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    listener.onAnimationStart(anim);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    listener.onAnimationEnd(anim);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    listener.onAnimationRepeat(anim);
                }
            });
        }else if(anim.animator != null){
            anim.animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(anim);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(anim);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    listener.onAnimationRepeat(anim);
                }
            });
        }
    }

    private static void animateRemoveFragment(@NonNull final ViewGroup container, @NonNull final  View view,
                                           @NonNull AnimationOrAnimator anim) {
        final View viewToAnimate = view;
        // The Animation path wraps the existing listener, which here only forwards callbacks. It
        // then puts the hardware-layer listener on top and starts the animation on the view.
        if (anim.animation != null) {
            Animation animation = anim.animation;
            Animation.AnimationListener originalListener = getAnimationListener(animation);
            animation.setAnimationListener(new AnimationListenerWrapper(originalListener) {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                }
            });
            setHWLayerAnimListenerIfAlpha(viewToAnimate, anim);
            view.startAnimation(animation);
        } else {
            // The Animator path brackets the run with startViewTransition and endViewTransition,
            // so the container keeps drawing the view after it is removed, until the animator
            // ends.
            Animator animator = anim.animator;
            if(container != null){
                container.startViewTransition(viewToAnimate);
            }
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if(container != null){
                        container.endViewTransition(viewToAnimate);
                    }
                }
            });
            animator.setTarget(view);
            setHWLayerAnimListenerIfAlpha(view, anim);
            animator.start();
        }
    }

    /**
     * Checks recursively whether a property animator touches the "alpha" property. A
     * ValueAnimator, including an ObjectAnimator, is checked by its property names, and an
     * AnimatorSet by each child. Null and other types return false.
     */
    static boolean modifiesAlpha(Animator anim) {
        if (anim == null) {
            return false;
        }

        if (anim instanceof ValueAnimator) {
            ValueAnimator valueAnim = (ValueAnimator) anim;
            PropertyValuesHolder[] values = valueAnim.getValues();
            for (int i = 0; i < values.length; i++) {
                if (("alpha").equals(values[i].getPropertyName())) {
                    return true;
                }
            }
        } else if (anim instanceof AnimatorSet) {
            List<Animator> animList = ((AnimatorSet) anim).getChildAnimations();
            for (int i = 0; i < animList.size(); i++) {
                if (modifiesAlpha(animList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An AlphaAnimation, or an AnimationSet with an AlphaAnimation among its direct children,
     * counts as changing alpha; nested sets are not searched. Any other case goes to the Animator
     * check, where a non-alpha Animation has a null animator and so returns false.
     */
    static boolean modifiesAlpha(AnimationOrAnimator anim) {
        if (anim.animation instanceof AlphaAnimation){
            return true;
        }
        else if (anim.animation instanceof AnimationSet) {
            List<Animation> anims = ((AnimationSet) anim.animation).getAnimations();
            for (int i = 0; i < anims.size(); i++) {
                if (anims.get(i) instanceof AlphaAnimation) {
                    return true;
                }
            }
        }else {
            return modifiesAlpha(anim.animator);
        }
        return false;
    }

    /**
     * Whether an alpha animation on the view should run on a hardware layer.
     */
    static boolean shouldRunOnHWLayer(View v, AnimationOrAnimator anim) {
        // Every condition must hold: KitKat or later, no layer on the view yet, overlapping
        // rendering reported, and an animation that changes alpha. Because of the second
        // condition, an existing layer type is never overridden.
        return v != null
                && anim != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && v.getLayerType() == View.LAYER_TYPE_NONE
                && ViewCompat.hasOverlappingRendering(v)
                && modifiesAlpha(anim);
    }


    /**
     * 如果可能的话, 在动画期间为view设置硬件图层（Layer），动画结束后恢复。
     */
    private static void setHWLayerAnimListenerIfAlpha(View v, AnimationOrAnimator anim) {
        if (v == null || anim == null || !shouldRunOnHWLayer(v, anim)) {
            // Do nothing, we don't change layer type or don't have specified view or animation
            return;
        }else{
            // An Animator gets a listener that turns the layer on at start and off at end. An
            // Animation is about to be started by the caller, so the layer is set now, and the end
            // is handled by a wrapper around its existing listener, read by reflection since
            // Animation offers no getter.
            if (anim.animator != null) {
                anim.animator.addListener(new AnimatorOnHWLayerIfNeededListener(v));
            } else {
                Animation.AnimationListener originalListener = getAnimationListener(anim.animation);
                v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                anim.animation.setAnimationListener(new AnimateOnHWLayerIfNeededListener(v, originalListener));
            }
        }
    }

    /**
     * Returns the listener currently set on the animation, or null when none is set or the private
     * field cannot be found or read. The Field lookup happens once and is cached in
     * sAnimationListenerField.
     */
    private static Animation.AnimationListener getAnimationListener(Animation animation) {
        Animation.AnimationListener originalListener = null;
        try {
            if (sAnimationListenerField == null) {
                sAnimationListenerField = Animation.class.getDeclaredField("mListener");
                sAnimationListenerField.setAccessible(true);
            }
            // Read the listener already set on the animation so it can be wrapped
            originalListener = (Animation.AnimationListener) sAnimationListenerField
                    .get(animation);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
        return originalListener;
    }


    /**
     * Resolves nextAnim first: a resource of type "anim" is tried as a view Animation, and any
     * other type as an Animator. A missing resource from the Animation path is rethrown. Other
     * parse failures fall through to the other loader, and if that also fails for an "anim"
     * resource, its exception is thrown. Only when nextAnim is 0 or yields nothing does transit
     * choose a built-in animation.
     */
    static AnimationOrAnimator loadAnimation(Context context, int nextAnim,
                                             int transit, boolean enter, int transitionStyle) {
        if(nextAnim != 0){
            final String dir = context.getResources().getResourceTypeName(nextAnim);
            boolean isAnim = "anim".equals(dir);
            boolean successfulLoad = false;
            if (isAnim) {
                try {
                    Animation animation = AnimationUtils.loadAnimation(context, nextAnim);
                    if (animation != null) {
                        return new AnimationOrAnimator(animation);
                    }
                    // Reached only when AnimationUtils returns null; setting this flag skips the
                    // Animator attempt.
                    successfulLoad = true;
                } catch (Resources.NotFoundException e) {
                    throw e;
                } catch (RuntimeException e) {
                    // Not a valid Animation, fall-through
                }
            }

            if (!successfulLoad) {
                try {
                    Animator animator = AnimatorInflater.loadAnimator(context, nextAnim);
                    if (animator != null) {
                        return new AnimationOrAnimator(animator);
                    }
                } catch (RuntimeException e) {
                    // A resource that is not of type "anim" and failed as an Animator gets one
                    // last try as a view Animation; an exception from that try propagates.
                    if (isAnim) {
                        throw e;
                    }
                    Animation animation = AnimationUtils.loadAnimation(context, nextAnim);
                    if (animation != null) {
                        return new AnimationOrAnimator(animation);
                    }
                }
            }
        }
        // Transit 0, or a transit that transitToStyleIndex maps to -1, gives no animation.
        if (transit == 0) {
            return null;
        }
        final int styleIndex = transitToStyleIndex(transit, enter);
        if (styleIndex < 0) {
            return null;
        }
        // For example, TRANSIT_FRAGMENT_OPEN with enter true gives ANIM_STYLE_OPEN_ENTER: the view
        // shrinks from 112.5% to 100% while fading from 0 to 1 over 220 ms.
        switch (styleIndex) {
            case ANIM_STYLE_OPEN_ENTER:
                return makeOpenCloseAnimation(context, 1.125f, 1.0f, 0f, 1.0f);
            case ANIM_STYLE_OPEN_EXIT:
                return makeOpenCloseAnimation(context, 1.0f, .975f, 1.0f, 0f);
            case ANIM_STYLE_CLOSE_ENTER:
                return makeOpenCloseAnimation(context, .975f, 1.0f, 0f, 1.0f);
            case ANIM_STYLE_CLOSE_EXIT:
                return makeOpenCloseAnimation(context, 1.0f, 1.075f, 1.0f, 0f);
            case ANIM_STYLE_FADE_ENTER:
                return makeFadeAnimation(context, 0f, 1.0f);
            case ANIM_STYLE_FADE_EXIT:
                return makeFadeAnimation(context, 1.0f, 0f);
        }
        return null;
    }

    /**
     * Interpolators shared by the built-in animations and created lazily by init. The quint
     * variants use factor 2.5 and the cubic ones 1.5.
     */
    static Interpolator DECELERATE_QUINT = null;
    static Interpolator DECELERATE_CUBIC = null;
    static Interpolator ACCELERATE_QUINT = null;
    static Interpolator ACCELERATE_CUBIC = null;

    /**
     * Creates each interpolator only while it is still null, so repeated calls reuse the same
     * instances.
     */
    static void init() {
        if (DECELERATE_QUINT == null) {
            DECELERATE_QUINT = new DecelerateInterpolator(2.5f);
        }
        if (DECELERATE_CUBIC == null) {
            DECELERATE_CUBIC = new DecelerateInterpolator(1.5f);
        }
        if (ACCELERATE_QUINT == null) {
            ACCELERATE_QUINT = new AccelerateInterpolator(2.5f);
        }
        if (ACCELERATE_CUBIC == null) {
            ACCELERATE_CUBIC = new AccelerateInterpolator(1.5f);
        }
    }

    static AnimationOrAnimator makeOpenCloseAnimation(Context context, float startScale,
                                                      float endScale, float startAlpha, float endAlpha) {
        // Passing false keeps each child's own interpolator, so scale and alpha ease differently.
        // The scale pivots on the view's center.
        AnimationSet set = new AnimationSet(false);
        ScaleAnimation scale =
                new ScaleAnimation(startScale, endScale, startScale, endScale,
                        Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        init();
        scale.setInterpolator(DECELERATE_QUINT);
        scale.setDuration(ANIM_DUR);
        set.addAnimation(scale);
        AlphaAnimation alpha = new AlphaAnimation(startAlpha, endAlpha);
        alpha.setInterpolator(DECELERATE_CUBIC);
        alpha.setDuration(ANIM_DUR);
        set.addAnimation(alpha);
        return new AnimationOrAnimator(set);
    }

    /**
     * A single alpha change from start to end, using the cubic deceleration and the shared
     * duration.
     */
    static AnimationOrAnimator makeFadeAnimation(Context context, float start, float end) {
        AlphaAnimation anim = new AlphaAnimation(start, end);
        init();
        anim.setInterpolator(DECELERATE_CUBIC);
        anim.setDuration(ANIM_DUR);
        return new AnimationOrAnimator(anim);
    }

    /**
     * Maps a fragment transit and direction to an ANIM_STYLE_* index. Any other transit returns
     * -1, which loadAnimation treats as no animation.
     */
    public static int transitToStyleIndex(int transit, boolean enter) {
        int animAttr = -1;
        switch (transit) {
            case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
                animAttr = enter ? ANIM_STYLE_OPEN_ENTER : ANIM_STYLE_OPEN_EXIT;
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
                animAttr = enter ? ANIM_STYLE_CLOSE_ENTER : ANIM_STYLE_CLOSE_EXIT;
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_FADE:
                animAttr = enter ? ANIM_STYLE_FADE_ENTER : ANIM_STYLE_FADE_EXIT;
                break;
        }
        return animAttr;
    }

    /**
     * Holds exactly one of a view Animation or a property Animator, and the other field is always
     * null. Each constructor throws if given null, so callers branch on whichever field is set.
     */
    public static class AnimationOrAnimator {
        public final Animation animation;
        public final Animator animator;

        private AnimationOrAnimator(Animation animation) {
            this.animation = animation;
            this.animator = null;
            if (animation == null) {
                throw new IllegalStateException("Animation cannot be null");
            }
        }

        private AnimationOrAnimator(Animator animator) {
            this.animation = null;
            this.animator = animator;
            if (animator == null) {
                throw new IllegalStateException("Animator cannot be null");
            }
        }
    }

    static class AnimationListenerWrapper implements Animation.AnimationListener{

        private final Animation.AnimationListener mWrapped;
        private AnimationListenerWrapper(Animation.AnimationListener wrapped) {
            this.mWrapped = wrapped;
        }

        @Override
        @CallSuper
        public void onAnimationStart(Animation animation) {
            if (mWrapped != null) {
                mWrapped.onAnimationStart(animation);
            }
        }

        @Override
        @CallSuper
        public void onAnimationEnd(Animation animation) {
            if (mWrapped != null) {
                mWrapped.onAnimationEnd(animation);
            }
        }

        @Override
        @CallSuper
        public void onAnimationRepeat(Animation animation) {
            if (mWrapped != null) {
                mWrapped.onAnimationRepeat(animation);
            }
        }
    }

    /**
     * Wraps the caller's listener and removes the hardware layer that
     * setHWLayerAnimListenerIfAlpha set, once the animation ends.
     */
    private static class AnimateOnHWLayerIfNeededListener extends AnimationListenerWrapper{
        View mView;

        AnimateOnHWLayerIfNeededListener(View v, Animation.AnimationListener listener) {
            super(listener);
            mView = v;
        }

        @Override
        @CallSuper
        public void onAnimationEnd(Animation animation) {
            // Before Android N, a runnable posted from a detached view waits until the view is
            // attached again, so a detached view is reset at once instead.
            if (!ViewCompat.isAttachedToWindow(mView) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Detached view on older API levels: clear the layer right away
                mView.setLayerType(View.LAYER_TYPE_NONE, null);
            } else {
                // Otherwise clear the layer type on the next message loop pass
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                });
            }
            // The wrapped listener is told last, after the layer reset is done or scheduled.
            super.onAnimationEnd(animation);
        }
    }

    /**
     * Keeps the view on a hardware layer only while the animator runs.
     */
    private static class AnimatorOnHWLayerIfNeededListener extends AnimatorListenerAdapter {
        View mView;

        AnimatorOnHWLayerIfNeededListener(View v) {
            mView = v;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            mView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mView.setLayerType(View.LAYER_TYPE_NONE, null);
            // Removes itself so it does not act on later runs of the same animator.
            animation.removeListener(this);
        }
    }

    /**
     * Source-only annotation that lets lint check int parameters against the ANIM_* type codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = { ANIM_NONE, ANIM_ENTER, ANIM_LEAVE, ANIM_SIDE})
    public @interface AnimationType {}

    /**
     * Callback for animateOnShowing and animateOnRemoving. Each method receives the holder that
     * was loaded for that call.
     */
    public interface Listener {
        void onAnimationStart(AnimationOrAnimator anim);
        void onAnimationEnd(AnimationOrAnimator anim);
        void onAnimationRepeat(AnimationOrAnimator anim);
    }
}
