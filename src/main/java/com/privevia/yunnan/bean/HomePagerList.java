/*
 * Holds one page of home items split into two lists, ordinary and important, each readable
 * directly through its public field or through its accessor.
 */
package com.privevia.yunnan.bean;

import java.util.List;

public class HomePagerList {
    public List<HomePager>    ordinary;
    public List<HomePager> important;

    public List<HomePager> getOrdinary() {
        return ordinary;
    }

    public void setOrdinary(List<HomePager> ordinary) {
        this.ordinary = ordinary;
    }

    public List<HomePager> getImportant() {
        return important;
    }

    public void setImportant(List<HomePager> important) {
        this.important = important;
    }
}
