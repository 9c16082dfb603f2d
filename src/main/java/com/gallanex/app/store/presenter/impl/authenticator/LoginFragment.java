/*
 * Runs the login screen on top of BaseAuthFragment: it shows only the login parts of a shared auth
 * layout, and it supplies the layout, submit button, request values, form check and login use case
 * through overrides. Success or failure of a login is reported to the host activity when it
 * implements AuthenticatorInterface. The QQ and WeChat buttons get user data through ShareHelper,
 * or through a mock path when UserDataHelper.MOCK_LOGIN_THIRD is set. That data goes to a
 * third-account status check, which either finishes login or asks the host to navigate to a bind
 * page or a set-password page. onCreate starts loading saved historical users so the phone field
 * can be prefilled once the view exists. setupKeyboard gives a spacer view a minimum height so the
 * form stays clear of the soft keyboard, and onDestroyView releases the subscription, the checker
 * and the keyboard listener that these steps leave behind.
 */
package com.gallanex.app.store.presenter.impl.authenticator;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.graphics.drawable.OpenDrawableWrapperApi21;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.core.user.UserHelper;
import com.gallanex.app.store.data.entity.user.AutoHistoricalUserModel;
import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.user.ThirdUser;
import com.gallanex.app.store.domain.model.user.ThirdUserStatusHolder;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.BaseUserAuthenticatorHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.LoginUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.ThirdAccountCheckerUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.core.UserPrefManager;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.utils.KeyboardWatcher;
import com.gallanex.app.store.utils.RxActivityResult;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.ClearEditText;
import com.gallanex.app.store.wxapi.ShareHelper;

import java.util.List;

import rx.Single;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 登录
 */
