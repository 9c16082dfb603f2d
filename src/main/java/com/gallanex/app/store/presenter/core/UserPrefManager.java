/*
 * Stores and loads app and user settings through CommonPreferenceCache, with each setting modelled
 * as a small inner class that writes its fields into a SharedPreferences editor and reads them
 * back with defaults. Each manager method gets the application context from ApplicationModule and
 * builds a setting object: filled in for a save, empty for a load. It then passes that object to
 * serializePreference or deserializePreference and casts the result back. Only the launch record
 * is kept between calls, in mLaunchPref. LaunchPref, PrivacyPref and VersionLaunchGuidePref all
 * write the same "launched_0" flag.
 */
package com.gallanex.app.store.presenter.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;

import com.gallanex.app.store.data.cache.CommonPreferenceCache;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.impl.futures.FuturesStyleHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.AppHelper;

import java.util.Date;

/**
 * The setting classes are inner (non-static) classes, so each one needs an enclosing
 * UserPrefManager instance; the methods here create them through the implicit this.
 */
public class UserPrefManager {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static UserPrefManager mUserPrefManager;
    /**
     * Holds the last launch record loaded by getLaunchRecordFromCache or getLaunchRecord; the save
     * methods do not update it.
     */
    private LaunchPref mLaunchPref;

    private UserPrefManager() {
    }

    public static UserPrefManager getInstance() {
        if (mUserPrefManager == null) {
            mUserPrefManager = new UserPrefManager();
        }
        return mUserPrefManager;
    }
    /**
     * The PrivacyPref(true) constructor sets agreement to true, but setHasAgreePrivacy(agree)
     * replaces it straight away. Because PrivacyPref extends LaunchPref, this save writes both
     * "agree_pri" and the shared "launched_0" flag, so agreeing or refusing also marks the app as
     * launched.
     */
    public void saveAppPrivacyPref(boolean agree) {
        PrivacyPref pref=new PrivacyPref(true);
        pref.setHasAgreePrivacy(agree);
        pref.setBooted(true);
        Context context = ApplicationModule.getContext();
        CommonPreferenceCache
                .getInstance(context)
                .serializePreference(pref);
    }
    /**
     * The id becomes the key suffix, so each id keeps its own shown flag and timestamp; the
     * timestamp is the current time in milliseconds since the epoch.
     */
    public void saveAppCaPref(String id,boolean agree) {
        CaShownPref pref=new CaShownPref(agree,id);
        pref.setLastShownAt(new Date().getTime());
        Context context = ApplicationModule.getContext();
        CommonPreferenceCache
                .getInstance(context)
                .serializePreference(pref);
    }
    /**
     * If nothing was saved for this id, the result has hasShownCa false and lastShownAt -1.
     */
    public CaShownPref getAppCaPref(String id) {
        Context context = ApplicationModule.getContext();
        CaShownPref pref=(CaShownPref) CommonPreferenceCache
                .getInstance(context)
                .deserializePreference(new CaShownPref(id));
        return pref;
    }
    public PrivacyPref getAppPrivacyPref() {
        Context context = ApplicationModule.getContext();
        PrivacyPref pref=(PrivacyPref) CommonPreferenceCache
                .getInstance(context)
                .deserializePreference(new PrivacyPref());
        return pref;
    }
    /**
     * Writes the "launched_0" flag as true and returns the object that was written. It does not
     * refresh mLaunchPref, so getLaunchRecordFromCache can keep returning an older copy until
     * getLaunchRecord reloads it.
     */
    public LaunchPref saveLaunchGuideRecord() {
        Context context = ApplicationModule.getContext();
        LaunchPref pref = new LaunchPref();
        pref.booted = true;
        CommonPreferenceCache
                .getInstance(context)
                .serializePreference(pref);
        return pref;
    }

    /**
     * Reads from the cache only while mLaunchPref is null; every later call returns that same
     * object without reading storage again.
     */
    public LaunchPref getLaunchRecordFromCache() {
        if(mLaunchPref==null){
            Context context = ApplicationModule.getContext();
            mLaunchPref=(LaunchPref) CommonPreferenceCache
                    .getInstance(context)
                    .deserializePreference(new LaunchPref());
        }
        return mLaunchPref;
    }

    /**
     * A mode that was never saved reads back as -1.
     */
    public NightMode getNightMode() {
        Context context = ApplicationModule.getContext();
        NightMode mode = (NightMode) CommonPreferenceCache
                .getInstance(context)
                .deserializePreference(new NightMode());
        return mode;
    }

