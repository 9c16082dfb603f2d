/*
 * Wraps app-side values as request arguments whose string form is what gets sent. Most argument
 * types extend CommonArg, which keeps one data value and answers value() with its own toString().
 * Static wrap(...) factories turn int or boolean codes into that data. The BaseArg family instead
 * fills the data lazily from a mapping the first time toString() runs, then keeps it.
 * PricingStatusAbstract is a list of code strings, and LocationCoordinate is a plain two-field
 * body serialized under fixed Gson names.
 */
package com.gallanex.app.store.data.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.core.model.FieldToString;
import com.gallanex.app.store.data.core.model.FieldToStringExt;
import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.usecase.pricing.PricingOrdersUseCaseHandlerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonApiArgs {

    /**
     * Base holder for one argument value; subclasses pick the type of data and how it is filled.
     */
    public static class CommonArg<T> implements FieldToString {
        @Expose(serialize = false)
        private T data;

        public CommonArg(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        /**
         * Returns null, not the text "null", when data is unset, and value() passes that null on.
         */
        @Override
        public String toString() {
            LogHelper.logAll("CommonArg", "toString");
            return data == null ? null : data.toString();
        }

        @Override
        public String value() {
            return toString();
        }
    }

    /**
     * Adds a declared class and a raw object next to the string value, for callers of the
     * FieldToStringExt methods.
     */
    public static class CommonArgExt<T> extends CommonArg<T> implements FieldToStringExt {
        Class type;
        Object objectValue;

        public CommonArgExt(T data, Class type, Object objectValue) {
            super(data);
            this.type = type;
            this.objectValue = objectValue;
        }

        /**
         * Leaves type and objectValue null, so type() and objectValue() return null for arguments
         * built this way.
         */
        public CommonArgExt(T data) {
            super(data);
        }

        @Override
        public String value() {
            return toString();
        }

        @Override
        public Class type() {
            return type;
        }

        @Override
        public Object objectValue() {
            return objectValue;
        }
    }

    /**
     * A list of status code strings, so one app status can stand for several server codes.
     */
    public static class PricingStatusAbstract extends ArrayList<String> {
        public PricingStatusAbstract(List<String> data) {
            super(data);
        }

        /**
         * Each known status adds its code strings in the order shown; for example STATUS_CANCELED
         * gives the list ["3"].
         */
        public static PricingStatusAbstract wrap(int status) {
            final List<String> value;
            value = new ArrayList<>();
            switch (status) {
                case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_TYPE_WAITING_CONFIRM:
                    value.add(String.valueOf(1));
                    break;
                // The finished status is the only case that adds two codes, giving ["2", "5"].
                case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_FINISHED:
                    value.add(String.valueOf(2));
                    value.add(String.valueOf(5));
                    break;
                case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_CANCELED:
                    value.add(String.valueOf(3));
                    break;
                case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_CONFIRMED_AND_IN_ORDER:
                    value.add(String.valueOf(4));
                    break;
                // An unknown status yields an empty list, never null.
                default:
                    break;
            }

            return new PricingStatusAbstract(value);
        }
    }

    public static class FrontShareTab extends CommonArg<String> {
        public FrontShareTab(String data) {
            super(data);
        }

        /**
         * Type 11 gives "1" and 12 gives "2"; any other type returns null, so callers must handle
         * a missing argument.
         */
        public static FrontShareTab wrap(int type) {
            final String value;
            switch (type) {
                case 11:
                    value = "1";
                    break;
                case 12:
                    value = "2";
                    break;
                default:
                    value = null;
            }
            return value == null ? null : new FrontShareTab(value);
        }
    }

    public static class QuotationSortBy extends CommonArg<String> {
        public QuotationSortBy(String data) {
            super(data);
        }

        /**
         * Types 1, 2 and 3 keep their own digit as text; anything else returns null.
         */
        public static QuotationSortBy wrap(int type) {
            final String value;
            switch (type) {
                case 1:
                    value = "1";
                    break;
                case 2:
                    value = "2";
                    break;
                case 3:
                    value = "3";
                    break;
                default:
                    value = null;
            }
            return value == null ? null : new QuotationSortBy(value);
        }
    }

    public static class PickupLetterSortBy extends CommonArg<String> {
        public PickupLetterSortBy(String data) {
            super(data);
        }

        /**
         * Types 1 and 2 keep their digit; any other type falls back to "1", so this always returns
         * an argument.
         */
        public static PickupLetterSortBy wrap(int type) {
            final String value;
            switch (type) {
                case 1:
                    value = "1";
                    break;
                case 2:
                    value = "2";
                    break;
                default:
                    value = "1";
            }
            return value == null ? null : new PickupLetterSortBy(value);
        }
    }

    public static class OrderSortBy extends CommonArg<String> {
        public OrderSortBy(String data) {
            super(data);
        }

        /**
         * Types 1, 2 and 3 keep their digit as text; anything else returns null.
         */
        public static OrderSortBy wrap(int type) {
            final String value;
            switch (type) {
                case 1:
                    value = "1";
                    break;
                case 2:
                    value = "2";
                    break;
                case 3:
                    value = "3";
                    break;
                default:
                    value = null;
            }
            return value == null ? null : new OrderSortBy(value);
        }
    }

    public static class SortType extends CommonArg<String> {
        public SortType(String data) {
            super(data);
        }

        /**
         * Types 1 and 2 keep their digit as text; anything else returns null.
         */
        public static SortType wrap(int type) {
            final String value;
            switch (type) {
                case 1:
                    value = "1";
                    break;
                case 2:
                    value = "2";
                    break;
                default:
                    value = null;
            }
            return value == null ? null : new SortType(value);
        }
    }

    public static class QuotationPremiumAffect extends CommonArg<String> {
        public QuotationPremiumAffect(String data) {
            super(data);
        }

        /**
         * True gives "1" and false gives "2", so an argument is always returned.
         */
        public static QuotationPremiumAffect wrap(boolean onlyAffectQuotation) {
            final String value;
            if (onlyAffectQuotation) {
                value = String.valueOf(1);
            } else {
                value = String.valueOf(2);
            }
            return value == null ? null : new QuotationPremiumAffect(value);
        }
    }

    public static class PointsBonusType extends CommonArg<Integer> {
        public PointsBonusType(Integer data) {
            super(data);
        }


        /**
         * Keeps the value as an Integer, so its string form is "1" or "2"; other types return
         * null.
         */
        public static PointsBonusType wrap(int type) {
            final Integer value;
            switch (type) {
                case 1:
                    value = 1;
                    break;
                case 2:
                    value = 2;
                    break;
                default:
                    value = null;
            }

            return value == null ? null : new PointsBonusType(value);
        }
    }

    public static class InvoiceOrderType extends CommonArg<String> {
        public InvoiceOrderType(String data) {
            super(data);
        }

        /**
         * Third-party orders give "2" and all others give "1".
         */
        public static InvoiceOrderType wrap(boolean isThird) {
            int type = isThird ? 2 : 1;
            return new InvoiceOrderType(String.valueOf(type));
        }
    }

    /**
     * Fills its string data lazily by passing an int type to map(); subclasses supply the mapping.
     */
    public static abstract class BaseArg extends CommonArg<String> {
        private Integer type;

        public BaseArg() {
            super(null);
            type = null;
        }

        /**
         * Only the type is stored here; the string is produced on the first toString() call.
         */
        public BaseArg(int type) {
            super(null);
            this.type = type;
        }

        /**
         * Data is fixed from the start and type stays null, so map() is not called while data is
         * non-null.
         */
        public BaseArg(String data) {
            super(data);
        }

        public void setType(Integer type) {
            this.type = type;
        }

        /**
         * Once map() returns a non-null string it is cached in data, and a later setType() has no
         * effect. A null result is not cached, so map() runs again on the next call.
         */
        @Override
        public String toString() {
            if (getData() != null) {
                return super.toString();
            } else {
                if (type != null) {
                    String value = map(type);
                    setData(value);
                    return value;
                } else {
                    return super.toString();
                }
            }
        }

        /**
         * Package-private, so concrete subclasses must live in this package.
         */
        abstract String map(int type);
    }

    /**
     * Same lazy scheme as BaseArg, but the type key can be any object; the key itself is kept out
     * of Gson serialization.
     */
    public static abstract class GenericBaseArg<Key> extends CommonArg<String> {
        @Expose(serialize = false)
        private Key type;

        public GenericBaseArg() {
            super(null);
            type = null;
        }

        public GenericBaseArg(Key type) {
            super(null);
            this.type = type;
        }

        public GenericBaseArg(String data) {
            super(data);
        }

        public void setType(Key type) {
            this.type = type;
        }

        /**
         * Caches the first non-null map() result in data; after that, setType() no longer changes
         * the output.
         */
        @Override
        public String toString() {
            if (getData() != null) {
                return super.toString();
            } else {
                if (type != null) {
                    String value = map(type);
                    setData(value);
                    return value;
                } else {
                    return super.toString();
                }
            }
        }

        abstract String map(Key type);

    }

    /**
     * Fills its data by looking the key up in a caller-supplied map rather than through a
     * subclass.
     */
    public static class GenericCommonBaseArg<Key> extends CommonArg<String> {
        @Expose(serialize = false)
        private Map<Key, String> map;
        @Expose(serialize = false)
        private Key key;

        public GenericCommonBaseArg(Map<Key, String> map, Key key) {
            super(null);
            this.map = map;
            this.key = key;
        }

        public GenericCommonBaseArg(String data) {
            super(data);
        }

        public void setKey(Key key) {
            this.key = key;
        }

        /**
         * A key missing from the map gives null, which is not cached, so the lookup repeats on the
         * next call and can succeed after setKey().
         */
        @Override
        public String toString() {
            if (getData() != null) {
                return super.toString();
            } else {
                if (key != null && map != null) {
                    String value = map.get(key);
                    setData(value);
                    return value;
                } else {
                    return super.toString();
                }
            }
        }


    }

    /**
     * Stores the list as one comma-joined string built once at construction, so later changes to
     * the list don't reach the argument.
     */
    public static class ListArg extends CommonArg<String> {

        public ListArg(List<String> data) {
            super(StringUtils.appendString(data, ","));
        }
    }

    /**
     * Plain body with coordinates kept as strings; unlike the other argument types it has no
     * string form of its own.
     */
    public static class LocationCoordinate {

        @SerializedName("latitude")
        public String latitude;
        @SerializedName("longitude")
        public String longitude;

        public LocationCoordinate(String latitude, String longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

    }
}
