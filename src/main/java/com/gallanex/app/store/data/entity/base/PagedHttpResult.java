package com.gallanex.app.store.data.entity.base;

/**
 * Paged http result.
 */
public class PagedHttpResult<T> extends HttpResult<T> {
}
