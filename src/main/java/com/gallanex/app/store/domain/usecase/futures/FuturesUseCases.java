/*
 * Groups the futures use cases. Each handler takes a request object and calls one FutureRepo query
 * or mutation in executeUseCase. It then uses an RxJava map to wrap each emitted repository value
 * in its own response object. AbsUseCaseHandlerWrapper receives the executors and repo through
 * every constructor. The shared request bases carry instrument ids, an optional caller-supplied
 * instrument model or list, and an int action code. The action handlers switch on that code to
 * choose the repo call, and they copy the caller's models into an InstrumentResponseValue so the
 * subscriber gets them back with the result.
 */
package com.gallanex.app.store.domain.usecase.futures;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.futures.ExchangeStore;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.FutureOpenModel;
import com.gallanex.app.store.domain.model.futures.FutureProduct;
import com.gallanex.app.store.domain.model.futures.UserAlertInstrument;
import com.gallanex.app.store.domain.model.futures.UserInstrumentStatusModel;
import com.gallanex.app.store.domain.repo.FutureRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds only nested handler, request and response classes and has no state of its own.
 */
public class FuturesUseCases {

    /**
     * 根据交易所查询合约
     */
    public static class ExchangeProductsUseCaseHandler extends AbsUseCaseHandlerWrapper<FutureRepo, ExchangeProductsUseCaseHandler.RequestValues, ExchangeProductsUseCaseHandler.ResponseValue> {

        /**
         * Passes the executors and repository unchanged to the base wrapper, which is typed on
         * FutureRepo for this handler.
         */
        public ExchangeProductsUseCaseHandler(ThreadExecutor threadExecutor,
                                              PostExecutionThread postExecutionThread,
                                              FutureRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        /**
         * Delegates unchanged to the base implementation; the load action and extra values are not
         * inspected here.
         */
        @Override
        protected UseCase<RequestValues, ResponseValue> createUseCase(RequestValues requestValue, UseCaseHandlerWrapper.LoadActonMark action, Object extra) {
            return super.createUseCase(requestValue, action, extra);
        }

        /**
         * Queries the products of one exchange and passes the force-update flag from the default
         * request base through unchanged. Each emitted list becomes one ResponseValue, and an
         * empty list is wrapped the same way.
         */
        @Override
        protected Observable<ResponseValue> executeUseCase(FutureRepo repo, RequestValues requestValues) {
            return repo.getExchangeFuturesProducts(requestValues.getExchangeId(),
                    requestValues.isForceUpdate()
            ).map(new Func1<List<FutureProduct>, ResponseValue>() {
                @Override
                public ResponseValue call(List<FutureProduct> futureProducts) {
                    return new ResponseValue(futureProducts);
                }
            });
        }

        /**
         * Carries only the exchange id, which is set in the constructor; there is no setter.
         */
        public static final class RequestValues extends Helper.DefaultRequestValues {
            String exchangeId;

            public String getExchangeId() {
                return exchangeId;
            }

            public RequestValues(String exchangeId) {
                this.exchangeId = exchangeId;
            }
        }

        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private List<FutureProduct> products;

            /**
             * Keeps the list reference exactly as the repo emitted it.
             */
            public ResponseValue(List<FutureProduct> products) {
                this.products = products;
            }

            public List<FutureProduct> getProducts() {
                return products;
            }
        }
    }

    /**
     * Returns the exact list passed to its constructor, which may be null.
     */
    public static class DefaultInstrumentListResponseValue implements InstrumentListResponseValue {
        private List<FutureInstrument> instruments;

        public DefaultInstrumentListResponseValue(List<FutureInstrument> instruments) {
            this.instruments = instruments;
        }

        @Override
        public List<FutureInstrument> extractInstruments() {
            return instruments;
        }
    }

    //region start 合约开闭市时间
    public static class InstrumentOpenModelUseCaseHandler extends AbsUseCaseHandlerWrapper<FutureRepo, InstrumentOpenModelUseCaseHandler.RequestValues, InstrumentOpenModelUseCaseHandler.ResponseValue>{

