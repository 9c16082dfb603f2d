/*
 * Text view that offers a switch to the user's other exchange role. populate stores the profile,
 * then hides the view when getSwitchExchangeRolesSafely returns null, or shows the BUYER or SELLER
 * prompt otherwise. On click, the switch role is read again from the stored profile and passed to
 * the ProfileRoleInterface listener set through setProfileIRoleInterface.
 */
package com.gallanex.app.store.presenter.impl.user.widge;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.user.UserProfile;

public class UserRoleView extends AppCompatTextView implements View.OnClickListener {

    private UserProfile mUserProfile;
    private ProfileRoleInterface mProfileIRoleInterface;

    public UserRoleView(Context context) {
        super(context);
    }

    public UserRoleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserRoleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view listens to its own clicks, so callers only need to supply the role listener.
        setOnClickListener(this);
    }

    public void setProfileIRoleInterface(ProfileRoleInterface profileRoleInterface) {
        mProfileIRoleInterface = profileRoleInterface;
    }

    public void populate(UserProfile profile) {
        mUserProfile = profile;
        populateInternal();
    }

    /**
     * Needs a non-null profile stored by populate first, because the profile is dereferenced
     * without a check.
     */
    public void populateInternal(){
        UserProfile profile = mUserProfile;
        UserProfile.UserExchangeRole switchRole = profile.getSwitchExchangeRolesSafely();
        if(switchRole == null){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            // Stays 0 for a role other than BUYER or SELLER; only those two cases pick a string
            // resource.
            int switchText = 0;
            switch (switchRole){
                case BUYER:
                    switchText = R.string.change_role_to_buyer;
                    break;
                case SELLER:
                    switchText = R.string.change_role_to_seller;
                    break;
            }
            setText(switchText);
        }
    }

    @Override
    public void onClick(View v) {
        // Needs populate to have run first. The role is computed again here rather than cached, so
        // it reflects the profile's state at the moment of the click.
        if(mProfileIRoleInterface != null){
            UserProfile profile = mUserProfile;
            UserProfile.UserExchangeRole switchRole = profile.getSwitchExchangeRolesSafely();
            mProfileIRoleInterface.onChangeRoleClick(switchRole);
        }
    }

    public interface ProfileRoleInterface{
        void onChangeRoleClick(UserProfile.UserExchangeRole role);
    }
}
