/*
 * Binds a list of AboutUsBean items to rows that each show one title. It uses the view-holder
 * pattern, so a recycled row skips both inflation and view lookup. The context and dataList it
 * reads are inherited from BaseListAdapter.
 */
package com.privevia.yunnan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseListAdapter;
import com.privevia.yunnan.bean.AboutUsBean;

import java.util.List;

public class AboutUsAdapter extends BaseListAdapter<AboutUsBean> {
    public AboutUsAdapter(Context context, List<AboutUsBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AboutUsViewHolder holder;
        if (convertView == null) {
            holder = new AboutUsViewHolder();
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params without adding the row; the ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.about_us_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_about_us);
            convertView.setTag(holder);
        } else {
            holder = (AboutUsViewHolder) convertView.getTag();
        }
        holder.titleView.setText(dataList.get(position).getTitle());
        return convertView;
    }

    private class AboutUsViewHolder {
        TextView titleView;
    }
}
