/*
 * Holds one nested handler, which fetches pickup letter metadata from the business repository for
 * a list of letter identifiers. The handler returns the metadata as a string-keyed map inside a
 * ResponseValue. The request carries the letter list plus an exchange company id, and
 * executeUseCase passes only the list to the repo.
 */
package com.gallanex.app.store.domain.usecase.letter;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.letter.PickupLetterMetaModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The outer class has no members of its own; it only serves as a namespace for the nested handler.
 */
public class CheckupInitializerUseCases {

    public static class CheckupMetaFetcherUseCasesHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo, CheckupMetaFetcherUseCasesHandlerWrapper.RequestValues, CheckupMetaFetcherUseCasesHandlerWrapper.ResponseValue> {

        public CheckupMetaFetcherUseCasesHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(BusinessRepo businessRepo, RequestValues requestValues) {
            // getLetterList() is called on the request, so a null request fails here before the
            // repo is reached. The emitted map is wrapped whole into one ResponseValue.
            return businessRepo.getPickupLetterMeta(requestValues.getLetterList()).map(new Func1<Map<String, PickupLetterMetaModel>, ResponseValue>() {
                @Override
                public ResponseValue call(Map<String, PickupLetterMetaModel> stringPickupLetterMetaModelMap) {
                    return new ResponseValue(stringPickupLetterMetaModelMap);
                }
            });
        }

        public static class RequestValues extends Helper.DefaultRequestValues {
            private List<String> letterList;
            private String exchangeCompany;// 为期货公司ID

            public List<String> getLetterList() {
                return letterList;
            }

            public void setLetterList(List<String> letterList) {
                this.letterList = letterList;
            }

            public String getExchangeCompany() {
                return exchangeCompany;
            }

            public void setExchangeCompany(String exchangeCompany) {
                this.exchangeCompany = exchangeCompany;
            }
        }

        /**
         * Extends the plain response base rather than a data response, so it keeps the map in its
         * own field, read through getLetterMetas.
         */
        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private Map<String, PickupLetterMetaModel> letterMetas;

            /**
             * Stores the given map reference directly, and a null map is stored without a check.
             */
            public ResponseValue(Map<String, PickupLetterMetaModel> letterMetas) {
                this.letterMetas = letterMetas;
            }

            public Map<String, PickupLetterMetaModel> getLetterMetas() {
                return letterMetas;
            }
        }
    }
}
