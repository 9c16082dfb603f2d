/*
 * Submits one action on a pickup letter and returns the letter detail that results. The request
 * carries the letter id through Helper.IdRequestValues and an int action code.
 * PostNoteRequestValues adds a note as well. executeUseCase passes the request object whole to
 * performPickupLetterAction, so a PostNoteRequestValues reaches the repository still carrying its
 * note. The emitted detail model is then wrapped one to one into a ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.letter;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

/**
 * 提货单动作提交
 */
public class PickupLetterActionUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo,
        PickupLetterActionUseCaseHandler.RequestValues, PickupLetterActionUseCaseHandler.ResponseValue> {
    public PickupLetterActionUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                            BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // This runs lazily on subscription, and errors from the repository pass through unchanged.
        return repo.performPickupLetterAction(requestValues).map(new Func1<PickupLetterDetailModel,
                ResponseValue>() {
            @Override
            public ResponseValue call(PickupLetterDetailModel model) {
                return new ResponseValue(model);
            }
        });
    }

    public static class ResponseValue extends Helper.DataResponseValue<PickupLetterDetailModel> {

        public ResponseValue(PickupLetterDetailModel data) {
            super(data);
        }
    }

    public static class RequestValues extends Helper.IdRequestValues {
        /**
         * Codes 1 to 3 are basic responses, then the numbering jumps to 11 to 13. The action is a
         * plain int, so any value, including ones not listed here, is accepted without a check.
         */
        public static final int ACTION_CANCEL = 1;
        public static final int ACTION_CONFIRM = 2;
        public static final int ACTION_REFUSE = 3;

        //漏提 发起者
        public static final int ACTION_SEAL_BUSINESS = 11;
        //漏提 对方
        public static final int ACTION_SEAL_CONTRACT = 12;

        //ACTION_UPDATE_MARK
        // 卖家1-未被请求：  2-申请放客审核  3-申请放客审核驳回  4-申请客提审核  5-申请客提审核驳回
        // 卖家1-被请求：  6-放客审核通过  7-放客审核拒绝  8-客提审核通过  9-客提审核拒绝
        public static final int ACTION_UPDATE_MARK = 13;

        /**
         * Fixed at construction, so one request object always submits the same action.
         */
        private final int action;

        public RequestValues(String id, int action) {
            super(id);
            this.action = action;
        }

        public int getAction() {
            return action;
        }
    }

    /**
     * The note has package-level access and no setter, so outside this package only the
     * constructor can set it. Being final, this class cannot be extended further.
     */
    public static final class PostNoteRequestValues extends RequestValues{
        String note;

        public PostNoteRequestValues(String id, int action, String note) {
            super(id, action);
            this.note = note;
        }

        public String getNote() {
            return note;
        }
    }



}
