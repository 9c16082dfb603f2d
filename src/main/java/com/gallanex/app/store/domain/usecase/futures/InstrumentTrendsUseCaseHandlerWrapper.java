/*
 * Groups the market-data use cases for a single instrument: a candlestick (kline) fetch and a
 * real-time quote fetch, each a nested handler over FutureRepo. Both handlers share
 * InstrumentRequestValues, whose equality and hash ignore the case of the instrument code, and the
 * empty InstrumentResponseValues base. KlineUseCaseHandler adds an interval code from the
 * KlineType constants to its request and folds that code into equals, hashCode and getHashKey.
 * RealTimeUseCaseHandler's request is keyed by instrument alone. Each executeUseCase passes the
 * request fields to the repository and wraps every emitted model in its own ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.futures;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.futures.KlineModel;
import com.gallanex.app.store.domain.model.futures.RealTimeModel;
import com.gallanex.app.store.domain.repo.FutureRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class InstrumentTrendsUseCaseHandlerWrapper {
    /**
     * Base request for instrument-scoped queries. The instrument field is protected, so subclasses
     * can read it directly. It must be non-null before equals or hashCode is called, because both
     * methods dereference it.
     */
    public static class InstrumentRequestValues extends Helper.DefaultRequestValues {
        protected String instrument;

        public InstrumentRequestValues(String instrument) {
            this.instrument = instrument;
        }

        public String getInstrument() {
            return instrument;
        }

        public void setInstrument(String instrument) {
            this.instrument = instrument;
        }

        // Instrument codes compare case-insensitively
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof InstrumentRequestValues)) return false;

            InstrumentRequestValues that = (InstrumentRequestValues) o;

            return getInstrument().equalsIgnoreCase(that.getInstrument());
        }

        @Override
        public int hashCode() {
            // Upper-casing before hashing keeps hashCode in step with the case-insensitive equals.
            // For example, "ab" and "AB" both hash as "AB".
            return getInstrument().toUpperCase().hashCode();
        }
    }

    public static class InstrumentResponseValues extends Helper.DefaultResponseValue {

    }

    /**
     * Interval codes passed as klineType to getInstrumentKline. Day, week and month sit in steps
     * of ten, and the minute intervals run consecutively from 40.
     */
    public static class KlineType {
        public static final int TYPE_DAY = 10;
        public static final int TYPE_WEEK = 20;
        public static final int TYPE_MONTH = 30;
        public static final int TYPE_MINUTE_1 = 40;
        public static final int TYPE_MINUTE_5 = 41;
        public static final int TYPE_MINUTE_15 = 42;
        public static final int TYPE_MINUTE_30 = 43;
        public static final int TYPE_MINUTE_60 = 44;
    }

    public static class KlineUseCaseHandler extends AbsUseCaseHandlerWrapper<FutureRepo,
            KlineUseCaseHandler.RequestValues, KlineUseCaseHandler.ResponseValue> {
        public KlineUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                   FutureRepo tasksRepository) {
            super(threadExecutor, postExecutionThread, tasksRepository);
        }

        @Override
        protected UseCase<RequestValues, ResponseValue> createUseCase(RequestValues requestValue, UseCaseHandlerWrapper.LoadActonMark action, Object extra) {
            return super.createUseCase(requestValue, action, extra);
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(FutureRepo tasksRepository, RequestValues
                requestValues) {
            return tasksRepository.getInstrumentKline(requestValues.getInstrument(), requestValues.getKlineType())
                    .map(new Func1<KlineModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(KlineModel klineModel) {
                            return new ResponseValue(klineModel);
                        }
                    });
        }

        public static final class RequestValues extends InstrumentRequestValues {
            private int klineType;

            public RequestValues(String instrument) {
                super(instrument);
            }

            public int getKlineType() {
                return klineType;
            }

            public void setKlineType(int klineType) {
                this.klineType = klineType;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                // The instanceof check limits matches to kline requests before the inherited
                // case-insensitive instrument comparison runs.
                if (!(o instanceof RequestValues)) return false;
                if (!super.equals(o)) return false;

                RequestValues that = (RequestValues) o;

                return getKlineType() == that.getKlineType();

            }

            @Override
            public int hashCode() {
                // Combines the upper-cased instrument hash with the interval. For instrument "ab"
                // with klineType 41, "AB".hashCode() is 65*31+66 = 2081, so the result is
                // 31*2081+41 = 64552. The same instrument at a different interval therefore gets a
                // different hash.
                int result = super.hashCode();
                result = 31 * result + getKlineType();
                return result;
            }

            @Override
            public int getHashKey() {
                // Returns the same value as hashCode, so two requests that are equal under equals
                // share a hash key.
                return hashCode();
            }
        }

        public static final class ResponseValue extends InstrumentResponseValues {
            private KlineModel data;

            public ResponseValue(KlineModel data) {
                this.data = data;
            }

            public KlineModel getData() {
                return data;
            }

            public void setData(KlineModel data) {
                this.data = data;
            }
        }
    }

    public static class RealTimeUseCaseHandler extends AbsUseCaseHandlerWrapper<FutureRepo,
            RealTimeUseCaseHandler.RequestValues, RealTimeUseCaseHandler.ResponseValue> {
        public RealTimeUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                      FutureRepo tasksRepository) {
            super(threadExecutor, postExecutionThread, tasksRepository);
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(FutureRepo tasksRepository, RequestValues requestValues) {
            return tasksRepository
                    .getInstrumentRealTime(requestValues.getInstrument())
                    .map(new Func1<RealTimeModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(RealTimeModel realTimeModel) {
                            return new ResponseValue(realTimeModel);
                        }
                    });
        }

        /**
         * Adds no fields, so equality and hash come only from the inherited case-insensitive
         * instrument comparison.
         */
        public static final class RequestValues extends InstrumentRequestValues {
            public RequestValues(String instrument) {
                super(instrument);
            }
        }

        /**
         * Holds one RealTimeModel per emission, wrapped as the model arrived.
         */
        public static final class ResponseValue extends InstrumentResponseValues {
            private RealTimeModel data;

            public ResponseValue(RealTimeModel data) {
                this.data = data;
            }

            public RealTimeModel getData() {
                return data;
            }

            public void setData(RealTimeModel data) {
                this.data = data;
            }
        }
    }
}
