package com.gallanex.app.store.presenter.impl.user.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.model.user.CaContractVerifyMetaModel;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.model.user.CaUserVerifyMetaModel;
import com.gallanex.app.store.domain.usecase.user.CaUseCases;
import com.gallanex.app.store.presenter.impl.auth.Client;
import com.gallanex.app.store.utils.DialogHelper;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.Arrays;
import java.util.List;

public class UserVerifyHelper extends AbsVerifyRequestHelper {
    /**
     * Verification kinds, stored in Extra.type and Result.type and passed to Client.start as its
     * type argument.
     */
    public static final int TYPE_VERIFY_USER = 1;
    public static final int TYPE_VERIFY_CONTRACT_STAMP = 2;
    public static final int TYPE_VERIFY_USER_ONE_SHOT = 3;
    public static final int TYPE_REVERIFY_USER = 4;
    /**
     * Channel decides which URL onRequestSucceed opens: DEFAULT and 1 both use getVerifyUrlAlipay,
     * and 2 uses getVerifyUrlThird.
     */
    public static final int VERIFY_CHANNEL_DEFAULT = 100;
    public static final int VERIFY_CHANNEL_1 = 101;
    public static final int VERIFY_CHANNEL_2 = 102;
    /**
     * Entry ids that pair createUserVerifyEntryList with the lookups in
     * convertUserVerifyFormToRequestValues.
     */
    public static final int ID_NAME = 1;
    public static final int ID_ID = 2;
    /**
     * While true, the start methods skip the channel dialog and send the default channel; the
     * dialog branches and choice listeners run only when it is false.
     */
    public static final boolean HAS_JUST_ONE_VERIFY_TYPE = true;

    /**
     * Mutable static switch: when true, every converter builds the short two-part callback URL
     * instead of the one with a path.
     */
    public static boolean USE_TEST_DEMO = false;

    /**
     * Gates the logging of Client results; nothing in this class sets it to true.
     */
    private boolean DEBUG = false;

    /**
     * Outcome handed to Callback: type is one of the TYPE_ constants and successful tells whether
     * verification passed.
     */
    public static class Result {
        public boolean successful;
        public int type = -1;

        public Result(int type, boolean successful) {
            this.type = type;
            this.successful = successful;
        }

        static Result from(Client.Result r) {
            return new Result(r.type, r.successful);
        }
    }

    /**
     * Tag passed to request and received back in onRequestSucceed, where its channel picks the URL
     * to open.
     */
    class Extra {
        int type;
        int channel;

        public Extra(int type, int channel) {
            this.type = type;
            this.channel = channel;
        }
    }

    public interface Callback {
        void onReceiveResult(Result r);
    }

    /**
     * Null until setCallback; every notify site checks for null, so without a callback results are
     * simply lost.
     */
    private Callback mCallback;

    public UserVerifyHelper(Activity context) {
        super(context);
    }

    public UserVerifyHelper(Fragment context) {
        super(context);
    }

    @Override
    protected CaUseCases.CaBasePostFormRequestValues formToRequestValues(
            List<BaseFormEntry> formEntries, Object extra) {
        // Picks a converter by comparing extra with a TYPE_ constant. The int autoboxes to
        // Integer, so only an Integer extra can match; for example, Integer 2 routes to the
        // contract converter. Null or any other value throws RuntimeException.
        if (extra == null) {
            throw new RuntimeException("Error");
        }
        if (extra.equals(TYPE_VERIFY_CONTRACT_STAMP)) {
            return convertContractVerifyFormToRequestValues(extra);
        } else if (extra.equals(TYPE_VERIFY_USER)) {
            return convertUserVerifyFormToRequestValues(formEntries, extra);
        } else if (extra.equals(TYPE_VERIFY_USER_ONE_SHOT)) {
            return convertOneShotUserVerifyFormToRequestValues(formEntries, extra);
        } else if (extra.equals(TYPE_REVERIFY_USER)) {
            return convertUserReVerifyFormToRequestValues(formEntries, extra);
        }
        throw new RuntimeException("Error");
    }

