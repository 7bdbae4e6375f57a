/*
 * Shows a paged list of service branches for one city, with the city picked by a single AMap
 * location fix: a failed fix, or any fix outside 云南省, falls back to 昆明. onCreate runs initViews
 * and then startLocation, and onLocationChanged sets city and calls loadPage. When scrolling stops
 * at the last row, loadNextPage is called with currentPage raised by one, gated on the sizes of
 * branchList and lastMorePage against the page size of 10. The city row either shows a popup of
 * cityNames or requests the names through loadCities. The search button resets paging and reloads
 * with the typed keyword.
 */
package com.privevia.yunnan.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.privevia.yunnan.R;
import com.privevia.yunnan.adapter.CustomerServiceAdapter;
import com.privevia.yunnan.adapter.ServiceAdapter;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.bean.service.CustomerServiceBean;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 客服网点
 */
public class CustomerServiceActivity extends BaseActivity implements OnClickListener, OnScrollListener, AMapLocationListener{

    ListView listView;
    LinearLayout cityLayout,emptyLayout,errorLayout;
    TextView cityText;
    EditText searchEdit;
    ImageView cityArrow;
    private View popupView;
	private Button searchButton;
    PopupWindow cityPopup;
    /**
     * Seeded with 全部 in onCreate, so a size above 1 means city names have been added; onClick uses
     * that test to choose between showing the popup and requesting the list.
     */
    List<String> cityNames = new ArrayList<>();

    /**
     * Branches shown in the list; onScrollStateChanged compares its size with the page size of 10
     * to decide whether a next page may exist.
     */
    List<CustomerServiceBean> branchList;
    CustomerServiceAdapter branchAdapter;
    /**
     * null means no next page has been fetched since the last reset; a page with fewer than 10
     * entries stops further paging.
     */
    List<CustomerServiceBean> lastMorePage; // 最近一次加载更多得到的一页

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption = null;
    
    String city;
    private String province;

