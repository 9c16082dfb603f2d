/*
 * Converts kline interval constants from the trends use case into the code strings the server
 * takes, using one static method with no state.
 */
package com.gallanex.app.store.data.api;

import com.gallanex.app.store.domain.usecase.futures.InstrumentTrendsUseCaseHandlerWrapper;

public class FutureApiMapper {
    // Maps the app's kline type to the value expected by the server.
    public static String mapKlineType(int type) {
        // Codes run from 0 to 6, one minute up to one week, and month then jumps to 9; for example
        // TYPE_DAY gives "5".
        int value;
        switch (type) {
            case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_MINUTE_1:
                value = 0;
                break;
            case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_MINUTE_5:
                value = 1;
                break;
            case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_MINUTE_15:
                value = 2;
                break;
            case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_MINUTE_30:
                value = 3;
                break;
            case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_MINUTE_60:
                value = 4;
                break;
            case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_DAY:
                value = 5;
                break;
            case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_WEEK:
                value = 6;
                break;
            case InstrumentTrendsUseCaseHandlerWrapper.KlineType.TYPE_MONTH:
                value = 9;
                break;
            // Any other value throws, so callers may pass only the eight listed constants.
            default:
                throw new RuntimeException("Unknown kline type "+ type);
        }
        return String.valueOf(value);
    }
}
