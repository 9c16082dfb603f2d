/*
 * Maps the user_profile SQLite table to typed Java values through SqlDelight. Constants hold the
 * schema, upgrade, query and trigger SQL, and the abstract getters describe one row. Writes go
 * three ways: Marshal builds ContentValues, Factory methods build SqlDelightStatement text with
 * numbered arguments, and the Save_token, Insert_User, Update_user and Update_user_with_token
 * classes bind parameters into a precompiled SQLiteStatement. Reads go through Mapper and the join
 * mappers, which read cursor columns by position and pass them to a Creator the caller supplies.
 * Each typed column is encoded on write and decoded on read by the ColumnAdapter instances held in
 * one Factory, so both directions use the same encoding.
 */
package com.gallanex.data.entity.generated;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;
import com.squareup.sqldelight.SqlDelightCompiledStatement;
import com.squareup.sqldelight.SqlDelightStatement;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;
import com.gallanex.app.store.data.entity.user.AutoValueProfileCompany;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public interface DbUserProfileModel {
    /**
     * Passed as the only affected table by the Factory statements that use
     * Collections.singleton(TABLE_NAME). The compiled statement classes pass the same name as a
     * literal string, so a rename has to change both places.
     */
    public static final String TABLE_NAME = "user_profile";

    /**
     * These column-name constants are the ContentValues keys in Marshal, so each must match its
     * spelling in CREATE_TABLE exactly. A mismatched key names a column the table does not have,
     * and SQLite rejects the insert or update.
     */
    public static final String USER_ID = "user_id";

    public static final String USERNAME = "username";

    public static final String NICKNAME = "nickname";

    public static final String USER_ACCESS_TOKEN = "user_access_token";

    public static final String MOBILE = "mobile";

    public static final String AVATAR = "avatar";

    public static final String TEL = "tel";

    public static final String EMAIL = "email";

    public static final String FAX = "fax";

    public static final String WECHAT = "wechat";

    public static final String QQ = "qq";

    public static final String IDENTITY_CARD = "identity_card";

    public static final String IS_EMAIL_VERIFIED = "is_email_verified";

    public static final String IS_REAL_NAME_VERIFIED = "is_real_name_verified";

    public static final String USER_STATUS = "user_status";

    public static final String USER_STATUS_NOTE = "user_status_note";

    public static final String IS_EXPERIENCED = "is_experienced";

    public static final String IS_STAFF = "is_staff";

    public static final String IS_ADMIN = "is_admin";

    public static final String PRICING_ENABLED = "pricing_enabled";

    public static final String COMPANY = "company";

    public static final String EXCHANGE_ROLE = "exchange_role";

    public static final String CURRENT_EXCHANGE_ROLE = "current_exchange_role";

    public static final String USER_POSITION = "user_position";

    public static final String AUTH_COMPANY_CODE = "auth_company_code";

    public static final String AUTH_COMPANY_NAME = "auth_company_name";

    public static final String AUTH_COMPANY_S_STATUS = "auth_company_s_status";

    public static final String AS_BUYER = "as_buyer";

    /**
     * Schema for a new database. The column order here fixes cursor positions 0 to 27, which every
     * SELECT * mapper reads by index, so inserting a column in the middle shifts every later index
     * in Mapper and the join mappers. IF NOT EXISTS makes rerunning it harmless. The foreign key
     * copies a changed company_id in user_company_detail into user_profile.company, but only while
     * SQLite foreign-key enforcement is switched on.
     */
    public static final String CREATE_TABLE = ""
            + "CREATE TABLE IF NOT EXISTS user_profile (\n"
            + "    user_id TEXT UNIQUE PRIMARY KEY NOT NULL ,\n"
            + "    username TEXT NOT NULL,\n"
            + "    nickname TEXT,\n"
            + "    user_access_token TEXT,\n"
            + "    mobile TEXT,\n"
            + "    avatar TEXT,\n"
            + "    tel TEXT,\n"
            + "    email TEXT,\n"
            + "    fax TEXT,\n"
            + "    wechat TEXT,\n"
            + "    qq TEXT,\n"
            + "\n"
            + "    identity_card TEXT,\n"
            + "    is_email_verified INTEGER NOT NULL DEFAULT 0,\n"
            + "    is_real_name_verified INTEGER NOT NULL DEFAULT 0,\n"
            + "\n"
            + "    user_status INTEGER NOT NULL DEFAULT 0,   --\n"
            + "    user_status_note TEXT,                                  --\n"
            + "    is_experienced INTEGER DEFAULT 0,\n"
            + "\n"
            + "    is_staff INTEGER DEFAULT 0,\n"
            + "    is_admin INTEGER DEFAULT 0,\n"
            + "\n"
            + "    pricing_enabled INTEGER NOT NULL DEFAULT 1,\n"
            + "\n"
            + "    company TEXT,\n"
            + "\n"
            + "    -- ????????????column?????????\n"
            + "    exchange_role TEXT,\n"
            + "    -- exchange_role_desc TEXT,\n"
            + "    current_exchange_role TEXT,\n"
            + "    -- current_exchange_role_desc TEXT,\n"
            + "\n"
            + "    user_position INTEGER,\n"
            + "\n"
            + "    auth_company_code TEXT,\n"
            + "    auth_company_name TEXT,\n"
            + "    auth_company_s_status INTEGER NOT NULL DEFAULT 0,\n"
            + "    as_buyer INTEGER DEFAULT 0,\n"
            + "\n"
            + "    -- third_wechat TEXT,\n"
            + "    -- third_qq TEXT,\n"
            + "\n"
            + "    FOREIGN KEY (company) REFERENCES user_company_detail(company_id) ON UPDATE CASCADE\n"
            + "    -- FOREIGN KEY (third_wechat) REFERENCES third_account(uid) ON UPDATE CASCADE,\n"
            + "    -- FOREIGN KEY (third_qq) REFERENCES third_account(uid) ON UPDATE CASCADE\n"
            + ")";

    /**
     * Upgrade step that appends current_exchange_role to an existing table. SQLite reports a
     * duplicate-column error if the column is already there, so this must run only on tables
     * created before the column existed. Rows present at upgrade time hold NULL, which the mappers
     * turn into a null role.
     */
    public static final String ADD_COLUMN_CURRENT_EXCHANGE_ROLE = ""
            + "ALTER TABLE user_profile ADD COLUMN current_exchange_role TEXT";

    public static final String ADD_COLUMN_EXCHANGE_ROLE = ""
            + "ALTER TABLE user_profile ADD COLUMN exchange_role TEXT";

    /**
     * Adds current_exchange_role_desc, a column that CREATE_TABLE leaves commented out. No getter,
     * setter, statement or mapper in this file names it.
     */
    public static final String ADD_COLUMN_CURRENT_EXCHANGE_ROLE_DESC = ""
            + "ALTER TABLE user_profile ADD COLUMN current_exchange_role_desc TEXT";

    /**
     * Adds exchange_role_desc, which CREATE_TABLE also leaves commented out and which no accessor
     * or mapper here names.
     */
    public static final String ADD_COLUMN_EXCHANGE_ROLE_DESC = ""
            + "ALTER TABLE user_profile ADD COLUMN  exchange_role_desc TEXT";

    /**
     * Appends user_position with no default, so rows that existed before the upgrade hold NULL
     * until they are written. UPGRADE_USER_POSITION skips those rows, because NULL = 1 is never
     * true in SQL. The user_position getter is nullable for the same reason.
     */
    public static final String ADD_COLUMN_USER_POSITION = ""
            + "ALTER TABLE user_profile ADD COLUMN user_position INTEGER";

    /**
     * Unlike the other upgrades, this one gives DEFAULT 0. SQLite fills 0 into every existing row,
     * so the as_buyer read sees a value for those rows rather than NULL.
     */
    public static final String ADD_COLUMN_AS_BUYER = ""
            + "ALTER TABLE user_profile ADD COLUMN as_buyer INTEGER DEFAULT 0";

    /**
     * Returns one user_id's profile together with its company detail. The LEFT JOIN keeps the
     * profile row when company is NULL or matches no company_id. SELECT * yields the 28
     * user_profile columns first and then the user_company_detail columns; this is the layout
     * Query_User_By_idMapper reads. query_User_By_id builds the same text, with the argument
     * numbered ?1.
     */
    public static final String QUERY_USER_BY_ID = ""
            + "SELECT *\n"
            + "FROM user_profile\n"
            + "LEFT JOIN user_company_detail ON user_profile.company = user_company_detail.company_id\n"
            + "WHERE user_id = ?";

    /**
     * Has no WHERE clause, so it clears user_access_token, tel and email on every row. Afterwards
     * GET_CURRENT_USER, GET_USER_ID, GET_PROFILE, GET_PROFILE_V2 and GET_THIRD_ACCOUNT return no
     * rows until a token is saved again, because each of them requires a non-null token.
     */
    public static final String CLEAR_PROFILE = ""
            + "UPDATE user_profile\n"
            + "SET user_access_token = NULL, tel = NULL, email = NULL";

    public static final String GET_PROFILE_V2 = ""
            + "SELECT *\n"
            + "FROM user_profile, user_company_detail\n"
            + "WHERE user_profile.company = user_company_detail.company_id AND user_profile.user_access_token IS NOT NULL";

    /**
     * Selects only user_profile columns, for rows whose company column equals the bound value. The
     * rows are read with get_Profile_For_CompanyMapper, which is the plain 28-column Mapper.
     */
    public static final String GET_PROFILE_FOR_COMPANY = ""
            + "SELECT *\n"
            + "FROM user_profile\n"
            + "where company = ?";

    /**
     * Returns the profile that has a token, plus its company if any. Unlike GET_PROFILE_V2, the
     * LEFT JOIN keeps a profile that has no company. Nothing here limits the result to one row, so
     * if several rows held a token, all of them would be returned.
     */
    public static final String GET_PROFILE = ""
            + "SELECT *\n"
            + "FROM user_profile\n"
            + "LEFT JOIN user_company_detail ON user_profile.company = user_company_detail.company_id\n"
            + "WHERE user_profile.user_access_token IS NOT NULL";

    /**
     * Returns only user_profile columns, for rows that have a token. get_current_userMapper reads
     * them with the 28-column Mapper.
     */
    public static final String GET_CURRENT_USER = ""
            + "SELECT *\n"
            + "FROM user_profile\n"
            + "WHERE user_access_token IS NOT NULL";

    /**
     * A single-column result, read by get_user_idMapper. user_id is NOT NULL, so that mapper reads
     * it without a null check.
     */
    public static final String GET_USER_ID = ""
            + "SELECT user_id\n"
            + "FROM user_profile\n"
            + "WHERE user_profile.user_access_token IS NOT NULL";

    /**
     * Has no WHERE clause, so it returns the token of every row, including NULL tokens left by
     * CLEAR_PROFILE. This is why get_TokenMapper checks isNull before reading.
     */
    public static final String GET_TOKEN = ""
            + "SELECT user_access_token\n"
            + "FROM user_profile";

    /**
     * The column order user_id, wechat, qq is what Get_third_accountMapper reads at indexes 0, 1
     * and 2.
     */
    public static final String GET_THIRD_ACCOUNT = ""
            + "SELECT user_id, wechat, qq\n"
            + "FROM user_profile\n"
            + "WHERE user_profile.user_access_token IS NOT NULL";

    /**
     * After a profile row is deleted, this removes the user_company_detail row that the old row's
     * company column pointed to. If company was NULL, it matches no company_id and nothing is
     * removed. The statement has no IF NOT EXISTS, so SQLite rejects running it a second time
     * against the same database.
     */
    public static final String TRIGGER_DELETE_PROFILE = ""
            + "CREATE TRIGGER trigger_delete_profile AFTER DELETE ON user_profile\n"
            + "BEGIN\n"
            + "    DELETE FROM user_company_detail WHERE user_company_detail.company_id = old.company;\n"
            + "END";

    /**
     * Changes user_position from 1 to 0, but only on rows whose user_status is 2. Every other row,
     * including one whose user_position is NULL, is left as it was. Both numbers are the stored
     * encodings written through user_positionAdapter and user_statusAdapter, so this statement
     * must stay in step with those adapters.
     */
    public static final String UPGRADE_USER_POSITION = ""
            + "UPDATE user_profile SET user_position = 0\n"
            + "WHERE user_position = 1 AND user_status = 2";

    /**
     * Primary key of the row, NOT NULL and UNIQUE in CREATE_TABLE. It is also the WHERE key for
     * update_user, update_user_with_token and QUERY_USER_BY_ID.
     */
    @NonNull
    public abstract String user_id();

    @NonNull
    public abstract String username();

    @Nullable
    public abstract String nickname();

    @Nullable
    public abstract String user_access_token();

    @Nullable
    public abstract String mobile();

    @Nullable
    public abstract String avatar();

    @Nullable
    public abstract String tel();

    @Nullable
    public abstract String email();

    @Nullable
    public abstract String fax();

    @Nullable
    public abstract String wechat();

    @Nullable
    public abstract String qq();

    @Nullable
    public abstract String identity_card();

    /**
     * Decoded by is_email_verifiedAdapter from an INTEGER column that is NOT NULL with DEFAULT 0.
     * A row written through a Marshal that never set it reads back whatever that adapter decodes 0
     * to.
     */
    @NonNull
    public abstract BooleanEntity is_email_verified();

    @NonNull
    public abstract BooleanEntity is_real_name_verified();

    @NonNull
    public abstract EntityEnums.UserStatus user_status();

    @Nullable
    public abstract String user_status_note();

    /**
     * Nullable even though the column defaults to 0. The column lacks NOT NULL, so an explicit
     * NULL written by Marshal or by the insert and update statements is kept and reads back as
     * null.
     */
    @Nullable
    public abstract BooleanEntity is_experienced();

    @Nullable
    public abstract BooleanEntity is_staff();

    @Nullable
    public abstract BooleanEntity is_admin();

    @NonNull
    public abstract EntityEnums.EmployPricingStatus pricing_enabled();

    /**
     * Stored in the TEXT column company as the string that companyAdapter produces. That same text
     * is the join key compared with user_company_detail.company_id in the profile queries and in
     * the delete trigger.
     */
    @Nullable
    public abstract AutoValueProfileCompany company();

    @Nullable
    public abstract UserAvailableExchangeRole exchange_role();

    @Nullable
    public abstract UserAvailableExchangeRole current_exchange_role();

    /**
     * Nullable because the column has no default, and rows from before ADD_COLUMN_USER_POSITION
     * hold NULL.
     */
    @Nullable
    public abstract EntityEnums.UserPosition user_position();

    @Nullable
    public abstract String auth_company_code();

    @Nullable
    public abstract String auth_company_name();

    @NonNull
    public abstract EntityEnums.CompanyOrEmployeeAuditStatus auth_company_s_status();

    @Nullable
    public abstract BooleanEntity as_buyer();

    /**
     * Mutable builder that collects encoded column values into one ContentValues, ready for an
     * insert or update call. Its constructor is package-private, and Factory.marshal is the route
     * to it shown here. Each setter overwrites any earlier value for its key and returns this, so
     * calls can be chained.
     */
    public static final class Marshal {
        /**
         * asContentValues returns this field itself, so values set after that call still appear in
         * the object the caller holds.
         */
        protected final ContentValues contentValues = new ContentValues();

        /**
         * These adapters are the same instances the Factory holds. Marshal keeps its own
         * references so that setters can encode typed values without going back to the factory.
         */
        private final ColumnAdapter<BooleanEntity, Long> is_email_verifiedAdapter;

        private final ColumnAdapter<BooleanEntity, Long> is_real_name_verifiedAdapter;

        private final ColumnAdapter<EntityEnums.UserStatus, Long> user_statusAdapter;

        private final ColumnAdapter<BooleanEntity, Long> is_experiencedAdapter;

        private final ColumnAdapter<BooleanEntity, Long> is_staffAdapter;

        private final ColumnAdapter<BooleanEntity, Long> is_adminAdapter;

        private final ColumnAdapter<EntityEnums.EmployPricingStatus, Long> pricing_enabledAdapter;

        private final ColumnAdapter<AutoValueProfileCompany, String> companyAdapter;

        private final ColumnAdapter<UserAvailableExchangeRole, String> exchange_roleAdapter;

        private final ColumnAdapter<UserAvailableExchangeRole, String> current_exchange_roleAdapter;

        private final ColumnAdapter<EntityEnums.UserPosition, Long> user_positionAdapter;

        private final ColumnAdapter<EntityEnums.CompanyOrEmployeeAuditStatus, Long> auth_company_s_statusAdapter;

        private final ColumnAdapter<BooleanEntity, Long> as_buyerAdapter;

        /**
         * The adapters are assigned before the copy block because the copying setters call encode
         * on them; if the order were swapped, those calls would run on null fields. When copy is
         * null, the ContentValues starts empty and only the columns set later are written.
         */
        Marshal(@Nullable DbUserProfileModel copy, ColumnAdapter<BooleanEntity, Long> is_email_verifiedAdapter,
                ColumnAdapter<BooleanEntity, Long> is_real_name_verifiedAdapter,
                ColumnAdapter<EntityEnums.UserStatus, Long> user_statusAdapter,
                ColumnAdapter<BooleanEntity, Long> is_experiencedAdapter,
                ColumnAdapter<BooleanEntity, Long> is_staffAdapter,
                ColumnAdapter<BooleanEntity, Long> is_adminAdapter,
                ColumnAdapter<EntityEnums.EmployPricingStatus, Long> pricing_enabledAdapter,
                ColumnAdapter<AutoValueProfileCompany, String> companyAdapter,
                ColumnAdapter<UserAvailableExchangeRole, String> exchange_roleAdapter,
                ColumnAdapter<UserAvailableExchangeRole, String> current_exchange_roleAdapter,
                ColumnAdapter<EntityEnums.UserPosition, Long> user_positionAdapter,
                ColumnAdapter<EntityEnums.CompanyOrEmployeeAuditStatus, Long> auth_company_s_statusAdapter,
                ColumnAdapter<BooleanEntity, Long> as_buyerAdapter) {
            this.is_email_verifiedAdapter = is_email_verifiedAdapter;
            this.is_real_name_verifiedAdapter = is_real_name_verifiedAdapter;
            this.user_statusAdapter = user_statusAdapter;
            this.is_experiencedAdapter = is_experiencedAdapter;
            this.is_staffAdapter = is_staffAdapter;
            this.is_adminAdapter = is_adminAdapter;
            this.pricing_enabledAdapter = pricing_enabledAdapter;
            this.companyAdapter = companyAdapter;
            this.exchange_roleAdapter = exchange_roleAdapter;
            this.current_exchange_roleAdapter = current_exchange_roleAdapter;
            this.user_positionAdapter = user_positionAdapter;
            this.auth_company_s_statusAdapter = auth_company_s_statusAdapter;
            this.as_buyerAdapter = as_buyerAdapter;
            // Copying runs every getter through its matching setter, so the ContentValues ends up
            // holding all 28 columns. Getters that return null become explicit NULL entries rather
            // than missing keys, so an update built from this writes NULL into those columns.
            if (copy != null) {
                this.user_id(copy.user_id());
                this.username(copy.username());
                this.nickname(copy.nickname());
                this.user_access_token(copy.user_access_token());
                this.mobile(copy.mobile());
                this.avatar(copy.avatar());
                this.tel(copy.tel());
                this.email(copy.email());
                this.fax(copy.fax());
                this.wechat(copy.wechat());
                this.qq(copy.qq());
                this.identity_card(copy.identity_card());
                this.is_email_verified(copy.is_email_verified());
                this.is_real_name_verified(copy.is_real_name_verified());
                this.user_status(copy.user_status());
                this.user_status_note(copy.user_status_note());
                this.is_experienced(copy.is_experienced());
                this.is_staff(copy.is_staff());
                this.is_admin(copy.is_admin());
                this.pricing_enabled(copy.pricing_enabled());
                this.company(copy.company());
                this.exchange_role(copy.exchange_role());
                this.current_exchange_role(copy.current_exchange_role());
                this.user_position(copy.user_position());
                this.auth_company_code(copy.auth_company_code());
                this.auth_company_name(copy.auth_company_name());
                this.auth_company_s_status(copy.auth_company_s_status());
                this.as_buyer(copy.as_buyer());
            }
        }

        /**
         * Hands out the live ContentValues, not a copy, so later setter calls still change what
         * the caller received.
         */
        public ContentValues asContentValues() {
            return contentValues;
        }

        /**
         * String columns are stored as given. A null argument is stored as a NULL value rather
         * than left out, so an update writes NULL instead of leaving the column unchanged. For
         * user_id and username, whose columns are NOT NULL, that write is rejected by SQLite.
         */
        public Marshal user_id(String user_id) {
            contentValues.put(DbUserProfileModel.USER_ID, user_id);
            return this;
        }

        public Marshal username(String username) {
            contentValues.put(DbUserProfileModel.USERNAME, username);
            return this;
        }

        public Marshal nickname(String nickname) {
            contentValues.put(DbUserProfileModel.NICKNAME, nickname);
            return this;
        }

        public Marshal user_access_token(String user_access_token) {
            contentValues.put(DbUserProfileModel.USER_ACCESS_TOKEN, user_access_token);
            return this;
        }

        public Marshal mobile(String mobile) {
            contentValues.put(DbUserProfileModel.MOBILE, mobile);
            return this;
        }

        public Marshal avatar(String avatar) {
            contentValues.put(DbUserProfileModel.AVATAR, avatar);
            return this;
        }

        public Marshal tel(String tel) {
            contentValues.put(DbUserProfileModel.TEL, tel);
            return this;
        }

        public Marshal email(String email) {
            contentValues.put(DbUserProfileModel.EMAIL, email);
            return this;
        }

        public Marshal fax(String fax) {
            contentValues.put(DbUserProfileModel.FAX, fax);
            return this;
        }

        public Marshal wechat(String wechat) {
            contentValues.put(DbUserProfileModel.WECHAT, wechat);
            return this;
        }

        public Marshal qq(String qq) {
            contentValues.put(DbUserProfileModel.QQ, qq);
            return this;
        }

        public Marshal identity_card(String identity_card) {
            contentValues.put(DbUserProfileModel.IDENTITY_CARD, identity_card);
            return this;
        }

        /**
         * Non-null columns have no null branch. The value is encoded to a Long and stored under a
         * key whose column is NOT NULL, so it must not be null.
         */
        public Marshal is_email_verified(@NonNull BooleanEntity is_email_verified) {
            contentValues.put(DbUserProfileModel.IS_EMAIL_VERIFIED, is_email_verifiedAdapter.encode(is_email_verified));
            return this;
        }

        public Marshal is_real_name_verified(@NonNull BooleanEntity is_real_name_verified) {
            contentValues.put(DbUserProfileModel.IS_REAL_NAME_VERIFIED, is_real_name_verifiedAdapter.encode(is_real_name_verified));
            return this;
        }

        public Marshal user_status(@NonNull EntityEnums.UserStatus user_status) {
            contentValues.put(DbUserProfileModel.USER_STATUS, user_statusAdapter.encode(user_status));
            return this;
        }

        public Marshal user_status_note(String user_status_note) {
            contentValues.put(DbUserProfileModel.USER_STATUS_NOTE, user_status_note);
            return this;
        }

        /**
         * Nullable typed columns branch before encoding. Null is recorded with putNull and is
         * never passed to the adapter; a value is encoded to a Long. is_staff, is_admin,
         * user_position and as_buyer follow the same pattern.
         */
        public Marshal is_experienced(@Nullable BooleanEntity is_experienced) {
            if (is_experienced != null) {
                contentValues.put(DbUserProfileModel.IS_EXPERIENCED, is_experiencedAdapter.encode(is_experienced));
            } else {
                contentValues.putNull(DbUserProfileModel.IS_EXPERIENCED);
            }
            return this;
        }

        public Marshal is_staff(@Nullable BooleanEntity is_staff) {
            if (is_staff != null) {
                contentValues.put(DbUserProfileModel.IS_STAFF, is_staffAdapter.encode(is_staff));
            } else {
                contentValues.putNull(DbUserProfileModel.IS_STAFF);
            }
            return this;
        }

        public Marshal is_admin(@Nullable BooleanEntity is_admin) {
            if (is_admin != null) {
                contentValues.put(DbUserProfileModel.IS_ADMIN, is_adminAdapter.encode(is_admin));
            } else {
                contentValues.putNull(DbUserProfileModel.IS_ADMIN);
            }
            return this;
        }

        public Marshal pricing_enabled(@NonNull EntityEnums.EmployPricingStatus pricing_enabled) {
            contentValues.put(DbUserProfileModel.PRICING_ENABLED, pricing_enabledAdapter.encode(pricing_enabled));
            return this;
        }

        /**
         * companyAdapter encodes to a String. That text is what the foreign key and the profile
         * joins compare with user_company_detail.company_id, so it has to match the company ids
         * stored there.
         */
        public Marshal company(@Nullable AutoValueProfileCompany company) {
            if (company != null) {
                contentValues.put(DbUserProfileModel.COMPANY, companyAdapter.encode(company));
            } else {
                contentValues.putNull(DbUserProfileModel.COMPANY);
            }
            return this;
        }

        /**
         * exchange_role and current_exchange_role both encode to String, but through separate
         * adapter instances taken from the Factory.
         */
        public Marshal exchange_role(@Nullable UserAvailableExchangeRole exchange_role) {
            if (exchange_role != null) {
                contentValues.put(DbUserProfileModel.EXCHANGE_ROLE, exchange_roleAdapter.encode(exchange_role));
            } else {
                contentValues.putNull(DbUserProfileModel.EXCHANGE_ROLE);
            }
            return this;
        }

        public Marshal current_exchange_role(@Nullable UserAvailableExchangeRole current_exchange_role) {
            if (current_exchange_role != null) {
                contentValues.put(DbUserProfileModel.CURRENT_EXCHANGE_ROLE, current_exchange_roleAdapter.encode(current_exchange_role));
            } else {
                contentValues.putNull(DbUserProfileModel.CURRENT_EXCHANGE_ROLE);
            }
            return this;
        }

        public Marshal user_position(@Nullable EntityEnums.UserPosition user_position) {
            if (user_position != null) {
                contentValues.put(DbUserProfileModel.USER_POSITION, user_positionAdapter.encode(user_position));
            } else {
                contentValues.putNull(DbUserProfileModel.USER_POSITION);
            }
            return this;
        }

        public Marshal auth_company_code(String auth_company_code) {
            contentValues.put(DbUserProfileModel.AUTH_COMPANY_CODE, auth_company_code);
            return this;
        }

        public Marshal auth_company_name(String auth_company_name) {
            contentValues.put(DbUserProfileModel.AUTH_COMPANY_NAME, auth_company_name);
            return this;
        }

        /**
         * NOT NULL column with DEFAULT 0. The setter requires a value and stores its encoded Long.
         */
        public Marshal auth_company_s_status(
                @NonNull EntityEnums.CompanyOrEmployeeAuditStatus auth_company_s_status) {
            contentValues.put(DbUserProfileModel.AUTH_COMPANY_S_STATUS, auth_company_s_statusAdapter.encode(auth_company_s_status));
            return this;
        }

        public Marshal as_buyer(@Nullable BooleanEntity as_buyer) {
            if (as_buyer != null) {
                contentValues.put(DbUserProfileModel.AS_BUYER, as_buyerAdapter.encode(as_buyer));
            } else {
                contentValues.putNull(DbUserProfileModel.AS_BUYER);
            }
            return this;
        }
    }

    /**
     * Callback that turns decoded column values into the caller's row type. Its parameters follow
     * the CREATE_TABLE column order, which Mapper follows index by index. Adding a column
     * therefore means changing this signature, every mapper call and every implementation
     * together.
     */
    public interface Creator<T extends DbUserProfileModel> {
        T create(@NonNull String user_id, @NonNull String username, @Nullable String nickname,
                @Nullable String user_access_token, @Nullable String mobile,
                @Nullable String avatar, @Nullable String tel, @Nullable String email,
                @Nullable String fax, @Nullable String wechat, @Nullable String qq,
                @Nullable String identity_card, @NonNull BooleanEntity is_email_verified,
                @NonNull BooleanEntity is_real_name_verified, @NonNull EntityEnums.UserStatus user_status,
                @Nullable String user_status_note, @Nullable BooleanEntity is_experienced,
                @Nullable BooleanEntity is_staff, @Nullable BooleanEntity is_admin,
                @NonNull EntityEnums.EmployPricingStatus pricing_enabled,
                @Nullable AutoValueProfileCompany company,
                @Nullable UserAvailableExchangeRole exchange_role,
                @Nullable UserAvailableExchangeRole current_exchange_role,
                @Nullable EntityEnums.UserPosition user_position,
                @Nullable String auth_company_code,
                @Nullable String auth_company_name,
                @NonNull EntityEnums.CompanyOrEmployeeAuditStatus auth_company_s_status,
                @Nullable BooleanEntity as_buyer);
    }

    /**
     * Maps one cursor row whose first 28 columns are user_profile in table order, as SELECT * FROM
     * user_profile returns them. It reads by position, not by name, so a query with a different
     * column list needs a different mapper.
     */
    public static final class Mapper<T extends DbUserProfileModel> implements RowMapper<T> {
        private final Factory<T> dbUserProfileModelFactory;

        public Mapper(Factory<T> dbUserProfileModelFactory) {
            this.dbUserProfileModelFactory = dbUserProfileModelFactory;
        }

        /**
         * Columns 0, 1, 12, 13, 14, 19 and 26 are NOT NULL in the schema and are read without an
         * isNull check. Every other column is checked first, and typed columns are decoded only
         * when they are non-null. For example, a profile with no user_position has NULL at index
         * 23, so null is passed to create and user_positionAdapter.decode is never called.
         */
        @Override
        public T map(@NonNull Cursor cursor) {
            return dbUserProfileModelFactory.creator.create(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.isNull(2) ? null : cursor.getString(2),
                    cursor.isNull(3) ? null : cursor.getString(3),
                    cursor.isNull(4) ? null : cursor.getString(4),
                    cursor.isNull(5) ? null : cursor.getString(5),
                    cursor.isNull(6) ? null : cursor.getString(6),
                    cursor.isNull(7) ? null : cursor.getString(7),
                    cursor.isNull(8) ? null : cursor.getString(8),
                    cursor.isNull(9) ? null : cursor.getString(9),
                    cursor.isNull(10) ? null : cursor.getString(10),
                    cursor.isNull(11) ? null : cursor.getString(11),
                    dbUserProfileModelFactory.is_email_verifiedAdapter.decode(cursor.getLong(12)),
                    dbUserProfileModelFactory.is_real_name_verifiedAdapter.decode(cursor.getLong(13)),
                    dbUserProfileModelFactory.user_statusAdapter.decode(cursor.getLong(14)),
                    cursor.isNull(15) ? null : cursor.getString(15),
                    cursor.isNull(16) ? null : dbUserProfileModelFactory.is_experiencedAdapter.decode(cursor.getLong(16)),
                    cursor.isNull(17) ? null : dbUserProfileModelFactory.is_staffAdapter.decode(cursor.getLong(17)),
                    cursor.isNull(18) ? null : dbUserProfileModelFactory.is_adminAdapter.decode(cursor.getLong(18)),
                    dbUserProfileModelFactory.pricing_enabledAdapter.decode(cursor.getLong(19)),
                    cursor.isNull(20) ? null : dbUserProfileModelFactory.companyAdapter.decode(cursor.getString(20)),
                    cursor.isNull(21) ? null : dbUserProfileModelFactory.exchange_roleAdapter.decode(cursor.getString(21)),
                    cursor.isNull(22) ? null : dbUserProfileModelFactory.current_exchange_roleAdapter.decode(cursor.getString(22)),
                    cursor.isNull(23) ? null : dbUserProfileModelFactory.user_positionAdapter.decode(cursor.getLong(23)),
                    cursor.isNull(24) ? null : cursor.getString(24),
                    cursor.isNull(25) ? null : cursor.getString(25),
                    dbUserProfileModelFactory.auth_company_s_statusAdapter.decode(cursor.getLong(26)),
                    cursor.isNull(27) ? null : dbUserProfileModelFactory.as_buyerAdapter.decode(cursor.getLong(27))
            );
        }
    }

    /**
     * Holds the Creator and the thirteen column adapters for this table. Mappers, Marshal and the
     * compiled statement classes all read adapters from one instance, which keeps written and read
     * values in the same encoding. It also builds the SqlDelightStatement objects with values
     * placed in the SQL text, and hands out a mapper for each named query.
     */
    public static final class Factory<T extends DbUserProfileModel> {
        /**
         * Called by Mapper, and by the join mappers for the profile part of each row, to build T.
         */
        public final Creator<T> creator;

        /**
         * Public so that the compiled statement classes and the mappers can reach each adapter
         * through the factory reference they hold.
         */
        public final ColumnAdapter<BooleanEntity, Long> is_email_verifiedAdapter;

        public final ColumnAdapter<BooleanEntity, Long> is_real_name_verifiedAdapter;

        public final ColumnAdapter<EntityEnums.UserStatus, Long> user_statusAdapter;

        public final ColumnAdapter<BooleanEntity, Long> is_experiencedAdapter;

        public final ColumnAdapter<BooleanEntity, Long> is_staffAdapter;

        public final ColumnAdapter<BooleanEntity, Long> is_adminAdapter;

        public final ColumnAdapter<EntityEnums.EmployPricingStatus, Long> pricing_enabledAdapter;

        public final ColumnAdapter<AutoValueProfileCompany, String> companyAdapter;

        public final ColumnAdapter<UserAvailableExchangeRole, String> exchange_roleAdapter;

        public final ColumnAdapter<UserAvailableExchangeRole, String> current_exchange_roleAdapter;

        public final ColumnAdapter<EntityEnums.UserPosition, Long> user_positionAdapter;

        public final ColumnAdapter<EntityEnums.CompanyOrEmployeeAuditStatus, Long> auth_company_s_statusAdapter;

        public final ColumnAdapter<BooleanEntity, Long> as_buyerAdapter;

        /**
         * Only stores references; nothing is checked. A null adapter shows up later, inside
         * whichever setter, bind or map first calls encode or decode on it.
         */
        public Factory(Creator<T> creator,
                ColumnAdapter<BooleanEntity, Long> is_email_verifiedAdapter,
                ColumnAdapter<BooleanEntity, Long> is_real_name_verifiedAdapter,
                ColumnAdapter<EntityEnums.UserStatus, Long> user_statusAdapter,
                ColumnAdapter<BooleanEntity, Long> is_experiencedAdapter,
                ColumnAdapter<BooleanEntity, Long> is_staffAdapter,
                ColumnAdapter<BooleanEntity, Long> is_adminAdapter,
                ColumnAdapter<EntityEnums.EmployPricingStatus, Long> pricing_enabledAdapter,
                ColumnAdapter<AutoValueProfileCompany, String> companyAdapter,
                ColumnAdapter<UserAvailableExchangeRole, String> exchange_roleAdapter,
                ColumnAdapter<UserAvailableExchangeRole, String> current_exchange_roleAdapter,
                ColumnAdapter<EntityEnums.UserPosition, Long> user_positionAdapter,
                ColumnAdapter<EntityEnums.CompanyOrEmployeeAuditStatus, Long> auth_company_s_statusAdapter,
                ColumnAdapter<BooleanEntity, Long> as_buyerAdapter) {
            this.creator = creator;
            this.is_email_verifiedAdapter = is_email_verifiedAdapter;
            this.is_real_name_verifiedAdapter = is_real_name_verifiedAdapter;
            this.user_statusAdapter = user_statusAdapter;
            this.is_experiencedAdapter = is_experiencedAdapter;
            this.is_staffAdapter = is_staffAdapter;
            this.is_adminAdapter = is_adminAdapter;
            this.pricing_enabledAdapter = pricing_enabledAdapter;
            this.companyAdapter = companyAdapter;
            this.exchange_roleAdapter = exchange_roleAdapter;
            this.current_exchange_roleAdapter = current_exchange_roleAdapter;
            this.user_positionAdapter = user_positionAdapter;
            this.auth_company_s_statusAdapter = auth_company_s_statusAdapter;
            this.as_buyerAdapter = as_buyerAdapter;
        }

        /**
         * Starts an empty Marshal that shares this factory's adapters.
         */
        @Deprecated
        public Marshal marshal() {
            return new Marshal(null, is_email_verifiedAdapter, is_real_name_verifiedAdapter, user_statusAdapter, is_experiencedAdapter, is_staffAdapter, is_adminAdapter, pricing_enabledAdapter, companyAdapter, exchange_roleAdapter, current_exchange_roleAdapter, user_positionAdapter, auth_company_s_statusAdapter, as_buyerAdapter);
        }

        /**
         * Starts a Marshal already filled from copy, so a caller can change a few columns and
         * write back a complete row.
         */
        @Deprecated
        public Marshal marshal(DbUserProfileModel copy) {
            return new Marshal(copy, is_email_verifiedAdapter, is_real_name_verifiedAdapter, user_statusAdapter, is_experiencedAdapter, is_staffAdapter, is_adminAdapter, pricing_enabledAdapter, companyAdapter, exchange_roleAdapter, current_exchange_roleAdapter, user_positionAdapter, auth_company_s_statusAdapter, as_buyerAdapter);
        }

        /**
         * Builds INSERT OR REPLACE text, with some values written into the SQL and others passed
         * as numbered arguments, for one-off execution. Insert_User does the same insert through a
         * precompiled statement. REPLACE deletes an existing row with the same user_id and inserts
         * the new one, so all 28 columns take the values given here instead of merging with the
         * old row. The parameters follow the INSERT column list, where company comes after
         * auth_company_s_status.
         */
        @Deprecated
        public SqlDelightStatement insert_User(@NonNull String user_id, @NonNull String username,
                @Nullable String nickname, @Nullable String user_access_token,
                @Nullable String mobile, @Nullable String avatar, @Nullable String tel,
                @Nullable String email, @Nullable String fax, @Nullable String wechat,
                @Nullable String qq, @Nullable String identity_card,
                @NonNull BooleanEntity is_email_verified,
                @NonNull BooleanEntity is_real_name_verified, @NonNull EntityEnums.UserStatus user_status,
                @Nullable String user_status_note, @Nullable BooleanEntity is_experienced,
                @Nullable BooleanEntity is_staff, @Nullable BooleanEntity is_admin,
                @NonNull EntityEnums.EmployPricingStatus pricing_enabled,
                @Nullable UserAvailableExchangeRole exchange_role,
                @Nullable UserAvailableExchangeRole current_exchange_role,
                @Nullable EntityEnums.UserPosition user_position,
                @Nullable String auth_company_code,
                @Nullable String auth_company_name,
                @NonNull EntityEnums.CompanyOrEmployeeAuditStatus auth_company_s_status,
                @Nullable AutoValueProfileCompany company,
                @Nullable BooleanEntity as_buyer) {
            // args collects only the values sent as bound arguments. currentIndex is the number of
            // the next ?N placeholder and advances only when args grows, so each placeholder
            // number is its position in args plus one.
            List<String> args = new ArrayList<>();
            int currentIndex = 1;
            StringBuilder query = new StringBuilder();
            query.append("INSERT OR REPLACE INTO user_profile (user_id, username, nickname, user_access_token, mobile, avatar,tel, email, fax, wechat, qq,\n"
                    + "identity_card, is_email_verified, is_real_name_verified, user_status, user_status_note, is_experienced, is_staff, is_admin, pricing_enabled, exchange_role, /*exchange_role_desc,*/\n"
                    + "current_exchange_role, /*current_exchange_role_desc, */user_position, auth_company_code, auth_company_name, auth_company_s_status, company, as_buyer)\n"
                    + "VALUES (");
            // user_id and username are NOT NULL, so they always take a placeholder, with no null
            // branch; they become ?1 and ?2.
            query.append('?').append(currentIndex++);
            args.add(user_id);
            query.append(", ");
            query.append('?').append(currentIndex++);
            args.add(username);
            query.append(", ");
            // A null string is written as the literal null and takes no placeholder. For example,
            // with nickname null and a token set, the text reads VALUES (?1, ?2, null,?3 and args
            // holds [user_id, username, token].
            if (nickname == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(nickname);
            }
            query.append(",");
            if (user_access_token == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(user_access_token);
            }
            query.append(",");
            if (mobile == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(mobile);
            }
            query.append(",");
            if (avatar == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(avatar);
            }
            query.append(", ");
            if (tel == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(tel);
            }
            query.append(", ");
            if (email == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(email);
            }
            query.append(",");
            if (fax == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(fax);
            }
            query.append(", ");
            if (wechat == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(wechat);
            }
            query.append(", ");
            if (qq == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(qq);
            }
            query.append(", ");
            if (identity_card == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(identity_card);
            }
            query.append(", ");
            // args is a list of Strings, so Long-encoded columns are written into the SQL as
            // decimal text instead of being passed as arguments. They use up no placeholder
            // number.
            query.append(is_email_verifiedAdapter.encode(is_email_verified));
            query.append(", ");
            query.append(is_real_name_verifiedAdapter.encode(is_real_name_verified));
            query.append(", ");
            query.append(user_statusAdapter.encode(user_status));
            query.append(", ");
            if (user_status_note == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(user_status_note);
            }
            query.append(", ");
            if (is_experienced == null) {
                query.append("null");
            } else {
                query.append(is_experiencedAdapter.encode(is_experienced));
            }
            query.append(", ");
            if (is_staff == null) {
                query.append("null");
            } else {
                query.append(is_staffAdapter.encode(is_staff));
            }
            query.append(", ");
            if (is_admin == null) {
                query.append("null");
            } else {
                query.append(is_adminAdapter.encode(is_admin));
            }
            query.append(", ");
            query.append(pricing_enabledAdapter.encode(pricing_enabled));
            query.append(", ");
            // exchange_role's adapter returns a String, so unlike the Long columns its value goes
            // through a placeholder and args.
            if (exchange_role == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(exchange_roleAdapter.encode(exchange_role));
            }
            query.append(", ");
            if (current_exchange_role == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(current_exchange_roleAdapter.encode(current_exchange_role));
            }
            query.append(", ");
            if (user_position == null) {
                query.append("null");
            } else {
                query.append(user_positionAdapter.encode(user_position));
            }
            query.append(", ");
            if (auth_company_code == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(auth_company_code);
            }
            query.append(", ");
            if (auth_company_name == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(auth_company_name);
            }
            query.append(", ");
            query.append(auth_company_s_statusAdapter.encode(auth_company_s_status));
            query.append(", ");
            // company is placed after auth_company_s_status to match the column list. Its
            // adapter's String output is bound as an argument.
            if (company == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(companyAdapter.encode(company));
            }
            query.append(", ");
            if (as_buyer == null) {
                query.append("null");
            } else {
                query.append(as_buyerAdapter.encode(as_buyer));
            }
            query.append("/*, ?, ?*/)");
            // args becomes a String array in the same order as ?1 to ?n, and user_profile is
            // reported as the only table changed.
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(DbUserProfileModel.TABLE_NAME));
        }

        /**
         * Rewrites every column except user_id and user_access_token in the row whose user_id
         * matches, so a stored token stays as it was. The parameters are in SET-clause order, with
         * user_id last for the WHERE clause.
         */
        @Deprecated
        public SqlDelightStatement update_user(@NonNull String username, @Nullable String nickname,
                @Nullable String mobile, @Nullable String avatar, @Nullable String tel,
                @Nullable String email, @Nullable String fax, @Nullable String wechat,
                @Nullable String qq, @Nullable String identity_card,
                @NonNull BooleanEntity is_email_verified,
                @NonNull BooleanEntity is_real_name_verified, @NonNull EntityEnums.UserStatus user_status,
                @Nullable String user_status_note, @Nullable BooleanEntity is_experienced,
                @Nullable BooleanEntity is_staff, @Nullable BooleanEntity is_admin,
                @NonNull EntityEnums.EmployPricingStatus pricing_enabled,
                @Nullable AutoValueProfileCompany company,
                @Nullable UserAvailableExchangeRole exchange_role,
                @Nullable UserAvailableExchangeRole current_exchange_role,
                @Nullable EntityEnums.UserPosition user_position,
                @Nullable String auth_company_code,
                @Nullable String auth_company_name,
                @NonNull EntityEnums.CompanyOrEmployeeAuditStatus auth_company_s_status,
                @Nullable BooleanEntity as_buyer, @NonNull String user_id) {
            List<String> args = new ArrayList<>();
            int currentIndex = 1;
            StringBuilder query = new StringBuilder();
            // Uses the same numbering as insert_User. username takes ?1, each later non-null
            // String-valued argument takes the next free number, and null values become the
            // literal null.
            query.append("UPDATE user_profile set username = ");
            query.append('?').append(currentIndex++);
            args.add(username);
            query.append(", nickname=");
            if (nickname == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(nickname);
            }
            query.append(", mobile = ");
            if (mobile == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(mobile);
            }
            query.append(",avatar=");
            if (avatar == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(avatar);
            }
            query.append(", tel = ");
            if (tel == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(tel);
            }
            query.append(", email = ");
            if (email == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(email);
            }
            query.append(", fax = ");
            if (fax == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(fax);
            }
            query.append(", wechat=");
            if (wechat == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(wechat);
            }
            query.append(", qq= ");
            if (qq == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(qq);
            }
            query.append(", identity_card = ");
            if (identity_card == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(identity_card);
            }
            // Long-encoded values are written into the SQL as decimal text, as in insert_User. For
            // example, if username and user_id are the only non-null String-valued arguments, the
            // SET clause uses ?1 and the WHERE clause uses ?2.
            query.append(", is_email_verified = ");
            query.append(is_email_verifiedAdapter.encode(is_email_verified));
            query.append(", is_real_name_verified = ");
            query.append(is_real_name_verifiedAdapter.encode(is_real_name_verified));
            query.append(",\nuser_status = ");
            query.append(user_statusAdapter.encode(user_status));
            query.append(", user_status_note =");
            if (user_status_note == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(user_status_note);
            }
            query.append(", is_experienced = ");
            if (is_experienced == null) {
                query.append("null");
            } else {
                query.append(is_experiencedAdapter.encode(is_experienced));
            }
            query.append(", is_staff = ");
            if (is_staff == null) {
                query.append("null");
            } else {
                query.append(is_staffAdapter.encode(is_staff));
            }
            query.append(", is_admin = ");
            if (is_admin == null) {
                query.append("null");
            } else {
                query.append(is_adminAdapter.encode(is_admin));
            }
            query.append(", pricing_enabled = ");
            query.append(pricing_enabledAdapter.encode(pricing_enabled));
            query.append(",\ncompany = ");
            if (company == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(companyAdapter.encode(company));
            }
            query.append(", exchange_role = ");
            if (exchange_role == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(exchange_roleAdapter.encode(exchange_role));
            }
            query.append(", current_exchange_role = ");
            if (current_exchange_role == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(current_exchange_roleAdapter.encode(current_exchange_role));
            }
            query.append(", user_position = ");
            if (user_position == null) {
                query.append("null");
            } else {
                query.append(user_positionAdapter.encode(user_position));
            }
            query.append(", auth_company_code=");
            if (auth_company_code == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(auth_company_code);
            }
            query.append(", auth_company_name=");
            if (auth_company_name == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(auth_company_name);
            }
            query.append(", auth_company_s_status = ");
            query.append(auth_company_s_statusAdapter.encode(auth_company_s_status));
            query.append(", as_buyer = ");
            if (as_buyer == null) {
                query.append("null");
            } else {
                query.append(as_buyerAdapter.encode(as_buyer));
            }
            // WHERE takes the last placeholder, so its number is one more than the count of SET
            // values bound as arguments. Passing a user_id that is not in the table changes no row
            // and raises no error.
            query.append("\nWHERE user_id = ");
            query.append('?').append(currentIndex++);
            args.add(user_id);
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(DbUserProfileModel.TABLE_NAME));
        }

        /**
         * Same as update_user, but also overwrites user_access_token, which comes first in both
         * the signature and the SET list. A null token clears it for that user, which removes that
         * row from the token-filtered queries.
         */
        @Deprecated
        public SqlDelightStatement update_user_with_token(@Nullable String user_access_token,
                @NonNull String username, @Nullable String nickname, @Nullable String mobile,
                @Nullable String avatar, @Nullable String tel, @Nullable String email,
                @Nullable String fax, @Nullable String wechat, @Nullable String qq,
                @Nullable String identity_card, @NonNull BooleanEntity is_email_verified,
                @NonNull BooleanEntity is_real_name_verified, @NonNull EntityEnums.UserStatus user_status,
                @Nullable String user_status_note, @Nullable BooleanEntity is_experienced,
                @Nullable BooleanEntity is_staff, @Nullable BooleanEntity is_admin,
                @NonNull EntityEnums.EmployPricingStatus pricing_enabled,
                @Nullable AutoValueProfileCompany company,
                @Nullable UserAvailableExchangeRole exchange_role,
                @Nullable UserAvailableExchangeRole current_exchange_role,
                @Nullable EntityEnums.UserPosition user_position,
                @Nullable String auth_company_code,
                @Nullable String auth_company_name,
                @NonNull EntityEnums.CompanyOrEmployeeAuditStatus auth_company_s_status,
                @Nullable BooleanEntity as_buyer, @NonNull String user_id) {
            List<String> args = new ArrayList<>();
            int currentIndex = 1;
            StringBuilder query = new StringBuilder();
            // The token comes first, so it takes ?1 when present. With a null token, username
            // becomes ?1 instead.
            query.append("UPDATE user_profile set user_access_token = ");
            if (user_access_token == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(user_access_token);
            }
            query.append(", username = ");
            query.append('?').append(currentIndex++);
            args.add(username);
            query.append(", nickname=");
            if (nickname == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(nickname);
            }
            query.append(", mobile = ");
            if (mobile == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(mobile);
            }
            query.append(",avatar=");
            if (avatar == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(avatar);
            }
            query.append(", tel = ");
            if (tel == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(tel);
            }
            query.append(", email = ");
            if (email == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(email);
            }
            query.append(", fax = ");
            if (fax == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(fax);
            }
            query.append(", wechat=");
            if (wechat == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(wechat);
            }
            query.append(", qq= ");
            if (qq == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(qq);
            }
            query.append(", identity_card = ");
            if (identity_card == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(identity_card);
            }
            query.append(", is_email_verified = ");
            query.append(is_email_verifiedAdapter.encode(is_email_verified));
            query.append(", is_real_name_verified = ");
            query.append(is_real_name_verifiedAdapter.encode(is_real_name_verified));
            query.append(",\nuser_status = ");
            query.append(user_statusAdapter.encode(user_status));
            query.append(", user_status_note =");
            if (user_status_note == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(user_status_note);
            }
            query.append(", is_experienced = ");
            if (is_experienced == null) {
                query.append("null");
            } else {
                query.append(is_experiencedAdapter.encode(is_experienced));
            }
            query.append(", is_staff = ");
            if (is_staff == null) {
                query.append("null");
            } else {
                query.append(is_staffAdapter.encode(is_staff));
            }
            query.append(", is_admin = ");
            if (is_admin == null) {
                query.append("null");
            } else {
                query.append(is_adminAdapter.encode(is_admin));
            }
            query.append(", pricing_enabled = ");
            query.append(pricing_enabledAdapter.encode(pricing_enabled));
            query.append(",\ncompany = ");
            if (company == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(companyAdapter.encode(company));
            }
            query.append(", exchange_role = ");
            if (exchange_role == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(exchange_roleAdapter.encode(exchange_role));
            }
            query.append(", current_exchange_role = ");
            if (current_exchange_role == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(current_exchange_roleAdapter.encode(current_exchange_role));
            }
            query.append(", user_position = ");
            if (user_position == null) {
                query.append("null");
            } else {
                query.append(user_positionAdapter.encode(user_position));
            }
            query.append(", auth_company_code=");
            if (auth_company_code == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(auth_company_code);
            }
            query.append(", auth_company_name=");
            if (auth_company_name == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(auth_company_name);
            }
            query.append(", auth_company_s_status = ");
            query.append(auth_company_s_statusAdapter.encode(auth_company_s_status));
            query.append(", as_buyer = ");
            if (as_buyer == null) {
                query.append("null");
            } else {
                query.append(as_buyerAdapter.encode(as_buyer));
            }
            query.append("\nWHERE user_id = ");
            query.append('?').append(currentIndex++);
            args.add(user_id);
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(DbUserProfileModel.TABLE_NAME));
        }

        /**
         * Has no WHERE clause, so it sets the token on every row of user_profile. For example, a
         * null token gives UPDATE user_profile SET user_access_token = null with an empty argument
         * array, which clears every token.
         */
        @Deprecated
        public SqlDelightStatement save_token(@Nullable String user_access_token) {
            List<String> args = new ArrayList<>();
            int currentIndex = 1;
            StringBuilder query = new StringBuilder();
            query.append("UPDATE user_profile SET user_access_token = ");
            if (user_access_token == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(user_access_token);
            }
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(DbUserProfileModel.TABLE_NAME));
        }

        /**
         * Builds the QUERY_USER_BY_ID text with user_id as ?1. Read its result with
         * query_User_By_idMapper.
         */
        public SqlDelightStatement query_User_By_id(@NonNull String user_id) {
            List<String> args = new ArrayList<>();
            int currentIndex = 1;
            StringBuilder query = new StringBuilder();
            query.append("SELECT *\nFROM user_profile\nLEFT JOIN user_company_detail ON user_profile.company = user_company_detail.company_id\nWHERE user_id = ");
            query.append('?').append(currentIndex++);
            args.add(user_id);
            // Both tables are reported because the query reads both. The LinkedHashSet keeps them
            // in a fixed order, and the set is wrapped as unmodifiable.
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("user_profile", "user_company_detail"))));
        }

        /**
         * Encodes company through companyAdapter, so the comparison uses the same text that the
         * company setter and the insert statements store.
         */
        public SqlDelightStatement get_Profile_For_Company(@Nullable AutoValueProfileCompany company) {
            List<String> args = new ArrayList<>();
            int currentIndex = 1;
            StringBuilder query = new StringBuilder();
            query.append("SELECT *\nFROM user_profile\nwhere company = ");
            if (company == null) {
                query.append("null");
            } else {
                query.append('?').append(currentIndex++);
                args.add(companyAdapter.encode(company));
            }
            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(DbUserProfileModel.TABLE_NAME));
        }

        /**
         * Reads column 0 of GET_TOKEN. It checks isNull first, so a cleared token comes back as
         * null.
         */
        public RowMapper<String> get_TokenMapper() {
            return new RowMapper<String>() {
                @Override
                public String map(Cursor cursor) {
                    return cursor.isNull(0) ? null : cursor.getString(0);
                }
            };
        }

        /**
         * Returns a mapper for GET_THIRD_ACCOUNT rows; the caller's creator decides the concrete
         * row type.
         */
        public <R extends Get_third_accountModel> Get_third_accountMapper<R> get_third_accountMapper(
                Get_third_accountCreator<R> creator) {
            return new Get_third_accountMapper<>(creator);
        }

        /**
         * Gives the mapper both this factory and the company-detail factory, because each row has
         * columns from both tables to decode.
         */
        public <T2 extends DbCompanyDetailModel, R extends Query_User_By_idModel<T, T2>> Query_User_By_idMapper<T, T2, R> query_User_By_idMapper(
                Query_User_By_idCreator<T, T2, R> creator,
                DbCompanyDetailModel.Factory<T2> dbCompanyDetailModelFactory) {
            return new Query_User_By_idMapper<>(creator, this, dbCompanyDetailModelFactory);
        }

        /**
         * GET_CURRENT_USER selects only user_profile columns, so the plain Mapper fits.
         */
        public Mapper<T> get_current_userMapper() {
            return new Mapper<>(this);
        }

        /**
         * Needs no isNull check, because user_id is NOT NULL and is the only column GET_USER_ID
         * returns.
         */
        public RowMapper<String> get_user_idMapper() {
            return new RowMapper<String>() {
                @Override
                public String map(Cursor cursor) {
                    return cursor.getString(0);
                }
            };
        }

        /**
         * Returns a mapper for GET_PROFILE rows; in the resulting model, the company part may be
         * null.
         */
        public <T2 extends DbCompanyDetailModel, R extends Get_ProfileModel<T, T2>> Get_ProfileMapper<T, T2, R> get_ProfileMapper(
                Get_ProfileCreator<T, T2, R> creator,
                DbCompanyDetailModel.Factory<T2> dbCompanyDetailModelFactory) {
            return new Get_ProfileMapper<>(creator, this, dbCompanyDetailModelFactory);
        }

        /**
         * Returns a mapper for GET_PROFILE_V2 rows; the mapper always builds the company part,
         * matching that query's inner join.
         */
        public <T2 extends DbCompanyDetailModel, R extends Get_Profile_v2Model<T, T2>> Get_Profile_v2Mapper<T, T2, R> get_Profile_v2Mapper(
                Get_Profile_v2Creator<T, T2, R> creator,
                DbCompanyDetailModel.Factory<T2> dbCompanyDetailModelFactory) {
            return new Get_Profile_v2Mapper<>(creator, this, dbCompanyDetailModelFactory);
        }

        /**
         * GET_PROFILE_FOR_COMPANY reads only user_profile, so the plain Mapper applies.
         */
        public Mapper<T> get_Profile_For_CompanyMapper() {
            return new Mapper<>(this);
        }
    }

    /**
     * Reads a GET_PROFILE_V2 row. Columns 0 to 27 rebuild the profile through the user_profile
     * factory, and columns 28 to 40 rebuild the company detail through the company factory, in
     * user_company_detail's column order.
     */
    public static final class Get_Profile_v2Mapper<T1 extends DbUserProfileModel, T2 extends DbCompanyDetailModel, T extends Get_Profile_v2Model<T1, T2>>
            implements RowMapper<T> {
        private final Get_Profile_v2Creator<T1, T2, T> creator;

        private final Factory<T1> dbUserProfileModelFactory;

        private final DbCompanyDetailModel.Factory<T2> dbCompanyDetailModelFactory;

        public Get_Profile_v2Mapper(Get_Profile_v2Creator<T1, T2, T> creator, Factory<T1> dbUserProfileModelFactory,
                DbCompanyDetailModel.Factory<T2> dbCompanyDetailModelFactory) {
            this.creator = creator;
            this.dbUserProfileModelFactory = dbUserProfileModelFactory;
            this.dbCompanyDetailModelFactory = dbCompanyDetailModelFactory;
        }

        /**
         * Unlike Get_ProfileMapper, there is no isNull(28) guard before the company part. The
         * inner join in GET_PROFILE_V2 returns only rows that have a matching company, so columns
         * 28 onward hold a real row. Using this mapper on a LEFT JOIN query would give the company
         * creator values read from NULL columns.
         */
        @Override
        @NonNull
        public T map(@NonNull Cursor cursor) {
            return creator.create(
                    dbUserProfileModelFactory.creator.create(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.isNull(2) ? null : cursor.getString(2),
                            cursor.isNull(3) ? null : cursor.getString(3),
                            cursor.isNull(4) ? null : cursor.getString(4),
                            cursor.isNull(5) ? null : cursor.getString(5),
                            cursor.isNull(6) ? null : cursor.getString(6),
                            cursor.isNull(7) ? null : cursor.getString(7),
                            cursor.isNull(8) ? null : cursor.getString(8),
                            cursor.isNull(9) ? null : cursor.getString(9),
                            cursor.isNull(10) ? null : cursor.getString(10),
                            cursor.isNull(11) ? null : cursor.getString(11),
                            dbUserProfileModelFactory.is_email_verifiedAdapter.decode(cursor.getLong(12)),
                            dbUserProfileModelFactory.is_real_name_verifiedAdapter.decode(cursor.getLong(13)),
                            dbUserProfileModelFactory.user_statusAdapter.decode(cursor.getLong(14)),
                            cursor.isNull(15) ? null : cursor.getString(15),
                            cursor.isNull(16) ? null : dbUserProfileModelFactory.is_experiencedAdapter.decode(cursor.getLong(16)),
                            cursor.isNull(17) ? null : dbUserProfileModelFactory.is_staffAdapter.decode(cursor.getLong(17)),
                            cursor.isNull(18) ? null : dbUserProfileModelFactory.is_adminAdapter.decode(cursor.getLong(18)),
                            dbUserProfileModelFactory.pricing_enabledAdapter.decode(cursor.getLong(19)),
                            cursor.isNull(20) ? null : dbUserProfileModelFactory.companyAdapter.decode(cursor.getString(20)),
                            cursor.isNull(21) ? null : dbUserProfileModelFactory.exchange_roleAdapter.decode(cursor.getString(21)),
                            cursor.isNull(22) ? null : dbUserProfileModelFactory.current_exchange_roleAdapter.decode(cursor.getString(22)),
                            cursor.isNull(23) ? null : dbUserProfileModelFactory.user_positionAdapter.decode(cursor.getLong(23)),
                            cursor.isNull(24) ? null : cursor.getString(24),
                            cursor.isNull(25) ? null : cursor.getString(25),
                            dbUserProfileModelFactory.auth_company_s_statusAdapter.decode(cursor.getLong(26)),
                            cursor.isNull(27) ? null : dbUserProfileModelFactory.as_buyerAdapter.decode(cursor.getLong(27))),
                    dbCompanyDetailModelFactory.creator.create(
                            cursor.getLong(28),
                            cursor.getString(29),
                            dbCompanyDetailModelFactory.company_typeAdapter.decode(cursor.getLong(30)),
                            cursor.isNull(31) ? null : cursor.getString(31),
                            cursor.getString(32),
                            cursor.isNull(33) ? null : cursor.getString(33),
                            cursor.isNull(34) ? null : cursor.getString(34),
                            cursor.isNull(35) ? null : cursor.getString(35),
                            cursor.isNull(36) ? null : cursor.getString(36),
                            dbCompanyDetailModelFactory.audit_statusAdapter.decode(cursor.getLong(37)),
                            cursor.isNull(38) ? null : cursor.getString(38),
                            dbCompanyDetailModelFactory.business_directionAdapter.decode(cursor.getLong(39)),
                            cursor.isNull(40) ? null : dbCompanyDetailModelFactory.hedgedAdapter.decode(cursor.getLong(40))));
        }
    }

    public interface Get_Profile_v2Creator<T1 extends DbUserProfileModel, T2 extends DbCompanyDetailModel, T extends Get_Profile_v2Model<T1, T2>> {
        T create(@NonNull T1 user_profile, @NonNull T2 user_company_detail);
    }

    /**
     * Result shape of GET_PROFILE_V2: one profile together with the company it joined to.
     */
    public interface Get_Profile_v2Model<T1 extends DbUserProfileModel, T2 extends DbCompanyDetailModel> {
        @NonNull
        T2 user_company_detail();

        @NonNull
        T1 user_profile();
    }

    /**
     * Reads GET_PROFILE rows with the same layout as Get_Profile_v2Mapper (profile in columns 0 to
     * 27, company in 28 to 40), but allows for a missing company.
     */
    public static final class Get_ProfileMapper<T1 extends DbUserProfileModel, T2 extends DbCompanyDetailModel, T extends Get_ProfileModel<T1, T2>>
            implements RowMapper<T> {
        private final Get_ProfileCreator<T1, T2, T> creator;

        private final Factory<T1> dbUserProfileModelFactory;

        private final DbCompanyDetailModel.Factory<T2> dbCompanyDetailModelFactory;

        public Get_ProfileMapper(Get_ProfileCreator<T1, T2, T> creator, Factory<T1> dbUserProfileModelFactory,
                DbCompanyDetailModel.Factory<T2> dbCompanyDetailModelFactory) {
            this.creator = creator;
            this.dbUserProfileModelFactory = dbUserProfileModelFactory;
            this.dbCompanyDetailModelFactory = dbCompanyDetailModelFactory;
        }

        /**
         * For example, a profile with a token whose company is NULL matches no company_id, so the
         * LEFT JOIN fills columns 28 to 40 with NULL. isNull(28) is then true, and create receives
         * null for the company part.
         */
        @Override
        @NonNull
        public T map(@NonNull Cursor cursor) {
            return creator.create(
                    dbUserProfileModelFactory.creator.create(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.isNull(2) ? null : cursor.getString(2),
                            cursor.isNull(3) ? null : cursor.getString(3),
                            cursor.isNull(4) ? null : cursor.getString(4),
                            cursor.isNull(5) ? null : cursor.getString(5),
                            cursor.isNull(6) ? null : cursor.getString(6),
                            cursor.isNull(7) ? null : cursor.getString(7),
                            cursor.isNull(8) ? null : cursor.getString(8),
                            cursor.isNull(9) ? null : cursor.getString(9),
                            cursor.isNull(10) ? null : cursor.getString(10),
                            cursor.isNull(11) ? null : cursor.getString(11),
                            dbUserProfileModelFactory.is_email_verifiedAdapter.decode(cursor.getLong(12)),
                            dbUserProfileModelFactory.is_real_name_verifiedAdapter.decode(cursor.getLong(13)),
                            dbUserProfileModelFactory.user_statusAdapter.decode(cursor.getLong(14)),
                            cursor.isNull(15) ? null : cursor.getString(15),
                            cursor.isNull(16) ? null : dbUserProfileModelFactory.is_experiencedAdapter.decode(cursor.getLong(16)),
                            cursor.isNull(17) ? null : dbUserProfileModelFactory.is_staffAdapter.decode(cursor.getLong(17)),
                            cursor.isNull(18) ? null : dbUserProfileModelFactory.is_adminAdapter.decode(cursor.getLong(18)),
                            dbUserProfileModelFactory.pricing_enabledAdapter.decode(cursor.getLong(19)),
                            cursor.isNull(20) ? null : dbUserProfileModelFactory.companyAdapter.decode(cursor.getString(20)),
                            cursor.isNull(21) ? null : dbUserProfileModelFactory.exchange_roleAdapter.decode(cursor.getString(21)),
                            cursor.isNull(22) ? null : dbUserProfileModelFactory.current_exchange_roleAdapter.decode(cursor.getString(22)),
                            cursor.isNull(23) ? null : dbUserProfileModelFactory.user_positionAdapter.decode(cursor.getLong(23)),
                            cursor.isNull(24) ? null : cursor.getString(24),
                            cursor.isNull(25) ? null : cursor.getString(25),
                            dbUserProfileModelFactory.auth_company_s_statusAdapter.decode(cursor.getLong(26)),
                            cursor.isNull(27) ? null : dbUserProfileModelFactory.as_buyerAdapter.decode(cursor.getLong(27))),
                    // the LEFT JOIN leaves the company columns null when no company row matches
                    cursor.isNull(28) ? null : dbCompanyDetailModelFactory.creator.create(
                            cursor.getLong(28),
                            cursor.getString(29),
                            dbCompanyDetailModelFactory.company_typeAdapter.decode(cursor.getLong(30)),
                            cursor.isNull(31) ? null : cursor.getString(31),
                            cursor.getString(32),
                            cursor.isNull(33) ? null : cursor.getString(33),
                            cursor.isNull(34) ? null : cursor.getString(34),
                            cursor.isNull(35) ? null : cursor.getString(35),
                            cursor.isNull(36) ? null : cursor.getString(36),
                            dbCompanyDetailModelFactory.audit_statusAdapter.decode(cursor.getLong(37)),
                            cursor.isNull(38) ? null : cursor.getString(38),
                            dbCompanyDetailModelFactory.business_directionAdapter.decode(cursor.getLong(39)),
                            cursor.isNull(40) ? null : dbCompanyDetailModelFactory.hedgedAdapter.decode(cursor.getLong(40))));
        }
    }

    /**
     * Receives a nullable company, because GET_PROFILE's LEFT JOIN can return a profile that has
     * none.
     */
    public interface Get_ProfileCreator<T1 extends DbUserProfileModel, T2 extends DbCompanyDetailModel, T extends Get_ProfileModel<T1, T2>> {
        T create(@NonNull T1 user_profile, @Nullable T2 user_company_detail);
    }

    /**
     * Result shape of GET_PROFILE: user_company_detail() returns null when the profile had no
     * matching company.
     */
    public interface Get_ProfileModel<T1 extends DbUserProfileModel, T2 extends DbCompanyDetailModel> {
        @Nullable
        T2 user_company_detail();

        @NonNull
        T1 user_profile();
    }

    /**
     * Reads QUERY_USER_BY_ID rows. Its body matches Get_ProfileMapper, because both queries are
     * SELECT * over the same LEFT JOIN and differ only in their WHERE clause.
     */
    public static final class Query_User_By_idMapper<T1 extends DbUserProfileModel, T2 extends DbCompanyDetailModel, T extends Query_User_By_idModel<T1, T2>>
            implements RowMapper<T> {
        private final Query_User_By_idCreator<T1, T2, T> creator;

        private final Factory<T1> dbUserProfileModelFactory;

        private final DbCompanyDetailModel.Factory<T2> dbCompanyDetailModelFactory;

        public Query_User_By_idMapper(Query_User_By_idCreator<T1, T2, T> creator, Factory<T1> dbUserProfileModelFactory,
                DbCompanyDetailModel.Factory<T2> dbCompanyDetailModelFactory) {
            this.creator = creator;
            this.dbUserProfileModelFactory = dbUserProfileModelFactory;
            this.dbCompanyDetailModelFactory = dbCompanyDetailModelFactory;
        }

        /**
         * The profile part is decoded with this factory's adapters, and the company part with the
         * company factory's adapters, such as company_typeAdapter for column 30. Each half
         * therefore keeps its own table's encoding.
         */
        @Override
        @NonNull
        public T map(@NonNull Cursor cursor) {
            return creator.create(
                    dbUserProfileModelFactory.creator.create(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.isNull(2) ? null : cursor.getString(2),
                            cursor.isNull(3) ? null : cursor.getString(3),
                            cursor.isNull(4) ? null : cursor.getString(4),
                            cursor.isNull(5) ? null : cursor.getString(5),
                            cursor.isNull(6) ? null : cursor.getString(6),
                            cursor.isNull(7) ? null : cursor.getString(7),
                            cursor.isNull(8) ? null : cursor.getString(8),
                            cursor.isNull(9) ? null : cursor.getString(9),
                            cursor.isNull(10) ? null : cursor.getString(10),
                            cursor.isNull(11) ? null : cursor.getString(11),
                            dbUserProfileModelFactory.is_email_verifiedAdapter.decode(cursor.getLong(12)),
                            dbUserProfileModelFactory.is_real_name_verifiedAdapter.decode(cursor.getLong(13)),
                            dbUserProfileModelFactory.user_statusAdapter.decode(cursor.getLong(14)),
                            cursor.isNull(15) ? null : cursor.getString(15),
                            cursor.isNull(16) ? null : dbUserProfileModelFactory.is_experiencedAdapter.decode(cursor.getLong(16)),
                            cursor.isNull(17) ? null : dbUserProfileModelFactory.is_staffAdapter.decode(cursor.getLong(17)),
                            cursor.isNull(18) ? null : dbUserProfileModelFactory.is_adminAdapter.decode(cursor.getLong(18)),
                            dbUserProfileModelFactory.pricing_enabledAdapter.decode(cursor.getLong(19)),
                            cursor.isNull(20) ? null : dbUserProfileModelFactory.companyAdapter.decode(cursor.getString(20)),
                            cursor.isNull(21) ? null : dbUserProfileModelFactory.exchange_roleAdapter.decode(cursor.getString(21)),
                            cursor.isNull(22) ? null : dbUserProfileModelFactory.current_exchange_roleAdapter.decode(cursor.getString(22)),
                            cursor.isNull(23) ? null : dbUserProfileModelFactory.user_positionAdapter.decode(cursor.getLong(23)),
                            cursor.isNull(24) ? null : cursor.getString(24),
                            cursor.isNull(25) ? null : cursor.getString(25),
                            dbUserProfileModelFactory.auth_company_s_statusAdapter.decode(cursor.getLong(26)),
                            cursor.isNull(27) ? null : dbUserProfileModelFactory.as_buyerAdapter.decode(cursor.getLong(27))),
                    // the LEFT JOIN leaves the company columns null when no company row matches
                    cursor.isNull(28) ? null : dbCompanyDetailModelFactory.creator.create(
                            cursor.getLong(28),
                            cursor.getString(29),
                            dbCompanyDetailModelFactory.company_typeAdapter.decode(cursor.getLong(30)),
                            cursor.isNull(31) ? null : cursor.getString(31),
                            cursor.getString(32),
                            cursor.isNull(33) ? null : cursor.getString(33),
                            cursor.isNull(34) ? null : cursor.getString(34),
                            cursor.isNull(35) ? null : cursor.getString(35),
                            cursor.isNull(36) ? null : cursor.getString(36),
                            dbCompanyDetailModelFactory.audit_statusAdapter.decode(cursor.getLong(37)),
                            cursor.isNull(38) ? null : cursor.getString(38),
                            dbCompanyDetailModelFactory.business_directionAdapter.decode(cursor.getLong(39)),
                            cursor.isNull(40) ? null : dbCompanyDetailModelFactory.hedgedAdapter.decode(cursor.getLong(40))));
        }
    }

    /**
     * Receives the decoded profile and, when the join found one, its company; otherwise the
     * company is null.
     */
    public interface Query_User_By_idCreator<T1 extends DbUserProfileModel, T2 extends DbCompanyDetailModel, T extends Query_User_By_idModel<T1, T2>> {
        T create(@NonNull T1 user_profile, @Nullable T2 user_company_detail);
    }

    public interface Query_User_By_idModel<T1 extends DbUserProfileModel, T2 extends DbCompanyDetailModel> {
        @Nullable
        T2 user_company_detail();

        @NonNull
        T1 user_profile();
    }

    /**
     * Reads the three GET_THIRD_ACCOUNT columns by position: user_id at 0 without a null check,
     * and wechat and qq at 1 and 2 with one.
     */
    public static final class Get_third_accountMapper<T extends Get_third_accountModel> implements RowMapper<T> {
        private final Get_third_accountCreator<T> creator;

        public Get_third_accountMapper(Get_third_accountCreator<T> creator) {
            this.creator = creator;
        }

        @Override
        @NonNull
        public T map(@NonNull Cursor cursor) {
            return creator.create(
                    cursor.getString(0),
                    cursor.isNull(1) ? null : cursor.getString(1),
                    cursor.isNull(2) ? null : cursor.getString(2));
        }
    }

    /**
     * The parameter order matches the query's column order, not the order of the getters in
     * Get_third_accountModel.
     */
    public interface Get_third_accountCreator<T extends Get_third_accountModel> {
        T create(@NonNull String user_id, @Nullable String wechat, @Nullable String qq);
    }

    public interface Get_third_accountModel {
        @Nullable
        String qq();

        @NonNull
        String user_id();

        @Nullable
        String wechat();
    }

        /**
         * Precompiled form of save_token. The SQL is compiled once and bind sets its single
         * parameter, so repeated token writes reuse the same statement. Like save_token, it has no
         * WHERE clause and updates every row.
         */
        public final class Save_token extends SqlDelightCompiledStatement.Update {
    
        /**
         * compileStatement parses the SQL immediately, so a syntax error or a missing user_profile
         * table fails when this object is built rather than when it runs.
         */
        public Save_token(SQLiteDatabase database) {
          super("user_profile", database.compileStatement("UPDATE user_profile SET user_access_token = ?"));
    
        }
    
    
        /**
         * A null token binds SQL NULL, which clears the token on every row once the statement
         * runs. Index 1 is the statement's only parameter.
         */
        public void bind(@Nullable String user_access_token) {
          if (user_access_token == null) {
            program.bindNull(1);
          } else {
            program.bindString(1, user_access_token);
          }
        }
    
      }
       