public class LoginFragment
        extends
        BaseAuthFragment<LoginUseCaseHandlerWrapper.LoginUseCase.RequestValues, LoginUseCaseHandlerWrapper.LoginUseCase.ResponseValue> {

    /**
     * Becomes true once the spacer's minimum height has been computed; both keyboard paths in
     * setupKeyboard check it so the height is set only once per fragment instance.
     */
    private boolean mSetMinHeight = false;
    /**
     * Subscription from loadHistoricalUser; onDestroyView unsubscribes and clears it so a late
     * result cannot reach a destroyed view.
     */
    private Subscription mLoadUserSubscription;
    /**
     * Created on the first third-party check and reused after that, with cancelPrevious dropping
     * any request still in flight; onDestroyView unbinds it and sets it to null.
     */
    private ThirdAccountCheckerUseCaseHandlerWrapper mThirdAccountCheckerUseCaseHandlerWrapper;

    /**
     * The saved user whose name was put into the phone field; the field's clear listener compares
     * against it to decide whether clearing should also delete that saved entry.
     */
    private AutoHistoricalUserModel mHistoricalUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts before the view exists; onNext checks getView(), so a result that arrives
        // with no view is dropped rather than filled in later.
        loadHistoricalUser();
    }

    /**
     * Created lazily by checkRequestValues and then reused for every later submit.
     */
    private AuthenticatorChecker mAuthenticatorChecker;
    private EditText mEtPassword;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The base class must inflate and bind the layout first, because every getView(id) call
        // below looks up views in it.
        super.onViewCreated(view, savedInstanceState);

        setCenterTitle("用户登录");
        // The auth layout is shared between screens, so the verification-code, recommendation-code
        // and user-protocol sections are hidden here and the extra-actions section is shown.
        getView(R.id.layout_auth_verification).setVisibility(View.GONE);
        getView(R.id.layout_auth_recommendation_code).setVisibility(View.GONE);
        getView(R.id.layout_authenticator_extra).setVisibility(View.VISIBLE);
        getView(R.id.layout_authenticator_user_protocol).setVisibility(View.GONE);

        getView(R.id.layout_authenticator_extra_action).setVisibility(View.VISIBLE);
        // Clicks on these two links and on the third-party buttons arrive in onViewClick.
        bindClickEvent(R.id.tv_authenticator_extra_action_to_find_password,
                R.id.tv_authenticator_extra_action_to_registration);

        mEtPassword = (EditText) getView(R.id.et_auth_password);
        mEtPassword.setFocusable(true);

        CheckBox passwordToggleCb = (CheckBox) getView(R.id.cb_auth_password_visibility);
        // Checked shows the password as plain text and unchecked masks it; both branches then
        // refocus the field and put the caret at the end of the text, so switching never leaves
        // the cursor at the start.
        passwordToggleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean passwordVisible = isChecked;
                if (!passwordVisible) {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPassword.requestFocus();
                    mEtPassword.setSelection(mEtPassword.getText().toString().length());
                } else {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPassword.requestFocus();
                    mEtPassword.setSelection(mEtPassword.getText().toString().length());
                }
            }
        });

        // setupKeyboard reads the activity's real_content view and this fragment's spacer, so it
        // must run after the layout is in place.
        setupKeyboard();
        setupThirdLoginViews();
    }

    private void setupThirdLoginViews() {
        // Shows the bottom bar that holds the QQ and WeChat buttons and routes their clicks to
        // onViewClick.
        View layoutBottom = getView(R.id.layout_auth_bottom);

        layoutBottom.setVisibility(View.VISIBLE);
        bindClickEvent(R.id.btn_login_wechat);

        bindClickEvent(R.id.btn_login_qq);

        // View.setForeground exists only from API 23; there the bottom layout's foreground
        // drawable is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layoutBottom.setForeground(null);
        }
        // When HAS_PLATFORM_QQ is false the QQ button is hidden, although its click binding is
        // still set.
        if (!UserDataHelper.HAS_PLATFORM_QQ) {
            mViewHolder.setVisible(R.id.btn_login_qq, false);
        }

    }

    /**
     * A BitmapDrawable that logs construction, draws and state changes when DEBUG is true;
     * tintDrawableV2 builds one over the source bitmap so that tinting does not touch the original
     * drawable.
     */
    static class MyBitmapDrawable extends BitmapDrawable {
        boolean DEBUG = false;

        public MyBitmapDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);

            if (DEBUG) {
                Log.d("MyBitmapDrawable", "init");
            }
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (DEBUG) {
                Log.d("MyBitmapDrawable", "draw");
            }
        }

        @Override
        protected boolean onStateChange(int[] stateSet) {
            if (DEBUG) {
                Log.d("MyBitmapDrawable", "onStateChange");
            }
            return super.onStateChange(stateSet);
        }
    }

    /**
     * An AppCompatTextView whose invalidate and draw overrides first do the normal work and then
     * log the call when DEBUG is true.
     */
    public static class MyTextView extends AppCompatTextView {

        boolean DEBUG = false;

        public MyTextView(Context context) {
            super(context);
        }

        public MyTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void invalidate(int l, int t, int r, int b) {
            super.invalidate(l, t, r, b);
            if (DEBUG) {
                LogHelper.getSystem().d("MyTextView", "invalidate(int l, int t, int r, int b)");
            }
        }

        @Override
        public void invalidate() {
            super.invalidate();
            if (DEBUG) {
                LogHelper.getSystem().d("MyTextView", "invalidate()");
                LogHelper.logAll("MyTextView", "invalidate");
            }
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable drawable) {
            super.invalidateDrawable(drawable);
            if (DEBUG) {
                LogHelper.getSystem().d("MyTextView", "invalidateDrawable()");
            }
        }

        @Override
        public void invalidate(Rect dirty) {
            super.invalidate(dirty);
            if (DEBUG) {
                LogHelper.getSystem().d("MyTextView", "invalidate(Rect dirty)");
            }
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (DEBUG) {
                LogHelper.getSystem().d("MyTextView", "draw");
            }
        }
    }

    /**
     * An AppCompatCheckBox with the same logging invalidate and draw overrides as MyTextView.
     */
    public static class MyCheckBox extends AppCompatCheckBox {

        boolean DEBUG = false;

        public MyCheckBox(Context context) {
            super(context);
        }

        public MyCheckBox(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void invalidate(int l, int t, int r, int b) {
            super.invalidate(l, t, r, b);
            if (DEBUG) {
                LogHelper.getSystem().d("MyCheckBox", "invalidate(int l, int t, int r, int b)");
            }
        }

        @Override
        public void invalidate() {
            super.invalidate();
            if (DEBUG) {
                LogHelper.getSystem().d("MyCheckBox", "invalidate()");
                LogHelper.logAll("MyCheckBox", "invalidate");
            }
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable drawable) {
            super.invalidateDrawable(drawable);
            if (DEBUG) {
                LogHelper.getSystem().d("MyCheckBox", "invalidateDrawable()");
            }
        }

        @Override
        public void invalidate(Rect dirty) {
            super.invalidate(dirty);
            if (DEBUG) {
                LogHelper.getSystem().d("MyCheckBox", "invalidate(Rect dirty)");
            }
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            LogHelper.getSystem().d("MyCheckBox", "draw");
        }
    }

    /**
     * A LinearLayout with logging invalidate overrides; each one calls super before it logs.
     */
    public static class MyLinearLayout extends LinearLayout {

        boolean DEBUG = false;


        public MyLinearLayout(Context context) {
            super(context);
        }

        public MyLinearLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public MyLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void invalidate(int l, int t, int r, int b) {
            super.invalidate(l, t, r, b);
            LogHelper.getSystem().d("MyLinearLayout", "invalidate(int l, int t, int r, int b)");
        }

        @Override
        public void invalidate() {
            super.invalidate();
            if (DEBUG) {
                LogHelper.getSystem().d("MyLinearLayout", "invalidate()");
            }
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable drawable) {
            super.invalidateDrawable(drawable);
            if (DEBUG) {
                LogHelper.getSystem().d("MyLinearLayout", "invalidateDrawable()");
            }
        }

        @Override
        public void invalidate(Rect dirty) {
            super.invalidate(dirty);
            if (DEBUG) {
                LogHelper.getSystem().d("MyLinearLayout", "invalidate(Rect dirty)");
            }
        }
    }

    /**
     * An AppCompatImageView that applies a colour filter taken from its own tint list each time
     * its drawable state changes.
     */
    public static class MyImageView extends AppCompatImageView {

        boolean DEBUG = false;
        /**
         * Read by updateTint together with mDrawableTintMode; while it is null, a state change
         * applies no colour filter.
         */
        private ColorStateList mDrawableTintList = null;
        private PorterDuff.Mode mDrawableTintMode = null;

        public MyImageView(Context context) {
            super(context);
        }

        public MyImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void drawableStateChanged() {
            super.drawableStateChanged();
            // super runs first so that getDrawableState() inside updateTint already reflects the
            // new state, for example pressed.
            updateTint();
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            super.setColorFilter(cf);
        }

        @Override
        public void setImageTintList(@Nullable ColorStateList tint) {
            super.setImageTintList(tint);
        }

        private void updateTint() {
            // Only a stateful list can give different colours per state; the colour is looked up
            // for the current drawable state, with 0 (fully transparent) as the fallback when no
            // entry matches.
            if (mDrawableTintList != null && mDrawableTintList.isStateful()) {
                int color = mDrawableTintList.getColorForState(getDrawableState(), 0);
                setColorFilter(color, mDrawableTintMode);
            }
        }

        @Override
        public void invalidate(int l, int t, int r, int b) {
            super.invalidate(l, t, r, b);
            if (DEBUG) {
                LogHelper.getSystem().d("MyImageView", "invalidate(int l, int t, int r, int b)");
            }
        }

        @Override
        public void invalidate() {
            super.invalidate();
            if (DEBUG) {
                LogHelper.getSystem().d("MyImageView", "invalidate()");
            }
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable drawable) {
            super.invalidateDrawable(drawable);
            if (DEBUG) {
                LogHelper.getSystem().d("MyImageView", "invalidateDrawable()");
                LogHelper.logAll("MyImageView", "invalidateDrawable");
            }
        }

        @Override
        public void invalidate(Rect dirty) {
            super.invalidate(dirty);
            if (DEBUG) {
                LogHelper.getSystem().d("MyBitmapDrawable", "invalidate(Rect dirty)");
            }

        }

        @Override
        public void setPressed(boolean pressed) {
            super.setPressed(pressed);
        }

        @Override
        public void refreshDrawableState() {
            super.refreshDrawableState();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

        }
    }

    /**
     * Applies each tint helper to sample views in the layout: tintDrawableV1 to an image button
     * and a checkbox, tintDrawableV2 to a second image button, a checkbox, two buttons and two
     * text views, and tintDrawable to an image view and a linear layout.
     */
    private void test() {
        ImageButton imageButton1 = (ImageButton) getView().findViewById(R.id.btn_login_1);
        // tintDrawableV1 only adds pressed and checked entries; setClickable(true) lets the button
        // actually enter the pressed state so the tinted entry can show.
        imageButton1.setImageDrawable(tintDrawableV1(imageButton1.getDrawable(), true));
        imageButton1.setClickable(true);

        ImageButton imageButton2 = (ImageButton) getView().findViewById(R.id.btn_login_2);
        imageButton2.setImageDrawable(tintDrawableV2(
                imageButton2.getDrawable()));
        imageButton2.setClickable(true);
        imageButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StyleHelper.showToast(getContext(), "Hello 2");
            }
        });

        CheckBox checkBox1 = (CheckBox) getView().findViewById(R.id.cb_login_1);
        // CompoundButton.getButtonDrawable exists only from API 23, so both checkbox calls are
        // guarded by the M check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkBox1.setButtonDrawable(tintDrawableV1(checkBox1.getButtonDrawable(), true));
        }
        CheckBox checkBox2 = (CheckBox) getView().findViewById(R.id.cb_login_2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkBox2.setButtonDrawable(tintDrawableV2(checkBox2.getButtonDrawable()));
        }

        View button2 = getView().findViewById(R.id.button_login_2);
        // View.setBackground exists from API 16, hence the JELLY_BEAN guards around the background
        // swaps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button2.setBackground(tintDrawableV2(button2.getBackground()));
        }
        View button3 = getView().findViewById(R.id.button_login_3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button3.setBackground(tintDrawableV2(button3.getBackground()));
        }
        View textView1 = getView().findViewById(R.id.textview_login_1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView1.setBackground(tintDrawableV2(textView1.getBackground()));
        }

        TextView textView2 = (TextView) getView().findViewById(R.id.textview_login_2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Index 0 of getCompoundDrawables() is the left drawable; it is replaced with a tinted
            // copy, and the other three sides are set to null.
            textView2.setCompoundDrawablesWithIntrinsicBounds(tintDrawableV2(textView2.getCompoundDrawables()[0]), null, null, null);
        }
        ImageView imageView = (ImageView) getView().findViewById(R.id.image_test);
        View viewGroup = getView().findViewById(R.id.linearlayout_test);
        imageView.setImageDrawable(tintDrawable(imageView.getDrawable()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewGroup.setBackground(tintDrawable(viewGroup.getBackground()));
        }
    }

    /**
     * 用 ColorStateList 给图片（有图片时）或背景着色
     *
     * @param view
     */
    private void tintDrawableV3(View view) {
        // Tints the view in colorPrimary while it is pressed or checked and in red otherwise,
        // using the image tint when the view is an ImageView that has a drawable and the
        // background tint in every other case.
        int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        // A ColorStateList returns the colour of the first state set that matches, so order
        // matters: the empty set must come last because it matches every state. A view that is
        // both pressed and checked gets colorPrimary from the first entry, and a view that is
        // neither falls through to Color.RED.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };

        int[] colors = new int[]{
                color,
                color,
                Color.RED
        };

        ColorStateList colorList = new ColorStateList(states, colors);

        // An ImageView with no drawable has no image to tint, so its background is tinted instead.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            ImageViewCompat.setImageTintList((ImageView) view, colorList);
        } else {
            ViewCompat.setBackgroundTintList(view, colorList);
        }

    }

    /**
     * 用 ColorStateList 给 Drawable 着色
     */
    private Drawable tintDrawableV2(Drawable drawable) {

        // The local flag is true, so the BitmapDrawable branch runs and the input must be a
        // BitmapDrawable; any other drawable type throws ClassCastException at the cast below.
        boolean mIsShapeDarwable = true;

        Drawable wrapped = null;

        if (mIsShapeDarwable) {
            // 需要强制转化， 最好使用自定义Drawable
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // The new drawable shares only the Bitmap, and mutate() gives it its own state, so the
            // tint list set below does not change other drawables built from the same resource.
            wrapped = new MyBitmapDrawable(getResources(), bitmapDrawable.getBitmap()).mutate();
        } else {
            Drawable.ConstantState state = drawable.getConstantState();
            // newDrawable() on the constant state gives a separate instance; the wrapper is
            // mutated so that setting a tint does not spread to shared state.
            wrapped = DrawableCompat.wrap(state != null ? state.newDrawable() : drawable).mutate();
        }

        int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        // Same state table as tintDrawableV3: pressed, then checked, then the catch-all empty set
        // that gives red.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };

        int[] colors = new int[]{
                color,
                color,
                Color.RED
        };

        ColorStateList colorList = new ColorStateList(states, colors);

        DrawableCompat.setTintList(wrapped, colorList);


        return wrapped;
    }

    /**
     * Returns a tinted copy of the drawable using the same pressed, checked and default colours as
     * the other helpers, and picks how to build the copy by API level.
     */
    private Drawable tintDrawable(Drawable drawable) {
        int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };

        int[] colors = new int[]{
                color,
                color,
                Color.RED
        };

        ColorStateList colorList = new ColorStateList(states, colors);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the work goes to OpenDrawableWrapperApi21.getTintListDrawable with a
            // null tint mode.
            return OpenDrawableWrapperApi21.getTintListDrawable(drawable, colorList, null);
        } else {
            Drawable.ConstantState state = drawable.getConstantState();
            // Before API 21 the drawable is copied through its constant state when it has one,
            // wrapped with DrawableCompat, mutated and given the tint list, as in tintDrawableV2's
            // else branch.
            Drawable wrapped = DrawableCompat.wrap(state != null ? state.newDrawable() : drawable).mutate();
            DrawableCompat.setTintList(wrapped, colorList);
            return wrapped;
        }
    }

    /**
     * 作用：
     * alpha self <br/>
     * <p>
     * 注意： 如果有使用到 getConstantState() 方法， 需要调用对应的 <b>newDrawable()</b> 方法
     *
     * @param drawable
     * @param alpha
     * @return
     */
    private Drawable alpha(BitmapDrawable drawable, float alpha) {

        // Converts the 0..1 fraction to a 0..255 alpha with truncation, so 0.5 becomes 127 (127.5
        // cut down). The mask keeps only the low 8 bits, so values outside 0..1 wrap around
        // instead of clamping: 1.2 gives 306 & 0xff = 50, and -0.5 gives -127 & 0xff = 129.
        int alphaInt = (int) (255 * alpha);
        alphaInt = alphaInt & 0xff;
        Drawable.ConstantState state = drawable.getConstantState();
        // The alpha is set on a mutated copy, so the source drawable and others sharing its bitmap
        // state keep their own alpha.
        Drawable wrapped = DrawableCompat.wrap(state != null ? state.newDrawable() : drawable).mutate();
        wrapped.setAlpha(alphaInt);
        return wrapped;
    }

    /**
     * Builds a StateListDrawable in which pressed and checked show a colorPrimary-tinted copy and
     * every other state shows the original drawable, or a red rectangle when testSrc is true.
     */
    private Drawable tintDrawableV1(Drawable drawable, boolean testSrc) {
        StateListDrawable stateCheckbox = new StateListDrawable();

        // checked state
        Drawable.ConstantState state = drawable.getConstantState();
        // Copy through the constant state when possible, then mutate, so the tint does not reach
        // the original drawable, which is still used below as the default entry.
        Drawable wrapped = DrawableCompat.wrap(state == null ? drawable : state.newDrawable()).mutate();
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(getContext(), R.color.colorPrimary));

        // StateListDrawable picks the first entry whose state set matches, so the specific states
        // are added before the empty catch-all entry at the end.
        stateCheckbox.addState(new int[]{android.R.attr.state_pressed},
                wrapped);
        stateCheckbox.addState(new int[]{android.R.attr.state_checked},
                wrapped);

        // getConstantState() of a StateListDrawable is its DrawableContainerState; with constant
        // size on, the container reports the largest child size for every state, so it does not
        // change size when the red rectangle and the tinted image swap.
        DrawableContainer.DrawableContainerState containerState = (DrawableContainer.DrawableContainerState) stateCheckbox.getConstantState();
        if (testSrc) {
            ShapeDrawable shape = new ShapeDrawable(new RectShape());
            // 绑定画笔颜色
            shape.getPaint().setColor(Color.parseColor("#ff0000"));
            // 如果该项设置为true，则调用getConstantWidth()和getConstantHeight()方法将返回常量定义
            containerState.setConstantSize(true);
            drawable = shape;
        }

        // An empty state set matches any state, so this entry is the fallback; if it were added
        // first, it would hide the pressed and checked entries.
        stateCheckbox.addState(new int[0], drawable);
        return stateCheckbox;
    }

    private int measureHeightWithMargin(View contentView, boolean isTop) {
        // The layout params must be MarginLayoutParams or the cast throws; the result is top
        // margin plus bottom margin plus measureHeight, for example 8 + 8 + 40 = 56 px.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        return layoutParams.topMargin + layoutParams.bottomMargin +
                measureHeight(contentView);
    }

    private int measureHeight(View contentView) {
        // A positive measured height is returned as it is; only an unmeasured view, with height 0
        // or less, is measured here.
        int height = contentView.getMeasuredHeight();
        int childWidthMeasureSpec, childHeightMeasureSpec;
        if (height <= 0) {
            if (contentView.getLayoutParams() != null) {
                // getChildMeasureSpec with a child size of 1 gives EXACTLY 1 px for the width, the
                // same as the else branch. For the height, a fixed layout height such as 48 gives
                // EXACTLY 48, while WRAP_CONTENT or MATCH_PARENT under the UNSPECIFIED parent spec
                // give UNSPECIFIED, so the view reports its natural height.
                childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.EXACTLY, 0, 1);
                childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.UNSPECIFIED, 0, contentView.getLayoutParams().height);
            } else {
                childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY);
                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            contentView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            height = contentView.getMeasuredHeight();
        }
        return height;
    }


    /**
     * Shrinks a computed spacer height by the height of the bottom hint layout plus 5 dp of margin
     * above and below it. A hint that has not been measured yet is estimated as one 12 sp line
     * plus that margin.
     */
    private int adjustSpaceMinHeight(int minHeight) {
        View v = getView().findViewById(R.id.bottom_layout_login_hint);
        int h = v.getMeasuredHeight();

        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

        if (h <= 0) {
            int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
            h = lineHeight + margin * 2;
        }
        // At density 2 with default font scale, margin is 10 px; an unmeasured hint estimates 24 +
        // 20 = 44, plus 20 gives 64. A minHeight of 300 then returns 236, while 50, which is not
        // above 64, is returned unchanged rather than going negative.
        h += margin * 2;
        if (minHeight > h) {
            return minHeight - h;
        }
        return minHeight;
    }

    /**
     * Gives the spacer a minimum height so the content below it keeps its place when the keyboard
     * appears. It uses a keyboard height saved by an earlier run when one exists; otherwise it
     * waits for ResizeFrameLayout to report the keyboard, and that path also saves the height for
     * next time. If neither applies, the spacer keeps its own minimum height.
     */
    private void setupKeyboard() {

        final View myRoot = getActivity().findViewById(R.id.real_content);
        final View space = getView().findViewById(R.id.space_stub_login);
        space.setVisibility(View.VISIBLE);
        final int initialMinHeight;

        // View.getMinimumHeight exists only from API 16; below that, 100 dp is used as the floor
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            initialMinHeight = space.getMinimumHeight();
        } else {
            initialMinHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getContext().getResources().getDisplayMetrics());
        }

        // A value saved by saveKeyBoardHeight in the ResizeFrameLayout branch further down; 0 or
        // less means none is known yet.
        final int keyboardHeight = UserPrefManager.getInstance().getKeyBoardHeight();

        if (keyboardHeight > 0) {
            // The keyboard height is taken as at least 30% of the second value returned by
            // getScreensize. With a saved 600 and 1920 there, the pivot is 576 and 600 is used;
            // with a saved 400, 576 is used.
            int pivotKeyBoardHeight = (int) (DeviceHelper.getScreensize(getContext())[1] * 0.3);
            final int keyboard = Math.max(keyboardHeight, pivotKeyBoardHeight);
            getView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    boolean isKeyboardVisible = KeyboardWatcher.isKeyboardVisible(getActivity());
                    int h = space.getHeight();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (isKeyboardVisible) {
                            Log.d("LoginFragment", String.format("[root.onLayoutChange]KeyboardVisible getMinimumHeight %s; height: %s", space.getMinimumHeight(), space.getHeight()));
                        } else {
                            Log.d("LoginFragment", String.format("[root.onLayoutChange]KeyboardInvisible getMinimumHeight %s; height: %s", space.getMinimumHeight(), space.getHeight()));
                        }
                        // Computes the height only while the keyboard is hidden, when the fragment
                        // view still has its full height. With a view height of 1800, keyboard 600
                        // and spacer top 700, the result is 500; it is clamped to at least 0 and
                        // at least initialMinHeight, then reduced by adjustSpaceMinHeight.
                        if (!isKeyboardVisible && !mSetMinHeight) {
                            int topHeight = space.getTop();

                            int minHeight = v.getHeight() - keyboard - topHeight;

                            Log.d("LoginFragment", String.format("minHeight1 %s %s %s %s", minHeight, v.getHeight(), keyboard, topHeight));
                            minHeight = Math.max(initialMinHeight, Math.max(minHeight, 0));
                            Log.d("LoginFragment", String.format("minHeight2 %s", minHeight));
                            space.setMinimumHeight(adjustSpaceMinHeight(minHeight));
                            // The relayout is posted rather than requested directly, because this
                            // code runs inside a layout-change callback; the new minimum height
                            // then takes effect in a later layout pass.
                            space.post(new Runnable() {
                                @Override
                                public void run() {
                                    space.requestLayout();
                                }
                            });
                            mSetMinHeight = true;
                            // Removing the listener after the first success stops later layout
                            // changes, such as the keyboard opening, from recomputing the height.
                            getView().removeOnLayoutChangeListener(this);
                        }
                    } else {
                        // Below API 16 the minimum height is pinned to the spacer's current height
                        // on every layout change, and since mSetMinHeight is never set here, the
                        // listener stays registered.
                        space.setMinimumHeight(h);
                    }
                }
            });
        } else if (myRoot instanceof ResizeFrameLayout) {
            ((ResizeFrameLayout) myRoot).setKeyboardListener(new ResizeFrameLayout.KeyboardListener() {
                @Override
                public void onKeyboardShown(int keyboardHeight, int viewNewHeight, int viewOldHeight) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (!mSetMinHeight) {
                            int topHeight = space.getTop();
                            // Uses viewOldHeight, the root's height before the keyboard shrank it,
                            // so the formula matches the layout-change path above, with the
                            // measured keyboard height in place of the saved one.
                            int minHeight = viewOldHeight - keyboardHeight - topHeight;
                            Log.d("LoginFragment", String.format("minHeight1 %s %s %s %s", minHeight, viewOldHeight, keyboardHeight, topHeight));
                            minHeight = Math.max(initialMinHeight, Math.max(minHeight, 0));
                            Log.d("LoginFragment", String.format("minHeight2 %s", minHeight));
                            minHeight = adjustSpaceMinHeight(minHeight);
                            space.setMinimumHeight(minHeight);
                            space.post(new Runnable() {
                                @Override
                                public void run() {
                                    space.requestLayout();
                                }
                            });
                            mSetMinHeight = true;
                            // Saving the height means the next time the fragment is created it
                            // takes the layout-change path, which can size the spacer before the
                            // keyboard ever opens.
                            UserPrefManager.getInstance().saveKeyBoardHeight(keyboardHeight);
                        }
                    }
                }

                @Override
                public void onKeyboardHidden(int keyboardHeight, int viewNewHeight, int viewOldHeight) {
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEtPassword == null) {

        }
    }

    @Override
    public void onDestroyView() {
        // The work that onCreate and the third-party login started is released before
        // super.onDestroyView, so no callback runs after the views are gone.
        if (mLoadUserSubscription != null) {
            mLoadUserSubscription.unsubscribe();
            mLoadUserSubscription = null;
        }
        if (mThirdAccountCheckerUseCaseHandlerWrapper != null) {
            mThirdAccountCheckerUseCaseHandlerWrapper.unbind(true);
            mThirdAccountCheckerUseCaseHandlerWrapper = null;
        }
        // The activity can already be gone here. The listener is detached so the activity's
        // ResizeFrameLayout stops holding a callback that refers to this fragment's spacer view.
        View myRoot = getActivity() != null ? getActivity().findViewById(R.id.real_content) : null;
        if (myRoot instanceof ResizeFrameLayout) {
            ((ResizeFrameLayout) myRoot).setKeyboardListener(null);
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_auth_login;
    }

    @Override
    protected int getActionDoneViewId() {
        // The view whose click starts the login request; onActionDoneClick only defers to the base
        // class.
        return R.id.btn_authenticator_submit;
    }

    @Override
    protected LoginUseCaseHandlerWrapper.LoginUseCase.RequestValues getRequestValues() {
        // Raw field text is passed on without trimming; checkRequestValues then validates it.
        EditText phoneEditText = (EditText) getView(R.id.et_auth_phone_num);
        EditText passwordEditText = (EditText) getView(R.id.et_auth_password);

        String username = phoneEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        return new LoginUseCaseHandlerWrapper.LoginUseCase.RequestValues(username, password);
    }

    @Override
    protected BaseUserAuthenticatorHandlerWrapper<LoginUseCaseHandlerWrapper.LoginUseCase.RequestValues,
            LoginUseCaseHandlerWrapper.LoginUseCase.ResponseValue>
    getUseCaseHandler() {
        // A new handler is built on each call, with the thread executor, the post-execution thread
        // and the user repository all taken from ApplicationModule.
        return new LoginUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
    }

    @Override
    protected AuthenticatorChecker.ValidationMessage checkRequestValues(LoginUseCaseHandlerWrapper.LoginUseCase.RequestValues requestValues) {
        if (mAuthenticatorChecker == null) {
            mAuthenticatorChecker = new AuthenticatorChecker();
        }
        // Returns the checker's verdict on the username and password exactly as entered in the
        // fields.
        return mAuthenticatorChecker.checkLoginForm(getContext(), requestValues.getUsername(), requestValues.getPassword());
    }

    @Override
    protected void onActionDoneClick() {
        super.onActionDoneClick();
    }

    @Override
    protected void onAuthenticateRequestFailed(ApiException e) {
        super.onAuthenticateRequestFailed(e);
        // The message comes from the exception's display message; the host, if it implements
        // AuthenticatorInterface, is then told that authentication failed.
        StyleHelper.showToast(getContext(), "登录失败: " + e.getDisplayMessage());
        if (getActivity() instanceof AuthenticatorInterface) {
            ((AuthenticatorInterface) getActivity()).onAuthenticateFinished(false);
        }
    }

    @Override
    protected void onAuthenticateRequestSuccess(
            LoginUseCaseHandlerWrapper.LoginUseCase.ResponseValue data) {
        super.onAuthenticateRequestSuccess(data);
        // The base class handles the response first; the host activity is then told that
        // authentication succeeded.
        if (getActivity() instanceof AuthenticatorInterface) {
            ((AuthenticatorInterface) getActivity()).onAuthenticateFinished(true);
        }
    }

    @Override
    protected void onViewClick(View v) {
        // The base class sees every click first; the ids below are the links and buttons bound in
        // onViewCreated and setupThirdLoginViews.
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_authenticator_extra_action_to_find_password:
                // to find password
                onFindPasswordClick();
                break;
            case R.id.tv_authenticator_extra_action_to_registration:
                // to register
                onRegisterClick();
                break;
            case R.id.btn_login_qq:
                login(SHARE_MEDIA.QQ);
                break;
            case R.id.btn_login_wechat:
                login(SHARE_MEDIA.WEIXIN);
                break;
        }
    }

    /**
     * Gets third-party user data for the chosen platform and passes it to checkThirdAccountStatus.
     * In the mock branch, mockLoginWechat supplies the data for both buttons, and the media that
     * was clicked is passed on unchanged.
     */
    private void login(final SHARE_MEDIA media) {
        if (UserDataHelper.MOCK_LOGIN_THIRD) {
            Single<RxActivityResult.ActivityResult> single =
                    UserDataHelper.mockLoginWechat(getActivity());
            if (single != null) {
                single.subscribe(new Action1<RxActivityResult.ActivityResult>() {
                    @Override
                    public void call(
                            RxActivityResult.ActivityResult activityResult) {
                        // Only RESULT_OK carries user data; any other result code is ignored with
                        // no message to the user.
                        if (activityResult.getResultCode() == Activity.RESULT_OK) {
                            ShareHelper.UserData userData =
                                    UserDataHelper.extractUserData(activityResult.getData());
                            checkThirdAccountStatus(media, userData);
                        }
                    }
                });
            } else {
                StyleHelper.showProgress(getContext(), null, "模拟登陆第三方", false);
                // Without a mock Single, a progress dialog is shown for 800 ms and then a mocked
                // user is checked; new Handler() posts to the looper of the thread handling the
                // click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StyleHelper.hideProgress(getContext());
                        ShareHelper.UserData userData = UserDataHelper.mockWechatUser();
                        checkThirdAccountStatus(media, userData);
                    }
                }, 800);
            }
        } else {
            ShareHelper.login(getActivity(), media, new ShareHelper.LoginListener() {
                @Override
                public void onStart(SHARE_MEDIA media) {

                }

                @Override
                public void onCancel(SHARE_MEDIA media) {

                }

                @Override
                public void onLoginSucceed(SHARE_MEDIA media, ShareHelper.UserData data) {
                    // Login results can arrive after the view is destroyed; they are dropped in
                    // that case, and start and cancel need no handling.
                    if (getView() != null) {
                        checkThirdAccountStatus(media, data);
                    }
                }

                @Override
                public void onLoginFailed(SHARE_MEDIA media, Throwable err, String errMsg) {
                    if (getView() != null) {
                        StyleHelper.showToast(getContext(), "授权失败");
                    }
                }
            });
        }
    }

    @Override
    public boolean interceptBackPressed() {
        return super.interceptBackPressed();
    }

    /**
     * A third-party login whose phone is already registered ends the same way as a password login:
     * the host is told that authentication succeeded.
     */
    private void onLoginByThirdSucceed() {
        // login by third succeed
        if (getActivity() instanceof AuthenticatorInterface) {
            ((AuthenticatorInterface) getActivity()).onAuthenticateFinished(true);
        }
    }

    private void checkThirdAccountStatus(SHARE_MEDIA media, final ShareHelper.UserData data) {
        // Reusing the checker and cancelling its earlier request means a second tap while a check
        // is pending leaves only the newest result to arrive.
        if (mThirdAccountCheckerUseCaseHandlerWrapper == null) {
            mThirdAccountCheckerUseCaseHandlerWrapper = new ThirdAccountCheckerUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
        } else {
            mThirdAccountCheckerUseCaseHandlerWrapper.cancelPrevious();
        }
        // The returned key identifies this progress dialog so the callbacks below close that
        // dialog.
        final StyleHelper.DialogKey key = StyleHelper.showProgress(getContext(), false);
        ThirdAccountCheckerUseCaseHandlerWrapper.RequestValues requestValues =
                new ThirdAccountCheckerUseCaseHandlerWrapper.RequestValues(AppHelper.getAndroidId(getContext()));
        Log.d("checkThirdAccountStatus", "data " + data);
        final ThirdUser thirdUser = UserDataHelper.transformThirdUser(media, data);
        requestValues.setThirdUser(thirdUser);

        mThirdAccountCheckerUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                new UseCaseHandlerWrapper.DataLoadCallback<ThirdAccountCheckerUseCaseHandlerWrapper.RequestValues, ThirdAccountCheckerUseCaseHandlerWrapper.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(ThirdAccountCheckerUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ThirdAccountCheckerUseCaseHandlerWrapper.ResponseValue data) {
                        // Both callbacks do nothing once the view or the activity is gone,
                        // including not closing the dialog.
                        if (getView() != null && getActivity() != null) {
                            StyleHelper.hideProgress(getActivity(), key);
                            ThirdUserStatusHolder.ThirdUserAccountStatus status = data.getThirdUserStatus();
                            // There are three outcomes. A linked phone that is registered finishes
                            // login. A linked phone that is not registered sends the host to the
                            // set-password page with that phone, the registration key, the third
                            // user and the profile. With no linked phone, the host is sent to the
                            // bind page.
                            if (status.phoneConnected) {
                                // binder
                                ThirdUserStatusHolder.ConnectedThirdPhoneStatus phoneStatus = status.phoneStatus;
                                if (phoneStatus.phoneRegistered) {
                                    onLoginByThirdSucceed();
                                } else {
                                    StyleHelper.showToast(getActivity(), "微信帐户绑定手机的手机需设置密码");
                                    if (getActivity() instanceof AuthenticateNavigationInterface) {
                                        ((AuthenticateNavigationInterface) getActivity()).onNavigateSetPhonePasswordPage(status.connectedPhone, phoneStatus.keyForRegistering,
                                                thirdUser, data.getUserProfile());
                                    }
                                }
                            } else {
                                StyleHelper.showToast(getActivity(), "微信帐户未绑定手机");
                                if (getActivity() instanceof AuthenticateNavigationInterface) {
                                    ((AuthenticateNavigationInterface) getActivity()).onNavigateBindUserPage(thirdUser);
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(ThirdAccountCheckerUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        if (getView() != null && getActivity() != null) {
                            StyleHelper.hideProgress(getActivity(), key);
                            StyleHelper.showToast(getActivity(), "登录失败:" + e.getDisplayMessage());
                        }

                    }
                });

    }

    private void onRegisterClick() {
        Activity activity = getActivity();
        // The host is cast directly, so it must implement AuthenticateNavigationInterface or the
        // click throws ClassCastException, unlike the instanceof checks used elsewhere.
        AuthenticateNavigationInterface navigationInterface = (AuthenticateNavigationInterface) activity;
        navigationInterface.onNavigateRegistrationPage();
    }

    private void onFindPasswordClick() {
        Activity activity = getActivity();
        AuthenticateNavigationInterface navigationInterface = (AuthenticateNavigationInterface) activity;
        navigationInterface.onNavigateFindPasswordPage();
    }

    private void fillHistoricalUserIfNecessary(List<AutoHistoricalUserModel> autoHistoricalUserModels) {
        // A null or empty list changes nothing; otherwise only the first entry is used.
        if (autoHistoricalUserModels == null || autoHistoricalUserModels.size() == 0) {
            return;
        }
        ClearEditText phoneEditText = (ClearEditText) getView(R.id.et_auth_phone_num);
        // Text the user has already typed is never overwritten by the saved name.
        if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
            AutoHistoricalUserModel historicalUserModel = autoHistoricalUserModels.get(0);
            phoneEditText.setText(historicalUserModel.username());
            phoneEditText.setOnClearListener(new ClearEditText.OnClearListenerV2() {
                @Override
                public void onClear(View v, final CharSequence charSequence) {
                    final String username = charSequence.toString();
                    // Clearing deletes the saved user only when the cleared text is exactly the
                    // prefilled name; if the user had edited the name first, the entry is kept.
                    // The deletion is handed to AppManager.executeTask.
                    if (mHistoricalUser != null && mHistoricalUser.username().equals(username)) {
                        AppManager.getInstance().executeTask(new Runnable() {
                            @Override
                            public void run() {
                                UserHelper.getInstance(getContext().getApplicationContext()).removeHistoricalUser(username);
                            }
                        });
                    }
                }
            });
            EditText passwordEditText = (EditText) getView(R.id.et_auth_password);
            // With the phone number filled in, focus moves to the password field.
            passwordEditText.requestFocus();
            mHistoricalUser = historicalUserModel;
        }
    }

    private void loadHistoricalUser() {
        // The loaded list goes through ApplicationModule.rxTransform before it reaches the
        // subscriber; errors are ignored, which leaves the phone field empty.
        mLoadUserSubscription = UserHelper
                .getInstance(getContext().getApplicationContext())
                .loadHistoricalUser()
                .compose(ApplicationModule.<List<AutoHistoricalUserModel>>rxTransform())
                .subscribe(new Subscriber<List<AutoHistoricalUserModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<AutoHistoricalUserModel> autoHistoricalUserModels) {
                        if (getView() != null) {
                            fillHistoricalUserIfNecessary(autoHistoricalUserModels);
                        }
                    }
                });
    }


    /**
     * A FrameLayout that treats a large change in its own height as the keyboard opening or
     * closing and reports it to a single listener.
     */
    public static class ResizeFrameLayout extends FrameLayout {

        private KeyboardListener mKeyboardListener;
        private int mMinKeyboardHeight;

        public ResizeFrameLayout(Context context) {
            super(context);
        }

        public ResizeFrameLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ResizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setKeyboardListener(KeyboardListener listener) {
            mKeyboardListener = listener;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The threshold is one fifth of the display height, set when the view is attached;
            // before attachment it is 0.
            mMinKeyboardHeight = dm.heightPixels / 5;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A height of 0 on either side, as on the first layout, is not treated as a keyboard
            // change.
            if (h == 0 || oldh == 0) {
                return;
            }

            // With heightPixels 1920 the threshold is 384: a change from 1800 to 1200 reports
            // shown with keyboard 600, new 1200 and old 1800, a change back to 1800 reports
            // hidden, and a change from 1800 to 1700 reports nothing.
            if (oldh - h > mMinKeyboardHeight) {
                notifyKeyboardEvent(true, oldh - h, h, oldh);
            } else if (h - oldh > mMinKeyboardHeight) {
                notifyKeyboardEvent(false, h - oldh, h, oldh);
            }
        }

        private void notifyKeyboardEvent(boolean show, int keyboardHeight,
                                         int viewNewHeight, int viewOldHeight) {
            // With no listener set, for example after onDestroyView clears it, the events are
            // dropped.
            if (mKeyboardListener != null) {
                if (show) {
                    mKeyboardListener.onKeyboardShown(keyboardHeight, viewNewHeight, viewOldHeight);
                } else {
                    mKeyboardListener.onKeyboardHidden(keyboardHeight, viewNewHeight, viewOldHeight);
                }
            }
        }

        public interface KeyboardListener {
            /**
             * Callback when keyboard is shown.
             *
             * @param keyboardHeight  Keyboard height.
             * @param viewNewHeight   After keyboard show, the new height of this view.
             * @param viewOldHeight Before keyboard show, the old height of this view.
             */
            void onKeyboardShown(int keyboardHeight, int viewNewHeight, int viewOldHeight);

            /**
             * Callback when keyboard is hidden.
             *
             * @param keyboardHeight  Keyboard height.
             * @param viewNewHeight After keyboard is hidden, the new height of this view.
             * @param viewOldHeight  Before keyboard hidden, the old height of this view.
             */
            void onKeyboardHidden(int keyboardHeight, int viewNewHeight, int viewOldHeight);
        }
    }

    /**
     * An image button that draws a foreground drawable: below API 23, or when the app targets
     * below 23, a ForegroundDelegate handles it, and otherwise the platform View foreground does.
     * Each override checks whether the delegate exists and either forwards to it or falls back to
     * super.
     */
    public static class ForegroundImageView extends AppCompatImageButton {
        private ForegroundDelegate mForegroundDelegate;

        @Override
        public void setPressed(boolean pressed) {
            super.setPressed(pressed);
        }

        public ForegroundImageView(Context context) {
            this(context, null, 0);
        }

        public ForegroundImageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ForegroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // The delegate exists only under this condition, so a null mForegroundDelegate means
            // the platform foreground is in use.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.getContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                mForegroundDelegate = new ForegroundDelegate(this);
                mForegroundDelegate.init(context, attrs, defStyleAttr, 0);
            }

        }

        /**
         * Describes how the foreground is positioned.
         *
         * @return foreground gravity.
         * @see #setForegroundGravity(int)
         */
        public int getForegroundGravity() {
            return this.mForegroundDelegate != null ? this.mForegroundDelegate.getForegroundGravity() : super.getForegroundGravity();
        }

        public void setForegroundGravity(int foregroundGravity) {
            if (this.mForegroundDelegate != null) {
                this.mForegroundDelegate.setForegroundGravity(foregroundGravity);
            } else {
                super.setForegroundGravity(foregroundGravity);
            }

        }

        protected boolean verifyDrawable(@NonNull Drawable who) {
            // The view accepts invalidation requests only from drawables for which verifyDrawable
            // is true, so the delegate's foreground is added here to let its changes trigger a
            // redraw.
            return this.mForegroundDelegate != null ? super.verifyDrawable(who) || who == this.mForegroundDelegate.getForeground() : super.verifyDrawable(who);
        }

        public void jumpDrawablesToCurrentState() {
            super.jumpDrawablesToCurrentState();
            if (this.mForegroundDelegate != null) {
                this.mForegroundDelegate.jumpDrawablesToCurrentState();
            }

        }

        /**
         * Forwarding state changes lets a stateful foreground show pressed and other states, just
         * as the button's own drawables do.
         */
        protected void drawableStateChanged() {
            super.drawableStateChanged();
            if (this.mForegroundDelegate != null) {
                this.mForegroundDelegate.drawableStateChanged();
            }

        }

        /**
         * Supply a Drawable that is to be rendered on top of all of the content in the view.
         *
         * @param foreground the Drawable to be drawn on top of the children
         * @see #getForeground()
         */
        public void setForeground(Drawable foreground) {
            if (this.mForegroundDelegate != null) {
                this.mForegroundDelegate.setForeground(foreground);
            } else {
                super.setForeground(foreground);
            }

        }

        /**
         * Returns the drawable used as the foreground of this View. The
         * foreground drawable, if non-null, is always drawn on top of the view's content.
         *
         * @return a Drawable or null if no foreground was set
         * @see #setForeground(Drawable)
         */
        public Drawable getForeground() {
            return this.mForegroundDelegate != null ? this.mForegroundDelegate.getForeground() : super.getForeground();
        }

        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // The delegate lays out its foreground after the view's own layout, so its bounds can
            // follow the new size.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.getContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                if (this.mForegroundDelegate != null) {
                    this.mForegroundDelegate.onLayout(changed, left, top, right, bottom);
                }
            }

        }

        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (this.mForegroundDelegate != null) {
                this.mForegroundDelegate.onSizeChanged(w, h, oldw, oldh);
            }

        }

        public void draw(Canvas canvas) {
            // The foreground is drawn after super.draw, so it sits on top of the image and
            // background.
            super.draw(canvas);
            if (this.mForegroundDelegate != null) {
                this.mForegroundDelegate.draw(canvas);
            }

        }

        public void drawableHotspotChanged(float x, float y) {
            // Forwarding the touch hotspot lets a ripple in the foreground start from the touch
            // point.
            super.drawableHotspotChanged(x, y);
            if (this.mForegroundDelegate != null) {
                this.mForegroundDelegate.drawableHotspotChanged(x, y);
            }

        }
    }
}
