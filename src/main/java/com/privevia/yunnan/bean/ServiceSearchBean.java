package com.privevia.yunnan.bean;

/**
 * One service outlet: name, address, phone, position "lng,lat" and its kinds of service.
 */
public class ServiceSearchBean {
    private String orgName;
    private String address;
    private String phone;
    private String map;
    private String functionType;

    public String getOrgName() {
        return orgName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getMap() {
        return map;
    }

    public String getFunctionType() {
        return functionType;
    }
}
