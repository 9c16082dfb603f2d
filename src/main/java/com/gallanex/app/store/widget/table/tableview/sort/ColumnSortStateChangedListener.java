/*
 * Callback base whose sort-state handlers default to no-ops, so subclasses override only what they
 * need.
 */
package com.gallanex.app.store.widget.table.tableview.sort;

public abstract class ColumnSortStateChangedListener {

    public void onRowHeaderSortStatusChanged(SortState sortState) {

    }


    public void onColumnSortStatusChanged(int columnPosition, SortState sortState) {

    }
}