    public void saveNightMode(int mode) {
        Context context = ApplicationModule.getContext();
        NightMode mNightMode = new NightMode(mode);
        CommonPreferenceCache
                .getInstance(context)
                .serializePreference(mNightMode);
    }

    /**
     * Always reads from storage and replaces mLaunchPref with the result, which keeps
     * getLaunchRecordFromCache in step after a save.
     */
    public LaunchPref getLaunchRecord() {
        Context context = ApplicationModule.getContext();
        LaunchPref pref =
                (LaunchPref) CommonPreferenceCache
                .getInstance(context)
                .deserializePreference(new LaunchPref());
        mLaunchPref=pref;
        return pref;
    }

    /**
     * The key is built from the installed versionName, so each app version gets its own guide
     * flag. A null versionName becomes the text "null" through String.valueOf.
     */
    public VersionLaunchGuidePref saveVersionedLaunchGuideRecord() {
        Context context = ApplicationModule.getContext();
        PackageInfo packageInfo = AppHelper.getPackageInfo(context);
        String version = String.valueOf(packageInfo.versionName);

        VersionLaunchGuidePref pref = new VersionLaunchGuidePref(version);
        CommonPreferenceCache
                .getInstance(context)
                .serializePreference(pref);
        return  pref;
    }

    /**
     * Must derive the version the same way as the save method, or the lookup key would differ.
     * After an upgrade the new version's key is absent, so isBooted reads false.
     */
    public VersionLaunchGuidePref getVersionedLaunchGuideRecord() {
        Context context = ApplicationModule.getContext();
        PackageInfo packageInfo = AppHelper.getPackageInfo(context);
        String version = String.valueOf(packageInfo.versionName);

        VersionLaunchGuidePref pref = (VersionLaunchGuidePref) CommonPreferenceCache
                .getInstance(context)
                .deserializePreference(new VersionLaunchGuidePref(version));
        return  pref;
    }

    public UserNewsSettingPref getNewsSettingPref() {
        Context context = ApplicationModule.getContext();
        UserNewsSettingPref pref = (UserNewsSettingPref)CommonPreferenceCache
                .getInstance(context)
                .deserializePreference(new UserNewsSettingPref());
        return pref;
    }

    /**
     * The object is built without a user, so its key comes from the current profile id when
     * serialize runs.
     */
    public UserNewsSettingPref persistNewsSettingPref(int fontSize) {
        UserNewsSettingPref pref = new UserNewsSettingPref(fontSize);
        Context context = ApplicationModule.getContext();
        CommonPreferenceCache
                .getInstance(context)
                .serializePreference(pref);
        return pref;
    }

    public void saveKeyBoardHeight(int height){
        saveDevicePrefs(new DevicePrefs(height));
    }
    /**
     * Returns 0 both when the cache result is null and when no height was stored, because the read
     * defaults to 0.
     */
    public int getKeyBoardHeight(){
        DevicePrefs prefs=getDevicePrefs();
        return  prefs!=null? prefs.getKeyboardHeight():0;

    }
    void saveDevicePrefs(DevicePrefs devicePrefs){
        Context context = ApplicationModule.getContext();
        CommonPreferenceCache
                .getInstance(context)
                .serializePreference(devicePrefs);
    }
    DevicePrefs getDevicePrefs(){
        Context context = ApplicationModule.getContext();
        DevicePrefs devicePrefs = (DevicePrefs) CommonPreferenceCache
                .getInstance(context)
                .deserializePreference(new DevicePrefs());
        return devicePrefs;
    }

