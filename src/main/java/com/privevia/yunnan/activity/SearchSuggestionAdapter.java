/*
 * Handles a row tap in the picker popup. A highway tap puts the name in the search field and sets
 * roadId. It also saves the pick at the front of the search history, which is capped at five
 * entries. A station tap sets stationId and starts the ETC lane lookup. The popup is dismissed
 * afterwards in both cases.
 */
package com.privevia.yunnan.activity;

import android.content.Context;
import android.text.TextUtils;

import com.privevia.yunnan.adapter.EtcServiceAdapter;
import com.privevia.yunnan.bean.ETCSearchBean;
import com.privevia.yunnan.support.HexUtils;
import com.privevia.yunnan.support.PreferenceUtil;
import com.privevia.yunnan.support.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup list for both pickers. Modes 0 and 1 are the highway list, and any other mode is the toll
 * station list, indexed in step with stationList.
 */
class SearchSuggestionAdapter extends EtcServiceAdapter {
	final ETCSearchActivity activity;
	final int mode;
	final List items;

	SearchSuggestionAdapter(ETCSearchActivity activity, Context context, List list, int viewType, int mode, List names) {
		super(context, list, viewType);
		this.activity = activity;
		this.mode = mode;
		this.items = names;
	}

	@Override
	public void onItemClick(int index) {
		if(mode == 1 || mode == 0) {
			// The id is read before setText, whose watcher rebuilds heightWayIds for the new text.
			String pickedId = activity.heightWayIds.get(index);
			activity.searchEdit.setText((CharSequence) items.get(index));
			if(mode == 0) {
				activity.searchEdit.setSelection(((String) items.get(index)).length());
			}
			try {
				activity.roadId = pickedId;
				// The picked entry goes first and older entries follow it. Entries whose name
				// equals the pick are dropped, so a repeat pick moves to the front instead of
				// appearing twice.
				List<ETCSearchBean> etcList = new ArrayList();
				ETCSearchBean etcBean = new ETCSearchBean();
				String etcString = PreferenceUtil.getString(context, "etcsearch", "");
				etcBean.setId(activity.roadId);
				etcBean.setName((String) items.get(index));
				etcList.add(etcBean);
				if(!TextUtils.isEmpty(etcString)) {
					List<ETCSearchBean> savedList = HexUtils.parseEtcSearchList(etcString);
					// With five saved entries, the first four entries that differ from the pick
					// are kept. Saved [A,B,C,D,E] with pick C gives [C,A,B,D,E]. Pick F gives
					// [F,A,B,C,D], so the oldest entry, E, is dropped.
					if(savedList == null || savedList.size() >= 5) {
						if(savedList != null && savedList.size() >= 5) {
							List<ETCSearchBean> filtered = new ArrayList();
							for(int i = 0; i < 5; i++) {
								if(!savedList.get(i).getName().equals(etcBean.getName())) {
									filtered.add(savedList.get(i));
								}
							}
							for(int k = 0; k < 4; k++) {
								etcList.add(filtered.get(k));
							}
						}
					} else {
						// With fewer than five saved entries, all non-matching ones are kept.
						// Saved [A,B] with pick B gives [B,A].
						for(int i = 0; i < savedList.size(); i++) {
							if(!savedList.get(i).getName().equals(etcBean.getName())) {
								etcList.add(savedList.get(i));
							}
						}
					}
				}
				// The list is stored as JSON through HexUtils.toJson, the form that
				// parseEtcSearchList reads back.
				PreferenceUtil.putString(context, "etcsearch", HexUtils.toJson(etcList));
			} catch (Exception e) {
				// By this point the search field and roadId have already been updated, so a
				// failure only loses the history update.
				ToastUtil.showToast(context, "暂无相关数据");
				e.printStackTrace();
			}
		} else {
			activity.tollText.setText((CharSequence) items.get(index));
			// stationList is indexed in step with the displayed names, so the same index gives the
			// tapped station's id.
			activity.stationId = activity.stationList.get(index).getId();
			activity.popup.dismiss();
			activity.showLoading("正在查询中...");
			activity.loadEtcLanes();
		}
		activity.popup.dismiss();
	}
}
