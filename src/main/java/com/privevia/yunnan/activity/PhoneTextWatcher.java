/*
 * Checks the phone field while it is typed. Once the trimmed text reaches eleven characters,
 * DeviceUtils.isPhoneNumber decides, and a rejected number gets a toast and is cleared.
 */
package com.privevia.yunnan.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.privevia.yunnan.support.DeviceUtils;
import com.privevia.yunnan.support.ToastUtil;

class PhoneTextWatcher implements TextWatcher {

    private final SuggestionActivity activity;

    PhoneTextWatcher(SuggestionActivity
                             activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int
            start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int
            start, int before, int count) {
        String phoneNum = activity.phoneEdit.getText().toString().trim();
        // Shorter input passes silently while typing, so 10 digits pass and 11 are checked.
        // Clearing the field calls this method again, but the empty text is under the limit, so it
        // stops there.
        if (phoneNum != null && phoneNum.length() >= 11) {
            boolean isRealPhone = DeviceUtils.isPhoneNumber(phoneNum);
            if (!isRealPhone) {
                ToastUtil.show(activity.context, "\u8bf7\u8f93\u5165\u6b63\u786e\u768411\u4f4d\u624b\u673a\u53f7\u7801");
                activity.phoneEdit.setText("");
            }
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
