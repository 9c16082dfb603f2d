/*
 * Implements a horizontal drop-down picker with one, two or three linked RecyclerView columns,
 * each with one checked index. The setData overloads choose the mode from the runtime type of the
 * data holder: plain, DoubleItemHolder or TripleItemHolder. They create the column helpers through
 * initialize and fill deeper columns from the indexes checked above them. Clicks go through the
 * matching RecyclerViewHelper subclass, which updates the shared indexes, resets deeper ones and
 * refills or rebinds columns; the last column of the mode reports to the OnCheckFinishedListener.
 * Saved indexes are restored only while the data holder's hashCode is unchanged.
 */
package com.gallanex.app.store.widget.drop;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter.OnItemEventListener;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.widget.FixedRecyclerView;
import com.gallanex.app.store.widget.drop.DropDownValues.DoubleItemHolder;
import com.gallanex.app.store.widget.drop.DropDownValues.LeafClickListener;
import com.gallanex.app.store.widget.drop.DropDownValues.SingleItemHolder;
import com.gallanex.app.store.widget.drop.DropDownValues.TripleItemCheckValue;
import com.gallanex.app.store.widget.drop.DropDownValues.TripleItemHolder;
import com.gallanex.app.store.widget.state.CommonTitleAndImageLayout;

import java.util.Collections;
import java.util.List;

/**
 * 支持二级联动、三级联动，单级的下拉显示列表控件，以及支持一级、二级、三级联动的下拉选择的整个的控件
 *
 * @param <F>     一级数据体对应的数据类型
 * @param <S>     二级数据体对应的数据类型
 * @param <T>     三级数据体对应的数据类型
 *
 */
public class DropDownMultipleListView<F, S, T> extends LinearLayout implements DropdownView<TripleItemCheckValue> {

    /**
     * Two columns: the left list and the right list, with the middle list hidden.
     */
    public static final int MODE_DOUBLE = 1;

    /**
     * Three columns: left, middle and right lists, all visible.
     */
    public static final int MODE_TRIPLE = 2;

    /**
     * One column, shown in the right list's slot while the left and middle lists are hidden.
     */
    public static final int MODE_SINGLE = 3;


    private static final String TAG = "DropDownDoubleListView";

    /**
     * Optional hook that gets every created row holder and may take over binding of any row; when
     * null, rows show their text and check state.
     */
    private ItemHolderListener mItemHolderProvider;

    /**
     * Checked position in the first column, -1 for none. Row holders read it to draw check state,
     * click handlers change it and saved state carries it. Deeper indexes are forced to -1
     * whenever a higher one is negative or changes.
     */
    private int mCheckedIndexFirst = -1;

    /**
     * Checked position in the second column, -1 for none; only meaningful while the first index is
     * at least 0.
     */
    private int mCheckedIndexSecond = -1;

    /**
     * Checked position in the third column, -1 for none; only meaningful while both higher indexes
     * are at least 0.
     */
    private int mCheckedIndexThird = -1;

    /**
     * Created in initialize; the second and third helpers stay null in modes with fewer columns,
     * so their users check the mode first.
     */
    private RecyclerViewHelper mRecyclerViewHelperFirst;

    private RecyclerViewHelper mRecyclerViewHelperSecond;

    private RecyclerViewHelper mRecyclerViewHelperThird;

    /**
     * Which layout list acts as the first column depends on the mode: the right list in single
     * mode, the left list otherwise.
     */
    private RecyclerView mRvFirst;

    /**
     * Given to the last visible column in initialize when that column is a FixedRecyclerView; null
     * until the first setData call.
     */
    private CommonTitleAndImageLayout mEmptyView;

    private RecyclerView mRvSecond;

    private RecyclerView mRvThird;

    /**
     * Current data. Its runtime type sets the mode in setData, and its hashCode keys the saved
     * selection.
     */
    private SingleItemHolder<F> mDataList;

    /**
     * Turns an item into row text; without it the item's toString is shown.
     */
    private DropDownValues.NamedItemMapper mNamedItemMapper;

    /**
     * Consulted before a click in the mode's last column changes the selection; a true return
     * skips the selection change.
     */
    private LeafClickListener<F, S, T> mLeafClickListener;

    /**
     * Called when the selection in the last column of the mode changes. In double and triple modes
     * a true return skips the column refresh that would follow.
     */
    private OnCheckFinishedListener mOnCheckFinishedListener;

    /**
     * Holds 0 until a setData call stores one of the MODE constants. Before that the column fields
     * are null and onMeasure measures no lists.
     */
    private int mMode;

    @Override
    public View getView() {
        // The picker itself serves as the drop-down content.
        return this;
    }

    @Override
    public boolean isChecked() {
        // A selection is complete only when every level of the current mode has an index. With
        // indexes (2, 0, -1), triple mode returns false, while double mode returns true because
        // the third index is not looked at.
        boolean isChecked = mCheckedIndexFirst >= 0;
        if (mMode == MODE_TRIPLE) {
            isChecked = isChecked && mCheckedIndexSecond >= 0 && mCheckedIndexThird >= 0;
        } else if (mMode == MODE_DOUBLE) {
            isChecked = isChecked && mCheckedIndexSecond >= 0;
        }
        return isChecked;
    }

    @Override
    public void uncheck() {
        // Only the indexes are reset; no column is rebound here, so shown check marks stay until
        // the next bind.
        mCheckedIndexFirst = -1;
        mCheckedIndexSecond = -1;
        mCheckedIndexThird = -1;
    }

