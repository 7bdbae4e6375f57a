/*
 * Displays one web page in a WebView that is created at runtime and placed in a FrameLayout. The
 * address is either a relative path appended to a fixed portal base or a full address, both taken
 * from intent extras. The page is fetched through fetchPage with an xUtils GET whose result goes
 * to NewsLoadCallback. A 90-second TimeoutTimer runs alongside the request; if it fires, it
 * replaces the WebView with the error layout, and tapping that layout restarts the timer and
 * fetches pageUrl again. A share dialog wires four share targets to listener classes that hold
 * this activity, and Tencent results return through onActivityResult as toasts.
 */
package com.privevia.yunnan.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privevia.yunnan.R;
import com.privevia.yunnan.config.AppConfig;
import com.privevia.yunnan.base.BaseActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 资讯详情页面
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Built in onCreate from the application context rather than inflated; onDestroy destroys it
	 * and sets it to null.
	 */
	WebView webView;
	private FrameLayout webContainer;
	LinearLayout errorLayout;
	private LinearLayout emptyLayout;
	ImageView networkIcon, errorIcon;
	TextView messageText;

	String url;//资讯页面
	Tencent tencent;
	String title;

	AlertDialog shareDialog;// 弹出窗口
	String brief;

	private LinearLayout weixinButton;
	private LinearLayout friendsButton;
	private LinearLayout qqButton;
	private LinearLayout qqSpaceButton;
	private TextView cancelText;
	IWXAPI wxApi;

	/**
	 * Timeout for a page load: 90 000 ms, which is 90 s. The timer starts in onCreate when a page is
	 * requested, and again on each retry from the error layout.
	 */
	private long requestTimeoutMillis = 90000;
	/**
	 * One instance is made in onCreate and reused: started for the first load and on each retry,
	 * cancelled on timeout and in onDestroy.
	 */
	TimeoutTimer timeoutTimer;
	/**
	 * Set to true both when the timer fires and when the user retries from the error layout.
	 */
	Boolean showWebViewOnFinish = false;
	private WebSettings webSettings;
	/**
	 * The full address handed to fetchPage; the error-layout retry loads it again.
	 */
	private String pageUrl;

	/**
	 * 请求超时计时器
	 */
	class TimeoutTimer extends CountDownTimer {

		/**
		 * Counts down millisInFuture, ticking every countDownInterval ms; onTick is empty, so only
		 * onFinish has any effect.
		 */
		public TimeoutTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			// On timeout the loading dialog closes, the WebView is hidden if it still exists, and
			// the error layout shows the timeout text with the error icon instead of the network
			// icon.
			hideLoading();
			timeoutTimer.cancel();
			showWebViewOnFinish = true;
			if (webView != null) {
				webView.setVisibility(View.GONE);
			}
			errorLayout.setVisibility(View.VISIBLE);
			messageText.setText("请求超时");
			errorIcon.setVisibility(View.VISIBLE);
			networkIcon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetail);
		webContainer = (FrameLayout) findViewById(R.id.fl_root);
		// The "type" extra picks the title: "use" gives 使用说明, any other non-null value gives 办理须知,
		// and a missing extra gives 资讯详情.
		if (getIntent().getStringExtra("type") != null) {
			if (getIntent().getStringExtra("type").equals("use")) {
				setTitle("使用说明");
			} else {
				setTitle("办理须知");
			}
		} else {
			setTitle("资讯详情");
		}
		// Fires onFinish after requestTimeoutMillis (90 s) unless cancelled, with 1000 ms ticks.
		timeoutTimer = new TimeoutTimer(requestTimeoutMillis, 1000);
		bindTitleLeftClose();
		registerWithWeChat();
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		setTitleRightClickListener(new NewsShareClickListener(this));

		// The WebView goes into fl_root at runtime, so onDestroy must remove it from webContainer
		// before destroying it.
		webView = new WebView(this.getApplicationContext());
		webContainer.addView(webView);
		errorLayout =  (LinearLayout) findViewById(R.id.ll_error);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_linearLayout);
		networkIcon = (ImageView) findViewById(R.id.imageView1);
		errorIcon = (ImageView) findViewById(R.id.imageView2);
		messageText= (TextView) findViewById(R.id.tv_content);
		errorLayout.setOnClickListener(this);

		webView.setWebViewClient(new NewsWebViewClient(this));
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		// LOAD_NO_CACHE makes every load, including retries, skip the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 点击某个资讯
		if (getIntent().getExtras().getString("key").equals("htmlUrl")) {
			// Reached when the "key" extra equals "htmlUrl"; the intent must carry extras with a
			// non-null "key", because equals is called on it directly.
			url = getIntent().getExtras().getString("htmlUrl");// 地址
			title = getIntent().getExtras().getString("title");// 点击的条目标题
			brief = getIntent().getExtras().getString("brief");// 简介即adinfo
			// A relative path such as "/news/1.html" is appended directly to the portal base, so
			// the extra must start with the separator it needs.
			if (url != null)
				pageUrl = "https://www.etc-service.example/portal" + url;
			else {
				// With no address the empty layout replaces both the WebView and the error layout;
				// the url check further down then skips the load and the timer.
				emptyLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
			}
		} else {
			// 点击某个条目
			url = getIntent().getExtras().getString("h");
			// Here the "h" extra is a complete address and is used unchanged as pageUrl.
			if (url != null) {
				// Full URLs get no share button on the right of the title bar.
				hideTitleRight();
				pageUrl = url;
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
			}

		}
		setTitleLeftClickListener(new NewsBackClickListener(this));
		// The timer starts only when a request is actually sent, so a page with no address never
		// shows the timeout error.
		if(url != null) {
			showLoading("正在加载中....");
			timeoutTimer.start();
			fetchPage(pageUrl);
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's own history; only when there is none left does the key
		// fall through to the default Activity handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before teardown so onFinish cannot touch views after the WebView
		// is destroyed.
		timeoutTimer.cancel();
		webView.setVisibility(View.GONE);
		webView.clearHistory();
		webContainer.removeAllViews();
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	private void fetchPage(final String url) {
		// The address goes through AppConfig.Server.url before the GET; the callback receives the
		// unwrapped url.
		RequestParams params = new RequestParams(AppConfig.Server.url(url));
		x.http().get(params, new NewsLoadCallback(this, url));
	}

	// 弹出的分享图标初始化
	final void showShareDialog() {

		// A new dialog and new listeners are built on every call; back cancels the dialog, but a
		// touch outside does not.
		final View shareMoreContainer = LayoutInflater.from(context).inflate(
				R.layout.share_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(shareMoreContainer);
		shareDialog = builder.create();
		shareDialog.setCancelable(true);
		shareDialog.setCanceledOnTouchOutside(false);
		shareDialog.show();

		weixinButton = (LinearLayout) shareMoreContainer
				.findViewById(R.id.weixin);
		friendsButton = (LinearLayout) shareMoreContainer
				.findViewById(R.id.friends);
		qqButton = (LinearLayout) shareMoreContainer.findViewById(R.id.QQ);
		qqSpaceButton = (LinearLayout) shareMoreContainer
				.findViewById(R.id.QQSpace);
		cancelText = (TextView) shareMoreContainer.findViewById(R.id.cancle);
		weixinButton.setOnClickListener(new WeChatSessionShareListener(this));

		friendsButton
				.setOnClickListener(new WeChatTimelineShareListener(this));

		qqButton.setOnClickListener(new QqShareClickListener(this));

		qqSpaceButton.setOnClickListener(new QzoneShareClickListener(this));

		cancelText.setOnClickListener(new NewsDismissClickListener(this));
	}

	private void registerWithWeChat() {
		// 向微信注册
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// The API object must be created before registerApp is called on it with the same app id.
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	// 生成带时间戳的唯一标识
	final String withTimestamp(String base) {
		// Appends the current epoch milliseconds to base: "img" at 1234567890123 ms gives
		// "img1234567890123", and null gives just the digits.
		return base == null ?
				String.valueOf(System.currentTimeMillis()) :
					base + System.currentTimeMillis();
	}

	class ShareListener implements IUiListener {
		@Override
		public void onCancel() {
			Toast.makeText(NewsDetailActivity.this, "分享取消", Toast.LENGTH_SHORT)
			.show();
		}

		@Override
		public void onComplete(Object response) {
			Toast.makeText(NewsDetailActivity.this, "分享成功", Toast.LENGTH_SHORT)
			.show();
		}

		@Override
		public void onError(UiError error) {
			Toast.makeText(NewsDetailActivity.this, "分享出错", Toast.LENGTH_SHORT)
			.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tencent hands the result to a new ShareListener, which shows a cancel, success or error
		// toast.
		Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Retry restarts the shared timer, hides the error layout and fetches the same pageUrl
			// again.
			case R.id.ll_error:
				showLoading("正在加载中...");
				timeoutTimer.start();
				showWebViewOnFinish = true;
				errorLayout.setVisibility(View.GONE);
				fetchPage(pageUrl);
				break;
			default:
				break;
		}
	}
}
