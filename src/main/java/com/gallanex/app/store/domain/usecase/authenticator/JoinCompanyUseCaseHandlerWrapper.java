/*
 * Asks UserRepo.joinCompany to attach a user to a company and reports completion as an empty
 * response. The wrapper's createUseCase builds a fresh UseCaseImpl from its inherited executor,
 * post-execution thread and repo, and UseCaseImpl holds the repository and maps its Boolean
 * stream. The request class is also the parent of the company certification request, so fields
 * added here appear there too.
 */
package com.gallanex.app.store.domain.usecase.authenticator;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.io.Serializable;

import rx.Observable;
import rx.functions.Func1;

public class JoinCompanyUseCaseHandlerWrapper extends CommonUseCaseHandlerWrapper<UserRepo, JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues, JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public JoinCompanyUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // No request data is needed to build the use case; the request is supplied to
        // executeUseCase instead.
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {
        private final UserRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread, @NonNull UserRepo repo) {
            super(threadExecutor, postExecutionThread);
            // A null repo fails here with NullPointerException and this message, not later at
            // execution.
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<UseCaseImpl.ResponseValue> executeUseCase(UseCaseImpl.RequestValues requestValues) {
            // The Boolean value is not inspected, so a false emission still yields a
            // ResponseValue; only a stream error signals failure.
            return mTasksRepository.joinCompany(requestValues).map(new Func1<Boolean, ResponseValue>() {
                @Override
                public ResponseValue call(Boolean aBoolean) {
                    return new ResponseValue();
                }
            });
        }


        public static final class ResponseValue extends BaseUserAuthenticatorHandlerWrapper.ResponseValue {

        }

        /**
         * Being Serializable here also makes the certification request subclass Serializable, so
         * any field added there must be serializable as well.
         */
        public static class RequestValues extends Helper.DefaultRequestValues implements Serializable{

            private String username;

            private String userIdCard;
            private String companyName;
            /**
             * Defaults to false until a caller sets it.
             */
            private boolean toBindExtraCompany=false;//注册用户新的公司需绑定标记

            public boolean isToBindExtraCompany() {
                return toBindExtraCompany;
            }

            public void setToBindExtraCompany(boolean toBindExtraCompany) {
                this.toBindExtraCompany = toBindExtraCompany;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getUserIdCard() {
                return userIdCard;
            }

            public void setUserIdCard(String userIdCard) {
                this.userIdCard = userIdCard;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            /**
             * Reports only username and userIdCard, then appends the parent's own string;
             * companyName and the binding flag are left out.
             */
            @Override
            public String toString() {
                return "RequestValues{" +
                        "username='" + username + '\'' +
                        ", userIdCard='" + userIdCard + '\'' +
                        "} " + super.toString();
            }
        }
    }

}
