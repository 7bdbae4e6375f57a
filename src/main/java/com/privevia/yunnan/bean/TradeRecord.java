/*
 * Holds one transaction record that read0018 decodes from a raw byte block. It turns the bytes
 * into a hex string and slices fixed character ranges into six fields. There are getters but no
 * setters, so read0018 is the only code here that fills the fields.
 */
package com.privevia.yunnan.bean;

import com.privevia.cards.ByteHexCodec;

public class TradeRecord {
    public int tradeNo;
    public long overAmount;
    public long tradeAmount;
    public int tradeType;
    public String terminalNo;
    public String tradeDate;

    /**
     * The string needs at least 46 hex characters, or substring throws
     * StringIndexOutOfBoundsException; anything beyond 46 characters is ignored.
     */
    public void read0018(byte[] data) {
        String dataHex = ByteHexCodec.bytesToHex(data);
        // Four hex characters always fit in an int, so this cast cannot lose bits.
        tradeNo = (int) ByteHexCodec.hexToLong(dataHex.substring(0, 4));
        overAmount = ByteHexCodec.hexToLong(dataHex.substring(4, 10));
        tradeAmount = ByteHexCodec.hexToLong(dataHex.substring(10, 18));
        tradeType = (int) ByteHexCodec.hexToLong(dataHex.substring(18, 20));
        // The terminal number and date stay as hex text, 12 and 14 characters, rather than being
        // converted to numbers.
        terminalNo = dataHex.substring(20, 32);
        tradeDate = dataHex.substring(32, 46);
    }

    public int getTradeNo() {
        return tradeNo;
    }

    public long getOverAmount() {
        return overAmount;
    }

    public long getTradeAmount() {
        return tradeAmount;
    }

    public int getTradeType() {
        return tradeType;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    @Override
    public String toString() {
        return "TradeRecord{" +
                "tradeNo=" + tradeNo +
                ", overAmount=" + overAmount +
                ", tradeAmount=" + tradeAmount +
                ", tradeType=" + tradeType +
                ", terminalNo='" + terminalNo + '\'' +
                ", tradeDate='" + tradeDate + '\'' +
                '}';
    }
}
