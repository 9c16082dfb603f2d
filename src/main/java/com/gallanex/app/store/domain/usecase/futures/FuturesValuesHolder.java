/*
 * Describes where a futures list comes from as an int type code plus a raw id string, with one
 * implementation that has no setters.
 */
package com.gallanex.app.store.domain.usecase.futures;

public class FuturesValuesHolder {
    /**
     * AllExchangesWithDefaultFutureCaseHandlerWrapper branches on these codes: exchange types send
     * getRawId to the repo, while favourite and alert types send the whole source.
     */
    public interface FuturesSource {
        int TYPE_EXCHANGE_INNER = 0x03;
        int TYPE_EXCHANGE_OUTER = 0x04;
        int TYPE_MY_FAV = 0x0A;
        int TYPE_MY_ALERT = 0x14;
        int TYPE_MY_ALERT_HISTORICAL = 0x15;

        public int getType();
        public String getRawId();
    }

    public static class CommonFuturesSourceImpl implements FuturesSource {

        private int type;
        private String id;

        /**
         * Same as calling the constructor; neither checks the type or id.
         */
        public static CommonFuturesSourceImpl create(int type, String id) {
            return new CommonFuturesSourceImpl(type, id);
        }

        public CommonFuturesSourceImpl(int type, String id) {
            this.type = type;
            this.id = id;
        }

        @Override
        public String getRawId() {
            return id;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return "CommonFuturesSourceImpl{" +
                    ", id=" + id +
                    ", type=" + type +
                    '}';
        }
    }

}
