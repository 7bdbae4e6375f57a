package com.privevia.yunnan.support;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privevia.cards.ByteHexCodec;
import com.privevia.yunnan.bean.ETCSearchBean;
import com.privevia.yunnan.bean.SearchBean;

import java.util.List;

/**
 * The stored search histories as JSON lists, and the PIN check command of a card.
 */
public class HexUtils {

    public static List<SearchBean> decodeList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<SearchBean>>() {}.getType());
    }

    public static List<ETCSearchBean> parseList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<ETCSearchBean>>() {}.getType());
    }

    public static String toJson(List<?> list) {
        return new Gson().toJson(list);
    }

    /**
     * VERIFY (00 20 00 00) with the issuer code in decimal digits as the PIN, packed two digits a
     * byte (an odd count gets a leading 0), e.g. issuer 0 gives 002000000100.
     */
    public static String buildVerifyCommand(int issuer) {
        String pin = String.valueOf(issuer);
        byte[] pinBytes = ByteHexCodec.hexToBytes(pin);
        byte[] header = new byte[] { 0x00, 0x20, 0x00, 0x00, (byte) pinBytes.length };
        return ByteHexCodec.bytesToHex(header) + ByteHexCodec.bytesToHex(pinBytes);
    }
}
