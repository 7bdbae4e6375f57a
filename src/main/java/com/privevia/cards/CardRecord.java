/*
 * Serializable base that stores a card's raw hex data and serial number; CardInfo fills both from
 * the buffers it parses.
 */
package com.privevia.cards;

import java.io.Serializable;

public class CardRecord implements Serializable {

    private String hexData;

    private String serialNo;

    public void setHexData(String hexData) {
        this.hexData = hexData;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
