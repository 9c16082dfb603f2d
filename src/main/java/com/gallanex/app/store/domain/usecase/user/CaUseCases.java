/*
 * Groups the request and response value types of the CA verification flow with one handler,
 * CaUserVerifyHandlerWrapper, that serves all of them. A caller builds one of the concrete request
 * classes and passes it as a CaBasePostFormRequestValues. executeUseCase picks the UserRepo call
 * by the request's runtime class, then wraps the repository result in the matching response class.
 * Responses share three intermediate bases by payload: CaModel for form steps,
 * CaUserVerifyMetaModel for user metadata and CaUserOrContractVerifyResultModel for results.
 * Callers tell results apart with instanceof on the emitted value.
 */
package com.gallanex.app.store.domain.usecase.user;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.user.CaContractVerifyMetaModel;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.model.user.CaUserOrContractVerifyResultModel;
import com.gallanex.app.store.domain.model.user.CaUserVerifyMetaModel;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds no state or methods of its own; every member is a static nested class.
 */
public class CaUseCases {
    /**
     * Common response type of the handler. It adds nothing to Helper.DefaultResponseValue, so
     * consumers must downcast to reach any payload.
     */
    public static class CaBaseResponseValue extends Helper.DefaultResponseValue {
    }

    /**
     * Marker base for every CA request. The handler accepts this type but throws for any instance
     * that is not one of the ten concrete subclasses it checks.
     */
    public static class CaBasePostFormRequestValues extends Helper.DefaultRequestValues {
    }

