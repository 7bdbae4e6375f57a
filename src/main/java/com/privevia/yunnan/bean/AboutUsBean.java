/*
 * Read-only pair of a title and a url. Nothing in the class sets either field, so both stay null
 * until filled from outside.
 */
package com.privevia.yunnan.bean;

/**
 * One "about" entry: a title and the page it opens.
 */
public class AboutUsBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