    /**
     * One instance per user: the user name is appended to the preference name, so each user's
     * display choices are kept separately.
     */
    public class UserInstrumentPreference implements
            CommonPreferenceCache.CommonPrefSerializer,
            CommonPreferenceCache.CommonPrefDeserializer {
        public static final String PREF_DISPLAY_TYPE_FOR_UP_DOWN = "pref_UpDown";
        public static final String PREF_DISPLAY_TYPE_FOR_VOLUME = "pref_Volume";

        public UserInstrumentPreference(String user) {
            this.user = user;
        }

        private String user;

        private FuturesStyleHelper.DisplayTypePriceUpDown displayTypeForUpDown;
        private FuturesStyleHelper.DisplayTypeVolume displayTypeForVolume;

        public UserInstrumentPreference(FuturesStyleHelper.DisplayTypePriceUpDown displayTypeForUpDown,
                                        FuturesStyleHelper.DisplayTypeVolume displayTypeForVolume,
                                        String user) {
            this.displayTypeForUpDown = displayTypeForUpDown;
            this.displayTypeForVolume = displayTypeForVolume;
            this.user = user;
        }

        public FuturesStyleHelper.DisplayTypePriceUpDown getDisplayTypeForUpDown() {
            return displayTypeForUpDown;
        }

        public FuturesStyleHelper.DisplayTypeVolume getDisplayTypeForVolume() {
            return displayTypeForVolume;
        }

        /**
         * Both display types must be non-null here; the one-argument constructor leaves them null,
         * so such an instance would fail on getId until deserialize has filled them.
         */
        @Override
        public void serialize(SharedPreferences.Editor editor) {
            editor.putInt(PREF_DISPLAY_TYPE_FOR_UP_DOWN, this.displayTypeForUpDown.getId());
            editor.putInt(PREF_DISPLAY_TYPE_FOR_VOLUME, this.displayTypeForVolume.getId());
        }

        /**
         * Missing values fall back to the ids of TYPE_UP_DOWN_AMOUNT and TYPE_EXCHANGE_VOLUME; the
         * stored ints are then turned back into enum values through fromId. This fills and returns
         * the receiver itself rather than a new object.
         */
        @Override
        public Object deserialize(SharedPreferences pref) {
            final int prefFowUpDownInt = pref.getInt(PREF_DISPLAY_TYPE_FOR_UP_DOWN,
                    FuturesStyleHelper.DisplayTypePriceUpDown.TYPE_UP_DOWN_AMOUNT.getId());
            FuturesStyleHelper.DisplayTypePriceUpDown prefFowUpDown =
                FuturesStyleHelper.DisplayTypePriceUpDown.fromId(prefFowUpDownInt);
            final int prefFowVolumeInt = pref.getInt(PREF_DISPLAY_TYPE_FOR_VOLUME,
                    FuturesStyleHelper.DisplayTypeVolume.TYPE_EXCHANGE_VOLUME.getId());
            FuturesStyleHelper.DisplayTypeVolume DisplayTypeAmount =
                FuturesStyleHelper.DisplayTypeVolume.fromId(prefFowVolumeInt);
            this.displayTypeForUpDown = prefFowUpDown;
            this.displayTypeForVolume = DisplayTypeAmount;
            return this;
        }

        @Override
        public String getPrefName() {
            return getClass().getCanonicalName() + "_" + this.user;
        }

        /**
         * Equality compares only the two display types, not user, so two users with the same
         * choices compare equal; hashCode uses the same two fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            UserInstrumentPreference that = (UserInstrumentPreference) o;

            if (displayTypeForUpDown != that.displayTypeForUpDown) return false;
            return displayTypeForVolume == that.displayTypeForVolume;

        }

        @Override
        public int hashCode() {
            int result = displayTypeForUpDown != null ? displayTypeForUpDown.hashCode() : 0;
            result = 31 * result + (displayTypeForVolume != null ? displayTypeForVolume.hashCode() : 0);
            return result;
        }
    }

    /**
     * Stores the on-screen keyboard height under "sk_height"; a height that was never saved reads
     * back as 0.
     */
    public class DevicePrefs implements CommonPreferenceCache.CommonPrefSerializer,CommonPreferenceCache.CommonPrefDeserializer<DevicePrefs>{
        private static final String PREF_KEY_BOARD_HEIGHT="sk_height";
        private int keyboardHeight;
        public DevicePrefs() {
        }

        public DevicePrefs(int keyboardHeight) {
            this.keyboardHeight = keyboardHeight;
        }

        public int getKeyboardHeight() {
            return keyboardHeight;
        }

        public void setKeyboardHeight(int keyboardHeight) {
            this.keyboardHeight = keyboardHeight;
        }

        @Override
        public void serialize(SharedPreferences.Editor editor) {
            editor.putInt(PREF_KEY_BOARD_HEIGHT,keyboardHeight);
        }

        @Override
        public DevicePrefs deserialize(SharedPreferences pref) {
            this.keyboardHeight=pref.getInt(PREF_KEY_BOARD_HEIGHT,0);
            return this;
        }

        @Override
        public String getPrefName() {
            return null;
        }
    };
    /**
     * Keys its launch flag by app version through the overridden getLaunchKey, so the guide can be
     * tied to each release.
     */
    public class VersionLaunchGuidePref extends LaunchPref {
        protected String version;
        protected long lastTime;

        public VersionLaunchGuidePref(String version, boolean booted) {
            super(booted);
            this.version = version;
        }
        public VersionLaunchGuidePref(String version) {
            super(true);
            this.version = version;
        }
        @Override
        public boolean isBooted() {
            return super.isBooted();
        }

        /**
         * Writes two keys. For example, with version "2.1", super.serialize calls the overridden
         * getLaunchKey and stores booted under "launch_guide_2.1". super.getLaunchKey() then
         * resolves to LaunchPref's own method and sets "launched_0" to true.
         */
        @Override
        public void serialize(SharedPreferences.Editor editor) {
            super.serialize(editor);
            editor.putBoolean(super.getLaunchKey(), true);

        }

        /**
         * The inherited read uses the overridden getLaunchKey, so it reads only the
         * version-specific key, defaulting to false.
         */
        @Override
        public Object deserialize(SharedPreferences pref) {
            return super.deserialize(pref);
        }

        @Override
        protected String getLaunchKey() {
            return "launch_guide_" + version;
        }
    }

    /**
     * Records whether the app has been launched, stored under a key supplied by getLaunchKey so
     * that subclasses can change it.
     */
    public class LaunchPref implements
            CommonPreferenceCache.CommonPrefSerializer,
            CommonPreferenceCache.CommonPrefDeserializer {
        /**
         * This default of true applies only to a new object; deserialize reads false when the key
         * is absent.
         */
        protected boolean booted=true;

        public LaunchPref(){
        }
        public  LaunchPref(boolean booted){
            this.booted=booted;
        }
        public boolean isBooted() {
            return booted;
        }

        public void setBooted(boolean booted) {
            this.booted = booted;
        }

        @Override
        public void serialize(SharedPreferences.Editor editor) {
            editor.putBoolean(getLaunchKey(), this.booted);
        }

        @Override
        public Object deserialize(SharedPreferences pref) {
            this.booted = pref.getBoolean(getLaunchKey(), false);
            return this;
        }

        @Override
        public String getPrefName() {
            return null;
        }


        /**
         * Subclasses override this to give their own flag its own key; the appended 0 makes the
         * key "launched_0".
         */
        protected String getLaunchKey() {
            return "launched_" + 0;
        }
    }

    /**
     * Stores a single int mode under "app_mode".
     */
    public class NightMode implements
            CommonPreferenceCache.CommonPrefSerializer,
            CommonPreferenceCache.CommonPrefDeserializer {

        private int mode;
        public NightMode(){
        }

        public NightMode(int mode) {
            this.mode=mode;
        }

        public int getMode() {
            return mode;
        }

        @Override
        public void serialize(SharedPreferences.Editor editor) {
            editor.putInt("app_mode", this.mode);
        }

        @Override
        public Object deserialize(SharedPreferences pref) {
            this.mode=pref.getInt("app_mode", -1);
            return this;
        }

        @Override
        public String getPrefName() {
            return null;
        }
    }

    /**
     * Keeps a news font size per user under the key "font_" plus a user id.
     */
    public class UserNewsSettingPref implements
            CommonPreferenceCache.CommonPrefSerializer,
            CommonPreferenceCache.CommonPrefDeserializer {
        public static final String PREF_FONT_SIZE = "font_";

        private int fontSize;

        public int getFontSize() {
            return fontSize;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        private String user;

        public UserNewsSettingPref() {
        }

        public UserNewsSettingPref(int fontSize, String user) {
            this.fontSize = fontSize;
            this.user = user;
        }

        public UserNewsSettingPref(int fontSize) {
            this.fontSize = fontSize;
        }

        private String key;

        /**
         * Worked out once and memoized in key. It uses the explicit user if one is given,
         * otherwise the current profile id, and otherwise "INVALID_USER_ID". With no user and
         * profile id "42" the key is "font_42". Because of the memo, a later login does not change
         * an existing instance's key.
         */
        private String getKey() {
            if (this.key != null) {
                return this.key;
            } else {
                String userId = this.user;
                if (userId == null) {
                    UserProfile profile = UserManager.getInstance().getProfileSafely();
                    if (profile == null) {
                        userId = "INVALID_USER_ID";
                    } else {
                        userId = profile.getId();
                    }
                }
                this.key = PREF_FONT_SIZE+userId;
                return this.key;
            }
        }

        @Override
        public void serialize(SharedPreferences.Editor editor) {
            String key = getKey();
            editor.putInt(key, this.fontSize);

        }

        /**
         * A size that was never saved for this key reads back as -1.
         */
        @Override
        public Object deserialize(SharedPreferences pref) {
            String key = getKey();
            this.fontSize = pref.getInt(key, -1);
            return this;
        }

        @Override
        public String getPrefName() {
            return getClass().getCanonicalName();
        }
    }

    public interface OnInstrumentPrefChangeListener {
        void onPrefChanged(UserInstrumentPreference pref);
    }

    /**
     * Records per id whether the item has been shown and when; both keys carry keyPrefix, so the
     * same prefix must be used for saving and loading.
     */
    public class CaShownPref implements CommonPreferenceCache.CommonPrefSerializer,
            CommonPreferenceCache.CommonPrefDeserializer {
        private boolean hasShownCa;
        private long lastShownAt;
        private String keyPrefix;


        public CaShownPref(@NonNull String prefix) {
            this.keyPrefix=prefix;
        }

        public CaShownPref(boolean hasShownCa,@NonNull String prefix) {
            this.hasShownCa = hasShownCa;
            this.keyPrefix=prefix;
        }

        public boolean isHasShownCa() {
            return hasShownCa;
        }

        public void setHasShownCa(boolean hasShownCa) {
            this.hasShownCa = hasShownCa;
        }

        public long getLastShownAt() {
            return lastShownAt;
        }

        public void setLastShownAt(long lastShownAt) {
            this.lastShownAt = lastShownAt;
        }

        @Override
        public void serialize(SharedPreferences.Editor editor) {
            editor.putBoolean("ca_pri_shown_"+keyPrefix, this.hasShownCa);
            editor.putLong("ca_last_show_at_"+keyPrefix, this.lastShownAt);
        }

        @Override
        public String getPrefName() {
            return null;
        }

        /**
         * Defaults are false and -1, so a -1 timestamp means the item was never saved for this
         * prefix.
         */
        @Override
        public Object deserialize(SharedPreferences pref) {
            this.hasShownCa=pref.getBoolean("ca_pri_shown_"+keyPrefix, false);
            this.lastShownAt= pref.getLong("ca_last_show_at_"+keyPrefix,-1);
            return this;
        }
    }


    /**
     * Adds the privacy agreement to the launch flag. Its serialize and deserialize call super
     * first, so "launched_0" is written and read alongside "agree_pri". The no-argument
     * constructor starts with booted true and agreement false.
     */
    public class PrivacyPref extends LaunchPref{
        private boolean hasAgreePrivacy=false;

        public PrivacyPref() {
        }
        public PrivacyPref(boolean hasAgreePrivacy) {
            this.hasAgreePrivacy = hasAgreePrivacy;
        }



        public PrivacyPref(boolean booted,boolean hasAgreePrivacy) {
            super(booted);
            this.hasAgreePrivacy = hasAgreePrivacy;
        }

        public boolean isHasAgreePrivacy() {
            return hasAgreePrivacy;
        }

        public void setHasAgreePrivacy(boolean hasAgreePrivacy) {
            this.hasAgreePrivacy = hasAgreePrivacy;
        }


        @Override
        public void serialize(SharedPreferences.Editor editor) {
            super.serialize(editor);
            editor.putBoolean("agree_pri", this.hasAgreePrivacy);
        }

        @Override
        public Object deserialize(SharedPreferences pref) {
            super.deserialize(pref);
            this.hasAgreePrivacy=pref.getBoolean("agree_pri", false);
            return this;
        }
    }


    /**
     * Stores one timestamp under the fixed key "last_notify", which is not scoped by user.
     */
    public class NotificationAlertPref implements CommonPreferenceCache.CommonPrefSerializer,
            CommonPreferenceCache.CommonPrefDeserializer {

        private long lastTime;
        private String user;

        public long getLastTime() {
            return lastTime;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }

        @Override
        public void serialize(SharedPreferences.Editor editor) {
            editor.putLong(getKey(), this.lastTime);
        }

        /**
         * If the timestamp was never saved it reads back as -1.
         */
        @Override
        public Object deserialize(SharedPreferences pref) {
            this.lastTime = pref.getLong(getKey(), -1);
            return this;
        }

        @Override
        public String getPrefName() {
            return null;
        }
        private String getKey(){
            return  "last_notify";
        }
        /**
         * Whole days since lastTime, using 86,400,000 milliseconds per day with truncating long
         * division. For example, a gap of 90,000,000 ms gives 1. An unsaved -1 timestamp yields
         * roughly the number of days since the epoch.
         */
        public long getDiffDay() {
            long curTime = new Date().getTime();
            return (curTime - lastTime) / (24 * 3600 * 1000);
        }
    }

}
