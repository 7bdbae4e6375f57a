/*
 * Shows the toll details of a route between two stations passed in the intent. It requests rates
 * for the start and end codes, then turns a list of station codes into names through a local
 * SQLite table of organisation codes and lays them out by count. When that table is missing,
 * loadOrgCodes fetches the codes from the server and saveOrgCodes rebuilds the table before
 * resolving names from the stationCodes field. For routes of more than four stations, the middle
 * ones sit in a list whose container starts at zero height and is animated open or shut by tapping
 * the animator layout.
 */
package com.privevia.yunnan.activity;

import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.adapter.ExpenseDetailAdapter;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.bean.SearchBean;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteExpenseDetailActivity extends BaseActivity implements View.OnClickListener{

	private NoScrollListView stationListView;
	private RelativeLayout animatorLayout;
	ImageView animatorImage;
	private ImageView startGrayImage,endGrayImage;
	private TextView enterText,exitText,startText,endText,firstText,lastText, numberText, threeStartText;
	TextView distanceText,firstMoneyText,secondMoneyText,threeMoneyText,fourMoneyText;
	LinearLayout listParent;
	/**
	 * Full measured height of the middle-station container, taken in showStations just before the
	 * container is collapsed to 0; toggleStationList animates between 0 and this value.
	 */
	private int listHeight;
	LinearLayout.LayoutParams listLayoutParams;
	/**
	 * Starts true; while true, the next toggle opens the list from 0 to listHeight and sets it
	 * false, so the first tap after showStations opens the collapsed list.
	 */
	boolean expanded = true;
	ScrollView scrollView;
	private View dividerView;
	ImageView barImage;
	private String startName, endName,startCode,endCode;
	private TextView carTypeText, threeEndText, threeCenterText, threeNameText;
	/**
	 * Resolved station names in route order; both lookup loops append to it and nothing here
	 * clears it, so each resolution adds to what is already there.
	 */
	private List<String> stationNames=new ArrayList<String>();
	RelativeLayout reFour;
	LinearLayout llThree; 
	private ImageView valImage;
	/**
	 * Codes read by saveOrgCodes after it rebuilds the table; names are resolved on that path only
	 * if this list was filled before saveOrgCodes runs.
	 */
	List<String> stationCodes = new ArrayList<String>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expense_detail);

		bindTitleLeftClose();
		hideTitleRight();
		setTitle("路径路费详情");
		startName = getIntent().getStringExtra("startName");
		endName = getIntent().getStringExtra("endName");
		startCode = getIntent().getStringExtra("startCode");
		endCode = getIntent().getStringExtra("endCode");
		initViews();
	}

	private void initViews() {
		stationListView = (NoScrollListView) findViewById(R.id.listView);
		animatorLayout = (RelativeLayout) findViewById(R.id.re_animator);
		animatorImage = (ImageView) findViewById(R.id.imageView_animator);
		enterText = (TextView) findViewById(R.id.tv_enter);
		exitText = (TextView) findViewById(R.id.tv_exit);
		startText = (TextView) findViewById(R.id.tv_start);
		endText = (TextView) findViewById(R.id.tv_end);
		firstText = (TextView) findViewById(R.id.tv_first);
		lastText = (TextView) findViewById(R.id.tv_last);
		listParent = (LinearLayout) findViewById(R.id.listview_parent);
		distanceText = (TextView) findViewById(R.id.tv_distance);
		startGrayImage = (ImageView) findViewById(R.id.imageView_start_gray);
		endGrayImage = (ImageView) findViewById(R.id.imageView_end_gray);
		numberText = (TextView) findViewById(R.id.tv_number);
		firstMoneyText = (TextView) findViewById(R.id.tv_firs_money);
		secondMoneyText = (TextView) findViewById(R.id.tv_second_money);
		threeMoneyText = (TextView) findViewById(R.id.tv_three_money);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		dividerView = findViewById(R.id.view);
		fourMoneyText = (TextView) findViewById(R.id.tv_four_money);
		reFour = (RelativeLayout) findViewById(R.id.re_four);
		llThree = (LinearLayout) findViewById(R.id.ll_three);
		threeStartText = (TextView) findViewById(R.id.tv_three_start);
		threeCenterText = (TextView) findViewById(R.id.tv_three_center);
		threeEndText = (TextView) findViewById(R.id.tv_three_end);
		threeNameText = (TextView) findViewById(R.id.tv_three_name);
		valImage = (ImageView) findViewById(R.id.imagView_val);
		enterText.setText(startName);
		exitText.setText(endName);
		startText.setText(startName);
		endText.setText(endName);
		barImage = (ImageView) findViewById(R.id.imageView_bar);
		reFour.setVisibility(View.GONE);
		llThree.setVisibility(View.GONE);
		animatorLayout.setOnClickListener(this);
		showLoading("正在查询中...");
		// Calls the token hook directly so the rate query is sent as soon as the views exist.
		onTokenRefreshed();
		carTypeText = (TextView) findViewById(R.id.tv_car_type);
		carTypeText.setOnClickListener(new CarTypeClickListener(this));
	}

	/*进出车型查询， station1 (起点), station2(终点) */
	@Override
	public void onTokenRefreshed() {
		// The start code goes as station1 and the end code as station2 in a GET to the rate
		// endpoint; the reply is handled by RouteDetailQueryCallback, built with this activity.
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("station1", startCode);
		paramMap.put("station2", endCode);
		HttpRequest httpRequest = new HttpRequest("/yn_mobile_api/v1/rateviews", "GET", paramMap);
		ApiClient.send(httpRequest, new RouteDetailQueryCallback(this));


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_animator:
			// Only routes of more than four stations have the collapsible middle list, so taps on
			// shorter routes do nothing.
			if(stationNames.size()>4) {
				toggleStationList();
			}
			break;

		default:
			break;
		}
	}


	/**
	 * Resolves codes with one query per code against the code column, adding every matching
	 * orgfname in order, then lays the names out. An empty list resolves nothing and leaves the
	 * layout as it is. If the table is absent, the codes passed here are not used; the download
	 * path reads the stationCodes field instead.
	 */
	void loadStationNames(List<String> stationIds) {
		if(tableExists("mydata") == false){
			showLoading("正在加载中...");
			loadOrgCodes();
		} else{
			if(stationIds.size() > 0) {
				for (int i = 0; i < stationIds.size(); i++) {
					SQLiteDatabase db = openOrCreateDatabase("search.db", Context.MODE_PRIVATE,
							null);
					Cursor cursor = db.rawQuery("SELECT  *  FROM  mydata  WHERE  code=?", new String[]{String.valueOf(stationIds.get(i))});
					while (cursor.moveToNext()) {
						String stationName = cursor.getString(cursor.getColumnIndex("orgfname")); 
						stationNames.add(stationName);
					}
					db.close();
					cursor.close();
				}
				showStations(stationNames);
			}
		}
	}




	public void loadOrgCodes() {
		// Sends a GET with no parameters to the org-code endpoint; SearchResultCallback, built
		// with this activity, handles the reply.
		HttpRequest httpRequest = new HttpRequest("/yn_mobile_api/v1/orgcodes", "GET", null);
		ApiClient.send(httpRequest, new SearchResultCallback(this));
	}

	/*保存查询结果*/
	void saveOrgCodes(List<SearchBean> searchBeans) {
		SQLiteDatabase db = openOrCreateDatabase("search.db", Context.MODE_PRIVATE,
				null);
		// Dropping and recreating the table makes each download replace the stored codes rather
		// than add to them.
		db.execSQL("DROP TABLE IF EXISTS mydata");
		db.execSQL("CREATE TABLE mydata (id INTEGER PRIMARY KEY AUTOINCREMENT,code VARCHAR,orgfname VARCHAR, posi VARCHAR)");
		int size = searchBeans.size();
		for (int i = 0; i < size; i++) {
			ContentValues values = new ContentValues();
			// A code that is not an integer makes Integer.valueOf throw, leaving only the rows
			// inserted before it.
			values.put("code", Integer.valueOf(searchBeans.get(i).getCode()));
			values.put("orgfname", searchBeans.get(i).getOrgFName());
			values.put("posi", searchBeans.get(i).getPosi());
			db.insert("mydata", null, values);
		}
		db.close();
		// Hides the indicator shown by loadStationNames once the rows are written.
		hideLoading();
		if(stationCodes.size() > 0) {
			for (int i = 0; i < stationCodes.size(); i++) {
				SQLiteDatabase db1 = openOrCreateDatabase("search.db", Context.MODE_PRIVATE,
						null);
				Cursor cursor = db1.rawQuery("SELECT  *  FROM  mydata  WHERE  code=?", new String[]{String.valueOf(stationCodes.get(i))});
				while (cursor.moveToNext()) {
					String stationName = cursor.getString(cursor.getColumnIndex("orgfname")); 
					stationNames.add(stationName);
				}
				db1.close();
				cursor.close();
			}
			showStations(stationNames);
		}
	}

	List<SearchBean> searchBeans;



	/**
	 * Chooses a layout by count: 2 or 3 names fill the three-slot row, 4 or more use the four-part
	 * layout with its first and last inner names, an empty list shows the three-slot row unfilled,
	 * and exactly one name matches no branch and changes nothing.
	 */
	private void showStations(List<String> stationNames) {
		if (stationNames.size() > 0) {
			if (stationNames.size() == 2) {
				reFour.setVisibility(View.GONE);
				llThree.setVisibility(View.VISIBLE);
				threeStartText.setText(stationNames.get(0));
				threeEndText.setText(stationNames.get(1));
				threeNameText.setText("2站");
				valImage.setVisibility(View.GONE);
			} else if (stationNames.size() == 3) {
				reFour.setVisibility(View.GONE);
				llThree.setVisibility(View.VISIBLE);
				threeStartText.setText(stationNames.get(0));
				threeCenterText.setText(stationNames.get(1));
				threeEndText.setText(stationNames.get(2));
				threeNameText.setText("3站");
			} else if (stationNames.size() == 4) {
				reFour.setVisibility(View.VISIBLE);
				llThree.setVisibility(View.GONE);
				firstText.setText(stationNames.get(1));
				// With four names, index 1 and index 2 are the two inner stations; the ends are
				// already shown from the intent names.
				lastText.setText(stationNames.get(stationNames.size()-2));
				barImage.setVisibility(View.GONE);
				numberText.setText("4站");
				startGrayImage.setVisibility(View.VISIBLE);
				endGrayImage.setVisibility(View.VISIBLE);
				stationListView.setVisibility(View.GONE);
			} else if (stationNames.size() > 4) {
				reFour.setVisibility(View.VISIBLE);
				llThree.setVisibility(View.GONE);
				barImage.setVisibility(View.VISIBLE);
				List<String> stationList = new ArrayList<String>();
				firstText.setText(stationNames.get(1));
				lastText.setText(stationNames.get(stationNames.size()-2));
				// Indices 2 to size-3 go in the list; for six names, first shows index 1, last
				// shows index 4, and the list holds 2 and 3.
				for (int i = 2; i < stationNames.size()-2; i++) {
					stationList.add(stationNames.get(i));
				}
				numberText.setText(stationNames.size() + "站");
				stationListView.setAdapter(new ExpenseDetailAdapter(context, stationList));
				// Measuring with unspecified specs gives the container's unconstrained height,
				// which is saved before the height is forced to 0 so the list starts collapsed and
				// can be animated open.
				listParent.measure(0, 0);
				listHeight = listParent.getMeasuredHeight();
				listLayoutParams = (android.widget.LinearLayout.LayoutParams) listParent.getLayoutParams();
				listLayoutParams.height = 0;
				listParent.setLayoutParams(listLayoutParams);
			}
		} else {
			reFour.setVisibility(View.GONE);
			llThree.setVisibility(View.VISIBLE);
		}

	}

	/*展开或收起中间站点列表*/
	private void toggleStationList() {
		// Animates the container height over 500 ms; the update listener receives each animated
		// value and the second listener the start and end events, both built with this activity.
		ValueAnimator animator = null;
		if (expanded == true) {
			expanded = false;
			// The bar image is hidden only when opening; closing does not change it here.
			barImage.setVisibility(View.GONE);
			animator = ValueAnimator.ofInt(new int[]{0, listHeight});
		} else {
			expanded = true;
			animator = ValueAnimator.ofInt(new int[]{listHeight, 0});
		}
		animator.addUpdateListener(new HeightAnimatorListener(this));
		animator.addListener(new ExpandAnimatorListener(this));
		animator.setDuration(500L);
		animator.start();
	}

	/**
	 * Counts rows in sqlite_master with type table and the trimmed name; a null name or any
	 * exception while querying returns false, which makes loadStationNames download the codes
	 * again.
	 */
	private boolean tableExists(String tabName) {
		boolean exist = false;
		if (tabName == null){
			return false;
		}
		try {
			SQLiteDatabase db = openOrCreateDatabase("search.db", Context.MODE_PRIVATE,
					null);
			Cursor cursor = db.rawQuery("select count(*) as c from Sqlite_master  where type ='table' and name =? ",
					new String[]{tabName.trim()});
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0){
					exist = true;
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
		}
		return exist;
	}
}
