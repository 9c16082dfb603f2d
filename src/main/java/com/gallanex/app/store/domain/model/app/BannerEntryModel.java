/*
 * Holds one banner entry's image url, link and title, each with a getter and a setter.
 */
package com.gallanex.app.store.domain.model.app;

import java.io.Serializable;

public class BannerEntryModel implements Serializable {
    /**
     * id can be set but has no getter, so it cannot be read through this class.
     */
    private String id;
    private String imageUrl;
    private String link;
    private String title;

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
