/*
 * Serializable holder for three points counters as plain longs, each 0 until set. No setter checks
 * the sign or keeps total equal to consumed plus pending, so any such relation is up to the code
 * that fills the object.
 */
package com.gallanex.app.store.domain.model.points;

import java.io.Serializable;

public class PointsDetailModel implements Serializable {
    private long consumedPoints;
    private long pendingPoints;
    private long totalPoints;

    public long getConsumedPoints() {
        return consumedPoints;
    }

    public void setConsumedPoints(long consumedPoints) {
        this.consumedPoints = consumedPoints;
    }

    public long getPendingPoints() {
        return pendingPoints;
    }

    public void setPendingPoints(long pendingPoints) {
        this.pendingPoints = pendingPoints;
    }

    public long getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(long totalPoints) {
        this.totalPoints = totalPoints;
    }
}
