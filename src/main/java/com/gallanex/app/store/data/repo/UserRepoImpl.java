/*
 * Implements UserRepo by turning domain request values into UserServiceApi forms and mapping the
 * RxJava 1 replies back into domain models, while keeping the locally stored user in step through
 * UserHelper. Most methods follow one chain: build a form, call mUserServiceApi, take data() from
 * the AutoValueHttpResult, sometimes persist it in a doOnNext, then map it to a model. Calls that
 * change the account (login, company switch, third-party login, phone binding, initial password)
 * write the returned profile through UserHelper. Several writes are followed by getRemoteUser or
 * getCaModel, so callers receive state fetched after the change. The order of the chained
 * operators decides what is saved before mapping and which errors are absorbed instead of reaching
 * onError.
 */
package com.gallanex.app.store.data.repo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.api.UserServiceApi;
import com.gallanex.app.store.data.base.ApiResponseCode;
import com.gallanex.app.store.data.base.DataException;
import com.gallanex.app.store.data.config.ApiServiceHelper;
import com.gallanex.app.store.data.core.token.UserToken;
import com.gallanex.app.store.data.core.user.UserHelper;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.contract.AutoLegalStamp;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;
import com.gallanex.app.store.data.entity.mapper.CommonMapper;
import com.gallanex.app.store.data.entity.mapper.UserMapper;
import com.gallanex.app.store.data.entity.user.AutoThirdAccount;
import com.gallanex.app.store.data.entity.user.AutoValueCaEntity;
import com.gallanex.app.store.data.entity.user.AutoValueCompanyAccount;
import com.gallanex.app.store.data.entity.user.AutoValueContractVerifyMeta;
import com.gallanex.app.store.data.entity.user.AutoValueContractVerifyResult;
import com.gallanex.app.store.data.entity.user.AutoValueUserProfile;
import com.gallanex.app.store.data.entity.user.AutoValueUserProfileExtended;
import com.gallanex.app.store.data.entity.user.AutoValueUserVerifyMeta;
import com.gallanex.app.store.data.entity.user.AutoValueUserVerifyResult;
import com.gallanex.app.store.data.event.RxBus;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.NetworkHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.contract.ContractStampModelHolder;
import com.gallanex.app.store.domain.model.contract.LegalRepresentativeStampModel;
import com.gallanex.app.store.domain.model.user.CaContractVerifyMetaModel;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.model.user.CaUserOrContractVerifyResultModel;
import com.gallanex.app.store.domain.model.user.CaUserVerifyMetaModel;
import com.gallanex.app.store.domain.model.user.CaUserVerifyResultModel;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.model.user.ThirdUser;
import com.gallanex.app.store.domain.model.user.ThirdUserStatusHolder;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.model.user.UserThirdAccountStatusHolder;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.AuthCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.JoinCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.LoginUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.PasswordFindUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.PhoneBinderAndRegistrationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.PhoneBinderUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.PhoneUpdateUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationVerificationCodeHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.ThirdAccountBinderUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.ThirdAccountCheckerUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.bz.AdminSwitchUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.bz.UserVerificationCodeHandlerWrapper;
import com.gallanex.app.store.domain.usecase.contract.ContractStampCheckerUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.LegalStampUpdateUseCaseHandler;
import com.gallanex.app.store.domain.usecase.user.CaUseCases;
import com.gallanex.app.store.domain.usecase.user.CompanyAccountSwitchUseCaseHandlerWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Keeps no response cache of its own: its state is the injected context and bus, the UserHelper
 * from getInstance and the service API built in the constructor, and every method reads or writes
 * the current user only through that helper.
 */
public class UserRepoImpl implements UserRepo {
    /**
     * Kept so saveOrUpdateUserProfileAction can read and invalidate the stored token through
     * UserToken.getInstance.
     */
    private Context mContext;
    private RxBus       mRxBus;
    /**
     * Local store for the current user profile and its third-party accounts; every local write in
     * this class goes through it.
     */
    private UserHelper  mUserHelper;
    /**
     * Built once in the constructor; each network request in this class is issued through this
     * instance.
     */
    private UserServiceApi mUserServiceApi;

    /**
     * The service is created from the application context, while the context passed in is kept as
     * given for later UserToken lookups.
     */
    public UserRepoImpl(Context context, RxBus rxBus) {
        mContext = context;
        mRxBus = rxBus;
        mUserHelper = UserHelper.getInstance(context);
        mUserServiceApi = ApiServiceHelper.createUserService(context.getApplicationContext());
    }

    /**
     * Switches the signed-in user to requestValues.getCompanyId(). The whole extended profile in
     * the reply is saved with save=true, which overwrites the local profile without the token
     * comparison used on refreshes. Only the user part is then mapped to the emitted UserProfile.
     */
    @Override
    public Observable<UserProfile> switchCompanyAccount(CompanyAccountSwitchUseCaseHandlerWrapper.UseCase.RequestValues requestValues) {
        UserServiceApi.CompanyAccountSwitchForm form = new UserServiceApi.CompanyAccountSwitchForm();
        form.targetCompany = requestValues.getCompanyId();
        return mUserServiceApi.switchCompanyAccount(form)
                .map(new Func1<AutoValueHttpResult<AutoValueUserProfileExtended>, AutoValueUserProfileExtended>() {
                    @Override
                    public AutoValueUserProfileExtended call(AutoValueHttpResult<AutoValueUserProfileExtended> result) {
                        return result.data();
                    }
                })
                .doOnNext(saveOrUpdateUserProfileAction(true))
                .map(new Func1<AutoValueUserProfileExtended, UserProfile>() {
                    @Override
                    public UserProfile call(AutoValueUserProfileExtended userProfile) {
                        return UserMapper.mapUserProfileModel(userProfile.user());
                    }
                });
    }

