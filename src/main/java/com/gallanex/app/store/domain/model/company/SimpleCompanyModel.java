/*
 * Lightweight company reference that serves as a key/value pair (id to name), a pinyin-sortable
 * item and a comparable element. Equality and hash codes depend only on id. Two entries with
 * different names but the same id therefore collapse into one in sets and maps, and all id-less
 * entries built by createFromName equal each other. Ordering is handed to PinyinHelper. The pinyin
 * field is set only through setPinyin.
 */
package com.gallanex.app.store.domain.model.company;

import android.support.annotation.NonNull;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.domain.model.common.PinyinHelper;
import com.gallanex.app.store.domain.model.common.PinyinModel;

/**
 * A company by id, name and short name; equal when the ids are equal, ordered by pinyin.
 */
public class SimpleCompanyModel implements KeyValuePair, PinyinModel, Comparable<SimpleCompanyModel> {
    private String id;
    private String name;
    private String shortName;
    private String pinyin;

    public SimpleCompanyModel() {
    }

    public SimpleCompanyModel(String id, String name, String shortName) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
    }

    public static SimpleCompanyModel createFromName(String name) {
        // No id is known, so the model is keyed by null, and both name fields take the given text.
        return new SimpleCompanyModel(null, name, name);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String getKey() {
        // The id serves as the pair's key and the name as its value, so lookups by key use the
        // same field as equality.
        return id;
    }

    @Override
    public String getValue() {
        return name;
    }

    @Override
    public int compareTo(@NonNull SimpleCompanyModel o) {
        return PinyinHelper.compareTo(this, o);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimpleCompanyModel)) return false;
        String otherId = ((SimpleCompanyModel) o).id;
        // Two null ids count as equal, which matches hashCode returning 0 for a null id.
        return id != null ? id.equals(otherId) : otherId == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
