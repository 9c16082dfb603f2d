/*
 * A RadioGroup that remembers its checked-change listener so it can be detached and later
 * reattached, letting callers call check without triggering it.
 */
package com.gallanex.app.store.presenter.impl.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 *  可以暂时移除并恢复选中监听器的 RadioGroup
 */
public class CancellableRadioGroup extends RadioGroup {

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;

    public CancellableRadioGroup(Context context) {
        super(context);
    }

    public CancellableRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        mOnCheckedChangeListener = listener;
    }

    /**
     * Leaves mOnCheckedChangeListener in place, so restoreOnCheckedChangeListener brings back the
     * last listener set.
     */
    public void nullOnCheckedChangeListener() {
        super.setOnCheckedChangeListener(null);
    }

    public void restoreOnCheckedChangeListener() {
        super.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    @Override
    public void check(int id) {
        super.check(id);
    }


}
