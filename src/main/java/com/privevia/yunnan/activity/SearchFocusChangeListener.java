/*
 * When the search box gains focus, this loads the saved recent picks for the current requestType
 * from preferences and shows them in the result list. requestType 1 or 2 reads "stations", 4 reads
 * "history", and any other value reads "cuetomer_service"; these are the keys
 * SearchItemClickListener writes. Each stored string is parsed with HexUtils.parseSearchList,
 * becomes activity.searchResults, and is shown through the shared adapter, which is created on
 * first use.
 */
package com.privevia.yunnan.activity;

import android.view.View;

import com.privevia.yunnan.adapter.SearchResultAdapter;
import com.privevia.yunnan.support.HexUtils;
import com.privevia.yunnan.support.PreferenceUtil;

class SearchFocusChangeListener implements View.OnFocusChangeListener {

    final ServiceSearchActivity activity;
    SearchFocusChangeListener(ServiceSearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean flag)
    {
        // Losing focus does nothing, so the list keeps whatever it last showed.
        if(flag) {
            if (activity.requestType == 1 || activity.requestType == 2) {
                String temp = PreferenceUtil.getString(activity.context, "stations", "");
                // An empty string means nothing has been saved yet, so the list is left untouched.
                if (!temp.equals("")) {
                    try {

                        // searchResults is replaced here, so later item clicks index into these
                        // saved entries rather than into earlier search results.
                        activity.searchResults = HexUtils.parseSearchList(temp);
                        if (activity.searchResults.size() > 0) {
                            // The adapter is created once with the current requestType and then
                            // reused through replaceData, so the list view keeps a single adapter.
                            if (activity.adapter != null) {
                                activity.adapter.replaceData(activity.searchResults);
                            } else {
                                activity.adapter = new SearchResultAdapter(activity.context,
                                        activity.searchResults, activity.requestType);
                                activity.listView.setAdapter(activity.adapter);
                            }
                            // cleanLayout is shown only when at least one saved entry exists;
                            // SearchTextWatcher hides it again as soon as the text changes.
                            activity.cleanLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged, and the list keeps its previous
                        // contents.
                        e.printStackTrace();
                    }
                }

            } else {

                // The two branches below repeat the same steps with a different preference key.
                if (activity.requestType == 4) {
                    String temp = PreferenceUtil.getString(activity.context, "history", "");
                    if (!temp.equals("")) {
                        try {
                            activity.searchResults = HexUtils.parseSearchList(temp);
                            if (activity.searchResults.size() > 0) {
                                if (activity.adapter != null) {
                                    activity.adapter.replaceData(activity.searchResults);
                                } else {
                                    activity.adapter = new SearchResultAdapter(activity.context,
                                            activity.searchResults, activity.requestType);
                                    activity.listView.setAdapter(activity.adapter);
                                }
                                activity.cleanLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    String temp = PreferenceUtil.getString(activity.context, "cuetomer_service", "");
                    if (!temp.equals("")) {
                        try {
                            activity.searchResults = HexUtils.parseSearchList(temp);
                            if (activity.searchResults.size() > 0) {
                                if (activity.adapter != null) {
                                    activity.adapter.replaceData(activity.searchResults);
                                } else {
                                    activity.adapter = new SearchResultAdapter(activity.context,
                                            activity.searchResults, activity.requestType);
                                    activity.listView.setAdapter(activity.adapter);
                                }
                                activity.cleanLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
