/*
 * Generic single-object reply, the same as ResListModel except DataObjectModel wraps one T instead
 * of a list; all three fields are read-only.
 */
package com.privevia.yunnan.bean.base;

/**
 * The reply envelope with one object: {"status":0,"message":"","data":{"object":T,"pager":{…}}}.
 */
public class ResObjectModel<T> {
    private int status;
    private String message;
    private DataObjectModel<T> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataObjectModel<T> getData() {
        return data;
    }
}
