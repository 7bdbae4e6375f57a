/*
 * Wraps a list of ProblemBean under the name object, with no paging information attached.
 */
package com.privevia.yunnan.bean.problem;

import com.privevia.yunnan.bean.ProblemBean;

import java.util.List;

public class ProblemDataObjectModel {
    private List<ProblemBean> object;

    public List<ProblemBean> getObject() {
        return object;
    }

    public void setObject(List<ProblemBean> object) {
        this.object = object;
    }
}
