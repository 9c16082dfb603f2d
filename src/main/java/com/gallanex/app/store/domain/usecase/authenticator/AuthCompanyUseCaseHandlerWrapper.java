/*
 * Submits a company certification request through UserRepo.authenticateCompany and turns the
 * repository's Boolean stream into an empty response. The outer wrapper only supplies factory
 * wiring: createUseCase builds a UseCaseImpl from the executor, post-execution thread and repo it
 * inherits from CommonUseCaseHandlerWrapper. The request type extends the join-company request, so
 * one object carries the user and company identity fields from that class plus the certification
 * details declared here. The whole object is handed to the repository unchanged.
 */
package com.gallanex.app.store.domain.usecase.authenticator;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class AuthCompanyUseCaseHandlerWrapper extends CommonUseCaseHandlerWrapper<UserRepo, AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues, AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public AuthCompanyUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // Each call builds a new UseCaseImpl and nothing is cached here, so executions through
        // this wrapper share no use case state.
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {
        private final UserRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread, @NonNull UserRepo repo) {
            super(threadExecutor, postExecutionThread);
            // A null repo makes checkNotNull throw NullPointerException at construction, so
            // execution never runs with a missing repository.
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<UseCaseImpl.ResponseValue> executeUseCase(UseCaseImpl.RequestValues requestValues) {
            // The emitted Boolean is ignored: true and false both become an empty ResponseValue,
            // so subscribers can tell failure apart only through an error from the repository
            // stream.
            return mTasksRepository.authenticateCompany(requestValues).map(new Func1<Boolean, ResponseValue>() {
                @Override
                public ResponseValue call(Boolean aBoolean) {
                    return new ResponseValue();
                }
            });
        }


        /**
         * Carries no data; its arrival alone signals that the request completed.
         */
        public static final class ResponseValue extends BaseUserAuthenticatorHandlerWrapper.ResponseValue {

        }

        /**
         * Inherits username, ID card, company name and the extra-company binding flag, so callers
         * fill those through the parent setters before submitting.
         */
        public static class RequestValues extends JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues {

            private String legalRepresentative;

            private String legalRepresentativeId;

            /**
             * The setter stores the list reference it receives, so later changes the caller makes
             * to that list are visible in this request.
             */
            private List<String> prefsProducts;
            private String capital;

            private String address;

            private String socialCredit;

            private String filePathOfAuthenticator;
            private String filePathOfLicense;

            /**
             * Kept as a raw int and passed to the repository without any check here.
             */
            private int targetRoles;

            public String getLegalRepresentative() {
                return legalRepresentative;
            }

            public void setLegalRepresentative(String legalRepresentative) {
                this.legalRepresentative = legalRepresentative;
            }

            public String getLegalRepresentativeId() {
                return legalRepresentativeId;
            }

            public void setLegalRepresentativeId(String legalRepresentativeId) {
                this.legalRepresentativeId = legalRepresentativeId;
            }


            public List<String> getPrefsProducts() {
                return prefsProducts;
            }

            public void setPrefsProducts(List<String> prefsProducts) {
                this.prefsProducts = prefsProducts;
            }

            public String getCapital() {
                return capital;
            }

            public void setCapital(String capital) {
                this.capital = capital;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getSocialCredit() {
                return socialCredit;
            }

            public void setSocialCredit(String socialCredit) {
                this.socialCredit = socialCredit;
            }

            /**
             * These accessor names differ from the field names, so code that reads this object by
             * property name sees authenticatorFilePath and licenseFilePath.
             */
            public String getAuthenticatorFilePath() {
                return filePathOfAuthenticator;
            }

            public void setAuthenticatorFilePath(String filePath) {
                this.filePathOfAuthenticator = filePath;
            }

            public String getLicenseFilePath() {
                return filePathOfLicense;
            }

            public void setLicenseFilePath(String filePath) {
                this.filePathOfLicense = filePath;
            }

            public int getTargetRoles() {
                return targetRoles;
            }

            public void setTargetRoles(int targetRoles) {
                this.targetRoles = targetRoles;
            }

        }
    }

}
