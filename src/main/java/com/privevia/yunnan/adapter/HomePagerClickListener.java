/*
 * Opens the news detail screen for a tapped row, passing its URL, title and brief, then asks the
 * adapter to mark that item read.
 */
package com.privevia.yunnan.adapter;

import android.content.Intent;
import android.view.View;

import com.privevia.yunnan.activity.NewsDetailActivity;

class HomePagerClickListener implements View.OnClickListener {
    final HomePagerAdapter adapter;
    final int position;

    HomePagerClickListener(HomePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent detailsIntent = new Intent(adapter.context, NewsDetailActivity.class);
        System.out.println("htmlUrlhtmlUrlhtmlUrlhtmlUrl:" + adapter.dataList.get(position).getHtmlUrl());
        detailsIntent.putExtra("key", "htmlUrl");
        detailsIntent.putExtra("htmlUrl", adapter.dataList.get(position).getHtmlUrl());
        detailsIntent.putExtra("title", adapter.dataList.get(position).getTitle());
        String brief = adapter.dataList.get(position).getBrief();
        if (brief != null) {
            // The brief is cut to its first 20 characters, so a 25-character brief passes
            // characters 0 to 19. A null brief adds no extra.
            detailsIntent.putExtra("brief", brief.length() > 20 ? brief.substring(0, 20) : brief);
        }
        // The activity starts before the PATCH is sent, so the detail screen opens even if marking
        // as read fails.
        adapter.context.startActivity(detailsIntent);

        // 标记为已读
        adapter.markAsRead(adapter.dataList.get(position).getId(), position);
    }
}
