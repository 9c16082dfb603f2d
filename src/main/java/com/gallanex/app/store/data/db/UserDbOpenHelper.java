/*
 * Defines and migrates the app_user.db SQLite schema: access tokens, user profiles, company
 * details with their bank accounts and licenses, and the historicalUser, misc and third_account
 * tables. SQLiteOpenHelper calls onCreate when no database file exists, which builds the complete
 * version-7 schema at once. When the stored version is lower it calls onUpgrade, which replays
 * upgradeTo one version at a time up to DATABASE_VERSION. onOpen turns on foreign-key enforcement
 * at every open so the cascades declared between company and profile tables take effect, and
 * callers share one lazily built helper through getInstance.
 */
package com.gallanex.app.store.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UserDbOpenHelper extends SQLiteOpenHelper {

    /**
     * File name handed to SQLiteOpenHelper; the database is created under this name in the app's
     * database directory.
     */
    private static final String DB_NAME = "app_user.db";
    /**
     * Version stamped into the file; raising it makes SQLiteOpenHelper run onUpgrade on installed
     * databases, and each new number needs a case in upgradeTo (8 to 11 already map to empty
     * steps) or the default branch throws.
     */
    private static final int DATABASE_VERSION = 7;
    /**
     * Step number whose upgrade creates historicalUser; it serves as the case label 3 in
     * upgradeTo.
     */
    private static final int DATABASE_VERSION_USER_UPGRADE_FROM = 3;

    /**
     * Shared helper created on the first getInstance call and reused afterwards, so all callers go
     * through one SQLiteOpenHelper and its connection.
     */
    private static UserDbOpenHelper instance;

    /**
     * Builds the helper from the given context only when none exists yet; later calls ignore their
     * context argument.
     */
    public static UserDbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserDbOpenHelper(context);
        }
        return instance;
    }

    /**
     * Private so instances come only from getInstance; the null CursorFactory selects the default
     * cursor implementation.
     */
    private UserDbOpenHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet and creates every table in its final
     * shape, so a fresh install never passes through upgradeTo; a column added in a migration step
     * must also appear here, and the reverse.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per stored token string, keyed by an autoincrement _id.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS access_token (\n" +
                "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "    token TEXT NOT NULL\n" +
                ")"
        );

        // company_id is UNIQUE so the profile, account and license tables can reference it as a
        // foreign-key target. Lines starting with -- are SQL comments that SQLite skips, which
        // leaves hedged as the last column and is why it has no trailing comma.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS user_company_detail (\n" +
                "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "    company_id TEXT UNIQUE NOT NULL,\n" +
                "    company_type INTEGER NOT NULL DEFAULT 0,\n" +
                "    company_type_desc TEXT,\n" +
                "    company_name TEXT NOT NULL,\n" +
                "    address TEXT,\n" +
                "    full_address TEXT,\n" +
                "    fax TEXT,\n" +
                "    tel TEXT,\n" +
                "\n" +
                "    audit_status INTEGER NOT NULL DEFAULT 0,\n" +
                "    audit_status_desc TEXT,\n" +
                "    business_direction INTEGER NOT NULL DEFAULT 3,\n" +
                "    hedged INTEGER DEFAULT 0\n" +
                "\n" +
                "--    account_bank_name TEXT,\n" +
                "--    account_value TEXT,\n" +
                "--    account_audit_status TEXT AS CompanyAccountAuditStatus DEFAULT 0,\n" +
                "\n" +
                "--    license_flag INTEGER DEFAULT 0,\n" +
                "--    license_name TEXT,\n" +
                "--    license_url TEXT\n" +
                ")"
        );

        // The company column points at user_company_detail(company_id); ON UPDATE CASCADE rewrites
        // it when a company_id changes, but with no ON DELETE action, deleting a company still
        // referenced by a profile fails while foreign keys are on.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS user_profile (\n" +
                "    user_id TEXT UNIQUE PRIMARY KEY NOT NULL ,\n" +
                "    username TEXT NOT NULL,\n" +
                "    nickname TEXT,\n" +
                "    user_access_token TEXT,\n" +
                "    mobile TEXT,\n" +
                "    avatar TEXT,\n" +
                "    tel TEXT,\n" +
                "    email TEXT,\n" +
                "    fax TEXT,\n" +
                "    wechat TEXT,\n" +
                "    qq TEXT,\n" +
                "\n" +
                "    identity_card TEXT,\n" +
                "    is_email_verified INTEGER NOT NULL DEFAULT 0,\n" +
                "    is_real_name_verified INTEGER NOT NULL DEFAULT 0,\n" +
                "\n" +
                "    user_status INTEGER NOT NULL DEFAULT 0,   --\n" +
                "    user_status_note TEXT,                                  --\n" +
                "    is_experienced INTEGER DEFAULT 0,\n" +
                "\n" +
                "    is_staff INTEGER DEFAULT 0,\n" +
                "    is_admin INTEGER DEFAULT 0,\n" +
                "\n" +
                "    pricing_enabled INTEGER NOT NULL DEFAULT 1,\n" +
                "\n" +
                "    company TEXT,\n" +
                "\n" +
                "    -- ????????????column?????????\n" +
                "    exchange_role TEXT,\n" +
                "    -- exchange_role_desc TEXT,\n" +
                "    current_exchange_role TEXT,\n" +
                "    -- current_exchange_role_desc TEXT,\n" +
                "\n" +
                "    user_position INTEGER,\n" +
                "\n" +
                "    auth_company_code TEXT,\n" +
                "    auth_company_name TEXT,\n" +
                "    auth_company_s_status INTEGER NOT NULL DEFAULT 0,\n" +
                "    as_buyer INTEGER DEFAULT 0,\n" +
                "\n" +
                "    -- third_wechat TEXT,\n" +
                "    -- third_qq TEXT,\n" +
                "\n" +
                "    FOREIGN KEY (company) REFERENCES user_company_detail(company_id) ON UPDATE CASCADE\n" +
                "    -- FOREIGN KEY (third_wechat) REFERENCES third_account(uid) ON UPDATE CASCADE,\n" +
                "    -- FOREIGN KEY (third_qq) REFERENCES third_account(uid) ON UPDATE CASCADE\n" +
                ")"
        );

        // Bank accounts belong to one company each and are keyed by their own unique id; ON DELETE
        // CASCADE removes them with their user_company_detail row, but only while onOpen has
        // enabled foreign keys.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS user_company_account (\n" +
                "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "    id TEXT UNIQUE NOT NULL,\n" +
                "    apply_id TEXT,\n" +
                "    tax_payer TEXT,\n" +
                "    bank_name TEXT,\n" +
                "    account TEXT,\n" +
                "    audit_status INTEGER DEFAULT 0,\n" +
                "    company_id TEXT NOT NULL,\n" +
                "    FOREIGN KEY (company_id) REFERENCES user_company_detail(company_id) ON UPDATE CASCADE ON DELETE CASCADE\n" +
                ")"
        );

        // Licenses follow the account pattern: unique id, required company_id, rows that follow
        // the owning company on update and delete.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS user_company_license (\n" +
                "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "    id TEXT UNIQUE NOT NULL,\n" +
                "    apply_id TEXT,\n" +
                "    name TEXT,\n" +
                "    flag INTEGER DEFAULT 0,\n" +
                "    url TEXT,\n" +
                "    company_id TEXT NOT NULL,\n" +
                "    FOREIGN KEY (company_id) REFERENCES user_company_detail(company_id) ON UPDATE CASCADE ON DELETE CASCADE\n" +
                ")"
        );

        // Keyed by username, so inserting a username that is already stored conflicts instead of
        // adding a second row; updated_at is required. Must stay identical to the version-3 step.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS historicalUser (\n" +
                "    username TEXT NOT NULL PRIMARY KEY,\n" +
                "    nickname TEXT,\n" +
                "    mobile TEXT,\n" +
                "    avatar TEXT,\n" +
                "    updated_at INTEGER NOT NULL,\n" +
                "    extra TEXT\n" +
                ")"
        );

        // Holds the showPayment flag, default 0; same statement as the version-4 step.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS misc (\n" +
                        "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                        "    showPayment INTEGER default 0\n" +
                        ")"
        );

        // uid is unique per row and bound_user is plain text with no foreign key; same statement
        // as the version-7 step.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS third_account (\n" +
                "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "    uid TEXT UNIQUE NOT NULL,\n" +
                "    open_id TEXT,\n" +
                "    nickname TEXT,\n" +
                "    gender TEXT,\n" +
                "    portraitUrl TEXT,\n" +
                "    platform INTEGER NOT NULL DEFAULT 0,\n" +
                "    bound_user TEXT\n" +
                ")"
        );
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.execSQL("PRAGMA foreign_keys=ON");
    }

    /**
     * oldVersion is the number stored in the file and newVersion is DATABASE_VERSION. Example: a
     * file at 4 opened with 7 runs steps 5, 6 and 7, adding hedged, adding as_buyer and creating
     * third_account, in that order.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // apply each intermediate schema step in order
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            upgradeTo(db, version);
        }
    }

    /**
     * Applies the one schema change that brings the file to the given version; each case expects
     * the file to be at version minus one already.
     */
    private void upgradeTo(SQLiteDatabase db, int version) {
        switch (version) {
            // IF NOT EXISTS makes this step harmless if the table is already there.
            case DATABASE_VERSION_USER_UPGRADE_FROM:
                db.execSQL(
                        "CREATE TABLE IF NOT EXISTS historicalUser (\n" +
                        "    username TEXT NOT NULL PRIMARY KEY,\n" +
                        "    nickname TEXT,\n" +
                        "    mobile TEXT,\n" +
                        "    avatar TEXT,\n" +
                        "    updated_at INTEGER NOT NULL,\n" +
                        "    extra TEXT\n" +
                        ")"
                );
                break;
            case 2:
                // SQLite accepts ADD COLUMN with NOT NULL only together with a non-null default;
                // existing company rows receive business_direction 3.
                db.execSQL("ALTER TABLE user_company_detail ADD COLUMN business_direction INTEGER NOT NULL DEFAULT 3");
                break;
            case 4:
                db.execSQL(
                        "CREATE TABLE IF NOT EXISTS misc (\n" +
                                "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                                "    showPayment INTEGER default 0\n" +
                                ")"
                );
                break;
            case 5:
                // Existing company rows read hedged as 0 after this step.
                db.execSQL("ALTER TABLE user_company_detail ADD COLUMN hedged INTEGER DEFAULT 0");
                break;
            case 6:
                // Existing profiles get as_buyer 0.
                db.execSQL("ALTER TABLE user_profile ADD COLUMN as_buyer INTEGER DEFAULT 0");
                break;
            case 7:
                // Creates the last table added to the schema, with the same columns as in
                // onCreate.
                db.execSQL(
                        "CREATE TABLE IF NOT EXISTS third_account (\n" +
                        "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                        "    uid TEXT UNIQUE NOT NULL,\n" +
                        "    open_id TEXT,\n" +
                        "    nickname TEXT,\n" +
                        "    gender TEXT,\n" +
                        "    portraitUrl TEXT,\n" +
                        "    platform INTEGER NOT NULL DEFAULT 0,\n" +
                        "    bound_user TEXT\n" +
                        ")"
                );
                break;
            // Versions 1 and 8 to 11 change nothing, so the loop passes over them without error.
            case 1:
            case 8:
            case 9:
            case 10:
            case 11:
                break;
            default:
                // A version with no case, such as 12, aborts with an IllegalStateException;
                // SQLiteOpenHelper runs onUpgrade inside a transaction, so steps already applied
                // in the same run are rolled back.
                throw new IllegalStateException("Don't know how to upgrade to " + version);
        }
    }
}
