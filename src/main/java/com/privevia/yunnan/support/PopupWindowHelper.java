/*
 * Creates focusable popups that close on an outside touch, and shows or dismisses them, printing
 * any exception instead of passing it to the caller.
 */
package com.privevia.yunnan.support;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWindowHelper {

    public static PopupWindow createPopup(Context ctx, View v) {
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        popupWindow.setFocusable(true);
        // An empty background drawable is set so that outside touches can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * 在指定控件下方弹出popup
     */
    public static void showAsDropDown(PopupWindow popup, View anchor) {
        // Dismissing any shown instance first lets the same popup be shown again at a new anchor.
        dismiss(popup);
        try {
            popup.showAsDropDown(anchor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismiss(PopupWindow popupWindow) {
        try {
            // Null or already hidden popups are left as they are.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
