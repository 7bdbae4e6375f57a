/*
 * Holds one trade row as plain fields with getters and setters; amount and date stay text, so any
 * arithmetic or date parsing is left to callers, and tradeType can be set but never read here.
 */
package com.privevia.yunnan.bean;

/**
 * A recharge or consume record row. The amount is in fen as text and the date is in the compact
 * datetime format (yyyyMMddHHmmss).
 */
public class OnlineRecords {
    private String tradeAmount;
    private String tradeDate;
    private int tradeType;

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }
}
