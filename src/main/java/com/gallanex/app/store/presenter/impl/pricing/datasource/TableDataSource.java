/*
 * Supplies a table's contents by position: one first-header value, a header per row and per
 * column, and cell items addressed column first, then row.
 */
package com.gallanex.app.store.presenter.impl.pricing.datasource;

public interface TableDataSource<TFirstHeaderDataType,
        TRowHeaderDataType,
        TColumnHeaderDataType,
        TItemDataType> {
    TFirstHeaderDataType getFirstHeaderData();

    TRowHeaderDataType getRowHeaderData(int rowPosition);

    TColumnHeaderDataType getColumnHeaderData(int columnPosition);

    TItemDataType getItemData(int columnPosition, int rowPosition);

    int getColumnsCount();

    int getRowsCount();
}
