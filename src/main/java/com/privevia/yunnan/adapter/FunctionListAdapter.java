/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.privevia.yunnan.adapter;

class FunctionListAdapter {
}
