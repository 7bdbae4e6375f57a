/*
 * Reruns the search on every edit of the search box and picks the source by requestType. Types 1
 * and 2 search the local mydata table through searchStations. Type 4 asks the AMap Inputtips
 * service for suggestions, which are delivered to the activity as listener. Any other type
 * searches the local customservice table through searchServiceBranches.
 */
package com.privevia.yunnan.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.privevia.yunnan.support.ToastUtil;

class SearchTextWatcher implements TextWatcher {

    final ServiceSearchActivity activity;
    SearchTextWatcher(ServiceSearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void afterTextChanged(Editable editable)
    {
        // Each change hides cleanLayout, which SearchFocusChangeListener shows along with saved
        // history.
        activity.cleanLayout.setVisibility(View.GONE);
        if (activity.requestType == 1 || activity.requestType == 2)
        {
            try
            {
                // tableExists is checked first, so an empty local database gives a "no data yet"
                // toast instead of a query; a thrown exception gives the same toast.
                if (!activity.tableExists("mydata"))
                    ToastUtil.show(activity.context, "当前暂无任何数据");
                else
                    activity.searchStations();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                ToastUtil.show(activity.context, "当前暂无任何数据");
            }
        } else
        if (activity.requestType == 4)
        {
            if (!TextUtils.isEmpty(activity.searchEdit.getText().toString().trim()))
            {
                InputtipsQuery inputquery = new InputtipsQuery(activity.searchEdit.getText().toString().trim(), "");
                Inputtips inputTips = new Inputtips(activity, inputquery);
                inputTips.requestInputtipsAsyn();
                // The trimmed text is the keyword, the city argument is empty, and the listener is
                // attached after the asynchronous request is issued.
                inputTips.setInputtipsListener(activity);
            } else
            if (activity.adapter != null)
            {
                // An empty box clears the list and hides noneLayout instead of querying with a
                // blank keyword.
                activity.adapter.clearData();
                activity.noneLayout.setVisibility(View.GONE);
            }
        } else
        {
            try
            {
                if (!activity.tableExists("customservice"))
                    ToastUtil.show(activity.context, "当前暂无任何数据");
                else
                    activity.searchServiceBranches();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                ToastUtil.show(activity.context, "当前暂无任何数据");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
