/*
 * Shows the app version and a list of about entries loaded from /yn_mobile_api/about_us, with
 * AboutDataCallback handling the reply. needsLoad decides whether onResume starts a load.
 * showContent sets it false and showError sets it true, so the request is made again on each
 * resume until content has been shown once. Tapping an entry opens WebViewActivity with that
 * entry's url and title.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privevia.util.AppUtils;
import com.privevia.yunnan.R;
import com.privevia.yunnan.adapter.AboutUsAdapter;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.bean.AboutUsBean;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity {

	private TextView versionText;
	private ListView aboutList;
	/**
	 * openItem reads positions from this list, so it has to stay in the same order as the rows the
	 * adapter shows.
	 */
	List<AboutUsBean> items;
	AboutUsAdapter adapter;
	private LinearLayout errorLayout;
	private LinearLayout contentLayout;
	private LinearLayout rootLayout;
	
	/**
	 * Starts true so that the first onResume after onCreate makes the request.
	 */
	private Boolean needsLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);
		setTitle(getString(R.string.about_us));
		hideTitleRight();
		bindTitleLeftClose();

		initViews();
	}

	private void initViews() {
		versionText = (TextView) findViewById(R.id.textView);
		// The version name is formatted into the R.string.version format string.
		versionText.setText(getResources().getString(R.string.version, AppUtils.getVersionName(this)));
		aboutList = (ListView) findViewById(R.id.lv_about_us);
		items = new ArrayList<AboutUsBean>();
		adapter = new AboutUsAdapter(this,items);
		aboutList.setAdapter(adapter);
		aboutList.setOnItemClickListener(new AboutItemClickListener(this));
		
		errorLayout = (LinearLayout) findViewById(R.id.ll_error);
		contentLayout = (LinearLayout) findViewById(R.id.ll_normal_page);
		errorLayout.setOnClickListener(new AboutClickListener(this));
		
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
	}
	
	/**
	 * position indexes items directly; a position outside the list throws
	 * IndexOutOfBoundsException.
	 */
	void openItem(int position) {
		Bundle bundle = new Bundle();
		bundle.putString("url", items.get(position).getUrl());
		bundle.putString("title", items.get(position).getTitle());
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	public void loadAboutUs() {
		// The loading indicator started here is hidden by showContent or showError.
		showLoading("正在加载...");
		HttpRequest request = new HttpRequest("/yn_mobile_api/about_us", "GET");
		ApiClient.execute(request, new AboutDataCallback(this));
		
	}
	
	final void showContent(){
		contentLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.bg_deep));
		needsLoad = false;
		hideLoading();
	}
	
	final void showError() {
		errorLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.bg_small));
		needsLoad = true;
		hideLoading();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(needsLoad){
			loadAboutUs();
		}
	}

}
