/*
 * Carries a single int flag that has a getter but no setter.
 */
package com.privevia.yunnan.bean;

/**
 * Whether the questionnaire is open (1).
 */
public class QuestionnaireBean {
    private int open;

    public int getOpen() {
        return open;
    }
}
