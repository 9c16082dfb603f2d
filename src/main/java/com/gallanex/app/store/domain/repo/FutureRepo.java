/*
 * Declares the futures data operations, each returning an RxJava 1 Observable. They cover
 * exchanges, their products and instruments, a user's favourite and alert instruments, and
 * per-instrument config, open data, K-line data, real-time data and user status. Two product and
 * favourite reads take a reloadFromNetWork flag that is passed through to the implementation. As a
 * Repo, an implementation has a close() method for releasing what it holds.
 */
package com.gallanex.app.store.domain.repo;

import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.futures.ExchangeStore;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.FutureOpenModel;
import com.gallanex.app.store.domain.model.futures.FutureProduct;
import com.gallanex.app.store.domain.model.futures.KlineModel;
import com.gallanex.app.store.domain.model.futures.RealTimeModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.futures.UserAlertInstrument;
import com.gallanex.app.store.domain.model.futures.UserInstrumentStatusModel;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases;
import com.gallanex.app.store.domain.usecase.futures.FuturesValuesHolder;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface FutureRepo extends Repo{
    Observable<List<ExchangeStore>> getAllExchanges();

    Observable<Map<ExchangeStore, List<FutureProduct>>> getAllExchangesProducts();
    /**
     * Emits one Tuple3 holding the exchange list, a FuturesSource and a product list, so callers
     * get all three from a single emission; the sort string is passed through to the
     * implementation.
     */
    Observable<Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureProduct>>> getAllExchangesAndDefaultExchangeProducts(String sort);

    /**
     * preSource is a FuturesSource handed in by the caller, and the result groups exchanges, a
     * source and an instrument list in one Tuple3.
     */
    Observable<Tuple3<List<ExchangeStore>,FuturesValuesHolder.FuturesSource,List<FutureInstrument>>> getAllExchangesAndDefaultInstruments(FuturesValuesHolder.FuturesSource preSource);

    Observable<List<FutureProduct>> getExchangeFuturesProducts(String storeCode);
    Observable<List<FutureProduct>> getExchangeFuturesProducts(String storeCode, boolean reloadFromNetWork);
    Observable<List<FutureInstrument>> getExchangeFuturesInstruments(String productKey);

    Observable<List<FutureInstrument>> getUserFavInstruments(boolean reloadFromNetWork);
    Observable<List<FutureInstrument>> sortUserInstruments(List<String> ids);
    /**
     * The varargs parameter lets one call star or unstar several instrument ids, with the one star
     * flag applying to every id passed.
     */
    Observable<List<FutureInstrument>> starOrUnstarInstrument(boolean star, String... instrumentIds);


    Observable<UserAlertInstrument> createAlertInstrument(FuturesUseCases.UserAlertInstrumentActionUseCaseHandler.RequestValues.AlertInstrumentActionArgument request);
    /**
     * Takes the ids as one String rather than a list or varargs, unlike starOrUnstarInstrument.
     */
    Observable<Boolean> removeAlertInstrument(String ids);
    Observable<List<UserAlertInstrument>> getUserAlertInstruments(boolean historyRequired, boolean isRemindOnly);

    Observable<SimpleInstrumentConfig> getInstrumentConfig(String instrumentCodeKey);

    Observable<FutureOpenModel> getInstrumentOpenModel(String instrumentCodeKey);

    Observable<KlineModel> getInstrumentKline(String instrumentCodeKey, int delaySeconds);

    Observable<RealTimeModel> getInstrumentRealTime(String instrumentCodeKey);

    Observable<UserInstrumentStatusModel> getUserInstrumentStatus(String instrumentKey);

}
