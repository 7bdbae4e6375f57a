package com.amap.api.navi.model;

/**
 * Stand-in for the AMap navigation SDK's AMapNaviTrafficFacilityInfo: a parameter type of a navigation callback that the
 * stand-in engine never sends and the app never reads.
 */
public class AMapNaviTrafficFacilityInfo {
}
