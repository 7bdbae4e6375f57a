/*
 * List adapter for trade records that picks its row layout from recordType. A row is inflated
 * once, its child views are cached in a ViewHolder stored as the view's tag, and the row is reused
 * when the list recycles it. Data from dataList at the row's position is then bound only for type
 * 2.
 */
package com.privevia.yunnan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.cards.ByteHexCodec;
import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseListAdapter;
import com.privevia.yunnan.bean.OnlineRecords;
import com.privevia.yunnan.support.DateUtil;

import java.util.List;

/**
 * 交易记录列表适配器
 *
 */

public class OnlineRecordsAdapter extends BaseListAdapter<OnlineRecords> {
    /**
     * getView reads this twice per row: once to choose the layout for a new row, and once to
     * decide whether to bind data.
     */
    private int recordType;//2=卡充值流水

    /**
     * recordType is fixed for the adapter's lifetime, so every recycled row was inflated from the
     * matching layout.
     */
    public OnlineRecordsAdapter(Context context, List<OnlineRecords> dataList, int recordType) {
        super(context, dataList);
        this.recordType = recordType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Type 2 binds all five holder views. Other types bind only timeView and leave the
            // other fields null.
            if (recordType == 2) {//交易记录
                // Inflating with attachToRoot false uses parent only for layout params, and the
                // list adds the row itself.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.records_item, parent, false);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_trade_time);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_trade_type);
                holder.amountView = (TextView) convertView.findViewById(R.id.tv_trade_amount);
                holder.leftTypeView = convertView.findViewById(R.id.view_left_type);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_type);
            } else {//消费记录
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.records_consume_item, parent, false);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_trade_time);
            }
            // Storing the holder as the tag lets a recycled convertView skip findViewById on later
            // calls.
            convertView.setTag(holder);
        } else {
            // A recycled row returns with the holder it got when inflated, whose fields match the
            // layout of this adapter's single recordType.
            holder = (ViewHolder) convertView.getTag();
        }

        // Only type 2 rows are filled in here. Other types show their layout unchanged.
        if (recordType == 2) {
            // The trade date is read in the compact datetime format and shown in the Chinese
            // minute format.
            holder.timeView.setText(DateUtil.reformat(dataList.get(position).getTradeDate(),
                    DateUtil.FORMAT_DATETIME_COMPACT, DateUtil.FORMAT_DATE_CN_MINUTE));
            holder.typeView.setText("充值");
            // leftTypeView is set to GONE on every bound row, so a recycled row cannot keep an
            // earlier visibility.
            holder.leftTypeView.setVisibility(View.GONE);
            // The raw trade amount is turned into display text by ByteHexCodec.formatAmount.
            holder.amountView.setText(ByteHexCodec.formatAmount(dataList.get(position).getTradeAmount()));
            // Every bound row gets the same icon, and nothing in the record changes which icon is
            // used.
            holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.business_search_icon_in));
        }

        return convertView;
    }


    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter along with
     * the row's child views.
     */
    private class ViewHolder {
        TextView timeView;
        TextView typeView;
        TextView amountView;
        View leftTypeView;
        ImageView typeIcon;
    }
}
