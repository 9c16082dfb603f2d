/*
 * A group keyed by K that lists its children and can create an empty checkable group for choosing
 * among them.
 */
package com.gallanex.app.store.domain.model.common;

import java.util.List;

public interface GroupItem<K, T extends KeyModel> {
    K getGroupItemKey();

    List<T> getChildren();

    CheckableGroupItem<K,T> createEmptyCheckableGroupItem();
}