/**
 * Precompiled counterpart of insert_User. All 28 values go through parameters, so nothing is
 * written into the SQL text and the statement is the same on every call. It keeps the factory so
 * it can use its adapters.
 */
public final class Insert_User extends SqlDelightCompiledStatement.Insert {

  private final Factory<? extends DbUserProfileModel> dbUserProfileModelFactory;

  public Insert_User(SQLiteDatabase database,
      Factory<? extends DbUserProfileModel> dbUserProfileModelFactory) {
    super("user_profile", database.compileStatement(""
        + "INSERT OR REPLACE INTO user_profile (user_id, username, nickname, user_access_token, mobile, avatar,tel, email, fax, wechat, qq,\n"
        + "identity_card, is_email_verified, is_real_name_verified, user_status, user_status_note, is_experienced, is_staff, is_admin, pricing_enabled, exchange_role, /*exchange_role_desc,*/\n"
        + "current_exchange_role, /*current_exchange_role_desc, */user_position, auth_company_code, auth_company_name, auth_company_s_status, company, as_buyer)\n"
        + "VALUES (?, ?, ?,?,?,?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?/*, ?, ?*/)"));
    this.dbUserProfileModelFactory = dbUserProfileModelFactory;
  }


  /**
   * Binds every parameter from 1 to 28 on each call, so no value from an earlier bind carries into
   * the next execution. The indexes follow the INSERT column list, which puts company at 27 and
   * as_buyer at 28.
   */
  public void bind(@NonNull String user_id, @NonNull String username,
      @Nullable String nickname, @Nullable String user_access_token,
      @Nullable String mobile, @Nullable String avatar, @Nullable String tel,
      @Nullable String email, @Nullable String fax, @Nullable String wechat,
      @Nullable String qq, @Nullable String identity_card,
      @NonNull BooleanEntity is_email_verified, @NonNull BooleanEntity is_real_name_verified,
      @NonNull EntityEnums.UserStatus user_status, @Nullable String user_status_note,
      @Nullable BooleanEntity is_experienced, @Nullable BooleanEntity is_staff,
      @Nullable BooleanEntity is_admin, @NonNull EntityEnums.EmployPricingStatus pricing_enabled,
      @Nullable UserAvailableExchangeRole exchange_role,
      @Nullable UserAvailableExchangeRole current_exchange_role,
      @Nullable EntityEnums.UserPosition user_position,
      @Nullable String auth_company_code,
      @Nullable String auth_company_name,
      @NonNull EntityEnums.CompanyOrEmployeeAuditStatus auth_company_s_status,
      @Nullable AutoValueProfileCompany company, @Nullable BooleanEntity as_buyer) {
    // The two NOT NULL columns use bindString without a null branch; SQLiteStatement.bindString
    // throws on a null value, so a missing user_id or username fails before the statement runs.
    program.bindString(1, user_id);
    program.bindString(2, username);
    if (nickname == null) {
      program.bindNull(3);
    } else {
      program.bindString(3, nickname);
    }
    if (user_access_token == null) {
      program.bindNull(4);
    } else {
      program.bindString(4, user_access_token);
    }
    if (mobile == null) {
      program.bindNull(5);
    } else {
      program.bindString(5, mobile);
    }
    if (avatar == null) {
      program.bindNull(6);
    } else {
      program.bindString(6, avatar);
    }
    if (tel == null) {
      program.bindNull(7);
    } else {
      program.bindString(7, tel);
    }
    if (email == null) {
      program.bindNull(8);
    } else {
      program.bindString(8, email);
    }
    if (fax == null) {
      program.bindNull(9);
    } else {
      program.bindString(9, fax);
    }
    if (wechat == null) {
      program.bindNull(10);
    } else {
      program.bindString(10, wechat);
    }
    if (qq == null) {
      program.bindNull(11);
    } else {
      program.bindString(11, qq);
    }
    if (identity_card == null) {
      program.bindNull(12);
    } else {
      program.bindString(12, identity_card);
    }
    // Long-encoded columns are bound with bindLong, using the factory's adapters. The Long from
    // encode is unboxed for the call.
    program.bindLong(13, dbUserProfileModelFactory.is_email_verifiedAdapter.encode(is_email_verified));
    program.bindLong(14, dbUserProfileModelFactory.is_real_name_verifiedAdapter.encode(is_real_name_verified));
    program.bindLong(15, dbUserProfileModelFactory.user_statusAdapter.encode(user_status));
    if (user_status_note == null) {
      program.bindNull(16);
    } else {
      program.bindString(16, user_status_note);
    }
    if (is_experienced == null) {
      program.bindNull(17);
    } else {
      program.bindLong(17, dbUserProfileModelFactory.is_experiencedAdapter.encode(is_experienced));
    }
    if (is_staff == null) {
      program.bindNull(18);
    } else {
      program.bindLong(18, dbUserProfileModelFactory.is_staffAdapter.encode(is_staff));
    }
    if (is_admin == null) {
      program.bindNull(19);
    } else {
      program.bindLong(19, dbUserProfileModelFactory.is_adminAdapter.encode(is_admin));
    }
    program.bindLong(20, dbUserProfileModelFactory.pricing_enabledAdapter.encode(pricing_enabled));
    if (exchange_role == null) {
      program.bindNull(21);
    } else {
      program.bindString(21, dbUserProfileModelFactory.exchange_roleAdapter.encode(exchange_role));
    }
    if (current_exchange_role == null) {
      program.bindNull(22);
    } else {
      program.bindString(22, dbUserProfileModelFactory.current_exchange_roleAdapter.encode(current_exchange_role));
    }
    if (user_position == null) {
      program.bindNull(23);
    } else {
      program.bindLong(23, dbUserProfileModelFactory.user_positionAdapter.encode(user_position));
    }
    if (auth_company_code == null) {
      program.bindNull(24);
    } else {
      program.bindString(24, auth_company_code);
    }
    if (auth_company_name == null) {
      program.bindNull(25);
    } else {
      program.bindString(25, auth_company_name);
    }
    // auth_company_s_status is bound at 26 and company at 27, following the column list rather
    // than the table's column order.
    program.bindLong(26, dbUserProfileModelFactory.auth_company_s_statusAdapter.encode(auth_company_s_status));
    if (company == null) {
      program.bindNull(27);
    } else {
      program.bindString(27, dbUserProfileModelFactory.companyAdapter.encode(company));
    }
    if (as_buyer == null) {
      program.bindNull(28);
    } else {
      program.bindLong(28, dbUserProfileModelFactory.as_buyerAdapter.encode(as_buyer));
    }
  }

}

      
        /**
         * Precompiled counterpart of update_user, with 27 parameters: the 26 SET values first,
         * then user_id at 27 for the WHERE clause.
         */
        public final class Update_user extends SqlDelightCompiledStatement.Update {
    
          private final Factory<? extends DbUserProfileModel> dbUserProfileModelFactory;
          public Update_user(SQLiteDatabase database,
              Factory<? extends DbUserProfileModel> dbUserProfileModelFactory) {
            // The SET order here differs from the table's column order. company comes right after
            // pricing_enabled, so its parameter is 19.
            super("user_profile", database.compileStatement(""
                + "UPDATE user_profile set username = ?, nickname=?, mobile = ?,avatar=?, tel = ?, email = ?, fax = ?, wechat=?, qq= ?, identity_card = ?, is_email_verified = ?, is_real_name_verified = ?,\n"
                + "user_status = ?, user_status_note =?, is_experienced = ?, is_staff = ?, is_admin = ?, pricing_enabled = ?,\n"
                + "company = ?, exchange_role = ?, current_exchange_role = ?, user_position = ?, auth_company_code=?, auth_company_name=?, auth_company_s_status = ?, as_buyer = ?\n"
                + "WHERE user_id = ?"));
            this.dbUserProfileModelFactory = dbUserProfileModelFactory;
          }
    
    
          /**
           * Each call binds all 27 parameters, so no value carries over from an earlier call.
           */
          public void bind(@NonNull String username, @Nullable String nickname,
              @Nullable String mobile, @Nullable String avatar, @Nullable String tel,
              @Nullable String email, @Nullable String fax, @Nullable String wechat,
              @Nullable String qq, @Nullable String identity_card,
              @NonNull BooleanEntity is_email_verified, @NonNull BooleanEntity is_real_name_verified,
              @NonNull EntityEnums.UserStatus user_status, @Nullable String user_status_note,
              @Nullable BooleanEntity is_experienced, @Nullable BooleanEntity is_staff,
              @Nullable BooleanEntity is_admin, @NonNull EntityEnums.EmployPricingStatus pricing_enabled,
              @Nullable AutoValueProfileCompany company,
              @Nullable UserAvailableExchangeRole exchange_role,
              @Nullable UserAvailableExchangeRole current_exchange_role,
              @Nullable EntityEnums.UserPosition user_position,
              @Nullable String auth_company_code,
              @Nullable String auth_company_name,
              @NonNull EntityEnums.CompanyOrEmployeeAuditStatus auth_company_s_status,
              @Nullable BooleanEntity as_buyer, @NonNull String user_id) {
            program.bindString(1, username);
            if (nickname == null) {
              program.bindNull(2);
            } else {
              program.bindString(2, nickname);
            }
            if (mobile == null) {
              program.bindNull(3);
            } else {
              program.bindString(3, mobile);
            }
            if (avatar == null) {
              program.bindNull(4);
            } else {
              program.bindString(4, avatar);
            }
            if (tel == null) {
              program.bindNull(5);
            } else {
              program.bindString(5, tel);
            }
            if (email == null) {
              program.bindNull(6);
            } else {
              program.bindString(6, email);
            }
            if (fax == null) {
              program.bindNull(7);
            } else {
              program.bindString(7, fax);
            }
            if (wechat == null) {
              program.bindNull(8);
            } else {
              program.bindString(8, wechat);
            }
            if (qq == null) {
              program.bindNull(9);
            } else {
              program.bindString(9, qq);
            }
            if (identity_card == null) {
              program.bindNull(10);
            } else {
              program.bindString(10, identity_card);
            }
            program.bindLong(11, dbUserProfileModelFactory.is_email_verifiedAdapter.encode(is_email_verified));
            program.bindLong(12, dbUserProfileModelFactory.is_real_name_verifiedAdapter.encode(is_real_name_verified));
            program.bindLong(13, dbUserProfileModelFactory.user_statusAdapter.encode(user_status));
            if (user_status_note == null) {
              program.bindNull(14);
            } else {
              program.bindString(14, user_status_note);
            }
            if (is_experienced == null) {
              program.bindNull(15);
            } else {
              program.bindLong(15, dbUserProfileModelFactory.is_experiencedAdapter.encode(is_experienced));
            }
            if (is_staff == null) {
              program.bindNull(16);
            } else {
              program.bindLong(16, dbUserProfileModelFactory.is_staffAdapter.encode(is_staff));
            }
            if (is_admin == null) {
              program.bindNull(17);
            } else {
              program.bindLong(17, dbUserProfileModelFactory.is_adminAdapter.encode(is_admin));
            }
            program.bindLong(18, dbUserProfileModelFactory.pricing_enabledAdapter.encode(pricing_enabled));
            // company is bound as the String its adapter produces, matching what the insert paths
            // store and what the joins compare with company_id.
            if (company == null) {
              program.bindNull(19);
            } else {
              program.bindString(19, dbUserProfileModelFactory.companyAdapter.encode(company));
            }
            if (exchange_role == null) {
              program.bindNull(20);
            } else {
              program.bindString(20, dbUserProfileModelFactory.exchange_roleAdapter.encode(exchange_role));
            }
            if (current_exchange_role == null) {
              program.bindNull(21);
            } else {
              program.bindString(21, dbUserProfileModelFactory.current_exchange_roleAdapter.encode(current_exchange_role));
            }
            if (user_position == null) {
              program.bindNull(22);
            } else {
              program.bindLong(22, dbUserProfileModelFactory.user_positionAdapter.encode(user_position));
            }
            if (auth_company_code == null) {
              program.bindNull(23);
            } else {
              program.bindString(23, auth_company_code);
            }
            if (auth_company_name == null) {
              program.bindNull(24);
            } else {
              program.bindString(24, auth_company_name);
            }
            program.bindLong(25, dbUserProfileModelFactory.auth_company_s_statusAdapter.encode(auth_company_s_status));
            if (as_buyer == null) {
              program.bindNull(26);
            } else {
              program.bindLong(26, dbUserProfileModelFactory.as_buyerAdapter.encode(as_buyer));
            }
            // user_id fills the WHERE parameter. bindString throws if it is null, so a missing id
            // fails before any row is touched.
            program.bindString(27, user_id);
          }
    
        }
        
                /**
                 * Precompiled counterpart of update_user_with_token. The token takes parameter 1,
                 * which moves every SET value one place later than in Update_user and puts user_id
                 * at 28.
                 */
                public final class Update_user_with_token extends SqlDelightCompiledStatement.Update {
    
          private final Factory<? extends DbUserProfileModel> dbUserProfileModelFactory;
          public Update_user_with_token(SQLiteDatabase database,
              Factory<? extends DbUserProfileModel> dbUserProfileModelFactory) {
            super("user_profile", database.compileStatement(""
                + "UPDATE user_profile set user_access_token = ?, username = ?, nickname=?, mobile = ?,avatar=?, tel = ?, email = ?, fax = ?, wechat=?, qq= ?, identity_card = ?, is_email_verified = ?, is_real_name_verified = ?,\n"
                + "user_status = ?, user_status_note =?, is_experienced = ?, is_staff = ?, is_admin = ?, pricing_enabled = ?,\n"
                + "company = ?, exchange_role = ?, current_exchange_role = ?, user_position = ?, auth_company_code=?, auth_company_name=?, auth_company_s_status = ?, as_buyer = ?\n"
                + "WHERE user_id = ?"));
            this.dbUserProfileModelFactory = dbUserProfileModelFactory;
          }
    
    
          /**
           * All 28 parameters are bound on each call. A null token binds NULL, which removes this
           * user from the token-filtered queries once the statement runs.
           */
          public void bind(@Nullable String user_access_token, @NonNull String username,
              @Nullable String nickname, @Nullable String mobile, @Nullable String avatar,
              @Nullable String tel, @Nullable String email, @Nullable String fax,
              @Nullable String wechat, @Nullable String qq, @Nullable String identity_card,
              @NonNull BooleanEntity is_email_verified, @NonNull BooleanEntity is_real_name_verified,
              @NonNull EntityEnums.UserStatus user_status, @Nullable String user_status_note,
              @Nullable BooleanEntity is_experienced, @Nullable BooleanEntity is_staff,
              @Nullable BooleanEntity is_admin, @NonNull EntityEnums.EmployPricingStatus pricing_enabled,
              @Nullable AutoValueProfileCompany company,
              @Nullable UserAvailableExchangeRole exchange_role,
              @Nullable UserAvailableExchangeRole current_exchange_role,
              @Nullable EntityEnums.UserPosition user_position,
              @Nullable String auth_company_code,
              @Nullable String auth_company_name,
              @NonNull EntityEnums.CompanyOrEmployeeAuditStatus auth_company_s_status,
              @Nullable BooleanEntity as_buyer,
              @NonNull String user_id) {
            if (user_access_token == null) {
              program.bindNull(1);
            } else {
              program.bindString(1, user_access_token);
            }
            program.bindString(2, username);
            if (nickname == null) {
              program.bindNull(3);
            } else {
              program.bindString(3, nickname);
            }
            if (mobile == null) {
              program.bindNull(4);
            } else {
              program.bindString(4, mobile);
            }
            if (avatar == null) {
              program.bindNull(5);
            } else {
              program.bindString(5, avatar);
            }
            if (tel == null) {
              program.bindNull(6);
            } else {
              program.bindString(6, tel);
            }
            if (email == null) {
              program.bindNull(7);
            } else {
              program.bindString(7, email);
            }
            if (fax == null) {
              program.bindNull(8);
            } else {
              program.bindString(8, fax);
            }
            if (wechat == null) {
              program.bindNull(9);
            } else {
              program.bindString(9, wechat);
            }
            if (qq == null) {
              program.bindNull(10);
            } else {
              program.bindString(10, qq);
            }
            if (identity_card == null) {
              program.bindNull(11);
            } else {
              program.bindString(11, identity_card);
            }
            program.bindLong(12, dbUserProfileModelFactory.is_email_verifiedAdapter.encode(is_email_verified));
            program.bindLong(13, dbUserProfileModelFactory.is_real_name_verifiedAdapter.encode(is_real_name_verified));
            program.bindLong(14, dbUserProfileModelFactory.user_statusAdapter.encode(user_status));
            if (user_status_note == null) {
              program.bindNull(15);
            } else {
              program.bindString(15, user_status_note);
            }
            if (is_experienced == null) {
              program.bindNull(16);
            } else {
              program.bindLong(16, dbUserProfileModelFactory.is_experiencedAdapter.encode(is_experienced));
            }
            if (is_staff == null) {
              program.bindNull(17);
            } else {
              program.bindLong(17, dbUserProfileModelFactory.is_staffAdapter.encode(is_staff));
            }
            if (is_admin == null) {
              program.bindNull(18);
            } else {
              program.bindLong(18, dbUserProfileModelFactory.is_adminAdapter.encode(is_admin));
            }
            // pricing_enabled's column is NOT NULL, so it is bound without a null branch.
            program.bindLong(19, dbUserProfileModelFactory.pricing_enabledAdapter.encode(pricing_enabled));
            if (company == null) {
              program.bindNull(20);
            } else {
              program.bindString(20, dbUserProfileModelFactory.companyAdapter.encode(company));
            }
            if (exchange_role == null) {
              program.bindNull(21);
            } else {
              program.bindString(21, dbUserProfileModelFactory.exchange_roleAdapter.encode(exchange_role));
            }
            if (current_exchange_role == null) {
              program.bindNull(22);
            } else {
              program.bindString(22, dbUserProfileModelFactory.current_exchange_roleAdapter.encode(current_exchange_role));
            }
            if (user_position == null) {
              program.bindNull(23);
            } else {
              program.bindLong(23, dbUserProfileModelFactory.user_positionAdapter.encode(user_position));
            }
            if (auth_company_code == null) {
              program.bindNull(24);
            } else {
              program.bindString(24, auth_company_code);
            }
            if (auth_company_name == null) {
              program.bindNull(25);
            } else {
              program.bindString(25, auth_company_name);
            }
            program.bindLong(26, dbUserProfileModelFactory.auth_company_s_statusAdapter.encode(auth_company_s_status));
            if (as_buyer == null) {
              program.bindNull(27);
            } else {
              program.bindLong(27, dbUserProfileModelFactory.as_buyerAdapter.encode(as_buyer));
            }
            // WHERE parameter 28. It must name an existing user_id for any row to change;
            // otherwise the update matches nothing.
            program.bindString(28, user_id);
          }
    
        }
  
  
}
