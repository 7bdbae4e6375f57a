/*
 * WebViewClient for WebViewActivity that logs page events and sends load errors to the activity's
 * error screens. Timeout and connect errors show the timeout screen, and every other error shows
 * the network screen. A finished page hides the loading indicator and makes the WebView visible.
 */
package com.privevia.yunnan.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {

    private final WebViewActivity activity;

    WebPageClient(WebViewActivity
                          activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        System.out.println("onPageStarted");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler
            handler, SslError error) {
        // The default implementation cancels the load. This override only adds a log line.
        super.onReceivedSslError(view, handler, error);
        System.out.println("onReceivedSslError");
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String
            description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        System.out.println("onReceivedError" + errorCode);

        // For example, ERROR_HOST_LOOKUP falls through to the network error screen.
        if (errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_CONNECT) {
            activity.showTimeoutError();
        } else {
            activity.showNetworkError();
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        System.out.println("onPageFinished");
        activity.hideLoading();
        // The WebView is made visible in every case where this callback runs, whatever happened
        // before.
        activity.webView.setVisibility(View.VISIBLE);
    }
}
