package com.welmedex.piceditor.app.entiy;

/**
 * Paging of a list reply; currentPage counts from 0.
 */
public class PageInfo {
    private Integer totalRecords;
    private Integer pageSize;
    private Integer currentPage;

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }
}
