/*
 * Turns entity lists into model lists through a caller-supplied callback, and builds simple
 * company models that are null whenever their source is missing.
 */
package com.gallanex.app.store.data.entity.mapper;

import com.gallanex.app.store.data.entity.company.AutoSimpleCompany;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;

import java.util.ArrayList;
import java.util.List;

public class CommonMapper {

    /**
     * Drops every entry the mapper turns into null.
     */
    public static <E, M> List<M> mapList(List<E> entities, EntryMapper<E, M> mapper) {
        return safeMapList(false, entities, mapper);
    }

    /**
     * Always returns a new list, which is empty when entities is null. For [a, b, c] where b maps
     * to null, the result is [A, C] when addNull is false and [A, null, C] when it is true.
     */
    public static <E, M> List<M> safeMapList(boolean addNull, List<E> entities, EntryMapper<E, M> mapper) {
        List<M> targetList = new ArrayList<>();
        if (entities != null) {
            for (E e : entities) {
                M m = mapper.map(e);
                if (m != null || addNull) {
                    targetList.add(m);
                }
            }
        }
        return targetList;
    }

    /**
     * Converts a single entry. Returning null marks it for dropping unless addNull is set.
     */
    public interface EntryMapper<E, M> {
        M map(E entry);
    }

    /**
     * A null cid gives null even when cname is set, while a null cname still produces a model with
     * a null name.
     */
    public static SimpleCompanyModel mapSimpleCompany(String cid, String cname) {
        SimpleCompanyModel targetCompany = null;
        if (cid != null) {
            targetCompany = new SimpleCompanyModel();
            targetCompany.setId(cid);
            targetCompany.setName(cname);
        }
        return targetCompany;
    }

    /**
     * A null entity gives null. Otherwise the id and name are copied as they are.
     */
    public static SimpleCompanyModel mapSimpleCompany(AutoSimpleCompany entity) {
        SimpleCompanyModel targetCompany = null;
        if (entity != null) {
            targetCompany = new SimpleCompanyModel();
            targetCompany.setId(entity.id());
            targetCompany.setName(entity.name());
        }
        return targetCompany;
    }
}
