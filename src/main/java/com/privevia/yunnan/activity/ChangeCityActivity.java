/*
 * Lets the user pick a city, either from a grid of twelve fixed names or by typing one into the
 * search box. ChangeCityItemClickListener handles grid taps. A typed search finishes with result
 * code 2 and a "city" extra, with a trailing "市" removed. The back button finishes without setting
 * a result.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.adapter.ChangeCityAdapter;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.support.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeCityActivity extends BaseActivity implements View.OnClickListener{

	private GridView cityGrid;
	private ImageView backButton;
	private EditText searchEdit;
	private ImageView searchButton;
	
	private String keyword;;
	
	/**
	 * Filled in onCreate before initViews, because the adapter is built from this list.
	 */
	List<String> cityNames = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_city);
		hideTitleLayout();
		
		cityNames.add("昆明");
		cityNames.add("大理");
		cityNames.add("红河");
		cityNames.add("曲靖");
		cityNames.add("保山");
		cityNames.add("文山");
		cityNames.add("玉溪");
		cityNames.add("楚雄");
		cityNames.add("普洱");
		cityNames.add("怒江");
		cityNames.add("丽江");
		cityNames.add("德宏");
		
		initViews();
	}
	private void initViews() {
		cityGrid = (GridView) findViewById(R.id.gridView);
		backButton = (ImageView) findViewById(R.id.back);

		// context is inherited from BaseActivity rather than declared here.
		cityGrid.setAdapter(new ChangeCityAdapter(context, cityNames));
		
		searchEdit = (EditText) findViewById(R.id.et);
		searchButton = (ImageView) findViewById(R.id.search);
		searchButton.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
		cityGrid.setOnItemClickListener(new ChangeCityItemClickListener(this));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Finishing without setResult returns RESULT_CANCELED to the caller.
			finish();
			break;
		case R.id.search:
			searchCity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 搜索城市
	 */
	private void searchCity() {
		keyword = searchEdit.getText().toString().trim();
		if(keyword == null || keyword.equals("")){
			ToastUtil.show(context, "请输入你要搜索的城市名");
		}else{
			String city = keyword;
			// Only a single trailing "市" is stripped: "昆明市" becomes "昆明", while a lone "市" becomes
			// an empty string.
			if(keyword.substring(keyword.length()-1, keyword.length()).equals("市")){
				city = keyword.substring(0, keyword.length()-1);
			}
			Intent data = new Intent();
			data.putExtra("city", city);
			// The caller has to check for result code 2 and read the "city" extra.
			setResult(2, data);
			finish();
		}
	}
}
