/*
 * Shows up to three wheels in a bottom dialog. setPicker stores the lists and hides the wheels
 * that have none, then setSelectOptions rebuilds each wheel's adapter from the stored lists. With
 * linkage, the second wheel shows options2[i] for first-wheel item i and the third shows
 * options3[i][j]. Without linkage, both use the outer list at index 0, though the third still
 * takes index option2 inside it. When linked, turning the first or second wheel calls
 * setSelectOptions again to reload the wheels after it.
 */
package com.gallanex.app.store.widget.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.widget.picker.adapter.WheelAdapter;
import com.gallanex.app.store.widget.picker.lib.WheelView;
import com.gallanex.app.store.widget.picker.listener.OnItemSelectedListener;
import com.gallanex.app.store.widget.picker.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one item from one to three linked wheels: the second and third lists depend on the
 * items picked in the wheels before them.
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelView[] mWheels = new WheelView[3];
    private final TextView mTvTitle;
    private List<T> mOptions1;
    private List<? extends List<T>> mOptions2;
    private List<? extends List<? extends List<T>>> mOptions3;
    private boolean mLinkage;
    private PickerItemMapper mGlobalPickerItemInterface;
    private OnOptionsSelectListener mOnOptionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        int[] ids = {R.id.options1, R.id.options2, R.id.options3};
        for (int i = 0; i < 3; i++) mWheels[i] = (WheelView) findViewById(ids[i]);
        mWheels[0].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Reloads wheels two and three for the new first item and puts them back at item
                // 0. This runs only on release, and setSelectOptions calls no listener, so it does
                // not loop.
                if (mLinkage && mOptions2 != null) setSelectOptions(index, 0, 0);
            }
        });
        mWheels[1].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Keeps the first wheel where it is and reloads only the third.
                if (mLinkage && mOptions3 != null) setSelectOptions(mWheels[0].getCurrentItem(), index, 0);
            }
        });
    }

    /** Maps every item to the text shown for it. */
    public void setGlobalPickerItemInterface(PickerItemMapper mapper) {
        mGlobalPickerItemInterface = mapper;
    }

    public void setPicker(ArrayList<T> options1Items) {
        setPicker(options1Items, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        mLinkage = linkage;
        mWheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        mWheels[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        // Starts every wheel at item 0 with the new lists.
        setSelectOptions(0, 0, 0);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        if (mOptions1 == null) return;
        mWheels[0].setAdapter(new Adapter(mOptions1));
        // Must follow setAdapter, which resets the wheel to item 0; the index is not checked
        // against the list.
        mWheels[0].setCurrentItem(option1);
        if (mOptions2 != null) {
            // An index past the outer list gives null, which Adapter turns into an empty list, so
            // the wheel shows nothing instead of throwing; option1 5 with three inner lists leaves
            // it blank.
            mWheels[1].setAdapter(new Adapter(mLinkage ? at(mOptions2, option1) : at(mOptions2, 0)));
            mWheels[1].setCurrentItem(option2);
        }
        if (mOptions3 != null) {
            List<? extends List<T>> third = mLinkage ? at(mOptions3, option1) : at(mOptions3, 0);
            mWheels[2].setAdapter(new Adapter(third == null ? null : at(third, option2)));
            mWheels[2].setCurrentItem(option3);
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mWheels[0].setCyclic(cyclic1);
        mWheels[1].setCyclic(cyclic2);
        mWheels[2].setCyclic(cyclic3);
    }

    /** Sets whether the wheel {@code index} (1 to 3) wraps around. */
    public void setOptionsCyclic(int index, boolean cyclic) {
        // index is 1-based; 0 or 4 throws ArrayIndexOutOfBoundsException.
        mWheels[index - 1].setCyclic(cyclic);
    }

    public void setOnOptionsSelectedListener(OnOptionsSelectListener listener) {
        mOnOptionsSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && mOnOptionsSelectListener != null) {
            // Hidden wheels still report their current item, which is 0 if they were never filled.
            mOnOptionsSelectListener.onOptionsSelect(mWheels[0].getCurrentItem(), mWheels[1].getCurrentItem(), mWheels[2].getCurrentItem());
        }
        if (v.getId() == R.id.btnCancel) onCancelClick();
        // Every click closes the dialog, including submit with no listener; cancel first runs
        // onCancelClick.
        dismiss();
    }

    /**
     * Gives a wheel the display text of each item, so the wheel only ever sees strings.
     */
    private class Adapter implements WheelAdapter<String> {
        private final List<T> items;

        Adapter(List<T> items) {
            this.items = items == null ? new ArrayList<T>() : items;
        }

        @Override
        public String getItem(int index) {
            T item = items.get(index);
            // The global mapper wins over an item's own display name; otherwise String.valueOf is
            // used, giving "null" for null items.
            if (mGlobalPickerItemInterface != null) return mGlobalPickerItemInterface.getPickerDisplayName(item);
            return item instanceof PickerItemInterface ? ((PickerItemInterface) item).getPickerDisplayName() : String.valueOf(item);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public int indexOf(String item) {
            // Compares display text, so the first of two equal labels is returned; -1 when none
            // match.
            for (int i = 0; i < items.size(); i++) if (getItem(i).equals(item)) return i;
            return -1;
        }
    }
}
