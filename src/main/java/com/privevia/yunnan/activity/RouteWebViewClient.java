/*
 * Logs page-load and SSL events for the route expense WebView and maps load errors onto the
 * activity's error views. Timeout and connect errors show the timeout view, and any other code
 * shows the network error view. Each override also calls the base WebViewClient method.
 */
package com.privevia.yunnan.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RouteWebViewClient extends WebViewClient {

    final RouteExpenseActivity activity;

    RouteWebViewClient(RouteExpenseActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        System.out.println("onPageStarted");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        System.out.println("onPageFinished");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base WebViewClient handles an SSL error by cancelling the request, so the page is
        // not loaded.
        super.onReceivedSslError(view, handler, error);
        System.out.println("onReceivedSslError");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        System.out.println("onReceivedError :" + errorCode);
        // For example, ERROR_HOST_LOOKUP goes to showNetworkError, while ERROR_TIMEOUT and
        // ERROR_CONNECT go to showTimeoutError.
        if (errorCode != ERROR_TIMEOUT && errorCode != ERROR_CONNECT) {
            activity.showNetworkError();
        } else {
            activity.showTimeoutError();
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
