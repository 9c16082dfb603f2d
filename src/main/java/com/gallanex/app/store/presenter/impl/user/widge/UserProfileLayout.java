/*
 * Profile header view that shows one of three panels: tourist, not yet authenticated, or
 * authenticated/in audit. The choice depends on the profile's tourist flag and audit status, and
 * the view also shows the avatar, phone number, buyer-pro mark and a CA verified badge.
 * onFinishInflate builds the ViewHolder and registers this view as the click listener.
 * setUserProfile and setUserCaModel store their model and redraw their part straight away, so both
 * need inflation to have finished. Clicks become ProfileInterface callbacks chosen by view id, and
 * role-change callbacks are passed straight through to the same listener.
 */
package com.gallanex.app.store.presenter.impl.user.widge;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.utils.ViewHolder;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class UserProfileLayout extends LinearLayout implements View.OnClickListener, UserRoleView.ProfileRoleInterface {
    /**
     * Created in onFinishInflate; setUserProfile and setUserCaModel dereference it, so calling
     * them before inflation throws.
     */
    private ViewHolder mViewHolder;

    private UserProfile mProfile;
    private CaModel mCaModel;
    private ProfileInterface mProfileInterface;

    public UserProfileLayout(Context context) {
        super(context);
    }

    public UserProfileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserProfileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserProfileLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every id registered below is dispatched by id in onClick, so a new clickable child needs
        // both a line here and a case there.
        mViewHolder = new ViewHolder(this);

        mViewHolder.setOnClickListener(R.id.profile_unauthenticated_layout, this);
        mViewHolder.setOnClickListener(R.id.profile_authenticated_or_in_audit_layout, this);
        mViewHolder.setOnClickListener(R.id.profile_avatar, this);
        mViewHolder.setOnClickListener(R.id.profile_tourist_layout, this);
        mViewHolder.setOnClickListener(R.id.profile_login_tourist_tv, this);
        mViewHolder.setOnClickListener(R.id.profile_company_auth_tv, this);
        mViewHolder.setOnClickListener(R.id.profile_company_tv, this);
    }

    public void setProfileInterface(ProfileInterface profileInterface) {
        mProfileInterface = profileInterface;
    }

    /**
     * The profile must be non-null, because displayAvatar and displayUserStatus read it without a
     * check.
     */
    public void setUserProfile(UserProfile profile) {
        mProfile = profile;
        populateData();
    }

    /**
     * A null CA model is allowed; it simply clears the verified badge.
     */
    public void setUserCaModel(CaModel caModel) {
        mCaModel = caModel;
        displayCaModel();
    }

    private void populateData() {
        // 接着处理用户的状态跟角色
        UserProfile profile = mProfile;
        displayAvatar(profile);
        displayUserStatus(profile);
    }

    /**
     * With setCompoundDrawables the bounds must be set by hand, which here shrinks the icon to
     * 70%. The else branch passes 0 for all four sides, which removes every compound drawable from
     * the role text.
     */
    private void displayCaModel() {
        CaModel caModel = mCaModel;
        View authenticatedLayout = mViewHolder.getView(R.id.profile_authenticated_or_in_audit_layout);
        TextView authenticatedUserRoleTv = mViewHolder.getView(authenticatedLayout, R.id.profile_user_role_tv);
        if (caModel != null && caModel.isUserVerified()) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_user_verified);
            // Example: a 40x40 intrinsic icon gets bounds 28x28, since 40 * 0.7 = 28 after the int
            // cast.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.7f), (int) (drawable.getIntrinsicHeight() * 0.7f));
            authenticatedUserRoleTv.setCompoundDrawables(null, null, drawable, null);
        }else {
            authenticatedUserRoleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void displayUserStatus(UserProfile profile) {
        View unauthenticatedLayout = mViewHolder.getView(R.id.profile_unauthenticated_layout);
        View authenticatedLayout = mViewHolder.getView(R.id.profile_authenticated_or_in_audit_layout);
        View touristLayout = mViewHolder.getView(R.id.profile_tourist_layout);
        View buyerProMark = mViewHolder.getView(R.id.profile_buyer_pro_mark);
        // Hidden up front so the buyer-pro mark shows only in the AUDITED branch, and only when
        // isBuyerPro is true.
        buyerProMark.setVisibility(View.GONE);
        if (profile.isTourist()) {
            // if current user not landing, display tourist layout
            touristLayout.setVisibility(View.VISIBLE);
            authenticatedLayout.setVisibility(View.GONE);
            unauthenticatedLayout.setVisibility(View.GONE);
        } else {
            // Normal business user.
            TextView authenticatedUserNameTv = mViewHolder.getView(authenticatedLayout, R.id.profile_user_name_authenticated_tv);
            TextView authenticatedCompanyNameTv = mViewHolder.getView(authenticatedLayout, R.id.profile_company_tv);
            TextView authenticatedUserRoleTv = mViewHolder.getView(authenticatedLayout, R.id.profile_user_role_tv);
            TextView authenticatedUserMarkTv = mViewHolder.getView(authenticatedLayout, R.id.profile_user_mark_tv);

            TextView unauthenticatedUserNameTv = mViewHolder.getView(unauthenticatedLayout, R.id.profile_user_name_unauthenticated_tv);
            TextView unauthenticatedCompanyAuthTv = mViewHolder.getView(unauthenticatedLayout, R.id.profile_company_auth_tv);

            authenticatedUserRoleTv.setText(UserDataHelper.getDisplayUserPosition(profile));
            String displayName = UserDataHelper.getDisplayName(profile);
            authenticatedUserNameTv.setText(displayName);

            Drawable drawable;

            // deal the status and exchange role info.
            boolean isUserAuthenticatedOrInAudit = false;
            // Cleared on each call so the switch-company icon from an earlier AUDITED profile does
            // not stay behind when the status changes.
            authenticatedCompanyNameTv.setCompoundDrawables(null, null, null, null);
            // NOT_AUDIT and AUDIT_DENIED show the unauthenticated panel. AUDITING and AUDITED show
            // the authenticated panel with the company name, so getCompany() must be non-null for
            // those two statuses. Any other status falls to default and also gets the
            // unauthenticated panel.
            switch (profile.getUserStatus()) {
                case NOT_AUDIT:
                case AUDIT_DENIED:
                    isUserAuthenticatedOrInAudit = false;
                    break;
                case AUDITING:
                    authenticatedCompanyNameTv.setText(profile.getCompany().getName());
                    authenticatedUserMarkTv.setText("审核中");
                    isUserAuthenticatedOrInAudit = true;
                    break;
                case AUDITED:
                    authenticatedCompanyNameTv.setText(profile.getCompany().getName());
                    authenticatedUserMarkTv.setText("证");
                    isUserAuthenticatedOrInAudit = true;

                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_switch_company);
                    // Scales the switch icon to 75% of its intrinsic size; for example, 32x32
                    // becomes 24x24.
                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.75f), (int) (drawable.getIntrinsicHeight() * 0.75f));
                    authenticatedCompanyNameTv.setCompoundDrawables(null, null, drawable, null);

                    ImageView buyerProView = mViewHolder.getView(R.id.profile_buyer_pro_mark);
                    boolean isBuyerPro = profile.isBuyerPro();
                    buyerProView.setVisibility(isBuyerPro ? VISIBLE : GONE);

                    break;
                default:
            }


            // Every non-tourist status hides the tourist panel, and exactly one of the other two
            // panels becomes visible.
            touristLayout.setVisibility(View.GONE);
            if (isUserAuthenticatedOrInAudit) {
                authenticatedLayout.setVisibility(View.VISIBLE);
                unauthenticatedLayout.setVisibility(View.GONE);
            } else {
                authenticatedLayout.setVisibility(View.GONE);
                unauthenticatedLayout.setVisibility(View.VISIBLE);
            }
        }

        // 电话信息
        TextView phone = mViewHolder.getView(R.id.profile_phone_number);
        // Runs for tourists too, so getMobilePhone is shown whichever panel is visible.
        phone.setText(profile.getMobilePhone());

    }

    /**
     * Loads the avatar through the application's image loader and crops it to a circle. The
     * default portrait is passed both as the placeholder and as the image used on failure.
     */
    private void displayAvatar(UserProfile profile) {
        ImageView avatarIv = mViewHolder.getView(R.id.profile_avatar);

        Context context = getContext();
        ApplicationModule.getImageLoader().displayImage(context, profile.getAvatar(), avatarIv,
                R.drawable.icon_default_portrait, R.drawable.icon_default_portrait, new Transformation[]{new CropCircleTransformation(context)});
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click is ignored. Clicks on the authenticated/in-audit panel
        // fall into a case that does nothing.
        if (mProfileInterface == null) return;

        switch (v.getId()) {
            case R.id.profile_unauthenticated_layout: {
                mProfileInterface.onProfileClick();
                break;
            }
            case R.id.profile_authenticated_or_in_audit_layout: {
                break;
            }
            case R.id.profile_avatar: {
                mProfileInterface.onAvatarClick();
                break;
            }
            case R.id.profile_tourist_layout:
            case R.id.profile_login_tourist_tv: {
                mProfileInterface.onLoginClick();
                break;
            }
            // Reads mProfile at click time, so a profile must have been set. AUDITED or AUDITING
            // opens the profile, and every other status starts authentication.
            case R.id.profile_company_auth_tv: {
                UserProfile.UserStatus userApplyStatus = mProfile.getUserStatus();
                if (UserProfile.UserStatus.AUDITED.equals(userApplyStatus) || UserProfile.UserStatus.AUDITING.equals(userApplyStatus)) {
                    mProfileInterface.onProfileClick();
                } else {
                    mProfileInterface.onAuthClick();
                }
                break;
            }
            case R.id.profile_company_tv: {
                mProfileInterface.onUserCompanyClick();
                break;
            }
        }
    }

    @Override
    public void onChangeRoleClick(UserProfile.UserExchangeRole role) {
        if(mProfileInterface != null){
            mProfileInterface.onChangeRoleClick(role);
        }
    }

    /**
     * Extends ProfileRoleInterface so that a single listener receives both the header clicks and
     * role-change requests.
     */
    public interface ProfileInterface extends UserRoleView.ProfileRoleInterface{
        void onProfileClick();

        void onAvatarClick();

        void onAuthClick();

        void onUserCompanyClick();

        void onLoginClick();

        void onPortfolioClick();
    }
}
