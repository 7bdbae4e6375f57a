package com.autonavi.tbt;

/**
 * Stand-in for the AutoNavi turn-by-turn engine's TrafficFacilityInfo: a parameter type of a
 * navigation callback that the stand-in engine never sends and the app never reads.
 */
public class TrafficFacilityInfo {
}
