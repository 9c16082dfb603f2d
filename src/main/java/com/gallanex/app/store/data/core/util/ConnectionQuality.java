/*
 * Five connection quality levels from POOR to EXCELLENT, plus UNKNOWN.
 */
package com.gallanex.app.store.data.core.util;

public enum ConnectionQuality {
    POOR, MODERATE, GOOD, EXCELLENT, UNKNOWN
}
