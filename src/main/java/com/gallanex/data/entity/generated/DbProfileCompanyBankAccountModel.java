/*
 * Defines the user_company_account table, which holds bank account rows belonging to a company,
 * and converts between those rows and objects of a caller-supplied type. Factory holds the
 * caller's Creator and the adapter that turns an audit status into a long column value. Its query
 * builders, Marshal, Mapper and Insert_entry all use that one adapter, so a status written through
 * one of them reads back through Mapper unchanged. Query builders return SqlDelightStatement
 * objects that carry their SQL text, string arguments and the tables they touch. Insert_entry and
 * Delete_for_company compile their SQL once in the constructor, and bind then fills the parameters
 * before each run.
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
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public interface DbProfileCompanyBankAccountModel {
  String TABLE_NAME = "user_company_account";

  String _ID = "_id";

  String ID = "id";

  String APPLY_ID = "apply_id";

  String TAX_PAYER = "tax_payer";

  String BANK_NAME = "bank_name";

  String ACCOUNT = "account";

  String AUDIT_STATUS = "audit_status";

  String COMPANY_ID = "company_id";

  /**
   * The text id must be unique and is separate from the autoincrement _id. company_id must match a
   * user_company_detail row, and updating or deleting that row cascades here, but SQLite enforces
   * this only while foreign key support is on for the connection. The audit_status default of 0
   * applies only when the column is omitted; an explicit null stores null.
   */
  String CREATE_TABLE = ""
      + "CREATE TABLE IF NOT EXISTS user_company_account (\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
      + "    id TEXT UNIQUE NOT NULL,\n"
      + "    apply_id TEXT,\n"
      + "    tax_payer TEXT,\n"
      + "    bank_name TEXT,\n"
      + "    account TEXT,\n"
      + "    audit_status INTEGER DEFAULT 0,\n"
      + "    company_id TEXT NOT NULL,\n"
      + "    FOREIGN KEY (company_id) REFERENCES user_company_detail(company_id) ON UPDATE CASCADE ON DELETE CASCADE\n"
      + ")";

  String SELECT_FOR_COMPANY = ""
      + "select * from user_company_account\n"
      + "where company_id = ?";

  /**
   * Finds the company through the user's profile row. If no profile row matches, the subquery
   * yields null and no accounts are returned; if several match, SQLite compares against the first
   * only.
   */
  String SELECT_FOR_USER = ""
      + "select * from user_company_account\n"
      + "where company_id = (select company from user_profile where user_id = ?)";

  /**
   * Removes every row in the table, whatever its company.
   */
  String DELETE_ALL = ""
      + "delete\n"
      + "FROM user_company_account";

  String SELECT_ALL = ""
      + "SELECT *\n"
      + "FROM user_company_account";

  /**
   * Assigned by SQLite on insert; neither insert path supplies it.
   */
  long _id();

  @NonNull
  String id();

  @Nullable
  String apply_id();

  /**
   * 税号
   */
  @Nullable
  String tax_payer();

  @Nullable
  String bank_name();

  @Nullable
  String account();

  /**
   * Held in an INTEGER column through Factory.audit_statusAdapter; null when the column is null.
   */
  @Nullable
  EntityEnums.CompanyAccountAuditStatus audit_status();

  @NonNull
  String company_id();

  /**
   * Holds the row Creator and status adapter that every Mapper built here reads from, so both must
   * be supplied before any rows are read or written.
   */
  final class Factory<T extends DbProfileCompanyBankAccountModel> {
    public final Creator<T> creator;

    public final ColumnAdapter<EntityEnums.CompanyAccountAuditStatus, Long> audit_statusAdapter;

    public Factory(Creator<T> creator,
        ColumnAdapter<EntityEnums.CompanyAccountAuditStatus, Long> audit_statusAdapter) {
      this.creator = creator;
      this.audit_statusAdapter = audit_statusAdapter;
    }

    @Deprecated
    public Marshal marshal() {
      return new Marshal(null, audit_statusAdapter);
    }

    @Deprecated
    public Marshal marshal(DbProfileCompanyBankAccountModel copy) {
      return new Marshal(copy, audit_statusAdapter);
    }

    /**
     * Builds the insert text piece by piece. Each non-null string takes the next numbered
     * placeholder ?N and is added to args, while a null becomes the literal null, so the
     * placeholder numbers stay dense. For example, with apply_id and tax_payer null and a status
     * given, the values read (?1, null, null, ?2, ?3, status, ?4) and args holds four strings.
     */
    @Deprecated
    public SqlDelightStatement insert_entry(@NonNull String id, @Nullable String apply_id,
        @Nullable String tax_payer, @Nullable String bank_name, @Nullable String account,
        @Nullable EntityEnums.CompanyAccountAuditStatus audit_status, @NonNull String company_id) {
      List<String> args = new ArrayList<String>();
      int argc = 1;
      StringBuilder builder = new StringBuilder();
      builder.append("INSERT INTO user_company_account (id, apply_id, tax_payer, bank_name, account, audit_status, company_id)\nVALUES (");
      builder.append('?').append(argc++);
      args.add(id);
      builder.append(", ");
      if (apply_id == null) {
        builder.append("null");
      } else {
        builder.append('?').append(argc++);
        args.add(apply_id);
      }
      builder.append(", ");
      if (tax_payer == null) {
        builder.append("null");
      } else {
        builder.append('?').append(argc++);
        args.add(tax_payer);
      }
      builder.append(", ");
      if (bank_name == null) {
        builder.append("null");
      } else {
        builder.append('?').append(argc++);
        args.add(bank_name);
      }
      builder.append(", ");
      if (account == null) {
        builder.append("null");
      } else {
        builder.append('?').append(argc++);
        args.add(account);
      }
      builder.append(", ");
      if (audit_status == null) {
        builder.append("null");
      } else {
        // args can hold only strings, so the encoded Long status goes straight into the SQL text
        // instead of taking a placeholder.
        builder.append(audit_statusAdapter.encode(audit_status));
      }
      builder.append(", ");
      builder.append('?').append(argc++);
      args.add(company_id);
      builder.append(")");
      // The singleton table set records that this statement changes only user_company_account.
      return new SqlDelightStatement(builder.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("user_company_account"));
    }

    public SqlDelightStatement select_for_company(@NonNull String company_id) {
      List<String> args = new ArrayList<String>();
      int argc = 1;
      StringBuilder builder = new StringBuilder();
      builder.append("select * from user_company_account\nwhere company_id = ");
      builder.append('?').append(argc++);
      args.add(company_id);
      return new SqlDelightStatement(builder.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("user_company_account"));
    }

    public SqlDelightStatement select_for_user(@NonNull String user_id) {
      List<String> args = new ArrayList<String>();
      int argc = 1;
      StringBuilder builder = new StringBuilder();
      builder.append("select * from user_company_account\nwhere company_id = (select company from user_profile where user_id = ");
      builder.append('?').append(argc++);
      args.add(user_id);
      builder.append(")");
      // user_profile is listed as well, because the result depends on it through the subquery.
      return new SqlDelightStatement(builder.toString(), args.toArray(new String[args.size()]), Collections.<String>unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("user_company_account", "user_profile"))));
    }

    @Deprecated
    public SqlDelightStatement delete_for_company(@NonNull String company_id) {
      List<String> args = new ArrayList<String>();
      int argc = 1;
      StringBuilder builder = new StringBuilder();
      builder.append("DELETE FROM user_company_account\nWHERE company_id = ");
      builder.append('?').append(argc++);
      args.add(company_id);
      return new SqlDelightStatement(builder.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("user_company_account"));
    }

    /**
     * Each of the three mapper methods returns a new Mapper over this factory. They share one
     * column layout because every matching query selects * from this table.
     */
    public Mapper<T> select_for_companyMapper() {
      return new Mapper<T>(this);
    }

    public Mapper<T> select_for_userMapper() {
      return new Mapper<T>(this);
    }

    public Mapper<T> select_allMapper() {
      return new Mapper<T>(this);
    }
  }

  /**
   * Gathers column values into one ContentValues for an insert or update, and each setter returns
   * this so calls can be chained. When given a copy, every column, _id included, is filled from
   * it.
   */
  final class Marshal {
    protected final ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<EntityEnums.CompanyAccountAuditStatus, Long> audit_statusAdapter;

    Marshal(@Nullable DbProfileCompanyBankAccountModel copy,
        ColumnAdapter<EntityEnums.CompanyAccountAuditStatus, Long> audit_statusAdapter) {
      this.audit_statusAdapter = audit_statusAdapter;
      if (copy != null) {
        _id(copy._id());
        id(copy.id());
        apply_id(copy.apply_id());
        tax_payer(copy.tax_payer());
        bank_name(copy.bank_name());
        account(copy.account());
        audit_status(copy.audit_status());
        company_id(copy.company_id());
      }
    }

    /**
     * Returns the backing object itself, not a snapshot, so setter calls made later still change
     * what the caller holds.
     */
    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal _id(long _id) {
      contentValues.put("_id", _id);
      return this;
    }

    public Marshal id(String id) {
      contentValues.put("id", id);
      return this;
    }

    public Marshal apply_id(String apply_id) {
      contentValues.put("apply_id", apply_id);
      return this;
    }

    public Marshal tax_payer(String tax_payer) {
      contentValues.put("tax_payer", tax_payer);
      return this;
    }

    public Marshal bank_name(String bank_name) {
      contentValues.put("bank_name", bank_name);
      return this;
    }

    public Marshal account(String account) {
      contentValues.put("account", account);
      return this;
    }

    /**
     * A null status is stored as an explicit null entry rather than left out, so an update built
     * from these values clears the column.
     */
    public Marshal audit_status(@Nullable EntityEnums.CompanyAccountAuditStatus audit_status) {
      if (audit_status != null) {
        contentValues.put("audit_status", audit_statusAdapter.encode(audit_status));
      } else {
        contentValues.putNull("audit_status");
      }
      return this;
    }

    public Marshal company_id(String company_id) {
      contentValues.put("company_id", company_id);
      return this;
    }
  }

  final class Mapper<T extends DbProfileCompanyBankAccountModel>
      implements RowMapper<T> {
    private final Factory<T> dbProfileCompanyBankAccountModelFactory;

    public Mapper(Factory<T> dbProfileCompanyBankAccountModelFactory) {
      this.dbProfileCompanyBankAccountModelFactory = dbProfileCompanyBankAccountModelFactory;
    }

    /**
     * Reads columns by position 0 to 7 in CREATE_TABLE order, so it fits only rows selected with *
     * from this table. Columns 1 and 7 are NOT NULL and are read without a null check; the others
     * turn SQL null into Java null. A status is decoded through the factory's adapter.
     */
    @Override
    public T map(@NonNull Cursor cursor) {
      return dbProfileCompanyBankAccountModelFactory.creator.create(
        cursor.getLong(0),
        cursor.getString(1),
        cursor.isNull(2) ? null : cursor.getString(2),
        cursor.isNull(3) ? null : cursor.getString(3),
        cursor.isNull(4) ? null : cursor.getString(4),
        cursor.isNull(5) ? null : cursor.getString(5),
        cursor.isNull(6) ? null : dbProfileCompanyBankAccountModelFactory.audit_statusAdapter.decode(cursor.getLong(6)),
        cursor.getString(7)
      );
    }
  }

  /**
   * Supplied by the caller to build its own row type from the decoded column values, in the same
   * order as the table's columns.
   */
  interface Creator<T extends DbProfileCompanyBankAccountModel> {
    T create(long _id, @NonNull String id, @Nullable String apply_id, @Nullable String tax_payer,
        @Nullable String bank_name, @Nullable String account,
        @Nullable EntityEnums.CompanyAccountAuditStatus audit_status, @NonNull String company_id);
  }

  /**
   * Compiles the seven-placeholder insert once in the constructor. The factory is kept only for
   * its status adapter.
   */
  final class Insert_entry extends SqlDelightCompiledStatement.Insert {
    private final Factory<? extends DbProfileCompanyBankAccountModel> dbProfileCompanyBankAccountModelFactory;

    public Insert_entry(SQLiteDatabase database,
        Factory<? extends DbProfileCompanyBankAccountModel> dbProfileCompanyBankAccountModelFactory) {
      super("user_company_account", database.compileStatement("INSERT INTO user_company_account (id, apply_id, tax_payer, bank_name, account, audit_status, company_id)\nVALUES (?, ?, ?, ?, ?, ?, ?)"));
      this.dbProfileCompanyBankAccountModelFactory = dbProfileCompanyBankAccountModelFactory;
    }

    public void bind(@NonNull String id, @Nullable String apply_id, @Nullable String tax_payer,
        @Nullable String bank_name, @Nullable String account,
        @Nullable EntityEnums.CompanyAccountAuditStatus audit_status, @NonNull String company_id) {
      // Android's bindString rejects null, so the nullable values go through bindNull. id and
      // company_id are bound directly, so passing null for either fails here.
      program.bindString(1, id);
      if (apply_id == null) {
        program.bindNull(2);
      } else {
        program.bindString(2, apply_id);
      }
      if (tax_payer == null) {
        program.bindNull(3);
      } else {
        program.bindString(3, tax_payer);
      }
      if (bank_name == null) {
        program.bindNull(4);
      } else {
        program.bindString(4, bank_name);
      }
      if (account == null) {
        program.bindNull(5);
      } else {
        program.bindString(5, account);
      }
      if (audit_status == null) {
        program.bindNull(6);
      } else {
        // Encodes with the same adapter that Mapper uses to decode, so a stored status reads back
        // as the same enum value.
        program.bindLong(6, dbProfileCompanyBankAccountModelFactory.audit_statusAdapter.encode(audit_status));
      }
      program.bindString(7, company_id);
    }
  }

  /**
   * Compiled once in the constructor; bind must set the company id before each execution, and
   * every account of that company is removed.
   */
  final class Delete_for_company extends SqlDelightCompiledStatement.Delete {
    public Delete_for_company(SQLiteDatabase database) {
      super("user_company_account", database.compileStatement("DELETE FROM user_company_account\nWHERE company_id = ?"));
    }

    public void bind(@NonNull String company_id) {
      program.bindString(1, company_id);
    }
  }
}
