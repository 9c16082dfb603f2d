/*
 * A fragment that shows one URL through a web view delegate, titled from its arguments or from the
 * loaded page. The URL and title travel in the argument bundle under two keys. onReadArgs reads
 * them, onActivityCreated starts the load, and onCreateOptionsMenu sets the centred title and a
 * tinted, enlarged close icon as the up indicator. Web events come back through the inner
 * callback, which can replace the title or close the fragment. Helpers also build a JSON
 * login-token result and pressed-state drawables.
 */
package com.gallanex.app.store.presenter.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.core.token.UserToken;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.utils.JsonHelper;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.BaseFragmentPresenter;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.StyleHelper;

public class CommonWebViewFragment extends BaseFragmentPresenter<CommonWebViewDelegate, CommonWebViewDelegate.ViewCallback> {
    /**
     * writeArgs and onReadArgs must use the same two keys, or the fragment starts with no URL and
     * no title.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_URL = "key_url";

    protected String mUrl;
    protected CharSequence mPageTitle;
    /**
     * This is the title reported by the page. When it is non-null, onCreateOptionsMenu shows it
     * instead of the argument title.
     */
    private String mWebViewTitle;

    public static Fragment newInstance(String url,CharSequence title){
        return ActivityUtils.newInstance(CommonWebViewFragment.class,createArgs(new Bundle(),url, title));
    }

    public static void writeArgs(Bundle args, String url,CharSequence title){
        args.putString(KEY_URL,url);
        args.putCharSequence(KEY_TITLE,title);
    }

    /**
     * A null bundle is replaced by a new one. A bundle that is passed in keeps its other entries
     * and has only these two keys overwritten.
     */
    public static Bundle createArgs(@Nullable Bundle args, String url,CharSequence title) {
        if (args==null){
            args = new Bundle();
        }
        writeArgs(args,url, title);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument title becomes the page name only when no name has been set already.
        if(this.mPageTitle != null && this.mName == null){
            this.mName = this.mPageTitle.toString();
        }
    }

    @Override
    protected String getPageName() {
        return super.getPageName();
    }

    @Override
    protected void onReadArgs(Bundle arguments) {
        super.onReadArgs(arguments);
        // The values are read from getArguments(), not from the parameter. A missing key gives
        // null, and a null URL makes loadPage do nothing.
        arguments = getArguments();
        if (arguments!=null){
            this.mUrl = arguments.getString(KEY_URL,null);
            this.mPageTitle = arguments.getCharSequence(KEY_TITLE,null);
        }
    }

    @Override
    protected boolean enableOptionsMenu() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The cast below requires the host to be an AppCompatActivity with a support action bar.
        if (getActivity() != null) {
            if (this.mWebViewTitle != null) {
                setCenterTitle(this.mWebViewTitle);
            } else {
                setCenterTitle(this.mPageTitle);
            }
            Drawable drawable = createDensityScaledDrawable();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
    }

    @Override
    public boolean onHomeUpClick() {
        return super.onHomeUpClick();
    }

    @Override
    public boolean interceptBackPressed() {
        return super.interceptBackPressed();
    }

    @Override
    public boolean interceptTouchEvent(MotionEvent ev) {
        return super.interceptTouchEvent(ev);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the activity is created. loadPage skips the call when no URL was
        // passed.
        loadPage();
    }

    protected void loadPage(){
        if (this.mUrl != null) {
            getViewDelegate().loadUrl(this.mUrl);
        }
    }

    @Override
    public CommonWebViewDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    @Override
    protected Class<? extends CommonWebViewDelegate> getViewDelegateClass() {
        return CommonWebViewDelegate.class;
    }

    private void setTitle(String title){
        // The title is stored even while detached, so the next onCreateOptionsMenu still shows it.
        this.mWebViewTitle = title;
        if (getActivity() != null && isAdded() && !isDetached()) {
            setCenterTitle(title);
        }
    }

    public class ViewCallbackImpl implements CommonWebViewDelegate.ViewCallback {

        protected ViewCallbackImpl() {
        }

        @Override
        public void onRetry() {

        }

        @Override
        public void onRefresh() {

        }

        @Override
        public String onGetUserSync() {
            return null;
        }

        @Override
        public void onGetUser(OnCompletionHandler handler) {
        }

        @Override
        public void onReceiveWebViewTitle(String title) {
            if (!TextUtils.isEmpty(title) &&
                    !title.startsWith("http")
                    && !title.startsWith("ftp")
                    && !title.contains(".html")
                    && (!title.contains("/") || !title.contains("."))) {//过滤掉http:xxxxxxxx
                setTitle(title);
            }
        }

        @Override
        public void onPageCommitVisible(String url) {

        }

        @Override
        public void onPageFinished(String url) {

        }

        @Override
        public void onPageStarted(String url) {

        }

        @Override
        public void onCloseWebWindow() {
            // A request from the page to close its window finishes this fragment.
            finishFragment();
        }

    }

