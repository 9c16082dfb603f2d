/* Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves; written for this project. No share platform client is present: sign-in reports an error and sharing does nothing. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
