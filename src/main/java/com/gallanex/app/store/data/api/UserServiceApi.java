/*
 * Declares the user account endpoints as a Retrofit interface, along with the request forms those
 * endpoints post. Each method returns an RxJava Observable of an AutoValueHttpResult, so nothing
 * is sent until a caller subscribes. Gson writes the forms to JSON, and @SerializedName values set
 * the wire keys, so a field can be renamed in Java but its annotation value must match the server.
 * Forms also inherit from each other, so a subclass posts its parent's keys as well; for example,
 * RegistrationForm sends LoginForm's phone, password and device keys plus its own.
 */
package com.gallanex.app.store.data.api;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.contract.AutoContractStampEntry;
import com.gallanex.app.store.data.entity.contract.AutoLegalStamp;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.user.AutoThirdAccount;
import com.gallanex.app.store.data.entity.user.AutoValueCaEntity;
import com.gallanex.app.store.data.entity.user.AutoValueCompanyAccount;
import com.gallanex.app.store.data.entity.user.AutoValueContractVerifyMeta;
import com.gallanex.app.store.data.entity.user.AutoValueContractVerifyResult;
import com.gallanex.app.store.data.entity.user.AutoValueUserProfileExtended;
import com.gallanex.app.store.data.entity.user.AutoValueUserVerifyMeta;
import com.gallanex.app.store.data.entity.user.AutoValueUserVerifyResult;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * User Service Apis
 */
public interface UserServiceApi {

    /**
     * Forms nested in an interface are implicitly public and static. This one has no constructor,
     * so callers fill its public fields after calling new.
     */
    class UserJoinForm extends BusinessServiceApi.BaseForm {
        @SerializedName(value = "companyName") public String companyName;
        @SerializedName(value = "userName") public String userName;
        @SerializedName(value = "userIdentity") public String userIdCard;
    }

    class AdminSwitchForm extends BusinessServiceApi.BaseForm {
        @SerializedName(value = "userCode") public String targetUser;
        @SerializedName(value = "verificationCode") public String verificationCode;
    }

    class CompanyAccountSwitchForm extends BusinessServiceApi.BaseForm {
        @SerializedName(value = "companyCode") public String targetCompany;
    }

    /**
     * Posts phone, password and device number. It returns the extended profile type that refresh,
     * phone update and the third-account calls also return.
     */
    @POST("user/login")
    Observable<AutoValueHttpResult<AutoValueUserProfileExtended>> login(@Body LoginForm form);

    /**
     * The payload is typed Object, so no entity type is bound for it.
     */
    @POST("user/register")
    Observable<AutoValueHttpResult<Object>> register(@Body RegistrationForm form);

    /**
     * PasswordFindForm reuses RegistrationForm's fields, so the new password travels under
     * userPassword alongside the verification code.
     */
    @POST("user/resetPassword")
    Observable<AutoValueHttpResult<Object>> findPassword(@Body PasswordFindForm form);

    /**
     * Posts only the phone number under userPhone. PhoneUpdateForm extends this form and sends its
     * phone under the same key.
     */
    @POST("user/verificationCode")
    Observable<AutoValueHttpResult<Object>> sendVerificationCode(@Body VerificationForm form);

    @POST("user/refresh")
    Observable<AutoValueHttpResult<AutoValueUserProfileExtended>> getUserProfile();

    /**
     * Posts only the base form fields and returns a list of company accounts.
     */
    @POST("userCompany/queryChangeList")
    Observable<AutoValueHttpResult<List<AutoValueCompanyAccount>>> getAssociatedCompanyAccounts(@Body BusinessServiceApi.BaseForm form);

    /**
     * Sends targetCompany under companyCode and returns the extended profile.
     */
    @POST("userCompany/changeCompany")
    Observable<AutoValueHttpResult<AutoValueUserProfileExtended>> switchCompanyAccount(@Body CompanyAccountSwitchForm form);

    @POST("userCompany/join")
    Observable<AutoValueHttpResult<Object>> joinCompany(@Body UserJoinForm form);

    @POST("userCompany/changeSupperAdmin")
    Observable<AutoValueHttpResult<Object>> switchAdmin(@Body AdminSwitchForm form);

    @POST("user/updateUserPhone")
    Observable<AutoValueHttpResult<AutoValueUserProfileExtended>> updateUserPhone(@Body PhoneUpdateForm form);

    @POST("user/whetherBind")
    Observable<AutoValueHttpResult<List<AutoThirdAccount>>> getUserThirdAccounts(@Body BusinessServiceApi.BaseForm form);