        public InstrumentOpenModelUseCaseHandler(ThreadExecutor threadExecutor,
                                                 PostExecutionThread postExecutionThread,
                                                 FutureRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        /**
         * Keeps the base use case in a local and returns it unchanged.
         */
        @Override
        protected UseCase<RequestValues, ResponseValue> createUseCase(RequestValues requestValue, UseCaseHandlerWrapper.LoadActonMark action, Object extra) {
            UseCase<RequestValues, ResponseValue> useCase = super.createUseCase(requestValue, action, extra);

            return useCase;
        }

        /**
         * Sends only getInstrument() to the repo, which is the single id given to RequestValues.
         * Each emitted open/close model is wrapped in a ResponseValue.
         */
        @Override
        protected Observable<ResponseValue> executeUseCase(FutureRepo repo, RequestValues requestValues) {
            return repo.getInstrumentOpenModel(requestValues.getInstrument()).map(new Func1<FutureOpenModel, ResponseValue>() {
                @Override
                public ResponseValue call(FutureOpenModel userInstrumentStatusModel) {
                    return new ResponseValue(userInstrumentStatusModel);
                }
            });
        }

        /**
         * The String constructor ends up as a one-element id list in InstrumentRequestValues.
         */
        public static final class RequestValues extends InstrumentRequestValues {
            public RequestValues(String instrument) {
                super(instrument);
            }
        }

        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private FutureOpenModel data;

            public ResponseValue(FutureOpenModel data) {
                this.data = data;
            }

            public FutureOpenModel getData() {
                return data;
            }
        }
    }
    //endregion end 合约开闭市时间

    //region start 用户合约状态
    public static class UserInstrumentStatusUseCaseHandler extends AbsUseCaseHandlerWrapper<FutureRepo, UserInstrumentStatusUseCaseHandler.RequestValues, UserInstrumentStatusUseCaseHandler.ResponseValue>{

        public UserInstrumentStatusUseCaseHandler(ThreadExecutor threadExecutor,
                                                  PostExecutionThread postExecutionThread,
                                                  FutureRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        /**
         * Same pass-through as the other handlers: the base use case is returned as built.
         */
        @Override
        protected UseCase<RequestValues, ResponseValue> createUseCase(RequestValues requestValue, UseCaseHandlerWrapper.LoadActonMark action, Object extra) {
            UseCase<RequestValues, ResponseValue> useCase = super.createUseCase(requestValue, action, extra);

            return useCase;
        }

        /**
         * Looks up the user's status for the one instrument id in the request and wraps each
         * emitted model.
         */
        @Override
        protected Observable<ResponseValue> executeUseCase(FutureRepo repo, RequestValues requestValues) {
            return repo.getUserInstrumentStatus(requestValues.getInstrument()).map(new Func1<UserInstrumentStatusModel, ResponseValue>() {
                @Override
                public ResponseValue call(UserInstrumentStatusModel userInstrumentStatusModel) {
                    return new ResponseValue(userInstrumentStatusModel);
                }
            });
        }

        public static final class RequestValues extends InstrumentRequestValues {
            public RequestValues(String instrument) {
                super(instrument);
            }
        }

        public static final class ResponseValue extends Helper.DefaultResponseValue {
            private UserInstrumentStatusModel data;

            public ResponseValue(UserInstrumentStatusModel data) {
                this.data = data;
            }

            public UserInstrumentStatusModel getData() {
                return data;
            }
        }
    }
    //endregion end 用户合约状态

    //region start 用户收藏合约

    /**
     * 查询收藏合约
     */
    public static class UserFavInstrumentUseCaseHandler extends AbsUseCaseHandlerWrapper<FutureRepo, UserFavInstrumentUseCaseHandler.RequestValues, UserFavInstrumentUseCaseHandler.ResponseValue> {

