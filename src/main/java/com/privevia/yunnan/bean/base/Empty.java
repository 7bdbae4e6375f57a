/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.privevia.yunnan.bean.base;

public class Empty {
}