    /**
     * A single handler for every CA step: the request's class, not a flag, decides which UserRepo
     * method runs.
     */
    public static class CaUserVerifyHandlerWrapper extends AbsUseCaseHandlerWrapper<UserRepo, CaBasePostFormRequestValues, CaBaseResponseValue> {
        public CaUserVerifyHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        /**
         * Each branch casts the request to its checked class and hands the whole object to the
         * repository. Every checked class is final and extends CaBasePostFormRequestValues
         * directly, so no request can match two branches, and the order of the checks does not
         * change the outcome.
         */
        @Override
        protected Observable<CaBaseResponseValue> executeUseCase(UserRepo userRepo, CaBasePostFormRequestValues requestValues) {
            // raw type: the branches map to different response subclasses
            Observable observable;
            if (requestValues instanceof CaUserVerifyMetaRequestValues) {
                // The Func1 is typed to the base response, yet the value it builds is a
                // CaUserVerifyMetaResponseValue, so callers still receive the specific class.
                observable = userRepo.getCaUserVerifyRequestModel((CaUserVerifyMetaRequestValues) requestValues)
                        .map(new Func1<CaUserVerifyMetaModel, CaBaseResponseValue>() {
                            @Override
                            public CaBaseResponseValue call(CaUserVerifyMetaModel caUserVerifyModel) {
                                return new CaUserVerifyMetaResponseValue(caUserVerifyModel);
                            }
                        });
            } else if (requestValues instanceof CaCompanyBasicVerifyRequestValues) {
                // Company basic info goes to postCompanyBasicAuthentication, and the CaModel it
                // emits comes back as a CaCompanyBasicVerifyResponseValue.
                observable = userRepo.postCompanyBasicAuthentication((CaCompanyBasicVerifyRequestValues) requestValues)
                        .map(new Func1<CaModel, CaCompanyBasicVerifyResponseValue>() {
                            @Override
                            public CaCompanyBasicVerifyResponseValue call(CaModel caModel) {
                                return new CaCompanyBasicVerifyResponseValue(caModel);
                            }
                        });
            } else if (requestValues instanceof CaCompanyAccountVerifyRequestValues) {
                // This branch and the payment and repay branches below also emit a CaModel. They
                // differ only in which response subclass wraps it, which is how a caller tells
                // which step answered.
                observable = userRepo.postCompanyAccountAuthentication((CaCompanyAccountVerifyRequestValues) requestValues)
                        .map(new Func1<CaModel, CaCompanyAccountVerifyResponseValue>() {
                            @Override
                            public CaCompanyAccountVerifyResponseValue call(CaModel caModel) {
                                return new CaCompanyAccountVerifyResponseValue(caModel);
                            }
                        });
            } else if (requestValues instanceof CaPaymentVerifyRequestValues) {
                observable = userRepo.postPaymentAuthentication((CaPaymentVerifyRequestValues) requestValues)
                        .map(new Func1<CaModel, CaPaymentVerifyResponseValue>() {
                            @Override
                            public CaPaymentVerifyResponseValue call(CaModel caModel) {
                                return new CaPaymentVerifyResponseValue(caModel);
                            }
                        });
            } else if (requestValues instanceof CaRepayPayRequestValues) {
                observable = userRepo.requestForRepay((CaRepayPayRequestValues) requestValues)
                        .map(new Func1<CaModel, CaRepayResponseValue>() {
                            @Override
                            public CaRepayResponseValue call(CaModel caModel) {
                                return new CaRepayResponseValue(caModel);
                            }
                        });
            } else if (requestValues instanceof CaContractVerifyMetaRequestValues) {
                // Contract metadata is wrapped by CaContractVerifyMetaResponseValue, the one
                // response here that extends CaBaseResponseValue without an intermediate base.
                observable = userRepo.getCaContractVerifyRequestModel((CaContractVerifyMetaRequestValues) requestValues)
                        .map(new Func1<CaContractVerifyMetaModel, CaContractVerifyMetaResponseValue>() {
                            @Override
                            public CaContractVerifyMetaResponseValue call(CaContractVerifyMetaModel caModel) {
                                return new CaContractVerifyMetaResponseValue(caModel);
                            }
                        });
            } else if (requestValues instanceof CaContractVerifyResultRequestValues) {
                // User and contract results share CaUserOrContractVerifyResultModel, so only the
                // response subclass, here CaContractVerifyResultResponseValue, tells the two
                // apart.
                observable = userRepo.getCaContractVerifyResult((CaContractVerifyResultRequestValues) requestValues)
                        .map(new Func1<CaUserOrContractVerifyResultModel, CaContractVerifyResultResponseValue>() {
                            @Override
                            public CaContractVerifyResultResponseValue call(CaUserOrContractVerifyResultModel caModel) {
                                return new CaContractVerifyResultResponseValue(caModel);
                            }
                        });
            } else if (requestValues instanceof CaOneShotUserVerifyMetaRequestValues) {
                // The one-shot and re-verify branches produce the same CaUserVerifyMetaModel as
                // the first user verification, each under its own response class.
                observable = userRepo.getCaUserOneShotVerifyRequestModel((CaOneShotUserVerifyMetaRequestValues) requestValues)
                        .map(new Func1<CaUserVerifyMetaModel, CaOneShotUserVerifyMetaResponseValue>() {
                            @Override
                            public CaOneShotUserVerifyMetaResponseValue call(CaUserVerifyMetaModel caModel) {
                                return new CaOneShotUserVerifyMetaResponseValue(caModel);
                            }
                        });
            } else if (requestValues instanceof CaReUserVerifyMetaRequestValues) {
                observable = userRepo.getCaUserReverifyRequestModel((CaReUserVerifyMetaRequestValues) requestValues)
                        .map(new Func1<CaUserVerifyMetaModel, CaReUserVerifyMetaResponseValue>() {
                            @Override
                            public CaReUserVerifyMetaResponseValue call(CaUserVerifyMetaModel caModel) {
                                return new CaReUserVerifyMetaResponseValue(caModel);
                            }
                        });
            } else if (requestValues instanceof CaUserVerifyResultRequestValues) {
                // The user result query receives the earlier metadata model and the
                // queryUserStatus flag inside the request.
                observable = userRepo.getCaUserVerifyResult((CaUserVerifyResultRequestValues) requestValues)
                        .map(new Func1<CaUserOrContractVerifyResultModel, CaUserVerifyResultResponseValue>() {
                            @Override
                            public CaUserVerifyResultResponseValue call(CaUserOrContractVerifyResultModel caModel) {
                                return new CaUserVerifyResultResponseValue(caModel);
                            }
                        });
            } else {
                // Thrown directly from executeUseCase, not emitted through an observable, for any
                // other request class, including a bare CaBasePostFormRequestValues.
                throw new RuntimeException("Not supported!");
            }
            // The raw observable is returned as Observable<CaBaseResponseValue>. Every branch maps
            // to a CaBaseResponseValue subclass, so each emitted value fits that type.
            return observable;
        }
    }

