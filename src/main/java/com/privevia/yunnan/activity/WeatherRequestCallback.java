/*
 * xUtils callback for WeatherActivity's weather request. A returned body is parsed directly. A
 * null body or a network error falls back to the response cached under urlCacheKey, and the error
 * frame is shown only when an error occurs and nothing is cached. hideLoading is called from every
 * callback, so calling it more than once must be harmless.
 */
package com.privevia.yunnan.activity;

import android.view.View;

import org.xutils.common.Callback;

import com.privevia.yunnan.support.FileCache;
import com.privevia.yunnan.support.ToastUtil;

class WeatherRequestCallback implements Callback.CommonCallback<String> {

    private final WeatherActivity activity;

    WeatherRequestCallback(WeatherActivity
                                   activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(String result) {

        // showResult is public so a result string can also be run through the same display path
        // directly.
        showResult(result);
    }

    public void showResult(String result) {

        activity.hideLoading();
        System.out.println("result:" + result);
        activity.listView.setVisibility(View.VISIBLE);
        activity.errorFrame.setVisibility(View.GONE);
        // A null body still shows the list: a failure toast appears, and any cached data is parsed
        // into the list.
        if (result != null) {

            activity.parseWeather(result);
        } else {

            ToastUtil.show(activity.context, "\u5929\u6c14\u9884\u62a5\u4fe1\u606f\u67e5\u8be2\u5931\u8d25");
            // readFile is called twice, once to test for a cache entry and once to read it.
            if (FileCache.readFile(activity.urlCacheKey) != null) {
                activity.parseWeather(FileCache.readFile(activity.urlCacheKey));
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        activity.hideLoading();
        ToastUtil.show(activity.context, "\u7f51\u7edc\u52a0\u8f7d\u5f02\u5e38");
        if (FileCache.readFile(activity.urlCacheKey) != null) {
            // On error the city is also restored from cityCacheKey, which the null-body path in
            // showResult does not do.
            activity.city = FileCache.readFile(activity.cityCacheKey);
            activity.parseWeather(FileCache.readFile(activity.urlCacheKey));
        } else {

            // With no cache, the list is hidden and only the error frame is shown.
            activity.listView.setVisibility(View.GONE);
            activity.errorFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        activity.hideLoading();
    }

    @Override
    public void onFinished() {
        activity.hideLoading();
    }
}
