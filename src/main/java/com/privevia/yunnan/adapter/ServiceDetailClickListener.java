/*
 * Opens ServiceDetailActivity for the service point at a fixed position in a
 * CustomerServiceAdapter. It copies that entry's name, address, phone, map and function type into
 * intent extras.
 */
package com.privevia.yunnan.adapter;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.activity.ServiceDetailActivity;

class ServiceDetailClickListener implements View.OnClickListener {

    final CustomerServiceAdapter outerAdapter;

    final int position;

    ServiceDetailClickListener(final CustomerServiceAdapter outerAdapter, final int position) {
        this.outerAdapter = outerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The entry is looked up when the tap happens, not when the listener was built, so it
        // reflects dataList at that moment.
        Intent intent = new Intent(outerAdapter.context, ServiceDetailActivity.class);
        intent.putExtra("name", outerAdapter.dataList.get(position).getOrgName());
        intent.putExtra("address", outerAdapter.dataList.get(position).getAddress());
        intent.putExtra("phone", outerAdapter.dataList.get(position).getPhone());
        intent.putExtra("map", outerAdapter.dataList.get(position).getMap());
        intent.putExtra("functionType", outerAdapter.dataList.get(position).getFunctionType());
        outerAdapter.context.startActivity(intent);
    }
}
