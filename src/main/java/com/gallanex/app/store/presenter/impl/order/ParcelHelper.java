package com.gallanex.app.store.presenter.impl.order;

import android.os.Parcel;

/**
 * Reads the values of a parcelled Bundle, one entry at a time.
 */
public class ParcelHelper {
    public static Object readValue(Parcel in, ClassLoader loader) {
        return in.readValue(loader);
    }
}
