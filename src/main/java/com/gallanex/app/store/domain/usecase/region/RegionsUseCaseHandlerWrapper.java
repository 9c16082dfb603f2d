/*
 * Loads a list of RegionTreeModel from the business repository and returns it wrapped in a
 * ResponseValue. The caller picks which repository query runs with the integer type in
 * RequestValues. executeUseCase compares that type with the four TYPE_ constants, takes the
 * matching observable and maps each emitted list into a ResponseValue. Thread handling comes from
 * the AbsUseCaseHandlerWrapper base through the executor arguments.
 */
package com.gallanex.app.store.domain.usecase.region;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RegionsUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo, RegionsUseCaseHandlerWrapper.RequestValues, RegionsUseCaseHandlerWrapper.ResponseValue> {

    public RegionsUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }
    /**
     * The repo arrives as a parameter from the base class, not from a field. For example, a
     * RequestValues built with TYPE_TREE_3 (value 2) fails the first check and matches the second,
     * so getNationalAddressTree3 supplies the data.
     */
    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo businessRepo, RequestValues requestValues) {
        Observable<List<RegionTreeModel>> observable = null;
        if (requestValues.type == RequestValues.TYPE_TREE_2) {
            observable = businessRepo.getNationalAddressTree2();
        } else if (requestValues.type == RequestValues.TYPE_TREE_3) {
            observable = businessRepo.getNationalAddressTree3();
        } else if (requestValues.type == RequestValues.TYPE_TREE_1_REGION) {
            observable = businessRepo.getNationalRegions();
        } else if (requestValues.type == RequestValues.TYPE_TREE_1_PROVINCE) {
            observable = businessRepo.getNationalAddressTree1();
        }
        // Each list the repository emits becomes one ResponseValue, and errors and completion pass
        // through map unchanged.
        return observable.map(new Func1<List<RegionTreeModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<RegionTreeModel> regionModels) {
                return new ResponseValue(regionModels);
            }
        });

    }

    /**
     * Carries only the query selector. The TYPE_ constants are the values executeUseCase
     * recognises.
     */
    public final static class RequestValues extends Helper.DefaultRequestValues {
        public static int TYPE_TREE_2 = 0x01;
        public static int TYPE_TREE_3 = 0x02;
        public static int TYPE_TREE_1_REGION = 0x03;//地区
        public static int TYPE_TREE_1_PROVINCE = 0x04;//省份，省，市，州等等
        /**
         * Package-private, so only code in this package, such as executeUseCase, reads it. It is
         * set once in the constructor.
         */
        int type;

        public RequestValues(int type) {
            this.type = type;
        }
    }

    public static final class ResponseValue extends Helper.ListResponseValueImpl<RegionTreeModel> {

        public ResponseValue(List<RegionTreeModel> dataList) {
            super(dataList);
        }
    }
}
