/*
 * Holds one read-only message of a thread: who wrote it as an int, its time as text, and its
 * content.
 */
package com.privevia.yunnan.bean.Suggestion;

/**
 * One message of a suggestion thread; target 0 is the user's own, any other a reply.
 */
public class SuggestionReplay {
    private int target;
    private String time;
    private String content;

    public int getTarget() {
        return target;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
