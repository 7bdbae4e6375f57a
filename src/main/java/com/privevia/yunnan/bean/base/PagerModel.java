package com.privevia.yunnan.bean.base;

/**
 * The "pager" of a reply envelope; the app reads none of it.
 */
public class PagerModel {
}
