/*
 * Recolors the indeterminate spinner of a progress bar with the app's primary color, but only
 * before Lollipop, then looks up the progressDrawable style attribute and logs what it resolved
 * to. Each constructor runs the matching super constructor, then tint, then init. tint has to come
 * after super, because the drawable it recolors is inflated there. init reads and logs values only
 * and leaves the view's state unchanged.
 */
package com.gallanex.app.store.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ProgressBar;

import com.gallanex.app.store.R;

public class TintProgressBar extends ProgressBar {
    public TintProgressBar(Context context) {
        super(context);
        tint();
        init(context,null,0,0);
    }

    public TintProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d("TintProgressBar", String.format("constructor 2"));
        tint();
        // Passes the platform progressBarStyle as the default style, so init resolves
        // progressDrawable from it when the layout sets none.
        init(context,attrs,android.R.attr.progressBarStyle,0);
    }

    public TintProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.d("TintProgressBar", String.format("constructor 3"));
        tint();
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument super constructor exists only from Lollipop, so callers must guard this
     * constructor by API level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TintProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        tint();
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        // Only one attribute is requested, so every read below uses index 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.progressDrawable},
                defStyleAttr,
                defStyleRes);


        Drawable drawable = typedArray.getDrawable(0);
        String string = typedArray.getString(0);
        String nonString = typedArray.getNonResourceString(0);
        int resId = typedArray.getResourceId(0, 0);
        // Counts only the requested attributes that actually received a value, so this is 0 or 1
        // here.
        int index = typedArray.getIndexCount();
        Log.d("TintProgressBar", String.format("defStyleAttr %s; defStyleRes %s; count %s", defStyleAttr, defStyleRes, index));
        Log.d("TintProgressBar", String.format("string: %s; nonString: %s; resourceId: %s; drawable : %s", string, nonString, resId, drawable));

        // Resolves a fully qualified name, with null type and package, and yields 0 when nothing
        // matches.
        int id = context.getResources().getIdentifier("android:attr/progressBarStyle", null, null);
        Log.d("TintProgressBar", "id of android:attr/progressBarStyle is: " + id);
        // A zero resId means no resource reference was found; getResourceEntryName would throw
        // NotFoundException for it.
        if(resId != 0){
            String entryName = context.getResources().getResourceEntryName(resId);
            String resourceName = context.getResources().getResourceName(resId);
            Log.d("TintProgressBar", String.format("resourceEntryName: %s; resourceName: %s", entryName, resourceName));
        }
        // progressDrawable is itself an attribute id, so these names describe the attribute, not
        // the drawable it resolved to.
        String entryName = context.getResources().getResourceEntryName(android.R.attr.progressDrawable);
        String resourceName  = context.getResources().getResourceName(android.R.attr.progressDrawable);
        Log.d("TintProgressBar", String.format("[progressDrawable]resourceEntryName: %s; resourceName: %s", entryName, resourceName));

        if(defStyleAttr != 0){
            entryName = context.getResources().getResourceEntryName(defStyleAttr);
            resourceName  = context.getResources().getResourceName(defStyleAttr);
            Log.d("TintProgressBar", String.format("[defStyleAttr]resourceEntryName: %s; resourceName: %s", entryName, resourceName));
        }

        Log.d("TintProgressBar", String.format("current isIndeterminate: %s; ProgressDrawable: %s; IndeterminateDrawable: %s", isIndeterminate(), getProgressDrawable(), getIndeterminateDrawable()));

        // Recycled after the last read; the array must not be touched afterwards.
        typedArray.recycle();
    }

    private void tint(){
        Drawable drawable = this.getIndeterminateDrawable();
        if(drawable != null){
            int colorId = R.color.colorPrimary;
            // On Lollipop and later nothing is changed here. The mutate keeps the tint off the
            // drawable state shared with other users of the same resource; the drawable is
            // wrapped, the wrapper is tinted, and the unwrapped drawable is set back.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                Drawable tintDrawable = DrawableCompat.wrap(this.getIndeterminateDrawable().mutate());
                DrawableCompat.setTint(tintDrawable, ContextCompat.getColor(this.getContext(), colorId));
                this.setIndeterminateDrawable(DrawableCompat.unwrap(tintDrawable));
            }
        }

    }

}
