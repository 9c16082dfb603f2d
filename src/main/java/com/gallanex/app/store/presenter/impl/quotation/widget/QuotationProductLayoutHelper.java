/*
 * Has no fields or methods; the class body is empty.
 */
package com.gallanex.app.store.presenter.impl.quotation.widget;

public class QuotationProductLayoutHelper {

}
