/*
 * Adds no behaviour to AppCompatCheckedTextView; both constructors pass their arguments straight
 * to it so layouts can inflate the class.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

/** The checkable text of a tag. */
public class MyCheckedTextView extends AppCompatCheckedTextView {

    public MyCheckedTextView(Context context) {
        super(context);
    }

    public MyCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
