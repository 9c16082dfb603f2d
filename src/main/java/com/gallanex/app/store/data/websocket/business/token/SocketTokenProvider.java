/*
 * Keeps the user and access tokens for socket use in one process-wide instance, reading them from
 * token stores that initialize creates lazily. getUserToken re-reads both stores on each call,
 * while getAccessToken and isInitialized report only what the last initialize or refreshToken
 * cached. getInstance, uninitialize and initialize all lock the class object, so they exclude one
 * another. The static device id is kept separately and survives uninitialize.
 */
package com.gallanex.app.store.data.websocket.business.token;

import android.content.Context;
import android.text.TextUtils;

import com.gallanex.app.store.data.core.token.AccessToken;
import com.gallanex.app.store.data.core.token.ApiToken;
import com.gallanex.app.store.data.core.token.UserToken;
import com.gallanex.app.store.data.core.user.TokenProvider;
import com.gallanex.app.store.data.utils.LogHelper;

public class SocketTokenProvider implements TokenProvider {
    private Context mContext;
    private static SocketTokenProvider sInstance;
    private ApiToken<String> mUserTokenRepo;
    private ApiToken<String> mAccessTokenRepo;
    private static String mDeviceId;
    private String userToken;
    private String accessToken;

    private SocketTokenProvider(Context context) {
        mContext = context;
    }

    /**
     * Only the Context from the first call is kept; later calls ignore their argument.
     */
    public static synchronized SocketTokenProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SocketTokenProvider(context);
        }
        return sInstance;
    }

    public static String getDeviceId() {
        return mDeviceId;
    }

    public static void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * Drops the singleton so that the next getInstance builds a new one; a caller still holding
     * the old instance gets its stores recreated on its next initialize.
     */
    public static synchronized void uninitialize() {
        LogHelper.getSystem().d("SocketTokenProvider invalidate token ");
        if(sInstance != null) {
            sInstance.mUserTokenRepo = null;
            sInstance.mAccessTokenRepo = null;
            sInstance.accessToken = null;
            sInstance.userToken = null;
            sInstance = null;
        }
    }

    @Override
    public String getAccessToken() {
        return TextUtils.isEmpty(accessToken) ? null : accessToken;
    }

    @Override
    public boolean isInitialized() {
        return !TextUtils.isEmpty(userToken);
    }

    @Override
    public String getUserToken() {
        // 尝试重新获取
        initialize();
        LogHelper.getSystem().d("SocketTokenProvider getUserToken " + (TextUtils.isEmpty(userToken) ? "<empty>" : "<set>"));
        return TextUtils.isEmpty(userToken) ? null : userToken;
    }

    public void initialize() {
        synchronized (SocketTokenProvider.class) {
            if(mUserTokenRepo == null) {
                mUserTokenRepo = UserToken.getInstance(mContext);
            }
            userToken = mUserTokenRepo.get();

            if(mAccessTokenRepo == null) {
                mAccessTokenRepo = new AccessToken(mContext);
            }
            accessToken = mAccessTokenRepo.get();
        }
    }

    public void refreshToken() {
        ApiToken<String> accessTokenRepo;
        // The store is copied to a local under the lock, so a concurrent uninitialize that nulls
        // the field cannot break the fetch and put, which run outside the lock.
        synchronized (SocketTokenProvider.class) {
            initialize();
            accessTokenRepo = mAccessTokenRepo;
        }
        String accessToken = accessTokenRepo.fetch();
        accessTokenRepo.put(accessToken);
        this.accessToken = accessToken;
    }
}
