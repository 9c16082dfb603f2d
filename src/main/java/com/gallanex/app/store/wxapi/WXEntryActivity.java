/*
 * Declares an activity that adds nothing and takes all of its behaviour from WXCallbackActivity.
 */
package com.gallanex.app.store.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends  WXCallbackActivity{
}
