/*
 * Groups three use cases for a pricing deposit payment; each passes its request straight to one
 * BusinessRepo method and wraps the single emitted model in a DataResponseValue subclass. The
 * deposit query returns the deposit and a banking detail. The payment-parameter request returns
 * order IDs, the deposit and a payment parameter string. The payment check returns a success flag.
 * The request types form a chain in which each level adds fields to the one before, so a check
 * request also carries every field of the parameter and base requests.
 */
package com.gallanex.app.store.domain.usecase.pricing;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.banking.BankingDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class PricingDepositPaymentUseCaseHandlers {

    /**
     * Base request shared by all three handlers. Every value, amount included, is a String that is
     * neither parsed nor validated here, so format rules rest with the repo.
     */
    public static class BaseRequestValues extends Helper.DefaultRequestValues {
        public String instrument;
        public String productId;
        public String quotationId;
        public String amount;
        public String clientDeposit;
    }

    /**
     * Extends the base fields with the total deposit and the average deal price, both also kept as
     * Strings.
     */
    public static class PaymentParameterRequestValues extends BaseRequestValues {
        // 总金额
        public String deposit;

        // 成交均价
        public String price;
    }

    /**
     * Adds the prepay order ID to the parameter fields, so the checker sends everything a
     * parameter request holds plus the order to check.
     */
    public static class PaymentCheckRequestValues extends PaymentParameterRequestValues {
        public String prepayOrderId;
    }

    /**
     * Accepts only BaseRequestValues, so deposit, price and prepayOrderId are not part of a
     * deposit query.
     */
    public static class PricingDepositQueryUseCaseHandler
          extends AbsUseCaseHandlerWrapper<BusinessRepo, BaseRequestValues,
            PricingDepositQueryUseCaseHandler.ResponseValue> {

        public PricingDepositQueryUseCaseHandler(ThreadExecutor threadExecutor,
                                            PostExecutionThread postExecutionThread, BusinessRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(BusinessRepo repo,
                                                                    BaseRequestValues requestValues) {
            // Each model the repo emits maps one-to-one to a ResponseValue, and repo errors flow
            // through the map unchanged.
            return repo.queryTargetOrderDepositDetail(requestValues)
                    .map(new Func1<PricingDepositQueryModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(PricingDepositQueryModel pricingDepositQueryModel) {
                            return new ResponseValue(pricingDepositQueryModel);
                        }
                    });
        }

        public static class ResponseValue extends Helper.DataResponseValue<PricingDepositQueryModel> {

            public ResponseValue(PricingDepositQueryModel data) {
                super(data);
            }
        }
    }


    /**
     * Sends the parameter request and yields the order IDs, the deposit and the payment parameter
     * string needed to start a payment.
     */
    public static class PricingDepositParameterUseCaseHandler
          extends AbsUseCaseHandlerWrapper<BusinessRepo, PaymentParameterRequestValues,
            PricingDepositParameterUseCaseHandler.ResponseValue> {

        public PricingDepositParameterUseCaseHandler(ThreadExecutor threadExecutor,
                                            PostExecutionThread postExecutionThread, BusinessRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(BusinessRepo repo,
                                                                    PaymentParameterRequestValues requestValues) {
            // The whole request object, parent fields included, goes to the repo, and each emitted
            // model is wrapped as it is.
            return repo.requestOrderDepositPaymentParameters(requestValues)
                    .map(new Func1<PricingDepositPaymentModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(PricingDepositPaymentModel pricingDepositPaymentModel) {
                            return new ResponseValue(pricingDepositPaymentModel);
                        }
                    });
        }

        public static class ResponseValue extends Helper.DataResponseValue<PricingDepositPaymentModel> {

            public ResponseValue(PricingDepositPaymentModel data) {
                super(data);
            }
        }
    }

    /**
     * Checks a payment by its request, which includes prepayOrderId, and reports the outcome
     * through the paySucceed flag next to the two order IDs.
     */
    public static class PricingDepositPaymentCheckerUseCaseHandler
          extends AbsUseCaseHandlerWrapper<BusinessRepo, PaymentCheckRequestValues,
            PricingDepositPaymentCheckerUseCaseHandler.ResponseValue> {

        public PricingDepositPaymentCheckerUseCaseHandler(ThreadExecutor threadExecutor,
                                                     PostExecutionThread postExecutionThread, BusinessRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(BusinessRepo repo,
                                                           PaymentCheckRequestValues requestValues) {
            // Same one-to-one mapping as the other handlers, using the check request as the repo
            // argument.
            return repo.checkOrderDepositPayment(requestValues)
                    .map(new Func1<PricingDepositCheckModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(PricingDepositCheckModel pricingDepositCheckModel) {
                            return new ResponseValue(pricingDepositCheckModel);
                        }
                    });
        }

        public static class ResponseValue extends Helper.DataResponseValue<PricingDepositCheckModel> {

            public ResponseValue(PricingDepositCheckModel data) {
                super(data);
            }
        }
    }

    public static class PricingDepositQueryModel{
        public String deposit;
        public BankingDetailModel bankingDetailModel;
    }

    /**
     * Holds both the prepay and the final order ID; the prepay ID has a matching prepayOrderId
     * field in PaymentCheckRequestValues.
     */
    public static class PricingDepositPaymentModel{
        public String finalOrderId;
        public String prepayOrderId;
        public String deposit;
        public String alipayParameter;
    }

    /**
     * paySucceed defaults to false, so a model whose flag was never set reads as an unpaid order.
     */
    public static class PricingDepositCheckModel{
        public boolean paySucceed;
        public String finalOrderId;
        public String prepayOrderId;
    }
}
