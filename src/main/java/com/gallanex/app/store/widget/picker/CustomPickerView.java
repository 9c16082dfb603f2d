/*
 * Builds a picker dialog on BasePickerView by inflating a fixed frame with a title and submit and
 * cancel buttons into the base content container. Callers then inflate their own layouts into the
 * picker_parent group. A click on submit or cancel first notifies the optional event listener and
 * only then calls dismiss, so listener code runs before the picker is dismissed.
 */
package com.gallanex.app.store.widget.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.widget.picker.listener.OnDismissListener;
import com.gallanex.app.store.widget.picker.view.BasePickerView;

public class CustomPickerView<T> extends BasePickerView implements View.OnClickListener {
    private Context mContext;
    private TextView mTvTitle;
    private ViewGroup mPickerParent;
    private CustomPickerViewEventListener mCustomPickerViewEventListener;

    public CustomPickerView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_pickerview_custom, contentContainer);
        mPickerParent = (ViewGroup) findViewById(R.id.picker_parent);
        View btnSubmit= findViewById(R.id.btnSubmit);
        View btnCancel = findViewById(R.id.btnCancel);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
    }

    /**
     * Removes every child of the picker parent, including layouts added through addContentView,
     * before inflating the new layout.
     */
    public void setContentView(int layout) {
        mPickerParent.removeAllViews();
        LayoutInflater.from(mContext).inflate(layout, mPickerParent);
    }

    /**
     * Appends after any existing children, so calling it twice stacks both layouts inside the
     * picker parent.
     */
    public void addContentView(int layout) {
        LayoutInflater.from(mContext).inflate(layout, mPickerParent);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the two buttons fall through both branches and neither
        // notify nor dismiss.
        if (v.getId() == R.id.btnSubmit) {
            onSubmitClick();
            dismiss();
        } else if (v.getId() == R.id.btnCancel) {
            onCancelClick();
            dismiss();
        }
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    protected void onSubmitClick() {
        if (mCustomPickerViewEventListener != null) {
            mCustomPickerViewEventListener.onSubmit();
        }
    }

    /**
     * Overrides the base class hook; with no listener set, a cancel click only dismisses.
     */
    @Override
    protected void onCancelClick() {
        if (mCustomPickerViewEventListener != null) {
            mCustomPickerViewEventListener.onCancel();
        }
    }

    public void setCustomPickerViewEventListener(CustomPickerViewEventListener l) {
        mCustomPickerViewEventListener = l;
    }

    @Override
    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        return super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface CustomPickerViewEventListener {
        void onCancel();

        void onSubmit();
    }
}
