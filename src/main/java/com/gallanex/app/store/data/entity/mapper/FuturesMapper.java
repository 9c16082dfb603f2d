/*
 * Turns futures database entities into domain models: exchanges, products with their instruments,
 * plain instruments, user favorites and price alerts. Products arrive either as a map from product
 * to instrument list or as products that carry their own instruments, and each form has its own
 * method. Every method reads its input without a null check, so a null list throws.
 */
package com.gallanex.app.store.data.entity.mapper;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.entity.enums.FutureEnums;
import com.gallanex.app.store.data.entity.futures.AutoValueExchangeStore;
import com.gallanex.app.store.data.entity.futures.AutoValueFutureInstrument;
import com.gallanex.app.store.data.entity.futures.AutoValueFutureProduct;
import com.gallanex.app.store.data.entity.futures.AutoValueUserAlertInstrument;
import com.gallanex.app.store.data.entity.futures.AutoValueUserInstrument;
import com.gallanex.app.store.data.entity.futures.InstrumentInterface;
import com.gallanex.app.store.data.utils.FuturesUtils;
import com.gallanex.app.store.domain.model.futures.ExchangeStore;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.FutureProduct;
import com.gallanex.app.store.domain.model.futures.UserAlertInstrument;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FuturesMapper {

    /**
     * An exchange is marked international only when its type is EXTRO, and every other type gives
     * false.
     */
    public static List<ExchangeStore> mapExchangeStore(List<AutoValueExchangeStore> entities) {
        List<ExchangeStore> exchangeList = new ArrayList<>(entities.size());
        for (AutoValueExchangeStore e : entities) {
            ExchangeStore store = new ExchangeStore(e.exchange_id(), e.exchange_no(), e.name());
            store.setInternational(e.type() == FutureEnums.FutureExchangeType.EXTRO);
            exchangeList.add(store);
        }
        return exchangeList;
    }

    /**
     * The product order follows the map's key iteration order. A product mapped to a null
     * instrument list throws at dbInstruments.size().
     */
    public static List<FutureProduct> mapMapProducts(Map<AutoValueFutureProduct,
            List<AutoValueFutureInstrument>> data) {
        List<FutureProduct> productList = new ArrayList<>(data.size());
        Set<AutoValueFutureProduct> productModelSet = data.keySet();
        for (AutoValueFutureProduct dbProd : productModelSet) {
            List<AutoValueFutureInstrument> dbInstruments = data.get(dbProd);
            List<FutureInstrument> instruments = new ArrayList<>(dbInstruments.size());
            for (AutoValueFutureInstrument e : dbInstruments) {
                // The FutureInstrument argument order (id, symbol, product symbol, product id,
                // name) is repeated here and in three other places, so all of them must change
                // together.
                FutureInstrument in = new FutureInstrument(e.instrument_id(),
                        e.symbol(), e.product_symbol(), e.product_id(), e.name());
                instruments.add(in);
            }
            FutureProduct prod = new FutureProduct(dbProd.exchange_id(), dbProd.product_id(),
                    dbProd.name(), dbProd.symbol(), dbProd.open_time_span(),instruments);
            productList.add(prod);
        }
        return productList;
    }

    /**
     * Same result as mapMapProducts, but each product's instruments come from the product itself,
     * and the input order is kept.
     */
    public static List<FutureProduct> mapListProducts(List<AutoValueFutureProduct> data) {
        List<FutureProduct> productList = new ArrayList<>();
        for (AutoValueFutureProduct dbProd : data) {
            List<AutoValueFutureInstrument> dbInstruments = dbProd.instruments();
            List<FutureInstrument> instruments = new ArrayList<>();
            for (AutoValueFutureInstrument e : dbInstruments) {
                FutureInstrument in = new FutureInstrument(e.instrument_id(),
                        e.symbol(), e.product_symbol(), e.product_id(), e.name());
                instruments.add(in);
            }
            FutureProduct prod = new FutureProduct(dbProd.exchange_id(), dbProd.product_id(),
                                    dbProd.name(), dbProd.symbol(), dbProd.open_time_span(),instruments);
            productList.add(prod);
        }
        return productList;
    }

    /**
     * Flattens every product's instruments into one list, in product order and then instrument
     * order. The capacity is based on the product count only, so the list grows as needed.
     */
    public static List<FutureInstrument> mapProductInstruments(List<AutoValueFutureProduct> entities) {
        int size = entities.size();
        List<FutureInstrument> r = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            AutoValueFutureProduct product = entities.get(i);
            List<AutoValueFutureInstrument> instruments = product.instruments();
            for (AutoValueFutureInstrument e : instruments) {
                FutureInstrument in = new FutureInstrument(e.instrument_id(),
                        e.symbol(), e.product_symbol(), e.product_id(), e.name());
                r.add(in);
            }
        }
        return r;
    }

    /**
     * mapInstruments and mapUserFavInstruments both pass their entities here, which relies on both
     * entity types implementing InstrumentInterface.
     */
    public static FutureInstrument mapInstrument(InstrumentInterface e) {
        return new FutureInstrument(e.instrument_id(), e.symbol(),e.product_symbol(),
                e.product_id(), e.name());
    }

    public static List<FutureInstrument> mapInstruments(List<AutoValueFutureInstrument> entities) {
        int size = entities.size();
        List<FutureInstrument> r = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
           AutoValueFutureInstrument e = entities.get(i);
           r.add(mapInstrument(e));
        }
        return r;
    }

    /**
     * Keeps the order of the favorites list and copies only the basic instrument fields.
     */
    public static List<FutureInstrument> mapUserFavInstruments(List<AutoValueUserInstrument> entities) {
        int size = entities.size();
        List<FutureInstrument> r = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            AutoValueUserInstrument e = entities.get(i);
            r.add(mapInstrument(e));
        }
        return r;
    }

    /**
     * Maps each alert in order, one entry out for each entry in.
     */
    public static List<UserAlertInstrument> mapUserAlertInstruments(List<AutoValueUserAlertInstrument> entities) {
        int size = entities.size();
        List<UserAlertInstrument> r = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            AutoValueUserAlertInstrument e = entities.get(i);
            UserAlertInstrument in = mapUserAlertInstrument(e);
            r.add(in);
        }
        return r;
    }

    /**
     * Copies the alert fields onto a new instrument model, then replaces its product symbol with
     * one derived from the full symbol.
     */
    @NonNull
    public static UserAlertInstrument mapUserAlertInstrument(AutoValueUserAlertInstrument e) {
        UserAlertInstrument in = new UserAlertInstrument(e.instrument_id(), e.symbol(), e.product_symbol(),
                e.product_id(), e.name());
        in.setAlertId(e.alert_id());
        in.setCreateAt(e.created_at());
        in.setUpdateAt(e.updated_at());
        in.setUpPrice(e.up_price());
        in.setDownPrice(e.down_price());
        in.setNote(e.note());
        in.setAlertAt(e.alerted_at());
        // This overwrites the product_symbol passed to the constructor. It must run after
        // construction, or the stored value would win.
        String productSymbol = FuturesUtils.parseProductSymbol(e.symbol());
        in.setProductSymbol(productSymbol);
        return in;
    }
}
