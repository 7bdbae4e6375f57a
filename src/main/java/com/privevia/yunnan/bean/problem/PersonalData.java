/*
 * Holds two read-only profile texts; callers need to check headPic for null before showing a
 * picture.
 */
package com.privevia.yunnan.bean.problem;

/**
 * The user's profile: the user name (a phone number) and the head picture path (null when none).
 */
public class PersonalData {
    private String username;
    private String headPic;

    public String getUsername() {
        return username;
    }

    public String getHeadPic() {
        return headPic;
    }
}
