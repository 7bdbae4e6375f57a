/*
 * Clears the saved ETC search history by writing an empty string under the "etcsearch" preference
 * key, then closes the activity's popup.
 */
package com.privevia.yunnan.activity;

import android.view.View;

import com.privevia.yunnan.support.PreferenceUtil;

class ClearHistoryClickListener implements View.OnClickListener {
	final ETCSearchActivity activity;

	ClearHistoryClickListener(ETCSearchActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// SearchHistoryFocusListener treats an empty stored string as having no history.
		PreferenceUtil.putString(activity.context, "etcsearch", "");
		activity.popup.dismiss();
	}
}
