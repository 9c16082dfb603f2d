/*
 * Hosts the banking pages in one activity. Static factories build intents tagged with either an
 * int page type or a fragment class, together with an argument Bundle. getTargetFragment(int) maps
 * the int type back to a fragment class and creates it with the intent's extras. Factories that
 * carry data write it into the Bundle through the target fragment's writeArgs before attaching it,
 * so the fragment can read it from those extras.
 */
package com.gallanex.app.store.presenter.impl.banking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.gallanex.app.store.domain.model.banking.BindedBankModel;
import com.gallanex.app.store.domain.usecase.banking.BankPickerFragment;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.ui.base.CommonActivity;
import com.gallanex.app.store.utils.ActivityUtils;

public class BankingsActivity extends CommonActivity<BankingsActivity.IntentType> {

    /**
     * Writes the page type and the home-up flag onto an intent for this activity. The type has to
     * match a case in getTargetFragment(int) for a page to be found.
     */
    static Intent createIntent(Context context, int intentType, boolean homeup) {
        Intent intent = createIntent(context, BankingsActivity.class);
        writeIntentType(intent, intentType, homeup);
        return intent;
    }

    /**
     * Names the fragment class directly and writes type 0. No case in getTargetFragment(int)
     * matches 0, so that lookup returns null for these intents.
     */
    static Intent createIntent(Context context, Class<? extends Fragment> targetFragment, boolean homeup) {
        Intent intent = createIntent(context, BankingsActivity.class, targetFragment, homeup);
        writeIntentType(intent, 0, homeup);
        return intent;
    }

    /**
     * Most factories attach an empty Bundle as the page arguments. This one uses
     * TYPE_BANKING_WITHDRAW, which resolves to WithdrawFragment.
     */
    public static Intent getBankingWithdrawIntent(Context context) {
        Intent intent = createIntent(context, BankingsActivity.class, IntentType.TYPE_BANKING_WITHDRAW, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getBankingAccountApplyIntent(Context context) {
        // The two web pages are chosen by fragment class rather than by an IntentType constant.
        Intent intent = BankingsActivity.createIntent(context, WebBankingAccountApplyFragment.class, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getWebBankingWithdrawIntent(Context context) {
        Intent intent = BankingsActivity.createIntent(context, WebBankingWithdrawFragment.class, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getBankingHistoryIntent(final Context context, final int targetPage) {
        Intent intent = createIntent(context, BankingsActivity.class, IntentType.TYPE_BANKING_HISTORY, true);
        Bundle args = new Bundle();
        // The target page is written into the Bundle before the Bundle is attached, so
        // BankingHistoryFragment reads it from the intent's extras.
        BankingHistoryFragment.writeArgs(args, targetPage);
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getBankingDepositIntent(final Context context) {
        // TYPE_BANKING_DEPOSIT has no fragment in getTargetFragment(int), so that lookup returns
        // null for this intent.
        Intent intent = createIntent(context, BankingsActivity.class, IntentType.TYPE_BANKING_DEPOSIT, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getBankPickerIntent(final Context context) {
        Intent intent = createIntent(context, BankingsActivity.class, IntentType.TYPE_PICKER_BANK, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getBindedBanksIntent(@NonNull final Context activityContext) {
        Intent intent = createIntent(activityContext, BankingsActivity.class, IntentType.TYPE_BINDED_BANKS, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent,args);
        return intent;
    }

    public static Intent getBankBindingIntent(@NonNull final Context activityContext, BindedBankModel lastModel) {
        Intent intent = createIntent(activityContext, BankingsActivity.class, IntentType.TYPE_BANK_BINDING, true);
        Bundle args = new Bundle();
        // lastModel goes into the binding page's arguments through BankBindingFragment.writeArgs.
        BankBindingFragment.writeArgs(args, lastModel);
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getBankingManagementIntent(@NonNull final Context activityContext) {
        Intent intent = createIntent(activityContext, BankingsActivity.class, IntentType.TYPE_BANKING_MANAGEMENT, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    @Override
    protected boolean populateNewFragment(final String newTag) {
        return super.populateNewFragment(newTag);
    }

    @Override
    protected Fragment getTargetFragment(int intentType) {
        // Creates the fragment with all of the intent's extras as its arguments, so the Bundle
        // written by a factory reaches the page. A type with no case, or TYPE_BANKING_DEPOSIT,
        // leaves target null, and the method then returns null.
        Class<? extends Fragment> target = null;
        switch (intentType) {
            case IntentType.TYPE_PICKER_BANK:
                target = BankPickerFragment.class;
                break;
            case IntentType.TYPE_BINDED_BANKS:
                target = BindedBankCardsFragment.class;
                break;
            case IntentType.TYPE_BANK_BINDING:
                target = BankBindingFragment.class;
                break;
            case IntentType.TYPE_BANKING_DEPOSIT:
                break;
            case IntentType.TYPE_BANKING_HISTORY:
                target = BankingHistoryFragment.class;
                break;
            case IntentType.TYPE_BANKING_MANAGEMENT:
                target = BankingManagementFragment.class;
                break;
            case IntentType.TYPE_BANKING_WITHDRAW:
                target = WithdrawFragment.class;
                break;
        }
        return target != null ? ActivityUtils.newInstance(target, getIntent().getExtras()) : null;
    }

    /**
     * Returns null for every IntentType, and allPages returns null too; this activity selects its
     * pages through the int overload above.
     */
    @Override
    protected Fragment getTargetFragment(IntentType intentType) {
        return null;
    }

    @Override
    protected IntentType[] allPages() {
        return null;
    }

    public class IntentType implements Navigator.EnumIntent {
        /**
         * The banking page types use 2048 to 2053 and the bank picker uses 10. Each must be
         * distinct, because they are case labels in one switch, and each needs a matching case
         * there to open a page.
         */
        public static final int TYPE_BANKING_MANAGEMENT = 2048;
        public static final int TYPE_BANK_BINDING = 2049;
        public static final int TYPE_BINDED_BANKS = 2050;
        public static final int TYPE_BANKING_DEPOSIT = 2051;
        public static final int TYPE_BANKING_WITHDRAW = 2052;
        public static final int TYPE_BANKING_HISTORY = 2053;
        public static final int TYPE_PICKER_BANK = 10;

        private int id;

        public IntentType(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }
    }
}
