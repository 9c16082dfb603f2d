/*
 * Resource lookup by styleable index, with a recycle step for release.
 */
package com.gallanex.app.store.widget.sticky;

import android.support.annotation.StyleableRes;

public interface IResourceProvider {

    int getResourceId(@StyleableRes int res);

    void recycle();
}
