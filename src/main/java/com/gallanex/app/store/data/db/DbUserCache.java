/*
 * Keeps the signed-in user's session in a local SQLite database through SqlBrite and
 * SqlDelight-generated statements. It stores the access token and profile in user_profile, the
 * company in user_company_detail with its bank accounts and licenses, bound third-party accounts,
 * past logins in historicalUser, and a payment flag in misc. Reactive reads use createQuery with
 * take(1), so each Observable emits one snapshot and completes rather than following later
 * changes. The active user is the user_profile row whose user_access_token is not null, and the
 * user-id lookups, profile reads and third-account filtering all rely on that rule. Multi-table
 * writes run inside a non-exclusive transaction so the tables change together or not at all.
 */
package com.gallanex.app.store.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqldelight.SqlDelightStatement;
import com.gallanex.app.store.data.cache.TokenCache;
import com.gallanex.app.store.data.cache.UserCache;
import com.gallanex.app.store.data.config.DbModule;
import com.gallanex.app.store.data.entity.bz.AutoPaymentMeta;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.user.AutoHistoricalUserModel;
import com.gallanex.app.store.data.entity.user.AutoThirdAccount;
import com.gallanex.app.store.data.entity.user.AutoValueCompanyBankAccount;
import com.gallanex.app.store.data.entity.user.AutoValueCompanyLicense;
import com.gallanex.app.store.data.entity.user.AutoValueProfileCompany;
import com.gallanex.app.store.data.entity.user.AutoValueUserProfile;
import com.gallanex.app.store.data.entity.user.AutoValueUserProfileExtended;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.data.entity.generated.DbHistoricalUserModel;
import com.gallanex.data.entity.generated.DbProfileCompanyBankAccountModel;
import com.gallanex.data.entity.generated.DbProfileCompanyLicenseModel;
import com.gallanex.data.entity.generated.DbUserProfileModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Serves both the user and token cache contracts from one database. The token lives in
 * user_profile, so the token methods read and write the same rows as the profile methods.
 */
public class DbUserCache implements UserCache,TokenCache {
    private final static String TAG = "DbUserCache";
    /**
     * Wrapper built from DbModule around the user open helper. Every read and write below goes
     * through it, so executeAndTrigger, insert and delete notify queries open on the affected
     * tables.
     */
    private BriteDatabase mBriteDatabase;

    /**
     * Only builds the open helper and its wrapper; no query runs until a method below is called.
     */
    public DbUserCache(Context context) {
        final SQLiteOpenHelper openHelper = DbModule.provideUserOpenHelper(context);
        mBriteDatabase = DbModule.getWrapperDatabase(openHelper);
    }

    @Override
    public void savePaymentMeta(AutoPaymentMeta metaModel) {
        // Writes the marshalled meta into misc through DbUtils. Whether an older row is replaced
        // or kept depends on DbUtils and the table definition, not on this method.
        DbUtils.insertContentValue(mBriteDatabase, "misc",
                AutoPaymentMeta.FACTORY.marshal(metaModel).asContentValues());
    }

    @Override
    public Observable<AutoPaymentMeta> getPaymentMeta() {
        // The query skips no rows and returns at most one. An empty table maps to null through
        // mapToOneOrDefault, and take(1) completes after that first snapshot.
        return this.mBriteDatabase.createQuery("misc", "SELECT showPayment\nFROM misc limit 0, 1")
                .mapToOneOrDefault(AutoPaymentMeta.MAPPER_SELECT_ALL_FUNC,null)
                .take(1);
    }

    @Override
    public Observable<List<AutoHistoricalUserModel>> getHistoricalUser() {
        // Orders newest first by updated_at, which saveHistoricalUser fills in when missing.
        // take(1) yields one list, which is empty if no login has been saved.
        return this.mBriteDatabase.createQuery(
                "historicalUser",
                "SELECT *\nFROM historicalUser\nORDER BY updated_at DESC"
        ).mapToList(AutoHistoricalUserModel.MAPPER_FUNC_QUERY)
                .take(1);
    }

