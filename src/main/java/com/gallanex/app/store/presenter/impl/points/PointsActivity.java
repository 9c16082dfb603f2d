/*
 * Single activity that hosts the points screens: management hall, records, bonus exchange,
 * exchange orders, and the exp exchange screen. The static factory methods build intents tagged
 * with a page type code and an argument bundle. getTargetFragment(int) maps that code to a
 * fragment class and instantiates it with the intent's extras. The enum-based hooks, allPages and
 * getTargetFragment(IntentType), return null here, so page selection rests on the int codes.
 */
package com.gallanex.app.store.presenter.impl.points;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.gallanex.app.store.domain.model.points.PointsBonusModel;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.ui.base.CommonActivity;
import com.gallanex.app.store.utils.ActivityUtils;

public class PointsActivity extends CommonActivity<PointsActivity.IntentType> {

    static Intent createIntent(Context context, int pageType, boolean asHome) {
        Intent intent = createIntent(context, PointsActivity.class);
        // The page type written here is read back as the intentType argument of
        // getTargetFragment(int).
        writeIntentType(intent, pageType, asHome);
        return intent;
    }

    static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass, boolean asHome) {
        Intent intent = createIntent(context, PointsActivity.class, fragmentClass, asHome);
        // The type is written as 0, which matches no case in getTargetFragment(int), so the
        // fragment class passed in is the only page information.
        writeIntentType(intent, 0, asHome);
        return intent;
    }

    public static Intent getPointsScreenIntent(@NonNull Context activityContext) {
        Intent intent = createIntent(activityContext, PointsActivity.class, IntentType.TYPE_POINTS_MANAGEMENT, true);
        Bundle myBundle = new Bundle();
        writeIntentArgs(intent, myBundle);
        return intent;
    }

    public static Intent getPointsRecordsIntent(@NonNull Context activityContext) {
        Intent intent = createIntent(activityContext, PointsActivity.class, IntentType.TYPE_POINTS_RECORDS_MANAGEMENT, true);
        Bundle myBundle = new Bundle();
        writeIntentArgs(intent, myBundle);
        return intent;
    }

    public static Intent getPointsBonusExchangeIntent(@NonNull Context activityContext, PointsBonusModel bonusModel) {
        Intent intent = createIntent(activityContext, PointsActivity.class, IntentType.TYPE_POINTS_BONUS_EXCHANGE, true);
        Bundle myBundle = new Bundle();

        // The bonus model is written into the bundle before the bundle is attached, so
        // PointsExchangeFragment can read it from its arguments. The other factories attach an
        // empty bundle.
        PointsExchangeFragment.writeArgs(myBundle, bonusModel);
        writeIntentArgs(intent, myBundle);
        return intent;
    }

    public static Intent getPointsExchangeOrdersIntent(@NonNull Context activityContext) {
        Intent intent = createIntent(activityContext, PointsActivity.class, IntentType.TYPE_POINTS_EXCHANGE_ORDERS, true);
        Bundle myBundle = new Bundle();
        writeIntentArgs(intent, myBundle);
        return intent;
    }

    public static Intent getPointsExchangeExpIntent(@NonNull Context activityContext) {
        Intent intent = createIntent(activityContext, PointsActivity.class, IntentType.TYPE_POINTS_EXCHANGE_EXP, true);
        Bundle myBundle = new Bundle();
        writeIntentArgs(intent, myBundle);
        return intent;
    }

    @Override
    protected void handleAndroidLayout() {
        super.handleAndroidLayout();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    @Override
    protected boolean populateNewFragment(String TAG) {
        return super.populateNewFragment(TAG);
    }

    @Override
    protected IntentType[] allPages() {
        return null;
    }

    @Override
    protected Fragment getTargetFragment(int intentType) {
        Class<? extends Fragment> clazz = null;

        switch (intentType) {
            case IntentType.TYPE_POINTS_MANAGEMENT:
                clazz = PointsHallFragment.class;
                break;
            case IntentType.TYPE_POINTS_RECORDS_MANAGEMENT:
                clazz = PointsRecordsHallFragment.class;
                break;
            case IntentType.TYPE_POINTS_BONUS_EXCHANGE:
                clazz = PointsExchangeFragment.class;
                break;

            case IntentType.TYPE_POINTS_EXCHANGE_ORDERS:
                clazz = PointsExchangeOrderHallFragment.class;
                break;

            case IntentType.TYPE_POINTS_EXCHANGE_EXP:
                clazz = PointsExchangeExpFragment.class;
                break;
            default:
                break;
        }

        // Example: code 768 selects PointsExchangeFragment, which is created with the intent's
        // extras. Any code with no case, such as 0, yields null.
        return clazz != null ? ActivityUtils.newInstance(clazz, getIntent().getExtras()) : null;
    }

    @Override
    protected Fragment getTargetFragment(IntentType intentType) {
        return null;
    }

    public class IntentType implements Navigator.EnumIntent {
        /**
         * The codes are spaced 256 apart and have to stay distinct, because getTargetFragment
         * switches on them.
         */
        public static final int TYPE_POINTS_MANAGEMENT = 256;
        public static final int TYPE_POINTS_RECORDS_MANAGEMENT = 512;
        public static final int TYPE_POINTS_BONUS_EXCHANGE = 768;
        public static final int TYPE_POINTS_EXCHANGE_ORDERS = 1024;
        public static final int TYPE_POINTS_EXCHANGE_EXP = 1280;

        private int id;

        public IntentType(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return this.id;
        }
    }
}
