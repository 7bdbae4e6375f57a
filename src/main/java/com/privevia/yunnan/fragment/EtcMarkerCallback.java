/*
 * Handles the response to an ETC station query and turns each returned station into a map marker
 * on the fragment's map. On success it hides the loading indicator, then acts only while the
 * fragment is in ETC mode: it clears existing markers, recentres the camera on the queried
 * coordinates and adds one marker per entry that has a location string. Failure and error both
 * hide the loader and show a toast. The failure toast text comes from a string resource, and the
 * error toast shows the callback's message. It reads and writes fragment state (isEtcMode, mode,
 * aMap) directly.
 */
package com.privevia.yunnan.fragment;

import android.graphics.BitmapFactory;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.MapEtcBean;
import com.privevia.yunnan.bean.base.ResListModel;
import com.privevia.yunnan.support.ToastUtil;

import java.util.List;

class EtcMarkerCallback extends BaseCallback<ResListModel<MapEtcBean>> {
    final ServiceMapFragment fragment;
    /**
     * These are the query coordinates, used only to recentre the camera after a successful
     * response.
     */
    final double latitude;
    final double longitude;

    EtcMarkerCallback(ServiceMapFragment fragment, double latitude, double longitude) {
        this.fragment = fragment;
        this.latitude = latitude;
        this.longitude = longitude;
    }


    @Override
    public void onSuccess(int what, int code, ResListModel<MapEtcBean> mapEtcBeanResListModel, Response httpResponse) {
        fragment.hideLoading();
        // A response that arrives after the user has left ETC mode only hides the loader, so it
        // cannot redraw markers for another mode.
        if (fragment.isEtcMode) {
            // Markers are cleared before any new ones are added, so a repeated query replaces
            // markers rather than piling them up. This also happens when the response turns out to
            // be empty.
            fragment.clearMarkers();
            fragment.moveCameraTo(latitude, longitude, 10);
            if (mapEtcBeanResListModel == null) {
                ToastUtil.showToast(fragment.context, "暂无该地区的信息");
            } else {
                // A non-null response whose object list is null or empty gets the same toast as a
                // null response.
                if (mapEtcBeanResListModel.getData().getObject() != null
                        && mapEtcBeanResListModel.getData().getObject().size() > 0) {
                    List<MapEtcBean> beanList = mapEtcBeanResListModel.getData().getObject();
                    for (int j = 0; j < beanList.size(); j++) {
                        MapEtcBean etcBean = beanList.get(j);
                        String map = etcBean.getMap();
                        if (map != null && map.length() > 0) {
                            // "map" holds "longitude,latitude"
                            String mapLon = map.substring(0, map.indexOf(","));
                            // Example: "102.7,25.0" gives mapLon "102.7" and mapLat "25.0"; the
                            // LatLng below takes latitude first.
                            String mapLat = map.substring(map.indexOf(",") + 1, map.length());
                            MarkerOptions markerOption = new MarkerOptions();
                            if (etcBean.getRoadParam() != null && etcBean.getStationParam() != null) {
                                if (etcBean.getRoadParam().getName() != null && etcBean.getStationParam().getName() != null) {
                                    // The title is the station name plus "0" when getHasETC() is 0
                                    // and plus "1" otherwise, so station "X" with hasETC 2 gets
                                    // "X1". The snippet is the road name. A missing road, station
                                    // or either name falls back to fixed placeholder text.
                                    if (etcBean.getHasETC() == 0) {
                                        markerOption.title(etcBean.getStationParam().getName() + "0").
                                                snippet(etcBean.getRoadParam().getName());
                                    } else {
                                        markerOption.title(etcBean.getStationParam().getName() + "1").
                                                snippet(etcBean.getRoadParam().getName());
                                    }
                                } else {
                                    markerOption.title("暂无该区任何信息").
                                            snippet("暂无地址的任何信息");
                                }
                            } else {
                                markerOption.title("暂无该区任何信息").
                                        snippet("暂无地址的任何信息");
                            }
                            markerOption.position(new LatLng(Double.valueOf(mapLat), Double.valueOf(mapLon)));
                            // The icon follows the same test as the title suffix: 0 picks one icon
                            // and any other value picks the other.
                            if (etcBean.getHasETC() == 0) {
                                markerOption.icon(BitmapDescriptorFactory.fromBitmap(
                                        BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.service_onmap_icon_etcroad)));
                            } else {
                                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                        fragment.getResources(), R.mipmap.service_onmap_icon_etcroadnegative)));
                            }
                            markerOption.setFlat(true);
                            // Every entry gets a marker built, but it is added only when mode
                            // equals etcRequest, on top of the isEtcMode check above.
                            if (fragment.mode == fragment.etcRequest) {
                                fragment.aMap.addMarker(markerOption);
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(fragment.context, "暂无该地区的信息");
                }
            }
        }
    }

    @Override
    public void onFailure(int what, int code, String msg, Response httpResponse) {
        // Failure and error also hide the loader first, so it is hidden on each of the three
        // outcomes.
        fragment.hideLoading();
        ToastUtil.showToast(fragment.context, fragment.getResources().getString(R.string.connect_exception));
    }

    @Override
    public void onError(int what, String message, Request httpError, Exception e) {
        fragment.hideLoading();
        ToastUtil.showToast(fragment.context, message);
    }
}
