/*
 * Bundles one tracked company's id with the ids of the users tracked in it, those users' names as
 * one string, and a list of per-instrument buy and sell quotas. Every field is a plain reference
 * that a setter assigns and a getter returns. Nothing is copied or checked, so callers share the
 * lists they pass in.
 */
package com.gallanex.app.store.domain.model.bz;

import java.io.Serializable;
import java.util.List;

public class TrackedCompanyDetailModel {

    /**
     * 合约配额
     */
    private List<InstrumentQuotaModel> quotaModelList;

    /**
     * 跟踪的企业ID
     */

    private String trackedCompanyId;

    /**
     * 跟踪的用户ID
     */
    private List<String> trackedUserIds;


    /**
     * Holds the tracked users' names as a single string rather than a list; nothing here keeps it
     * in step with trackedUserIds.
     */
    private String trackedUserNames;

    public List<InstrumentQuotaModel> getQuotaModelList() {
        return quotaModelList;
    }

    public void setQuotaModelList(List<InstrumentQuotaModel> quotaModelList) {
        this.quotaModelList = quotaModelList;
    }

    public String getTrackedCompanyId() {
        return trackedCompanyId;
    }

    public void setTrackedCompanyId(String trackedCompanyId) {
        this.trackedCompanyId = trackedCompanyId;
    }

    public List<String> getTrackedUserIds() {
        return trackedUserIds;
    }

    public void setTrackedUserIds(List<String> trackedUserIds) {
        this.trackedUserIds = trackedUserIds;
    }

    public String getTrackedUserNames() {
        return trackedUserNames;
    }

    public void setTrackedUserNames(String trackedUserNames) {
        this.trackedUserNames = trackedUserNames;
    }

    /**
     * Static nested, so an instance needs no enclosing TrackedCompanyDetailModel. The quota values
     * are kept as strings and are not parsed or range-checked here.
     */
    public static class InstrumentQuotaModel implements Serializable{
        /**
         * 合约ID
         */
        private String instrument;
        /**
         * 配额买
         */
        private String quotaBuy;
        /**
         * 配额卖
         */
        private String quotaSell;

        public String getInstrument() {
            return instrument;
        }

        public void setInstrument(String instrument) {
            this.instrument = instrument;
        }

        public String getQuotaBuy() {
            return quotaBuy;
        }

        public void setQuotaBuy(String quotaBuy) {
            this.quotaBuy = quotaBuy;
        }

        public String getQuotaSell() {
            return quotaSell;
        }

        public void setQuotaSell(String quotaSell) {
            this.quotaSell = quotaSell;
        }
    }
}
