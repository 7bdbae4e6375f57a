/*
 * Inflates one row per string and gives every row's content view the same height, taken once by
 * measuring the first row built.
 */
package com.privevia.yunnan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseListAdapter;

import java.util.List;

public class PassageDetailAdapter extends BaseListAdapter<String> {
    /**
     * The first getView call clears this and no code sets it back, so the height is not measured
     * again when the data changes.
     */
    private boolean needsMeasure = true;
    private int measuredHeight;
    private ViewGroup.LayoutParams layoutParams;

    public PassageDetailAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.passage_detail_item, null);
            holder.contentView = convertView.findViewById(R.id.view_2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 只在第一次按内容测量高度，之后各项复用
        if (needsMeasure) {
            needsMeasure = false;
            // A spec of 0 means unspecified mode with size 0, so the row reports its natural
            // content height.
            convertView.measure(0, 0);
            measuredHeight = convertView.getMeasuredHeight();
            layoutParams = holder.contentView.getLayoutParams();
            layoutParams.height = measuredHeight;
        }
        // Every row gets the same LayoutParams object, taken from the first row's content view, so
        // all rows share that height.
        holder.contentView.setLayoutParams(layoutParams);
        return convertView;
    }

    private class ViewHolder {
        View contentView;
    }

}
