/*
 * Marks header helpers as a kind of multi-type helper and adds no methods of its own.
 */
package com.gallanex.app.store.widget.viewadapter.rv;

import com.gallanex.app.store.widget.viewadapter.rv.mul.IMulTypeHelper;

public interface IHeaderHelper extends IMulTypeHelper {
}
