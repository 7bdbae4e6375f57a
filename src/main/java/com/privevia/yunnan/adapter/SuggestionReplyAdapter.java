/*
 * Shows a suggestion conversation as chat-style rows. Each row layout holds both a left and a
 * right bubble, and getView shows exactly one of them, filling its date and content from the
 * SuggestionReplay at that position. The side is chosen by the entry's target value: 0 goes on the
 * right and any other value on the left.
 */
package com.privevia.yunnan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseListAdapter;
import com.privevia.yunnan.bean.Suggestion.SuggestionReplay;

import java.util.List;

public class SuggestionReplyAdapter extends BaseListAdapter<SuggestionReplay> {

    public SuggestionReplyAdapter(Context context, List<SuggestionReplay> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionReplyViewHolder holder;
        if (convertView == null) {
            holder = new SuggestionReplyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.suggestion_answer_item, parent,false);
            holder.leftDateView = (TextView) convertView.findViewById(R.id.left_tv_date);
            holder.rightDateView = (TextView) convertView.findViewById(R.id.right_tv_date);
            holder.leftContentView = (TextView) convertView.findViewById(R.id.left_content);
            holder.rightContentView = (TextView) convertView.findViewById(R.id.right_content);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.re_left);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.re_right);
            convertView.setTag(holder);
        } else {
            holder = (SuggestionReplyViewHolder) convertView.getTag();
        }
        // Both layouts get their visibility set in each branch because a recycled row may come
        // from the other side; setting only one would leave the old bubble showing beside the new
        // one.
        if (dataList.get(position).getTarget() == 0) {
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightDateView.setText(dataList.get(position).getTime());
            holder.rightContentView.setText(dataList.get(position).getContent());
        } else {
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            holder.leftDateView.setText(dataList.get(position).getTime());
            holder.leftContentView.setText(dataList.get(position).getContent());
        }

        return convertView;
    }

    /**
     * Caches all six views of the row so a recycled row can switch sides without another
     * findViewById.
     */
    private class SuggestionReplyViewHolder {
        TextView leftDateView;
        TextView rightDateView;
        TextView leftContentView;
        TextView rightContentView;
        RelativeLayout rightLayout;
        RelativeLayout leftLayout;
    }
}
