/*
 * Hosts one fragment per launch, picked by an int page type carried in the intent. Each static
 * factory builds an intent through createIntent with its IntentType constant, then writes a Bundle
 * of arguments into it with writeIntentArgs. The two edition factories first let the target
 * fragment write its model into that Bundle. When the activity resolves its page,
 * getTargetFragment(int) maps the type to a fragment class and creates it from the intent's
 * extras.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationModel;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.impl.futures.PricingDepositSettingsFragment;
import com.gallanex.app.store.presenter.impl.futures.PricingLimitationEditionFragment;
import com.gallanex.app.store.presenter.impl.futures.PricingLimitationsFragment;
import com.gallanex.app.store.presenter.ui.base.CommonActivity;
import com.gallanex.app.store.utils.ActivityUtils;

public class InstrumentHolderActivity extends CommonActivity<InstrumentHolderActivity.IntentType> {

    /**
     * This page needs no arguments, so an empty Bundle is written.
     */
    public static Intent getUserFavInstrumentMgrIntent(@NonNull Context activityContext) {
        Intent intent = createIntent(activityContext, InstrumentHolderActivity.class,
                IntentType.TYPE_USER_FAV_INSTRUMENT_MGR, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getUserAlertInstrumentMgrIntent(@NonNull Context activityContext) {
        Intent intent = createIntent(activityContext, InstrumentHolderActivity.class,
                IntentType.TYPE_USER_ALERT_INSTRUMENT_MGR, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getPricingLimitationsIntent(@NonNull Context activityContext) {
        Intent intent = createIntent(activityContext, InstrumentHolderActivity.class,
                IntentType.TYPE_FUTURE_PRICING_LIMITATIONS, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getPricingLimitationEditionIntent(@NonNull Context activityContext, PricingLimitationModel model) {
        Intent intent = createIntent(activityContext, InstrumentHolderActivity.class,
                IntentType.TYPE_FUTURE_PRICING_LIMITATION_EDITION, true);
        Bundle args = new Bundle();
        // The fragment's own writeArgs fills the Bundle, which keeps the argument keys inside the
        // fragment class that reads them.
        PricingLimitationEditionFragment.writeArgs(args, model);
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getPricingDepositEditionIntent(@NonNull Context activityContext, PricingDepositModel model) {
        Intent intent = createIntent(activityContext, InstrumentHolderActivity.class,
                IntentType.TYPE_FUTURE_PRICING_DEPOSIT_EDITION, true);
        Bundle args = new Bundle();
        PricingDepositSettingsFragment.writeArgs(args, model);
        writeIntentArgs(intent, args);
        return intent;
    }

    @Override
    protected Fragment getTargetFragment(int intentType) {
        // Stays null for any type without a case, and then no fragment is returned.
        Class<? extends Fragment> clazz = null;
        switch (intentType) {
            case IntentType.TYPE_USER_FAV_INSTRUMENT_MGR: {
                clazz = UserInstrumentMgrFragment.class;
                break;
            }
            case IntentType.TYPE_USER_ALERT_INSTRUMENT_MGR: {
                clazz = UserAlertsMgrFragment.class;
                break;
            }
            case IntentType.TYPE_FUTURE_PRICING_LIMITATIONS: {
                clazz = PricingLimitationsFragment.class;
                break;
            }
            case IntentType.TYPE_FUTURE_PRICING_LIMITATION_EDITION: {
                clazz = PricingLimitationEditionFragment.class;
                break;
            }
            case IntentType.TYPE_FUTURE_PRICING_DEPOSIT_EDITION: {
                clazz = PricingDepositSettingsFragment.class;
                break;
            }
            default:
                break;
        }
        // Creates the fragment through ActivityUtils.newInstance with the full extras Bundle of
        // the launching intent.
        return clazz != null ? ActivityUtils.newInstance(clazz, getIntent().getExtras()) : null;
    }

    /**
     * This overload is not used for page lookup here; pages are resolved by the int type.
     */
    @Override
    protected Fragment getTargetFragment(IntentType intentType) {
        return null;
    }

    @Override
    protected IntentType[] allPages() {
        // No fixed page list is given; the page comes from each intent's type.
        return null;
    }

    /**
     * The int constants are the values the factories pass and the switch in getTargetFragment(int)
     * matches, so each must stay unique.
     */
    public class IntentType implements Navigator.EnumIntent {

        /**
         * 期货：自选合约
         */
        public static final int TYPE_USER_FAV_INSTRUMENT_MGR = 1;
        /**
         * 期货：预警合约
         */
        public static final int TYPE_USER_ALERT_INSTRUMENT_MGR = 2;
        /**
         * 期货 - 定价限制
         */
        public static final int TYPE_FUTURE_PRICING_LIMITATIONS = 3;
        /**
         * 期货 - 新建/修改定价限制
         */
        public static final int TYPE_FUTURE_PRICING_LIMITATION_EDITION = 4;
        /**
         * 期货 - 交易保障金
         */
        public static final int TYPE_FUTURE_PRICING_DEPOSIT_EDITION = 5;

        private int id;

        /**
         * Wraps one of the constants above so it can be passed where a Navigator.EnumIntent is
         * expected.
         */
        public IntentType(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }
    }
}
