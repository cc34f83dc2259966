package com.pelmebex.common.model;

/**
 * One page of a paged list. nextPage is 0 when there is no further page.
 */
public class PageResult {
    public int nextPage;
    public Object data;
}
