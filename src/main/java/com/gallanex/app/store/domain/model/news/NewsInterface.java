/*
 * Declares read-only accessors for a news item's id, title, abstract and target URL.
 */
package com.gallanex.app.store.domain.model.news;

public interface NewsInterface {

    /**
     * ID
     */
    String id();

    /**
     * 标题
     */
    CharSequence title();

    /**
     * 文章摘要
     */
    CharSequence contentAbstract();

    /**
     * 跳转的url
     */
    String url();

}
