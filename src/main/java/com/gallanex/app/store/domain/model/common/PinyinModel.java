/*
 * A type that supplies a pinyin string for sorting; implementations may return null.
 */
package com.gallanex.app.store.domain.model.common;

public interface PinyinModel {
    String getPinyin();
}
