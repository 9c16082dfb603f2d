/* Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves; written for this project. Sign-in answers with one stand-in account per platform and device; sharing does nothing. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
