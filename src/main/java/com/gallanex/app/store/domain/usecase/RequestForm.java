/*
 * Lets a form report whether all of its fields pass validation.
 */
package com.gallanex.app.store.domain.usecase;

/**
 * 请求表单
 */
public interface RequestForm {
    boolean areFieldsValid();
}
