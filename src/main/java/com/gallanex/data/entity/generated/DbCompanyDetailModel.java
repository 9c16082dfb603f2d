/*
 * Describes one row of the SQLite table user_company_detail and the code that writes and reads
 * such rows. String constants hold the column names and the SQL that creates, extends and queries
 * the table. The accessor methods expose one row's values; enum columns are stored as integers.
 * Factory holds a Creator plus four ColumnAdapters and hands out SQL statements and row mappers.
 * Mapper and Select_with_accountMapper read Cursor columns by position and pass them to a Creator,
 * while Marshal, Insert_entry and Update_ProfileCompany turn values back into ContentValues or
 * bound arguments through the same adapters, so column order in CREATE_TABLE and cursor positions
 * in the mappers must change together.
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
import com.gallanex.app.store.data.entity.enums.EntityEnums.CompanyHedgeStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.CompanyOrEmployeeAuditStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.CompanyType;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Implementations supply the thirteen column values of one row; the column-name constants below
 * also serve as the ContentValues keys Marshal writes.
 */
public interface DbCompanyDetailModel {
  /**
   * The SQL strings below spell the table name out literally rather than using this constant, so
   * renaming the table means editing each of them too.
   */
  String TABLE_NAME = "user_company_detail";

  /**
   * Column-name constants from _ID to HEDGED must match the names in CREATE_TABLE, because Marshal
   * uses them as keys when values are written by name.
   */
  String _ID = "_id";

  String COMPANY_ID = "company_id";

  String COMPANY_TYPE = "company_type";

  String COMPANY_TYPE_DESC = "company_type_desc";

  String COMPANY_NAME = "company_name";

  String ADDRESS = "address";

  String FULL_ADDRESS = "full_address";

  String FAX = "fax";

  String TEL = "tel";

  String AUDIT_STATUS = "audit_status";

  String AUDIT_STATUS_DESC = "audit_status_desc";

  String BUSINESS_DIRECTION = "business_direction";

  String HEDGED = "hedged";

  /**
   * With SELECT *, columns arrive in table order, which Mapper relies on when it reads positions 0
   * through 12.
   */
  String SELECT_ALL = "SELECT *\n"
      + "FROM user_company_detail";

  /**
   * Same shape as SELECT_ALL but filtered by the single argument; since company_id is UNIQUE, at
   * most one row comes back.
   */
  String SELECT_FOR_ID = "SELECT *\n"
      + "FROM user_company_detail\n"
      + "WHERE company_id = ?";

  /**
   * LEFT JOIN keeps the detail row even when no user_company_account row shares its company_id;
   * the account columns then read as NULL. Detail columns come first and account columns after
   * them, following the table order in FROM and JOIN, which Select_with_accountMapper depends on.
   */
  String SELECT_WITH_ACCOUNT = "SELECT * FROM user_company_detail\n"
      + "LEFT JOIN user_company_account\n"
      + "ON user_company_detail.company_id = user_company_account.company_id\n"
      + "WHERE user_company_detail.company_id = ?";

  /**
   * Adds business_direction to a table created without it; SQLite accepts NOT NULL on ADD COLUMN
   * here only because a non-null DEFAULT, 3, fills existing rows, the same default CREATE_TABLE
   * uses.
   */
  String ADD_COLUMN_BUSINESS_DIRECTION = "ALTER TABLE user_company_detail ADD COLUMN business_direction INTEGER NOT NULL DEFAULT 3";

  /**
   * Adds hedged as a nullable column defaulting to 0, matching CREATE_TABLE; running either ALTER
   * on a table that already has the column fails with a duplicate-column error.
   */
  String ADD_COLUMN_HEDGED = "ALTER TABLE user_company_detail ADD COLUMN hedged INTEGER DEFAULT 0";

