/*
 * Generic list reply: status and message report the outcome, and the list of T sits one level down
 * inside DataObjectModel rather than directly under data.
 */
package com.privevia.yunnan.bean.base;

import java.util.List;

/**
 * The reply envelope with a list: {"status":0,"message":"","data":{"object":[T…],"pager":{…}}}.
 */
public class ResListModel<T> {
    private int status;
    private String message;
    private DataObjectModel<List<T>> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataObjectModel<List<T>> getData() {
        return data;
    }
}
