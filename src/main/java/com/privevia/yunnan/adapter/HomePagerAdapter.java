/*
 * Shows news items as list rows with a cover image, title, release time and view count, and
 * records a read when a row is tapped. A tap goes to HomePagerClickListener, which opens the
 * detail screen and calls markAsRead. markAsRead sends a PATCH for the item and passes the
 * position to ViewCountCallback. On success, that callback raises the count in dataList and in the
 * cached page file. The callback reads category and writes page to find that cache file.
 */
package com.privevia.yunnan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.config.AppConfig;
import com.privevia.yunnan.base.BaseListAdapter;
import com.privevia.yunnan.bean.HomePager;
import com.privevia.yunnan.bean.HomePagerList;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 资讯列表适配器
 */
public class HomePagerAdapter extends BaseListAdapter<HomePager> {

    private Context context2;
    private ImageOptions imageOptions;
    /**
     * ViewCountCallback sets this before it reads the cache, and it holds the 1-based cache page
     * of the item last marked read.
     */
    int page = 0;
    /**
     * Combined with the suffix "result", this forms the cache file key, so adapters for different
     * categories use different keys.
     */
    int category;

    public HomePagerAdapter(Context context, List<HomePager> dataList, int category) {
        super(context, dataList);
        this.context2 = context;
        this.dataList = dataList;
        this.category = category;

        // These options give center-cropped, memory-cached images with a loading placeholder and a
        // failure placeholder, and they are reused for every row.
        imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setLoadingDrawableId(R.mipmap.home_newspic_pic_loading)
                .setFailureDrawableId(R.mipmap.home_newspic_pic_fail)
                .build();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context2).inflate(R.layout.homelist_item, null);
            holder.coverView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.titleView = (TextView) convertView.findViewById(R.id.textView);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
            holder.viewCountView = (TextView)convertView.findViewById(R.id.tv_eye);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A non-empty thumbnail path is appended to a fixed portal prefix and passed through
        // AppConfig.Server.url before binding. A null or empty path shows the local no-picture
        // image, so a recycled row never keeps an older cover.
        if (dataList.get(position).getThumbnail() != null && !dataList.get(position).getThumbnail().equals("")) {
            x.image().bind(holder.coverView, AppConfig.Server.url("https://www.toll-service.example/portal" + dataList.get(position).getThumbnail()), imageOptions);
        } else {
            holder.coverView.setImageResource(R.mipmap.home_pic_nopics);
        }
        holder.titleView.setText(dataList.get(position).getTitle());
        holder.dateView.setText(dataList.get(position).getReleaseTime());
        holder.viewCountView.setText(dataList.get(position).getViewCount());
        holder.itemLayout.setOnClickListener(new HomePagerClickListener(this, position));
        return convertView;
    }

    final void markAsRead(String id, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The id goes both into the request path and into the params map.
        HttpRequest infodetailRequest = new HttpRequest("/yn_mobile_api/infocontent/" + id,
                "PATCH", params);
        ApiClient.doReq(infodetailRequest, new ViewCountCallback(this, position));
    }


    private class ViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView dateView;
        TextView viewCountView;
        RelativeLayout itemLayout;
    }

    /**
     * Returns true when any level from the model down to the ordinary list is null, so callers may
     * index into that list only when this is false.
     */
    boolean isEmpty(ResObjectModel<HomePagerList> model) {
        return model == null || model.getData() == null || model.getData().getObject() == null ||
                model.getData().getObject() == null || model.getData().getObject().getOrdinary() == null;
    }



}
