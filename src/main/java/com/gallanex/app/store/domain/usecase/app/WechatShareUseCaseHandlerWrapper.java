/*
 * Use case that requests share content from BusinessRepo. The whole RequestValues object, which
 * carries a share type and an optional nested UseCase.RequestValues, is handed to
 * repo.requestShareQuotation. Each ShareModel that call emits is wrapped in a ResponseValue.
 * InnerQuotationDetailShareRequestValues is a separate request holder, made only of fields,
 * defined alongside.
 */
package com.gallanex.app.store.domain.usecase.app;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.app.ShareModel;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

/**
 *
 * 获取分享内容用例
 */

public class WechatShareUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo, WechatShareUseCaseHandlerWrapper.RequestValues, WechatShareUseCaseHandlerWrapper.ResponseValue> {

    public WechatShareUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The request is passed through whole, so the repo reads both the type and the nested
        // request values from it.
        return repo.requestShareQuotation(requestValues).map(new Func1<ShareModel, ResponseValue>() {
            @Override
            public ResponseValue call(ShareModel appUpdateModel) {
                return new ResponseValue(appUpdateModel);
            }
        });
    }


    public static final class RequestValues extends Helper.DefaultRequestValues {

        /**
         * Candidate values for type. Because type is an int field, it is 0 when setType is never
         * called, and 0 matches none of these constants.
         */
        public final static int SHARE_TYPE_DETAIL = 2;

        public final static int SHARE_TYPE_MALL_LIST_QUOTATION = 11;

        public final static int SHARE_TYPE_MALL_LIST_BILL = 12;

        /**
         * Nested request for the content being shared; null unless setRequestValues is called.
         */
        private UseCase.RequestValues requestValues;


        public UseCase.RequestValues getRequestValues() {
            return requestValues;
        }

        public void setRequestValues(UseCase.RequestValues requestValues) {
            this.requestValues = requestValues;
        }

        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    /**
     * Public mutable fields with no accessors; each one stays null until it is assigned.
     */
    public static class InnerQuotationDetailShareRequestValues extends Helper.DefaultRequestValues {
        public String instrument;
        public CommonEnums.QuotationEvaluationType evaluationType;
        public CommonEnums.QuotationType quotationType;
        public String quotationId;
        public String productId;
    }

    public static final class ResponseValue extends Helper.DefaultResponseValue {

        private ShareModel model;

        /**
         * Leaves model null, so getModel returns null for an instance built this way.
         */
        public ResponseValue() {
        }



        public ResponseValue(ShareModel model) {
            this.model = model;
        }

        public ShareModel getModel() {
            return model;
        }
    }


}
