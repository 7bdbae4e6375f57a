/*
 * Keeps one eagerly created CardLogger, shared through getInstance. It writes each message to the
 * Android debug log under the tag CardLogger.
 */
package com.privevia.cards;

import android.util.Log;

/**
 * Logs the APDU traffic of a card read.
 */
public class CardLogger {
    private static final CardLogger instance = new CardLogger();

    public static CardLogger getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.d("CardLogger", message);
    }
}