        public UserFavInstrumentUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, FutureRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        /**
         * Delegates unchanged to the base implementation.
         */
        @Override
        protected UseCase<RequestValues, ResponseValue> createUseCase(RequestValues requestValue, UseCaseHandlerWrapper.LoadActonMark action, Object extra) {
            return super.createUseCase(requestValue, action, extra);
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(FutureRepo repo, RequestValues requestValues) {
            // Only the force-update flag is sent. The favourites query takes no instrument ids, so
            // the request class adds no fields.
            return repo.getUserFavInstruments(requestValues.isForceUpdate()).map(new Func1<List<FutureInstrument>, ResponseValue>() {
                @Override
                public ResponseValue call(List<FutureInstrument> instruments) {
                    return new ResponseValue(instruments);
                }
            });
        }

        /**
         * Needs nothing beyond the default request base, which supplies isForceUpdate.
         */
        public static final class RequestValues extends Helper.DefaultRequestValues {
        }

        /**
         * Implements InstrumentListResponseValue directly instead of extending
         * DefaultResponseValue, so getInstruments and extractInstruments return the same list.
         */
        public static final class ResponseValue implements InstrumentListResponseValue {
            private List<FutureInstrument> instruments;

            public ResponseValue(List<FutureInstrument> instruments) {
                this.instruments = instruments;
            }

            public List<FutureInstrument> getInstruments() {
                return instruments;
            }

            @Override
            public List<FutureInstrument> extractInstruments() {
                return instruments;
            }
        }
    }

    /**
     * 收藏、取消收藏合约
     */
    public static class UserFavInstrumentActionUseCaseHandler extends AbsUseCaseHandlerWrapper<FutureRepo, UserFavInstrumentActionUseCaseHandler.RequestValues, UserFavInstrumentActionUseCaseHandler.ResponseValue> {

        public UserFavInstrumentActionUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, FutureRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        @Override
        protected UseCase<RequestValues, ResponseValue> createUseCase(RequestValues requestValue, UseCaseHandlerWrapper.LoadActonMark action, Object extra) {
            return super.createUseCase(requestValue, action, extra);
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(FutureRepo repo, RequestValues requestValues) {
            // Stays null unless one of the three action codes matches below.
            Observable<List<FutureInstrument>> resultObservable = null;
            // ADD and REMOVE both use starOrUnstarInstrument, differing only in the boolean, and
            // pass the ids as an array. SORT passes the id list itself.
            switch (requestValues.getAction()) {
                case RequestValues.INSTRUMENT_ACTION_ADD:
                    resultObservable = repo.starOrUnstarInstrument(true, requestValues.getInstrumentsAsArray());
                    break;
                case RequestValues.INSTRUMENT_ACTION_REMOVE:
                    resultObservable = repo.starOrUnstarInstrument(false, requestValues.getInstrumentsAsArray());
                    break;
                case RequestValues.INSTRUMENT_ACTION_SORT:
                    resultObservable = repo.sortUserInstruments(requestValues.getInstruments());
                    break;
            }
            // Any other code fails here synchronously, before anything is subscribed. For example,
            // a request whose setAction was never called keeps the int default 0, matches no case,
            // and throws.
            if(resultObservable == null) {
                throw new RuntimeException("Unsupported action: " + requestValues.getAction());
            }
            // The mapper reads requestValues from the enclosing method, so that parameter must not
            // be reassigned. The caller's extra model and model list are echoed back next to the
            // list the repo emitted.
            return resultObservable.map(new Func1<List<FutureInstrument>, ResponseValue>() {
                @Override
                public ResponseValue call(List<FutureInstrument> value) {
                    ResponseValue responseValue = new ResponseValue();
                    responseValue.setTargetOrNewFutureInstrumentModel(requestValues.getExtraInstrumentModel());
                    responseValue.setTargetOrNewFutureInstrumentModels(requestValues.getExtraInstrumentModels());
                    responseValue.setUpdatedFutureInstruments(value);
                    return responseValue;
                }
            });
        }

        /**
         * Takes a single id or a list; the action code must be set separately with setAction
         * before execution.
         */
        public static final class RequestValues extends InstrumentActionRequestValues {
            public RequestValues(String instrument) {
                super(instrument);
            }

            public RequestValues(List<String> instruments) {
                super(instruments);
            }
        }

        /**
         * Adds nothing to InstrumentResponseValue; all three fields are filled by the mapper in
         * executeUseCase.
         */
        public static final class ResponseValue extends InstrumentResponseValue {
        }
    }
    //endregion end 用户收藏合约

    //region start 用户预警合约
    /**
     * 查询目前预警合约或历史预警合约
     */
    public static class UserAlertInstrumentUseCaseHandler extends AbsUseCaseHandlerWrapper<FutureRepo, UserAlertInstrumentUseCaseHandler.RequestValues, UserAlertInstrumentUseCaseHandler.ResponseValue> {

