/*
 * Shows a numbered list of question and answer rows, and each item's open flag decides whether its
 * answer is shown. Rows are recycled through a ViewHolder in the view tag. The arrow icon follows
 * the same flag, so changing the flag and refreshing the adapter is enough to expand or collapse a
 * row.
 */
package com.privevia.yunnan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseListAdapter;
import com.privevia.yunnan.bean.ProblemBean;

import java.util.List;

public class ProblemAdapter extends BaseListAdapter<ProblemBean> {

    private ViewHolder holder = null;

    public ProblemAdapter(Context context, List<ProblemBean> dataList) {
        super(context, dataList);
        this.dataList = dataList;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.problem_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.answerLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            holder.answerView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Numbering starts at 1, so position 0 with question "X" shows "1.X".
        holder.titleView.setText((position + 1) + "." + dataList.get(position).getQuestion());
        // The answer text is set even when it is hidden, so expanding needs only a change of
        // visibility.
        holder.answerView.setText(dataList.get(position).getAnswer());
        /*
         * 当答案展开时，图片显示向上的箭头
         */
        if (dataList.get(position).getOpen()) {
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.arrowView.setImageResource(R.mipmap.me_icon_arrow_up);
        } else {
            // The collapsed branch resets both visibility and icon, so a recycled row that last
            // showed an open item does not stay expanded.
            holder.answerLayout.setVisibility(View.GONE);
            holder.arrowView.setImageResource(R.mipmap.me_icon_arrow_down);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
        TextView answerView;
        ImageView arrowView;
        LinearLayout answerLayout;
        LinearLayout itemLayout;
    }

}
