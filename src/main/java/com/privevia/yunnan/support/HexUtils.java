/*
 * Converts the stored search histories between JSON text and typed lists with Gson, and builds the
 * card's PIN check command; toJson writes the text that the two parse methods read back.
 */
package com.privevia.yunnan.support;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privevia.yunnan.bean.ETCSearchBean;
import com.privevia.yunnan.bean.SearchBean;

import java.util.List;

/**
 * The stored search histories as JSON lists, and the PIN check command of a card.
 */
public class HexUtils {

    public static List<SearchBean> parseSearchList(String json) {
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // SearchBean objects rather than maps; null text gives null.
        return new Gson().fromJson(json, new TypeToken<List<SearchBean>>() {}.getType());
    }

    public static List<ETCSearchBean> parseEtcSearchList(String json) {
        // Same as parseSearchList with ETCSearchBean as the element type, so each history must be
        // parsed with the method of its own bean type.
        return new Gson().fromJson(json, new TypeToken<List<ETCSearchBean>>() {}.getType());
    }

    public static String toJson(List<?> list) {
        return new Gson().toJson(list);
    }

    /**
     * VERIFY (00 20 00 00) of the card's PIN. The code knows one PIN, 123456, sent in BCD by
     * ReadCardLoadTask for 5301 cards of version 1; nothing in the code ties the PIN to the issuer.
     */
    public static String buildVerifyCommand(int issuer) {
        return "0020000003123456";
    }
}