    /**
     * The action field must be built with ThirdAccountBinderForm.wrapAction.
     */
    @POST("user/bindOrUnbind")
    Observable<AutoValueHttpResult<AutoValueUserProfileExtended>> bindOrUnbindThirdAccount(@Body ThirdAccountBinderForm form);

    @POST("user/bindingUserPhone")
    Observable<AutoValueHttpResult<AutoValueUserProfileExtended>> bindThirdAccountPhone(@Body ThirdAccountBindForm form);

    /**
     * ThirdAccountLoginForm adds no fields, so this posts only BaseThirdAccountForm's code,
     * openId, unionid and platform.
     */
    @POST("user/appWxLogin")
    Observable<AutoValueHttpResult<AutoValueUserProfileExtended>> loginThirdAccount(@Body ThirdAccountLoginForm form);

    /**
     * ThirdAccountInitializeForm adds phone, password, referee phone and uniqueKey on top of the
     * third-party fields.
     */
    @POST("user/setPassword")
    Observable<AutoValueHttpResult<AutoValueUserProfileExtended>> initializeThirdAccount(@Body ThirdAccountInitializeForm form);

    @POST("ca/personal/account")
    Observable<AutoValueHttpResult<AutoValueUserVerifyMeta>> getUserCaVerifyMeta(@Body UserVerifyForm form);
    @POST("ca/willing/face")
    Observable<AutoValueHttpResult<AutoValueContractVerifyMeta>> getContractCaVerifyMeta(@Body CaContractVerifyForm form);
    @POST("ca/query/face/info")
    Observable<AutoValueHttpResult<AutoValueUserVerifyResult>> getUserCaVerifyResult(@Body CaUserVerifyResultForm form);
    @POST("ca/query/willing/face")
    Observable<AutoValueHttpResult<AutoValueContractVerifyResult>> getContractCaVerifyResult(@Body CaContractVerifyResultForm form);

    /**
     * Shares the ca/face path with the call below. The two forms differ only in
     * CaUserReverifyForm's fixed type "1", which this call adds beside callbackUrl.
     */
    @POST("ca/face")
    Observable<AutoValueHttpResult<AutoValueUserVerifyMeta>> getUserCaReVerifyMeta(@Body CaUserReverifyForm form);
    @POST("ca/face")
    Observable<AutoValueHttpResult<AutoValueUserVerifyMeta>> getOneShotUserCaVerifyMeta(@Body CaOneShotUserVerifyForm form);
    /**
     * Bodyless POST that returns a single CA entity.
     */
    @POST("ca/list")
    Observable<AutoValueHttpResult<AutoValueCaEntity>> getUserCaDetail();



    @POST("ca/company/authentication")
    Observable<AutoValueHttpResult<Object>> postCompanyBasicAuthentication(@Body CompanyBasicVerifyForm form);

    @POST("ca/bank/authentication")
    Observable<AutoValueHttpResult<Object>> postCompanyAccountAuthentication(@Body CompanyAccountVerifyForm form);

    @POST("ca/amount/authentication")
    Observable<AutoValueHttpResult<Object>> postPaymentAuthentication(@Body PaymentVerifyForm form);

    @POST("ca/repayment")
    Observable<AutoValueHttpResult<Object>> postRePaymentRequest(@Body BusinessServiceApi.BaseForm form);

    /**
     * This is the only GET in the interface; it takes no parameters and returns a list of stamp
     * entries.
     */
    @GET("company/seal/query")
    Observable<AutoValueHttpResult<List<AutoContractStampEntry>>> getContractStamp();

    @POST("company/add/person/seal")
    Observable<AutoValueHttpResult<AutoLegalStamp>> updateLegalRepresentativeStamp(@Body LegalRepresentativeStampForm form);

    @POST("company/person/seal/query")
    Observable<AutoValueHttpResult<AutoLegalStamp>> getLegalRepresentativeStamp(@Body BusinessServiceApi.BaseForm form);

    /**
     * MultipartBody is an OkHttp RequestBody, so Retrofit sends it as built instead of passing it
     * through Gson. Callers assemble the parts themselves.
     */
    @POST("company/join")
    Observable<AutoValueHttpResult<Object>> authenticateUser(@Body MultipartBody form);

    /**
     * super(name) stores the phone in VerificationForm's private userPhone field. The body
     * therefore holds userPhone, equipmentNo, password and verificationCode. Constructor order is
     * name, password, code, device, which differs from LoginForm's name, password, device.
     */
    class PhoneUpdateForm extends VerificationForm {
        @SerializedName(value = "equipmentNo") public String deviceNo;
        @SerializedName(value = "password") public String password;
        @SerializedName(value = "verificationCode") public String verificationCode;

