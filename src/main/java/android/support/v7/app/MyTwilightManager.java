package android.support.v7.app;

import android.content.Context;

/**
 * Opens appcompat's package-private TwilightManager (night by sunrise and sunset at the last known
 * location, or by the clock) to the app's theme code.
 */
public class MyTwilightManager {
    private final TwilightManager mTwilightManager;

    public MyTwilightManager(Context context) {
        mTwilightManager = TwilightManager.getInstance(context);
    }

    public boolean isNight() {
        return mTwilightManager.isNight();
    }
}
