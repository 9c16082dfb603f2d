/*
 * Turns a chart interval constant from the trends use case into a request argument by translating
 * it to the server's numeric string code. Each KlineType keeps that string as its CommonArg data.
 */
package com.gallanex.app.store.data.api;

import com.gallanex.app.store.domain.usecase.futures.InstrumentTrendsUseCaseHandlerWrapper;

public class FutureArgs {
    public static class KlineType extends CommonApiArgs.CommonArg<String> {
        public KlineType(String data) {
            super(data);
        }

        /**
         * For example, wrap(TYPE_DAY) yields a KlineType holding "5". An unmapped value throws
         * before any object is created.
         */
        public static KlineType wrap(int klineType){
            String v = mapKlineType(klineType);
            return new KlineType(v);
        }

        // Maps the app's kline type to the code expected by the server
        private static String mapKlineType(int klineType){
            // Case labels require the use case's interval values to be distinct compile-time
            // constants. Input that matches no case falls through to the unchecked exception
            // below.
            switch (klineType){
                case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_MINUTE_1: return String.valueOf(0);
                case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_MINUTE_5: return String.valueOf(1);
                case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_MINUTE_15: return String.valueOf(2);
                case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_MINUTE_30: return String.valueOf(3);
                case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_MINUTE_60: return String.valueOf(4);

                case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_DAY: return String.valueOf(5);
                case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_WEEK: return String.valueOf(6);

                case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_MONTH: return String.valueOf(9);
            }
            throw new RuntimeException("Unknown kline type "+klineType);
        }
    }
}
