package com.privevia.yunnan.adapter;

/**
 * Empty class with no members of any kind.
 */
class TradeAdapter {
}
