/*
 * Renders a list as one string. Each entry is mapped to an id, and StringUtils.appendString joins
 * the ids.
 */
package com.gallanex.app.store.data.core.model;

import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.ItemIdMapper;
import com.gallanex.app.store.domain.model.common.KeyModel;

import java.util.List;

public class ListFieldToString implements FieldToString {
    private List values;
    /**
     * Optional. When set, it takes precedence over KeyModel keys and toString.
     */
    private ItemIdMapper mapper;

    public ListFieldToString(List values) {
        this.values = values;
    }

    public ListFieldToString(List values, ItemIdMapper mapper) {
        this.values = values;
        this.mapper = mapper;
    }

    @Override
    public String value() {
        // A null list yields null. Each entry's id comes from the mapper if present, otherwise
        // from a KeyModel's key, otherwise from toString.
        return values == null ? null : StringUtils.appendString(values, new StringUtils.EntryExtractor() {
            @Override
            public Object extract(Object entry) {
                Object id = null;
                if (mapper != null) {
                    id = mapper.getId(entry);
                } else if (entry instanceof KeyModel) {
                    id = ((KeyModel) entry).getKey();
                } else {
                    id = entry.toString();
                }
                return id;
            }
        });
    }
}
