/*
 * Marks system messages as read through the BusinessRepo. A caller passes either an
 * IdRequestValues naming one message or a GroupRequestValues naming a message type group. Both
 * subclasses fit because executeUseCase takes the shared base RequestValues. The Boolean the
 * repository emits is dropped, and an empty ResponseValue is emitted in its place.
 */
package com.gallanex.app.store.domain.usecase.message;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class MessageReadStatusUpdateUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<
        BusinessRepo, MessageReadStatusUpdateUseCaseHandlerWrapper.RequestValues, MessageReadStatusUpdateUseCaseHandlerWrapper.ResponseValue> {

    public MessageReadStatusUpdateUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The emitted Boolean is never read, so true and false both produce the same empty
        // response; only an error on the repository stream signals failure to subscribers.
        return repo.updateSystemMessageReadStatus(requestValues)
                .map(new Func1<Boolean, ResponseValue>() {
                    @Override
                    public ResponseValue call(Boolean aBoolean) {
                        return new ResponseValue();
                    }
                });
    }

    /**
     * Empty base type shared by both request kinds, so one use case and one repository call accept
     * either of them.
     */
    public static class RequestValues extends Helper.DefaultRequestValues {
    }

    /**
     * Targets a single message, identified by the id given to the constructor.
     */
    public static class IdRequestValues extends RequestValues {
        private String messageId;

        public IdRequestValues(String id) {
            this.messageId = id;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }
    }

    /**
     * Targets every message in one type group rather than a single message.
     */
    public static class GroupRequestValues extends RequestValues {
        private CommonEnums.MessageTypeGroup messageType;

        public GroupRequestValues(CommonEnums.MessageTypeGroup messageType) {
            this.messageType = messageType;
        }

        public CommonEnums.MessageTypeGroup getMessageType() {
            return messageType;
        }

        public void setMessageType(CommonEnums.MessageTypeGroup messageType) {
            this.messageType = messageType;
        }
    }

    public static class ResponseValue extends Helper.DefaultResponseValue {
    }
}
