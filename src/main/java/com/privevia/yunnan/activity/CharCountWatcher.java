/*
 * Keeps the feedback screen's remaining-character label current. Only onTextChanged does work, and
 * it reads the field's whole text rather than the changed range.
 */
package com.privevia.yunnan.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CharCountWatcher implements TextWatcher {
	final FeedBackActivity activity;

	CharCountWatcher(FeedBackActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The trimmed length is used, so leading and trailing spaces cost nothing. With maxLength
		// 200 and the text "  abc ", the label shows 197.
		activity.countText.setText("您还能输入" + (activity.maxLength - activity.feedbackEdit.getText().toString().trim().length()) + "个字");
	}

	public void afterTextChanged(Editable editable) {
	}
}
