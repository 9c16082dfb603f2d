/*
 * News summary with id, title, link and abstract text; id and abstract can be set, but only title
 * and URL are read back here.
 */
package com.gallanex.app.store.domain.model.news;

import java.io.Serializable;

public class NewsAbstractModel implements Serializable {
    private String id;
    private String title;
    private String url;
    private String contentAbstract;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContentAbstract(String contentAbstract) {
        this.contentAbstract = contentAbstract;
    }
}
