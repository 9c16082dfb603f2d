/*
 * Static helpers around the current user. They cover permission and role checks on the profile
 * from UserManager, company id and name lookups, masking of ID card and phone numbers, and display
 * names and position string resources. They also convert third-party login data to ThirdUser and
 * build user use-case wrappers. The WeChat hand-off meets through ACTION_AUTH_WECHAT and
 * EXTRA_USER_DATA: mockLoginWechat starts an activity for result with that action,
 * loginWechatAndDelivery finishes an activity carrying the user data under that extra, and
 * extractUserData reads it back. Most profile helpers expect getProfileSafely to return a non-null
 * profile.
 */
package com.gallanex.app.store.presenter.data.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.model.user.SimpleUser;
import com.gallanex.app.store.domain.model.user.ThirdUser;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.user.RemoveUserHandlerWrapper;
import com.gallanex.app.store.domain.usecase.user.UserProfileDetailHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.RxActivityResult;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.wxapi.ShareHelper;

import java.util.regex.Matcher;

import rx.Single;

public class UserDataHelper {

    // 模拟微信登录投放
    public static boolean MOCK_LOGIN_THIRD = false;
    // 是否启用QQ登录
    public static boolean HAS_PLATFORM_QQ = false;
    /**
     * Action string matched by checkDeliveryWechat and used by mockLoginWechat to start the auth
     * activity.
     */
    static String ACTION_AUTH_WECHAT = "presenter.impl.authenticator.ACTION_AUTH_WECAHT";
    /**
     * Extra key written by loginWechatAndDelivery and read by extractUserData; both sides must use
     * the same value.
     */
    static String EXTRA_USER_DATA = "extra_user";

    /**
     * 是否有权限进行公司认证（管理员有权限）
     */
    public static boolean hasPriToVerifyCompany() {
        // Returns true only when a profile exists and the user is an admin or super admin; a
        // missing profile gives false.
        boolean result = false;
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        if (userProfile != null) {
            boolean isSuperAdmin = isSuperAdmin(userProfile);
            if (isUserAdmin()
                    || isSuperAdmin) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Copies the login fields verbatim; platform is the numeric code, as from
     * transformThirdPlatform (1 WeChat, 2 QQ, 0 otherwise).
     */
    public static ThirdUser transformThirdUser(int platform, ShareHelper.UserData data) {
        ThirdUser thirdUser = new ThirdUser();
        thirdUser.setUid(data.uid);
        thirdUser.setOpenId(data.openId);
        thirdUser.setPortraitUrl(data.portraitUrl);
        thirdUser.setGender(data.gender);
        thirdUser.setNickname(data.nickname);
        thirdUser.setAccessToken(data.accessToken);
        thirdUser.setPlatform(platform);
        return thirdUser;
    }

    public static ShareHelper.UserData extractUserData(Intent intent) {
        // Returns null when the extra is absent; the cast assumes whatever was stored under the
        // key is a UserData.
        return (ShareHelper.UserData) intent.getSerializableExtra(EXTRA_USER_DATA);
    }

    /**
     * 判定并接收来自微信的授权结果
     */
    public static boolean checkDeliveryWechat(Activity activity) {
        boolean handled = false;
        Intent intent = activity.getIntent();
        // Only a launch intent carrying the WeChat auth action is considered; any other intent
        // returns false.
        if (intent != null && ACTION_AUTH_WECHAT.equals(intent.getAction())) {
            // wechat might call me
            final String text = activity.getCallingPackage() + " " + activity.getCallingActivity();
            String packageName = activity.getCallingPackage();
            // Counts as handled when there is no calling package (as when not started for result)
            // or when the caller's name is a prefix of the given string; only then is the caller
            // info toasted.
            if (packageName == null || "com.gallanex.app.store.test".startsWith(packageName)) {
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
                handled = true;
            }
        }
        return handled;
    }

    /**
     * 进入微信登录投放
     */
    public static void loginWechatAndDelivery(Activity activity) {
        // The callbacks may arrive after the activity has gone away, hence the state checks below.
        ShareHelper.login(activity, SHARE_MEDIA.WEIXIN, new ShareHelper.LoginListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d("UserDataHelper", "loginWechatAndDelivery onStart");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Log.d("UserDataHelper", "loginWechatAndDelivery onCancel");
            }

            @Override
            public void onLoginSucceed(SHARE_MEDIA media, ShareHelper.UserData data) {
                Log.d("UserDataHelper", "loginWechatAndDelivery onLoginSucceed " + data);
                // Skips delivery for a dying activity; isDestroyed exists only from API 17, so
                // older versions check isFinishing alone.
                if (activity.isFinishing()
                        || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                    return;
                }


                // Reuses the activity's own launch intent as result data, so the caller gets back
                // the original extras plus the user data.
                Intent intent = activity.getIntent();
                intent.putExtra(EXTRA_USER_DATA, data);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }

            @Override
            public void onLoginFailed(SHARE_MEDIA share_media, Throwable err,
                                      String optionalMessage) {
                Log.d("UserDataHelper", "loginWechatAndDelivery onLoginFailed");
                if (activity.isFinishing()
                        || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                    return;
                }

                // The user sees a failure toast only while the activity is still alive.
                StyleHelper.showToast(activity, "授权失败");
            }
        });
    }

