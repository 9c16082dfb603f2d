/* Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves; written for this project. Sign-in answers with one stand-in account per platform and device; sharing does nothing. */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMMin media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMMin media) {
        this.media = media;
        return this;
    }

    public void share() {
    }
}
