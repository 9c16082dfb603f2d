package com.gallanex.app.store.presenter.impl.user.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks a mainland resident identity number: 18 characters (17 digits, then a digit or X) with
 * a valid birth date and check character.
 */
public class IDCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean validateCard(String idCard) {
        if (idCard == null || !idCard.trim().matches("\\d{17}[\\dxX]")) {
            return false;
        }
        String id = idCard.trim().toUpperCase(Locale.US);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }
}
