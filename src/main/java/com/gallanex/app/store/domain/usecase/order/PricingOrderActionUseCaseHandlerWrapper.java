/*
 * Sends an action on an order or a pricing to the repository, choosing the repository call from
 * the runtime class of the request. createUseCase builds a UseCaseImpl from the wrapper's
 * inherited executor, post-execution thread and repository; its executeUseCase sends
 * PricingActionDelayedRequestValues to postDelayedPricingAction, OrderActionDelayedRequestValues
 * to postDelayedPricingOrderAction and any other request to postPricingOrderAction. Whatever the
 * chosen call emits becomes a ResponseValue tagged with the request's order id, carrying an
 * OrderModel or a list of PricingModel when the value has one of those types. The request classes
 * also turn their action code into a label through getActionDetail.
 */
package com.gallanex.app.store.domain.usecase.order;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 询价单动作
 */
public class PricingOrderActionUseCaseHandlerWrapper
        extends CommonUseCaseHandlerWrapper<BusinessRepo, PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues, PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
    public PricingOrderActionUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo businessRepo) {
        super(threadExecutor, postExecutionThread, businessRepo);
    }

    @Override
    protected UseCase<UseCaseImpl.BaseRequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }


    public static class UseCaseImpl extends UseCase<UseCaseImpl.BaseRequestValues, UseCaseImpl.ResponseValue> {
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // checkNotNull throws a NullPointerException with this message for a null repository.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(final BaseRequestValues requestValues) {
            // Held as Observable<?> so that any of the three repository calls can be assigned; the
            // map below treats what they emit as plain Object.
            Observable<?> observable;
            // Both delayed request classes extend OrderAndPricingActionBaseRequestValues, so they
            // must be tested before the else branch; putting the base-class case first would send
            // them to postPricingOrderAction. A request that is only a BaseRequestValues reaches
            // the cast in the else branch and throws ClassCastException.
            if (requestValues instanceof PricingActionDelayedRequestValues) {
                observable = mTasksRepository.postDelayedPricingAction(((PricingActionDelayedRequestValues) requestValues));
            } else if (requestValues instanceof OrderActionDelayedRequestValues) {
                observable = mTasksRepository.postDelayedPricingOrderAction(((OrderActionDelayedRequestValues) requestValues));
            } else {
                observable = mTasksRepository.postPricingOrderAction(((OrderAndPricingActionBaseRequestValues) requestValues));
            }
            // requestValues is final so this anonymous function can read it; the order id comes
            // from the request, not from the emitted value.
            return observable.map(new Func1<Object, ResponseValue>() {
                @Override
                public ResponseValue call(Object value) {
                    ResponseValue responseValue = new ResponseValue(requestValues.getOrderId());
                    // The two checks are independent: an OrderModel fills orderModel, a List fills
                    // the pricing list without its element type being checked, and any other value
                    // leaves both null so that only the order id is set.
                    if (value instanceof OrderModel) {
                        responseValue.setOrderModel(((OrderModel) value));
                    }
                    if (value instanceof List) {
                        responseValue.setOrderPricingModelList(((List<PricingModel>) value));
                    }
                    return responseValue;
                }
            });
        }

        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private OrderModel orderModel;
            private List<PricingModel> orderPricingModel;
            private String orderId;

            public ResponseValue(String orderId) {
                this.orderId = orderId;
            }

            public String getOrderId() {
                return orderId;
            }

            public OrderModel getOrderModel() {
                return orderModel;
            }

            public void setOrderModel(OrderModel orderModel) {
                this.orderModel = orderModel;
            }

            public List<PricingModel> getOrderPricingModelList() {
                return orderPricingModel;
            }

            public void setOrderPricingModelList(List<PricingModel> orderPricingModel) {
                this.orderPricingModel = orderPricingModel;
            }
        }

        /**
         * Root type of every request this use case accepts; it returns null here, so a request
         * that does not override getOrderId still yields a ResponseValue whose id is null.
         */
        public static class BaseRequestValues extends Helper.DefaultRequestValues {
            /**
             * @return 询价单号
             */
            public String getOrderId() {
                return null;
            }
        }

        public static class OrderAndPricingActionBaseRequestValues extends BaseRequestValues {

            /**
             * Codes accepted by setAction; getActionName maps each one to a fixed label, and any
             * other value yields null.
             */
            public static final int ACTION_CONFIRM = 1;
            public static final int ACTION_REFUSE = 2;
            public static final int ACTION_CANCEL_DIRECTLY = 31;
            public static final int ACTION_APPLY_CANCEL = 32;
            public static final int ACTION_CANCEL_AGREE = 41;
            public static final int ACTION_CANCEL_REFUSE = 42;
            public static final int ACTION_FINISH_PRICING = 50;
            public static final int ACTION_CANCEL_PRICING = 51;
            public static final int ACTION_CONFIRM_AND_FINISH_PRICING = 52;
            public static final int ACTION_UPDATE_PRICE = 53;
            public static final int ACTION_UPDATE_PRICE_AGREE = 531;
            public static final int ACTION_UPDATE_PRICE_REFUSE = 532;

            /**
             * Starts at 0, which matches none of the action constants, so setAction is needed
             * before getActionName can return a label.
             */
            private int action;
            private String amount;
            private String newPrice;
            private String orderId;

            /**
             * @return action type followed by action name
             */
            public String getActionDetail() {
                // Joins the type label and the action label with no separator; when getActionName
                // finds no case, name is null and String.format writes it as the text null, so
                // action 0 gives the type label followed by null.
                return String.format("%s%s", getActionType(), getActionName());
            }

            /**
             * Subclasses override this to change only the prefix that getActionDetail produces, as
             * PricingActionDelayedRequestValues does.
             */
            public String getActionType() {
                return "订单";
            }

            public String getActionName() {
                String name = null;
                switch (action) {
                    case ACTION_CONFIRM:
                        name = "确认";
                        break;
                    case ACTION_REFUSE:
                        name = "拒绝";
                        break;
                    case ACTION_CANCEL_DIRECTLY:
                        name = "取消";
                        break;
                    case ACTION_APPLY_CANCEL:
                        name = "申请撤销";
                        break;
                    case ACTION_CANCEL_AGREE:
                        name = "同意撤销";
                        break;
                    case ACTION_CANCEL_REFUSE:
                        name = "拒绝撤销";
                        break;
                    case ACTION_FINISH_PRICING:
                        name = "结单";
                        break;
                    case ACTION_CANCEL_PRICING:
                        name = "取消挂单";
                        break;
                    case ACTION_CONFIRM_AND_FINISH_PRICING:
                        name = "成交请求";
                        break;
                    case ACTION_UPDATE_PRICE:
                        name = "改价";
                        break;
                    case ACTION_UPDATE_PRICE_AGREE:
                        name = "同意改价";
                        break;
                    case ACTION_UPDATE_PRICE_REFUSE:
                        name = "拒绝改价";
                        break;

                }
                return name;
            }

            public String getNewPrice() {
                return newPrice;
            }

            public void setNewPrice(String newPrice) {
                this.newPrice = newPrice;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            @Override
            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public int getAction() {
                return action;
            }

            public void setAction(int action) {
                this.action = action;
            }
        }

        public static class OrderActionDelayedRequestValues extends OrderAndPricingActionBaseRequestValues {
            /**
             * These hide the parent's constants of the same names; ACTION_CONFIRM and
             * ACTION_REFUSE keep the parent's values 1 and 2, so the inherited getActionName
             * labels them, while 11 has no case there and gives a null name.
             */
            public static final int ACTION_CONFIRM = 1;
            public static final int ACTION_REFUSE = 2;
            public static final int ACTION_APPLY_CANCEL_CREATOR = 11;
        }

        public static class PricingActionDelayedRequestValues extends OrderAndPricingActionBaseRequestValues {
            /**
             * 点价完成后是否获取询价单详情
             */
            private boolean finishToGetOrderDetail;
            /**
             * Null until setPricingId is called; it travels inside the request object to
             * postDelayedPricingAction.
             */
            private String pricingId;

            public boolean isFinishToGetOrderDetail() {
                return finishToGetOrderDetail;
            }

            public void setFinishToGetOrderDetail(boolean finishToGetOrderDetail) {
                this.finishToGetOrderDetail = finishToGetOrderDetail;
            }

            public String getPricingId() {
                return pricingId;
            }

            public void setPricingId(String pricingId) {
                this.pricingId = pricingId;
            }

            @Override
            public String getActionType() {
                return "点价";
            }
        }
    }


}