    /**
     * Base for the four form-step responses (company basic, company account, payment and repay),
     * each carrying the CaModel the repository emitted.
     */
    public static class CaCommonStepResponseValue extends CaBaseResponseValue {
        public final CaModel caModel;

        public CaCommonStepResponseValue(CaModel caModel) {
            this.caModel = caModel;
        }
    }

    /**
     * Base for the three user metadata responses: first verification, one-shot and re-verify.
     */
    public static class CaCommonUserVerifyMetaResponseValue extends CaBaseResponseValue {
        public final CaUserVerifyMetaModel verifyModel;

        public CaCommonUserVerifyMetaResponseValue(CaUserVerifyMetaModel verifyModel) {
            this.verifyModel = verifyModel;
        }
    }

    /**
     * Base for the user and contract result responses. The constructor parameter named verifyModel
     * is stored as resultModel.
     */
    public static class CaCommonVerifyResultResponseValue extends CaBaseResponseValue {
        public final CaUserOrContractVerifyResultModel resultModel;

        public CaCommonVerifyResultResponseValue(CaUserOrContractVerifyResultModel verifyModel) {
            this.resultModel = verifyModel;
        }
    }

    public final static class CaUserVerifyResultResponseValue extends CaCommonVerifyResultResponseValue {
        public CaUserVerifyResultResponseValue(CaUserOrContractVerifyResultModel verifyModel) {
            super(verifyModel);
        }
    }

    /**
     * Takes a CaUserVerifyMetaModel, the same type the three user metadata branches emit, plus a
     * flag the repository receives as queryUserStatus.
     */
    public final static class CaUserVerifyResultRequestValues extends CaBasePostFormRequestValues {
        public final CaUserVerifyMetaModel meta;
        public final boolean queryUserStatus;

        public CaUserVerifyResultRequestValues(CaUserVerifyMetaModel meta, boolean queryUserStatus) {
            super();
            this.meta = meta;
            this.queryUserStatus = queryUserStatus;
        }

        /**
         * Short form, equivalent to passing false for queryUserStatus.
         */
        public CaUserVerifyResultRequestValues(CaUserVerifyMetaModel meta) {
            super();
            this.meta = meta;
            this.queryUserStatus = false;
        }
    }

    public final static class CaReUserVerifyMetaResponseValue extends CaCommonUserVerifyMetaResponseValue {
        public CaReUserVerifyMetaResponseValue(CaUserVerifyMetaModel verifyModel) {
            super(verifyModel);
        }
    }

    /**
     * Same shape as the one-shot and contract metadata requests, but its class routes it to
     * getCaUserReverifyRequestModel.
     */
    public final static class CaReUserVerifyMetaRequestValues extends CaBasePostFormRequestValues {
        public final String callbackUrl;

        public CaReUserVerifyMetaRequestValues(String callbackUrl) {
            super();
            this.callbackUrl = callbackUrl;
        }
    }

    public final static class CaOneShotUserVerifyMetaResponseValue extends CaCommonUserVerifyMetaResponseValue {
        public CaOneShotUserVerifyMetaResponseValue(CaUserVerifyMetaModel verifyModel) {
            super(verifyModel);
        }
    }

    public final static class CaOneShotUserVerifyMetaRequestValues extends CaBasePostFormRequestValues {
        public final String callbackUrl;

        public CaOneShotUserVerifyMetaRequestValues(String callbackUrl) {
            super();
            this.callbackUrl = callbackUrl;
        }
    }

    public final static class CaContractVerifyResultResponseValue extends CaCommonVerifyResultResponseValue {
        public CaContractVerifyResultResponseValue(CaUserOrContractVerifyResultModel verifyModel) {
            super(verifyModel);
        }
    }

    /**
     * Takes a CaContractVerifyMetaModel, the type the contract metadata branch emits.
     */
    public final static class CaContractVerifyResultRequestValues extends CaBasePostFormRequestValues {
        public final CaContractVerifyMetaModel meta;

