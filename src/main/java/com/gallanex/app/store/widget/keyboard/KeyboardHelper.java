/*
 * Hosts a keyboard layout in a single PopupWindow docked at the bottom of the activity's content
 * view. The popup is built lazily on the first show and cached in mPopupWindow for reuse. Every
 * later show runs only the content callback and, unless the popup is already visible,
 * showAtLocation. The callback lets the owner refresh the inflated view before each display.
 * Static helpers suppress the system soft keyboard on an EditText, so this popup can take its
 * place, and report the content height, measuring it when needed.
 */
package com.gallanex.app.store.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.gallanex.app.store.R;
import com.gallanex.app.store.utils.AppHelper;

import java.lang.reflect.Method;

public class KeyboardHelper {
    final Context mContext;
    /**
     * The activity's android.R.id.content view, used as the parent for showAtLocation.
     */
    private ViewGroup mDecorView;
    /**
     * Inflated only when the popup is first created, so a change through setLayoutRes after that
     * does not alter the cached popup's content.
     */
    private int mLayoutRes;
    private LayoutInflater mLayoutInflater;
    /**
     * Null until the first show, then reused for every later show and dismiss.
     */
    private PopupWindow mPopupWindow;
    private KeyBoardPopWindowCallback mKeyBoardPopWindowCallback;

    /**
     * Invoked with the popup's content view before each show, including when the popup is already
     * visible.
     */
    public interface KeyBoardPopWindowCallback {
        void onUpdateContentView(View contentView);
    }

    public KeyboardHelper(Activity mainActivity, int layoutRes) {
        mContext = mainActivity;
        mLayoutInflater = LayoutInflater.from(mContext);
        mLayoutRes = layoutRes;
        mDecorView = (ViewGroup) mainActivity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void setKeyBoardPopWindowCallback(KeyBoardPopWindowCallback keyBoardPopWindowCallback) {
        mKeyBoardPopWindowCallback = keyBoardPopWindowCallback;
    }

    public int getContentLayoutRes() {
        return mLayoutRes;
    }

    public void setLayoutRes(int layoutRes) {
        this.mLayoutRes = layoutRes;
    }

    /**
     * Both branches clear the input type. Above GINGERBREAD_MR1 it also forces the window's soft
     * input hidden and calls setShowSoftInputOnFocus(false) by reflection. Any reflection failure
     * is printed and ignored.
     */
    public static void hideDefaultKeyboard(EditText editText) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            editText.setInputType(InputType.TYPE_NULL);
            Activity activity = AppHelper.scanForActivity(editText.getContext());
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isShowing() {
        // False when no popup has been created yet.
        return mPopupWindow != null ? mPopupWindow.isShowing() : false;
    }

    public void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }


    private static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        // setTouchModal is hidden, so it is invoked via reflection
        if (null == popupWindow) {
            return;
        }
        // getDeclaredMethod looks only on PopupWindow itself. If the lookup or the invoke fails,
        // the error is printed and the popup keeps its default touch mode.
        Method method = null;
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPopupWindow() {
        showPopupWindow(mLayoutRes);
    }

    public int getPopupWindowHeight() {
        // Returns 0 before the first show.
        return mPopupWindow == null ? 0 : getPopupWindowHeight(mPopupWindow);
    }

    /**
     * Returns the height of the popup's content view, measuring it first if it has not been measured yet.
     * @param popupWindow
     * @return
     */
    public static int getPopupWindowHeight(PopupWindow popupWindow) {
        View view = popupWindow.getContentView();
        int measureWidth = 0;
        int measureHeight = 0;
        // A zero measured height means the view has not been measured yet. It is therefore
        // measured with UNSPECIFIED width and height specs, so it reports its natural wrap-content
        // size.
        if (view.getMeasuredHeight() == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            measureWidth = view.getMeasuredWidth();
            measureHeight = view.getMeasuredHeight();
        } else {
            measureHeight = view.getMeasuredHeight();
        }

        return measureHeight;
    }

    private PopupWindow showPopupWindow(int layoutRes) {
        View keyBoardRootView;
        PopupWindow popupWindow = mPopupWindow;

        // Already visible: the callback refreshes the content and the same popup is returned
        // without calling showAtLocation again.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (mKeyBoardPopWindowCallback != null) {
                mKeyBoardPopWindowCallback.onUpdateContentView(popupWindow.getContentView());
            }
            return popupWindow;
        } else {
            if (null == popupWindow) {
                // Inflated with a null parent, so the XML root's layout params are dropped. The
                // popup's own MATCH_PARENT by WRAP_CONTENT size applies.
                keyBoardRootView = mLayoutInflater.inflate(layoutRes, null);
                popupWindow = new PopupWindow(keyBoardRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    popupWindow.setElevation(8);
                }
                // Focusable so the popup receives key input. Outside touches are off and
                // touch-modal mode is turned off.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setTouchable(true);
                setPopupWindowTouchModal(popupWindow, false);

                // A transparent background drawable keeps the popup window from drawing its own
                // backdrop around the keyboard layout.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setAnimationStyle(R.style.Keyboard_Pop_Style);

                mPopupWindow = popupWindow;
            }
            // Runs on both fresh and reused popups, so the content is up to date before it
            // appears.
            if (mKeyBoardPopWindowCallback != null) {
                mKeyBoardPopWindowCallback.onUpdateContentView(popupWindow.getContentView());
            }
            // Elevation is applied on every show, not only when the popup is created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow.setElevation(8);
            }
            // Docks the keyboard at the bottom-left of the window with zero offsets.
            popupWindow.showAtLocation(mDecorView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

            return popupWindow;
        }
    }

    /**
     * Shows an already built view instead of inflating a layout. Unlike the layout overload, it
     * runs no callback, sets no elevation and returns nothing. If a popup already exists, that
     * popup's own content is shown and keyBoardRootView is not used.
     */
    private void showPopupWindow(View keyBoardRootView) {
        PopupWindow popupWindow = mPopupWindow;

        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        } else {
            if (null == popupWindow) {
                popupWindow = new PopupWindow(keyBoardRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setTouchable(true);
                setPopupWindowTouchModal(popupWindow, false);

                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setAnimationStyle(R.style.Keyboard_Pop_Style);

                mPopupWindow = popupWindow;
            }
            popupWindow.showAtLocation(mDecorView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            return;
        }
    }
}
