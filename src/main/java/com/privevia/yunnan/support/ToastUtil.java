/*
 * Two names for one toast call, both handing the message to the library's ToastUtils.
 */
package com.privevia.yunnan.support;

import android.content.Context;

import com.privevia.util.ui.ToastUtils;

/**
 * Both forms hand on to ToastUtils.show, so the context must be an Activity.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        ToastUtils.show(context, message);
    }

    /**
     * Identical to show; either name can be used.
     */
    public static void showToast(Context context, String message) {
        ToastUtils.show(context, message);
    }
}
