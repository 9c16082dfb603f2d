/* Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves; written for this project. Sign-in answers with one stand-in account per platform and device; sharing does nothing. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, int drawableRes) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
