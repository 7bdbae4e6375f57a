/*
 * Pages through banner images, one per HomePager item, with the page count equal to the item count
 * so the pager stops at both ends. Each page is a fresh ImageView built in instantiateItem. It is
 * loaded through the xUtils image loader or given a no-picture resource, tagged with its data
 * index, and given a click listener bound to this adapter. destroyItem removes that same view, and
 * isViewFromObject compares it by identity because the view itself is the page key.
 */
package com.privevia.yunnan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.config.AppConfig;
import com.privevia.yunnan.bean.HomePager;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 按实际数据条数显示的轮播图adapter
 */
public class MyOnePagerAdapter extends PagerAdapter {
    Context context;
    List<HomePager> homePagers;
    private ImageView[] imageViews;

    public MyOnePagerAdapter(Context context, List<HomePager> homePagers) {
        this.homePagers = homePagers;
        this.context = context;
        imageViews = new ImageView[homePagers.size()];
        for (int i = 0; i < homePagers.size(); i++) {
            imageViews[i] = new ImageView(context);
        }
    }

    @Override
    public int getCount() {

        return homePagers == null ? 0 : homePagers.size();// 按照实际数据给与实际返回值
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int index, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int index) {
        // Because getCount equals the list size, index is already in range and the modulo leaves
        // it unchanged; for example, index 2 of 3 stays 2.
        int position = index % homePagers.size();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageOptions imageOptions = new ImageOptions.Builder().setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.home_newspicbig_pic_loading).setFailureDrawableId(R.mipmap.home_newspicbig_pic_fail).build();
        // A null or empty thumbnail path skips the network load and shows the bundled no-picture
        // image.
        if (homePagers.get(position).getThumbnail() != null && !homePagers.get(position).getThumbnail().equals("")) {
            x.image().bind(imageView, AppConfig.Server.url("https://www.card-portal.example/portal" + homePagers.get(position).getThumbnail()), imageOptions);
        } else {
            imageView.setImageResource(R.mipmap.home_pic_nopicl);
        }
        imageView.setTag(position);
        imageView.setOnClickListener(new OnePagerClickListener(this));
        container.addView(imageView);
        return imageView;

    }
}
