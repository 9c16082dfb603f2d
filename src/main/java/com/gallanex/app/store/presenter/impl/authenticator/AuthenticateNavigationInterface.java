/*
 * Navigation callbacks that an authentication host offers its pages: going back, switching between
 * login, registration and password recovery pages, and opening the pages that bind a third-party
 * user to a phone account.
 */
package com.gallanex.app.store.presenter.impl.authenticator;

import com.gallanex.app.store.domain.model.user.ThirdUser;
import com.gallanex.app.store.domain.model.user.UserProfile;

public interface AuthenticateNavigationInterface {
    void onBackClick();
    void onNavigateAuthenticatePage();
    void onNavigateRegistrationPage();
    void onNavigateFindPasswordPage();
    void onNavigateBindUserPage(ThirdUser thirdUser);
    void onNavigateSetPhonePasswordPage(String thirdPartyUserId,
                                        String thirdPartyUserType,
                                        ThirdUser mThirdUser,
                                        UserProfile mTouristProfile);
}
