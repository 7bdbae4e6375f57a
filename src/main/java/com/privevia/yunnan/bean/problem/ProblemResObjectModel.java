/*
 * Reply envelope like ResObjectModel but not generic: status, message and a fixed
 * ProblemDataObjectModel data part, all read-only.
 */
package com.privevia.yunnan.bean.problem;

/**
 * The reply envelope of the question list, read from the cache.
 */
public class ProblemResObjectModel {
    private int status;
    private String message;
    private ProblemDataObjectModel data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ProblemDataObjectModel getData() {
        return data;
    }
}
