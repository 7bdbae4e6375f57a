/*
 * Read-only token holder whose snake_case field names match the reply's JSON keys, so a name-based
 * mapper fills them without annotations.
 */
package com.privevia.yunnan.bean;

/**
 * The tokens from the token endpoint (data.object of the reply).
 */
public class Login {
    private String access_token;
    private String refresh_token;
    /**
     * expires_in is kept as text, so it must be parsed before use as a number of seconds or any
     * other count.
     */
    private String expires_in;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getToken_type() {
        return token_type;
    }
}
