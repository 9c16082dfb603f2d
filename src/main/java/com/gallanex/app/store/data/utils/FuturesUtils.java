/*
 * Helpers for futures contract symbols. One reads an expiry month from a symbol's trailing four
 * digits, and one takes the prefix before the first digit as the product code. Two overloads
 * search for an instrument by symbol, ignoring case, and return the first match or null.
 */
package com.gallanex.app.store.data.utils;

import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.FutureProduct;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FuturesUtils {
    public static Date parseIntrumentDate(String symbol) {
        // \w also matches digits, so greedy \w+ backs off to leave exactly the last four digits.
        // For "rb2405", group 2 is "2405", which goes to DateHelper with "yyMM". A symbol that
        // does not match leaves the date null.
        Pattern pattern = Pattern.compile("^(\\w+)(\\d{4})$");
        Matcher matcher = pattern.matcher(symbol);
        Date date = null;
        if (matcher.matches()) {
            matcher.group(0);
            String monthStr = matcher.group(2);

            date = DateHelper.parseDate("yyMM", monthStr);
        }
        return date;
    }

    public static String parseProductSymbol(String instrument) {
        Pattern p = Pattern.compile("[0-9]");
        Matcher matcher = p.matcher(instrument);

        String product = null;
        if (matcher.find()) {
            // For "rb2405" this gives "rb". A symbol starting with a digit gives an empty string,
            // and one with no digit gives null.
            product = instrument.substring(0, matcher.start());
        }
        return product;
    }

    /**
     * 根据合约编码在所有合约中查找对应的合约对象,找到后立即返回
     */
    public static FutureInstrument findTargetInstrument(Map<String, List<FutureProduct>> all, String instrumentId) {
        Set<String> exchangeStoreSet = all.keySet();
        // Exchanges are visited in the map's key order, so if a symbol appears under several
        // exchanges, which one is returned depends on that order.
        for (String exchange : exchangeStoreSet) {
            List<FutureProduct> products = all.get(exchange);
            for (FutureProduct prod : products) {
                List<FutureInstrument> instruments = prod.getInstrumentList();
                for (FutureInstrument instrument : instruments) {
                    if (instrument.getSymbol().equalsIgnoreCase(instrumentId)) {
                        return instrument;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据合约编码在所有一组合约中查找对应的合约对象,找到后立即返回
     */
    public static FutureInstrument findTargetInstrument(List<FutureInstrument> instruments, String symbol) {
        // The list is scanned from index 0, so the earliest matching entry wins.
        final int size = instruments.size();
        for (int index = 0; index < size; index++) {
            FutureInstrument instrument = instruments.get(index);
            if (instrument.getSymbol().equalsIgnoreCase(symbol)) {
                return instrument;
            }
        }
        return null;
    }

}
