/*
 * Shows one service outlet with its name, address, phone and service types, places the map at the
 * outlet's coordinates and, after a single location fix, shows the straight-line distance and
 * enables navigation. onCreate parses the lon,lat string before initMap so the camera and the
 * distance use the outlet point. The map drives location through this class as its LocationSource:
 * activate creates the location client, and onLocationChanged records the device position, stops
 * updates and sets located, which startNavigation requires before it launches GPSNaviActivity with
 * both points. onPause calls deactivate, which destroys the client.
 */
package com.privevia.yunnan.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.support.ToastUtil;

import java.math.BigDecimal;

/**
 * 服务网点详情
 * */
public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener,AMapLocationListener, LocationSource {

	private MapView mapView;
	private LatLonPoint startPoint, endPoint;
	private ImageView naviImage, locationImage;
	private TextView distanceText, nameText, addressText, phoneText;
	private LinearLayout callLayout;
	private String[] serviceTypes;
	private Button typeButton, rechargeButton, cardRechargeButton;
	/**
	 * 起点为当前定位，终点为网点坐标
	 */
	private double startLon, startLat, endLon, endLat;
	/**
	 * mapPosition holds a "lon,lat" string and functionType a comma-separated list of type labels.
	 */
	private String name, address, phone, mapPosition, functionType;

	private AMap aMap;
	/**
	 * Listener handed over by the map in activate; onLocationChanged feeds it only while it is
	 * non-null.
	 */
	private LocationSource.OnLocationChangedListener locationListener;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	private RouteSearch routeSearch;
	/**
	 * true表示已经定位成功
	 */
	private boolean located = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail);
		setTitle("网点详情");
		bindTitleLeftClose();
		hideTitleRight();
		name = getIntent().getStringExtra("name");
		address = getIntent().getStringExtra("address");
		phone = getIntent().getStringExtra("phone");
		mapPosition = getIntent().getStringExtra("map");
		functionType = getIntent().getStringExtra("functionType");
		/*先加载数据，然后处理显示地图*/
		initViews();
		showServiceTypes(functionType);
		// The map string is split at its first comma, longitude first: "102.7,24.9" gives endLon
		// 102.7 and endLat 24.9; without a value a fixed point is used.
		if(mapPosition != null && mapPosition.length() > 0 ) {
			String lon = mapPosition.substring(0, mapPosition.indexOf(","));
			String lat = mapPosition.substring(mapPosition.indexOf(",")+1, mapPosition.length());
			endLon = Double.valueOf(lon);
			endLat = Double.valueOf(lat);
		} else {
			endLat = 24.982847;
			endLon = 102.704;
		}
		// The map view must receive onCreate with the saved state before initMap asks it for the
		// map.
		mapView.onCreate(savedInstanceState);
		initMap();



	}

	/*显示服务类型*/
	private void showServiceTypes(String functionType) {
		// Each exact label from the split makes one button visible; other labels are ignored and
		// this method never hides a button. For "运营,充值" the type and recharge buttons are shown.
		if(functionType != null && !functionType.equals("")) {
			serviceTypes = functionType.split("\\,");
			for (int i = 0; i < serviceTypes.length; i++) {
				if(serviceTypes[i].equals("运营") ) {
					typeButton.setVisibility(View.VISIBLE);
				} else if(serviceTypes[i].equals("充值")) {
					rechargeButton.setVisibility(View.VISIBLE);
				}else if(serviceTypes[i].equals("办卡充值")) {
					cardRechargeButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void initViews() {
		mapView = (MapView) findViewById(R.id.map);
		naviImage = (ImageView) findViewById(R.id.imageView);
		locationImage = (ImageView) findViewById(R.id.imageview_back);
		distanceText = (TextView) findViewById(R.id.tv_distance);
		nameText = (TextView) findViewById(R.id.tv_name);
		addressText = (TextView) findViewById(R.id.tv_address);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		callLayout = (LinearLayout) findViewById(R.id.ll_call);
		typeButton = (Button) findViewById(R.id.btn_type);
		rechargeButton = (Button) findViewById(R.id.btn_recharge);
		cardRechargeButton = (Button) findViewById(R.id.btn_card_recharge);
		callLayout.setOnClickListener(this);
		nameText.setText(name);
		addressText.setText(address);
		if(phone != null && !phone.equals("")) {
			phoneText.setText(phone);
		} else {
			phoneText.setText("暂无服务号码");
		}
		distanceText.setText("路径计算中...");
		routeSearch = new RouteSearch(this);
		naviImage.setOnClickListener(this);
		locationImage.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView:
			startNavigation();
			break;
		case R.id.imageview_back:
			// Recentres on the outlet while keeping the current zoom.
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(endLat, endLon), aMap. getCameraPosition().zoom));
			break;
		case R.id.ll_call:
			if(phone != null && !phone.equals("")) {
				String showPhone = phone;
				try {
					// Only the text before the first full-width comma is offered for dialling;
					// when there is none, indexOf gives -1, substring throws, and the catch shows
					// the whole number instead.
					showPhone  = phone.substring(0, phone.indexOf("，"));
					showDialDialog(showPhone);
				} catch (Exception e) {
					e.printStackTrace();
					showDialDialog(showPhone);
				}
			} else {
				ToastUtil.show(context, "暂无服务号码");
			}
			break;

		default:
			break;
		}
	}

	private void showDialDialog(final String phone) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("联系我们");
		dialog.setMessage("服务热线：" + phone);
		dialog.setPositiveButton("拨打", new DialPositiveListener(this,
				phone));
		dialog.setNeutralButton("复制", new CopyPhoneClickListener(this,phone));
		dialog.setNegativeButton("取消", new DismissClickListener(this));
		dialog.create().show();
	}

	private void startNavigation() {
		// Navigation needs the device position from a successful fix; before that only a toast is
		// shown.
		if(located) {
			intent  = new Intent(context, GPSNaviActivity.class);
			intent.putExtra("startlon", startLon);
			intent.putExtra("startlat", startLat);
			intent.putExtra("endlon", endLon);
			intent.putExtra("endlat", endLat);
			startActivity(intent);
		} else {
			ToastUtil.show(context, "正在定位中...");
		}

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Only a fix with error code 0 is used; failures are logged and location updates keep
		// running.
		if( locationListener!=null && aMapLocation !=null) {
			if( aMapLocation!=null && aMapLocation.getErrorCode() == 0) {
				// The fix handed to the map is moved to the outlet coordinates, so the location
				// marker, styled with the service pin in setupMyLocation, marks the outlet; the
				// device position is then read from the client's last known location.
				aMapLocation.setLatitude(endLat);
				aMapLocation.setLongitude(endLon);
				locationListener.onLocationChanged(aMapLocation);
				AMapLocation location = locationClient .getLastKnownLocation();
				location = locationClient.getLastKnownLocation();
				startLon = location.getLongitude();
				startLat = location.getLatitude();
				// Updates stop after the first successful fix, so the distance and the navigation
				// start stay at that position.
				locationClient.stopLocation();
				located = true;
				float distance = calcDistance(startLat, startLon, endLat, endLon);
				// calcDistance returns metres to one decimal; dividing by 1000 and rounding half
				// up to one decimal gives kilometres, e.g. 12345.6 m shows as 12.3公里.
				BigDecimal b = new BigDecimal(distance/1000);
				float roundFloat = b.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
				distanceText.setText(roundFloat+"公里");
				startPoint = new LatLonPoint(startLat, startLon);
				endPoint = new LatLonPoint(endLat, endLon);
			} else {
				String errText = "定位失败," +aMapLocation.getErrorCode()+ ": " + aMapLocation.getErrorInfo();
				Log.e("AmapErr",errText);
			}
		}
	}
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The map calls this once location is enabled; a client is created only when none exists,
		// set to high-accuracy mode, and reports back to onLocationChanged.
		locationListener = listener;
		if(locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			locationClient.setLocationListener(this);
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		// Dropping the listener and destroying the client means a later activate builds a new
		// client.
		locationListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {

		// setupMyLocation registers this class as the location source and enables the location
		// layer, which leads the map to call activate.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(endLat, endLon), 15));
			setupMyLocation();
		} else {
			aMap.clear();
			aMap.setLocationSource(this);// 设置定位监听
			aMap.setMyLocationEnabled(true);// 设为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
			aMap = mapView.getMap();
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(endLat, endLon), 15));
			setupMyLocation();
		}
	}

	private void setupMyLocation() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.service_onmap_icon_servicepin));// 设置小蓝点的图标
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setScaleControlsEnabled(false);
		aMap.getUiSettings().setZoomPosition(1);// 设置放大缩小按钮的位置
		aMap.setMyLocationEnabled(true);// 设为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

	}

	/**
	 *
	 *方法必须重写 Activity的声明周期与地图的声明周期要一直
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	/**
	 * 方法必须重写 Activity的声明周期与地图的声明周期要一直
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		deactivate();
	}
	/**
	 *方法必须重写 Activity的声明周期与地图的声明周期要一直
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	/**
	 * 方法必须重写 Activity的声明周期与地图的声明周期要一直
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// After onPause the client is already null, so this only acts if the activity is destroyed
		// while a client still exists.
		if(null != locationClient){
			locationClient.onDestroy();
		}
	}	
	/*计算两点距离，单位米*/
	private float calcDistance(double startLat, double startLon, double endLat, double endLon) {
		// Converts degrees to radians, turns each point into a unit vector, and takes the straight
		// chord d between them; asin(d/2) is half the central angle, so multiplying by the
		// constant below gives the arc length. Example: two equator points 90 degrees apart give d
		// = √2, asin(0.7071) = π/4, about 10,007,543 m, then rounded half up to one decimal.
		double lon1 = startLon * 0.01745329251994329;
		double lat1 = startLat * 0.01745329251994329;
		double lon2 = endLon * 0.01745329251994329;
		double lat2 = endLat * 0.01745329251994329;

		double x1 = Math.cos(lon1) * Math.cos(lat1);
		double y1 = Math.cos(lat1) * Math.sin(lon1);
		double z1 = Math.sin(lat1);
		double x2 = Math.cos(lon2) * Math.cos(lat2);
		double y2 = Math.cos(lat2) * Math.sin(lon2);
		double z2 = Math.sin(lat2);

		double d = Math.sqrt((y1-y2)*(y1-y2) + (x1-x2)*(x1-x2) + (z1-z2)*(z1-z2));
		//弦长换算为弧长，常数为地球直径（米）
		float distance = (float) (Math.asin(d/2.0) * 1.27420015798544E07);
		BigDecimal b = new BigDecimal(distance);
		float roundFloat = b.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
		return roundFloat;
	}


}
