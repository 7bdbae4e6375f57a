/*
 * Runs a swipeable guide of full-page images with a row of dot indicators beneath the pager. A
 * subclass may set layoutResId in initParams, then adds image resource ids to guideIds in
 * initData. Each id becomes one GuideFragment page and one dot. The hooks are called in a fixed
 * order: initParams, then setContentView, initData, page and dot building, and initListeners last.
 * updateDots marks the dot for the current page.
 */
package com.privevia.util.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privevia.util.ImageUtils;
import com.privevia.util.R;
import com.privevia.util.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class GuideBaseActivity extends FragmentActivity {

	protected ViewPager viewPager;
	protected ArrayList<Integer> guideIds;
	protected List<Fragment> fragments;
	protected Button nextButton;
	protected LinearLayout dotsLayout;
	/**
	 * Zero keeps the default activity_base_guide layout; any other value is used as the layout
	 * resource instead.
	 */
	protected int layoutResId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initParams has to run before setContentView, otherwise a layoutResId set by the subclass
		// would come too late to choose the layout.
		initParams();
		if(layoutResId != 0){
			setContentView(layoutResId);
		}else{
			setContentView(R.layout.activity_base_guide);
		}
		initViews();
	}

	private void initViews() {
		// A replacement layout must still contain vp, btn_center and ll_dots, because findViewById
		// returns null for a missing id and the setOnClickListener call below would then throw.
		viewPager = (ViewPager) findViewById(R.id.vp);
		nextButton = (Button) findViewById(R.id.btn_center);
		dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
		nextButton.setOnClickListener(new GuideNextClickListener(this));
		
		// The list is created before initData so that the subclass has somewhere to add ids, and
		// before initFragments, which reads it.
		guideIds = new ArrayList<Integer>();
		initData();
		initFragments();
		initListeners();
	}

	/**
	 * Adds one page and one dot for each id, in list order. With no ids the pager is empty, and
	 * updateDots(0) loops zero times.
	 */
	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < guideIds.size(); i++) {
			fragments.add(new GuideFragment(guideIds.get(i)));
			ImageView image = new ImageView(this);
			// Sizes and margins set on LayoutParams are in pixels, so each dot is 20 by 20 px with
			// a 10 px gap on its left.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			params.leftMargin = 10;
			image.setLayoutParams(params);
			dotsLayout.addView(image);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		updateDots(0);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
	
	/**
	 * Indexes dotsLayout children by page number, so the dots added in initFragments must be the
	 * only children, in page order; with 3 pages and position 1, dot 1 gets the selected drawable
	 * and dots 0 and 2 the plain one.
	 */
	final void updateDots(int position) {
		for (int i = 0; i < fragments.size(); i++) {
			if (i == position) {
				dotsLayout.getChildAt(i).setBackgroundResource(R.drawable.radio_adpoint_selected);
			} else {
				dotsLayout.getChildAt(i).setBackgroundResource(R.drawable.radio_adpoint);
			}
		}
	}

	/**
	 * 初始化参数，layoutResId 不为0时替换默认布局 activity_base_guide
	 */
	public abstract void initParams();

	/**
	 * 初始化数据，需添加引导页面图片数据
	 */
	public abstract void initData();
	
	/**
	 * 初始化监听器
	 */
	public abstract void initListeners();

	/**
	 * Static, with an empty public constructor, so that the system can recreate it; the image id
	 * lives in the arguments Bundle, which is kept across recreation.
	 */
	public static class GuideFragment extends Fragment {

		public GuideFragment() {
		}

		public GuideFragment(int imageResId) {
			Bundle args = new Bundle();
			args.putInt("imageResId", imageResId);
			setArguments(args);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The pages use the activity's context, and the image is stretched with FIT_XY to
			// fill the page.
			LinearLayout view = new LinearLayout(getActivity());
			ImageView image = new ImageView(getActivity());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// The key read here must match the one written in the id constructor.
			image.setImageBitmap(ImageUtils.readBitmap(getActivity(), getArguments().getInt("imageResId")));
			view.addView(image, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			return view;
		}
	}

}
