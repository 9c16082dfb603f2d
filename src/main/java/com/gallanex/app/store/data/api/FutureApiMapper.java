package com.gallanex.app.store.data.api;

public class FutureApiMapper {
    // Maps the app's kline type to the value expected by the server.
    public static String mapKlineType(int type) {
        int value;
        switch (type) {
            case 40:
                value = 0;
                break;
            case 41:
                value = 1;
                break;
            case 42:
                value = 2;
                break;
            case 43:
                value = 3;
                break;
            case 44:
                value = 4;
                break;
            case 10:
                value = 5;
                break;
            case 20:
                value = 6;
                break;
            case 30:
                value = 9;
                break;
            default:
                // Unlisted codes throw instead of falling back to a default. Code 30 maps to 9, so
                // 7 and 8 are never produced.
                throw new RuntimeException("Unknown kline type "+ type);
        }
        return String.valueOf(value);
    }
}
