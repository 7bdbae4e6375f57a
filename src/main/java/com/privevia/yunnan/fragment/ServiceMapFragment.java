/*
 * Shows an AMap map around the user's position with six service tabs: branches and ETC lanes
 * loaded from the app's HTTP API, a traffic layer toggle, and AMap POI searches for gas stations,
 * service areas and parking. A tap sets the shared mode, category and tab highlight, clears old
 * markers and starts the matching query; every tab except the toggle needs a first location fix
 * (isLoad). Tapping the search bar opens a search activity; its reply is stored in
 * onActivityResult and replayed by restoreSearch from onResume, which is governed by resultCode
 * and skip. Location is one-shot: setupMap starts it and onLocationChanged stops it after
 * re-running the current mode. Tapping a marker opens a bottom dialog whose contents depend on
 * category and mode.
 */
package com.privevia.yunnan.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.ETCSearchActivity;
import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.activity.ServiceSearchActivity;
import com.privevia.yunnan.activity.WeatherActivity;
import com.privevia.yunnan.base.BaseFragment;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab indexes 0 to 5 are store, ETC, traffic, gas station, service area and parking. icons holds
 * the normal icons and selectedIcons the selected ones in the same order.
 * currentSelectedImagePosition uses these indexes.
 */
public class ServiceMapFragment extends BaseFragment implements View.OnClickListener,AMapLocationListener,AMap.OnMarkerClickListener,LocationSource,
        PoiSearch.OnPoiSearchListener{

    /**
     * Set from the host activity in onCreate. Every toast, dialog, POI search and location client
     * in this class uses it, so it is null before onCreate runs.
     */
    public Context context;
    public View rootView2;
    private int[] icons = {R.mipmap.service_traffic_icon_store, R.mipmap.service_traffic_icon_etcroad,
            R.mipmap.service_traffic_icon_jam, R.mipmap.service_traffic_icon_gas,
            R.mipmap.service_traffic_icon_px, R.mipmap.service_traffic_icon_park};   //地图上的图标
    private int[] selectedIcons = {R.mipmap.service_traffic_icon_store_select, R.mipmap.service_traffic_icon_etcroad_select,
            R.mipmap.service_traffic_icon_jam_select, R.mipmap.service_traffic_icon_gas_select,
            R.mipmap.service_traffic_icon_px_select, R.mipmap.service_traffic_icon_park_select};   //选中后的图标
    private RelativeLayout re_top;
    private LinearLayout weather;
    private Intent intent;
    ImageView imageView_toggle;
    /**
     * -2 means there is nothing to restore. onActivityResult stores the search page's result code
     * here, and onResume calls restoreSearch only when the value is not -2. relocate, the weather
     * button and empty results put it back to -2.
     */
    private int resultCode = -2;
    /**
     * Starts at the fixed default coordinate set in onCreateView and is replaced by each
     * successful fix. It is the center for branch and ETC queries, and onMarkerClick uses it to
     * ignore the user's own pin.
     */
    double mLatitude = 0;
    double mLongitude = 0;
    private String mProvince;
    private LinearLayout traffic;
    private LinearLayout gas_station;
    private LinearLayout store;
    private LinearLayout service;     //服务区
    private LinearLayout parking;     //停车场
    private LinearLayout etc;  //ETC
    private TextView tv_poi;
    LinearLayout ll_animator; //交通服务部分布局
    AMap aMap;   //高德地图对象
    private MapView mapview;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMapLocation lastKnownLocation;   //最近一次定位结果
    /**
     * Filled from the search page's "map" extra. A null or empty value makes onActivityResult
     * reset resultCode to -2, so nothing is replayed.
     */
    private String resultPosition;   //搜索页面回传的坐标
    private String resultName;     //搜索页面回传的名称
    private LinearLayout lastSelectedItem;   //用于存储上一次选中的布局
    private int lastSelectedImagePosition;  //用于存储上一次图标的索引
    /**
     * Stays -1 until a tab is tapped. selectTab reads selectedIcons at this index, so every caller
     * assigns it before calling selectTab.
     */
    private int currentSelectedImagePosition = -1;//用于记录当前图标的索引
    private boolean isTrafficOpen = false;   //路况是否打开
    /**
     * Reset each time a marker dialog is built and read later by that dialog's call listener, so
     * it always belongs to the most recently opened dialog.
     */
    String markerPhone;  //分支点的电话号码
    private String resultAddress;   //etc车道的详细地址
    /**
     * These values serve as the mode codes and as request codes for startActivityForResult: branch
     * 0, ETC 3, keyword search 4, POI tab 5, traffic 6. onActivityResult, onLocationChanged and
     * restoreSearch all compare against them.
     */
    int storeRequest = 0;
    int etcRequest = 3;
    private int searchRequest = 4;
    private int poiRequest = 5;
    private int trafficRequest = 6;
    /**
     * -1 means no tab is active (set by relocate), so onLocationChanged re-runs nothing and
     * restoreSearch matches no branch.
     */
    int mode = -1;
    /**
     * Holds the Chinese tab label. The search bar click and showMarkerDialog branch on this exact
     * text, so a new label must be matched in both places.
     */
    private String category;    //切换时,用于记录之前的模式
    /**
     * When true, the next onResume only clears the flag. It is set before the weather page opens
     * and when a search page returns no data, so returning from those pages keeps the map as it
     * was.
     */
    boolean skip = false;
    private String poiKeyword;  //poi搜索词
    private ImageView imageView_location;    //定位
    /**
     * 0 means the lane exists. showEtcMarker picks the positive icon for 0, and onActivityResult
     * appends the same 0/1 digit to resultName for the dialog.
     */
    private int etcStatus = 0;   //判断当前etc车道是有还是没有
    /**
     * poiLocationX is a longitude and poiLocationY a latitude. Together they are the center of the
     * POI search, and onMarkerClick also compares marker latitudes against poiLocationY.
     */
    private double poiLocationX;
    private double poiLocationY;
    private double lastQueryLatitude;
    private double resultLatitude;
    private double resultLongitude;
    /**
     * Becomes true only in onLocationChanged after a successful fix. Until then the tab clicks
     * show a toast and do nothing else.
     */
    private boolean isLoad = false;   //判断是否已定位成功
    private String city;  //当前城市

    /**
     * Set to false by restoreSearch, so the next POI result skips the camera move to the search
     * center; onPoiSearched then sets it back to true.
     */
    private boolean isCenter = true;

    /**
     * 本地POI搜索相关
     */
    private PoiSearch poiSearch;
    private PoiSearch.Query query;// Poi查询条件类

    private String phoneNumber;   //电话号码
    private String functiontype;

    /**
     * Set by requestStoreSearch and consumed at the next successful fix, which then opens the
     * branch tab automatically.
     */
    private boolean pendingStoreSearch = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public int getLayoutId(){
        // Returns 0 because the layout is inflated directly in onCreateView below; initView is
        // empty for the same reason.
        return 0;
    }

    @Override
    public void initView(){
    }



    //这个方法才是初始化组件的
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the city and the fix flag on every view creation, so the weather button and tabs
        // wait for a new fix. The map meanwhile uses the fixed default coordinate.
        city = null;
        isLoad = false;
        mLatitude = 25.036167;
        mLongitude = 102.715431;
        rootView2 = inflater.inflate(R.layout.fragment_service, container, false);
        initViews(rootView2, savedInstanceState);
        return rootView2;
    }

    // 初始化组件
    private void initViews(View view, Bundle savedInstanceState) {
        //获取地图控件引用
        mapview = (MapView) rootView2.findViewById(R.id.map);
        // The same three UI settings are applied again in setupMap once aMap is assigned.
        mapview.getMap().getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        mapview.getMap().getUiSettings().setZoomControlsEnabled(false);//设置地图是否显示缩放控件
        mapview.getMap().getUiSettings().setScaleControlsEnabled(false);//设置地图默认的比例尺是否显示

        // The MapView needs its lifecycle forwarded. onCreate happens here, and onResume, onPause,
        // onSaveInstanceState and onDestroy forward the rest.
        mapview.onCreate(savedInstanceState);// 此方法必须重写

        weather = (LinearLayout) view.findViewById(R.id.weather);  //天气
        ll_animator = (LinearLayout) view.findViewById(R.id.ll_animator); //制作动画的交通服务部分布局
        traffic = (LinearLayout) view.findViewById(R.id.traffic);//路况
        re_top = (RelativeLayout) view.findViewById(R.id.re_top);//上部分搜索栏
        // The search bar stays hidden until a tab that supports searching is tapped; traffic and
        // relocate hide it again.
        re_top.setVisibility(View.GONE);
        re_top.setOnClickListener(this);
        traffic.setOnClickListener(this);
        imageView_toggle = (ImageView) view.findViewById(R.id.imageView_toggle);  //动画类型选择器
        imageView_location = (ImageView) view.findViewById(R.id.imageView_location);  //定位


        gas_station = (LinearLayout) view.findViewById(R.id.gas_station);  //加油站搜索
        store = (LinearLayout) view.findViewById(R.id.store);  //网点
        etc = (LinearLayout) view.findViewById(R.id.etc);
        tv_poi = (TextView) view.findViewById(R.id.tv_poi);

        store.setOnClickListener(this);
        etc.setOnClickListener(this);


        service = (LinearLayout) view.findViewById(R.id.service);  //服务区
        parking = (LinearLayout) view.findViewById(R.id.parking);  //停车场
        parking.setOnClickListener(this);
        service.setOnClickListener(this);
        gas_station.setOnClickListener(this);

        //动画相关
        ll_animator.measure(0, 0);
        // measure(0, 0) uses unspecified specs, which gives the panel's natural height. That
        // height becomes the expanded height, and setting the height to 0 then starts the panel
        // collapsed, matching expand = true.
        maxHeight = ll_animator.getMeasuredHeight();
        mParams = (LinearLayout.LayoutParams) ll_animator.getLayoutParams();
        mParams.height = 0;
        ll_animator.setLayoutParams(mParams);

        weather.setOnClickListener(this);
        imageView_toggle.setOnClickListener(this);
        imageView_location.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        //定位 网点 ETC 路况 搜索栏 加油站 服务区 停车场 天气 动画切换
        switch (view.getId()) {
            case R.id.store:         //点击网点图标
                // Every tab except the panel toggle needs a first fix, because its queries are
                // centered on mLatitude/mLongitude.
                if (isLoad) {
                    re_top.setVisibility(View.VISIBLE);
                    currentSelectedImagePosition = 0;
                    mode = storeRequest;
                    category = "网点";
                    // Clears the phone and service types a previous branch search left behind, so
                    // the marker dialog falls back to parsing them from the marker title and
                    // snippet.
                    phoneNumber = "";
                    functiontype = "";
                    setServiceMode(0);
                    clearMarkers();
                    tv_poi.setText("搜索网点名称或详细地址");
                    selectTab(store);
                    // false means query around the current position instead of showing a single
                    // returned result.
                    showStoreMarker(false, mLatitude, mLongitude, null, null);
                } else {
                    ToastUtil.show(context, "当前定位还未成功...");
                }
                break;
            case R.id.etc:
                if (isLoad) {
                    setServiceMode(1);
                    re_top.setVisibility(View.VISIBLE);
                    currentSelectedImagePosition = 1;
                    mode = etcRequest;
                    category = "ETC车道";
                    tv_poi.setText("搜索ETC车道");
                    clearMarkers();
                    selectTab(etc);
                    showEtcMarker(false, mLatitude, mLongitude, null, null);
                } else {
                    ToastUtil.show(context, "当前定位还未成功...");
                }
                break;
            case R.id.re_top:   //点击搜索栏进入搜索页面
                // The ETC tab opens the ETC search page. The branch tab opens the service search
                // page with request code 0. Gas station, service area and parking open the same
                // page with request code 4, which restoreSearch turns into a POI search around the
                // returned point.
                if (!category.equals("搜索网点名称或详细地址")) {
                    if (category.equals("ETC车道")) {
                        Intent i = new Intent(context, ETCSearchActivity.class);
                        mode = etcRequest;
                        startActivityForResult(i, etcRequest);
                    } else {
                        Intent i = new Intent(context, ServiceSearchActivity.class);
                        if (category.equals("网点")) {
                            mode = storeRequest;
                            startActivityForResult(i, storeRequest);
                        } else {
                            mode = searchRequest;
                            i.putExtra("requestCode", searchRequest);
                            startActivityForResult(i, searchRequest);
                        }
                    }
                }
                break;
            case R.id.imageView_location:   //点击定位按钮
                if (isLoad) {
                    setServiceMode(3);
                    // Resets every tab and starts a new location fix. With mode at -1 afterwards,
                    // that fix only re-centres the map.
                    relocate();
                } else {
                    ToastUtil.show(context, "当前定位还未成功...");
                }
                break;
            case R.id.weather:  //天气
                if (city != null) {
                    try {
                        intent = new Intent(context, WeatherActivity.class);
                        // Drops one trailing 市 from the city name, so a city returned as "X市" is
                        // passed to the weather page as "X".
                        String cityName = city.substring(city.length() - 1, city.length()).equals("市")
                                ? city.substring(0, city.length() - 1) : city;
                        intent.putExtra("city", cityName);
                        resultCode = -2;
                        // Makes the onResume that follows the weather page return early instead of
                        // rebuilding the map.
                        skip = true;
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.show(context, "获取城市失败，请重新定位");
                    }
                } else {
                    ToastUtil.show(context, "当前定位还未成功...");
                }
                break;
            case R.id.service:  //搜索服务区
                if (isLoad) {
                    re_top.setVisibility(View.VISIBLE);
                    mode = poiRequest;
                    currentSelectedImagePosition = 4;
                    // POI searches from a tab are centered on the user's position; restoreSearch
                    // later moves this center to a point chosen on the search page.
                    poiLocationX = mLongitude;
                    poiLocationY = mLatitude;
                    category = "服务区";
                    tv_poi.setText("搜索服务区");
                    selectTab(service);
                    // Type 1 (service area) falls to the 500 km radius in poiSearch and also
                    // selects the service area marker icon.
                    poiSearch("服务区", 1);
                } else {
                    ToastUtil.show(context, "当前定位还未成功...");
                }
                break;
            case R.id.gas_station:  //搜索加油站
                if (isLoad) {
                    currentSelectedImagePosition = 3;
                    mode = poiRequest;
                    re_top.setVisibility(View.VISIBLE);
                    selectTab(gas_station);
                    poiLocationX = mLongitude;
                    poiLocationY = mLatitude;
                    category = "加油站";
                    tv_poi.setText("搜索加油站");
                    poiSearch("加油站", 0);
                } else {
                    ToastUtil.show(context, "当前定位还未成功...");
                }
                break;
            case R.id.parking:  //搜索停车场
                if (isLoad) {
                    mode = poiRequest;
                    re_top.setVisibility(View.VISIBLE);
                    currentSelectedImagePosition = 5;
                    poiLocationX = mLongitude;
                    poiLocationY = mLatitude;
                    category = "停车场";
                    tv_poi.setText("搜索停车场");
                    selectTab(parking);
                    poiSearch("停车场", 2);
                } else {
                    ToastUtil.show(context, "当前定位还未成功...");
                }
                break;
            case R.id.traffic:   //路况
                if (isLoad) {
                    setServiceMode(2);
                    mode = trafficRequest;
                    re_top.setVisibility(View.GONE);
                    currentSelectedImagePosition = 2;
                    // selectTab resets isTrafficOpen, so the state from before it is put
                    // back for showTraffic: a first tap turns traffic on, a second turns it off.
                    boolean trafficWasOpen = isTrafficOpen;
                    selectTab(traffic);
                    isTrafficOpen = trafficWasOpen;
                    poiLocationX = mLongitude;
                    poiLocationY = mLatitude;
                    // With the restored flag, showTraffic clears markers and toggles the traffic
                    // layer and its icon.
                    showTraffic();
                } else {
                    ToastUtil.show(context, "当前定位还未成功...");
                }
                break;
            case R.id.imageView_toggle:   //交通服务播放动画
                toggleAnimator();
                break;
        }
    }


    // 网点、ETC、路况三选一
    boolean isStoreMode = false;
    boolean isEtcMode = false;
    private boolean isTrafficMode = false;

    /**
     * Makes at most one of the three flags true: tag 0 is branch, 1 is ETC, 2 is traffic, and 3
     * clears all three. Any other tag leaves the flags unchanged.
     */
    private void setServiceMode(int tag) {
        if(tag == 0) {
            isStoreMode = true;
            isEtcMode = false;
            isTrafficMode = false;
        }
        if(tag == 1) {
            isStoreMode = false;
            isEtcMode = true;
            isTrafficMode = false;
        }
        if(tag == 2) {
            isStoreMode = false;
            isEtcMode = false;
            isTrafficMode = true;
        }
        if(tag ==3) {
            isStoreMode = false;
            isEtcMode = false;
            isTrafficMode = false;
        }
    }



    /**
     * 改变下面选项卡的样式
     *
     * @param selectedItem
     */
    private void selectTab(LinearLayout selectedItem) {
        // Each tab layout is expected to hold its icon as child 0. Selecting any tab first
        // switches the traffic layer and icon off.
        ImageView imageView = ((ImageView) selectedItem.getChildAt(0));
        aMap.setTrafficEnabled(false);    //关闭路况
        ((ImageView) traffic.getChildAt(0)).setImageResource(icons[2]);  //恢复路况按钮图标
        isTrafficOpen = false;
        imageView.setImageResource(selectedIcons[currentSelectedImagePosition]);  //点亮图标
        // Re-selecting the same tab keeps its highlighted icon. Otherwise the previous tab gets
        // back its normal icon from the index stored when it was selected.
        if (lastSelectedItem != null && lastSelectedItem != selectedItem) {   //如果之前有点亮的，恢复其图标
            ((ImageView) lastSelectedItem.getChildAt(0)).setImageResource(icons[lastSelectedImagePosition]);
        }
        lastSelectedImagePosition = currentSelectedImagePosition;
        lastSelectedItem = selectedItem;
    }

    // 交通路况
    private void showTraffic() {  //点击路况
        // Clears POI markers and on-screen markers in both directions. Only the on branch
        // re-centres the map, which also drops the own-position pin.
        if (poiOverlay != null) {
            poiOverlay.removeMarkers();
        }
        clearMarkers();
        if (isTrafficOpen) {    //关闭路况
            isTrafficOpen = false;
            (((ImageView) traffic.getChildAt(0))).setImageResource(icons[2]);
            aMap.setTrafficEnabled(false);
        } else {          //打开路况
            moveCameraTo(mLatitude,mLongitude,15);
            isTrafficOpen = true;
            (((ImageView) traffic.getChildAt(0))).setImageResource(selectedIcons[2]);
            aMap.setTrafficEnabled(true);
        }

    }

    /**
     * 开始进行poi搜索
     */
    private void poiSearch(String keyword, int type) {
        // The keyword and type are kept so that onLocationChanged and restoreSearch can repeat the
        // same search later.
        poiKeyword = keyword;
        poiType = type;
        if (poiOverlay != null) {
            poiOverlay.removeMarkers();
        }
        // Each call builds a new query object. onPoiSearched compares results with this field, so
        // a late answer to an older query is ignored.
        query = new PoiSearch.Query(keyword, "", "");
        // keyWord表示搜索字符串，
        // 第二个参数表示POI搜索类型，二者选填其一，选用POI搜索类型时建议填写类型代码，
        // 第三个参数表示城市区号或者城市名
        poiSearch = new PoiSearch(context, query);
        //设置周边搜索的中心点以及半径
        if(type == 0) {
            // The radius depends on type: 0 (gas station) uses 3 km, 2 (parking) 5 km, and
            // anything else 500 km. LatLonPoint takes latitude first, so poiLocationY comes before
            // poiLocationX.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(poiLocationY, poiLocationX), 3 * 1000, true));
        } else if(type == 2) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(poiLocationY, poiLocationX), 5 * 1000, true));
        } else {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(poiLocationY, poiLocationX), 500000, true));
        }
        poiSearch.searchPOIAsyn();// 异步搜索
        poiSearch.setOnPoiSearchListener(this);  //设置搜索回调
    }

    /**
     * Also picks the marker icon in PoiOverlay.getBitmapDescriptor. It is read when the markers
     * are drawn, not when the search starts.
     */
    private int poiType = 0; // 0：加油站   1：服务区  2：停车场

    /**
     * POI信息查询回调方法
     * @param poiResult
     * @param rCode
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Only result code 1000 is handled as success; any other code shows the network error
        // toast.
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi
                if (poiResult.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = poiResult.getPois();// 取得poi数据
                    // 如果搜索关键字明显为城市名称，则此集合或有该城市信息
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                        // A new overlay replaces the previous one. The previous overlay's markers
                        // were removed when poiSearch started.
                        poiOverlay = new PoiOverlay(aMap, poiItems);

                        clearMarkers();
                        // Normally the camera moves to the search center and drops the
                        // own-position pin there. After a search-page restore, this step is
                        // skipped once and the flag is reset.
                        if(isCenter){
                            moveCameraTo(poiLocationY,poiLocationX,15);
                        } else {
                            isCenter = true;
                        }

                        poiOverlay.removeMarkers();
                        poiOverlay.addMarkers();
                        // Runs last, so the final view is the box around all results with 100 px
                        // padding, whatever moveCameraTo animated before.
                        poiOverlay.zoomToFit();

                    } else if (suggestionCities != null && suggestionCities.size() > 0) {
                        // Reached only when there are no POIs but AMap suggests other cities for
                        // the keyword.
                        showSuggestCity(suggestionCities);
                    } else {
                        ToastUtil.show(context, "没有数据");
                    }
                }
            } else {
                ToastUtil.show(context, "没有数据");
            }
        } else {
            ToastUtil.show(context, "网络异常");
        }

    }

    /**
     * 自定义PoiOverlay
     */
    private class PoiOverlay {
        /**
         * Keeps the POI list of one search and the markers it added, so they can be removed as a
         * group before the next search.
         */
        private AMap aMap;
        private ArrayList<Marker> markers = new ArrayList<Marker>();
        private List<PoiItem> poiItems;

        public PoiOverlay(AMap aMap, List<PoiItem> poiItems) {
            this.aMap = aMap;
            this.poiItems = poiItems;
        }

        /**
         * 添加Marker到地图中
         */
        public void addMarkers() {
            // Each marker carries its PoiItem as the attached object. Title and snippet come from
            // the item and are read back by showMarkerDialog.
            for (int i = 0; i < poiItems.size(); i++) {
                Marker marker = aMap.addMarker(getMarkerOptions(i));
                PoiItem item = poiItems.get(i);
                marker.setObject(item);
                markers.add(marker);
            }
        }

        /**
         * Removes each marker from the map. The list keeps its references, so calling this again
         * goes over the same markers.
         */
        public void removeMarkers() {
            for (Marker marker : markers) {
                marker.remove();
            }
        }

        /**
         * Does nothing for an empty list, because building bounds from no points would have
         * nothing to include.
         */
        public void zoomToFit() {
            if (poiItems != null && poiItems.size() > 0) {
                if (aMap != null) {
                    LatLngBounds bounds = getLatLngBounds();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                }
            }
        }

        /**
         * 生成包含所有点的范围
         */
        private LatLngBounds getLatLngBounds() {
            // The bounds grow to include every POI position, so the resulting box covers all
            // markers of the search.
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (int i = 0; i < poiItems.size(); i++) {
                b.include(new LatLng(poiItems.get(i).getLatLonPoint().getLatitude(), poiItems.get(i).getLatLonPoint().getLongitude()));
            }
            return b.build();
        }


        /**
         * 生成自定义的MarkerOptions
         *
         * @param i
         * @return
         */
        private MarkerOptions getMarkerOptions(int i) {
            return new MarkerOptions().position(new LatLng(poiItems.get(i).getLatLonPoint().getLatitude(), poiItems.get(i).getLatLonPoint().getLongitude()))
                    .title(getTitle(i))
                    .snippet(getSnippet(i))
                    .icon(getBitmapDescriptor(i));
        }

        protected String getTitle(int i) {
            return poiItems.get(i).getTitle();
        }

        protected String getSnippet(int i) {
            return poiItems.get(i).getSnippet();
        }

        /**
         * 自定义maker图标显示（考虑了ICON不多的情况）
         */
        protected BitmapDescriptor getBitmapDescriptor(int index) {
            // The icon depends only on the fragment's poiType, so all markers of one search share
            // it: 0 gas station, 1 service area, 2 parking, anything else null.
            BitmapDescriptor bitmapDescriptor = null;
            switch (poiType) {
                case 0:  //加油站
                    bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.service_onmap_icon_gasstation));
                    break;
                case 1:  //服务区
                    bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.service_onmap_icon_px));
                    break;
                case 2:   //停车场
                    bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.service_onmap_icon_park));
                    break;
                default:
                    break;
            }
            return bitmapDescriptor;
        }

    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * poi没有搜索到数据，返回一些推荐城市的信息
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        // Builds one line per suggested city with its name, city code and ad code, behind a header
        // line.
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
    }

    private PoiOverlay poiOverlay;

    @Override
    public boolean onMarkerClick(Marker marker) { //Marker点击回调方法

        double lat = marker.getPosition().latitude;
        // Ignores taps on the own-position pins that moveCameraTo and moveToDefaultCity add. They
        // are recognised by a latitude equal to the current fix, the POI search center or the
        // fixed default latitude.
        if (mLatitude != lat && poiLocationY != lat && lat != 25.036167) {  //把自己点击自己的情况过滤掉
            showMarkerDialog(marker);
        }
        // Returning true consumes the tap, so the map does not run its default marker behavior.
        return true;
    }

    /**
     * 生成每个点的自定义布局文件
     */
    private void showMarkerDialog(Marker marker) {
        Dialog dialog = null;
        final LatLng latlng = marker.getPosition();
        String title = marker.getTitle();  //标题
        String snippet = marker.getSnippet();//内容
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.mapfragment_pop, null);  //布局文件
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_type);
        LinearLayout etc_layout = (LinearLayout) view.findViewById(R.id.etc_layout);   //有无ETC车道的布局
        TextView etc_textview = (TextView) view.findViewById(R.id.etc_textview);  //用于显示有无ETC车道
        LinearLayout linearLayout_call = (LinearLayout) view.findViewById(R.id.ll_call);
        ImageView add_icon = (ImageView) view.findViewById(R.id.imageview_icon);
        ImageView image_address = (ImageView) view.findViewById(R.id.image_address);
        Button type = (Button) view.findViewById(R.id.btn_type);
        Button recharge = (Button) view.findViewById(R.id.btn_recharge);
        Button card_recharge = (Button) view.findViewById(R.id.btn_card_recharge);
        TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);

        // Cleared on every dialog, so a number from an earlier marker never reaches this dialog's
        // call button.
        markerPhone = "";
        if(category.equals("网点")){
            if(phoneNumber==null||phoneNumber.equals("")) {
                try {
                    // Without a phone number from the search page, a branch marker title is read
                    // as "name,phone". For example "Branch A,12345" gives the phone "12345" and
                    // the title "Branch A".
                    markerPhone = title.substring(title.indexOf(",")+1,title.length());
                    title = title.substring(0, title.indexOf(","));
                    if(markerPhone == null || markerPhone.equals(""))
                        tv_phone.setText("暂无服务号码");
                    else
                        tv_phone.setText(markerPhone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // A branch chosen on the search page brings its own phone number, which wins over
                // parsing the title.
                markerPhone = phoneNumber;
                tv_phone.setText(phoneNumber);
            }
            if(markerPhone == null || markerPhone.equals(""))
                tv_phone.setText("暂无服务号码");
            add_icon.setImageResource(R.mipmap.service_onmap_icon_infobranch);
        }else if(category.equals("ETC车道")) {
            etc_layout.setVisibility(View.VISIBLE);
            // An ETC marker title ends with a one-digit flag appended in onActivityResult. "Gate
            // 70" gives the title "Gate 7" and the flag "0", shown as lane present; any other
            // digit shows no lane.
            String tag = title.substring(title.length()-1,title.length());
            title = title.substring(0,title.length()-1);
            if(tag.equals("0")) {
                etc_textview.setText("ETC车道：有");
            }else {
                etc_textview.setText("ETC车道：无");
            }
            add_icon.setImageResource(R.mipmap.service_onmap_icon_infobranch_etc);
            image_address.setImageResource(R.mipmap.service_onmap_icon_infohighway);
        }else if (category.equals("加油站")){
            add_icon.setImageResource(R.mipmap.service_onmap_icon_infogas);
        }else if (category.equals("服务区")){
            add_icon.setImageResource(R.mipmap.service_onmap_icon_infopx);
        }else if (category.equals("停车场")){
            add_icon.setImageResource(R.mipmap.service_onmap_icon_infopark);
        }

        linearLayout_call.setOnClickListener(new View.OnClickListener() {   //电话
            @Override
            public void onClick(View v) {
                if(category.equals("网点")&&markerPhone != null && !markerPhone.equals("") && markerPhone.length()>0) {
                    // "12345678901" becomes "123&4567&8901" before it is shown in the hotline
                    // dialog; a number of fewer than 7 characters is shown as it is. Only store
                    // mode with a non-empty number reaches this line.
                    String hotline = markerPhone.length() < 7 ? markerPhone : markerPhone.substring(0, 3) + "&" + markerPhone.substring(3, 7) + "&" + markerPhone.substring(7, markerPhone.length());
                    Log.i("电话", hotline);
                    showHotline(hotline);
                }
            }
        });
        // The service type buttons and the distance appear only in branch mode. Every other mode
        // hides the type row and the call row.
        if(mode == storeRequest) {
            // functiontype from the search page is a comma list such as "运营,充值", and each listed
            // type shows its button. Unlisted types stay hidden.
            if (functiontype != null && !functiontype.equals("")) {
                String[] split = functiontype.split("\\,");
                for(int i=0;i<split.length;i++){
                    if(split[i].equals("运营")){
                        type.setVisibility(View.VISIBLE);
                    }else if(split[i].equals("充值")){
                        recharge.setVisibility(View.VISIBLE);
                    }else if(split[i].equals("办卡充值")){
                        card_recharge.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Without functiontype, the snippet is read as "address,types". For example "Main
                // St,充值" gives the address "Main St" and shows the recharge button.
                String types = snippet.substring(snippet.indexOf(",")+1,snippet.length());
                snippet = snippet.substring(0,snippet.indexOf(","));
                if(types != null && !types.equals("")) {
                    String[] split = types.split("\\,");

                    for (int i = 0; i < split.length; i++) {
                        if (split[i].equals("运营")) {
                            type.setVisibility(View.VISIBLE);
                        } else if (split[i].equals("充值")) {
                            recharge.setVisibility(View.VISIBLE);
                        } else if (split[i].equals("办卡充值")) {
                            card_recharge.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // The distance in meters is converted to kilometers and rounded half-up to one
            // decimal. For example 2360 m gives 2.36 km, shown as 2.4公里.
            BigDecimal b = new BigDecimal(calculateLineDistance(mLatitude,mLongitude,latlng.latitude,latlng.longitude)/1000);
            float f = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            tv_distance.setText("距你" + f + "公里");
        }else{
            linearLayout.setVisibility(View.GONE);
            linearLayout_call.setVisibility(View.GONE);
        }
        TextView titleText = (TextView) view.findViewById(R.id.title);
        TextView addressText = (TextView) view.findViewById(R.id.address);
        titleText.setText(title);
        addressText.setText(snippet);
        ImageView btn_nav = (ImageView) view.findViewById(R.id.nav);
        // The navigation button gets the marker position and the dialog, so its listener can
        // navigate there and close the dialog.
        btn_nav.setOnClickListener(new NaviClickListener(this, latlng, dialog));

        // The dialog spans the screen width from MainActivity. A transparent window background and
        // bottom gravity make it a bottom sheet.
        dialog.setContentView(view, new ViewGroup.LayoutParams(MainActivity.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }


    /**
     * 高德定位
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Needs mListener, which is set only by activate, so fixes after deactivate are ignored.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {

                //定位成功回调信息，设置相关消息
                lastKnownLocation = mlocationClient.getLastKnownLocation();
                city = lastKnownLocation.getCity();
                mProvince = lastKnownLocation.getProvince();
                mLongitude = lastKnownLocation.getLongitude();
                mLatitude = lastKnownLocation.getLatitude();
                //设置定位点坐标
                poiLocationY = mLatitude;
                poiLocationX = mLongitude;
                // The old markers are cleared before the own-position pin is dropped at the new
                // fix, so only one such pin remains.
                clearMarkers();
                moveCameraTo(lastKnownLocation.getLatitude(),lastKnownLocation.getLongitude(),15);
                isLoad = true;

                // A branch search requested before the fix runs now, with the same steps as
                // tapping the branch tab, and takes priority over replaying the current mode.
                if (pendingStoreSearch) {
                    pendingStoreSearch = false;
                    setServiceMode(0);
                    category = "网点";
                    re_top.setVisibility(View.VISIBLE);
                    currentSelectedImagePosition = 0;
                    mode = storeRequest;
                    tv_poi.setText("网点");
                    selectTab(store);
                    showStoreMarker(false, mLatitude, mLongitude, null, null);
                } else if (mode == etcRequest) {
                    showEtcMarker(false, mLatitude, mLongitude, null, null);
                } else if (mode == storeRequest) {
                    showStoreMarker(false, mLatitude, mLongitude, null, null);
                } else if (mode == poiRequest){
                    poiSearch(poiKeyword, poiType);
                } else if (mode == trafficRequest && isTrafficOpen) {
                    aMap.setTrafficEnabled(true);
                }
                // Location is one-shot: it stops after the first good fix. A new fix needs
                // setupMap again, through onResume or relocate.
                mlocationClient.stopLocation();
            } else {
                // A failed fix only writes a log line. isLoad stays false, so the tabs keep
                // showing the not-located toast.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // Called through the map's location source. Later fixes are delivered only while this
        // listener is set.
        mListener = onLocationChangedListener;
        // The client is created only once, with this fragment as its listener and high-accuracy
        // mode; deactivate destroys it so the next activation builds a new one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(context);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        }
    }

    @Override
    public void deactivate() {
        // Stops and destroys the client and drops the listener, so onLocationChanged ignores
        // anything that arrives afterwards. onPause calls it.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    //初始化
    private void setupMap() {
        // Registers this fragment as the location source and the marker click handler, then starts
        // a fix.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置地图是否显示缩放控件
        aMap.getUiSettings().setScaleControlsEnabled(false);//设置地图默认的比例尺是否显示

        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnMarkerClickListener(this);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // If activate has not built the client yet, a plain client is created so startLocation
        // still has a target.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(context);
        }
        mlocationClient.startLocation();
    }


    @Override
    public void onResume() {
        super.onResume();
        mapview.onResume();
        // After a search page, onActivityResult has set resultCode, so its result is replayed.
        // Otherwise the map is set up again and a new fix starts. When skip is set, only the flag
        // is cleared.
        if (!skip) {
            if (resultCode != -2) {
                clearMarkers();
                restoreSearch(mode);
            } else {
                if(aMap==null){
                    aMap = mapview.getMap();
                    setupMap();
                }else{
                    aMap.setLocationSource(this);// 设置定位监听
                    aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
                    aMap = mapview.getMap();
                    setupMap();
                }
                // Without a fix yet, the map is shown at the fixed default coordinate with a pin
                // there.
                if(city == null) {
                    moveCameraTo(25.036167,102.715431,15);
                }
            }
        } else {
            skip = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapview.onPause();
        // Releases the location client on every pause. onResume's setup path creates a new one.
        deactivate();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the MapView can restore its own state when onCreate receives the bundle
        // again.
        mapview.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
            mlocationClient = null;
            mLocationOption = null;
        }
    }

    /**
     * Puts every tab icon back to normal, cancels any replay (mode -1, resultCode -2), switches
     * traffic off and hides the search bar, then requests a new fix through setupMap.
     */
    public void relocate() {
        ((ImageView) store.getChildAt(0)).setImageResource(icons[0]);
        ((ImageView) etc.getChildAt(0)).setImageResource(icons[1]);
        ((ImageView) traffic.getChildAt(0)).setImageResource(icons[2]);
        ((ImageView) gas_station.getChildAt(0)).setImageResource(icons[3]);
        ((ImageView) service.getChildAt(0)).setImageResource(icons[4]);
        ((ImageView) parking.getChildAt(0)).setImageResource(icons[5]);
        resultCode = -2;
        mode = -1;
        aMap.setTrafficEnabled(false);
        isTrafficOpen = false;
        clearMarkers();
        re_top.setVisibility(View.GONE);
        if (aMap == null) {
            aMap = mapview.getMap();
            setupMap();
        } else {
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            aMap = mapview.getMap();
            setupMap();
        }
    }

    /**
     * 选项索引改变
     */
    @Override
    public void onIndexSelected(int index) {
    }

    /*************************************************************** 显示网点 ********************************************************************/

    private void showStoreMarker(boolean hasHistory, double latittude, double longitude, String branchname, String branchadd) {
        // Two uses. With hasHistory false it queries branches near the user, or near the default
        // coordinate outside Yunnan province. With hasHistory true it drops one pin for a
        // search-page result and zooms to it at 15.
        if (poiOverlay != null) {
            poiOverlay.removeMarkers();
        }
        clearMarkers();
        // Removes all overlays from the map, including any own-position pin, before the new
        // markers are added.
        aMap.clear();
        aMap = mapview.getMap();
        // The query always starts from the current fix, whatever coordinates are passed in; the
        // passed ones only feed the zoom level or the single pin.
        double queryLatitude = mLatitude;
        double queryLongitude = mLongitude;
        poiLocationX = queryLongitude;
        poiLocationY = queryLatitude;
        lastQueryLatitude = queryLatitude;
        if (!hasHistory) {
            showLoading("正在查询中...");
            // Branches are queried around the user only inside the province named here. Anywhere
            // else the query and camera use the fixed default coordinate.
            if(mProvince!=null&&mProvince.equals("云南省")) {
                if(hasHistory) {
                    moveCameraTo(queryLatitude, queryLongitude, getZoomByDistance(queryLatitude, queryLongitude, latittude, longitude));
                }
                else {
                    moveCameraTo(queryLatitude, queryLongitude, 13);
                }
            } else {
                // Outside the province the zoom comes from the distance between the default point
                // and the passed point. For a user 7.5 km away that gives zoom 11.
                queryLatitude = 25.036167;
                queryLongitude = 102.715431;
                moveToDefaultCity(getZoomByDistance(25.036167,102.715431,latittude,longitude));
            }
            searchNearbyBranches(queryLatitude, queryLongitude);
        } else {
            // The pin carries the branch name and address as title and snippet, and
            // showMarkerDialog parses them in branch mode.
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.title(branchname).snippet(branchadd);
            markerOptions.position(new LatLng(Double.valueOf(latittude), Double.valueOf(longitude)));
            markerOptions.draggable(true);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.service_onmap_icon_servicepin)));
            markerOptions.setFlat(true);
            aMap.addMarker(markerOptions);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom((new LatLng(Double.valueOf(latittude), Double.valueOf(longitude))), 15)); // 移动地图
        }
    }

    /*************************************************************** 显示网点 ********************************************************************/

    /*************************************************************** 显示ETC ********************************************************************/
    private void showEtcMarker(boolean hasHistory, double latittude, double longitude, String branchname, String branchadd) {
        // Same flow as showStoreMarker, except the loading dialog appears after the camera move,
        // the query radius is 10 km, and the single-result pin's icon depends on etcStatus.
        if (poiOverlay != null) {
            poiOverlay.removeMarkers();
        }
        clearMarkers();
        aMap.clear();
        aMap = mapview.getMap();
        double queryLatitude = mLatitude;
        double queryLongitude = mLongitude;
        poiLocationX = queryLongitude;
        poiLocationY = queryLatitude;
        lastQueryLatitude = queryLatitude;
        if (!hasHistory) {
            if(mProvince!=null&&mProvince.equals("云南省")) {
                if (hasHistory) {
                    moveCameraTo(queryLatitude, queryLongitude, getZoomByDistance(queryLatitude, queryLongitude, latittude, longitude));
                } else {
                    moveCameraTo(queryLatitude, queryLongitude, 13);
                }
            } else {
                queryLatitude = 25.036167;
                queryLongitude = 102.715431;
                moveToDefaultCity(getZoomByDistance(queryLatitude,queryLongitude,latittude,longitude));
            }
            showLoading("正在查询中...");
            searchNearbyEtc(queryLatitude, queryLongitude);
        } else {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.title(branchname).snippet(branchadd);
            markerOptions.position(new LatLng(Double.valueOf(latittude), Double.valueOf(longitude)));
            markerOptions.draggable(true);
            // etcStatus comes from the last ETC search result: 0 uses the lane-present icon,
            // anything else the no-lane icon.
            if (etcStatus == 0) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.service_onmap_icon_etcroad)));
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom((new LatLng(Double.valueOf(latittude), Double.valueOf(longitude))), 15)); // 移动地图
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.service_onmap_icon_etcroadnegative)));
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom((new LatLng(Double.valueOf(latittude), Double.valueOf(longitude))), 15)); // 移动地图
            }
            markerOptions.setFlat(true);
            aMap.addMarker(markerOptions);
        }
    }
    /*************************************************************** 显示ETC ********************************************************************/


    private void moveToDefaultCity(int Zoom) {
        // Same as moveCameraTo, but fixed to the default coordinate. Its pin is the one
        // onMarkerClick filters by the default latitude.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(25.036167,102.715431), Zoom));
        BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.service_icon_pinme_nor));
        aMap.addMarker(new MarkerOptions()
                .anchor((float) 0.5, (float) 0.5)
                .icon(bitmapDescriptor1)
                .position(new LatLng(25.036167,102.715431)));
    }

    /**
     * Every camera move also drops an own-position pin at the target. Callers clear markers first,
     * so these pins do not pile up.
     */
    final void moveCameraTo(final double latitude,final double longitude,final int zoom) {
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude), zoom));
        BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.service_icon_pinme_nor));
        aMap.addMarker(new MarkerOptions()
                .anchor((float) 0.5, (float) 0.5)
                .icon(bitmapDescriptor1)
                .position(new LatLng(latitude,longitude)));
    }



    // 根据两点距离计算地图缩放级别
    private int getZoomByDistance(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        // Maps the straight-line distance in whole kilometers to a zoom level, from 12 under 5 km
        // down to 6 up to 200 km, and 4 beyond that.
        int zoomlevel = 10;
        float distance = calculateLineDistance(startLatitude, startLongitude, endLatitude, endLongitude);
        // The cast applies to distance before the division, so this is integer division that
        // truncates. For example 10,999 m gives 10, which falls in the 5 to 10 bracket.
        int temp = (int) distance/1000;
        if(temp < 5) {
            zoomlevel = 12;
        } else if(temp >= 5 && temp <= 10) {
            zoomlevel = 11;
        } else if(temp > 10 && temp <= 20) {
            zoomlevel = 10;
        } else if(temp > 20 && temp <= 50) {
            zoomlevel = 9;
        } else if(temp > 50 && temp <= 100) {
            zoomlevel = 8;
        } else if(temp > 100 && temp <= 150) {
            zoomlevel = 7;
        } else if(temp > 150 && temp <= 200) {
            zoomlevel = 6;
        } else {
            zoomlevel = 4;
        }
        return zoomlevel;
    }

    /**
     * 计算两个经纬度之间的直接距离
     *
     * @param latitude1
     * @param longitude1
     * @param latitude2
     * @param longitude2
     * @return
     */
    private float calculateLineDistance(double latitude1, double longitude1,
                                        double latitude2, double longitude2) {
        // This factor is π/180, so the four angles are in radians.
        double av = 0.01745329251994329;
        double Aj = longitude1 * av;
        double Ai = latitude1 * av;
        double Bj = longitude2 * av;
        double Bi = latitude2 * av;
        double Cg = Math.sin(Aj);
        double Dg = Math.sin(Ai);
        double Eg = Math.cos(Aj);
        double Fg = Math.cos(Ai);
        double Gg = Math.sin(Bj);
        double Hg = Math.sin(Bi);
        double Ig = Math.cos(Bj);
        double Jg = Math.cos(Bi);
        double Kg = Fg * Eg;
        double Lg = Fg * Cg;
        double Mg = Jg * Ig;
        double Ng = Jg * Gg;
        double Og = (Lg - Ng) * (Lg - Ng);
        double Pg = (Kg - Mg) * (Kg - Mg);
        double Qg = (Dg - Hg) * (Dg - Hg);
        // Each point becomes a unit vector on the sphere, and Rg is the straight chord between the
        // two vectors.
        double Rg = Math.sqrt(Og + Pg + Qg);
        double Sg = Math.asin(Rg / 2);
        // asin(chord/2) is half the central angle, so multiplying by the constant, which acts as
        // the sphere's diameter, gives the arc length. Callers treat the result as meters.
        double Tg = 12742001.5798544 * Sg;
        return (float) Tg;

    }


    /**
     * 搜索周边服务网点
     */
    private void searchNearbyBranches(double lati, double longi) {
        // Clears the map and re-centres it at zoom 13 with an own-position pin before the request,
        // so the response is drawn on a clean map.
        clearMarkers();
        moveCameraTo(lati, longi, 13);
        String url = "/yn_mobile_api/branches/all";
        Map<String, String> params = new HashMap<String, String>();
        // Asks for branches within 5000 m of the point. All values are sent as strings, with the
        // coordinates concatenated from doubles.
        params.put("cityId", "-1");
        params.put("status", "1");
        params.put("latitude", "" + lati);
        params.put("longitude", "" + longi);
        params.put("distance", "5000");
        HttpRequest request = new HttpRequest(url, "GET", params);

        // The response is handled by ServiceMarkerCallback, which is given this fragment.
        ApiClient.send(request, new ServiceMarkerCallback(ServiceMapFragment.this));
    }

    /**
     * 获取ETC车道
     */

    private void searchNearbyEtc(double lati, double longi) {
        clearMarkers();
        // Zoom 10 matches the 10 km radius of the ETC query, wider than the branch view.
        moveCameraTo(lati,longi,10);
        String url = "/yn_mobile_api/etclane/nearBy";
        Map<String, String> params = new HashMap<>();
        params.put("longitude", longi + "");
        params.put("latitude", lati + "");
        params.put("distance", "10000");//单位米
        HttpRequest request = new HttpRequest(url, "GET", params);
        // The callback also gets the query point along with the fragment.
        ApiClient.send(request, new EtcMarkerCallback(ServiceMapFragment.this,lati,longi));
    }

    /**
     * 去掉屏幕上的所有标记点
     */
    final void clearMarkers() {
        // Removes every marker the map reports on screen, including own-position pins. A null map
        // makes it a no-op, and exceptions are only logged.
        if (aMap != null) {
            try {
                List<Marker> m = aMap.getMapScreenMarkers();
                Marker marker;
                if (m != null) {
                    for (int i = 0; i < m.size(); i++) {
                        marker = m.get(i);
                        marker.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //动画
    boolean expand = true;
    /**
     * The panel's natural height, measured once in initViews; the toggle animation runs between 0
     * and this value.
     */
    private int maxHeight;
    LinearLayout.LayoutParams mParams;

    /**
     * Each call flips expand. The first tap animates the panel's height from 0 to maxHeight over
     * 500 ms, and the next tap animates it back.
     */
    private void toggleAnimator() {
        ValueAnimator va;
        if (expand) {
            va = ValueAnimator.ofInt(0, maxHeight);
            expand = false;
        } else {
            va = ValueAnimator.ofInt(maxHeight, 0);
            expand = true;
        }
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mParams.height = (int) animation.getAnimatedValue();
                ll_animator.setLayoutParams(mParams);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The arrow turns by 180 degrees at the start of each animation, so it points the
                // other way after every toggle.
                float now = imageView_toggle.getRotation();
                imageView_toggle.setRotation(now + 180);
            }
        });
        va.setDuration(500);
        va.start();
    }


    /**
     * 处理activity返回的信息
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stored so onResume can tell that a result came back; cleared again to -2 below when the
        // result carries no position.
        this.resultCode = resultCode;
        try {
            if (data != null) {
                resultPosition = data.getStringExtra("map"); //搜索页面回传的坐标，用于判断是否有结果
                resultAddress = data.getStringExtra("address");
                resultName = data.getStringExtra("orgfname");
                // Only branch searches return a phone number and service types. Both replace the
                // values used by the marker dialog.
                if(requestCode == storeRequest) {
                    phoneNumber = data.getStringExtra("phone");  //需要打电话的号码
                    functiontype = data.getStringExtra("functiontype");  //需要展示的服务图标
                }
                // Result code 5 carries the ETC lane flag. Its digit is appended to resultName,
                // and showMarkerDialog strips it off again.
                if(resultCode == 5){
                    String hasEtc = data.getStringExtra("hasEtc");//是否有ETC车道
                    if(hasEtc!=null){
                        // A non-numeric flag throws inside the try, so the catch sets skip and the
                        // next onResume leaves the map unchanged.
                        etcStatus = Integer.parseInt(hasEtc);
                        if(etcStatus==0){
                            resultName = resultName + "0";
                        }else {
                            resultName = resultName +"1";
                        }
                    }
                }

                // The returned coordinate decides whether there is anything to show. Without it,
                // the replay is cancelled and a no-data toast is shown.
                if (resultPosition != null && resultPosition.length() > 0) {  //判断搜索页面是否有传回地址等信息
                    clearMarkers();
                } else {
                    this.resultCode = -2;
                    ToastUtil.show(context, "暂无该地区的任何信息");
                }
            } else {
                // The search page was closed without data, so the next onResume only clears skip
                // and keeps the map as it was.
                skip = true;
                this.resultCode = -2;
            }
        } catch (Exception e) {
            skip = true;
            e.printStackTrace();
        }
    }

    /**
     * Only sets a flag. The branch tab opens at the next successful fix in onLocationChanged, so
     * this can be called before a fix exists.
     */
    public void requestStoreSearch() {
        pendingStoreSearch = true;
    }

    /**
     * 根据搜索页面返回的结果恢复显示
     * @param requestMode
     */
    private void restoreSearch(int requestMode) {
        // Branch and ETC results place a single pin at the returned point; without a point, the
        // nearby query around the user runs again.
        if (requestMode == storeRequest) {   //返回的是网点
            if (resultPosition != null && resultPosition.length() > 0) {
                // resultPosition is "longitude,latitude" with longitude first. "100.5,22.0" gives
                // longitude 100.5 and latitude 22.0.
                String longitudeText = resultPosition.substring(0, resultPosition.indexOf(","));
                String latitudeText = resultPosition.substring(resultPosition.indexOf(",") + 1, resultPosition.length());
                resultLongitude = Double.valueOf(longitudeText);
                resultLatitude = Double.valueOf(latitudeText);
                showStoreMarker(true, resultLatitude, resultLongitude, resultName, resultAddress);
            } else {
                showStoreMarker(false, mLatitude, mLongitude, null, null);
            }
        } else if (requestMode == searchRequest) {
            // A keyword-search result moves the POI search center to the returned point and
            // repeats the last keyword and type there. Nothing happens without a point.
            if (resultPosition != null && resultPosition.length() > 0) {
                String longitudeText = resultPosition.substring(0, resultPosition.indexOf(","));
                String latitudeText = resultPosition.substring(resultPosition.indexOf(",") + 1, resultPosition.length());
                poiLocationX = Double.valueOf(longitudeText);
                poiLocationY = Double.valueOf(latitudeText);
                // Stops onPoiSearched from animating to the new center once, since zoomToFit
                // frames the results anyway.
                isCenter = false;
                poiSearch(poiKeyword, poiType);
            }

        } else if (requestMode == etcRequest) {
            if (resultPosition != null && resultPosition.length() > 0) {
                String longitudeText = resultPosition.substring(0, resultPosition.indexOf(","));
                String latitudeText = resultPosition.substring(resultPosition.indexOf(",") + 1, resultPosition.length());
                resultLongitude = Double.valueOf(longitudeText);
                resultLatitude = Double.valueOf(latitudeText);
                showEtcMarker(true, resultLatitude, resultLongitude,resultName,resultAddress);
            } else {
                showEtcMarker(false, mLatitude, mLongitude, null, null);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * 电话
     * @param phone
     */
    void showHotline(final String phone) {
        // Shows the formatted number with three buttons, dial, copy and cancel; each button's
        // listener gets this fragment and, for dial and copy, the number.
        new AlertDialog.Builder(context)
                .setTitle("联系我们")
                .setMessage("服务热线：" + phone)
                .setPositiveButton("拨打", new CallDialogListener(this, phone))
                .setNeutralButton("复制", new CopyNumberListener(this, phone))
                .setNegativeButton("取消", new DismissDialogListener(this)).create().show();
    }


}
