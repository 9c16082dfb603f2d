/*
 * A typed search-history entry that exposes its title and content as CharSequence values.
 */
package com.gallanex.app.store.domain.model.search;

import com.gallanex.app.store.domain.model.common.TypedItem;

public interface SearchHistoryEntryModel extends TypedItem {
    CharSequence getTitle();
    CharSequence getContent();
}
