/*
 * Drives a banner that appears to loop: getCount reports Integer.MAX_VALUE, and each requested
 * index is folded onto the HomePager list with a modulo. Every page is a new ImageView, loaded by
 * the xUtils image loader or set to a no-picture resource. Each view is tagged with its data index
 * and given a PagerClickListener bound to this adapter. destroyItem removes the view that was
 * returned as the page key.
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
 * 循环轮播图adapter
 */
public class MyPagerAdapter extends PagerAdapter {
    Context context;
    List<HomePager> homePagers;
    private ImageView[] imageViews;

    public MyPagerAdapter(Context context, List<HomePager> homePagers) {
        this.homePagers = homePagers;
        this.context = context;

        imageViews = new ImageView[homePagers.size()];
        for (int i = 0; i < homePagers.size(); i++) {
            imageViews[i] = new ImageView(context);
        }
    }

    @Override
    public int getCount() {

        // The pager never reaches an end in practical use. The list must hold at least one item,
        // or the modulo in instantiateItem divides by zero.
        return Integer.MAX_VALUE;// 无限循环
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
        // Example: with 3 items, index 7 maps to 7 % 3 = 1, so the second item is shown.
        int position = index % homePagers.size();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageOptions imageOptions = new ImageOptions.Builder().setCrop(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.home_newspicbig_pic_loading).setFailureDrawableId(R.mipmap.home_newspicbig_pic_fail).build();
        if (homePagers.get(position).getThumbnail() != null && !homePagers.get(position).getThumbnail().equals("")) {
            x.image().bind(imageView, AppConfig.Server.url("https://www.card-portal.example/portal" + homePagers.get(position).getThumbnail()), imageOptions);
        } else {
            imageView.setImageResource(R.mipmap.home_pic_nopicl);
        }
        imageView.setTag(position);
        imageView.setOnClickListener(new PagerClickListener(this));
        container.addView(imageView);
        return imageView;

    }

}
