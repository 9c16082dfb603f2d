/*
 * Two plain holders: a list of string rows, and one string value that toString returns as is.
 */
package com.gallanex.app.store.data.entity.futures;

import java.util.ArrayList;

public class InstrumentEntities {

    public static class ArrayEntry extends ArrayList<ArrayList<String>> {
    }

    public static class SingleEntry {
        public String value;

        @Override
        public String toString() {
            return value;
        }
    }
}