    /**
     * The result is JSON. It holds FALSE with no token when there is no profile, the user is a
     * tourist, or the stored token is empty, and TRUE with an AccessToken otherwise. A signed-in
     * user requires an attached activity.
     */
    protected String wrapUserToken() {
        String userToken = null;
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        if (userProfile != null && !userProfile.isTourist()) {
            final UserToken token = UserToken.getInstance(getActivity().getApplicationContext());
            userToken = token.get();
        }

        CommonWebViewDelegate.ResultWrapper resultWrapper;
        if (TextUtils.isEmpty(userToken)) {
            resultWrapper = new CommonWebViewDelegate.ResultWrapper<>(BooleanEntity.FALSE, null);
        } else {
            resultWrapper = new CommonWebViewDelegate.ResultWrapper<>(BooleanEntity.TRUE, new AccessToken(userToken));
        }
        return JsonHelper.getInstance().serialize(resultWrapper);
    }

    protected static class AccessToken {
        /**
         * This field is the only data the wrapper carries for a signed-in user.
         */
        private String token;

        public AccessToken(String token) {
            this.token = token;
        }
    }

    public StateListDrawable createStateDrawable(Context context, Drawable normal) {
        StateListDrawable bg = new StateListDrawable();
        Drawable pressed = createPressDrawable(normal);
        // A StateListDrawable uses the first state set that matches. The empty set matches every
        // state, so it must be added last or the pressed image would never show.
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    public Drawable createPressDrawable(Drawable drawable) {
        // The cast requires a BitmapDrawable. The mutable ARGB_8888 copy lets the canvas draw on
        // it without changing the source bitmap.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888,true);
        Paint paint = new Paint();
        // Alpha 0x60 is 96 of 255, so the overlay is black at about 38 percent opacity, drawn with
        // a corner radius of 4 pixels.
        paint.setColor(0x60000000);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        new Canvas(bitmap).drawRoundRect(rectF,4,4,paint);
        return new BitmapDrawable(getContext().getResources(),bitmap);
    }

    static class MyBitmapDrawable extends BitmapDrawable{
        public MyBitmapDrawable(Resources res, Bitmap bitmap) {
            super(res, resize(bitmap));
        }

        static private Bitmap resize(Bitmap bitmap){
            // An immutable bitmap is swapped for a mutable copy. The original is recycled only
            // when a separate copy was actually made.
            if (!bitmap.isMutable()) {
                Bitmap temp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (bitmap != temp && temp!=null){
                    bitmap.recycle();
                }
                if (temp != null) {
                    bitmap = temp;
                }
            }

            // On API 19 and later the reported size is multiplied by 1.2 and truncated, so 40
            // becomes 48. These setters work only on the mutable bitmap ensured above.
            if(Build.VERSION.SDK_INT >= 19) {
                bitmap.setWidth((int) (bitmap.getWidth() * 1.2));
                bitmap.setHeight((int) (bitmap.getHeight() * 1.2));
            }

            return bitmap;
        }

        @Override
        public int getIntrinsicWidth() {
            return super.getIntrinsicWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return super.getIntrinsicHeight();
        }

        @Override
        public int getMinimumWidth() {
            return super.getMinimumWidth();
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
        }
    }

    private Drawable createDensityScaledDrawable(){
        int color = StyleHelper.getThemeAttrColor(getContext(),R.attr.colorControlNormal);
        BitmapDrawable drawable0 = (BitmapDrawable) ContextCompat.getDrawable(getContext(),R.drawable.icon_close);
        // The density change is applied to a new drawable made from the constant state, not to the
        // instance ContextCompat returned.
        BitmapDrawable drawable = (BitmapDrawable) drawable0.getConstantState().newDrawable(getResources());
        // a higher target density renders the icon larger
        drawable.setTargetDensity((int) (getResources().getDisplayMetrics().densityDpi * 1.3));
        return StyleHelper.tint(drawable, color,true);
    }

    private Drawable createScaledDrawable(){
        int color = StyleHelper.getThemeAttrColor(getContext(),R.attr.colorControlNormal);
        Bitmap bitmap0 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_close);
        Bitmap bitmap = changeBitmapSize(bitmap0,1.3f);
        Drawable drawable = new BitmapDrawable(getContext().getResources(),bitmap);
        // A bitmap with no density would draw at raw pixel size, so it is given the display's
        // density instead.
        if (bitmap0.getDensity() == Bitmap.DENSITY_NONE){
            ((BitmapDrawable)drawable).setTargetDensity(getResources().getDisplayMetrics());
        }
        drawable = StyleHelper.tint(((BitmapDrawable)drawable), color,true);
        // bitmap0 serves only as the source of the scaled copy, so it is recycled once the
        // drawable holds the copy.
        bitmap0.recycle();
        return drawable;
    }

    /**
     * 放大缩小图片
     * @param bitmap
     * @param scale
     * @return
     */
    private Bitmap changeBitmapSize(Bitmap bitmap,float scale)
    {
        // The same factor is applied to both axes, and createBitmap filters while scaling. For
        // example, 48x48 at 1.3 gives about 62x62.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scaleWidth = scale;
        float scaleHeight = scale;
        Matrix m = new Matrix();
        m.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        return bitmap;
    }

}
