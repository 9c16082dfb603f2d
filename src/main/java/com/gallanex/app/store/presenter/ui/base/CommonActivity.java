/*
 * Hosts a single fragment in R.id.real_content, chosen from the Intent that started the activity.
 * The createIntent and writeIntentType helpers store a page type id, a home-up flag and,
 * optionally, a Fragment class. onCreate reuses a fragment found under the activity's simple class
 * name after recreation; otherwise populateNewFragment builds one. It builds from the stored class
 * first, then from the id mapped to a page enum through allPages, then from the raw id, and the
 * activity finishes if none results. Subclasses supply the page list and the fragment for each
 * page, and may override the title hooks.
 */
package com.gallanex.app.store.presenter.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.utils.ActivityUtils;

public abstract class CommonActivity<T extends Navigator.EnumIntent> extends BaseActivity {
    private static final String INTENT_FRAGMENT = "tag_frag" ;
    private final static String INTENT_HOME_UP = "HOME_UP" ;
    private static final String INTENT_TYPE = "INTENT_TYPE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before any layout is set, since every later step reads extras from the intent.
        if (getIntent() == null) {
            finish();
            return;
        }
        setContentView(getContentViewId());

        Fragment target = null;
        // Add the fragment on initial activity setup
        String tag = getClass().getSimpleName();

        if (savedInstanceState != null) {
            // The fragment may already exist when the activity is recreated
            target = getSupportFragmentManager().findFragmentByTag(tag);
        }

        if (target == null) {
            // No existing fragment, so create a new target Fragment
            boolean match = populateNewFragment(tag);
            if (!match) {
                finish();
            }
        }
    }

    protected int getContentViewId() {
        return R.layout.activity_common;
    }

    /**
     * Returns -1 when the intent carries no type extra.
     */
    protected int getRawId(Intent intent) {
        return intent.getIntExtra(INTENT_TYPE, -1);
    }

    private T readIntentType(Intent intent) {
        int value = intent.getIntExtra(INTENT_TYPE, -1);

        return readIntentType(value);
    }

    protected T readIntentType(int intentTypeId) {
        // A null page list returns null, which sends populateNewFragment down the raw-id path.
        return allPages() == null ? null : Navigator.readIntentEnum(allPages(), intentTypeId);
    }

    public static Intent createIntent(Context context, Class cls) {
      return  BaseActivity.getCallingIntent(context,cls);
    }

    public static Intent createIntent(Context context, Class cls, int pageType, boolean homeup) {
        Intent intent = createIntent(context, cls);
        writeIntentType(intent, pageType, homeup);
        return intent;
    }

    /**
     * Writes type 0, which populateNewFragment uses only if the fragment class cannot be
     * instantiated.
     */
    protected static Intent createIntent(Context context, Class activity, Class<? extends Fragment> fragment,
                                         boolean homeup) {
        Intent intent = createIntent(context, activity);
        writeIntentType(intent, 0, homeup);
        // Store the fragment class so it can be instantiated directly
        intent.putExtra(INTENT_FRAGMENT, fragment);
        return intent;
    }

    protected static <T extends Navigator.EnumIntent> Intent writeIntentType(Intent intent, int type, boolean homeup) {
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_HOME_UP, homeup);
        return intent;
    }

    protected static  <T extends Navigator.EnumIntent> Intent writeIntentType(Intent intent, T type, boolean homeup) {
        return writeIntentType(intent, type.getId(), homeup);
    }

    /**
     * Returns false only when no fragment could be built; onCreate then finishes the activity.
     */
    protected boolean populateNewFragment(String tag) {
        boolean found = true;
// First try get the intent fragment and see if we can use it directly
        Class <? extends Fragment> fragmentClass = (Class <? extends Fragment>) getIntent().getSerializableExtra(
                INTENT_FRAGMENT);

        if (fragmentClass != null) {
            // The fragment is built with all of the intent's extras as its input.
            Fragment target =  ActivityUtils.newInstance(fragmentClass, getIntent().getExtras());

            if (target != null) {
                addFragmentV4(R.id.real_content, target, tag);
                // Subclasses decide the title for this fragment class
                if (showTargetFragmentTitle(fragmentClass)) {
                    setTitle(getTargetFragmentTitle(fragmentClass));
                }
                return found;
            }
        }

        // Otherwise read intent type as enum, falling back to the raw id
        T intentType = readIntentType(getIntent());
        int intentTypeId = getRawId(getIntent());
        Fragment target;
        // When the id maps to a page enum, that path wins; otherwise the raw-id hook is used,
        // which returns null unless a subclass overrides it.
        if (intentType == null) {
            target = getTargetFragment(intentTypeId);
        }else {
            target = getTargetFragment(intentType);
        }

        
        if(target != null) {
            addFragmentV4(R.id.real_content, target, tag);

            // If the enum resolved but its title hook returns false, the raw-id title hooks are
            // still consulted.
            if (intentType != null && showTargetFragmentTitle(intentType)) {
                setTitle(getTargetFragmentTitle(intentType));
            }else  if (showTargetFragmentTitle(intentTypeId)) {
                setTitle(getTargetFragmentTitle(intentTypeId));
            }
        }else{
            found= false;
        }

        return found;
    }

    // #targetFragment {{
    protected boolean showTargetFragmentTitle(Class<? extends Fragment> fragmentClass) {
        return false;
    }

    protected CharSequence getTargetFragmentTitle(Class<? extends Fragment> fragmentClass) {
        return null;
    }
    // #targetFragment }}

    protected boolean showTargetFragmentTitle(int intentTypeId) {
        return false;
    }

    protected boolean showTargetFragmentTitle(T intentType) {
        return false;
    }

    protected CharSequence getTargetFragmentTitle(T intentType) {
        return null;
    }

    protected CharSequence getTargetFragmentTitle(int intentTypeId) {
        return null;
    }

    protected abstract Fragment getTargetFragment(T intentType);

    protected Fragment getTargetFragment(int intentType) {
        return null;
    }

    protected abstract T[] allPages();

    @Override
    protected boolean showHomeAsUpEnabled() {
        // Home-up stays on unless the intent explicitly turned it off.
        boolean homeUpEnable = getIntent().getBooleanExtra(INTENT_HOME_UP, true);
        return homeUpEnable;
    }

    @Override
    public void handleFragmentFinished(Fragment finishedFragment) {
        super.handleFragmentFinished(finishedFragment);
        // This activity hosts only that one fragment, so it finishes once the fragment reports
        // that it is done.
        finish();
    }
}
