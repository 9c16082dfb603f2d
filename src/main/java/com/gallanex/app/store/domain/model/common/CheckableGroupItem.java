/*
 * Describes a group keyed by K whose checked children of type T can be tested, added, removed and
 * cleared one at a time.
 */
package com.gallanex.app.store.domain.model.common;

import java.util.List;

public interface CheckableGroupItem<K, T extends KeyModel> {
    K getGroupItemKey();

    List<T> getCheckedChildren();

    boolean contains(T child);

    void addChild(T child);

    void removeChild(T child);

    void clearChildren();
}
