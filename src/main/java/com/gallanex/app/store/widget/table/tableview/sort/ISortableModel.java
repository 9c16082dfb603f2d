/*
 * Contract for a sortable item exposing a string identifier and an arbitrary content object.
 */
package com.gallanex.app.store.widget.table.tableview.sort;

public interface ISortableModel {
    String getId();
    Object getContent();
}
