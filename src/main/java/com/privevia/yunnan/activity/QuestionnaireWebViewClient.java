/*
 * Web view client for the questionnaire page. It maps load errors to the activity's timeout or
 * network-error views and reveals the web view each time a page finishes loading; the other
 * callbacks only log.
 */
package com.privevia.yunnan.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class QuestionnaireWebViewClient extends WebViewClient {
    final QuestionnaireActivity activity;

    QuestionnaireWebViewClient(QuestionnaireActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        System.out.println("onPageStarted");
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(webView, handler, error);
        System.out.println("onReceivedSslError");
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        System.out.println("onReceivedError" + errorCode);
        // Timeout and connection failures show the timeout view. Every other error code, for
        // example ERROR_HOST_LOOKUP, shows the network-error view.
        if (errorCode != WebViewClient.ERROR_TIMEOUT && errorCode != WebViewClient.ERROR_CONNECT) {
            activity.showNetworkError();
        } else {
            activity.showTimeout();
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        System.out.println("onPageFinished");
        // This runs on every finished page, not only the first, so the loading state is hidden and
        // the web view set visible each time.
        activity.hideLoading();
        activity.webView.setVisibility(View.VISIBLE);
    }
}