  /**
   * IF NOT EXISTS makes a repeat run a no-op, so it never adds columns to an older table; the
   * ALTER statements above do that. company_id is UNIQUE NOT NULL, so a second row with the same
   * company_id is rejected. Each line starting with -- is an SQL comment running to its newline,
   * so the closing parenthesis still ends the column list right after hedged.
   */
  String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS user_company_detail (\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
      + "    company_id TEXT UNIQUE NOT NULL,\n"
      + "    company_type INTEGER NOT NULL DEFAULT 0,\n"
      + "    company_type_desc TEXT,\n"
      + "    company_name TEXT NOT NULL,\n"
      + "    address TEXT,\n"
      + "    full_address TEXT,\n"
      + "    fax TEXT,\n"
      + "    tel TEXT,\n"
      + "\n"
      + "    audit_status INTEGER NOT NULL DEFAULT 0,\n"
      + "    audit_status_desc TEXT,\n"
      + "    business_direction INTEGER NOT NULL DEFAULT 3,\n"
      + "    hedged INTEGER DEFAULT 0\n"
      + "\n"
      + "--    account_bank_name TEXT,\n"
      + "--    account_value TEXT,\n"
      + "--    account_audit_status TEXT AS CompanyAccountAuditStatus DEFAULT 0,\n"
      + "\n"
      + "--    license_flag INTEGER DEFAULT 0,\n"
      + "--    license_name TEXT,\n"
      + "--    license_url TEXT\n"
      + ")";

  /**
   * Row id assigned by SQLite through AUTOINCREMENT; neither insert path here supplies it, though
   * Marshal can carry it.
   */
  long _id();

  /**
   * Unique across the table; the queries and the update's WHERE clause find rows by this value
   * rather than by _id.
   */
  @NonNull
  String company_id();

  /**
   * Stored as an INTEGER and converted through company_typeAdapter; Mapper reads it without a null
   * check because the column is NOT NULL.
   */
  @NonNull
  CompanyType company_type();

  @Nullable
  String company_type_desc();

  @NonNull
  String company_name();

  @Nullable
  String address();

  @Nullable
  String full_address();

  @Nullable
  String fax();

  @Nullable
  String tel();

  /**
   * Read without a null check because the schema makes audit_status NOT NULL with default 0;
   * whatever number is stored is turned into the enum by audit_statusAdapter.
   */
  @NonNull
  CompanyOrEmployeeAuditStatus audit_status();

  @Nullable
  String audit_status_desc();

  /**
   * Stored as an INTEGER defaulting to 3 in the schema and converted through
   * business_directionAdapter.
   */
  @NonNull
  UserAvailableExchangeRole business_direction();

  /**
   * Nullable in the schema; a NULL column maps to null without calling hedgedAdapter, and each
   * writer below stores a null value as NULL.
   */
  @Nullable
  CompanyHedgeStatus hedged();

  /**
   * Builds the caller's row type from decoded column values, in table column order; the mappers
   * call it once per cursor row.
   */
  interface Creator<T extends DbCompanyDetailModel> {
    T create(long _ID, @NonNull String company_id, @NonNull CompanyType company_type, @Nullable String company_type_desc, @NonNull String company_name, @Nullable String address, @Nullable String full_address, @Nullable String fax, @Nullable String tel, @NonNull CompanyOrEmployeeAuditStatus audit_status, @Nullable String audit_status_desc, @NonNull UserAvailableExchangeRole business_direction, @Nullable CompanyHedgeStatus hedged);
  }

  /**
   * Holds the creator and the four adapters used by the statement builders, Marshal, the mappers
   * and the compiled statements, so one Factory fixes how enums are encoded for reads and writes
   * alike.
   */
  final class Factory<T extends DbCompanyDetailModel> {
    public final Creator<T> creator;

    /**
     * Converts CompanyType to and from the Long stored in company_type; the three adapters below
     * do the same for their own columns.
     */
    public final ColumnAdapter<CompanyType, Long> company_typeAdapter;

    public final ColumnAdapter<CompanyOrEmployeeAuditStatus, Long> audit_statusAdapter;

    public final ColumnAdapter<UserAvailableExchangeRole, Long> business_directionAdapter;

    public final ColumnAdapter<CompanyHedgeStatus, Long> hedgedAdapter;

    public Factory(Creator<T> creator, ColumnAdapter<CompanyType, Long> company_typeAdapter, ColumnAdapter<CompanyOrEmployeeAuditStatus, Long> audit_statusAdapter, ColumnAdapter<UserAvailableExchangeRole, Long> business_directionAdapter, ColumnAdapter<CompanyHedgeStatus, Long> hedgedAdapter) {
      this.creator = creator;
      this.company_typeAdapter = company_typeAdapter;
      this.audit_statusAdapter = audit_statusAdapter;
      this.business_directionAdapter = business_directionAdapter;
      this.hedgedAdapter = hedgedAdapter;
    }

    /**
     * Starts an empty builder; only the setters called afterwards end up in its ContentValues.
     */
    @Deprecated
    public Marshal marshal() {
      return new Marshal(null, company_typeAdapter, audit_statusAdapter, business_directionAdapter, hedgedAdapter);
    }

    /**
     * Pre-fills the builder with all thirteen values of copy, _id included, so the resulting
     * ContentValues carry copy's row id as well.
     */
    @Deprecated
    public Marshal marshal(DbCompanyDetailModel copy) {
      return new Marshal(copy, company_typeAdapter, audit_statusAdapter, business_directionAdapter, hedgedAdapter);
    }

    /**
     * Builds INSERT text in which only string values become numbered arguments ?1, ?2 and so on;
     * enum values are encoded and written into the SQL as numbers, and a null nullable string is
     * written as the literal null without taking a number, so numbers stay consecutive. For
     * example, with company_type_desc null and every other string set, company_id is ?1,
     * company_name ?2, address ?3, full_address ?4, fax ?5, tel ?6 and audit_status_desc ?7.
     */
    @Deprecated
    public SqlDelightStatement insert_entry(@NonNull String company_id, @NonNull CompanyType company_type, @Nullable String company_type_desc, @NonNull String company_name, @Nullable String address, @Nullable String full_address, @Nullable String fax, @Nullable String tel, @NonNull CompanyOrEmployeeAuditStatus audit_status, @Nullable String audit_status_desc, @NonNull UserAvailableExchangeRole business_direction, @Nullable CompanyHedgeStatus hedged) {
      // Collects string arguments in the same order their ?N numbers are handed out, so array
      // position N-1 holds the value for ?N.
      List<String> _sqldelight_bind_list = new ArrayList<>();
      int _sqldelight_current_index = 1;
      StringBuilder _sqldelight_sql_list = new StringBuilder();
      _sqldelight_sql_list.append("INSERT INTO user_company_detail (company_id, company_type, company_type_desc, company_name, address, full_address, fax, tel, audit_status, audit_status_desc, business_direction, hedged)\n"
          + "VALUES (");
      // company_id precedes every nullable column, so it is always ?1.
      _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
      _sqldelight_bind_list.add(company_id);
      _sqldelight_sql_list.append(", ");
      // The encoded Long is appended as text, so the value becomes part of the SQL rather than a
      // bound argument.
      _sqldelight_sql_list.append(company_typeAdapter.encode(company_type));
      _sqldelight_sql_list.append(", ");
      if (company_type_desc == null) {
        _sqldelight_sql_list.append("null");
      } else {
        _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
        _sqldelight_bind_list.add(company_type_desc);
      }
      _sqldelight_sql_list.append(", ");
      _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
      _sqldelight_bind_list.add(company_name);
      _sqldelight_sql_list.append(", ");
      if (address == null) {
        _sqldelight_sql_list.append("null");
      } else {
        _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
        _sqldelight_bind_list.add(address);
      }
      _sqldelight_sql_list.append(", ");
      if (full_address == null) {
        _sqldelight_sql_list.append("null");
      } else {
        _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
        _sqldelight_bind_list.add(full_address);
      }
      _sqldelight_sql_list.append(", ");
      if (fax == null) {
        _sqldelight_sql_list.append("null");
      } else {
        _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
        _sqldelight_bind_list.add(fax);
      }
      _sqldelight_sql_list.append(", ");
      if (tel == null) {
        _sqldelight_sql_list.append("null");
      } else {
        _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
        _sqldelight_bind_list.add(tel);
      }
      _sqldelight_sql_list.append(", ");
      _sqldelight_sql_list.append(audit_statusAdapter.encode(audit_status));
      _sqldelight_sql_list.append(", ");
      if (audit_status_desc == null) {
        _sqldelight_sql_list.append("null");
      } else {
        _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
        _sqldelight_bind_list.add(audit_status_desc);
      }
      _sqldelight_sql_list.append(", ");
      _sqldelight_sql_list.append(business_directionAdapter.encode(business_direction));
      _sqldelight_sql_list.append(", ");
      // A null hedged becomes the literal null; otherwise its encoded Long is inlined like the
      // other enum columns.
      if (hedged == null) {
        _sqldelight_sql_list.append("null");
      } else {
        _sqldelight_sql_list.append(hedgedAdapter.encode(hedged));
      }
      _sqldelight_sql_list.append(")");
      // The table set names only user_company_detail, the table this statement changes.
      return new SqlDelightStatement(_sqldelight_sql_list.toString(), _sqldelight_bind_list.toArray(new String[_sqldelight_bind_list.size()]), Collections.<String>singleton("user_company_detail"));
    }

    /**
     * Uses the same numbering scheme as insert_entry, but company_id comes last because the WHERE
     * clause is appended after the SET list. With every nullable string null, company_name is ?1
     * and company_id ?2; with all of them set, company_id is ?8. An id that matches no row updates
     * nothing.
     */
    @Deprecated
    public SqlDelightStatement update_ProfileCompany(@NonNull CompanyType company_type, @Nullable String company_type_desc, @NonNull String company_name, @Nullable String address, @Nullable String full_address, @Nullable String fax, @Nullable String tel, @NonNull CompanyOrEmployeeAuditStatus audit_status, @Nullable String audit_status_desc, @NonNull UserAvailableExchangeRole business_direction, @Nullable CompanyHedgeStatus hedged, @NonNull String company_id) {
      List<String> _sqldelight_bind_list = new ArrayList<>();
      int _sqldelight_current_index = 1;
      StringBuilder _sqldelight_sql_list = new StringBuilder();
      _sqldelight_sql_list.append("update user_company_detail  set company_type=");
      _sqldelight_sql_list.append(company_typeAdapter.encode(company_type));
      _sqldelight_sql_list.append(", company_type_desc=");
      if (company_type_desc == null) {
        _sqldelight_sql_list.append("null");
      } else {
        _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
        _sqldelight_bind_list.add(company_type_desc);
      }
      _sqldelight_sql_list.append(", company_name=");
      _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
      _sqldelight_bind_list.add(company_name);
      _sqldelight_sql_list.append(", address=");
      if (address == null) {
        _sqldelight_sql_list.append("null");
      } else {
        _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
        _sqldelight_bind_list.add(address);
      }
      _sqldelight_sql_list.append(", full_address=");
      if (full_address == null) {
        _sqldelight_sql_list.append("null");
      } else {
        _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
        _sqldelight_bind_list.add(full_address);
      }
      _sqldelight_sql_list.append(", fax=");
      if (fax == null) {
        _sqldelight_sql_list.append("null");
      } else {
        _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
        _sqldelight_bind_list.add(fax);
      }
      _sqldelight_sql_list.append(", tel=");
      if (tel == null) {
        _sqldelight_sql_list.append("null");
      } else {
        _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
        _sqldelight_bind_list.add(tel);
      }
      _sqldelight_sql_list.append(", audit_status=");
      _sqldelight_sql_list.append(audit_statusAdapter.encode(audit_status));
      _sqldelight_sql_list.append(", audit_status_desc=");
      if (audit_status_desc == null) {
        _sqldelight_sql_list.append("null");
      } else {
        _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
        _sqldelight_bind_list.add(audit_status_desc);
      }
      _sqldelight_sql_list.append(",\n"
          + "business_direction = ");
      _sqldelight_sql_list.append(business_directionAdapter.encode(business_direction));
      _sqldelight_sql_list.append(", hedged = ");
      if (hedged == null) {
        _sqldelight_sql_list.append("null");
      } else {
        _sqldelight_sql_list.append(hedgedAdapter.encode(hedged));
      }
      // WHERE is added only after all SET values, so company_id always takes the highest number in
      // use.
      _sqldelight_sql_list.append("\n"
          + "where company_id = ");
      _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
      _sqldelight_bind_list.add(company_id);
      return new SqlDelightStatement(_sqldelight_sql_list.toString(), _sqldelight_bind_list.toArray(new String[_sqldelight_bind_list.size()]), Collections.<String>singleton("user_company_detail"));
    }

    /**
     * Produces the SELECT_FOR_ID query with company_id as ?1; its rows are read with
     * select_for_idMapper.
     */
    public SqlDelightStatement select_for_id(@NonNull String company_id) {
      List<String> _sqldelight_bind_list = new ArrayList<>();
      int _sqldelight_current_index = 1;
      StringBuilder _sqldelight_sql_list = new StringBuilder();
      _sqldelight_sql_list.append("SELECT *\n"
          + "FROM user_company_detail\n"
          + "WHERE company_id = ");
      _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
      _sqldelight_bind_list.add(company_id);
      return new SqlDelightStatement(_sqldelight_sql_list.toString(), _sqldelight_bind_list.toArray(new String[_sqldelight_bind_list.size()]), Collections.<String>singleton("user_company_detail"));
    }

    /**
     * Produces the SELECT_WITH_ACCOUNT query; its table set lists both joined tables, in that
     * order, as an unmodifiable set.
     */
    public SqlDelightStatement select_with_account(@NonNull String company_id) {
      List<String> _sqldelight_bind_list = new ArrayList<>();
      int _sqldelight_current_index = 1;
      StringBuilder _sqldelight_sql_list = new StringBuilder();
      _sqldelight_sql_list.append("SELECT * FROM user_company_detail\n"
          + "LEFT JOIN user_company_account\n"
          + "ON user_company_detail.company_id = user_company_account.company_id\n"
          + "WHERE user_company_detail.company_id = ");
      _sqldelight_sql_list.append('?').append(_sqldelight_current_index++);
      _sqldelight_bind_list.add(company_id);
      return new SqlDelightStatement(_sqldelight_sql_list.toString(), _sqldelight_bind_list.toArray(new String[_sqldelight_bind_list.size()]), Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("user_company_detail", "user_company_account"))));
    }

