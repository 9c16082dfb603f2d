/*
 * Works on numbers carried as text by sending most operations through toDecimal, which trims and
 * parses into a BigDecimal or gives null, and toText, which writes results without trailing zeros
 * or an exponent. The arithmetic methods differ on unparsable input: the plain ones count it as
 * zero, the safe ones return the caller's default, and the list sums skip it. ExactNumber, built
 * by parseExactNumber, checks whether a value is a whole multiple of a step. The rest are helpers
 * for formatting, primitive parsing, list conversion and joining.
 */
package com.gallanex.app.store.data.utils;

import com.gallanex.app.store.domain.model.common.Tuple2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Number texts as the server sends them (decimal strings), added, compared and formatted without
 * float rounding.
 */
public class StringUtils {

    public interface EntryConverter<A, B> {
        B convert(A entry);
    }

    public interface EntryExtractor<T> {
        Object extract(T entry);
    }

    /**
     * A positive step such as "0.5" held as multiplier / factor (5 / 10), factor a power of ten.
     */
    public static class ExactNumber {
        /**
         * The text as given, before trimming or stripping zeros.
         */
        public final String original;
        public final int multiplier;
        public final int factor;

        public ExactNumber(String original, int multiplier, int factor) {
            this.original = original;
            this.multiplier = multiplier;
            this.factor = factor;
        }

        public boolean isZero() {
            return multiplier == 0;
        }

        /**
         * Whether the value is a whole number of steps.
         */
        public boolean isMatchMultiple(String value) {
            return isMatchMultiple(toDecimal(value));
        }

        public boolean isMatchMultiple(BigDecimal decimal) {
            if (decimal == null || isZero()) {
                return false;
            }
            BigDecimal scaled = decimal.multiply(BigDecimal.valueOf(factor));
            // Example: step "0.5" is 5/10. The value 1.5 scales to 15.0, strips to scale 0 and
            // leaves remainder 0 by 5, so it matches. The value 1.25 scales to 12.50 and strips to
            // 12.5 with scale 1, so it does not. A zero value always matches.
            return scaled.signum() == 0 || scaled.stripTrailingZeros().scale() <= 0
                    && scaled.remainder(BigDecimal.valueOf(multiplier)).signum() == 0;
        }
    }

