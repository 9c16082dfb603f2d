/*
 * Fetches system messages for a company and a message type group through the BusinessRepo. Each
 * list the repository emits is wrapped in a ResponseValue, which keeps the list in its own field
 * and returns it from getMessageModels. Unlike the letter list responses, it does not extend the
 * list response base.
 */
package com.gallanex.app.store.domain.usecase.message;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.message.MessageModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MessageListUseCaseHandlerWrapper extends AbsPagedUseCaseHandlerWrapper<BusinessRepo,
        MessageListUseCaseHandlerWrapper.RequestValues, MessageListUseCaseHandlerWrapper.ResponseValue> {
    public MessageListUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // One ResponseValue per emitted list; an empty list gives a response with an empty list,
        // and errors from the repository stream pass through map to subscribers untouched.
        return repo.getMessageList(requestValues).map(new Func1<List<MessageModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<MessageModel> messageModels) {
                return new ResponseValue(messageModels);
            }
        });
    }

    public static class RequestValues extends Helper.DefaultPagedRequestValues {
        private String myCompany;
        private CommonEnums.MessageTypeGroup messageType;

        /**
         * The no-argument form passes -1 for both page and page size straight to the parent
         * constructor; no range check is made on them here.
         */
        public RequestValues() {
            this(-1, -1);
        }

        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        public String getMyCompany() {
            return myCompany;
        }

        public void setMyCompany(String myCompany) {
            this.myCompany = myCompany;
        }

        public CommonEnums.MessageTypeGroup getMessageType() {
            return messageType;
        }

        public void setMessageType(CommonEnums.MessageTypeGroup messageType) {
            this.messageType = messageType;
        }
    }

    public static class ResponseValue extends Helper.DefaultResponseValue {
        private List<MessageModel> messageModels;

        public ResponseValue(List<MessageModel> response) {
            this.messageModels = response;
        }

        public List<MessageModel> getMessageModels() {
            return messageModels;
        }
    }

}
