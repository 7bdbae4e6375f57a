package com.privevia.yunnan.bean.service;

import com.privevia.yunnan.bean.MapServiceBean;

/**
 * A customer-service outlet: the same fields as an outlet on the map.
 */
public class CustomerServiceBean extends MapServiceBean {
}
