/*
 * Holds the six values of one search history row in final fields and returns them from the
 * accessors. The constructor rejects a null key, type or date, while display and extra may be
 * null. No equals, hashCode or toString is defined here, so two entries with the same values are
 * still distinct objects.
 */
package com.gallanex.app.store.data.entity.search;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Date;

final class AutoValue_AutoHistoryEntry extends AutoHistoryEntry {

  private final long _id;
  private final String key;
  private final String display;
  private final HistoryType type;
  private final Date date;
  private final String extra;

  AutoValue_AutoHistoryEntry(
      long _id,
      String key,
      @Nullable String display,
      HistoryType type,
      Date date,
      @Nullable String extra) {
    this._id = _id;
    // The checks run in field order, so if several values are null the message names the first one
    // found: key, then type, then date.
    if (key == null) {
      throw new NullPointerException("Null key");
    }
    this.key = key;
    this.display = display;
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (date == null) {
      throw new NullPointerException("Null date");
    }
    this.date = date;
    this.extra = extra;
  }

  @Override
  public long _id() {
    return _id;
  }

  @NonNull
  @Override
  public String key() {
    return key;
  }

  @Nullable
  @Override
  public String display() {
    return display;
  }

  @NonNull
  @Override
  public HistoryType type() {
    return type;
  }

  @NonNull
  @Override
  public Date date() {
    return date;
  }

  @Nullable
  @Override
  public String extra() {
    return extra;
  }
}
