/*
 * Opens the news detail screen for a MyPagerAdapter item, chosen by the Integer index in the
 * clicked view's tag, and passes its URL, title and whole brief.
 */
package com.privevia.yunnan.adapter;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.activity.NewsDetailActivity;

class PagerClickListener implements View.OnClickListener {
    final MyPagerAdapter adapter;

    PagerClickListener(MyPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        Intent detailsIntent = new Intent(adapter.context, NewsDetailActivity.class);
        detailsIntent.putExtra("key", "htmlUrl");
        detailsIntent.putExtra("htmlUrl", adapter.homePagers.get(pos).getHtmlUrl());
        detailsIntent.putExtra("title", adapter.homePagers.get(pos).getTitle());
        detailsIntent.putExtra("brief", adapter.homePagers.get(pos).getBrief());
        // Unlike a tap on a news list row, this sends no read mark and changes no view count.
        adapter.context.startActivity(detailsIntent);
    }
}
