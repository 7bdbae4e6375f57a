/*
 * Shows the first-run guide: three image pages in a ViewPager, plus a page-change listener and a
 * skip button. Each helper class is given this activity. initGuideViews fills guideViews before
 * the pager's adapter is built, so the list already holds all three pages when the adapter is
 * attached.
 */
package com.privevia.yunnan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.support.AppContext;

import java.util.ArrayList;
import java.util.List;

public class GuideAvtivity extends Activity {

    private ViewPager viewPager;
    Button skipButton;
    List<ImageView> guideViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        initGuideViews();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        skipButton = (Button) findViewById(R.id.button);
        viewPager.setAdapter(new GuidePagerAdapter(GuideAvtivity.this));
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(GuideAvtivity.this));
        skipButton.setOnClickListener(new GuideStartClickListener(GuideAvtivity.this));
    }

    private void initGuideViews(){
        guideViews = new ArrayList<>();
        // The images are created with the application context from AppContext, not with this
        // activity.
        ImageView guide1 = new ImageView(AppContext.getContext());
        guide1.setBackgroundResource(R.mipmap.guide1);
        guideViews.add(guide1);
        ImageView guide2 = new ImageView(AppContext.getContext());
        guide2.setBackgroundResource(R.mipmap.guide2);
        guideViews.add(guide2);
        ImageView guide3 = new ImageView(AppContext.getContext());
        guide3.setBackgroundResource(R.mipmap.guide3);
        guideViews.add(guide3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.d.a.b_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.d.a.b_2.a(this);
    }
}