        public PhoneUpdateForm(String name, String password, String verificationCode, String deviceNo) {
            super(name);
            this.deviceNo = deviceNo;
            this.password = password;
            this.verificationCode = verificationCode;
        }
    }

    /**
     * The constructor sets all three fields, so a login body always carries the phone, password
     * and device keys, even when a value is null.
     */
    class LoginForm extends BusinessServiceApi.BaseForm {
        @SerializedName(value = "userPhone") public String name;
        @SerializedName(value = "userPassword") public String password;
        @SerializedName(value = "equipmentNo") public String deviceNo;
        public LoginForm(String name, String password, String deviceNo) {
            this.name = name;
            this.password = password;
            this.deviceNo = deviceNo;
        }
    }

    /**
     * name is private, so subclasses can set it only through this constructor.
     */
    class VerificationForm extends BusinessServiceApi.BaseForm {
        @SerializedName(value = "userPhone") private String name;
        public VerificationForm(String name) {
            this.name = name;
        }
    }

    /**
     * Adds nothing, so it posts exactly RegistrationForm's keys, including refereePhone if
     * setRecommendationCode was called.
     */
    class PasswordFindForm extends RegistrationForm {
        public PasswordFindForm(String name, String password, String deviceNo, String verificationCode) {
            super(name, password, deviceNo, verificationCode);
        }
    }

    /**
     * Constructor order is name, password, device, verificationCode. recommendationCode stays null
     * unless the setter is called, since no constructor takes it.
     */
    class RegistrationForm extends LoginForm {
        @SerializedName(value = "verificationCode") public String verificationCode;
        @SerializedName(value = "refereePhone") public String recommendationCode;
        public RegistrationForm(String name, String password, String deviceNo, String verificationCode) {
            super(name, password, deviceNo);
            this.verificationCode = verificationCode;
        }

        public void setRecommendationCode(String recommendationCode){
            this.recommendationCode = recommendationCode;
        }
    }

    class ThirdAccountForm extends BusinessServiceApi.BaseForm {
        @SerializedName(value = "code") public String accessToken; //授权临时票据
        @SerializedName(value = "openId") public String openId; //第三方openId
        public int platform;
    }

    class ThirdAccountBinderForm extends ThirdAccountForm {
        @SerializedName(value = "bindOrUnbind") @NonNull public CommonApiArgs.CommonArg action;
        /**
         * Pairs the flag with a fresh map of true to "bind" and false to "unbind". The
         * double-brace HashMap is an anonymous subclass created on each call. Because it is built
         * in a static method, it holds no outer instance.
         */
        public static CommonApiArgs.CommonArg wrapAction(boolean bind) {
            return new CommonApiArgs.GenericCommonBaseArg<>(new HashMap<Boolean, String>(){{
                put(true, "bind");
                put(false, "unbind");
            }}, bind);
        }
    }

    class ThirdAccountBindForm extends BaseThirdAccountForm {
        @SerializedName(value = "verificationCode") public String verifyCode;
        @SerializedName(value = "userPhone") public String targetPhone;
        /**
         * The wire key starts with a capital I. Build the value with wrap below, which pairs the
         * flag with a map of true to "1" and false to "0".
         */
        @SerializedName(value = "IsUpdate") public CommonApiArgs.CommonArg forceBind;
        public static CommonApiArgs.CommonArg wrap(boolean forceBind) {
            return new CommonApiArgs.GenericCommonBaseArg<>(new HashMap<Boolean, String>(){{
                put(true, "1");
                put(false, "0");
            }}, forceBind);
        }
    }

    class ThirdAccountLoginForm extends BaseThirdAccountForm {
    }

    class ThirdAccountInitializeForm extends BaseThirdAccountForm {
        @SerializedName(value = "userPhone") public String targetPhone;
        @SerializedName(value = "userPassword") public String password;
        @SerializedName(value = "refereePhone") public String recommendation;
        public String uniqueKey;
    }

    /**
     * Both login and initialisation extend this form. ThirdAccountBindForm also extends it, so
     * that form sends unionid too.
     */
    class BaseThirdAccountForm extends BusinessServiceApi.BaseForm {
        @SerializedName(value = "code") public String accessToken; // 授权临时票据
        @SerializedName(value = "openId") public String openId; //第三方openId
        @SerializedName(value = "unionid") public String unionId; //第三方信息的unionId
        public int platform;

    }

