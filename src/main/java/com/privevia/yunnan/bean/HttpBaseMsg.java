package com.privevia.yunnan.bean;

/**
 * The status and message of any reply, e.g. {"status":606,"message":"…"}.
 */
public class HttpBaseMsg {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