    @Override
    public void removeHistoricalUser(String username) {
        // Builds the generated delete for that username and runs it through DbUtils. No other
        // table is touched.
        SqlDelightStatement statement = AutoHistoricalUserModel.FACTORY.delete_for_user(username);
        DbUtils.executeStatement(mBriteDatabase,statement);
    }

    @Override
    public void clearHistoricalUser() {
        // executeAndTrigger notifies observers of historicalUser, so any live query on it re-runs
        // and sees an empty result.
        mBriteDatabase.executeAndTrigger("historicalUser","DELETE FROM historicalUser");
    }

    @Override
    public void saveHistoricalUser(AutoHistoricalUserModel userModel) {
        DbHistoricalUserModel.Marshal marshal = AutoHistoricalUserModel.FACTORY.marshal(userModel);
        // Stamps the current time when the caller gave none, so a fresh save sorts as the most
        // recent entry in getHistoricalUser.
        if(userModel.updated_at() == null) marshal.updated_at(new Date());
        ContentValues cv = marshal.asContentValues();
        // With CONFLICT_REPLACE, a save that collides with an existing row on the table's key
        // overwrites it instead of failing. A repeated save for the same key therefore refreshes
        // the row.
        DbUtils.insertContentValue(mBriteDatabase, "historicalUser", cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void saveToken(String token) {
        // Runs the generated save_token statement. Which rows it touches is fixed by that
        // statement, not by this method.
        SqlDelightStatement statement = AutoValueUserProfile.FACTORY.save_token(token);
        DbUtils.executeStatement(mBriteDatabase,statement);
    }

    @Override
    public void removeToken() {
        // Removing the token wipes the whole session: profile, company data and third accounts,
        // not only the token column.
        this.evictAll();
    }

    @Override
    public void removeUserToken() {
        // Identical to removeToken; it also delegates to evictAll.
        this.evictAll();
    }

    @Override
    public String getToken() {
        // Alias of getUserToken.
        return this.getUserToken();
    }

    @Override
    public String getUserToken() {
        // There is no WHERE clause here, unlike the other user_profile reads. The first row's
        // token column is mapped whatever it holds, and null is returned without mapping only when
        // the table has no rows.
        String query = "SELECT user_access_token\n" +
                "FROM user_profile";
        // Synchronous query on the calling thread. The finally block closes the cursor even if
        // mapping throws.
        Cursor cursor = mBriteDatabase.query(query);
        try{
            if(cursor.moveToNext()) {
                return AutoValueUserProfile.MAPPER_GET_TOKEN.map(cursor);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    @Override
    public void evictAll() {
        // All five deletes commit together or not at all. historicalUser and misc are left
        // untouched, so login history and the payment flag survive a sign-out.
        BriteDatabase.Transaction transaction = mBriteDatabase.newNonExclusiveTransaction();
        try {
            mBriteDatabase.delete("user_profile",null);
            mBriteDatabase.delete("user_company_account",null);
            mBriteDatabase.delete("user_company_license",null);
            mBriteDatabase.delete("user_company_detail",null);
            mBriteDatabase.delete("third_account",null);
            // If an exception skips this call, close() in the finally block rolls back every
            // delete above.
            transaction.markSuccessful();
        } finally {
            transaction.close();
        }
    }

    @Override
    public String getUserIdSync() {
        // The active user is the profile with a non-null token. After evictAll, or before any
        // login, this returns null.
        String query = "SELECT user_id\nFROM user_profile\nWHERE user_profile.user_access_token IS NOT NULL";
        Cursor cursor = mBriteDatabase.query(query);
        try{
            if(cursor.moveToNext()) {
                return AutoValueUserProfile.MAPPER_GET_USER_ID.map(cursor);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    @Override
    public AutoValueUserProfile getUserProfileSync() {
        // The left join keeps the profile row even when its company is null or has no row in
        // user_company_detail. This synchronous read never queries user_company_account or
        // user_company_license.
        String query = "SELECT *\nFROM user_profile\nLEFT JOIN user_company_detail ON user_profile.company = user_company_detail.company_id\nWHERE user_profile.user_access_token IS NOT NULL";
        Cursor cursor = mBriteDatabase.query(query);
        try{
            if(cursor.moveToNext()) {
                AutoValueUserProfile.Auto_Get_ProfileModel model = AutoValueUserProfile.MAPPER_GET_PROFILE.map(cursor);
                return model.user_profile();
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    @Override
    public Observable<String> getUserId() {
        // One-shot user id lookup. On a query or mapping error it logs, evicts the whole session
        // and then emits null, so an unreadable profile row ends in a sign-out.
        return this.mBriteDatabase.createQuery(
                "user_profile",
                "SELECT user_id\nFROM user_profile\nWHERE user_profile.user_access_token IS NOT NULL"
        ).mapToOneOrDefault(
                AutoValueUserProfile.MAPPER_FUNC_GET_USER_ID, null
        ).onErrorReturn(new Func1<Throwable, String>() {
            @Override
            public String call(Throwable throwable) {
                Log.e(TAG,"getUserProfile error",throwable);
                evictAll();
                return null;
            }
        }).take(1);
    }

    @Override
    public void saveUserThirdAccount(final List<Tuple2<EntityEnums.ThirdPlatform, AutoThirdAccount>> thirdAccounts) {
        // Groups the per-account inserts in one transaction. If an exception escapes partway,
        // markSuccessful is skipped and close() rolls the whole batch back. The nested saves run
        // on this thread and take part in the same transaction.
        BriteDatabase.Transaction transaction = mBriteDatabase.newNonExclusiveTransaction();
        try {
            for (Tuple2<EntityEnums.ThirdPlatform, AutoThirdAccount> e : thirdAccounts) {
                final EntityEnums.ThirdPlatform platform = e.getData1();
                final AutoThirdAccount account = e.getData2();
                // The tuple's first item is the platform, which overrides the account's own
                // platform when it is not null.
                saveUserThirdAccount(platform,account);
            }
            transaction.markSuccessful();
        } finally {
            transaction.close();
        }
    }

    @Override
    public void saveUserThirdAccount(AutoThirdAccount account) {
        // Passes the account's own platform, so the override step in the three-argument form sets
        // the value it already has.
        saveUserThirdAccount(account.platform(),account);

    }

    @Override
    public void saveUserThirdAccount(EntityEnums.ThirdPlatform platform, AutoThirdAccount account) {
        // Accounts with no platform from either source are skipped silently; nothing is written
        // and no error is raised.
        if(platform == null && account.platform() == null){
            return;
        }
        if(platform != null){
            // Mutates the caller's account object, so the explicit platform wins over the one it
            // carried.
            account.setThirdPlatform(platform);
        }
        // An account without an owner is bound to the current user. If no profile has a token,
        // getUserIdSync returns null and the account is stored unbound. An unbound account is
        // later filtered out by queryUserThirdAccounts() whenever someone is logged in.
        if(account.bound_user() == null){
            String userId = getUserIdSync();
            account.setBoundUser(userId);
        }
        // Inserted through DbUtils with whatever conflict handling it applies by default.
        DbUtils.insertContentValue(
                mBriteDatabase,
                "third_account",
                AutoThirdAccount.FACTORY.marshal(account).asContentValues()
        );
    }

    @Override
    public Observable<List<AutoThirdAccount>> queryUserThirdAccounts() {
        // Reads every stored third account, whichever user it belongs to, and narrows the list in
        // memory below.
        String query = "SELECT *\n" +
                "FROM third_account";
        Observable<List<AutoThirdAccount>> observable = mBriteDatabase.createQuery(
                "third_account",
                query
        ).mapToList(new Func1<Cursor, AutoThirdAccount>() {
            @Override
            public AutoThirdAccount call(Cursor cursor) {
                // Builds the mapper through the factory for each row instead of reusing a shared
                // function.
                return AutoThirdAccount.FACTORY.select_allMapper().map(cursor);
            }
        }).take(1);
        return observable.map(new Func1<List<AutoThirdAccount>, List<AutoThirdAccount>>() {
            @Override
            public List<AutoThirdAccount> call(List<AutoThirdAccount> thirdAccounts) {
                // Runs inside map, so the id lookup happens when the query result arrives, on the
                // thread that delivers it.
                String userId = getUserIdSync();
                // With no logged-in user (null or empty id), the list is returned unfiltered and
                // every account is visible. Otherwise, accounts bound to another user or to nobody
                // are dropped. Example: id "u1" with rows bound to "u1", "u2" and null keeps only
                // the "u1" row.
                if(thirdAccounts != null && !TextUtils.isEmpty(userId)){
                    ListIterator<AutoThirdAccount> it = thirdAccounts.listIterator();
                    while (it.hasNext()){
                        AutoThirdAccount e = it.next();
                        if(!userId.equals(e.bound_user())){
                            // Removes through the iterator, which edits the list produced by
                            // mapToList in place rather than copying it.
                            it.remove();
                        }
                    }
                }
                return thirdAccounts;
            }
        });
    }

    @Override
    public Observable<List<AutoThirdAccount>> queryUserThirdAccounts(String[] thirdUids) {
        Observable observable;
        // A null or empty id array returns an empty list at once, without touching the database.
        if(thirdUids == null || thirdUids.length == 0){
            observable = Observable.just(new ArrayList<AutoThirdAccount>());
        } else {
            // The generated statement carries the SQL, its arguments and the tables it reads. Only
            // the first table is passed as the trigger table, and the raw Observable is returned
            // through an unchecked conversion.
            final SqlDelightStatement statement = AutoThirdAccount.FACTORY.select_for_ids(thirdUids);
            observable = mBriteDatabase.createQuery(
                    statement.tables.iterator().next(),
                    statement.statement,
                    statement.args
            ).mapToList(
                    AutoThirdAccount.MAPPER_SELECT_FOR_IDS_FUNC
            ).take(1);
        }
        return observable;
    }

    @Override
    public Observable<List<AutoThirdAccount>> getUserThirdAccounts(AutoValueUserProfile user) {
        Observable observable;
        // A null user gives an empty list. Otherwise the non-empty wechat and qq values become the
        // uids to look up. Example: wechat "w1" with an empty qq gives uids ["w1"] and a query for
        // that single id.
        if(user == null){
            observable = Observable.just(new ArrayList<AutoThirdAccount>());
        } else {
            List<String> args = new ArrayList<>();
            if(!TextUtils.isEmpty(user.wechat())){
                args.add(user.wechat());
            }
            if(!TextUtils.isEmpty(user.qq())){
                args.add(user.qq());
            }
            if(args.size() > 0){
                String[] uids = args.toArray(new String[args.size()]);
                observable = queryUserThirdAccounts(uids);
            } else {
                observable = Observable.just(new ArrayList<AutoThirdAccount>());
            }
        }
        return observable;
    }

    @Override
    public Observable<List<AutoThirdAccount>> getUserThirdAccounts() {
        // Reads only the id and the two third-party uid columns of the active profile. Errors are
        // logged and turned into null, without the session eviction that getUserId and
        // getUserProfile perform.
        Observable<AutoValueUserProfile.ThirdAccountModel> accountModelObservable = this.mBriteDatabase.createQuery(
                "user_profile",
                "SELECT user_id, wechat, qq\n" +
                        "FROM user_profile\n" +
                        "WHERE user_profile.user_access_token IS NOT NULL"
        ).mapToOneOrDefault(new Func1<Cursor,AutoValueUserProfile.ThirdAccountModel>(){
            @Override
            public AutoValueUserProfile.ThirdAccountModel call(Cursor cursor) {
                // A custom creator lets the mapper build a ThirdAccountModel from just these three
                // columns.
                return AutoValueUserProfile.FACTORY.get_third_accountMapper(new DbUserProfileModel.Get_third_accountCreator<AutoValueUserProfile.ThirdAccountModel>() {
                    @Override
                    public AutoValueUserProfile.ThirdAccountModel create(@NonNull String user_id, @Nullable String wechat, @Nullable String qq) {
                        return AutoValueUserProfile.ThirdAccountModel.create(user_id,wechat,qq);
                    }
                }).map(cursor);
            }
        },null).onErrorReturn(new Func1<Throwable, AutoValueUserProfile.ThirdAccountModel>() {
                @Override
                public AutoValueUserProfile.ThirdAccountModel call(Throwable throwable) {
                    Log.e(TAG,"getUserProfile error",throwable);
                    return null;
                }
            }).take(1);
        // Collects uids the same way as getUserThirdAccounts(user). A null profile or no uids
        // gives an empty list; otherwise queryUserThirdAccounts(uids) supplies the result.
        return accountModelObservable.flatMap(new Func1<AutoValueUserProfile.ThirdAccountModel, Observable<List<AutoThirdAccount>>>() {
            @Override
            public Observable<List<AutoThirdAccount>> call(AutoValueUserProfile.ThirdAccountModel profile) {
                Observable observable;
                if(profile == null){
                    observable = Observable.just(new ArrayList<AutoThirdAccount>());
                } else {
                    List<String> args = new ArrayList<>();
                    if(!TextUtils.isEmpty(profile.wechat())){
                        args.add(profile.wechat());
                    }
                    if(!TextUtils.isEmpty(profile.qq())){
                        args.add(profile.qq());
                    }
                    if(args.size() > 0){
                        String[] uids = args.toArray(new String[args.size()]);
                        observable = queryUserThirdAccounts(uids);
                    } else {
                        observable = Observable.just(new ArrayList<AutoThirdAccount>());
                    }
                }
                return observable;
            }
        });
    }

    @Override
    public Observable<AutoValueUserProfile> getUserProfile() {
        // Stage one reads the active profile joined with its company row. On error it logs, evicts
        // the session and yields null, as getUserId does.
        Observable<AutoValueUserProfile> queryProfileObservable = this.mBriteDatabase.createQuery(
                "user_profile",
                "SELECT *\nFROM user_profile\nLEFT JOIN user_company_detail ON user_profile.company = user_company_detail.company_id\nWHERE user_profile.user_access_token IS NOT NULL"
        ).mapToOneOrDefault(
                AutoValueUserProfile.MAPPER_GET_PROFILE_FUNC, null
        ).onErrorReturn(new Func1<Throwable, AutoValueUserProfile.Auto_Get_ProfileModel>() {
            @Override
            public AutoValueUserProfile.Auto_Get_ProfileModel call(Throwable throwable) {
                Log.e(TAG,"getUserProfile error",throwable);
                evictAll();
                return null;
            }
        }).take(1).map(new Func1<AutoValueUserProfile.Auto_Get_ProfileModel, AutoValueUserProfile>() {
            @Override
            public AutoValueUserProfile call(AutoValueUserProfile.Auto_Get_ProfileModel model) {
                // Null here means there is no logged-in profile or the read failed. It is passed
                // on, so the next stage emits null as well.
                if(model == null) return null;
                final AutoValueProfileCompany company = model.user_company_detail();
                final AutoValueUserProfile profile = model.user_profile();
                return profile;
            }
        });
        return queryProfileObservable.flatMap(new Func1<AutoValueUserProfile, Observable<AutoValueUserProfile>>() {
            @Override
            public Observable<AutoValueUserProfile> call(final AutoValueUserProfile autoValueUserProfile) {
                Observable result;
                // Handles three cases. No profile emits null. A profile without a company is
                // emitted as read. A profile with a company gets its bank accounts and licenses
                // attached.
                if(autoValueUserProfile == null){
                    result = Observable.just(null);
                } else if(autoValueUserProfile.company() == null){
                    result = Observable.just(autoValueUserProfile);
                } else {
                    // Both child queries are bound to the company id and take one snapshot each.
                    // zip waits for both lists before combining them.
                    Observable<List<AutoValueCompanyBankAccount>> bankAccountObservable = mBriteDatabase.createQuery(
                            "user_company_account",
                            "select * from user_company_account\n" +
                                    "where company_id = ?",
                            autoValueUserProfile.company().company_id()
                    ).mapToList(AutoValueCompanyBankAccount.MAPPER_SELECT_FOR_COMPANY_FUNC).take(1);

                    Observable<List<AutoValueCompanyLicense>> listObservable = mBriteDatabase.createQuery(
                            "user_company_license",
                            "select * from user_company_license\n" +
                                    "where company_id = ?",
                            autoValueUserProfile.company().company_id()
                    ).mapToList(AutoValueCompanyLicense.MAPPER_SELECT_FOR_COMPANY_FUNC).take(1);

                    result = Observable.zip(bankAccountObservable,listObservable,new Func2<List<AutoValueCompanyBankAccount>, List<AutoValueCompanyLicense>, AutoValueUserProfile>() {
                        @Override
                        public AutoValueUserProfile call(List<AutoValueCompanyBankAccount> autoValueCompanyBankAccounts, List<AutoValueCompanyLicense> autoValueCompanyLicenses) {
                            // Through copyOf, builds a company holding both child lists and a
                            // profile holding that company, and emits that profile.
                            AutoValueProfileCompany company = AutoValueProfileCompany.copyOf(autoValueUserProfile.company(),autoValueCompanyBankAccounts,autoValueCompanyLicenses);
                            AutoValueUserProfile profile = AutoValueUserProfile.copyOf(autoValueUserProfile,company);
                            return profile;
                        }
                    });

                }
                return result;
            }
        });
    }

    @Override
    public void saveProfile(AutoValueUserProfileExtended profileExtended) {
        // Replaces everything: the profile and all company tables are cleared first, inside one
        // transaction, so a failure leaves the previous profile in place. third_account is not
        // cleared here.
        BriteDatabase.Transaction transaction = mBriteDatabase.newNonExclusiveTransaction();
        try{
            mBriteDatabase.delete("user_profile",null);
            mBriteDatabase.delete("user_company_account",null);
            mBriteDatabase.delete("user_company_license",null);
            mBriteDatabase.delete("user_company_detail",null);

            final AutoValueUserProfile profile = profileExtended.user();
            final AutoValueProfileCompany company = profile.companyDetail();
            // insertNew is true because the company table was just emptied, so no existence check
            // is needed. A null company, or one without an id, writes nothing.
            this.saveOrUpdateProfileCompanyInformation(company,true);
            // A token passed alongside the profile wins, and the profile's own token is the
            // fallback. If both are null, the row is stored without a token and every query that
            // filters on a non-null token ignores it.
            String token = profileExtended.token() == null ? profile.user_access_token() : profileExtended.token();
            String username = AutoValueUserProfile.getUsername(profile);
            SqlDelightStatement updateProfile = AutoValueUserProfile.FACTORY.insert_User(
                    profile.user_id(),
                    username,
                    profile.nickname(),
                    token,
                    profile.mobile(),
                    profile.avatar(),
                    profile.tel(),
                    profile.email(),
                    profile.fax(),
                    profile.wechat(),
                    profile.qq(),
                    profile.identity_card(),
                    profile.is_email_verified(),
                    profile.is_real_name_verified(),
                    profile.user_status(),
                    profile.user_status_note(),
                    profile.is_experienced(),
                    profile.is_staff(),
                    profile.is_admin(),
                    profile.pricing_enabled(),
                    profile.exchange_role(),
                    profile.current_exchange_role(),
                    profile.user_position(),
                    profile.auth_company_code(),
                    profile.auth_company_name(),
                    profile.auth_company_s_status(),
                    company,profile.as_buyer());
            // Triggers the first table the generated statement names, so observers of that table
            // refresh.
            mBriteDatabase.executeAndTrigger(updateProfile.tables.iterator().next(),updateProfile.statement,(Object[]) updateProfile.args);
            // Skipped if anything above throws; close() then rolls back the deletes along with the
            // inserts.
            transaction.markSuccessful();
        } finally {
            transaction.close();
        }
    }

    @Override
    public void updateProfile(AutoValueUserProfileExtended profileExtended) {
        SqlDelightStatement updateProfile;
        final AutoValueUserProfile profile = profileExtended.user();
        BriteDatabase.Transaction transaction = mBriteDatabase.newNonExclusiveTransaction();
        try{
            AutoValueProfileCompany company = profile.companyDetail();
            this.saveOrUpdateProfileCompanyInformation(company,false);
            String username = AutoValueUserProfile.getUsername(profile);
            // With a token, the update also writes it. update_user takes no token argument, so
            // without a token the stored token is not set from this call.
            if(profileExtended.token() != null){
                updateProfile = AutoValueUserProfile.FACTORY.update_user_with_token(
                        profileExtended.token(),
                        username,
                        profile.nickname(),
                        profile.mobile(),
                        profile.avatar(),
                        profile.tel(),
                        profile.email(),
                        profile.fax(),
                        profile.wechat(),
                        profile.qq(),
                        profile.identity_card(),
                        profile.is_email_verified(),
                        profile.is_real_name_verified(),
                        profile.user_status(),
                        profile.user_status_note(),
                        profile.is_experienced(),
                        profile.is_staff(),
                        profile.is_admin(),
                        profile.pricing_enabled(),
                        company,
                        profile.exchange_role(),
                        profile.current_exchange_role(),
                        profile.user_position(),
                        profile.auth_company_code(),
                        profile.auth_company_name(),
                        profile.auth_company_s_status(),
                        profile.as_buyer(),
                        profile.user_id());
            } else {
                updateProfile = AutoValueUserProfile.FACTORY.update_user(
                        username,
                        profile.nickname(),
                        profile.mobile(),
                        profile.avatar(),
                        profile.tel(),
                        profile.email(),
                        profile.fax(),
                        profile.wechat(),
                        profile.qq(),
                        profile.identity_card(),
                        profile.is_email_verified(),
                        profile.is_real_name_verified(),
                        profile.user_status(),
                        profile.user_status_note(),
                        profile.is_experienced(),
                        profile.is_staff(),
                        profile.is_admin(),
                        profile.pricing_enabled(),
                        company,
                        profile.exchange_role(),
                        profile.current_exchange_role(),
                        profile.user_position(),
                        profile.auth_company_code(),
                        profile.auth_company_name(),
                        profile.auth_company_s_status(),
                        profile.as_buyer(),
                        profile.user_id());
            }
            mBriteDatabase.executeAndTrigger(
                    updateProfile.tables.iterator().next(),
                    updateProfile.statement,
                    (Object[]) updateProfile.args);
            // Without this call, close() rolls back both the company upsert and the profile
            // update.
            transaction.markSuccessful();
        } finally {
            transaction.close();
        }
    }

    @Override
    public void updateProfile(AutoValueUserProfile profile) {
        SqlDelightStatement updateProfile;
        BriteDatabase.Transaction transaction = mBriteDatabase.newNonExclusiveTransaction();
        try{
            AutoValueProfileCompany company = profile.companyDetail();
            this.saveOrUpdateProfileCompanyInformation(company,false);
            String username = AutoValueUserProfile.getUsername(profile);

            updateProfile = AutoValueUserProfile.FACTORY.update_user(
                    username,
                    profile.nickname(),
                    profile.mobile(),
                    profile.avatar(),
                    profile.tel(),
                    profile.email(),
                    profile.fax(),
                    profile.wechat(),
                    profile.qq(),
                    profile.identity_card(),
                    profile.is_email_verified(),
                    profile.is_real_name_verified(),
                    profile.user_status(),
                    profile.user_status_note(),
                    profile.is_experienced(),
                    profile.is_staff(),
                    profile.is_admin(),
                    profile.pricing_enabled(),
                    company,
                    profile.exchange_role(),
                    profile.current_exchange_role(),
                    profile.user_position(),
                    profile.auth_company_code(),
                    profile.auth_company_name(),
                    profile.auth_company_s_status(),
                    profile.as_buyer(),
                    profile.user_id());
            mBriteDatabase.executeAndTrigger(
                    updateProfile.tables.iterator().next(),
                    updateProfile.statement,
                    (Object[]) updateProfile.args);
            transaction.markSuccessful();
        } finally {
            transaction.close();
        }
    }

    // 保存公司信息
    private void saveOrUpdateProfileCompanyInformation(AutoValueProfileCompany company,boolean insertNew){
        // A null company, or one without an id, returns with nothing written, so its bank accounts
        // and licenses are not stored either.
        if(company == null || TextUtils.isEmpty(company.company_id())){
            return;
        }
        Cursor cursor = null;
        try{
            // When insertNew is false, a lookup by id decides between insert and update. When it
            // is true, the caller vouches that no row exists yet.
            if(!insertNew){
                String query_company = "SELECT *\n" +
                        "FROM user_company_detail\n" +
                        "WHERE company_id = ?";
                cursor = mBriteDatabase.query(query_company,company.company_id());
                // Example: updateProfile for a company never saved before gets a count of 0 and
                // takes the insert path.
                if(cursor.getCount() == 0){
                    insertNew = true;
                } else {
                    insertNew = false;
                }
            }
            if(insertNew){
                SqlDelightStatement insert_entry = AutoValueProfileCompany.FACTORY.insert_entry(
                        company.company_id(),company.company_type(),company.company_type_desc(),company.company_name(),
                        company.address(),company.full_address(),company.fax(),company.tel(), company.audit_status(),
                        company.audit_status_desc(),company.getBusinessDirection(),company.hedged());
                // The insert goes through executeAndTrigger, so open user_company_detail queries
                // refresh.
                mBriteDatabase.executeAndTrigger(insert_entry.tables.iterator().next(),insert_entry.statement,(Object[]) insert_entry.args);
            } else {
                SqlDelightStatement update_statement = AutoValueProfileCompany.FACTORY.update_ProfileCompany(
                        company.company_type(),company.company_type_desc(),company.company_name(),
                        company.address(),company.full_address(),company.fax(),company.tel(),company.audit_status(),
                        company.audit_status_desc(),company.getBusinessDirection(),company.hedged(),
                        company.company_id());
                // The update names the trigger table directly instead of reading it from the
                // statement's table set.
                mBriteDatabase.executeAndTrigger(
                        "user_company_detail",
                        update_statement.statement,
                        (Object[]) update_statement.args);
            }

            // Child rows are always rewritten: the company's existing bank accounts and licenses
            // are deleted first, then the lists below are inserted. A null or empty list therefore
            // leaves the company with none.
            final SqlDelightStatement deleteAccountStatement = AutoValueCompanyBankAccount.FACTORY.delete_for_company(company.company_id());
            final SqlDelightStatement deleteLicenseStatement = AutoValueCompanyLicense.FACTORY.delete_for_company(company.company_id());
            mBriteDatabase.executeAndTrigger(deleteAccountStatement.tables.iterator().next(),deleteAccountStatement.statement,(Object[]) deleteAccountStatement.args);
            mBriteDatabase.executeAndTrigger(deleteLicenseStatement.tables.iterator().next(),deleteLicenseStatement.statement,(Object[]) deleteLicenseStatement.args);

            List<AutoValueCompanyLicense> licenses = company.licenseAttachments();
            List<AutoValueCompanyBankAccount> bankAccounts = company.bankAccounts();

            DbProfileCompanyLicenseModel.Marshal licenseMarshal = AutoValueCompanyLicense.FACTORY.marshal();
            ContentValues cv = null;
            if(licenses != null){
                // One marshal is reused across iterations, with every field set again for each
                // row. Each license is stamped with the parent company's id whatever id it
                // carried.
                for (int i = 0; i < licenses.size(); i++) {
                    AutoValueCompanyLicense e  = licenses.get(i);
                    cv = licenseMarshal
                            .id(e.id())
                            .apply_id(e.apply_id())
                            .name(e.name())
                            .flag(e.flag())
                            .url(e.url())
                            .company_id(company.company_id())
                            .asContentValues();
                    // The insert triggers user_company_license observers. On failure, SQLite's
                    // insert returns -1 rather than throwing.
                    mBriteDatabase.insert("user_company_license",cv);
                }
            }
            if(cv != null) cv.clear();

            // A separate marshal for bank accounts, filled the same way and stamped with the
            // company id.
            DbProfileCompanyBankAccountModel.Marshal accountMarshal = AutoValueCompanyBankAccount.FACTORY.marshal();
            if(bankAccounts != null){
                for(int i = 0;i < bankAccounts.size();i++){
                    AutoValueCompanyBankAccount e  = bankAccounts.get(i);
                    cv = accountMarshal
                            .id(e.id())
                            .apply_id(e.apply_id())
                            .tax_payer(e.tax_payer())
                            .bank_name(e.bank_name())
                            .account(e.account())
                            .audit_status(e.audit_status())
                            .company_id(company.company_id())
                            .asContentValues();
                    mBriteDatabase.insert("user_company_account",cv);
                }
            }
        } finally {
            // A cursor exists only on the update path. It is closed here whether the writes
            // succeed or throw.
            if(cursor != null) cursor.close();
        }
    }


}
