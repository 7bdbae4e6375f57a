/*
 * Shows four product entries (card notice, card instruction, OBU notice, OBU instruction) and
 * opens the matching content in NewsDetailActivity. onCreate shows a loading indicator and at once
 * requests product data through onTokenRefreshed, whose callback is given this activity. A tap
 * before loading has finished stores a code for the tapped entry in pendingType, shows loading
 * again and repeats the request. A tap after loading reads the matching field of product.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.bean.ProductBean;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;

/**
 * 产品专区
 * 
 *
 */
public class ProductActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout yunTransactLayout;
	private RelativeLayout yunUseLayout;
	private RelativeLayout obuTransactLayout;
	private RelativeLayout obuUseLayout;
	/**
	 * Read only while loaded is true. A null field in it makes that entry's tap do nothing.
	 */
	ProductBean product;
	boolean loaded = false;
	/**
	 * Stays 0 until a tap arrives before loading has finished. It is then 1 to 4 for card notice,
	 * card instruction, OBU notice and OBU instruction, in the order of the cases in onClick.
	 */
	int pendingType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		hideTitleRight();
		setTitle("产品专区");
		bindTitleLeftClose();
		initViews();
		showLoading("正在加载中...");
		onTokenRefreshed();
	}

	private void initViews() {
		yunTransactLayout = (RelativeLayout) findViewById(R.id.re_yun_transact);
		yunUseLayout = (RelativeLayout) findViewById(R.id.re_yun_use);
		obuTransactLayout = (RelativeLayout) findViewById(R.id.re_obu_transact);
		obuUseLayout = (RelativeLayout) findViewById(R.id.re_obu_use);
		yunTransactLayout.setOnClickListener(this);
		yunUseLayout.setOnClickListener(this);
		obuTransactLayout.setOnClickListener(this);
		obuUseLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_yun_transact:
			if (loaded) {
				if (product.getCardNotice() != null) {
					// intent and context are inherited from BaseActivity. The detail screen
					// receives key "h", a type of "transact" or "use", and the content itself
					// under the "h" extra.
					intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra("key", "h");
					intent.putExtra("type", "transact");
					intent.putExtra("h", product.getCardNotice());
					startActivity(intent);
				}
			} else {
				// The same three steps repeat in every not-loaded branch, and only the code stored
				// here differs.
				pendingType = 1;
				showLoading("正在加载中...");
				onTokenRefreshed();
			}

			break;
		case R.id.re_yun_use:
			if (loaded) {
				if (product.getCardInstruction() != null) {
					intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra("key", "h");
					intent.putExtra("type", "use");
					intent.putExtra("h", product.getCardInstruction());
					startActivity(intent);
				}
			} else {
				pendingType = 2;
				showLoading("正在加载中...");
				onTokenRefreshed();
			}
			break;
		case R.id.re_obu_transact:
			if (loaded) {
				if (product.getObuNotice() != null) {
					intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra("key", "h");
					intent.putExtra("type", "transact");
					intent.putExtra("h", product.getObuNotice());
					startActivity(intent);
				}
			} else {
				pendingType = 3;
				showLoading("正在加载中...");
				onTokenRefreshed();
			}

			break;
		case R.id.re_obu_use:
			if (loaded) {
				if (product.getObuInstruction() != null) {
					intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra("key", "h");
					intent.putExtra("type", "use");
					intent.putExtra("h", product.getObuInstruction());
					startActivity(intent);
				}
			} else {
				pendingType = 4;
				showLoading("正在加载中...");
				onTokenRefreshed();
			}

			break;
		}
	}

	@Override
	public void onTokenRefreshed() {
		// Each call sends a new GET with no parameters, so several taps before loading finishes
		// send several requests.
		HttpRequest request = new HttpRequest("/yn_mobile_api/progal", "GET", null);
		ApiClient.execute(request, new ProductDataCallback(this));
	}

}
