/* Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves; written for this project. Sign-in answers with one stand-in account per platform and device; sharing does nothing. */
package com.umeng.socialize.media;

/** A WeChat mini-program card. */
public class UMMin {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMMin(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
