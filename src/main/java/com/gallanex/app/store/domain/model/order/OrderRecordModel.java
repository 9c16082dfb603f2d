/*
 * History of one order as a list of Record entries, each holding a summary, a time and a user
 * string.
 */
package com.gallanex.app.store.domain.model.order;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OrderRecordModel implements Serializable {
    private String id;
    private List<Record> records;

    public void setId(String id) {
        this.id = id;
    }

    public List<Record> getRecords() {
        return records;
    }

    /**
     * The list is stored as passed, so the caller's later changes to it are visible through
     * getRecords.
     */
    public void setRecords(List<Record> records) {
        this.records = records;
    }


    /**
     * user has a getter but no setter here, unlike summary and time.
     */
    public static class Record implements Serializable {
        private String summary;
        private Date time;
        private String user;

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public Date getTime() {
            return time;
        }

        public void setTime(Date time) {
            this.time = time;
        }

        public String getUser() {
            return user;
        }
    }
}
