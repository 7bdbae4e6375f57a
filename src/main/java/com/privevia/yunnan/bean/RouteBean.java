/*
 * Describes one route between station1 and station2: path text, a rate, a real distance, a toll
 * distance and a vehicle class. Every field is private and reached only through a plain getter and
 * setter, with no checks or derived values.
 */
package com.privevia.yunnan.bean;

public class RouteBean {

    private String pathInfo;
    /**
     * The double fields start at 0.0 and vehClass at 0 when never set, so a zero cannot be told
     * apart from a value that was never supplied.
     */
    private double rate;
    private double realDistance;
    private String station1;
    private String station2;
    private double tollDistance;
    /**
     * Any int is accepted here; nothing limits it to a known set of classes.
     */
    private int    vehClass;

    public String getPathInfo() {
        return pathInfo;
    }

    public void setPathInfo(String pathInfo) {
        this.pathInfo = pathInfo;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getRealDistance() {
        return realDistance;
    }

    public void setRealDistance(double realDistance) {
        this.realDistance = realDistance;
    }

    public String getStation1() {
        return station1;
    }

    public void setStation1(String station1) {
        this.station1 = station1;
    }

    public String getStation2() {
        return station2;
    }

    public void setStation2(String station2) {
        this.station2 = station2;
    }

    public double getTollDistance() {
        return tollDistance;
    }

    public void setTollDistance(double tollDistance) {
        this.tollDistance = tollDistance;
    }

    public int getVehClass() {
        return vehClass;
    }

    public void setVehClass(int vehClass) {
        this.vehClass = vehClass;
    }
}
