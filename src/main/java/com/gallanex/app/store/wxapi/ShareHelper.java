/*
 * Wraps the Umeng share SDK. login asks the SDK for the platform's profile, copies the returned
 * map into a UserData, and forwards each SDK callback to the caller's LoginListener. The
 * shareWechatApplet overloads turn a drawable resource or a Bitmap into a UMImage thumbnail, then
 * share a UMMin built from the URL to WeChat. handleOnActivityResult and handleRelease pass an
 * activity's result and release calls through to UMShareAPI.
 */
package com.gallanex.app.store.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.io.Serializable;
import java.util.Map;

/** Third-party sign-in and WeChat sharing through the Umeng share SDK. */
public class ShareHelper {

    /** The account a platform signed in. */
    public static class UserData implements Serializable {
        public String uid;
        public String openId;
        public String accessToken;
        public String nickname;
        public String gender;
        public String portraitUrl;

        /**
         * Prints only uid, openId and nickname; the access token, gender and portrait URL are left
         * out of the text.
         */
        @Override
        public String toString() {
            return "UserData{uid=" + uid + ", openId=" + openId + ", nickname=" + nickname + '}';
        }
    }

    public interface LoginListener {
        void onStart(SHARE_MEDIA media);

        void onCancel(SHARE_MEDIA media);

        void onLoginSucceed(SHARE_MEDIA media, UserData data);

        void onLoginFailed(SHARE_MEDIA media, Throwable err, String errMsg);
    }

    public static void init(Context context, String appKey, String channel, String pushSecret) {
        // Obtains the SDK's UMShareAPI instance for the context.
        UMShareAPI.get(context);
    }

    /** Signs in on {@code media} and reads the account's profile. */
    public static void login(Activity activity, SHARE_MEDIA media, final LoginListener listener) {
        // Each SDK callback maps to one LoginListener call; the SDK's action code is not passed
        // on.
        UMShareAPI.get(activity).getPlatformInfo(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                listener.onStart(media);
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // Keys are renamed: "openid" becomes openId, "name" becomes nickname and "iconurl"
                // becomes portraitUrl. A key missing from the map leaves its field null.
                UserData user = new UserData();
                user.uid = data.get("uid");
                user.openId = data.get("openid");
                user.accessToken = data.get("accessToken");
                user.nickname = data.get("name");
                user.gender = data.get("gender");
                user.portraitUrl = data.get("iconurl");
                listener.onLoginSucceed(media, user);
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                // errMsg is null when no Throwable is given.
                listener.onLoginFailed(media, t, t == null ? null : t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                listener.onCancel(media);
            }
        });
    }

    public static void shareWechatApplet(Activity activity, String url, String title, String desc, int thumbRes) {
        // Thumbnail from a drawable resource id.
        shareWechatApplet(activity, url, title, desc, new UMImage(activity, thumbRes));
    }

    public static void shareWechatApplet(Activity activity, String url, String title, String desc, Bitmap thumb) {
        shareWechatApplet(activity, url, title, desc, new UMImage(activity, thumb));
    }

    private static void shareWechatApplet(Activity activity, String url, String title, String desc, UMImage thumb) {
        // The URL given becomes the mini-program media's link; the title, description and
        // thumbnail are set on it before sharing.
        UMMin min = new UMMin(url);
        min.setTitle(title);
        min.setDescription(desc);
        min.setThumb(thumb);
        // The platform is always WEIXIN, whatever the caller's context.
        new ShareAction(activity).withMedia(min).setPlatform(SHARE_MEDIA.WEIXIN).share();
    }

    public static void handleOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    public static void handleRelease(Activity activity) {
        UMShareAPI.get(activity).release();
    }
}