    class UserVerifyForm extends BusinessServiceApi.BaseForm {
        @SerializedName(value = "callbackUrl") public String callbackUrl; // 回调URL
        @SerializedName(value = "userName") public String name; // 姓名
        @SerializedName(value = "idCard") public String idCard;
    }

    class CaUserReverifyForm extends CaOneShotUserVerifyForm {
        /**
         * Gson still writes a final field that has an initialiser, so every instance sends type
         * "1" without a setter.
         */
        @SerializedName(value = "type") public final String type = "1";
    }

    class CaOneShotUserVerifyForm extends BusinessServiceApi.BaseForm {
        @SerializedName(value = "callbackUrl") public String callbackUrl; // 回调URL
    }

    /**
     * Gson sends this field under redirectUrl, not callbackUrl.
     */
    class CaContractVerifyForm extends BusinessServiceApi.BaseForm {
        @SerializedName(value = "redirectUrl") public String callbackUrl; // 跳转url
    }

    /**
     * Sent to the contract result query; generatedId goes out as bizId.
     */
    class CaContractVerifyResultForm extends BusinessServiceApi.BaseForm {
        @SerializedName(value = "bizId") public String generatedId; //生成的id
    }

    /**
     * checkFlowId goes out as flowId for the user verification result query.
     */
    class CaUserVerifyResultForm extends BusinessServiceApi.BaseForm {
        @SerializedName(value = "flowId") public String checkFlowId;
    }

    /**
     * Constructor order follows the wire keys: companyName, creditNum, legalPerson,
     * legalPersonCard.
     */
    class CompanyBasicVerifyForm extends BusinessServiceApi.BaseForm {
        @SerializedName(value = "companyName") public String companyName; // 公司名称
        @SerializedName(value = "creditNum") public String socialCredit; // 统一社会信用代码
        @SerializedName(value = "legalPerson") public String legalRepresentative; // 法定代表
        @SerializedName(value = "legalPersonCard") public String legalRepresentativeId; // 法定代表人身份证
        public CompanyBasicVerifyForm(String companyName, String socialCredit, String legalRepresentative, String legalRepresentativeId) {
            this.companyName = companyName;
            this.socialCredit = socialCredit;
            this.legalRepresentative = legalRepresentative;
            this.legalRepresentativeId = legalRepresentativeId;
        }
    }

    class CompanyAccountVerifyForm extends BusinessServiceApi.BaseForm {
        @SerializedName(value = "bankAccountName") public String accountName; // 开户名称
        @SerializedName(value = "bankCardNo") public String accountNumber; // 开户账号
        @SerializedName(value = "bank") public String headBranchName; // 开户银行
        @SerializedName(value = "openBankBranch") public String banBranchName; // 支行名称
        @SerializedName(value = "phone") public String contactPhone; // 联系电话
        @SerializedName(value = "city") public String bankCity; // 城市
        @SerializedName(value = "province") public String bankProvince; // 省份
        @SerializedName(value = "cnapsCode") public String bankCode; // 银行代码
        /**
         * Arguments run province before city, and bankHead fills headBranchName. Callers must
         * follow this signature, because it differs from the field order.
         */
        public CompanyAccountVerifyForm(String accountName, String accountNumber, String bankHead, String banBranchName, String contactPhone, String bankProvince, String bankCity, String bankCode) {
            this.accountName = accountName;
            this.accountNumber = accountNumber;
            this.headBranchName = bankHead;
            this.banBranchName = banBranchName;
            this.contactPhone = contactPhone;
            this.bankCity = bankCity;
            this.bankProvince = bankProvince;
            this.bankCode = bankCode;
        }
    }

    class PaymentVerifyForm extends BusinessServiceApi.BaseForm {
        /**
         * The amount is posted as a string, so the caller supplies its formatting.
         */
        @SerializedName(value = "amount") public String paymentAmount; // 支付金额
        public PaymentVerifyForm(String paymentAmount) {
            this.paymentAmount = paymentAmount;
        }
    }

    class LegalRepresentativeStampForm extends BusinessServiceApi.BaseForm {
        /**
         * Gson writes the enum constant under personSealType.
         */
        @SerializedName(value = "personSealType") public EntityEnums.LegalStampType stampType;
        @SerializedName(value = "legalPerson") public String legalPerson;
        public LegalRepresentativeStampForm(EntityEnums.LegalStampType stampType, String legalPerson) {
            this.stampType = stampType;
            this.legalPerson = legalPerson;
        }
    }
}