    /**
     * Sends the target employee id and the verification code. The reply body is ignored and any
     * item the call emits becomes true, so a failure can reach the subscriber only through
     * onError.
     */
    @Override
    public Observable<Boolean> switchCompanyAdmin(AdminSwitchUseCaseHandlerWrapper.RequestValues requestValues) {
        UserServiceApi.AdminSwitchForm form  = new UserServiceApi.AdminSwitchForm();
        form.targetUser = requestValues.getTargetEmployeeId();
        form.verificationCode = requestValues.getVerification();
        return mUserServiceApi.switchAdmin(form).map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
            @Override
            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                return true;
            }
        });
    }

    /**
     * Posts a BaseForm from BaseForm.create() and converts the returned account entities with
     * UserMapper.mapCompanyAccountList; nothing is written to UserHelper here.
     */
    @Override
    public Observable<List<CompanyAccountModel>> getAssociatedCompanyAccounts() {
        return mUserServiceApi.getAssociatedCompanyAccounts(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoValueCompanyAccount>>, List<CompanyAccountModel>>() {
                    @Override
                    public List<CompanyAccountModel> call(AutoValueHttpResult<List<AutoValueCompanyAccount>> httpResult) {
                        return UserMapper.mapCompanyAccountList(httpResult.data());
                    }
                });
    }

    /**
     * Uploads a company authentication request as one multipart form: two image files plus text
     * fields taken from the request values. After the upload succeeds the profile is refetched,
     * and true is emitted only once both steps have succeeded.
     */
    @Override
    public Observable<Boolean> authenticateCompany(AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        // The image parts go in before the text fields. Each file is sent under the name returned
        // by File.getName, the last path segment, so a path ending in /docs/lic.jpg is uploaded as
        // lic.jpg.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        addImageFilePart(requestValues.getLicenseFilePath(), "imageFile", builder);
        addImageFilePart(requestValues.getAuthenticatorFilePath(), "authorizationFile", builder);

        builder.addFormDataPart("userName", requestValues.getUsername());
        builder.addFormDataPart("userIdentity", requestValues.getUserIdCard());
        builder.addFormDataPart("companyName", requestValues.getCompanyName());
        builder.addFormDataPart("address", requestValues.getAddress());
        builder.addFormDataPart("registeredCapital", requestValues.getCapital());
        // Product codes are joined by StringUtils.appendString with "," as the separator and an
        // extractor that returns each entry unchanged, so the server receives a single text field.
        builder.addFormDataPart("tradingCategoryCode", StringUtils.appendString(",", requestValues.getPrefsProducts(),
                new StringUtils.EntryExtractor<String>() {
                    @Override
                    public Object extract(String entry) {
                        return entry;
                    }
                }));
        // The integer flag is turned into a UserAvailableExchangeRole by getRole, and the server
        // receives that role's value() string, not the number.
        int flag = requestValues.getTargetRoles();
        builder.addFormDataPart("companyIdentity", UserAvailableExchangeRole.getRole(flag).value());
        builder.addFormDataPart("creditNum", requestValues.getSocialCredit());
        // The legal-representative name and id are optional: a null or empty string is left out of
        // the body entirely instead of being sent as an empty field.
        if (!TextUtils.isEmpty(requestValues.getLegalRepresentative())) {
            builder.addFormDataPart("legalPerson", requestValues.getLegalRepresentative());
        }
        if (!TextUtils.isEmpty(requestValues.getLegalRepresentativeId())) {
            builder.addFormDataPart("legalPersonCard", requestValues.getLegalRepresentativeId());
        }
        // FORM sets the multipart/form-data type; without this call MultipartBody.Builder uses
        // multipart/mixed.
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        // getRemoteUser() reports refresh errors, so a successful upload followed by a failed
        // profile refresh still ends in onError. The refreshed profile is saved through
        // saveOrUpdateUserProfileAction(false).
        return mUserServiceApi.authenticateUser(multipartBody).flatMap(new Func1<AutoValueHttpResult<Object>, Observable<UserProfile>>() {
            @Override
            public Observable<UserProfile> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                return getRemoteUser();
            }
        }).map(new Func1<UserProfile, Boolean>() {
            @Override
            public Boolean call(UserProfile userProfile) {
                return true;
            }
        });
    }

    /**
     * Overload that always attaches the license image under the key imageFile, reading the path
     * straight from the request values.
     */
    private void addImageFilePart(AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues,
                                  MultipartBody.Builder builder) {
        String fileKeyOfLic = "imageFile";
        File file = new File(requestValues.getLicenseFilePath());
        String fileName = file.getName();
        RequestBody filePart = RequestBody.create(MediaType.parse("image/*"), file);
        builder.addFormDataPart(fileKeyOfLic, fileName, filePart);
    }
    private void addImageFilePart(String filePath, String fileKey,
                                  MultipartBody.Builder builder) {
        String fileKeyOfLic = fileKey;
        File file = new File(filePath);
        String fileName = file.getName();
        RequestBody filePart = RequestBody.create(MediaType.parse("image/*"), file);

        builder.addFormDataPart(fileKeyOfLic, fileName, filePart);
    }

    /**
     * Sends the company name, id card and user name, then refetches the profile the same way
     * authenticateCompany does. The emitted true therefore means both the join call and the
     * profile refresh succeeded.
     */
    @Override
    public Observable<Boolean> joinCompany(JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        UserServiceApi.UserJoinForm form = new UserServiceApi.UserJoinForm();
        form.companyName = requestValues.getCompanyName();
        form.userIdCard = requestValues.getUserIdCard();
        form.userName = requestValues.getUsername();

        return mUserServiceApi.joinCompany(form)
                .flatMap(new Func1<AutoValueHttpResult<Object>, Observable<UserProfile>>() {
                    @Override
                    public Observable<UserProfile> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return getRemoteUser();
                    }
                })
                .map(new Func1<UserProfile, Boolean>() {
                    @Override
                    public Boolean call(UserProfile userProfile) {
                        return true;
                    }
                });
    }

    /**
     * The removal runs inside OnSubscribe, so it happens once per subscription and not at all if
     * nobody subscribes. The subscriber then receives a single true followed by completion.
     */
    @Override
    public Observable<Boolean> removeCurrentUser() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                mUserHelper.removeCurrentUserAndNotifyUpdate();
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    /*
          ***User api
     */
    @Override
    public Observable<CaUserVerifyMetaModel> getCaUserVerifyRequestModel(CaUseCases.CaUserVerifyMetaRequestValues requestValues) {
        // Starts a CA identity check for the given real name and id card, passing the callback URL
        // through unchanged. The reply's generated id, check-flow id, expiry and two verification
        // URLs are copied in that order into CaUserVerifyMetaModel.
        UserServiceApi.UserVerifyForm form = new UserServiceApi.UserVerifyForm();
        form.name = requestValues.userBasicInf.realName;
        form.idCard = requestValues.userBasicInf.idCard;
        form.callbackUrl = requestValues.callbackUrl;
        return mUserServiceApi.getUserCaVerifyMeta(form)
                .map(new Func1<AutoValueHttpResult<AutoValueUserVerifyMeta>, CaUserVerifyMetaModel>() {
                    @Override
                    public CaUserVerifyMetaModel call(AutoValueHttpResult<AutoValueUserVerifyMeta> httpResult) {
                        AutoValueUserVerifyMeta data = httpResult.data();
                        return new CaUserVerifyMetaModel(data.generatedId(),
                                data.checkFlowId(), data.expiredAt(), data.verifyUrlAlipay(), data.verifyUrlThird());
                    }
                });
    }

    /**
     * Same reply mapping as getCaUserVerifyRequestModel, but the form carries only the callback
     * URL, with no name or id card.
     */
    @Override
    public Observable<CaUserVerifyMetaModel> getCaUserOneShotVerifyRequestModel(CaUseCases.CaOneShotUserVerifyMetaRequestValues requestValues) {
        UserServiceApi.CaOneShotUserVerifyForm form = new UserServiceApi.CaOneShotUserVerifyForm();
        form.callbackUrl = requestValues.callbackUrl;
        return mUserServiceApi.getOneShotUserCaVerifyMeta(form)
                .map(new Func1<AutoValueHttpResult<AutoValueUserVerifyMeta>, CaUserVerifyMetaModel>() {
                    @Override
                    public CaUserVerifyMetaModel call(AutoValueHttpResult<AutoValueUserVerifyMeta> httpResult) {
                        AutoValueUserVerifyMeta data = httpResult.data();
                        return new CaUserVerifyMetaModel(data.generatedId(),
                                data.checkFlowId(), data.expiredAt(), data.verifyUrlAlipay(), data.verifyUrlThird());
                    }
                });
    }

    /**
     * Re-verification variant: again only the callback URL is sent, and the reply fills the same
     * five-argument CaUserVerifyMetaModel.
     */
    @Override
    public Observable<CaUserVerifyMetaModel> getCaUserReverifyRequestModel(CaUseCases.CaReUserVerifyMetaRequestValues requestValues) {
        UserServiceApi.CaUserReverifyForm form = new UserServiceApi.CaUserReverifyForm();
        form.callbackUrl = requestValues.callbackUrl;
        return mUserServiceApi.getUserCaReVerifyMeta(form)
                .map(new Func1<AutoValueHttpResult<AutoValueUserVerifyMeta>, CaUserVerifyMetaModel>() {
                    @Override
                    public CaUserVerifyMetaModel call(AutoValueHttpResult<AutoValueUserVerifyMeta> httpResult) {
                        AutoValueUserVerifyMeta data = httpResult.data();
                        return new CaUserVerifyMetaModel(data.generatedId(),
                                data.checkFlowId(), data.expiredAt(), data.verifyUrlAlipay(), data.verifyUrlThird());
                    }
                });
    }

    /**
     * Queries a user CA check by its check-flow id and reduces the server status to three model
     * states. When requestValues.queryUserStatus is set and the result counts as verified, the CA
     * detail is also fetched and returned inside a CaUserVerifyResultModel.
     */
    @Override
    public Observable<CaUserOrContractVerifyResultModel> getCaUserVerifyResult(CaUseCases.CaUserVerifyResultRequestValues requestValues) {
        UserServiceApi.CaUserVerifyResultForm form = new UserServiceApi.CaUserVerifyResultForm();
        form.checkFlowId = requestValues.meta.getCheckFlowId();
        return mUserServiceApi.getUserCaVerifyResult(form)
                .map(new Func1<AutoValueHttpResult<AutoValueUserVerifyResult>, CaUserOrContractVerifyResultModel>() {
                    @Override
                    public CaUserOrContractVerifyResultModel call(AutoValueHttpResult<AutoValueUserVerifyResult> httpResult) {
                        // SUCCEED stays SUCCEED, IN_PROGRESS and DEFAULT both become IN_PROGRESS,
                        // and any other value, a null status included, becomes FAILED. Only the
                        // status is read from the reply; -1L and null fill the model's other two
                        // constructor arguments.
                        AutoValueUserVerifyResult.VerifyResultStatus status = httpResult.data().status();
                        CaUserOrContractVerifyResultModel.VerifyResultStatus modelStatus;
                        if (status != null) {
                            switch (status) {
                                case SUCCEED:
                                    modelStatus = CaUserOrContractVerifyResultModel.VerifyResultStatus.SUCCEED;
                                    break;
                                case IN_PROGRESS:
                                case DEFAULT:
                                    modelStatus = CaUserOrContractVerifyResultModel.VerifyResultStatus.IN_PROGRESS;
                                    break;
                                default:
                                    modelStatus = CaUserOrContractVerifyResultModel.VerifyResultStatus.FAILED;
                            }
                        } else {
                            modelStatus = CaUserOrContractVerifyResultModel.VerifyResultStatus.FAILED;
                        }
                        return new CaUserOrContractVerifyResultModel(-1L, null, modelStatus);
                    }
                })
                .concatMap(new Func1<CaUserOrContractVerifyResultModel, Observable<? extends CaUserOrContractVerifyResultModel>>() {
                    @Override
                    public Observable<? extends CaUserOrContractVerifyResultModel> call(final CaUserOrContractVerifyResultModel resultModel) {
                        // The extra getCaModel request runs only when both the flag and
                        // isVerified() hold; otherwise the plain result is re-emitted through
                        // Observable.just. If that CA request fails, the whole call fails even
                        // though the status query itself succeeded. The wrapper copies expiry,
                        // generated id and status from the first model and adds the CaModel.
                        return (requestValues.queryUserStatus && resultModel.isVerified()) ? getCaModel(true)
                                .map(new Func1<CaModel, CaUserOrContractVerifyResultModel>() {
                                    @Override
                                    public CaUserOrContractVerifyResultModel call(CaModel caModel) {
                                        return new CaUserVerifyResultModel(resultModel.getExpiredAt(),
                                                resultModel.getGeneratedId(), resultModel.getStatus(), caModel);
                                    }
                                })
                                :Observable.just(resultModel);
                    }
                });
    }
    /*
          ***Contract CA api
     */

    @Override
    public Observable<CaContractVerifyMetaModel> getCaContractVerifyRequestModel(CaUseCases.CaContractVerifyMetaRequestValues requestValues) {
        // Requests contract-signing verification with only a callback URL. The model gets -1L as
        // its first argument, then the generated id, verify URL and short URL from the reply.
        UserServiceApi.CaContractVerifyForm caContractVerifyForm = new UserServiceApi.CaContractVerifyForm();
        caContractVerifyForm.callbackUrl = requestValues.callbackUrl;
        return mUserServiceApi.getContractCaVerifyMeta(caContractVerifyForm)
                .map(new Func1<AutoValueHttpResult<AutoValueContractVerifyMeta>, CaContractVerifyMetaModel>() {
                    @Override
                    public CaContractVerifyMetaModel call(AutoValueHttpResult<AutoValueContractVerifyMeta> httpResult) {
                        AutoValueContractVerifyMeta data = httpResult.data();
                        return new CaContractVerifyMetaModel(-1L, data.generatedId(), data.verifyUrl(), data.shortUrl());
                    }
                });
    }

    /**
     * Queries the contract verification by the generated id held in the meta model, then passes
     * the mapped result through a retry filter and retryWhen.
     */
    @Override
    public Observable<CaUserOrContractVerifyResultModel> getCaContractVerifyResult(CaUseCases.CaContractVerifyResultRequestValues requestValues) {
        UserServiceApi.CaContractVerifyResultForm form = new UserServiceApi.CaContractVerifyResultForm();
        form.generatedId = requestValues.meta.getGeneratedId();
        return mUserServiceApi.getContractCaVerifyResult(form)
                .map(new Func1<AutoValueHttpResult<AutoValueContractVerifyResult>, CaUserOrContractVerifyResultModel>() {
                    @Override
                    public CaUserOrContractVerifyResultModel call(AutoValueHttpResult<AutoValueContractVerifyResult> httpResult) {
                        // Unlike the user variant, only IN_PROGRESS maps to IN_PROGRESS here; any
                        // value other than SUCCEED or IN_PROGRESS, and a null status, become
                        // FAILED.
                        AutoValueContractVerifyResult.VerifyResultStatus status = httpResult.data().status();
                        CaUserOrContractVerifyResultModel.VerifyResultStatus modelStatus;
                        if (status != null) {
                            switch (status) {
                                case SUCCEED:
                                    modelStatus = CaUserOrContractVerifyResultModel.VerifyResultStatus.SUCCEED;
                                    break;
                                case IN_PROGRESS:
                                    modelStatus = CaUserOrContractVerifyResultModel.VerifyResultStatus.IN_PROGRESS;
                                    break;
                                default:
                                    modelStatus = CaUserOrContractVerifyResultModel.VerifyResultStatus.FAILED;
                            }
                        } else {
                            modelStatus = CaUserOrContractVerifyResultModel.VerifyResultStatus.FAILED;
                        }
                        return new CaUserOrContractVerifyResultModel(-1L, null, modelStatus);
                    }
                })
                .flatMap(new NetworkHelper.ErrorPredictFunc1<CaUserOrContractVerifyResultModel>(
                        new NetworkHelper.ErrorPredictFilter<CaUserOrContractVerifyResultModel>() {
                            // The filter marks a result as one to retry exactly when it is
                            // non-null and IN_PROGRESS, and it doesn't look at the attempt count.
                            // It is wrapped in NetworkHelper.ErrorPredictFunc1 with 3, and the
                            // chain then goes through retryWhen with RetryWithDelay(3, 2000).
                            // Because retryWhen resubscribes to the whole upstream, each retry
                            // repeats the network query. How many attempts are made and how long
                            // each waits is decided inside NetworkHelper.
                            @Override
                            public boolean shouldRetry(int count, CaUserOrContractVerifyResultModel v) {
                                return v != null && v.getStatus() == CaUserOrContractVerifyResultModel.VerifyResultStatus.IN_PROGRESS;
                            }
                        }, 3))
                .retryWhen(new NetworkHelper.RetryWithDelay(3, 2000));
    }

    /**
     * Submits the company bank account: name, number and contact phone come from accountInf, while
     * bank head, branch, province, city and code come straight from the request values. They are
     * passed by position, so their order must match the CompanyAccountVerifyForm constructor. The
     * post's reply is discarded and a freshly fetched CaModel is emitted instead.
     */
    @Override
    public Observable<CaModel> postCompanyAccountAuthentication(CaUseCases.CaCompanyAccountVerifyRequestValues requestValues) {
        CaModel.CompanyAccountInf accountInf = requestValues.accountInf;
        UserServiceApi.CompanyAccountVerifyForm form = new UserServiceApi.CompanyAccountVerifyForm(
                accountInf.bankAccountName, accountInf.bankAccountNumber, requestValues.bankHead,
                requestValues.bankBranch, accountInf.contactPhone, requestValues.bankProvince, requestValues.bankCity,
                requestValues.bankCode);
        return mUserServiceApi.postCompanyAccountAuthentication(form)
                .flatMap(new Func1<AutoValueHttpResult<Object>, Observable<CaModel>>() {
                    @Override
                    public Observable<CaModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return getCaModel(true);
                    }
                });
    }

    /**
     * Submits the company name, social credit code and legal representative's name and id. Like
     * the other CA posts, the reply is dropped and the CA detail is reloaded so the caller gets
     * the state read after the post.
     */
    @Override
    public Observable<CaModel> postCompanyBasicAuthentication(CaUseCases.CaCompanyBasicVerifyRequestValues requestValues) {
        CaModel.CompanyBasicInf basicInf = requestValues.basicInf;
        UserServiceApi.CompanyBasicVerifyForm form = new UserServiceApi.CompanyBasicVerifyForm(basicInf.companyName,
                basicInf.socialCredit, basicInf.legalRepresentative, basicInf.legalRepresentativeId);
        return mUserServiceApi.postCompanyBasicAuthentication(form)
                .flatMap(new Func1<AutoValueHttpResult<Object>, Observable<CaModel>>() {
                    @Override
                    public Observable<CaModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return getCaModel(true);
                    }
                });
    }

    /**
     * Sends the amount the user entered and then reloads the CA model; a failure of either request
     * ends the chain with onError.
     */
    @Override
    public Observable<CaModel> postPaymentAuthentication(CaUseCases.CaPaymentVerifyRequestValues requestValues) {
        UserServiceApi.PaymentVerifyForm form = new UserServiceApi.PaymentVerifyForm(requestValues.userPaymentAmount);
        return mUserServiceApi.postPaymentAuthentication(form)
                .flatMap(new Func1<AutoValueHttpResult<Object>, Observable<CaModel>>() {
                    @Override
                    public Observable<CaModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return getCaModel(true);
                    }
                });
    }

    /**
     * Posts a BaseForm from BaseForm.create() to the repayment endpoint and then refetches the CA
     * model, which is what the subscriber receives.
     */
    @Override
    public Observable<CaModel> requestForRepay(CaUseCases.CaRepayPayRequestValues requestValues) {
        return mUserServiceApi.postRePaymentRequest(BusinessServiceApi.BaseForm.create())
                .flatMap(new Func1<AutoValueHttpResult<Object>, Observable<CaModel>>() {
                    @Override
                    public Observable<CaModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return getCaModel(true);
                    }
                });
    }

    /**
     * The stamp type is converted to the model's int form, and hasStamp is true only when the
     * stamp URL is neither null nor empty. The model's last two arguments are always null here.
     */
    @Override
    public Observable<LegalRepresentativeStampModel> getLegalRepresentativeStamp() {
        return mUserServiceApi.getLegalRepresentativeStamp(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<AutoLegalStamp>, LegalRepresentativeStampModel>() {
                    @Override
                    public LegalRepresentativeStampModel call(AutoValueHttpResult<AutoLegalStamp> httpResult) {
                        AutoLegalStamp legalStamp = httpResult.data();
                        int type = EntityEnums.LegalStampType.convertToModel(legalStamp.stampType());
                        boolean hasStamp = !TextUtils.isEmpty(legalStamp.stampUrl());
                        return new LegalRepresentativeStampModel(type, legalStamp.stampUrl(), hasStamp, null, null);
                    }
                });
    }

    /**
     * Loads the CA model first. The stamp is fetched only when the model is non-null and both user
     * and company are verified; otherwise a tuple with a null stamp and the model is emitted, so
     * callers must handle a null first element.
     */
    @Override
    public Observable<Tuple2<LegalRepresentativeStampModel, CaModel>> checkAndGetLegalRepresentativeStamps() {
        return getCaModel(true).flatMap(new Func1<CaModel, Observable<Tuple2<LegalRepresentativeStampModel, CaModel>>>() {
            @Override
            public Observable<Tuple2<LegalRepresentativeStampModel, CaModel>> call(final CaModel caModel) {
                return (caModel != null && caModel.isUserVerified() && caModel.isCompanyVerified()) ? getLegalRepresentativeStamp()
                        .map(new Func1<LegalRepresentativeStampModel, Tuple2<LegalRepresentativeStampModel, CaModel>>() {
                            @Override
                            public Tuple2<LegalRepresentativeStampModel, CaModel> call(LegalRepresentativeStampModel stampModel) {
                                return new Tuple2<LegalRepresentativeStampModel, CaModel>(stampModel, caModel);
                            }
                        }) : Observable.just(new Tuple2<LegalRepresentativeStampModel, CaModel>(null, caModel));
            }
        });
    }

    /**
     * Two concatMap stages build the result step by step. The first adds contract stamp detail
     * from ContractHelper when user and company are both verified, or null otherwise. The second
     * adds the legal-representative stamp only when requireLegalStamp is set and a normal contract
     * stamp exists. Each piece that isn't fetched is null in the Tuple3; for example, an
     * unverified company yields (caModel, null, null).
     */
    @Override
    public Observable<Tuple3<CaModel, ContractStampModelHolder, LegalRepresentativeStampModel>> checkAndGetContractStamps(ContractStampCheckerUseCaseHandler.RequestValues requestValues) {
        return getCaModel(true).concatMap(new Func1<CaModel, Observable<Tuple2<CaModel, ContractStampModelHolder>>>() {
            @Override
            public Observable<Tuple2<CaModel, ContractStampModelHolder>> call(final CaModel caModel) {
                return (caModel.isUserVerified() && caModel.isCompanyVerified()) ? ContractHelper.getContractStampDetail(mUserServiceApi)
                        .map(new Func1<ContractStampModelHolder, Tuple2<CaModel, ContractStampModelHolder>>() {
                            @Override
                            public Tuple2<CaModel, ContractStampModelHolder> call(ContractStampModelHolder contractStampModelHolder) {
                                return new Tuple2<CaModel, ContractStampModelHolder>(caModel, contractStampModelHolder);
                            }
                        }) : Observable.just(new Tuple2<CaModel, ContractStampModelHolder>(caModel, null));
            }
        }).concatMap(new Func1<Tuple2<CaModel, ContractStampModelHolder>, Observable<Tuple3<CaModel, ContractStampModelHolder, LegalRepresentativeStampModel>>>() {
            @Override
            public Observable<Tuple3<CaModel, ContractStampModelHolder, LegalRepresentativeStampModel>> call(final Tuple2<CaModel, ContractStampModelHolder> tuple2) {
                final CaModel caModel = tuple2.getData1();
                final ContractStampModelHolder contractStampModelHolder = tuple2.getData2();
                return (requestValues.requireLegalStamp && contractStampModelHolder != null
                        && contractStampModelHolder.getContractStampNormal() != null
                        && contractStampModelHolder.getContractStampNormal().hasContractStamp()) ? getLegalRepresentativeStamp()
                        .map(new Func1<LegalRepresentativeStampModel, Tuple3<CaModel, ContractStampModelHolder, LegalRepresentativeStampModel>>() {
                            @Override
                            public Tuple3<CaModel, ContractStampModelHolder, LegalRepresentativeStampModel> call(LegalRepresentativeStampModel stampModel) {
                                Tuple3<CaModel, ContractStampModelHolder, LegalRepresentativeStampModel> data = new Tuple3<CaModel, ContractStampModelHolder, LegalRepresentativeStampModel>(
                                        caModel, contractStampModelHolder, stampModel);
                                return data;
                            }
                        }) : Observable.just(new Tuple3<CaModel, ContractStampModelHolder, LegalRepresentativeStampModel>(caModel, contractStampModelHolder, null));
            }
        });
    }

    /**
     * Action 1 sends requestValues.name with the stamp type; any other action sends a null name.
     * The stamp in the reply is mapped exactly as in getLegalRepresentativeStamp.
     */
    @Override
    public Observable<LegalRepresentativeStampModel> postLegalRepresentativeStamp(LegalStampUpdateUseCaseHandler.RequestValues requestValues) {
        EntityEnums.LegalStampType stampType = EntityEnums.LegalStampType.convertToEntity(requestValues.stampType);
        UserServiceApi.LegalRepresentativeStampForm form;
        if (requestValues.getAction() == 1) {
            form = new UserServiceApi.LegalRepresentativeStampForm(stampType, requestValues.name);
        } else {
            form = new UserServiceApi.LegalRepresentativeStampForm(stampType, null);
        }
        return mUserServiceApi.updateLegalRepresentativeStamp(form)
                .map(new Func1<AutoValueHttpResult<AutoLegalStamp>, LegalRepresentativeStampModel>() {
                    @Override
                    public LegalRepresentativeStampModel call(AutoValueHttpResult<AutoLegalStamp> httpResult) {
                        AutoLegalStamp legalStamp = httpResult.data();
                        int type = EntityEnums.LegalStampType.convertToModel(legalStamp.stampType());
                        boolean hasStamp = !TextUtils.isEmpty(legalStamp.stampUrl());
                        return new LegalRepresentativeStampModel(type, legalStamp.stampUrl(), hasStamp, null, null);
                    }
                });
    }

    /**
     * Each call requests the CA detail from the server through getUserCaDetail. The four optional
     * sections are copied only when present, so a CaModel may carry nothing but its two statuses.
     */
    @Override
    public Observable<CaModel> getCaModel(boolean forceNew) {
        return mUserServiceApi.getUserCaDetail().map(new Func1<AutoValueHttpResult<AutoValueCaEntity>, CaModel>() {
            @Override
            public CaModel call(AutoValueHttpResult<AutoValueCaEntity> httpResult) {
                AutoValueCaEntity caEntity = httpResult.data();
                AutoValueCaEntity.AutoUserInf userInf = caEntity.caUserInf();
                AutoValueCaEntity.AutoCompanyBasicInf companyBasicInf = caEntity.caCompanyBasicInf();
                AutoValueCaEntity.AutoCompanyAccountInf companyAccountInf = caEntity.caCompanyAccountInf();
                AutoValueCaEntity.AutoCompanyLastVerifyInf lastVerifyInf = caEntity.caCompanyLastVerifyInf();
                // The user and company statuses are converted every time, even when all four
                // sections below are absent.
                CaModel caModel = new CaModel(EntityEnums.CaUserStatus.convertTo(caEntity.caUserStatus()),
                        EntityEnums.CaUserCompanyStatus.convertTo(caEntity.caUserCompanyStatus()));
                if (userInf != null) {
                    // A timestamp is parsed by DateHelper.parseDate only when it is non-null and
                    // above zero; 0L or a negative value gives a null date. The same rule is
                    // repeated for each section.
                    caModel.setUserInf(new CaModel.UserBasicInf(userInf.userIdCard(), userInf.userName(),
                            (userInf.createdOrUpdatedAt() != null && userInf.createdOrUpdatedAt() > 0L) ? DateHelper.parseDate(userInf.createdOrUpdatedAt()) : null));
                }
                if (companyBasicInf != null) {
                    caModel.setCompanyBasicInf(new CaModel.CompanyBasicInf(
                            (companyBasicInf.createdOrUpdatedAt() != null && companyBasicInf.createdOrUpdatedAt() > 0L) ? DateHelper.parseDate(companyBasicInf.createdOrUpdatedAt()) : null,
                            companyBasicInf.companyName(), companyBasicInf.legalRepresentative(),
                            companyBasicInf.legalRepresentativeId(), companyBasicInf.socialCredit()));
                }
                if (companyAccountInf != null) {
                    caModel.setCompanyAccountInf(new CaModel.CompanyAccountInf(
                            (companyAccountInf.createdOrUpdatedAt() != null && companyAccountInf.createdOrUpdatedAt() > 0L) ? DateHelper.parseDate(companyAccountInf.createdOrUpdatedAt()) : null,
                            companyAccountInf.bankName(), companyAccountInf.bankAccountName(),
                            companyAccountInf.bankAccountNumber(), companyAccountInf.contactPhone()
                    ));
                }
                if (lastVerifyInf != null) {
                    // The remaining verification count is passed through as received, without
                    // conversion.
                    caModel.setLastVerifyInf(new CaModel.CompanyLastVerifyInf(
                            (lastVerifyInf.createdOrUpdatedAt() != null && lastVerifyInf.createdOrUpdatedAt() > 0L) ? DateHelper.parseDate(lastVerifyInf.createdOrUpdatedAt()) : null,
                            lastVerifyInf.remainVerifyTimes()));
                }
                return caModel;
            }
        });
    }
    /*
    ***** User Api
     */


    @Override
    public Observable<UserProfile> getUserProfile(boolean forceNew) {
        // Passes returnRefreshError=true, so when forceNew triggers a server refresh that fails,
        // the subscriber gets onError instead of the cached profile.
        return getUserProfile(forceNew, true);
    }

    /**
     * Sends username, password and device number. The extended profile is saved with save=true
     * before mapping, so a successful login always replaces the local user, and only the user part
     * is emitted.
     */
    @Override
    public Observable<UserProfile> login(LoginUseCaseHandlerWrapper.LoginUseCase.RequestValues loginForm) {
        return mUserServiceApi.login(new UserServiceApi.LoginForm(loginForm.getUsername(),
                loginForm.getPassword(), loginForm.getDeviceNo()))
                .map(new Func1<AutoValueHttpResult<AutoValueUserProfileExtended>, AutoValueUserProfileExtended>() {
                    @Override
                    public AutoValueUserProfileExtended call(AutoValueHttpResult<AutoValueUserProfileExtended> v) {
                        return v.data();
                    }
                })
                .doOnNext(saveOrUpdateUserProfileAction(true))
                .map(new Func1<AutoValueUserProfileExtended, UserProfile>() {
                    @Override
                    public UserProfile call(AutoValueUserProfileExtended profileExtended) {
                        return UserMapper.mapUserProfileModel(profileExtended.user());
                    }
                });
    }


    /**
     * Fetches the third-party accounts from the accounts endpoint. The bound ones are saved
     * locally as a side effect, and all of them are turned into a platform-keyed status map.
     */
    private Observable<Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus>> requestUserThirdAccountsV2() {
        Observable<AutoValueHttpResult<List<AutoThirdAccount>>> observable = mUserServiceApi.getUserThirdAccounts(BusinessServiceApi.BaseForm.create());
        return observable.doOnNext(new Action1<AutoValueHttpResult<List<AutoThirdAccount>>>() {
            @Override
            public void call(AutoValueHttpResult<List<AutoThirdAccount>> result) {
                // Only entries whose isBound is Boolean.TRUE are saved; null and FALSE are both
                // skipped, so the local copy holds bound accounts alone.
                List<Tuple2<EntityEnums.ThirdPlatform, AutoThirdAccount>> listToSave = new LinkedList<>();
                List<AutoThirdAccount> list = result.data();
                for (AutoThirdAccount e : list) {
                    if (Boolean.TRUE.equals(e.isBound())) {
                        // When the server sends no uid, one is built from the literal plat, the
                        // platform's string form and the nickname, so the saved account still has
                        // an identifier made from those two values.
                        String uid = e.uid() == null
                                ? String.format("plat%s%s", e.platform(), e.nickname()) : (e).uid();
                        listToSave.add(new Tuple2<EntityEnums.ThirdPlatform, AutoThirdAccount>(
                                e.platform(),
                                AutoThirdAccount.create(uid, e.open_id(), e.nickname(), e.gender(), e.portraitUrl(),
                                        e.platform(), null)
                        ));
                    }
                }
                // Called even when no account is bound, with an empty list. Because it runs in
                // doOnNext, the save happens before the mapping below on every emitted result.
                mUserHelper.saveUserThirdAccounts(listToSave);
            }
        }).map(new Func1<AutoValueHttpResult<List<AutoThirdAccount>>, List<AutoThirdAccount>>() {
            // The mapping stages receive the full server list, unbound entries included, and
            // mapperForThirdAccounts(false) keeps each account's own isBound flag.
            @Override
            public List<AutoThirdAccount> call(AutoValueHttpResult<List<AutoThirdAccount>> listAutoValueHttpResult) {
                return listAutoValueHttpResult.data();
            }
        }).map(mapperForThirdAccounts(false));
    }

    /**
     * Derives third-party accounts from the QQ and WeChat fields of the user profile instead of
     * the accounts endpoint, saves them, and maps them with every entry marked bound.
     */
    private Observable<Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus>> requestUserThirdAccounts() {
        return mUserServiceApi.getUserProfile()
                .map(new Func1<AutoValueHttpResult<AutoValueUserProfileExtended>, AutoValueUserProfileExtended>() {
                    @Override
                    public AutoValueUserProfileExtended call(AutoValueHttpResult<AutoValueUserProfileExtended> result) {
                        return result.data();
                    }
                }).map(new Func1<AutoValueUserProfileExtended, List<AutoThirdAccount>>() {
                    @Override
                    public List<AutoThirdAccount> call(AutoValueUserProfileExtended userProfileEntity) {
                        AutoValueUserProfile profile = userProfileEntity.user();
                        String qq = profile.qq();
                        String wechat = profile.wechat();
                        List<Tuple2<EntityEnums.ThirdPlatform, AutoThirdAccount>> listToSave = new LinkedList<>();
                        // An account is created only for a non-empty field. The field value is
                        // passed twice, once through String.format("%s") and once raw, along with
                        // -1L, the platform and the profile's user_id.
                        if (!TextUtils.isEmpty(qq)) {
                            AutoThirdAccount thirdAccountQQ = AutoThirdAccount.FACTORY.creator.create(-1L,
                                    String.format("%s", qq), null, qq, null, null, EntityEnums.ThirdPlatform.QQ,
                                    profile.user_id());
                            listToSave.add(new Tuple2<EntityEnums.ThirdPlatform, AutoThirdAccount>(EntityEnums.ThirdPlatform.QQ, thirdAccountQQ));
                        }
                        if (!TextUtils.isEmpty(wechat)) {
                            AutoThirdAccount thirdAccountQQ = AutoThirdAccount.FACTORY.creator.create(-1L,
                                    String.format("%s", wechat), null, wechat, null, null, EntityEnums.ThirdPlatform.WECHAT,
                                    profile.user_id());
                            listToSave.add(new Tuple2<EntityEnums.ThirdPlatform, AutoThirdAccount>(EntityEnums.ThirdPlatform.WECHAT, thirdAccountQQ));
                        }
                        // Saved before the list is returned. The returned list keeps insertion
                        // order, QQ first and WeChat second, and holds at most these two entries.
                        mUserHelper.saveUserThirdAccounts(listToSave);

                        // Every entry here comes from a filled profile field, so the final mapper
                        // is called with allBound=true.
                        List<AutoThirdAccount> retVal = new ArrayList<>(listToSave.size());
                        for (Tuple2<EntityEnums.ThirdPlatform, AutoThirdAccount> tuple : listToSave) {
                            retVal.add(tuple.getData2());
                        }
                        return retVal;
                    }
                }).map(mapperForThirdAccounts(true));
    }

    /**
     * Builds a map from platform code to bound status. With allBound true every entry is marked
     * bound; otherwise isBound is used and null counts as false. Entries with the same platform
     * code overwrite each other in the HashMap, so the last one in list order remains; two QQ
     * entries leave only the second.
     */
    @NonNull
    private Func1<List<AutoThirdAccount>, Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus>> mapperForThirdAccounts(final boolean allBound) {
        return new Func1<List<AutoThirdAccount>, Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus>>() {
            @Override
            public Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus> call(List<AutoThirdAccount> data) {
                List<UserThirdAccountStatusHolder.ThirdAccountBoundStatus> list = CommonMapper.mapList(data,
                        new CommonMapper.EntryMapper<AutoThirdAccount, UserThirdAccountStatusHolder.ThirdAccountBoundStatus>() {
                            @Override
                            public UserThirdAccountStatusHolder.ThirdAccountBoundStatus map(AutoThirdAccount e) {
                                // The platform enum is converted once to the int code that is
                                // stored in ThirdUser, in the status and as the map key.
                                int platform = EntityEnums.ThirdPlatform.convertToModel(e.platform());
                                ThirdUser thirdUser = new ThirdUser();
                                thirdUser.setPlatform(platform);
                                thirdUser.setUid(e.uid());
                                thirdUser.setOpenId(e.open_id());
                                thirdUser.setGender(e.gender());
                                thirdUser.setNickname(e.nickname());
                                thirdUser.setPortraitUrl(e.portraitUrl());
                                UserThirdAccountStatusHolder.ThirdAccountBoundStatus status = new UserThirdAccountStatusHolder.ThirdAccountBoundStatus(thirdUser,
                                        allBound ? true : e.isBound() == null ? false : e.isBound(), platform);
                                return status;
                            }
                        });
                Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus> map = new HashMap<>();
                for (UserThirdAccountStatusHolder.ThirdAccountBoundStatus e : list) {
                    map.put(e.platform, e);
                }
                return map;
            }
        };
    }

    /**
     * With forceUpdate only the server result is emitted. Otherwise the cached map comes first and
     * the server map second, so subscribers can show local data and then replace it.
     */
    @Override
    public Observable<Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus>> getUserBoundThirdAccounts(boolean forceUpdate) {
        Observable<Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus>> observable;
        if (forceUpdate) {
            observable = requestUserThirdAccountsV2();
        } else {
            Observable<Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus>> local = mUserHelper.getUserThirdAccounts();
            Observable<Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus>> server = requestUserThirdAccountsV2();
            // concat subscribes to the server request only after the local observable completes,
            // so the network call never runs if the local source doesn't complete, and an error
            // from the local source stops the server request.
            observable = Observable.concat(local, server);
        }
        return observable;
    }

    /**
     * Delegates directly to checkAndLoginThirdAccountInternal.
     */
    @Override
    public Observable<Tuple2<ThirdUserStatusHolder.ThirdUserAccountStatus, UserProfile>> checkAndLoginThirdAccount(ThirdAccountCheckerUseCaseHandlerWrapper.RequestValues requestValues) {
        return checkAndLoginThirdAccountInternal(requestValues);
    }

    /**
     * Tries to log in with third-party credentials: platform, access token and open id. On success
     * the profile is saved when a token and user are present, and a status marked connected,
     * carrying the user's phone, is emitted with the profile. Two server error codes become normal
     * items with a null profile; every other error is passed on.
     */
    private Observable<Tuple2<ThirdUserStatusHolder.ThirdUserAccountStatus, UserProfile>> checkAndLoginThirdAccountInternal(ThirdAccountCheckerUseCaseHandlerWrapper.RequestValues requestValues) {
        UserServiceApi.ThirdAccountLoginForm form = new UserServiceApi.ThirdAccountLoginForm();
        ThirdUser thirdUser = requestValues.getThirdUser();
        form.platform = thirdUser.getPlatform();
        form.accessToken = thirdUser.getAccessToken();
        form.openId = thirdUser.getOpenId();
        Observable<AutoValueHttpResult<AutoValueUserProfileExtended>> observable = mUserServiceApi.loginThirdAccount(form);
        return observable.doOnNext(new Action1<AutoValueHttpResult<AutoValueUserProfileExtended>>() {
            @Override
            public void call(AutoValueHttpResult<AutoValueUserProfileExtended> result) {
                AutoValueUserProfileExtended userProfileExtended = result.data();
                AutoValueUserProfile userProfile = userProfileExtended.user();
                String token = userProfileExtended.token();
                // Saving is skipped when the token is empty or the user is null, but the mapping
                // step below still runs on the same result.
                if (!TextUtils.isEmpty(token) && userProfile != null) {
                    mUserHelper.saveUserProfile(userProfileExtended);
                    mUserHelper.saveUserThirdAccounts(userProfileExtended);
                }
            }
        }).map(
                new Func1<AutoValueHttpResult<AutoValueUserProfileExtended>, Tuple2<ThirdUserStatusHolder.ThirdUserAccountStatus, UserProfile>>() {
                    @Override
                    public Tuple2<ThirdUserStatusHolder.ThirdUserAccountStatus, UserProfile> call(AutoValueHttpResult<AutoValueUserProfileExtended> result) {
                        UserProfile profile = UserMapper.mapUserProfileModel(result.data().user());

                        // On success the status is fixed at connected with
                        // ConnectedThirdPhoneStatus(true, null), and the phone number is read from
                        // the returned user.
                        ThirdUserStatusHolder.ConnectedThirdPhoneStatus phoneStatus = new ThirdUserStatusHolder.ConnectedThirdPhoneStatus(true, null);
                        ThirdUserStatusHolder.ThirdUserAccountStatus status = new ThirdUserStatusHolder.ThirdUserAccountStatus(true, result.data().user().getMobilePhone(), phoneStatus);
                        return new Tuple2<>(status, profile);
                    }
                }
        ).onErrorResumeNext(new Func1<Throwable, Observable<? extends Tuple2<ThirdUserStatusHolder.ThirdUserAccountStatus, UserProfile>>>() {
            @Override
            public Observable<? extends Tuple2<ThirdUserStatusHolder.ThirdUserAccountStatus, UserProfile>> call(Throwable throwable) {
                // When CommonDataHelper finds no DataException for the throwable, the original
                // error is re-emitted unchanged at the end of this function.
                DataException dataException = CommonDataHelper.getCausedByDataException(throwable);
                if (dataException != null) {
                    boolean phoneConnected;
                    boolean phoneRegistered;
                    String connectedPhone;
                    String keyForRegistering;
                    boolean toHandle = false;
                    phoneConnected = false;
                    phoneRegistered = false;
                    connectedPhone = null;
                    keyForRegistering = null;
                    // Only the two codes compared here are turned into a status; the unbound code
                    // leaves every flag false and both strings null.
                    if (ApiResponseCode.API_CODE_BIND_PHONE_UNBIND.equals(dataException.getRawErrorCodeString())) {
                        toHandle = true;
                        // No phone connected to the third account.
                        phoneConnected = false;
                    } else if (ApiResponseCode.API_CODE_BIND_PHONE_UNREGISTERED.equals(dataException.getRawErrorCodeString())) {
                        toHandle = true;
                        // Phone connected, but not registered yet.
                        phoneConnected = true;
                        phoneRegistered = false;
                        // In this case the phone and the registration key are empty strings, not
                        // null, which sets it apart from the unbound case even without reading the
                        // flags.
                        connectedPhone = "";
                        keyForRegistering = "";
                    }
                    // Only a matched code produces an item, and its profile slot is null because
                    // no login took place.
                    if (toHandle) {
                        dataException.getErrorDataString();
                        ThirdUserStatusHolder.ConnectedThirdPhoneStatus phoneStatus = new ThirdUserStatusHolder.ConnectedThirdPhoneStatus(phoneRegistered, keyForRegistering);
                        ThirdUserStatusHolder.ThirdUserAccountStatus status = new ThirdUserStatusHolder.ThirdUserAccountStatus(phoneConnected, connectedPhone, phoneStatus);
                        return Observable.just(new Tuple2<>(status, null));
                    }
                }
                return Observable.error(throwable);
            }
        });
    }

    /**
     * Binds a phone to a third-party account using the platform, token, open id and uid, the
     * target phone and its verification code. A successful reply is saved and mapped like a login;
     * two server error codes become status items with a null profile.
     */
    @Override
    public Observable<Tuple2<ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus, UserProfile>> bindThirdAccountPhone(PhoneBinderUseCaseHandlerWrapper.RequestValues requestValues) {
        UserServiceApi.ThirdAccountBindForm form = new UserServiceApi.ThirdAccountBindForm();
        ThirdUser thirdUser = requestValues.getThirdPartUser();
        form.platform = thirdUser.getPlatform();
        form.accessToken = thirdUser.getAccessToken();
        form.openId = thirdUser.getOpenId();
        form.unionId = thirdUser.getUid();

        form.targetPhone = requestValues.getUsername();
        form.verifyCode = requestValues.getVerificationCode();
        // The boolean from isUnbindPreviousAndForBind is converted to the form's value by
        // ThirdAccountBindForm.wrap, not sent as a raw boolean.
        form.forceBind = UserServiceApi.ThirdAccountBindForm.wrap(requestValues.isUnbindPreviousAndForBind());
        Observable<AutoValueHttpResult<AutoValueUserProfileExtended>> observable = mUserServiceApi.bindThirdAccountPhone(form);
        return observable.doOnNext(new Action1<AutoValueHttpResult<AutoValueUserProfileExtended>>() {
            @Override
            public void call(AutoValueHttpResult<AutoValueUserProfileExtended> result) {
                AutoValueUserProfileExtended userProfileExtended = result.data();
                AutoValueUserProfile userProfile = userProfileExtended.user();
                String token = userProfileExtended.token();
                if (!TextUtils.isEmpty(token) && userProfile != null) {
                    mUserHelper.saveUserProfile(userProfileExtended);
                    mUserHelper.saveUserThirdAccounts(userProfileExtended);
                }
            }
        }).map(
                new Func1<AutoValueHttpResult<AutoValueUserProfileExtended>, Tuple2<ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus, UserProfile>>() {
                    @Override
                    public Tuple2<ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus, UserProfile> call(AutoValueHttpResult<AutoValueUserProfileExtended> result) {
                        ThirdUserStatusHolder.ConnectedThirdPhoneStatus phoneStatus = new ThirdUserStatusHolder.ConnectedThirdPhoneStatus(true, null);
                        // The success status echoes the requested phone number and marks the phone
                        // as registered with no key.
                        ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus status = new ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus(requestValues.getUsername(), phoneStatus);
                        UserProfile profile = UserMapper.mapUserProfileModel(result.data().user());
                        return new Tuple2<>(status, profile);
                    }
                }
        ).onErrorResumeNext(new Func1<Throwable, Observable<? extends Tuple2<ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus, UserProfile>>>() {
            @Override
            public Observable<? extends Tuple2<ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus, UserProfile>> call(Throwable throwable) {
                // Every error without a DataException, and every DataException whose code is
                // neither of the two checked here, is re-emitted unchanged.
                DataException dataException = CommonDataHelper.getCausedByDataException(throwable);
                if (dataException != null) {
                    boolean phoneRegistered = false;
                    boolean phoneConnected = false;
                    String keyForRegistering = null;
                    requestValues.getUsername();
                    int status = -1;
                    boolean toHandle = false;
                    if (ApiResponseCode.API_CODE_BIND_PHONE_UNREGISTERED.equals(dataException.getRawErrorCodeString())) {
                        toHandle = true;
                        // Phone connected, but not registered yet.
                        phoneConnected = true;
                        phoneRegistered = false;
                        // For the unregistered case the key is the fixed string key and the status
                        // is -1, while phoneConnected is true and phoneRegistered false.
                        keyForRegistering = "key";
                        status = -1;
                    } else if (ApiResponseCode.API_CODE_BIND_PHONE_BIND_EXTRA.equals(dataException.getRawErrorCodeString())) {
                        // This code gives status 1 with phoneConnected false and no key, so
                        // callers can tell the two handled cases apart by status: -1 for
                        // unregistered, 1 for this one.
                        toHandle = true;
                        phoneConnected = false;
                        status = 1;
                    }
                    if (toHandle) {
                        dataException.getErrorDataString();
                        ThirdUserStatusHolder.ConnectedThirdPhoneStatus phoneStatus = new ThirdUserStatusHolder.ConnectedThirdPhoneStatus(phoneRegistered, keyForRegistering);
                        ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus resultStatus = new ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus(
                                requestValues.getUsername(), phoneConnected, null, status, phoneStatus);
                        return Observable.just(new Tuple2<>(resultStatus, null));
                    }
                }
                return Observable.error(throwable);
            }
        });
    }

    /**
     * Sets a password for a third-party account's phone, sending the platform, access token,
     * phone, password, recommendation code and unique key. The reply is saved only when it has a
     * non-empty token and a user, and is then mapped to a UserProfile.
     */
    @Override
    public Observable<UserProfile> setUserInitialPassword(PhoneBinderAndRegistrationUseCaseHandlerWrapper.RequestValues requestValues) {
        UserServiceApi.ThirdAccountInitializeForm form = new UserServiceApi.ThirdAccountInitializeForm();
        ThirdUser thirdUser = requestValues.getThirdPartUser();
        form.platform = thirdUser.getPlatform();
        form.accessToken = thirdUser.getAccessToken();

        form.targetPhone = requestValues.getUsername();
        form.password = requestValues.getPassword();
        form.recommendation = requestValues.getRecommendationCode();
        form.uniqueKey = requestValues.getUniqueKey();
        Observable<AutoValueHttpResult<AutoValueUserProfileExtended>> observable = mUserServiceApi.initializeThirdAccount(form);
        return observable.doOnNext(new Action1<AutoValueHttpResult<AutoValueUserProfileExtended>>() {
            @Override
            public void call(AutoValueHttpResult<AutoValueUserProfileExtended> result) {
                AutoValueUserProfileExtended userProfileExtended = result.data();
                AutoValueUserProfile userProfile = userProfileExtended.user();
                String token = userProfileExtended.token();
                if (!TextUtils.isEmpty(token) && userProfile != null) {
                    mUserHelper.saveUserProfile(userProfileExtended);
                    mUserHelper.saveUserThirdAccounts(userProfileExtended);
                }
            }
        }).map(
                new Func1<AutoValueHttpResult<AutoValueUserProfileExtended>, UserProfile>() {
                    @Override
                    public UserProfile call(AutoValueHttpResult<AutoValueUserProfileExtended> result) {
                        return UserMapper.mapUserProfileModel(result.data().user());
                    }
                }
        );
    }

    /**
     * Registers the account and then logs in with the same values. Passing form to login compiles
     * only because these registration values are also login values, so username, password and
     * device number are reused.
     */
    @Override
    public Observable<UserProfile> register(final RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues form) {
        UserServiceApi.RegistrationForm registrationForm = new UserServiceApi.RegistrationForm(form.getUsername(), form.getPassword(),
                form.getDeviceNo(), form.getVerificationCode());
        // The recommendation code is set only when non-empty; otherwise the form keeps whatever
        // its constructor left there.
        if (!TextUtils.isEmpty(form.getRecommendationCode())) {
            registrationForm.setRecommendationCode(form.getRecommendationCode());
        }
        // concatMap starts the login after registration succeeds. The emitted profile, and the
        // profile saved locally, come from that login, so a login failure fails the whole call
        // even when registration succeeded.
        return mUserServiceApi.register(registrationForm).concatMap(new Func1<AutoValueHttpResult, Observable<? extends UserProfile>>() {
            @Override
            public Observable<? extends UserProfile> call(AutoValueHttpResult httpResult) {
                return login(form);
            }
        });
    }

    /**
     * Binds or unbinds a third-party account. Adding sends the access token and open id; any other
     * action sends only the platform and the unbind flag. The platform comes from the request
     * values, not from the ThirdUser. The returned profile is mapped but not written to
     * UserHelper.
     */
    @Override
    public Observable<UserProfile> bindOrUnbindThirdAccount(ThirdAccountBinderUseCaseHandlerWrapper.RequestValues requestValues) {
        UserServiceApi.ThirdAccountBinderForm form = new UserServiceApi.ThirdAccountBinderForm();
        ThirdUser thirdUser = requestValues.getThirdUser();
        form.platform = requestValues.getPlatform();
        Observable<AutoValueHttpResult<AutoValueUserProfileExtended>> observable;
        if (requestValues.getAction() == ThirdAccountBinderUseCaseHandlerWrapper.RequestValues.ACTION_ADDITION) {
            form.action = UserServiceApi.ThirdAccountBinderForm.wrapAction(true);
            form.accessToken = thirdUser.getAccessToken();
            form.openId = thirdUser.getOpenId();
            observable = mUserServiceApi.bindOrUnbindThirdAccount(form);
        } else {
            form.action = UserServiceApi.ThirdAccountBinderForm.wrapAction(false);
            observable = mUserServiceApi.bindOrUnbindThirdAccount(form);
        }
        return observable.map(new Func1<AutoValueHttpResult<AutoValueUserProfileExtended>, UserProfile>() {
            @Override
            public UserProfile call(AutoValueHttpResult<AutoValueUserProfileExtended> result) {
                return UserMapper.mapUserProfileModel(result.data().user());
            }
        });
    }

    /**
     * Changes the account phone with the new phone, password, verification code and device number.
     * The returned profile is mapped and emitted; UserHelper is not updated here.
     */
    @Override
    public Observable<UserProfile> updateUserPhone(PhoneUpdateUseCaseHandlerWrapper.RequestValues requestValues) {
        UserServiceApi.PhoneUpdateForm form = new UserServiceApi.PhoneUpdateForm(requestValues.getUsername(),
                requestValues.getPassword(), requestValues.getVerificationCode(), requestValues.getDeviceNo());
        return mUserServiceApi.updateUserPhone(form)
                .map(new Func1<AutoValueHttpResult<AutoValueUserProfileExtended>, UserProfile>() {
                    @Override
                    public UserProfile call(AutoValueHttpResult<AutoValueUserProfileExtended> result) {
                        return UserMapper.mapUserProfileModel(result.data().user());
                    }
                });
    }

    /**
     * Resets the password from phone, new password, device number and verification code. The reply
     * body is ignored and true is emitted for any item, so failures arrive only through onError.
     */
    @Override
    public Observable<Boolean> findPassword(PasswordFindUseCaseHandlerWrapper.UseCaseImpl.RequestValues form) {
        UserServiceApi.PasswordFindForm passwordFindForm = new UserServiceApi.PasswordFindForm(form.getUsername(),
                form.getPassword(), form.getDeviceNo(), form.getVerificationCode());
        return mUserServiceApi.findPassword(passwordFindForm).map(new Func1<AutoValueHttpResult, Boolean>() {
            @Override
            public Boolean call(AutoValueHttpResult autoValueHttpResult) {
                return true;
            }
        });
    }

    /**
     * Sends a verification code to the username from the registration values; the result is
     * reduced to true in the same way as findPassword.
     */
    @Override
    public Observable<Boolean> sendTargetVerificationCode(RegistrationVerificationCodeHandlerWrapper.RequestValues form) {
        UserServiceApi.VerificationForm verificationForm = new UserServiceApi.VerificationForm(form.getUsername());
        return mUserServiceApi.sendVerificationCode(verificationForm).map(new Func1<AutoValueHttpResult, Boolean>() {
            @Override
            public Boolean call(AutoValueHttpResult httpResult) {
                return true;
            }
        });
    }

    /**
     * Same request as sendTargetVerificationCode, but the destination comes from getTarget.
     */
    @Override
    public Observable<Boolean> sendUserVerificationCode(UserVerificationCodeHandlerWrapper.RequestValues form) {
        UserServiceApi.VerificationForm verificationForm = new UserServiceApi.VerificationForm(form.getTarget());
        return mUserServiceApi.sendVerificationCode(verificationForm).map(new Func1<AutoValueHttpResult, Boolean>() {
            @Override
            public Boolean call(AutoValueHttpResult httpResult) {
                return true;
            }
        });
    }

    @Override
    public void close() {

    }

    /**
     * Without forceNew only the locally stored user is returned. With forceNew the local user is
     * read first and, when it exists and isn't a tourist, a server refresh follows, with
     * returnRefreshError deciding what a failed refresh yields.
     */
    private Observable<UserProfile> getUserProfile(boolean forceNew, final boolean returnRefreshError) {
        Observable<UserProfile> userProfileObservable;
        if (!forceNew) {
            userProfileObservable = mUserHelper.getUser();
        } else {
            userProfileObservable = mUserHelper.getUser().concatMap(new Func1<UserProfile, Observable<UserProfile>>() {
                @Override
                public Observable<UserProfile> call(UserProfile profile) {
                    // A null or tourist profile is emitted as it is, with no network request.
                    return profile != null && !profile.isTourist() ? getRemoteUser(returnRefreshError, profile) : Observable.just(profile);
                }
            });
        }

        return userProfileObservable;
    }

    /**
     * Reports refresh errors and has no fallback profile; used after account-changing calls that
     * must confirm the new state.
     */
    private Observable<UserProfile> getRemoteUser() {
        return getRemoteUser(true, null);
    }

    /**
     * Fetches the profile from the server, saves it through the token comparison in
     * saveOrUpdateUserProfileAction(false) and maps it. When returnRefreshError is false, a
     * failure yields failObj, the locally read profile, instead of an error.
     */
    private Observable<UserProfile> getRemoteUser(final boolean returnRefreshError, final UserProfile failObj) {
        return mUserServiceApi.getUserProfile()
                .map(new Func1<AutoValueHttpResult<AutoValueUserProfileExtended>, AutoValueUserProfileExtended>() {
                    @Override
                    public AutoValueUserProfileExtended call(AutoValueHttpResult<AutoValueUserProfileExtended> result) {
                        return result.data();
                    }
                })
                .doOnNext(saveOrUpdateUserProfileAction(false))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends AutoValueUserProfileExtended>>() {
                    @Override
                    public Observable<? extends AutoValueUserProfileExtended> call(Throwable throwable) {
                        // Placed after doOnNext, so an exception thrown while saving is handled
                        // the same way as a network error. With returnRefreshError false the
                        // failure becomes a single null item for the next step.
                        return returnRefreshError ? Observable.<AutoValueUserProfileExtended>error(throwable) : Observable.<AutoValueUserProfileExtended>just(null);
                    }
                })
                .map(new Func1<AutoValueUserProfileExtended, UserProfile>() {
                    @Override
                    public UserProfile call(AutoValueUserProfileExtended userProfileEntity) {
                        // failObj replaces the server result only when errors are being swallowed,
                        // a fallback exists and the fetched entity is null. In every other case
                        // the entity's user part is mapped.
                        return !returnRefreshError && failObj != null && userProfileEntity == null
                                ? failObj : UserMapper.mapUserProfileModel(userProfileEntity.user());
                    }
                });
    }

    /**
     * With save true the whole extended profile is written. Otherwise the stored token is compared
     * with the one in the reply: a different non-null token invalidates the stored one and saves
     * the whole profile, while an equal or null token updates only the user part. For example,
     * stored a and received b leads to a full save; received null leads to an update only. A null
     * profile is ignored.
     */
    private Action1<AutoValueUserProfileExtended> saveOrUpdateUserProfileAction(final boolean save) {
        return new Action1<AutoValueUserProfileExtended>() {
            @Override
            public void call(AutoValueUserProfileExtended profile) {
                if (profile != null) {
                    if (save) {
                        mUserHelper.saveUserProfile(profile);
                    } else {
                        // The stored token is read before the comparison; if the reply carries no
                        // token, the update branch runs even when the local token is empty.
                        String token = UserToken.getInstance(mContext).get();
                        if (profile.token() != null && !profile.token().equals(token)) {
                            UserToken.getInstance(mContext).invalidate();
                            mUserHelper.saveUserProfile(profile);
                        } else {
                            mUserHelper.updateUserProfile(profile.user());
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns an action that updates only the user part of the stored profile and ignores a null
     * value.
     */
    private Action1<AutoValueUserProfile> updateUserProfileAction() {
        return new Action1<AutoValueUserProfile>() {
            @Override
            public void call(AutoValueUserProfile profile) {
                if (profile != null) {
                    mUserHelper.updateUserProfile(profile);
                }
            }
        };
    }


}
