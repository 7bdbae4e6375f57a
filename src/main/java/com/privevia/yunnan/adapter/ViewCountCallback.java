/*
 * After a successful mark-as-read request, adds one to the item's view count in the adapter's list
 * and redraws. It then makes the same increase in the cached page file that holds the item. On
 * failure or error, neither is changed.
 */
package com.privevia.yunnan.adapter;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.google.gson.Gson;
import com.privevia.yunnan.bean.HomePagerList;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.support.FileCache;

class ViewCountCallback extends BaseCallback<String> {
    final HomePagerAdapter adapter;
    final int position;

    ViewCountCallback(HomePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess(int what, int status, String result, Response httpResponse) {
        // View counts are decimal strings, and a non-numeric one makes parseInt throw before
        // anything is updated.
        String newViewCount = String.valueOf(Integer.parseInt(adapter.dataList.get(position).getViewCount()) + 1);
        adapter.dataList.get(position).setViewCount(newViewCount);
        adapter.notifyDataSetChanged();
        //更新缓存
        if (position == 0) {
            adapter.page = 1;
        } else {
            // Cache pages hold 10 items and are 1-based, so position 25 gives page 3 and index 25
            // % 10 = 5 within it. Position 0 gives page 1, the same as the formula would.
            adapter.page = position / 10 + 1;
        }
        // The file key is the category plus "result", for example "3result", and head is passed to
        // writeWithHeader together with the rewritten JSON.
        String head = FileCache.readFirstLine(adapter.page, adapter.category + "result");
        String cacheString = FileCache.readExpiring(adapter.page, adapter.category + "result");
        Gson gson = new Gson();
        ResObjectModel<HomePagerList> bodyModel = gson.fromJson(cacheString,
                new HomePagerListTypeToken(this).getType());
        // A null cache string parses to null, and a model that is missing any level is skipped,
        // which leaves the file untouched.
        if (!adapter.isEmpty(bodyModel)) {
            String oldViewCount = bodyModel.getData().getObject().getOrdinary().get(position % 10).getViewCount();
            String newCachedViewCount = String.valueOf(Integer.parseInt(oldViewCount) + 1);
            bodyModel.getData().getObject().getOrdinary().get(position % 10).setViewCount(newCachedViewCount);

            String newCacheString = gson.toJson(bodyModel);
            FileCache.writeWithHeader(newCacheString, adapter.page, adapter.category + "result", head);
        }
    }

    @Override
    public void onFailure(int what, int status, String result, Response httpResponse) {

    }

    @Override
    public void onError(int what, String message, Request httpError, Exception e) {

    }
}
