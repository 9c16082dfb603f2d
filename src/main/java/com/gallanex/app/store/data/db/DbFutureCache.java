/*
 * Caches futures data in a SQLite database through one SqlBrite BriteDatabase: exchanges, products
 * with their instruments, per-symbol instrument configs, and each user's favourite and alert
 * instruments. Every list save runs in one transaction that clears the old rows, writes a
 * dbMetadata row keyed by cache type (and user, where there is one) with the current time, then
 * inserts the new rows. Most reads zip a take(1) data query with a take(1) metadata query into a
 * ModelWithMetadata, so a caller gets one snapshot plus its save time, then completion. Adding
 * favourites by symbol first resolves the instrument through private synchronous cursor lookups.
 */
package com.gallanex.app.store.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqldelight.SqlDelightStatement;
import com.gallanex.app.store.data.cache.FuturesCache;
import com.gallanex.app.store.data.config.DbModule;
import com.gallanex.app.store.data.db.model.AutoValueDbMetaData;
import com.gallanex.app.store.data.db.model.DbCacheType;
import com.gallanex.app.store.data.db.model.MetadataId;
import com.gallanex.app.store.data.db.model.ModelWithMetadata;
import com.gallanex.app.store.data.entity.futures.AutoInstrumentConfig;
import com.gallanex.app.store.data.entity.futures.AutoValueExchangeStore;
import com.gallanex.app.store.data.entity.futures.AutoValueFutureInstrument;
import com.gallanex.app.store.data.entity.futures.AutoValueFutureProduct;
import com.gallanex.app.store.data.entity.futures.AutoValueUserAlertInstrument;
import com.gallanex.app.store.data.entity.futures.AutoValueUserInstrument;
import com.gallanex.data.entity.generated.DbExchangeStoreModel;
import com.gallanex.data.entity.generated.DbFutureInstrumentModel;
import com.gallanex.data.entity.generated.DbFutureProductModel;
import com.gallanex.data.entity.generated.DbUserAlertInstrumentModel;
import com.gallanex.data.entity.generated.DbUserInstrumentModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class DbFutureCache implements FuturesCache {
    private static final String TAG = "DbFuturesCache";

    /**
     * The only database handle; every read and write goes through it. It is set once in the
     * constructor and never reassigned.
     */
    private BriteDatabase mBriteDatabase;

    /**
     * Opens the futures database through DbModule and wraps it for reactive queries. Every other
     * method dereferences mBriteDatabase, so construction must finish before any call.
     */
    public DbFutureCache(Context context) {
        final SQLiteOpenHelper openHelper = DbModule.provideFuturesOpenHelper(context);
        mBriteDatabase = DbModule.getWrapperDatabase(openHelper);
    }

    /**
     * Deletes one alert row for the user through a generated statement. Arguments go in as (id,
     * user), the order delete_entry_for_user takes them. executeAndTrigger then notifies open
     * queries on the table, so live observers of user_alert_instrument re-run.
     */
    @Override
    public void removeUserAlertInstruments(String user,String id) {
        final SqlDelightStatement sqlDelightStatement = AutoValueUserAlertInstrument.FACTORY.delete_entry_for_user(id,user);
        // Only the first table in the statement's table set is passed to executeAndTrigger, so
        // only queries on that table are notified.
        final String tableName = sqlDelightStatement.tables.iterator().next();
        mBriteDatabase.executeAndTrigger(tableName,sqlDelightStatement.statement,(Object[])sqlDelightStatement.args);

    }

    /**
     * Same deletion as the void overload, but through a compiled program bound to the writable
     * database, so the caller learns whether anything matched. DbUtils.delete returns a count and
     * the result is true only above zero: one row removed gives true, no matching row gives false.
     */
    @Override
    public boolean removeUserAlertInstrument(String user, String id){
        DbUserAlertInstrumentModel.Delete_entry_for_user deleteEntryForUserModel
                = new DbUserAlertInstrumentModel.Delete_entry_for_user(mBriteDatabase.getWriteableDatabase());
        deleteEntryForUserModel.bind(id,user);
        return DbUtils.delete(mBriteDatabase,"user_alert_instrument",deleteEntryForUserModel.program) > 0;
    }

    /**
     * Deletes one favourite. Unlike the alert delete, the statement takes (user, id) in that
     * order. A call with exactly one id string binds to this overload, not the varargs one, by
     * Java's overload rules.
     */
    @Override
    public void removeUserFavInstruments(String user,String id){
        final SqlDelightStatement sqlDelightStatement = AutoValueUserInstrument.FACTORY.deleteUserFavInstrument(user,id);
        final String tableName = sqlDelightStatement.tables.iterator().next();
        mBriteDatabase.executeAndTrigger(tableName,sqlDelightStatement.statement,(Object[])sqlDelightStatement.args);
    }


    /**
     * Varargs form that removes several favourites for the user in one statement and one table
     * trigger.
     */
    @Override
    public void removeUserFavInstruments(String user, String... id){
        final SqlDelightStatement sqlDelightStatement = AutoValueUserInstrument.FACTORY.deleteUserFavInstruments(user,id);
        final String tableName = sqlDelightStatement.tables.iterator().next();
        mBriteDatabase.executeAndTrigger(tableName,sqlDelightStatement.statement,(Object[])sqlDelightStatement.args);
    }

    /**
     * Adds favourites for several ids, but only when the lookup returns as many instruments as ids
     * were passed. Example: ids {"A","B"} with only "A" found gives a list of size 1, which is not
     * 2, so nothing is written and false is returned. A null result (nothing found) also gives
     * false. All inserts share one transaction.
     */
    @Override
    public boolean addUserFavInstruments(String user, String... id){
        boolean succ = false;
        List<AutoValueFutureInstrument> entityList = queryInstrumentsEverywhere(id);
        if(entityList != null && entityList.size() != 0 && entityList.size() == id.length){
            BriteDatabase.Transaction transaction
                    = mBriteDatabase.newNonExclusiveTransaction();
            try {
                for (AutoValueFutureInstrument entity : entityList) {
                    // A fresh marshal per entity. created_at is the moment of insertion, not a
                    // value from the instrument. CONFLICT_REPLACE makes an insert that hits a
                    // constraint overwrite the old row instead of failing.
                    final DbUserInstrumentModel.Marshal marshal = AutoValueUserInstrument.FACTORY.marshal();
                    marshal.instrument_id(entity.instrument_id())
                        .product_id(entity.product_id())
                        .name(entity.name())
                        .symbol(entity.symbol())
                        .product_symbol(entity.product_symbol())
                        .rank(entity.rank())
                        .status(entity.status())
                        .created_at(new Date())
                        .user(user);
                    mBriteDatabase.insert("user_instrument",marshal.asContentValues(),SQLiteDatabase.CONFLICT_REPLACE);
                }
                // Without markSuccessful the close in finally rolls the whole batch back. If an
                // insert throws, the exception leaves the method before succ is set, so no partial
                // list is committed.
                transaction.markSuccessful();
            } finally {
                transaction.close();
            }
            succ = true;
        }
        return succ;
    }

    /**
     * Adds one favourite by symbol. Because the lookup falls back to user_instrument, a symbol
     * that only exists among stored favourites can still be added. Returns false only when neither
     * table knows the symbol, otherwise true after a single insert that runs outside any
     * transaction.
     */
    @Override
    public boolean addUserFavInstrument(String user, String id){
        boolean succ = false;
        if(!succ) {
            // The lookup matches on symbol, so id here is a symbol. It returns null when
            // neither future_instrument nor user_instrument has a row with that symbol.
            AutoValueFutureInstrument entity = queryInstrumentEverywhere(id);
            if(entity == null){
                return false;
            }
            final DbUserInstrumentModel.Marshal marshal = AutoValueUserInstrument.FACTORY.marshal();
            // The instrument's own id is stored as instrument_id, not the symbol passed in.
            marshal.instrument_id(entity.instrument_id())
                    .product_id(entity.product_id())
                    .name(entity.name())
                    .symbol(entity.symbol())
                    .product_symbol(entity.product_symbol())
                    .rank(entity.rank())
                    .status(entity.status())
                    .created_at(new Date())
                    .user(user);
            mBriteDatabase.insert("user_instrument", marshal.asContentValues(),SQLiteDatabase.CONFLICT_REPLACE);
        }
        return true;
    }

    /**
     * Stores the alert as given, with all timestamps taken from the entity. The user column comes
     * from the user argument, not from the entity. Existing conflicting rows are replaced.
     */
    @Override
    public void addUserAlertInstrument(String user, AutoValueUserAlertInstrument entity){
         DbUserAlertInstrumentModel.Marshal marshal = AutoValueUserAlertInstrument.FACTORY.marshal();
        marshal.alert_id(entity.alert_id())
                .name(entity.name())
                .symbol(entity.symbol())
                .rank(entity.rank())
                .status(entity.status())
                .up_price(entity.up_price())
                .down_price(entity.down_price())
                .note(entity.note())
                .alerted_at(entity.alerted_at())
                .created_at(entity.created_at())
                .updated_at(entity.updated_at())
                .user(user);
        mBriteDatabase.insert("user_alert_instrument",marshal.asContentValues(),SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Favourite counterpart of the alert insert. It keeps the entity's created_at, unlike the
     * symbol-based add, which stamps the current time. No dbMetadata row is written here.
     */
    @Override
    public void addUserFavInstrument(String user, AutoValueUserInstrument entity) {
        DbUserInstrumentModel.Marshal marshal = AutoValueUserInstrument.FACTORY.marshal();
        marshal.instrument_id(entity.instrument_id())
                .product_id(entity.product_id())
                .name(entity.name())
                .symbol(entity.symbol())
                .product_symbol(entity.product_symbol())
                .rank(entity.rank())
                .status(entity.status())
                .created_at(entity.created_at())
                .user(user);
        mBriteDatabase.insert("user_instrument",marshal.asContentValues(),SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Delegates to insertUserAllFavInstrument, which replaces the user's whole favourite list.
     */
    @Override
    public void saveUserAllFavInstruments(String user, List<AutoValueUserInstrument> entityList, boolean lastFavAtFirst) {
        insertUserAllFavInstrument(user,entityList,lastFavAtFirst);
    }


    /**
     * Looks the instrument up by symbol, not by instrument_id. It emits the mapped row, or null
     * when no row matches, and then completes because of take(1). Without take(1) the SqlBrite
     * query would emit again on every trigger of future_instrument.
     */
    @Override
    public Observable<AutoValueFutureInstrument> queryInstrument(String id) {
        return mBriteDatabase.createQuery("future_instrument", "SELECT *\nFROM future_instrument\nWHERE symbol = ?", id)
                .mapToOneOrDefault(AutoValueFutureInstrument.MAPPER_FOR_ID_FUNC, null)
                .take(1);
    }

    /**
     * Replaces all favourites of one user: delete the user's rows, stamp USER_FUTURE_LIST metadata
     * for the user, then insert each entity. The steps share one transaction, so the delete and
     * the inserts commit or roll back together.
     */
    private void insertUserAllFavInstrument(String user, List<AutoValueUserInstrument> entityList, boolean lastFavAtFirst) {
        BriteDatabase.Transaction transaction
                = mBriteDatabase.newNonExclusiveTransaction();
        try {
            final SqlDelightStatement deleteStatement = AutoValueUserInstrument.FACTORY.deleteUserAllInstruments(user);
            mBriteDatabase.executeAndTrigger(deleteStatement.tables,deleteStatement.statement,(Object[])deleteStatement.args);
            mBriteDatabase.insert("dbMetadata", AutoValueDbMetaData.FACTORY.marshal()
                    .meta_id(MetadataId.create(DbCacheType.USER_FUTURE_LIST, user))
                    .updatedAt(Calendar.getInstance())
                    .asContentValues(),SQLiteDatabase.CONFLICT_REPLACE);
            currentTime();
             // One marshal is reused for every row. Each pass sets the same nine columns again, so
             // no value from the previous entity carries into the next row.
             final DbUserInstrumentModel.Marshal marshal = AutoValueUserInstrument.FACTORY.marshal();
            for (int i=0,len=entityList.size();i<len;i++){
                final AutoValueUserInstrument entity = entityList.get(i);
                 marshal.instrument_id(entity.instrument_id())
                    .product_id(entity.product_id() == null?"NONE":entity.product_id())
                    .product_symbol(entity.product_symbol()==null?"NONE":entity.product_symbol())
                    .name(entity.name())
                    .symbol(entity.symbol())
                    .rank(entity.rank())
                    .status(entity.status())
                    .created_at(entity.created_at())
                    .user(user);

                mBriteDatabase.insert("user_instrument",marshal.asContentValues(),SQLiteDatabase.CONFLICT_REPLACE);
            }

            transaction.markSuccessful();
        } finally {
            transaction.close();
        }
    }

    private long currentTime(){
        return new Date().getTime();
    }

    /**
     * Reads the user's favourites together with their USER_FUTURE_LIST metadata. zip waits for one
     * item from each take(1) query, emits one pair and completes. The metadata is null when it was
     * never written, for example when favourites were only added through addUserFavInstrument,
     * which writes no metadata row.
     */
    @Override
    public Observable<ModelWithMetadata<List<AutoValueUserInstrument>>> getUserAllFavInstruments(String user) {
        final SqlDelightStatement metaStatement = AutoValueDbMetaData.FACTORY.select_For_id(MetadataId.create(DbCacheType.USER_FUTURE_LIST, user));
        final SqlDelightStatement sqlDelightStatement = AutoValueUserInstrument.FACTORY.select_all(user);
        Observable<AutoValueDbMetaData> getMeta = mBriteDatabase
                .createQuery(metaStatement.tables, metaStatement.statement, metaStatement.args)
                .mapToOneOrDefault(AutoValueDbMetaData.MAPPER_SELECT_FOR_FUNC, null).take(1);
        Observable<List<AutoValueUserInstrument>> getData = mBriteDatabase
                .createQuery(sqlDelightStatement.tables, sqlDelightStatement.statement, sqlDelightStatement.args)
                .mapToList(AutoValueUserInstrument.MAPPER_SELECT_FOR_USER_FUNC).take(1);
        // The data query comes first in zip, so the Func2 receives the list first and the metadata
        // second. ModelWithMetadata takes them the other way round.
        return Observable.zip(getData, getMeta,
                new Func2<List<AutoValueUserInstrument>, AutoValueDbMetaData, ModelWithMetadata<List<AutoValueUserInstrument>>>() {
                    @Override
                    public ModelWithMetadata<List<AutoValueUserInstrument>> call(List<AutoValueUserInstrument> userInstruments, AutoValueDbMetaData metadataModel) {
                        return new ModelWithMetadata<List<AutoValueUserInstrument>>(metadataModel, userInstruments);
                    }
                });
    }

    /**
     * Alert counterpart of getUserAllFavInstruments, keyed by USER_ALERT_FUTURE_LIST for the user.
     * It emits a single ModelWithMetadata, whose metadata is null if the list was never saved.
     */
    @Override
    public Observable<ModelWithMetadata<List<AutoValueUserAlertInstrument>>> getUserAllAlertInstruments(String user) {
        final SqlDelightStatement metaStatement = AutoValueDbMetaData.FACTORY.select_For_id(MetadataId.create(DbCacheType.USER_ALERT_FUTURE_LIST, user));
        final SqlDelightStatement sqlDelightStatement = AutoValueUserAlertInstrument.FACTORY.select_for_user(user);
        Observable<AutoValueDbMetaData> getMeta = mBriteDatabase
                .createQuery(metaStatement.tables, metaStatement.statement, metaStatement.args)
                .mapToOneOrDefault(AutoValueDbMetaData.MAPPER_SELECT_FOR_FUNC, null).take(1);
        Observable<List<AutoValueUserAlertInstrument>> getData = mBriteDatabase
                .createQuery(sqlDelightStatement.tables, sqlDelightStatement.statement, sqlDelightStatement.args)
                .mapToList(AutoValueUserAlertInstrument.MAPPER_SELECT_FOR_USER_FUNC).take(1);
        return Observable.zip(getData, getMeta,
                new Func2<List<AutoValueUserAlertInstrument>, AutoValueDbMetaData, ModelWithMetadata<List<AutoValueUserAlertInstrument>>>() {
                    @Override
                    public ModelWithMetadata<List<AutoValueUserAlertInstrument>> call(List<AutoValueUserAlertInstrument> userInstruments, AutoValueDbMetaData metadataModel) {
                        return new ModelWithMetadata<List<AutoValueUserAlertInstrument>>(metadataModel, userInstruments);
                    }
                });
    }

    @Override
    public void saveUserAllAlertInstruments(String user, List<AutoValueUserAlertInstrument> entityList) {
        insertsUerAllAlerts( user,entityList);
    }

    /**
     * Replaces all of a user's alerts in one transaction: delete the user's alerts, stamp
     * USER_ALERT_FUTURE_LIST metadata, then insert each entity. Unlike favourites, null fields are
     * written as given, with no "NONE" substitution.
     */
    private void insertsUerAllAlerts(String user, List<AutoValueUserAlertInstrument> entityList) {
        BriteDatabase.Transaction transaction
                = mBriteDatabase.newNonExclusiveTransaction();
        try {
            final SqlDelightStatement deleteStatement = AutoValueUserAlertInstrument.FACTORY.delete_for_user(user);
            mBriteDatabase.executeAndTrigger(deleteStatement.tables,deleteStatement.statement,(Object[])deleteStatement.args);
            mBriteDatabase.insert("dbMetadata", AutoValueDbMetaData.FACTORY.marshal()
                    .meta_id(MetadataId.create(DbCacheType.USER_ALERT_FUTURE_LIST, user))
                    .updatedAt(Calendar.getInstance())
                    .asContentValues(),SQLiteDatabase.CONFLICT_REPLACE);
            // The marshal is reused across rows. Each pass sets all twelve columns again, so no
            // value from the previous entity remains.
            final DbUserAlertInstrumentModel.Marshal marshal = AutoValueUserAlertInstrument.FACTORY.marshal();
            for (int i=0,len=entityList.size();i<len;i++){
                AutoValueUserAlertInstrument entity = entityList.get(i);
                marshal.alert_id(entity.alert_id())
                        .name(entity.name())
                        .symbol(entity.symbol())
                        .rank(entity.rank())
                        .status(entity.status())
                        .up_price(entity.up_price())
                        .down_price(entity.down_price())
                        .note(entity.note())
                        .alerted_at(entity.alerted_at())
                        .created_at(entity.created_at())
                        .updated_at(entity.updated_at())
                        .user(user);
                mBriteDatabase.insert("user_alert_instrument",marshal.asContentValues(),SQLiteDatabase.CONFLICT_REPLACE);
            }
            transaction.markSuccessful();
        } finally {
            transaction.close();
        }
    }

    /**
     * Replaces the whole exchange_store table, for every exchange at once, and stamps EXCHANGE
     * metadata, which has no user part. Delete, metadata and inserts share one transaction.
     */
    @Override
    public void saveAllExchanges(List<AutoValueExchangeStore> entityList) {
        BriteDatabase.Transaction transaction
                = mBriteDatabase.newNonExclusiveTransaction();
        try {
            mBriteDatabase.delete("exchange_store",null);
            mBriteDatabase.insert("dbMetadata", AutoValueDbMetaData.FACTORY.marshal()
                    .meta_id(MetadataId.create(DbCacheType.EXCHANGE))
                    .updatedAt(Calendar.getInstance())
                    .asContentValues(),SQLiteDatabase.CONFLICT_REPLACE);
            final DbExchangeStoreModel.Marshal marshal = AutoValueExchangeStore.FACTORY.marshal();

            for (int i=0,len=entityList.size();i<len;i++){
                AutoValueExchangeStore entity = entityList.get(i);
                // A missing exchange_id falls back to exchange_no. Example: exchange_id null and
                // exchange_no "X" are stored with exchange_id "X" and exchange_no "X".
                String exchange_id = entity.exchange_id() == null?entity.exchange_no():entity.exchange_id();
                marshal.name(entity.name());
                marshal.exchange_id(exchange_id);
                marshal.exchange_no(entity.exchange_no());
                marshal.type(entity.type());
                // Unlike the other inserts in this class, no conflict algorithm is passed here.
                mBriteDatabase.insert("exchange_store",marshal.asContentValues());
            }
            transaction.markSuccessful();
        } finally {
            transaction.close();
        }
    }

    /**
     * Emits every stored exchange with the EXCHANGE metadata once, then completes. The metadata is
     * null if saveAllExchanges never ran.
     */
    @Override
    public Observable<ModelWithMetadata<List<AutoValueExchangeStore>>> getAllExchanges() {
        final Observable<List<AutoValueExchangeStore>> getData = mBriteDatabase
                .createQuery("exchange_store","SELECT *\nFROM exchange_store")
                .mapToList(AutoValueExchangeStore.MAPPER_SELECT_ALL_FUNC).take(1);
        final SqlDelightStatement sqlDelightStatement = AutoValueDbMetaData.FACTORY.select_For_id(MetadataId.create(DbCacheType.EXCHANGE));
        final Observable<AutoValueDbMetaData> getMeta = mBriteDatabase
                .createQuery(sqlDelightStatement.tables,sqlDelightStatement.statement,sqlDelightStatement.args)
                .mapToOneOrDefault(AutoValueDbMetaData.MAPPER_SELECT_FOR_FUNC, null).take(1);
        return Observable.zip(getData, getMeta,
                new Func2<List<AutoValueExchangeStore>, AutoValueDbMetaData, ModelWithMetadata<List<AutoValueExchangeStore>>>() {
                    @Override
                    public ModelWithMetadata<List<AutoValueExchangeStore>> call(List<AutoValueExchangeStore> entitys, AutoValueDbMetaData metadataModel) {
                        return new ModelWithMetadata<List<AutoValueExchangeStore>>(metadataModel, entitys);
                    }
                });
    }

    /**
     * Groups one exchange's instruments under their products. The metadata key is the global
     * FUTURE_LIST, not one per exchange, so its time reflects the last saveExchangeProducts call
     * for any exchange.
     */
    @Override
    public Observable<ModelWithMetadata<Map<AutoValueFutureProduct, List<AutoValueFutureInstrument>>>> getExchangeProducts(String exchange) {
        final SqlDelightStatement metaStatement = AutoValueDbMetaData.FACTORY.select_For_id(MetadataId.create(DbCacheType.FUTURE_LIST));
        final Observable<AutoValueDbMetaData> getMeta = mBriteDatabase.createQuery(metaStatement.tables,metaStatement.statement,metaStatement.args)
                .mapToOneOrDefault(AutoValueDbMetaData.MAPPER_SELECT_FOR_FUNC, null).take(1);
        final SqlDelightStatement sqlDelightStatement = AutoValueFutureInstrument.FACTORY.select_for_exchange_v1(exchange);
        Observable<Map<AutoValueFutureProduct, List<AutoValueFutureInstrument>>> getData = mBriteDatabase
                .createQuery(sqlDelightStatement.tables, sqlDelightStatement.statement, sqlDelightStatement.args)
                .mapToList(AutoValueFutureInstrument.MAPPER_FOR_EXCHANGE_PRODUCT_FUNC)
                .take(1)
                .map(new Func1<List<AutoValueFutureInstrument.Auto_Select_for_exchange_v1Model>, Map<AutoValueFutureProduct, List<AutoValueFutureInstrument>>>() {
                    @Override
                    public Map<AutoValueFutureProduct, List<AutoValueFutureInstrument>> call(List<AutoValueFutureInstrument.Auto_Select_for_exchange_v1Model> mapped) {
                        // No rows yields null rather than an empty map. zip passes that null on as
                        // the model's data.
                        if(mapped == null || mapped.size() == 0){
                            return null;
                        } else {
                            // group the joined rows by product, keeping the query order
                            Map<AutoValueFutureProduct, List<AutoValueFutureInstrument>> map = new LinkedHashMap<>();
                            for(int i=0,len=mapped.size();i<len;i++){
                                AutoValueFutureInstrument.Auto_Select_for_exchange_v1Model elem = mapped.get(i);
                                AutoValueFutureInstrument child = elem.future_instrument();
                                AutoValueFutureProduct parent = elem.future_product();
                                List<AutoValueFutureInstrument> instrumentList = map.get(parent);
                                if(instrumentList == null){
                                    instrumentList = new ArrayList<>();
                                    map.put(parent,instrumentList);
                                }
                                instrumentList.add(child);
                            }
                            return map;
                        }
                    }
                });
        return Observable.zip(getData, getMeta,
                new Func2<Map<AutoValueFutureProduct, List<AutoValueFutureInstrument>>, AutoValueDbMetaData, ModelWithMetadata<Map<AutoValueFutureProduct, List<AutoValueFutureInstrument>>>>() {
                    @Override
                    public ModelWithMetadata<Map<AutoValueFutureProduct, List<AutoValueFutureInstrument>>> call(Map<AutoValueFutureProduct, List<AutoValueFutureInstrument>> instruments, AutoValueDbMetaData metadataModel) {
                        return new ModelWithMetadata<>(metadataModel, instruments);
                    }
                });
    }

    /**
     * Flat counterpart of getExchangeProducts: the instruments of one exchange as a list, paired
     * with the same global FUTURE_LIST metadata.
     */
    @Override
    public Observable<ModelWithMetadata<List<AutoValueFutureInstrument>>> getExchangeInstruments(String exchange) {
        final SqlDelightStatement metaStatement = AutoValueDbMetaData.FACTORY.select_For_id(MetadataId.create(DbCacheType.FUTURE_LIST));
        final Observable<AutoValueDbMetaData> getMeta = mBriteDatabase.createQuery(metaStatement.tables,metaStatement.statement,metaStatement.args)
                .mapToOneOrDefault(AutoValueDbMetaData.MAPPER_SELECT_FOR_FUNC, null).take(1);

        final SqlDelightStatement sqlDelightStatement= AutoValueFutureInstrument.FACTORY.select_for_exchange_v2(exchange);
        Observable<List<AutoValueFutureInstrument>> getData = mBriteDatabase
                .createQuery(sqlDelightStatement.tables, sqlDelightStatement.statement, sqlDelightStatement.args)
                .mapToList(AutoValueFutureInstrument.MAPPER_SELECT_FOR_EXCHANGE_V2_FUNC)
                .take(1);
        return Observable.zip(getData, getMeta,
                new Func2<List<AutoValueFutureInstrument>, AutoValueDbMetaData, ModelWithMetadata<List<AutoValueFutureInstrument>>>() {
                    @Override
                    public ModelWithMetadata<List<AutoValueFutureInstrument>> call(List<AutoValueFutureInstrument> instruments, AutoValueDbMetaData metadataModel) {
                        return new ModelWithMetadata<>(metadataModel, instruments);
                    }
                });
    }

    /**
     * Writes one exchange's products and their instruments in one transaction. It stamps
     * FUTURE_LIST metadata first, deletes that exchange's products, then inserts each product
     * followed by its instruments. If anything throws, the metadata stamp rolls back with the
     * rest.
     */
    @Override
    public void saveExchangeProducts(String exchange, List<AutoValueFutureProduct> products) {
        BriteDatabase.Transaction transaction
                = mBriteDatabase.newNonExclusiveTransaction();
        try {
            mBriteDatabase.insert("dbMetadata", AutoValueDbMetaData.FACTORY.marshal()
                    .meta_id(MetadataId.create(DbCacheType.FUTURE_LIST))
                    .updatedAt(Calendar.getInstance())
                    .asContentValues(),SQLiteDatabase.CONFLICT_REPLACE);
            final SqlDelightStatement deleteProductStatement = AutoValueFutureProduct.FACTORY.delete_for_exchange(exchange);
            mBriteDatabase.executeAndTrigger(deleteProductStatement.tables,deleteProductStatement.statement,(Object[])deleteProductStatement.args);
            for (AutoValueFutureProduct child: products){
                // A product without exchange_id inherits the exchange argument. A product without
                // product_id uses its symbol, and that same productId is written on each of its
                // instruments, so they point at the stored product. Example: product_id null and
                // symbol "CU" store "CU" on both sides.
                final String exchangeId = child.exchange_id() == null ?exchange:child.exchange_id();
                final String productId = (child.product_id()==null)?child.symbol():child.product_id();
                DbFutureProductModel.Marshal productMarshal = AutoValueFutureProduct.FACTORY.marshal();
                productMarshal.product_id(productId)
                        .exchange_id(exchangeId)
                        .name(child.name())
                        .symbol(child.symbol())
                        .futures_class_id(child.futures_class_id())
                        .code(child.code())
                        .open_time_span(child.open_time_span())
                        .rank(child.rank())
                        .status(child.status());
                mBriteDatabase.insert("future_product",productMarshal.asContentValues(),SQLiteDatabase.CONFLICT_REPLACE);
                List<AutoValueFutureInstrument> instruments = child.instruments();
                // One instrument marshal per product, reused across its instruments. Each pass
                // sets all seven columns again.
                DbFutureInstrumentModel.Marshal instrumentMarshal = AutoValueFutureInstrument.FACTORY.marshal();
                // productSymbol starts as the product's symbol and carries forward. Once an
                // instrument brings its own product_symbol, later instruments without one reuse
                // it. Example: a product with symbol "CU" and instruments a (null), b ("X"), c
                // (null) store "CU", "X", "X".
                String productSymbol = child.symbol();
                for (int i=0,len=instruments.size();i<len;i++){
                    AutoValueFutureInstrument entity = instruments.get(i);
                    // A missing instrument_id falls back to the instrument's symbol.
                    String instrumentId = (entity.instrument_id()==null)?entity.symbol():entity.instrument_id();
                    productSymbol = (entity.product_symbol()==null)?productSymbol:entity.product_symbol();
                    instrumentMarshal.instrument_id(instrumentId)
                            .product_id(productId)
                            .name(entity.name())
                            .symbol(entity.symbol())
                            .product_symbol(productSymbol)
                            .rank(entity.rank())
                            .status(entity.status());
                    mBriteDatabase.insert("future_instrument",instrumentMarshal.asContentValues(),SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            transaction.markSuccessful();
        } finally {
            transaction.close();
        }
    }

    /**
     * Marshals the whole config, stamps updatedAt with the current time, and hands the values to
     * DbUtils.insertContentValue for DbPricingInstrumentConfig.
     */
    @Override
    public void saveInstrumentConfig(AutoInstrumentConfig entity) {
        DbUtils.insertContentValue(mBriteDatabase,"DbPricingInstrumentConfig", AutoInstrumentConfig.FACTORY.marshal(entity)
                        .updatedAt(new Date())
                        .asContentValues()
        );
    }

    /**
     * Emits the config stored for the symbol, or null when there is none, then completes.
     */
    @Override
    public Observable<AutoInstrumentConfig> getInstrumentConfig(String symbol) {
        return  mBriteDatabase
                .createQuery("DbPricingInstrumentConfig", "select * from DbPricingInstrumentConfig\nwhere symbol = ?", symbol)
                .mapToOneOrDefault(AutoInstrumentConfig.MAPPER_SELECT_FOR_ID_FUNC,null)
                .take(1);
    }

    /**
     * Runs the select_for_ids statement synchronously and maps every row in cursor order. It
     * returns null, not an empty list, when the cursor has no rows, so callers must check for null
     * before using the size. The cursor is closed in both branches.
     */
    private List<AutoValueFutureInstrument> queryInstrumentsEverywhere(String... ids){
        Cursor cursor = null;
        List<AutoValueFutureInstrument> entityList = new ArrayList<>(ids.length);
        final SqlDelightStatement sqlDelightStatement = AutoValueFutureInstrument.FACTORY.select_for_ids(ids);
        cursor = DbUtils.executeQuerySync(mBriteDatabase,sqlDelightStatement);
        final int count = cursor.getCount();
        if(count == 0){
            entityList = null;
            cursor.close();
        } else {
            try {
                while (cursor.moveToNext()) {
                    entityList.add(AutoValueFutureInstrument.MAPPER_FOR_ID.map(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return entityList;
    }

    /**
     * Resolves a symbol to an instrument in two steps: future_instrument first, then
     * user_instrument. The fallback query has no user filter, so the first favourite with that
     * symbol from any user is used. Returns null when neither table matches.
     */
    private AutoValueFutureInstrument queryInstrumentEverywhere(String id){
        Cursor cursor = mBriteDatabase.query("SELECT *\nFROM future_instrument\nWHERE symbol = ?", id);
        AutoValueFutureInstrument entity = null;
        try {
            // With no row in future_instrument, entity stays null and the user_instrument
            // fallback below is used.
            if(cursor.moveToNext()){
                entity = AutoValueFutureInstrument.MAPPER_FOR_ID.map(cursor);
            }
        } finally {
            cursor.close();
        }
        if(entity == null) {
            // fall back to the instrument stored in the user's favourites
            AutoValueUserInstrument userTarget = null;
            cursor = mBriteDatabase.query("SELECT *\nFROM user_instrument\nWHERE symbol = ?", id);
            try {
                if (cursor.moveToNext()) {
                    userTarget = AutoValueUserInstrument.FACTORY.query_instrumentMapper().map(cursor);
                }
            } finally {
                cursor.close();
            }
            if (userTarget != null) {
                // Builds an instrument from the favourite's columns with 0L as the creator's first
                // value. Fields present only in future_instrument come from this call, not from
                // the database.
                entity = AutoValueFutureInstrument.FACTORY.creator.create(0L,userTarget.instrument_id(),userTarget.product_id(),userTarget.name(),
                        userTarget.symbol(),userTarget.product_symbol(),userTarget.rank(),userTarget.status());
            }
        }
        return entity;
    }

    /**
     * Returns the user's favourite with the given symbol, taking the first row if several match,
     * or null when none does. The finally block closes the cursor on both return paths.
     */
    private AutoValueUserInstrument queryUserInstrument(String user, String id){
        Cursor cursor = mBriteDatabase.query("SELECT *\nFROM user_instrument\nWHERE user = ? AND symbol = ?", user,id);
        try {
            if(!cursor.moveToNext()){
                return null;
            }
            return AutoValueUserInstrument.MAPPER_SELECT_FOR_USER.map(cursor);
        } finally {
            cursor.close();
        }
    }
}
