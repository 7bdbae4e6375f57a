/*
 * Has the same shape as the generic wrapper, a pager plus a payload, but the payload is fixed to
 * HomePagerList, which holds the ordinary and important item lists.
 */
package com.privevia.yunnan.bean.centerfragment;

import com.privevia.yunnan.bean.HomePagerList;
import com.privevia.yunnan.bean.base.PagerModel;

public class MyDataObjectModel {

    private PagerModel pager;
    private HomePagerList object;

    public PagerModel getPager() {
        return pager;
    }

    public void setPager(PagerModel pager) {
        this.pager = pager;
    }

    public HomePagerList getObject() {
        return object;
    }

    public void setObject(HomePagerList object) {
        this.object = object;
    }
}
