/*
 * Carries four text values, a notice and an instruction for the card and another pair for the obu.
 * Each is stored exactly as set, with no checks, and stays null until a setter or direct field
 * write fills it.
 */
package com.privevia.yunnan.bean;

public class ProductBean {

    public String cardNotice;
    public String cardInstruction;
    public String obuNotice;
    public String obuInstruction;

    public String getCardNotice() {
        return cardNotice;
    }

    public void setCardNotice(String cardNotice) {
        this.cardNotice = cardNotice;
    }

    public String getCardInstruction() {
        return cardInstruction;
    }

    public void setCardInstruction(String cardInstruction) {
        this.cardInstruction = cardInstruction;
    }

    public String getObuNotice() {
        return obuNotice;
    }

    public void setObuNotice(String obuNotice) {
        this.obuNotice = obuNotice;
    }

    public String getObuInstruction() {
        return obuInstruction;
    }

    public void setObuInstruction(String obuInstruction) {
        this.obuInstruction = obuInstruction;
    }
}
