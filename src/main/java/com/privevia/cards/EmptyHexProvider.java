/*
 * Both methods pass an empty array to ByteHexCodec.bytesToHex, whose empty-input check makes each
 * return null.
 */
package com.privevia.cards;

public class EmptyHexProvider {
    public static String getEmptyHex() {
        byte[] emptyBytes = new byte[] {};
        return ByteHexCodec.bytesToHex(emptyBytes);
    }

    public static String getEmptyHexAlt() {
        byte[] emptyBytes = new byte[] {};
        return ByteHexCodec.bytesToHex(emptyBytes);
    }
}
