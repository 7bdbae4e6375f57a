package com.privevia.yunnan.bean;

/**
 * ETC lanes at a station: its position "lng,lat", hasETC (0 = has ETC), its road and station.
 */
public class MapEtcBean {
    private String map;
    private int hasETC;
    private Param roadParam;
    private Param stationParam;

    public String getMap() {
        return map;
    }

    public int getHasETC() {
        return hasETC;
    }

    public Param getRoadParam() {
        return roadParam;
    }

    public Param getStationParam() {
        return stationParam;
    }

    /**
     * The road or station of a lane; only its name is read.
     */
    public static class Param {
        private String name;

        public String getName() {
            return name;
        }
    }
}
