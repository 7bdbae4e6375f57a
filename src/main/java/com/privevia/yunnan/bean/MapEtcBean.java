package com.privevia.yunnan.bean;

/**
 * An ETC lane near the user on the map: the same fields as an ETC lane result.
 */
public class MapEtcBean extends ETCResultBean {
}
