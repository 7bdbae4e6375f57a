/*
 * Holds the newest version as text and the apk address; callers must parse the version text to
 * compare it.
 */
package com.privevia.yunnan.bean;

/**
 * The latest app version (a number as text) and where its apk is.
 */
public class UpdateBean {
    private String version;
    private String downloadUrl;

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
