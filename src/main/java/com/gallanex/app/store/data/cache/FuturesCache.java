/*
 * Declares the futures data cache, covering instrument configs, exchanges with their products and
 * instruments, and each user's favourite and alert instruments. Reads return RxJava Observables,
 * and reads of whole collections wrap the data in ModelWithMetadata, the shape that
 * CacheHelper.checkCacheIsNullOrDirty consumes to turn stale or absent data into null. Writes are
 * plain calls keyed by exchange code or user id that return nothing or a boolean.
 */
package com.gallanex.app.store.data.cache;

import com.gallanex.app.store.data.db.model.ModelWithMetadata;
import com.gallanex.app.store.data.entity.futures.AutoInstrumentConfig;
import com.gallanex.app.store.data.entity.futures.AutoValueExchangeStore;
import com.gallanex.app.store.data.entity.futures.AutoValueFutureInstrument;
import com.gallanex.app.store.data.entity.futures.AutoValueFutureProduct;
import com.gallanex.app.store.data.entity.futures.AutoValueUserAlertInstrument;
import com.gallanex.app.store.data.entity.futures.AutoValueUserInstrument;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface FuturesCache {

    /**
     * Single-item reads come back without metadata, so their type does not fit the dirty check in
     * CacheHelper.
     */
    Observable<AutoInstrumentConfig> getInstrumentConfig(String instrumentId);

    Observable<AutoValueFutureInstrument> queryInstrument(String instrumentCode);

    void saveInstrumentConfig(AutoInstrumentConfig config);


    /**
     * ****************************************************
     * exchange relative...
     * ****************************************************
     */
    Observable<ModelWithMetadata<List<AutoValueExchangeStore>>> getAllExchanges();

    void saveAllExchanges(List<AutoValueExchangeStore> autoValueExchangeStores);

    Observable<ModelWithMetadata<List<AutoValueFutureInstrument>>> getExchangeInstruments(String exchangeCode);

    /**
     * The map is keyed by product, and each key maps to that product's instruments on the
     * exchange.
     */
    Observable<ModelWithMetadata<Map<AutoValueFutureProduct, List<AutoValueFutureInstrument>>>> getExchangeProducts(String exchangeCode);

    void saveExchangeProducts(String exchangeCode, List<AutoValueFutureProduct> products);

    /**
     * ****************************************************
     * Favorite instrument relative...
     * ****************************************************
     */

    Observable<ModelWithMetadata<List<AutoValueUserInstrument>>> getUserAllFavInstruments(String userId);

    void saveUserAllFavInstruments(String userId, List<AutoValueUserInstrument> products,boolean cleanUserBefore);

    boolean addUserFavInstrument(String userId, String instrumentCode);
    /**
     * The varargs form takes any number of codes for one user, including none.
     */
    boolean addUserFavInstruments(String userId, String... instrumentCode);
    void addUserFavInstrument(String userId, AutoValueUserInstrument instrument);

    /**
     * A call with exactly one code resolves to this single-code overload, because Java prefers a
     * fixed-arity method over the varargs one below.
     */
    void removeUserFavInstruments(String userId, String instrumentCode);
    void removeUserFavInstruments(String userId, String... instrumentCode);

    /**
     * ****************************************************
     * Alert instrument relative...
     * ****************************************************
     */

    Observable<ModelWithMetadata<List<AutoValueUserAlertInstrument>>> getUserAllAlertInstruments(String userId);

    void saveUserAllAlertInstruments(String userId, List<AutoValueUserAlertInstrument> products);

    void addUserAlertInstrument(String userId, AutoValueUserAlertInstrument product);

    boolean removeUserAlertInstrument(String userId, String instrumentCode);

    void removeUserAlertInstruments(String userId, String instrumentCodeRelated);
}
