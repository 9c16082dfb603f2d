/*
 * Keeps one QuotationModel per user and quotation type in a file through SerializationHelper, and
 * returns it only while it is at most seven days old. cacheQuotation and getQuotation get the same
 * file name from getQuotationFile, so a later read with the same user and type finds what was
 * written.
 */
package com.gallanex.app.store.data.cache;

import android.content.Context;

import com.gallanex.app.store.data.utils.SerializationHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;

import java.util.Date;

public class QuotationCacheHelper {

    // cache interval
    private static final long CACHE_INTERVAL = 7 * 24 * 60 * 60 * 1000; // 7 days

    /**
     * Get quotation from local cache store
     *
     * @param context       context
     * @param user          user id
     * @param quotationType quotationType
     * @return cached QuotationModel or null if not found or expired
     */
    public static QuotationModel getQuotation(Context context, String user, CommonEnums.QuotationType quotationType) {
        String fileName = getQuotationFile(user, quotationType);
        Tuple2<Long, QuotationModel> pair = SerializationHelper.deserializeObjectWithLastModified(context, fileName);
        if (pair == null) {
            return null;
        } else {
            long lastModified = pair.getData1();
            // Age is the current time minus the file's last-modified time; eight days is
            // 691,200,000 ms, over the 604,800,000 ms limit, so it gives null, while exactly seven
            // days still counts as fresh.
            if (new Date().getTime() - lastModified > CACHE_INTERVAL) {
                return null;
            } else {
                return pair.getData2();
            }
        }
    }

    public static void cacheQuotation(Context context, String user, CommonEnums.QuotationType quotationType, QuotationModel quotationModel) {
        String fileName = getQuotationFile(user, quotationType);
        SerializationHelper.serializeObject(context, fileName, quotationModel);
    }


    private static String getQuotationFile(String user, CommonEnums.QuotationType quotationType) {
        // For user "abc" (hash 96354) and a type named T, the file is "q_T_96354_mul".
        String key = String.format("%s_%s_mul", quotationType.name(), Math.abs(user.hashCode()));
        return String.format("q_%s", key == null ? "nil" : key);
    }


}
