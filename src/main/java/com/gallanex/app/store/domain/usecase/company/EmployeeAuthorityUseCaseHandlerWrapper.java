/*
 * Updates an employee's permissions through BusinessRepo. executeUseCase passes the whole
 * RequestValues to updateEmployeeAuthority: target user, pricing flag, position, pricing period
 * and exchange direction. It maps each emitted Boolean to an empty ResponseValue, so the outcome
 * reaches callers only as an emission or an error.
 */
package com.gallanex.app.store.domain.usecase.company;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class EmployeeAuthorityUseCaseHandlerWrapper
        extends AbsUseCaseHandlerWrapper<BusinessRepo,
        EmployeeAuthorityUseCaseHandlerWrapper.RequestValues,
        EmployeeAuthorityUseCaseHandlerWrapper.ResponseValue> {

    public EmployeeAuthorityUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo,
            RequestValues requestValues) {
        // Errors raised by updateEmployeeAuthority pass through map unchanged to the subscriber.
        return repo.updateEmployeeAuthority(requestValues)
                .map(new Func1<Boolean, ResponseValue>() {
                    @Override
                    public ResponseValue call(Boolean aBoolean) {
                        return new ResponseValue();
                    }
                });
    }

    /**
     * With no constructor, every field starts at its default: null for targetUser and the three
     * object-typed fields, and false for pricingEnable.
     */
    public static final class RequestValues extends Helper.DefaultRequestValues {
        private String targetUser;
        /**
         * Stays false unless setPricingEnable(true) is called, so a request that sets only the
         * target user sends pricing disabled.
         */
        private boolean pricingEnable;
        private UserProfile.UserPosition userPosition;
        private UserProfile.UserValidPeriod userPricingPeriod;
        private UserProfile.CompanyOrUserBusinessDirection exchangeDirection;

        public String getTargetUser() {
            return targetUser;
        }

        public void setTargetUser(String targetUser) {
            this.targetUser = targetUser;
        }

        public boolean isPricingEnable() {
            return pricingEnable;
        }

        public void setPricingEnable(boolean pricingEnable) {
            this.pricingEnable = pricingEnable;
        }

        public UserProfile.CompanyOrUserBusinessDirection getExchangeDirection() {
            return exchangeDirection;
        }

        public void setExchangeDirection(UserProfile.CompanyOrUserBusinessDirection exchangeDirection) {
            this.exchangeDirection = exchangeDirection;
        }

        public UserProfile.UserPosition getUserPosition() {
            return userPosition;
        }

        public void setUserPosition(UserProfile.UserPosition userPosition) {
            this.userPosition = userPosition;
        }

        public UserProfile.UserValidPeriod getUserPricingPeriod() {
            return userPricingPeriod;
        }

        public void setUserPricingPeriod(UserProfile.UserValidPeriod userPricingPeriod) {
            this.userPricingPeriod = userPricingPeriod;
        }
    }

    /**
     * Empty, so the Boolean from the update is not carried back to the caller.
     */
    public static final class ResponseValue extends Helper.DefaultResponseValue {
    }
}
