/*
 * Fetches the configuration of one futures instrument from FutureRepo and returns it wrapped in a
 * response object. executeUseCase reads the instrument string from RequestValues, asks the
 * repository for its SimpleInstrumentConfig observable, and maps each emitted config into a
 * ResponseValue. Threading is handled by the executor and post-execution thread passed to the base
 * class constructor.
 */
package com.gallanex.app.store.domain.usecase.futures;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.repo.FutureRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class InstrumentConfigDetailUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<FutureRepo,
        InstrumentConfigDetailUseCaseHandlerWrapper.RequestValues, InstrumentConfigDetailUseCaseHandlerWrapper.ResponseValue> {
    public InstrumentConfigDetailUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                       PostExecutionThread postExecutionThread, FutureRepo tasksRepository) {
        super(threadExecutor, postExecutionThread, tasksRepository);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(FutureRepo tasksRepository, RequestValues requestValues) {
        return tasksRepository
                .getInstrumentConfig(requestValues.getInstrument())
                .map(new Func1<SimpleInstrumentConfig, ResponseValue>() {
                    @Override
                    public ResponseValue call(SimpleInstrumentConfig simpleInstrumentConfig) {
                        return new ResponseValue(simpleInstrumentConfig);
                    }
                });
    }

    /**
     * Carries only the instrument key. The field is mutable, so one instance can be pointed at
     * another instrument through setInstrument.
     */
    public static final class RequestValues extends Helper.DefaultRequestValues {
        private String instrument;

        public RequestValues(String instrument) {
            this.instrument = instrument;
        }

        public String getInstrument() {
            return instrument;
        }

        public void setInstrument(String instrument) {
            this.instrument = instrument;
        }
    }

    /**
     * The mapper wraps the emitted config without any check, so this holds whatever the repository
     * produced.
     */
    public static final class ResponseValue extends Helper.DefaultResponseValue {
        private SimpleInstrumentConfig instrumentConfig;

        public ResponseValue(SimpleInstrumentConfig instrumentConfig) {
            this.instrumentConfig = instrumentConfig;
        }

        public SimpleInstrumentConfig getInstrumentConfig() {
            return instrumentConfig;
        }

        public void setInstrumentConfig(SimpleInstrumentConfig instrumentConfig) {
            this.instrumentConfig = instrumentConfig;
        }
    }
}
