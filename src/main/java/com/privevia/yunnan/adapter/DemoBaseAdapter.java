/*
 * Declares an empty package-private class that has no members at all.
 */
package com.privevia.yunnan.adapter;

class DemoBaseAdapter {
}
