/*
 * Carries one question and answer pair, plus a flag the list flips with setOpen to show or hide
 * the answer; only that flag can be changed here.
 */
package com.privevia.yunnan.bean;

/**
 * One question and its answer. open is the list's own state (answer shown), not sent by the server.
 */
public class ProblemBean {
    private String question;
    private String answer;
    private boolean open;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean getOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
