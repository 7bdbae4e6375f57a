/*
 * Opens the news detail screen for the page whose index is stored in the clicked view's tag,
 * reading that item from the adapter's homePagers list.
 */
package com.privevia.yunnan.adapter;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.activity.NewsDetailActivity;

class OnePagerClickListener implements View.OnClickListener {
    final MyOnePagerAdapter adapter;

    OnePagerClickListener(MyOnePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a non-null Integer set when the page view was built, otherwise the cast
        // or the unboxing throws.
        int pos = (Integer) v.getTag();
        Intent detailsIntent = new Intent(adapter.context, NewsDetailActivity.class);
        detailsIntent.putExtra("key", "htmlUrl");
        detailsIntent.putExtra("htmlUrl", adapter.homePagers.get(pos).getHtmlUrl());
        detailsIntent.putExtra("title", adapter.homePagers.get(pos).getTitle());
        detailsIntent.putExtra("brief", adapter.homePagers.get(pos).getBrief());
        adapter.context.startActivity(detailsIntent);
    }
}
