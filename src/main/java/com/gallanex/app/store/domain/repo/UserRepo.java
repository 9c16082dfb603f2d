/*
 * Declares the user and company account operations, each returning an RxJava 1 Observable. They
 * cover login, registration, passwords, phone numbers, verification codes, company authentication,
 * joining and switching, third-party accounts, the CA verification steps, and legal-representative
 * and contract stamps. Most methods take the RequestValues type nested in the use-case class that
 * calls them, so changing a use case's request shape changes this interface too. Several reads
 * take a preferNetStore flag that is passed through to the implementation.
 */
package com.gallanex.app.store.domain.repo;

import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.contract.ContractStampModelHolder;
import com.gallanex.app.store.domain.model.contract.LegalRepresentativeStampModel;
import com.gallanex.app.store.domain.model.user.CaContractVerifyMetaModel;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.model.user.CaUserOrContractVerifyResultModel;
import com.gallanex.app.store.domain.model.user.CaUserVerifyMetaModel;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.model.user.ThirdUserStatusHolder;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.model.user.UserThirdAccountStatusHolder;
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

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface UserRepo extends Repo{

    /**
     * login, register and setUserInitialPassword all emit a UserProfile, so callers handle one
     * result type whichever entry path they took.
     */
    Observable<UserProfile> login(LoginUseCaseHandlerWrapper.LoginUseCase.RequestValues request);

    Observable<UserProfile> register(RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues args);

    Observable<UserProfile> setUserInitialPassword(PhoneBinderAndRegistrationUseCaseHandlerWrapper.RequestValues args);

    Observable<Boolean> removeCurrentUser();

    /**
     * sendUserVerificationCode takes the user-code request values while sendTargetVerificationCode
     * takes the registration-code request values; the two request types are distinct and not
     * interchangeable.
     */
    Observable<Boolean> sendUserVerificationCode(UserVerificationCodeHandlerWrapper.RequestValues codeType);

    Observable<Boolean> sendTargetVerificationCode(RegistrationVerificationCodeHandlerWrapper.RequestValues codeType);

    Observable<Boolean> findPassword(PasswordFindUseCaseHandlerWrapper.UseCaseImpl.RequestValues args);

    Observable<Boolean> authenticateCompany(AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues args);

    /*企业账户*/
    Observable<List<CompanyAccountModel>> getAssociatedCompanyAccounts();

    /**
     * Emits a UserProfile rather than the Boolean that joinCompany and switchCompanyAdmin emit.
     */
    Observable<UserProfile> switchCompanyAccount(CompanyAccountSwitchUseCaseHandlerWrapper.UseCase.RequestValues args);

    Observable<Boolean> joinCompany(JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues companyBasic);

    /**
     * preferNetStore also appears on getUserBoundThirdAccounts and getCaModel; what it changes is
     * decided by the implementation.
     */
    Observable<UserProfile> getUserProfile(boolean preferNetStore);

    Observable<Boolean> switchCompanyAdmin(AdminSwitchUseCaseHandlerWrapper.RequestValues requestValues);

    /**
     * Each Integer key of the emitted map is paired with a ThirdAccountBoundStatus; which integer
     * stands for which account is set by the implementation.
     */
    Observable<Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus>> getUserBoundThirdAccounts(boolean preferNetStore);

    Observable<LegalRepresentativeStampModel> postLegalRepresentativeStamp(LegalStampUpdateUseCaseHandler.RequestValues requestValues);

    Observable<CaModel> getCaModel(boolean preferNetStore);


    /*第三方账户*/

    Observable<Tuple2<ThirdUserStatusHolder.ThirdUserAccountStatus, UserProfile>> checkAndLoginThirdAccount(ThirdAccountCheckerUseCaseHandlerWrapper.RequestValues requestValues);
    /**
     * Pairs a phone-binding result status with a UserProfile in one Tuple2, so the caller reads
     * both from a single emission.
     */
    Observable<Tuple2<ThirdUserStatusHolder.ThirdUserPhoneBinderResultStatus, UserProfile>> bindThirdAccountPhone(PhoneBinderUseCaseHandlerWrapper.RequestValues requestValues);
    Observable<UserProfile> updateUserPhone(PhoneUpdateUseCaseHandlerWrapper.RequestValues requestValues);


    /*第三方绑定|解绑*/
    Observable<UserProfile> bindOrUnbindThirdAccount(ThirdAccountBinderUseCaseHandlerWrapper.RequestValues requestValues);


    /**Ca认证*/
    Observable<CaModel> postCompanyAccountAuthentication(CaUseCases.CaCompanyAccountVerifyRequestValues requestValues);
    /**
     * Each CA submission step takes its own CaUseCases request type but emits the same CaModel, so
     * every step reports back in one model.
     */
    Observable<CaModel> postCompanyBasicAuthentication(CaUseCases.CaCompanyBasicVerifyRequestValues requestValues);
    Observable<CaModel> postPaymentAuthentication(CaUseCases.CaPaymentVerifyRequestValues requestValues);
    Observable<CaModel> requestForRepay(CaUseCases.CaRepayPayRequestValues requestValues);

    /**
     * The four meta requests differ by request type: contract, user, user re-verify and one-shot
     * user verification. The three user variants all emit CaUserVerifyMetaModel.
     */
    Observable<CaContractVerifyMetaModel> getCaContractVerifyRequestModel(CaUseCases.CaContractVerifyMetaRequestValues requestValues);
    Observable<CaUserVerifyMetaModel> getCaUserVerifyRequestModel(CaUseCases.CaUserVerifyMetaRequestValues requestValues);
    Observable<CaUserVerifyMetaModel> getCaUserReverifyRequestModel(CaUseCases.CaReUserVerifyMetaRequestValues requestValues);
    Observable<CaUserVerifyMetaModel> getCaUserOneShotVerifyRequestModel(CaUseCases.CaOneShotUserVerifyMetaRequestValues requestValues);


    /**
     * User and contract verification results share CaUserOrContractVerifyResultModel and are told
     * apart only by which request type is passed in.
     */
    Observable<CaUserOrContractVerifyResultModel> getCaUserVerifyResult(CaUseCases.CaUserVerifyResultRequestValues requestValues);
    Observable<CaUserOrContractVerifyResultModel> getCaContractVerifyResult(CaUseCases.CaContractVerifyResultRequestValues requestValues);

    /**
     * Takes no argument, while checkAndGetLegalRepresentativeStamps also emits a CaModel alongside
     * the stamp in a Tuple2.
     */
    Observable<LegalRepresentativeStampModel> getLegalRepresentativeStamp();
    Observable<Tuple2<LegalRepresentativeStampModel, CaModel>> checkAndGetLegalRepresentativeStamps();
    /**
     * Emits the CA model, contract stamp holder and legal-representative stamp together in one
     * Tuple3 for the given request.
     */
    Observable<Tuple3<CaModel, ContractStampModelHolder, LegalRepresentativeStampModel>> checkAndGetContractStamps(ContractStampCheckerUseCaseHandler.RequestValues requestValues);



}
