/*
 * Holds one record of many text and integer properties. Each private field has a getter and a
 * setter that only read or write it, with no validation or conversion. Implementing Serializable
 * lets instances go through Java object serialization.
 */
package com.privevia.yunnan.bean;

import java.io.Serializable;

public class SearchBean implements Serializable {
    /**
     * Keeping this at 1L means the runtime does not reject a stream written with an older field
     * layout. Added fields then read back as defaults, 0 or null, while changing a field's type
     * can make reading fail.
     */
    public static final long serialVersionUID = 1L;

    /**
     * String fields start as null and are kept exactly as set; nothing here trims, parses or
     * checks them.
     */
    private String address;
    /**
     * The int fields start at 0 when never set, so a stored 0 cannot be told apart from a value
     * that was never supplied.
     */
    private int    blArea;
    private int    blNetId;
    private int    blOwner;
    private int    blProvId;
    private int    blRoad;
    private int    blStation;
    private int    blSubCenter;
    private int    code;
    private String connecty;
    /**
     * Time and version values are kept as raw text, so their format is whatever the setter
     * receives. Comparing them as times requires parsing first, since string order need not match
     * time order.
     */
    private String expireTime;
    private String initVer;
    /**
     * Stored as plain text with no format check.
     */
    private String ip;
    /**
     * A String rather than a boolean, so callers test its text, and it is null when unset.
     */
    private String isEnd;
    private int    laneId;
    private String lastVer;
    private String layout;
    private String managechar;
    private int    oldOrgCode;
    private int    opFlag;
    private int    opOrg;
    private String opTime;
    private int    oper;
    private String orgFName;
    private String orgSName;
    private int    orgType;
    private String posi;
    private int    regionSn;
    private String syachar;
    private String useTime;
    private String verUseTime;
    private String phone;
    private String functiontype;

    /**
     * The accessors for the last two fields come first; member order has no effect on behavior or
     * on serialization.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFunctiontype() {
        return functiontype;
    }

    public void setFunctiontype(String functiontype) {
        this.functiontype = functiontype;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getBlArea() {
        return blArea;
    }

    public void setBlArea(int blArea) {
        this.blArea = blArea;
    }

    public int getBlNetId() {
        return blNetId;
    }

    public void setBlNetId(int blNetId) {
        this.blNetId = blNetId;
    }

    public int getBlOwner() {
        return blOwner;
    }

    public void setBlOwner(int blOwner) {
        this.blOwner = blOwner;
    }

    public int getBlProvId() {
        return blProvId;
    }

    public void setBlProvId(int blProvId) {
        this.blProvId = blProvId;
    }

    public int getBlRoad() {
        return blRoad;
    }

    public void setBlRoad(int blRoad) {
        this.blRoad = blRoad;
    }

    public int getBlStation() {
        return blStation;
    }

    public void setBlStation(int blStation) {
        this.blStation = blStation;
    }

    public int getBlSubCenter() {
        return blSubCenter;
    }

    public void setBlSubCenter(int blSubCenter) {
        this.blSubCenter = blSubCenter;
    }

    public int getCode() {
        return code;
    }

    /**
     * A plain assignment like every setter here, so any int, including a negative one, is
     * accepted.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getConnecty() {
        return connecty;
    }

    public void setConnecty(String connecty) {
        this.connecty = connecty;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getInitVer() {
        return initVer;
    }

    public void setInitVer(String initVer) {
        this.initVer = initVer;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Returns the raw text, possibly null, so check for null or call equals on a constant before
     * comparing.
     */
    public String getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    public int getLaneId() {
        return laneId;
    }

    public void setLaneId(int laneId) {
        this.laneId = laneId;
    }

    public String getLastVer() {
        return lastVer;
    }

    public void setLastVer(String lastVer) {
        this.lastVer = lastVer;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getManagechar() {
        return managechar;
    }

    public void setManagechar(String managechar) {
        this.managechar = managechar;
    }

    public int getOldOrgCode() {
        return oldOrgCode;
    }

    public void setOldOrgCode(int oldOrgCode) {
        this.oldOrgCode = oldOrgCode;
    }

    public int getOpFlag() {
        return opFlag;
    }

    public void setOpFlag(int opFlag) {
        this.opFlag = opFlag;
    }

    public int getOpOrg() {
        return opOrg;
    }

    public void setOpOrg(int opOrg) {
        this.opOrg = opOrg;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public int getOper() {
        return oper;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }

    public String getOrgFName() {
        return orgFName;
    }

    public void setOrgFName(String orgFName) {
        this.orgFName = orgFName;
    }

    public String getOrgSName() {
        return orgSName;
    }

    public void setOrgSName(String orgSName) {
        this.orgSName = orgSName;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public String getPosi() {
        return posi;
    }

    public void setPosi(String posi) {
        this.posi = posi;
    }

    public int getRegionSn() {
        return regionSn;
    }

    public void setRegionSn(int regionSn) {
        this.regionSn = regionSn;
    }

    public String getSyachar() {
        return syachar;
    }

    public void setSyachar(String syachar) {
        this.syachar = syachar;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getVerUseTime() {
        return verUseTime;
    }

    public void setVerUseTime(String verUseTime) {
        this.verUseTime = verUseTime;
    }
}
