/*
 * Updates the remaining-characters label for the suggestion text after every edit.
 */
package com.privevia.yunnan.activity;

import android.text.Editable;
import android.text.TextWatcher;

class WordCountWatcher implements TextWatcher {

    private final SuggestionActivity activity;

    WordCountWatcher(SuggestionActivity
                             activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int
            start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int
            start, int before, int count) {

        // Remaining is maxLength minus the trimmed length, so spaces at either end are not
        // counted. For example, with maxLength 200, typing "ab " shows 198.
        activity.countText.setText("\u60a8\u8fd8\u80fd\u8f93\u5165" + (activity.maxLength - activity.contentEdit.getText().toString().trim().length()) + "\u4e2a\u5b57");
    }

    public void afterTextChanged(Editable s) {

    }
}
