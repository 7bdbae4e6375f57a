/*
 * Decodes only the status and message fields from a reply body with Gson, ignoring any other
 * fields the body contains.
 */
package com.privevia.yunnan.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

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

    /** The message in a reply body; null when the body is empty or not JSON. */
    public static HttpBaseMsg parse(String body) {
        try {
            // A new Gson is created on each call. JSON without a status field leaves status at 0.
            return new Gson().fromJson(body, HttpBaseMsg.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