    @Override
    protected void onRequestSucceed(CaUseCases.CaBaseResponseValue data, Object extra) {
        super.onRequestSucceed(data, extra);
        // Returns early when checkContext yields no host, so no toast is shown and no Client is
        // started.
        Context context = checkContext();
        if (context == null) {
            return;
        }
        // Only requests tagged with an Extra are handled; the response class then selects the user
        // flow or the contract flow.
        if (extra instanceof Extra) {
            final Extra extra_ = (Extra) extra;
            if (data instanceof CaUseCases.CaCommonUserVerifyMetaResponseValue) {
                final CaUserVerifyMetaModel model = ((CaUseCases.CaCommonUserVerifyMetaResponseValue) data).verifyModel;
                int what = extra_.type;
                String url = null;
                int channel = extra_.channel;
                // Example: channel 100 or 101 takes the Alipay URL and 102 the third-party URL;
                // any other channel leaves url null and ends at the error toast below.
                if (VERIFY_CHANNEL_1 == channel || VERIFY_CHANNEL_DEFAULT == channel) {
                    url = model.getVerifyUrlAlipay();
                } else if (VERIFY_CHANNEL_2 == channel) {
                    url = model.getVerifyUrlThird();
                }
                // A null or empty URL shows the data-error toast and reports nothing to mCallback.
                if (TextUtils.isEmpty(url)) {
                    StyleHelper.showToast(checkContext(), "数据错误");
                    return;
                }
                CaUseCases.CaCommonUserVerifyMetaResponseValue responseValues = (CaUseCases.CaCommonUserVerifyMetaResponseValue) data;
                CaUserVerifyMetaModel metaModel = responseValues.verifyModel;
                // A new Client is used per success; the Result type it forwards comes from
                // Client.Result, which was given extra_.type as what.
                final Client client = new Client();
                client.start(checkContext(), what, url, metaModel, new Client.Callback() {
                    @Override
                    public void onReceiveResult(Client.Result r) {
                        if (DEBUG) {
                            Log.d("UserFormVerifier", "onReceiveResult " + r);
                        }
                        if (mCallback != null) {
                            mCallback.onReceiveResult(Result.from(r));
                        }
                    }
                });
            } else if (data instanceof CaUseCases.CaContractVerifyMetaResponseValue) {
                CaUseCases.CaContractVerifyMetaResponseValue responseValues = (CaUseCases.CaContractVerifyMetaResponseValue) data;
                CaContractVerifyMetaModel metaModel = responseValues.verifyModel;
                // The contract flow ignores the channel because the contract meta model offers a
                // single URL.
                String url = metaModel.getUrl();
                if (TextUtils.isEmpty(url)) {
                    StyleHelper.showToast(checkContext(), "数据错误");
                    return;
                }
                final Client client = new Client();
                // The type is fixed here instead of read from the Extra, so contract results
                // always report TYPE_VERIFY_CONTRACT_STAMP.
                client.start(checkContext(), TYPE_VERIFY_CONTRACT_STAMP, url, metaModel, new Client.Callback() {
                    @Override
                    public void onReceiveResult(Client.Result r) {
                        if (DEBUG) {
                            Log.d("UserFormVerifier", "onReceiveResult " + r);
                        }
                        if (mCallback != null) {
                            mCallback.onReceiveResult(Result.from(r));
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onRequestSucceedFailed(ApiException e, Object extra) {
        super.onRequestSucceedFailed(e, extra);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Builds the two-entry form read by convertUserVerifyFormToRequestValues; Arrays.asList
     * returns a fixed-size list.
     */
    public static List<BaseFormEntry> createUserVerifyEntryList(String name, String id) {
        return Arrays.asList(
                new BaseFormEntry(ID_NAME, name),
                new BaseFormEntry(ID_ID, id)
        );
    }

    public static boolean hasApplication(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("alipays://");
        intent.setData(uri);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {// 判断集合不要是空的
            return true;
        }
        return false;
    }

    // 只支持一种验证方式的情况下
    public void startVerifyContract() {
        // Contract verification has no dialog path: it always uses the default channel, and its
        // converter receives the Integer type rather than the Extra.
        Activity context = checkContext();
        if (context != null) {
            if (!hasApplication(checkContext())) {
                StyleHelper.showToast(checkContext(), "您需要安装支付宝才能进行认证");
                if (mCallback != null) {
                    mCallback.onReceiveResult(new Result(TYPE_VERIFY_CONTRACT_STAMP, false));
                }
                return;
            }
            Extra extra = new Extra(TYPE_VERIFY_CONTRACT_STAMP, VERIFY_CHANNEL_DEFAULT);
            final CaUseCases.CaBasePostFormRequestValues requestValues = convertContractVerifyFormToRequestValues(TYPE_VERIFY_CONTRACT_STAMP);
            request(requestValues, extra, false);
        }
    }

    /**
     * Convenience overload that wraps name and ID number into form entries before the shared flow
     * runs.
     */
    public void startVerifyUser(String name, String id) {
        List<BaseFormEntry> formEntries = createUserVerifyEntryList(name, id);
        startVerifyUser(formEntries);
    }

    public void startOneShotVerifyUser() {
        // One-shot verification sends no form data; its converter needs only the callback URL.
        Activity context = checkContext();
        if (context != null) {
            if (HAS_JUST_ONE_VERIFY_TYPE) {
                if (!hasApplication(checkContext())) {
                    StyleHelper.showToast(checkContext(), "您需要安装支付宝才能进行认证");
                    if (mCallback != null) {
                        mCallback.onReceiveResult(new Result(TYPE_VERIFY_USER_ONE_SHOT, false));
                    }
                    return;
                }
                Extra extra = new Extra(TYPE_VERIFY_USER_ONE_SHOT, VERIFY_CHANNEL_DEFAULT);
                final CaUseCases.CaBasePostFormRequestValues requestValues = convertOneShotUserVerifyFormToRequestValues(null, extra);
                request(requestValues, extra, false);
            } else {
                // In the listener, item 0 maps to VERIFY_CHANNEL_1 and item 1 to VERIFY_CHANNEL_2.
                DialogHelper.showDialog(checkContext(), "选择人脸识别方式", new String[]{"支付宝人脸识别", "E签宝人脸识别"}, new UserOneShotVerifyChoiceListener(this), null);
            }
        }
    }

    public void startReVerifyUser() {
        // Same flow as the one-shot start, but tagged TYPE_REVERIFY_USER and built by the
        // re-verify converter.
        Activity context = checkContext();
        if (context != null) {
            if (HAS_JUST_ONE_VERIFY_TYPE) {
                if (!hasApplication(context)) {
                    StyleHelper.showToast(checkContext(), "您需要安装支付宝才能进行认证");
                    if (mCallback != null) {
                        mCallback.onReceiveResult(new Result(TYPE_REVERIFY_USER, false));
                    }
                    return;
                }
                Extra extra = new Extra(TYPE_REVERIFY_USER, VERIFY_CHANNEL_DEFAULT);
                final CaUseCases.CaBasePostFormRequestValues requestValues = convertUserReVerifyFormToRequestValues(null, extra);
                request(requestValues, extra, false);
            } else {
                DialogHelper.showDialog(context, "选择人脸识别方式", new String[]{"支付宝人脸识别", "E签宝人脸识别"}, new UserReVerifyChoiceListener(this), null);
            }
        }
    }

    public void startVerifyUser(List<BaseFormEntry> formEntries) {
        // Sends name and ID entries with the default channel after the scheme check; a missing app
        // reports a failed TYPE_VERIFY_USER result.
        Activity context = checkContext();
        if (context != null) {
            if (HAS_JUST_ONE_VERIFY_TYPE) {
                if (!hasApplication(checkContext())) {
                    StyleHelper.showToast(checkContext(), "您需要安装支付宝才能进行认证");
                    if (mCallback != null) {
                        mCallback.onReceiveResult(new Result(TYPE_VERIFY_USER, false));
                    }
                    return;
                }
                final Extra extra = new Extra(TYPE_VERIFY_USER, VERIFY_CHANNEL_DEFAULT);
                final CaUseCases.CaBasePostFormRequestValues requestValues = convertUserVerifyFormToRequestValues(formEntries, extra);
                request(requestValues, extra, false);
            } else {
                // formEntries go to the listener so that a dialog choice still sends name and ID.
                DialogHelper.showDialog(context, "选择人脸识别方式", new String[]{"支付宝人脸识别", "E签宝人脸识别"}, new UserVerifyChoiceListener(this, formEntries), null);
            }
        }
    }

    public static CaUseCases.CaBasePostFormRequestValues convertContractVerifyFormToRequestValues(final Object extra) {
        String callbackUrl;
        if (!USE_TEST_DEMO) {
            String prefix = "";
            callbackUrl = String.format("%s%s://%s%s", prefix, "zkesign", "zkfacesdk", "/signBack");
        } else {
            callbackUrl = String.format("%s://%s", "zkesign2", "zkfacesdk2");
        }
        return new CaUseCases.CaContractVerifyMetaRequestValues(callbackUrl);
    }

    public static CaUseCases.CaBasePostFormRequestValues convertUserVerifyFormToRequestValues(final List<AbsVerifyRequestHelper.BaseFormEntry> formEntries, final Object extra) {
        String callbackUrl;
        if (!USE_TEST_DEMO) {
            String prefix = "";
            callbackUrl = String.format("%s%s://%s%s?queryResult=true", prefix, "zkesign", "zkfacesdk", "/realBack");
        } else {
            callbackUrl = String.format("%s://%s", "zkesign2", "zkfacesdk2");
        }
        // Values are looked up by entry id; note that the UserBasicInf constructor below takes the
        // ID number before the name.
        String name = getEntryValue(formEntries, UserVerifyHelper.ID_NAME);
        String idCard = getEntryValue(formEntries, UserVerifyHelper.ID_ID);
        /*
         * 获取表单
         * 1 真实姓名
         * 2 身份证号
         */
        CaUseCases.CaUserVerifyMetaRequestValues requestForNextValues = new CaUseCases.CaUserVerifyMetaRequestValues(
                new CaModel.UserBasicInf(idCard, name, null), callbackUrl);
        return requestForNextValues;
    }

    /**
     * Ignores both parameters; the request carries only the callback URL.
     */
    public static CaUseCases.CaBasePostFormRequestValues convertOneShotUserVerifyFormToRequestValues(final List<AbsVerifyRequestHelper.BaseFormEntry> formEntries, final Object extra) {
        String callbackUrl;
        if (!USE_TEST_DEMO) {
            String prefix = "";
            callbackUrl = String.format("%s%s://%s%s?queryResult=true", prefix, "zkesign", "zkfacesdk", "/realBack");
        } else {
            callbackUrl = String.format("%s://%s", "zkesign2", "zkfacesdk2");
        }
        return new CaUseCases.CaOneShotUserVerifyMetaRequestValues(callbackUrl);
    }

    /**
     * Ignores both parameters; apart from the request class it matches the one-shot converter.
     */
    public static CaUseCases.CaBasePostFormRequestValues convertUserReVerifyFormToRequestValues(final List<AbsVerifyRequestHelper.BaseFormEntry> formEntries, final Object extra) {
        String callbackUrl;
        if (!USE_TEST_DEMO) {
            String prefix = "";
            callbackUrl = String.format("%s%s://%s%s?queryResult=true", prefix, "zkesign", "zkfacesdk", "/realBack");
        } else {
            callbackUrl = String.format("%s://%s", "zkesign2", "zkfacesdk2");
        }
        return new CaUseCases.CaReUserVerifyMetaRequestValues(callbackUrl);
    }

    /**
     * Static variant for callers that supply their own listener; unlike the start methods, it
     * reports nothing to a Callback when the scheme check fails.
     */
    public static void showUserVerifyDialog(Activity activity, DialogHelper.OnAlertSelectId listener) {
        if (!hasApplication(activity)) {
            StyleHelper.showToast(activity, "您需要安装支付宝才能进行认证");
            return;
        }
        String[] items = new String[]{"支付宝人脸识别", "E签宝人脸识别"};
        String title = "选择人脸识别方式";
        DialogHelper.showDialog(activity, title, items, listener, null);
    }
}
