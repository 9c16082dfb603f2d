/*
 * Shows one of two fragments in R.id.real_content, chosen by the KEY_TYPE extra of the launching
 * intent: the step type yields CaVerifyFragment, the status type yields CaStatusFragment, and
 * anything else finishes the activity. Static factories build these intents and write verify
 * arguments through CaVerifyFragment.writeIntentArgs. As the CaContainer for its child fragments,
 * it handles their callbacks in one of two ways: it navigates to a fresh CaActivity with a new
 * step intent, or it replaces its own content fragment with a slide animation. setupView and
 * replaceFragmentWithAnimation both tag the content fragment with the class's simple name, and
 * setupView uses that tag to find it again after recreation.
 */
package com.gallanex.app.store.presenter.impl.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.user.fragment.CaStatusFragment;
import com.gallanex.app.store.presenter.impl.user.fragment.CaVerifyFragment;
import com.gallanex.app.store.presenter.ui.base.BaseActivity;
import com.gallanex.app.store.utils.ActivityUtils;

public class CaActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener,
        ContainerInterfaces.CaContainer{
    @Override
    protected boolean showHomeAsUpEnabled() {
        return true;
    }

    /**
     * Extra key that selects the screen: KEY_TYPE_STEP (100) maps to CaVerifyFragment and
     * KEY_TYPE_STATUS (101) maps to CaStatusFragment in getDisplayContent. Any other value,
     * including the -1 default when the extra is absent, makes setupView finish the activity.
     */
    private static final String KEY_TYPE = "key_type";
    private static final int KEY_TYPE_STEP = 100;
    private static final int KEY_TYPE_STATUS = 101;

    /**
     * The status intent carries only the type extra and no verify arguments, unlike every step
     * factory below.
     */
    public static Intent getCaStatusIntent(Context context){
        Intent intentToLaunch = BaseActivity.getCallingIntent(context, CaActivity.class);
        intentToLaunch.putExtra(KEY_TYPE, KEY_TYPE_STATUS);
        return intentToLaunch;
    }

    /**
     * Step intent with a null model and no verify type given to writeIntentArgs. The other step
     * factories differ only in the verify type and, for getCaUserVerifyIntent, a trailing false
     * flag.
     */
    public static Intent getDefaultCaStepIntent(Context context){
        Intent intentToLaunch = BaseActivity.getCallingIntent(context, CaActivity.class);
        intentToLaunch.putExtra(KEY_TYPE, KEY_TYPE_STEP);
        CaVerifyFragment.writeIntentArgs(intentToLaunch, null);
        return intentToLaunch;
    }

    public static Intent getDefaultCaUserStepIntent(Context context, boolean startCompanyFollowingUser){
        Intent intentToLaunch = BaseActivity.getCallingIntent(context, CaActivity.class);
        intentToLaunch.putExtra(KEY_TYPE, KEY_TYPE_STEP);
        // true gives VERIFY_TYPE_FROM_EMPTY_USER and false gives VERIFY_TYPE_DEFAULT.
        // onStartVerifyUserClick passes true, and onStartVerifyUserAndCompanyFromDefaultClick
        // passes false.
        CaVerifyFragment.writeIntentArgs(intentToLaunch, null,
                startCompanyFollowingUser ? CaVerifyFragment.VERIFY_TYPE_FROM_EMPTY_USER : CaVerifyFragment.VERIFY_TYPE_DEFAULT);
        return intentToLaunch;
    }

    public static Intent getCaUserVerifyIntent(Context context){
        Intent intentToLaunch = BaseActivity.getCallingIntent(context, CaActivity.class);
        intentToLaunch.putExtra(KEY_TYPE, KEY_TYPE_STEP);
        CaVerifyFragment.writeIntentArgs(intentToLaunch, null, CaVerifyFragment.VERIFY_TYPE_FROM_EMPTY_USER, false);
        return intentToLaunch;
    }

    public static Intent getDefaultCaCompanyStepIntent(Context context, boolean withResumeUserStep){
        Intent intentToLaunch = BaseActivity.getCallingIntent(context, CaActivity.class);
        intentToLaunch.putExtra(KEY_TYPE, KEY_TYPE_STEP);
        // true gives VERIFY_TYPE_FROM_EMPTY_COMPANY, which onStartReVerifyCompanyClick uses when
        // no one-shot user verification is needed.
        CaVerifyFragment.writeIntentArgs(intentToLaunch, null,
                withResumeUserStep ? CaVerifyFragment.VERIFY_TYPE_FROM_EMPTY_COMPANY : CaVerifyFragment.VERIFY_TYPE_DEFAULT);
        return intentToLaunch;
    }

    private int getIntentType(){
        // Returns -1 when the extra is missing, which matches neither case in getDisplayContent.
        return getIntent().getIntExtra(KEY_TYPE, -1);
    }

    /**
     * Replaces the content fragment and records the transaction on the back stack, so Back
     * reverses it with the two pop animations. Unlike replaceFragmentWithAnimation, it sets no
     * tag.
     */
    void pushFragmentWithAnimation(Fragment newFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The animations are given in the order enter, exit, pop-enter, pop-exit, so new screens
        // slide in one way and popped ones slide back the other way.
        ft.setCustomAnimations(R.animator.fragment_slide_left_enter,
                R.animator.fragment_slide_left_exit,
                R.animator.fragment_slide_right_enter,
                R.animator.fragment_slide_right_exit);
        ft.replace(R.id.real_content, newFragment);
        ft.addToBackStack(null);
        // Allowing state loss lets the commit run after the activity state is saved instead of
        // throwing, at the cost that this change may not survive recreation.
        ft.commitAllowingStateLoss();
    }

    void replaceFragmentWithAnimation(Fragment newFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.fragment_slide_left_enter,
                R.animator.fragment_slide_left_exit,
                R.animator.fragment_slide_right_enter,
                R.animator.fragment_slide_right_exit);
        // This is the same tag setupView searches for, so after recreation the fragment that
        // replaced the first one is found instead of a fresh one being added.
        String tag = getClass().getSimpleName();
        ft.replace(R.id.real_content, newFragment, tag);
        // Not added to the back stack, so Back does not return to the replaced step.
        ft.commitAllowingStateLoss();
    }

    private Class<? extends Fragment> getDisplayContent(){
        int type = getIntentType();
        Class<? extends Fragment> fragmentClass = null;
        switch (type){
            case KEY_TYPE_STEP:{
                fragmentClass = CaVerifyFragment.class;
                break;
            }
            case KEY_TYPE_STATUS:{
                fragmentClass = CaStatusFragment.class;
                break;
            }
        }
        // Stays null for any type other than the two cases above.
        return fragmentClass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        setupView(savedInstanceState);
    }

    /**
     * Starts a new step screen for user verification. With the company-verify privilege it uses
     * VERIFY_TYPE_FROM_EMPTY_USER with the default flags; otherwise it uses the same type plus the
     * false flag from getCaUserVerifyIntent.
     */
    @Override
    public void onStartVerifyUserClick(ContainerInterfaces.CaChild caChild) {
        if(UserDataHelper.hasPriToVerifyCompany()) {
            Navigator.getInstance().navigate(this, getDefaultCaUserStepIntent(this, true));
        }else{
            Navigator.getInstance().navigate(this, getCaUserVerifyIntent(this));
        }
    }

    /**
     * Both branches start a step screen of type VERIFY_TYPE_FROM_EMPTY_COMPANY with a null model.
     * The one-shot branch differs only in also setting the one-shot user-verify flag to true.
     */
    @Override
    public void onStartReVerifyCompanyClick(ContainerInterfaces.CaChild caChild, boolean needOneShotUserVerify) {
        if(!needOneShotUserVerify) {
            Navigator.getInstance().navigate(this, getDefaultCaCompanyStepIntent(this, true));
        }else{
            Intent intentToLaunch = BaseActivity.getCallingIntent(this, CaActivity.class);
            intentToLaunch.putExtra(KEY_TYPE, KEY_TYPE_STEP);
            CaVerifyFragment.writeIntentArgs(intentToLaunch, null, CaVerifyFragment.VERIFY_TYPE_FROM_EMPTY_COMPANY);
            CaVerifyFragment.addIntentArgsForOneShotUserVerify(intentToLaunch, true);
            Navigator.getInstance().navigate(this, intentToLaunch);
        }

    }

    /**
     * Starts a step screen of type VERIFY_TYPE_FROM_EMPTY_USER_REAUTH with a null model.
     */
    @Override
    public void onStartReVerifyUserAndCompanyClick(ContainerInterfaces.CaChild caChild) {
        Intent intentToLaunch = BaseActivity.getCallingIntent(this, CaActivity.class);
        intentToLaunch.putExtra(KEY_TYPE, KEY_TYPE_STEP);
        CaVerifyFragment.writeIntentArgs(intentToLaunch, null, CaVerifyFragment.VERIFY_TYPE_FROM_EMPTY_USER_REAUTH);
        Navigator.getInstance().navigate(this, intentToLaunch);
    }

    /**
     * currentStatus is not consulted; this always opens the user step with VERIFY_TYPE_DEFAULT.
     */
    @Override
    public void onStartVerifyUserAndCompanyFromDefaultClick(ContainerInterfaces.CaChild caChild, CaModel.CompanyStatus currentStatus) {
        Navigator.getInstance().navigate(this, getDefaultCaUserStepIntent(this, false));
    }

    /**
     * Swaps the verify fragment inside this activity rather than starting a new one. The null
     * branch casts null so that the CaModel overload of newInstance is chosen over the Bundle
     * overload used by onResumeStep.
     */
    @Override
    public void onNextStepClick(ContainerInterfaces.CaChild caChild, CaModel caModel, CaModel.CompanyStatus currentStatus) {
        if(caModel != null){
            Fragment fragment = CaVerifyFragment.newInstance(caModel);
            replaceFragmentWithAnimation(fragment);
        }else{
            Fragment fragment = CaVerifyFragment.newInstance((CaModel) null);
            replaceFragmentWithAnimation(fragment);
        }
    }

    /**
     * Rebuilds the verify fragment from an argument Bundle and shows it in place under the shared
     * tag.
     */
    @Override
    public void onResumeStep(ContainerInterfaces.CaChild caChild, Bundle args) {
        replaceFragmentWithAnimation(CaVerifyFragment.newInstance(args));
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    @Override
    public void onBackStackChanged() {
    }

    /**
     * Only stores the new intent, so later getIntent calls see its extras. The displayed fragment
     * is not rebuilt here, because setupView runs only from onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * On recreation the FragmentManager has already restored the tagged fragment, so looking it up
     * first avoids adding a second copy. On first creation the class comes from the intent type.
     */
    private void setupView(Bundle savedInstanceState){
        Fragment target = null;
        String tag = getClass().getSimpleName();
        if (savedInstanceState != null) {
            target = getSupportFragmentManager().findFragmentByTag(tag);
        }
        if (target == null) {
            Class<? extends Fragment> tClass = getDisplayContent();
            if (tClass == null) {
                // An unknown or missing type leaves nothing to show, so the activity closes.
                finish();
            } else {
                // The fragment is built with the intent's extras, which is where the factories
                // above put the type and the verify arguments.
                target = ActivityUtils.newInstance(tClass, getIntent().getExtras());
                addFragmentV4(R.id.real_content, target, tag);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
