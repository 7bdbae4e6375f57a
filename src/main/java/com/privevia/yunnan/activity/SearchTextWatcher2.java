/*
 * After every edit of the search field, hides the clear-history control and reruns the highway
 * search. The search runs only when the local "heightway" table exists. When the table is missing,
 * or the check or the search throws, a no-data message is shown instead.
 */
package com.privevia.yunnan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.privevia.yunnan.support.ToastUtil;

class SearchTextWatcher2 implements TextWatcher {
	final ETCSearchActivity activity;

	SearchTextWatcher2(ETCSearchActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable editable) {
		// The clear-history control is hidden while typing.
		activity.clearLayout.setVisibility(View.GONE);
		try {
			if(activity.hasTable("heightway")) {
				activity.searchHeightWay();
			} else {
				ToastUtil.showToast(activity.context, "当前暂无任何数据");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(activity.context, "当前暂无任何数据");
		}
	}
}
