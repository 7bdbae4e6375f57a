/*
 * Holds fields decoded from a card: parseCardInfo splits a raw record by byte offset into
 * identity, validity, vehicle and user fields, and loadBalance reads a wallet value, while the raw
 * hex goes into the inherited CardRecord fields. The two loaders set separate fields and can run
 * in either order; the getters and toString only read.
 */
package com.privevia.cards;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class CardInfo extends CardRecord implements Serializable {

    private String issuerPro = ""; // 卡发行商

    public int issuer = 0; // 发卡机构代码

    public int type = 0; // 卡类型

    public int versionNo = 0; // 卡版本号

    public int networkNo = 0; // 发卡网点编号

    private String cardId = "";

    public String cardNo = ""; // 逻辑卡号

    public byte[] cardNoBuf = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 }; // 卡号Buf

    public String startTime = ""; // 开始日期(卡片有效期)

    public String endTime = ""; // 结束日期(卡片有效期)

    public String vehPlane = ""; // 车牌号码

    public int userType = 0; // 用户卡类别

    public int vehPlaneColor = 0; // 牌照颜色

    public int vehPlaneType = 0; // 车型

    public int owerId = -1; // 证件类型

    public int systemOwerId = -1; // 系统证件类型

    public String owerName = "";

    public String owerNameSuffix = "";

    public int owerSfzType = -1; // 证件号码

    private long balance = 0; // 钱包余额

    public void loadBalance(byte[] balanceBuff) {
        // The whole buffer's hex is kept, but the value uses every byte except the last two:
        // {00,00,01,F4,90,00} reads "000001f4", giving 500. Buffers of two bytes or fewer leave
        // balance unchanged.
        this.setHexData(ByteHexCodec.bytesToHex(balanceBuff));
        if (balanceBuff != null && balanceBuff.length > 2) {
            byte[] longBuffs = Arrays.copyOf(balanceBuff, balanceBuff.length - 2);
            balance = ByteHexCodec.hexToLong(ByteHexCodec.bytesToHex(longBuffs));
        }
    }

    public void parseCardInfo(byte[] buffs) {
        this.setSerialNo(ByteHexCodec.bytesToHex(buffs));
        // Each byte is two hex characters, so substring(a, b) covers bytes a/2 to b/2 - 1; the
        // record needs at least 43 bytes, and null input fails at the first substring.
        String strCardInfo = ByteHexCodec.bytesToHex(buffs);
        // The hex of the first eight bytes is read as a decimal number, so any hex letter or a
        // value past int range yields 0.
        issuer = ByteHexCodec.parseIntOrDefault(strCardInfo.substring(0, 16), 0);
        if (buffs.length > 4) {
            try {
                byte[] provBuf = new byte[4];
                System.arraycopy(buffs, 0, provBuf, 0, 4);
                issuerPro = new String(provBuf, "");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        // type and versionNo are bytes 8 and 9 read as hex, so 0x1F gives 31.
        type = (int) ByteHexCodec.hexToLong(strCardInfo.substring(16, 18));
        versionNo = (int) ByteHexCodec.hexToLong(strCardInfo.substring(18, 20));
        // networkNo is the hex of bytes 10 and 11 read as decimal digits.
        networkNo = ByteHexCodec.parseIntOrDefault(strCardInfo.substring(20, 24), 0);
        if (issuerPro.equals("")) {
            // cardNo is the hex of bytes 12 to 19, prefixed with networkNo in every branch except
            // the last.
            cardNo = networkNo + strCardInfo.substring(24, 40);
        } else if (issuerPro.equals("")) {
            networkNo = 3601;
            cardNo = networkNo + strCardInfo.substring(24, 40);
        } else if (issuerPro.equals("")) {
            cardNo = networkNo + strCardInfo.substring(24, 40);
        } else if (issuerPro.equals("")) {
            cardNo = networkNo + strCardInfo.substring(24, 40);
        } else {
            cardNo = strCardInfo.substring(24, 40);
        }
        // Dates are kept as the raw hex of bytes 20 to 23 and 24 to 27.
        startTime = strCardInfo.substring(40, 48);
        endTime = strCardInfo.substring(48, 56);

        try {
            byte[] btVehicle = new byte[12];
            // The plate is the 12 raw bytes 28 to 39 decoded as text, not as hex.
            System.arraycopy(buffs, 28, btVehicle, 0, 12);
            vehPlane = new String(btVehicle, "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Bytes 40 to 42 are read as decimal digits of their hex, so 0x15 gives 15 and 0x1A falls
        // back to 0.
        userType = ByteHexCodec.parseIntOrDefault(strCardInfo.substring(80, 82), 0);
        vehPlaneColor = ByteHexCodec.parseIntOrDefault(strCardInfo.substring(82, 84), 0);
        vehPlaneType = ByteHexCodec.parseIntOrDefault(strCardInfo.substring(84, 86), 0);
    }

    public int getIssuer() {
        return issuer;
    }

    public int getVersionNo() {
        return versionNo;
    }

    public int getNetworkNo() {
        return networkNo;
    }

    public String getVehPlane() {
        return vehPlane;
    }

    public String getCardNo() {
        return cardNo;
    }

    public long getBalance() {
        return balance;
    }

    @Override
    public String toString() {
        return "CardInfo_GuoBiao [issuerPro=" + issuerPro + ", issuer=" + issuer
               + ", type=" + type + ", versionNo=" + versionNo
               + ", networkNo=" + networkNo + ", cardID=" + cardId
               + ", cardNo=" + cardNo + ", cardNoBuf="
               + Arrays.toString(cardNoBuf) + ", startTime=" + startTime
               + ", endTime=" + endTime + ", vehPlane=" + vehPlane
               + ", userType=" + userType + ", vehPlaneColor=" + vehPlaneColor
               + ", vehPlaneType=" + vehPlaneType + ", owerId=" + owerId
               + ", systemOwerId=" + systemOwerId + ", owerName=" + owerName
               + owerNameSuffix + ", owerSfzType="
               + owerSfzType + ", balance=" + balance + "]";
    }

}
