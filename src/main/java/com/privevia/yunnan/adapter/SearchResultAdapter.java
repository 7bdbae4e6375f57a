/*
 * Lists SearchBean results by name, with the layout of each row chosen by the searchType passed to
 * the constructor. Types 1 and 2 show a name-only row with a history icon; any other value shows
 * the address under the name.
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
import com.privevia.yunnan.bean.SearchBean;

import java.util.List;

/**
 * 网点搜索结果，搜索记录
 */
public class SearchResultAdapter extends BaseListAdapter<SearchBean> {
    /**
     * Fixed for the adapter's lifetime, so every row takes the same branch in getView and a
     * recycled row never needs its hidden address or padding undone.
     */
    private int searchType;

    public SearchResultAdapter(Context context, List<SearchBean> dataList, int searchType) {
        super(context, dataList);
        this.searchType=searchType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.service_search_item, null);
            holder = new SearchResultViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }
        holder.nameView.setText(dataList.get(position).getOrgFName());
        if(searchType==1||searchType==2){
            holder.addressView.setVisibility(View.GONE);
            holder.iconView.setImageResource(R.mipmap.business_fee_icon_history);
             // setPadding replaces all four paddings in pixels, leaving only a 30 px bottom gap
             // under the name.
             holder.nameView.setPadding(0,0,0,30);
        }else {
            holder.addressView.setText(dataList.get(position).getAddress());
        }
        return convertView;
    }

    private class SearchResultViewHolder {
        TextView nameView;
        TextView addressView;
        ImageView iconView;
    }
}
