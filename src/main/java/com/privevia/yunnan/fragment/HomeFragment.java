/*
 * Builds the home screen: a tab strip over a ViewPager holding six page fragments, plus a floating
 * questionnaire entry. initView wires the icons, decides whether they show, then fills
 * pageFragments in tab order and hands them with the tab names to the pager adapter.
 * HomePageChangeListener reads and writes tabViews, currentTab, selectedPosition and pageFragments
 * directly, which is why those fields are package-private. The "please click" hint reappears each
 * day until it is dismissed, with the dismissal time kept in preferences, and onDestroy saves the
 * last selected page.
 */
package com.privevia.yunnan.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.activity.QuestionnaireActivity;
import com.privevia.yunnan.adapter.MyFragmentPagerAdapter;
import com.privevia.yunnan.base.BaseFragment;
import com.privevia.yunnan.fragment.home.GovernmentFragment;
import com.privevia.yunnan.fragment.home.IndustryDynamicsFragment;
import com.privevia.yunnan.fragment.home.InformationFragment;
import com.privevia.yunnan.fragment.home.NewsCenterFragment;
import com.privevia.yunnan.fragment.home.NotificationFragment;
import com.privevia.yunnan.fragment.home.RegulationsFragment;
import com.privevia.yunnan.support.AppContext;
import com.privevia.yunnan.support.PreferenceUtil;
import com.privevia.yunnan.view.PagerTab;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private PagerTab pagerTab;
    private ViewPager viewPager;
    private ImageView cancelIcon;
    private ImageView questionnaireIcon;
    private ImageView pleaseClickIcon;
    /**
     * Indexed by page position in HomePageChangeListener, so its order must match the tab order.
     */
    List<BaseFragment> pageFragments = new ArrayList<>();
    List<TextView> tabViews;
    /**
     * Index of the tab last styled as selected. Starting at 8 makes the listener's currentTab < 8
     * check fail on the first selection, so no earlier tab is reset; after that it holds a real
     * page index.
     */
    int currentTab = 8;
    private String[] tabNames;
    /**
     * Written by the listener only when the page actually changes, so it stays 0 until the user
     * moves away from the first page; onDestroy saves it under "position".
     */
    int selectedPosition = 0;
    private boolean needsRefresh = true;

    @Override
    public void initView() {
        pagerTab = (PagerTab)rootView.findViewById(R.id.pager_tab);
        viewPager = (ViewPager)rootView.findViewById(R.id.viewPager);
        cancelIcon = (ImageView)rootView.findViewById(R.id.iv_cancel);
        questionnaireIcon = (ImageView)rootView.findViewById(R.id.iv_questionaire);
        pleaseClickIcon = (ImageView)rootView.findViewById(R.id.iv_pleaseclick);

        questionnaireIcon.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        pleaseClickIcon.setOnClickListener(this);
        showQuestionnaireIcons();

        // The listener reads this list by page position, so the strip must supply at least as many
        // tab views as there are pages.
        tabViews = pagerTab.getTabs();
        pageFragments.add(new NewsCenterFragment());
        pageFragments.add(new IndustryDynamicsFragment());
        pageFragments.add(new NotificationFragment());
        pageFragments.add(new InformationFragment());
        pageFragments.add(new RegulationsFragment());
        pageFragments.add(new GovernmentFragment());

        tabNames = AppContext.getStringArray(R.array.tab_names);
        // The adapter pairs the tab_names array with pageFragments by index; the child fragment
        // manager keeps the pages owned by this fragment.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),tabNames,pageFragments));
        pagerTab.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // From here on, each page change restyles the tabs and notifies the selected page through
        // HomePageChangeListener.
        pagerTab.setOnPageChangeListener(new HomePageChangeListener(this));
    }

    /**
     * Opens the questionnaire page, then fires a click on the cancel icon so the iv_cancel branch
     * hides the hint and records the close time; opening the questionnaire counts as dismissing
     * the hint for today.
     */
    private void openQuestionnaire() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://www.toll-service.example/yn_mobile/questionnaire.html");
        bundle.putString("title", getString(R.string.title_questionnaire));
        openActivity(QuestionnaireActivity.class, bundle);
        cancelIcon.performClick();
    }

    /**
     * Acts only when the host MainActivity reports the questionnaire as open; the cast requires
     * this fragment to sit in MainActivity.
     */
    private void showQuestionnaireIcons(){
        if (getActivity() != null && ((MainActivity)getActivity()).getQuestionOpen()) {
            questionnaireIcon.setVisibility(View.VISIBLE);

            long closeTime = 0;

            if (getActivity() != null) {
                closeTime = PreferenceUtil.getLong(getActivity(), "persional_questionnaire_closetime");
            }

            // The calendar starts at the current moment, and clearing hour, minute and second
            // below moves it to the start of today; milliseconds are left as they were.
            Calendar calendar = new GregorianCalendar();

            calendar.set(Calendar.HOUR_OF_DAY, 0);//控制时
            calendar.set(Calendar.MINUTE, 0);//控制分
            calendar.set(Calendar.SECOND, 0);//控制秒

            // The hint shows only if it was last closed before today began. For example, if it was
            // closed yesterday at 18:00, today's midnight is later, so it appears; if it was
            // closed today at 09:00, it stays hidden.
            if (calendar.getTime().getTime() > closeTime) {
                pleaseClickIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void saveQuestionnaireCloseTime() {
        if (getActivity() != null) {
            // Stores the current epoch milliseconds under this fragment's own key, so dismissing
            // the hint here does not hide it in PersonalFragment.
            PreferenceUtil.put(getActivity(), "persional_questionnaire_closetime", System.currentTimeMillis());
        }
    }
    @Override
    public void onInitData(Bundle savedInstanceState) {
        // Expects a non-null bundle, and re-checks the icons only when it carries isQuestionOpen
        // as true.
        if(savedInstanceState.getBoolean("isQuestionOpen")){
            showQuestionnaireIcons();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onIndexSelected(int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These values are written on every destroy, whether or not the page changed.
        PreferenceUtil.put(activity,"position",selectedPosition);
        PreferenceUtil.put(activity,"load_again",false);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_questionaire:
                openQuestionnaire();
                break;
            case R.id.iv_pleaseclick:
                openQuestionnaire();
                break;
            case R.id.iv_cancel:
                // Only the hint is hidden; the questionnaire icon stays visible, so the
                // questionnaire remains reachable after dismissal.
                pleaseClickIcon.setVisibility(View.GONE);
                saveQuestionnaireCloseTime();
                break;
            default:
                break;
        }
    }
}
