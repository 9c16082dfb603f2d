package com.gallanex.app.store.domain.model.app;

import java.io.File;
import java.io.Serializable;

/**
 * Welcome screen ad: the image url, the local copy of the image and whether it may be shown.
 */
public class WelcomeAdModel implements Serializable {
    private String url;
    private String filePath;
    private String title;
    private boolean enable;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * An ad is expired once it is disabled or its downloaded image is gone.
     */
    public static boolean checkAdExpired(WelcomeAdModel model) {
        return !model.isEnable() || model.getFilePath() == null || !new File(model.getFilePath()).exists();
    }
}
