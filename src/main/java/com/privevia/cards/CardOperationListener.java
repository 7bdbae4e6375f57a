/*
 * Callbacks for a card session: connection state, coded errors, and the IsoDep handle with card
 * id.
 */
package com.privevia.cards;

import android.nfc.tech.IsoDep;

public interface CardOperationListener {
    void onConnectionChecked(boolean connected);   // 标签连接时每100毫秒报告true，断开后报告一次false

    void onError(int code, Exception e);

    void onCardData(IsoDep isoDep, String cardId);     // 卡物理识别码识别

}
