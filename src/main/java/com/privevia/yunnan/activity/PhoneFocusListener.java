package com.privevia.yunnan.activity;

import android.view.View;

import com.privevia.yunnan.support.ToastUtil;

/**
 * Checks the phone field when focus leaves it.
 */
class PhoneFocusListener implements android.view.View.OnFocusChangeListener {

    private final SuggestionActivity activity;

    PhoneFocusListener(SuggestionActivity
                               activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        String phoneNum = activity.phoneEdit.getText().toString().trim();

        // Gaining focus is ignored. Values of 11 or more characters pass this check.
        if (!hasFocus) {
            // An empty field only gets a toast, because there is nothing to clear.
            if (phoneNum.equals("")) {
                ToastUtil.show(activity.context, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            } else if (phoneNum.length() < 11) {

                ToastUtil.show(activity.context, "\u8bf7\u8f93\u5165\u6b63\u786e\u768411\u4f4d\u624b\u673a\u53f7\u7801");
                // For example, 10 digits show the toast and the field is emptied.
                activity.phoneEdit.setText("");
            }
        }
    }
}
