/*
 * Lists daily weather entries, one row per Weather item, with the weekday and three forecast
 * strings pulled by fixed index from the entry's day and night lists. The row holder caches five
 * views. Every text field is set on each bind, so a recycled row shows only its current day.
 */
package com.privevia.yunnan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseListAdapter;
import com.privevia.yunnan.bean.weatherbean.Weather;

import java.util.List;

public class WeatherDetailAdapter extends BaseListAdapter<Weather> {

    public WeatherDetailAdapter(Context context, List<Weather> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WeatherDetailViewHolder holder;
        if (convertView == null) {
            holder = new WeatherDetailViewHolder();
            // Inflated without a parent root; the ListView attaches the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.weather_detail_item, null);
            holder.weekView = (TextView) convertView.findViewById(R.id.tv_week);
            holder.weatherView = (TextView) convertView.findViewById(R.id.tv_weather);
            holder.dayView = (TextView) convertView.findViewById(R.id.tv_day);
            holder.nightView = (TextView) convertView.findViewById(R.id.tv_night);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (WeatherDetailViewHolder) convertView.getTag();
        }
        // The weekday value is appended to the 星期 prefix, so a value of 一 displays as 星期一.
        holder.weekView.setText("星期" + dataList.get(position).getWeek());
        // Day index 1 fills the weather text and day index 2 the day field. Night index 2 fills
        // the night field. Both lists need at least three entries.
        holder.weatherView.setText(dataList.get(position).getInfo().getDay().get(1));
        holder.dayView.setText(dataList.get(position).getInfo().getDay().get(2));
        holder.nightView.setText(dataList.get(position).getInfo().getNight().get(2));

        return convertView;
    }

    /**
     * Holds the row's views between binds and is stored in the row's tag.
     */
    private class WeatherDetailViewHolder {
        TextView weekView;
        TextView weatherView;
        TextView dayView;
        TextView nightView;
        ImageView iconView;
    }

}
