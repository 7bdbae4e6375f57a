/*
 * Read-only holder for one news item's text fields. Only viewCount has a setter, so the count can
 * be changed locally.
 */
package com.privevia.yunnan.bean;

/**
 * One news item; thumbnail and htmlUrl are paths on the portal, viewCount a number as text.
 */
public class HomePager {
    private String id;
    private String title;
    private String brief;
    private String thumbnail;
    private String htmlUrl;
    private String releaseTime;
    /**
     * The count is kept as a String, so it must be parsed before any arithmetic:
     * Integer.parseInt("12") + 1 gives 13, which is stored back as "13".
     */
    private String viewCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
