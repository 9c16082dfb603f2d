/*
 * Sort direction for a column or row header, including an unsorted state.
 */
package com.gallanex.app.store.widget.table.tableview.sort;

public enum SortState {
    ASCENDING,
    DESCENDING,
    UNSORTED;
}
