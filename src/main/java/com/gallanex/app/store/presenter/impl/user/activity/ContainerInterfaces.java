/*
 * Callback contract between CaActivity, which implements CaContainer, and its child fragments.
 * Each callback passes the calling child, and CaActivity answers by starting a new step screen or
 * by swapping its content fragment.
 */
package com.gallanex.app.store.presenter.impl.user.activity;

import android.os.Bundle;

import com.gallanex.app.store.domain.model.user.CaModel;

/**
 * Interfaces for backward communication between child views & container of them.
 */

public interface ContainerInterfaces {
    /**
     * A marker with no methods; it only identifies the caller handed to each container callback.
     */
    interface CaChild{
    }
    interface CaContainer{
        void onStartVerifyUserClick(CaChild caChild);
        void onStartReVerifyCompanyClick(CaChild caChild, boolean needOneShotUserVerify);
        void onStartReVerifyUserAndCompanyClick(CaChild caChild);
        void onStartVerifyUserAndCompanyFromDefaultClick(CaChild caChild, CaModel.CompanyStatus currentStatus);
        void onNextStepClick(CaChild caChild, CaModel caModel, CaModel.CompanyStatus currentStatus);
        void onResumeStep(CaChild caChild, Bundle args);
    }

}
