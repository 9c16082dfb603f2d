/*
 * Groups immutable status values for linking a phone number to a third-party platform account.
 * ThirdPhoneStatus records whether a phone is registered and bound, plus an optional key, and
 * ConnectedThirdPhoneStatus fixes the bound flag to true. A bind result carries the current phone,
 * a connected flag, a failure code and text, and the connected and previous phone statuses. An
 * account status pairs a connected flag and a phone with that phone's status.
 */
package com.gallanex.app.store.domain.model.user;

public class ThirdUserStatusHolder {
    public static class ThirdPhoneStatus {
        public final boolean phoneRegistered;
        public final boolean bindThirdPlatform;
        public final String keyForRegistering;

        public ThirdPhoneStatus(boolean phoneRegistered, boolean bindThirdPlatform, String keyForRegistering) {
            this.phoneRegistered = phoneRegistered;
            this.bindThirdPlatform = bindThirdPlatform;
            this.keyForRegistering = keyForRegistering;
        }

        /**
         * Leaves keyForRegistering null, for callers that have no key.
         */
        public ThirdPhoneStatus(boolean phoneRegistered, boolean bindThirdPlatform) {
            this.phoneRegistered = phoneRegistered;
            this.bindThirdPlatform = bindThirdPlatform;
            this.keyForRegistering = null;
        }
    }

    /**
     * Always passes true for bindThirdPlatform, so every instance reports the phone as bound.
     */
    public static class ConnectedThirdPhoneStatus extends ThirdPhoneStatus {
        public ConnectedThirdPhoneStatus(boolean phoneRegistered, String keyForRegistering) {
            super(phoneRegistered, true, keyForRegistering);
        }
    }

    public static class ThirdUserPhoneBinderResultStatus {
        /**
         * Failure codes. The two-argument success constructor also stores -1, so read
         * failureReason together with phoneConnected.
         */
        public static final int BIND_FAILURE_UNKNOWN = -1;
        public static final int BIND_FAILURE_BIND_EXTRA = 1;
        public static final int BIND_FAILURE_TOKEN_EXPIRED = 2;
        public static final int BIND_FAILURE_PHONE_LIMITED = 3;

        public final String currentPhone;
        public final boolean phoneConnected;
        public final String failureReasonText;
        public final int failureReason;
        public final ConnectedThirdPhoneStatus connectedPhoneStatus;
        public final ConnectedThirdPhoneStatus previousPhoneStatus;

        /**
         * Success form: marks the phone connected, with no failure text, failureReason set to
         * BIND_FAILURE_UNKNOWN and no previous status.
         */
        public ThirdUserPhoneBinderResultStatus(String currentPhone, ConnectedThirdPhoneStatus connectedPhoneStatus) {
            this.currentPhone = currentPhone;
            this.phoneConnected = true;
            this.failureReasonText = null;
            this.failureReason = BIND_FAILURE_UNKNOWN;
            this.connectedPhoneStatus = connectedPhoneStatus;
            this.previousPhoneStatus = null;
        }

        /**
         * General form without a previous phone; previousPhoneStatus stays null.
         */
        public ThirdUserPhoneBinderResultStatus(String currentPhone, boolean phoneConnected,
                                                String failureReasonText, int failureReason,
                                                ConnectedThirdPhoneStatus connectedPhoneStatus) {
            this.currentPhone = currentPhone;
            this.phoneConnected = phoneConnected;
            this.failureReasonText = failureReasonText;
            this.failureReason = failureReason;
            this.connectedPhoneStatus = connectedPhoneStatus;
            this.previousPhoneStatus = null;
        }

        /**
         * Full form that also stores the status passed as previousPhoneStatus.
         */
        public ThirdUserPhoneBinderResultStatus(String currentPhone, boolean phoneConnected,
                                                String failureReasonText, int failureReason,
                                                ConnectedThirdPhoneStatus connectedPhoneStatus, ConnectedThirdPhoneStatus previousPhoneStatus) {
            this.currentPhone = currentPhone;
            this.phoneConnected = phoneConnected;
            this.failureReasonText = failureReasonText;
            this.failureReason = failureReason;
            this.connectedPhoneStatus = connectedPhoneStatus;
            this.previousPhoneStatus = previousPhoneStatus;
        }
    }

    /**
     * Snapshot of an account's phone link. The flag, the phone and its status are set once and
     * stored as given.
     */
    public static class ThirdUserAccountStatus {
        public final boolean phoneConnected;
        public final String connectedPhone;
        public final ConnectedThirdPhoneStatus phoneStatus;

        public ThirdUserAccountStatus(boolean phoneConnected, String connectedPhone,
                                      ConnectedThirdPhoneStatus phoneStatus) {
            this.phoneConnected = phoneConnected;
            this.connectedPhone = connectedPhone;
            this.phoneStatus = phoneStatus;
        }
    }
}
