/*
 * Handles a service-outlet query response by placing one draggable pin per returned outlet on the
 * fragment's map. Success, failure and error all hide the loading indicator first, and failure and
 * error then show a toast. Unlike the ETC handler, it neither clears existing markers nor moves
 * the camera, and it acts only while the fragment's isStoreMode flag is set. Marker text packs
 * several fields into comma-joined strings: the title holds name and phone, and the snippet holds
 * address and function type.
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
import com.privevia.yunnan.bean.MapServiceBean;
import com.privevia.yunnan.bean.base.ResListModel;
import com.privevia.yunnan.support.ToastUtil;

import java.util.List;

class ServiceMarkerCallback extends BaseCallback<ResListModel<MapServiceBean>> {
    final ServiceMapFragment fragment;

    ServiceMarkerCallback(ServiceMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int what, int code, ResListModel<MapServiceBean> mapServiceBeanResListModel, Response httpResponse) {
        fragment.hideLoading();
        // A response that arrives outside store mode is dropped once the loader is hidden.
        if (fragment.isStoreMode) {
            if (mapServiceBeanResListModel == null) {
                ToastUtil.showToast(fragment.context, "暂无该地区的信息");
            } else {
                // A non-null response with a null or empty object list shows the same toast as a
                // null response.
                if (mapServiceBeanResListModel.getData().getObject() != null
                        && mapServiceBeanResListModel.getData().getObject().size() > 0) {
                    List<MapServiceBean> beanList = mapServiceBeanResListModel.getData().getObject();
                    for (int j = 0; j < beanList.size(); j++) {
                        MapServiceBean serviceBean = beanList.get(j);
                        String map = serviceBean.getMap();
                        if (map != null && map.length() > 0) {
                            // "map" holds "longitude,latitude"
                            String mapLon = map.substring(0, map.indexOf(","));
                            // Example: "102.7,25.0" splits at the first comma into mapLon "102.7"
                            // and mapLat "25.0".
                            String mapLat = map.substring(map.indexOf(",") + 1, map.length());
                            MarkerOptions markerOption = new MarkerOptions();

                            // A null name or address becomes an empty string, so the joined title
                            // and snippet never contain the word "null" for these fields.
                            String orgName = "";
                            if (serviceBean.getOrgName() != null) {
                                orgName = serviceBean.getOrgName();
                            }

                            String address = "";
                            if (serviceBean.getAddress() != null) {
                                address = serviceBean.getAddress();
                            }
                            String title;
                            // Example: name "A" with phone "123" gives the title "A,123". With no
                            // phone the title is "A,", so the comma is always present.
                            if (serviceBean.getPhone() != null) {
                                title = orgName + "," + serviceBean.getPhone();
                                markerOption.title(title).
                                        snippet(address);
                            } else {
                                title = orgName + ",";
                                markerOption.title(title).
                                        snippet(address);
                            }
                            // This replaces the snippet set above. The final snippet is the
                            // address, a comma, then the function type, or just a trailing comma
                            // when the type is null.
                            if (serviceBean.getFunctionType() != null) {
                                markerOption.title(title).
                                        snippet(address + "," + serviceBean.getFunctionType());
                            } else {
                                markerOption.title(title).
                                        snippet(address + ",");

                            }
                            // Latitude comes from the second part of the map string and longitude
                            // from the first, matching LatLng's (latitude, longitude) order.
                            markerOption.position(new LatLng(Double.valueOf(mapLat), Double.valueOf(mapLon)));
                            markerOption.draggable(true);
                            markerOption.icon(BitmapDescriptorFactory.fromBitmap(
                                    BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.service_onmap_icon_servicepin)));
                            markerOption.setFlat(true);
                            // Markers are added only when mode equals storeRequest, in addition to
                            // the isStoreMode check above.
                            if (fragment.mode == fragment.storeRequest) {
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
        fragment.hideLoading();
        ToastUtil.showToast(fragment.context, fragment.getResources().getString(R.string.connect_exception));
    }

    @Override
    public void onError(int what, String message, Request httpError, Exception e) {
        // The error toast shows the message passed to the callback, not the string resource used
        // on failure.
        fragment.hideLoading();
        ToastUtil.showToast(fragment.context, message);
    }

}
