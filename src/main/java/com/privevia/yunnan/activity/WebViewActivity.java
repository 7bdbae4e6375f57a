/*
 * Shows a web page named by the "title" and "url" intent extras in a WebView that is built in code
 * and added to the root layout. Page events, key handling, title-bar back, retry and JavaScript
 * calls are handed to small listener and bridge classes built with this activity. Those classes
 * can reach the package-visible webView, errorLayout and URL fields and the methods that swap the
 * WebView for the error or empty layouts. onDestroy detaches and destroys the WebView.
 */
package com.privevia.yunnan.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.support.WebViewSettings;

public class WebViewActivity extends BaseActivity {

    WebView webView;

    // 错误布局
    LinearLayout errorLayout;

    // 超时图标
    private ImageView timeoutIcon;

    // 网络断开图标
    private ImageView networkIcon;

    //错误提示
    private TextView messageText;

    private LinearLayout emptyLayout;

    // 根布局
    private LinearLayout rootLayout;
    // webView布局参数
    private LinearLayout.LayoutParams layoutParams;

    // 页面标题
    String pageTitle = "";

    // 页面url
    String pageUrl = "";

    // 当前页面url
    String currentUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        initViews();
        loadIntentData();
        hideTitleRight();
        setTitleLeftClickListener(new WebBackClickListener(this));

    }

    // 加载webview设置、js绑定对象
    @SuppressLint("JavascriptInterface")
    private void initViews() {
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);

        timeoutIcon = (ImageView) findViewById(R.id.imageView2);

        networkIcon = (ImageView) findViewById(R.id.imageView1);

        messageText = (TextView) findViewById(R.id.tv_content);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_page);

        // 实例化webView
        webView = new WebView(this);

        // 设置webview相关属性，类似js调用、缓存等选项
        WebViewSettings.apply(webView);

        // 设置WebViewClient
        webView.setWebViewClient(new WebPageClient(this));

        // js调用java本地方法
        webView.addJavascriptInterface(createJsBridge(), "callJava");

        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(webView, layoutParams);

        // 设置back按下事件，使其返回上一级页面，而非退出浏览器
        webView.setOnKeyListener(new WebBackKeyListener(this));

        errorLayout.setOnClickListener(new WebRetryClickListener(this));

    }

    // 返回js方法对象
    private Object createJsBridge() {
        return new WebJsBridge(this);
    }

    private void loadIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String title = extras.getString("title");
            // A missing or empty title leaves both the title and pageTitle untouched.
            if (title != null && !TextUtils.isEmpty(title)) {
                setTitle(title);
                pageTitle = title;
            }

            String url = extras.getString("url");
            // Without a URL the empty page is shown. With no extras at all, neither the empty page
            // nor a load happens, and the WebView stays blank.
            if (url != null && !TextUtils.isEmpty(url)) {
                showLoading("正在加载...");
                webView.loadUrl(url);
                pageUrl = url;
                currentUrl = url;
            } else {
                showEmptyPage();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    // 网络超时页面布局
    final void showTimeoutError() {
        // Each error view first hides the loading indicator and the WebView. The timeout and
        // network views share errorLayout and differ only in the icon and message they show.
        hideLoading();
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        networkIcon.setVisibility(View.GONE);
        timeoutIcon.setVisibility(View.VISIBLE);
        messageText.setText(R.string.webview_timeout);
    }

    // 网络已断开的提示布局
    final void showNetworkError() {
        hideLoading();
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        networkIcon.setVisibility(View.VISIBLE);
        timeoutIcon.setVisibility(View.GONE);
        messageText.setText(R.string.webview_network_disable);
    }

    // 空页面提示页布局
    final void showEmptyPage() {
        hideLoading();
        webView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        webView.setVisibility(View.GONE);
        webView.clearHistory();
        // Clearing the root layout detaches the WebView before destroy() is called, and the field
        // is set to null afterwards.
        rootLayout.removeAllViews();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
