/*
 * Handles a request made before a news page is shown, then drives the detail activity's web view
 * or error layout. Success ignores the response body and loads the url given at construction.
 */
package com.privevia.yunnan.activity;

import android.view.View;

import org.xutils.common.Callback;

class NewsLoadCallback implements Callback.CommonCallback<String> {

    final NewsDetailActivity activity;
    final String url;

    NewsLoadCallback(NewsDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onSuccess(String result) {
        loadPage(result);
    }

    public void loadPage(String result) {
        // The result text is not used; only the stored url is loaded. The timeout timer keeps
        // running until NewsWebViewClient cancels it when the page finishes or fails.
        activity.webView.loadUrl(url);
    }

    /**
     * An error shows "no network" with the network icon. A cancellation below shows "request
     * timeout" with the error icon. Both stop the timeout timer.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        activity.hideLoading();
        activity.webView.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
        activity.messageText.setText("没有网络");
        activity.errorIcon.setVisibility(View.GONE);
        activity.networkIcon.setVisibility(View.VISIBLE);
        // Cancelling the timer keeps any later timeout handling from overwriting this message.
        activity.timeoutTimer.cancel();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        activity.hideLoading();
        activity.webView.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
        activity.messageText.setText("请求超时");
        activity.errorIcon.setVisibility(View.VISIBLE);
        activity.networkIcon.setVisibility(View.GONE);
        activity.timeoutTimer.cancel();
    }

    @Override
    public void onFinished() {
    }
}