    /**
     * select_all and select_for_id both return the full detail row only, so this method and
     * select_for_idMapper each return a new Mapper over this factory.
     */
    public Mapper<T> select_allMapper() {
      return new Mapper<>(this);
    }

    public Mapper<T> select_for_idMapper() {
      return new Mapper<>(this);
    }

    /**
     * Pairs this factory with the DbProfileCompanyBankAccountModel factory so the mapper can build
     * both halves of a joined row, which creator then combines.
     */
    public <T2 extends DbProfileCompanyBankAccountModel, R extends Select_with_accountModel<T, T2>> Select_with_accountMapper<T, T2, R> select_with_accountMapper(Select_with_accountCreator<T, T2, R> creator, DbProfileCompanyBankAccountModel.Factory<T2> dbProfileCompanyBankAccountModelFactory) {
      return new Select_with_accountMapper<>(creator, this, dbProfileCompanyBankAccountModelFactory);
    }
  }

  /**
   * Collects column values into one ContentValues keyed by the column-name constants; each setter
   * returns this for chaining, and a later call for the same column replaces the earlier value.
   */
  final class Marshal {
    protected final ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<CompanyType, Long> company_typeAdapter;

    private final ColumnAdapter<CompanyOrEmployeeAuditStatus, Long> audit_statusAdapter;

    private final ColumnAdapter<UserAvailableExchangeRole, Long> business_directionAdapter;

    private final ColumnAdapter<CompanyHedgeStatus, Long> hedgedAdapter;

    /**
     * When copy is given, every column is copied through the setters, so enum values pass through
     * the same adapters as direct calls would.
     */
    Marshal(@Nullable DbCompanyDetailModel copy, ColumnAdapter<CompanyType, Long> company_typeAdapter, ColumnAdapter<CompanyOrEmployeeAuditStatus, Long> audit_statusAdapter, ColumnAdapter<UserAvailableExchangeRole, Long> business_directionAdapter, ColumnAdapter<CompanyHedgeStatus, Long> hedgedAdapter) {
      this.company_typeAdapter = company_typeAdapter;
      this.audit_statusAdapter = audit_statusAdapter;
      this.business_directionAdapter = business_directionAdapter;
      this.hedgedAdapter = hedgedAdapter;
      if (copy != null) {
        this._id(copy._id());
        this.company_id(copy.company_id());
        this.company_type(copy.company_type());
        this.company_type_desc(copy.company_type_desc());
        this.company_name(copy.company_name());
        this.address(copy.address());
        this.full_address(copy.full_address());
        this.fax(copy.fax());
        this.tel(copy.tel());
        this.audit_status(copy.audit_status());
        this.audit_status_desc(copy.audit_status_desc());
        this.business_direction(copy.business_direction());
        this.hedged(copy.hedged());
      }
    }

    /**
     * Returns the live instance the setters write to, so setter calls made afterwards still show
     * up in it.
     */
    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal _id(long _id) {
      // With _id present, an insert from these values supplies the row id itself instead of
      // leaving it to AUTOINCREMENT.
      contentValues.put(DbCompanyDetailModel._ID, _id);
      return this;
    }

    public Marshal company_id(String company_id) {
      contentValues.put(DbCompanyDetailModel.COMPANY_ID, company_id);
      return this;
    }

    /**
     * Stores the adapter's Long rather than the enum; audit_status and business_direction below do
     * the same.
     */
    public Marshal company_type(@NonNull CompanyType company_type) {
      contentValues.put(DbCompanyDetailModel.COMPANY_TYPE, company_typeAdapter.encode(company_type));
      return this;
    }

    /**
     * A null argument is kept as a null value under the key rather than removing the key.
     */
    public Marshal company_type_desc(String company_type_desc) {
      contentValues.put(DbCompanyDetailModel.COMPANY_TYPE_DESC, company_type_desc);
      return this;
    }

    public Marshal company_name(String company_name) {
      contentValues.put(DbCompanyDetailModel.COMPANY_NAME, company_name);
      return this;
    }

    public Marshal address(String address) {
      contentValues.put(DbCompanyDetailModel.ADDRESS, address);
      return this;
    }

    public Marshal full_address(String full_address) {
      contentValues.put(DbCompanyDetailModel.FULL_ADDRESS, full_address);
      return this;
    }

    public Marshal fax(String fax) {
      contentValues.put(DbCompanyDetailModel.FAX, fax);
      return this;
    }

    public Marshal tel(String tel) {
      contentValues.put(DbCompanyDetailModel.TEL, tel);
      return this;
    }

    public Marshal audit_status(@NonNull CompanyOrEmployeeAuditStatus audit_status) {
      contentValues.put(DbCompanyDetailModel.AUDIT_STATUS, audit_statusAdapter.encode(audit_status));
      return this;
    }

    public Marshal audit_status_desc(String audit_status_desc) {
      contentValues.put(DbCompanyDetailModel.AUDIT_STATUS_DESC, audit_status_desc);
      return this;
    }

    public Marshal business_direction(@NonNull UserAvailableExchangeRole business_direction) {
      contentValues.put(DbCompanyDetailModel.BUSINESS_DIRECTION, business_directionAdapter.encode(business_direction));
      return this;
    }

    /**
     * hedgedAdapter is never given null; putNull records an explicit NULL instead.
     */
    public Marshal hedged(@Nullable CompanyHedgeStatus hedged) {
      if (hedged != null) {
        contentValues.put(DbCompanyDetailModel.HEDGED, hedgedAdapter.encode(hedged));
      } else {
        contentValues.putNull(DbCompanyDetailModel.HEDGED);
      }
      return this;
    }
  }

  /**
   * Turns one row of SELECT_ALL or SELECT_FOR_ID into T by reading columns strictly by position,
   * so it depends on the table's column order rather than on column names.
   */
  final class Mapper<T extends DbCompanyDetailModel> implements RowMapper<T> {
    private final Factory<T> dbCompanyDetailModelFactory;

    public Mapper(Factory<T> dbCompanyDetailModelFactory) {
      this.dbCompanyDetailModelFactory = dbCompanyDetailModelFactory;
    }

    @Override
    public T map(@NonNull Cursor cursor) {
      // Positions 0 to 12 follow CREATE_TABLE order. The NOT NULL columns at 0, 1, 2, 4, 9 and 11
      // are read directly; the nullable ones are checked with isNull first so they map to null,
      // and hedged at 12 reaches its adapter only when present.
      return dbCompanyDetailModelFactory.creator.create(cursor.getLong(0), cursor.getString(1), dbCompanyDetailModelFactory.company_typeAdapter.decode(cursor.getLong(2)), cursor.isNull(3) ? null : cursor.getString(3), cursor.getString(4), cursor.isNull(5) ? null : cursor.getString(5), cursor.isNull(6) ? null : cursor.getString(6), cursor.isNull(7) ? null : cursor.getString(7), cursor.isNull(8) ? null : cursor.getString(8), dbCompanyDetailModelFactory.audit_statusAdapter.decode(cursor.getLong(9)), cursor.isNull(10) ? null : cursor.getString(10), dbCompanyDetailModelFactory.business_directionAdapter.decode(cursor.getLong(11)), cursor.isNull(12) ? null : dbCompanyDetailModelFactory.hedgedAdapter.decode(cursor.getLong(12)));
    }
  }

  /**
   * Result type of the join: the detail row is always present, while the account row is null when
   * no account row matched.
   */
  interface Select_with_accountModel<T1 extends DbCompanyDetailModel, T2 extends DbProfileCompanyBankAccountModel> {
    @NonNull
    T1 user_company_detail();

    @Nullable
    T2 user_company_account();
  }

  /**
   * Combines the two decoded halves of a joined row into the caller's result type.
   */
  interface Select_with_accountCreator<T1 extends DbCompanyDetailModel, T2 extends DbProfileCompanyBankAccountModel, T extends Select_with_accountModel<T1, T2>> {
    T create(@NonNull T1 user_company_detail, @Nullable T2 user_company_account);
  }

  /**
   * Reads a SELECT_WITH_ACCOUNT row, where positions 0 to 12 are the detail columns and positions
   * 13 onward belong to user_company_account.
   */
  final class Select_with_accountMapper<T1 extends DbCompanyDetailModel, T2 extends DbProfileCompanyBankAccountModel, T extends Select_with_accountModel<T1, T2>> implements RowMapper<T> {
    private final Select_with_accountCreator<T1, T2, T> creator;

    private final Factory<T1> dbCompanyDetailModelFactory;

    private final DbProfileCompanyBankAccountModel.Factory<T2> dbProfileCompanyBankAccountModelFactory;

    public Select_with_accountMapper(Select_with_accountCreator<T1, T2, T> creator, Factory<T1> dbCompanyDetailModelFactory, DbProfileCompanyBankAccountModel.Factory<T2> dbProfileCompanyBankAccountModelFactory) {
      this.creator = creator;
      this.dbCompanyDetailModelFactory = dbCompanyDetailModelFactory;
      this.dbProfileCompanyBankAccountModelFactory = dbProfileCompanyBankAccountModelFactory;
    }

    @NonNull
    @Override
    public T map(@NonNull Cursor cursor) {
      // Detail columns are decoded exactly as in Mapper. A NULL at column 13, the first account
      // column, means the LEFT JOIN found no account row, and the account object is then null
      // rather than built from NULL columns; otherwise columns 13 to 20 go to the account
      // factory's creator, with 19 decoded by that factory's audit_statusAdapter. A column added
      // to either table shifts these positions.
      return creator.create(dbCompanyDetailModelFactory.creator.create(cursor.getLong(0), cursor.getString(1), dbCompanyDetailModelFactory.company_typeAdapter.decode(cursor.getLong(2)), cursor.isNull(3) ? null : cursor.getString(3), cursor.getString(4), cursor.isNull(5) ? null : cursor.getString(5), cursor.isNull(6) ? null : cursor.getString(6), cursor.isNull(7) ? null : cursor.getString(7), cursor.isNull(8) ? null : cursor.getString(8), dbCompanyDetailModelFactory.audit_statusAdapter.decode(cursor.getLong(9)), cursor.isNull(10) ? null : cursor.getString(10), dbCompanyDetailModelFactory.business_directionAdapter.decode(cursor.getLong(11)), cursor.isNull(12) ? null : dbCompanyDetailModelFactory.hedgedAdapter.decode(cursor.getLong(12))), cursor.isNull(13) ? null : dbProfileCompanyBankAccountModelFactory.creator.create(cursor.getLong(13), cursor.getString(14), cursor.isNull(15) ? null : cursor.getString(15), cursor.isNull(16) ? null : cursor.getString(16), cursor.isNull(17) ? null : cursor.getString(17), cursor.isNull(18) ? null : cursor.getString(18), cursor.isNull(19) ? null : dbProfileCompanyBankAccountModelFactory.audit_statusAdapter.decode(cursor.getLong(19)), cursor.getString(20)));
    }
  }

  /**
   * Precompiled UPDATE with twelve fixed positions; unlike update_ProfileCompany, enums are bound
   * as longs and nulls through bindNull, so each value keeps the same position on every call.
   */
  final class Update_ProfileCompany extends SqlDelightCompiledStatement.Update {
    private final Factory<? extends DbCompanyDetailModel> dbCompanyDetailModelFactory;

    public Update_ProfileCompany(SQLiteDatabase database, Factory<? extends DbCompanyDetailModel> dbCompanyDetailModelFactory) {
      // compileStatement parses this SQL once against database; the order of its placeholders
      // fixes the positions used in bind, with company_id last at 12.
      super("user_company_detail", database.compileStatement("update user_company_detail  set company_type=?, company_type_desc=?, company_name=?, address=?, full_address=?, fax=?, tel=?, audit_status=?, audit_status_desc=?,\n"
          + "business_direction = ?, hedged = ?\n"
          + "where company_id = ?"));
      this.dbCompanyDetailModelFactory = dbCompanyDetailModelFactory;
    }

    /**
     * Every call binds all twelve positions, so no value from an earlier call is left over;
     * company_name and company_id go through bindString without a null check, and bindString
     * rejects null.
     */
    public void bind(@NonNull CompanyType company_type, @Nullable String company_type_desc, @NonNull String company_name, @Nullable String address, @Nullable String full_address, @Nullable String fax, @Nullable String tel, @NonNull CompanyOrEmployeeAuditStatus audit_status, @Nullable String audit_status_desc, @NonNull UserAvailableExchangeRole business_direction, @Nullable CompanyHedgeStatus hedged, @NonNull String company_id) {
      program.bindLong(1, dbCompanyDetailModelFactory.company_typeAdapter.encode(company_type));
      if (company_type_desc == null) {
        program.bindNull(2);
      } else {
        program.bindString(2, company_type_desc);
      }
      program.bindString(3, company_name);
      if (address == null) {
        program.bindNull(4);
      } else {
        program.bindString(4, address);
      }
      if (full_address == null) {
        program.bindNull(5);
      } else {
        program.bindString(5, full_address);
      }
      if (fax == null) {
        program.bindNull(6);
      } else {
        program.bindString(6, fax);
      }
      if (tel == null) {
        program.bindNull(7);
      } else {
        program.bindString(7, tel);
      }
      program.bindLong(8, dbCompanyDetailModelFactory.audit_statusAdapter.encode(audit_status));
      if (audit_status_desc == null) {
        program.bindNull(9);
      } else {
        program.bindString(9, audit_status_desc);
      }
      program.bindLong(10, dbCompanyDetailModelFactory.business_directionAdapter.encode(business_direction));
      if (hedged == null) {
        program.bindNull(11);
      } else {
        program.bindLong(11, dbCompanyDetailModelFactory.hedgedAdapter.encode(hedged));
      }
      program.bindString(12, company_id);
    }
  }

  /**
   * Precompiled INSERT over the same twelve columns as insert_entry, leaving _id to SQLite;
   * company_id takes position 1 and the rest follow in CREATE_TABLE order.
   */
  final class Insert_entry extends SqlDelightCompiledStatement.Insert {
    private final Factory<? extends DbCompanyDetailModel> dbCompanyDetailModelFactory;

    public Insert_entry(SQLiteDatabase database, Factory<? extends DbCompanyDetailModel> dbCompanyDetailModelFactory) {
      super("user_company_detail", database.compileStatement("INSERT INTO user_company_detail (company_id, company_type, company_type_desc, company_name, address, full_address, fax, tel, audit_status, audit_status_desc, business_direction, hedged)\n"
          + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"));
      this.dbCompanyDetailModelFactory = dbCompanyDetailModelFactory;
    }

    /**
     * Binds all twelve positions on every call, nulls through bindNull, so the statement can be
     * rebound and run repeatedly; a company_id already in the table violates the UNIQUE constraint
     * when it runs.
     */
    public void bind(@NonNull String company_id, @NonNull CompanyType company_type, @Nullable String company_type_desc, @NonNull String company_name, @Nullable String address, @Nullable String full_address, @Nullable String fax, @Nullable String tel, @NonNull CompanyOrEmployeeAuditStatus audit_status, @Nullable String audit_status_desc, @NonNull UserAvailableExchangeRole business_direction, @Nullable CompanyHedgeStatus hedged) {
      program.bindString(1, company_id);
      program.bindLong(2, dbCompanyDetailModelFactory.company_typeAdapter.encode(company_type));
      if (company_type_desc == null) {
        program.bindNull(3);
      } else {
        program.bindString(3, company_type_desc);
      }
      program.bindString(4, company_name);
      if (address == null) {
        program.bindNull(5);
      } else {
        program.bindString(5, address);
      }
      if (full_address == null) {
        program.bindNull(6);
      } else {
        program.bindString(6, full_address);
      }
      if (fax == null) {
        program.bindNull(7);
      } else {
        program.bindString(7, fax);
      }
      if (tel == null) {
        program.bindNull(8);
      } else {
        program.bindString(8, tel);
      }
      program.bindLong(9, dbCompanyDetailModelFactory.audit_statusAdapter.encode(audit_status));
      if (audit_status_desc == null) {
        program.bindNull(10);
      } else {
        program.bindString(10, audit_status_desc);
      }
      program.bindLong(11, dbCompanyDetailModelFactory.business_directionAdapter.encode(business_direction));
      // hedged is the only enum column that may be null; it is bound as NULL instead of being
      // passed to hedgedAdapter.
      if (hedged == null) {
        program.bindNull(12);
      } else {
        program.bindLong(12, dbCompanyDetailModelFactory.hedgedAdapter.encode(hedged));
      }
    }
  }
}
