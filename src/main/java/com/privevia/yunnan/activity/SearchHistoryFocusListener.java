/*
 * When the search field gains focus, either reruns the highway search for text already typed or
 * offers the saved search history. The history comes from the "etcsearch" preference and is parsed
 * into etcSearchList. It is then split into heightWayNames and heightWayIds, which share indexes
 * so a popup row maps to its id. Losing focus does nothing.
 */
package com.privevia.yunnan.activity;

import android.view.View;

import com.privevia.yunnan.support.HexUtils;
import com.privevia.yunnan.support.PreferenceUtil;

import java.util.ArrayList;

class SearchHistoryFocusListener implements View.OnFocusChangeListener {
	final ETCSearchActivity activity;

	SearchHistoryFocusListener(ETCSearchActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			// Text that is only spaces counts as empty, so the history popup is shown.
			if(!activity.searchEdit.getText().toString().trim().equals("")) {
				activity.searchHeightWay();
				return;
			}
			String history = PreferenceUtil.getString(activity.context, "etcsearch", "");
			if(!history.equals("")) {
				try {
					// A parse failure is caught below, so unreadable saved history shows no popup
					// and no message.
					activity.etcSearchList = HexUtils.parseEtcSearchList(history);
					if(activity.etcSearchList.size() > 0) {
						activity.heightWayNames = new ArrayList();
						activity.heightWayIds = new ArrayList();
						for(int i = 0; i < activity.etcSearchList.size(); i++) {
							activity.heightWayNames.add(activity.etcSearchList.get(i).getName());
							System.out.println("mHistory.get(i).getId():" + activity.etcSearchList.get(i).getId());
							activity.heightWayIds.add(activity.etcSearchList.get(i).getId());
						}
						// Mode 0 marks the history popup, which also moves the
						// cursor to the end on selection.
						activity.clearLayout.setVisibility(View.VISIBLE);
						activity.showPopup(activity.heightWayView, activity.heightWayNames, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
