/*
 * Hosts one of many single-page fragments, chosen by an integer IntentType id. Each static factory
 * builds an intent with createIntent for one id and fills a Bundle with page arguments through the
 * target fragment's writeArgs when the page needs any. It then attaches that Bundle with
 * writeIntentArgs. Among the CommonActivity hooks, readIntentType wraps a raw id in an IntentType,
 * and getTargetFragment maps the id to a fragment class and builds it from the intent's extras.
 * Ids not handled here fall through to the superclass. Adding a page takes a new id constant, a
 * factory and a switch case.
 */
package com.gallanex.app.store.presenter.impl.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.usecase.authenticator.JoinCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.impl.settings.SettingsFragment;
import com.gallanex.app.store.presenter.impl.user.fragment.AboutUsFragment;
import com.gallanex.app.store.presenter.impl.user.fragment.AdminSwitchFragmentStep1;
import com.gallanex.app.store.presenter.impl.user.fragment.AdminSwitchFragmentStep2;
import com.gallanex.app.store.presenter.impl.user.fragment.AppPrivacyFragment;
import com.gallanex.app.store.presenter.impl.user.fragment.AuthenticatorTermsFragment;
import com.gallanex.app.store.presenter.impl.user.fragment.ChartFragment;
import com.gallanex.app.store.presenter.impl.user.fragment.CompanyAuthenticatorFragment;
import com.gallanex.app.store.presenter.impl.user.fragment.ExtraCompanyAuthenticatorFragment;
import com.gallanex.app.store.presenter.impl.user.fragment.ExtraCompanySettleInFragment;
import com.gallanex.app.store.presenter.impl.user.fragment.PasswordResetFragment;
import com.gallanex.app.store.presenter.impl.user.fragment.PhoneUpdateFragment;
import com.gallanex.app.store.presenter.impl.user.fragment.UserCompanySwitchFragment;
import com.gallanex.app.store.presenter.impl.user.fragment.UserGuideFragment;
import com.gallanex.app.store.presenter.impl.user.fragment.UserTermsFragment;
import com.gallanex.app.store.presenter.ui.base.CommonActivity;
import com.gallanex.app.store.utils.ActivityUtils;

