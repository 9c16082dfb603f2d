package com.gallanex.app.store.presenter.impl.testsupport;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.gallanex.app.store.presenter.ui.base.CommonHolderActivity;

import org.robolectric.RuntimeEnvironment;

/** A CommonHolderActivity showing one fragment, for screens that live in a tab of MainActivity. */
public class HolderHost extends CommonHolderActivity {
    public static Intent intent(Class<? extends Fragment> fragment) {
        return createIntent(RuntimeEnvironment.getApplication(), HolderHost.class, fragment, true);
    }
}
