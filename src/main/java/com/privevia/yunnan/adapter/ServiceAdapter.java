/*
 * Turns a list of strings into simple rows of the service_item layout, each showing one string,
 * with the text view cached in a holder kept as the row's tag.
 */
package com.privevia.yunnan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseListAdapter;

import java.util.List;

public class ServiceAdapter extends BaseListAdapter<String> {

    public ServiceAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder;
        if (convertView == null) {
            holder = new ServiceViewHolder();
            // The parent is passed with attachToRoot false, so the row gets the list's layout
            // params but is added by the ListView, not here.
            convertView = LayoutInflater.from(context).inflate(R.layout.service_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }
        holder.textView.setText(dataList.get(position));

        return convertView;
    }

    private class ServiceViewHolder {
        TextView textView;

    }
}