public class UserActivity extends CommonActivity<UserActivity.IntentType>
        implements FragmentManager.OnBackStackChangedListener {
    private static final String TAG = "UserActivity";
    private static final String KEY_INTENT_TYPE = UserActivity.class.getCanonicalName() + ".common";

    /**
     * The settings page takes no arguments, yet an empty Bundle is still written. Every
     * argument-free factory below follows this same shape.
     */
    public static Intent getSettingsIntent(Context context) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_SETTINGS, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Overload that passes null request values on to the two-argument version.
     */
    public static Intent getUserCompanyAuthenticatorIntent(Context context) {
        return getUserCompanyAuthenticatorIntent(context, null);
    }

    /**
     * Join-company request values go into the page Bundle in the format of
     * CompanyAuthenticatorFragment.writeArgs.
     */
    public static Intent getUserCompanyAuthenticatorIntent(Context context, JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues joinCompanyRequestValues) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_AUTH_COMPANY, true);
        Bundle args = new Bundle();
        CompanyAuthenticatorFragment.writeArgs(args, joinCompanyRequestValues);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The argument Bundle is written with CompanyAuthenticatorFragment.writeArgs, while
     * TYPE_SETTLE_IN_EXTRA_COMPANY maps to ExtraCompanySettleInFragment in getTargetFragment.
     */
    public static Intent getExtraCompanySettleInIntent(Context context, JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues joinCompanyRequestValues) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_SETTLE_IN_EXTRA_COMPANY, true);
        Bundle args = new Bundle();
        CompanyAuthenticatorFragment.writeArgs(args, joinCompanyRequestValues);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Opens the extra-company page carrying the old company account. The overload below opens the
     * same page with an empty Bundle.
     */
    public static Intent getExtraCompanyAuthenticatorIntent(Context context, CompanyAccountModel oldCompanyAccount) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_BIND_EXTRA_COMPANY, true);
        Bundle args = new Bundle();
        ExtraCompanyAuthenticatorFragment.writeArgs(args, oldCompanyAccount);
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getExtraCompanyAuthenticatorIntent(Context context) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_BIND_EXTRA_COMPANY, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The first admin-switch step takes no arguments; an employee is supplied only to step two
     * through getAdminSwitcherStep2Intent.
     */
    public static Intent getAdminSwitcherStep1Intent(Context context) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_SWITCH_ADMIN_1, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The second step stores the target employee with AdminSwitchFragmentStep2.writeArgs.
     */
    public static Intent getAdminSwitcherStep2Intent(Context context, EmployeeModel target) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_SWITCH_ADMIN_2, true);
        Bundle args = new Bundle();
        AdminSwitchFragmentStep2.writeArgs(args, target);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The next five argument-free factories differ only in the IntentType id. getTargetFragment
     * maps these ids to AppPrivacyFragment, AboutUsFragment, UserTermsFragment, UserGuideFragment
     * and ChartFragment.
     */
    public static Intent getAppprivacyScreenIntent(Context context) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_APP_PRIVACY, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getAboutUsScreenIntent(Context context) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_ABOUT_US, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getUserTermsIntent(Context context) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_USER_TERMS, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getUserGuideIntent(Context context) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_APP_GUIDE, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getAppChartIntent(Context context) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_APP_CHART, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * type is passed unchanged to AuthenticatorTermsFragment.writeArgs, and this class does not
     * check its value.
     */
    public static Intent getCompanyTermsIntent(Context context, int type) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_COMPANY_AUTHENTICATOR_TERMS, true);
        Bundle args = new Bundle();
        AuthenticatorTermsFragment.writeArgs(args, type);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Phone update, password reset and company switch also need no arguments. Their ids map to
     * PhoneUpdateFragment, PasswordResetFragment and UserCompanySwitchFragment.
     */
    public static Intent getUserPhoneUpdateIntent(Context context) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_USER_PHONE_UPDATE, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getUserPasswordResetIntent(Context context) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_USER_PASSWORD_RESET, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    public static Intent getCompanySwitchIntent(Context context) {
        Intent intent = createIntent(context, UserActivity.class, IntentType.TYPE_SWITCH_COMPANY, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    @Override
    public void onBackStackChanged() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Wraps the raw id without checking it. An unknown id shows up only later, when
     * getTargetFragment finds no case for it.
     */
    @Override
    protected IntentType readIntentType(int intentTypeId) {
        return new IntentType(intentTypeId);
    }

    /**
     * Maps an id to a fragment class and builds it with the intent's extras as arguments. For an
     * id with no case here, it returns whatever CommonActivity's own getTargetFragment gives. For
     * example, TYPE_SWITCH_ADMIN_2 (62) yields an AdminSwitchFragmentStep2 built from the extras
     * of the intent that getAdminSwitcherStep2Intent made.
     */
    @Override
    protected Fragment getTargetFragment(int intentType) {
        Class<? extends Fragment> clzz;
        switch (intentType) {
            case IntentType.TYPE_ABOUT_US: {
                clzz = AboutUsFragment.class;
                break;
            }
            case IntentType.TYPE_APP_GUIDE: {
                clzz = UserGuideFragment.class;
                break;
            }
            case IntentType.TYPE_APP_CHART: {
                clzz = ChartFragment.class;
                break;
            }
            case IntentType.TYPE_AUTH_COMPANY: {
                clzz = CompanyAuthenticatorFragment.class;
                break;
            }
            case IntentType.TYPE_SETTLE_IN_EXTRA_COMPANY: {
                clzz = ExtraCompanySettleInFragment.class;
                break;
            }
            case IntentType.TYPE_BIND_EXTRA_COMPANY: {
                clzz = ExtraCompanyAuthenticatorFragment.class;
                break;
            }
            case IntentType.TYPE_COMPANY_AUTHENTICATOR_TERMS: {
                clzz = AuthenticatorTermsFragment.class;
                break;
            }
            case IntentType.TYPE_SETTINGS: {
                clzz = SettingsFragment.class;
                break;
            }
            case IntentType.TYPE_SWITCH_COMPANY: {
                clzz = UserCompanySwitchFragment.class;
                break;
            }
            case IntentType.TYPE_SWITCH_ADMIN_1: {
                clzz = AdminSwitchFragmentStep1.class;
                break;
            }
            case IntentType.TYPE_SWITCH_ADMIN_2: {
                clzz = AdminSwitchFragmentStep2.class;
                break;
            }
            case IntentType.TYPE_USER_PASSWORD_RESET: {
                clzz = PasswordResetFragment.class;
                break;
            }
            case IntentType.TYPE_USER_PHONE_UPDATE: {
                clzz = PhoneUpdateFragment.class;
                break;
            }
            case IntentType.TYPE_USER_TERMS: {
                clzz = UserTermsFragment.class;
                break;
            }
            case IntentType.TYPE_APP_PRIVACY: {
                clzz = AppPrivacyFragment.class;
                break;
            }
            // An unmatched id leaves clzz null, which hands the call to the superclass below.
            default: {
                clzz = null;
                break;
            }
        }
        return clzz != null ? ActivityUtils.newInstance(clzz, getIntent().getExtras()) : super.getTargetFragment(intentType);
    }

    /**
     * A null IntentType gives no fragment; otherwise the call goes to the int overload using the
     * wrapper's id.
     */
    @Override
    protected Fragment getTargetFragment(IntentType intentType) {
        return intentType != null ? getTargetFragment(intentType.getId()) : null;
    }

    @Override
    protected IntentType[] allPages() {
        return null;
    }

    /**
     * Id holder for Navigator.EnumIntent. The ids fall in the ranges 11–14, 21–26, 41–43 and
     * 61–62, and they must stay distinct because they are case labels in getTargetFragment, where
     * duplicate constants would not compile.
     */
    public class IntentType implements Navigator.EnumIntent {

        public static final int TYPE_AUTH_COMPANY = 11;
        public static final int TYPE_SETTINGS = 12;
        public static final int TYPE_USER_PASSWORD_RESET = 13;
        public static final int TYPE_USER_PHONE_UPDATE = 14;

        public static final int TYPE_USER_TERMS = 21;
        public static final int TYPE_ABOUT_US = 22;
        public static final int TYPE_COMPANY_AUTHENTICATOR_TERMS = 23;
        public static final int TYPE_APP_GUIDE = 24;
        public static final int TYPE_APP_CHART = 25;
        public static final int TYPE_APP_PRIVACY = 26;
        public static final int TYPE_SWITCH_COMPANY = 41;
        public static final int TYPE_BIND_EXTRA_COMPANY = 42;
        public static final int TYPE_SETTLE_IN_EXTRA_COMPANY = 43;
        public static final int TYPE_SWITCH_ADMIN_1 = 61;
        public static final int TYPE_SWITCH_ADMIN_2 = 62;

        /**
         * Set only by the constructor and read back by getId.
         */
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
