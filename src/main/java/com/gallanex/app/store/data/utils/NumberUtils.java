package com.gallanex.app.store.data.utils;

import java.math.BigDecimal;

public class NumberUtils {
    /**
     * Whether the text is a decimal number (null and empty are not).
     */
    public static boolean isParsable(String str) {
        if (str == null || str.trim().isEmpty()) {
            return false;
        }
        try {
            new BigDecimal(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
