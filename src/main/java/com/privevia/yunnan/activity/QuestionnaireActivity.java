/*
 * Hosts a survey page in a WebView, taken from the "title" and "url" intent extras. The WebView is
 * built in code and given shared settings, chrome and page clients, a key listener and a
 * JavaScript bridge, then added to the root layout. The error panel doubles as a retry target.
 * showTimeout, showNetworkError and showEmptyPage hide the loading dialog and swap the WebView for
 * a status panel. onDestroy detaches and destroys the WebView.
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

/**
 * 调查问卷
 * 
 *
 */
public class QuestionnaireActivity extends BaseActivity {

	WebView webView;
	String title = "";
	String url = "";
	/**
	 * Set equal to url when the first page is loaded, and left empty if no url extra arrived.
	 */
	String currentUrl = "";
	LinearLayout errorLayout;
	private ImageView timeoutIcon;
	private ImageView networkIcon;
	private TextView messageText;
	private LinearLayout emptyLayout;
	private LinearLayout rootLayout;
	private LinearLayout.LayoutParams webLayoutParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initViews();
		readIntentExtras();
		hideTitleRight();
		setTitleLeftClickListener(new QuestionnaireBackClickListener(this));
	}

	@SuppressLint("JavascriptInterface")
	private void initViews() {
		errorLayout = (LinearLayout) findViewById(R.id.ll_error);
		timeoutIcon = (ImageView) findViewById(R.id.imageView2);
		networkIcon = (ImageView) findViewById(R.id.imageView1);
		messageText = (TextView) findViewById(R.id.tv_content);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_page);
		// Built with the application context instead of the activity, then added to rootLayout by
		// hand so that it fills the layout in both directions.
		webView = new WebView(this.getApplicationContext());
		WebViewSettings.apply(webView);
		webView.setWebChromeClient(new QuestionnaireChromeClient(this));
		webView.setWebViewClient(new QuestionnaireWebViewClient(this));
		// Pages reach the bridge object under the JavaScript name "callJava".
		webView.addJavascriptInterface(createJsBridge(), "callJava");
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		webLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(webView, webLayoutParams);
		webView.setOnKeyListener(new QuestionnaireKeyListener(this));
		errorLayout.setOnClickListener(new QuestionnaireRetryClickListener(this));
	}

	private Object createJsBridge() {
		return new QuestionnaireJsBridge(this);
	}

	private void readIntentExtras() {
		// With no extras at all nothing is loaded, and neither the loading dialog nor the empty
		// page appears.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			String titleString = extras.getString("title");
			if (titleString != null && !TextUtils.isEmpty(titleString)) {
				setTitle(titleString);
				this.title = titleString;
			}
			String urlString = extras.getString("url");
			if (urlString != null && !TextUtils.isEmpty(urlString)) {
				// The loading dialog is shown before loadUrl is called. The status methods below
				// are what hide it again.
				showLoading("正在加载...");
				webView.loadUrl(urlString);
				this.url = urlString;
				currentUrl = urlString;
			} else {
				// A missing or empty url shows the empty-page panel instead of loading anything.
				showEmptyPage();
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Timeout and network error share the error panel. They differ only in which icon is visible
	 * and which message string is shown.
	 */
	final void showTimeout() {
		hideLoading();
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		networkIcon.setVisibility(View.GONE);
		timeoutIcon.setVisibility(View.VISIBLE);
		messageText.setText(R.string.webview_timeout);
	}

	final void showNetworkError() {
		hideLoading();
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		networkIcon.setVisibility(View.VISIBLE);
		timeoutIcon.setVisibility(View.GONE);
		messageText.setText(R.string.webview_network_disable);
	}

	/**
	 * Uses the separate empty layout rather than the error panel, so it offers no retry.
	 */
	final void showEmptyPage() {
		hideLoading();
		webView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		webView.setVisibility(View.GONE);
		webView.clearHistory();
		// The WebView is removed from its parent before destroy() is called, which is the usual
		// order for tearing down an Android WebView.
		rootLayout.removeAllViews();
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
