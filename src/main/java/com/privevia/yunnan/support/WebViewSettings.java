/*
 * Applies the app's common WebView settings in one call; they govern pages loaded afterwards.
 */
package com.privevia.yunnan.support;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSettings {

    /**
     * JavaScript on, zoom controls, wide viewport, no cache and utf-8 text, as the screens that set
     * their WebView up inline do.
     */
    public static void apply(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        // LOAD_NO_CACHE always loads from the network, so pages are never stale but need a
        // connection.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");
    }
}
