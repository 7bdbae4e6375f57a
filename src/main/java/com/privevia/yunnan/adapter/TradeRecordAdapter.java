/*
 * Renders TradeRecord entries as rows with a time, a type label, a coloured side bar, an icon and
 * a formatted amount. On every bind, text sizes are scaled from a 1080-pixel-wide design to the
 * current screen width. The context must be an Activity, because it is cast for the screen-size
 * helpers. The trade type picks one of three styles, and each style sets the label, bar, amount
 * and icon.
 */
package com.privevia.yunnan.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.cards.ByteHexCodec;
import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseListAdapter;
import com.privevia.yunnan.bean.TradeRecord;
import com.privevia.yunnan.support.AppContext;
import com.privevia.yunnan.support.DateUtil;

import java.util.List;

/**
 * 交易记录adapter
 */
public class TradeRecordAdapter extends BaseListAdapter<TradeRecord> {

    public TradeRecordAdapter(Context context, List<TradeRecord> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradeRecordViewHolder holder;
        if (convertView == null) {
            holder = new TradeRecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.records_item, parent, false);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_trade_time);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_trade_type);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_trade_amount);
            holder.leftTypeView = convertView.findViewById(R.id.view_left_type);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_type);
            // The size set here is overwritten on each bind by typeTextSize below.
            holder.typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.scaleByWidth((Activity) context, 1080, 40));
            convertView.setTag(holder);
        } else {
            holder = (TradeRecordViewHolder) convertView.getTag();
        }
        int screenWidth = AppContext.getScreenWidth((Activity) context);
        AppContext.getScreenHeight((Activity) context);
        System.out.println("标准图：" + AppContext.dpToPx(24.0F));
        System.out.println("标准图：" + AppContext.dpToPx(16.0F));
        // 按1080宽度的设计稿换算字号
        double ratio = (screenWidth * 1.0) / 1080.0;
        System.out.println(ratio);

        // Sizes are truncated to whole pixels. On a 540-pixel-wide screen the ratio is 0.5, giving
        // 30 for the amount, 20 for the type and 22 for the time (22.5 cut down).
        int amountTextSize = (int) (60 * ratio);
        int typeTextSize = (int) (40 * ratio);
        int timeTextSize = (int) (45 * ratio);
        holder.amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, amountTextSize);
        holder.typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typeTextSize);
        holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);

        // Reformats the raw trade date from the compact date-time pattern to the Chinese
        // date-and-minute pattern via DateUtil.
        holder.timeView.setText(DateUtil.reformat(dataList.get(position).getTradeDate(), DateUtil.FORMAT_DATETIME_COMPACT, DateUtil.FORMAT_DATE_CN_MINUTE));
        // Type 2 shows the recharge label, a green bar, the incoming icon and an unsigned amount.
        if (dataList.get(position).getTradeType() == 2) {
            holder.typeView.setText("充值");
            holder.leftTypeView.setBackground(context.getResources().getDrawable(R.drawable.bg_records_left_green));
            holder.amountView.setText(ByteHexCodec.formatAmount(dataList.get(position).getTradeAmount() + "") + "元");
            holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.business_search_icon_in));
        } else if (dataList.get(position).getTradeType() == 6 || dataList.get(position).getTradeType() == 9) {
            holder.typeView.setText("消费");
            holder.leftTypeView.setBackground(context.getResources().getDrawable(R.drawable.bg_records_left_red));
            holder.amountView.setText("- " + ByteHexCodec.formatAmount(dataList.get(position).getTradeAmount() + "") + "元");
            holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.business_search_icon_out));
        } else {
            // Any other type clears the bar background and the icon rather than leaving them
            // alone, since the row may be recycled from a styled trade.
            holder.typeView.setText("--");
            holder.leftTypeView.setBackground(null);
            holder.amountView.setText(ByteHexCodec.formatAmount(dataList.get(position).getTradeAmount() + "") + "元");
            holder.typeIcon.setImageDrawable(null);
        }
        return convertView;
    }

    private class TradeRecordViewHolder {
        TextView timeView;
        TextView typeView;
        TextView amountView;
        View leftTypeView;
        ImageView typeIcon;
    }
}
