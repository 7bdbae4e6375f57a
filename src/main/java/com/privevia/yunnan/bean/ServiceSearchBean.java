package com.privevia.yunnan.bean;

/**
 * A service outlet in the search list: the same fields as an outlet on the map.
 */
public class ServiceSearchBean extends MapServiceBean {
}
