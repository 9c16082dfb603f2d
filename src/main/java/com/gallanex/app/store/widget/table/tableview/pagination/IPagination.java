/*
 * Contract for paged navigation: reading the current page, page count and page size, changing the
 * size, moving forward, back or to a given page, and setting or removing a page-turn listener.
 */
package com.gallanex.app.store.widget.table.tableview.pagination;

public interface IPagination {
    public int getCurrentPage();

    public int getPageCount();

    public int getItemsPerPage();

    public void setItemsPerPage(int itemsPerPage);

    public boolean isPaginated();

    public void nextPage();

    public void previousPage();

    public void goToPage(int page);

    public void setOnTableViewPageTurnedListener(Pagination.OnTableViewPageTurnedListener onTableViewPageTurnedListener);

    public void removeOnTableViewPageTurnedListener();
}
