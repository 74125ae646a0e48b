/*
 * Holds one page of a paged list reply; before any data is set, the list is empty and hasNextPage
 * is 0.
 */
package com.cloud.api.response;

import com.cloud.api.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list: {"list":[...],"hasNextPage":1|0}.
 */
public class ApiResponse<T> extends BaseBean {
    private List<T> list = new ArrayList<>();
    /**
     * A value of 1 means another page follows, and 0 means this is the last page.
     */
    private Integer hasNextPage = 0;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public Integer getHasNextPage() {
        return hasNextPage;
    }
}