    public static Single<RxActivityResult.ActivityResult> mockLoginWechat(FragmentActivity context) {
        Intent intent = new Intent(ACTION_AUTH_WECHAT);
        // Restricting the intent to this package keeps the action from resolving to another app.
        intent.setPackage("com.gallanex.app.store");
        RxActivityResult result = new RxActivityResult(context);
        Single<RxActivityResult.ActivityResult> single = null;
        try {
            // If no activity handles the action, the exception is swallowed and null is returned,
            // so callers must check for null.
            single = result.start(intent, true);
        }catch (ActivityNotFoundException ex) {
            // nothing
        }
        return single;
    }

    public static ShareHelper.UserData mockWechatUser() {
        // Only uid, openId and accessToken are set; portrait, gender and nickname keep their
        // defaults.
        ShareHelper.UserData userData = new ShareHelper.UserData();
        userData.uid = "MOCK_UID_PLACEHOLDER";
        userData.openId = "MOCK_OPEN_ID_PLACEHOLDER";
        userData.accessToken = "ACCESS_TOKEN_PLACEHOLDER";
        return userData;
    }

    public static int transformThirdPlatform(SHARE_MEDIA media) {
        // Media other than WeChat and QQ map to 0.
        int platform = 0;
        switch (media) {
            case WEIXIN:
                platform = 1;
                break;
            case QQ:
                platform = 2;
                break;
        }
        return platform;
    }

    public static ThirdUser transformThirdUser(SHARE_MEDIA media, ShareHelper.UserData data) {
        // Same mapping as transformThirdPlatform, e.g. QQ gives 2, then delegates to the int
        // overload.
        int platform = 0;
        switch (media) {
            case WEIXIN:
                platform = 1;
                break;
            case QQ:
                platform = 2;
                break;
        }
        return transformThirdUser(platform, data);
    }

    public static boolean isBuyerPro() {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        // Requires both the buyer-pro flag and an audited account.
        return userProfile.isBuyerPro() && userProfile.isUserAudited();
    }

    /**
     * 对冲开关是否打开
     */
    public static boolean userCompanyHedged() {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        ProfileCompany company = userProfile.getCompany();
        // A profile without a company counts as not hedged.
        return company == null ? false : company.isHedged();
    }

    /**
     * 是否是当前公司的账户
     */
    public static boolean isAccountMatchCurrent(CompanyAccountModel item) {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        ProfileCompany company = userProfile.getCompany();
        boolean matches;
        if (company == null) {
            matches = false;
        } else {
            String companyId = company.getId();
            // Equality is checked on the current company's id; an item with a null company id
            // yields false.
            matches = companyId.equals(item.getCompanyId());
        }
        return matches;
    }

    /**
     * 判断是否是手机号
     */
    public static boolean isPhoneNumber(String number) {
        boolean result;
        // Null or empty input is rejected before the regex runs.
        if (TextUtils.isEmpty(number)) {
            result = false;
        } else {
            Matcher match = Patterns.PHONE.matcher(number);
            // matches() must cover the whole string, so a number with surrounding text fails.
            result = match.matches();
        }
        return result;
    }

    /**
     * 获取脱敏身份证号码
     */
    public static String getStaredIdCard(String number) {
        // Null or strings shorter than 10 characters are returned unchanged.
        if (TextUtils.isEmpty(number) || number.length() < 10) {
            return number;
        }
        StringBuilder sb = new StringBuilder();
        int len = number.length();
        // Masks the six characters before the last two; for an 18-character number end is 16 and
        // start is 10, so indices 10 to 15 become stars.
        int end = len - 2;
        int start = end - 6;
        for (int i = 0; i < len; i++) {
            char c = number.charAt(i);
            if (i < start || i >= end) {
                sb.append(c);
            } else {
                sb.append('*');
            }
        }
        return sb.toString();
    }

