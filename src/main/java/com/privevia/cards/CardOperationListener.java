package com.privevia.cards;

import android.nfc.tech.IsoDep;

public interface CardOperationListener {
    void onComplete(boolean success);   // 整个操作完成

    void onError(int code, Exception e);

    void onCardData(IsoDep isoTech, String cardId);     // 卡物理识别码识别

}
