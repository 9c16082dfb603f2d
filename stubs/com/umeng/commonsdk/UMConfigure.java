/* Stand-in for the Umeng analytics SDK (com.umeng.commonsdk), written for this project: the served jar
 * (com.umeng.sdk:common 1.5.3) fails bytecode verification under Robolectric, and there is no analytics
 * service here, so configuration is accepted and nothing is sent. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
