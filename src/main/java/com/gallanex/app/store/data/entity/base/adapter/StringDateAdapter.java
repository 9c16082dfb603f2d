/*
 * Converts between Date and a text column through DateHelper with the pattern "yyyy-MM-dd", and
 * passes null through unchanged in both directions.
 */
package com.gallanex.app.store.data.entity.base.adapter;

import android.support.annotation.NonNull;

import com.squareup.sqldelight.ColumnAdapter;
import com.gallanex.app.store.data.utils.DateHelper;

import java.util.Date;

public class StringDateAdapter implements ColumnAdapter<Date, String> {

    @NonNull
    @Override
    public Date decode(String databaseValue) {
        // Decode and encode must use the same pattern so that a stored value reads back.
        return databaseValue == null ? null : DateHelper.parseDate("yyyy-MM-dd", databaseValue);
    }

    @Override
    public String encode(@NonNull Date value) {
        return value == null ? null : DateHelper.formatDate("yyyy-MM-dd", value);
    }
}
