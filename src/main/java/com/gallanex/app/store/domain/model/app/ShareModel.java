/*
 * Holds share content: the description and url can be read, while the title can only be set.
 */
package com.gallanex.app.store.domain.model.app;

import java.io.Serializable;

public class ShareModel implements Serializable {
    private String title;
    private String desc;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
