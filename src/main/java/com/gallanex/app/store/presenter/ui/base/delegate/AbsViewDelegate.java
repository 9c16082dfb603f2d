/*
 * Base for view delegates. It holds the bound presenter, inflates the root layout in createView
 * and wraps it in a ViewHolder that all id-based helpers use. The lifecycle runs bindView, then
 * createView (which calls the onCreateView hook); destroyView clears the holder and root, and
 * unbindView drops the presenter. Resource helpers go through the presenter's Context, so they
 * need a bound presenter. Click binding shares one listener that drops double clicks and routes to
 * onViewClick, and a list of disabled views pairs setViewEnable with resumeEnable.
 */
package com.gallanex.app.store.presenter.ui.base.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.ViewHelper;
import com.gallanex.app.store.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsViewDelegate<P extends ViewPresenter> implements ViewDelegate<P> {
    /**
     * Set by bindView and cleared by unbindView.
     */
    private P mViewPresenter;
    private View mRootView;
    /**
     * Created in createView and nulled in destroyView; most id helpers check it for null, but
     * clearClickEvent(int...) and bindClickEvent(int...) do not.
     */
    protected ViewHolder mViewHolder;

    /**
     * Created on first bind and shared by every view bound through bindClickEvent.
     */
    private View.OnClickListener mOnCLickListener;
    /**
     * Views disabled through setViewEnable and waiting for resumeEnable; each view is kept only
     * once.
     */
    private List<View> enableViews = new ArrayList<>();

    @Override
    public void bindView(P presenter) {
        this.mViewPresenter = presenter;
    }

    @Override
    public void unbindView() {
        this.mViewPresenter = null;
    }

    protected P getViewPresenter() {
        return mViewPresenter;
    }

    /**
     * This and the other resource getters dereference the presenter, so they throw when no
     * presenter is bound.
     */
    protected String getString(@StringRes int stringResId) {
        return mViewPresenter.getContext().getResources().getString(stringResId);
    }

    @ColorInt
    protected int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(mViewPresenter.getContext(), colorId);
    }

    protected ColorStateList getColorStateList(@ColorRes int colorStateListId) {
        return ContextCompat.getColorStateList(mViewPresenter.getContext(), colorStateListId);
    }

    protected Drawable getDrawable(@DrawableRes int drawableId) {
        return ContextCompat.getDrawable(mViewPresenter.getContext(), drawableId);
    }

    /**
     * Disables each view and records it once, so a later resumeEnable can switch it back on.
     */
    protected void setViewEnable(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (!enableViews.contains(view)) {
                    enableViews.add(view);
                }
                view.setEnabled(false);
            }
        }
    }

    /**
     * Re-enables every recorded view and forgets them, so a second call does nothing.
     */
    public void resumeEnable() {
        if (enableViews.size() > 0) {
            for (View view : enableViews) {
                view.setEnabled(true);
            }
            enableViews.clear();
        }
    }

    /**
     * Inflates without attaching, so the container only supplies layout params; the holder exists
     * before onCreateView runs, so subclasses can look views up there.
     */
    @Override
    public final void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int rootLayoutId = getRootLayoutId();
        this.mRootView = inflater.inflate(rootLayoutId, container, false);
        mViewHolder = new ViewHolder(mRootView);
        onCreateView(mRootView, savedInstanceState);
    }

    protected void onCreateView(View root, Bundle savedInstanceState) {
    }

    @Override
    public View getRootView() {
        return this.mRootView;
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    public boolean handleBackPressed() {
        return false;
    }

    public boolean handleHomeUpClick() {
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    /**
     * enableViews is cleared without re-enabling the views it held.
     */
    @Override
    public void destroyView(Bundle outState) {
        mViewHolder.clear();
        mViewHolder = null;
        this.mRootView = null;
        this.enableViews.clear();
    }

    protected abstract int getRootLayoutId();

    protected void setText(@IdRes int viewID, CharSequence value) {
        if (mViewHolder != null) {
            mViewHolder.setText(viewID, value);
        }
    }

    protected void setHint(@IdRes int viewID, CharSequence value) {
        if (mViewHolder != null) {
            TextView textView = mViewHolder.getView(viewID);
            textView.setHint(value);
        }
    }

    protected void setString(@IdRes int viewID, String value) {
        if (mViewHolder != null) {
            mViewHolder.setText(viewID, value);
        }
    }

    protected void setChecked(@IdRes int viewID, boolean value) {
        if (mViewHolder != null) {
            mViewHolder.setChecked(viewID, value);
        }

    }

    /**
     * Returns null before createView and after destroyView.
     */
    protected <V extends View> V getView(int id) {
        return mViewHolder == null ? null : mViewHolder.getView(id);
    }

    protected <V extends View> V getView(View parent, int id) {
        return mViewHolder == null ? null : mViewHolder.getView(parent, id);
    }

    protected void bindClickEvent(View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        if (mOnCLickListener == null) {
            mOnCLickListener = new InnerOnclickListener();
        }
        for (View v : views) {
            v.setOnClickListener(mOnCLickListener);
        }
    }

    /**
     * 清除View的点击事件
     *
     * @param views views
     */
    protected void clearClickEvent(View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    protected void clearClickEvent(int... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        for (int id : ids) {
            mViewHolder.setOnClickListener(id, null);
            mViewHolder.setClickable(id, false);
        }
    }

    protected void bindClickEvent(int... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        if (mOnCLickListener == null) {
            mOnCLickListener = new InnerOnclickListener();
        }
        for (int id : ids) {
            mViewHolder.setOnClickListener(id, mOnCLickListener);
        }
    }

    private final class InnerOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // A repeated click on the same view, keyed by its hashCode, is dropped when ViewHelper
            // reports a double click.
            if (ViewHelper.isDoubleClick(v.hashCode())) {
                return;
            }
            AbsViewDelegate.this.onViewClick(v);
        }
    }

    protected void onViewClick(View v) {
    }

    /**
     * View.NO_ID yields null; any other id must name a TextView in the layout, whose trimmed text
     * is returned.
     */
    protected String getTextValue(int textViewId) {
        String value = null;
        if (textViewId != View.NO_ID) {
            TextView textView = getView(textViewId);
            value = textView.getText().toString().trim();
        }
        return value;
    }

    /**
     * Resolves the Activity from the presenter's Context through ActivityUtils, so it needs a
     * bound presenter.
     */
    protected Activity getActivity() {
        return ActivityUtils.scanForActivity(getViewPresenter().getContext());
    }

    public static class BaseDataForm {
        public UserProfile me;
    }
}
