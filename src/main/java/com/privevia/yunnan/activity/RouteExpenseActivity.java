/*
 * Lets the user pick a start and an end station, shows the route in an embedded web page and opens
 * a fee detail screen. Station picks come back from ServiceSearchActivity through
 * onActivityResult. That method updates the buttons, stores codes and names, and calls JavaScript
 * functions in the page, while the page reaches the app through a bridge object registered as
 * jsObj. queryRates sends both station codes to the rate endpoint, with RouteQueryCallback
 * handling the reply. Three view methods switch between the web view and an error panel, and
 * because the WebView is created in code, onDestroy detaches and destroys it.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 路径路费 页面
 */
public class RouteExpenseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used both as the startActivityForResult code and as an extra, so the search screen and
     * onActivityResult can tell whether the start (1) or the end (2) station is being picked.
     */
    private int startRequestCode = 1;
    private int endRequestCode = 2;


    RelativeLayout promatLayout;// 提示布局
    LinearLayout detailLayout;// 计费标准布局

    TextView distanceText;// 高速公路通行里程
    TextView firstMoneyText;// 一类车费用
    TextView secondMoneyText;//二类车费用
    TextView threeMoneyText;
    TextView fourMoneyText;


    Button startButton;// 起点
    Button endButton;// 终点

    /**
     * Station codes stay null until a pick returns; queryRates will not query while either is
     * null.
     */
    String endCode;//站点编号
    String startCode;//站点编号

    String startName; // 起点站点名称
    String endName;// 终点站点名称

    WebView webView;
    private WebSettings webSettings;
    private LinearLayout webContainer;
    private LinearLayout.LayoutParams webParams;

    private LinearLayout errorLayout;
    private ImageView timeoutImage;
    private ImageView networkImage;
    private TextView errorText;

    // 空白页
    private LinearLayout emptyPageLayout;

    private LinearLayout nextLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);

        bindTitleLeftClose();
        hideTitleRight();
        setTitle("路径路费");
        initViews();
    }

    private void initViews() {
        webContainer = (LinearLayout) findViewById(R.id.ll_webview);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        timeoutImage = (ImageView) findViewById(R.id.imageView2);
        networkImage = (ImageView) findViewById(R.id.imageView1);
        errorText = (TextView) findViewById(R.id.tv_content);
        emptyPageLayout = (LinearLayout) findViewById(R.id.ll_empty_page);

        distanceText = (TextView) findViewById(R.id.tv_distance);
        firstMoneyText = (TextView) findViewById(R.id.tv_firs_money);
        secondMoneyText = (TextView) findViewById(R.id.tv_second_money);
        threeMoneyText = (TextView) findViewById(R.id.tv_three_money);
        fourMoneyText = (TextView) findViewById(R.id.tv_four_money);

        nextLayout = (LinearLayout) findViewById(R.id.layout_next);

        // Built with the application context and added to webContainer in code rather than from
        // the layout, which is why onDestroy removes it from the container before destroying it.
        webView = new WebView(getApplicationContext());
        webParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, webParams);
        startButton = (Button) findViewById(R.id.btn_start);
        endButton = (Button) findViewById(R.id.btn_end);
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        nextLayout.setOnClickListener(this);

        webSettings = webView.getSettings();
        detailLayout = (LinearLayout) findViewById(R.id.linear_detail);

        promatLayout = (RelativeLayout) findViewById(R.id.re_promat);


        // JavaScript is needed by the page itself and by the javascript: calls and jsObj bridge
        // used with it.
        webSettings.setJavaScriptEnabled(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // 扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        // Pages are always fetched from the network, never from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDefaultTextEncodingName("utf-8");
        // Exposes RouteJsBridge to page scripts as jsObj; it is added before loadUrl so the loaded
        // page can see it.
        webView.addJavascriptInterface(createJsBridge(), "jsObj");

        webView.loadUrl("https://www.tollportal.example/yn_mobile/travel_path.html");

        webView.setWebViewClient(new RouteWebViewClient(this));
    }

    /**
     * Replaces the web view with the error panel showing the timeout image and text, and also
     * clears the loading indicator.
     */
    final void showTimeoutError() {
        hideLoading();
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        networkImage.setVisibility(View.GONE);
        timeoutImage.setVisibility(View.VISIBLE);
        errorText.setText(R.string.webview_timeout);
    }

    /**
     * Same swap as the timeout case but with the network image and text. Only this variant makes
     * the error panel clickable, through RouteTravelPathClickListener.
     */
    final void showNetworkError() {
        hideLoading();
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        networkImage.setVisibility(View.VISIBLE);
        timeoutImage.setVisibility(View.GONE);
        errorText.setText(R.string.webview_network_disable);

        errorLayout.setOnClickListener(new RouteTravelPathClickListener(this));
    }

    /**
     * Restores the web view without touching the error images, since both error methods set them
     * each time they show the panel.
     */
    final void showWebView() {
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                intent = new Intent(context, ServiceSearchActivity.class);
                intent.putExtra("requestCode", startRequestCode);
                startActivityForResult(intent, startRequestCode);
                break;
            case R.id.btn_end:
                intent = new Intent(context, ServiceSearchActivity.class);
                intent.putExtra("requestCode", endRequestCode);
                startActivityForResult(intent, endRequestCode);
                break;
            // Passes the current codes and names on as they are, including nulls when no station
            // has been picked yet.
            case R.id.layout_next:
                intent = new Intent(context, RouteExpenseDetailActivity.class);
                intent.putExtra("startCode", startCode);
                intent.putExtra("endCode", endCode);
                intent.putExtra("startName", startName);
                intent.putExtra("endName", endName);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Every return first hides the detail panel and shows the prompt. With no data, such as a
     * cancelled pick, the detail comes back only when both buttons have left their default labels
     * and both names are set and differ, so picking the same station twice keeps the prompt. With
     * data, result code 3 marks a completed pick, and the request code decides whether the start
     * or the end station is updated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        detailLayout.setVisibility(View.GONE);
        promatLayout.setVisibility(View.VISIBLE);
        if (data == null) {
            if (!startButton.getText().toString().trim().equals("起点") && !endButton.getText().toString().trim().equals("终点")) {
                if (startName != null && endName != null && !startName.equals(endName)) {
                    detailLayout.setVisibility(View.VISIBLE);
                    promatLayout.setVisibility(View.GONE);
                }
            } else {
                detailLayout.setVisibility(View.GONE);
                promatLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (requestCode == startRequestCode && resultCode == 3) {// 起点
                startCode = data.getStringExtra("code");
                startName = data.getStringExtra("orgfname");
                startButton.setText(startName);
                System.out.println("javaCallHtmlStart");
                // Calls the page function with the station code placed as its argument, so the
                // page can show the chosen start.
                webView.loadUrl("javascript:javaCallHtmlStart(" + startCode + ")");
            } else if (requestCode == endRequestCode && resultCode == 3) {// 终点
                endCode = data.getStringExtra("code");
                endName = data.getStringExtra("orgfname");
                endButton.setText(endName);
                System.out.println("javaCallHtmlEnd");
                webView.loadUrl("javascript:javaCallHtmlEnd(" + endCode + ")");
            }
        }
    }

    private Object createJsBridge() {
        return new RouteJsBridge(this);
    }

    /**
     * 查询费率
     */
    final void queryRates() {
        // Checks that both station codes are set, then shows loading and reuses onTokenRefreshed
        // to build and send the request.
        if (startCode == null || endCode == null) {
            ToastUtil.showToast(context, "暂无数据");
        } else {
            showLoading("正在查询中...");
            onTokenRefreshed();
        }
    }

    @Override
    public void onTokenRefreshed() {
        // Reads the code fields at call time, so station1 and station2 carry the codes from the
        // latest picks in a GET to the rate endpoint.
        Map<String, String> params = new HashMap<String, String>();
        params.put("station1", this.startCode);// 起点站点编号
        params.put("station2", this.endCode);// 终点站点编号

        HttpRequest route = new HttpRequest("/yn_mobile_api/v1/rateviews",
                "GET", params);
        ApiClient.execute(route, new RouteQueryCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Hides the WebView, clears its history and removes it from its container before
        // destroying it and dropping the reference; super.onDestroy runs last.
        webView.setVisibility(View.GONE);
        webView.clearHistory();
        webContainer.removeAllViews();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
