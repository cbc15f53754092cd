/*
 * Read-only page number and total count; both stay 0 when the JSON omits them.
 */
package com.elneza.lili.entity;

/**
 * 分页信息
 */
public class Pagination {
    private int pageNo;
    private int totalCount;

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