    @Override
    public TripleItemCheckValue getCheckedValue() {
        // Copies the three ints into a new value object, so later clicks do not change what the
        // caller holds.
        return new DoubleItemCheckValueImpl(
                mCheckedIndexFirst,
                mCheckedIndexSecond,
                mCheckedIndexThird
        );
    }

    @Override
    public void setOnCheckFinishedListener(OnCheckFinishedListener l) {
        mOnCheckFinishedListener = l;
    }

    @Override
    public void saveHierarchyState(SparseArray<Parcelable> container) {
        // Uses the default traversal; as for any View, this view's own onSaveInstanceState runs
        // only when it has an id.
        super.saveHierarchyState(container);
    }

    @Override
    public void restoreHierarchyState(SparseArray<Parcelable> container) {
        super.restoreHierarchyState(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Need to save our state here
        SavedState ss = new SavedState(superState);
        // Saves the data holder's hashCode so restore can tell whether the indexes still refer to
        // the same data; 0 when no data has been set.
        ss.mDataHashcode = getDataHashcode();
        ss.mCheckedIndexFirst = mCheckedIndexFirst;
        ss.mCheckedIndexSecond = mCheckedIndexSecond;
        ss.mCheckedIndexThird = mCheckedIndexThird;
        Log.d(TAG, "onSaveInstanceState mDataHashcode: " + ss.mDataHashcode + " " + (getDataHashcode()));
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that this class did not produce goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Indexes are taken over only when the current data hashes to the saved value. A saved
        // hash of 12345 against 0, where no data has been set yet, drops the saved selection.
        if (getDataHashcode() == ss.mDataHashcode) {
            mCheckedIndexFirst = ss.mCheckedIndexFirst;
            mCheckedIndexSecond = ss.mCheckedIndexSecond;
            mCheckedIndexThird = ss.mCheckedIndexThird;
            // Both paths refresh the columns, so check marks and dependent lists match the
            // restored indexes.
            if (mCheckedIndexFirst < 0 && mCheckedIndexSecond < 0 && mCheckedIndexThird < 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }
        }
        Log.d(TAG, "onRestoreInstanceState mDataHashcode: " + ss.mDataHashcode + " " + (getDataHashcode()));
        Log.d(TAG, "onRestoreInstanceState mCheckedIndexFirst: " + mCheckedIndexFirst);
    }

    public void setLeafClickListener(LeafClickListener<F, S, T> l) {
        mLeafClickListener = l;
    }

    public void setNamedItemMapper(DropDownValues.NamedItemMapper l) {
        mNamedItemMapper = l;
    }

    public DropDownMultipleListView(Context context) {
        this(context, null);
    }

    public DropDownMultipleListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropDownMultipleListView(Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout holding all three lists into this horizontal layout and draws a vertical
     * divider between visible children. Which lists are shown is decided later, in initialize.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.layout_dropdown_double_list, this);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_vertical));
    }

    /**
     * Applies weights to the slots that the current mode uses, so it has an effect only after
     * setData; with mode 0 no slot is chosen. Double mode uses w1 and w2, single mode only w1.
     * Width is set to 0 so the weights alone share the space: weights 1 and 2 give the first slot
     * one third. This also overrides the fixed 120dp that double mode gives the left list.
     */
    public void setColumnWeight(float w1, float w2, float w3) {
        RecyclerView left = (RecyclerView) findViewById(R.id.dropdown_rv_left);
        RecyclerView middle = (RecyclerView) findViewById(R.id.dropdown_rv_middle);
        View rightParent = findViewById(R.id.dropdown_rv_right_parent);
        RecyclerView view = (RecyclerView) findViewById(R.id.dropdown_rv_right);

        View viewFirst = null, viewSecond = null, viewThird = null;
        if (mMode == MODE_TRIPLE) {
            viewFirst = left;
            viewSecond = middle;
            // The last slot is the container around the right list rather than the list itself.
            viewThird = rightParent;
        } else if (mMode == MODE_DOUBLE) {
            viewFirst = left;
            viewSecond = rightParent;
        } else if (mMode == MODE_SINGLE) {
            viewFirst = rightParent;
        }
        if (viewFirst != null) {
            ((LinearLayout.LayoutParams) viewFirst.getLayoutParams()).weight = w1;
            ((LinearLayout.LayoutParams) viewFirst.getLayoutParams()).width = 0;
            viewFirst.requestLayout();
        }
        if (viewSecond != null) {
            ((LinearLayout.LayoutParams) viewSecond.getLayoutParams()).weight = w2;
            ((LinearLayout.LayoutParams) viewSecond.getLayoutParams()).width = 0;
            viewSecond.requestLayout();
        }
        if (viewThird != null) {
            ((LinearLayout.LayoutParams) viewThird.getLayoutParams()).weight = w3;
            ((LinearLayout.LayoutParams) viewThird.getLayoutParams()).width = 0;
            viewThird.requestLayout();
        }
    }

    /**
     * Builds the column wiring only while the first helper is null, so only the first call has an
     * effect. Later calls keep the columns and helpers created then.
     */
    private void initialize() {
        if (mRecyclerViewHelperFirst == null) {
            RecyclerView left = (RecyclerView) findViewById(R.id.dropdown_rv_left);
            RecyclerView right = (RecyclerView) findViewById(R.id.dropdown_rv_right);
            RecyclerView middle = (RecyclerView) findViewById(R.id.dropdown_rv_middle);
            View rightParent = findViewById(R.id.dropdown_rv_right_parent);

            mEmptyView = (CommonTitleAndImageLayout) findViewById(R.id.dropdown_empty);
            // Triple mode maps left, middle and right in order; the third column gets the empty
            // view.
            if (mMode == MODE_TRIPLE) {
                mRvFirst = left;
                mRvSecond = middle;
                mRvThird = right;

                left.setVisibility(VISIBLE);
                middle.setVisibility(VISIBLE);
                right.setVisibility(VISIBLE);
                rightParent.setVisibility(VISIBLE);
                if (mRvThird instanceof FixedRecyclerView) {
                    ((FixedRecyclerView) mRvThird).setEmptyView(mEmptyView);
                }
                mRecyclerViewHelperFirst = new RecyclerViewHelperFirst(mRvFirst);
                mRecyclerViewHelperSecond = new RecyclerViewHelperSecond(mRvSecond);
                mRecyclerViewHelperThird = new RecyclerViewHelperThird(mRvThird);
                mRecyclerViewHelperFirst.setup();
                mRecyclerViewHelperSecond.setup();
                mRecyclerViewHelperThird.setup();
            } else if (mMode == MODE_DOUBLE) {
                // Gives the first column a fixed 120dp, converted to pixels: 360 px at a display
                // density of 3.
                int widthFirst = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, getContext()
                        .getResources().getDisplayMetrics());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) left.getLayoutParams();
                layoutParams.width = widthFirst;

                mRvFirst = left;
                mRvSecond = right;
                mRvThird = null;


                left.setVisibility(VISIBLE);
                middle.setVisibility(GONE);
                right.setVisibility(VISIBLE);
                rightParent.setVisibility(VISIBLE);
                if (mRvSecond instanceof FixedRecyclerView) {
                    ((FixedRecyclerView) mRvSecond).setEmptyView(mEmptyView);
                }
                mRecyclerViewHelperFirst = new RecyclerViewHelperFirst(mRvFirst);
                mRecyclerViewHelperSecond = new RecyclerViewHelperSecond(mRvSecond);
                mRecyclerViewHelperFirst.setup();
                mRecyclerViewHelperSecond.setup();
            } else if (mMode == MODE_SINGLE) {
                // Single mode uses the right list as its only column and hides the left one.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) left.getLayoutParams();
                layoutParams.width = LayoutParams.MATCH_PARENT;

                mRvFirst = right;
                mRvSecond = null;
                mRvThird = null;

                left.setVisibility(GONE);
                middle.setVisibility(GONE);
                right.setVisibility(VISIBLE);
                rightParent.setVisibility(VISIBLE);
                if (mRvFirst instanceof FixedRecyclerView) {
                    ((FixedRecyclerView) mRvFirst).setEmptyView(mEmptyView);
                }
                mRecyclerViewHelperFirst = new RecyclerViewHelperFirst(mRvFirst);
                mRecyclerViewHelperFirst.setup();
            }
        }
    }

    public CommonTitleAndImageLayout getEmptyView() {
        return mEmptyView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height comes from the tallest list that is in use, each measured against the
        // incoming specs. Lists of 300 and 500 px under an AT_MOST 400 spec give an exact 400 px;
        // under UNSPECIFIED they give an exact 500 px. LinearLayout then measures its children
        // again with that exact height.
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int childMaxHeight = 0;
        if (mRvFirst != null) {
            mRvFirst.measure(widthMeasureSpec, heightMeasureSpec);
            childMaxHeight = mRvFirst.getMeasuredHeight();
        }
        if (mRvSecond != null) {
            mRvSecond.measure(widthMeasureSpec, heightMeasureSpec);
            childMaxHeight = Math.max(childMaxHeight, mRvSecond.getMeasuredHeight());
        }
        if (mRvThird != null) {
            mRvThird.measure(widthMeasureSpec, heightMeasureSpec);
            childMaxHeight = Math.max(childMaxHeight, mRvThird.getMeasuredHeight());
        }
        int hs;
        // Even under an exact spec, the picker shrinks to the tallest list when that list is
        // shorter than the given size.
        if (hSpecMode == MeasureSpec.EXACTLY) {
            hs = MeasureSpec.makeMeasureSpec(Math.min(hSpecSize, childMaxHeight), hSpecMode);
        } else if (hSpecMode == MeasureSpec.AT_MOST) {
            hs = MeasureSpec.makeMeasureSpec(Math.min(hSpecSize, childMaxHeight), MeasureSpec.EXACTLY);
        } else {
            hs = MeasureSpec.makeMeasureSpec(childMaxHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, hs);
    }

    private int getDataHashcode() {
        // Gives 0 when no data is set, which is also the value saved in that case.
        return mDataList != null ? mDataList.hashCode() : 0;
    }

    private DoubleItemHolder<F, S> getAsDoubleListData() {
        // Gives null when the holder has no second level, and callers then treat that level as
        // empty.
        return mDataList instanceof DoubleItemHolder ? (DoubleItemHolder<F, S>) mDataList : null;
    }

    private TripleItemHolder<F, S, T> getAsTripleListData() {
        return mDataList instanceof TripleItemHolder ? (TripleItemHolder<F, S, T>) mDataList : null;
    }

    /**
     * Rebuilds the second column from the first checked index. With no first index, or with data
     * that has no second level, the column is cleared instead. It casts the second list to
     * FixedRecyclerView, so it only runs in double and triple modes.
     */
    private void fillSecondData() {
        int checkedIndexLeft = mCheckedIndexFirst;
        List<S> rightList = null;
        if (checkedIndexLeft >= 0) {
            DoubleItemHolder<F, S> dataList = getAsDoubleListData();
            if (dataList != null) {
                rightList = dataList.getSecondItemList(checkedIndexLeft);
            }
        }
        if (rightList != null) {
            // Sets the flag on the second list and then on the mode's last list; in double mode
            // these are the same list, in triple mode the second call marks the third list.
            setRecyclerViewEmptyFlag((FixedRecyclerView) mRvSecond, true);
            setRecyclerViewEmptyFlag(true);
            mRecyclerViewHelperSecond.setData(rightList);
        } else {
            setRecyclerViewEmptyFlag((FixedRecyclerView) mRvSecond, false);
            setRecyclerViewEmptyFlag(false);
            mRecyclerViewHelperSecond.clear();
        }
    }

    private void setRecyclerViewEmptyFlag(FixedRecyclerView recyclerView, boolean isRealEmpty) {
        recyclerView.setRealEmpty(isRealEmpty);
    }

    /**
     * Targets the mode's last column, the one that initialize gave the empty view; with mode 0 no
     * case matches and nothing happens.
     */
    private void setRecyclerViewEmptyFlag(boolean isRealEmpty) {
        switch (mMode) {
            case MODE_DOUBLE:
                ((FixedRecyclerView) mRvSecond).setRealEmpty(isRealEmpty);
                break;
            case MODE_TRIPLE:
                ((FixedRecyclerView) mRvThird).setRealEmpty(isRealEmpty);
                break;
            case MODE_SINGLE:
                ((FixedRecyclerView) mRvFirst).setRealEmpty(isRealEmpty);
                break;
        }
    }

    /**
     * Acts only in triple mode with triple data. The leaf list comes from the first and second
     * indexes; if either is negative or the list is null, the third column is cleared.
     */
    private void fillThirdData() {
        if (mMode == MODE_TRIPLE) {
            TripleItemHolder<F, S, T> dataList = getAsTripleListData();
            if (dataList != null) {
                int checkedIndexLeft = mCheckedIndexFirst;
                int checkedIndexRight = mCheckedIndexSecond;
                List<T> leafList = null;
                if (checkedIndexLeft >= 0 && checkedIndexRight >= 0 && dataList != null) {
                    leafList = dataList.getThirdItemList(checkedIndexLeft, checkedIndexRight);
                }
                if (leafList != null) {
                    setRecyclerViewEmptyFlag(true);
                    mRecyclerViewHelperThird.setData(leafList);
                } else {
                    setRecyclerViewEmptyFlag(false);
                    mRecyclerViewHelperThird.clear();
                }
            }
        }
    }

    /**
     * Rebinds the first column so its check marks follow the indexes, then rebuilds the deeper
     * columns from them. It does nothing before data is set.
     */
    private void notifyDataSetChanged() {
        if (mDataList != null) {
            switch (mMode) {
                case MODE_DOUBLE:
                    mRecyclerViewHelperFirst.notifyDataSetChanged();
                    fillSecondData();
                    break;
                case MODE_TRIPLE:
                    mRecyclerViewHelperFirst.notifyDataSetChanged();
                    fillSecondData();
                    fillThirdData();
                    break;
                case MODE_SINGLE:
                    mRecyclerViewHelperFirst.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Set this before rows are created if onItemHolderViewCreated must see them; the bind hook is
     * read again on every bind.
     */
    public void setItemHolderListener(ItemHolderListener provider) {
        mItemHolderProvider = provider;
    }

    public void setData(SingleItemHolder<F> data, int checkedIndex1) {
        // Two-level data is passed on with the second index -1; it may go on again to the
        // three-level overload. Any other holder means single mode.
        if (data instanceof DoubleItemHolder) {
            setData((DoubleItemHolder<F, S>) data, checkedIndex1, -1);
        } else {
            mMode = MODE_SINGLE;
            mDataList = data;
            mCheckedIndexFirst = checkedIndex1;
            // The mode must be stored before initialize, which chooses the columns from it.
            initialize();
            mRecyclerViewHelperFirst.setData(data.getFirstItemList());
        }
    }

    /**
     * Normalizes the indexes from the top: a negative first index forces the second to -1, so (-1,
     * 3) becomes (-1, -1). The third index is not written here.
     */
    public void setData(DoubleItemHolder<F, S> data, int checkedIndex1, int checkedIndex2) {
        if (data instanceof TripleItemHolder) {
            setData((TripleItemHolder<F, S, T>) data, checkedIndex1, checkedIndex2, -1);
        } else {
            mMode = MODE_DOUBLE;
            mDataList = data;
            if (checkedIndex1 < 0) {
                checkedIndex2 = -1;
            }
            // Any negative second index is clamped to -1, so -5 becomes -1, while 0 and above pass
            // through.
            int checkedIndex3 = checkedIndex2 < 0 ? -1 : checkedIndex2;
            mCheckedIndexFirst = checkedIndex1;
            mCheckedIndexSecond = checkedIndex3;
            initialize();
            mRecyclerViewHelperFirst.setData(data.getFirstItemList());
            // The second column is filled straight from the data and does not go through
            // fillSecondData.
            if (mCheckedIndexFirst >= 0) {
                List<S> rightList = data.getSecondItemList(mCheckedIndexFirst);
                setRecyclerViewEmptyFlag(true);
                mRecyclerViewHelperSecond.setData(rightList);
            } else {
                setRecyclerViewEmptyFlag(false);
                mRecyclerViewHelperSecond.clear();
            }
        }
    }

    public void setData(TripleItemHolder<F, S, T> data, int checkedIndex1, int checkedIndex2, int checkedIndex3) {
        // Same top-down cascade over three levels: (-1, 2, 4) becomes (-1, -1, -1), (1, -1, 4)
        // becomes (1, -1, -1), and (1, 2, 4) is kept.
        mMode = MODE_TRIPLE;
        mDataList = data;
        if (checkedIndex1 < 0) {
            checkedIndex2 = -1;
        }
        int checkedIndex34 = checkedIndex2 < 0 ? -1 : checkedIndex3;
        mCheckedIndexFirst = checkedIndex1;
        mCheckedIndexSecond = checkedIndex2;
        mCheckedIndexThird = checkedIndex34;
        initialize();
        mRecyclerViewHelperFirst.setData(data.getFirstItemList());
        if (mCheckedIndexFirst >= 0) {
            List<S> rightList = data.getSecondItemList(mCheckedIndexFirst);
            mRecyclerViewHelperSecond.setData(rightList);
            if (mCheckedIndexSecond >= 0) {
                List<T> leafList = data.getThirdItemList(mCheckedIndexFirst, mCheckedIndexSecond);
                setRecyclerViewEmptyFlag(true);
                mRecyclerViewHelperThird.setData(leafList);
            } else {
                setRecyclerViewEmptyFlag(false);
                mRecyclerViewHelperThird.clear();
            }
        } else {
            // With no first index, the second and third lists are both marked false and the third
            // column is cleared.
            setRecyclerViewEmptyFlag((FixedRecyclerView) mRvSecond, false);
            setRecyclerViewEmptyFlag(false);
            mRecyclerViewHelperThird.clear();
        }
    }

    /**
     * Uses the same top-down normalization as setData. The helpers must already exist, so setData
     * has to be called first. In double mode it also calls fillSecondData, which uses the second
     * column.
     */
    public void setCheckPositions(int checkedIndex1, int checkedIndex2, int checkedIndex3) {
        if (checkedIndex1 < 0) {
            checkedIndex2 = -1;
        }
        int checkedIndex34 = checkedIndex2 < 0 ? -1 : checkedIndex3;

        mCheckedIndexFirst = checkedIndex1;
        mCheckedIndexSecond = checkedIndex2;
        mCheckedIndexThird = checkedIndex34;
        // Single mode only rebinds the first column, since there are no deeper columns to rebuild.
        if (mMode == MODE_TRIPLE) {
            mRecyclerViewHelperFirst.notifyDataSetChanged();
            fillSecondData();
            fillThirdData();
        } else {
            mRecyclerViewHelperFirst.notifyDataSetChanged();
            if (mMode == MODE_DOUBLE) {
                fillSecondData();
            }
        }
    }

    @Nullable
    public T getCheckedThird() {
        int checkedIndexLeft = mCheckedIndexFirst;
        int checkedIndexMiddle = mCheckedIndexSecond;
        int checkedIndexRight = mCheckedIndexThird;
        if (checkedIndexLeft >= 0 && checkedIndexMiddle >= 0 && checkedIndexRight >= 0) {
            TripleItemHolder<F, S, T> dataList = getAsTripleListData();
            if (dataList != null) {
                return dataList.getThirdItem(checkedIndexLeft, checkedIndexMiddle, checkedIndexRight);
            }
        }
        return null;
    }

    @Nullable
    public S getCheckedSecond() {
        int checkedIndexLeft = mCheckedIndexFirst;
        int checkedIndexRight = mCheckedIndexSecond;
        if (checkedIndexLeft >= 0 && checkedIndexRight >= 0) {
            DoubleItemHolder<F, S> dataList = getAsDoubleListData();
            if (dataList != null) {
                return dataList.getSecondItem(checkedIndexLeft, checkedIndexRight);
            }
        }
        return null;
    }

    @Nullable
    public F getCheckedFirst() {
        return mCheckedIndexFirst >= 0 && mDataList != null
                ? mDataList.getFirstItem(mCheckedIndexFirst)
                : null;
    }

    /**
     * Row for the first column. In single mode it is the only column, so it gets a 15dp left inset
     * and a tinted check mark. Other modes use an 8dp inset and no check mark, and show the
     * selection through the item background selector.
     */
    private class FirstItemHolder extends ItemHolder<F> {

        FirstItemHolder(ViewGroup parent, OnItemEventListener<F> l) {
            super(parent, l);

            itemView.setBackgroundResource(R.drawable.selector_dropdown_item_left);

            int paddingRight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    getContext().getResources().getDisplayMetrics()
            );
            int paddingLeft;
            if (mMode == MODE_SINGLE) {
                paddingLeft = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        15f,
                        getContext().getResources().getDisplayMetrics()
                );
            } else {
                paddingLeft = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8f,
                        getContext().getResources().getDisplayMetrics()
                );
            }
            CheckedTextView textView = ((CheckedTextView) itemView);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(
                    paddingLeft,
                    0,
                    paddingRight,
                    0
            );
            textView.setCheckMarkDrawable(null);

            if (mMode == MODE_SINGLE) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.drop_down_checked);
                textView.setCheckMarkDrawable(getTintedDrawable(parent.getContext(), drawable));
            }
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            if (mItemHolderProvider != null) {
                // Column number 0 tells the listener this holder belongs to the first column; the
                // other holders pass 1 and 2.
                mItemHolderProvider.onItemHolderViewCreated(0, this);
            }
        }

        @Override
        protected void onBindView(@NonNull F item) {
            boolean handled = false;
            if (mItemHolderProvider != null) {
                // A true return means the listener bound the row itself, so the default text and
                // check state are not applied.
                handled = mItemHolderProvider.onBindItemHolder(0, this, item, getAdapterPosition());
            }
            if (!handled) {
                super.onBindView(item);
                // A row is checked when its adapter position equals the first index.
                setChecked(android.R.id.text1, getAdapterPosition() == mCheckedIndexFirst);
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

        void setItemChecked(boolean isChecked) {
            setChecked(android.R.id.text1, isChecked);
        }
    }

    /**
     * Row for the third column: 8dp side insets, 13sp text and a check mark tinted to show only in
     * highlighted states.
     */
    private class ThirdItemHolder extends ItemHolder<T> {

        ThirdItemHolder(ViewGroup parent, OnItemEventListener<T> l) {
            super(parent, l);

            CheckedTextView textView = ((CheckedTextView) itemView);
            textView.setCheckMarkDrawable(null);
            int paddingLeft = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    getContext().getResources().getDisplayMetrics()
            );
            int paddingRight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    getContext().getResources().getDisplayMetrics()
            );
            itemView.setPadding(
                    paddingLeft,
                    itemView.getPaddingTop(),
                    paddingRight,
                    itemView.getPaddingBottom()
            );
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.drop_down_checked);
            textView.setCheckMarkDrawable(getTintedDrawable(parent.getContext(), drawable));

        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            if (mItemHolderProvider != null) {
                mItemHolderProvider.onItemHolderViewCreated(2, this);
            }
        }

        @Override
        protected void onBindView(@NonNull T item) {
            boolean handled = false;
            if (mItemHolderProvider != null) {
                handled = mItemHolderProvider.onBindItemHolder(2, this, item, getAdapterPosition());
            }
            if (!handled) {
                super.onBindView(item);
                boolean isChecked = false;
                // All three indexes must be set, so a third index left over without a parent
                // selection never marks a row.
                if (mCheckedIndexThird != -1 && mCheckedIndexSecond != -1 && mCheckedIndexFirst != -1) {
                    isChecked = getAdapterPosition() == mCheckedIndexThird;
                }
                setChecked(android.R.id.text1, isChecked);
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }

    /**
     * Row for the second column. It shows a check mark only in double mode, where this is the last
     * column.
     */
    private class SecondItemHolder extends ItemHolder<S> {

        SecondItemHolder(ViewGroup parent, OnItemEventListener<S> l) {
            super(parent, l);

            itemView.setBackgroundResource(R.drawable.selector_dropdown_item_middle);
            CheckedTextView textView = ((CheckedTextView) itemView);
            textView.setCheckMarkDrawable(null);

            int paddingLeft = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    getContext().getResources().getDisplayMetrics()
            );
            int paddingRight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4f,
                    getContext().getResources().getDisplayMetrics()
            );
            itemView.setPadding(
                    paddingLeft,
                    itemView.getPaddingTop(),
                    paddingRight,
                    itemView.getPaddingBottom()
            );

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            if (mMode == MODE_DOUBLE) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.drop_down_checked);
                textView.setCheckMarkDrawable(getTintedDrawable(parent.getContext(), drawable));
            }
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            if (mItemHolderProvider != null) {
                mItemHolderProvider.onItemHolderViewCreated(1, this);
            }
        }

        @Override
        protected void onBindView(@NonNull S item) {
            boolean handled = false;
            if (mItemHolderProvider != null) {
                handled = mItemHolderProvider.onBindItemHolder(1, this, item, getAdapterPosition());
            }
            if (!handled) {
                super.onBindView(item);
                boolean isChecked = false;
                // Both the first and second indexes must be set for any row here to be checked.
                if (mCheckedIndexSecond != -1 && mCheckedIndexFirst != -1) {
                    isChecked = getAdapterPosition() == mCheckedIndexSecond;
                }
                setChecked(android.R.id.text1, isChecked);
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }

    /**
     * Inflates the platform's simple_list_item_checked row, a CheckedTextView with id text1, then
     * centers it and applies the text color selector. Inside this class the type parameter R hides
     * the app's R class, so resources are named by their full name.
     */
    private class ItemHolder<R> extends AbsItemViewHolder<R> {

        ItemHolder(ViewGroup parent, OnItemEventListener<R> l) {
            super(parent, android.R.layout.simple_list_item_checked, null, l);
            TextView textView = (TextView) itemView;
            // setTextAlignment exists only from API 17; gravity alignment lets the setGravity call
            // below place the text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColorStateList(itemView.getContext(), com.gallanex.app.store.R.color.selector_text_color_picker_grid_item));
        }

        @Override
        protected void onBindView(@NonNull R item) {
            setText(android.R.id.text1, mNamedItemMapper == null ? item.toString() : mNamedItemMapper.getDisplayName(item));
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }

        /**
         * Builds a tint list that paints the check mark in the primary color when pressed,
         * checked, selected or activated, and transparent otherwise. States are matched in order
         * and the empty set is the fallback, so the mark is visible only on a highlighted row.
         */
        Drawable getTintedDrawable(Context context, Drawable drawable) {
            int color = ContextCompat.getColor(context, com.gallanex.app.store.R.color.colorPrimary);
            int[][] states = new int[][]{
                    {android.R.attr.state_pressed},
                    {android.R.attr.state_checked},
                    {android.R.attr.state_selected},
                    {android.R.attr.state_activated},
                    {}
            };
            int[] colors = new int[]{
                    color,
                    color,
                    color,
                    color,
                    Color.TRANSPARENT
            };
            Drawable tintedDrawable = tintStateDrawable(drawable, colors, states);
            return tintedDrawable;
        }

        private Drawable tintStateDrawable(Drawable drawable, int[] colors, int[][] states) {
            ColorStateList colorList = new ColorStateList(states, colors);
            // Drawable是Resource中缓存的，在这里取出后更改整个App的Drawable都会被改变，所以做特殊处理
            Drawable.ConstantState state = drawable.getConstantState();
            if (state != null) {
                drawable = state.newDrawable();
            }

            // Wrapping lets setTintList work on older platforms too, and mutate keeps the tint on
            // this instance.
            drawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTintList(drawable, colorList);
            return drawable;
        }
    }

    /**
     * Handles clicks in the first column and keeps the deeper columns in step with it.
     */
    class RecyclerViewHelperFirst extends RecyclerViewHelper<F> {

        public RecyclerViewHelperFirst(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onItemClick(int position, F item) {
            // Example: indexes (2, 1, -1), click row 4. Rows 2 and 4 are rebound, the deeper
            // indexes become -1 and the second column is refilled for row 4. Clicking row 4 again
            // unchecks it in single mode; in other modes that repeat click only rebinds row 4.
            int last = mCheckedIndexFirst;
            mCheckedIndexFirst = position;
            if (last >= 0) {
                if (last != position) {
                    notifyItemChanged(last);
                }
            }

            // The clicked row is always rebound so its checked state is redrawn.
            notifyItemChanged(position);
            if (last != position) {
                // 说明item确实被选中了
                if (mMode == MODE_SINGLE) {
                    // In single mode this column is the last one, so any change of selection is
                    // final and is reported.
                    if (mOnCheckFinishedListener != null) {
                        mOnCheckFinishedListener.onCheckFinished(DropDownMultipleListView.this);
                    }
                } else {
                    boolean isClickAll = false;
                    if (isClickAll) {
                        mCheckedIndexFirst = position;
                        mCheckedIndexSecond = -1;
                        mCheckedIndexThird = -1;
                        mRecyclerViewHelperSecond.clear();
                        mRecyclerViewHelperThird.clear();
                        setRecyclerViewEmptyFlag((FixedRecyclerView) mRvSecond, false);
                        setRecyclerViewEmptyFlag((FixedRecyclerView) mRvThird, false);
                        if (mOnCheckFinishedListener != null) {
                            mOnCheckFinishedListener.onCheckFinished(DropDownMultipleListView.this);
                        }
                    } else {
                        // A new first choice makes the deeper choices meaningless, so they are
                        // reset before the second column is refilled.
                        mCheckedIndexSecond = -1;
                        mCheckedIndexThird = -1;
                        fillSecondData();
                        if (mMode == MODE_TRIPLE) {
                            fillThirdData();
                        }
                    }
                }
            } else {
                // 说明一级item被取消选中了
                if (mMode == MODE_SINGLE) {
                    // A repeat click in single mode toggles the row off, and the listener then
                    // reads -1 from getCheckedValue.
                    mCheckedIndexFirst = -1;
                    if (mOnCheckFinishedListener != null) {
                        mOnCheckFinishedListener.onCheckFinished(DropDownMultipleListView.this);
                    }
                }
            }
        }

        @Override
        protected void onItemLongClick(int position, F item) {

        }

        @Override
        protected void onItemChildClick(int position, View childView, F item, Object extra) {

        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        protected void onLoadMore() {

        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, OnItemEventListener l) {
            // Every row in this column uses the first-level holder.
            return new FirstItemHolder(parent, l);
        }
    }

    class RecyclerViewHelperSecond extends RecyclerViewHelper<S> {

        public RecyclerViewHelperSecond(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onItemClick(int position, S item) {
            // In double mode the leaf listener is called first with the first item, the clicked
            // item and null; a true return stops here and leaves the indexes as they were.
            if (mLeafClickListener != null && (mMode == MODE_DOUBLE)) {
                F left = getCheckedFirst();
                if (mLeafClickListener.onLeafClick(left, item, null)) {
                    return;
                }
            }
            boolean isInterceptor = false;
            int last = mCheckedIndexSecond;
            // A repeat click toggles the row off only in double mode; in triple mode it changes
            // nothing.
            if (last == position) {
                if (mMode == MODE_DOUBLE) {
                    mCheckedIndexSecond = -1;
                    mCheckedIndexThird = -1;
                }
            } else {
                // A new second choice always resets the third index.
                mCheckedIndexSecond = position;
                mCheckedIndexThird = -1;
            }
            // Example in double mode: second index 3, click row 3. The index becomes -1 and the
            // listener runs; if it returns true, the columns are not refreshed.
            if (mMode == MODE_DOUBLE && mOnCheckFinishedListener != null) {
                isInterceptor = mOnCheckFinishedListener.onCheckFinished(DropDownMultipleListView.this);
            }
            if (!isInterceptor) {
                // Rebinds the first column and rebuilds the deeper columns from the updated
                // indexes.
                notifyDataSetChanged();
                if (mMode == MODE_TRIPLE) {
                    fillThirdData();
                }
            }
        }

        @Override
        protected void onItemLongClick(int position, S item) {

        }

        @Override
        protected void onItemChildClick(int position, View childView, S item, Object extra) {

        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        protected void onLoadMore() {

        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, OnItemEventListener<S> l) {
            return new SecondItemHolder(parent, l);
        }
    }

    class RecyclerViewHelperThird extends RecyclerViewHelper<T> {

        public RecyclerViewHelperThird(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onItemClick(int position, T item) {
            // In triple mode the leaf listener gets all three levels; a true return leaves the
            // indexes untouched.
            if (mLeafClickListener != null && (mMode == MODE_TRIPLE)) {
                F left = getCheckedFirst(); //一级联动左则选中的值
                S middle = getCheckedSecond(); //二级联动左则选中的值
                if (mLeafClickListener.onLeafClick(left, middle, item)) {
                    return;
                }
            }
            boolean isInterceptor = false;
            int last = mCheckedIndexThird;
            // A repeat click toggles the third choice off only in triple mode.
            if (last == position) {
                if (mMode == MODE_TRIPLE) {
                    mCheckedIndexThird = -1;
                }
            } else {
                mCheckedIndexThird = position;
            }
            // Only triple mode reports third-column changes, since only there is this column the
            // last one.
            if (mOnCheckFinishedListener != null && mMode == MODE_TRIPLE) {
                isInterceptor = mOnCheckFinishedListener.onCheckFinished(DropDownMultipleListView.this);
            }
            if (!isInterceptor) {
                notifyDataSetChanged();
            }
        }

        @Override
        protected void onItemLongClick(int position, T item) {

        }

        @Override
        protected void onItemChildClick(int position, View childView, T item, Object extra) {

        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        protected void onLoadMore() {

        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, OnItemEventListener<T> l) {
            return new ThirdItemHolder(parent, l);
        }
    }

    /**
     * Compares two integer lists as multisets: null and empty count as equal, and otherwise both
     * are sorted and compared. [3, 1] matches [1, 3], but [1, 1] does not match [1]. The sort
     * reorders the callers' lists in place.
     */
    private boolean isEqual(List<Integer> list1, List<Integer> list2) {
        boolean result = false;
        if (list1 != null && list1.size() == 0) {
            list1 = null;
        }
        if (list2 != null && list2.size() == 0) {
            list2 = null;
        }

        if (list1 == null) {
            result = (list2 == null);
        } else if (list2 != null) {
            Collections.sort(list1);
            Collections.sort(list2);
            result = list1.equals(list2);
        }
        return result;
    }

    /**
     * Carries the data hash and the three indexes through instance state. The read order in the
     * parcel constructors must match writeToParcel: super state, then hash, first, second and
     * third.
     */
    static class SavedState extends BaseSavedState {

        public int mDataHashcode = -1;

        public int mCheckedIndexFirst = -1;

        public int mCheckedIndexSecond = -1;

        public int mCheckedIndexThird = -1;

        /**
         * Used on API 24 and above, when the framework passes a class loader for the super state.
         */
        @RequiresApi(api = Build.VERSION_CODES.N)
        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            mDataHashcode = source.readInt();
            mCheckedIndexFirst = source.readInt();
            mCheckedIndexSecond = source.readInt();
            mCheckedIndexThird = source.readInt();
        }

        public SavedState(Parcel in) {
            super(in);
            mDataHashcode = in.readInt();
            mCheckedIndexFirst = in.readInt();
            mCheckedIndexSecond = in.readInt();
            mCheckedIndexThird = in.readInt();
        }

        /**
         * Wraps the super state when saving; all fields start at -1 until onSaveInstanceState sets
         * them.
         */
        public SavedState(Parcelable in) {
            super(in);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mDataHashcode);
            dest.writeInt(mCheckedIndexFirst);
            dest.writeInt(mCheckedIndexSecond);
            dest.writeInt(mCheckedIndexThird);
        }

        //required field that makes Parcelables from a Parcel
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.ClassLoaderCreator<SavedState>() {

                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    // As a ClassLoaderCreator, this overload is used when the framework passes a
                    // loader on API 24 and above.
                    @TargetApi(24)
                    @Override
                    public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                        return new SavedState(in, loader);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    /**
     * Snapshot of the three checked positions, in the form returned by getCheckedValue.
     */
    static class DoubleItemCheckValueImpl implements TripleItemCheckValue {

        private int mCheckedIndexFirst = -1;

        private int mCheckedIndexSecond = -1;

        private int mCheckedIndexThird = -1;

        public DoubleItemCheckValueImpl(int mCheckedIndexFirst, int mCheckedIndexSecond, int mCheckedIndexThird) {
            this.mCheckedIndexFirst = mCheckedIndexFirst;
            this.mCheckedIndexSecond = mCheckedIndexSecond;
            this.mCheckedIndexThird = mCheckedIndexThird;
        }

        @Override
        public int getCheckedFirstPosition() {
            return mCheckedIndexFirst;
        }

        @Override
        public int getCheckedSecondPosition() {
            return mCheckedIndexSecond;
        }

        @Override
        public int getCheckedThirdPosition() {
            return mCheckedIndexThird;
        }

        @Override
        public boolean equals(Object obj) {
            // The same instance is equal, and any other type is not. Otherwise all three positions
            // must match: (1, 2, -1) equals (1, 2, -1) but not (1, 2, 0).
            boolean equal = true;
            if (obj != this) {
                if (!(obj instanceof DoubleItemCheckValueImpl)) {
                    equal = false;
                } else {
                    DoubleItemCheckValueImpl o = (DoubleItemCheckValueImpl) obj;
                    if (mCheckedIndexFirst != o.getCheckedFirstPosition()) {
                        equal = false;
                    } else if (mCheckedIndexSecond != o.getCheckedSecondPosition()) {
                        equal = false;
                    } else if (mCheckedIndexThird != o.getCheckedThirdPosition()) {
                        equal = false;
                    }
                }
            }
            return equal;
        }
    }

    /**
     * Hook for custom row handling. pos is the column number (0, 1 or 2), dataPos the row's
     * adapter position, and a true return from onBindItemHolder means the row was bound by the
     * hook.
     */
    public interface ItemHolderListener {

        boolean onBindItemHolder(int pos, AbsItemViewHolder holder, Object data, int dataPos);

        void onItemHolderViewCreated(int pos, AbsItemViewHolder holder);
    }
}
