/*
 * Sends one action on a normal order, such as confirming, refusing or applying to close it, to
 * BusinessRepo.postNormalOrderAction and reports which order the action concerned. The wrapper
 * creates a UseCaseImpl from its executor, post-execution thread and repo. UseCaseImpl forwards
 * the request unchanged and maps the repo's Boolean to a ResponseValue. RequestValues holds the
 * order id, an action code from its ACTION_* constants and an untyped extra, and can describe the
 * action as display text.
 */
package com.gallanex.app.store.domain.usecase.order;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class NormalOrderActionUseCaseHandlerWrapper extends CommonUseCaseHandlerWrapper<BusinessRepo,
        NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {

    public NormalOrderActionUseCaseHandlerWrapper(ThreadExecutor mThreadExecutor, PostExecutionThread mPostExecutionThread, BusinessRepo repo) {
        super(mThreadExecutor, mPostExecutionThread, repo);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {
        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo repo) {
            super(threadExecutor, postExecutionThread);
            // A null repo fails here at construction, with this message.
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(final RequestValues requestValues) {
            return mTasksRepository.postNormalOrderAction(requestValues)
                    .map(new Func1<Boolean, ResponseValue>() {
                        @Override
                        public ResponseValue call(Boolean id) {
                            // The Boolean from the repo is not inspected: each emitted value
                            // becomes a ResponseValue carrying the order id the caller put in the
                            // request.
                            return new ResponseValue(requestValues.getOrderId());
                        }
                    });
        }


        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private String orderId;

            public ResponseValue(String orderId) {
                this.orderId = orderId;
            }

            public String getOrderId() {
                return orderId;
            }
        }

        public static final class RequestValues extends Helper.DefaultRequestValues {

            public static final int ACTION_CONFIRM = 1;
            public static final int ACTION_REFUSE = 2;
            public static final int ACTION_APPLY_CANCEL = 3;
            public static final int ACTION_APPLY_CLOSE = 4;
            public static final int ACTION_APPLY_CLOSE_AGREE = 41;
            public static final int ACTION_APPLY_CLOSE_REFUSE = 42;

            private String orderId;
            private int action;

            /**
             * Untyped payload that travels to the repo inside the request; nothing in this class
             * reads it.
             */
            private Object extra;

            public Object getExtra() {
                return extra;
            }

            public void setExtra(Object extra) {
                this.extra = extra;
            }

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

            public String getActionType(){
                return "订单";
            }

            public String getActionName(){
                String name = null;
                // Maps the action code to a display word; a code outside the six constants matches
                // no case and leaves name null.
                switch (action){
                    case ACTION_CONFIRM :
                        name = "确认";
                        break;
                    case ACTION_REFUSE :
                        name = "拒绝";
                        break;
                    case ACTION_APPLY_CANCEL :
                        name = "取消";
                        break;
                    case ACTION_APPLY_CLOSE :
                        name = "申请关闭";
                        break;
                    case ACTION_APPLY_CLOSE_AGREE :
                        name = "同意撤销";
                        break;
                    case ACTION_APPLY_CLOSE_REFUSE :
                        name = "拒绝撤销";
                        break;

                }
                return name;
            }

            public String getActionDetail() {
                // Joins the type word and the action word with no separator; for example,
                // ACTION_CONFIRM yields the order word immediately followed by the confirm word.
                return String.format("%s%s",getActionType(), getActionName());
            }
        }

    }
}
