/*
 * When a picker popup closes, sets its arrow icon back to the open image. Modes 0 and 1 reset the
 * highway arrow, mode 3 resets the toll arrow, and any other mode changes nothing.
 */
package com.privevia.yunnan.activity;

import android.widget.PopupWindow;

import com.privevia.yunnan.R;

class PopupArrowResetListener implements PopupWindow.OnDismissListener {
	final ETCSearchActivity activity;
	final int mode;

	PopupArrowResetListener(ETCSearchActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	public void onDismiss() {
		if(mode == 1 || mode == 0) {
			activity.heightWayImage.setImageResource(R.mipmap.service_search_etcpath_btn_open);
		} else if(mode == 3) {
			activity.tollImage.setImageResource(R.mipmap.service_search_etcpath_btn_open);
		}
	}
}