        public UserAlertInstrumentUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, FutureRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        @Override
        protected UseCase<RequestValues, ResponseValue> createUseCase(RequestValues requestValue, UseCaseHandlerWrapper.LoadActonMark action, Object extra) {
            return super.createUseCase(requestValue, action, extra);
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(FutureRepo repo, RequestValues requestValues) {
            // Reads the isHistorical field directly, which holds the same value as isHistorical().
            // That value decides whether current or historical alerts are requested.
            return repo.getUserAlertInstruments(requestValues.isForceUpdate(), requestValues.isHistorical).map(new Func1<List<UserAlertInstrument>, ResponseValue>() {
                @Override
                public ResponseValue call(List<UserAlertInstrument> instruments) {
                    return new ResponseValue(instruments);
                }
            });
        }

        /**
         * isHistorical defaults to false, so a request that never calls setHistorical asks for
         * current alerts.
         */
        public static final class RequestValues extends Helper.DefaultRequestValues {
            // 是否查询历史预警
            public boolean isHistorical;

            public boolean isHistorical() {
                return isHistorical;
            }

            public void setHistorical(boolean historical) {
                isHistorical = historical;
            }
        }

        /**
         * Also implements InstrumentListResponseValue, so alert lists can be read through the same
         * extractInstruments view as favourite lists.
         */
        public static final class ResponseValue implements InstrumentListResponseValue {
            private List<UserAlertInstrument> instruments;

            public ResponseValue(List<UserAlertInstrument> instruments) {
                this.instruments = instruments;
            }

            public List<UserAlertInstrument> getInstruments() {
                return instruments;
            }

            @Override
            public List<FutureInstrument> extractInstruments() {
                // A raw cast that returns the same list object with no copy or per-element
                // conversion.
                return (List)instruments;
            }
        }
    }

    /**
     * 预警、取消预警合约
     */
    public static class UserAlertInstrumentActionUseCaseHandler extends AbsUseCaseHandlerWrapper<FutureRepo, UserAlertInstrumentActionUseCaseHandler.RequestValues, UserAlertInstrumentActionUseCaseHandler.ResponseValue> {

        public UserAlertInstrumentActionUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, FutureRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        @Override
        protected UseCase<RequestValues, ResponseValue> createUseCase(RequestValues requestValue, UseCaseHandlerWrapper.LoadActonMark action, Object extra) {
            return super.createUseCase(requestValue, action, extra);
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(FutureRepo repo, RequestValues requestValues) {
            // Declared raw, so whatever the two repo calls emit is mapped below as Object.
            Observable resultObservable = null;

            // ADD reads only alertArgument and REMOVE reads only alertId; the instrument ids held
            // by the base are not sent. SORT (3) has no case here, so it falls through to the
            // exception below, like 0.
            switch (requestValues.getAction()) {

                case RequestValues.INSTRUMENT_ACTION_ADD:
                    resultObservable = repo.createAlertInstrument(requestValues.getAlertArgument());
                    break;
                case RequestValues.INSTRUMENT_ACTION_REMOVE:
                    resultObservable = repo.removeAlertInstrument(requestValues.getAlertId());
                    break;
            }
            if(resultObservable == null) {
                throw new RuntimeException("Unsupported action: " + requestValues.getAction());
            }
            // The caller's single model and model list are copied first. updatedFutureInstruments
            // is never set by this handler and stays null.
            return resultObservable.map(new Func1<Object, ResponseValue>() {
                @Override
                public ResponseValue call(Object value) {
                    ResponseValue responseValue = new ResponseValue();
                    responseValue.setTargetOrNewFutureInstrumentModel(requestValues.getExtraInstrumentModel());
                    responseValue.setTargetOrNewFutureInstrumentModels(requestValues.getExtraInstrumentModels());
                    // When the emitted value is a UserAlertInstrument, it replaces the
                    // caller-supplied single model set just before; any other emitted value leaves
                    // the caller's model in place.
                    if(value instanceof UserAlertInstrument) {
                        responseValue.setTargetOrNewFutureInstrumentModel((FutureInstrument) value);
                    }
                    return responseValue;
                }
            });
        }

        /**
         * Which of the two alert fields matters depends on the action code: alertArgument for ADD,
         * alertId for REMOVE.
         */
        public static final class RequestValues extends InstrumentActionRequestValues {

            private AlertInstrumentActionArgument alertArgument;
            private String alertId;

            public RequestValues(String instrument) {
                super(instrument);
            }

            public RequestValues(List<String> instruments) {
                super(instruments);
            }

            public AlertInstrumentActionArgument getAlertArgument() {
                return alertArgument;
            }

            public void setAlertArgument(AlertInstrumentActionArgument alertArgument) {
                this.alertArgument = alertArgument;
            }

            public String getAlertId() {
                return alertId;
            }

            public void setAlertId(String alertId) {
                this.alertId = alertId;
            }

            /**
             * Plain public-field carrier for creating an alert. The prices stay strings and reach
             * the repo as given.
             */
            public static class AlertInstrumentActionArgument {
                public String instrument;
                public String userId;
                public String upperPrice;
                public String lowerPrice;

                public AlertInstrumentActionArgument(String instrument, String userId, String upperPrice, String lowerPrice) {
                    this.instrument = instrument;
                    this.userId = userId;
                    this.upperPrice = upperPrice;
                    this.lowerPrice = lowerPrice;
                }
            }
        }

        public static final class ResponseValue extends InstrumentResponseValue {
        }
    }
    //endregion end 用户预警合约

