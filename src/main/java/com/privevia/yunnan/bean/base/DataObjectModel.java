/*
 * Wraps a payload of any type T together with the paging details that came with it.
 */
package com.privevia.yunnan.bean.base;

public class DataObjectModel<T> {
    private T object;
    private PagerModel pager;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public PagerModel getPager() {
        return pager;
    }

    public void setPager(PagerModel pager) {
        this.pager = pager;
    }

}
