/*
 * An image view that adds the custom state_view_activated drawable state while a flag is set, so
 * state-list drawables and tints can switch on it. Setting the flag refreshes the drawable state,
 * which calls onCreateDrawableState again to merge the extra state in or leave it out.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.gallanex.app.store.R;

public class TwoStateImageView extends AppCompatImageView {
    private boolean mViewActivatedState;
    private static final int[] STATE_VIEW_ACTIVATED = {
            R.attr.state_view_activated
    };

    public TwoStateImageView(Context context) {
        super(context);
    }

    public TwoStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoStateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        if (mViewActivatedState) {
            // Asks super for one spare slot; mergeDrawableStates writes the custom state into the
            // first free slot of the array.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, STATE_VIEW_ACTIVATED);
        }else{
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    public void setViewActivatedState(boolean activatedState){
        // Refreshes only on a real change, so repeated calls with the same value cost nothing.
        if(this.mViewActivatedState != activatedState){
            this.mViewActivatedState = activatedState;
            refreshDrawableState();
        }
    }

}
