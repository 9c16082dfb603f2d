/*
 * Decides whether a user may use quotations, from a bundled JSON asset that lists companies and
 * their allowed user ids. A single process-wide instance holds the application context; the list
 * is parsed on a background task through loadConfig, or synchronously on the first check that
 * finds it missing. A company absent from the list is unrestricted; a listed company admits only
 * users whose id or raw id appears in one of its entries.
 */
package com.gallanex.app.store.presenter.data.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.gallanex.app.store.data.utils.JsonHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.user.UserProfile;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuotationPrivMgr {
    private List<QuotationPriUsers> mQuotationPriUsers;
    private Context mContext;

    private static QuotationPrivMgr sAppManager;

    final Map EXCLUDE_USERS = new HashMap();
    private QuotationPrivMgr() {
    }

    /**
     * Keeps the application context rather than the given one, so a short-lived context is not
     * retained by the singleton.
     */
    public static synchronized QuotationPrivMgr getInstance(Context context) {
        if (sAppManager == null) {
            sAppManager = new QuotationPrivMgr();
            sAppManager.mContext = context.getApplicationContext();
        }
        return sAppManager;
    }

    /*package*/ synchronized void loadConfigSync() {
        try {
            String text = StringUtils.inputStringToText(mContext.getAssets().open("quotation_priv.txt"));
            Type type = new TypeToken<List<QuotationPriUsers>>() {
            }.getType();
            mQuotationPriUsers = (List) JsonHelper.getInstance().deserialize(text, type);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadConfig(){
        if(mQuotationPriUsers == null) {
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... voids) {
                    loadConfigSync();
                    return null;
                }
            }.execute();

        }
    }

    /**
     * Returns null without a profile or company, and true when the config could not be loaded.
     * Example with one entry, company c1 and users [u1]: company c1 with user u1 gives true, c1
     * with u2 gives false, and company c2 gives true.
     */
    public Boolean checkProfileQuotationPriv(UserProfile userProfile) {
        if (userProfile != null && userProfile.getCompany() != null) {
            if(mQuotationPriUsers == null){
                loadConfigSync();
            }
            if(mQuotationPriUsers == null){
                return true;
            }
            String cid = userProfile.getCompany().getId();
            String uid = userProfile.getId();
            String rawId = userProfile.getRawId();
            boolean isCompanyResetValid = false;
            boolean isQuotationPriv = false;
            // Entries for the same company add up: a match in any one of them grants access.
            for(QuotationPriUsers quotationPriUsers : mQuotationPriUsers){
                if(cid.equals(quotationPriUsers.company)){
                    isCompanyResetValid = true;
                    if (quotationPriUsers.users != null &&
                            ((uid != null && quotationPriUsers.users.contains(uid))
                            || (rawId != null && quotationPriUsers.users.contains(rawId)))
                    ){
                        isQuotationPriv = true;
                    }
                }
            }
            // True when the company is not listed at all, or is listed and the user matched.
            return !isCompanyResetValid || isQuotationPriv;
        } else {
            return null;
        }
    }

    /*package*/ static class QuotationPriUsers {
        String company;
        List<String> users;

        @Override
        public String toString() {
            return "QuotationPriUsers{" +
                    "company='" + company + '\'' +
                    ", users=" + users +
                    '}';
        }
    }
}
