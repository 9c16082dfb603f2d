/*
 * Groups the default request and response value types used by the handler wrappers. Every request
 * value carries a force-update flag, and some add an id, a page and page size, or action bits.
 * Response values wrap a single data object or a list, and some carry nothing. Only
 * DataResponseValue overrides equals and hashCode, which matters because DefaultRequestValues
 * hands out hashCode() as its hash key.
 */
package com.gallanex.app.store.domain.usecase;

import com.gallanex.app.store.domain.UseCase;

import java.util.List;

public class Helper {


    /**
     * getList and getData return the same wrapped list, and equality, inherited from
     * DataResponseValue, compares those lists.
     */
    public static class ListResponseValueImpl<I>
            extends DataResponseValue<List<I>> implements ListResponseValue<I> {

        public ListResponseValueImpl(List<I> dataList) {
            super(dataList);
        }

        @Override
        public List<I> getList() {
            return getData();
        }

        @Override
        public List<I> getData() {
            return super.getData();
        }
    }

    public static class DataResponseValue<D> implements UseCase.ResponseValue {
        private D data;

        public DataResponseValue(D data) {
            this.data = data;
        }

        public D getData() {
            return data;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            // Uses instanceof rather than getClass, so a ListResponseValueImpl and a plain
            // DataResponseValue wrapping equal data compare as equal.
            if (!(o instanceof DataResponseValue)) return false;
            DataResponseValue<?> that = (DataResponseValue<?>) o;

            // Handles null: two values that both wrap null are equal, and null data hashes to 0
            // below, which keeps equals and hashCode consistent.
            return getData() != null ? getData().equals(that.getData()) : that.getData() == null;

        }

        @Override
        public int hashCode() {
            return getData() != null ? getData().hashCode() : 0;
        }
    }

    public interface ListResponseValue<I> extends UseCase.ResponseValue {
        List<I> getList();
    }

    /**
     * Besides the id, it inherits the force-update flag, which starts as false.
     */
    public static class IdRequestValues extends DefaultRequestValues implements UseCase.RequestValues {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public IdRequestValues(String id) {
            this.id = id;
        }

        public static IdRequestValues create(String id) {
            return new IdRequestValues(id);
        }
    }

    public static class DefaultPagedRequestValues extends DefaultRequestValues implements UseCase.PagedRequestValues {
        int page;
        int pageSize;

        /**
         * The return type is the base DefaultRequestValues, so callers that need getPage must cast
         * the result or call the constructor directly.
         */
        public static DefaultRequestValues create(int page, int pageSize) {
            return new DefaultPagedRequestValues(page, pageSize);
        }

        /**
         * Copies only the page and the page size; DefaultRequestValues.copy carries the
         * force-update flag separately.
         */
        public static void copy(UseCase.PagedRequestValues from, DefaultPagedRequestValues myRequestValues) {
            myRequestValues.setPage(from.getPage());
            myRequestValues.setPageSize(from.getPageSize());
        }

        public DefaultPagedRequestValues(int page, int pageSize) {
            this.page = page;
            this.pageSize = pageSize;
        }

        @Override
        public int getPage() {
            return page;
        }

        @Override
        public int getPageSize() {
            return pageSize;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Compares only the page and the page size and ignores the force-update flag. For example,
         * page 2 with size 20 equals another page 2 with size 20 even when only one of them forces
         * an update.
         */
        public boolean superEquals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DefaultPagedRequestValues)) return false;

            DefaultPagedRequestValues that = (DefaultPagedRequestValues) o;

            if (page != that.page) return false;
            return pageSize == that.pageSize;

        }

        /**
         * Page 2 with size 20 gives 31 * 2 + 20 = 82.
         */
        public int superHashCode() {
            int result = page;
            result = 31 * result + pageSize;
            return result;
        }


    }

    public static class DefaultRequestValues implements UseCase.RequestValues {
        private boolean isForceUpdate = false;

        public static DefaultRequestValues create() {
            return new DefaultRequestValues();
        }

        public static void copy(UseCase.RequestValues from, DefaultRequestValues myRequestValues) {
            myRequestValues.setForceUpdate(from.isForceUpdate());
        }

        /**
         * The key is hashCode(). Neither this class nor DefaultPagedRequestValues overrides
         * hashCode, so the key depends on object identity and superHashCode is not used.
         */
        @Override
        public int getHashKey() {
            return hashCode();
        }

        @Override
        public boolean isForceUpdate() {
            return isForceUpdate;
        }

        public void setForceUpdate(boolean forceUpdate) {
            isForceUpdate = forceUpdate;
        }
    }

    public static class ActionRequestValues extends DefaultRequestValues {
        /**
         * Each action is a single bit (1, 2, 4, 8), so actions can be combined with bitwise OR;
         * for example, addition plus deletion gives 5.
         */
        public static final int ACTION_ADDITION = 1;
        public static final int ACTION_EDITION = 1 << 1;
        public static final int ACTION_DELETION = 1 << 2;
        public static final int ACTION_QUERY = 1 << 3;

        private int action;

        public ActionRequestValues(int action) {
            this.action = action;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }
    }

    /**
     * Response for use cases that return no payload; it holds no fields.
     */
    public static class DefaultResponseValue implements UseCase.ResponseValue {
        public static DefaultResponseValue create() {
            return new DefaultResponseValue();
        }
    }
}
