/*
 * Builds list rows from strings and shows each one as a title row or a content row, depending on
 * the viewType fixed at construction. Rows are recycled through a ViewHolder stored in the view's
 * tag. Each row's click area passes its position through ItemClickListener to onItemClick, which a
 * concrete subclass must implement.
 */
package com.privevia.yunnan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseListAdapter;

import java.util.List;

/**
 * etc服务列表
 */
public abstract class EtcServiceAdapter extends BaseListAdapter<String> {
    /**
     * A value of 0 or 1 uses the title layout for every row, and any other value uses the content
     * layout.
     */
    private int viewType;

    public EtcServiceAdapter(Context context, List<String> dataList, int viewType) {
        super(context, dataList);
        this.viewType = viewType;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attach set to false gives the row layout params from the list
            // without adding it to the list here.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.etc_service_item, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.textView);
            holder.contentView = (TextView) convertView.findViewById(R.id.textView1);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.click_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (viewType == 1 || viewType == 0) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.titleView.setText(dataList.get(position));
        } else {
            holder.titleLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.contentView.setText(dataList.get(position));
        }
        // The listener is set again on every bind because a recycled row would otherwise report
        // the position it was first built for.
        holder.clickLayout.setOnClickListener(new ItemClickListener(this, position));
        return convertView;

    }

    public abstract void onItemClick(int position);

    private class ViewHolder {
        TextView titleView;
        TextView contentView;
        LinearLayout titleLayout;
        RelativeLayout contentLayout;
        LinearLayout clickLayout;
    }
}