    //region start 包含默认合约的所有品种
    public static class AllExchangesWithDefaultFutureCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<FutureRepo, AllExchangesWithDefaultFutureCaseHandlerWrapper.RequestValues, AllExchangesWithDefaultFutureCaseHandlerWrapper.ResponseValue> {
        public AllExchangesWithDefaultFutureCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                               PostExecutionThread postExecutionThread,
                                                               FutureRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(FutureRepo repo, RequestValues requestValues) {
            // The source's type code selects one of two aggregated repo queries.
            FuturesValuesHolder.FuturesSource prefSource = requestValues.getSource();
            // Declared raw so that either mapped branch can be assigned to it.
            Observable observable = null;
            // The alert and favourite types ask for exchanges plus default instruments and pass
            // the whole source to the repo.
            if (prefSource != null && (prefSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT // 用户预警合约
                    || prefSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_FAV) // 用户收藏合约
                    ) {
                observable = repo.getAllExchangesAndDefaultInstruments(prefSource)
                        .map(new Func1<Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>>, ResponseValue>() {
                            @Override
                            public ResponseValue call(Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>> data) {
                                // The raw Tuple3 cast lets this branch build the same
                                // ResponseValue as the product branch, even though its third
                                // element holds FutureInstrument items.
                                return new ResponseValue((Tuple3)data);
                            }
                        })
                ;
            } else {
                Observable<Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureProduct>>> observable1 = null;
                // A null source sends a null exchange id. Inner and outer exchange types send the
                // source's raw id instead.
                if (prefSource == null) {
                    observable1 = repo.getAllExchangesAndDefaultExchangeProducts(null);
                } else if (prefSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_INNER ||
                        prefSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_OUTER) {
                    observable1 = repo.getAllExchangesAndDefaultExchangeProducts(prefSource.getRawId());
                }
                observable = observable1.map(new Func1<Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureProduct>>, ResponseValue>() {
                    @Override
                    public ResponseValue call(Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureProduct>> data) {
                        // Here the third tuple element holds FutureProduct items.
                        return new ResponseValue((Tuple3)data);
                    }
                });
            }
            return observable;
        }

        /**
         * The source may be null; executeUseCase treats null as its own case.
         */
        public static final class RequestValues extends Helper.DefaultRequestValues {

            private FuturesValuesHolder.FuturesSource source;

            public RequestValues(FuturesValuesHolder.FuturesSource source) {
                this.source = source;
            }

            public FuturesValuesHolder.FuturesSource getSource() {
                return source;
            }

            public void setSource(FuturesValuesHolder.FuturesSource source) {
                this.source = source;
            }
        }

        /**
         * The third tuple element is a raw List whose item type depends on the branch that ran:
         * instruments for alert or favourite sources, products otherwise. Readers must know that
         * branch to cast it.
         */
        public static final class ResponseValue extends Helper.DefaultResponseValue {

            private Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List> data;

            public ResponseValue(Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List> data) {
                this.data = data;
            }