    /**
     * 1-based page number sent as currentPage; it is raised before each next-page request and
     * reset to 1 by a search.
     */
    int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_sercice);

        setTitle("客服网点");
        bindTitleLeftClose();
        hideTitleRight();

        cityNames.add("全部");

        initViews();

        // The dialog stays up until onLocationChanged hides it, and the first branch request waits
        // for that callback.
        showLoading("正在定位中...");
        startLocation();
    }

    private void initViews() {

        listView = (ListView) findViewById(R.id.listView);
        cityLayout = (LinearLayout) findViewById(R.id.ll_city);
        cityText = (TextView) findViewById(R.id.tv_city);
        cityArrow = (ImageView) findViewById(R.id.imageView);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_linearLayout);
        searchEdit = (EditText) findViewById(R.id.et_content);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
		loadMoreView = LayoutInflater.from(this).inflate(R.layout.list_item_more, null);
		searchButton = (Button) findViewById(R.id.search);
		searchButton.setOnClickListener(this);
        // Adding and at once removing the footer leaves the list without one; the scroll handler
        // adds it back only while a next page is being requested.
        listView.addFooterView(loadMoreView);
        listView.removeFooterView(loadMoreView);

        errorLayout.setOnClickListener(this);
        listView.setOnScrollListener(this);
        cityLayout.setOnClickListener(this);

        searchEdit.addTextChangedListener( new CustomerServiceSearchWatcher(this) );
    }

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_error:
                showLoading("正在加载中...");
                // Retries with the stored city and with currentPage as it stands, which is not
                // necessarily page 1.
                loadPage(city, currentPage);
                break;
            case R.id.ll_city:
				// The arrow is turned upward here, and nothing in this method turns it back.
				cityArrow.setImageResource(R.mipmap.busniess_cs_btn_triangle_up);
				if(cityNames.size()>1){
                    showCityPopup(cityLayout, cityNames);
				}else{
					showLoading("正在加载中...");
					loadCities();
				}
                break;
			case R.id.search:
                    String content = searchEdit.getText().toString().trim();
                    // trim never returns null, so only the empty check can reject input here.
                    if (content == null || content.equals("")) {
                        ToastUtil.show(context, "搜索内容不能为空");
                    } else {
                        // Clearing currentPage and lastMorePage restarts paging for the new
                        // keyword; loadPage reads the keyword from searchEdit itself.
                        currentPage = 1;
                        lastMorePage = null;
                        showLoading("正在加载中...");
                        loadPage(city, currentPage);
                    }
				break;
        }
    }
	/**
	 * 展示城市集合
	 */
    void showCityPopup(View v, List<String> result) {
        popupView = LayoutInflater.from(context).inflate(R.layout.customer_pop_item, null);
        ListView listView = (ListView) popupView.findViewById(R.id.listView);
        listView.setAdapter(new ServiceAdapter(context, result) );
        listView.setOnItemClickListener(new CustomerServiceItemClickListener(this, result));
        if (cityPopup != null) {
            cityPopup = null;
        }
        cityPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // A background drawable together with setFocusable(true) lets a touch outside or the back
        // key close the popup.
        cityPopup.setBackgroundDrawable(new ColorDrawable(0));
        cityPopup.setFocusable(true);
        cityPopup.showAsDropDown(v);
        cityPopup.setOnDismissListener(new CustomerServiceDismissListener(this) );
    }
	/**
	 * 定位城市
	 */
    private void startLocation() {
		locationClient = new AMapLocationClient(context);
		locationOption = new AMapLocationClientOption();
		
		locationClient.setLocationListener(this);
		locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
		locationOption.setInterval(2000);
		// With once-location set, the client reports a single fix, so the 2000 ms interval does
		// not drive repeated callbacks.
		locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
    }
	/**
	 * 城市定位监听回调
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		  // A null location causes no action, which leaves the 正在定位中 dialog showing.
		  if (null != aMapLocation) {  
			  if(aMapLocation.getErrorCode() == 0){
				  
				  	//定位成功回调信息，设置相关消息  
		            aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表  
		            aMapLocation.getLatitude();//获取纬度  
		            aMapLocation.getLongitude();//获取经度  
		            aMapLocation.getAccuracy();//获取精度信息    
		            hideLoading();
					// For example 昆明市 is trimmed to 昆明 by the suffix check below.
					city = aMapLocation.getCity();
		        	province = aMapLocation.getProvince();

					if(city.endsWith("市")){
						city = city.substring(0, city.length() - 1);
					}
		            
		        	// Any location outside 云南省 is replaced by 昆明, so only cities in that province
		        	// are queried.
		        	if(!province.equals("云南省")){
		        		city = "昆明";
		        	}
		        	
		           /*
		       	 	定位成功 店家name集合
		       		*/
	               cityText.setText(city);
					locationClient.stopLocation();
					showLoading("正在加载中...");
	                // Loads currentPage, which is 1 unless it has changed since onCreate.
	                loadPage(city, currentPage);
					
			  }else{
				 
				  //定位失败  
                  hideLoading();
	              // On a location error the city falls back to 昆明 and the list is still loaded.
	              city = "昆明";
	              cityText.setText("昆明");
	              showLoading("正在加载中...");
	              loadPage(city, currentPage);
			  }
		  }
		  
	}	
	/**
	 * 加载城市网点列表
	 */
    void loadPage(String city, int pageNumber) {
        // Builds the /yn_mobile_api/branches query from the city, the trimmed keyword (empty
        // string when blank), the page number and a page size of 10. loadNextPage sends the same
        // query, so the two differ only in which callback handles the result.
        Map<String, String> map = new HashMap<>();
        map.put("city", city);
        String content = searchEdit.getText().toString().trim();
        if (content == null || content.equals("")) {
            content = "";
        }
        map.put("keyWord", content);
        map.put("currentPage", "" + pageNumber);
        // This 10 matches the threshold in onScrollStateChanged, which treats any page shorter
        // than 10 as the last one.
        map.put("pageSize", "10");

        HttpRequest httpRequest = new HttpRequest("/yn_mobile_api/branches", "GET", map);
        ApiClient.INSTANCE.request(httpRequest,new CustomerServiceLoadCallback(this) );
    }

    private void loadNextPage(String city, int pageNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("city", city);
        String content = searchEdit.getText().toString().trim();
        if (content == null || content.equals("")) {
            content = "";
        }
        map.put("keyWord", content);
        map.put("currentPage", "" + pageNumber);
        map.put("pageSize", "10");

        HttpRequest httpRequest = new HttpRequest("/yn_mobile_api/branches", "GET", map);
        ApiClient.INSTANCE.request(httpRequest, new CustomerServiceMoreCallback(this) );
    }

    private void loadCities() {
        Map<String, String> map = new HashMap<>();
        // Requests /yn_mobile_api/param with type 1 and parentId 0; CityListCallback handles the
        // reply.
        map.put("type", "1");
        map.put("parentId", "0");

        HttpRequest httpRequest = new HttpRequest("/yn_mobile_api/param", "GET", map);
        ApiClient.INSTANCE.request(httpRequest, new CityListCallback(this) );
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		 // Releases the location client only if startLocation created it.
		 if (null != locationClient) {  
            locationClient.onDestroy();  
        } 
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE: 
			// Runs only when scrolling stops with the last row visible; the count includes a
			// footer if one is attached.
			if(view.getLastVisiblePosition() == view.getCount()-1  ){
				try {
					// Any existing footer is removed first, inside try since this runs whether or
					// not a footer is attached.
					listView.removeFooterView(loadMoreView);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Fewer than 10 branches means the first page was short, so no next page is
				// requested.
				if( branchList.size() < 10 ) {
					try {
						listView.removeFooterView(loadMoreView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if( branchList.size() >= 10 && lastMorePage == null) {
					currentPage++;
					listView.addFooterView(loadMoreView);
					listView.setFooterDividersEnabled(false);
					loadNextPage(city, currentPage);
				}else if( branchList.size() >= 10 && lastMorePage != null) {
                    // A last page of exactly 10 may have a successor; a page of 9 ends paging, so
                    // further scrolls send nothing.
                    if (lastMorePage.size() >= 10) {
                        currentPage++;
                        listView.addFooterView(loadMoreView);
                        listView.setFooterDividersEnabled(false);
                        loadNextPage(city, currentPage);
                    }
				}
			}
			break; 
		default:
			break;
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}




}
