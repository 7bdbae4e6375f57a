/*
 * Produces MD5 hex digests of text; all three public methods return the same value, used for
 * password fields and cache keys alike, with ByteHexCodec turning the 16 digest bytes into hex.
 */
package com.privevia.yunnan.support;

import com.privevia.cards.ByteHexCodec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheKeyUtils {

    /**
     * The MD5 digest of the UTF-8 text as 32 lower-case hex digits. Passwords are sent in this
     * form.
     */
    public static String encode(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text throws NullPointerException before hashing.
            return ByteHexCodec.bytesToHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on every Java platform, so this only turns a checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The same form as encode: the change-password screen sends the passwords that login,
     * register and reset send with encode, so the server must see the same text.
     */
    public static String encrypt(String text) {
        return encode(text);
    }

    /**
     * A file-cache key for the text: its MD5 hex, which is safe as a file name.
     */
    public static String toKey(String text) {
        return encode(text);
    }
}
