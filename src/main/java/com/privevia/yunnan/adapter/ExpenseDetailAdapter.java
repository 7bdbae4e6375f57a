/*
 * Renders a list of strings as rows of the expense_detail_item layout, one name per row. The
 * single text view is cached in a holder stored as the row's tag, so a recycled row is only
 * rebound, not re-inflated.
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

public class ExpenseDetailAdapter extends BaseListAdapter<String> {

    public ExpenseDetailAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ExpenseDetailViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expense_detail_item, null);
            holder = new ExpenseDetailViewHolder();
            holder.nameView=(TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ExpenseDetailViewHolder) convertView.getTag();
        }
        // The text is set on every call, including for recycled rows, so a row never keeps its
        // earlier item's name.
        holder.nameView.setText(dataList.get(position));

        return convertView;
    }

    private class ExpenseDetailViewHolder {
        TextView nameView;
    }
}
