/*
 * Dialog button listener that launches GPSNaviActivity, with the fragment's stored position as
 * start and the chosen marker position as end, then closes the dialog.
 */
package com.privevia.yunnan.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.privevia.yunnan.activity.GPSNaviActivity;

class NaviClickListener implements View.OnClickListener {
    final ServiceMapFragment fragment;
    final LatLng latLng;
    final Dialog dialog;

    NaviClickListener(ServiceMapFragment fragment, LatLng latLng, Dialog dialog) {
        this.fragment = fragment;
        this.latLng = latLng;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent gpsIntent = new Intent(fragment.context, GPSNaviActivity.class);
        gpsIntent.putExtra("startlon", fragment.mLongitude);
        gpsIntent.putExtra("startlat", fragment.mLatitude);
        gpsIntent.putExtra("endlon", latLng.longitude);
        gpsIntent.putExtra("endlat", latLng.latitude);
        // skip is set before the activity starts, so it is already true when the launch pauses the
        // fragment.
        fragment.skip = true;
        fragment.startActivity(gpsIntent);
        dialog.dismiss();
    }
}