    private static BigDecimal toDecimal(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String toText(BigDecimal decimal) {
        // Zero always gives "0". Other values drop trailing zeros and avoid exponent notation, so
        // 1.500 gives "1.5" and 1E+3 gives "1000".
        return decimal.signum() == 0 ? "0" : decimal.stripTrailingZeros().toPlainString();
    }

    public static boolean isNumber(String value) {
        return toDecimal(value) != null;
    }

    public static boolean isInteger(double value) {
        // NaN fails the equality. Infinities are excluded explicitly because rint returns them
        // unchanged.
        return value == Math.rint(value) && !Double.isInfinite(value);
    }

    public static int castToInteger(double value) {
        // Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. Values beyond the int range
        // clamp to Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0.
        return (int) value;
    }

    public static double parseNumber(String value) {
        return parseNumber(value, 0);
    }

    public static double parseNumber(String value, float defaultValue) {
        BigDecimal decimal = toDecimal(value);
        return decimal == null ? defaultValue : decimal.doubleValue();
    }

    public static float parseFloat(String value) {
        return parseFloat(value, 0);
    }

    public static float parseFloat(String value, float defaultValue) {
        BigDecimal decimal = toDecimal(value);
        return decimal == null ? defaultValue : decimal.floatValue();
    }

    public static int parseInteger(String value) {
        return parseInteger(value, 0);
    }

    public static int parseInteger(String value, int defaultValue) {
        Integer result = parseIntegerMayNull(value);
        return result == null ? defaultValue : result;
    }

    public static Integer parseIntegerMayNull(String value) {
        try {
            // The text is trimmed, so " 42 " gives 42. Decimals such as "4.0", and values beyond
            // the int range, give null.
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        try {
            // As with parseIntegerMayNull, the text is trimmed, and decimals or out-of-range
            // values fall back to defaultValue.
            return value == null ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Null when the text is no number or has more than maxScale decimals.
     */
    public static ExactNumber parseExactNumber(String value, int maxScale) {
        BigDecimal decimal = toDecimal(value);
        // Negative values are refused. Zero passes and gives multiplier 0, which isZero reports.
        if (decimal == null || decimal.signum() < 0) {
            return null;
        }
        decimal = decimal.stripTrailingZeros();
        // stripTrailingZeros can leave a negative scale for whole numbers (100 becomes 1E+2).
        // Flooring the scale at 0 keeps the factor a whole power of ten.
        int scale = Math.max(decimal.scale(), 0);
        if (scale > maxScale) {
            return null;
        }
        int factor = BigDecimal.TEN.pow(scale).intValue();
        // Example: "0.050" strips to 0.05, with scale 2, factor 100 and multiplier 5.
        return new ExactNumber(value, decimal.movePointRight(scale).intValue(), factor);
    }

    /**
     * Sign of a - b; a text that is no number counts as 0.
     */
    public static int compareValue(String a, String b) {
        BigDecimal x = toDecimal(a);
        BigDecimal y = toDecimal(b);
        // Example: compareValue("abc", "-1") gives 1, since "abc" counts as 0.
        return (x == null ? BigDecimal.ZERO : x).compareTo(y == null ? BigDecimal.ZERO : y);
    }

    public static int compareValue(String a, double b) {
        BigDecimal x = toDecimal(a);
        // BigDecimal.valueOf uses the double's Double.toString text, so 0.1 compares as exactly
        // 0.1. A NaN or infinite b throws NumberFormatException.
        return (x == null ? BigDecimal.ZERO : x).compareTo(BigDecimal.valueOf(b));
    }

    /**
     * a + b; a text that is no number counts as 0.
     */
    public static String plus(String a, String b) {
        BigDecimal x = toDecimal(a);
        BigDecimal y = toDecimal(b);
        return toText((x == null ? BigDecimal.ZERO : x).add(y == null ? BigDecimal.ZERO : y));
    }

    public static String plus(String a, String b, String defaultValue) {
        return safePlus(a, b, defaultValue);
    }

    public static String plus(List<String> values) {
        return toText(plusToBigDecimal(values, null));
    }

    /**
     * The sum rounded half up to scale decimals.
     */
    public static String plus(List<String> values, int scale) {
        // Example: the values "1.004" and "0.001" sum to 1.005, which gives "1.01" at scale 2. An
        // empty or null list gives zero at that scale, such as "0.00".
        return plusToBigDecimal(values, null).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static <T> String plus(List<T> values, EntryConverter<T, String> converter) {
        return toText(plusToBigDecimal(values, converter));
    }

    /**
     * Sum of the entries (converted, when a converter is given); entries that are no number are
     * skipped.
     */
    @SuppressWarnings("unchecked")
    public static <T> BigDecimal plusToBigDecimal(List<T> values, EntryConverter<T, String> converter) {
        BigDecimal sum = BigDecimal.ZERO;
        if (values != null) {
            for (T value : values) {
                // Without a converter, each entry is cast to String, so a list of any other type
                // fails with ClassCastException.
                BigDecimal decimal = toDecimal(converter == null ? (String) value : converter.convert(value));
                if (decimal != null) {
                    sum = sum.add(decimal);
                }
            }
        }
        return sum;
    }

    /**
     * Sum of amount x price over the pairs.
     */
    public static String plusV2(List<Tuple2<String, String>> values) {
        BigDecimal sum = BigDecimal.ZERO;
        // The list must not be null here, unlike in plusToBigDecimal. Pairs where either part is
        // no number are skipped.
        for (Tuple2<String, String> value : values) {
            BigDecimal amount = toDecimal(value.getData1());
            BigDecimal price = toDecimal(value.getData2());
            if (amount != null && price != null) {
                sum = sum.add(amount.multiply(price));
            }
        }
        return toText(sum);
    }

    public static String subtract(String a, String b) {
        BigDecimal x = toDecimal(a);
        BigDecimal y = toDecimal(b);
        return toText((x == null ? BigDecimal.ZERO : x).subtract(y == null ? BigDecimal.ZERO : y));
    }

    /**
     * a + b, or defaultValue when either is no number.
     */
    public static String safePlus(String a, String b, String defaultValue) {
        BigDecimal x = toDecimal(a);
        BigDecimal y = toDecimal(b);
        // Example: safePlus("1.5", "x", "--") gives "--", where plus would give "1.5".
        return x == null || y == null ? defaultValue : toText(x.add(y));
    }

    public static String safeSubtract(String a, String b, String defaultValue) {
        BigDecimal x = toDecimal(a);
        BigDecimal y = toDecimal(b);
        return x == null || y == null ? defaultValue : toText(x.subtract(y));
    }

    public static String safeMultiply(String a, String b, String defaultValue) {
        BigDecimal result = safeMultiplyToBigDecimal(a, b);
        return result == null ? defaultValue : toText(result);
    }

    public static BigDecimal safeMultiplyToBigDecimal(String a, String b) {
        BigDecimal x = toDecimal(a);
        BigDecimal y = toDecimal(b);
        return x == null || y == null ? null : x.multiply(y);
    }

    public static String formatNumber(double value) {
        // Groups with commas and keeps at most two decimals, using DecimalFormat's default
        // half-even rounding; 12345.678 gives "12,345.68". Grouping and decimal symbols follow the
        // default locale.
        return new DecimalFormat("#,##0.##").format(value);
    }

    public static String formatNumber(String value) {
        BigDecimal decimal = toDecimal(value);
        // Unparsable text is returned unchanged.
        return decimal == null ? value : formatNumber(decimal.doubleValue());
    }

    public static String formatNumber(double value, int scale) {
        // BigDecimal.valueOf takes the double's shortest decimal text, so 2.675 rounds half up to
        // "2.68" at scale 2.
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatNumber(String value, int scale) {
        BigDecimal decimal = toDecimal(value);
        return decimal == null ? value : decimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * "+1.5" or "-1.5", two decimals at most.
     */
    public static String formatWithSign(double value) {
        // Zero and negative values get no added sign, because the minus comes from the format.
        // Example: 1.234 gives "+1.23".
        return (value > 0 ? "+" : "") + new DecimalFormat("0.##").format(value);
    }

    public static String formatWithSign(String value) {
        BigDecimal decimal = toDecimal(value);
        // Example: "1.50" gives "+1.5" and "0" gives "0". Unparsable text is returned unchanged.
        return decimal == null ? value : (decimal.signum() > 0 ? "+" : "") + toText(decimal);
    }

    /**
     * A ratio as percent with sign, e.g. 0.0123 gives "+1.23%".
     */
    public static String formatPercentWithSign(double ratio) {
        // Example: -0.05 gives "-5.00%"; a zero ratio gives "0.00%" with no sign.
        return (ratio > 0 ? "+" : "") + new DecimalFormat("0.00").format(ratio * 100) + "%";
    }

    public static <T> List<T> arrayToList(T[] array) {
        // Copied into an ArrayList so the result can grow, unlike the fixed-size view from
        // Arrays.asList.
        return new ArrayList<>(Arrays.asList(array));
    }

    public static String inputStringToText(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        try {
            while ((count = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Closes the caller's stream, even when a read throws.
            inputStream.close();
        }
        // The bytes are decoded as UTF-8 only after all of them are in, so a multibyte character
        // split across two 4096-byte reads stays whole.
        return out.toString("UTF-8");
    }

    public static <A, B> List<B> converterList(List<A> list, EntryConverter<A, B> converter) {
        List<B> result = new ArrayList<>();
        if (list != null) {
            for (A entry : list) {
                // A null list gives an empty list. Null entries are passed to the converter as
                // they are.
                result.add(converter.convert(entry));
            }
        }
        return result;
    }

    /**
     * Joined with ",".
     */
    public static <T> String appendString(List<T> list, EntryExtractor<T> extractor) {
        return appendString(",", list, extractor);
    }

    public static String appendString(List<?> list, String separator) {
        return appendString(separator, list, null);
    }

    /**
     * The entries (extracted, when an extractor is given) joined with the separator.
     */
    public static <T> String appendString(String separator, List<T> list, EntryExtractor<T> extractor) {
        return appendString(false, separator, list, extractor);
    }

    /**
     * As above; with skipEmpty, null and empty values are left out.
     */
    public static <T> String appendString(boolean skipEmpty, String separator, List<T> list, EntryExtractor<T> extractor) {
        StringBuilder sb = new StringBuilder();
        // The separator goes only between kept values, so skipped entries leave no doubled
        // separators. Example: ["a", "", "b"] with "," gives "a,b" with skipEmpty and "a,,b"
        // without it.
        boolean first = true;
        if (list != null) {
            for (T entry : list) {
                Object value = extractor == null ? entry : extractor.extract(entry);
                if (skipEmpty && (value == null || value.toString().isEmpty())) {
                    continue;
                }
                if (!first) {
                    sb.append(separator);
                }
                first = false;
                // Without skipEmpty, a null value is appended as "null".
                sb.append(value);
            }
        }
        return sb.toString();
    }
}
