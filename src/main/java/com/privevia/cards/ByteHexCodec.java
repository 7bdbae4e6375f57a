/*
 * Converts between byte arrays, lowercase hex strings and numbers, and parses decimal text; every
 * method is static and keeps no state, and CardInfo uses these helpers to turn raw card buffers
 * into hex fields.
 */
package com.privevia.cards;

import java.math.BigInteger;

public class ByteHexCodec {
    // 十六进制数字与字节转换
    private static final String HEX_DIGITS = "0123456789abcdef";

    /**
     * 将字节数组转换为十六进制字符串
     */
    public static String bytesToHex(byte[] byteData) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null rather than an empty string.
        if (byteData == null || byteData.length <= 0) {
            return null;
        }
        for (int i = 0; i < byteData.length; i++) {
            // Masking with 0xFF stops sign extension, so (byte)-1 becomes "ff"; a one-digit result
            // such as "a" gets a leading zero, giving "0a".
            String hex = Integer.toHexString(byteData[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 将16进制字符串转换为long类型
     */
    public static long hexToLong(String hex) {
        // longValue keeps only the low 64 bits of values that need more.
        return new BigInteger(hex, 16).longValue();
    }

    /**
     * 将16进制的字符串转换为byte数组
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        // Odd lengths are left-padded, so "abc" becomes "0abc" and yields {0x0a, 0xbc}.
        hex = hex.length() % 2 == 1 ? "0" + hex : hex;
        hex = hex.toLowerCase();
        int len = hex.length() + 1;
        len = len / 2;
        char[] chars = hex.toCharArray();
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (hexCharToByte(chars[pos]) << 4 | hexCharToByte(chars[pos + 1]));
        }
        return bytes;
    }

    private static byte hexCharToByte(char ch) {
        return (byte) HEX_DIGITS.indexOf(ch);
    }

    /**
     * 将字符串转换为整数
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        // value must be non-null because trim is called first; blank or non-numeric text yields
        // defaultValue.
        value = value.trim();
        if (value.length() != 0) {
            try {
                return Integer.parseInt(value);
            } catch (Exception ex) {
            }
        }
        return defaultValue;
    }

    public static String formatAmount(String subValue) {
        StringBuffer amount = new StringBuffer("");
        // Treats the text as a count of hundredths: "12345" gives "123.45", while "5" goes through
        // double division to "0.05".
        if (subValue.length() <= 2) {
            amount.append(Double.valueOf(subValue) / 100);
        } else {
            amount.append(subValue.substring(0, subValue.length() - 2));
            amount.append(".");
            amount.append(subValue.substring(subValue.length() - 2, subValue.length()));
        }
        return amount.toString();
    }
}
