/*
 * Base list adapter over a List that it holds by reference and edits in place. Replace, reset,
 * append and clear all change the held list and then call notifyDataSetChanged so the attached
 * view redraws. Row ids are the positions.
 */
package com.privevia.yunnan.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/*
*adapter的基类
*/
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public Context context;
    public List<T> dataList;

    public BaseListAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /*替换数据的时候使用*/
    public void replaceData(List<T> dataList) {
        // When no list is held, or the held list is given, the data is left alone, but observers
        // are still notified.
        if (this.dataList != null && this.dataList != dataList) {
            // Clearing and refilling edits the list passed to the constructor, so any other holder
            // of that list sees the new contents too.
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void resetData(List<T> newList) {
        if (dataList != null) {
            dataList.clear();
            dataList.addAll(newList);
        } else {
            // Unlike replaceData, a missing list is replaced with a new ArrayList, so resetData
            // also works when the adapter was built with null.
            dataList = new ArrayList<T>();
            dataList.addAll(newList);
        }
        notifyDataSetChanged();
    }

    /*加载更多的时候使用*/
    public void appendData(List<T> dataList) {
        // When no list is held the new items are dropped, but observers are still notified.
        if (this.dataList != null) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /*清空adapter中的数据*/
    public void clearData() {
        if (this.dataList != null) {
            this.dataList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list held getCount is 0, so this boxed 0 is only returned if a caller asks for a
        // row anyway.
        return dataList == null ? Integer.valueOf(0) : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getData() {
        return dataList;
    }
}