    /**
     * 获取脱敏手机号码
     */
    public static String getStaredPhoneNumber(String number) {
        // Strings of 6 characters or fewer are returned unchanged.
        if (TextUtils.isEmpty(number) || number.length() <= 6) {
            return number;
        }
        StringBuilder sb = new StringBuilder();
        int start = 2;
        int end = 6;
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            // Keeps indices 0 to 2 and from 7 on, masking four characters; "13812345678" becomes
            // "138****5678".
            if (i <= start || i > end) {
                sb.append(c);
            } else {
                sb.append('*');
            }
        }
        return sb.toString();
    }

    /**
     * 获取公司的角色描述
     *
     * @param targetRolesFlags 按位的标记flags
     */
    public static String getCompanyRoleDesc(int targetRolesFlags) {
        // Role flags are a bit set, so buyer and seller can both be present.
        boolean hasBuyer = UserProfile.UserExchangeRole.hasRole(targetRolesFlags, UserProfile.UserExchangeRole.BUYER);
        boolean hasSeller = UserProfile.UserExchangeRole.hasRole(targetRolesFlags, UserProfile.UserExchangeRole.SELLER);
        // Returns null when neither buyer nor seller is set.
        String displayTypes = hasBuyer && hasSeller ?
                "买家和卖家" : hasBuyer ?
                "买家" : hasSeller ?
                "卖家" : null;
        return displayTypes;
    }

    /**
     * 判断用户是否是超级管理员
     */
    public static boolean isSuperAdmin(UserProfile user) {
        // Null user gives false rather than throwing.
        return null != user && UserProfile.UserPosition.SUPER_ADMIN == user.getUserPosition();
    }

    /**
     * 判断用户是否是管理员
     */
    public static boolean isUserAdmin(UserProfile user) {
        // Super admins count as admins too; user must be non-null here.
        return UserProfile.UserPosition.ADMIN == user.getUserPosition()
                || UserProfile.UserPosition.SUPER_ADMIN == user.getUserPosition();
    }

    /**
     * 判断当前用户是否是管理员
     */
    public static boolean isUserAdmin() {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        return isUserAdmin(userProfile);
    }

    public static boolean hasRole(UserProfile userProfile, UserProfile.UserExchangeRole desiredRole) {
        // Checks the desired role against the profile's list of available exchange roles.
        UserProfile.UserExchangeRole[] userExchangeRoles = userProfile.getAvailableExchangeRolesSafely();
        return UserProfile.UserExchangeRole.hasRole(userExchangeRoles, desiredRole);
    }

    public static UserProfile.UserExchangeRole getCurrentUserRole(UserProfile profile) {
        // Tourists and registered users keep their current role in separate fields.
        return profile.isTourist() ? profile.getCurrentTouristRoleSafely() : profile.getCurrentNonTouristRoleSafely();
    }

    public static String getCompanyId() {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        ProfileCompany company = userProfile.getCompany();
        // Null when the current profile has no company.
        return company == null ? null : company.getId();
    }

    public static String getCompanyFullName() {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        ProfileCompany company = userProfile.getCompany();
        return company == null ? null : company.getName();
    }

    public static String getDisplayName(UserProfile profile) {
        // Prefers the nickname, then the display name, then the masked mobile number.
        return !TextUtils.isEmpty(profile.getNickName()) ? profile.getNickName() : !TextUtils.isEmpty(profile.getDisplayName()) ? profile.getDisplayName() : UserDataHelper.getStaredPhoneNumber(profile.getMobilePhone());
    }

    public static String getDisplayName(SimpleUser profile) {
        // Falls back to the raw mobile number, without masking.
        return !TextUtils.isEmpty(profile.getDisplayName()) ? profile.getDisplayName() : profile.getMobilePhone();
    }

    public static int getDisplayUserPosition(UserProfile.UserPosition position) {
        int userPositionRes;
        switch (position) {
            case ADMIN:
                userPositionRes = R.string.role_admin;
                break;
            case SUPER_ADMIN:
                userPositionRes = R.string.role_super_admin;
                break;
            // Any position other than the two admin kinds maps to the common role; a null position
            // would throw in the switch, which the profile overload avoids.
            default:
                userPositionRes = R.string.role_common;
        }
        return userPositionRes;
    }

    public static int getDisplayUserPosition(UserProfile profile) {
        // Checks in order: tourist first, then the explicit position, then the admin flag when no
        // position is set.
        return profile.isTourist() ? R.string.role_tourist :
                profile.getUserPosition() != null ? getDisplayUserPosition(profile.getUserPosition()) :
                        profile.isAdmin() ? R.string.role_admin : R.string.role_common;
    }

    public static RemoveUserHandlerWrapper getRemoveUserHandler() {
        // Builds a new wrapper on each call, using the user repository.
        return new RemoveUserHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER)
        );
    }

    public static UserProfileDetailHandlerWrapper getUserProfileDetailHandler(PostExecutionThread thread) {
        // A null thread falls back to the application's default post-execution thread.
        PostExecutionThread useThread = thread == null ? ApplicationModule.providePostExecutionThread() : thread;
        return new UserProfileDetailHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                useThread,
                (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER)
        );
    }

}
