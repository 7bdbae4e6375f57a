package com.privevia.yunnan.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewsWebViewClient extends WebViewClient {
    final NewsDetailActivity newsDetailActivity;

    NewsWebViewClient(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On a load error the web view is hidden behind the "no network" layout. Its history is
        // cleared, so back closes the activity instead of returning to the failed page.
        newsDetailActivity.webView.setVisibility(View.GONE);
        newsDetailActivity.errorLayout.setVisibility(View.VISIBLE);
        newsDetailActivity.messageText.setText("没有网络");
        newsDetailActivity.errorIcon.setVisibility(View.GONE);
        newsDetailActivity.networkIcon.setVisibility(View.VISIBLE);
        newsDetailActivity.webView.clearHistory();
        // showWebViewOnFinish is reset and the timer cancelled so the timeout handling does not run
        // after this error is already shown.
        newsDetailActivity.showWebViewOnFinish = false;
        newsDetailActivity.timeoutTimer.cancel();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // 可以在页面加载中展示等待动画，在加载完成之后去除
        newsDetailActivity.hideLoading();
        // Only when showWebViewOnFinish is set is the web view made visible again, with its history
        // cleared and the flag reset.
        if (newsDetailActivity.showWebViewOnFinish) {
            newsDetailActivity.webView.clearHistory();
            newsDetailActivity.webView.setVisibility(View.VISIBLE);
            newsDetailActivity.showWebViewOnFinish = false;
        }
        newsDetailActivity.timeoutTimer.cancel();
    }
}
