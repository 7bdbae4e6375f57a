/*
 * Shows a list of plain strings in the change_city_item layout, one string per row in the row's
 * text view. A view holder kept in the row's tag lets recycled rows skip the lookup.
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

public class ChangeCityAdapter extends BaseListAdapter<String> {

    public ChangeCityAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChangeCityViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent root, so nothing is attached here and the row is returned
            // for the list to add.
            convertView = LayoutInflater.from(context).inflate(R.layout.change_city_item, null);
            holder = new ChangeCityViewHolder();
            holder.buttonView = (TextView) convertView.findViewById(R.id.button);
            convertView.setTag(holder);
        } else {
            holder = (ChangeCityViewHolder) convertView.getTag();
        }
        holder.buttonView.setText(dataList.get(position));

        return convertView;
    }

    private class ChangeCityViewHolder {
        TextView buttonView;
    }
}