            public Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List> getData() {
                return data;
            }
        }
    }
    //endregion end 包含默认合约的所有品种

    public static class InstrumentRequestValues extends Helper.DefaultRequestValues {
        /**
         * The String constructor builds this with Arrays.asList, which gives a fixed-size
         * one-element list, so adding or removing on it throws.
         */
        private List<String> instruments;

        /**
         * Optional models supplied by the caller. They are never sent to the repo; the action
         * handlers copy them into their response.
         */
        private FutureInstrument instrumentModel;
        private List<FutureInstrument> instrumentModels;

        public InstrumentRequestValues(String instrument) {
            this.instruments = Arrays.asList(instrument);
        }

        public InstrumentRequestValues(List<String> instruments) {
            this.instruments = instruments;
        }

        public String getInstrument() {
            // Returns null for a null or empty list, otherwise the first id; for example ["a","b"]
            // gives "a".
            return (instruments == null || instruments.size() <= 0) ? null : instruments.get(0);
        }

        /**
         * Returns null when the list is null. Otherwise it returns a new array of matching size
         * filled by toArray, so an empty list gives a zero-length array.
         */
        public String[] getInstrumentsAsArray() {
            String[] items = null;
            if(instruments != null){
                items = new String[instruments.size()];
                items = instruments.toArray(items);
            }
            return items;
        }

        public List<String> getInstruments() {
            return instruments;
        }


        public FutureInstrument getExtraInstrumentModel() {
            return instrumentModel;
        }

        public void setExtraInstrumentModel(FutureInstrument instrumentModel) {
            this.instrumentModel = instrumentModel;
        }

        public List<FutureInstrument> getExtraInstrumentModels() {
            return instrumentModels;
        }

        public void setExtraInstrumentModels(List<FutureInstrument> instrumentModels) {
            this.instrumentModels = instrumentModels;
        }
    }
    /**
     * Adds an int action code meant to be one of the three constants below. It starts at 0, which
     * matches none of them.
     */
    public static class InstrumentActionRequestValues extends InstrumentRequestValues{
        public static final int INSTRUMENT_ACTION_ADD = 0x01;
        public static final int INSTRUMENT_ACTION_REMOVE = 0x02;
        public static final int INSTRUMENT_ACTION_SORT = 0x03;

        private int action;

        public InstrumentActionRequestValues(String instrument) {
            super(instrument);
        }

        public InstrumentActionRequestValues(List<String> instruments) {
            super(instruments);
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }
    }

    /**
     * A common view so that list responses with different element types can all be read as
     * FutureInstrument lists.
     */
    public interface InstrumentListResponseValue extends UseCase.ResponseValue{
        List<FutureInstrument> extractInstruments();
    }

    /**
     * Result of a favourite or alert action. The single model and the model list echo the request,
     * and alert creation may replace the single one. updatedFutureInstruments is set only by the
     * favourite action, to the list the repo emitted.
     */
    public static class InstrumentResponseValue extends Helper.DefaultResponseValue {
        private FutureInstrument targetOrNewFutureInstrumentModel;
        private List<FutureInstrument> targetOrNewFutureInstrumentModels;
        private List<FutureInstrument> updatedFutureInstruments;

        public FutureInstrument getTargetOrNewFutureInstrumentModel() {
            return targetOrNewFutureInstrumentModel;
        }

        public List<FutureInstrument> getTargetOrNewFutureInstrumentModels() {
            return targetOrNewFutureInstrumentModels;
        }

        public void setTargetOrNewFutureInstrumentModels(List<FutureInstrument> targetOrNewFutureInstrumentModels) {
            this.targetOrNewFutureInstrumentModels = targetOrNewFutureInstrumentModels;
        }

        public void setTargetOrNewFutureInstrumentModel(FutureInstrument targetOrNewFutureInstrumentModel) {
            this.targetOrNewFutureInstrumentModel = targetOrNewFutureInstrumentModel;
        }

        public List<FutureInstrument> getUpdatedFutureInstruments() {
            return updatedFutureInstruments;
        }

        public void setUpdatedFutureInstruments(List<FutureInstrument> updatedFutureInstruments) {
            this.updatedFutureInstruments = updatedFutureInstruments;
        }
    }
}
