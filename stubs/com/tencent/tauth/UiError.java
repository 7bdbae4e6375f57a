package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error report. The stand-in never reports an error, so it holds
 * nothing.
 */
public class UiError {
}
