/*
 * Copies a latest-app entity into an update model, parses the update date through DateHelper, and
 * sets the force-update flag only when the stored value is exactly 1.
 */
package com.gallanex.app.store.data.entity.mapper;

import com.gallanex.app.store.data.entity.app.LatestAppEntity;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.app.AppUpdateModel;

public class AppMapper {

    public static AppUpdateModel mapUpdateModel(LatestAppEntity entity) {
        AppUpdateModel model = new AppUpdateModel();
        model.setUrl(entity.downloadUrl);
        // switch to force a high version code when testing the update flow
        boolean isTest = false;
        if (isTest) {
            entity.versionCode = 2000;
        }
        model.setVersionCode(entity.versionCode);
        model.setVersionName(entity.versionName);
        model.setUpdateDesc(entity.versionDesc);
        model.setUpdateDate(DateHelper.parseDate(entity.updateDate));
        // Any value other than 1, such as 0 or 2, gives false.
        model.setForceUpdate(entity.forceUpdate == 1);
        return model;
    }
}
