/*
 * Makes a text view act as a drop-down: a click opens a PopupMenu anchored to it, and picking an
 * item records the selection, notifies the listeners and shows the item's title as the text. Items
 * come from a menu resource or from a list of names, where each list position becomes both the
 * item id and its order. The right compound drawable is animated through its level as an arrow
 * when the menu opens and closes. The selected id and index are saved in SavedState, and restoring
 * them replays the selection through the same path a click takes.
 */
package com.gallanex.app.store.widget.spinner;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import com.gallanex.app.store.domain.model.common.ItemNameMapper;

import java.util.ArrayList;
import java.util.List;

public class MySpinner extends AppCompatTextView {
    /**
     * Taken in init from index 2 of the compound drawables, which is the right-hand slot. It stays
     * null when no right drawable is set, and then no arrow is animated.
     */
    private Drawable mDrawableRight;

    private PopupMenu mPopupMenu;

    private OnItemSelectedListener mOnItemSelectedListener;
    private PopupMenu.OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * -1 means nothing is selected. It is set by inflate, by menu clicks and by state restore, and
     * it is written into SavedState.
     */
    private int mSelectedId = -1;
    private int mSelectedIndex = -1;

    public interface OnItemSelectedListener {

        /**
         * Callback method to be invoked when an item in this view has been selected.
         *
         * @param groupId the order of the selected menu item
         * @param itemId the selected menu item id
         */
        void onItemSelected(int groupId,long itemId);
    }

    public MySpinner(Context context) {
        super(context);
        init();
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor because it builds the popup. The right drawable is read only
     * here, so a drawable set later is not animated. The dismiss listener calls dismissPopup,
     * which rotates the arrow back whether the menu closed by a selection or otherwise.
     */
    void init() {
        setClickable(true);
        mDrawableRight = getCompoundDrawables()[2];
        mPopupMenu = new PopupMenu(getContext(), this);
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                callOnMenuItemClick(item);
                return true;
            }
        });
        mPopupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                dismissPopup();
            }
        });

    }

    /**
     * Calls the item click listener to notify selected item changed.
     *
     * @param itemId id of the item to be selected
     * @param position position of the item to be selected
     *
     * @see #inflate(int, int, PopupMenu.OnMenuItemClickListener)
     */
    private void callOnMenuItemClick(int itemId, int position) {
        // The id and index are stored before the lookup, so they persist even when the menu does
        // not hold that id yet, as when a restore runs before inflate. Listeners and text are
        // updated only if the item is found.
        mSelectedId = itemId;
        mSelectedIndex = position;
        Menu menu = mPopupMenu.getMenu();
        MenuItem menuItem = menu.findItem(itemId);
        if (menuItem != null) {
            if (mOnMenuItemClickListener != null) {
                mOnMenuItemClickListener.onMenuItemClick(menuItem);
            }
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(menuItem.getOrder(),menuItem.getItemId());
            }
            setText(menuItem.getTitle());
        }
    }

    /**
     * Calls the item click listener to notify selected item changed.
     *
     * @param item the menu item to be clicked.
     *
     */
    private void callOnMenuItemClick(MenuItem item) {
        // The index recorded is the item's order. For menus built from a list the order equals the
        // list position, so it matches the index that inflate uses.
        mSelectedId = item.getItemId();
        mSelectedIndex = item.getOrder();
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(item);
        }
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(item.getOrder(),item.getItemId());
        }
        setText(item.getTitle());
    }

    /**
     * Inflate the popup menu widget.
     *
     * @param menuRes the menu to be inflated
     * @param defaultId the default item id selection
     * @param listener the listener to notify item clicks
     *
     * @see PopupMenu#inflate(int)
     */
    public void inflate(@MenuRes int menuRes, int defaultId, PopupMenu.OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
        PopupMenu popupMenu = mPopupMenu;
        popupMenu.inflate(menuRes);
        // Only a default id above 8 is looked up. Its title becomes the text and its order the
        // index, and any other value leaves no selection.
        if (defaultId > 8) {
            final MenuItem menuItem = popupMenu.getMenu().findItem(defaultId);
            setText(menuItem.getTitle());
            mSelectedId = defaultId;
            mSelectedIndex = menuItem.getOrder();
        } else {
            mSelectedId = -1;
            mSelectedIndex = -1;
        }
    }

    /**
     * Turns each object into its display name through nameMapper, then builds the menu from the
     * names. The objects themselves are not kept, so listeners receive only order and id.
     */
    public void inflate(@NonNull List datas,int defaultSelect, @NonNull ItemNameMapper nameMapper, final OnItemSelectedListener onItemSelectedListener){
        List<CharSequence> names = new ArrayList<>(datas.size());
        for(Object data : datas){
            names.add(nameMapper.getDisplayName(data));
        }
        inflate(names,defaultSelect,onItemSelectedListener);
    }

    public void inflate(List<CharSequence> datas,int defaultSelect, final OnItemSelectedListener onItemSelectedListener){
        mOnItemSelectedListener = onItemSelectedListener;
        PopupMenu popupMenu = mPopupMenu;
        Menu menu = popupMenu.getMenu();
        final int dataSize = datas.size();
        for (int index = 0; index < dataSize; index++) {
            CharSequence data = datas.get(index);
            // The id and the order both equal the list position, so picking the third name reports
            // (2, 2). Items are added to the existing menu without clearing it, so a second call
            // appends to it.
            menu.add(Menu.NONE,index,index,data);
        }
        // defaultSelect is a position in datas and must lie within its size. A negative value
        // clears the selection.
        if (defaultSelect >= 0) {
            final MenuItem menuItem = menu.getItem(defaultSelect);
            setText(menuItem.getTitle());
            mSelectedIndex = defaultSelect;
            mSelectedId = menuItem.getItemId();
        } else {
            mSelectedId = -1;
            mSelectedIndex = -1;
        }
    }

    public void showPopup() {
        PopupMenu popupMenu = mPopupMenu;
        popupMenu.show();
        if (mDrawableRight != null) {
            animateArrow(mDrawableRight, true);
        }
    }

    public void dismissPopup() {
        PopupMenu popupMenu = mPopupMenu;
        popupMenu.dismiss();
        if (mDrawableRight != null) {
            animateArrow(mDrawableRight, false);
        }
    }

    @Override
    public boolean performClick() {
        // The menu opens before super runs, so any click listener runs with the menu already
        // showing.
        showPopup();
        return super.performClick();
    }

    /**
     * Drawable levels run from 0 to 10000. A level-driven drawable, such as a RotateDrawable, maps
     * this range onto its rotation.
     */
    final private static int MAX_LEVEL = 10000;

    private void animateArrow(Drawable arrowDrawable, boolean shouldRotateUp) {
        final int start = shouldRotateUp ? 0 : MAX_LEVEL;
        final int end = shouldRotateUp ? MAX_LEVEL : 0;
        // The "level" property is set through Drawable.setLevel. Rotating up goes from 0 to 10000,
        // and down from 10000 to 0.
        final ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.start();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        ss.selectedId = mSelectedId;
        ss.selectedIndex = mSelectedIndex;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState. Replaying the selection
        // fires both listeners again and resets the text when the menu already has that id.
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        callOnMenuItemClick(ss.selectedId,ss.selectedIndex);
        requestLayout();
    }

    /**
     * Fields are written as index then id, and the parcel constructor reads them in the same
     * order. Both must change together.
     */
    static class SavedState extends BaseSavedState {
        int selectedIndex;
        int selectedId;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            selectedIndex = in.readInt();
            selectedId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedIndex);
            out.writeInt(selectedId);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
