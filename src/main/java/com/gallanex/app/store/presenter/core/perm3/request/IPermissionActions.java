/*
 * Declares the permission operations a caller can perform. These are requesting runtime
 * permissions with a result listener, requesting one special permission with its own listener
 * type, and sending the user to the app's settings page with an optional callback for the return.
 */
package com.gallanex.app.store.presenter.core.perm3.request;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.Nullable;

import com.gallanex.app.store.presenter.core.perm3.bean.Special;
import com.gallanex.app.store.presenter.core.perm3.callbcak.GoAppDetailCallBack;
import com.gallanex.app.store.presenter.core.perm3.callbcak.RequestPermissionListener;
import com.gallanex.app.store.presenter.core.perm3.callbcak.SpecialPermissionListener;

public interface IPermissionActions {
    /**
     * Marked for API level M, the first Android level with runtime permission requests, so callers
     * should only reach it on M or later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissions(String[] necessaryPermissions, RequestPermissionListener listener);

    void requestSpecialPermission(Special specialPermission, SpecialPermissionListener listener);

    /**
     * 跳转至当前用户所属应用的设置界面
     *
     * @param callBack 在设置界面返回时的回调
     */
    void goAppDetail(@Nullable GoAppDetailCallBack callBack);
}