        public CaContractVerifyResultRequestValues(CaContractVerifyMetaModel meta) {
            super();
            this.meta = meta;
        }
    }

    /**
     * Stores the contract metadata in a field named verifyModel, like the user metadata responses,
     * but of type CaContractVerifyMetaModel.
     */
    public final static class CaContractVerifyMetaResponseValue extends CaBaseResponseValue {
        public final CaContractVerifyMetaModel verifyModel;

        public CaContractVerifyMetaResponseValue(CaContractVerifyMetaModel verifyModel) {
            super();
            this.verifyModel = verifyModel;
        }
    }

    public final static class CaContractVerifyMetaRequestValues extends CaBasePostFormRequestValues {
        public final String callbackUrl;

        public CaContractVerifyMetaRequestValues(String callbackUrl) {
            super();
            this.callbackUrl = callbackUrl;
        }
    }

    public final static class CaUserVerifyMetaResponseValue extends CaCommonUserVerifyMetaResponseValue {
        public CaUserVerifyMetaResponseValue(CaUserVerifyMetaModel verifyModel) {
            super(verifyModel);
        }
    }

    /**
     * Request for the first user verification step. It carries the user's basic info from CaModel
     * plus a callback URL, both read by getCaUserVerifyRequestModel from the request.
     */
    public final static class CaUserVerifyMetaRequestValues extends CaBasePostFormRequestValues {
        public final CaModel.UserBasicInf userBasicInf;
        public final String callbackUrl;

        public CaUserVerifyMetaRequestValues(CaModel.UserBasicInf userBasicInf, String callbackUrl) {
            this.userBasicInf = userBasicInf;
            this.callbackUrl = callbackUrl;
        }
    }


    public final static class CaPaymentVerifyResponseValue extends CaCommonStepResponseValue {
        public CaPaymentVerifyResponseValue(CaModel caModel) {
            super(caModel);
        }
    }

    /**
     * The amount is kept as a String; nothing in this class parses or checks it.
     */
    public final static class CaPaymentVerifyRequestValues extends CaBasePostFormRequestValues {
        public final String userPaymentAmount;

        public CaPaymentVerifyRequestValues(String userPaymentAmount) {
            super();
            this.userPaymentAmount = userPaymentAmount;
        }
    }

    public final static class CaRepayResponseValue extends CaCommonStepResponseValue {
        public CaRepayResponseValue(CaModel caModel) {
            super(caModel);
        }
    }

    /**
     * Has no fields. Its class alone selects the requestForRepay branch.
     */
    public final static class CaRepayPayRequestValues extends CaBasePostFormRequestValues {
    }

    /**
     * The bank fields are public and not final, so code holding the request can change them after
     * construction, while accountInf stays fixed.
     */
    public final static class CaCompanyAccountVerifyRequestValues extends CaBasePostFormRequestValues {
        public final CaModel.CompanyAccountInf accountInf;

        public String bankHead;
        public String bankBranch;
        public String bankProvince;
        public String bankCity;
        public String bankCode;

        public CaCompanyAccountVerifyRequestValues(CaModel.CompanyAccountInf accountInf, String bankHead, String bankBranch, String bankProvince, String bankCity, String bankCode) {
            this.accountInf = accountInf;
            this.bankHead = bankHead;
            this.bankBranch = bankBranch;
            this.bankProvince = bankProvince;
            this.bankCity = bankCity;
            this.bankCode = bankCode;
        }
    }

    public final static class CaCompanyAccountVerifyResponseValue extends CaCommonStepResponseValue {
        public CaCompanyAccountVerifyResponseValue(CaModel caModel) {
            super(caModel);
        }
    }

    /**
     * Wraps the company's basic info for postCompanyBasicAuthentication.
     */
    public final static class CaCompanyBasicVerifyRequestValues extends CaBasePostFormRequestValues {
        public final CaModel.CompanyBasicInf basicInf;

        public CaCompanyBasicVerifyRequestValues(CaModel.CompanyBasicInf basicInf) {
            this.basicInf = basicInf;
        }
    }

    public final static class CaCompanyBasicVerifyResponseValue extends CaCommonStepResponseValue {
        public CaCompanyBasicVerifyResponseValue(CaModel caModel) {
            super(caModel);
        }
    }
}
